/*
 * Signs a user in with a six-digit PIN typed on an on-screen keypad, and on start loads account
 * lists into preferences. onCreate reads the device ID when permissions allow, starts
 * GetAccountDetailsAsyncTask, wires the keypad and then gathers package and build details. Each
 * key press updates passCode and calls UpdateEdittext, which redraws the six dots and starts
 * LoginAsyncTask once the sixth digit lands. The login reply's status leads to the home screen, to
 * a device-change dialog that can request an OTP through ChangeDeviceOTPAsyncTask, or to a
 * message. A failed exchange moves the shared base URL to the second server, and each background
 * task drops its result if the activity has been destroyed.
 */
package com.selnoza.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.selnoza.Constants.ServiceConstant;
import com.selnoza.Helper.PreferenceHelper;
import com.selnoza.R;
import com.selnoza.Service.dataRequests.GetAppDataRequestData;
import com.selnoza.Service.dataRequests.LoginRequestData;
import com.selnoza.Service.dataRequests.SendMobileNumberRequestData;
import com.selnoza.Service.request.ServiceRequestPOSTImpl;
import com.selnoza.Utilities.Connectivity;
import com.selnoza.Utilities.ExceptionHandler;
import com.selnoza.Utilities.MyCustomProgressDialog;
import com.selnoza.Utilities.Permissions;
import com.selnoza.Utilities.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the PIN entry state in fields shared by the click handler, UpdateEdittext and the three
 * AsyncTask classes. Only the doInBackground bodies run off the main thread, and they read
 * passCode, the device fields and the ce_ fields as they stood when execute was called.
 */
public class PasscodeActivity extends AppCompatActivity {

    /**
     * Six one-digit boxes, filled left to right by UpdateEdittext; they are disabled in
     * initializeVariables, so only the keypad changes their text.
     */
    private EditText mPinFirstDigitEditText;
    private EditText mPinSecondDigitEditText;
    private EditText mPinThirdDigitEditText;
    private EditText mPinForthDigitEditText;
    private EditText mPinFifthDigitEditText;
    private EditText mPinSixthDigitEditText;

    /**
     * Dot indicators beside the boxes: a filled circle marks an entered position and a white
     * circle marks an empty one.
     */
    private ImageView imgFirstDigitEditText;
    private ImageView imgSecondDigitEditText;
    private ImageView imgThirdDigitEditText;
    private ImageView imgForthDigitEditText;
    private ImageView imgFifthDigitEditText;
    private ImageView imgSixthDigitEditText;

    /**
     * Digits typed so far, from zero to six characters; the digit keys refuse a seventh, and
     * reaching six starts the login.
     */
    String passCode = "";
    /**
     * Holds the digit of the most recent key press before it is appended to passCode;
     * ResetPasscode empties it.
     */
    String updatedPasscode = "";
    boolean isConfirmPasscodeSet = false;
    String tempPasscode = "";
    String tempConfirmPasscode = "";
    String fcmToken = "";
    /**
     * These start empty and are refreshed through Utils when the sixth digit is entered; if a
     * lookup throws, the value from before stays, which is "" the first time.
     */
    String IMEI = "";
    String deviceId = "";
    String SIM_no = "";
    /**
     * Filled from a status 2 login reply and read by ChangeDeviceOTPAsyncTask to ask for an OTP
     * for this account and number.
     */
    String ce_mobile = "";
    String ce_id = "";
    String ce_name = "";
    TextView key_0;
    TextView key_1;
    TextView key_2;
    TextView key_3;
    TextView key_4;
    TextView key_5;
    TextView key_6;
    TextView key_7;
    TextView key_8;
    TextView key_9;

    TextView set_passcode_confirm_passcode_tx;
    ImageView key_clear;
    ImageView key_ok;
    TextView forgot_passcode;
    /**
     * Set from a successful resend reply and passed on to OtpVerificationActivity as an extra.
     */
    String OTP = "";
    /**
     * Built once in onCreate and sent unchanged with every login request from this screen.
     */
    String mobileDetails = "";


