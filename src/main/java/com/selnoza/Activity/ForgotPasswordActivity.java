/*
 * Starts the forgot-password flow: the user enters a mobile number and an employee id, both are
 * validated, and an AsyncTask posts them as a "forgot" request to the service. The task reads the
 * JSON reply's "status" and "msg". Status 0 opens OtpVerificationActivity with the returned OTP,
 * the employee id and the mobile number, then finishes this screen. Status 1 only shows the
 * message, and every other outcome shows a no-internet or request-failed toast. The click handler
 * copies the trimmed inputs into mobile_no and ce_id before starting the task, which reads them on
 * its background thread.
 */
package com.selnoza.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.hbb20.CountryCodePicker;
import com.selnoza.Constants.ServiceConstant;
import com.selnoza.Helper.PreferenceHelper;
import com.selnoza.R;
import com.selnoza.Service.dataRequests.SendMobileNumberRequestData;
import com.selnoza.Service.request.ServiceRequestPOSTImpl;
import com.selnoza.Utilities.Connectivity;
import com.selnoza.Utilities.ExceptionHandler;
import com.selnoza.Utilities.MyCustomProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordActivity extends AppCompatActivity {

    /**
     * Both mContext and activity point at this activity; the inner task uses them for its dialog,
     * toasts, string resources and navigation.
     */
    Context mContext;
    Activity activity;

    EditText et_mobile_no, et_ce_id, otp_et;

    /**
     * mobile_no and ce_id are filled by the verify click and OTP by a status-0 reply, then all
     * three are passed as intent extras; until then they stay empty strings.
     */
    String mobile_no = "", ce_id = "", OTP = "", countryCode = "";
    TextView btResendOTP;
    PreferenceHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_SECURE keeps this screen out of screenshots and recent-app thumbnails, so the
        // entered number and id are not captured there.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // Replaces the process-wide default handler, so from this point an uncaught exception on
        // any thread is routed to ExceptionHandler.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(getApplicationContext()));

        setContentView(R.layout.activity_forgot_password);
        mContext = this;
        activity = this;

        helper = new PreferenceHelper();

        ImageView backButton = findViewById(R.id.backButton_fp);
        et_mobile_no = findViewById(R.id.et_mobile_no_forgot);
        et_ce_id = findViewById(R.id.et_ce_id_forgot);
        otp_et = findViewById(R.id.otp_et);
        btResendOTP = findViewById(R.id.btResendOTP);
        Button btVerify = findViewById(R.id.verify);
        CountryCodePicker ccp = findViewById(R.id.ccp);

        // Suppresses the text selection menu (copy/paste) on the employee id field
        et_ce_id.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobile_no = et_mobile_no.getText().toString().trim();
                ce_id = et_ce_id.getText().toString().trim();
                // The || short-circuits: when the mobile check fails, ValidateCe_Id is not called
                // and the id field gets no error. Either failure shows the same mobile-number
                // toast.
                if (!ValidateMobile() || !ValidateCe_Id()) {
                    Toast.makeText(mContext, "Please Enter valid mobile number", Toast.LENGTH_SHORT).show();
                } else if (Connectivity.isInternetConnection(mContext)) {
                    ForgotPasswordAsyncTask forgotPasswordAsyncTask = new ForgotPasswordAsyncTask();
                    forgotPasswordAsyncTask.execute();
                }
            }
        });

    }

    /**
     * Fails and flags the field only when the trimmed id is empty; for example "   " trims to ""
     * and returns false. Any non-blank text passes, with no format check.
     */
    private boolean ValidateCe_Id() {
        String input = et_ce_id.getText().toString().trim();
        if (input == null || input.length() < 0 || input.equals("") || input.trim().length() == 0 || input.isEmpty()) {
            et_ce_id.setError("Enter valid Employee id");
            return false;
        }
        et_ce_id.setError(null);
        return true;
    }

    /**
     * Passes only when the trimmed number has 10 or more characters. An empty entry fails with no
     * error shown, "98765" (5 characters) fails with the 10-digit error, and a 12-character entry
     * passes with the error cleared.
     */
    private boolean ValidateMobile() {
        String eWorkPhoneControl = et_mobile_no.getText().toString().trim();
        if (eWorkPhoneControl == null || eWorkPhoneControl.length() < 0 || eWorkPhoneControl.equals("") || eWorkPhoneControl.trim().length() == 0 || eWorkPhoneControl.isEmpty()) {
            et_mobile_no.setError(null);
            return false;
        } else if (eWorkPhoneControl.length() <= 0 || eWorkPhoneControl.length() >= 10) {
            et_mobile_no.setError(null);
            return true;
        } else {
            et_mobile_no.setError("mobile number must be 10 digit.");
            return false;
        }
    }

    /**
     * Runs the request off the UI thread. The fields below are written in doInBackground and read
     * in onPostExecute, which AsyncTask runs on the main thread after the background work ends.
     */
    private class ForgotPasswordAsyncTask extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progressDialog;
        boolean isSuccess;
        String Response = "", statusMessage = "";
        int status;
        Boolean connected;

        @Override
        protected void onPreExecute() {
            // The dialog is shown before the background work starts and is dismissed in
            // onPostExecute, unless the activity was destroyed by then.
            progressDialog = MyCustomProgressDialog.ctor(mContext, "Loading...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // connected separates "no network" from "network but bad reply". It is false only in
            // the else branch, so empty replies and JSON errors end in the request-failed toast.
            if (Connectivity.isInternetConnection(mContext)) //Internet Connection is Available
            {
                connected = true;
                String ResendOTPURL = ServiceConstant.IOBASEURL + ServiceConstant.APPLICATIONURL;
                System.out.println("Forgot URL >>>" + ResendOTPURL);

                SendMobileNumberRequestData resendOTPRequestData = new SendMobileNumberRequestData();
                resendOTPRequestData.setOpt("forgot");
                resendOTPRequestData.setMobileNumber(mobile_no);
                resendOTPRequestData.setCe_Id(ce_id);

                System.out.println("Forgot Request >>>" + resendOTPRequestData.constructRequestData());

                // A null or empty reply leaves isSuccess false with connected true, which selects
                // the request-failed toast.
                Response = new ServiceRequestPOSTImpl().requestService(ResendOTPURL, resendOTPRequestData.constructRequestData());
                if (Response != null && Response.length() > 0) {
                    try {
                        JSONObject js = new JSONObject(Response);
                        // The status arrives as a string and is parsed to an int; for example
                        // {"status":"0","msg":"Sent"} gives status 0, isSuccess true and
                        // statusMessage "Sent".
                        status = Integer.parseInt(js.getString("status"));
                        statusMessage = js.getString("msg");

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
            } else// Internet connection is not present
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

            // Status 0 is the only case that leaves this screen. The OTP is parsed again from the
            // saved Response because doInBackground kept only status and msg.
            if (isSuccess && status == 0) {

                try {
                    JSONObject jb = new JSONObject(Response);
                    // If "otp" is missing, the exception is only logged and OTP keeps its earlier
                    // value, yet the next screen still starts.
                    OTP = jb.getString("otp");
                } catch (JSONException jsE) {
                    System.out.println("JSONException" + jsE.getMessage().toString());
                    jsE.printStackTrace();
                }

                Toast.makeText(activity, statusMessage, Toast.LENGTH_LONG).show();
                Intent intent = new Intent(mContext, OtpVerificationActivity.class);
                intent.putExtra("OTP", OTP);
                intent.putExtra("CE_ID", ce_id);
                intent.putExtra("mobile_no", mobile_no);
                startActivity(intent);
                // Finishing removes this screen from the back stack, so pressing back on OTP
                // verification does not return here.
                activity.finish();

            } else if (isSuccess && status == 1) {
                Toast.makeText(activity, statusMessage, Toast.LENGTH_LONG).show();
            } else if (!connected) {
                Toast.makeText(activity,
                        mContext.getResources().getString(R.string.no_internet_connection),
                        Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(activity,
                        mContext.getResources().getString(R.string.request_failed),
                        Toast.LENGTH_LONG).show();
            }
        }
    }
}
