/*
 * Binds a list of MadrasaModel entries to cards in a RecyclerView, showing each entry's name,
 * founding year, upazila, address, status and photo, and wires per-card actions for dialing, map
 * search and moderation. Visibility and menus depend on a server check: the number and password
 * saved in the "loginInfo" preferences are posted to the ADMIN_CHECK endpoint, and the reply is
 * compared with a string built from those same two values. During binding, a non-matching reply
 * removes every entry that is not "Approved" from the shared list. Tapping the status label opens
 * a status menu, and long-pressing the card opens an edit/delete menu that the entry's owner may
 * also see. Every write goes through one process-wide Volley queue, and a "successful" reply
 * relaunches EducationActivity with FLAG_ACTIVITY_CLEAR_TOP instead of patching the list in place.
 */
package com.dalnoria.seba.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.dalnoria.seba.R;
import com.dalnoria.seba.activities.EducationActivity;
import com.dalnoria.seba.models.MadrasaModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each bind sends its own admin-check request, and the result can remove rows from the backing
 * list later, so list contents and positions can change after binding has finished.
 */
public class MadrasaAdapter extends RecyclerView.Adapter<MadrasaAdapter.ViewHolder> {

    /**
     * The adapter holds the caller's list object itself, not a copy. Removals made during binding
     * therefore also change the caller's list, and the list must support remove(int).
     */
    List<MadrasaModel> madrasaItemList;

    /**
     * Holds only the most recently created edit dialog. The update callbacks dismiss whatever
     * dialog is stored here when the reply arrives, not necessarily the dialog that sent the
     * request.
     */
    private AlertDialog editPostAlertDialog;

    /**
     * Static, so every adapter instance and every row share a single Volley queue for the whole
     * process.
     */
    private static RequestQueue requestQueue;

    /**
     * Creates the queue on first use only. It is built from the application context so the queue
     * does not keep the first calling activity alive.
     */
    private static RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Binding and getItemCount index this list directly. The list must not be null.
     */
    public MadrasaAdapter(List<MadrasaModel> schoolItemList) {
        this.madrasaItemList = schoolItemList;
    }

    /**
     * Swaps in a new list reference and redraws every row. Pending admin-check callbacks from
     * earlier binds then search this new list with indexOf, so they can remove matching entries
     * from it too.
     */
    public void getFilteredList(List<MadrasaModel> filteredSchoolList){
        this.madrasaItemList = filteredSchoolList;
        notifyDataSetChanged();
    }

    /**
     * Every row uses the school_item layout, which is why the holder's view IDs carry "school"
     * names.
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.school_item, parent,false);
        return new ViewHolder(view);
    }

    /**
     * Listeners are reassigned on every bind, so a recycled holder never keeps the previous item's
     * handlers. The lambdas capture this bind's madrasaModel and id.
     */
    @Override

    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The position is read only once here. Later callbacks find the item again with indexOf
        // because the list can shrink before they run.
        MadrasaModel madrasaModel = madrasaItemList.get(position);

        holder.madrasaNameTV.setText(madrasaModel.getMadrasaName());
        // The founding year, thana and address are shown with fixed Bengali prefixes. The name and
        // status are shown as received.
        holder.madrasaYearTV.setText("স্থাপিতঃ " + madrasaModel.getMadrasaYear() + " সাল");
        holder.schoolUpazilaTV.setText("থানাঃ " + madrasaModel.getMadrasaUpazila());
        holder.madrasaAddressTV.setText("ঠিকানাঃ " + madrasaModel.getMadrasaAddress());
        holder.statusTV.setText(madrasaModel.getStatus());

        // The photo URL is BASE_URL + "photos/madrasa_photos/" + the model's photo file name. The
        // logo is shown until the image loads, and Glide ties the load to the item view's context.
        Glide.with(holder.itemView.getContext())
                .load(holder.itemView.getContext().getResources().getString(R.string.BASE_URL) + "photos/madrasa_photos/" + madrasaModel.getMadrasaPhotoUrl())
                .placeholder(R.drawable.logo)
                .into(holder.schoolPhotoIV);


