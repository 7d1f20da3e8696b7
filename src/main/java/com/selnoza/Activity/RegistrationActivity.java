/*
 * Collects a user's registration details and profile photo on one screen, checks them, and posts
 * them to the server before moving on to OTP verification. onCreate wires every tappable view to
 * one shared click handler and four fields to live validators. A chosen photo passes through
 * camera, gallery and crop activities back into onActivityResult, which leaves it as an encoded
 * string in profileImage. Submit copies the form, GPS coordinates and device identifiers into
 * instance fields, runs the validators, and only then starts RegistrationAsyncTask. That task
 * reads the same fields on a background thread and, on status 0, opens OtpVerificationActivity and
 * finishes this screen.
 */
package com.selnoza.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.hbb20.CountryCodePicker;
import com.selnoza.Constants.ServiceConstant;
import com.selnoza.Helper.PreferenceHelper;
import com.selnoza.R;
import com.selnoza.Service.dataRequests.RegistrationRequestData;
import com.selnoza.Service.request.ServiceRequestPOSTImpl;
import com.selnoza.Utilities.Connectivity;
import com.selnoza.Utilities.ExceptionHandler;
import com.selnoza.Utilities.GPSTracker;
import com.selnoza.Utilities.MyCustomProgressDialog;
import com.selnoza.Utilities.Utils;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationActivity extends AppCompatActivity {

    Activity activity;
    Context mContext;
    ImageView backButton_registration, male, female;
    ImageView imgProfilePic;
    /**
     * Image waiting to be cropped. It is set when the gallery or camera result arrives, then read
     * again and deleted from the content resolver when the PIC_CROP result arrives, so it must
     * keep its value between those two callbacks.
     */
    private Uri picUri;
    /**
     * onActivityResult matches on these request codes to tell which started activity is returning.
     * They must stay distinct from each other and from CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private static final int CAMERA_REQUEST = 1888;
    private static int RESULT_LOAD_IMG = 1;
    final int PIC_CROP = 222;
    EditText ce_id_et,email_et, aadhar_et, pan_no_et, mobile_et, alternate_mobile_et, dob_et, gender_et;
    LinearLayout genderContainer;
    CountryCodePicker ccp;
    PreferenceHelper helper;
    /**
     * MediaStore entry created in takeImageFromCamera for the camera app to write into. The camera
     * result reads the photo from this URI, not from the returned Intent.
     */
    Uri defaultPicturepath;
    String ImageString;
    Boolean connected = false;
    /**
     * Form values copied at submit time. RegistrationAsyncTask sends these, not the live view
     * text. profileImage is empty when no photo was chosen or the chosen one was deleted, and
     * ValidateGender reads gender, not the view.
     */
    String OTPmsg = "", profileImage = "",ce_id="", email_id = "", aadharNo = "", panNo = "", mobileNo = "", alternateMobileNo = "", gender = "", dob = "";
    /**
     * Device identifiers and the scaled coordinates sent with the request. They stay empty strings
     * until a submit fills them, and keep earlier values if a lookup throws.
     */
    String IMEI = "", deviceId = "", SIM_no = "", s_latitude="", s_longitude="";
    GPSTracker gpsTracker;
    byte[] byteArray = new byte[0];
    /**
     * Raw GPS degrees, and the same values multiplied by one million and truncated to int. For
     * example, 12.9715987 becomes 12971598.
     */
    double d_latitude = 0.0, d_longitude = 0.0;
    int lat = 0, lon = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE stops screenshots and screen recording of this window, so the identity
        // numbers typed here are not captured.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // Replaces the process-wide default handler, so uncaught exceptions on any thread without
        // its own handler go to ExceptionHandler.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(getApplicationContext()));
        setContentView(R.layout.activity_registration);

        mContext = RegistrationActivity.this;
        activity = RegistrationActivity.this;

        helper = new PreferenceHelper();
        gpsTracker = new GPSTracker(mContext);

        // Keeps the soft keyboard from opening by itself when the screen appears; it opens only
        // when the user taps a field.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        backButton_registration = findViewById(R.id.backButton_registration);
        imgProfilePic = findViewById(R.id.profile_pic);
        ce_id_et = findViewById(R.id.ce_id_et);
        email_et = findViewById(R.id.email_et);
        aadhar_et = findViewById(R.id.aadhar_et);
        pan_no_et = findViewById(R.id.pan_no_et);
        mobile_et = findViewById(R.id.mobile_et);
        alternate_mobile_et = findViewById(R.id.alternate_mobile_et);
        dob_et = findViewById(R.id.dob_et);
        gender_et = findViewById(R.id.gender_et);
        genderContainer = findViewById(R.id.genderContainer);
        male = findViewById(R.id.male);
        female = findViewById(R.id.female);
        ccp = findViewById(R.id.ccp);
        TextView submit_registration_tx = findViewById(R.id.submit_registration_tx);

        // Every tap goes to myClickhandler, which picks the action by view id, so a new clickable
        // view needs both a listener here and a case there.
        imgProfilePic.setOnClickListener(myClickhandler);
        backButton_registration.setOnClickListener(myClickhandler);
        submit_registration_tx.setOnClickListener(myClickhandler);
        gender_et.setOnClickListener(myClickhandler);
        male.setOnClickListener(myClickhandler);
        female.setOnClickListener(myClickhandler);
        dob_et.setOnClickListener(myClickhandler);

        // These four fields are validated again after every edit, so their error icons update as
        // the user types.
        aadhar_et.addTextChangedListener(new myTextWatcher(aadhar_et));
        pan_no_et.addTextChangedListener(new myTextWatcher(pan_no_et));
        mobile_et.addTextChangedListener(new myTextWatcher(mobile_et));
        alternate_mobile_et.addTextChangedListener(new myTextWatcher(alternate_mobile_et));

        // Asks for camera permission up front. The result is ignored here because the photo
        // options call checkPermission again before they act.
        Utility.checkPermission(activity);

    }

    /**
     * Trims the input and passes only if something is left. For example, "  " fails and shows the
     * error.
     */
    private boolean ValidateCe_Id() {
        String input = ce_id_et.getText().toString().trim();

        if (input != null && input.length() >= 0  && !(input.equals("")) &&  input.trim().length() != 0 && !input.isEmpty()) {
            ce_id_et.setError(null);
            return true;
        } else {
            ce_id_et.setError("Enter valid Employee id");
            return false;
        }
    }

    /**
     * Trims the input; 1 to 9 characters fail with an error, and 10 or more pass (for example,
     * "98765" fails). An empty field clears the error but returns false, so submit is refused with
     * no message on this field.
     */
    private boolean ValidateMobile() {
        String eWorkPhoneInput = mobile_et.getText().toString().trim();

        if (eWorkPhoneInput != null && eWorkPhoneInput.length() >= 0 && !(eWorkPhoneInput.equals("")) && eWorkPhoneInput.trim().length() != 0 && !eWorkPhoneInput.isEmpty()) {
            if (eWorkPhoneInput.length() > 0 && eWorkPhoneInput.length() < 10) {
                mobile_et.setError("mobile number must be 10 digit.");
                return false;
            } else {

                mobile_et.setError(null);
            }

            return true;
        } else {
            mobile_et.setError(null);
            return false;
        }
    }

    /**
     * Same length rule as ValidateMobile, but an empty field returns true, so the alternate number
     * may be left blank.
     */
    private boolean ValidateAlternateMobile() {
        String eWorkPhoneInput = alternate_mobile_et.getText().toString().trim();

        if (eWorkPhoneInput != null && eWorkPhoneInput.length() >= 0 && !(eWorkPhoneInput.equals("")) && eWorkPhoneInput.trim().length() != 0 && !eWorkPhoneInput.isEmpty()) {
            if (eWorkPhoneInput.length() > 0 && eWorkPhoneInput.length() < 10) {
                alternate_mobile_et.setError("mobile number must be 10 digit.");
                return false;
            } else {

                alternate_mobile_et.setError(null);
            }

            return true;
        } else {
            alternate_mobile_et.setError(null);
            return true;
        }
    }

    private boolean ValidateEmailId() {
        String eEmailInput = email_et.getText().toString();

        if (eEmailInput != null && eEmailInput.length() > 0) {
            if (!android.util.Patterns.EMAIL_ADDRESS.matcher(eEmailInput).matches()) {
                email_et.setError("Invalid Email Address");
                return false;
            } else if (android.util.Patterns.EMAIL_ADDRESS.matcher(eEmailInput).matches()) {
                email_et.setError(null);
                return true;
            }
        } else {
            email_et.setError(null);
        }
        return true;
    }


    /**
     * Inserts a mask character before the last typed character at three lengths: 1 gives "(9", 5
     * turns "(9876" into "(987)6", and 9 turns "(987)6543" into "(987)654-3". The contains checks
     * stop a second insert, and setSelection moves the cursor back to the end after setText.
     */
    private void ShowPhoneNumberFormat(EditText editTextPhone)
    {
        String text = editTextPhone.getText().toString().trim();
        int textlength = editTextPhone.getText().length();

        if (textlength == 1) {
            if (!text.contains("(")) {
                editTextPhone.setText( new StringBuilder(text).insert(text.length() - 1, "(").toString() );
                editTextPhone.setSelection(editTextPhone.getText().length());

            }
        } else if (textlength == 5)
        {
            if (!text.contains(")"))
            {
                editTextPhone.setText( new StringBuilder(text).insert(text.length() - 1, ")").toString() );
                editTextPhone.setSelection(editTextPhone.getText().length());

            }
        } else if (textlength == 9)
        {
            if (!text.contains("-"))
            {
                editTextPhone.setText( new StringBuilder(text).insert(text.length() - 1, "-").toString() );
                editTextPhone.setSelection(editTextPhone.getText().length());

            }
        }
    }

    /**
     * Passes only when the text is exactly 12 characters long, without checking which characters
     * they are. An 11-character entry shows "Invalid Aadhar number", and an empty one shows "Enter
     * Aadhar number".
     */
    private boolean ValidateAadharNo() {
        String input = aadhar_et.getText().toString();

        if (input != null && !input.isEmpty()) {
            if (input.length() >= 12 && input.length() <= 12) {
                aadhar_et.setError(null);
                return true;
            } else {
                aadhar_et.setError("Invalid Aadhar number");
                return false;
            }
        } else {
            aadhar_et.setError("Enter Aadhar number");
            return false;
        }

    }


    /**
     * Checks length only: fewer than 8 characters fails, and that includes an empty field, while 8
     * or more passes whatever the content.
     */
    private boolean ValidatePanNo() {
        String input = pan_no_et.getText().toString();

        if (input != null && input.length() < 8) {
            pan_no_et.setError("Invalid Pan number");
            return false;
        } else {
            pan_no_et.setError(null);
            return true;
        }
    }

    /**
     * The field is filled only by the date picker, so this checks that a date was picked.
     */
    private boolean ValidateDob() {

        String Input = dob_et.getText().toString().trim();

        if (Input != null && Input.length() >= 0 && !(Input.equals("")) && Input.trim().length() != 0 && !Input.isEmpty()) {
            dob_et.setError(null);
            return true;
        } else {
            dob_et.setError("Select D.O.B");
            return false;
        }
    }

    /**
     * Reads the gender field, which submit copies from gender_et just before validating. Only
     * "Male", "male", "Female" and "female" pass, and a failure shows no message.
     */
    private boolean ValidateGender() {

        String eGenderInput = gender;

        if (eGenderInput != null && eGenderInput.length() >= 0 && !(eGenderInput.equals("")) && eGenderInput.trim().length() != 0 && !eGenderInput.isEmpty()) {
            if (eGenderInput.equals("Male") || eGenderInput.equals("male") || eGenderInput.equals("female") || eGenderInput.equals("Female")) {
                return true;
            } else
                return false;
        } else {
            return false;
        }
    }

    /**
     * Same non-blank check as ValidateGender, but it reports a failure with a toast and accepts
     * any non-blank value.
     */
    private boolean ValidateRadioGender() {

        String eGenderInput = gender;

        if (eGenderInput != null && eGenderInput.length() >= 0 && !(eGenderInput.equals("")) && eGenderInput.trim().length() != 0 && !eGenderInput.isEmpty()) {
            return true;
        } else {
            Toast.makeText(mContext, "Select the gender", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Checks permission at tap time. When checkPermission returns false, the tap only raises the
     * permission prompt, and the user must choose again after granting.
     */
    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                boolean result = Utility.checkPermission(activity);

                if (items[item].equals("Take Photo")) {
                    if (result) {
                        takeImageFromCamera();
                    }

                } else if (items[item].equals("Choose from Gallery")) {
                    if (result) {
                        loadImagefromGallery();
                    }
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Shows a full-screen popup with gallery, camera, delete and close options. Exceptions are
     * caught and printed, so a failure here leaves the screen unchanged.
     */
    public void showAlertDialogPickImage() {
        try {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.pop_up_take_picture_pop, null);
            final PopupWindow pop_up = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

            LinearLayout close_take_pic_pop = view.findViewById(R.id.close_take_pic_pop);
            LinearLayout pic_from_gallery = view.findViewById(R.id.pic_from_gallery);
            LinearLayout pic_from_camera = view.findViewById(R.id.pic_from_camera);
            LinearLayout pic_from_delete = view.findViewById(R.id.pic_from_delete);

            // Read once when the popup opens, so a permission granted while the popup is showing
            // takes effect only the next time it is opened.
            boolean result = Utility.checkPermission(activity);

            close_take_pic_pop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pop_up.dismiss();
                }
            });

            // Creates the shared Pictures folder on external storage if it is absent.
            final File filePathFolder = new File(Environment.getExternalStorageDirectory().getPath() + "/Pictures");
            if (!filePathFolder.exists() && !filePathFolder.isDirectory()) {
                filePathFolder.mkdir();
            }

            // Puts back the placeholder head icon and clears profileImage, so the request then
            // sends no photo.
            pic_from_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    imgProfilePic.setImageBitmap(null);
                    imgProfilePic.setImageResource(R.drawable.grey_user_head_icon);
                    profileImage = "";
                    pop_up.dismiss();
                }
            });

            pic_from_camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (result) {
                        // Opens the cropper activity directly; its result comes back under
                        // CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, not CAMERA_REQUEST.
                        CropImage.activity(null).setGuidelines(CropImageView.Guidelines.ON).start(activity);
                        pop_up.dismiss();
                    }
                }
            });

            pic_from_gallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (result) {
                        // The picked image comes back under RESULT_LOAD_IMG and is then sent on to
                        // the square crop.
                        loadImagefromGallery();
                        pop_up.dismiss();
                    }
                }
            });

            // Lets a touch outside the content dismiss the popup, and gives it a light grey
            // backdrop.
            pop_up.setOutsideTouchable(true);
            pop_up.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.light_grey)));
            pop_up.setAnimationStyle(R.style.Animation);

            pop_up.showAtLocation(view, Gravity.CENTER, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Launches only if some app can handle the capture intent; otherwise it shows an error toast.
     * The photo is written to a new MediaStore entry, not returned in the result.
     */
    public void takeImageFromCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            // Creates an empty image row and passes its URI as EXTRA_OUTPUT with read and write
            // grants, so the camera app can fill it and the later crop can read it.
            ContentValues values = new ContentValues(1);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
            defaultPicturepath = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, defaultPicturepath);
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(cameraIntent, CAMERA_REQUEST);
        } else {
            Toast.makeText(this, "Error on camera", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The picked image's URI comes back in onActivityResult under RESULT_LOAD_IMG.
     */
    public void loadImagefromGallery() {
        // Create intent to Open Image applications like Gallery, Google Photos
        Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Start the Intent
        startActivityForResult(galleryIntent, RESULT_LOAD_IMG);
    }

    /**
     * Handles two photo routes. A cropper result is decoded at once, while gallery and camera
     * results are first sent to a square crop whose result returns under PIC_CROP. Both routes end
     * by filling imgProfilePic and profileImage.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A separate if rather than part of the else-if chain below, so a cropper result is
        // handled here and then falls through the chain without matching.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {

            CropImage.ActivityResult result = CropImage.getActivityResult(data);

            if (resultCode == RESULT_OK) {

                try {

                    Bitmap bitmapImage = Utils.getBitmap(mContext, result.getUri());
                    // Resizes before display and encoding, so the encoded string is made from the
                    // resized bitmap, not the full-size photo.
                    Bitmap thumbnail = Utils.getResizedBitmap(bitmapImage, 512);
                    imgProfilePic.setImageBitmap(thumbnail);

                    // profileImage is the value RegistrationAsyncTask sends and the one later
                    // saved to preferences.
                    profileImage = Utils.BitMapToString(thumbnail);

                } catch (IOException e) {
                    e.printStackTrace();
                }


            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(this, "Cropping failed: " + result.getError(), Toast.LENGTH_LONG).show();
            }

        }

        if (requestCode == RESULT_LOAD_IMG) {
            try {
                // When an Image is picked
                if (resultCode == RESULT_OK
                        && null != data) {

                    // Decodes the picked image and saves it to a new URI through Utils.getUri. The
                    // crop then works on that copy, which the PIC_CROP branch deletes afterwards.
                    Bitmap bitmapImage = Utils.getBitmap(mContext, data.getData());
                    picUri = Utils.getUri(mContext, bitmapImage);

                    // Prints the picked image's new URI to standard output.
                    System.out.println("picUri camera path >>>"+picUri);
                    Utils.performSquareCrop(activity,picUri,PIC_CROP);
                } else {
                    Toast.makeText(this, "You haven't picked Image",
                            Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG)
                        .show();
            }
        } else if (requestCode == CAMERA_REQUEST) {
            // On success the photo is already in defaultPicturepath, so that URI is cropped. A
            // cancelled capture only shows a toast and leaves the inserted row in place.
            if (resultCode == RESULT_OK) {

                picUri = defaultPicturepath;

                // Prints the captured photo's URI to standard output.
                System.out.println("picUri camera path >>>"+picUri);
                Utils.performSquareCrop(activity,picUri,PIC_CROP);

            } else {
                Toast.makeText(this, "You haven't captured Image", Toast.LENGTH_LONG).show();
            }

        } else if (requestCode == PIC_CROP && resultCode == RESULT_OK) {
            Bitmap thumbnail = null;
            // SDK_INT greater than M means API 24 and up. There, the cropped image is read from
            // the file path in picUri's DATA column; on older versions it comes back as the "data"
            // bitmap extra.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = mContext.getContentResolver().query(picUri, filePathColumn, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String imgDecodableString = cursor.getString(columnIndex);
                cursor.close();
                thumbnail = BitmapFactory.decodeFile(imgDecodableString);
            } else {
                Bundle extras = data.getExtras();
                thumbnail = extras.getParcelable("data");
            }

            // Shows the cropped image and stores its encoded form for the request.
            imgProfilePic.setImageBitmap(thumbnail);

            profileImage = Utils.BitMapToString(thumbnail);

            // deleting the temporarily stored image after converting to BASE64 String

            getContentResolver().delete(picUri, null, null);

        }
    }

    /**
     * Compresses to PNG, which is lossless, so the quality value 100 has no effect. The bytes are
     * kept in byteArray, and a failure leaves its earlier contents in place.
     */
    public void convertBitmapToByte(Bitmap bmp) {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byteArray = stream.toByteArray();
            // Prints the byte array's object reference to standard output, not its contents.
            System.out.println("Gallery byte >>>"+stream.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * PNG-compresses the bitmap and Base64-encodes the bytes with DEFAULT flags, which break the
     * output into lines. The result is also stored in ImageString.
     */
    public String BitMapToString(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        ImageString = Base64.encodeToString(b, Base64.DEFAULT);
        // Prints the full encoded image string to standard output.
        System.out.println("Image String >>>"+ImageString);
        return ImageString;

    }

    /**
     * Reverses BitMapToString and shows the result in imgProfilePic. Malformed Base64 makes decode
     * throw, which returns null; bytes that are not an image also give null from decodeByteArray.
     */
    public Bitmap StringToBitMap(String encodedString) {
        try {
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
            imgProfilePic.setImageBitmap(bitmap);
            // Prints the decoded bitmap to standard output.
            System.out.println("Image bitmap >>>"+bitmap);
            return bitmap;
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }

    /**
     * Opens on today's date, and setMaxDate stops a future date from being picked. The month is
     * zero-based both in Calendar and in the listener, so picking 5 March 1990 arrives as (1990,
     * 2, 5) and is written as "1990-03-05".
     */
    private void showDatePickDialog() {
        final Calendar calendar = Calendar.getInstance();
        final int mYear = calendar.get(Calendar.YEAR);
        final int mMonth = calendar.get(Calendar.MONTH);
        final int mDay = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(activity,
                new DatePickerDialog.OnDateSetListener() {
                    @SuppressLint("SimpleDateFormat")
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int month, int day) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(year, month, day);
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        String dateString = dateFormat.format(calendar.getTime());

                        dob_et.setText(dateString);
                    }
                }, mYear, mMonth, mDay);
        // Failures setting the maximum date are only printed, so the dialog still opens, just
        // without the limit.
        try {
            long time = System.currentTimeMillis();
            datePickerDialog.getDatePicker().setMaxDate(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        datePickerDialog.show();
    }

    View.OnClickListener myClickhandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Cases switch on R.id values, which works only while resource ids are compile-time
            // constants in this module.
            switch (v.getId()) {
                case R.id.profile_pic:
                    showAlertDialogPickImage();
                    break;
                case R.id.backButton_registration:
                    onBackPressed();
                    break;
                case R.id.dob_et:
                    showDatePickDialog();
                    break;
                case R.id.gender_et:
                    // Tapping the gender field shows or hides the male and female icons; it never
                    // takes keyboard input.
                    if (genderContainer.getVisibility() == View.VISIBLE)
                    {
                        genderContainer.setVisibility(View.GONE);
                    }
                    else
                    {
                        genderContainer.setVisibility(View.VISIBLE);
                    }
                    break;
                // Only the icons and gender_et text change here; the gender field is copied from
                // that text at submit.
                case R.id.male:
                    male.setImageResource(R.drawable.male_active);
                    female.setImageResource(R.drawable.female_normal);
                    gender_et.setText("Male");
                    genderContainer.setVisibility(View.GONE);
                    break;
                case R.id.female:
                    male.setImageResource(R.drawable.male_normal);
                    female.setImageResource(R.drawable.female_active);
                    gender_et.setText("Female");
                    genderContainer.setVisibility(View.GONE);
                    break;
                case R.id.submit_registration_tx:

                    // Reads the tracker's current coordinates at the moment of the tap.
                    d_latitude = gpsTracker.getLatitude();
                    d_longitude = gpsTracker.getLongitude();

                    // Multiplies by one million and truncates toward zero. -77.0365 becomes
                    // -77036500, and even longitude 180 gives 180000000, well within int range.
                    lat = (int) (d_latitude * 1E6);
                    lon = (int) (d_longitude * 1E6);

                    ce_id = ce_id_et.getText().toString().trim();
                    email_id = email_et.getText().toString().trim();
                    aadharNo = aadhar_et.getText().toString().trim();
                    panNo = pan_no_et.getText().toString().trim();
                    mobileNo = mobile_et.getText().toString().trim();
                    alternateMobileNo = alternate_mobile_et.getText().toString().trim();
                    dob = dob_et.getText().toString().trim();
                    gender = gender_et.getText().toString().trim();

                    // These three lookups share one try, so if an earlier one throws, the later
                    // ones keep their previous values.
                    try {
                        deviceId = Utils.getDeviceUniqueID(mContext);
                        IMEI = Utils.getIMEI(mContext);
                        SIM_no = Utils.getSIMnumber(mContext);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Runs every validator once without short-circuiting, so every invalid field
                    // shows its error at the same time.
                    ValidateCe_Id();
                    ValidateAadharNo();
                    ValidatePanNo();
                    ValidateEmailId();
                    ValidateMobile();
                    ValidateAlternateMobile();
                    ValidateDob();
                    ValidateGender();

                    // The && chain stops at the first failure, which is why the separate pass
                    // above is needed to show all errors. The task starts only when every check
                    // passes.
                    if (ValidateCe_Id() && ValidateEmailId() && ValidateAadharNo() && ValidatePanNo() && ValidateGender() && ValidateDob() && ValidateMobile() && ValidateAlternateMobile())
                    {
                        // The coordinate strings are updated only on a valid submit, just before
                        // the task reads them.
                        s_latitude = String.valueOf(lat);
                        s_longitude = String.valueOf(lon);
                        RegistrationAsyncTask task = new RegistrationAsyncTask();
                        task.execute();
                    }

                    break;
            }
        }
    };

    /**
     * Does nothing when no view has focus, since there is no window token to hide from.
     */
    public void hideSoftKeyboard() {
        if(getCurrentFocus()!=null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Focuses the view first, because showSoftInput acts on the view that has input focus.
     */
    public void showSoftKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        view.requestFocus();
        inputMethodManager.showSoftInput(view, 0);
    }


    // Checks the camera permission, showing a rationale alert when needed
    public static class Utility {

        /**
         * Request code sent with the camera permission request.
         */
        public static final int MY_PERMISSIONS_REQUEST_CAMERA = 123;
        /**
         * Returns true only when running below API 23 or when CAMERA is already granted. Otherwise
         * it starts a request, showing an explanation dialog first when the system says one is
         * due, and returns false. The context must be an Activity because of the casts.
         */
        public static boolean checkPermission(final Context context) {

            int currentAPIVersion = Build.VERSION.SDK_INT;
            if (currentAPIVersion >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.CAMERA)) {
                        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
                        alertBuilder.setCancelable(true);
                        alertBuilder.setTitle("Permission necessary");
                        alertBuilder.setMessage("Camera permission is necessary");
                        alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CAMERA);
                            }
                        });
                        AlertDialog alert = alertBuilder.create();
                        alert.show();
                    } else {
                        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CAMERA);
                    }
                    return false;
                } else {
                    return true;
                }
            } else {
                return true;
            }
        }
    }

    /**
     * Holds the field it was attached to, so one class can serve all four watched fields by
     * switching on that field's id.
     */
    private class myTextWatcher implements TextWatcher {

        private View view;

        private myTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        /**
         * Runs after each change, so the error icon tracks the current text.
         */
        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.mobile_et:
                    ValidateMobile();
                    break;
                case R.id.alternate_mobile_et:
                    ValidateAlternateMobile();
                    break;
                case R.id.aadhar_et:
                    ValidateAadharNo();
                    break;
                case R.id.pan_no_et:
                    ValidatePanNo();
                    break;
            }
        }
    }

    /* Async Task */

    private class RegistrationAsyncTask extends AsyncTask<Void, Integer, Void> {

        /**
         * Values written in doInBackground and read in onPostExecute. AsyncTask passes them from
         * the worker thread to the UI thread.
         */
        ProgressDialog progressDialog;
        String Response = "";
        boolean isSuccess;
        int status;
        String statusMessage = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the UI thread before the work starts, and dismissed in onPostExecute.
            progressDialog = MyCustomProgressDialog.ctor(mContext, "Loading...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // connected records which failure message onPostExecute should show: no network, or a
            // failed request.
            if (Connectivity.isInternetConnection(mContext))
            {
                connected = true;

                RegistrationRequestData request = new RegistrationRequestData();

                // The endpoint is built from two constants in ServiceConstant.
                String RegisterURL = ServiceConstant.IOBASEURL + ServiceConstant.APPLICATIONURL;

                // Fills the request from the fields copied at submit, and runs on the worker
                // thread after they were written.
                request.setOpt("registration");
                request.setProfileImage(profileImage);
                request.setCe_Id(ce_id);
                request.setEmailId(email_id);
                request.setAadharNo(aadharNo);
                request.setPanNo(panNo);
                request.setMobile(mobileNo);
                request.setAlternateMobile(alternateMobileNo);
                request.setDob(dob);
                request.setDeviceId(deviceId);
                request.setIMEI(IMEI);
                request.setSIM_No(SIM_no);
                request.setLatitude(s_latitude);
                request.setLongitude(s_longitude);

                // Prints the request URL to standard output.
                System.out.println("Registration URL >>>"+RegisterURL);

                // Blocking POST made on the worker thread; a null or empty reply is treated as
                // failure below.
                Response = new ServiceRequestPOSTImpl().requestService(RegisterURL, request.constructRequestData());

                if (Response != null && Response.length() > 0)
                {
                    try
                    {
                        JSONObject js = new JSONObject(Response);
                        // The server sends status as a string, so it is parsed to int here. Both 0
                        // and 1 count as a reply with a message, and any other value is a failure.
                        status = Integer.parseInt(js.getString("status"));

                        if (status == 0)
                        {
                            isSuccess = true;
                            statusMessage = js.getString("msg");
                        }
                        else if (status == 1)
                        {
                            statusMessage = js.getString("msg");
                            isSuccess = true;
                        }
                        else
                        {
                            isSuccess = false;
                        }

                    }
                    catch (JSONException e) {
                        isSuccess = false;
                        // Prints the JSON error message to standard output.
                        System.out.println("JSONException" + e.getMessage());
                        e.printStackTrace();
                    }
                }
                else
                {
                    // The network was up but no body came back, so onPostExecute shows
                    // request_failed, not no_internet.
                    isSuccess = false;
                    connected = true;
                }
            }
            else
            {
                isSuccess = false;
                connected = false;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A screen rotated or closed meanwhile has lost its window, this dialog's too.
            if (activity.isDestroyed()) return;
            progressDialog.dismiss();

            // Status 0 moves on to OTP verification. Status 1 only shows the server message, so
            // the user stays on the form.
            if (isSuccess && status == 0)
            {
              try
              {
                  // Parses the response again to read the OTP, and replaces ce_id with the
                  // server's value before passing it on.
                  JSONObject jb = new JSONObject(Response);
                  OTPmsg = jb.getString("otp");
                  ce_id = jb.getString("ce_id");

                  // Saves the photo to preferences only when one was chosen, so an earlier saved
                  // image is not cleared.
                  if (!profileImage.isEmpty())
                  {
                      helper.setProfileImg(mContext,profileImage);
                  }

              } catch (JSONException e) {

              }

                // Reached even if otp or ce_id was missing from the reply, in which case the
                // values held earlier are passed on.
                Toast.makeText(activity, statusMessage, Toast.LENGTH_LONG).show();

                // Hands the OTP, ID and both phone numbers to the verification screen as extras.
                Intent otpVerificationActivity = new Intent(mContext, OtpVerificationActivity.class);
                otpVerificationActivity.putExtra("OTP", OTPmsg);
                otpVerificationActivity.putExtra("CE_ID", ce_id);
                otpVerificationActivity.putExtra("mobile_no", mobileNo);
                otpVerificationActivity.putExtra("alternateMobileNo", alternateMobileNo);
                startActivity(otpVerificationActivity);
                // Finishes this screen so Back from verification does not return to the filled
                // form.
                activity.finish();

            }
            else if (isSuccess && status == 1)
            {
                Toast.makeText(activity, statusMessage, Toast.LENGTH_LONG).show();
            }
            else
            {
                // Without a usable reply, the message depends on whether the connectivity check
                // failed or the request itself did.
                if (!connected)
                {
                    Toast.makeText(activity, mContext.getResources().getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
                }
                else
                {
                    Toast.makeText(activity, mContext.getResources().getString(R.string.request_failed), Toast.LENGTH_LONG).show();
                }
            }

        }
    }

}
