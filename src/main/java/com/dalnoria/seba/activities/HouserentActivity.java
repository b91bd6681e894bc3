/*
 * Fetches house-rent ads from the server into a searchable list and lets the user post a new ad
 * through a form dialog. onCreate builds the loading and success dialogs, sets up the RecyclerView
 * and calls retrieveData. retrieveData POSTs to ads_list.php, turns the JSON array into
 * HouserentModel objects and hands them to a HouserentAdapter. The add button opens the form, and
 * a picked photo comes back through onActivityResult, which decodes it, shows it and stores it as
 * Base64 text. Submit runs checkValidation, which reads the inputs through getAllData and calls
 * uploadToDatabase to POST the ad to ads_upload.php only when every check passes.
 */
package com.dalnoria.seba.activities;

import android.app.ProgressDialog;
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
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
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
import com.dalnoria.seba.adapters.HouserentAdapter;
import com.dalnoria.seba.admobad.Admob;
import com.dalnoria.seba.models.HouserentModel;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HouserentActivity extends AppCompatActivity {
    private RecyclerView houserentRecyclerView;
    private HouserentAdapter houserentAdapter;
    private List<HouserentModel> houserentList;
    private FloatingActionButton houserentAddButton;
    private SearchView houserentSearchView;
    private TextView houserentCountTV;
    private ShimmerFrameLayout houserentShimmer;
    private SharedPreferences sharedPreferences, sharedPreferencesLogin;
    /**
     * Request code for the image picker; onActivityResult handles a result only when it carries
     * this code.
     */
    private final int HOUSERENT_REQ = 1;
    /**
     * checkValidation checks this field to decide whether a photo was chosen, and onActivityResult
     * clears it again when the picked file cannot be decoded.
     */
    private Uri houserentPhotoUri;
    private Bitmap bitmapHouserent;
    private byte[] imageByteHouserent;
    /**
     * houserentPhotoUrl holds the Base64 text of the picked photo and is set by encodeBitmapImage.
     * The other strings are copied from the form by getAllData and later read by the upload
     * request's getParams.
     */
    private String houserentPhotoUrl, houserentHouseType, houserentSize, houserentRoomNumber, houserentBathroomNumber, houserentRentAmount, houserentAddress, houserentFacilities, houserentInfo, houserentNumber;
    private Spinner houserentHouseTypeSpinner, upazilaSpinner;
    private EditText houserentSizeET, houserentRoomNumberET, houserentBathroomNumberET, houserentRentAmountET, houserentAddressET, houserentFacilitiesET, houserentInfoET, houserentNumberET;
    private LinearLayout updateProfileDialog;
    private Button houserentCancelBTN, houserentSubmitBTN;
    private ImageView houserentPhotoIV;
    private CardView houserentPhotoUploadCV;
    private Snackbar snackbar;
    private RelativeLayout mainLay;
    private ProgressDialog progressDialog;
    /**
     * Starts true and is set to false after the server accepts an ad; uploadToDatabase sends
     * nothing while it is false.
     */
    private boolean isUploading = true;
    /**
     * These are static, so every instance of this screen shares them, and each call to onCreate or
     * showCreateHouseRentDialog replaces the dialog stored there.
     */
    public static AlertDialog createHouserentAlertDialog, loadingAlertDialog, joiningAlertDialog, updateProfileAlertDialog, successAlertDialog;
    private String[] houserentHouseTypeString;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_houserent);

        LinearLayout bannerView = findViewById(R.id.showBanner);
        Admob.setBanner(bannerView, getApplicationContext());

        sharedPreferences = getSharedPreferences("userDetails", Context.MODE_PRIVATE);

        houserentShimmer = findViewById(R.id.houserentShimmer);
        houserentSearchView = findViewById(R.id.houserentSearchView);
        houserentRecyclerView = findViewById(R.id.houserentRecyclerView);
        houserentAddButton = findViewById(R.id.houserentAddButton);
        mainLay = findViewById(R.id.mainLay);
        houserentCountTV = findViewById(R.id.houserentCountTV);

        // Both dialogs are built up front because the upload callbacks show and dismiss them by
        // field, which would fail if they were still null.
        uploadingDialog();
        successDialog();

        houserentRecyclerView.setHasFixedSize(true);
        houserentList = new ArrayList<>();

        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
        // With reverse layout and stack-from-end together, item 0 is drawn at the bottom, so the
        // last element of the server's array appears at the top of the list.
        llm.setReverseLayout(true);
        llm.setStackFromEnd(true);
        houserentRecyclerView.setLayoutManager(llm);

        // The request is asynchronous and the adapter is only created in its reply, so until then
        // houserentAdapter is null, which filteredText allows for.
        retrieveData();

        houserentAddButton.setOnClickListener(v -> {
                showCreateHouseRentDialog();
        });


        houserentSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The list is filtered on each keystroke rather than on submit, and returning true
                // marks the change as handled.
                filteredText(newText);
                return true;
            }
        });
    }

    /**
     * Builds a new list from houserentList and never changes the full list, so clearing the query
     * brings every ad back. The empty string is contained in every string, so an empty query
     * matches each item. The fields are tested in order and the first match adds the item, so an
     * ad that matches several fields appears once. For example, "2" matches an ad whose room
     * number is "2" even if its rent has no 2. Info and phone number are not searched.
     */
    private void filteredText(String filteredText) {
        List<HouserentModel> filteredHouserentList = new ArrayList<>();
        for (HouserentModel item : houserentList) {
            if (item.getHouserentHouseType().toLowerCase().contains(filteredText.toLowerCase())) {
                filteredHouserentList.add(item);
            }
            else if (item.getHouserentUpazila().toLowerCase().contains(filteredText.toLowerCase())) {
                filteredHouserentList.add(item);
            }
            else if (item.getHouserentAddress().toLowerCase().contains(filteredText.toLowerCase())) {
                filteredHouserentList.add(item);
            }
            else if (item.getHouserentRentAmount().toLowerCase().contains(filteredText.toLowerCase())) {
                filteredHouserentList.add(item);
            }
            else if (item.getHouserentSize().toLowerCase().contains(filteredText.toLowerCase())) {
                filteredHouserentList.add(item);
            }
            else if (item.getHouserentRoomNumber().toLowerCase().contains(filteredText.toLowerCase())) {
                filteredHouserentList.add(item);
            }
            else if (item.getHouserentFacilities().toLowerCase().contains(filteredText.toLowerCase())) {
                filteredHouserentList.add(item);
            }
            else if (item.getHouserentBathroomNumber().toLowerCase().contains(filteredText.toLowerCase())) {
                filteredHouserentList.add(item);
            }
        }
        // The adapter gets the filtered list after the loop, so a query that matches nothing
        // shows an empty list.
        if (houserentAdapter != null) {
            houserentAdapter.getFilteredList(filteredHouserentList);
        }
    }

    /**
     * Every time the form opens, the view fields are re-bound to the newly inflated dialog, so
     * getAllData and checkValidation always read the dialog that is currently open.
     */
    private void showCreateHouseRentDialog() {
        AlertDialog.Builder builderJob = new AlertDialog.Builder(HouserentActivity.this);
        View viewHouserent = getLayoutInflater().inflate(R.layout.houserent_dialog, null);
        builderJob.setView(viewHouserent);

        houserentHouseTypeSpinner = viewHouserent.findViewById(R.id.houserentHouseTypeSpinner);
        houserentSizeET = viewHouserent.findViewById(R.id.houserentSizeET);
        houserentRoomNumberET = viewHouserent.findViewById(R.id.houserentRoomNumberET);
        houserentBathroomNumberET = viewHouserent.findViewById(R.id.houserentBathroomNumberET);
        houserentRentAmountET = viewHouserent.findViewById(R.id.houserentRentAmountET);
        houserentAddressET = viewHouserent.findViewById(R.id.houserentAddressET);
        houserentFacilitiesET = viewHouserent.findViewById(R.id.houserentFacilitiesET);
        houserentInfoET = viewHouserent.findViewById(R.id.houserentInfoET);
        houserentNumberET = viewHouserent.findViewById(R.id.houserentNumberET);
        houserentCancelBTN = viewHouserent.findViewById(R.id.houserentCancelBTN);
        houserentSubmitBTN = viewHouserent.findViewById(R.id.houserentSubmitBTN);
        houserentPhotoUploadCV = viewHouserent.findViewById(R.id.houserentPhotoUploadCV);
        houserentPhotoIV = viewHouserent.findViewById(R.id.houserentPhotoIV);


        upazilaSpinner = viewHouserent.findViewById(R.id.upazilaSpinner);
        // checkValidation treats position 0 of both spinner arrays as no choice made, so the first
        // entry of each string array acts as a placeholder.
        ArrayAdapter<String> adapter_houserent = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_item, R.id.spinnerTV, this.getResources().getStringArray(R.array.houserent_type_string));
        houserentHouseTypeSpinner.setAdapter(adapter_houserent);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_item, R.id.spinnerTV, this.getResources().getStringArray(R.array.satkhira_upazila_string));
        upazilaSpinner.setAdapter(adapter);

        houserentPhotoUploadCV.setOnClickListener(v -> {
            // The chosen image comes back to onActivityResult with HOUSERENT_REQ as its request
            // code.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, HOUSERENT_REQ);
        });

        houserentCancelBTN.setOnClickListener(view -> {
            // The static field is read when the button is clicked, and it is assigned below before
            // the dialog is shown, so it refers to this dialog.
            createHouserentAlertDialog.dismiss();
        });
        houserentSubmitBTN.setOnClickListener(view -> {
            checkValidation();
        });

        createHouserentAlertDialog = builderJob.create();
        createHouserentAlertDialog.show();
    }

    /**
     * Copies the current form values into the fields. Only the house-type spinner is read here;
     * the upazila spinner is read later, inside getParams.
     */
    private void getAllData() {
        houserentHouseType = houserentHouseTypeSpinner.getSelectedItem().toString();
        houserentSize = houserentSizeET.getText().toString();
        houserentRoomNumber = houserentRoomNumberET.getText().toString();
        houserentBathroomNumber = houserentBathroomNumberET.getText().toString();
        houserentRentAmount = houserentRentAmountET.getText().toString();
        houserentAddress = houserentAddressET.getText().toString();
        houserentFacilities = houserentFacilitiesET.getText().toString();
        houserentInfo = houserentInfoET.getText().toString();
        houserentNumber = houserentNumberET.getText().toString();
    }

    /**
     * Checks run in a fixed order and stop at the first failure, showing a toast for the photo and
     * spinners or an inline error with focus for a text box. Only when every field passes is
     * uploadToDatabase called. Text is not trimmed, so a field holding only spaces passes the
     * check.
     */
    private void checkValidation() {
        getAllData();
        int houserentHouseTypePosition = houserentHouseTypeSpinner.getSelectedItemPosition();
        int upazilaSpinnerPosition = upazilaSpinner.getSelectedItemPosition();
        if (houserentPhotoUri == null) {
            Toast.makeText(getApplicationContext(), "ছবি আপলোড করুন", Toast.LENGTH_SHORT).show();
        } else if (houserentHouseTypePosition < 1) {
            Toast.makeText(getApplicationContext(), "বাসার ধরণ সিলেক্ট করুন", Toast.LENGTH_SHORT).show();
        } else if (houserentSize.isEmpty()) {
            houserentSizeET.setError("খালি রাখা যাবে না");
            houserentSizeET.requestFocus();
        } else if (houserentRoomNumber.isEmpty()) {
            houserentRoomNumberET.setError("খালি রাখা যাবে না");
            houserentRoomNumberET.requestFocus();
        } else if (houserentBathroomNumber.isEmpty()) {
            houserentBathroomNumberET.setError("খালি রাখা যাবে না");
            houserentBathroomNumberET.requestFocus();
        } else if (upazilaSpinnerPosition < 1) {
            Toast.makeText(this, "থানা সিলেক্ট করুন", Toast.LENGTH_SHORT).show();
        } else if (houserentRentAmount.isEmpty()) {
            houserentRentAmountET.setError("খালি রাখা যাবে না");
            houserentRentAmountET.requestFocus();
        } else if (houserentAddress.isEmpty()) {
            houserentAddressET.setError("খালি রাখা যাবে না");
            houserentAddressET.requestFocus();
        } else if (houserentFacilities.isEmpty()) {
            houserentFacilitiesET.setError("খালি রাখা যাবে না");
            houserentFacilitiesET.requestFocus();
        } else if (houserentInfo.isEmpty()) {
            houserentInfoET.setError("খালি রাখা যাবে না");
            houserentInfoET.requestFocus();
        } else if (houserentNumber.isEmpty()) {
            houserentNumberET.setError("খালি রাখা যাবে না");
            houserentNumberET.requestFocus();
        }
        else {
            uploadToDatabase();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a missing Intent leaves the earlier photo
        // choice as it was.
        if (requestCode == HOUSERENT_REQ && resultCode == RESULT_OK && data != null) {
            houserentPhotoUri = data.getData();
            InputStream inputStream;
            try {
                inputStream = getContentResolver().openInputStream(houserentPhotoUri);
                // decodeStream returns null for data it cannot decode. Clearing the Uri in that
                // case makes checkValidation ask for a photo again instead of accepting the bad
                // pick.
                bitmapHouserent = BitmapFactory.decodeStream(inputStream);
                if (bitmapHouserent == null) {
                    houserentPhotoUri = null;
                    Toast.makeText(this, "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
                    return;
                }
                houserentPhotoIV.setImageBitmap(bitmapHouserent);
                encodeBitmapImage(bitmapHouserent);
            } catch (IOException e) {
                Toast.makeText(this, "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Produces the value sent as houserentPhotoUrl: the bitmap compressed to JPEG bytes, then
     * Base64 text.
     */
    private void encodeBitmapImage(Bitmap bitmapPostImage) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 50 on a 0 to 100 scale trades image detail for a smaller upload.
        bitmapPostImage.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        imageByteHouserent = baos.toByteArray();
        // The DEFAULT flag wraps the Base64 output with line breaks, so the server receives
        // multi-line text.
        houserentPhotoUrl = Base64.encodeToString(imageByteHouserent, Base64.DEFAULT);
    }


    /**
     * Rereads the form, then sends the ad together with the poster's number, name and photo taken
     * from two other preference files.
     */
    private void uploadToDatabase() {
        getAllData();
        // Missing preferences send an empty number, name or photo.
        String user_number = getSharedPreferences("loginInfo", Context.MODE_PRIVATE).getString("number", "");

        SharedPreferences saveNumberSharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String profileUserName = saveNumberSharedPreferences.getString("name", "");
        String profileUserPhoto = saveNumberSharedPreferences.getString("photo", "");


        // isUploading turns false only after a "successful" reply. From then on, later calls neither
        // show the loading dialog nor send anything, so one screen instance can post only one ad.
        if (isUploading) {
            loadingAlertDialog.show();

            String url = getResources().getString(R.string.BASE_URL) + "ads_upload.php";
            StringRequest request = new StringRequest(Request.Method.POST, url, response -> {
                // The reply has to equal "successful" exactly. Any other body, including one with
                // extra whitespace, is treated as a failure and only shows a toast.
                if (response.equals("successful")) {

                    loadingAlertDialog.dismiss();
                    successAlertDialog.show();

                    // Set only here, so a failed or errored upload leaves isUploading true and the
                    // user can submit again.
                    isUploading = false;
                } else {
                    Toast.makeText(HouserentActivity.this, "Something went wrong...", Toast.LENGTH_SHORT).show();
                    loadingAlertDialog.dismiss();
                }

            }, error -> {

                // The snackbar is kept in a field so that its own OK action can dismiss it.
                snackbar = Snackbar.make(mainLay, "SERVER ERROR...", Snackbar.LENGTH_LONG).setAction("OK", view -> snackbar.dismiss()).setActionTextColor(getResources().getColor(R.color.white));
                snackbar.setBackgroundTint(getResources().getColor(R.color.purple_700));
                snackbar.setTextColor(getResources().getColor(R.color.white));
                snackbar.show();

                // The loading dialog cannot be cancelled, so this dismiss on the error path is the
                // only thing that closes it after a failed request.
                loadingAlertDialog.dismiss();

            }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<>();

                    map.put("action", "houserent");
                    map.put("houserentHouseType", houserentHouseType);
                    map.put("houserentSize", houserentSize);
                    map.put("houserentRoomNumber", houserentRoomNumber);
                    map.put("houserentBathroomNumber", houserentBathroomNumber);
                    map.put("houserentRentAmount", houserentRentAmount);
                    map.put("houserentUpazila", upazilaSpinner.getSelectedItem().toString());
                    map.put("houserentAddress", houserentAddress);
                    map.put("houserentFacilities", houserentFacilities);
                    map.put("houserentInfo", houserentInfo);
                    map.put("houserentNumber", houserentNumber);
                    map.put("houserentPhotoUrl", houserentPhotoUrl);

                    map.put("user_name", profileUserName);
                    map.put("user_photo", profileUserPhoto);
                    map.put("user_number", user_number);

                    // Sent as milliseconds since the Unix epoch, written as a decimal string.
                    map.put("time", String.valueOf(new Date().getTime()));

                    return map;
                }
            };


            int socketTimeOut = 0;
            // DefaultRetryPolicy takes a timeout in milliseconds, a maximum retry count and a
            // backoff multiplier. Here the timeout is 0, and with a maximum of -1 the retry check
            // always fails, so no retry is made.
            RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeOut, -1, 1f);
            request.setRetryPolicy(retryPolicy);

            // Each upload creates its own request queue on a HurlStack instead of reusing one.
            RequestQueue queue = Volley.newRequestQueue(getApplicationContext(), new HurlStack());
            queue.add(request);
        }
    }
    /**
     * Builds the modal loading dialog with a spinning logo. It is shown and dismissed only by
     * uploadToDatabase and its callbacks.
     */
    private void uploadingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.uploading_dialog, null);

        builder.setView(dialogView);

        ImageView imageView = dialogView.findViewById(R.id.logoIV);

        // load the animation
        Animation rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.loading_logo);
        imageView.startAnimation(rotateAnimation);

        // Making it non-cancelable stops back presses and outside taps from closing it while a
        // request is still pending.
        builder.setCancelable(false);
        loadingAlertDialog = builder.create();
    }

    /**
     * Builds the dialog shown after a successful upload; its only way out is the link back to the
     * home screen.
     */
    private void successDialog() {

        AlertDialog.Builder successAlertDialogBuilder = new AlertDialog.Builder(HouserentActivity.this);
        View view = getLayoutInflater().inflate(R.layout.success_dialog, null);
        successAlertDialogBuilder.setView(view);

        // for dialog box not cancel if it touch outside of dialog
        successAlertDialog = successAlertDialogBuilder.create();
        successAlertDialog.setCancelable(false);
        LinearLayout backToHomeSuccess = view.findViewById(R.id.backToHomeSuccess);
        backToHomeSuccess.setOnClickListener(v -> {
            // Opens MainActivity and finishes this screen, so back does not return to the finished
            // form.
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        });
    }

    /**
     * Loads every ad with the "houserent" action and sets up the list, the count text and the
     * shimmer-or-list visibility from the reply.
     */
    private void retrieveData() {

        String url = getResources().getString(R.string.BASE_URL) + "ads_list.php";

        StringRequest request = new StringRequest(Request.Method.POST, url, response -> {

            try {

                // A reply that is not a JSON array, or any element missing one of these keys,
                // throws JSONException. Ads parsed before that point stay in the list and the rest
                // are skipped.
                JSONArray jsonArray = new JSONArray(response);

                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    HouserentModel model = new HouserentModel(
                            jsonObject.getString("id"),
                            jsonObject.getString("type"),
                            jsonObject.getString("size"),
                            jsonObject.getString("room_number"),
                            jsonObject.getString("bathroom_number"),
                            jsonObject.getString("rent_amount"),
                            jsonObject.getString("upazila"),
                            jsonObject.getString("address"),
                            jsonObject.getString("facilities"),
                            jsonObject.getString("info"),
                            jsonObject.getString("number"),
                            jsonObject.getString("photo"),
                            jsonObject.getString("user_name"),
                            jsonObject.getString("user_photo"),
                            jsonObject.getString("user_number"),
                            jsonObject.getString("time"),
                            jsonObject.getString("status")

                    );

                    // Items are added to the list and the list is never cleared, so a second call
                    // would add the same ads again.
                    houserentList.add(model);
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The adapter is set up outside the try block, so it runs even when parsing failed
            // partway, and the list shows whatever was parsed.
            houserentAdapter = new HouserentAdapter(houserentList);
            houserentRecyclerView.setAdapter(houserentAdapter);
            // The count is the adapter's size followed by a line break, so three ads display as
            // "3" over "House".
            houserentCountTV.setText(houserentAdapter.getItemCount() + "\nHouse");

            houserentShimmer.setVisibility(View.GONE);
            houserentRecyclerView.setVisibility(View.VISIBLE);

        }, error -> {

            snackbar = Snackbar.make(mainLay, "SERVER ERROR...", Snackbar.LENGTH_LONG).setAction("OK", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    snackbar.dismiss();
                }
            }).setActionTextColor(getResources().getColor(R.color.white));
            snackbar.setBackgroundTint(getResources().getColor(R.color.purple_700));
            snackbar.setTextColor(getResources().getColor(R.color.white));
            snackbar.show();

            // On a network error the shimmer placeholder stays on screen and the list stays
            // hidden, because nothing retries the request.
            houserentShimmer.setVisibility(View.VISIBLE);
            houserentRecyclerView.setVisibility(View.GONE);

        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();

                // Only the action key is sent, so the server decides which ads to return.
                map.put("action", "houserent");

                return map;
            }
        };
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        queue.add(request);
    }
}
