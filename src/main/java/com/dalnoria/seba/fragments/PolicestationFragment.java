/*
 * Shows a searchable list of police stations fetched from the server and, for users the server
 * confirms as admins, a dialog to submit a new station. onCreateView builds the dialogs, starts
 * the list download and the admin check, and wires the search box and add button. Loaded rows are
 * kept in policestationList, which the search filter reads from. Submitting goes through
 * checkValidation, then uploadToDatabase, which posts the form fields with the picked photo as
 * Base64 text. The photo reaches the form through onActivityResult and encodeBitmapImage, so a
 * photo must be picked before a submit can pass validation.
 */
package com.dalnoria.seba.fragments;

import static android.app.Activity.RESULT_OK;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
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
import android.widget.RelativeLayout;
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
import com.dalnoria.seba.adapters.PolicesationAdapter;
import com.dalnoria.seba.admobad.Admob;
import com.dalnoria.seba.models.PoliceStationModel;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Everything here lives and runs on the fragment's main thread; Volley responses are delivered
 * there too.
 */
public class PolicestationFragment extends Fragment {
    private ShimmerFrameLayout policestationShimmer;
    private SearchView policestationSearchView;
    private RecyclerView policestationRecyclerView;
    private FloatingActionButton policestationAddButton;
    private RelativeLayout mainLay;
    private PolicesationAdapter policestationAdapter;
    /**
     * Full set of stations from the last download; the search filter always reads from here and
     * hands a subset to the adapter.
     */
    private List<PoliceStationModel> policestationList;
    private TextView  policestationCountTV;

    //Dialog
    private AlertDialog policestationAlertDialog, loadingAlertDialog, successAlertDialog;
    private Button policestationCancelBTN, policestationSubmitBTN;
    private CardView policestationLogoUploadCV;
    private EditText policestationNameET, policestationAddressET, policestationNumberET;
    private Spinner upazilaSpinner;

    //ImagePicker
    private Uri policestationPhotoUri;
    /**
     * Decoded picked photo; kept only long enough to preview and encode it.
     */
    private Bitmap bitmappolicestation;
    private Snackbar snackbar;
    /**
     * JPEG bytes of the picked photo at quality 50, the input to the Base64 string below.
     */
    private byte[] imageBytePolicestation;
    /**
     * Request code passed to startActivityForResult and matched again in onActivityResult.
     */
    private final int STATION_REQ = 1;
    /**
     * The first field holds the Base64 text of the photo, not a link, and is sent as
     * policeStationPhotoUrl; the other three are copied from the form by getAllData.
     */
    private String policestationDownloadImageUrl, policestationName, policestationAddress, policestationNumber;
    private ImageView policestationPhotoIV;