        // ACTION_DIAL only opens the dialer with the number filled in. It does not place the call,
        // so it needs no call permission.
        holder.madrasaCallNowTV.setOnClickListener(view -> {
            //call now clicked
            // Send the intent to launch a new activity
            Intent dialIntent = new Intent(Intent.ACTION_DIAL);
            // The number is added to "tel:" as-is. For a number "123", the URI is "tel:123".
            dialIntent.setData(Uri.parse("tel:" + madrasaModel.getMadrasaNumber()));
            // Start the activity.
            view.getContext().startActivity(dialIntent);
        });
        // Searches the map app by the entry's name, using a geo URI with 0,0 coordinates and the
        // name as the query. The intent is pinned to one maps package, so it will only open that
        // app.
        holder.madrasaMapTV.setOnClickListener(view -> {
            //map clicked
            // Create a Uri from an intent string. Use the result to create an Intent.
            Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + madrasaModel.getMadrasaName());
            // Create an Intent from gmmIntentUri. Set the action to ACTION_VIEW
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            // Make the Intent explicit by setting the Google Maps package
            mapIntent.setPackage("com.google.android.apps.maps");
            // Attempt to start an activity that can handle the Intent
            view.getContext().startActivity(mapIntent);
        });

        // Snapshot of this entry's fields, captured by the long-press edit dialog so it opens
        // prefilled with the values from this bind.
        String schoolName = madrasaModel.getMadrasaName();
        String schoolYear = madrasaModel.getMadrasaYear();
        String schoolAddress = madrasaModel.getMadrasaAddress();
        String schoolNumber = madrasaModel.getMadrasaNumber();
        String id = madrasaModel.getId();

        //this is for approved and unapproved
        SharedPreferences loginSPAdmin = holder.itemView.getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        // Either value is null if nobody has logged in. In Java string concatenation, null becomes
        // the text "null", so the expected admin reply would then be "nullnullnullnull".
        String loginNumberAdmin = loginSPAdmin.getString("number", null);
        String loginPasswordAdmin = loginSPAdmin.getString("password", null);

        // Admin check run during binding. It decides whether this row shows a colored status or is
        // hidden from non-admins.
        String urlAdmin = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);
        StringRequest stringRequestAdmin = new StringRequest(Request.Method.POST, urlAdmin, response -> {
        // A reply counts as an admin pass only when it equals number, number, password, password
        // joined together. For example, number "A" and password "p" need the exact reply "AApp".
        // Any other text, including an empty reply, takes the non-admin branch.
        if (response.equals(loginNumberAdmin + loginNumberAdmin + loginPasswordAdmin + loginPasswordAdmin)) {

            // The label is made visible only in the admin branch. A non-admin who sees an approved
            // row never has this call run for that row.
            holder.statusTV.setVisibility(View.VISIBLE);

            // Color rule: "Approved" uses the approved color, "Pending" and "Payment Due" share
            // the pending color, and any other status falls to the decline color.
            if (madrasaModel.getStatus().equals("Approved")){
                holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.approved_color));
            }

            else if (madrasaModel.getStatus().equals("Pending")){
                holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.pending_color));
            }

            else if (madrasaModel.getStatus().equals("Payment Due")){
                holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.pending_color));
            }

            else {
                // Any status text not matched above, such as "Declined", lands here.
                holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.decline_color));
            }

        }else {
            // For non-admins, only approved entries stay visible. The row is removed from the
            // backing list after the reply arrives, not before the first draw.
            if (!madrasaModel.getStatus().equals("Approved")){
                // indexOf relies on MadrasaModel's equals. It returns -1 when an earlier bind's
                // callback has already removed this entry, so the removal runs at most once per
                // entry.
                int index = madrasaItemList.indexOf(madrasaModel);
                if (index != -1) {
                    // notifyItemRemoved is paired with remove so RecyclerView shifts the following
                    // rows without a full redraw. getItemCount then reports the smaller size.
                    madrasaItemList.remove(index);
                    notifyItemRemoved(index);
                }
            }

        }

    }, error -> {
        // On a network or server error, the failure is only logged. The row keeps its current
        // visibility and is not removed.
        Log.d("adminCheck", error.toString());
    }){
        @Nullable
        @Override
        protected Map<String, String> getParams() {
            // Volley sends these values as POST form fields. This bind-time check uses action
            // "moderator".
            Map<String, String> param = new HashMap<>();
            param.put("action", "moderator");
            param.put("number", loginNumberAdmin);
            param.put("password", loginPasswordAdmin);
            return param;
        }
    };
    // Sent once per bind, so scrolling back to a row sends the check again.
    getRequestQueue(holder.itemView.getContext()).add(stringRequestAdmin);




        // Tapping the status label builds the moderation menu immediately, but shows it only after
        // a fresh admin check passes inside the click handler.
        holder.statusTV.setOnClickListener(v -> {

            // Wraps the context in popupMenuStyle so the popup gets that theme, not the activity's
            // theme.
            Context wrapper = new ContextThemeWrapper(holder.itemView.getContext(), R.style.popupMenuStyle);
            PopupMenu popupMenu = new PopupMenu(wrapper, holder.statusTV);
            popupMenu.inflate(R.menu.post_menu);
            // The approve, pending, decline and payment-due items each post action
            // "madrasa_status" with this entry's id and a new status string to BASE_URL +
            // "ads_update.php". They differ only in that status string and their toast text.
            popupMenu.setOnMenuItemClickListener(item -> {

                if (item.getItemId() == R.id.approve){

                    try {
                        // The URL is BASE_URL with "ads_update.php" appended, so BASE_URL must end
                        // with a path separator.
                        String url = holder.itemView.getResources().getString(R.string.BASE_URL) + "ads_update.php";
                        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {

                            // Only the exact reply "successful" counts as success. Any other reply
                            // shows a failure toast, and a Volley error shows the server-error
                            // toast.
                            if (response.equals("successful")) {

                                Toast.makeText(holder.itemView.getContext(), "Successfully Approved!", Toast.LENGTH_SHORT).show();

                                // On success, the list is refreshed by relaunching
                                // EducationActivity with CLEAR_TOP, which closes any activities
                                // above it in the task. This adapter's list is not changed here.
                                Intent intent = new Intent(holder.itemView.getContext(), EducationActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                holder.itemView.getContext().startActivity(intent);

                            } else {
                                Toast.makeText(holder.itemView.getContext(), "Approved Failed!", Toast.LENGTH_SHORT).show();

                            }

                        }, error -> Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show()){
                            @Nullable
                            @Override
                            protected Map<String, String> getParams() {
                                HashMap<String, String> param = new HashMap<>();
                                param.put("action","madrasa_status");
                                // The id comes from this bind's model, so the update targets the
                                // entry this row showed when it was bound.
                                param.put("id", id);
                                param.put("status","Approved");
                                return param;
                            }
                        };

                        getRequestQueue(holder.itemView.getContext()).add(stringRequest);

                    }catch (Exception e){
                        Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }

                    // Returning true marks the click as handled by this listener.
                    return true;
                }

                else if (item.getItemId() == R.id.pending){

                    try {
                        // Same request shape as approve, with the status set to "Pending".
                        String url = holder.itemView.getResources().getString(R.string.BASE_URL) + "ads_update.php";
                        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {

                            if (response.equals("successful")) {

                                Toast.makeText(holder.itemView.getContext(), "Successfully Pending!", Toast.LENGTH_SHORT).show();

                                Intent intent = new Intent(holder.itemView.getContext(), EducationActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                holder.itemView.getContext().startActivity(intent);

                            } else {
                                Toast.makeText(holder.itemView.getContext(), "Pending Failed!", Toast.LENGTH_SHORT).show();

                            }

                        }, error -> Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show()){
                            @Nullable
                            @Override
                            protected Map<String, String> getParams() {
                                HashMap<String, String> param = new HashMap<>();
                                param.put("action","madrasa_status");
                                param.put("id", id);
                                param.put("status","Pending");
                                return param;
                            }
                        };

                        getRequestQueue(holder.itemView.getContext()).add(stringRequest);

                    }catch (Exception e){
                        Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }

                    return true;
                }

                else if (item.getItemId() == R.id.decline){

                    try {
                        // Same request shape as approve, with the status set to "Declined".
                        String url = holder.itemView.getResources().getString(R.string.BASE_URL) + "ads_update.php";
                        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {

                            if (response.equals("successful")) {

                                Toast.makeText(holder.itemView.getContext(), "Successfully Declined!", Toast.LENGTH_SHORT).show();

                                Intent intent = new Intent(holder.itemView.getContext(), EducationActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                holder.itemView.getContext().startActivity(intent);

                            } else {
                                Toast.makeText(holder.itemView.getContext(), "Decline Failed!", Toast.LENGTH_SHORT).show();

                            }

                        }, error -> Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show()){
                            @Nullable
                            @Override
                            protected Map<String, String> getParams() {
                                HashMap<String, String> param = new HashMap<>();
                                param.put("action","madrasa_status");
                                param.put("id", id);
                                param.put("status","Declined");
                                return param;
                            }
                        };

                        getRequestQueue(holder.itemView.getContext()).add(stringRequest);

                    }catch (Exception e){
                        Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }

                    return true;
                }

                else if (item.getItemId() == R.id.delete){
                    //delete task
                    AlertDialog.Builder builderDelete = new AlertDialog.Builder(holder.itemView.getContext());
                    // Deletion asks for confirmation first. The request is sent only from the
                    // positive button.
                    builderDelete.setTitle("Are you sure?");
                    builderDelete.setIcon(R.drawable.logo_just);
                    // Posts action "madrasa" and the id to the DELETE_API endpoint, using the same
                    // reply handling as the status updates.
                    builderDelete.setPositiveButton("Delete", (dialogInterface, i) -> {

                        try {

                            String url = holder.itemView.getResources().getString(R.string.DELETE_API);
                            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {

                                if (response.equals("successful")) {

                                    //deleted success
                                    Toast.makeText(holder.itemView.getContext(), "SUCCESSFULLY DELETED!", Toast.LENGTH_SHORT).show();

                                    Intent intent = new Intent(holder.itemView.getContext(), EducationActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    holder.itemView.getContext().startActivity(intent);

                                } else {
                                    //deleted failed
                                    Toast.makeText(holder.itemView.getContext(), "DELETE FAILED!", Toast.LENGTH_SHORT).show();

                                }

                            }, error -> Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show()){
                                @Nullable
                                @Override
                                protected Map<String, String> getParams() {
                                    HashMap<String, String> param = new HashMap<>();
                                    param.put("action","madrasa");
                                    param.put("id", id);
                                    return param;
                                }
                            };

                            getRequestQueue(holder.itemView.getContext()).add(stringRequest);

                        }catch (Exception e){
                            Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                        }

                    });
                    // Cancel only closes the dialog and sends nothing.
                    builderDelete.setNegativeButton("cancel", (dialogInterface, i) -> dialogInterface.dismiss());

                    builderDelete.show();

                }

                else if (item.getItemId() == R.id.paymentDue){
                    //payment due task

                    try {
                        // Sets the status to "Payment Due". On a successful reply, that status
                        // takes the pending color on the next admin bind.
                        String url = holder.itemView.getResources().getString(R.string.BASE_URL) + "ads_update.php";
                        StringRequest stringRequestPaymentQue = new StringRequest(Request.Method.POST, url, responseDue -> {

                            if (responseDue.equals("successful")) {

                                Toast.makeText(holder.itemView.getContext(), "Payment Due Selected!", Toast.LENGTH_SHORT).show();

                                Intent intent = new Intent(holder.itemView.getContext(), EducationActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                holder.itemView.getContext().startActivity(intent);

                            } else {
                                Toast.makeText(holder.itemView.getContext(), "Selected Failed!", Toast.LENGTH_SHORT).show();

                            }

                        }, error -> Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show()){
                            @Nullable
                            @Override
                            protected Map<String, String> getParams() {
                                HashMap<String, String> param = new HashMap<>();
                                param.put("action","madrasa_status");
                                param.put("id", id);
                                param.put("status","Payment Due");
                                return param;
                            }
                        };

                        getRequestQueue(holder.itemView.getContext()).add(stringRequestPaymentQue);

                    }catch (Exception e){
                        Toast.makeText(holder.itemView.getContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }

                    return true;

                }

                // Menu IDs that no branch above matched fall through to here.
                return false;
            });

            //show the status menu only to admins
            SharedPreferences loginSP = holder.itemView.getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
            // The credentials are read again on each tap, so a login or logout since binding is
            // taken into account.
            String loginNumber = loginSP.getString("number", null);
            String loginPassword = loginSP.getString("password", null);

            // This check runs on every tap and posts action "action". The menu is shown only when
            // the reply matches the same number-number-password-password string.
            String url = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
                // On any other reply or on an error, nothing happens, so a non-admin's tap has no
                // visible effect.
                if (response.equals(loginNumber + loginNumber + loginPassword + loginPassword)) {
                    popupMenu.show();
                }

            }, error -> {
                Log.d("adminCheck", error.toString());
            }){
                @Nullable
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> param = new HashMap<>();
                    param.put("action", "action");
                    param.put("number", loginNumber);
                    param.put("password", loginPassword);
                    return param;
                }
            };
            getRequestQueue(holder.itemView.getContext()).add(stringRequest);


        });

        // Long-pressing the card opens an update/delete menu for admins or for the entry's owner.
        holder.schoolItemCV.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                //for popup menu option, we use wrapper
                Context wrapper = new ContextThemeWrapper(view.getContext(), R.style.popupMenuStyle);

                // The menu is anchored to the pressed card. popupMenuStyle is applied through the
                // wrapper, as in the status menu.
                PopupMenu popupMenu = new PopupMenu(wrapper, view);

                // Built before any check runs, but shown only from the admin-check callback
                // further down.
                popupMenu.inflate(R.menu.user_option_menu);

                popupMenu.setOnMenuItemClickListener(item ->  {

                        // Update opens an edit dialog that is filled with the values captured at
                        // bind time, not with the values currently on screen.
                        if (item.getItemId() == R.id.updateUserOption){

                            // The root view's context is used to inflate the dialog layout and
                            // build the dialog.
                            AlertDialog.Builder builder = new AlertDialog.Builder(view.getRootView().getContext());
                            View viewEdit = LayoutInflater.from(view.getRootView().getContext()).inflate(R.layout.school_edit, null);

                            EditText schoolNameET = viewEdit.findViewById(R.id.schoolNameET);
                            EditText schoolYearET = viewEdit.findViewById(R.id.schoolYearET);
                            EditText schoolAddressET = viewEdit.findViewById(R.id.schoolAddressET);
                            EditText schoolNumberET = viewEdit.findViewById(R.id.schoolNumberET);

                            TextView updateUserUpdateNow = viewEdit.findViewById(R.id.updateUserUpdateNow);

                            // Prefills the fields from the bind-time snapshot. If the entry was
                            // updated elsewhere since this bind, those changes are not shown.
                            schoolNameET.setText(schoolName);
                            schoolYearET.setText(schoolYear);
                            schoolAddressET.setText(schoolAddress);
                            schoolNumberET.setText(schoolNumber);

                            // The submit button reads the fields when it is clicked. The locals
                            // declared inside the handler hide the outer snapshot, so only the
                            // edited text is sent.
                            updateUserUpdateNow.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    //read the edited values
                                    String schoolName = schoolNameET.getText().toString();
                                    // Values are sent exactly as typed. Nothing trims or validates
                                    // them, and an empty field is sent as an empty string.
                                    String schoolYear = schoolYearET.getText().toString();
                                    String schoolAddress = schoolAddressET.getText().toString();
                                    String schoolNumber = schoolNumberET.getText().toString();

                                    //volley post method to update the madrasa
                                    try{

                                        // Posts action "madrasa" with the id and the four edited
                                        // fields to the same ads_update.php endpoint used for
                                        // status changes.
                                        String url = holder.itemView.getResources().getString(R.string.BASE_URL) + "ads_update.php";
                                        StringRequest stringRequest  = new StringRequest(Request.Method.POST, url,
                                                response -> {
                                                    // Every outcome (success, a non-"successful" reply
                                                    // or a Volley error) closes the dialog stored in
                                                    // editPostAlertDialog. Only success also relaunches
                                                    // EducationActivity.
                                                    if (response.equals("successful")){

                                                        //update successful
                                                        Toast.makeText(view.getContext(), "SUCCESSFULLY UPDATED!", Toast.LENGTH_SHORT).show();

                                                        //now dismiss alert dialog
                                                        editPostAlertDialog.dismiss();
                                                        Intent intent = new Intent(holder.itemView.getContext(), EducationActivity.class);
                                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                        holder.itemView.getContext().startActivity(intent);

                                                    }else {

                                                        //unsuccessful
                                                        Toast.makeText(view.getContext(), "UPDATE FAILED!", Toast.LENGTH_SHORT).show();

                                                        //now dismiss alert dialog
                                                        editPostAlertDialog.dismiss();
                                                    }
                                                },
                                                error -> {
                                                    Toast.makeText(view.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                                                    //now dismiss alert dialog
                                                    editPostAlertDialog.dismiss();
                                                }){
                                            @Nullable
                                            @Override
                                            protected Map<String, String> getParams() {
                                                // The upazila, photo and status are not sent, so an
                                                // edit only changes name, year, address and number.
                                                HashMap<String, String> param = new HashMap<>();
                                                param.put("action","madrasa");
                                                param.put("id", id);
                                                param.put("madrasaName",schoolName);
                                                param.put("madrasaYear",schoolYear);
                                                param.put("madrasaAddress",schoolAddress);
                                                param.put("madrasaNumber",schoolNumber);
                                                return param;
                                            }
                                        };
                                        getRequestQueue(holder.itemView.getContext()).add(stringRequest);
                                    }catch (Exception e){
                                        Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();

                                    }

                                }
                            });


                            // The field is assigned before show(). The request can only start from
                            // a button inside the shown dialog, so editPostAlertDialog is always
                            // set before any reply arrives.
                            builder.setView(viewEdit);
                            editPostAlertDialog = builder.create();
                            editPostAlertDialog.setCancelable(true);
                            editPostAlertDialog.show();


                        }

                        else if (item.getItemId() == R.id.deleteUserOption){
                            // Same confirmed delete flow as the status menu. It posts action
                            // "madrasa" and the id to DELETE_API.
                            AlertDialog.Builder builderDelete = new AlertDialog.Builder(view.getContext());
                            builderDelete.setTitle("Are you sure?");
                            builderDelete.setIcon(R.drawable.logo_just);
                            builderDelete.setPositiveButton("Delete", (dialogInterface, i) -> {

                                try {

                                    String url = holder.itemView.getResources().getString(R.string.DELETE_API);
                                    StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {

                                        if (response.equals("successful")) {

                                            //deleted success
                                            Toast.makeText(view.getContext(), "SUCCESSFULLY DELETED!", Toast.LENGTH_SHORT).show();

                                            Intent intent = new Intent(holder.itemView.getContext(), EducationActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            holder.itemView.getContext().startActivity(intent);

                                        } else {
                                            //deleted failed
                                            Toast.makeText(view.getContext(), "DELETE FAILED!", Toast.LENGTH_SHORT).show();

                                        }

                                    }, error -> Toast.makeText(view.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show()){
                                        @Nullable
                                        @Override
                                        protected Map<String, String> getParams() {
                                            HashMap<String, String> param = new HashMap<>();
                                            param.put("action","madrasa");
                                            param.put("id", id);
                                            return param;
                                        }
                                    };

                                    getRequestQueue(holder.itemView.getContext()).add(stringRequest);

                                }catch (Exception e){
                                    Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                                }

                            });
                            builderDelete.setNegativeButton("cancel", (dialogInterface, i) -> dialogInterface.dismiss());

                            builderDelete.show();
                        }
                        // Every path returns false, including the two handled items.
                        return false;
                    });

                //show the menu to admins or to the owner of the post
                SharedPreferences loginSP = holder.itemView.getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
                // Read fresh on each long press, as in the status-tap check.
                String loginNumber = loginSP.getString("number", null);
                String loginPassword = loginSP.getString("password", null);

                String url = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);
                StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
                    // The menu opens when the admin reply matches, or when the stored login number
                    // equals the entry's user number. Both tests run only inside this success
                    // callback, so on a network error the menu stays closed even for the owner.
                    if (response.equals(loginNumber + loginNumber + loginPassword + loginPassword) || (loginNumber != null && loginNumber.equals(madrasaModel.getUserNumber()))) {
                        popupMenu.show();
                    }

                }, error -> {
                    Log.d("adminCheck", error.toString());
                }){
                    @Nullable
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> param = new HashMap<>();
                        param.put("action", "action");
                        param.put("number", loginNumber);
                        param.put("password", loginPassword);
                        return param;
                    }
                };
                getRequestQueue(holder.itemView.getContext()).add(stringRequest);
                // Returning true consumes the long press before the check finishes, so no plain
                // click is delivered afterwards.
                return true;
            }
        });

    }


    /**
     * The count follows the current list, including rows removed during binding.
     */
    @Override
    public int getItemCount() {
        return madrasaItemList.size();
    }



    /**
     * Looks up each row's views once, when the holder is created. Later binds reuse these
     * references.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView madrasaNameTV;
        TextView madrasaYearTV;
        TextView schoolUpazilaTV;
        TextView madrasaAddressTV;
        TextView madrasaMapTV;
        TextView madrasaCallNowTV;
        ImageView schoolPhotoIV;
        CardView schoolItemCV;
        TextView statusTV;

        /**
         * The field names say "madrasa" but they read IDs from the shared school_item layout.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            madrasaNameTV = itemView.findViewById(R.id.schoolNameTV);
            madrasaYearTV = itemView.findViewById(R.id.schoolYearTV);
            schoolUpazilaTV = itemView.findViewById(R.id.schoolUpazilaTV);
            madrasaAddressTV = itemView.findViewById(R.id.schoolAddressTV);
            madrasaMapTV = itemView.findViewById(R.id.schoolMapTV);
            madrasaCallNowTV = itemView.findViewById(R.id.schoolCallNowTV);
            schoolPhotoIV = itemView.findViewById(R.id.schoolPhotoIV);
            schoolItemCV = itemView.findViewById(R.id.schoolItemCV);
            statusTV = itemView.findViewById(R.id.statusTV);

        }
    }
}