    /**
     * activity and mContext both point at this instance; both are assigned in onCreate before any
     * call that uses them.
     */
    Activity activity;
    Context mContext;
    PreferenceHelper helper;
    private Context myContext;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    public static final String TAG = PasscodeActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window out of screenshots and shows it blank in the recent-apps
        // view, so the PIN pad never appears there.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // A window feature must be requested before setContentView adds content, otherwise the
        // platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Installs a process-wide handler for uncaught exceptions on every thread; each new
        // creation of this activity replaces it with one built from the new instance.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler
                (this));
        setContentView(R.layout.activity_passcode);

        mContext = this;
        activity = this;
        helper = new PreferenceHelper();
        mobileDetails =  Utils.CreateMobileInformationString(mContext);

        // The device ID is read here only when all permissions are already granted. Otherwise
        // ValidatePermissions has just asked for them, and deviceId stays "" until the sixth digit
        // triggers another lookup.
        if (ValidatePermissions()) {
            try {
                deviceId = Utils.getDeviceUniqueID(mContext);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // execute runs onPreExecute at once on this thread, so the "Loading App Data..." dialog is
        // up before the keypad is wired.
        GetAccountDetailsAsyncTask obj = new GetAccountDetailsAsyncTask();
        obj.execute();

        // The keypad views and listeners must exist before the user can press anything.
        initializeVariables();

        // These details are gathered after the account task starts. That is enough, because they
        // are only read by a login, which needs six key presses first.
        GetDeviceDetails();
    }

    /**
     * Binds the digit boxes, dots and keys, disables direct typing into the boxes, and routes
     * every key and both links to the one shared handler.
     */
    private void initializeVariables() {

        mPinFirstDigitEditText = findViewById(R.id.pin_first_edittext);
        mPinSecondDigitEditText = findViewById(R.id.pin_second_edittext);
        mPinThirdDigitEditText = findViewById(R.id.pin_third_edittext);
        mPinForthDigitEditText = findViewById(R.id.pin_forth_edittext);
        mPinFifthDigitEditText = findViewById(R.id.pin_fifth_edittext);
        mPinSixthDigitEditText = findViewById(R.id.pin_sixth_edittext);

        imgFirstDigitEditText = findViewById(R.id.img_first_edittext);
        imgSecondDigitEditText = findViewById(R.id.img_second_edittext);
        imgThirdDigitEditText = findViewById(R.id.img_third_edittext);
        imgForthDigitEditText = findViewById(R.id.img_forth_edittext);
        imgFifthDigitEditText = findViewById(R.id.img_fifth_edittext);
        imgSixthDigitEditText = findViewById(R.id.img_sixth_edittext);

        // With the boxes disabled, the soft keyboard never opens on them and their text comes only
        // from UpdateEdittext.
        mPinFirstDigitEditText.setEnabled(false);
        mPinSecondDigitEditText.setEnabled(false);
        mPinThirdDigitEditText.setEnabled(false);
        mPinForthDigitEditText.setEnabled(false);
        mPinFifthDigitEditText.setEnabled(false);
        mPinSixthDigitEditText.setEnabled(false);

        key_0 = findViewById(R.id.key_0);
        key_1 = findViewById(R.id.key_1);
        key_2 = findViewById(R.id.key_2);
        key_3 = findViewById(R.id.key_3);
        key_4 = findViewById(R.id.key_4);
        key_5 = findViewById(R.id.key_5);
        key_6 = findViewById(R.id.key_6);
        key_7 = findViewById(R.id.key_7);
        key_8 = findViewById(R.id.key_8);
        key_9 = findViewById(R.id.key_9);
        key_clear = findViewById(R.id.key_clear);
        key_ok = findViewById(R.id.key_ok);
        set_passcode_confirm_passcode_tx = findViewById(R.id.set_passcode_confirm_passcode_tx);
        forgot_passcode = findViewById(R.id.forgot_passcode);
        // Only a click listener is needed for this link, so it is kept as a local instead of a
        // field.
        TextView registration_tx = findViewById(R.id.registration_tx);

        // Every key shares myClickhandler, which tells them apart by view id.
        key_0.setOnClickListener(myClickhandler);
        key_1.setOnClickListener(myClickhandler);
        key_2.setOnClickListener(myClickhandler);
        key_3.setOnClickListener(myClickhandler);
        key_4.setOnClickListener(myClickhandler);
        key_5.setOnClickListener(myClickhandler);
        key_6.setOnClickListener(myClickhandler);
        key_7.setOnClickListener(myClickhandler);
        key_8.setOnClickListener(myClickhandler);
        key_9.setOnClickListener(myClickhandler);

        key_clear.setOnClickListener(myClickhandler);
        key_ok.setOnClickListener(myClickhandler);
        forgot_passcode.setOnClickListener(myClickhandler);
        registration_tx.setOnClickListener(myClickhandler);


    }

    /**
     * Copies this app's version and package name, plus the device's build fields, into the fields
     * declared below. The login request reads appVersionName, phoneModel, brand and androidVersion
     * from them.
     */
    private void GetDeviceDetails() {

        PackageManager pm = mContext.getPackageManager();

        try {

            // If the package lookup throws, every assignment after it is skipped and all these
            // fields stay null, because the catch does nothing.
            PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 0);
            appVersionName = pi.versionName;
            packageName = pi.packageName;
            phoneModel = android.os.Build.MODEL;
            androidVersion = android.os.Build.VERSION.RELEASE;
            board = android.os.Build.BOARD;
            brand = android.os.Build.BRAND;
            device = android.os.Build.DEVICE;
            display = android.os.Build.DISPLAY;
            fingerPrint = android.os.Build.FINGERPRINT;
            host = android.os.Build.HOST;
            ID = android.os.Build.ID;
            model = android.os.Build.MODEL;
            product = android.os.Build.PRODUCT;
            tags = android.os.Build.TAGS;
            time = android.os.Build.TIME;
            type = android.os.Build.TYPE;
            user = android.os.Build.USER;
        } catch (PackageManager.NameNotFoundException e) {
        }
    }


    /**
     * Filled once by GetDeviceDetails from PackageInfo and android.os.Build; time holds the build
     * time as a long.
     */
    String appVersionName;
    String packageName;
    String phoneModel;
    String androidVersion;
    String board;
    String brand;
    String device;
    String display;
    String fingerPrint;
    String host;
    String ID;
    String model;
    String product;
    String tags;
    long time;
    String type;
    String user;
    String filePath;

    /**
     * Hides the soft keyboard for whichever view has focus; with no focused view it does nothing.
     */
    private void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Empties passCode, enables all ten digit keys again and redraws every dot as empty.
     */
    private void SetOkPasscode() {

        passCode = "";
        key_0.setEnabled(true);
        key_1.setEnabled(true);
        key_2.setEnabled(true);
        key_3.setEnabled(true);
        key_4.setEnabled(true);
        key_5.setEnabled(true);
        key_6.setEnabled(true);
        key_7.setEnabled(true);
        key_8.setEnabled(true);
        key_9.setEnabled(true);
        UpdateEdittext(passCode);

    }

    /**
     * key_clear runs this: it drops every digit entered so far, including the last pressed one,
     * and redraws all six positions as empty.
     */
    private void ResetPasscode() {
        updatedPasscode = "";
        passCode = "";
        tempPasscode = "";
        UpdateEdittext(passCode);

    }

    /**
     * Redraws the dots for the current length n: positions 1 to n get the filled circle and the
     * rest the white one. Only box n gets its digit and the boxes after it are cleared, so earlier
     * boxes keep the text written by earlier calls. Digits are read from the field passCode, which
     * is what every caller passes.
     */
    private void UpdateEdittext(String passcode) {

        // Empty input, from Clear or from deleting the last digit, blanks all six boxes and shows
        // six white dots.
        if (passcode.length() == 0) {

            mPinFirstDigitEditText.setText("");
            mPinSecondDigitEditText.setText("");
            mPinThirdDigitEditText.setText("");
            mPinForthDigitEditText.setText("");
            mPinFifthDigitEditText.setText("");
            mPinSixthDigitEditText.setText("");

            imgFirstDigitEditText.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bg_color_white_circle));
            imgSecondDigitEditText.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bg_color_white_circle));
            imgThirdDigitEditText.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bg_color_white_circle));
            imgForthDigitEditText.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bg_color_white_circle));
            imgFifthDigitEditText.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bg_color_white_circle));
            imgSixthDigitEditText.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bg_color_white_circle));

        } else if (passcode.length() == 1) {

            imgFirstDigitEditText.setImageDrawable(mContext.getResources().getDrawable(R.drawable.button_circle));
            imgSecondDigitEditText.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bg_color_white_circle));
            imgThirdDigitEditText.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bg_color_white_circle));
            imgForthDigitEditText.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bg_color_white_circle));
            imgFifthDigitEditText.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bg_color_white_circle));
            imgSixthDigitEditText.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bg_color_white_circle));

            mPinFirstDigitEditText.setText("" + passCode.charAt(0));
            mPinSecondDigitEditText.setText("");
            mPinThirdDigitEditText.setText("");
            mPinForthDigitEditText.setText("");
            mPinFifthDigitEditText.setText("");
            mPinSixthDigitEditText.setText("");

        } else if (passcode.length() == 2) {
            imgFirstDigitEditText.setImageDrawable(mContext.getResources().getDrawable(R.drawable.button_circle));
            imgSecondDigitEditText.setImageDrawable(mContext.getResources().getDrawable(R.drawable.button_circle));
            imgThirdDigitEditText.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bg_color_white_circle));
            imgForthDigitEditText.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bg_color_white_circle));
            imgFifthDigitEditText.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bg_color_white_circle));
            imgSixthDigitEditText.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bg_color_white_circle));

            // Trace for "12": the first box still holds '1' from the one-digit call, box two now
            // gets '2', and boxes three to six are cleared. Deleting from "123" comes back here
            // and clears box three.
            mPinSecondDigitEditText.setText("" + passCode.charAt(1));
            mPinThirdDigitEditText.setText("");
            mPinForthDigitEditText.setText("");
            mPinFifthDigitEditText.setText("");
            mPinSixthDigitEditText.setText("");
        } else if (passcode.length() == 3) {
            imgFirstDigitEditText.setImageDrawable(mContext.getResources().getDrawable(R.drawable.button_circle));
            imgSecondDigitEditText.setImageDrawable(mContext.getResources().getDrawable(R.drawable.button_circle));
            imgThirdDigitEditText.setImageDrawable(mContext.getResources().getDrawable(R.drawable.button_circle));
            imgForthDigitEditText.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bg_color_white_circle));
            imgFifthDigitEditText.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bg_color_white_circle));
            imgSixthDigitEditText.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bg_color_white_circle));

            mPinThirdDigitEditText.setText("" + passCode.charAt(2));
            mPinForthDigitEditText.setText("");
            mPinFifthDigitEditText.setText("");
            mPinSixthDigitEditText.setText("");
        } else if (passcode.length() == 4) {

            imgFirstDigitEditText.setImageDrawable(mContext.getResources().getDrawable(R.drawable.button_circle));
            imgSecondDigitEditText.setImageDrawable(mContext.getResources().getDrawable(R.drawable.button_circle));
            imgThirdDigitEditText.setImageDrawable(mContext.getResources().getDrawable(R.drawable.button_circle));
            imgForthDigitEditText.setImageDrawable(mContext.getResources().getDrawable(R.drawable.button_circle));
            imgFifthDigitEditText.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bg_color_white_circle));
            imgSixthDigitEditText.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bg_color_white_circle));

            mPinForthDigitEditText.setText("" + passCode.charAt(3));
            mPinFifthDigitEditText.setText("");
            mPinSixthDigitEditText.setText("");

        } else if (passcode.length() == 5) {
            imgFirstDigitEditText.setImageDrawable(mContext.getResources().getDrawable(R.drawable.button_circle));
            imgSecondDigitEditText.setImageDrawable(mContext.getResources().getDrawable(R.drawable.button_circle));
            imgThirdDigitEditText.setImageDrawable(mContext.getResources().getDrawable(R.drawable.button_circle));
            imgForthDigitEditText.setImageDrawable(mContext.getResources().getDrawable(R.drawable.button_circle));
            imgFifthDigitEditText.setImageDrawable(mContext.getResources().getDrawable(R.drawable.button_circle));
            imgSixthDigitEditText.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bg_color_white_circle));

            mPinFifthDigitEditText.setText("" + passCode.charAt(4));
            mPinSixthDigitEditText.setText("");

        } else if (passcode.length() == 6) {

            imgFirstDigitEditText.setImageDrawable(mContext.getResources().getDrawable(R.drawable.button_circle));
            imgSecondDigitEditText.setImageDrawable(mContext.getResources().getDrawable(R.drawable.button_circle));
            imgThirdDigitEditText.setImageDrawable(mContext.getResources().getDrawable(R.drawable.button_circle));
            imgForthDigitEditText.setImageDrawable(mContext.getResources().getDrawable(R.drawable.button_circle));
            imgFifthDigitEditText.setImageDrawable(mContext.getResources().getDrawable(R.drawable.button_circle));
            imgSixthDigitEditText.setImageDrawable(mContext.getResources().getDrawable(R.drawable.button_circle));

            mPinSixthDigitEditText.setText("" + passCode.charAt(5));

            // The device lookups are repeated on every completed PIN. An exception in one skips
            // the ones after it, so if getIMEI throws, SIM_no keeps its previous value.
            try {
                deviceId = Utils.getDeviceUniqueID(mContext);
                IMEI = Utils.getIMEI(mContext);
                SIM_no = Utils.getSIMnumber(mContext);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // ValidatePermissions also asks for any missing permissions. Without them passCode
            // stays at six digits, so the user has to delete a digit and type it again to retry.
            if (ValidatePermissions()) {
                LoginAsyncTask loginAsyncTask = new LoginAsyncTask();
                loginAsyncTask.execute();
            } else {
                Utils.ShowToastMsg(activity, "Permissions denied", "long");
            }


        }

    }

    /**
     * Handles every keypad tap and both links by view id. Digit keys append to passCode up to six
     * characters, and each change is redrawn through UpdateEdittext.
     */
    View.OnClickListener myClickhandler = new View.OnClickListener() {
        public void onClick(View v) {


            switch (v.getId()) {
                case R.id.key_0:
                    // Each digit case follows the same pattern: store the digit, append it only
                    // while fewer than six are present, and redraw.
                    updatedPasscode = "0";
                    if (passCode != null) {

                        // This cap keeps passCode at six at most; pressing a digit after the sixth
                        // does nothing and does not start a second login.
                        if (passCode.length() < 6) {
                            passCode = passCode + updatedPasscode;
                            UpdateEdittext(passCode);
                        }
                    }
                    break;
                case R.id.key_1:
                    updatedPasscode = "1";
                    if (passCode != null) {

                        if (passCode.length() < 6) {
                            passCode = passCode + updatedPasscode;
                            UpdateEdittext(passCode);
                        }
                    }

                    break;
                case R.id.key_2:
                    updatedPasscode = "2";
                    if (passCode != null) {

                        if (passCode.length() < 6) {
                            passCode = passCode + updatedPasscode;
                            UpdateEdittext(passCode);
                        }
                    }
                    break;
                case R.id.key_3:
                    updatedPasscode = "3";
                    if (passCode != null) {

                        if (passCode.length() < 6) {
                            passCode = passCode + updatedPasscode;
                            UpdateEdittext(passCode);
                        }
                    }

                    break;
                case R.id.key_4:
                    updatedPasscode = "4";
                    if (passCode != null) {

                        if (passCode.length() < 6) {
                            passCode = passCode + updatedPasscode;
                            UpdateEdittext(passCode);
                        }
                    }

                    break;
                case R.id.key_5:
                    updatedPasscode = "5";
                    if (passCode != null) {

                        if (passCode.length() < 6) {
                            passCode = passCode + updatedPasscode;
                            UpdateEdittext(passCode);
                        }
                    }
                    break;
                case R.id.key_6:
                    updatedPasscode = "6";
                    if (passCode != null) {

                        if (passCode.length() < 6) {
                            passCode = passCode + updatedPasscode;
                            UpdateEdittext(passCode);
                        }
                    }
                    break;
                case R.id.key_7:
                    updatedPasscode = "7";
                    if (passCode != null) {

                        if (passCode.length() < 6) {
                            passCode = passCode + updatedPasscode;
                            UpdateEdittext(passCode);
                        }
                    }
                    break;
                case R.id.key_8:
                    updatedPasscode = "8";
                    if (passCode != null) {


                        if (passCode.length() < 6) {
                            passCode = passCode + updatedPasscode;
                            UpdateEdittext(passCode);
                        }
                    }
                    break;
                case R.id.key_9:
                    updatedPasscode = "9";
                    if (passCode != null) {


                        if (passCode.length() < 6) {
                            passCode = passCode + updatedPasscode;
                            UpdateEdittext(passCode);
                        }
                    }
                    break;
                case R.id.key_clear:
                    ResetPasscode();
                    break;
                case R.id.key_ok:

                    // Removes the last entered digit
                    if (passCode != null) {

                        if (passCode.length() > 0) {
                            // Trace: "1234" becomes "123", and UpdateEdittext's three-digit branch
                            // then clears box four and whitens dots four to six. On an empty
                            // passCode the key does nothing.
                            passCode = passCode.substring(0, passCode.length() - 1);
                            UpdateEdittext(passCode);
                        }
                    }

                    break;
                // Both links open their screen only when every permission is held; otherwise the
                // tap just brings up the permission request.
                case R.id.forgot_passcode:
                    if (ValidatePermissions()) {
                        startActivity(new Intent(activity, ForgotPasswordActivity.class));
                    }
                    break;
                case R.id.registration_tx:
                    if (ValidatePermissions()) {
                        Intent i = new Intent(mContext, RegistrationActivity.class);
                        startActivity(i);
                    }
                    break;
            }

        }
    };

    /**
     * Sends the six-digit PIN with the device and app details and routes on the reply's status.
     * The result fields are written in doInBackground and read in onPostExecute after it returns.
     */
    private class LoginAsyncTask extends AsyncTask<Void, Integer, Void> {

        /**
         * connected separates "no network" from "network present but the exchange failed", and
         * onPostExecute branches on both this and isSuccess.
         */
        boolean isSuccess;
        String Response = "";
        int status;
        String statusMessage = "";
        Boolean connected = false;

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            // The progress dialog is built on the activity context; onPostExecute dismisses it
            // only while the activity still exists.
            progressDialog = MyCustomProgressDialog.ctor(mContext, "Loading...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            if (Connectivity.isInternetConnection(mContext)) {
                connected = true;
                // The base URL is read when the task runs, so a switch to SERVER2 made by an
                // earlier failed attempt applies to this request.
                String loginURL = ServiceConstant.IOBASEURL + ServiceConstant.APPLICATIONURL;
                System.out.println("Login URL >>>" + loginURL);
                LoginRequestData requestData = new LoginRequestData();
                requestData.setOpt("login");
                requestData.setPinNo(passCode);
                requestData.setDeviceId(deviceId);
                requestData.setIMEI(IMEI);
                requestData.setSIM_No(SIM_no);
                requestData.setAppVersion(appVersionName);

                requestData.setPhoneModel(phoneModel);

                requestData.setPhoneBrand(brand);
                requestData.setAndroidVersion(androidVersion);
                // The token goes out as an empty string on every login from this screen.
                requestData.setFcmToken("");

                requestData.setMobileDetails(mobileDetails);

                Response = new ServiceRequestPOSTImpl().requestService(loginURL, requestData.constructRequestData());
                System.out.println("Login Response >>>" + Response);

                // A null or empty reply falls through to the else below and counts as a failed
                // exchange over a working connection.
                if (Response != null && Response.length() > 0) {

                    try {
                        JSONObject js = new JSONObject(Response);
                        // status arrives as a string and is parsed to an int. Only 0, 1 and 2
                        // count as a usable reply; any other code is treated the same as an
                        // unreachable host.
                        status = Integer.parseInt(js.getString("status"));
                        statusMessage = js.getString("msg");
                        if (status == 0) {

                            isSuccess = true;
                        } else if (status == 1) {
                            isSuccess = true;
                        } else if (status == 2) {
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

            // Status 0 means the PIN was accepted: the account details are saved and the app moves
            // to HomeActivity.
            if (isSuccess && status == 0) {

                try {
                    JSONObject js = new JSONObject(Response);

                    // These locals are used only for saving below; the ce_ fields of the activity
                    // are not changed in this branch.
                    String ce_id = js.getString("ce_id");
                    String ce_name = js.getString("ce_name");
                    String ce_mobile = js.getString("ce_mobile");
                    // The version is read but not kept. Like the other getString calls, it throws
                    // if the key is missing, and then nothing is saved and no navigation happens.
                    js.getString("version");
                    String prev_date = js.getString("prev_date");




                    Log.e(TAG, "login response ->" + js);
                    Log.e(TAG, "app version  ->" + js.getString("version"));
                    Log.e(TAG, " ServiceConstant app version  ->" + ServiceConstant.version);
                    Log.e(TAG, " getPackageName()   ->" + getPackageName());

                    // The account ID, previous date and login details are saved to preferences
                    // before leaving, so the next screen can read them.
                    helper.setCE_ID(mContext, ce_id);

                    helper.setPreviousDateSelect(mContext,prev_date);

                    helper.setLoginDetails(mContext, ce_id, ce_name, ce_mobile);

                    // NEW_TASK together with CLEAR_TASK starts HomeActivity in a fresh task and
                    // drops this screen, so Back from home cannot return to the PIN pad.
                    startActivity(new Intent(activity, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    finish();
                } catch (JSONException jsE) {
                    System.out.println("JSONException" + jsE.getMessage().toString());
                    jsE.printStackTrace();
                }

            } else if (isSuccess && status == 2) {

                try {
                    JSONObject js = new JSONObject(Response);

                    ce_id = js.getString("ce_id");
                    ce_name = js.getString("ce_name");
                    ce_mobile = js.getString("ce_mobile");

                    deviceChangeLayout();

                } catch (JSONException jsE) {
                    System.out.println("JSONException" + jsE.getMessage().toString());
                    jsE.printStackTrace();
                }

                // The server's message is shown even if parsing above failed and the dialog never
                // opened.
                Utils.ShowToastMsg(activity, statusMessage, "short");
            } else if (isSuccess && status == 1) {

                Utils.ShowToastMsg(activity, statusMessage, "long");
            } else if (!isSuccess && connected) {
                Utils.ShowToastMsg(activity, "Communication Failure, can't reach the host. Please Try Again!", "short");
                Utils.ShowToastMsg(activity, "Please wait, we are trying to connect with another server", "long");

                // Switch to the secondary server for the next attempt
                if (ServiceConstant.IOBASEURL.equals(ServiceConstant.SERVER1)) {
                    ServiceConstant.IOBASEURL = ServiceConstant.SERVER2;
                }

            } else if (!connected) {
                Utils.ShowToastMsg(activity, getResources().getString(R.string.no_internet_connection), "long");

            } else {
                Utils.ShowToastMsg(activity, "Sorry can't reach the host server, Please try again!", "long");

            }
        }
    }

    /**
     * Shows a non-cancelable "Device Mismatch" dialog. Yes starts ChangeDeviceOTPAsyncTask with
     * the ce_ fields set from the status 2 reply; close and No only dismiss the dialog.
     */
    public void deviceChangeLayout() {
        try {

            LayoutInflater li = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent because AlertDialog.Builder.setView attaches it to the
            // dialog.
            View edit_cpt_list_layout = li.inflate(R.layout.pop_up_delete_alert_layout2, null);

            TextView pop_msg = edit_cpt_list_layout.findViewById(R.id.pop_msg);
            LinearLayout close_pop = edit_cpt_list_layout.findViewById(R.id.close_pop);
            TextView no = edit_cpt_list_layout.findViewById(R.id.no);
            TextView yes = edit_cpt_list_layout.findViewById(R.id.yes);
            TextView tvTitle = edit_cpt_list_layout.findViewById(R.id.tvTitle);
            tvTitle.setText("Device Mismatch");
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
            dialogBuilder.setView(edit_cpt_list_layout);

            final AlertDialog alert = dialogBuilder.create();
            alert.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            // A transparent decor background lets the rounded shape of the custom layout show
            // instead of the default dialog frame.
            alert.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
            alert.show();
            // With cancelable off, Back and outside taps do not close the dialog; only its close,
            // No and Yes controls do.
            alert.setCancelable(false);

            pop_msg.setText("Do you want to change the device!");

            // Close and No just dismiss, leaving six digits in passCode and the user on the PIN
            // screen.
            close_pop.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    alert.dismiss();

                }
            });
            no.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    alert.dismiss();
                }
            });


            // The OTP task is started first, so its progress dialog opens while this one is being
            // dismissed.
            yes.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ChangeDeviceOTPAsyncTask obj = new ChangeDeviceOTPAsyncTask();
                    obj.execute();

                    alert.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server to send an OTP to the mobile number returned by the device-mismatch login.
     * On success it opens OtpVerificationActivity with the OTP, account ID and number.
     */
    private class ChangeDeviceOTPAsyncTask extends AsyncTask<Void, Integer, Void> {
        String Response = "";
        int status;
        String statusMessage = "";
        boolean isSuccess;
        Boolean connected = false;

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = MyCustomProgressDialog.ctor(mContext, "Loading...");

            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            if (Connectivity.isInternetConnection(mContext)) {
                connected = true;
                // Uses the same endpoint as login, with opt "resend_otp", and the current base
                // URL, so an earlier server switch applies here too.
                String ResendOTPURL = ServiceConstant.IOBASEURL + ServiceConstant.APPLICATIONURL;
                System.out.println("ChangeDeviceOTP URL >>>" + ResendOTPURL);

                SendMobileNumberRequestData resendOTPRequestData = new SendMobileNumberRequestData();
                resendOTPRequestData.setOpt("resend_otp");
                resendOTPRequestData.setMobileNumber(ce_mobile);
                resendOTPRequestData.setCe_Id(ce_id);
                System.out.println("ChangeDeviceOTP Request >>>" + resendOTPRequestData.constructRequestData());

                Response = new ServiceRequestPOSTImpl().requestService(ResendOTPURL, resendOTPRequestData.constructRequestData());

                if (Response != null && Response.length() > 0) {

                    try {
                        JSONObject js = new JSONObject(Response);
                        status = Integer.parseInt(js.getString("status"));

                        statusMessage = js.getString("msg");
                        // Only statuses 0 and 1 count as a usable reply; any other code or a parse
                        // error is reported as a communication failure.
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
                    // An empty or null reply counts as a failed exchange over a working
                    // connection, which leads to the "Communication Failure" toast.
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

            // On status 0 the reply's OTP and account ID overwrite the fields and are passed on.
            // This activity is not finished, so Back from the OTP screen returns here.
            if (isSuccess && status == 0) {

                try {
                    JSONObject jb = new JSONObject(Response);
                    OTP = jb.getString("otp");
                    ce_id = jb.getString("ce_id");


                    Intent otpVerificationActivity = new Intent(mContext, OtpVerificationActivity.class);
                    // The extras are read under the keys "OTP", "CE_ID" and "mobile_no"; these
                    // keys must match what OtpVerificationActivity reads.
                    otpVerificationActivity.putExtra("OTP", OTP);
                    otpVerificationActivity.putExtra("CE_ID", ce_id);
                    otpVerificationActivity.putExtra("mobile_no", ce_mobile);

                    startActivity(otpVerificationActivity);

                    Utils.ShowToastMsg(activity, statusMessage, "short");

                } catch (JSONException jsE) {
                    System.out.println("JSONException" + jsE.getMessage().toString());
                    jsE.printStackTrace();
                }

            } else if (isSuccess && status == 1) {

                Utils.ShowToastMsg(activity, statusMessage, "long");
            } else if (!isSuccess && connected) {

                Utils.ShowToastMsg(activity, "Communication Failure, can't reach the host. Please Try Again!", "long");
            } else if (!connected) {
                Utils.ShowToastMsg(activity, getResources().getString(R.string.no_internet_connection), "long");
            } else {
                Utils.ShowToastMsg(activity, "Sorry can't reach the host server, Please try again!", "long");
            }
        }
    }

    /**
     * On Android 9 (API 28) and above, all six permissions must be granted. The && chain stops at
     * the first missing one, then asks for permissions and returns false. Below API 28 it returns
     * true without checking anything.
     */
    public boolean ValidatePermissions() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (Permissions.checkCameraPermission(activity)
                    && Permissions.checkReadPhoneStatePermission(activity)
                    && Permissions.checkWriteExternalStorage(activity)
                    && Permissions.checkReadExternalStorage(activity)
                    && Permissions.checkCoarseLocationPermission(activity)
                    && Permissions.checkLocationPermission(activity)) {
                return true;
            } else {
                Permissions.requestPermission(activity);
                return false;
            }
        }else{
            return true;
        }

    }


    /**
     * Set by the first Back press and cleared 2000 ms later; a second press while it is true
     * leaves the activity.
     */
    boolean doubleBackToExitPressedOnce = false;

    /**
     * Loads account lists before any login, using opt "load_acc" and an empty account ID. On
     * status 0 it stores three arrays in preferences as JSON text.
     */
    private class GetAccountDetailsAsyncTask extends AsyncTask<Void, Void, Void> {

        boolean isSuccess;
        String Response = "";
        int status;
        String statusMessage = "";
        Boolean connected = false;

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {

            progressDialog = MyCustomProgressDialog.ctor(mContext, "Loading App Data...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            if (Connectivity.isInternetConnection(mContext)) {
                connected = true;
                String URL = ServiceConstant.IOBASEURL + ServiceConstant.APPLICATIONURL;
                System.out.println("GetAccDetails URL >>>" + URL);
                GetAppDataRequestData requestData = new GetAppDataRequestData();
                requestData.setOpt("load_acc");
                requestData.setCe_Id("");

                System.out.println("GetAccDetails Request >>>" + requestData.constructRequestData());


                Response = new ServiceRequestPOSTImpl().requestService(URL, requestData.constructRequestData());
                System.out.println("GetAccDetails Response >>>" + Response);

                if (Response != null && Response.length() > 0) {

                    try {
                        JSONObject js = new JSONObject(Response);

                        // Here the status is read with getInt, not parsed from a string as in the
                        // other two tasks; 0 and 1 count as a usable reply.
                        status = js.getInt("status");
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
                    // A null or empty reply is reported as a communication failure, not as a
                    // missing connection.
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

            if (isSuccess && status == 0) {

                try {
                    JSONObject js = new JSONObject(Response);

                    // All three arrays are read before anything is saved, so one missing key
                    // throws before any preference is written: either all three lists are stored
                    // or none.
                    JSONArray burial = js.getJSONArray("burial");
                    JSONArray partner_bank = js.getJSONArray("partner_bank");
                    JSONArray client_bank = js.getJSONArray("client_bank");

                    // Each list is stored as its JSON text; readers of these preferences need to
                    // parse it back into an array.
                    helper.setBurialList(mContext, burial.toString());
                    helper.setPbList(mContext, partner_bank.toString());
                    helper.setCbList(mContext, client_bank.toString());

                    Log.e(TAG, "burial details --->" + burial.toString());
                    Log.e(TAG, "partner details --->" + partner_bank.toString());
                    Log.e(TAG, "client details --->" + client_bank.toString());

                } catch (JSONException jsE) {
                    System.out.println("JSONException" + jsE.getMessage().toString());
                    jsE.printStackTrace();
                }

            } else if (isSuccess && status == 1) {

                // Status 1 is shown as "No Record Found", and the stored lists are left as they
                // were.
                Utils.ShowToastMsg(activity, "No Record Found", "long");
            } else if (!isSuccess && connected) {

                Utils.ShowToastMsg(activity, "Communication Failure, can't reach the host. Please Try Again!", "long");
            } else if (!connected) {
                Utils.ShowToastMsg(activity, getResources().getString(R.string.no_internet_connection), "long");
            } else {
                Utils.ShowToastMsg(activity, "Sorry can't reach the host server, Please try again!", "long");
            }
        }
    }

    /**
     * Pops a fragment from the back stack first, if there is one. Otherwise leaving needs two Back
     * presses within two seconds.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                return;
            }

            // First press: arm the flag and show the hint. Trace: press at 0 s shows the toast,
            // press at 1.5 s exits, but a press at 2.5 s finds the flag already reset and shows
            // the toast again.
            this.doubleBackToExitPressedOnce = true;
            Utils.ShowToastMsg(activity, "Press again to exit...", "short");

            // A Handler made without a looper uses the current thread's looper; Back is handled on
            // the main thread, so the reset runs there too.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    /**
     * Nothing is done on resume or pause; the background tasks keep running across both and rely
     * on their isDestroyed checks when they finish.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
