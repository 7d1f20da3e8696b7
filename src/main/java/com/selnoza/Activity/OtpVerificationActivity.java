/*
 * Verifies the one-time code for a registration and then moves on to PasscodeActivity. The
 * launching intent supplies the expected OTP, the ce_id and both mobile numbers. The typed code is
 * checked against that OTP on the device, and only a match starts OTPverifiedAsyncTask, which
 * sends the device identifiers to the server. ResendOTPAsyncTask asks for a new code, and on
 * status 0 it replaces the stored OTP and ce_id so later checks use them. A success reply from the
 * verification opens a dialog that cannot be cancelled; both of its buttons go on to
 * PasscodeActivity.
 */
package com.selnoza.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.selnoza.Constants.ServiceConstant;
import com.selnoza.Helper.PreferenceHelper;
import com.selnoza.R;
import com.selnoza.Service.dataRequests.OtpVerifySuccessRequestData;
import com.selnoza.Service.dataRequests.SendMobileNumberRequestData;
import com.selnoza.Service.request.ServiceRequestPOSTImpl;
import com.selnoza.Utilities.Connectivity;
import com.selnoza.Utilities.ExceptionHandler;
import com.selnoza.Utilities.MyCustomProgressDialog;
import com.selnoza.Utilities.SMSReceiver;
import com.selnoza.Utilities.SmsListener;
import com.selnoza.Utilities.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class OtpVerificationActivity extends AppCompatActivity {

    TextView complete_registration_tx, btResendOTP;
    EditText otpEntered_et;


    /**
     * Set from the intent extras in onCreate; OTP and ce_id are overwritten by a successful
     * resend.
     */
    String mobile_no = "";
    String alternateMobileNo = "";
    String ce_id = "";
    String OTP_from = "";
    String OTP = "";

    /**
     * Refilled on each submit tap just before the verify task reads them. If reading fails they
     * keep their previous values, which start as empty strings.
     */
    String IMEI = "";
    String deviceId = "";
    String SIM_no = "";

    PreferenceHelper helper;
    /**
     * Shared by both tasks, so it holds whatever the task that last ran in the background wrote.
     */
    Boolean connected = false;
    Context mContext;
    Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(getApplicationContext()));
        setContentView(R.layout.activity_otp_verification);
        mContext = this;
        activity = this;

        complete_registration_tx = findViewById(R.id.complete_registration_tx);
        btResendOTP = findViewById(R.id.btResendOTP);
        otpEntered_et = findViewById(R.id.otp_et);

        // The launching intent must carry extras; getExtras returns null otherwise and the reads
        // below would throw.
        Bundle bundle = getIntent().getExtras();
        OTP = bundle.getString("OTP");
        ce_id = bundle.getString("CE_ID");
        mobile_no = bundle.getString("mobile_no");
        alternateMobileNo = bundle.getString("alternateMobileNo");


        helper = new PreferenceHelper();

        complete_registration_tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String otpEntered = otpEntered_et.getText().toString().trim();

                // A failure reading any identifier is only printed, and the code check still goes
                // ahead.
                try {
                    deviceId = Utils.getDeviceUniqueID(mContext);
                    IMEI = Utils.getIMEI(mContext);
                    SIM_no = Utils.getSIMnumber(mContext);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (!otpEntered.trim().equals("") && !otpEntered.isEmpty() && otpEntered != null) {
                    // Accepts 6 to 9 digits: "123456" passes, "12345" gets "Enter valid OTP", and
                    // "1234567890" fails the pattern. Nine digits at most keeps the value within
                    // int range.
                    if (otpEntered.trim().length() > 5 && otpEntered.matches("\\d{1,9}")) {
                        int etOTP = Integer.parseInt(otpEntered);
                        // The codes are compared as numbers, so leading zeros are ignored: a typed
                        // "012345" matches a stored "12345".
                        int rcOTP = Integer.parseInt(OTP);

                        if (etOTP == rcOTP) {
                            OTPverifiedAsyncTask otpVerifiedAsyncTask = new OTPverifiedAsyncTask();
                            otpVerifiedAsyncTask.execute();
                        } else {
                            Toast.makeText(activity, "OTP does not matched", Toast.LENGTH_LONG).show();
                        }
                    } else
                        Toast.makeText(activity, "Enter valid OTP", Toast.LENGTH_LONG).show();
                } else
                    Toast.makeText(activity, "Enter OTP", Toast.LENGTH_LONG).show();
            }

        });

        // The message text goes into the box unchanged, so a submit still goes through the
        // 6-to-9-digit check.
        SMSReceiver.bindListener(new SmsListener() {
            @Override
            public void messageReceived(String messageText) {
                // you can use this input for auto grap OTP
                otpEntered_et.setText(messageText);
            }
        });

        btResendOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ResendOTPAsyncTask resendOTPAsyncTask = new ResendOTPAsyncTask();
                resendOTPAsyncTask.execute();

                // Resend is disabled and greyed for 60000 ms, which is 60 seconds; the handler
                // re-enables it on the main thread.
                btResendOTP.setEnabled(false);
                btResendOTP.setTextColor(ContextCompat.getColor(mContext, R.color.greyed_out));
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        btResendOTP.setEnabled(true);
                        btResendOTP.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                    }
                }, 60000);

            }
        });

    }

    private class ResendOTPAsyncTask extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progressDialog;
        boolean isSuccess;
        String Response = "";
        String statusMessage = "";
        int status;

        @Override
        protected void onPreExecute() {
            progressDialog = MyCustomProgressDialog.ctor(mContext, "Loading...");
            progressDialog.show();
        }


        @Override
        protected Void doInBackground(Void... params) {

            if (Connectivity.isInternetConnection(mContext)) {
                connected = true;
                String ResendOTPURL = ServiceConstant.IOBASEURL + ServiceConstant.APPLICATIONURL;
                System.out.println("ResendOTP URL >>>" + ResendOTPURL);
                SendMobileNumberRequestData resendOTPRequestData = new SendMobileNumberRequestData();
                // The request carries both mobile numbers and the current ce_id, so a resend after
                // an earlier resend uses the newer ce_id.
                resendOTPRequestData.setOpt("resend_otp");
                resendOTPRequestData.setMobileNumber(mobile_no);
                resendOTPRequestData.setAlternateMobileNumber(alternateMobileNo);
                resendOTPRequestData.setCe_Id(ce_id);
                System.out.println("ResendOTP Request >>>" + resendOTPRequestData.constructRequestData());
                Response = new ServiceRequestPOSTImpl().requestService(ResendOTPURL, resendOTPRequestData.constructRequestData());

                if (Response != null && Response.length() > 0) {
                    JSONObject js;
                    try {
                        js = new JSONObject(Response);
                        status = Integer.parseInt(js.getString("status"));
                        statusMessage = js.getString("msg");

                        // Status 0 and 1 both count as success; only status 0 carries a new code.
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

            if (isSuccess && status == 0) {
                try {
                    JSONObject jb = new JSONObject(Response);
                    // The new otp and ce_id replace the activity fields, so the next submit
                    // compares against the new code and the verify request sends the new id. If
                    // ce_id is missing, OTP has already been replaced while ce_id keeps its old
                    // value.
                    OTP = jb.getString("otp");
                    ce_id = jb.getString("ce_id");

                    Toast.makeText(activity, statusMessage, Toast.LENGTH_LONG).show();
                } catch (JSONException jsE) {
                    System.out.println("JSONException" + jsE.getMessage().toString());
                    jsE.printStackTrace();
                }
            } else if (isSuccess && status == 1) {
                Toast.makeText(activity, statusMessage, Toast.LENGTH_LONG).show();
            } else if (!connected) {
                Toast.makeText(activity, mContext.getResources().getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
            } else {
                // Reached for an empty reply, a JSON error or a status other than 0 or 1.
                Toast.makeText(activity, mContext.getResources().getString(R.string.request_failed), Toast.LENGTH_LONG).show();
            }
        }
    }

    public class OTPverifiedAsyncTask extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progressDialog;
        boolean isSuccess;
        String Response = "";
        String statusMessage = "";
        int status;

        @Override
        protected void onPreExecute() {
            progressDialog = MyCustomProgressDialog.ctor(mContext, "Loading...");
            progressDialog.show();
        }


        @Override
        protected Void doInBackground(Void... params) {

            if (Connectivity.isInternetConnection(mContext)) {
                connected = true;
                OtpVerifySuccessRequestData requestData = new OtpVerifySuccessRequestData();
                String OTPverifySuccessURL = ServiceConstant.IOBASEURL + ServiceConstant.APPLICATIONURL;
                System.out.println("OTPVerifySuccess URL >>>" + OTPverifySuccessURL);
                requestData.setOpt("check_otp");
                requestData.setCe_Id(ce_id);
                // The request always reports "Success"; it is only sent after the local code
                // match.
                requestData.setOTP_message("Success");
                requestData.setDeviceId(deviceId);
                requestData.setIMEI(IMEI);
                requestData.setSIM_No(SIM_no);
                Response = new ServiceRequestPOSTImpl().requestService(OTPverifySuccessURL, requestData.constructRequestData());
                System.out.println("OTPVerifySuccess Response >>>" + Response);

                if (Response != null && Response.length() > 0) {
                    JSONObject js;
                    try {
                        js = new JSONObject(Response);
                        status = Integer.parseInt(js.getString("status"));


                        if (status == 0) {
                            // msg is read only for status 0 and 1; for other statuses
                            // statusMessage stays "".
                            statusMessage = js.getString("msg");
                            isSuccess = true;

                        } else if (status == 1) {
                            statusMessage = js.getString("msg");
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
            // Only status 0 goes on to the dialog; status 1 shows its message and leaves the user
            // on this screen.
            if (isSuccess && status == 0) {
                try {
                    Toast.makeText(activity, statusMessage, Toast.LENGTH_LONG).show();
                    alertMessageLayout();
                } catch (Exception jsE) {
                    System.out.println("JSONException" + jsE.getMessage().toString());
                    jsE.printStackTrace();
                }
            } else if (isSuccess && status == 1) {
                Toast.makeText(activity, statusMessage, Toast.LENGTH_LONG).show();
            } else if (!connected) {
                Toast.makeText(activity, mContext.getResources().getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(activity, mContext.getResources().getString(R.string.request_failed), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Builds the success dialog from pop_up_msg_alert_layout; it is inflated without a parent
     * because AlertDialog hosts it.
     */
    public void alertMessageLayout() {
        try {
            LayoutInflater layoutInflater = (LayoutInflater)
                    activity.getSystemService(LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.pop_up_msg_alert_layout, null);

            TextView pop_msg, ok;
            LinearLayout close_pop;

            pop_msg = view.findViewById(R.id.pop_msg);
            close_pop = view.findViewById(R.id.close_msg_alert_pop);
            ok = view.findViewById(R.id.tvMsgOk);


            AlertDialog.Builder alertDialogBuilderUserName = new AlertDialog.Builder(activity);
            alertDialogBuilderUserName.setView(view);
            final AlertDialog alert = alertDialogBuilderUserName.create();

            alert.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            // The transparent decor lets the layout's own background form the dialog's visible
            // shape.
            alert.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);

            alert.show();
            // After this, the dialog can be closed only by its two buttons.
            alert.setCanceledOnTouchOutside(false);
            alert.setCancelable(false);
            pop_msg.setText("Password will send to your registered mobile number soon.");
            // Both buttons do the same thing: dismiss, disable resend, open PasscodeActivity and
            // finish this screen, so back does not return here.
            close_pop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alert.dismiss();
                    btResendOTP.setEnabled(false);
                    Intent passcodeActivity = new Intent(mContext, PasscodeActivity.class);

                    startActivity(passcodeActivity);
                    activity.finish();
                }
            });

            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alert.dismiss();
                    btResendOTP.setEnabled(false);
                    Intent passcodeActivity = new Intent(mContext, PasscodeActivity.class);

                    startActivity(passcodeActivity);
                    activity.finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //code for hide soft keyboard
    public void hideSoftKeyboard() {
        // getCurrentFocus is null when no view has focus; then there is no keyboard token to hide.
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }

    }

}
