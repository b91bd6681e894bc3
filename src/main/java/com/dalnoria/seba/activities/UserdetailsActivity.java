/*
 * Shows and edits the signed-in user's profile. On start it posts the stored phone number and
 * password to user_info.php and fills the name, profession, gender and address fields and the
 * profile photo from the JSON reply. Picking an image from the gallery decodes it, shows it as a
 * preview and keeps it as a Base64 JPEG string. Save runs checkValidation, which copies the fields
 * into static strings and, if none is empty, calls updateNow. That posts the fields to
 * ads_update.php, adding the photo only when one was picked, and an exact "successful" reply leads
 * to onProfileUpdated.
 */
package com.dalnoria.seba.activities;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.dalnoria.seba.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserdetailsActivity extends AppCompatActivity {
    public EditText userNameET, userProfessionET, genderET, addressET;
    private LinearLayout userCancelLay, userSaveLay;
    private CircleImageView signupUserProfilePicUpload, signupUserProfilePic;
    /**
     * Request code matched in onActivityResult to recognise the gallery pick; results with any
     * other code are ignored.
     */
    private final int USERPIC_REQ = 10;
    /**
     * Set by a gallery pick and reset to null when the picked content cannot be decoded; whether
     * it is null alone decides which update request updateNow sends.
     */
    private Uri picItemPhotoUri;
    /**
     * Base64 JPEG of the picked image, written by encodeBitmapImage and sent as the photo
     * parameter only when picItemPhotoUri is non-null.
     */
    private String encodedImage;
    private Bitmap bitmapPicImage;
    private byte[] imageBytePicImage;
    private Spinner userGenderSpinner;
    public static String[] gender_string;
    /**
     * Written by checkValidation from the form just before updateNow runs, and read later by the
     * request's getParams, so they hold the values as they were when Save was pressed.
     */
    public static String userNameString, userProfessionString, genderString, addressString;
    /**
     * profileUpdated is set false whenever validation fails and true only in onProfileUpdated;
     * being static, it outlives this activity.
     */
    public static boolean profileUpdated, profileUpdate;
    public static SharedPreferences sharedPreferences;
    public static SharedPreferences.Editor editor, updateEditor;
    /**
     * Filled from the user_info.php reply in getUserInfo; userNumber here is the static field,
     * while getUserInfo and updateNow use local copies read from preferences.
     */
    public static String userName, userNumber, userAddress, userGender, userProfession, id_2, photoUrl;
    public static int userGenderPosition, userGenderSpinnerPosition, userGenderSelectedItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userdetails);
        // Views must be bound before the listeners below and getUserInfo touch them.
        init();

        userSaveLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkValidation();

            }
        });
        //initialize upload button
        signupUserProfilePicUpload.setOnClickListener(view -> {
            //open the default gallery of the mobile to select the profile image
            Intent uploadPic = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // The picked image comes back through onActivityResult with this request code.
            startActivityForResult(uploadPic, USERPIC_REQ);
        });
        // The fetch runs after the listeners are set, so the user can already type; when the reply
        // arrives its setText calls overwrite whatever was typed.
        getUserInfo();


    }

    private void init() {
        userNameET = findViewById(R.id.userNameET);
        userProfessionET = findViewById(R.id.userProfessionET);
        genderET = findViewById(R.id.genderET);
        userCancelLay = findViewById(R.id.userCancelLay);
        userSaveLay = findViewById(R.id.userSaveLay);
        signupUserProfilePicUpload = findViewById(R.id.signupUserProfilePicUpload);
        signupUserProfilePic = findViewById(R.id.signupUserProfilePic);
        addressET = findViewById(R.id.addressET);
    }

    /**
     * Checks the fields in a fixed order (name, profession, gender, address) and stops at the
     * first empty one, marking it with an error and giving it focus. For example, with name filled
     * and profession empty, only profession is flagged and gender and address are not examined.
     * isEmpty does not trim, so a field holding only spaces passes. Only when all four are
     * non-empty is updateNow called.
     */
    public void checkValidation(){
        userNameString = userNameET.getText().toString();
        userProfessionString = userProfessionET.getText().toString();
        genderString = genderET.getText().toString();
        addressString = addressET.getText().toString();
        if (userNameString.isEmpty()) {
            userNameET.setError("খালি রাখা যাবে না");
            userNameET.requestFocus();
            profileUpdated=false;
        } else if (userProfessionString.isEmpty()) {
            userProfessionET.setError("খালি রাখা যাবে না");
            userProfessionET.requestFocus();
            profileUpdated=false;
        } else if (genderString.isEmpty()) {
            genderET.setError("খালি রাখা যাবে না");
            genderET.requestFocus();
            profileUpdated=false;
        } else if (addressString.isEmpty()) {
            addressET.setError("খালি রাখা যাবে না");
            addressET.requestFocus();
            profileUpdated=false;
        } else {
            updateNow();
        }
    }

    /**
     * Reached only from a successful update reply. Starting MainActivity and then calling finish
     * removes this screen from the back stack, so Back from MainActivity does not return here.
     */
    private void onProfileUpdated() {
        customToast(R.drawable.ic_save, "\u09b8\u09ab\u09b2\u09ad\u09be\u09ac\u09c7 \u0986\u09aa\u09a1\u09c7\u099f \u09b9\u09df\u09c7\u099b\u09c7!");
        profileUpdated = true;
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
        finish();
    }

    private void updateNow() {
        // The number saved under "number" in the loginInfo preferences identifies the account to
        // the server; if the key is absent the default given here is sent.
        sharedPreferences = getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        String userNumber = sharedPreferences.getString("number", "");

        // A null URI means no usable picture was picked, so the fields go with action user_update;
        // otherwise the same fields plus the Base64 photo go with action user_update_pic.
        if (picItemPhotoUri == null) {
            try {
                //creating volley string request
                StringRequest registerRequest = new StringRequest(Request.Method.POST,
                        getResources().getString(R.string.BASE_URL) + "ads_update.php",
                        new com.android.volley.Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // Only the exact body "successful" counts as success; any other
                                // text, even with extra whitespace, shows the failure toast and
                                // keeps the user on this screen.
                                if (response.equals("successful")) {
                                    Toast.makeText(getApplicationContext(), "SUCCESSFULLY UPDATED!", Toast.LENGTH_SHORT).show();

                                    onProfileUpdated();

                                } else

                                    Toast.makeText(getApplicationContext(), "UPDATE FAILED!", Toast.LENGTH_SHORT).show();
                            }
                        },
                        new com.android.volley.Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                //displaying the error in toast if occurs
                                Toast.makeText(getApplicationContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                            }
                        }) {

                    // Volley calls getParams when it builds the POST body after updateNow has
                    // returned, so it reads the static strings as they are at that moment.
                    @Override
                    protected Map<String, String> getParams() {
                        //creating parameters for the post request
                        Map<String, String> params = new HashMap<String, String>();
                        //adding parameters to the request
                        params.put("action", "user_update");
                        params.put("name", userNameString);
                        params.put("number", userNumber);
                        params.put("profession", userProfessionString);
                        params.put("gender", genderString);
                        params.put("address", addressString);

                        return params;
                    }
                };

                // A new request queue is created for every save rather than a shared one.
                RequestQueue registerQueue = Volley.newRequestQueue(UserdetailsActivity.this);
                registerQueue.add(registerRequest);
            } catch (Exception e) {
                //if something went wrong
                Toast.makeText(getApplicationContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
            }
        } else {
            try {
                //creating volley string request
                StringRequest registerRequest = new StringRequest(Request.Method.POST,
                        getResources().getString(R.string.BASE_URL) + "ads_update.php",
                        new com.android.volley.Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                if (response.equals("successful")) {
                                    Toast.makeText(getApplicationContext(), "SUCCESSFULLY UPDATED!", Toast.LENGTH_SHORT).show();

                                    onProfileUpdated();

                                } else

                                    Toast.makeText(getApplicationContext(), "UPDATE FAILED!", Toast.LENGTH_SHORT).show();
                            }
                        },
                        new com.android.volley.Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                //displaying the error in toast if occurs
                                Toast.makeText(getApplicationContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                            }
                        }) {

                    @Override
                    protected Map<String, String> getParams() {
                        //creating parameters for the post request
                        Map<String, String> params = new HashMap<String, String>();
                        //adding parameters to the request
                        params.put("action", "user_update_pic");
                        params.put("name", userNameString);
                        params.put("number", userNumber);
                        params.put("profession", userProfessionString);
                        params.put("gender", genderString);
                        params.put("address", addressString);
                        // encodedImage holds the result of encodeBitmapImage from the last pick
                        // that decoded successfully.
                        params.put("photo", encodedImage);

                        return params;
                    }
                };

                RequestQueue registerQueue = Volley.newRequestQueue(UserdetailsActivity.this);
                registerQueue.add(registerRequest);
            } catch (Exception e) {
                //if something went wrong
                Toast.makeText(getApplicationContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Cancel just backs out through onBackPressed, so nothing is saved and the exit has no
     * animation.
     */
    public void userCancelLay(View view) {
        onBackPressed();
    }

    // create a function to show custom toast
    private void customToast(int toastImage, String toastText) {
        // We need to get the instance of the LayoutInflater, use the context of this activity
        LayoutInflater inflater = getLayoutInflater();
        // Inflate the Layout
        View layout = inflater.inflate(R.layout.toast_layout,
                (ViewGroup) findViewById(R.id.customToastLayout));

        //initializing the views of custom toast layout
        ImageView toastImageView = (ImageView) layout.findViewById(R.id.toastImageView);
        TextView toastTextView = (TextView) layout.findViewById(R.id.toastTextView);

        //set the data for the view
        toastImageView.setImageResource(toastImage);
        toastTextView.setText(toastText);


        // Wraps the inflated toast_layout instead of plain text, shown for the short duration at
        // the centre of the screen with zero offsets.
        Toast toast = new Toast(UserdetailsActivity.this);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(layout);
        toast.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Passing zero for both animation resources turns off the exit and enter transitions when
        // this screen closes.
        overridePendingTransition(0, 0);
    }

    /**
     * Posts the stored number and password to user_info.php and expects a JSON object with name,
     * number, address, profession, gender and photo keys.
     */
    private void getUserInfo() {
        sharedPreferences = getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        String userNumber = sharedPreferences.getString("number", "");
        String userPassword = sharedPreferences.getString("password", "");

        String base_url = getResources().getString(R.string.BASE_URL);
        String url = base_url + "user_info.php";

        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            //getting the whole json object from the response
                            JSONObject obj = new JSONObject(response);
                            // getString throws if a key is missing; the catch then skips every
                            // setText and the image load, so the form stays as it was, while
                            // static fields read before the missing key keep their new values.
                            userName = obj.getString("name");
                            UserdetailsActivity.userNumber = obj.getString("number");
                            userAddress = obj.getString("address");
                            userProfession = obj.getString("profession");
                            userGender = obj.getString("gender");
                            photoUrl = obj.getString("photo");


                            userNameET.setText(userName);
                            userProfessionET.setText(userProfession);
                            genderET.setText(userGender);
                            addressET.setText(userAddress);

                            // The photo value is a file name appended to the server's user photo
                            // folder; the avatar drawable shows while Glide loads it.
                            Glide.with(getApplicationContext())
                                    .load(getResources().getString(R.string.BASE_URL) + "photos/user_photos/" + photoUrl)
                                    .placeholder(R.drawable.avatar)
                                    .into(signupUserProfilePic);


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(UserdetailsActivity.this, "SERVER ERROR", Toast.LENGTH_SHORT).show();

                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                //creating parameters for the post request
                params.put("action", "action");
                params.put("number", userNumber);
                params.put("password", userPassword);
                return params;
            }
        };


        // This queue uses the application context, whereas updateNow builds its queue from the
        // activity.
        RequestQueue requestQueue1 = Volley.newRequestQueue(getApplicationContext());
        requestQueue1.add(stringRequest);
    }

    //adding onactivityresult to get the image form the gallery after using the pick intent
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //checking the request code, if request code is same as USERPIC_REQ then
        if (requestCode == USERPIC_REQ && resultCode == RESULT_OK && data != null) {
            //getting the image Uri
            picItemPhotoUri = data.getData();
            try {
                //getting bitmap object from uri
                InputStream productFileInputStream = getContentResolver().openInputStream(picItemPhotoUri);

                bitmapPicImage = BitmapFactory.decodeStream(productFileInputStream);
                // decodeStream returns null when the content is not a decodable image; clearing
                // the URI sends the next save down the no-photo path and leaves the previous
                // preview unchanged.
                if (bitmapPicImage == null) {
                    picItemPhotoUri = null;
                    return;
                }

                //displaying selected image to imageview
                signupUserProfilePic.setImageBitmap(bitmapPicImage);
                //calling the method encodeBitmapImage() to get the image as a base 64 string
                encodeBitmapImage(bitmapPicImage);


            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Compresses to JPEG at quality 60 and Base64-encodes the bytes. Every 3 bytes become 4
     * characters, so a 30,000-byte JPEG gives 40,000 characters, and the DEFAULT flag also breaks
     * lines every 76 characters, adding roughly 530 newlines to the string sent as photo.
     */
    private void encodeBitmapImage(Bitmap bitmapPostImage) {
        ByteArrayOutputStream productBytePicImage = new ByteArrayOutputStream();
        //compress the bitmap as JPEG into the output stream
        bitmapPostImage.compress(Bitmap.CompressFormat.JPEG, 60, productBytePicImage);
        //Get the Byte Array form Byte Array Output Stream
        imageBytePicImage = productBytePicImage.toByteArray();
        //generating the base 64 String  for the selected image
        encodedImage = Base64.encodeToString(imageBytePicImage, Base64.DEFAULT);
    }
}
