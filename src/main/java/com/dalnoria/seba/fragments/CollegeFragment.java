/*
 * Lists college records fetched from the server and lets the user add one through a dialog. On
 * view creation, the fragment builds its loading and success dialogs and starts an asynchronous
 * list request. When the JSON reply arrives, it is parsed into collegeList and shown through
 * CollegeAdapter, and search text narrows that list. The add button opens a form dialog whose
 * views are stored in fields. A picked gallery image is decoded, compressed and Base64-encoded
 * into collegeDownloadImageUrl. Submit validates the form fields, then posts everything, including
 * that encoded image, in one request.
 */
package com.dalnoria.seba.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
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
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dalnoria.seba.R;
import com.dalnoria.seba.activities.MainActivity;
import com.dalnoria.seba.adapters.CollegeAdapter;
import com.dalnoria.seba.models.CollegeModel;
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

public class CollegeFragment extends Fragment{

    //instances of widgets
    private SearchView collegeSearchView;
    /**
     * Stays hidden behind the shimmer placeholder until the list request answers.
     */
    private RecyclerView collegeRecyclerView;
    private FloatingActionButton collegeAddButton;
    private ShimmerFrameLayout collegeShimmer;
    private CollegeAdapter collegeAdapter;
    /**
     * Holds every record parsed from the server. The adapter is built on this list, and
     * filteredText always searches this full list rather than the filtered view.
     */
    private List<CollegeModel> collegeList;

    //alert dialogs
    private AlertDialog loadingAlertDialog, collegeAlertDialog, addAlertDialog, successAlertDialog;

    //widgets for college
    private EditText collegeNameET, collegeYearET, collegeAddressET, collegeNumberET;
    private ImageView collegePhotoIV;
    private CardView collegeLogoUploadCV;
    private Button cancelCollege, submitCollege;
    private Spinner upazilaSpinner;

    //for gallery
    private final int COLLEGE_REQ = 1;

    //global variables
    private String collegeName, collegeYear, collegeAddress, collegeNumber, collegeDownloadImageUrl;
    private Uri collegePhotoUri;
    private Bitmap bitmapCollege;
    private byte[] imageByteCollege;
    /**
     * Starts true and is set false after the first successful upload, so later submits in this
     * fragment send nothing.
     */
    private boolean isUploading = true;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Any views already in the container are removed before the new layout is returned, so
        // only this fragment's view stays in it.
        View view = inflater.inflate(R.layout.fragment_college, container, false);
        if (container != null) {
            container.removeAllViews();
        }

        uploadingDialog();
        successDialog();

        // The request is asynchronous, so its callback runs after collegeList and the views below
        // have been assigned.
        retrieveData();

        collegeShimmer = view.findViewById(R.id.collegeShimmer);
        collegeSearchView = view.findViewById(R.id.collegeSearchView);
        collegeRecyclerView = view.findViewById(R.id.collegeRecyclerView);
        collegeAddButton = view.findViewById(R.id.collegeAddButton);

        collegeRecyclerView.setHasFixedSize(true);
        collegeList = new ArrayList<>();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Reverse layout with stack-from-end puts the last parsed record at the top of the screen.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        collegeRecyclerView.setLayoutManager(linearLayoutManager);

        collegeSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filters on every keystroke. Returning true marks the change as handled, while
                // submit falls back to the default handling.
                filteredText(newText);
                return true;
            }
        });

        collegeAddButton.setOnClickListener(v -> showCreateCollegeDialog());

        return view;
    }

    /**
     * A record matches if the text appears, ignoring case, in its name, upazila or address. The
     * else-if chain adds each record at most once. For example, "sat" matching both upazila and
     * address still adds the record once. Empty text matches every record, because every string
     * contains "".
     */
    private void filteredText(String text){

        List<CollegeModel> filteredCollegeList = new ArrayList<>();

        for (CollegeModel list : collegeList) {
            if (list.getCollegeName().toLowerCase().contains(text.toLowerCase())) {
                filteredCollegeList.add(list);
            }else if (list.getCollegeUpazila().toLowerCase().contains(text.toLowerCase())){
                filteredCollegeList.add(list);
            }else if (list.getCollegeAddress().toLowerCase().contains(text.toLowerCase())){
                filteredCollegeList.add(list);
            }
        }

        // The adapter only exists once the list request has succeeded, so typing before then
        // changes nothing.
        if (collegeAdapter != null){
            collegeAdapter.getFilteredList(filteredCollegeList);
        }
    }

    /**
     * Requires showCreateCollegeDialog to have run first, since the EditText fields are bound
     * there.
     */
    private void getAllData(){
        collegeName = collegeNameET.getText().toString();
        collegeYear = collegeYearET.getText().toString();
        collegeNumber = collegeNumberET.getText().toString();
        collegeAddress = collegeAddressET.getText().toString();

    }

    /**
     * Checks run in a fixed order: photo, name, year, address, then number. The first failure
     * stops the chain and marks only that field, so the user fixes one field per submit.
     */
    private void checkValidation() {
        getAllData();
        if (collegePhotoUri == null) {
            customToast(R.drawable.ic_add_image,"ফটো সিলেক্ট করুন");
        } else if (collegeName.isEmpty()) {
            collegeNameET.setError("খালি রাখা যাবে না");
            collegeNameET.requestFocus();
        } else if (collegeYear.isEmpty()) {
            collegeYearET.setError("খালি রাখা যাবে না");
            collegeYearET.requestFocus();
        } else if (collegeAddress.isEmpty()) {
            collegeAddressET.setError("খালি রাখা যাবে না");
            collegeAddressET.requestFocus();
        } else if (collegeNumber.isEmpty()) {
            collegeNumberET.setError("খালি রাখা যাবে না");
            collegeNumberET.requestFocus();
        } else {
            uploadToDatabase();
        }
    }

    /**
     * Needs the fragment's view to exist, because getView() supplies the toast layout's root.
     */
    public void customToast(int icon, String text) {
        LayoutInflater layoutInflater = getLayoutInflater();

        View view = layoutInflater.inflate(R.layout.toast_layout, (ViewGroup) getView().findViewById(R.id.customToastLayout));

        ImageView imageView = view.findViewById(R.id.toastImageView);
        TextView textView = view.findViewById(R.id.toastTextView);

        imageView.setImageResource(icon);
        textView.setText(text);

        Toast toast = new Toast(getContext());
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER,0,0);
        toast.setView(view);

        toast.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful gallery pick with data is handled. A cancelled pick leaves any earlier
        // photo and URI in place.
        if (requestCode == COLLEGE_REQ && resultCode == Activity.RESULT_OK && data != null) {
            collegePhotoUri = data.getData();
            try {
                // If decodeStream cannot decode the stream, it returns null; the pick is then
                // dropped and the user is asked to try again.
                InputStream postImageStream = getContext().getContentResolver().openInputStream(collegePhotoUri);
                bitmapCollege = BitmapFactory.decodeStream(postImageStream);
                if (bitmapCollege == null) {
                    collegePhotoUri = null;
                    Toast.makeText(getContext(), "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
                    return;
                }
                collegePhotoIV.setImageBitmap(bitmapCollege);
                encodeBitmapImage(bitmapCollege);
            } catch (IOException e) {
                Toast.makeText(getContext(), "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Compresses at JPEG quality 50 and Base64-encodes the bytes. Base64.DEFAULT inserts line
     * breaks, and the resulting text is what is sent as collegePhotoUrl.
     */
    private void encodeBitmapImage(Bitmap bitmapPostImage) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmapPostImage.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
        imageByteCollege = byteArrayOutputStream.toByteArray();

        collegeDownloadImageUrl = Base64.encodeToString(imageByteCollege, Base64.DEFAULT);
    }

    private void uploadToDatabase() {
        getAllData();
        // The number saved under "loginInfo" is sent as user_number. It is an empty string if none
        // was stored.
        SharedPreferences preferences = getActivity().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        String user_number = preferences.getString("number","");

        if (isUploading){
            loadingAlertDialog.show();
            String url = getResources().getString(R.string.BASE_URL) + "ads_upload.php";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
                // The callback can arrive after the view is gone, so it returns early instead of
                // touching dialogs or context.
                if (getView() == null) {
                    return;
                }
                // Only the exact body "successful" counts as success. Any other text, including
                // extra whitespace, shows the generic failure toast.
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
                    Map<String, String> dataMap = new HashMap<>();
                    dataMap.put("action", "college");
                    dataMap.put("collegeName", collegeName);
                    dataMap.put("collegeYear", collegeYear);
                    dataMap.put("collegeUpazila", upazilaSpinner.getSelectedItem().toString());
                    dataMap.put("collegeAddress", collegeAddress);
                    dataMap.put("collegeNumber", collegeNumber);
                    dataMap.put("collegePhotoUrl", collegeDownloadImageUrl);
                    dataMap.put("user_number", user_number);
                    dataMap.put("post_time", String.valueOf(new Date().getTime()));
                    return dataMap;
                }
            };

            // Applies a custom policy of zero initial timeout, a -1 retry count and a backoff
            // multiplier of 1.0.
            DefaultRetryPolicy PostRetryPolicy = new DefaultRetryPolicy(0, -1, 1.0f);
            stringRequest.setRetryPolicy(PostRetryPolicy);

            // Each upload creates its own request queue, using an HttpURLConnection-based stack.
            RequestQueue requestQueue = Volley.newRequestQueue(getContext(), new HurlStack());
            requestQueue.add(stringRequest);
        }
    }


    /**
     * Built once per view creation. The logo animation starts here, and cancellation is disabled,
     * so only the request callbacks dismiss it.
     */
    private void uploadingDialog(){
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.uploading_dialog, null);
        dialogBuilder.setView(dialogView);
        ImageView line = dialogView.findViewById(R.id.logoIV);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.loading_logo);
        line.startAnimation(animation);
        dialogBuilder.setCancelable(false);

        loadingAlertDialog = dialogBuilder.create();
    }

    private void successDialog(){
        AlertDialog.Builder successAlertDialogBuilder = new AlertDialog.Builder(getContext());
        View view = getLayoutInflater().inflate(R.layout.success_dialog, null);
        successAlertDialogBuilder.setView(view);
        successAlertDialog = successAlertDialogBuilder.create();
        successAlertDialog.setCancelable(false);

        LinearLayout backToHomeSuccess = view.findViewById(R.id.backToHomeSuccess);
        // Opens MainActivity without dismissing the dialog or finishing the current activity.
        backToHomeSuccess.setOnClickListener(v -> startActivity(new Intent(getContext(), MainActivity.class)));
    }

    /**
     * Posts action=college and expects a JSON array of objects. Each object must carry all ten
     * string keys read below.
     */
    private void retrieveData() {

        String url = getResources().getString(R.string.BASE_URL) + "ads_list.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            CollegeModel collegeModel;

            try {
                // A missing key or malformed item throws, which ends the loop. Records parsed
                // before that stay in collegeList, and the adapter is still installed below.
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    collegeModel = new CollegeModel(
                            jsonObject.getString("id"),
                            jsonObject.getString("name"),
                            jsonObject.getString("year"),
                            jsonObject.getString("upazila"),
                            jsonObject.getString("address"),
                            jsonObject.getString("number"),
                            jsonObject.getString("photo"),
                            jsonObject.getString("user_number"),
                            jsonObject.getString("post_time"),
                            jsonObject.getString("status")
                    );

                    collegeList.add(collegeModel);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Runs whether or not parsing succeeded, so the shimmer is hidden and an empty or
            // partial list can be shown.
            collegeAdapter = new CollegeAdapter(collegeList);
            collegeRecyclerView.setAdapter(collegeAdapter);
            collegeShimmer.setVisibility(View.GONE);
            collegeRecyclerView.setVisibility(View.VISIBLE);

        }, error -> {
            if (getView() == null) {
                return;
            }
            Toast.makeText(getContext(), "SERVER ERROR..." + error.toString(), Toast.LENGTH_SHORT).show();
            // On a network error the shimmer stays visible and the list stays hidden.
            collegeShimmer.setVisibility(View.VISIBLE);
            collegeRecyclerView.setVisibility(View.GONE);

        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> dataMap = new HashMap<>();
                dataMap.put("action", "college");
                return dataMap;
            }
        };

        RequestQueue queue = Volley.newRequestQueue(getContext());
        queue.add(stringRequest);
    }

    /**
     * Each tap inflates a fresh form and rebinds every form field to it, so validation and upload
     * read the newest dialog's views.
     */
    private void showCreateCollegeDialog(){

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        View dialogView = getLayoutInflater().inflate(R.layout.school_dialog, null);

        dialogBuilder.setView(dialogView);

        collegeLogoUploadCV = dialogView.findViewById(R.id.schoolLogoUploadCV);
        collegePhotoIV = dialogView.findViewById(R.id.schoolPhotoIV);
        collegeNameET = dialogView.findViewById(R.id.schoolNameET);
        collegeYearET = dialogView.findViewById(R.id.schoolYearET);
        collegeAddressET = dialogView.findViewById(R.id.schoolAddressET);
        collegeNumberET = dialogView.findViewById(R.id.schoolNumberET);
        cancelCollege = dialogView.findViewById(R.id.cancelSchool);
        submitCollege = dialogView.findViewById(R.id.submitSchool);
        upazilaSpinner = dialogView.findViewById(R.id.upazilaSpinner);

        // The spinner's choices come from a string-array resource and are shown with a custom item
        // layout.
        upazilaSpinner.setAdapter(new ArrayAdapter<>(getContext(), R.layout.gender_item,
                R.id.tvLocation,getResources().getStringArray(R.array.satkhira_upazila_string)));

        cancelCollege.setOnClickListener(v -> collegeAlertDialog.dismiss());

        collegeLogoUploadCV.setOnClickListener(v -> {

            Intent photoIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // The picked image returns through onActivityResult under COLLEGE_REQ.
            startActivityForResult(photoIntent, COLLEGE_REQ);
        });

        submitCollege.setOnClickListener(v -> checkValidation());

        collegeAlertDialog = dialogBuilder.create();
        collegeAlertDialog.show();
    }

}
