/*
 * Collects photos of one or more slips for a transaction, or for a comma-joined group of
 * transactions, passed in the launching intent, each with amount, receipt number, remark and
 * account, and then posts them to the server one slip at a time. onCreate reads the intent and the
 * account lists in preferences, then opens a dialog that cannot be cancelled and that fixes how
 * many slips (1 to 15) must be captured. Each tap on the add icon copies the form into shared
 * String fields and starts the cropper. onActivityResult then appends that copy and the encoded
 * image to six parallel lists, which are kept aligned by index. Once the list size equals the
 * chosen count, SubmitDatas copies slip iSubmitDetailsPosition back into the same String fields
 * and SubmitDetailsAsyncTask sends it. After each status 0 reply it chains to the next slip, and
 * after the last one a dialog leads back to HomeActivity.
 */
package com.selnoza.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.android.material.textfield.TextInputLayout;
import com.selnoza.Adapter.ImagesAdapter;
import com.selnoza.Constants.ServiceConstant;
import com.selnoza.Helper.PreferenceHelper;
import com.selnoza.R;
import com.selnoza.Service.dataRequests.SubmitDetailsRequestData;
import com.selnoza.Service.request.ServiceRequestPOSTImpl;
import com.selnoza.Utilities.Connectivity;
import com.selnoza.Utilities.ExceptionHandler;
import com.selnoza.Utilities.GPSTracker;
import com.selnoza.Utilities.MyCustomProgressDialog;
import com.selnoza.Utilities.Utils;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailedActivity extends AppCompatActivity {
    /**
     * Log tag used by every Log.e call in this activity.
     */
    public static final String TAG = DetailedActivity.class.getSimpleName();
    final int PIC_CROP = 222;
    public static final int TAKE_PHOTO = 1;
    /**
     * Request code that takeImageFromCamera passes with the camera intent.
     */
    private static final int CAMERA_REQUEST = 1888;
    /**
     * Request code that loadImagefromGallery passes with the gallery pick intent.
     */
    private static int RESULT_LOAD_IMG = 1;
    ImageView imgPreviewDelete, imgAddImages;
    TextView submit_btn, tvCustomerName, tvTransType, tvClientName, tvClientCode,
            tvIndicateTransCount, tvPreviewAmount, tvPreviewRecptNo, tvPointAddress,
            tvPreviewAccDetail, tvPreviewRemark;
    EditText etReceiptNo, etAmount, etRemark;
    EditText et_AccountNo, et_BankName, et_BranchName;
    AutoCompleteTextView account_autocomplete;
    LinearLayout layout_bankDetails;
    ImagesAdapter mAdapter;
    Uri defaultPicturepath;
    Spinner spinnerSlipType;
    SubsamplingScaleImageView previewImage;
    LinearLayout ln_searchaccount, ln_accountno, ln_branchname;
    TextInputLayout txin__bankname;
    RelativeLayout imgPreviewZoomLayout;
    RecyclerView linearImagesList;
    Context mContext;
    Activity activity;
    GPSTracker gpsTracker;
    PreferenceHelper helper;
    int currentapiVersion;
    /**
     * transAmt is the sum of trans_amt over the selected transactions.
     * selectedSlipPositionToRemove is set by showPreviewImage and read by the delete icon, so a
     * delete always targets the slip last opened in the preview.
     */
    int transAmt = 0, selectedSlipPositionToRemove;
    /**
     * Holds the index strings into transList that come from the "positionList" extra. The list
     * made in onCreate is replaced by that extra.
     */
    List position_list;
    List selectedPositions;
    /**
     * Account entries parsed from the preference list that matches bankType; stays null for Vault.
     */
    JSONArray ja;
    /**
     * lat and lon hold the GPS position in millionths of a degree, as ints. slipcount is the
     * 1-based number of the slip being submitted.
     */
    int position, positions, lat, lon, slipcount;
    private Uri picUri;
    private Uri outputUri;
    /**
     * amount, recpNo, remark, slipImage, accId and accAllDetail serve two roles. While capturing
     * they hold the form copy that onActivityResult appends; during submission SubmitDatas
     * overwrites them with the stored values of one slip before the request is built.
     */
    String ce_id = "", trans_id = "", client_code = "", client_id = "", customerName = "", transType = "",
            client_name = "", address = "", date = "", amount = "", recpNo = "", bankType = "", slipType = "",
            accNo = "", bankName = "", branchName = "", remark = "", slipImage = "", s_latitude = "",
            s_longitude = "", accId = "", accAllDetail = "", regionId = "";
    /**
     * Starting values only; the submit handler replaces both with the GPSTracker reading before
     * any request is sent.
     */
    double d_latitude = 12.982733625, d_longitude = 80.252031675;
    /**
     * False while the zoomed preview overlay is shown, so that back closes the overlay instead of
     * leaving the screen.
     */
    Boolean isBackpressEnabled = true;

    // Set Receipts Type
    List<String> accGetList;

    // For Putting Images Data
    List<String> slipImagesStringList = new ArrayList<>();
    /**
     * Index i of slipImagesStringList, amountList, receiptNoList, remarkList, accIdList and
     * accAllDetailList describes the same slip. These six are appended together in
     * onActivityResult and removed together by the delete icon, which keeps them aligned.
     */
    List<String> amountList = new ArrayList<>();
    List<String> receiptNoList = new ArrayList<>();
    List<String> remarkList = new ArrayList<>();
    List<String> accIdList = new ArrayList<>();
    List<String> accAllDetailList = new ArrayList<>();
    List<String> vaultnameList = new ArrayList<>();
    List<String> vaultbranchList = new ArrayList<>();

    // Variable for upload slips limit
    int iNoOfSlipGngToUpload = 0;
    /**
     * Index of the next slip to send. It advances only after a status 0 reply, so a new submit
     * after a failure resumes at the failed slip.
     */
    int iSubmitDetailsPosition = 0;
    /**
     * The number shown as "Transaction : n/count". It rises past the count once every slip is
     * captured, which updateSlipList uses to lock the form.
     */
    int iTransCount = 1; // For Indicating to user

    /**
     * Builds the screen from the intent extras, asks for the slip count, and wires the listeners.
     * The intent must carry "transactionCode", "transList" and, for "multiple", "positionList".
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE stops screenshots and screen recording of this window, which holds slip
        // images and account data.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        // Replaces the default uncaught-exception handler for the whole process, not only for this
        // screen.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(getApplicationContext()));
        setContentView(R.layout.activity_detailed);
        // Keeps the soft keyboard closed when the screen opens, so the slip-count dialog is what
        // the user sees first.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        position_list = new ArrayList<>();
        mContext = this;
        activity = this;
        helper = new PreferenceHelper();
        gpsTracker = new GPSTracker(mContext);

        // Intializing & Instanciate Views
        ImageView backButton = findViewById(R.id.backButton_detailed);
        imgPreviewDelete = findViewById(R.id.imgPreviewDelete);
        imgAddImages = findViewById(R.id.imgAddImages);
        ImageView img_ClearAutoText = findViewById(R.id.img_ClearAutoText);
        tvIndicateTransCount = findViewById(R.id.tvIndicateTransCount);
        tvPreviewAmount = findViewById(R.id.tvPreviewAmount);
        tvPreviewRecptNo = findViewById(R.id.tvPreviewRecptNo);
        tvPreviewAccDetail = findViewById(R.id.tvPreviewAccDetails);
        tvPreviewRemark = findViewById(R.id.tvPreviewRemark);
        submit_btn = findViewById(R.id.submit_btn);
        spinnerSlipType = findViewById(R.id.spinnerSlipType);
        layout_bankDetails = findViewById(R.id.layout_bankDetails);
        imgPreviewZoomLayout = findViewById(R.id.imgPreviewZoomLayout);
        tvCustomerName = findViewById(R.id.tvCustomerName);
        tvTransType = findViewById(R.id.tvTransType);
        tvClientName = findViewById(R.id.tvClientName);
        tvClientCode = findViewById(R.id.tvClientCode);
        tvPointAddress = findViewById(R.id.tvPointAddress);
        etReceiptNo = findViewById(R.id.etReceiptNo);
        etAmount = findViewById(R.id.etAmount);
        ln_searchaccount = findViewById(R.id.ln_searchaccount);
        ln_accountno = findViewById(R.id.ln_accountno);
        ln_branchname = findViewById(R.id.ln_branchname);
        txin__bankname = findViewById(R.id.ln_bankname);
        etRemark = findViewById(R.id.etRemark);
        account_autocomplete = findViewById(R.id.accounts_autocomplete);
        et_AccountNo = findViewById(R.id.et_AccountNo);
        et_BankName = findViewById(R.id.et_BankName);
        et_BranchName = findViewById(R.id.et_BranchName);
        previewImage = findViewById(R.id.previewZoomImageView);

        // Stored and logged only; nothing below branches on it.
        currentapiVersion = Build.VERSION.SDK_INT;
        Log.e(TAG, "currentversion ->" + currentapiVersion);

        // Horizontal list in which updateSlipList shows a thumbnail for each captured slip.
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        linearImagesList = findViewById(R.id.horizontal_recycler_view);
        linearImagesList.setLayoutManager(layoutManager);


        // Checking Avilable memory space in local device. If is less than 300MB, will display popup message
        long getAvailableSpace = Utils.getAvailableSpaceInMB();
        if (getAvailableSpace < 300) {
            Utils.ShowToastMsg(activity, "You have low memory space", "long");
            Utils.ShowToastMsg(activity, "Kindly delete some unwanted data to increase the memory space", "long");
        }

        // Method Calling for showing popup message
        int required_no_slipstoupload = 0;
        alertMessageLayout("Enter the number of slips", required_no_slipstoupload);

        // Initializing Spinners for displaying slip types
        List<String> list = new ArrayList<String>();
        list.add("Cash Deposit Slip");
        list.add("Cash Pickup Slip");
        list.add("Cash Delivery Slip");
        ArrayAdapter<String> dataTypeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
        dataTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerSlipType.setAdapter(dataTypeAdapter);
        spinnerSlipType.getBackground().setColorFilter(Color.TRANSPARENT, PorterDuff.Mode.CLEAR); // To avoid line
        // Disabled so the user cannot change it; the type is chosen below from bankType and
        // transType.
        spinnerSlipType.setEnabled(false);

        ce_id = helper.getCE_ID(mContext);
        date = getIntent().getStringExtra("date");
        String transactionCode = getIntent().getStringExtra("transactionCode");
        // The default is the field position, which is still 0 here, so a missing "position" extra
        // selects the first transaction.
        int singleTransPosition = getIntent().getIntExtra("position", position);
        // Each Bundle describes one transaction with string values under keys such as "trans_id",
        // "trans_amt" and "bank_type".
        final ArrayList<Bundle> transList = getIntent().getParcelableArrayListExtra("transList");
        position_list = getIntent().getStringArrayListExtra("positionList");
        Log.e(TAG, "position_list ->" + position_list);

        System.out.println("Positions of transList >>> " + position_list);

        // Checking whether single transaction or multiple
        if (transactionCode.equals("multiple")) {
            if (position_list.size() > 1) {

                // Example: positions ["2","5"] whose trans_id values are "10" and "11" and whose
                // trans_amt values are "500" and "300" give trans_id "10,11" and transAmt 800.
                // Client codes join the same way, so repeats stay in the string.
                for (int i = 0; i < position_list.size(); i++) {
                    int position = Integer.parseInt(position_list.get(i).toString());

                    // Appends trans id with comma (eg : 1, 2) if multiple transaction
                    if (trans_id.isEmpty())
                        trans_id = transList.get(position).getString("trans_id");
                    else
                        trans_id = trans_id + "," + transList.get(position).getString("trans_id");

                    // Calculate total amount of the transactions
                    transAmt = transAmt + Integer.parseInt(transList.get(position).getString("trans_amt"));

                    if (client_code.isEmpty())
                        client_code = transList.get(position).getString("client_code");
                    else
                        client_code = client_code + "," + transList.get(position).getString("client_code");
                }
                // Client name, client id, transaction type, bank type and region come from the
                // first selected transaction only; the others are taken to share them.
                client_name = transList.get(Integer.parseInt(position_list.get(0).toString())).getString("client_name");
                client_id = transList.get(Integer.parseInt(position_list.get(0).toString())).getString("client_id");
                // Customer name and address are per transaction, so they are hidden rather than
                // shown for just one of the group.
                tvCustomerName.setVisibility(View.GONE); // hide the view - multiple transaction
                tvPointAddress.setVisibility(View.GONE); // hide the view - multiple transaction
                transType = transList.get(Integer.parseInt(position_list.get(0).toString())).getString("trans_type");
                bankType = transList.get(Integer.parseInt(position_list.get(0).toString())).getString("bank_type");
                regionId = transList.get(Integer.parseInt(position_list.get(0).toString())).getString("regionId");
            } else if (position_list.size() == 1) {
                // Same fields as the "single" branch below, with the index taken from positionList
                // instead of the "position" extra.
                int position = Integer.parseInt(position_list.get(0).toString());

                trans_id = transList.get(position).getString("trans_id");

                client_code = transList.get(position).getString("client_code");
                customerName = transList.get(position).getString("cust_name");
                address = transList.get(position).getString("address");
                transType = transList.get(position).getString("trans_type");
                transAmt = Integer.parseInt(transList.get(position).getString("trans_amt"));
                bankType = transList.get(position).getString("bank_type");
                client_name = transList.get(position).getString("client_name");
                client_id = transList.get(position).getString("client_id");
                recpNo = transList.get(position).getString("recNo");
                accNo = transList.get(position).getString("accNo");
                bankName = transList.get(position).getString("bankName");
                branchName = transList.get(position).getString("branchName");
                accId = transList.get(position).getString("accId");
                // Preview text in the order account number, bank, branch. An autocomplete
                // selection rebuilds it as bank, branch, account number.
                accAllDetail = accNo + ", " + bankName + ", " + branchName;
                regionId = transList.get(position).getString("regionId");
            }
        } else if (transactionCode.equals("single")) {
            // Single transaction: every value comes from the Bundle at the "position" extra index.
            trans_id = transList.get(singleTransPosition).getString("trans_id");

            client_code = transList.get(singleTransPosition).getString("client_code");
            customerName = transList.get(singleTransPosition).getString("cust_name");
            address = transList.get(singleTransPosition).getString("address");
            transType = transList.get(singleTransPosition).getString("trans_type");
            transAmt = Integer.parseInt(transList.get(singleTransPosition).getString("trans_amt"));
            bankType = transList.get(singleTransPosition).getString("bank_type");
            client_name = transList.get(singleTransPosition).getString("client_name");
            client_id = transList.get(singleTransPosition).getString("client_id");
            recpNo = transList.get(singleTransPosition).getString("recNo");
            accNo = transList.get(singleTransPosition).getString("accNo");
            bankName = transList.get(singleTransPosition).getString("bankName");
            branchName = transList.get(singleTransPosition).getString("branchName");
            accId = transList.get(singleTransPosition).getString("accId");
            accAllDetail = accNo + ", " + bankName + ", " + branchName;
            regionId = transList.get(singleTransPosition).getString("regionId");
        }

        // Setting values in Layout when adding slips
        tvCustomerName.setText("Customer Name : " + customerName);
        tvTransType.setText(transType);
        tvClientName.setText("Client Name : " + client_name);
        tvClientCode.setText("Client Code : " + client_code);
        tvPointAddress.setText("Address : " + address.trim());

        // Parsing JSON ARRAY to take ids based on transtype - Plus Adding Related acctype to spinner
        try {
            // Burial selects pickup (1) and hides bank details. Client Bank and Partner Bank
            // select deposit (0) and keep bank details visible. Any of the three selects delivery
            // (2) when transType is "Delivery".
            if (!bankType.equals("Vault")) {
                if (bankType.equals("Burial")) {
                    ja = new JSONArray(helper.getBurialList(mContext));
                    if (transType != null && transType.equals("Delivery"))
                        spinnerSlipType.setSelection(2);
                    else
                        spinnerSlipType.setSelection(1);
                    layout_bankDetails.setVisibility(View.GONE);
                } else if (bankType.equals("Client Bank")) {
                    ja = new JSONArray(helper.getCbList(mContext));
                    if (transType != null && transType.equals("Delivery"))
                        spinnerSlipType.setSelection(2);
                    else
                        spinnerSlipType.setSelection(0);
                    layout_bankDetails.setVisibility(View.VISIBLE);
                } else if (bankType.equals("Partner Bank")) {
                    ja = new JSONArray(helper.getPbList(mContext));
                    if (transType != null && transType.equals("Delivery"))
                        spinnerSlipType.setSelection(2);
                    else
                        spinnerSlipType.setSelection(0);
                    layout_bankDetails.setVisibility(View.VISIBLE);
                }

                // Auto Complete get account list
                accGetList = new ArrayList<>();
                for (int i = 0; i < ja.length(); i++)
                    accGetList.add(ja.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // For Vault, only the bank-name field stays visible, relabelled as vault name and
        // editable. At capture its text is stored as accId.
        if (bankType.equals("Vault")) {

            ln_searchaccount.setVisibility(View.GONE);
            ln_accountno.setVisibility(View.GONE);
            ln_branchname.setVisibility(View.GONE);

            // on the bankname edit text
            et_BankName.setFocusable(true);
            et_BankName.setClickable(true);
            et_BankName.setEnabled(true);

            et_BankName.setText("");
            txin__bankname.setHint("Vault name");

            // Watcher that blanks the vault name when it begins with a space; attached only in the
            // Vault case.
            et_BankName.addTextChangedListener(mWatcher);
        } else {
            ln_searchaccount.setVisibility(View.VISIBLE);
            ln_accountno.setVisibility(View.VISIBLE);
            ln_branchname.setVisibility(View.VISIBLE);

            // on the bankname edit text for client and partner bank
            et_BankName.setFocusable(false);
            et_BranchName.setFocusable(false);
            et_BankName.setClickable(false);
            et_BankName.setEnabled(false);
        }

        // Auto Complete Get All Acc List
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_dropdown_item, accGetList);
        // With threshold 1, suggestions appear after the first typed character.
        account_autocomplete.setThreshold(1);
        account_autocomplete.setAdapter(dataAdapter);

        // On Click Listeners
        backButton.setOnClickListener(myClickhandler);
        imgPreviewDelete.setOnClickListener(myClickhandler);
        img_ClearAutoText.setOnClickListener(myClickhandler);
        submit_btn.setOnClickListener(myClickhandler);
        previewImage.setOnClickListener(myClickhandler);
        imgAddImages.setOnClickListener(myClickhandler);

        // Spinner Listeners - Based on account type, this listener will display account details in the layout
        spinnerSlipType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == 0) {
                    layout_bankDetails.setVisibility(View.VISIBLE);
                } else {
                    layout_bankDetails.setVisibility(View.GONE);
                    clearAccDetails();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Account Type Auto Complete Listener
        account_autocomplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The entry must have at least four comma-separated parts: bank, branch, account
                // number and account id. For example, "BankA,Main,12345,7" sets bank "BankA",
                // branch "Main", account "12345" and accId "7".
                String value = account_autocomplete.getText().toString();
                String[] separated = value.split(",");
                et_BankName.setText(separated[0]);
                et_BranchName.setText(separated[1]);
                et_AccountNo.setText(separated[2]);
                accId = separated[3];

                accAllDetail = separated[0] + ", " + separated[1] + ", " + separated[2];
                // The shown text drops the account id, giving "BankA, Main, 12345", while accId
                // keeps "7" for the request.
                account_autocomplete.setText(separated[0] + ", " + separated[1] + ", " + separated[2]);
            }
        });

        // Returning false from onCreateActionMode stops the text-selection action mode, so no
        // copy, cut or paste menu appears. The same callback is set on the remark, amount,
        // receipt, bank name and branch fields below.
        et_AccountNo.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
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

        etRemark.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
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

        etAmount.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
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

        etReceiptNo.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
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

        et_BankName.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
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

        et_BranchName.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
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
    }

    /**
     * Resets the chosen account on screen and in the fields. It is called when pickup or delivery
     * is selected, from the clear icon, after each capture (unless the count is 1) and before each
     * submission.
     */
    private void clearAccDetails() {
        account_autocomplete.setText("");
        et_BankName.setText("");
        et_BranchName.setText("");
        et_AccountNo.setText("");
        accId = "";
        accAllDetail = "";
        accNo = "";
        bankName = "";
        branchName = "";
    }

    /**
     * Resets amount, receipt and remark on screen and in the fields, plus slipImage. It leaves the
     * account alone; clearAccDetails handles that.
     */
    private void clearAllDetails() {
        etAmount.setText("");
        etReceiptNo.setText("");
        etRemark.setText("");

        amount = "";
        recpNo = "";
        remark = "";
        slipImage = "";
    }

    /**
     * Watcher for the vault-name field only.
     */
    TextWatcher mWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // A leading space clears the whole text; for example " A" becomes "" while "A B"
            // stays. The setText call runs the watcher again, but "" does not start with a space,
            // so it stops there.
            if (bankType.equals("Vault") && et_BankName.getText().toString().startsWith(" ")) {
                et_BankName.setText("");
            }
        }
    };

    // click listener
    View.OnClickListener myClickhandler = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Delete icon click listener
                case R.id.imgPreviewDelete:
                    // Removes the same index from all six lists in turn, so every index still
                    // refers to one slip.
                    slipImagesStringList.remove(selectedSlipPositionToRemove);
                    amountList.remove(selectedSlipPositionToRemove);
                    receiptNoList.remove(selectedSlipPositionToRemove);
                    remarkList.remove(selectedSlipPositionToRemove);
                    accIdList.remove(selectedSlipPositionToRemove);
                    accAllDetailList.remove(selectedSlipPositionToRemove);
                    // The counter steps back by one, and updateSlipList unlocks the form when it
                    // drops to the count or below.
                    iTransCount--;
                    updateSlipList();

                    imgPreviewZoomLayout.setVisibility(View.GONE);
                    isBackpressEnabled = true;

                    // The captured total is now below the count, so submit is hidden until another
                    // slip is added.
                    submit_btn.setVisibility(View.GONE);
                    break;

                case R.id.imgAddImages:
                    // Validation for hits to Bank
                    if (iNoOfSlipGngToUpload > slipImagesStringList.size()) {

                        View view_key = activity.getCurrentFocus();
                        if (view_key != null) {
                            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(INPUT_METHOD_SERVICE);
                            if (imm != null)
                                imm.hideSoftInputFromWindow(view_key.getWindowToken(), 0);
                        }

                        // The form is copied into the fields now because onActivityResult appends
                        // these fields, not the form, once the cropper returns.
                        amount = etAmount.getText().toString().trim();
                        recpNo = etReceiptNo.getText().toString().trim();
                        remark = etRemark.getText().toString().trim();

                        if (bankType.equals("Vault"))
                            accId = et_BankName.getText().toString();

                        // With bank details shown, accId must be set either by an autocomplete
                        // pick or from the intent; typing an account without picking one leaves it
                        // empty.
                        if ((layout_bankDetails.getVisibility() == View.VISIBLE) && accId.isEmpty()) {
                            Utils.ShowToastMsg(activity, "Please select valid account details", "long");
                            return;
                        }

                        // Amount, Recp No Validation
                        ValidateAmount(amount);
                        ValidateRecpNo(recpNo);

                        if (ValidateAmount(amount) && ValidateRecpNo(recpNo)) {
                            // The crop result comes back to onActivityResult under
                            // CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                            boolean result = RegistrationActivity.Utility.checkPermission(activity);
                            if (result)
                                CropImage.activity(null).setGuidelines(CropImageView.Guidelines.ON).start(DetailedActivity.this);
                        }
                    } else if (iNoOfSlipGngToUpload == slipImagesStringList.size())
                        Utils.ShowToastMsg(activity, slipImagesStringList.size() + " Images and its details are added! Now you have to submit", "long");
                    break;

                case R.id.img_ClearAutoText:
                    clearAccDetails();
                    break;

                case R.id.submit_btn:
                    // Submission starts only when the number captured equals the count.
                    if (iNoOfSlipGngToUpload == slipImagesStringList.size()) {

                        slipType = spinnerSlipType.getSelectedItem().toString();

                        // Location Details uploading in hits
                        d_latitude = gpsTracker.getLatitude();
                        d_longitude = gpsTracker.getLongitude();
                        // The cast to int truncates toward zero: 12.982733625 becomes 12982733 and
                        // -1.5 becomes -1500000.
                        lat = (int) (d_latitude * 1E6);
                        lon = (int) (d_longitude * 1E6);
                        s_latitude = String.valueOf(lat);
                        s_longitude = String.valueOf(lon);

                        // Starts from iSubmitDetailsPosition, which keeps its value from any
                        // earlier attempt, so slips already accepted are not sent again.
                        SubmitDatas();
                    } else {
                        // Example: a count of 4 with 3 captured shows "1 more Images are needed to
                        // submit".
                        int balanceCount = iNoOfSlipGngToUpload - slipImagesStringList.size();
                        Utils.ShowToastMsg(activity, balanceCount + " more Images are needed to submit", "long");
                    }
                    break;

                case R.id.backButton_detailed:
                    // When back is allowed this goes through onBackPressed, which also clears the
                    // slip lists.
                    if (isBackpressEnabled)
                        onBackPressed();
                    else {
                        if (imgPreviewZoomLayout.getVisibility() == View.VISIBLE) {
                            imgPreviewZoomLayout.setVisibility(View.GONE);
                        }
                        isBackpressEnabled = true;
                    }
                    break;

                case R.id.previewZoomImageView:
                    // Tapping the zoomed image closes the preview and allows back to leave the
                    // screen again.
                    imgPreviewZoomLayout.setVisibility(View.GONE);
                    isBackpressEnabled = true;
                    break;
            }
        }
    };

    // Submitting value to Server
    public void SubmitDatas() {
        // Clearing first empties the form and resets account values such as accAllDetail and
        // accNo, which are not reloaded from the lists.
        clearAllDetails();
        clearAccDetails();

        amount = "" + amountList.get(iSubmitDetailsPosition).trim();
        recpNo = "" + receiptNoList.get(iSubmitDetailsPosition).trim();
        remark = "" + remarkList.get(iSubmitDetailsPosition).trim();
        slipImage = slipImagesStringList.get(iSubmitDetailsPosition);
        accId = "" + accIdList.get(iSubmitDetailsPosition).trim();

        Log.e(TAG, "iSubmitDetailsPosition---->" + iSubmitDetailsPosition);

        // 1-based slip number sent with the request; for example, the third slip (index 2) has
        // slipcount 3.
        slipcount = iSubmitDetailsPosition + 1;
        Log.e(TAG, "slipcount size->" + slipcount);

        // Async Task
        SubmitDetailsAsyncTask obj = new SubmitDetailsAsyncTask();
        obj.execute();
    }

    /**
     * Sends the slip currently held in the activity fields. Those fields are read on the
     * background thread, and onPostExecute either chains the next slip or reports the outcome.
     */
    private class SubmitDetailsAsyncTask extends AsyncTask<Void, Integer, Void> {
        String Response = "";
        String statusMessage = "";
        private ProgressDialog progressDialog;
        boolean isSuccess;
        int status;
        /**
         * Both flags together choose the message in onPostExecute: connected false means no
         * network, while connected true with isSuccess false means the host failed or gave an
         * unusable reply.
         */
        Boolean connected = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = MyCustomProgressDialog.ctor(mContext, "Submitting...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Without a connection no request is built, and the no-internet message is shown.
            if (Connectivity.isInternetConnection(mContext)) {
                connected = true;
                SubmitDetailsRequestData requestData = new SubmitDetailsRequestData();
                String RegisterURL = ServiceConstant.IOBASEURL + ServiceConstant.APPLICATIONURL;

                Log.e(TAG, "amount ->" + amount);
                Log.e(TAG, "recpNo ->" + recpNo);
                Log.e(TAG, "bankType ->" + bankType);
                Log.e(TAG, "remark ->" + remark);
                Log.e(TAG, "accId ->" + accId);
                Log.e(TAG, "slipImage ->" + slipImage);
                Log.e(TAG, "slipkCount ->" + slipcount);

                // Each request carries the batch size (setNoOfSlip) and this slip's 1-based
                // position (setSlipCount), along with the transaction, account, image and location
                // values.
                requestData.setOpt("add_dep_slip");
                requestData.setCe_Id(ce_id);
                requestData.setDate(date);
                requestData.setTransId(trans_id);
                requestData.setNoOfSlip(iNoOfSlipGngToUpload);
                requestData.setSlipCount(slipcount);
                requestData.setClientCode(client_code);
                requestData.setClientId(client_id);
                requestData.setAmount(amount);
                requestData.setRecpNo(recpNo);
                requestData.setSlipType(slipType);
                requestData.setBankType(bankType);
                requestData.setRemark(remark);
                requestData.setAccId(accId);
                requestData.setRegionId(regionId);
                requestData.setSlipImage(slipImage);
                requestData.setLatitude(s_latitude);
                requestData.setLongitude(s_longitude);

                System.out.println("request data >>>" + requestData);
                System.out.println("Registration URL >>>" + RegisterURL);
                System.out.println("Registration Request >>>" + requestData.constructRequestData());

                // The POST runs on this background thread; its response text is parsed below.
                Response = new ServiceRequestPOSTImpl().requestService(RegisterURL, requestData.constructRequestData());

                System.out.println("Registration Response >>>" + Response);

                if (Response != null && Response.length() > 0) {
                    try {
                        JSONObject js = new JSONObject(Response);
                        // Status 0 and status 1 both count as success with a server message, and
                        // any other status counts as failure. The status must be a numeric string.
                        status = Integer.parseInt(js.getString("status"));
                        if (status == 0) {
                            isSuccess = true;
                            statusMessage = js.getString("msg");
                        } else if (status == 1) {
                            statusMessage = js.getString("msg");
                            isSuccess = true;
                        } else
                        {
                            isSuccess = false;
                        }
                    } catch (JSONException e) {
                        isSuccess = false;
                        System.out.println("JSONException" + e.getMessage());
                        e.printStackTrace();
                    }

                } else {
                    // An empty or null response keeps connected true, so the communication-failure
                    // message is shown.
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
            // On status 0 the next slip is sent. Example with 3 slips: after index 0, number is 1
            // and 1 < 3, so index 1 is sent; after index 2, number is 3, so the final dialog
            // appears.
            if (isSuccess && status == 0) {

                int number = iSubmitDetailsPosition + 1;
                Toast.makeText(activity, "Image " + number + " details uploaded successfully", Toast.LENGTH_SHORT).show();
                if (number < slipImagesStringList.size()) {
                    iSubmitDetailsPosition++;
                    SubmitDatas();
                } else
                    alertMessageLayout("Images uploaded successfully", 1);
            }
            else if(isSuccess && status == 1){
                // Status 1 shows the server message and stops the chain without advancing, so
                // pressing submit again resends the same slip.
                Utils.ShowToastMsg(activity, statusMessage, "long");
            }
            else if (!isSuccess && connected) {
                Utils.ShowToastMsg(activity,
                        "Communication Failure, can't reach the host. Please Try Again!",
                        "long");
            } else if (!connected) {
                Utils.ShowToastMsg(activity,
                        mContext.getResources().getString(R.string.no_internet_connection),
                        "long");
            } else {
                Utils.ShowToastMsg(activity,
                        "Sorry can't reach the host server, Please try again!",
                        "long");
            }
        }
    }

    /**
     * Fails only on null or blank text and shows the error on the amount field; the text is not
     * parsed as a number here.
     */
    private boolean ValidateAmount(String amount) {
        if (amount == null || amount.length() < 0 || amount.equals("")
                || amount.trim().length() == 0 || amount.isEmpty()) {
            etAmount.setError("Enter valid Amount");
            return false;
        } else
            etAmount.setError(null);

        return true;
    }

    /**
     * Same blank check as ValidateAmount, with the error shown on the receipt field.
     */
    private boolean ValidateRecpNo(String recptNo) {
        if (recptNo == null || recptNo.length() < 0 || recptNo.equals("")
                || recptNo.trim().length() == 0 || recptNo.isEmpty()) {
            etReceiptNo.setError("Enter valid receipt number");
            return false;
        } else
            etReceiptNo.setError(null);

        return true;
    }

    private boolean ValidateSlipType() {

        String strslipType = spinnerSlipType.getSelectedItem().toString().trim();
        int spinnerslipType = spinnerSlipType.getSelectedItemPosition();

        if (strslipType == null || strslipType.length() < 0 || strslipType.equals("")
                || strslipType.trim().length() == 0 || strslipType.isEmpty()) {
            Utils.ShowToastMsg(activity, "Please select slip type", "long");
            return false;
        } else if (spinnerslipType == 0) {
            Utils.ShowToastMsg(activity, "Please select slip type", "long");
            return true;
        }

        return true;
    }

    private boolean ValidateSlipImage(String slipImage) {
        if (slipImage == null || slipImage.length() < 0 || slipImage.equals("")
                || slipImage.trim().length() == 0 || slipImage.isEmpty()) {
            Utils.ShowToastMsg(activity, "Please select image", "long");
            return false;
        }

        return true;
    }

    /**
     * Shows a full-screen popup with close, gallery, camera and delete options. The permission
     * result is taken once, when the popup opens, so gallery and camera stay inactive until it is
     * reopened after permission is granted.
     */
    public void showAlertDialogPickImage() {
        try {
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.pop_up_take_picture_pop,
                    null);

            final PopupWindow pop_up = new PopupWindow(layout,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);

            LinearLayout close_take_pic_pop = layout.findViewById(R.id.close_take_pic_pop);
            LinearLayout pic_from_gallery = layout.findViewById(R.id.pic_from_gallery);
            LinearLayout pic_from_camera = layout.findViewById(R.id.pic_from_camera);
            LinearLayout pic_from_delete = layout.findViewById(R.id.pic_from_delete);

            final boolean result = RegistrationActivity.Utility.checkPermission(activity);

            close_take_pic_pop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pop_up.dismiss();
                }
            });


            // Create the storage directory if it does not exist
            File filePathFolder = new File(Environment.getExternalStorageDirectory().getPath() + "/"+Environment.DIRECTORY_PICTURES);
            if (!filePathFolder.exists() && !filePathFolder.isDirectory())
                filePathFolder.mkdir();


            pic_from_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Delete clears only the current slipImage field; captured slips in the lists
                    // are untouched.
                    slipImage = "";
                    pop_up.dismiss();
                    if (imgPreviewZoomLayout.getVisibility() == View.VISIBLE) {
                        imgPreviewZoomLayout.setVisibility(View.GONE);
                    }
                    isBackpressEnabled = true;

                }
            });

            pic_from_camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (result) {
                        // Camera starts the cropper with this activity, so its result also arrives
                        // in onActivityResult under the crop request code.
                        CropImage.activity(null).setGuidelines(CropImageView.Guidelines.ON).start(activity);
                        pop_up.dismiss();
                    }
                }
            });

            pic_from_gallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (result) {
                        loadImagefromGallery();
                        pop_up.dismiss();
                    }

                }
            });

            // Touches outside the popup dismiss it.
            pop_up.setOutsideTouchable(true);
            pop_up.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.light_grey)));
            pop_up.setAnimationStyle(R.style.Animation);
            pop_up.showAtLocation(layout, Gravity.CENTER, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts an empty MediaStore image row to get a content Uri, which the camera app writes the
     * photo into. The grant flags let that app write to the Uri.
     */
    public void takeImageFromCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity returns null when no camera app can handle the intent, and then only a
        // toast is shown.
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {

            ContentValues values = new ContentValues(1);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
            defaultPicturepath = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, defaultPicturepath);
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(cameraIntent, CAMERA_REQUEST);
        } else {
            Utils.ShowToastMsg(activity, "Error on camera", "long");
        }
    }

    /**
     * Opens the system picker over external image media; the result is tagged with
     * RESULT_LOAD_IMG.
     */
    public void loadImagefromGallery() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, RESULT_LOAD_IMG);
    }

    /**
     * Only the crop request is handled. A successful crop turns the image into a string and stores
     * one slip; a crop error shows the library's message, and a cancel does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {

                Bitmap bitmap = null;
                try {
                    // Loads the cropped image, scales it through Utils.getResizedBitmap with 1000,
                    // and encodes it to a string with Utils.BitMapToString. That string is stored
                    // and later sent.
                    bitmap = Utils.getBitmap(mContext,result.getUri());
                    Log.e(TAG,"uriii->"+result.getUri());
                    Bitmap compressedBitmap = Utils.getResizedBitmap(bitmap , 1000);
                    Log.e(TAG,"compressedBitmap->"+compressedBitmap);
                    slipImage = Utils.BitMapToString(compressedBitmap);
                    Log.e(TAG, "slipImage->" + slipImage);

                    // Added the List
                    slipImagesStringList.add(slipImage);
                    amountList.add(amount);
                    receiptNoList.add(recpNo);
                    remarkList.add(remark);
                    accIdList.add(accId);
                    accAllDetailList.add(accAllDetail);

                    System.out.println("after add list size >>>  " + amountList.size() + ", " + receiptNoList.size() + ", " + accIdList.size() + ", " + accAllDetailList.size() + ", " + remarkList.size() + ", " + vaultnameList.size() + ", " + vaultbranchList.size() + ", " + slipImagesStringList.size());

                    // The counter moves to the next slip number, and updateSlipList locks the form
                    // once it passes the count.
                    iTransCount++;
                    updateSlipList();

                    // Clear Form Values
                    if (iNoOfSlipGngToUpload != 1) // Should not clear when in dialog box No. of Slips to be updates is 1
                    {
                        // With a count of 1 the form was filled from the transaction, so it is
                        // left as it is; otherwise it is emptied for the next slip.
                        clearAccDetails();
                        clearAllDetails();
                    }

                    // The submit button appears only when the captured total reaches the count.
                    if (iNoOfSlipGngToUpload == slipImagesStringList.size())
                        submit_btn.setVisibility(View.VISIBLE);
                } catch (IOException e) {
                    // An IOException while loading or encoding adds nothing to the lists, so the
                    // counters stay unchanged.
                    e.printStackTrace();
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Utils.ShowToastMsg(activity, "Cropping failed: " + result.getError(), "long");
            }
        }
    }

    /**
     * Refreshes the counter and the thumbnail strip. Example with a count of 2: after two captures
     * iTransCount is 3 and 3 > 2, so inputs are disabled; deleting one makes it 2 and enables them
     * again.
     */
    public void updateSlipList() {

        if (iTransCount > iNoOfSlipGngToUpload) {
            tvIndicateTransCount.setVisibility(View.GONE);
            etAmount.setEnabled(false);
            etReceiptNo.setEnabled(false);
            account_autocomplete.setEnabled(false);
            etRemark.setEnabled(false);

            et_BankName.setEnabled(false);
        } else {
            tvIndicateTransCount.setVisibility(View.VISIBLE);
            etAmount.setEnabled(true);
            etReceiptNo.setEnabled(true);
            account_autocomplete.setEnabled(true);
            etRemark.setEnabled(true);

            et_BankName.setEnabled(true);
        }

        tvIndicateTransCount.setText("Transaction : " + iTransCount + "/" + iNoOfSlipGngToUpload);

        // For Adding horizontal Linear List with slips
        mAdapter = new ImagesAdapter(DetailedActivity.this, slipImagesStringList);
        linearImagesList.setAdapter(mAdapter);
    }

    public void showPreviewImage(Bitmap bitmap, int position) {
        // Kept so the delete icon removes this slip from every list.
        selectedSlipPositionToRemove = position;

        imgPreviewZoomLayout.setVisibility(View.VISIBLE);
        // Back now closes the overlay instead of leaving the screen.
        isBackpressEnabled = false;

        // For Showing Zoomed Image
        previewImage.setImage(ImageSource.bitmap(bitmap));

        System.out.println("selected position >>> " + position);
        System.out.println("list size >>> " + amountList.size() + ", " + receiptNoList.size() + ", " + accIdList.size() + ", " + accAllDetailList.size() + ", " + remarkList.size() + ", " + slipImagesStringList.size());

        // For Showing Details
        tvPreviewAmount.setText("Amount : " + amountList.get(position));
        tvPreviewRecptNo.setText("Receipt No. : " + receiptNoList.get(position));

        // The account line is hidden for Vault, whose accId holds the vault name, and when no
        // account was chosen.
        String accountValue = accAllDetailList.get(position);
        if (!bankType.equals("Vault") && !accountValue.isEmpty()) {
            tvPreviewAccDetail.setText("Account : " + accountValue);
            tvPreviewAccDetail.setVisibility(View.VISIBLE);
        } else
            tvPreviewAccDetail.setVisibility(View.GONE);

        String remarkValue = remarkList.get(position);
        if (!remarkValue.isEmpty()) {
            tvPreviewRemark.setText("Remark : " + remarkValue);
            tvPreviewRemark.setVisibility(View.VISIBLE);
        } else
            tvPreviewRemark.setVisibility(View.GONE);
    }

    /**
     * Mode 0 asks for the slip count and closing it finishes the activity. Mode 1 reports that all
     * uploads finished, and both of its buttons go to HomeActivity.
     */
    public void alertMessageLayout(String msg, final int showLayout) {
        try {
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.pop_up_msg_alert_layout, null);

            LinearLayout close_pop = layout.findViewById(R.id.close_msg_alert_pop);
            final TextView pop_msg = layout.findViewById(R.id.pop_msg);
            final EditText etNoOfSlip = layout.findViewById(R.id.etNoOfSlips);
            final TextView ok = layout.findViewById(R.id.tvMsgOk);

            if (showLayout == 0)
                etNoOfSlip.setVisibility(View.VISIBLE);

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
            dialogBuilder.setView(layout);
            final AlertDialog alert = dialogBuilder.create();

            alert.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            alert.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
            alert.show();
            // Neither an outside touch nor back closes the dialog, so only its own buttons can end
            // it.
            alert.setCanceledOnTouchOutside(false);
            alert.setCancelable(false);
            pop_msg.setText(msg);

            close_pop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert.dismiss();
                    if (showLayout == 0)
                        activity.finish();
                    else if (showLayout == 1) {
                        Intent intent = new Intent(mContext, HomeActivity.class);
                        // These flags clear the task, so HomeActivity starts a new task and this
                        // screen cannot be reached with back.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        activity.finish();
                    }
                }
            });

            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (showLayout == 0) {
                        String noOfSlip = etNoOfSlip.getText().toString().trim();
                        // An empty entry shows a prompt and the dialog stays open.
                        if (noOfSlip != null && !noOfSlip.isEmpty() && noOfSlip != "") {
                            iNoOfSlipGngToUpload = Integer.parseInt(noOfSlip);
                            Log.e(TAG, "v iNoOfSlipGngToUpload ->" + iNoOfSlipGngToUpload);

                            // Only 1 to 15 is accepted: "0" and "20" each show a toast and keep
                            // the dialog open, while "4" closes it and shows "Transaction : 1/4".
                            if (iNoOfSlipGngToUpload == 0) // Condition for zero check
                            {
                                Utils.ShowToastMsg(activity, "Enter the valid slip count", "long");
                            } else if (iNoOfSlipGngToUpload > 15) // At most 15 slips
                            {
                                Utils.ShowToastMsg(activity, "You can upload only 15 slips", "long");
                            } else {
                                alert.dismiss();
                                tvIndicateTransCount.setText("Transaction : " + iTransCount + "/" + iNoOfSlipGngToUpload); // Updates TextView as 1/4 4 = slip count

                                // A single slip is prefilled from the transaction: total amount,
                                // receipt, bank and branch, plus account number for non-Vault
                                // types.
                                if (iNoOfSlipGngToUpload == 1) {
                                    // Added below codings for doing transaction when doing single trans
                                    etAmount.setText("" + transAmt);
                                    if (!bankType.equals("Vault"))
                                        et_AccountNo.setText("" + accNo);
                                    et_BankName.setText("" + bankName);
                                    et_BranchName.setText("" + branchName);
                                    etReceiptNo.setText("" + recpNo);
                                }
                            }
                        } else
                            Utils.ShowToastMsg(activity, "Enter the number of slips to upload!", "long");
                    } else if (showLayout == 1) {
                        alert.dismiss();
                        Intent intent = new Intent(mContext, HomeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        activity.finish();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With the preview closed, back leaves the screen and empties the slip lists. With the preview
     * open, back only closes the preview.
     */
    @Override
    public void onBackPressed() {
        if (isBackpressEnabled) {
            super.onBackPressed();

            // Clear Receipt List
            slipImagesStringList.clear();
            amountList.clear();
            receiptNoList.clear();
            remarkList.clear();
            accIdList.clear();
            accAllDetailList.clear();
        } else {
            if (imgPreviewZoomLayout.getVisibility() == View.VISIBLE) {
                imgPreviewZoomLayout.setVisibility(View.GONE);
            }
            isBackpressEnabled = true;
        }
    }

}
