/*
 * Shows a searchable list of ambulance entries loaded from the server, and lets the user post a
 * new entry through a form dialog. On creation, retrieveData fetches a JSON array into
 * ambulanceList, and the search box filters that list into the adapter. The add button first asks
 * the server whether packages apply: if they do, checkPurchase compares the user's purchase age
 * with its package days before opening the form; otherwise the form opens at once. The form's
 * gallery photo is decoded, previewed and stored as Base64 JPEG text. checkValidation then gates
 * uploadToDatabase, which posts the form values together with user details from SharedPreferences.
 */
package com.dalnoria.seba.fragments;

import static android.app.Activity.RESULT_OK;
import static android.content.Context.MODE_PRIVATE;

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
import android.widget.FrameLayout;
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
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dalnoria.seba.R;
import com.dalnoria.seba.activities.MainActivity;
import com.dalnoria.seba.activities.PricingActivity;
import com.dalnoria.seba.adapters.AmbulanceAdapter;
import com.dalnoria.seba.models.AmbulanceModel;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment holding the list, the form dialog and the three dialogs; form widget fields are bound
 * only when the form dialog is built.
 */
public class AmbulanceFragment extends Fragment {

    /**
     * Request code passed to the gallery picker and matched again in onActivityResult.
     */
    private final int AMBULANCE_REQ = 1;
    /**
     * JPEG bytes of the picked photo at quality 50, written by encodeBitmapImage.
     */
    private byte [] imageByteAbulance;
    /**
     * The widget fields from here to submitAmbulance stay null until showCreateAmbulanceDialog
     * binds them; checkValidation and getAllData dereference them, so they run only from that
     * dialog's submit button.
     */
    private CardView ambulanceLogoUploadCV;
    private ImageView ambulancePhotoIV;
    private EditText ambulanceNameET;
    private EditText ambulanceDriverET;
    private Spinner ambulanceAcSpinner;
    private EditText ambulanceNumberET;
    private Spinner ambulanceUpazilaSpinner;
    private Button cancelAmbulance;
    private Button submitAmbulance;
    private AlertDialog successAlertDialog;
    /**
     * Set from the picker result and cleared when decoding fails; checkValidation treats null as
     * no photo chosen.
     */
    private Uri ambulancePhotoUri;
    private Bitmap bitmapAmbulance;
    /**
     * Holds Base64 text of the photo rather than a link, and is sent as the ambulancePhotoUrl
     * parameter.
     */
    private String ambulanceDownloadImageUrl;
    private String [] narayanganjUpazilaString;
    private String [] ac_or_non_string;
    private Snackbar snackbar;
    private FloatingActionButton ambulanceAddButton;
    private AlertDialog ambulanceAlertDialog;
    private AlertDialog loadingAlertDialog;
    /**
     * Copied from the form by getAllData and read later by getParams, when Volley builds the
     * request body.
     */
    private String ambulanceName,
            ambulanceDriver, ambulanceAc, ambulanceNumber, ambulanceUpazila;
    /**
     * Separate copies read only by checkValidation for its emptiness checks.
     */
    private String ambulanceNameString, ambulanceDriverString, ambulanceNumberString;
    /**
     * Gate for uploadToDatabase: once a post succeeds it turns false, and later submits from this
     * fragment instance send nothing.
     */
    private boolean isUploading = true;
    private AlertDialog updateProfileAlertDialog;
    private LinearLayout updateProfileDialog;
    private RecyclerView ambulanceRecyclerView;
    /**
     * Full list filled by retrieveData; filteredText always searches this list, not the one
     * currently shown.
     */
    private List<AmbulanceModel> ambulanceList;
    private SearchView ambulanceSearchView;
    private FrameLayout mainLay;
    private ShimmerFrameLayout ambulanceShimmer;

