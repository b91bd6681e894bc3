/*
 * Shows a searchable list of police station contacts fetched from the server and, for users the
 * server recognises as admins, offers a form to submit a new entry. When the view is created, the
 * fragment builds its loading and success dialogs, starts the list download, and sends an admin
 * check that can reveal the add button. The add button opens a dialog whose fields and spinner are
 * stored in instance fields, so the later validation and upload steps read whatever the most
 * recently opened dialog holds. Typing in the search view re-filters the downloaded list into the
 * adapter.
 */
package com.dalnoria.seba.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dalnoria.seba.R;
import com.dalnoria.seba.activities.MainActivity;
import com.dalnoria.seba.adapters.PoliceAdapter;
import com.dalnoria.seba.admobad.Admob;
import com.dalnoria.seba.models.PoliceModel;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PoliceFragment extends Fragment {
	private FloatingActionButton policeAddButton;
	private ShimmerFrameLayout policeShimmer;
	private SearchView policeSearchView;
	private RecyclerView policeRecyclerView;
	private TextView policeCountTV;

	private PoliceAdapter policeAdapter;
	private List<PoliceModel> policeList;
	private RelativeLayout mainLay;
	private Snackbar snackbar;

	private AlertDialog policeAlertDialog;
	private Button policeCancelBTN, policeSubmitBTN;

	private String policeNumber, policePosition, policeStationName, policeStationAddress;
	private EditText policeNumberET, policePositionET, policeStationNameET, policeStationAddressET;
	private Spinner upazilaSpinner;

	private AlertDialog loadingAlertDialog;
	private AlertDialog successAlertDialog;
	
	/**
	 * Starts true and turns false after the first successful upload, which blocks any further
	 * submission from this fragment instance.
	 */
	private boolean isUploading = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_police, container, false);
		// Clears any views already in the host container so only this fragment's layout is shown
		// there.
		if(container != null){
			container.removeAllViews();
		}

		uploadingDialog(); // uploading dialog
		successDialog(); // success dialog
		// The list request is queued before the view fields below are assigned; its callbacks run
		// later on the main thread, by which time policeList, the RecyclerView and the other views
		// are already set.
		retrieveData(); // retrieve data
		Admob.setBanner(view.findViewById(R.id.showBanner), getContext());

		policeShimmer = view.findViewById(R.id.policeShimmer);
		policeSearchView = view.findViewById(R.id.policeSearchView);
		policeRecyclerView = view.findViewById(R.id.policeRecyclerView);
		policeAddButton = view.findViewById(R.id.policeAddButton);
		policeCountTV = view.findViewById(R.id.policeCountTV);
		mainLay = view.findViewById(R.id.mainLay);

		policeRecyclerView.setHasFixedSize(true);
		policeList = new ArrayList<>();
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
		// Reverse layout together with stack-from-end puts the last list item at the top of the
		// screen and starts scrolled to it.
		linearLayoutManager.setReverseLayout(true);
		linearLayoutManager.setStackFromEnd(true);
		policeRecyclerView.setLayoutManager(linearLayoutManager);

		policeSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String newText) {
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				filteredText(newText);
				// Every keystroke re-filters, so no separate submit handling is needed.
				return true;
			}
		});

		policeAddButton.setOnClickListener(v -> showCreatePoliceDialog());

		// Admin Check
		SharedPreferences loginSP = getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		String loginNumber = loginSP.getString("number",null);
		String loginPassword = loginSP.getString("password", null);

		String url = getResources().getString(R.string.ADMIN_CHECK);
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
			// The add button is shown only when the server replies with the stored number twice
			// followed by the stored password twice; any other reply, or an error, leaves it as
			// the layout defines it.
			if(response.equals(loginNumber+loginNumber+loginPassword+loginPassword)){
				policeAddButton.setVisibility(View.VISIBLE);
			}
		}, error -> Log.d("adminCheck", error.toString())){
			@Override
			protected Map<String, String> getParams() {
				Map<String , String> map = new HashMap<>();
				map.put("action", "action");
				map.put("number", loginNumber);
				map.put("password", loginPassword);
				return map;
			}
		};
		Volley.newRequestQueue(getContext()).add(stringRequest);

		return view;
	}

	/**
	 * Matching ignores case and checks the station name first, then the upazila, so a model
	 * matching both is still added once. An empty query matches everything, because every string
	 * contains "", which restores the full list. For example, "sat" keeps an entry whose upazila
	 * is "Satkhira" even if its name differs.
	 */
	private void filteredText(String newText) {
		List<PoliceModel> filteredGovList = new ArrayList<>();

		for(PoliceModel model: this.policeList){
			if(model.getPoliceStationName().toLowerCase().contains(newText.toLowerCase())){
				filteredGovList.add(model);
			}
			else if(model.getPoliceStationUpazila().toLowerCase().contains(newText.toLowerCase())){
				filteredGovList.add(model);
			}
		}
		// The adapter only exists after the first list response, so filtering before then changes
		// nothing on screen.
		if(policeAdapter != null){
			policeAdapter.getFilteredList(filteredGovList);
		}
	}

	/**
	 * Relies on showCreatePoliceDialog having bound the EditText fields; it copies their current
	 * text into the fields that getParams later sends.
	 */
	private void getAllData(){
		policeNumber = policeNumberET.getText().toString();
		policePosition = policePositionET.getText().toString();
		policeStationName = policeStationNameET.getText().toString();
		policeStationAddress = policeStationAddressET.getText().toString();
	}

	/**
	 * Fields are checked in form order, and only the first empty one gets an error and focus.
	 * Spinner position 0 counts as no selection, so a real upazila must be at index 1 or later.
	 * Only when every check passes does the upload start.
	 */
	private void checkValidation(){
		getAllData();
		int upazilaSpinnerPosition = upazilaSpinner.getSelectedItemPosition();

		if(policeNumber.isEmpty()){
			policeNumberET.setError("খালি রাখা যাবে না");
			policeNumberET.requestFocus();
		}
		else if(policePosition.isEmpty()){
			policePositionET.setError("খালি রাখা যাবে না");
			policePositionET.requestFocus();
		}
		else if(policeStationName.isEmpty()){
			policeStationNameET.setError("খালি রাখা যাবে না");
			policeStationNameET.requestFocus();
		}
		else if(upazilaSpinnerPosition < 1){
			Toast.makeText(getContext(), "থানা সিলেক্ট করুন", Toast.LENGTH_SHORT).show();
		}
		else if(policeStationAddress.isEmpty()){
			policeStationAddressET.setError("খালি রাখা যাবে না");
			policeStationAddressET.requestFocus();
		}
		else{
			uploadToDatabase();
		}
	}

	public void customToast(int icon, String text){
		// Layout Inflater
		LayoutInflater layoutInflater = getLayoutInflater();
		// Inflates the toast view, using customToastLayout from this fragment's view as the
		// parent, so getView() must be non-null when this is called.
		View layout = layoutInflater.inflate(R.layout.toast_layout,getView().findViewById(R.id.customToastLayout));

		// Customize custom_toat leyout design
		ImageView toastImageView = (ImageView) layout.findViewById(R.id.toastImageView);
		TextView toastTextView = (TextView) layout.findViewById(R.id.toastTextView);
		toastImageView.setImageResource(icon);
		toastTextView.setText(text);

		// Initiate Toast
		Toast toast = new Toast(getContext());
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0,0);
		toast.setView(layout);
		toast.show();
	}

	/**
	 * Reads the form again so the values sent match what was just validated.
	 */
	private void uploadToDatabase(){
		getAllData();

		if(isUploading){
			loadingAlertDialog.show();
			String url = getResources().getString(R.string.BASE_URL)+"ads_upload.php";
			StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
				// Returning early when the view is gone keeps the callback from touching dialogs
				// and layouts after the fragment's view has been destroyed.
				if(getView() == null){
					return;
				}
				// Only the exact body "successful" counts as success; any other reply shows a
				// generic toast and leaves isUploading true so the user can try again.
				if(response.equals("successful")){
					loadingAlertDialog.dismiss();
					successAlertDialog.show();
					isUploading = false;
				}
				else{
					Toast.makeText(getContext(), "Something went wrong...", Toast.LENGTH_SHORT).show();
					loadingAlertDialog.dismiss();
				}

			}, error -> {
				if(getView() == null){
					return;
				}
				snackbar = Snackbar.make(mainLay, "SERVER ERROR...", Snackbar.LENGTH_LONG)
						.setAction("OK", view -> snackbar.dismiss())
						.setActionTextColor(getResources().getColor(R.color.white));
				snackbar.setBackgroundTint(getResources().getColor(R.color.purple_700));
				snackbar.setTextColor(getResources().getColor(R.color.white));
				snackbar.show();
				loadingAlertDialog.dismiss();
			}){
				@Override
				protected Map<String, String> getParams() {
					Map<String, String> params = new HashMap<>();
					params.put("action", "police");
					params.put("policeNumber", policeNumber);
					params.put("policePosition", policePosition);
					params.put("policeStationName", policeStationName);
					// The spinner's selected text is read when Volley builds the body, not when
					// the button was pressed.
					params.put("policeStationUpazila", upazilaSpinner.getSelectedItem().toString());
					params.put("policeStationAddress", policeStationAddress);
					return params;
				}
			};
			// A zero timeout with -1 retries means the request is never resent. HurlStack hands
			// the zero timeout to HttpURLConnection, where zero means no time limit, so a slow
			// upload is waited on rather than repeated.
			DefaultRetryPolicy policy = new DefaultRetryPolicy(0, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
			stringRequest.setRetryPolicy(policy);
			Volley.newRequestQueue(getContext(), new HurlStack()).add(stringRequest);
		}
	}

	/**
	 * Builds the non-cancelable loading dialog once, with its logo rotation already started;
	 * uploadToDatabase only shows and dismisses it.
	 */
	private void uploadingDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		LayoutInflater inflater = getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.uploading_dialog, null);
		builder.setView(dialogView);
		ImageView logoIV = dialogView.findViewById(R.id.logoIV);
		Animation rotate = AnimationUtils.loadAnimation(getContext(), R.anim.loading_logo);
		logoIV.startAnimation(rotate);
		builder.setCancelable(false);
		loadingAlertDialog = builder.create();
	}

	/**
	 * The success dialog cannot be cancelled, so its only way out is the button that starts
	 * MainActivity.
	 */
	private void successDialog(){
		AlertDialog.Builder successAlertDialogBuilder = new AlertDialog.Builder(getContext());
		View view = getLayoutInflater().inflate(R.layout.success_dialog, null);
		successAlertDialogBuilder.setView(view);
		successAlertDialog = successAlertDialogBuilder.create();
		successAlertDialog.setCancelable(false);

		LinearLayout backToHomeSuccess = view.findViewById(R.id.backToHomeSuccess);
		backToHomeSuccess.setOnClickListener(v -> {
			startActivity(new Intent(getContext(), MainActivity.class));
		});
	}

	/**
	 * Sends action=police and expects a JSON array of objects with id, number, position,
	 * station_name, station_upazila and station_address.
	 */
	private void retrieveData(){
		String url = getResources().getString(R.string.BASE_URL)+"ads_list.php";
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
			try {
				JSONArray jsonArray = new JSONArray(response);
				for(int i=0; i<jsonArray.length(); i++){
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					// Items are appended to the shared policeList, which filteredText reads as the
					// unfiltered source.
					policeList.add(new PoliceModel(jsonObject.getString("id"), jsonObject.getString("number"), jsonObject.getString("position"), jsonObject.getString("station_name"), jsonObject.getString("station_upazila"), jsonObject.getString("station_address")));
				}
			}catch (JSONException e){
				e.printStackTrace();
			}
			policeAdapter = new PoliceAdapter(policeList);
			policeRecyclerView.setAdapter(policeAdapter);
			// The count is the adapter's item count followed by a unit label on a second line,
			// e.g. three parsed objects display as 3 over the label.
			policeCountTV.setText(policeAdapter.getItemCount()+"\nজন");
			policeShimmer.setVisibility(View.GONE);
			policeRecyclerView.setVisibility(View.VISIBLE);
		}, error -> {
			if(getView() == null){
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
			// On failure the shimmer placeholder stays visible and the list stays hidden, since no
			// data was loaded.
			policeShimmer.setVisibility(View.VISIBLE);
			policeRecyclerView.setVisibility(View.GONE);
		}){
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<>();
				params.put("action", "police");
				return params;
			}
		};
		Volley.newRequestQueue(getContext()).add(stringRequest);
	}

	/**
	 * Each call inflates a fresh dialog and rebinds the form fields, replacing references to any
	 * earlier dialog's views.
	 */
	private void showCreatePoliceDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		View view = getLayoutInflater().inflate(R.layout.police_dialog,null);
		builder.setView(view);

		// ID Mapping
		policeNumberET = view.findViewById(R.id.policeNumberET);
		policePositionET = view.findViewById(R.id.policePositionET);
		policeStationNameET = view.findViewById(R.id.policeStationNameET);
		policeStationAddressET = view.findViewById(R.id.policeStationAddressET);
		policeCancelBTN = view.findViewById(R.id.policeCancelBTN);
		policeSubmitBTN = view.findViewById(R.id.policeSubmitBTN);

		// Spinner Array Adapter
		upazilaSpinner = view.findViewById(R.id.upazilaSpinner);
		// The upazila choices come from a string array resource; index 0 is treated by
		// checkValidation as no selection.
		upazilaSpinner.setAdapter(new ArrayAdapter(getContext(), R.layout.gender_item, R.id.tvLocation, getResources().getStringArray(R.array.satkhira_upazila_string)));

		// Cancel Button
		policeCancelBTN.setOnClickListener(view1 -> {
			policeAlertDialog.dismiss();
		});

		// Post Button
		policeSubmitBTN.setOnClickListener(view12 -> {
			// The submit button does not dismiss this dialog; after a successful upload the
			// success dialog is shown over it.
			checkValidation();
		});

		// Create Dialog
		policeAlertDialog = builder.create();
		policeAlertDialog.show();
	}
}
