/*
 * Lets a user browse doctor listings fetched from a server and add a new doctor through a
 * multi-step dialog form. On launch, retrieveData downloads the list, shuffles it, and hands it to
 * DoctorAdapter. It then narrows the list to doctors whose specialty equals the static searchText,
 * and each search keystroke re-filters the full list. The add button first asks the server for
 * package status, may check the user's purchase, and then opens the doctor dialog. Up to five
 * nested chamber dialogs fill chamber fields, and the picked photo becomes Base64 text.
 * checkValidation gates uploadToDatabase, which posts everything as form parameters and shows a
 * success dialog that leads back to MainActivity.
 */
package com.dalnoria.seba.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.android.volley.Request;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dalnoria.seba.R;
import com.dalnoria.seba.adapters.DoctorAdapter;
import com.dalnoria.seba.models.DoctorModel;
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
 * Views, dialogs and form values all live in instance fields. The add-doctor dialog, its chamber
 * sub-dialogs, the photo picker result and the upload therefore pass data to each other through
 * these fields rather than through parameters.
 */
public class DoctorActivity extends AppCompatActivity {

    private FrameLayout mainLayout;
    private ProgressDialog doctorProgressDialog;
    private ShimmerFrameLayout doctorShimmer;
    private SearchView doctorSearchView;
    private RecyclerView doctorRecyclerView;
    private FloatingActionButton doctorAddButton;

    private AlertDialog loadingAlertDialog;
    private AlertDialog successAlertDialog;

    private LinearLayout backToHomeSuccess;

    /**
     * Master list of every downloaded doctor. Both filters build new lists from it and never
     * modify it, so clearing the search brings every entry back.
     */
    private List<DoctorModel> doctorList;
    /**
     * Stays null until the first successful download finishes, which is why filteredText checks it
     * before use.
     */
    private DoctorAdapter doctorAdapter;

    private Snackbar snackbar;

    /**
     * Exact specialty applied once after the first download. It is never assigned in this class,
     * so whatever value it holds at that moment decides which doctors are shown first.
     */
    public static String searchText;

    /**
     * Keeps only doctors whose specialty equals the text, ignoring case; partial matches do not
     * count. For example, with text "cardiology", a specialty of "Cardiology" passes but
     * "Cardiology & Medicine" does not. The adapter receives a fresh list, which may be empty.
     */
    private void filteredDisease(String text){

        List<DoctorModel> filteredDoctorList = new ArrayList<>();
        for (DoctorModel item : doctorList){
            if (item.getDoctorSpecialist().toLowerCase().equals(text.toLowerCase())){
                filteredDoctorList.add(item);
            }
        }
        doctorAdapter.getFilteredList(filteredDoctorList);
    }

    /**
     * Case-insensitive substring search over specialty, employment, name and status, checked in
     * that order. The else-if chain adds each doctor at most once even when several fields match.
     * An empty query matches every doctor, because every string contains the empty string.
     */
    private void filteredText(String text){

        List<DoctorModel> filteredDoctorList = new ArrayList<>();
        for (DoctorModel item : doctorList){
            if (item.getDoctorSpecialist().toLowerCase().contains(text.toLowerCase())){
                filteredDoctorList.add(item);
            }
            else if (item.getDoctorEmployment().toLowerCase().contains(text.toLowerCase())){
                filteredDoctorList.add(item);
            }
            else if (item.getDoctorName().toLowerCase().contains(text.toLowerCase())){
                filteredDoctorList.add(item);
            }
            else if (item.getStatus().toLowerCase().contains(text.toLowerCase())){
                filteredDoctorList.add(item);
            }
        }
        // Search text can change before the download has created the adapter, so the result is
        // dropped until then.
        if (doctorAdapter != null) {
            doctorAdapter.getFilteredList(filteredDoctorList);
        }
    }

    private Button cancelDoctor, submitDoctor;

    private AlertDialog doctorAlertDialog;

    private EditText doctorNameET, doctorQualificationET, doctorEmploymentET, doctorDiseaseET;
    private TextView doctor1stChamberTV, doctor2ndChamberTV, doctor3rdChamberTV, doctor4thChamberTV, doctor5thChamberTV;
    private Spinner doctorSpecialistSpinner;
    /**
     * Spinner entries loaded from a string-array resource; index 0 is treated by checkValidation
     * as "nothing selected".
     */
    private String[] doctorSpecialistString;

    // Alert Dialog for 1st Chamber

    private EditText doctor1stChamberNameET, doctor1stChamberDayET, doctor1stChamberTimeET, doctor1stChamberNumberET;
    private Button doctor1stChamberCancel, doctor1stChamberSubmit;
    private AlertDialog doctor1stChamberDialog;
    /**
     * Empty until the first chamber dialog is submitted. Unsubmitted chambers are sent to the
     * server as empty strings. These values are not reset when the add dialog is reopened, so a
     * chamber saved earlier stays until it is submitted again.
     */
    private String doctor1stChamberInfo = "";
    private String doctor1stChamberNumber = "";

    // Alert Dialog for 2nd Chamber

    private EditText doctor2ndChamberNameET, doctor2ndChamberDayET, doctor2ndChamberTimeET, doctor2ndChamberNumberET;
    private Button doctor2ndChamberCancel, doctor2ndChamberSubmit;
    private AlertDialog doctor2ndChamberDialog;
    private String doctor2ndChamberInfo = "";
    private String doctor2ndChamberNumber = "";

    // Alert Dialog for 3rd Chamber

    private EditText doctor3rdChamberNameET, doctor3rdChamberDayET, doctor3rdChamberTimeET, doctor3rdChamberNumberET;
    private Button doctor3rdChamberCancel, doctor3rdChamberSubmit;
    private AlertDialog doctor3rdChamberDialog;
    private String doctor3rdChamberInfo = "";
    private String doctor3rdChamberNumber = "";

    // Alert Dialog for 4th Chamber

