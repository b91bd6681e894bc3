/*
 * Shows a searchable list of madrasa entries fetched from the server and lets the user submit a
 * new one through a dialog. onCreateView builds the loading and success dialogs, starts the list
 * request, and wires the search box and the add button. The list response fills madrasaList and
 * creates the adapter that filtering later feeds. The add dialog binds its views into fields, and
 * the photo picker result decodes the image and Base64-encodes it into madrasaDownloadImageUrl.
 * Submitting runs validation, which reads the fields and, if every check passes, posts them with
 * the stored login number.
 */
package com.dalnoria.seba.fragments;

import static android.app.Activity.RESULT_OK;
import static android.content.Context.MODE_PRIVATE;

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
import com.dalnoria.seba.adapters.MadrasaAdapter;
import com.dalnoria.seba.models.MadrasaModel;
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

public class MadrasaFragment extends Fragment {

    // xml
    private EditText madrasaNameET, madrasaYearET, madrasaAddressET, madrasaNumberET;
    private ImageView madrasaPhotoIV;
    private RecyclerView madrasaRecyclerView;
    private Button submitMadrasa, cancelMadrasa;
    private CardView madrasaLogoUploadCV;
    private Spinner upazilaSpinner;
    private SearchView madrasaSearchView;
    private ShimmerFrameLayout madrasaShimmer;
    private FloatingActionButton madrasaAddButton;

