/*
 * Shows a list of job posts loaded from the server, lets the user search it, and lets a user with
 * an active package post a new job through a dialog form. On start it fetches all jobs and then
 * shows them in random order; each keystroke in the search box rebuilds a filtered list for the
 * adapter. The add button runs a chain of checks: a package-mode query, then, when paid mode is
 * on, a purchase-date check, before the create dialog opens. Submitting checks the form fields in
 * order, with the photo already Base64-encoded in onActivityResult, and then posts everything with
 * status "pending".
 */
package com.dalnoria.seba.activities;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dalnoria.seba.R;
import com.dalnoria.seba.adapters.JobAdapter;
import com.dalnoria.seba.admobad.Admob;
import com.dalnoria.seba.models.JobModel;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Field state is shared across callbacks: the create dialog's views are reassigned each time
 * showCreateJobDialog runs, and the string fields are refilled from them by getAllData just before
 * validation and upload.
 */
public class JobActivity extends AppCompatActivity {
    private ShimmerFrameLayout jobShimmer;
    private DatePickerDialog datePickerDialog;
    private List<JobModel> jobList;
    private JobAdapter jobAdapter;
    private SearchView jobSearchView;
    private RecyclerView jobRecyclerView;
    private FloatingActionButton jobAddButton;
    private RelativeLayout mainLay;
    private TextView jobCountTV, jobMarquee;
    private Snackbar snackbar;
    /**
     * Request code that onActivityResult matches, so only results from the photo chooser started
     * here are handled.
     */
    private final int JOB_REQ = 1;
    private ImageView jobPhotoIV;
    /**
     * Stays null until a photo decodes successfully; checkValidation uses it as the "photo chosen"
     * test.
     */
    private Uri jobPhotoUri;
    private Bitmap bitmapJob;
    private byte imageByteJob[];
    /**
     * jobPhotoUrl holds the Base64 JPEG text built by encodeBitmapImage, not a link. The other
     * strings are snapshots of the form fields taken by getAllData.
     */
    private String jobPhotoUrl, jobTitle, jobCompany, jobPostName, jobPostNumber, jobQualification, jobExperience, jobAddress, jobSalary, jobNumber,
    jobEmail, jobLastDate, jobDetails;
    private EditText jobTitleET, jobCompanyET, jobPostNameET, jobPostNumberET, jobQualificationET, jobExperienceET, jobAddressET, jobSalaryET,
            jobNumberET, jobEmailET, jobDetailsET;
    /**
     * A TextView rather than an EditText because its text is only set by the date picker.
     */
    private TextView jobLastDateET;
    private CardView jobPhotoUploadCV;
    private Button jobCancelBTN, jobSubmitBTN;
    private Spinner upazilaSpinner;
    /**
     * Static dialogs shared by the methods below. loadingAlertDialog and successAlertDialog must
     * exist before any upload callback runs.
     */
    public static AlertDialog updateProfileAlertDialog, loadingAlertDialog, createJobAlertDialog,
            successAlertDialog, addAlertDialog;
    /**
     * Starts true and becomes false after a successful upload, so later submit taps in the same
     * activity send nothing.
     */
    private boolean isUploading = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job);

        //setting banner of Admob...
        LinearLayout showBanner = (LinearLayout) findViewById(R.id.showBanner);
        // Fills the banner container with an ad before the rest of the screen is set up.
        Admob.setBanner(showBanner, getApplicationContext());

        // Builds the loading and success dialogs first, because the upload callbacks show and
        // dismiss them without null checks.
        uploadingDialog();
        successDialog();

        jobShimmer = (ShimmerFrameLayout) findViewById(R.id.jobShimmer);
        jobSearchView = (SearchView) findViewById(R.id.jobSearchView);
        jobRecyclerView = (RecyclerView) findViewById(R.id.jobRecyclerView);
        jobAddButton = (FloatingActionButton) findViewById(R.id.jobAddButton);

        mainLay = (RelativeLayout) findViewById(R.id.mainLay);
        jobCountTV = (TextView) findViewById(R.id.jobCountTV);

        jobMarquee = (TextView) findViewById(R.id.jobMarquee);
        // Marquee scrolling only runs while the TextView is selected, hence setSelected(true).
        jobMarquee.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        jobMarquee.setSelected(true);

        jobRecyclerView.setHasFixedSize(true);
        jobList = new ArrayList<>();
        Collections.shuffle(jobList);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        // Reverse layout puts list element 0 at the bottom of the screen, and stackFromEnd anchors
        // the content to the end.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        jobRecyclerView.setLayoutManager(linearLayoutManager);

        // Starts the network load. The list and adapter are filled in asynchronously in
        // retrieveData's response callback.
        retrieveData();

        jobAddButton.setOnClickListener(view -> {

            packageStatusCheck();

        });

        jobSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Returning true marks the change as handled. Filtering runs on every
                    // keystroke, not only on submit.
                    filteredText(newText);
                    return true;
                }
            });

    }

    /**
     * Builds a new list of the jobs where any of nine text fields contains the query, ignoring
     * case. With an empty query every item matches, because contains("") is always true. Example:
     * "Dhaka" matches a job whose address is "Mirpur, dhaka" even if its title does not.
     */
    private void filteredText(String text)
    {
        List<JobModel> filteredjobList = new ArrayList<>();

        // The else-if chain adds each item at most once, even when several of its fields match.
        for (JobModel item: jobList)
        {
            if (item.getJobTitle().toLowerCase().contains(text.toLowerCase()))
            {
                filteredjobList.add(item);
            }
            else if (item.getJobUpazila().toLowerCase().contains(text.toLowerCase()))
            {
                filteredjobList.add(item);
            }
            else if (item.getJobCompany().toLowerCase().contains(text.toLowerCase()))
            {
                filteredjobList.add(item);
            }
            else if (item.getJobAddress().toLowerCase().contains(text.toLowerCase()))
            {
                filteredjobList.add(item);
            }
            else if (item.getJobExperience().toLowerCase().contains(text.toLowerCase()))
            {
                filteredjobList.add(item);
            }
            else if (item.getJobPostName().toLowerCase().contains(text.toLowerCase()))
            {
                filteredjobList.add(item);
            }
            else if (item.getJobQualification().toLowerCase().contains(text.toLowerCase()))
            {
                filteredjobList.add(item);
            }
            else if (item.getJobSalary().toLowerCase().contains(text.toLowerCase()))
            {
                filteredjobList.add(item);
            }
            else if (item.getStatus().toLowerCase().contains(text.toLowerCase()))
            {
                filteredjobList.add(item);
            }
        }
        // The adapter only exists after retrieveData's response, so typing before the jobs load
        // does nothing.
        if (jobAdapter != null)
        {
            jobAdapter.getFilteredList(filteredjobList);
        }

    }

    /**
     * Inflates a fresh form each time and rebinds all the form fields to its views, so validation
     * and upload always read the dialog that is currently open.
     */
    private void showCreateJobDialog() {
        AlertDialog.Builder builderJob = new AlertDialog.Builder(JobActivity.this);

        View viewJob = getLayoutInflater().inflate(R.layout.job_dialog, null);
        builderJob.setView(viewJob);

        jobTitleET = (EditText) viewJob.findViewById(R.id.jobTitleET);
        jobCompanyET = (EditText) viewJob.findViewById(R.id.jobCompanyET);
        jobPostNameET = (EditText) viewJob.findViewById(R.id.jobPostNameET);
        jobPostNumberET = (EditText) viewJob.findViewById(R.id.jobPostNumberET);
        jobQualificationET = (EditText) viewJob.findViewById(R.id.jobQualificationET);
        jobExperienceET = (EditText) viewJob.findViewById(R.id.jobExperienceET);

        jobAddressET = (EditText) viewJob.findViewById(R.id.jobAddressET);
        jobSalaryET = (EditText) viewJob.findViewById(R.id.jobSalaryET);
        jobNumberET = (EditText) viewJob.findViewById(R.id.jobNumberET);
        jobEmailET = (EditText) viewJob.findViewById(R.id.jobEmailET);
        jobLastDateET = (TextView) viewJob.findViewById(R.id.jobLastDateET);
        jobDetailsET = (EditText) viewJob.findViewById(R.id.jobDetailsET);

        jobCancelBTN = (Button) viewJob.findViewById(R.id.jobCancelBTN);
        jobSubmitBTN = (Button) viewJob.findViewById(R.id.jobSubmitBTN);

        jobPhotoUploadCV = (CardView) viewJob.findViewById(R.id.jobPhotoUploadCV);
        jobPhotoIV = (ImageView) viewJob.findViewById(R.id.jobPhotoIV);

        upazilaSpinner = (Spinner) viewJob.findViewById(R.id.upazilaSpinner);

        // The upazila list comes from a string-array resource. checkValidation treats position 0
        // as "nothing selected".
        ArrayAdapter<String> upazilaAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.gender_item, R.id.tvLocation,
                getResources().getStringArray(R.array.satkhira_upazila_string));
        upazilaSpinner.setAdapter(upazilaAdapter);

        jobPhotoUploadCV.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            // The picked image comes back through onActivityResult with request code JOB_REQ.
            startActivityForResult(Intent.createChooser(intent, "Select Photo"), JOB_REQ);
        });

        jobLastDateET.setOnClickListener(view -> {
            // A throwaway DatePicker is created only to read today's day, month and year, which
            // become the dialog's starting date.
            DatePicker datePicker = new DatePicker(view.getContext());

            final int currentDay = datePicker.getDayOfMonth();
            final int currentMonth = datePicker.getMonth();
            final int currentYear = datePicker.getYear();

            datePickerDialog = new DatePickerDialog(view.getContext(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                    // DatePicker months are zero-based, so 1 is added. Day 5 with month index 2 is
                    // written as "5/3/" followed by the year.
                    jobLastDateET.setText(day + "/" + (month + 1) + "/" + year);
                }
            }, currentYear, currentMonth, currentDay);

            datePickerDialog.show();
        });


        jobCancelBTN.setOnClickListener(view -> {
            // Only closes the dialog. Values already typed are lost, because the next open
            // inflates a new form.
            createJobAlertDialog.dismiss();
        });

        jobSubmitBTN.setOnClickListener(view -> {

            // Nothing is uploaded unless every check in checkValidation passes.
            checkValidation();

        });

        createJobAlertDialog = builderJob.create();
        createJobAlertDialog.show();
    }

    /**
     * Copies the current text of every form view into the matching string field. It must run
     * before any validation or upload reads those fields.
     */
    private void getAllData()
    {
        jobTitle = jobTitleET.getText().toString();
        jobCompany = jobCompanyET.getText().toString();
        jobPostName = jobPostNameET.getText().toString();
        jobPostNumber = jobPostNumberET.getText().toString();
        jobQualification = jobQualificationET.getText().toString();
        jobExperience = jobExperienceET.getText().toString();
        jobAddress = jobAddressET.getText().toString();
        jobSalary = jobSalaryET.getText().toString();
        jobNumber = jobNumberET.getText().toString();
        jobEmail = jobEmailET.getText().toString();
        jobLastDate = jobLastDateET.getText().toString();
        jobDetails = jobDetailsET.getText().toString();
    }

    /**
     * Checks the fields in form order and stops at the first failure, marking that field with an
     * error and focusing it. Only when all checks pass does it call uploadToDatabase. jobNumber is
     * read but not checked here.
     */
    private void checkValidation()
    {
        getAllData();

        // Position 0 is treated as "nothing selected", so any position below 1 is rejected.
        int upazilaSpinnerPosition = upazilaSpinner.getSelectedItemPosition();

        if (jobPhotoUri == null)
        {
            Toast.makeText(getApplicationContext(), "ছবি আপলোড করুন", Toast.LENGTH_SHORT).show();
        }
        else if (jobTitle.isEmpty())
        {
            jobTitleET.setError("খালি রাখা যাবে না");
            jobTitleET.requestFocus();
        }
        else if (jobCompany.isEmpty())
        {
            jobCompanyET.setError("খালি রাখা যাবে না");
            jobCompanyET.requestFocus();
        }
        else if (jobPostName.isEmpty())
        {
            jobPostNameET.setError("খালি রাখা যাবে না");
            jobPostNameET.requestFocus();
        }
        else if (jobPostNumber.isEmpty())
        {
            jobPostNumberET.setError("খালি রাখা যাবে না");
            jobPostNumberET.requestFocus();
        }
        else if (jobQualification.isEmpty())
        {
            jobQualificationET.setError("খালি রাখা যাবে না");
            jobQualificationET.requestFocus();
        }
        else if (jobExperience.isEmpty())
        {
            jobExperienceET.setError("খালি রাখা যাবে না");
            jobExperienceET.requestFocus();
        }
        else if (upazilaSpinnerPosition < 1)
        {
            Toast.makeText(this, "থানা সিলেক্ট করুন", Toast.LENGTH_SHORT).show();
        }
        else if (jobAddress.isEmpty())
        {
            jobAddressET.setError("খালি রাখা যাবে না");
            jobAddressET.requestFocus();
        }
        else if (jobSalary.isEmpty())
        {
            jobSalaryET.setError("খালি রাখা যাবে না");
            jobSalaryET.requestFocus();
        }
        else if (jobEmail.isEmpty())
        {
            jobEmailET.setError("খালি রাখা যাবে না");
            jobEmailET.requestFocus();
        }
        else if (jobLastDate.equals("আবেদনের সর্বশেষ তারিখ"))
        {
            jobLastDateET.setError("খালি রাখা যাবে না");
            jobLastDateET.requestFocus();
        }
        else if (jobDetails.isEmpty())
        {
            jobDetailsET.setError("খালি রাখা যাবে না");
            jobDetailsET.requestFocus();
        }
        else
        {
            uploadToDatabase();

        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelling the chooser gives a result other than RESULT_OK, which leaves the previous
        // photo and jobPhotoUri unchanged.
        if (requestCode == JOB_REQ && resultCode == RESULT_OK && data != null)
        {
            jobPhotoUri = data.getData();

            try {
                InputStream jobPhotoInputStream = getContentResolver().openInputStream(jobPhotoUri);
                // decodeStream returns null for content that is not a decodable image. That case
                // is handled just below.
                bitmapJob = BitmapFactory.decodeStream(jobPhotoInputStream);
                if (bitmapJob == null) {
                    // Clearing the URI makes validation ask for a photo again, so a file that
                    // failed to decode is never uploaded.
                    jobPhotoUri = null;
                    Toast.makeText(JobActivity.this, "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
                    return;
                }
                jobPhotoIV.setImageBitmap(bitmapJob);

                // Encodes right away, so jobPhotoUrl is ready before the user submits.
                encodeBitmapImage(bitmapJob);
            } catch (IOException e) {
                Toast.makeText(JobActivity.this, "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Compresses the bitmap to JPEG at quality 50 and stores both the raw bytes and their Base64
     * text. DEFAULT flags insert line breaks into the Base64 output, roughly every 76 characters.
     */
    private void encodeBitmapImage(Bitmap bitmapPostImage)
    {
        ByteArrayOutputStream jobByteArrayOutputStream = new ByteArrayOutputStream();
        bitmapPostImage.compress(Bitmap.CompressFormat.JPEG, 50, jobByteArrayOutputStream);
        imageByteJob = jobByteArrayOutputStream.toByteArray();
        jobPhotoUrl = android.util.Base64.encodeToString(imageByteJob, android.util.Base64.DEFAULT);
    }

    private void uploadToDatabase()
    {
        // Reads the fields again, so the request carries exactly what was validated a moment
        // earlier.
        getAllData();

        SharedPreferences loginInfoSharedPreferences = getSharedPreferences("loginInfo", MODE_PRIVATE);
        // An empty string is used when login or profile data was never saved, so the request still
        // carries every key.
        String user_number = loginInfoSharedPreferences.getString("number", "");
        SharedPreferences saveNumberSharedPreferences = getSharedPreferences("userInfo", MODE_PRIVATE);
        String profileUserName = saveNumberSharedPreferences.getString("name", "");
        String profileUserPhoto = saveNumberSharedPreferences.getString("photo", "");

        if (isUploading)
        {
            loadingAlertDialog.show();
            String url = getResources().getString(R.string.BASE_URL) + "ads_upload.php";

            // Only the exact body "successful" counts as success. Any other text is treated as a
            // failure and keeps isUploading true, so the user can submit again.
            StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, url, response -> {

                if (response.equals("successful"))
                {
                    loadingAlertDialog.dismiss();
                    // The success dialog cannot be cancelled. Its only way out is the back-to-home
                    // action, which also finishes this activity.
                    successAlertDialog.show();

                    isUploading = false;
                }
                else
                {
                    Toast.makeText(JobActivity.this, "Something went wrong...", Toast.LENGTH_SHORT).show();
                    loadingAlertDialog.dismiss();
                }

            }, error -> {
                Toast.makeText(JobActivity.this, "SERVER ERROR...", Toast.LENGTH_SHORT).show();
                loadingAlertDialog.dismiss();
            })
            {
                @Nullable
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("action", "job");
                    params.put("jobTitle", jobTitle);
                    params.put("jobCompany", jobCompany);
                    params.put("jobPostName", jobPostName);
                    params.put("jobPostNumber", jobPostNumber);
                    params.put("jobQualification", jobQualification);
                    params.put("jobExperience", jobExperience);
                    params.put("jobUpazila", upazilaSpinner.getSelectedItem().toString());
                    params.put("jobAddress", jobAddress);
                    params.put("jobSalary", jobSalary);
                    params.put("jobNumber", jobNumber);
                    params.put("jobEmail", jobEmail);
                    params.put("jobLastDate", jobLastDate);
                    params.put("jobDetails", jobDetails);
                    params.put("jobPhotoUrl", jobPhotoUrl);

                    params.put("user_name", profileUserName);
                    params.put("user_photo", profileUserPhoto);
                    params.put("user_number", user_number);
                    // Stores the post time in milliseconds since the epoch. checkPurchase compares
                    // the purchase "time" field with the current time in milliseconds.
                    params.put("time", String.valueOf(new Date().getTime()));
                    params.put("status", "pending");

                    return params;
                }
            };

            int socketTimeOut = 0;
            // HurlStack passes the policy's timeout to the connection, and 0 there means no time
            // limit. A negative retry count allows no retry.
            RetryPolicy policy =  new DefaultRetryPolicy(socketTimeOut, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            stringRequest.setRetryPolicy(policy);

            RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext(), new HurlStack());
            requestQueue.add(stringRequest);

        }

    }


    /**
     * Builds, but does not show, the non-cancellable loading dialog with a spinning logo.
     * uploadToDatabase shows it, and its response handlers dismiss it.
     */
    private void uploadingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(JobActivity.this);

        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.uploading_dialog, null);
        builder.setView(dialogView);

        ImageView imageView = (ImageView) dialogView.findViewById(R.id.logoIV);
        Animation rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.loading_logo);
        imageView.startAnimation(rotateAnimation);

        builder.setCancelable(false);

        loadingAlertDialog = builder.create();

    }

    /**
     * Creates the dialog shown after a successful upload. Its button opens MainActivity and
     * finishes this activity, so returning does not come back to a stale form.
     */
    private void successDialog()
    {
        //job upload success dialog
        AlertDialog.Builder successAlertDialogBuilder = new AlertDialog.Builder(JobActivity.this);

        View view = getLayoutInflater().inflate(R.layout.success_dialog, null);
        successAlertDialogBuilder.setView(view);
        successAlertDialog = successAlertDialogBuilder.create();
        successAlertDialog.setCancelable(false);

        LinearLayout backToHomeSuccess = (LinearLayout) view.findViewById(R.id.backToHomeSuccess);

        backToHomeSuccess.setOnClickListener(view1 -> {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        });

    }


    /**
     * retrieving all data from database
     */
    public void retrieveData() {
        // Sends action=job and expects a JSON array of job objects. The keys read below must match
        // what the server returns.
        String url = getResources().getString(R.string.BASE_URL) + "ads_list.php";

        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, url,
                response -> {
                    try {
                        JSONArray jsonArray = new JSONArray(response);

                        for (int i=0; i<jsonArray.length(); i++)
                        {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            // Each object becomes one JobModel in a fixed argument order. A
                            // missing key throws JSONException, which ends the loop, but the jobs
                            // added before it are kept.
                            jobList.add(new JobModel(
                                    jsonObject.getString("id"),
                                    jsonObject.getString("title"),
                                    jsonObject.getString("company"),
                                    jsonObject.getString("post_name"),
                                    jsonObject.getString("post_number"),
                                    jsonObject.getString("qualification"),
                                    jsonObject.getString("experience"),
                                    jsonObject.getString("upazila"),
                                    jsonObject.getString("address"),
                                    jsonObject.getString("salary"),
                                    jsonObject.getString("number"),
                                    jsonObject.getString("email"),
                                    jsonObject.getString("last_date"),
                                    jsonObject.getString("details"),
                                    jsonObject.getString("photo"),
                                    jsonObject.getString("user_name"),
                                    jsonObject.getString("user_photo"),
                                    jsonObject.getString("user_number"),
                                    jsonObject.getString("time"),
                                    jsonObject.getString("status")
                            ));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Shuffles after loading, so the order on screen changes on every visit.
                    Collections.shuffle(jobList);

                    // The adapter is only created here, which is why filteredText checks it for
                    // null.
                    jobAdapter = new JobAdapter(jobList);
                    jobRecyclerView.setAdapter(jobAdapter);

                    //number of loaded jobs
                    jobCountTV.setText(jobAdapter.getItemCount() + "\nJobs");

                    jobShimmer.setVisibility(View.GONE);
                    jobRecyclerView.setVisibility(View.VISIBLE);
                },
                error -> {
                    snackbar = Snackbar.make(mainLay, "SERVER ERROR...", Snackbar.LENGTH_LONG).setAction("OK", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            snackbar.dismiss();
                        }
                    }).setActionTextColor(getResources().getColor(R.color.white));

                    snackbar.setBackgroundTint(getResources().getColor(R.color.purple_700));
                    snackbar.setTextColor(getResources().getColor(R.color.white));
                    snackbar.show();

                    // On error the shimmer placeholder stays visible and the list stays hidden.
                    jobShimmer.setVisibility(View.VISIBLE);
                    jobRecyclerView.setVisibility(View.GONE);

                }
        )
        {
            @Nullable
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("action", "job");
                return map;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(stringRequest);

    }

    /**
     * Asks the server for this user's purchase by phone number. A "Not Purchase" reply, an empty
     * array, or a purchase older than its allowed days sends the user to PricingActivity;
     * otherwise the create dialog opens. Only the first array element is used.
     */
    private void checkPurchase()
    {
        SharedPreferences loginInfo = getSharedPreferences("loginInfo", MODE_PRIVATE);
        String number = loginInfo.getString("number", "");
        String password = loginInfo.getString("password", "");
        String url = getResources().getString(R.string.BASE_URL) + "check_purchase.php";

        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, url, response -> {

            if (response.equals("Not Purchase"))
            {
                Toast.makeText(JobActivity.this, "যেকোনো প্যাকেজ কিনুন!", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(getApplicationContext(), PricingActivity.class));
            }
            else
            {
                try {
                    JSONArray jsonArray = new JSONArray(response);

                    if (jsonArray.length() > 0)
                    {
                        JSONObject jsonObject = jsonArray.getJSONObject(0);

                        String id = jsonObject.getString("id");
                        String user_name = jsonObject.getString("user_name");
                        String user_number = jsonObject.getString("user_number");
                        String packageNumber = jsonObject.getString("number");
                        // "time" is read as milliseconds and "package" as the number of days the
                        // purchase stays valid.
                        long time_ = Long.parseLong(jsonObject.getString("time"));
                        int package_ = Integer.parseInt(jsonObject.getString("package"));
                        String package_info = jsonObject.getString("package_info");
                        String price = jsonObject.getString("price");

                        long currentTime = new Date().getTime();

                        long diff = currentTime - time_;
                        // Each TimeUnit conversion truncates, so only whole days count. A gap of
                        // 71 hours 59 minutes gives 2 days.
                        long minutes = TimeUnit.MILLISECONDS.toMinutes(diff);
                        long hour = TimeUnit.MINUTES.toHours(minutes);
                        long days = TimeUnit.HOURS.toDays(hour);

                        // The boundary day is included. With package_ = 3, a purchase made 3 days
                        // 5 hours ago (days = 3) still opens the dialog, while one made 4 days ago
                        // does not.
                        if (days <= package_)
                        {
                            showCreateJobDialog();
                        }
                        else
                        {

                            Toast.makeText(JobActivity.this, "যেকোনো প্যাকেজ কিনুন!", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(getApplicationContext(), PricingActivity.class));
                        }
                    }
                    else
                    {
                        Toast.makeText(JobActivity.this, "যেকোনো প্যাকেজ কিনুন!", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(getApplicationContext(), PricingActivity.class));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, error -> Toast.makeText(getApplicationContext(), "SERVER ERROR", Toast.LENGTH_SHORT).show()){

            @Nullable
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("action", "action");
                map.put("number", number);
                return map;
            }
        };


        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(stringRequest);
    }


    /**
     * Package Status Check
     *
     */
    private void packageStatusCheck()
    {
        try
        {
            String url = getResources().getString(R.string.BASE_URL) + "package_update.php";

            StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, url,
                    response -> {

                        if (response.equals("true"))
                        {
                            checkPurchase();
                        }
                        else
                        {
                            showCreateJobDialog();
                        }

                    },
                    error -> Toast.makeText(getApplicationContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show())
            {
                @Override
                protected Map<String, String> getParams()
                {
                    HashMap<String, String> map = new HashMap<>();
                    // The only parameter is the action name, so the reply applies to all users and
                    // not to this user.
                    map.put("action", "package_status");

                    return map;
                }
            };

            RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
            requestQueue.add(stringRequest);

        } catch (Exception e)
        {
            // Catches exceptions thrown while building and queueing the request. Network failures
            // arrive in the error listener instead.
            Toast.makeText(getApplicationContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
        }

    }


}