    /**
     * Starts true and is set false after one successful upload, after which uploadToDatabase does
     * nothing for the rest of this fragment's life.
     */
    private boolean isUploading = true;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_policestation, container, false);
        // Any views already held by the container are removed before this layout is returned, so
        // the fragment's layout is the only content left in it.
        if (container != null) {
            container.removeAllViews();
        }

        policestationShimmer = root.findViewById(R.id.policestationShimmer);
        policestationSearchView = root.findViewById(R.id.policestationSearchView);
        policestationRecyclerView = root.findViewById(R.id.policestationRecyclerView);
        policestationAddButton = root.findViewById(R.id.policestationAddButton);
        policestationCountTV = root.findViewById(R.id.policestationCountTV);
        mainLay = root.findViewById(R.id.mainLay);

        // The list's own size does not depend on its contents, which lets the RecyclerView skip
        // relayout when items change.
        policestationRecyclerView.setHasFixedSize(true);


        //Dialog Functions
        uploadingDialog();
        // Both dialogs are built once here and only shown or dismissed later, so the upload
        // callbacks can use them directly.
        successDialog();
        // retrieveData only queues a request; its callback runs on the main thread after this
        // method returns, by which time the list below has been assigned.
        retrieveData();
        //Ads
        LinearLayout showBanner = root.findViewById(R.id.showBanner);
        Admob.setBanner(showBanner, getContext());

        // Must be assigned before any download response is handled, since the response callback
        // appends into it.
        policestationList = new ArrayList<>();

        //Recyclerview
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Reverse layout together with stack-from-end puts the last item of the list at the top of
        // the screen, so the newest rows from the server appear first.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        policestationRecyclerView.setLayoutManager(linearLayoutManager);

        //Search view
        policestationSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String newText) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filters on every keystroke; an empty query matches every item because any string
                // contains the empty string.
                filteredText(newText);
                return true;
            }
        });

        //Add button
        policestationAddButton.setOnClickListener(view -> {
            showCreateAmbulanceDialog();
        });

        // Number and password saved at login; either is null if nothing has been stored.
        SharedPreferences loginSP = getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        String loginNumber = loginSP.getString("number",null);
        String loginPassword = loginSP.getString("password",null);

        String url = getResources().getString(R.string.ADMIN_CHECK);

        // The add button is shown only when the server confirms admin credentials
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                response -> {
                    // The admin endpoint is expected to echo the number twice followed by the
                    // password twice; with number 017 and password ab the match is 017017abab. Any
                    // other reply, or an error, leaves the add button in its layout-default state.
                    if (response.equals(loginNumber+loginNumber+loginPassword+loginPassword)){
                        policestationAddButton.setVisibility(View.VISIBLE);
                    }
                }, error -> {
            Log.d("adminCheck",error.toString());
        }){

            @Override
            protected Map<String, String> getParams() {
                // Form parameters sent with the admin check; the action value is a fixed literal.
                Map<String, String> params = new HashMap<>();
                params.put("action", "action");
                params.put("number", loginNumber);
                params.put("password", loginPassword);
                return params;
            }
        };

        // A fresh request queue is created for this single request.
        RequestQueue signUpRequest = Volley.newRequestQueue(getContext());
        signUpRequest.add(stringRequest);

        return root;
    }

    /**
     * Case-insensitive match against name, then upazila, then address; the else-if chain adds each
     * station at most once even if several fields match.
     */
    private void filteredText(String newText) {
        List<PoliceStationModel> filteredGovList = new ArrayList<>();

        for (PoliceStationModel policestationSearch : policestationList) {
            if (policestationSearch.getPoliceStationName().toLowerCase().contains(newText.toLowerCase())) {
                filteredGovList.add(policestationSearch);
            } else if (policestationSearch.getPoliceStationUpazila().toLowerCase().contains(newText.toLowerCase())) {
                filteredGovList.add(policestationSearch);
            } else if (policestationSearch.getPoliceStationAddress().toLowerCase().contains(newText.toLowerCase())) {
                filteredGovList.add(policestationSearch);
            }
        }
        // Before the download finishes there is no adapter yet, so a query typed then changes
        // nothing until the next keystroke after loading.
        if (policestationAdapter != null) {
            policestationAdapter.getFilteredList(filteredGovList);
        }
    }

    /**
     * Snapshot of the three text fields; called before validation and again before building the
     * upload request.
     */
    private void getAllData() {
        policestationName = policestationNameET.getText().toString();
        policestationAddress = policestationAddressET.getText().toString();
        policestationNumber = policestationNumberET.getText().toString();
    }


    /**
     * Checks run in order photo, name, address, number, and only the first failure is reported;
     * the upload starts only when all four pass.
     */
    private void checkValidation() {
        getAllData();
        if (policestationPhotoUri == null) {
            customToast(R.drawable.ic_add_image, "ফটো সিলেক্ট করুন");
        } else if (policestationName.isEmpty()) {
            policestationNameET.setError("খালি রাখা যাবে না");
            policestationNameET.requestFocus();
        } else if (policestationAddress.isEmpty()) {
            policestationAddressET.setError("খালি রাখা যাবে না");
            policestationAddressET.requestFocus();
        } else if (policestationNumber.isEmpty()) {
            policestationNumberET.setError("খালি রাখা যাবে না");
            policestationNumberET.requestFocus();
        } else {
            uploadToDatabase();
        }

    }

    public void customToast(int image, String text) {
        LayoutInflater inflater = getLayoutInflater();
        // The root passed here is looked up in the fragment's own view, so this needs the fragment
        // view to exist when called.
        View toastLayout = inflater.inflate(R.layout.toast_layout, getView().findViewById(R.id.customToastLayout));

        ImageView toastImageView = toastLayout.findViewById(R.id.toastImageView);
        TextView toastTextView = toastLayout.findViewById(R.id.toastTextView);
        toastImageView.setImageResource(image);
        toastTextView.setText(text);

        Toast toast = new Toast(getContext());
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(toastLayout);
        toast.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Ignores results for other request codes, cancelled picks and results without data.
        if (requestCode == STATION_REQ && resultCode == RESULT_OK && data != null) {
            policestationPhotoUri = data.getData();

            try {
                InputStream inputStream = getContext().getContentResolver().openInputStream(policestationPhotoUri);
                bitmappolicestation = BitmapFactory.decodeStream(inputStream);
                // A stream that cannot be decoded yields null; clearing the Uri makes
                // checkValidation ask for a photo again.
                if (bitmappolicestation == null) {
                    policestationPhotoUri = null;
                    Toast.makeText(getContext(),"আবার চেষ্টা করুন!",Toast.LENGTH_SHORT).show();
                    return;
                }

                policestationPhotoIV.setImageBitmap(bitmappolicestation);
                // Encoding right away means the Base64 string is ready before the user presses
                // submit.
                encodeBitmapImage(bitmappolicestation);
            } catch (IOException e) {
                Toast.makeText(getContext(),"আবার চেষ্টা করুন!",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Compresses to JPEG at quality 50 and Base64-encodes the bytes into the string that is sent
     * to the server.
     */
    private void encodeBitmapImage(Bitmap bitmapPostImage) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmapPostImage.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
        imageBytePolicestation = byteArrayOutputStream.toByteArray();


        // Base64.DEFAULT inserts line breaks into long output, so the sent text is multi-line.
        policestationDownloadImageUrl = android.util.Base64.encodeToString(imageBytePolicestation, Base64.DEFAULT);

    }


    /**
     * Posts the form to the upload endpoint while a loading dialog blocks the screen; the loading
     * dialog is dismissed on every outcome.
     */
    private void uploadToDatabase() {
        getAllData();

        if (isUploading == true){
            loadingAlertDialog.show();
            String url = getResources().getString(R.string.BASE_URL)+"ads_upload.php";

            StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                    response ->
                    {
                        // The response can arrive after the fragment's view is gone; returning
                        // early keeps the callback from touching dialogs and views at that point.
                        if (getView() == null) {
                            return;
                        }
                        // Only the exact reply successful counts; any other text shows a generic
                        // toast and allows another try.
                        if (response.equals("successful")) {
                            loadingAlertDialog.dismiss();
                            successAlertDialog.show();
                            // From here on, further submits are ignored because of the isUploading
                            // check.
                            isUploading = false;
                        } else {
                            Toast.makeText(getContext(), "Something went wrong...", Toast.LENGTH_SHORT).show();
                            loadingAlertDialog.dismiss();
                        }
                    }, error -> {
                if (getView() == null) {
                    return;
                }
                // Server or network failures show a long snackbar whose OK action dismisses it.
                snackbar = Snackbar.make(mainLay, "SERVER ERROR...", Snackbar.LENGTH_LONG)
                        .setAction("OK", view -> snackbar.dismiss())
                        .setActionTextColor(getResources().getColor(R.color.white));
                snackbar.setBackgroundTint(getResources().getColor(R.color.purple_700));
                snackbar.setTextColor(getResources().getColor(R.color.white));
                snackbar.show();
                loadingAlertDialog.dismiss();
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("action", "policestation");
                    params.put("policeStationName", policestationName);
                    params.put("policeStationNumber", policestationNumber);
                    // Read when Volley builds the request body, so the upazila selected at that
                    // moment is sent.
                    params.put("policeStationUpazila", upazilaSpinner.getSelectedItem().toString());
                    params.put("policeStationAddress", policestationAddress);
                    // Null if no photo was encoded, but validation only passes when a photo Uri is
                    // set.
                    params.put("policeStationPhotoUrl", policestationDownloadImageUrl);

                    return params;
                }
            };
            // A zero initial timeout and a negative retry count: Volley stops after the first
            // failure with no retry.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0,
                    -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // A new queue backed by HurlStack is created for each upload.
            RequestQueue signUpRequest = Volley.newRequestQueue(getContext(), new HurlStack());
            signUpRequest.add(stringRequest);
        }
    }


    /**
     * Builds the non-cancelable loading dialog once; its logo animation is started when the view
     * is built, before the dialog is ever shown.
     */
    private void uploadingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = getLayoutInflater();
        View uploadingView = inflater.inflate(R.layout.uploading_dialog, null);
        builder.setView(uploadingView);

        ImageView logoIV = uploadingView.findViewById(R.id.logoIV);
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.loading_logo);
        logoIV.startAnimation(anim);
        builder.setCancelable(false);

        loadingAlertDialog = builder.create();
    }

    /**
     * Non-cancelable success dialog; its only way out is the button that opens MainActivity.
     */
    private void successDialog() {
        AlertDialog.Builder successAlertDialogBuilder = new AlertDialog.Builder(getContext());
        View successDialog = getLayoutInflater().inflate(R.layout.success_dialog, null);
        successAlertDialogBuilder.setView(successDialog);
        successAlertDialog = successAlertDialogBuilder.create();
        successAlertDialog.setCancelable(false);

        LinearLayout backToHomeSuccess = successDialog.findViewById(R.id.backToHomeSuccess);
        // Starts MainActivity on top of the current stack; the dialog itself is not dismissed
        // here.
        backToHomeSuccess.setOnClickListener(view -> {
            startActivity(new Intent(getContext(), MainActivity.class));
        });

    }

    /**
     * Downloads all stations, fills policestationList, then installs the adapter and swaps the
     * shimmer for the list.
     */
    private void retrieveData() {
        String url = getResources().getString(R.string.BASE_URL) + "ads_list.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                response ->
                {
                    try {
                        // A reply that is not a JSON array throws at once and leaves the list
                        // empty, but the adapter is still set below.
                        JSONArray jsonArray = new JSONArray(response);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);


                            String policestationID = jsonObject.getString("id");
                            String policestationName = jsonObject.getString("name");
                            String policestationNumber = jsonObject.getString("number");
                            String policestationUpazila = jsonObject.getString("upazila");
                            String policestationAddress = jsonObject.getString("address");
                            String policestationPhotoUrl = jsonObject.getString("photo");

                            PoliceStationModel policestationData = new PoliceStationModel(policestationID, policestationName, policestationNumber,
                                    policestationUpazila, policestationAddress, policestationPhotoUrl);

                            // Rows are appended, so calling this again without clearing the list
                            // would show duplicates.
                            policestationList.add(policestationData);

                        }

                    } catch (JSONException e) {
                        // A missing key in any row stops parsing there; rows parsed before it stay
                        // in the list and are shown.
                        e.printStackTrace();
                    }
                    policestationAdapter = new PolicesationAdapter(policestationList);
                    policestationRecyclerView.setAdapter(policestationAdapter);
                    // Shows the item count, a line break and a fixed suffix; with 12 rows the
                    // label reads 12 on its first line.
                    policestationCountTV.setText(policestationAdapter.getItemCount() + "\nটি");
                    policestationShimmer.setVisibility(View.GONE);
                    policestationRecyclerView.setVisibility(View.VISIBLE);

                }, error -> {
            if (getView() == null) {
                return;
            }
            snackbar = Snackbar.make(mainLay, "SERVER ERROR...", Snackbar.LENGTH_LONG)
                    .setAction("OK", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            snackbar.dismiss();
                        }
                    })
                    .setActionTextColor(getResources().getColor(R.color.white));
            snackbar.setBackgroundTint(getResources().getColor(R.color.purple_700));
            snackbar.setTextColor(getResources().getColor(R.color.white));
            snackbar.show();

            // On failure the shimmer stays visible and the list stays hidden, so nothing is shown
            // until the fragment is reloaded.
            policestationShimmer.setVisibility(View.VISIBLE);
            policestationRecyclerView.setVisibility(View.GONE);
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Asks the shared list endpoint for police-station rows only.
                Map<String, String> params = new HashMap<>();
                params.put("action", "policestation");

                return params;
            }
        };
        RequestQueue signUpRequest2 = Volley.newRequestQueue(getContext());
        signUpRequest2.add(stringRequest);
    }


    /**
     * Each press of the add button inflates a fresh dialog and rebinds every form field to its new
     * views, so earlier text is not carried over.
     */
    private void showCreateAmbulanceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View dialogView = getLayoutInflater().inflate(R.layout.policestatoin_dialog, null);
        builder.setView(dialogView);

        policestationLogoUploadCV = dialogView.findViewById(R.id.policestationLogoUploadCV);
        policestationPhotoIV = dialogView.findViewById(R.id.policestationPhotoIV);
        policestationNameET = dialogView.findViewById(R.id.policestationNameET);
        policestationAddressET = dialogView.findViewById(R.id.policestationAddressET);
        policestationNumberET = dialogView.findViewById(R.id.policestationNumberET);
        policestationCancelBTN = dialogView.findViewById(R.id.policestationCancelBTN);
        policestationSubmitBTN = dialogView.findViewById(R.id.policestationSubmitBTN);
        upazilaSpinner = dialogView.findViewById(R.id.upazilaSpinner);

        //Upazila spinner
        ArrayAdapter<String> adapter_gender = new ArrayAdapter<String>
                (getContext(), R.layout.gender_item, R.id.tvLocation, getResources().getStringArray(R.array.satkhira_upazila_string));
        upazilaSpinner.setAdapter(adapter_gender);


        policestationCancelBTN.setOnClickListener(view -> {
            policestationAlertDialog.dismiss();
        });

        // Opens the gallery picker; the result comes back through onActivityResult with
        // STATION_REQ.
        policestationLogoUploadCV.setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, STATION_REQ);
        });

        // The dialog is not dismissed on submit; it stays open behind the loading and success
        // dialogs.
        policestationSubmitBTN.setOnClickListener(view -> {
            checkValidation();
        });

        // Stored in a field so the cancel button, created above, can dismiss it once it exists.
        policestationAlertDialog = builder.create();
        policestationAlertDialog.show();
    }
}