    private EditText doctor4thChamberNameET, doctor4thChamberDayET, doctor4thChamberTimeET, doctor4thChamberNumberET;
    private Button doctor4thChamberCancel, doctor4thChamberSubmit;
    private AlertDialog doctor4thChamberDialog;
    private String doctor4thChamberInfo = "";
    private String doctor4thChamberNumber = "";

    // Alert Dialog for 5th Chamber

    private EditText doctor5thChamberNameET, doctor5thChamberDayET, doctor5thChamberTimeET, doctor5thChamberNumberET;
    private Button doctor5thChamberCancel, doctor5thChamberSubmit;
    private AlertDialog doctor5thChamberDialog;
    private String doctor5thChamberInfo = "";
    private String doctor5thChamberNumber = "";

    private CardView doctorLogoUploadCV;
    private ImageView doctorPhotoIV;

    /**
     * Request code for the image picker; onActivityResult only handles results carrying this code.
     */
    private final int DOCTOR_REQ = 1;
    private Uri doctorPhotoUri;
    private Bitmap bitmapDoctor;

    private String doctorName, doctorSpecialist, doctorQualification, doctorEmployment, doctorDisease;
    /**
     * Despite the name, this holds the Base64 text of the compressed photo. It is sent under the
     * doctorPhotoUrl parameter.
     */
    private String doctorDownloadImageUrl;

