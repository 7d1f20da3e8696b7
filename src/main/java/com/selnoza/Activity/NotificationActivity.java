/*
 * Fetches the notifications for the ce_id stored in preferences and shows them in a list, or a
 * toast and an empty-state label. onCreate sets up a reversed vertical list and starts one
 * GetNotificationsAsyncTask straight away. Each tap on the refresh icon starts another. The task
 * posts a viewNotification request off the main thread and keeps the raw response and status in
 * its own fields. onPostExecute then turns the Notification array into Bundles for
 * RecyclerNotificationAdapter, or picks a toast for the failure case.
 */
package com.selnoza.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnoza.Adapter.RecyclerNotificationAdapter;
import com.selnoza.Constants.ServiceConstant;
import com.selnoza.Helper.PreferenceHelper;
import com.selnoza.R;
import com.selnoza.Service.dataRequests.GetAppDataRequestData;
import com.selnoza.Service.request.ServiceRequestPOSTImpl;
import com.selnoza.Utilities.Connectivity;
import com.selnoza.Utilities.ExceptionHandler;
import com.selnoza.Utilities.MyCustomProgressDialog;
import com.selnoza.Utilities.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class NotificationActivity extends AppCompatActivity {

    /**
     * Both mContext and activity are set to this screen in onCreate; the inner task reaches the
     * screen through them.
     */
    Context mContext;
    Activity activity;
    PreferenceHelper helper;

    RecyclerView recyclerView;
    RecyclerNotificationAdapter recyclerAdapter;
    TextView tvNoRecord;


    String ce_id = "";
    String selectedDateString = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the list out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        // Replaces the process-wide default handler, so it covers uncaught exceptions on every
        // thread, not just this screen's.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(getApplicationContext()));
        setContentView(R.layout.activity_notification);
        // These flags let the screen show over the lock screen and wake the display, so it can
        // appear straight from a notification.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        activity = this;
        mContext = this;

        helper = new PreferenceHelper();
        // Read once here; every fetch, including refreshes, sends this value.
        ce_id = helper.getCE_ID(mContext);

        //Initialization
        ImageView backButton = findViewById(R.id.backButtonNotification);
        ImageView imgLoadNotifications = findViewById(R.id.imgLoadNotifications);

        tvNoRecord = findViewById(R.id.tvNoRecordNotification);
        recyclerView = findViewById(R.id.recyclerViewNotification);
        recyclerView.setHasFixedSize(true);

        // Set the recyclerview layout manager.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        // With reverse layout, item 0 is drawn at the bottom and the list opens at its end, so the
        // last entry in the server's array appears at the top.
        linearLayoutManager.setReverseLayout(true);//to invert items
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(linearLayoutManager);


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        imgLoadNotifications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap turns the icon a further 90 degrees as visible feedback; the angle is
                // never reset, so four taps bring it to 360.
                imgLoadNotifications.setRotation(imgLoadNotifications.getRotation() + 90);

                // An AsyncTask instance runs only once, so each refresh needs a new one.
                GetNotificationsAsyncTask getNotificationsAsyncTask = new GetNotificationsAsyncTask();
                getNotificationsAsyncTask.execute();

            }
        });

        //call getNotification
        GetNotificationsAsyncTask getNotificationsAsyncTask = new GetNotificationsAsyncTask();
        // Initial load; it runs before the intent extras below are read.
        getNotificationsAsyncTask.execute();

        //getIntent
        Intent intent = getIntent();
        String Title = intent.getStringExtra("title");
        String Body = intent.getStringExtra("Body");

        // When both title and Body extras are present they are only logged, not shown.
        if (Body != null && Title != null) {
            Log.d("BodyValues", Body);
            Log.d("TitleValues", Title);
        } else if (getIntent().getExtras() != null) {
            // Both keys write into the same label, so when both are present the one visited later
            // wins. The task may still hide this label once its result arrives.
            for (String key : getIntent().getExtras().keySet()) {
                if (key.equals("title")) {
                    tvNoRecord.setText(getIntent().getExtras().getString(key));
                } else if (key.equals("message")) {
                    tvNoRecord.setText(getIntent().getExtras().getString(key));
                }
            }
        }

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    private class GetNotificationsAsyncTask extends AsyncTask<Void, Void, Void> {
        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask makes the background
         * writes visible on the main thread.
         */
        ProgressDialog progressDialog;
        boolean isSuccess;
        int status;
        String statusMessage = "";
        Boolean connected = false;
        String Response = "";

        @Override
        protected void onPreExecute() {
            progressDialog = MyCustomProgressDialog.ctor(mContext, "Loading...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // With no connection no request is sent, and connected stays false, which selects the
            // no-internet toast.
            if (Connectivity.isInternetConnection(mContext)) {
                connected = true;

                String URL = ServiceConstant.IOBASEURL + ServiceConstant.APPLICATIONURL;
                GetAppDataRequestData requestData = new GetAppDataRequestData();
                requestData.setOpt("viewNotification");
                requestData.setCe_Id(ce_id);
                System.out.println("GetNotifications URL >>>" + URL);
                System.out.println("GetNotifications Request >>>" + requestData.constructRequestData());
                Response = new ServiceRequestPOSTImpl().requestService(URL, requestData.constructRequestData());
                System.out.println("GetNotifications Response >>>" + Response);


                // A null or empty reply counts as a reachable host that failed, so the
                // "Communication Failure" toast is shown.
                if (Response != null && Response.length() > 0) {

                    JSONObject js;
                    try {
                        js = new JSONObject(Response);
                        status = Integer.parseInt(js.getString("status"));
                        statusMessage = js.getString("msg");

                        // Status 0 and 1 both count as success here; onPostExecute tells them
                        // apart. For example, {"status":"1","msg":"X"} shows toast X and the empty
                        // label.
                        if (status == 0) {
                            isSuccess = true;
                        } else if (status == 1) {
                            isSuccess = true;
                        } else {
                            isSuccess = false;
                        }
                    } catch (JSONException jsE) {
                        isSuccess = false;
                        System.out.println("JSONException" + jsE.getMessage());
                        jsE.printStackTrace();
                    }
                } else {
                    isSuccess = false;
                    connected = true;
                }
            } else {
                isSuccess = false;
                connected = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // A screen rotated or closed meanwhile has lost its window, this dialog's too.
            if (activity.isDestroyed()) return;
            progressDialog.dismiss();
            ArrayList<Bundle> notificationList = new ArrayList<>();
            if (isSuccess && status == 0) {
                try {
                    // The response is parsed again because the task kept only the raw string.
                    JSONObject jr = new JSONObject(Response);
                    JSONArray notifications = jr.getJSONArray("Notification");

                    if (notifications.length() > 0) {

                        for (int i = 0; i < notifications.length(); i++) {

                            JSONObject jsObj = notifications.getJSONObject(i);

                            String title = jsObj.getString("title");
                            String body = jsObj.getString("message");

                            // The datetime is split on spaces: the first token becomes the date
                            // and the second the time.
                            String[] separated = jsObj.getString("datetime").split(" ");

                            String date = separated[0];
                            String time = separated[1];

                            Bundle bundle = new Bundle();
                            bundle.putString("title", title);
                            bundle.putString("body", body);
                            bundle.putString("date", date);
                            bundle.putString("time", time);

                            notificationList.add(bundle);
                        }
                        recyclerView.setVisibility(View.VISIBLE);
                        tvNoRecord.setVisibility(View.GONE);

                        // Initialize recyclerview adapter
                        recyclerAdapter = new RecyclerNotificationAdapter(mContext, notificationList);
                        recyclerView.setAdapter(recyclerAdapter);
                        recyclerAdapter.notifyDataSetChanged();
                    } else {
                        Utils.ShowToastMsg(activity, "No Notifications Found", "long");
                        recyclerView.setVisibility(View.GONE);
                        tvNoRecord.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException jsE) {
                    // On a parse error nothing is shown, and the list and label keep whatever
                    // state they had.
                    System.out.println("JSONException" + jsE.getMessage().toString());

                    jsE.printStackTrace();
                }
            } else if (isSuccess && status == 1) {
                Utils.ShowToastMsg(activity, statusMessage, "long");
                recyclerView.setVisibility(View.GONE);
                tvNoRecord.setVisibility(View.VISIBLE);
            } else if (!isSuccess && connected) {
                Utils.ShowToastMsg(activity, "Communication Failure, can't reach the host. Please Try Again!", "long");

            } else if (!connected) {
                Utils.ShowToastMsg(activity, mContext.getResources().getString(R.string.no_internet_connection), "long");

            } else {
                Utils.ShowToastMsg(activity, "Sorry can't reach the host server, Please try again!", "long");
            }
        }
    }


}
