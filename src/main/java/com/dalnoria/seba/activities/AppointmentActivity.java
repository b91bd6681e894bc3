/*
 * Appointment form that collects patient name, chamber, patient type and problem, then hands a
 * formatted text to the device's SMS app addressed to the doctor's number. The doctor's number,
 * specialty and chamber list come from the starting intent. The patient's name and number come
 * from the UserFullDetails preferences, and the name is prefilled but editable. Submitting
 * validates the fields in order; sendMessage then launches the SMS composer and at once shows a
 * success dialog that leads back to MainActivity.
 */
package com.dalnoria.seba.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dalnoria.seba.R;

import java.util.ArrayList;

public class AppointmentActivity extends AppCompatActivity {
    private EditText patientNameET;
    private EditText patientProblemET;
    private Spinner patientChamberSpinner;
    private Spinner patientTypeSpinner;
    private Button patientSubmitBTN;
    private Button patientCancelBTN;
    private String patientName;
    private String patientChamber;
    private String patientType;
    private String patientProblem;
    private ArrayList<String> patientChamberList;
    private String[] patientTypeString;
    private SharedPreferences sharedPreferences;
    private String patientNameString;
    private String patientNumberString;
    private String patientDoctorSpecialist;
    private String patientDoctorNumber;
    private AlertDialog appointmentSuccessAlertDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment);
        patientNameET = findViewById(R.id.patientNameET);
        patientProblemET = findViewById(R.id.patientProblemET);
        patientChamberSpinner = findViewById(R.id.patientChamberSpinner);
        patientTypeSpinner = findViewById(R.id.patientTypeSpinner);
        patientSubmitBTN = findViewById(R.id.patientSubmitBTN);
        patientCancelBTN = findViewById(R.id.patientCancelBTN);
        // The starting intent must carry "number" and "specialist", since trim is called on them
        // directly and a missing extra would throw here.
        patientDoctorNumber = getIntent().getStringExtra("number").trim();
        patientDoctorSpecialist = getIntent().getStringExtra("specialist").trim();
        patientChamberList = getIntent().getStringArrayListExtra("chamberList");
        sharedPreferences = getSharedPreferences("UserFullDetails",MODE_PRIVATE);
        // Missing preferences fall back to empty strings, so the message can carry an empty
        // patient number.
        patientNameString = sharedPreferences.getString("UserName","");
        patientNumberString = sharedPreferences.getString("UserNumber","");
        patientNameET.setText(patientNameString);

        // The chamber list is shown exactly as passed, so any prompt entry must already sit at
        // index 0.
        ArrayAdapter<String> patientChamberSpinnerAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.gender_item, R.id.tvLocation, patientChamberList);
        patientChamberSpinner.setAdapter(patientChamberSpinnerAdapter);

        patientTypeString = getResources().getStringArray(R.array.patient_Type_String);
        ArrayAdapter<String>patientTypeSpinnerAdapter= new ArrayAdapter<String>(getApplicationContext(),R.layout.gender_item,R.id.tvLocation,patientTypeString);
        patientTypeSpinner.setAdapter(patientTypeSpinnerAdapter);

        patientCancelBTN.setOnClickListener(view -> onBackPressed());


        patientSubmitBTN.setOnClickListener(view -> {
            getData();

            int patientChamberPosition = patientChamberSpinner.getSelectedItemPosition();
            int patientTypePosition = patientTypeSpinner.getSelectedItemPosition();
            // Position 0 counts as no choice, so each list's first entry acts as a placeholder.
            // With chambers [prompt, A, B], picking A gives position 1 and passes.
            if (patientName.isEmpty()){

                patientNameET.setError("ফাকা রাখা যাবে না");
                patientNameET.requestFocus();
            }else if (patientChamberPosition < 1){
                Toast.makeText(this, "চেম্বার সিলেক্ট করুন", Toast.LENGTH_SHORT).show();

            }else if (patientTypePosition < 1){
                Toast.makeText(this, "রোগীর ট্রাইপ সিলেক্ট করুন", Toast.LENGTH_SHORT).show();

            }else if (patientProblem.isEmpty()){
                patientProblemET.setError("ফাকা রাখা যাবে না");
                patientProblemET.requestFocus();
            }else {
                sendMessage();
            }
        });


    }
    /**
     * getSelectedItem is null when a spinner has no items, so both spinners must be non-empty
     * before submit.
     */
    private void getData(){
        patientName=patientNameET.getText().toString();
        patientChamber=patientChamberSpinner.getSelectedItem().toString();
        patientType=patientTypeSpinner.getSelectedItem().toString();
        patientProblem= patientProblemET.getText().toString();
    }

    private void sendMessage() {
        // Called again so the body uses the latest screen values.
        getData();
        String body = "রোগীর নামঃ "+patientName+"\nরোগীর নাম্বারঃ "+patientNumberString+"\n" +
                "চেম্বারঃ "+patientChamber+"\nবিশেষজ্ঞঃ "+patientDoctorSpecialist+"\n" +
                "রোগীর ট্রাইপঃ "+patientType+"\nরোগীর \u09b8\u09ae\u09b8\u09b8\u09be\u0983 "+patientProblem;

        // smsto: with the sms_body extra opens the composer prefilled; nothing is sent until the
        // user sends it there.
        Uri uri = Uri.parse("smsto:"+patientDoctorNumber);
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra("sms_body",body);
        startActivity(intent);

        // The dialog is shown right after launching the composer, without any result from it, and
        // cannot be dismissed by back or outside taps; its only exit is the button below.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.success_appointment, null);
        builder.setView(view);
        LinearLayout backToHomeSuccessAppointment = view.findViewById(R.id.backToHomeSuccessAppointment);
        backToHomeSuccessAppointment.setOnClickListener(view1 -> {
            // finish removes this form from the back stack once MainActivity is started.
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        });
        appointmentSuccessAlertDialog = builder.create();
        appointmentSuccessAlertDialog.setCancelable(false);
        appointmentSuccessAlertDialog.show();
    }

    /**
     * Both public View-taking handlers here go straight to the default back behavior.
     */
    public void back(View view) {
        super.onBackPressed();
    }

    public void userCancelLay(View view) {
        super.onBackPressed();
    }
}
