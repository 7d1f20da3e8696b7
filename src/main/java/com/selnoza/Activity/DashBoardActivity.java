/*
 * Shows one day's transaction counts for the stored id as three text lines and a pie chart, with a
 * spinner that picks the all, pickup, delivery or deposit figures. On start, and after each valid
 * date pick, a background task posts the id and the chosen date to the service. On the main
 * thread, its answer is split into one JSON object per category and kept in fields, so later
 * spinner changes redraw from them without another request. decodeJsonData copies the selected
 * object's counts into the counter fields and chartData, and addDataSet builds the chart from
 * chartData. The task reads ce_id and selectedDateString, so both are set before each execute.
 */
package com.selnoza.Activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DashBoardActivity extends AppCompatActivity
{
    TextView tv_Date,tvTotalTransDB,tvPendingTransDB,tvCompletedTransDB;
    Activity activity;
    Context mContext;
    PreferenceHelper helper;
    /**
     * The background task reads both values when it builds its request; selectedDateString is
     * always in yyyy-MM-dd form.
     */
    String ce_id="",selectedDateString="";
    /**
     * These hold the figures last shown; decodeJsonData overwrites only those it finds a value
     * for.
     */
    int totalTrans=0,completedTrans=0,pendingTrans=0;
    private PieChart pieChart;
    /**
     * Always three entries in the order total, completed, pending, matching the labels and colours
     * in addDataSet.
     */
    private int[] chartData;
    /**
     * One object per spinner entry, in the spinner's index order 0 to 3, taken from the last
     * answer that had data; all four are null before any such answer.
     */
    JSONObject allJsonObj,pickupJsonObj,deliveryJsonObj,depositJsonObj;
    Spinner transTypeSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Installs the handler for uncaught exceptions on every thread of the process, not only
        // for this screen.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(getApplicationContext()));
        setContentView(R.layout.activity_dash_board);

        activity = this;
        mContext = this;
        helper = new PreferenceHelper();

        ImageView backButton = findViewById(R.id.backButtonDashBoard);
        tv_Date = findViewById(R.id.tv_Date_DashBoard);
        tvTotalTransDB = findViewById(R.id.tvTotalTransDB);
        tvPendingTransDB = findViewById(R.id.tvPendingTransDB);
        tvCompletedTransDB = findViewById(R.id.tvCompletedTransDB);
        
        pieChart = findViewById(R.id.pieChart);
        transTypeSpinner = findViewById(R.id.transTypeSpinner);

        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onBackPressed();
            }
        });


        tv_Date.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                showDatePickDialog();
            }
        });

        // The order of these labels fixes the positions that the switch in decodeJsonData maps to
        // JSON objects, so the two must change together.
        List<String> listTransType = new ArrayList<>();
        listTransType.add("All");
        listTransType.add("Pickup");
        listTransType.add("Delivery");
        listTransType.add("Deposit");

        ArrayAdapter<String> dataTypeAdapter = new ArrayAdapter<String>(mContext, R.layout.simple_spinner_item, listTransType);
        transTypeSpinner.setAdapter(dataTypeAdapter);

        transTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
            {
                // Counters are zeroed first so a category whose object is still null shows 0
                // rather than the previous category's counts.
                totalTrans=0;
                completedTrans=0;
                pendingTrans=0;

                decodeJsonData(pos);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // The task's onPostExecute runs on the main thread only after onCreate returns, so the
        // chart setup below is always done before any data reaches the chart.
        getCurrentDateTransactions();

        pieChart.setContentDescription("DashBoard");
        pieChart.setRotationEnabled(true);
        pieChart.getDescription().setEnabled(false);
        pieChart.setExtraOffsets(5,10,5,5);
        pieChart.setDragDecelerationFrictionCoef(0.95f); //how fast the chart slows down after spinning it via touch
        pieChart.setCenterText(generateCenterSpannableText());

        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE); //color of the hole in the middle
        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(50); //opacity of the transparent circle around the hole
        // Both radii are percentages of the chart radius; the translucent ring shows between 48
        // and 55.
        pieChart.setHoleRadius(48f);
        pieChart.setTransparentCircleRadius(55f);

        pieChart.setDrawCenterText(true);
        pieChart.setRotationAngle(0f);
        pieChart.setHighlightPerTapEnabled(true); //enable / disable Chart highlighting for user interaction

        pieChart.setEntryLabelColor(Color.WHITE);
        pieChart.setEntryLabelTextSize(12f);
        pieChart.setEntryLabelTypeface(Typeface.DEFAULT_BOLD);

        Legend l = pieChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);
        l.setForm(Legend.LegendForm.CIRCLE);
        l.setFormSize(10f);

    }

    /**
     * Turns the current chartData into three labelled slices and redraws; chartData must already
     * be set, which decodeJsonData does before it calls here.
     */
    private void addDataSet()
    {
        ArrayList<PieEntry> yEntrys = new ArrayList<>();

        String[] mParties = new String[]{"Total", "Completed", "Pending"};

        for (int i = 0; i < chartData.length; i++)
        {
            yEntrys.add(new PieEntry(chartData[i], mParties[i]));
        }

        PieDataSet pieDataSet = new PieDataSet(yEntrys, "Transaction details");
        pieDataSet.setSliceSpace(2f);
        pieDataSet.setValueTypeface(Typeface.DEFAULT_BOLD);
        pieDataSet.setDrawValues(true);
        pieDataSet.setDrawIcons(false);
        pieDataSet.setSelectionShift(25f);
        pieDataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(ContextCompat.getColor(mContext, R.color.yellow));
        colors.add(ContextCompat.getColor(mContext, R.color.greenChart));
        colors.add(ContextCompat.getColor(mContext, R.color.redChart));

        pieDataSet.setColors(colors);
        PieData pieData = new PieData(pieDataSet);
        pieData.setValueFormatter(new LargeValueFormatter());
        pieData.setValueTextSize(18f);
        pieData.setValueTextColor(ContextCompat.getColor(mContext, R.color.colorPrimaryDark));

        pieChart.setData(pieData);
        // Passing null clears any slice the user highlighted on the previous data.
        pieChart.highlightValues(null);
        pieChart.invalidate();
        Description des = pieChart.getDescription();
        des.setEnabled(false);
    }

    /**
     * Builds the two-line centre text from fixed offsets, so changing the string means changing
     * the indexes too.
     */
    private SpannableString generateCenterSpannableText()
    {
        /*return a CharSequence Title*/
        SpannableString s = new SpannableString("Dash Board\nPowered by Radiant");
        // Offsets 0 to 10 cover the ten characters of the first line, before the newline at index
        // 10.
        s.setSpan(new RelativeSizeSpan(1.7f), 0, 10, 0);
        // The string has 29 characters, so length minus 7 is 22, which is where the last word
        // begins; the second line from index 11 up to there is drawn grey.
        s.setSpan(new StyleSpan(Typeface.NORMAL), 11, s.length() - 7, 0);
        s.setSpan(new ForegroundColorSpan(Color.GRAY), 11, s.length() - 7, 0);
        s.setSpan(new RelativeSizeSpan(.8f), 11, s.length() - 8, 0);
        // Length minus 8 is 21, so the space before the last word and the word itself are drawn
        // italic in holo blue.
        s.setSpan(new StyleSpan(Typeface.ITALIC), s.length() - 8, s.length(), 0);
        s.setSpan(new ForegroundColorSpan(ColorTemplate.getHoloBlue()), s.length() - 8, s.length(), 0);
        return s;
    }

    /**
     * Maps a spinner position to its category object, reads the three counts as strings and
     * updates the counters, text lines and chart. For example, an object with Total "10",
     * Completed "6" and Pending "4" gives chartData {10, 6, 4}. A key missing from the object
     * throws JSONException, which is caught before chartData or the views change, so the screen
     * keeps its last figures.
     */
    public void decodeJsonData(int pos)
    {
        String Total="";
        String Pending="";
        String Completed="";

        try
        {
            switch (pos)
            {
                case 0:
                {
                    if(allJsonObj!=null)
                    {
                        Pending=allJsonObj.getString("Pending");
                        Completed=allJsonObj.getString("Completed");
                        Total=allJsonObj.getString("Total");
                    }
                    break;
                }
                case 1:
                {
                    if(pickupJsonObj!=null)
                    {
                        Pending=pickupJsonObj.getString("Pending");
                        Completed=pickupJsonObj.getString("Completed");
                        Total=pickupJsonObj.getString("Total");
                    }
                    break;
                }
                case 2:
                {
                    if(deliveryJsonObj!=null)
                    {
                        Pending=deliveryJsonObj.getString("Pending");
                        Completed=deliveryJsonObj.getString("Completed");
                        Total=deliveryJsonObj.getString("Total");
                    }
                    break;
                }
                case 3:
                {
                    if(depositJsonObj!=null)
                    {
                        Pending=depositJsonObj.getString("Pending");
                        Completed=depositJsonObj.getString("Completed");
                        Total=depositJsonObj.getString("Total");
                    }
                    break;
                }
            }
            // An empty string, from a null object, leaves the counter at its previous value. The
            // spinner listener zeroes the counters before calling here; onPostExecute does so only
            // for an answer without data.
            if(!Total.isEmpty())
                totalTrans=Integer.parseInt(Total);

            if(!Pending.isEmpty())
                pendingTrans=Integer.parseInt(Pending);

            if(!Completed.isEmpty())
                completedTrans=Integer.parseInt(Completed);

            chartData = new int[] { totalTrans, completedTrans, pendingTrans };

            tvTotalTransDB.setText("Total Transactions : "+totalTrans);
            tvPendingTransDB.setText("Pending Transactions : "+pendingTrans);
            tvCompletedTransDB.setText("Completed Transactions : "+ completedTrans);

            // Called last so the chart shows the same counts just written to the text views.
            addDataSet();
        }
        catch (JSONException e)
        {
        }
    }

    /**
     * Sets the date to today on the device clock, showing it as dd-MM-yyyy and sending it as
     * yyyy-MM-dd, then starts a fetch.
     */
    public void getCurrentDateTransactions()
    {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat formattedDate = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat showFormattedDate = new SimpleDateFormat("dd-MM-yyyy");
        selectedDateString = formattedDate.format(calendar.getTime());
        String showDateString = showFormattedDate.format(calendar.getTime());

        System.out.println("Current Date >>>" + selectedDateString);

        tv_Date.setText(showDateString);

        // Read here on the main thread so the background task finds the id already in the field.
        ce_id = helper.getCE_ID(mContext);

        GetDashBoardDetailsAsyncTask obj = new GetDashBoardDetailsAsyncTask();
        obj.execute();
    }

    /**
     * Opens a date picker on today's date and, once a date is accepted, refetches that date's
     * counts.
     */
    private  void showDatePickDialog()
    {
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR); // current year
        int mMonth = c.get(Calendar.MONTH); // current month
        int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePicker view, int year, int month,int day)
            {
                Calendar calendar = Calendar.getInstance();
                // DatePicker months are zero-based like Calendar's, so the month passes through
                // without adjustment.
                calendar.set(year, month, day);

                SimpleDateFormat formattedDate = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat showFormattedDate = new SimpleDateFormat("dd-MM-yyyy");
                selectedDateString = formattedDate.format(calendar.getTime());
                String showDateString = showFormattedDate.format(calendar.getTime());
                tv_Date.setText(showDateString);

                if(ValidateDate())
                {
                    ce_id = helper.getCE_ID(mContext);
                    // Resets the spinner to All so that onPostExecute, which reads the selected
                    // position, shows the combined counts for the new date.
                    transTypeSpinner.setSelection(0);
                    GetDashBoardDetailsAsyncTask obj = new GetDashBoardDetailsAsyncTask();
                    obj.execute();
                }
                else
                    Utils.ShowToastMsg(activity,"Please select valid date","short");
            }
        }, mYear, mMonth, mDay);

        try {
            long time = System.currentTimeMillis();
            // Capping the picker at the current moment keeps future dates from being chosen.
            datePickerDialog.getDatePicker().setMaxDate(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        datePickerDialog.show();
    }

    /**
     * Returns true for any non-blank selectedDateString; otherwise it shows its own toast and
     * returns false.
     */
    private boolean ValidateDate()
    {
        String Input = selectedDateString;
        if (Input != null && Input.length() >= 0 && !Input.equals("") && Input.trim().length() != 0 && !Input.isEmpty())
        {
        }
        else
        {
            Utils.ShowToastMsg(activity, "Select Date to get transactions", "long");
            return false;
        }
        return true;
    }

    /**
     * Runs one dashboard request. The fields it sets in doInBackground are read in onPostExecute,
     * and AsyncTask makes those writes visible to the main thread.
     */
    private class GetDashBoardDetailsAsyncTask extends AsyncTask<Void, Void, Void>
    {
        boolean isSuccess;
        int status;
        String statusMessage="";
        ProgressDialog progressDialog;
        Boolean connected=false;
        String Response="";

        @Override
        protected void onPreExecute()
        {
            progressDialog = MyCustomProgressDialog.ctor(mContext, "Loading...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Without a connection, no request is sent and connected stays false, which selects
            // the no-internet message later.
            if (Connectivity.isInternetConnection(mContext))
            {
                connected = true;

                String URL = ServiceConstant.IOBASEURL + ServiceConstant.APPLICATIONURL;
                TransactionRequestData requestData = new TransactionRequestData();
                requestData.setOpt("get_DashboardDetails");
                requestData.setCe_Id(ce_id);
                requestData.setDate(selectedDateString);

                System.out.println("getDashBoardDetails URL >>>" + URL);
                System.out.println("getDashBoardDetails Request >>>" + requestData.constructRequestData());

                // The raw answer is kept so onPostExecute can parse the category objects on the
                // main thread.
                Response = new ServiceRequestPOSTImpl().requestService(URL, requestData.constructRequestData());

                System.out.println("getDashBoardDetails Response >>>" + Response);

                if (Response != null && Response.length() > 0)
                {
                    try
                    {
                        JSONObject js = new JSONObject(Response);

                        // The status must be a numeric string; a missing key or non-JSON text
                        // lands in the catch and counts as failure.
                        status = Integer.parseInt(js.getString("status"));
                        statusMessage = js.getString("msg");

                        // Status 0 means counts are present and 1 means the date has no data; both
                        // count as success and are told apart again in onPostExecute.
                        if(status==0)
                        {
                            isSuccess = true;
                        }
                        else if(status==1)
                        {
                            isSuccess = true;
                        }
                        else
                        {
                            isSuccess = false;
                        }
                    }
                    catch (JSONException jsE)
                    {
                        isSuccess = false;
                        System.out.println("JSONException" + jsE.getMessage());
                        jsE.printStackTrace();
                    }
                }
                else {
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

            // Only a status 0 answer replaces the stored category objects.
            if (isSuccess && status==0)
            {
                try
                {
                    JSONObject js = new JSONObject(Response);

                    // Each of the four keys must be present; if one is missing, the objects
                    // assigned before it stay replaced while the chart keeps its old figures.
                    allJsonObj=js.getJSONObject("All");
                    pickupJsonObj=js.getJSONObject("Pickup");
                    deliveryJsonObj=js.getJSONObject("Delivery");
                    depositJsonObj=js.getJSONObject("Deposit");

                    // Uses whatever category is selected now, so the new date shows in the same
                    // view the user is on.
                    int position = transTypeSpinner.getSelectedItemPosition();
                    decodeJsonData(position);
                }
                catch (JSONException jsE)
                {
                    System.out.println("JSONException" + jsE.getMessage().toString());
                    jsE.printStackTrace();
                }
            }
            else if(isSuccess && status==1)
            {
                // No data for this date: the previous date's objects and counts are cleared.
                allJsonObj=pickupJsonObj=deliveryJsonObj=depositJsonObj=null;
                totalTrans=completedTrans=pendingTrans=0;
                // With all objects null and the counters zeroed, this draws zeros for every
                // category.
                decodeJsonData(transTypeSpinner.getSelectedItemPosition());
                Utils.ShowToastMsg(activity,statusMessage,"long");
            }
            else
            {
                // Reached after an empty answer, a JSON parse error or an unknown status while a
                // connection was found.
                if(!isSuccess && connected)
                {
                    Utils.ShowToastMsg(activity,"Communication Failure, can't reach the host. Please Try Again!","long");
                }
                else if(!connected)
                {
                    Utils.ShowToastMsg(activity,mContext.getResources().getString(R.string.no_internet_connection),"long");
                }
                else
                {
                    Utils.ShowToastMsg(activity,"Sorry can't reach the host server, Please try again!","long");
                }
            }
        }
    }
}
