/*
 * Collects a new user's sign-up details, optionally with a profile photo picked from the gallery,
 * and posts them to the server's signup.php. Tapping the sign-up text runs checkValidation, which
 * reads every field through getAllData and stops at the first empty or bad one. If all checks
 * pass, it calls signupNow or signupNowForPic, depending on whether a photo was picked.
 * saveUserFullDetails then writes the same values to the UserFullDetails preferences.
 * onActivityResult passes the picked image to the sender through picItemPhotoUri and encodedImage.
 * A successful reply opens SigninActivity with the number and password as extras.
 */
package com.dalnoria.seba.activities;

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
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dalnoria.seba.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class SignupActivity extends AppCompatActivity {

    /**
     * Request code checked in onActivityResult so that only results of the gallery pick are
     * handled; both profile-picture views start the pick with it.
     */
    private final int USERPIC_REQ = 1;
    /**
     * Set to the picked image only when it decoded into a bitmap; checkValidation uses null versus
     * non-null to choose between the no-photo and photo requests.
     */
    private Uri picItemPhotoUri;
    private Bitmap bitmapPicImage;
    private byte[] imageBytePicImage;
    /**
     * Base64 JPEG text of the picked image, set by encodeBitmapImage and sent as the photo
     * parameter by signupNowForPic.
     */
    private String encodedImage;

    /**
     * Snapshots of the form taken by getAllData; the request bodies and saveUserFullDetails read
     * these fields, not the views.
     */
    private String signupUserName, signupUserNumber, UserEmail, signupUserPassword, signupUserGender,
            signupUserProfession, signupUserAddress;
    private EditText signupUserNameET, signupUserNumberET, signupUserPasswordET, UserEmailET,
            signupUserProfessionET, signupUserAddressET;
    private CircleImageView signupUserProfilePic, signupUserProfilePicUpload;
    private String[] signupUserGenderString;
    private Spinner signupUserGenderSpinner;
    private Animation rotateAnimation;
    private TextView signupUserSignupTV, signupUserLoginTV;
    private ImageView loadingLogoIV;

    private SharedPreferences profileSharedPreferences;
    private SharedPreferences.Editor profileDetailsEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // init must run before genderAdapter and the listener setup, because both dereference the
        // views it looks up.
        init();

        genderAdapter();

        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.loading_logo);

        // Mode 0 is MODE_PRIVATE; the editor is kept in a field so saveUserFullDetails can write
        // without opening a new one.
        profileSharedPreferences = getSharedPreferences("UserFullDetails", 0);
        profileDetailsEditor = profileSharedPreferences.edit();


        // The picture and its upload badge launch the same gallery pick, so tapping either view
        // changes the photo.
        signupUserProfilePic.setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, USERPIC_REQ);
        });
        signupUserProfilePicUpload.setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, USERPIC_REQ);
        });
        //button click

        signupUserSignupTV.setOnClickListener(view -> {
            // checkValidation calls getAllData first, so saveUserFullDetails stores the values
            // just read from the form rather than older ones.
            checkValidation();
            saveUserFullDetails();
        });

        signupUserLoginTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish removes this screen, so pressing back on the sign-in screen does not
                // return here.
                startActivity(new Intent(getApplicationContext(), SigninActivity.class));
                finish();
            }
        });
    }


        //initialize all variables
    private void init() {

        signupUserProfilePicUpload = findViewById(R.id.signupUserProfilePicUpload);
        signupUserProfilePic = findViewById(R.id.signupUserProfilePic);
        signupUserNameET = findViewById(R.id.signupUserNameET);
        signupUserNumberET = findViewById(R.id.signupUserNumberET);
        UserEmailET = findViewById(R.id.UserEmailET);
        signupUserGenderSpinner = findViewById(R.id.signupUserGenderSpinner);
        signupUserProfessionET = findViewById(R.id.signupUserProfessionET);
        signupUserAddressET = findViewById(R.id.signupUserAddressET);
        signupUserPasswordET = findViewById(R.id.signupUserPasswordET);
        signupUserSignupTV = findViewById(R.id.signupUserSignupTV);
        signupUserLoginTV = findViewById(R.id.signupUserLoginTV);
        loadingLogoIV = findViewById(R.id.loadingLogoIV);
    }

    private void getAllData(){
        signupUserName = signupUserNameET.getText().toString();
        // Only the number is trimmed; every other value is stored and sent exactly as typed.
        signupUserNumber = signupUserNumberET.getText().toString().trim();
        UserEmail = UserEmailET.getText().toString();
        signupUserPassword = signupUserPasswordET.getText().toString();

        // Keeps the text of the selected gender entry; validation checks the selected position
        // separately.
        signupUserGender = signupUserGenderSpinner.getSelectedItem().toString();
        signupUserProfession = signupUserProfessionET.getText().toString();
        signupUserAddress = signupUserAddressET.getText().toString();
    }

    private void checkValidation() {
        getAllData();
        // Position 0 of the gender list counts as no choice, so a value below 1 fails the gender
        // check.
        int checkPositionGender = signupUserGenderSpinner.getSelectedItemPosition();

            // Both branches run the same checks in the same order: name, number, password,
            // profession, gender, address. Only the first failure is reported, and the branch
            // decides only which request is sent at the end; email is not checked in either
            // branch.
            if (picItemPhotoUri == null) {
                if (signupUserName.isEmpty()) {
                    signupUserNameET.setError("খালি রাখা যাবে না");
                    signupUserNameET.requestFocus();
                }
                else if (signupUserNumberET.length() < 11) {
                    signupUserNumberET.setError("সঠিক  নাম্বার দিন");
                    signupUserNumberET.requestFocus();
                }
                else if (signupUserPassword.isEmpty()) {
                    signupUserPasswordET.setError("খালি রাখা যাবে না");
                    signupUserPasswordET.requestFocus();
                }
                else if (signupUserProfession.isEmpty()) {
                    signupUserProfessionET.setError("খালি রাখা যাবে না");
                    signupUserProfessionET.requestFocus();
                }
                else if (checkPositionGender < 1) {
                    // A Spinner has no setError, so a missing gender is reported with the custom
                    // toast instead.
                    customToast(R.drawable.ic_division, "লিঙ্গ সিলেক্ট করুন");
                }
                else if (signupUserAddress.isEmpty()) {
                    signupUserAddressET.setError("খালি রাখা যাবে না");
                    signupUserAddressET.requestFocus();
                }
                else {
                    // No usable photo was picked, so the request goes without a photo parameter.
                    signupNow();
                }
            } else {
                if (signupUserName.isEmpty()) {
                    signupUserNameET.setError("খালি রাখা যাবে না");
                    signupUserNameET.requestFocus();
                }
                else if (signupUserNumberET.length() < 11) {
                    signupUserNumberET.setError("সঠিক  নাম্বার দিন");
                    signupUserNumberET.requestFocus();
                }
                else if (signupUserPassword.isEmpty()) {
                    signupUserPasswordET.setError("খালি রাখা যাবে না");
                    signupUserPasswordET.requestFocus();
                }
                else if (signupUserProfession.isEmpty()) {
                    signupUserProfessionET.setError("খালি রাখা যাবে না");
                    signupUserProfessionET.requestFocus();
                }
                else if (checkPositionGender < 1) {
                    customToast(R.drawable.ic_division, "লিঙ্গ সিলেক্ট করুন");
                }
                else if (signupUserAddress.isEmpty()) {
                    signupUserAddressET.setError("খালি রাখা যাবে না");
                    signupUserAddressET.requestFocus();
                }
                else {
                    // A decoded photo exists, so the request also carries encodedImage.
                    signupNowForPic();
                }
            }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled picks and other request codes; data is null when the picker returns
        // nothing.
        if(requestCode == USERPIC_REQ && resultCode == RESULT_OK && data != null){
            picItemPhotoUri = data.getData();
            try {
                InputStream bitmap = getContentResolver().openInputStream(picItemPhotoUri);
                bitmapPicImage = BitmapFactory.decodeStream(bitmap);
                // decodeStream returns null for content it cannot decode as an image; clearing the
                // URI sends a later sign-up down the no-photo path.
                if (bitmapPicImage == null) {
                    picItemPhotoUri = null;
                    Toast.makeText(this, "আবার চেষ্টা করুন!", Toast.LENGTH_SHORT).show();
                    return;
                }
                signupUserProfilePic.setImageBitmap(bitmapPicImage);
                // Encoding happens once per pick, so the send path only reads encodedImage.
                encodeBitmapImage(bitmapPicImage);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    private void encodeBitmapImage(Bitmap bitmapPostImage){
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Quality 60 shrinks the bytes before Base64 adds about a third: a 30,000-byte JPEG
        // becomes 40,000 characters, plus the line breaks that Base64.DEFAULT inserts every 76
        // characters.
        bitmapPostImage.compress(Bitmap.CompressFormat.JPEG, 60, byteArrayOutputStream);
        imageBytePicImage = byteArrayOutputStream.toByteArray();
        encodedImage = Base64.encodeToString(imageBytePicImage, Base64.DEFAULT);
    }
    /**
     * Builds a short, centered toast from toast_layout showing the given drawable and text; it
     * stands in for setError where a view has no error slot.
     */
    public void customToast(int icon, String text) {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast_layout, (ViewGroup) findViewById(R.id.customToastLayout));

        ImageView toastImageView = layout.findViewById(R.id.toastImageView);
        TextView toastTextView = layout.findViewById(R.id.toastTextView);

        toastImageView.setImageResource(icon);
        toastTextView.setText(text);

        Toast toast = new Toast(this);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(layout);
        toast.show();
    }
    private void genderAdapter() {
        signupUserGenderString = getResources().getStringArray(R.array.gender_string);
        // gender_item gives the layout of each row, and tvLocation is the TextView inside it that
        // shows each string.
        ArrayAdapter<String> adapter_gender = new ArrayAdapter<>(this, R.layout.gender_item, R.id.tvLocation, signupUserGenderString);
        signupUserGenderSpinner.setAdapter(adapter_gender);
    }
    /**
     * Overwrites any earlier profile entries with the current snapshot; apply writes to disk in
     * the background and reports no failure.
     */
    private void saveUserFullDetails(){

        profileDetailsEditor.putString("UserName", signupUserName);
        profileDetailsEditor.putString("UserNumber", signupUserNumber);
        profileDetailsEditor.putString("UserEmail", UserEmail);
        profileDetailsEditor.putString("UserProfession", signupUserProfession);
        profileDetailsEditor.putString("UserGender", signupUserGender);
        profileDetailsEditor.putString("UserAddress", signupUserAddress);
        profileDetailsEditor.putString("UserPassword", signupUserPassword);
        profileDetailsEditor.apply();

    }
    private void signupNowForPic() {
        getAllData();
        // The rotating logo serves as a progress indicator until a reply or an error arrives.
        loadingLogoIV.startAnimation(rotateAnimation);
        loadingLogoIV.setVisibility(View.VISIBLE);
        // Both sign-up variants post to the same endpoint; the action parameter tells the server
        // which one is sent.
        String url = getResources().getString(R.string.BASE_URL) + "signup.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String s) {


                // The server replies with plain text, and matching is exact: successful opens
                // sign-in, User_already_registered keeps the user here, and any other text shows
                // the generic retry message.
                if (s.equals("successful")) {
                    Toast.makeText(getApplicationContext(), "\u0986\u09aa\u09a8\u09be\u09b0 \u09b0\u09c7\u099c\u09bf\u09b8\u09cd\u099f\u09cd\u09b0\u09c7\u09b6\u09a8 \u09b8\u09ab\u09b2 \u09b9\u09df\u09c7\u099b\u09c7!", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getApplicationContext(), SigninActivity.class);
                    // The number and password go to SigninActivity as extras under the keys number
                    // and password.
                    intent.putExtra("number", signupUserNumber);
                    intent.putExtra("password", signupUserPassword);
                    startActivity(intent);
                    finish();
                    loadingLogoIV.clearAnimation();
                    loadingLogoIV.setVisibility(View.GONE);
                } else if (s.equals("User_already_registered")) {
                    Toast.makeText(getApplicationContext(), "\u098f\u0987 \u09a8\u09be\u09ae\u09cd\u09ac\u09be\u09b0 \u09a6\u09bf\u09df\u09c7 \u09b0\u09c7\u099c\u09bf\u09b8\u09cd\u099f\u09cd\u09b0\u09c7\u09b6\u09a8 \u0995\u09b0\u09be \u0986\u099b\u09c7!", Toast.LENGTH_SHORT).show();
                    loadingLogoIV.clearAnimation();
                    loadingLogoIV.setVisibility(View.GONE);
                } else {
                    Toast.makeText(getApplicationContext(), "\u09a8\u09c7\u099f\u0993\u09df\u09be\u09b0\u09cd\u0995 \u099a\u09c7\u0995 \u0995\u09b0\u09c7 \u0986\u09ac\u09be\u09b0 \u099a\u09c7\u09b7\u09cd\u099f\u09be \u0995\u09b0\u09c1\u09a8\u0964", Toast.LENGTH_SHORT).show();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(getApplicationContext(), "\u09a8\u09c7\u099f\u0993\u09df\u09be\u09b0\u09cd\u0995 \u099a\u09c7\u0995 \u0995\u09b0\u09c7 \u0986\u09ac\u09be\u09b0 \u099a\u09c7\u09b7\u09cd\u099f\u09be \u0995\u09b0\u09c1\u09a8\u0964", Toast.LENGTH_SHORT).show();
                // Volley sends timeouts, lost connections and non-2xx status codes here; all of
                // them get the same message and a log entry.
                Log.d("signup_failed", volleyError.toString());
                loadingLogoIV.clearAnimation();
                loadingLogoIV.setVisibility(View.GONE);
            }
        }) {
            // Volley calls getParams when it builds the form-encoded body, after this method has
            // returned, so it reads the fields as they are at that moment.
            protected Map<String, String> getParams() {
                Map<String, String> stringMap = new HashMap<>();
                stringMap.put("action", "action_pic");
                stringMap.put("name", signupUserName);
                stringMap.put("number", signupUserNumber);
                stringMap.put("password", signupUserPassword);
                stringMap.put("email", UserEmail);
                stringMap.put("address", signupUserAddress);
                stringMap.put("gender", signupUserGender);
                stringMap.put("profession", signupUserProfession);
                stringMap.put("photo", encodedImage);


                return stringMap;
            }
        };
        // A new queue, with its own dispatcher threads, is created for every request.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(stringRequest);
    }

    /**
     * Same flow as signupNowForPic, except the action value is action and no photo parameter is
     * sent; replies are handled the same way.
     */
    private void signupNow() {
        getAllData();
        loadingLogoIV.startAnimation(rotateAnimation);
        loadingLogoIV.setVisibility(View.VISIBLE);
        String url = getResources().getString(R.string.BASE_URL) + "signup.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String s) {

                if (s.equals("successful")) {
                    Toast.makeText(getApplicationContext(), "\u0986\u09aa\u09a8\u09be\u09b0 \u09b0\u09c7\u099c\u09bf\u09b8\u09cd\u099f\u09cd\u09b0\u09c7\u09b6\u09a8 \u09b8\u09ab\u09b2 \u09b9\u09df\u09c7\u099b\u09c7!", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getApplicationContext(), SigninActivity.class);
                    intent.putExtra("number", signupUserNumber);
                    intent.putExtra("password", signupUserPassword);
                    startActivity(intent);
                    finish();
                    loadingLogoIV.clearAnimation();
                    loadingLogoIV.setVisibility(View.GONE);
                } else if (s.equals("User_already_registered")) {
                    Toast.makeText(getApplicationContext(), "\u098f\u0987 \u09a8\u09be\u09ae\u09cd\u09ac\u09be\u09b0 \u09a6\u09bf\u09df\u09c7 \u09b0\u09c7\u099c\u09bf\u09b8\u09cd\u099f\u09cd\u09b0\u09c7\u09b6\u09a8 \u0995\u09b0\u09be \u0986\u099b\u09c7!", Toast.LENGTH_SHORT).show();
                    loadingLogoIV.clearAnimation();
                    loadingLogoIV.setVisibility(View.GONE);
                } else {
                    Toast.makeText(getApplicationContext(), "\u09a8\u09c7\u099f\u0993\u09df\u09be\u09b0\u09cd\u0995 \u099a\u09c7\u0995 \u0995\u09b0\u09c7 \u0986\u09ac\u09be\u09b0 \u099a\u09c7\u09b7\u09cd\u099f\u09be \u0995\u09b0\u09c1\u09a8\u0964", Toast.LENGTH_SHORT).show();

                }
            }
        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(getApplicationContext(), "\u09a8\u09c7\u099f\u0993\u09df\u09be\u09b0\u09cd\u0995 \u099a\u09c7\u0995 \u0995\u09b0\u09c7 \u0986\u09ac\u09be\u09b0 \u099a\u09c7\u09b7\u09cd\u099f\u09be \u0995\u09b0\u09c1\u09a8\u0964", Toast.LENGTH_SHORT).show();
                Log.d("signup_failed", volleyError.toString());
                loadingLogoIV.clearAnimation();
                loadingLogoIV.setVisibility(View.GONE);
            }
        }) {
            protected Map<String, String> getParams() {
                Map<String, String> stringMap = new HashMap<>();
                stringMap.put("action", "action");
                stringMap.put("name", signupUserName);
                stringMap.put("number", signupUserNumber);
                stringMap.put("password", signupUserPassword);
                stringMap.put("email", UserEmail);
                stringMap.put("address", signupUserAddress);
                stringMap.put("gender", signupUserGender);
                stringMap.put("profession", signupUserProfession);


                return stringMap;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(stringRequest);
    }



}