    /**
     * Null until the first list response arrives, which is why filteredText checks it.
     */
    private AmbulanceAdapter ambulanceAdapter;
    public AmbulanceFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_ambulance, container, false);
        // Removes any views the container already holds before this fragment's view is attached to
        // it.
        if (container != null) {
            container.removeAllViews();
        }

        ambulanceShimmer = view.findViewById(R.id.ambulanceShimmer);
        ambulanceSearchView = view.findViewById(R.id.ambulanceSearchView);
        ambulanceRecyclerView = view.findViewById(R.id.ambulanceRecyclerView);
        ambulanceAddButton = view.findViewById(R.id.ambulanceAddButton);
        mainLay = view.findViewById(R.id.mainLay);

        ambulanceRecyclerView.setHasFixedSize(true);

        // Both dialogs are built once here and only shown or dismissed later by the upload
        // callbacks.
        uploadingDialog();
        successDialog();

        // The request is asynchronous and Volley delivers its response on the main thread after
        // this method returns, so the list assigned just below exists before parsing appends to
        // it.
        retrieveData();

        ambulanceList = new ArrayList<>();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Reverse layout with stack-from-end puts the list's last element at the top and keeps the
        // view anchored at that end.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        ambulanceRecyclerView.setLayoutManager(linearLayoutManager);

        ambulanceAddButton.setVisibility(View.VISIBLE);

        ambulanceSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // already happens on every keystroke.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                filteredText(newText);
                return true;
            }
        });

        // The form is never opened directly; the package check decides between the purchase check
        // and the form.
        ambulanceAddButton.setOnClickListener(view1 -> {
            packageStatusCheck();
        });

        return view;
    }

    /**
     * Case-insensitive substring match on the name, or else on the upazila, so each item is added
     * at most once. Example: query "SAD" becomes "sad", which does not match name "City Care" but
     * does match upazila "Sadar", so that item is kept. An empty query matches every item.
     */
    private void filteredText(String text) {
        List<AmbulanceModel> filteredAmbulanceList = new ArrayList<>();
        for (AmbulanceModel item : ambulanceList) {
            if (item.getAmbulanceName().toLowerCase().contains(text.toLowerCase())) {
                filteredAmbulanceList.add(item);

            } else if (item.getAmbulanceUpazila().toLowerCase().contains(text.toLowerCase())) {
                filteredAmbulanceList.add(item);
            }
        }
        // Before the first response there is no adapter, and the filter result is dropped.
        if (ambulanceAdapter != null) {
            ambulanceAdapter.getFilteredList(filteredAmbulanceList);
        }

    }

    /**
     * Reads the form into the fields sent by getParams; it runs only after validation, so both
     * spinners are past position 0.
     */
    private void getAllData() {
        ambulanceName = ambulanceNameET.getText().toString();
        ambulanceDriver = ambulanceDriverET.getText().toString();
        ambulanceNumber = ambulanceNumberET.getText().toString();
        ambulanceUpazila = ambulanceUpazilaSpinner.getSelectedItem().toString();
        ambulanceAc = ambulanceAcSpinner.getSelectedItem().toString();

    }

    /**
     * Checks the form in a fixed order (photo, name, driver, AC choice, number, upazila) and stops
     * at the first failure with a toast or a field error. Only when every check passes does it
     * call uploadToDatabase.
     */
    private void checkValidation(){

        ambulanceNameString = ambulanceNameET.getText().toString();
        ambulanceNumberString = ambulanceNumberET.getText().toString();
        ambulanceDriverString = ambulanceDriverET.getText().toString();


        int upazilaSpinnerPosition = ambulanceUpazilaSpinner.getSelectedItemPosition();
        int acSpinnerPosition = ambulanceAcSpinner.getSelectedItemPosition();

        if (ambulancePhotoUri == null){
            customToast(R.drawable.ic_add_image, "ফটো সিলেক্ট করুন");
        }
        else if (ambulanceNameString.isEmpty()) {
            ambulanceNameET.setError("খালি রাখা যাবে না");
            ambulanceNameET.requestFocus();
        }
        else if (ambulanceDriverString.isEmpty()) {
            ambulanceDriverET.setError("খালি রাখা যাবে না");
            ambulanceDriverET.requestFocus();
        }
        else if (acSpinnerPosition < 1 ){
            customToast(R.drawable.ic_ac_car, "এসি/নন-এসি সিলেক্ট করুন");
        }
        else if (ambulanceNumberString.isEmpty()) {
            ambulanceNumberET.setError("খালি রাখা যাবে না");
            ambulanceNumberET.requestFocus();
        }
        else if (upazilaSpinnerPosition < 1 ){
            customToast(R.drawable.ic_division, "উপজেলা সিলেক্ট করুন");
        }
        else {
            uploadToDatabase();
        }
    }

    /**
     * Shows a short toast centered on screen, using a custom layout with the given icon and text;
     * it needs the fragment's view to exist, since it calls getView().
     */
    public void customToast(int icon, String text){
        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.toast_layout, getView().findViewById(R.id.customToastLayout));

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

        // Only a successful result for this request code that carries data is handled; cancelling
        // the picker changes nothing.
        if (requestCode == AMBULANCE_REQ && resultCode == RESULT_OK && data!= null){
            ambulancePhotoUri = data.getData();

            try {
                InputStream inputStream = getContext().getContentResolver().openInputStream(ambulancePhotoUri);
                bitmapAmbulance = BitmapFactory.decodeStream(inputStream);
                // decodeStream returns null for data it cannot decode, so the Uri is cleared and
                // validation will ask for a photo again.
                if (bitmapAmbulance == null) {
                    ambulancePhotoUri = null;
                    Toast.makeText(getContext(), "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
                    return;
                }

                ambulancePhotoIV.setImageBitmap(bitmapAmbulance);

                // Encoding happens at pick time, so the upload sends the already encoded string.
                encodeBitmapImage(bitmapAmbulance);

            }
            catch (IOException e) {
                Toast.makeText(getContext(), "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Compresses to JPEG at quality 50 and Base64-encodes the bytes; Base64.DEFAULT inserts line
     * breaks every 76 characters of output.
     */
    private void encodeBitmapImage(Bitmap bitmapPostImage){
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmapPostImage.compress(Bitmap.CompressFormat.JPEG,50,byteArrayOutputStream);
        imageByteAbulance = byteArrayOutputStream.toByteArray();

        ambulanceDownloadImageUrl = Base64.encodeToString(imageByteAbulance,Base64.DEFAULT);
    }

    private void uploadToDatabase(){
        getAllData();

        // The user's number comes from loginInfo and falls back to an empty string when absent, as
        // do the name and photo below.
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("loginInfo",MODE_PRIVATE);
        String user_number = sharedPreferences.getString("number","");

        SharedPreferences userInfoPreferences = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String profileUserName = userInfoPreferences.getString("name", "");
        String profileUserPhoto = userInfoPreferences.getString("photo", "");

        if (isUploading){
            loadingAlertDialog.show();
            String url =  getResources().getString(R.string.BASE_URL) + "ads_upload.php";

            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
                // The fragment's view may be gone by the time the response arrives, so the UI work
                // is skipped.
                if (getView() == null) {
                    return;
                }

                // Only the exact text "successful" counts as success; any other body dismisses the
                // loader with an error toast.
                if (response.equals("successful")){
                    loadingAlertDialog.dismiss();
                    successAlertDialog.show();
                    isUploading  = false;
                }
                else {
                    Toast.makeText(getContext(),"Something went wrong...",Toast.LENGTH_SHORT).show();
                    loadingAlertDialog.dismiss();
                }

            }, error -> {
                if (getView() == null) {
                    return;
                }
                Toast.makeText(getContext(),"SERVER ERROR...",Toast.LENGTH_SHORT).show();
                loadingAlertDialog.dismiss();
            }){
                // Volley calls this when it builds the body after this method has returned, so it
                // reads the field values current at send time.
                @Nullable
                @Override
                protected Map<String, String> getParams()  {
                    Map<String,String> map = new HashMap<>();

                    map.put("action","ambulance");
                    map.put("ambulanceName", ambulanceName);
                    map.put("ambulanceDriver", ambulanceDriver);
                    map.put("ambulanceAc", ambulanceAc);
                    map.put("ambulanceNumber", ambulanceNumber);
                    map.put("ambulanceUpazila", ambulanceUpazila);
                    map.put("ambulancePhotoUrl", ambulanceDownloadImageUrl);
                    map.put("user_name", profileUserName);
                    map.put("user_photo", profileUserPhoto);
                    map.put("user_number", user_number);

                    // Post time is the epoch time in milliseconds at the moment the body is built.
                    map.put("post_time", String.valueOf(new Date().getTime()));

                    return map;
                }
            };

            // HurlStack uses the timeout of 0 as the connection's timeout, which HttpURLConnection
            // treats as no limit; a retry count of -1 leaves the policy with no retry after a
            // failure.
            int socetTimeOut = 0;
            RetryPolicy retryPolicy = new DefaultRetryPolicy(socetTimeOut,-1,  DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

            stringRequest.setRetryPolicy(retryPolicy);

            // A new request queue is created for each upload.
            Volley.newRequestQueue(getContext(),new HurlStack()).add(stringRequest);
        }
    }

    /**
     * Builds a non-cancelable loading dialog whose logo animation starts when the dialog is built,
     * not when it is shown.
     */
    private void uploadingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = getLayoutInflater();

        final View dialogView = inflater.inflate(R.layout.uploading_dialog, null);

        builder.setView(dialogView);
        ImageView logo = dialogView.findViewById(R.id.logoIV);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.loading_logo);
        logo.startAnimation(animation);

        builder.setCancelable(false);
        loadingAlertDialog = builder.create();
    }

    /**
     * Builds a non-cancelable success dialog whose only exit is the button that starts
     * MainActivity.
     */
    private void successDialog() {
        AlertDialog.Builder successAlertDialogBuilder = new AlertDialog.Builder(getContext());
        View successView = getLayoutInflater().inflate(R.layout.success_dialog, null);

        successAlertDialogBuilder.setView(successView);
        successAlertDialog = successAlertDialogBuilder.create();
        successAlertDialog.setCancelable(false);

        LinearLayout backToHomeSuccess = successView.findViewById(R.id.backToHomeSuccess);
        backToHomeSuccess.setOnClickListener( view -> {
            startActivity(new Intent(getContext(), MainActivity.class));
        });
    }

    /**
     * Posts action=ambulance to the list endpoint and parses the reply as a JSON array, one
     * AmbulanceModel per object, appended to ambulanceList. It then installs a new adapter and
     * swaps the shimmer placeholder for the list.
     */
    private void retrieveData() {

        String url =  getResources().getString(R.string.BASE_URL) + "ads_list.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {

            AmbulanceModel model = null;
            try {
                JSONArray array = new JSONArray(response);
                for (int i = 0; i<array.length(); i++){
                    JSONObject object = array.getJSONObject(i);

                    // getString throws JSONException for a missing key, which ends the loop;
                    // models added before that point stay in the list.
                    model = new AmbulanceModel(object.getString("id"),
                            object.getString("ambulance_name"),
                            object.getString("driver_name"),
                            object.getString("ac"),
                            object.getString("number"),
                            object.getString("upazila"),
                            object.getString("photo"),
                            object.getString("user_name"),
                            object.getString("user_photo"),
                            object.getString("user_number"),
                            object.getString("post_time"),
                            object.getString("status"));

                    ambulanceList.add(model);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ambulanceAdapter = new AmbulanceAdapter(ambulanceList);
            ambulanceRecyclerView.setAdapter(ambulanceAdapter);

            ambulanceShimmer.setVisibility(View.GONE);
            ambulanceRecyclerView.setVisibility(View.VISIBLE);
        }, error -> {
            if (getView() == null) {
                return;
            }
            Toast.makeText(getContext(),"SERVER ERROR...",Toast.LENGTH_SHORT).show();
            // On a network error the shimmer placeholder stays in place of the list.
            ambulanceShimmer.setVisibility(View.VISIBLE);
            ambulanceRecyclerView.setVisibility(View.GONE);
        }){
            @Nullable
            @Override
            protected Map<String,String> getParams() {
                Map<String,String> map = new HashMap<>();

                map.put("action","ambulance");
                return map;
            }
        };

        Volley.newRequestQueue(getContext()).add(stringRequest);
    }

    /**
     * Fills the upazila spinner from a string-array resource through the shared spinner_item
     * layout.
     */
    private void ambulanceAdapter(){
        narayanganjUpazilaString = getResources().getStringArray(R.array.satkhira_upazila_string);
        ArrayAdapter<String> adapter = new ArrayAdapter(getContext(), R.layout.spinner_item, R.id.spinnerTV, narayanganjUpazilaString);
        ambulanceUpazilaSpinner.setAdapter(adapter);
    }

    /**
     * Builds and shows a new form dialog on each call, rebinding every form field to that dialog's
     * widgets. The photo, previous selections and entered text are not carried over between
     * dialogs, but ambulancePhotoUri and the encoded image persist from an earlier pick.
     */
    private void showCreateAmbulanceDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getLayoutInflater().inflate(R.layout.ambulance_dialog, null);

        builder.setView(view);

        ambulanceLogoUploadCV = view.findViewById(R.id.ambulanceLogoUploadCV);
        ambulancePhotoIV = view.findViewById(R.id.ambulancePhotoIV);
        ambulanceNameET = view.findViewById(R.id.ambulanceNameET);
        ambulanceDriverET = view.findViewById(R.id.ambulanceDriverET);
        ambulanceAcSpinner = view.findViewById(R.id.ambulanceAcSpinner);
        ambulanceNumberET = view.findViewById(R.id.ambulanceNumberET);
        ambulanceUpazilaSpinner = view.findViewById(R.id.ambulanceUpazilaSpinner);
        cancelAmbulance = view.findViewById(R.id.cancelAmbulance);
        submitAmbulance = view.findViewById(R.id.submitAmbulance);

        ambulanceAdapter();

        ac_or_non_string = getResources().getStringArray(R.array.ac_or_non_string);
        ArrayAdapter<String> adapter_ac = new ArrayAdapter(getContext(), R.layout.spinner_item, R.id.spinnerTV, ac_or_non_string);
        ambulanceAcSpinner.setAdapter(adapter_ac);


        // Cancel only dismisses the dialog; the fields keep pointing at its widgets until the next
        // dialog rebinds them.
        cancelAmbulance.setOnClickListener(view1 -> {
            ambulanceAlertDialog.dismiss();
        });

        // Opens the gallery picker; its result returns to onActivityResult with AMBULANCE_REQ.
        ambulanceLogoUploadCV.setOnClickListener(view1 -> {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, AMBULANCE_REQ);
        });

        submitAmbulance.setOnClickListener(view1 -> {
            checkValidation();
        });

        ambulanceAlertDialog = builder.create();
        ambulanceAlertDialog.show();
    }

    /**
     * Asks the purchase endpoint about the stored number. The exact reply "Not Purchase", an empty
     * array, or an expired package sends the user to PricingActivity; otherwise the form opens.
     * Only the first object of the array is used.
     */
    private void checkPurchase() {

        SharedPreferences sharedPreferencesLogin = getContext().getSharedPreferences("loginInfo", MODE_PRIVATE);
        String number = sharedPreferencesLogin.getString("number", "");
        String password = sharedPreferencesLogin.getString("password", "");

        String url =  getResources().getString(R.string.BASE_URL) + "check_purchase.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            if (response.equals("Not Purchase")){
                Toast.makeText(getContext(),"যেকোনো প্যাকেজ কিনুন!", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(getContext(), PricingActivity.class);
                startActivity(intent);
            }else {
                try {
                    JSONArray array = new JSONArray(response);
                    if (array.length() > 0){
                        String id = null, userName = null, userNumber = null, number1= null, packageInfo = null, price = null;
                        long postTime = 0;
                        int packageDay = 0;
                        long timeDiffMilis = 0, timeDiffMinute = 0, timeDiffHours = 0, timeDiffDay = 0;
                        JSONObject object = array.getJSONObject(0);

                        id = object.getString("id");
                        userName = object.getString("user_name");
                        userNumber = object.getString("user_number");
                        number1 = object.getString("number");
                        // The time field is parsed as epoch milliseconds and package as a whole
                        // number of days.
                        postTime = Long.parseLong(object.getString("time"));
                        packageDay = Integer.parseInt(object.getString("package"));
                        packageInfo = object.getString("package_info");
                        price = object.getString("price");

                        // Each conversion truncates. Example: 3 days 5 hours is 277,200,000 ms,
                        // then 4,620 minutes, 77 hours and 3 days; with a package of 3, 3 <= 3
                        // opens the form.
                        timeDiffMilis = new Date().getTime() - postTime;

                        timeDiffMinute = TimeUnit.MILLISECONDS.toMinutes(timeDiffMilis);
                        timeDiffHours = TimeUnit.MINUTES.toHours(timeDiffMinute);
                        timeDiffDay = TimeUnit.HOURS.toDays(timeDiffHours);

                        // The comparison is inclusive, so the form still opens on the day count
                        // equal to the package length.
                        if (timeDiffDay <= packageDay){
                            showCreateAmbulanceDialog();
                        }else {
                            Toast.makeText(getContext(),"যেকোনো প্যাকেজ কিনুন!", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(getContext(), PricingActivity.class);
                            startActivity(intent);
                        }
                    }else {
                        Toast.makeText(getContext(),"যেকোনো প্যাকেজ কিনুন!", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(getContext(), PricingActivity.class);
                        startActivity(intent);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, error -> {

            Toast.makeText(getContext(), "SERVER ERROR", Toast.LENGTH_SHORT).show();

        }){

            @Nullable
            @Override
            protected Map<String,String> getParams() {

                //Creating parameters
                Map<String,String> params = new HashMap<>();

                //Adding parameters to request
                params.put("action","action");
                params.put("number",number);

                //returning parameter
                return params;
            }

        };
        Volley.newRequestQueue(getContext()).add(stringRequest);
    }

    //check user package
    private void packageStatusCheck() {
        // The try covers only building and queueing the request; the response and error handlers
        // run later, outside it.
        try {

            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    getResources().getString(R.string.BASE_URL)+"package_update.php",
                    response -> {

                        if (response.equals("true")) {
                            checkPurchase();
                        } else {
                            showCreateAmbulanceDialog();
                        }
                    }, error -> {
                Toast.makeText(getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
            }) {
                @Nullable
                @Override
                protected Map<String, String> getParams() {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("action", "package_status");
                    return params;
                }
            };
            Volley.newRequestQueue(getContext()).add(stringRequest);
        } catch (Exception e) {
            Toast.makeText(getContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
        }
    }
}
