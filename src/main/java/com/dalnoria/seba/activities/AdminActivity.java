package com.dalnoria.seba.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dalnoria.seba.R;
import com.dalnoria.seba.adapters.AdminAdapter;
import com.dalnoria.seba.models.AdminModel;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdminActivity extends AppCompatActivity {
    private ShimmerFrameLayout nshimmer;
    private SearchView searchView;
    private RecyclerView recyclerView;
    private FloatingActionButton createNeedBloodButton;
    private TextView countTV;
    private List<AdminModel> adminList;
    private AdminAdapter adapter;



    private EditText numberET,passwordET;
    private Button cancelBTN,submitBTN;

    private boolean isUploading = true;
    public static AlertDialog createDialog,loadingAlertDialog;
    private String numberString,passwordString;

    private SharedPreferences saveNumberSharedPreferences, userInfoSharedPreferences;
    private String  profileUserName, profileUserPhoto;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin);

        uploadingDialog();


        nshimmer  = findViewById(R.id.needbloodShimmer);
        searchView=findViewById(R.id.needBloodSearchView);
        recyclerView = findViewById(R.id.needBloodRecyclerView);
        createNeedBloodButton=findViewById(R.id.createNeedBloodButton);
        countTV = findViewById(R.id.needBloodCountTV);

        recyclerView.setHasFixedSize(true);
        adminList=new ArrayList<>();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(linearLayoutManager);


        retrieveData();

        createNeedBloodButton.setOnClickListener(view-> showCreateNeedBloodDialog());


        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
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

        //shared preferences
        saveNumberSharedPreferences=getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        profileUserName =saveNumberSharedPreferences.getString("name",null);
        profileUserPhoto =saveNumberSharedPreferences.getString("photo",null);


    }

    private void filteredText(String text) {
        List<AdminModel> filteredAdminList=new ArrayList<>();
        for (AdminModel item:adminList){
            // checking if the entered string matched with any item of our recycler view.
            if (item.getNumber().toLowerCase().contains(text.toLowerCase())){
                // if the item is matched we are
                // adding it to our filtered list.
                filteredAdminList.add(item);
            }

            if (filteredAdminList.isEmpty()) {
                //Data Is Not Found
                adapter.getFilteredList(filteredAdminList);
            } else{
                //if item is present in filtered list then we are passing that
                adapter.getFilteredList(filteredAdminList);
            }
        }

    }
    private void showCreateNeedBloodDialog() {
        AlertDialog.Builder builderNeedBlood=new AlertDialog.Builder(this);
        View viewNeedBlood=getLayoutInflater().inflate(R.layout.admin_dialog,null);
        builderNeedBlood.setView(viewNeedBlood);




        numberET = viewNeedBlood.findViewById(R.id.numberET);
        passwordET = viewNeedBlood.findViewById(R.id.passwordET);

        cancelBTN = viewNeedBlood.findViewById(R.id.cancelBTN);
        submitBTN = viewNeedBlood.findViewById(R.id.submitBTN);


        cancelBTN.setOnClickListener(view -> createDialog.dismiss());

        submitBTN.setOnClickListener(view -> {
            checkValidation();
        });

        createDialog=builderNeedBlood.create();
        createDialog.show();
    }

    private void getAllData() {
        numberString = numberET.getText().toString();
        passwordString = passwordET.getText().toString();
    }

    private void checkValidation() {
        getAllData();

        if (numberString.isEmpty()){
            numberET.setError("খালি রাখা যাবে না");
            numberET.requestFocus();
        } else if (passwordString.isEmpty()){
            passwordET.setError("খালি রাখা যাবে না");
            passwordET.requestFocus();


        }else {
            uploadToDatabase();
        }
    }



    private void uploadToDatabase() {
        getAllData();
        //enable loading alert dialog
        if (isUploading) {
            loadingAlertDialog.show();
            String url = getResources().getString(R.string.BASE_URL) + "ads_upload.php";//url here

            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
                // Response code
                if (response.equals("successful")){
                    loadingAlertDialog.dismiss();
                    createDialog.dismiss();
                    getAllData();
                    isUploading = false;
                    startActivity(new Intent(getApplicationContext(), AdminpanelActivity.class));

                }else {
                    loadingAlertDialog.dismiss();
                    Toast.makeText(this, "FAILED! PLEASE TRY AGAIN!!", Toast.LENGTH_SHORT).show();
                }

            }, error -> {
                Toast.makeText(this, "Something went wrong...", Toast.LENGTH_SHORT).show();//when responce error
                loadingAlertDialog.dismiss();
                createDialog.dismiss();

            }){
                @Override
                protected Map<String, String> getParams()  {
                    Map<String,String> map = new HashMap<>();
                    map.put("action","admin");
                    map.put("number",numberString);
                    map.put("password",passwordString);
                    return map;
                }
            };
            //Send request
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(stringRequest);
        }

    }
    private void uploadingDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.uploading_dialog, null);
        builder.setView(dialogView);

        ImageView imageView = dialogView.findViewById(R.id.logoIV);
        Animation rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.loading_logo);
        imageView.startAnimation(rotateAnimation);
        builder.setCancelable(false);
        loadingAlertDialog=builder.create();
    }
    private void retrieveData() {
        String url = getResources().getString(R.string.BASE_URL) + "user_list.php";//url here
        Toast.makeText(this, "called", Toast.LENGTH_SHORT).show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Response code
                try {
                    JSONArray jsonArray = new JSONArray(response);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        //Add to adminList
                        adminList.add(new AdminModel(jsonObject.getString("id"),
                                jsonObject.getString("number"), jsonObject.getString("password")));
                    }
                    } catch (JSONException e) {
                    e.printStackTrace();
                }
                adapter = new AdminAdapter(adminList);
                recyclerView.setAdapter(adapter);
                countTV.setText(""+adapter.getItemCount()+"\nজন");


                //after getting the response server data the stop the shimmer effect and visible the recycler view
                nshimmer.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(AdminActivity.this, "FAILED! PLEASE TRY AGAIN!!", Toast.LENGTH_SHORT).show();//when responce error
                nshimmer.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);

            }
        }){
            @Override
            protected Map<String, String> getParams()  {
                Map<String,String> map = new HashMap<>();
                map.put("action","admin");
                return map;
            }

        };

        //Send request
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }
}