    // normal variable
    private final int MADRASA_REQ = 1;
    private AlertDialog madrasaAlertDialog, loadingAlertDialog, addAlertDialog, successAlertDialog;
    private Uri madrasaPhotoUri;
    private String madrasaName, madrasaYear, madrasaAddress, madrasaNumber, madrasaDownloadImageUrl;
    private Bitmap bitmapMadrasa;
    private byte[] imageByteMadrasa;
    private List<MadrasaModel> madrasaList;
    private MadrasaAdapter madrasaAdapter;
    /**
     * Starts true and is set false after the server answers "successful", so later submits in the
     * same fragment instance send nothing.
     */
    private boolean isUploading = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_madrasa, container, false);
        if(container != null){
            // Clears any views already in the container before this fragment's view is attached to
            // it.
            container.removeAllViews();
        }

        madrasaShimmer = view.findViewById(R.id.madrasaShimmer);
        madrasaSearchView = view.findViewById(R.id.madrasaSearchView);
        madrasaRecyclerView = view.findViewById(R.id.madrasaRecyclerView);
        madrasaAddButton = view.findViewById(R.id.madrasaAddButton);

        madrasaRecyclerView.setHasFixedSize(true);

        // Both dialogs are built once here and reused, so uploadToDatabase and its callbacks can
        // show and dismiss them without null checks.
        uploadingDialog();
        successDialog();
        // The request only queues work; Volley delivers the response on the main thread after
        // onCreateView returns, so madrasaList is already created below by the time the response
        // adds to it.
        retrieveData();

        madrasaList = new ArrayList<>();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Reverse layout draws the last item of madrasaList first. Stack-from-end makes that
        // reversed list start at the top of the view.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        madrasaRecyclerView.setLayoutManager(linearLayoutManager);

        madrasaSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                filteredText(newText);
                return true;
            }
        });

        madrasaAddButton.setOnClickListener(v -> showCreateMadrasaDialog());

        return view;
    }

    /**
     * Matching is case-insensitive and checks name, then upazila, then address, adding each item
     * at most once. For example, "AB" matches a name "xab". An empty query matches every item,
     * because contains("") is true.
     */
    private void filteredText(String query) {
        // Requires madrasaAdapter to exist, which only happens after the list response arrives.
        List<MadrasaModel> filteredMadrasaList = new ArrayList<>();

        for (MadrasaModel item: madrasaList) {
            if(item.getMadrasaName().toLowerCase().contains(query.toLowerCase())){
                filteredMadrasaList.add(item);
            }
            else if(item.getMadrasaUpazila().toLowerCase().contains(query.toLowerCase())){
                filteredMadrasaList.add(item);
            }
            else if(item.getMadrasaAddress().toLowerCase().contains(query.toLowerCase())){
                filteredMadrasaList.add(item);
            }
            // When nothing has matched yet, the adapter is given the empty list.
            if(filteredMadrasaList.isEmpty()){
                madrasaAdapter.getFilteredList(filteredMadrasaList);
            }
            else{
                madrasaAdapter.getFilteredList(filteredMadrasaList);
            }
        }
    }

    /**
     * Copies the current text of the dialog's four inputs into fields. Those fields are what
     * getParams later sends.
     */
    private void getAllData() {
        madrasaName = madrasaNameET.getText().toString();
        madrasaYear = madrasaYearET.getText().toString();
        madrasaNumber = madrasaNumberET.getText().toString();
        madrasaAddress = madrasaAddressET.getText().toString();
    }

    /**
     * Checks run in a fixed order, and only the first failing check is reported: photo, name,
     * year, address, then number. Upload starts only when all pass.
     */
    private void checkValidation() {
        getAllData();
        if(madrasaPhotoUri == null){
            customToast(R.drawable.ic_add_image, "ফটো সিলেক্ট করুন");
        }
        else if(madrasaName.isEmpty()){
            madrasaNameET.setError("খালি রাখা যাবে না");
            madrasaNameET.requestFocus();
        }
        else if(madrasaYear.isEmpty()){
            madrasaYearET.setError("খালি রাখা যাবে না");
            madrasaYearET.requestFocus();
        }
        else if(madrasaAddress.isEmpty()){
            madrasaAddressET.setError("খালি রাখা যাবে না");
            madrasaAddressET.requestFocus();
        }
        else if(madrasaNumber.isEmpty()){
            madrasaNumberET.setError("খালি রাখা যাবে না");
            madrasaNumberET.requestFocus();
        }
        else{
            uploadToDatabase();
        }
    }

    /**
     * Uses getView() as the parent for inflating the layout, so it must be called while the
     * fragment's view exists.
     */
    public void customToast(int image, String message){
        LayoutInflater inflater = getLayoutInflater();
        View toast_layout = inflater.inflate(R.layout.toast_layout, (ViewGroup) getView().findViewById(R.id.customToastLayout));
        ImageView imageView = toast_layout.findViewById(R.id.toastImageView);
        TextView textView = toast_layout.findViewById(R.id.toastTextView);

        imageView.setImageResource(image);
        textView.setText(message);

        Toast toast = new Toast(getContext());
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(toast_layout);
        toast.show();
    }

    // -------- choose photo ----------
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == MADRASA_REQ && resultCode == RESULT_OK && data!= null){
            // The URI is kept even before decoding succeeds; checkValidation later treats a
            // non-null URI as "photo chosen".
            madrasaPhotoUri = data.getData();

            try {
                // A missing or unreadable URI throws FileNotFoundException, an IOException, and
                // lands in the catch below.
                InputStream inputStream = getContext().getContentResolver().openInputStream(madrasaPhotoUri);
                // decodeStream returns null if the content cannot be decoded. Such a pick is then
                // dropped and the user is asked to try again.
                bitmapMadrasa = BitmapFactory.decodeStream(inputStream);
                if(bitmapMadrasa == null){
                    madrasaPhotoUri = null;
                    Toast.makeText(getContext(), "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
                    return;
                }
                madrasaPhotoIV.setImageBitmap(bitmapMadrasa);
                // Encoding happens right away, so madrasaDownloadImageUrl is ready before submit
                // is pressed.
                encodeBitmapImage(bitmapMadrasa);

            } catch (IOException e) {
                Toast.makeText(getContext(), "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The bitmap is compressed as JPEG at quality 50, and the bytes are Base64-encoded into the
     * string sent as madrasaPhotoUrl. Base64.DEFAULT wraps lines, so the string contains line
     * breaks.
     */
    private void encodeBitmapImage(Bitmap bitmapPostImage) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmapPostImage.compress(Bitmap.CompressFormat.JPEG,50, byteArrayOutputStream);
        imageByteMadrasa = byteArrayOutputStream.toByteArray();

        madrasaDownloadImageUrl = Base64.encodeToString(imageByteMadrasa, Base64.DEFAULT);
    }

    /**
     * The loading dialog is shown only when a request is sent. Every exit path of the request
     * dismisses it, either through the response or through the error callback.
     */
    private void uploadToDatabase() {
        // Reads the inputs again, so the values posted match what validation just checked.
        getAllData();

        SharedPreferences preferences = getActivity().getSharedPreferences("loginInfo", MODE_PRIVATE);
        // The login number is stored under "number"; if absent, an empty string is sent.
        String user_number = preferences.getString("number", "");

        if(isUploading){
            loadingAlertDialog.show();
            String url = getResources().getString(R.string.BASE_URL) + "ads_upload.php";

            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
                // The response can arrive after the view is destroyed. This check skips any UI
                // work on a detached fragment.
                if (getView() == null) {
                    return;
                }
                // Only the exact body "successful" counts as success; any other text, including
                // extra whitespace, takes the failure branch.
                if(response.equals("successful")) {
                    loadingAlertDialog.dismiss();
                    successAlertDialog.show();
                    isUploading = false;
                }
                else{
                    Toast.makeText(getContext(), "Something went wrong...", Toast.LENGTH_SHORT).show();
                    loadingAlertDialog.dismiss();
                }
            }, error -> {
                if (getView() == null) {
                    return;
                }
                Toast.makeText(getContext(), "SERVER ERROR...", Toast.LENGTH_SHORT).show();
                loadingAlertDialog.dismiss();
            }) {
                @Nullable
                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> user = new HashMap<>();
                    user.put("action", "madrasa");
                    user.put("madrasaName", madrasaName);
                    user.put("madrasaYear", madrasaYear);
                    // Reads the spinner of the most recently opened add dialog, since
                    // showCreateMadrasaDialog rebinds upazilaSpinner each time.
                    user.put("madrasaUpazila", upazilaSpinner.getSelectedItem().toString());
                    user.put("madrasaAddress", madrasaAddress);
                    user.put("madrasaNumber", madrasaNumber);
                    user.put("madrasaPhotoUrl", madrasaDownloadImageUrl);
                    user.put("user_number", user_number);
                    // Milliseconds since the Unix epoch at the moment the body is built.
                    user.put("post_time", String.valueOf(new Date().getTime()));

                    return user;
                }
            };

            // A negative retry count means a single attempt with no retries. HurlStack passes the
            // zero timeout to HttpURLConnection, which treats zero as no timeout.
            DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(0, -1, 1f);
            stringRequest.setRetryPolicy(retryPolicy);

            // A new request queue is created on every call to this method.
            RequestQueue requestQueue = Volley.newRequestQueue(getContext(), new HurlStack());
            requestQueue.add(stringRequest);
        }
    }

    /**
     * The dialog cannot be dismissed by the user; only the request callbacks in uploadToDatabase
     * close it. The logo animation starts once, when the dialog is built.
     */
    private void uploadingDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.uploading_dialog, null);
        alertDialogBuilder.setView(dialogView);

        ImageView logoIV = dialogView.findViewById(R.id.logoIV);
        Animation rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.loading_logo);

        logoIV.startAnimation(rotateAnimation);

        alertDialogBuilder.setCancelable(false);
        loadingAlertDialog = alertDialogBuilder.create();
    }

    /**
     * Also not cancelable; its only exit is the button that opens MainActivity.
     */
    private void successDialog() {
        AlertDialog.Builder successAlertDialogBuilder = new AlertDialog.Builder(getContext());
        View alertLayout = getLayoutInflater().inflate(R.layout.success_dialog, null);
        successAlertDialogBuilder.setView(alertLayout);
        successAlertDialog = successAlertDialogBuilder.create();
        successAlertDialog.setCancelable(false);

        LinearLayout backToHomeSuccess = alertLayout.findViewById(R.id.backToHomeSuccess);

        backToHomeSuccess.setOnClickListener(v -> startActivity(new Intent(getContext(), MainActivity.class)));
    }

    // retrieve madrasa data
    private void retrieveData() {
        String url = getResources().getString(R.string.BASE_URL) + "ads_list.php";

        // A JSONException, from a non-array body or a missing key, stops parsing at that element.
        // Entries added before it are kept, and the adapter is still set and the list shown.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {

            try {
                JSONArray jsonArray = new JSONArray(response);

                for(int i=0; i<jsonArray.length(); i++){
                    JSONObject object = jsonArray.getJSONObject(i);

                    // Each object must carry all ten keys read here; getString throws if any is
                    // absent.
                    MadrasaModel madrasaModel = new MadrasaModel(
                            object.getString("id"),
                            object.getString("name"),
                            object.getString("year"),
                            object.getString("upazila"),
                            object.getString("address"),
                            object.getString("number"),
                            object.getString("photo"),
                            object.getString("user_number"),
                            object.getString("post_time"),
                            object.getString("status")
                    );
                    madrasaList.add(madrasaModel);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // A new adapter is created over the shared madrasaList, so filteredText works on the
            // same items.
            madrasaAdapter = new MadrasaAdapter(madrasaList);
            madrasaRecyclerView.setAdapter(madrasaAdapter);

            madrasaShimmer.setVisibility(View.GONE);
            madrasaRecyclerView.setVisibility(View.VISIBLE);

        }, error -> {
            if (getView() == null) {
                return;
            }
            Toast.makeText(getContext(), "SERVER ERROR..." + error.toString(), Toast.LENGTH_SHORT).show();
            // On failure the shimmer placeholder stays visible and the list stays hidden.
            madrasaShimmer.setVisibility(View.VISIBLE);
            madrasaRecyclerView.setVisibility(View.GONE);
        }){
            @Nullable
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> user = new HashMap<>();
                // The list request sends only this action value; no paging or filter parameters
                // are posted.
                user.put("action", "madrasa");

                return user;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(stringRequest);
    }

    // madrasa create dialog --------------------
    private void showCreateMadrasaDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final View customLayout = getLayoutInflater().inflate(R.layout.school_dialog, null);
        builder.setView(customLayout);

        madrasaLogoUploadCV = customLayout.findViewById(R.id.schoolLogoUploadCV);
        madrasaPhotoIV = customLayout.findViewById(R.id.schoolPhotoIV);
        madrasaNameET = customLayout.findViewById(R.id.schoolNameET);
        madrasaYearET = customLayout.findViewById(R.id.schoolYearET);
        madrasaAddressET = customLayout.findViewById(R.id.schoolAddressET);
        madrasaNumberET = customLayout.findViewById(R.id.schoolNumberET);
        cancelMadrasa = customLayout.findViewById(R.id.cancelSchool);
        submitMadrasa = customLayout.findViewById(R.id.submitSchool);
        upazilaSpinner = customLayout.findViewById(R.id.upazilaSpinner);

        // Spinner entries come from a string array resource, and the first entry is selected by
        // default.
        ArrayAdapter madrasaArrayAdapter = new ArrayAdapter<String>(getContext(), R.layout.gender_item, R.id.tvLocation, getResources().getStringArray(R.array.satkhira_upazila_string));
        upazilaSpinner.setAdapter(madrasaArrayAdapter);

        cancelMadrasa.setOnClickListener(v -> madrasaAlertDialog.dismiss());

        madrasaLogoUploadCV.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // The result comes back to onActivityResult with MADRASA_REQ.
            startActivityForResult(intent, MADRASA_REQ);
        });
        submitMadrasa.setOnClickListener(v -> checkValidation());

        // Kept in a field so the cancel button can dismiss it.
        madrasaAlertDialog = builder.create();
        madrasaAlertDialog.show();
    }
}
