/*
 * Collects an applicant's name and phone number plus a picked image of their CV, then hands them
 * to a mail app as an ACTION_SEND. The image goes as an attachment, and the recipient comes from
 * the "email" extra. The image is chosen through ACTION_PICK and returned in onActivityResult,
 * which stores its URI and shows it in applicantPhotoIV. On submit the bitmap is read back from
 * that ImageView, saved to the media store, and the resulting content URI is attached. Submit
 * therefore depends on a completed pick.
 */
package com.dalnoria.seba.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.dalnoria.seba.R;

import java.io.ByteArrayOutputStream;

public class JobapplyActivity extends AppCompatActivity {
    EditText applicantNameET, applicantNumberET;
    CardView applicantCVupload;
    ImageView applicantPhotoIV;
    Button applicantCancelBtn, applicantSubmitBtn;
    String applicantName, applicantNumber;
    /**
     * Request code that links the gallery pick started by the CV card to the result checked in
     * onActivityResult.
     */
    private final int APPLY_REQ = 1;
    /**
     * Set only after a successful pick. Submit treats non-null as proof that a CV image was
     * chosen.
     */
    private Uri appyPhotoUri;
    String companyEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jobapply);
        applicantNameET = findViewById(R.id.nameET);
        applicantNumberET = findViewById(R.id.numberET);
        applicantCVupload = findViewById(R.id.applicantCVupload);
        applicantPhotoIV = findViewById(R.id.applicantPhotoIV);
        applicantCancelBtn = findViewById(R.id.applicantCancelBtn);
        applicantSubmitBtn = findViewById(R.id.applicantSubmitBtn);
        companyEmail = getIntent().getStringExtra("email");
        applicantCVupload.setOnClickListener(v -> {
            Intent applicantPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(applicantPhoto, APPLY_REQ);
        });

        applicantCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        applicantSubmitBtn.setOnClickListener(v -> {
            applicantName = applicantNameET.getText().toString();
            applicantNumber = applicantNumberET.getText().toString();
            // Checks run in order and stop at the first failure: empty name, then empty number,
            // then no picked image. The mail intent is built only when all three pass.
            if (applicantName.isEmpty()) {
                applicantNameET.setError("খালি রাখা যাবে না");
                applicantNameET.requestFocus();
            } else if (applicantNumber.isEmpty()) {
                applicantNumberET.setError("খালি রাখা যাবে না");
                applicantNumberET.requestFocus();
            } else if (appyPhotoUri == null) {
                Toast.makeText(v.getContext(), "সিভি আপলোড করুন", Toast.LENGTH_SHORT).show();
            } else {
                // The bitmap is taken from the ImageView rather than the URI, so it is whatever
                // setImageURI decoded. The cast relies on that drawable being a BitmapDrawable.
                BitmapDrawable drawable = (BitmapDrawable) applicantPhotoIV.getDrawable();
                Bitmap bitmap = drawable.getBitmap();
                Intent sendCVIntent = new Intent(Intent.ACTION_SEND);
                sendCVIntent.setType("image/*");
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                // insertImage saves the bitmap to the shared media store titled "MY_JOB_CV" and
                // returns a content URI string. It returns null when saving fails, and then only
                // the toast is shown.
                String path = MediaStore.Images.Media.insertImage(getContentResolver(),
                        bitmap, "MY_JOB_CV", null);
                if (path == null) {
                    Toast.makeText(v.getContext(), "Image could not be saved", Toast.LENGTH_SHORT).show();
                    return;
                }
                Uri imageUri = Uri.parse(path);
                // setPackage restricts the share to the Gmail app. EXTRA_EMAIL takes an array, so
                // the single company address is wrapped in one.
                sendCVIntent.setPackage("com.google.android.gm");
                sendCVIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                sendCVIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{companyEmail});
                sendCVIntent.putExtra(Intent.EXTRA_TEXT, "Applicant Name : " + applicantName + "\n"
                        + "Applicant Number : " + applicantNumber);
                startActivity(Intent.createChooser(sendCVIntent, "Share via"));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // State changes only for an OK result of APPLY_REQ that carries data. A cancelled pick
        // keeps any earlier choice.
        if (requestCode == APPLY_REQ && resultCode == RESULT_OK && data != null) {
            appyPhotoUri = data.getData();
            applicantPhotoIV.setImageURI(appyPhotoUri);
        }
    }
}
