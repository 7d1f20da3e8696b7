/*
 * Shows the logged-in CE's transactions for one chosen date and lets several rows be picked for a
 * joint upload. onCreate wires the views and loads today's date. Picking a date calls
 * loadTransactions, which empties the list and starts GetTransactionDetailsAsyncTask. Its
 * onPostExecute turns each JSON row into a Bundle and passes the list to showTransactions. The
 * adapter reports checked rows back through isFabEnable, and the upload button hands
 * selectedDateString, positionList and transList to DetailedActivity. The task reads ce_id and
 * selectedDateString, so loadTransactions sets both before starting it.
 */
package com.selnoza.Activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnoza.Adapter.RecyclerTransactionAdapter;
import com.selnoza.Constants.ServiceConstant;
import com.selnoza.Helper.PreferenceHelper;
import com.selnoza.R;
import com.selnoza.Service.dataRequests.TransactionRequestData;
import com.selnoza.Service.request.ServiceRequestPOSTImpl;
import com.selnoza.Utilities.Connectivity;
import com.selnoza.Utilities.ExceptionHandler;
import com.selnoza.Utilities.MyCustomProgressDialog;
import com.selnoza.Utilities.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends AppCompatActivity
{
    /**
     * btnUploadMultiple is a TextView used as a button; it is visible only while two or more rows
     * are checked.
     */
    TextView tvCeName, tv_Date, tvNoRecord, btnUploadMultiple;
    RecyclerView recyclerTransactions;
    Activity activity;
    Context mContext;
    PreferenceHelper helper;
    /**
     * ce_id is re-read from preferences on every load. selectedDateString is the yyyy-MM-dd form
     * used by the request, the adapter and DetailedActivity.
     */
    String ce_id = "", selectedDateString = "";
    /**
     * Set only by loadTransactions; onCreate calls it before any click can reach
     * showDatePickDialog, so the dialog always finds it set.
     */
    Calendar selectedCalendar;
    /**
     * Bundle is Parcelable, which lets the whole list travel to DetailedActivity through
     * putParcelableArrayListExtra.
     */
    ArrayList<Bundle> transList = new ArrayList<>();
    /**
     * Replaced by the adapter's own list in isFabEnable and reset to a new empty list in
     * showTransactions.
     */
    List positionList = new ArrayList();
    /**
     * True for two seconds after a first back press; see onBackPressed.
     */
    boolean doubleBackToExitPressedOnce = false;

    /**
     * Each key is read with getString from every row. A row lacking any one key throws
     * JSONException, and then no row of that response is shown.
     */
    static final String[] ROW_KEYS = {"trans_id", "trans_amt", "client_code", "client_name", "client_id",
            "cust_name", "address", "trans_type", "bank_type", "regionId", "recNo", "accNo", "bankName",
            "branchName", "accId", "transStatus"};

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps this window out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // This handler is set for every thread of the process, so any uncaught exception
        // afterwards restarts the app at StartupActivity.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(getApplicationContext()));
        setContentView(R.layout.activity_home);

        activity = this;
        mContext = this;
        helper = new PreferenceHelper();

        tvCeName = findViewById(R.id.tvCeName);
        tv_Date = findViewById(R.id.tvDate);
        tvNoRecord = findViewById(R.id.tvNoRecord);
        btnUploadMultiple = findViewById(R.id.btnUploadMultiple);
        recyclerTransactions = findViewById(R.id.recyclerTransactions);
        recyclerTransactions.setLayoutManager(new LinearLayoutManager(mContext));

        tvCeName.setText(helper.getUserName(mContext));

        tv_Date.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                showDatePickDialog();
            }
        });

        btnUploadMultiple.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(mContext, DetailedActivity.class);
                intent.putExtra("date", selectedDateString);
                intent.putExtra("transactionCode", "multiple");
                // Holds the positions as the adapter last reported them, or an empty list if
                // nothing was checked since the last load.
                intent.putStringArrayListExtra("positionList", (ArrayList) positionList);
                intent.putParcelableArrayListExtra("transList", transList);
                startActivity(intent);
            }
        });

        findViewById(R.id.tvDashboard).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                startActivity(new Intent(mContext, DashBoardActivity.class));
            }
        });

        findViewById(R.id.tvNotifications).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                startActivity(new Intent(mContext, NotificationActivity.class));
            }
        });

        findViewById(R.id.tvHelp).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                startActivity(new Intent(mContext, HelpActivity.class));
            }
        });

        // The first load uses the current day; it also sets selectedCalendar, which the date
        // dialog reads.
        loadTransactions(Calendar.getInstance());
    }

    /**
     * Called by RecyclerTransactionAdapter on every check and uncheck; positions is the adapter's
     * own list of checked rows.
     */
    public void isFabEnable(int count, int position, List positions)
    {
        positionList = positions;
        System.out.println("Selected positions >>>" + positions);
        // For example, a count of 1 hides the button and a count of 2 shows it.
        btnUploadMultiple.setVisibility(count >= 2 ? View.VISIBLE : View.GONE);
    }

    private void loadTransactions(Calendar calendar)
    {
        // yyyy-MM-dd is sent to the server; dd-MM-yyyy is shown.
        selectedCalendar = calendar;
        selectedDateString = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
        tv_Date.setText(new SimpleDateFormat("dd-MM-yyyy").format(calendar.getTime()));
        System.out.println("Selected Date >>>" + selectedDateString);

        // Rows of the previous date are dropped so none is uploaded under the new date.
        tvNoRecord.setVisibility(View.GONE);
        // Also empties positionList and hides the upload button, because the new adapter has
        // nothing checked.
        showTransactions(new ArrayList<Bundle>());

        ce_id = helper.getCE_ID(mContext);

        // A new task is made for each load because an AsyncTask instance can be executed only
        // once.
        GetTransactionDetailsAsyncTask obj = new GetTransactionDetailsAsyncTask();
        obj.execute();
    }

    private void showDatePickDialog()
    {
        // The dialog opens on the loaded date. Calendar.MONTH is zero-based, as the dialog
        // expects.
        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day)
            {
                Calendar calendar = Calendar.getInstance();
                // The picker's month is zero-based like Calendar's, so it passes through
                // unchanged; the time of day stays the current time.
                calendar.set(year, month, day);
                loadTransactions(calendar);
            }
        }, selectedCalendar.get(Calendar.YEAR), selectedCalendar.get(Calendar.MONTH), selectedCalendar.get(Calendar.DAY_OF_MONTH));

        // The earliest date comes from login (prev_date); an empty or unreadable one sets no limit.
        try {
            Date minDate = new SimpleDateFormat("yyyy-MM-dd").parse(helper.getPreviousDateSelect(mContext));
            datePickerDialog.getDatePicker().setMinDate(minDate.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Setting the current time as the maximum makes any future date impossible to pick.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    private void showTransactions(ArrayList<Bundle> list)
    {
        transList = list;
        positionList = new ArrayList();
        btnUploadMultiple.setVisibility(View.GONE);
        // The adapter gets this activity so that it can call isFabEnable. Building a fresh adapter
        // clears any checked state.
        recyclerTransactions.setAdapter(new RecyclerTransactionAdapter(this, transList, selectedDateString));
    }

    /**
     * Fetches the transactions of ce_id on selectedDateString. isSuccess, status and connected carry
     * the outcome to onPostExecute.
     */
    private class GetTransactionDetailsAsyncTask extends AsyncTask<Void, Void, Void>
    {
        /**
         * True only when the body parsed and status was 0 or 1.
         */
        boolean isSuccess;
        /**
         * 0 means rows are in "Transaction"; 1 means there are none and msg says why.
         */
        int status;
        String statusMessage = "";
        ProgressDialog progressDialog;
        /**
         * False only when no network was found before the request.
         */
        Boolean connected = false;
        /**
         * The raw body is kept because onPostExecute parses it again to read the rows.
         */
        String Response = "";

        @Override
        protected void onPreExecute()
        {
            // Built on the main thread in onPreExecute and not cancellable, so the screen is
            // blocked until onPostExecute dismisses it.
            progressDialog = MyCustomProgressDialog.ctor(mContext, "Loading...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            if (Connectivity.isInternetConnection(mContext))
            {
                connected = true;

                String URL = ServiceConstant.IOBASEURL + ServiceConstant.APPLICATIONURL;
                TransactionRequestData requestData = new TransactionRequestData();
                requestData.setOpt("get_TransactionDetails");
                requestData.setCe_Id(ce_id);
                requestData.setDate(selectedDateString);

                System.out.println("getTransactionDetails URL >>>" + URL);
                System.out.println("getTransactionDetails Request >>>" + requestData.constructRequestData());

                // ServiceRequestPOSTImpl returns "" on any failure, including a non-2xx answer, so
                // the length check below catches those.
                Response = new ServiceRequestPOSTImpl().requestService(URL, requestData.constructRequestData());

                System.out.println("getTransactionDetails Response >>>" + Response);

                if (Response != null && Response.length() > 0)
                {
                    try
                    {
                        JSONObject js = new JSONObject(Response);

                        // status arrives as a string such as "0" and is parsed. A missing "status"
                        // or "msg" throws JSONException and leaves isSuccess false.
                        status = Integer.parseInt(js.getString("status"));
                        statusMessage = js.getString("msg");

                        // Any other value, such as 2, leaves isSuccess false, which leads to the
                        // communication-failure toast.
                        isSuccess = status == 0 || status == 1;
                    }
                    catch (JSONException jsE)
                    {
                        isSuccess = false;
                        System.out.println("JSONException" + jsE.getMessage());
                        jsE.printStackTrace();
                    }
                }
                else
                {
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
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);
            // A screen rotated or closed meanwhile has lost its window, this dialog's too.
            if (activity.isDestroyed()) return;

            progressDialog.dismiss();

            if (isSuccess && status == 0)
            {
                try
                {
                    // Only status 0 reaches this point. An empty array gives an empty list, and
                    // the no-record text then stays hidden.
                    JSONArray ja = new JSONObject(Response).getJSONArray("Transaction");
                    ArrayList<Bundle> list = new ArrayList<>();
                    for (int i = 0; i < ja.length(); i++)
                    {
                        JSONObject row = ja.getJSONObject(i);
                        Bundle bundle = new Bundle();
                        for (String key : ROW_KEYS)
                            bundle.putString(key, row.getString(key));
                        list.add(bundle);
                    }
                    showTransactions(list);
                }
                catch (JSONException jsE)
                {
                    System.out.println("JSONException" + jsE.getMessage());
                    jsE.printStackTrace();
                    Utils.ShowToastMsg(activity, "Communication Failure, can't reach the host. Please Try Again!", "long");
                }
            }
            else if (isSuccess && status == 1)
            {
                // The list stays the empty one set by loadTransactions; the server's msg is shown
                // in its place.
                tvNoRecord.setText(statusMessage);
                tvNoRecord.setVisibility(View.VISIBLE);
            }
            else
            {
                // With the network up but no usable answer, the communication-failure toast is
                // shown; without a network, the no-internet string is shown.
                if (!isSuccess && connected)
                {
                    Utils.ShowToastMsg(activity, "Communication Failure, can't reach the host. Please Try Again!", "long");
                }
                else if (!connected)
                {
                    Utils.ShowToastMsg(activity, mContext.getResources().getString(R.string.no_internet_connection), "long");
                }
                else
                {
                    Utils.ShowToastMsg(activity, "Sorry can't reach the host server, Please try again!", "long");
                }
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        // A second press within two seconds of the first leaves the screen.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Utils.ShowToastMsg(activity, "Press again to exit...", "short");

        // onBackPressed runs on the main thread, so this Handler posts to the main looper. Presses
        // more than 2000 ms apart each only show the toast.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }
}
