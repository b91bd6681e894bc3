/*
 * Shows a searchable list of schools fetched from a server and lets the user post a new school
 * through a form dialog. onCreateView builds the loading and success dialogs, starts the list
 * request, and wires up the search box and the add button. The list response fills schoolList and
 * installs the adapter that filteredText later feeds. The form's photo picker returns through
 * onActivityResult, where the image is decoded, shown and Base64-encoded. Submit runs
 * checkValidation, which reads the fields and, when all are filled, calls uploadToDatabase to POST
 * them with the encoded photo and the stored user number.
 */
package com.dalnoria.seba.fragments;

import static android.app.Activity.RESULT_OK;
import static android.content.Context.MODE_PRIVATE;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dalnoria.seba.R;
import com.dalnoria.seba.activities.MainActivity;
import com.dalnoria.seba.adapters.SchoolAdapter;
import com.dalnoria.seba.models.SchoolModel;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolFragment extends Fragment {
    private ShimmerFrameLayout schoolShimmer;
    private SearchView schoolSearchView;
    private RecyclerView schoolRecyclerView;
    private FloatingActionButton schoolAddButton;
    /**
     * Stays null until the list request succeeds, so a search typed before then changes nothing.
     */
    private SchoolAdapter schoolAdapter;
    /**
     * Holds every school from the server; filtering builds new lists from it and never changes it.
     */
    private List<SchoolModel> schoolList;
    private AlertDialog schoolAlertDialog,loadingAlertDialog,successAlertDialog;
    private CardView schoolLogoUploadCV;
    private EditText schoolNameET,schoolYearET,schoolAddressET,schoolNumberET;
    private Button cancelSchool, submitSchool;
    /**
     * Decoded picked photo, kept so it can be shown in the form and compressed for upload.
     */
    private Bitmap bitmapSchool;
    private ImageView schoolPhotoIV;
    private String schoolName,schoolYear,schoolAddress,schoolNumber;
    private Spinner upazilaSpinner;
    /**
     * Non-null only after a photo was picked and decoded; checkValidation uses this as the sign
     * that a photo exists.
     */
    private Uri schoolPhotoUri;
    /**
     * Request code sent with the photo-pick intent and matched in onActivityResult to recognise
     * its result.
     */
    private final int SCHOOL_REQ = 1;
    private byte[] imageByteSchool;
    /**
     * Holds Base64 text of the compressed JPEG, not a link; it is sent as the schoolPhotoUrl
     * parameter.
     */
    private String schoolDownloadImageUrl;
    // Cleared after a successful upload so the same form is not submitted twice
    private boolean isUploading = true;



    public SchoolFragment() {
        // Required empty public constructor
    }




    @SuppressLint("MissingInflatedId")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment


        View view= inflater.inflate(R.layout.fragment_school, container, false);

        // Removes whatever views the container already holds so the new layout is not stacked on
        // top of them.
        if (container != null) {
            container.removeAllViews();
        };

        schoolShimmer=view.findViewById(R.id.schoolShimmer);
        schoolSearchView=view.findViewById(R.id.schoolSearchView);
        schoolRecyclerView=view.findViewById(R.id.schoolRecyclerView);
        schoolAddButton=view.findViewById(R.id.schoolAddButton);


        schoolRecyclerView.setHasFixedSize(true);
        // Both dialogs are built once here and only shown or dismissed later by the upload code.
        uploadingDialog();
        successDialog();

        // The request runs asynchronously and Volley delivers its response on the main thread, so
        // the callback runs after onCreateView returns and schoolList, created just below, exists
        // by then.
        retrieveData();

        schoolList=new ArrayList<>();
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getContext());
        // With reverse layout and stack-from-end together, the last list item is drawn at the top
        // and the list opens scrolled to it, so an array of A, B, C appears as C, B, A.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        schoolRecyclerView.setLayoutManager(linearLayoutManager);


        schoolSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView; filtering already
                // happened as the text changed.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filters on every keystroke, including deletions, so clearing the box restores
                // the full list.
                filteredText(newText);

                return true;
            }
        });

        schoolAddButton.setOnClickListener(addView->{
            showCreateSchoolDialog();

        });




        return view;
    }

    /**
     * Matching is case-insensitive and checks name, then upazila, then address; the else-if chain
     * adds an item once even when several fields match. For example, "sat" matches "Satkhira
     * School" by name and is not added again for its upazila.
     */
    private void filteredText(String text) {
        List<SchoolModel> filteredSchoolList = new ArrayList<>();

        for (SchoolModel item: schoolList){
            if (item.getSchoolName().toLowerCase().contains(text.toLowerCase())){
                filteredSchoolList.add(item);

            } else if (item.getSchoolUpazila().toLowerCase().contains(text.toLowerCase())) {
                filteredSchoolList.add(item);
            }
            else if (item.getSchoolAddress().toLowerCase().contains(text.toLowerCase())) {
                filteredSchoolList.add(item);
            }

        }

        // The adapter always gets the filtered list, so no match shows an empty list. An empty
        // query matches every item.
        if (schoolAdapter != null){
            schoolAdapter.getFilteredList(filteredSchoolList);
        }


    }

    private void getAllData() {

        // Reads the current form text into fields so the upload's getParams sees the same values
        // that were validated.
        schoolName=schoolNameET.getText().toString();
        schoolYear=schoolYearET.getText().toString();
        schoolNumber=schoolNumberET.getText().toString();
        schoolAddress=schoolAddressET.getText().toString();

    }


    /**
     * Checks the photo first, then name, year, address and number in that order; only the first
     * failing check shows its message and takes focus, and upload starts only when all pass.
     */
    private void checkValidation() {
        getAllData();
        if (schoolPhotoUri==null){
            customToast(R.drawable.ic_add_image,"ফটো সিলেক্ট করুন");
        }
        else if (schoolName.isEmpty()){
            schoolNameET.setError("খালি রাখা যাবে না");

            schoolNameET.requestFocus();

        }
        else if (schoolYear.isEmpty()){
            schoolYearET.setError("খালি রাখা যাবে না");

            schoolYearET.requestFocus();

        }
        else if (schoolAddress.isEmpty()){
            schoolAddressET.setError("খালি রাখা যাবে না");

            schoolAddressET.requestFocus();

        }
        else if (schoolNumber.isEmpty()){
            schoolNumberET.setError("খালি রাখা যাবে না");

            schoolNumberET.requestFocus();

        }

        else {
            // uploadToDatabase reads the fields again, which yields the same values since nothing
            // changed in between.
            uploadToDatabase();


        }


    }
    /**
     * Inflates a custom layout with the given icon and text and shows it as a short toast centred
     * on the screen.
     */
    public void customToast(int icon, String text){
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.toast_layout, (ViewGroup) getView().findViewById(R.id.customToastLayout));

        ImageView toastImg = view.findViewById(R.id.toastImageView);
        TextView txt = view.findViewById(R.id.toastTextView);

        toastImg.setImageResource(icon);
        txt.setText(text);


        Toast toast= new Toast(getContext());
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER,0,0);
        toast.setView(view);
        toast.show();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,  @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result of the photo-pick request with data is handled; a cancelled
        // pick leaves the earlier photo and URI in place.
        if (requestCode==SCHOOL_REQ && resultCode== RESULT_OK && data!=null){
            schoolPhotoUri=data.getData();
            try {
                // The picked content URI is read through the ContentResolver; a missing file
                // throws an IOException, handled by the catch below.
                InputStream inputStream=getContext().getContentResolver().openInputStream(schoolPhotoUri);
                // decodeStream returns null for data it cannot decode, so such a file is rejected
                // and the user has to pick another photo.
                bitmapSchool=BitmapFactory.decodeStream(inputStream);
                if (bitmapSchool==null){
                    schoolPhotoUri=null;
                    Toast.makeText(getContext(), "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
                    return;
                }

                schoolPhotoIV.setImageBitmap(bitmapSchool);
                // Encoding happens right after picking, so the upload does not need to re-read the
                // image.
                encodeBitmapImage(bitmapSchool);

            } catch (IOException e) {
                Toast.makeText(getContext(), "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();

            }
        }


    }

    private void encodeBitmapImage(Bitmap bitmapPostImage) {
        ByteArrayOutputStream byteArrayOutputStream=new ByteArrayOutputStream();
        // Quality 50 on the JPEG scale of 0 to 100 keeps the upload payload small at some loss of
        // detail.
        bitmapPostImage.compress(Bitmap.CompressFormat.JPEG,50,byteArrayOutputStream);
        imageByteSchool=byteArrayOutputStream.toByteArray();
        // DEFAULT flags make Base64 insert line breaks every 76 characters, so the sent text
        // contains newlines.
        schoolDownloadImageUrl= android.util.Base64.encodeToString(imageByteSchool, android.util.Base64.DEFAULT);


    }

    private void uploadToDatabase() {
        getAllData();

        SharedPreferences preferences = getActivity().getSharedPreferences("loginInfo",MODE_PRIVATE);
        // The user's number comes from the login preferences; if none was stored it is sent as an
        // empty string.
        String user_number = preferences.getString("number", "");

        if (isUploading){
            loadingAlertDialog.show();
            String url = getResources().getString(R.string.BASE_URL)+ "ads_upload.php";

            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
                // The fragment may have lost its view by the time the response arrives; returning
                // early avoids touching dialogs and context that no longer belong to a live
                // screen.
                if (getView() == null) {
                    return;
                }

                // Success is an exact match on the body "successful"; any other text, even with
                // extra whitespace, is treated as failure and the form can be sent again.
                if (response.equals("successful")){
                    loadingAlertDialog.dismiss();
                    successAlertDialog.show();
                    isUploading = false;
                }else {
                    Toast.makeText(getContext(), "Something went wrong...", Toast.LENGTH_SHORT).show();
                    loadingAlertDialog.dismiss();
                }

            }, error -> {
                if (getView() == null) {
                    return;
                }
                Toast.makeText(getContext(), "SERVER ERROR...", Toast.LENGTH_SHORT).show();
                loadingAlertDialog.dismiss();
            }){
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params= new HashMap<>();
                    params.put("action", "school");
                    params.put("schoolName", schoolName);
                    params.put("schoolYear", schoolYear);
                    params.put("schoolUpazila", upazilaSpinner.getSelectedItem().toString());
                    params.put("schoolAddress", schoolAddress);
                    params.put("schoolNumber", schoolNumber);
                    params.put("schoolPhotoUrl", schoolDownloadImageUrl);
                    params.put("user_number", user_number);
                    params.put("post_time", String.valueOf(new Date().getTime()));


                    return params;
                }
            };

            // With the HurlStack this timeout is passed to HttpURLConnection, which treats zero as
            // no time limit, so a slow upload of a large image is not cut off.
            int socketTimeOut= 0;
            RetryPolicy retryPolicy= new DefaultRetryPolicy(socketTimeOut, -1, 1.0f);

            stringRequest.setRetryPolicy(retryPolicy);
            RequestQueue queue= Volley.newRequestQueue(getContext(), new HurlStack());
            queue.add(stringRequest);
        }



    }

    private void uploadingDialog() {
        AlertDialog.Builder loadingAlertDialogBuilder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = getLayoutInflater();
        // Passing a null root is required here because the view is handed to the dialog builder,
        // not attached to a parent.
        View view = inflater.inflate(R.layout.uploading_dialog, null);

        loadingAlertDialogBuilder.setView(view);

        ImageView iv= view.findViewById(R.id.logoIV);
        Animation just_rotate = AnimationUtils.loadAnimation(getContext(), R.anim.loading_logo);
        iv.startAnimation(just_rotate);

        // Not cancelable, so back or an outside tap cannot close it; only the response callbacks
        // dismiss it.
        loadingAlertDialogBuilder.setCancelable(false);

        loadingAlertDialog = loadingAlertDialogBuilder.create();

    }

    private void successDialog() {
        AlertDialog.Builder successAlertBuilder = new AlertDialog.Builder(getContext());
        View view = getLayoutInflater().inflate(R.layout.success_dialog,null);

        successAlertBuilder.setView(view);

        successAlertDialog = successAlertBuilder.create();
        // Not cancelable, so the home button is the only way out of this dialog.
        successAlertDialog.setCancelable(false);

        LinearLayout backToHomeSuccess = view.findViewById(R.id.backToHomeSuccess);

        backToHomeSuccess.setOnClickListener(homeView->{
            // Starts MainActivity to return the user to the home screen after a successful post.
            Intent intent = new Intent(getContext(), MainActivity.class);
            startActivity(intent);
        });
    }

    private void retrieveData() {


        // The list endpoint gets the same action value as the upload, so it returns only school
        // entries.
        String url = getResources().getString(R.string.BASE_URL)+"ads_list.php";
        StringRequest stringRequest= new StringRequest(Request.Method.POST, url, response -> {
            try {
                JSONArray jsonArray = new JSONArray(response);

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // getString throws JSONException when any of the ten keys is missing; the loop
                    // then stops, entries already added stay, and the adapter below is still
                    // installed with them.
                    schoolList.add(new SchoolModel(jsonObject.getString("id"),jsonObject.getString("name"),
                            jsonObject.getString("year"),jsonObject.getString("upazila"),
                            jsonObject.getString("address"),jsonObject.getString("number"),
                            jsonObject.getString("photo"),jsonObject.getString("user_number"),
                            jsonObject.getString("post_time"),jsonObject.getString("status")));

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The adapter is created only here, after parsing, which is why filteredText checks it
            // for null.
            schoolAdapter= new SchoolAdapter(schoolList);
            schoolRecyclerView.setAdapter(schoolAdapter);
            schoolShimmer.setVisibility(View.GONE);
            schoolRecyclerView.setVisibility(View.VISIBLE);


        }, error -> {
            if (getView() == null) {
                return;
            }
            Toast.makeText(getContext(), "SERVER ERROR! TRY AGAIN", Toast.LENGTH_SHORT).show();
            // On failure the shimmer stays visible as a placeholder and the list stays hidden.
            schoolShimmer.setVisibility(View.VISIBLE);
            schoolRecyclerView.setVisibility(View.GONE);
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params=new HashMap<>();
                params.put("action", "school");
                return params;
            }
        };
        RequestQueue queue = Volley.newRequestQueue(getContext());
        queue.add(stringRequest);

    }

    /**
     * Each tap inflates a fresh form and rebinds the form fields, so they always point at the most
     * recently opened dialog.
     */
    private void showCreateSchoolDialog() {
        AlertDialog.Builder schoolDialogBuilder = new AlertDialog.Builder(getActivity());
        View schoolView = getLayoutInflater().inflate(R.layout.school_dialog, null);

        schoolDialogBuilder.setView(schoolView);

        schoolLogoUploadCV=schoolView.findViewById(R.id.schoolLogoUploadCV);
        schoolPhotoIV=schoolView.findViewById(R.id.schoolPhotoIV);
        schoolNameET=schoolView.findViewById(R.id.schoolNameET);
        schoolYearET=schoolView.findViewById(R.id.schoolYearET);
        schoolAddressET=schoolView.findViewById(R.id.schoolAddressET);
        schoolNumberET=schoolView.findViewById(R.id.schoolNumberET);
        cancelSchool=schoolView.findViewById(R.id.cancelSchool);
        submitSchool=schoolView.findViewById(R.id.submitSchool);
        upazilaSpinner=schoolView.findViewById(R.id.upazilaSpinner);

        // The spinner choices come from a string array resource, and the chosen entry's text is
        // sent as the upazila.
        String[] upazilaString = getResources().getStringArray(R.array.satkhira_upazila_string);
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(getContext(),R.layout.gender_item,R.id.tvLocation,upazilaString);
        upazilaSpinner.setAdapter(spinnerAdapter);


        cancelSchool.setOnClickListener(cancelView->{
            // schoolAlertDialog is assigned before the dialog is shown, so it is set by the time
            // this button can be tapped.
            schoolAlertDialog.dismiss();

        });
        schoolLogoUploadCV.setOnClickListener(logoView->{
            Intent uploadLogoIntent= new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // The picked image comes back through onActivityResult under SCHOOL_REQ.
            startActivityForResult(uploadLogoIntent,SCHOOL_REQ);

        });

        submitSchool.setOnClickListener(submitView->{
            checkValidation();

        });

        schoolAlertDialog = schoolDialogBuilder.create();
        schoolAlertDialog.show();
    }


}