    private byte[] imageByteDoctor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor);

        doctorProgressDialog = new ProgressDialog(DoctorActivity.this);
        doctorProgressDialog.setMessage("আপলোড হচ্ছে...");
        uploadingDialog();
        successDialog();

        doctorShimmer = findViewById(R.id.doctorShimmer);
        doctorSearchView = findViewById(R.id.doctorSearchView);
        doctorRecyclerView = findViewById(R.id.doctorRecyclerView);
        doctorAddButton = findViewById(R.id.doctorAddButton);
        mainLayout = findViewById(R.id.mainLayout);

        // The RecyclerView's own size does not depend on its item count, so layout can skip
        // re-measuring it when items change.
        doctorRecyclerView.setHasFixedSize(true);

        doctorList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        // Reverse layout with stack-from-end places item 0 at the bottom and starts the view
        // scrolled to the end of the list.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        doctorRecyclerView.setLayoutManager(linearLayoutManager);

        // Asynchronous; the list and adapter are filled later on the response callback, not before
        // onCreate returns.
        retrieveData();

        doctorSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // Returning false leaves submit handling to the SearchView itself; filtering
                // already happens as the user types.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Re-filters the full master list on every keystroke, so deleting characters
                // widens the results again.
                filteredText(newText);
                return true;
            }
        });

        // ADD DOCTOR SECTION !!!
        doctorAddButton.setOnClickListener(v -> packageStatusCheck());

    }

    /**
     * Snapshots the current dialog's inputs into fields. It must run only after
     * showAddDoctorDialog has bound these views, otherwise the view fields are null.
     */
    private void getAllData() {
        doctorName = doctorNameET.getText().toString();
        // Reads the displayed text of the selected entry, so the placeholder at index 0 would also
        // be read as text; checkValidation rejects that position separately.
        doctorSpecialist = doctorSpecialistSpinner.getSelectedItem().toString();
        doctorQualification = doctorQualificationET.getText().toString();
        doctorEmployment = doctorEmploymentET.getText().toString();
        doctorDisease = doctorDiseaseET.getText().toString();
    }

    private void checkValidation() {

        // Get All Data

        getAllData();

        // Assign Spinner selected item value, If value < 1 then Spinner value is invalid

        int doctorSpecialistPosition = doctorSpecialistSpinner.getSelectedItemPosition();

        // Checks run in a fixed order: photo, name, specialty, qualification, employment, disease,
        // first chamber. Only the first failure is reported, by toast or by field error and focus,
        // and nothing is uploaded until all pass.
        if (doctorPhotoUri == null) {
            customToast(R.drawable.ic_add_image, "ছবি যুক্ত করুন");
        } else if (doctorName.isEmpty()) {
            doctorNameET.setError("খালি রাখা যাবে না");
            doctorNameET.requestFocus();
        } else if (doctorSpecialistPosition < 1) {
            customToast(R.drawable.ic_hospital_icon, "কোন রোগের বিশেষজ্ঞ সিলেক্ট করুন");
        } else if (doctorQualification.isEmpty()) {
            doctorQualificationET.setError("খালি রাখা যাবে না");
            doctorQualificationET.requestFocus();
        } else if (doctorEmployment.isEmpty()) {
            doctorEmploymentET.setError("খালি রাখা যাবে না");
            doctorEmploymentET.requestFocus();
        } else if (doctorDisease.isEmpty()) {
            doctorDiseaseET.setError("খালি রাখা যাবে না");
            doctorDiseaseET.requestFocus();
        } else if (doctor1stChamberTV.getText().toString().equals("১ম চেম্বার যুক্ত করুন")) {
            customToast(R.drawable.ic_hospital_icon, "১ম চেম্বার যুক্ত করুন");
        } else {
            uploadToDatabase();
        }
    }

    /**
     * Shows a short, centered toast built from the custom toast layout, with the given drawable as
     * its icon and the given text as its message.
     */
    public void customToast(int drawable, String text) {
        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.toast_layout, findViewById(R.id.customToastLayout));

        ImageView imageView = view.findViewById(R.id.toastImageView);
        TextView textView = view.findViewById(R.id.toastTextView);

        imageView.setImageResource(drawable);
        textView.setText(text);

        Toast toast = new Toast(this);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(view);

        toast.show();

    }

    /**
     * Builds a new add-doctor dialog on every call and rebinds all form view fields to it. Later
     * reads by getAllData and checkValidation therefore see whichever dialog was opened most
     * recently. Each chamber view gets a click handler that opens its own sub-dialog.
     */
    private void showAddDoctorDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(DoctorActivity.this);
        View doctorDialogView = getLayoutInflater().inflate(R.layout.doctor_dialog, null);
        builder.setView(doctorDialogView);

        doctorLogoUploadCV = doctorDialogView.findViewById(R.id.doctorPhotoUploadCV);
        doctorPhotoIV = doctorDialogView.findViewById(R.id.doctorPhotoIV);

        doctorNameET = doctorDialogView.findViewById(R.id.doctorNameET);
        doctorSpecialistSpinner = doctorDialogView.findViewById(R.id.doctorSpecialistSpinner);
        doctorQualificationET = doctorDialogView.findViewById(R.id.doctorQualificationET);
        doctorEmploymentET = doctorDialogView.findViewById(R.id.doctorEmploymentET);
        doctorDiseaseET = doctorDialogView.findViewById(R.id.doctorDiseaseET);

        doctor1stChamberTV = doctorDialogView.findViewById(R.id.doctor1stChamberET);
        doctor2ndChamberTV = doctorDialogView.findViewById(R.id.doctor2ndChamberET);
        doctor3rdChamberTV = doctorDialogView.findViewById(R.id.doctor3rdChamberET);
        doctor4thChamberTV = doctorDialogView.findViewById(R.id.doctor4thChamberET);
        doctor5thChamberTV = doctorDialogView.findViewById(R.id.doctor5thChamberET);

        cancelDoctor = doctorDialogView.findViewById(R.id.doctorCancelBTN);
        submitDoctor = doctorDialogView.findViewById(R.id.doctorSubmitBTN);

        // Loaded here, not in onCreate, so the list is only read when the form is actually opened.
        doctorSpecialistString = getResources().getStringArray(R.array.doctor_Specialist_String);

        // Each row uses the gender_item layout and writes the entry into its tvLocation TextView.
        ArrayAdapter<String> specialistAdapter = new ArrayAdapter<>(getApplicationContext(),
                R.layout.gender_item, R.id.tvLocation, doctorSpecialistString);

        doctorSpecialistSpinner.setAdapter(specialistAdapter);

        // Onclick set 1st Chamber info to 1st chamber TV
        doctor1stChamberTV.setOnClickListener(v -> {

            // Each click inflates a fresh chamber dialog and rebinds the first-chamber fields to
            // it. The previous dialog's text is not carried over into the new inputs.
            AlertDialog.Builder builderChamber = new AlertDialog.Builder(DoctorActivity.this);
            View viewChamber = getLayoutInflater().inflate(R.layout.chamber_dialog, null);
            builderChamber.setView(viewChamber);

            doctor1stChamberNameET = viewChamber.findViewById(R.id.doctorChamberNameET);
            doctor1stChamberDayET = viewChamber.findViewById(R.id.doctorChamberDayET);
            doctor1stChamberTimeET = viewChamber.findViewById(R.id.doctorChamberTimeET);
            doctor1stChamberNumberET = viewChamber.findViewById(R.id.doctorChamberNumberET);
            doctor1stChamberCancel = viewChamber.findViewById(R.id.doctorChamberCancel);
            doctor1stChamberSubmit = viewChamber.findViewById(R.id.doctorChamberSubmit);

            // Dismissing this way leaves doctor1stChamberInfo and doctor1stChamberNumber as they
            // were, including values from an earlier successful submit.
            doctor1stChamberCancel.setOnClickListener(view -> doctor1stChamberDialog.dismiss());

            doctor1stChamberSubmit.setOnClickListener(view -> {

                // Fields are checked in order: name, day, time, number. The first empty one gets
                // an error and focus, and the dialog stays open.
                if (doctor1stChamberNameET.length() < 1){
                    doctor1stChamberNameET.setError("খালি রাখা যাবে না");
                    doctor1stChamberNameET.requestFocus();
                }
                else if (doctor1stChamberDayET.length() < 1){
                    doctor1stChamberDayET.setError("খালি রাখা যাবে না");
                    doctor1stChamberDayET.requestFocus();
                }
                else if (doctor1stChamberTimeET.length() < 1){
                    doctor1stChamberTimeET.setError("খালি রাখা যাবে না");
                    doctor1stChamberTimeET.requestFocus();
                }
                else if (doctor1stChamberNumberET.length() < 1){
                    doctor1stChamberNumberET.setError("খালি রাখা যাবে না");
                    doctor1stChamberNumberET.requestFocus();
                }
                else {

                    // Success path: close the sub-dialog and relabel the chamber view. That
                    // relabeling is what checkValidation looks for to confirm the first chamber
                    // was added.
                    doctor1stChamberDialog.dismiss();
                    doctor1stChamberTV.setText("\u09b8\u09ab\u09b2\u09ad\u09be\u09ac\u09c7 \u09e7\u09ae \u099a\u09c7\u09ae\u09cd\u09ac\u09be\u09b0 \u09af\u09c1\u0995\u09cd\u09a4 \u09b9\u09df\u09c7\u099b\u09c7");

                    Toast.makeText(this, "\u09b8\u09ab\u09b2\u09ad\u09be\u09ac\u09c7 \u09e7\u09ae \u099a\u09c7\u09ae\u09cd\u09ac\u09be\u09b0 \u09af\u09c1\u0995\u09cd\u09a4 \u09b9\u09df\u09c7\u099b\u09c7", Toast.LENGTH_SHORT).show();

                    // Stored as four lines joined by newlines. For example, name "City Clinic",
                    // day "Sat-Thu", time "5-9 PM" and number "0171..." become "City
                    // Clinic\nSat-Thu\n5-9 PM\n0171...".
                    doctor1stChamberInfo = doctor1stChamberNameET.getText().toString() + "\n" +
                            doctor1stChamberDayET.getText().toString() + "\n" +
                            doctor1stChamberTimeET.getText().toString() + "\n" +
                            doctor1stChamberNumberET.getText().toString();

                    // The number is also kept on its own so the server receives it as a separate
                    // parameter, doctor1stChamberNumber.
                    doctor1stChamberNumber = doctor1stChamberNumberET.getText().toString();

                }

            });

            // Created after the listeners are attached. The cancel and submit lambdas read
            // doctor1stChamberDialog only when clicked, by which time this assignment has
            // happened.
            doctor1stChamberDialog = builderChamber.create();
            doctor1stChamberDialog.show();

        });

        // Onclick set 2nd Chamber info to 2nd chamber TV
        doctor2ndChamberTV.setOnClickListener(view -> {

            // Same flow as the first chamber, writing to the second-chamber fields;
            // checkValidation does not require this chamber.
            AlertDialog.Builder builderChamber = new AlertDialog.Builder(DoctorActivity.this);
            View viewChamber = getLayoutInflater().inflate(R.layout.chamber_dialog, null);
            builderChamber.setView(viewChamber);

            doctor2ndChamberNameET = viewChamber.findViewById(R.id.doctorChamberNameET);
            doctor2ndChamberDayET = viewChamber.findViewById(R.id.doctorChamberDayET);
            doctor2ndChamberTimeET = viewChamber.findViewById(R.id.doctorChamberTimeET);
            doctor2ndChamberNumberET = viewChamber.findViewById(R.id.doctorChamberNumberET);
            doctor2ndChamberCancel = viewChamber.findViewById(R.id.doctorChamberCancel);
            doctor2ndChamberSubmit = viewChamber.findViewById(R.id.doctorChamberSubmit);

            doctor2ndChamberCancel.setOnClickListener(view1 -> doctor2ndChamberDialog.dismiss());

            doctor2ndChamberSubmit.setOnClickListener(view1 -> {

                if (doctor2ndChamberNameET.length() < 1){
                    doctor2ndChamberNameET.setError("খালি রাখা যাবে না");
                    doctor2ndChamberNameET.requestFocus();
                }
                else if (doctor2ndChamberDayET.length() < 1){
                    doctor2ndChamberDayET.setError("খালি রাখা যাবে না");
                    doctor2ndChamberDayET.requestFocus();
                }
                else if (doctor2ndChamberTimeET.length() < 1){
                    doctor2ndChamberTimeET.setError("খালি রাখা যাবে না");
                    doctor2ndChamberTimeET.requestFocus();
                }
                else if (doctor2ndChamberNumberET.length() < 1){
                    doctor2ndChamberNumberET.setError("খালি রাখা যাবে না");
                    doctor2ndChamberNumberET.requestFocus();
                }
                else {

                    doctor2ndChamberDialog.dismiss();
                    doctor2ndChamberTV.setText("\u09b8\u09ab\u09b2\u09ad\u09be\u09ac\u09c7 \u09e8\u09df \u099a\u09c7\u09ae\u09cd\u09ac\u09be\u09b0 \u09af\u09c1\u0995\u09cd\u09a4 \u09b9\u09df\u09c7\u099b\u09c7");

                    Toast.makeText(this, "\u09b8\u09ab\u09b2\u09ad\u09be\u09ac\u09c7 \u09e8\u09df \u099a\u09c7\u09ae\u09cd\u09ac\u09be\u09b0 \u09af\u09c1\u0995\u09cd\u09a4 \u09b9\u09df\u09c7\u099b\u09c7", Toast.LENGTH_SHORT).show();

                    doctor2ndChamberInfo = doctor2ndChamberNameET.getText().toString() + "\n" +
                            doctor2ndChamberDayET.getText().toString() + "\n" +
                            doctor2ndChamberTimeET.getText().toString() + "\n" +
                            doctor2ndChamberNumberET.getText().toString();

                    doctor2ndChamberNumber = doctor2ndChamberNumberET.getText().toString();

                }

            });

            doctor2ndChamberDialog = builderChamber.create();
            doctor2ndChamberDialog.show();

        });

        // Onclick set 3rd Chamber info to 3rd chamber TV
        doctor3rdChamberTV.setOnClickListener(view -> {

            // Same flow as the first chamber, writing to the third-chamber fields.
            AlertDialog.Builder builderChamber = new AlertDialog.Builder(DoctorActivity.this);
            View viewChamber = getLayoutInflater().inflate(R.layout.chamber_dialog, null);
            builderChamber.setView(viewChamber);

            doctor3rdChamberNameET = viewChamber.findViewById(R.id.doctorChamberNameET);
            doctor3rdChamberDayET = viewChamber.findViewById(R.id.doctorChamberDayET);
            doctor3rdChamberTimeET = viewChamber.findViewById(R.id.doctorChamberTimeET);
            doctor3rdChamberNumberET = viewChamber.findViewById(R.id.doctorChamberNumberET);
            doctor3rdChamberCancel = viewChamber.findViewById(R.id.doctorChamberCancel);
            doctor3rdChamberSubmit = viewChamber.findViewById(R.id.doctorChamberSubmit);

            doctor3rdChamberCancel.setOnClickListener(view1 -> doctor3rdChamberDialog.dismiss());

            doctor3rdChamberSubmit.setOnClickListener(view1 -> {

                if (doctor3rdChamberNameET.length() < 1){
                    doctor3rdChamberNameET.setError("খালি রাখা যাবে না");
                    doctor3rdChamberNameET.requestFocus();
                }
                else if (doctor3rdChamberDayET.length() < 1){
                    doctor3rdChamberDayET.setError("খালি রাখা যাবে না");
                    doctor3rdChamberDayET.requestFocus();
                }
                else if (doctor3rdChamberTimeET.length() < 1){
                    doctor3rdChamberTimeET.setError("খালি রাখা যাবে না");
                    doctor3rdChamberTimeET.requestFocus();
                }
                else if (doctor3rdChamberNumberET.length() < 1){
                    doctor3rdChamberNumberET.setError("খালি রাখা যাবে না");
                    doctor3rdChamberNumberET.requestFocus();
                }
                else {

                    doctor3rdChamberDialog.dismiss();
                    doctor3rdChamberTV.setText("\u09b8\u09ab\u09b2\u09ad\u09be\u09ac\u09c7 \u09e9\u09df \u099a\u09c7\u09ae\u09cd\u09ac\u09be\u09b0 \u09af\u09c1\u0995\u09cd\u09a4 \u09b9\u09df\u09c7\u099b\u09c7");

                    Toast.makeText(this, "\u09b8\u09ab\u09b2\u09ad\u09be\u09ac\u09c7 \u09e9\u09df \u099a\u09c7\u09ae\u09cd\u09ac\u09be\u09b0 \u09af\u09c1\u0995\u09cd\u09a4 \u09b9\u09df\u09c7\u099b\u09c7", Toast.LENGTH_SHORT).show();

                    doctor3rdChamberInfo = doctor3rdChamberNameET.getText().toString() + "\n" +
                            doctor3rdChamberDayET.getText().toString() + "\n" +
                            doctor3rdChamberTimeET.getText().toString() + "\n" +
                            doctor3rdChamberNumberET.getText().toString();

                    doctor3rdChamberNumber = doctor3rdChamberNumberET.getText().toString();

                }

            });

            doctor3rdChamberDialog = builderChamber.create();
            doctor3rdChamberDialog.show();

        });

        // Onclick set 4th Chamber info to 4th chamber TV
        doctor4thChamberTV.setOnClickListener(view -> {

            // Same flow as the first chamber, writing to the fourth-chamber fields.
            AlertDialog.Builder builderChamber = new AlertDialog.Builder(DoctorActivity.this);
            View viewChamber = getLayoutInflater().inflate(R.layout.chamber_dialog, null);
            builderChamber.setView(viewChamber);

            doctor4thChamberNameET = viewChamber.findViewById(R.id.doctorChamberNameET);
            doctor4thChamberDayET = viewChamber.findViewById(R.id.doctorChamberDayET);
            doctor4thChamberTimeET = viewChamber.findViewById(R.id.doctorChamberTimeET);
            doctor4thChamberNumberET = viewChamber.findViewById(R.id.doctorChamberNumberET);
            doctor4thChamberCancel = viewChamber.findViewById(R.id.doctorChamberCancel);
            doctor4thChamberSubmit = viewChamber.findViewById(R.id.doctorChamberSubmit);

            doctor4thChamberCancel.setOnClickListener(view1 -> doctor4thChamberDialog.dismiss());

            doctor4thChamberSubmit.setOnClickListener(view1 -> {

                if (doctor4thChamberNameET.length() < 1){
                    doctor4thChamberNameET.setError("খালি রাখা যাবে না");
                    doctor4thChamberNameET.requestFocus();
                }
                else if (doctor4thChamberDayET.length() < 1){
                    doctor4thChamberDayET.setError("খালি রাখা যাবে না");
                    doctor4thChamberDayET.requestFocus();
                }
                else if (doctor4thChamberTimeET.length() < 1){
                    doctor4thChamberTimeET.setError("খালি রাখা যাবে না");
                    doctor4thChamberTimeET.requestFocus();
                }
                else if (doctor4thChamberNumberET.length() < 1){
                    doctor4thChamberNumberET.setError("খালি রাখা যাবে না");
                    doctor4thChamberNumberET.requestFocus();
                }
                else {

                    doctor4thChamberDialog.dismiss();
                    doctor4thChamberTV.setText("\u09b8\u09ab\u09b2\u09ad\u09be\u09ac\u09c7 \u09ea\u09b0\u09cd\u09a5 \u099a\u09c7\u09ae\u09cd\u09ac\u09be\u09b0 \u09af\u09c1\u0995\u09cd\u09a4 \u09b9\u09df\u09c7\u099b\u09c7");

                    Toast.makeText(this, "\u09b8\u09ab\u09b2\u09ad\u09be\u09ac\u09c7 \u09ea\u09b0\u09cd\u09a5 \u099a\u09c7\u09ae\u09cd\u09ac\u09be\u09b0 \u09af\u09c1\u0995\u09cd\u09a4 \u09b9\u09df\u09c7\u099b\u09c7", Toast.LENGTH_SHORT).show();

                    doctor4thChamberInfo = doctor4thChamberNameET.getText().toString() + "\n" +
                            doctor4thChamberDayET.getText().toString() + "\n" +
                            doctor4thChamberTimeET.getText().toString() + "\n" +
                            doctor4thChamberNumberET.getText().toString();

                    doctor4thChamberNumber = doctor4thChamberNumberET.getText().toString();

                }

            });

            doctor4thChamberDialog = builderChamber.create();
            doctor4thChamberDialog.show();

        });

        // Onclick set 5th Chamber info to 5th chamber TV
        doctor5thChamberTV.setOnClickListener(view -> {

            // Same flow as the first chamber, writing to the fifth-chamber fields.
            AlertDialog.Builder builderChamber = new AlertDialog.Builder(DoctorActivity.this);
            View viewChamber = getLayoutInflater().inflate(R.layout.chamber_dialog, null);
            builderChamber.setView(viewChamber);

            doctor5thChamberNameET = viewChamber.findViewById(R.id.doctorChamberNameET);
            doctor5thChamberDayET = viewChamber.findViewById(R.id.doctorChamberDayET);
            doctor5thChamberTimeET = viewChamber.findViewById(R.id.doctorChamberTimeET);
            doctor5thChamberNumberET = viewChamber.findViewById(R.id.doctorChamberNumberET);
            doctor5thChamberCancel = viewChamber.findViewById(R.id.doctorChamberCancel);
            doctor5thChamberSubmit = viewChamber.findViewById(R.id.doctorChamberSubmit);

            doctor5thChamberCancel.setOnClickListener(view1 -> doctor5thChamberDialog.dismiss());

            doctor5thChamberSubmit.setOnClickListener(view1 -> {

                if (doctor5thChamberNameET.length() < 1){
                    doctor5thChamberNameET.setError("খালি রাখা যাবে না");
                    doctor5thChamberNameET.requestFocus();
                }
                else if (doctor5thChamberDayET.length() < 1){
                    doctor5thChamberDayET.setError("খালি রাখা যাবে না");
                    doctor5thChamberDayET.requestFocus();
                }
                else if (doctor5thChamberTimeET.length() < 1){
                    doctor5thChamberTimeET.setError("খালি রাখা যাবে না");
                    doctor5thChamberTimeET.requestFocus();
                }
                else if (doctor5thChamberNumberET.length() < 1){
                    doctor5thChamberNumberET.setError("খালি রাখা যাবে না");
                    doctor5thChamberNumberET.requestFocus();
                }
                else {

                    doctor5thChamberDialog.dismiss();
                    doctor5thChamberTV.setText("\u09b8\u09ab\u09b2\u09ad\u09be\u09ac\u09c7 \u09eb\u09ae \u099a\u09c7\u09ae\u09cd\u09ac\u09be\u09b0 \u09af\u09c1\u0995\u09cd\u09a4 \u09b9\u09df\u09c7\u099b\u09c7");

                    Toast.makeText(this, "\u09b8\u09ab\u09b2\u09ad\u09be\u09ac\u09c7 \u09eb\u09ae \u099a\u09c7\u09ae\u09cd\u09ac\u09be\u09b0 \u09af\u09c1\u0995\u09cd\u09a4 \u09b9\u09df\u09c7\u099b\u09c7", Toast.LENGTH_SHORT).show();

                    // The fifth chamber joins its parts with " : " instead of newlines. For
                    // example, "City Clinic", "Sat", "5 PM" and "0171..." become "City Clinic :
                    // Sat : 5 PM : 0171...".
                    doctor5thChamberInfo = doctor5thChamberNameET.getText().toString() + " : " +
                            doctor5thChamberDayET.getText().toString() + " : " +
                            doctor5thChamberTimeET.getText().toString() + " : " +
                            doctor5thChamberNumberET.getText().toString();

                    doctor5thChamberNumber = doctor5thChamberNumberET.getText().toString();

                }

            });

            doctor5thChamberDialog = builderChamber.create();
            doctor5thChamberDialog.show();

        });

        // CANCEL DOCTOR ALERT DIALOG
        cancelDoctor.setOnClickListener(view -> doctorAlertDialog.dismiss());

        // Opens a system chooser for any image type; the picked image arrives in onActivityResult
        // under DOCTOR_REQ.
        doctorLogoUploadCV.setOnClickListener(v -> {

            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "Select Photo"), DOCTOR_REQ);

        });

        // SUBMIT DOCTOR INFO
        submitDoctor.setOnClickListener(view -> checkValidation());

        // The add dialog is created and shown only after every listener is wired; cancelDoctor's
        // lambda reads doctorAlertDialog at click time.
        doctorAlertDialog = builder.create();
        doctorAlertDialog.show();

    }

    /**
     * Built once in onCreate and reused for every upload. It is not cancelable, so it stays until
     * a response or error callback dismisses it.
     */
    private void uploadingDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.uploading_dialog, null);
        builder.setView(dialogView);

        ImageView imageView = dialogView.findViewById(R.id.logoIV);
        Animation rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.loading_logo);
        // The rotation is started on the logo view while the dialog is being built, before the
        // dialog is shown.
        imageView.startAnimation(rotateAnimation);
        builder.setCancelable(false);
        loadingAlertDialog = builder.create();

    }

    /**
     * Built once in onCreate. It cannot be dismissed by back or outside touch, so its back-to-home
     * row is the only way out.
     */
    private void successDialog() {

        AlertDialog.Builder successAlertDialogBuilder = new AlertDialog.Builder(DoctorActivity.this);
        View view = getLayoutInflater().inflate(R.layout.success_dialog, null);
        successAlertDialogBuilder.setView(view);
        successAlertDialog = successAlertDialogBuilder.create();
        successAlertDialog.setCancelable(false);

        backToHomeSuccess = view.findViewById(R.id.backToHomeSuccess);
        // Opens MainActivity without a transition animation and finishes this activity, so back
        // does not return to the finished form.
        backToHomeSuccess.setOnClickListener(v -> {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            overridePendingTransition(0, 0);
            finish();
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, cancelled picks and results without data.
        if (requestCode == DOCTOR_REQ && resultCode == RESULT_OK && data != null){
            doctorPhotoUri = data.getData();
            try {
                InputStream inputStream = getContentResolver().openInputStream(doctorPhotoUri);
                bitmapDoctor = BitmapFactory.decodeStream(inputStream);
                // An unreadable image clears the Uri so checkValidation will ask for a photo again
                // instead of uploading with no encoded image.
                if (bitmapDoctor == null) {
                    doctorPhotoUri = null;
                    Toast.makeText(this, "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
                    return;
                }
                doctorPhotoIV.setImageBitmap(bitmapDoctor);
                // Encoding happens right after picking, so the Base64 text is ready before the
                // user submits.
                encodeBitmapImage(bitmapDoctor);
            }catch (IOException e){
                Toast.makeText(this, "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Starts true and becomes false only after a "successful" response. From then on,
     * uploadToDatabase does nothing, which prevents a second post of the same doctor from this
     * activity instance.
     */
    private boolean isUploading = true;

    private void encodeBitmapImage(Bitmap bitmapPostImage) {

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // JPEG at quality 50 (range 0-100) trades image quality for a smaller request body. The
        // whole bitmap is held in memory as bytes.
        bitmapPostImage.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
        imageByteDoctor = byteArrayOutputStream.toByteArray();
        // Android Base64.DEFAULT inserts a line break every 76 output characters, so the sent text
        // contains newlines.
        doctorDownloadImageUrl = Base64.encodeToString(imageByteDoctor, Base64.DEFAULT);

    }

    /**
     * Re-reads the form, collects the user's stored identity, and posts everything in one request.
     * Success is decided only by the exact response text.
     */
    private void uploadToDatabase() {

        // Get All Data

        getAllData();

        // The poster's phone number comes from the loginInfo preferences. A missing value is sent
        // as an empty string rather than stopping the upload.
        SharedPreferences sharedPreferences = getSharedPreferences("loginInfo", MODE_PRIVATE);
        String userNumber = sharedPreferences.getString("number", "");

        SharedPreferences saveNumberSharedPreferences = getSharedPreferences("userInfo", MODE_PRIVATE);

        String profileUserName = saveNumberSharedPreferences.getString("name", "");
        String profileUserPhoto = saveNumberSharedPreferences.getString("photo", "");

        // After one successful upload this branch is skipped, and pressing submit again shows
        // nothing.
        if (isUploading) {
            loadingAlertDialog.show();

            String url = getResources().getString(R.string.BASE_URL) + "ads_upload.php";

            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
                // Any other body, even one that merely contains "successful", is treated as
                // failure. In that case the form stays open so the user can retry.
                if (response.equals("successful")) {

                    loadingAlertDialog.dismiss();
                    successAlertDialog.show();
                    isUploading = false;

                } else {
                    Toast.makeText(this, "FAILED! PLEASE TRY AGAIN!!", Toast.LENGTH_SHORT).show();
                    loadingAlertDialog.dismiss();
                }
            }, error -> {
                Toast.makeText(DoctorActivity.this, "Something went wrong...", Toast.LENGTH_SHORT).show();
                loadingAlertDialog.dismiss();
            }) {
                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> hashMap = new HashMap<>();

                    hashMap.put("action", "doctor");

                    hashMap.put("doctorName", doctorName);
                    hashMap.put("doctorSpecialist", doctorSpecialist);
                    hashMap.put("doctorQualification", doctorQualification);
                    hashMap.put("doctorEmployment", doctorEmployment);
                    hashMap.put("doctorDisease", doctorDisease);

                    hashMap.put("doctor1stChamberInfo", doctor1stChamberInfo);
                    hashMap.put("doctor2ndChamberInfo", doctor2ndChamberInfo);
                    hashMap.put("doctor3rdChamberInfo", doctor3rdChamberInfo);
                    hashMap.put("doctor4thChamberInfo", doctor4thChamberInfo);
                    hashMap.put("doctor5thChamberInfo", doctor5thChamberInfo);

                    hashMap.put("doctor1stChamberNumber", doctor1stChamberNumber);
                    hashMap.put("doctor2ndChamberNumber", doctor2ndChamberNumber);
                    hashMap.put("doctor3rdChamberNumber", doctor3rdChamberNumber);
                    hashMap.put("doctor4thChamberNumber", doctor4thChamberNumber);
                    hashMap.put("doctor5thChamberNumber", doctor5thChamberNumber);

                    // Carries the Base64 JPEG text produced by encodeBitmapImage, not a link.
                    hashMap.put("doctorPhotoUrl", doctorDownloadImageUrl);

                    hashMap.put("user_name", profileUserName);
                    hashMap.put("user_photo", profileUserPhoto);

                    hashMap.put("user_number", userNumber);
                    // Current time in epoch milliseconds, sent as a decimal string.
                    hashMap.put("post_time", String.valueOf(new Date().getTime()));

                    return hashMap;

                }
            };

            // No timeout and no retries for the upload
            DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(0, -1, 1.0f);

            stringRequest.setRetryPolicy(retryPolicy);

            // The upload uses its own HttpURLConnection-based stack together with the retry policy
            // set above.
            HurlStack stack = new HurlStack();

            // A new request queue is created for this single request rather than reusing a shared
            // one.
            Volley.newRequestQueue(getApplicationContext(), stack).add(stringRequest);

        }

    }

    /**
     * Fetches all listings for the doctor action and builds the adapter once the response arrives.
     * On failure, it shows a snackbar and keeps the shimmer placeholder.
     */
    private void retrieveData(){

        String url = getResources().getString(R.string.BASE_URL) + "ads_list.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {

            try {

                JSONArray jsonArray = new JSONArray(response);

                // Rows are appended to the master list. Because a download runs only once, in
                // onCreate, the list is not cleared first.
                for(int i = 0; i<jsonArray.length(); i++){

                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    // JSONObject.getString throws if a key is missing. The first incomplete row
                    // then ends parsing, and the adapter is never created, so the shimmer stays
                    // visible.
                    doctorList.add(new DoctorModel(
                            jsonObject.getString("id"),
                            jsonObject.getString("doctor_name"),
                            jsonObject.getString("doctor_specialist"),
                            jsonObject.getString("doctor_qualification"),
                            jsonObject.getString("doctor_employment"),
                            jsonObject.getString("doctor_disease"),
                            jsonObject.getString("doctor_1st_chamber_info"),
                            jsonObject.getString("doctor_2nd_chamber_info"),
                            jsonObject.getString("doctor_3rd_chamber_info"),
                            jsonObject.getString("doctor_4th_chamber_info"),
                            jsonObject.getString("doctor_5th_chamber_info"),
                            jsonObject.getString("doctor_1st_chamber_number"),
                            jsonObject.getString("doctor_2nd_chamber_number"),
                            jsonObject.getString("doctor_3rd_chamber_number"),
                            jsonObject.getString("doctor_4th_chamber_number"),
                            jsonObject.getString("doctor_5th_chamber_number"),
                            jsonObject.getString("doctor_photo"),
                            jsonObject.getString("user_name"),
                            jsonObject.getString("user_photo"),
                            jsonObject.getString("user_number"),
                            jsonObject.getString("post_time"),
                            jsonObject.getString("status")
                    ));

                }

                // Random order on every load; the server's order is not kept.
                Collections.shuffle(doctorList);
                doctorAdapter = new DoctorAdapter(doctorList);
                doctorRecyclerView.setAdapter(doctorAdapter);
                doctorShimmer.setVisibility(View.GONE);
                doctorRecyclerView.setVisibility(View.VISIBLE);

                // Applies the exact-specialty filter right away, so the first visible list
                // contains only doctors whose specialty equals searchText.
                filteredDisease(searchText);

            }catch (JSONException e){

                // A parse error is only logged; the user sees no message and the shimmer remains.
                e.printStackTrace();
            }
        }, error -> {

            snackbar = Snackbar.make(mainLayout, "FAILED! PLEASE TRY AGAIN!!", Snackbar.LENGTH_LONG)
                    .setAction("OK", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackbar.dismiss();
                        }
                    }).setActionTextColor(getResources().getColor(R.color.white));
            snackbar.setBackgroundTint(getResources().getColor(R.color.purple_700));
            snackbar.setTextColor(getResources().getColor(R.color.white));
            snackbar.show();

            // Keeps the loading placeholder on screen in place of an empty list after a failed
            // download.
            doctorShimmer.setVisibility(View.VISIBLE);
            doctorRecyclerView.setVisibility(View.GONE);

        }){

            @Override
            protected Map<String, String> getParams ()
            {

                Map<String, String> hashMap = new HashMap<>();

                // The server selects doctor listings by this action value.
                hashMap.put("action", "doctor");

                return hashMap;

            }

        };

        Volley.newRequestQueue(getApplicationContext()).add(stringRequest);

    }

    /**
     * Decides whether the user may add a doctor based on the latest purchase record. With no
     * purchase, or an expired one, it opens PricingActivity; otherwise it opens the add dialog.
     */
    public void checkPurchase(){

        SharedPreferences sharedPreferencesLogin = getSharedPreferences("loginInfo", MODE_PRIVATE);
        String number = sharedPreferencesLogin.getString("number", "");
        sharedPreferencesLogin.getString("password", "");

        String url = getResources().getString(R.string.BASE_URL) + "check_purchase.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {

            // This exact text marks a user without any purchase; any other body is parsed as a
            // JSON array of purchase rows.
            if (response.equals("Not Purchase")) {

                Toast.makeText(this, "যেকোনো প্যাকেজ কিনুন!", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(getApplicationContext(), PricingActivity.class));

            }
            else {
                try {

                    JSONArray jsonArray = new JSONArray(response);
                    // Only the first row is examined; an empty array is treated the same as no
                    // purchase.
                    if (jsonArray.length() > 0) {

                        JSONObject jsonObject = jsonArray.getJSONObject(0);

                        // These results are discarded, but each call still throws if its key is
                        // absent. That aborts the check before the expiry test.
                        jsonObject.getString("id");
                        jsonObject.getString("user_name");
                        jsonObject.getString("user_number");
                        jsonObject.getString("number");
                        String date = jsonObject.getString("time");
                        // Purchase start time, parsed as epoch milliseconds; "package" is the
                        // number of days the purchase lasts.
                        long startTime = Long.parseLong(date);
                        int packageDay = Integer.parseInt(jsonObject.getString("package"));
                        jsonObject.getString("package_info");
                        jsonObject.getString("price");

                        long endTime = new Date().getTime();

                        // Each conversion truncates, so days counts whole elapsed days. For
                        // example, 2.5 days is 216,000,000 ms, which becomes 3,600 minutes, then
                        // 60 hours, then 2 days.
                        long milliDiff = endTime - startTime;
                        long minutes = TimeUnit.MILLISECONDS.toMinutes(milliDiff);
                        long hours = TimeUnit.MINUTES.toHours(minutes);
                        long days = TimeUnit.HOURS.toDays(hours);

                        // Strictly greater, so the final partial day still counts as valid. With
                        // package 2 and 2.9 days elapsed, days is 2 and the dialog opens; at 3
                        // full days it does not.
                        if (days > packageDay) {

                            Toast.makeText(this, "যেকোনো প্যাকেজ কিনুন!", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(getApplicationContext(), PricingActivity.class));

                        }
                        else {

                            showAddDoctorDialog();

                        }

                    } else {
                        Toast.makeText(this, "যেকোনো প্যাকেজ কিনুন!", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(getApplicationContext(), PricingActivity.class));
                    }

                } catch (JSONException e) {
                    // A malformed response is only logged, so neither the pricing screen nor the
                    // dialog opens.
                    e.printStackTrace();
                }
            }
        }, error -> Toast.makeText(getApplicationContext(), "SERVER ERROR", Toast.LENGTH_SHORT).show()) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> hashMap = new HashMap<>();

                // The server receives "action" as the action value and the stored login number as
                // the user key.
                hashMap.put("action", "action");
                hashMap.put("number", number);

                return hashMap;
            }
        };

        Volley.newRequestQueue(getApplicationContext()).add(stringRequest);

    }

    /**
     * First asks the server whether package checks are in force. Only an exact "true" leads to the
     * purchase check; any other body opens the add dialog directly.
     */
    private void packageStatusCheck() {
        try {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, getResources().getString(R.string.BASE_URL) + "package_update.php", response -> {
                if (response.equals("true")) {
                    checkPurchase();
                }
                else {
                    showAddDoctorDialog();
                }
            }, error -> Toast.makeText(getApplicationContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show()) {
                @Override
                protected Map<String, String> getParams() {

                    HashMap<String, String> hashMap = new HashMap<>();

                    hashMap.put("action", "package_status");

                    return hashMap;
                }
            };

            Volley.newRequestQueue(getApplicationContext()).add(stringRequest);
        }
        catch (Exception e) {
            // Catches only exceptions thrown while building and queuing the request; network
            // failures arrive at the error listener instead.
            Toast.makeText(getApplicationContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
        }
    }

}
