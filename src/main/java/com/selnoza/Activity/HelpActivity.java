/*
 * Shows a static FAQ screen. onCreate sets up a secure window, a collapsing toolbar titled "FAQ"
 * with an up arrow, and a vertical RecyclerView. loadQuestionAnswersList then builds thirty
 * question-answer items in memory and hands them to RecyclerHelpAdapter. Nothing is fetched over
 * the network, so the offline toast is informational and the list loads anyway. attachBaseContext
 * wraps the context for Calligraphy fonts before any view is inflated, and the up arrow is routed
 * to normal back handling.
 */
package com.selnoza.Activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.selnoza.Adapter.RecyclerHelpAdapter;
import com.selnoza.Helper.ItemModel;
import com.selnoza.R;
import com.selnoza.Utilities.Connectivity;
import com.selnoza.Utilities.ExceptionHandler;
import com.selnoza.Utilities.Utils;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class HelpActivity extends AppCompatActivity {

    /**
     * Both fields refer to this activity: activity is passed to the toast helper and mContext to
     * the connectivity check.
     */
    Context mContext;
    Activity activity;
    RecyclerView recyclerView;
    CollapsingToolbarLayout collapsingToolbarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_SECURE keeps this screen out of screenshots and recent-app thumbnails.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // Replaces the process-wide default handler, so uncaught exceptions from this point go to
        // ExceptionHandler, as on the other screens.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(getApplicationContext()));

        setContentView(R.layout.activity_help1);
        mContext = this;
        activity = this;

        Toolbar toolbar = findViewById(R.id.toolBarHelp);
        // setSupportActionBar runs first so the up arrow enabled next belongs to this toolbar.
        // Taps on that arrow arrive in onSupportNavigateUp.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // Called inside onCreate, so the two animations apply to the transition that opened this
        // screen rather than to a later one.
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        collapsingToolbarLayout = findViewById(R.id.collapsing_toolbarHelp);

        // The title is set on the CollapsingToolbarLayout, not on the toolbar, because that layout
        // draws and scales the title as the bar collapses.
        collapsingToolbarLayout.setTitle("FAQ");
        recyclerView = findViewById(R.id.recyclerView);
        // A LinearLayoutManager with its default vertical orientation lays the items out as one
        // scrolling column.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The FAQ text is built locally, so being offline only triggers a long toast and loading
        // continues either way.
        if (!Connectivity.isInternetConnection(mContext)) {
            Utils.ShowToastMsg(activity, "No internet connection", "long");
        }

        loadQuestionAnswersList();

    }

    /**
     * Each ItemModel takes a question, an answer and an interpolator that the expandable-layout
     * library builds from the integer passed to createInterpolator. The adapter is created only
     * after all items are added.
     */
    public void loadQuestionAnswersList() {
        // A new ArrayList is created on every call, so calling this method again builds a separate
        // list instead of appending to the earlier one.
        List<ItemModel> data = new ArrayList<>();
        // Iteration i adds exactly the item of case i, so adapter position i shows case i's
        // question. The switch has no default, so raising the bound above 30 without new cases
        // adds nothing, and lowering it drops the last items.
        for (int i = 0; i < 30; i++) {
            switch (i) {

                // Items 0 to 9 use interpolator indices 0, 1, 9, 10, 4, 5, 6, 7, 8, 9, so items 2
                // and 9 share index 9.
                case 0:
                    ItemModel item0 = new ItemModel("What does the name RADMUS stand for?",
                            "RADMUS stands for Radiant Mobile Ultra Scanner – Application.",
                            com.github.aakira.expandablelayout.Utils.createInterpolator(0));
                    data.add(item0);
                    break;
                case 1:
                    // The answer is two concatenated literals with a "\n" between them, so it
                    // carries a line break before the instruction on searching the store.
                    ItemModel item1 = new ItemModel("Where Can I find the RADMUS Application?",
                            "RADMUS is a fully featured open source radiant scanner app for Android phones and tablets found on Google Play Store. " +
                                    "\nTo find the App manually, navigate to the Google Play Store and search for “RADMUS”.",
                            com.github.aakira.expandablelayout.Utils.createInterpolator(1));
                    data.add(item1);
                    break;
                case 2:
                    ItemModel item2 = new ItemModel("What is the use of RADMUS?",
                            "RADMUS is a mobile application where the cash collection executive can quickly manage his daily transactions while capturing the receipts and uploading it securely with the scanner app.",
                            com.github.aakira.expandablelayout.Utils.createInterpolator(9));
                    data.add(item2);
                    break;
                case 3:
                    ItemModel item3 = new ItemModel("Who is the target audience of the RADMUS application?",
                            "The Application is EXCLUSIVELY built for the use of CASH COLLECTION EXECUTIVES and they are supposed to be the only beneficiaries from the ultra scanner mobile app.",
                            com.github.aakira.expandablelayout.Utils.createInterpolator(10));
                    data.add(item3);
                    break;
                case 4:
                    // This answer and the next describe the recovery path that
                    // ForgotPasswordActivity starts: the mobile number and employee id are
                    // submitted, and the user then moves to OTP verification.
                    ItemModel item4 = new ItemModel("How do I get a new pass code generated?",
                            "To have a new pass code generated the Pin can be retrieved using the Forgot Password functionality in the login page. On clicking the Forgot password link, the Forgot Password page is displayed. Once the registered mobile number is verified a 6 digit unique CE PIN# is sent as a text message to the registered mobile number.",
                            com.github.aakira.expandablelayout.Utils.createInterpolator(4));
                    data.add(item4);
                    break;

                case 5:
                    // States that using the forgot-password link clears the old PIN, which is why
                    // a login with that PIN is then rejected until a new one is retrieved.
                    ItemModel item5 = new ItemModel("Why am I prompted with INVALID PASS CODE trying to login with my PIN?",
                            "The INVALID PASS CODE error is encountered when you have tried to use the FORGOT PASSWORD link on the login page. Once the link is hit the Old CE PIN# is cleared from the database. You will need to follow the instructions to have a new CE PIN to be retrieved on the registered mobile device and proceed to login with the application.",
                            com.github.aakira.expandablelayout.Utils.createInterpolator(5));
                    data.add(item5);
                    break;
                case 6:
                    // Points users of an unregistered device to the new-registration link on the
                    // login page, since the answer says a valid PIN alone does not log them in
                    // there.
                    ItemModel item6 = new ItemModel("Attempting to login I am encountered with device mismatch?",
                            "The “DEVICE MISMATCH” error in the mobile app is expected to be thrown when trying to login with the RADMUS mobile application using an unregistered mobile device. In this case even a valid CE PIN # is not supposed to help you getting logged in. Please try to hit on the NEW REGISTERATION LINK on the login page and have the device registered for successful login.",
                            com.github.aakira.expandablelayout.Utils.createInterpolator(6));
                    data.add(item6);
                    break;

                case 7:
                    ItemModel item7 = new ItemModel("Why is my Profile Picture not displayed/Empty?",
                            "Please make sure to upload of a photo of yours to be displayed in the profile page. Tap on the space and to choose to upload a photo from the phone’s gallery.",
                            com.github.aakira.expandablelayout.Utils.createInterpolator(7));
                    data.add(item7);
                    break;
                case 8:
                    // The answer is split across two concatenated literals, with a "\n" before the
                    // sentence on how completed and pending transactions are told apart.
                    ItemModel item8 = new ItemModel("How do I get the transactions for the day?",
                            "To view the all the transactions for the day, you will have to select the DATE PICKER Option featured on the Home Page. Choose a date for which you would like to have the transactions and their status displayed. Once the date is selected all the available transactions for the day can be viewed. " +
                                    "\nThe Completed and Pending transactions are differentiated by varying gray scales for interpretation basis.",
                            com.github.aakira.expandablelayout.Utils.createInterpolator(8));
                    data.add(item8);
                    break;
                case 9:
                    ItemModel item9 = new ItemModel("Do I have to manually enter the transaction details for uploading a receipt?",
                            "All the details pertaining to the transactions are retrieved from the RCMS ERP and integrated into the application. So in most of cases only the RECEIPT# is required to be filled in the field. Under some rare cases if the mandatory field left blank must be filled with appropriate details before hitting SUBMIT button.",
                            com.github.aakira.expandablelayout.Utils.createInterpolator(9));
                    data.add(item9);
                    break;
                case 10:
                    // Items 10 to 19 repeat the indices of items 0 to 9 exactly (0, 1, 9, 10, 4,
                    // 5, 6, 7, 8, 9), so item 10 shares index 0 with item 0 and item 11 shares
                    // index 1 with item 1.
                    ItemModel item10 = new ItemModel("Is Starting with Clean Lens essential?",
                            "Yes. A fingerprint or smudge on the lenses can ruin a good picture, so before the camera is used to capture an image make sure to clean the lenses with a cloth.",
                            com.github.aakira.expandablelayout.Utils.createInterpolator(0));
                    data.add(item10);
                    break;
                case 11:
                    ItemModel item11 = new ItemModel("How setting my Smartphone with highest picture quality and resolution would benefit?",
                            "Choose the highest photo resolution available in your camera settings to ensure that your pictures are high quality. Whenever possible, use only the rear-facing camera rather than the front camera..",
                            com.github.aakira.expandablelayout.Utils.createInterpolator(1));
                    data.add(item11);
                    break;

                case 12:
                    ItemModel item12 = new ItemModel("Can I make use of the Zoom in feature to capture Images?",
                            "Most phones are equipped with a zoom function; it enlarges the image however compromises quality, resulting in grainy and blurry images. So please focus on the image getting closer with it, avoiding the Zoom feature.",
                            com.github.aakira.expandablelayout.Utils.createInterpolator(9));
                    data.add(item12);
                    break;
                case 13:
                    ItemModel item13 = new ItemModel("How shooting Images in Natural Light Help?",
                            "Pictures come out vibrant with better quality when shot in natural Light. It is possible to capture brighter photographs with sharpness and true-to- life colours.",
                            com.github.aakira.expandablelayout.Utils.createInterpolator(10));
                    data.add(item13);
                    break;
                case 14:
                    ItemModel item14 = new ItemModel("Do capturing receipts with the flash light turned on impact the resultant image?",
                            "Unsightly red-eye and washed-out images are common when using the flash function. Eliminate the need for a flash altogether by taking advantage of natural light.",
                            com.github.aakira.expandablelayout.Utils.createInterpolator(4));
                    data.add(item14);
                    break;
                case 15:
                    ItemModel item15 = new ItemModel("Why an 8MP camera resolution is essential for RADMUS App?",
                            "8MP is perfectly recommended and tend to give crisper details per pixel. As such, shooting at 8MP is vital as the application is built for scanning various kinds of receipts containing numeric figures, signatures and seals from different banks are used for mass of audit trails.",
                            com.github.aakira.expandablelayout.Utils.createInterpolator(5));
                    data.add(item15);
                    break;
                case 16:
                    ItemModel item16 = new ItemModel("Can I White paper help you?",
                            "Just by placing a white paper beneath the receipt and capturing a shot would help you decrease the resolution size of the image captured thereby reducing the size of the Image.",
                            com.github.aakira.expandablelayout.Utils.createInterpolator(6));
                    data.add(item16);
                    break;
                case 17:
                    // Mentions the ROTATE action and the SUBMIT button by their on-screen names,
                    // so renaming those controls elsewhere leaves this text out of step.
                    ItemModel item17 = new ItemModel("Is there any need to observe the orientation of the captured image?",
                            "Yes. Kindly make sure the image captured is rightly oriented before hitting the SUBMIT button. No matter the image is captured in landscape or portrait view, the ROTATE can be availed to ensure proper upload of the picture.",
                            com.github.aakira.expandablelayout.Utils.createInterpolator(7));
                    data.add(item17);
                    break;
                case 18:
                    ItemModel item18 = new ItemModel("Do paying attention to pay slips while capturing extremely important?",
                            "Undoubtedly Yes. Please look attentively while capturing the image as to focus only on the paper slip being shot vomits the space around the picture. The paper slip shall be your only focus.",
                            com.github.aakira.expandablelayout.Utils.createInterpolator(8));
                    data.add(item18);
                    break;
                case 19:
                    ItemModel item19 = new ItemModel("Will I have to consider the position of the phone in the process to scan/capture receipt?",
                            "Always the phone is supposed to be held in a fixed position while capturing in a horizontal manner. Restrict the phone taking photo in all kinds of hanging positions, this is not considered as the right way to shot an image.",
                            com.github.aakira.expandablelayout.Utils.createInterpolator(9));
                    data.add(item19);
                    break;
                case 20:
                    // Items 20 to 29 cycle through only three indices, 10, 8 and 9 (10, 8, 9, 10,
                    // 8, 9, 10, 8, 9, 10), so item 20 uses 10 and item 29 uses 10 again.
                    ItemModel item20 = new ItemModel("How the In Built Camera App can avail you?",
                            "The inbuilt camera app which comes with the purchase of the phone is appreciated. The usage of third party camera apps can lead to behave differently when used for RADMUS application.",
                            com.github.aakira.expandablelayout.Utils.createInterpolator(10));
                    data.add(item20);
                    break;
                case 21:
                    // The third answer built from two literals joined by "\n"; its second
                    // paragraph lists examples of unwanted uploads.
                    ItemModel item21 = new ItemModel("Why only receipt uploads is welcome?",
                            "The paper slips associated with the Northwind Traders relating the Banks are only allowed to be scanned using the RADMUS application as it is considered as an enterprise application solely intended for the use of Northwind Traders." +
                                    "\nPlease avoid uploading images which are irrelevant and unwanted Ex: EB Bills, Telephone Bills...etc.",
                            com.github.aakira.expandablelayout.Utils.createInterpolator(8));
                    data.add(item21);
                    break;
                case 22:
                    // The accepted gallery formats (.png, .jpg, .jpeg) are stated only as text
                    // here; nothing on this screen checks them.
                    ItemModel item22 = new ItemModel("What are all image formats supported by the RADMUS application?",
                            "While choosing to upload an image from the Gallery of the phone please take note that images with .png, .jpg, .jpeg formats only are supported by the application.",
                            com.github.aakira.expandablelayout.Utils.createInterpolator(9));
                    data.add(item22);
                    break;
                case 23:
                    ItemModel item23 = new ItemModel("Is excluding objects while scanning the receipt important?",
                            "It is important that the objects are not featured in the image just the receipt containing the details of the transactions approved by the banks. As capturing things apart from the paper slips for which the app is not intended makes the application of unprofessional use.",
                            com.github.aakira.expandablelayout.Utils.createInterpolator(10));
                    data.add(item23);
                    break;
                case 24:
                    // The supported Android range is given only in this answer text; nothing in
                    // this activity checks the device's API level.
                    ItemModel item24 = new ItemModel("What level of API does the app function well?",
                            "The application is well suited for mobile device built with Android 4.4 (KITKAT) update to the Kitkat release and above to the new OREO release in the android market. The behaviour of the application is not guaranteed for lower levels of API; however it can still in functioning state.",
                            com.github.aakira.expandablelayout.Utils.createInterpolator(8));
                    data.add(item24);
                    break;
                case 25:
                    ItemModel item25 = new ItemModel("What is the Recommended Distance for the Image Capture?",
                            "Please maintain a minimum distance of one feet while going for the capture just to prevent the image appearing in a blurred form.",
                            com.github.aakira.expandablelayout.Utils.createInterpolator(9));
                    data.add(item25);
                    break;
                case 26:
                    ItemModel item26 = new ItemModel("Why use of HDR mode in the Camera?",
                            "Recently all Smartphone’s have camera app with the HDR feature making use of it can bring details of the image out even in bad exposure or dark light and creates a better balance in the image overall.",
                            com.github.aakira.expandablelayout.Utils.createInterpolator(10));
                    data.add(item26);
                    break;
                case 27:
                    ItemModel item27 = new ItemModel("Is steadying your shot necessary?",
                            "Even a slight shake can leave a Smartphone’s photo looking like it was taken on a rocking boat It&#39;s therefore important to minimize camera shake as much as possible.",
                            com.github.aakira.expandablelayout.Utils.createInterpolator(8));
                    data.add(item27);
                    break;
                case 28:
                    ItemModel item28 = new ItemModel("Do I have to preview my receipt before every upload?",
                            "The Preview Image featured in the app can show you the image how it is set to be uploaded. Kindly preview for yourself every time heading to upload, the image is rightly aligned, cropped, oriented as it can be viewed by another person without any difficulty and collect details from the slip.",
                            com.github.aakira.expandablelayout.Utils.createInterpolator(9));
                    data.add(item28);
                    break;
                case 29:
                    ItemModel item29 = new ItemModel("Why Capturing paper slips individually is considered vital?",
                            "Concentrate to capture an individual paper slip at a go to make sure it is familiar to all, attempting to refer with the slip in the future.",
                            com.github.aakira.expandablelayout.Utils.createInterpolator(10));
                    data.add(item29);
                    break;
            }
        }

        // All items are passed to the adapter in one call after the loop, so the RecyclerView
        // receives the complete thirty-item list at once.
        RecyclerHelpAdapter adapter = new RecyclerHelpAdapter(data);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The toolbar's up arrow behaves exactly like the back button; returning true reports the
     * navigation as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Calligraphy's wrapper is applied here because attachBaseContext runs before onCreate
     * inflates the layout, so the font settings reach every view of this activity.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
