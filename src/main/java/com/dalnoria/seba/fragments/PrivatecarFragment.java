/*
 * Shows a list of private car ads fetched from the server, filters it by search text, and lets the
 * user post a new ad through a dialog. onCreateView builds the two shared status dialogs and
 * starts retrieveData, which fills privatecarList and attaches the adapter. The add button runs
 * packageStatusCheck, which either opens the create dialog directly or goes through checkPurchase
 * first. In the dialog, a picked photo is decoded in onActivityResult and stored as Base64 JPEG
 * text; submit runs checkValidation, which calls uploadToDatabase only when every field passes.
 * The form values travel between these methods through instance fields that getAllData refills
 * from the most recently inflated dialog.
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
import com.dalnoria.seba.adapters.PrivatecarAdapter;
import com.dalnoria.seba.models.PrivatecarModel;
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

public class PrivatecarFragment extends Fragment {
    private CardView privatecarPhotoUploadCV;
    private ImageView privatecarDialogPhotoIV;
    /**
     * Static, so each onCreateView replaces the dialogs built by any earlier instance of this
     * fragment; uploadToDatabase shows and dismisses these shared objects.
     */
    public static AlertDialog loadingAlertDialog;
    public static AlertDialog successAlertDialog;
    public static AlertDialog updateProfileAlertDialog;
    public static AlertDialog createPrivatecarAlertDialog;
    private Uri privatecarPhotoUri;
    private byte[] imageBytePrivatecar;
    private Bitmap bitmapPrivatecar;
    private final int PRIVATECAR_REQ = 1;
    private String privatecarName, privatecarDriver, privatecarSit, privatecarNumber, privatecarAc;
    /**
     * Starts true and becomes false after the server answers a post with "successful", after which
     * uploadToDatabase does nothing for the rest of this fragment instance's life.
     */
    private boolean isUploading = true;
    private EditText privatecarDialogNameET, privatecarDialogDriverET, privatecarDialogNumberET, privatecarDialogSitET;
    private Button privatecarCancelBTN, privatecarSubmitBTN;
    private String[] ac_or_non_string;
    private Spinner privatecarAcSpinner, upazilaSpinner;
    /**
     * Holds the Base64 text of the compressed photo, not a link; it is sent as the photo parameter
     * of the upload.
     */
    private String privavatecarDownloadImageUrl;
    private ShimmerFrameLayout privatecarShimmer;
    private SearchView privatecarSearchView;
    private RecyclerView privatecarRecyclerView;
    private FloatingActionButton privatecarAddButton;
    private List<PrivatecarModel> privatecarList;
    private PrivatecarAdapter privatecarAdapter;
    private Snackbar snackbar;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_privatecar, container, false);
        // Clears whatever views the container already holds before this fragment's view is
        // attached to it.
        if (container != null) {
            container.removeAllViews();
        }
        uploadingDialog();
        successDialog();
        // The request is queued before privatecarList is created below; this works because Volley
        // delivers the response later on the main thread, after onCreateView has returned.
        retrieveData();

        privatecarShimmer = view.findViewById(R.id.privatecarShimmer);
        privatecarSearchView = view.findViewById(R.id.privatecarSearchView);
        privatecarRecyclerView = view.findViewById(R.id.privatecarRecyclerView);
        privatecarAddButton = view.findViewById(R.id.privatecarAddButton);

        privatecarRecyclerView.setHasFixedSize(true);
        privatecarList = new ArrayList<>();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // With a reversed layout the last list element is drawn at the top, so items appear in the
        // opposite order to the server's array; stacking from the end starts the view at that top
        // item.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        privatecarRecyclerView.setLayoutManager(linearLayoutManager);

        privatecarAddButton.setOnClickListener(view1 -> packageStatusCheck());

        privatecarSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                // Filtering runs on every keystroke, so clearing the query restores the full list
                // because every string contains the empty string.
                filteredText(newText);
                return true;
            }
        });

        return view;

    }

    /**
     * Builds a new list of items whose upazila, AC value or name contains the query, ignoring
     * case, and hands it to the adapter; privatecarList itself is never changed, so each query is
     * matched against the full data.
     */
    private void filteredText(String text) {

        List<PrivatecarModel> filteredPrivatecarList = new ArrayList<>();
        for (PrivatecarModel item : privatecarList) {

            // The else-if chain adds an item at most once even when several fields match; for
            // example the query "ac" matching both the AC value and the name still yields one
            // entry.
            if (item.getPrivatecarUpazila().toLowerCase().contains(text.toLowerCase())) {
                filteredPrivatecarList.add(item);
            }
            else if (item.getPrivatecarAC().toLowerCase().contains(text.toLowerCase())) {
                filteredPrivatecarList.add(item);
            }
            else if (item.getPrivatecarName().toLowerCase().contains(text.toLowerCase())) {
                filteredPrivatecarList.add(item);
            }

        }

        // Before retrieveData's response arrives there is no adapter, so typing then has no
        // visible effect.
        if (privatecarAdapter != null) {
            privatecarAdapter.getFilteredList(filteredPrivatecarList);
        }

    }

    /**
     * Each call inflates a fresh dialog view and reassigns the form fields to its widgets, so
     * getAllData and checkValidation always read the dialog opened most recently.
     */
    private void showCreatePrivatecarDialog() {
        AlertDialog.Builder builderPrivatecar = new AlertDialog.Builder(getActivity());
        View viewPrivatecar = getLayoutInflater().inflate(R.layout.car_dialog, null);
        builderPrivatecar.setView(viewPrivatecar);

        // DECLARATION
        privatecarDialogNameET = viewPrivatecar.findViewById(R.id.privatecarDialogNameET);
        privatecarDialogDriverET = viewPrivatecar.findViewById(R.id.privatecarDialogDriverET);
        privatecarDialogNumberET = viewPrivatecar.findViewById(R.id.privatecarDialogNumberET);
        privatecarAcSpinner = viewPrivatecar.findViewById(R.id.privatecarDialogAcSpinner);
        privatecarDialogSitET = viewPrivatecar.findViewById(R.id.privatecarDialogSitET);

        // DIALOG BUTTONS
        privatecarCancelBTN = viewPrivatecar.findViewById(R.id.privatecarDialogCancelBTN);
        privatecarSubmitBTN = viewPrivatecar.findViewById(R.id.privatecarDialogSubmitBTN);

        // PHOTO UPLOAD
        privatecarPhotoUploadCV = viewPrivatecar.findViewById(R.id.privatecarPhotoUploadCV);
        privatecarDialogPhotoIV = viewPrivatecar.findViewById(R.id.privatecarDialogPhotoIV);
        upazilaSpinner = viewPrivatecar.findViewById(R.id.upazilaSpinner);

        // SPINNER
        ac_or_non_string = getResources().getStringArray(R.array.ac_or_non_string);
        ArrayAdapter<String> adapter_gender = new ArrayAdapter<String>(getContext(), R.layout.gender_item, R.id.tvLocation, ac_or_non_string);
        privatecarAcSpinner.setAdapter(adapter_gender);
        // Both spinners use the same item layout; checkValidation rejects position 0 in each of
        // them, so the first entry of each string array acts as a placeholder rather than a real
        // choice.
        upazilaSpinner.setAdapter(new ArrayAdapter(getContext(),  R.layout.gender_item, R.id.tvLocation, getResources().getStringArray(R.array.satkhira_upazila_string)));

        // PHOTO UPLOAD
        privatecarPhotoUploadCV.setOnClickListener(view1 -> {
            Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // The chosen image comes back through onActivityResult with this request code.
            startActivityForResult(intent, PRIVATECAR_REQ);
        });

        // DIALOG CANCEL
        privatecarCancelBTN.setOnClickListener(view -> createPrivatecarAlertDialog.dismiss());

        // DIALOG SUBMIT
        privatecarSubmitBTN.setOnClickListener(view -> checkValidation());

        createPrivatecarAlertDialog = builderPrivatecar.create();
        createPrivatecarAlertDialog.show();

    }

    /**
     * Copies the current dialog inputs into fields so the upload request body can read them later;
     * the AC value is the spinner's selected entry as text.
     */
    private void getAllData() {

        privatecarName = privatecarDialogNameET.getText().toString();
        privatecarDriver = privatecarDialogDriverET.getText().toString();
        privatecarSit = privatecarDialogSitET.getText().toString();
        privatecarNumber = privatecarDialogNumberET.getText().toString();
        privatecarAc = privatecarAcSpinner.getSelectedItem().toString();

    }

    /**
     * Checks run in a fixed order (photo, name, driver, number, AC, upazila, seats), and only the
     * first failure is reported, so the user fixes one problem per tap of submit.
     */
    private void checkValidation() {

        getAllData();

        int privatecarAcSpinnerPosition = privatecarAcSpinner.getSelectedItemPosition();
        int upazilaSpinnerPosition = upazilaSpinner.getSelectedItemPosition();

        // A null photo Uri blocks submission; onActivityResult resets it to null when the picked
        // image cannot be decoded, so an unreadable image also stops the form here.
        if (privatecarPhotoUri == null) {
            Toast.makeText(getContext(), "প্রাইভেট কারের ছবি আপলোড করুন", Toast.LENGTH_SHORT).show();
        }
        else if (privatecarName.isEmpty()) {
            privatecarDialogNameET.setError("খালি রাখা যাবে না");
            privatecarDialogNameET.requestFocus();
        }
        else if (privatecarDriver.isEmpty()) {
            privatecarDialogDriverET.setError("খালি রাখা যাবে না");
            privatecarDialogDriverET.requestFocus();
        }
        else if (privatecarNumber.isEmpty()) {
            privatecarDialogNumberET.setError("খালি রাখা যাবে না");
            privatecarDialogNumberET.requestFocus();
        }
        else if (privatecarAcSpinnerPosition < 1) {
            Toast.makeText(getContext(), "এসি/নন-এসি সিলেক্ট করুন", Toast.LENGTH_SHORT).show();
        }
        else if (upazilaSpinnerPosition < 1) {
            Toast.makeText(getContext(), "থানা সিলেক্ট করুন", Toast.LENGTH_SHORT).show();
        }
        else if (privatecarSit.isEmpty()) {
            privatecarDialogSitET.setError("খালি রাখা যাবে না");
            privatecarDialogSitET.requestFocus();
        }
        else uploadToDatabase();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Ignores results for other request codes, cancelled picks and empty intents, leaving any
        // earlier photo in place.
        if (requestCode == PRIVATECAR_REQ && resultCode == Activity.RESULT_OK && data != null){

            privatecarPhotoUri = data.getData();

            try {
                InputStream inputStream = getContext().getContentResolver().openInputStream(privatecarPhotoUri);
                bitmapPrivatecar = BitmapFactory.decodeStream(inputStream);
                // decodeStream returns null for content that is not a decodable image; clearing
                // the Uri keeps checkValidation from accepting the form.
                if (bitmapPrivatecar == null) {
                    privatecarPhotoUri = null;
                    Toast.makeText(getContext(), "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
                    return;
                }
                privatecarDialogPhotoIV.setImageBitmap(bitmapPrivatecar);
                // Encoding happens once at pick time, so the upload sends the photo that was
                // picked last, even if the dialog was reopened in between.
                encodeBitmapImage(bitmapPrivatecar);
            } catch (IOException e) {
                Toast.makeText(getContext(), "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
            }

        }

    }

    private void encodeBitmapImage(Bitmap bitmapPostImage) {

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // JPEG at quality 50 trades image detail for a smaller request body; the bitmap is
        // compressed at its full decoded size.
        bitmapPostImage.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
        imageBytePrivatecar = byteArrayOutputStream.toByteArray();
        // Base64.DEFAULT inserts a line break every 76 output characters, so the server receives
        // multi-line text for this parameter.
        privavatecarDownloadImageUrl = Base64.encodeToString(imageBytePrivatecar, Base64.DEFAULT);

    }

    private void uploadToDatabase() {
        // Refreshes the field values again, although checkValidation has just read them, so the
        // request always carries what the dialog shows at this moment.
        getAllData();

        SharedPreferences loginInfoSharedPreferences = getActivity().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        // Missing preferences fall back to empty strings, which are sent as is; no check stops the
        // upload when the user is not recorded as logged in.
        String user_number = loginInfoSharedPreferences.getString("number", "");

        SharedPreferences saveNumberSharedPreferences = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String profileUserName = saveNumberSharedPreferences.getString("name", "");
        String profileUserPhoto = saveNumberSharedPreferences.getString("photo", "");

        // After one successful upload this flag is false, so further submits from the same
        // fragment instance neither show the loading dialog nor send anything.
        if (isUploading) {
            loadingAlertDialog.show();
            String url = getResources().getString(R.string.BASE_URL)+"ads_upload.php";

            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
                // Skips all UI work when the fragment's view has been destroyed while the request
                // was in flight.
                if (getView() == null) {
                    return;
                }

                // Only the exact text "successful" counts as success; any other body, including
                // extra whitespace, takes the failure branch.
                if (response.equals("successful")) {

                    loadingAlertDialog.dismiss();

                    successAlertDialog.show();

                    isUploading = false;

                } else {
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
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("action", "privatecar");
                    params.put("privatecarName", privatecarName);
                    params.put("privatecarDriver", privatecarDriver);
                    params.put("privatecarNumber", privatecarNumber);
                    params.put("privatecarAC", privatecarAc);
                    // The upazila is read from the spinner when Volley builds the body, not copied
                    // in getAllData like the other fields.
                    params.put("privatecarUpazila", upazilaSpinner.getSelectedItem().toString());
                    params.put("privatecarSit", privatecarSit);
                    params.put("privatecarPhotoUrl", privavatecarDownloadImageUrl);
                    params.put("user_name", profileUserName);
                    params.put("user_photo", profileUserPhoto);
                    params.put("user_number", user_number);
                    // The post time is the device clock in epoch milliseconds, the same unit
                    // checkPurchase expects for the purchase time.
                    params.put("post_time", String.valueOf(new Date().getTime()));

                    return params;
                }
            };

            // no socket timeout, no retries
            int socketTimout = 0;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimout, -1, 1f);
            stringRequest.setRetryPolicy(policy);
            // A new request queue is created for every upload, using HttpURLConnection as the
            // transport.
            com.android.volley.RequestQueue requestQueue = Volley.newRequestQueue(getContext(), new HurlStack());
            requestQueue.add(stringRequest);

        }

    }

    /**
     * Builds the non-cancelable loading dialog that uploadToDatabase shows while a post is in
     * flight; the logo animation is started once, when the dialog is built.
     */
    private void uploadingDialog() {
        // UPLOADING DIALOG
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = getLayoutInflater();
        View dialogView1 = inflater.inflate(R.layout.uploading_dialog, null);

        builder.setView(dialogView1);

        ImageView imageView = dialogView1.findViewById(R.id.logoIV);

        //Creating the Animation Object
        Animation rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.loading_logo);

        //Adding the animation to ImageView
        imageView.startAnimation(rotateAnimation);

        builder.setCancelable(false);

        loadingAlertDialog = builder.create();
    }

    /**
     * Builds the non-cancelable success dialog; its only exit in this code is the back-to-home
     * row, which starts MainActivity.
     */
    private void successDialog() {
        // SUCCESS DIALOG
        AlertDialog.Builder successAlertDialogBuilder = new AlertDialog.Builder(getContext());
        View view = getLayoutInflater().inflate(R.layout.success_dialog, null);
        successAlertDialogBuilder.setView(view);

        successAlertDialog = successAlertDialogBuilder.create();
        successAlertDialog.setCancelable(false);

        LinearLayout backToHomeSuccess = view.findViewById(R.id.backToHomeSuccess);

        backToHomeSuccess.setOnClickListener(view1 -> startActivity(new Intent(getContext(), MainActivity.class)));
    }

    /**
     * Fetches all private car ads and fills privatecarList, then attaches a new adapter and swaps
     * the shimmer placeholder for the list.
     */
    private void retrieveData() {

        String url = getResources().getString(R.string.BASE_URL) + "ads_list.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(response);

                // Each object must contain all thirteen keys; a missing key throws JSONException,
                // which ends the loop but keeps the items already added.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    PrivatecarModel model;
                    privatecarList.add(model = new PrivatecarModel(
                            jsonObject.getString("id"),
                            jsonObject.getString("car_name"),
                            jsonObject.getString("drive_name"),
                            jsonObject.getString("number"),
                            jsonObject.getString("ac"),
                            jsonObject.getString("upazila"),
                            jsonObject.getString("sit"),
                            jsonObject.getString("photo"),
                            jsonObject.getString("user_name"),
                            jsonObject.getString("user_photo"),
                            jsonObject.getString("user_number"),
                            jsonObject.getString("post_time"),
                            jsonObject.getString("status")
                    ));

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Runs after the try block, so even a malformed or partly parsed response replaces the
            // shimmer with whatever entries were collected, possibly none.
            privatecarAdapter = new PrivatecarAdapter(privatecarList);
            privatecarRecyclerView.setAdapter(privatecarAdapter);

            privatecarShimmer.setVisibility(View.GONE);
            privatecarRecyclerView.setVisibility(View.VISIBLE);

        }, error -> {
            if (getView() == null) {
                return;
            }

            Toast.makeText(getContext(), "SERVER ERROR..." + error.toString(), Toast.LENGTH_SHORT).show();
            // On a network error the shimmer stays visible and the list stays hidden, and nothing
            // retries the request.
            privatecarShimmer.setVisibility(View.VISIBLE);
            privatecarRecyclerView.setVisibility(View.GONE);
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "privatecar");
                return params;
            }
        };

        Volley.newRequestQueue(getContext()).add(stringRequest);

    }

    /**
     * Asks the server for the user's purchase record and opens the create dialog only when that
     * purchase is still within its package length in days; otherwise it sends the user to
     * PricingActivity.
     */
    private void checkPurchase() {
        SharedPreferences loginInfoSharedPreferences = getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        String number = loginInfoSharedPreferences.getString("number", "");
        loginInfoSharedPreferences.getString("password", "");

        String url = getResources().getString(R.string.BASE_URL)+"check_purchase.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {

            // The server signals the absence of any purchase with this exact text; any other body
            // is parsed as a JSON array.
            if (response.equals("Not Purchase")) {

                Toast.makeText(getContext(), "যেকোনো প্যাকেজ কিনুন!", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(getContext(), PricingActivity.class));

            } else {

                try {

                    JSONArray jsonArray = new JSONArray(response);

                    if (jsonArray.length() > 0) {

                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        // These values are discarded, but each getString still throws when its key
                        // is missing, which stops handling before a dialog or redirect.
                        jsonObject.getString("id");
                        jsonObject.getString("user_name");
                        jsonObject.getString("user_number");
                        jsonObject.getString("number");
                        // time is the purchase moment in epoch milliseconds, and package is read
                        // as a whole number of days.
                        String time = jsonObject.getString("time");
                        int usedPackage = Integer.parseInt(jsonObject.getString("package"));
                        jsonObject.getString("package_info");
                        jsonObject.getString("price");

                        long currentTimeDate = new Date().getTime();

                        long timeDateDifference = currentTimeDate - Long.parseLong(time);

                        // Each conversion truncates, so only whole elapsed days count; for example
                        // 2 days 23 hours is 4260 minutes, then 71 hours, then 2 days.
                        long minutes = TimeUnit.MILLISECONDS.toMinutes(timeDateDifference);
                        long hours = TimeUnit.MINUTES.toHours(minutes);
                        long days = TimeUnit.HOURS.toDays(hours);

                        // With a package of 30, a purchase made 30 days and 20 hours ago gives
                        // days = 30 and is still allowed; at 31 full days the user is redirected
                        // to pricing.
                        if (days <= usedPackage) {

                            showCreatePrivatecarDialog();

                        } else {
                            Toast.makeText(getContext(), "যেকোনো প্যাকেজ কিনুন!", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(getContext(), PricingActivity.class));
                        }


                    } else {

                        Toast.makeText(getContext(), "যেকোনো প্যাকেজ কিনুন!", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(getContext(), PricingActivity.class));

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }


        }, error -> Toast.makeText(getContext(), "SERVER ERROR", Toast.LENGTH_SHORT).show()) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "action");
                params.put("number", number);
                return params;
            }
        };

        Volley.newRequestQueue(getContext()).add(stringRequest);

    }

    /**
     * Asks the server whether package checking is switched on; only the exact response "true"
     * routes through checkPurchase, and any other body opens the create dialog with no purchase
     * check.
     */
    private void packageStatusCheck() {

        try {

            String url = getResources().getString(R.string.BASE_URL) + "package_update.php";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {

                if (response.equals("true")) {

                    checkPurchase();

                } else {
                    showCreatePrivatecarDialog();
                }

            }, error -> Toast.makeText(getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show()) {
                @Override
                protected Map<String, String> getParams() {
                    HashMap<String, String> params1 = new HashMap<>();
                    params1.put("action", "package_status");
                    return params1;
                }
            };

            Volley.newRequestQueue(getContext()).add(stringRequest);

        } catch (Exception e) {
            Toast.makeText(getContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
        }


    }

}
