package com.selnoza.Adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnoza.Activity.DetailedActivity;
import com.selnoza.R;

import java.util.List;

/**
 * Horizontal strip of the slip images added so far. Each string is a Base64 JPEG; a tap opens it
 * in the activity's preview with its position.
 */
@SuppressWarnings("ALL")
public class ImagesAdapter extends RecyclerView.Adapter<ImagesAdapter.ImageViewHolder> {

    private DetailedActivity activity;
    private List<String> list;

    public ImagesAdapter(DetailedActivity activity, List<String> list)
    {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_slip_image, viewGroup, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, final int position) {
        byte[] imageBytes = Base64.decode(list.get(position), Base64.DEFAULT);
        final Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
        holder.imgSlip.setImageBitmap(bitmap);

        // The activity builds a new adapter after every add or remove, so position stays valid.
        holder.imgSlip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.showPreviewImage(bitmap, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ImageViewHolder extends RecyclerView.ViewHolder
    {
        ImageView imgSlip;

        ImageViewHolder(View view)
        {
            super(view);
            imgSlip = view.findViewById(R.id.imgSlip);
        }
    }
}
