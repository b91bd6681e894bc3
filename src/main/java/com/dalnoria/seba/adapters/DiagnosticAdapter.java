/*
 * Shows a list of diagnostic-centre posts in a RecyclerView and lets moderators and post owners
 * change them through server calls. onBindViewHolder fills each row from a DiagnosticModel and
 * then sends two background POSTs. The first checks the stored login against the admin endpoint.
 * Its answer decides whether the status and menu icon appear, and it drops unapproved rows for
 * everyone else. The second reads the poster's purchase record and marks the post "Payment Due"
 * once the post is older than the purchased number of days. The menu icon and a long press on the
 * card open popup menus only after a further admin check answers; their actions send status, edit
 * or delete requests and, on success, restart DiagnosticActivity.
 */
package com.dalnoria.seba.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.dalnoria.seba.R;
import com.dalnoria.seba.activities.DiagnosticActivity;
import com.dalnoria.seba.models.DiagnosticModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiagnosticAdapter extends RecyclerView.Adapter<DiagnosticAdapter.ViewHolder> {
    /**
     * Backing list for the rows, replaced wholesale by getFilteredList. It is also changed in
     * place when a bind-time admin check removes an unapproved row, so whatever list the caller
     * passed in loses those entries too.
     */
    List<DiagnosticModel> diagnosticItemList;
    /**
     * Holds the edit dialog most recently shown from any row's long-press menu. The update
     * request's callbacks dismiss whatever dialog this field holds when the response arrives, so
     * opening a second edit dialog before the first request answers changes which one is
     * dismissed.
     */
    private AlertDialog editPostAlertDialog;
    /**
     * Static, so every adapter instance and every row shares one Volley queue for the process.
     */
    private static RequestQueue requestQueue;

    /**
     * Creates the shared queue on first use and returns the same one afterwards. It is built from
     * the application context, so the queue does not keep the first caller's activity alive.
     */
    private static RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    public DiagnosticAdapter(List<DiagnosticModel> diagnosticItemList) {
        this.diagnosticItemList = diagnosticItemList;
    }

    /**
     * Despite its name it returns nothing: it swaps in the given list as the new data source and
     * redraws every row. The list is kept by reference, so later edits made by the caller show up
     * on the next bind.
     */
    public void getFilteredList(List<DiagnosticModel> filteredDiagnoticList) {
        diagnosticItemList = filteredDiagnoticList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public DiagnosticAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; passing parent
        // still lets the layout's own size and margin attributes take effect.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.diagnostic_item, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull DiagnosticAdapter.ViewHolder holder, int position) {
        // position is only valid for this call; the network callbacks below look the model up
        // again with indexOf instead of reusing position, because rows can shift before a response
        // arrives.
        DiagnosticModel diagnosticModel = diagnosticItemList.get(position);
        holder.diagnosticNameTV.setText(diagnosticModel.getDiagnosticName());
        holder.diagnosticUpazilaTV.setText(diagnosticModel.getDiagnosticUpazila());
        holder.diagnosticAddressTV.setText(diagnosticModel.getDiagnosticAddress());

        // The status text is set for every row, but its visibility and colour are only changed in
        // the admin branch of the check below.
        holder.statusTV.setText(diagnosticModel.getStatus());

        holder.userNameTV.setText(diagnosticModel.getUserName());
        // The photo URL is BASE_URL plus a fixed folder plus the file name stored on the model;
        // until the image loads, or if it fails to load, the avatar drawable is shown.
        Glide.with(holder.itemView.getContext())
                .load(holder.itemView.getResources().getString(R.string.BASE_URL) + "photos/user_photos/" + diagnosticModel.getUserPhoto())
                .placeholder(R.drawable.avatar)
                .into(holder.userPhotoCIV);

        Glide.with(holder.itemView.getContext())
                .load(holder.itemView.getResources().getString(R.string.BASE_URL) + "photos/diagnostic_photos/" + diagnosticModel.getDiagnosticPhotoUrl())
                .placeholder(R.drawable.logo)
                .into(holder.diagnosticPhotoIV);

        // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
        // no call permission is needed.
        holder.diagnosticCallNowTV.setOnClickListener(view -> {
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:" + diagnosticModel.getDiagnosticNumber()));
            view.getContext().startActivity(callIntent);
        });

        holder.diagnosticMapTV.setOnClickListener(view -> {
            // The geo:0,0 URI with a q parameter asks the maps app to search for the centre's name
            // rather than go to fixed coordinates.
            Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + diagnosticModel.getDiagnosticName());
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            // Pinning the package means only the Google Maps app can handle this intent; if it is
            // not installed, startActivity has no other app to fall back on.
            mapIntent.setPackage("com.google.android.apps.maps");
            view.getContext().startActivity(mapIntent);
        });

        // Row values are copied into finals here so the listeners and request bodies created below
        // capture this row's data even after the holder is rebound.
        final String name = diagnosticModel.getDiagnosticName();
        final String number = diagnosticModel.getDiagnosticNumber();
        final String upazila = diagnosticModel.getDiagnosticUpazila();
        final String address = diagnosticModel.getDiagnosticAddress();
        final String key = diagnosticModel.getId();

        final String userNumber = diagnosticModel.getUserNumber();

        // getPostTime must hold epoch milliseconds as a decimal string; a non-numeric value makes
        // parseLong throw and aborts this bind.
        long timeAD = Long.parseLong(diagnosticModel.getPostTime());
        long nowTimeAD = new Date().getTime();
        long timeDiffAD = nowTimeAD - timeAD;

        // Each conversion truncates, so the day count only goes up after a full 24 hours. For
        // example, a post made 47 hours ago gives 2820 minutes, then 47 hours, then 1 day.
        long minutesAD = TimeUnit.MILLISECONDS.toMinutes(timeDiffAD);
        long hoursAD = TimeUnit.MINUTES.toHours(minutesAD);
        long daysAD = TimeUnit.HOURS.toDays(hoursAD);

        Date date = new Date(timeAD);
        // Only the calendar date of the post is shown, in the device's locale and time zone; the
        // elapsed-time values above are used solely by the purchase check further down.
        DateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        String post_date_time = dateFormat.format(date);

        holder.userPostTimeTV.setText(post_date_time);

//admin post check
        SharedPreferences loginSPAdmin = holder.itemView.getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        // Either value is null when nothing was saved under "loginInfo"; the nulls are then
        // concatenated as the text "null" in the comparison and sent as parameters.
        String loginNumberAdmin = loginSPAdmin.getString("number",null);
        String loginPasswordAdmin = loginSPAdmin.getString("password",null);

        String urlAdmin = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);

        // Runs on every bind, so scrolling a row back into view sends this check again.
        StringRequest stringRequestAdmin = new StringRequest(Request.Method.POST, urlAdmin,
                response -> {
                    // The admin endpoint is treated as a pass when it echoes the number twice
                    // followed by the password twice. For example, a number "abc" and password
                    // "xy" must come back as exactly "abcabcxyxy"; any other text counts as not
                    // admin.
                    if (response.equals(loginNumberAdmin+loginNumberAdmin+loginPasswordAdmin+loginPasswordAdmin) ){

                        holder.menuIV.setVisibility(View.VISIBLE);
                        holder.statusTV.setVisibility(View.VISIBLE);

                        // Approved uses the approved colour, Pending and Payment Due share the
                        // pending colour, and any other status, such as Declined, falls to the
                        // decline colour.
                        if (diagnosticModel.getStatus().equals("Approved")){
                            holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.approved_color));
                        } else if (diagnosticModel.getStatus().equals("Pending")){
                            holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.pending_color));
                        } else if (diagnosticModel.getStatus().equals("Payment Due")){
                            holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.pending_color));
                        }else {
                            holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.decline_color));
                        }
                    }else {
                        // Non-admins only keep approved posts: any other status is removed from
                        // the list once this response comes back.
                        if (!diagnosticModel.getStatus().equals("Approved")){
                            // The index is looked up at response time because earlier removals or
                            // a filter swap may have moved or dropped this model; -1 means it is
                            // no longer in the current list, so nothing is removed.
                            int index = diagnosticItemList.indexOf(diagnosticModel);
                            if (index != -1) {
                                diagnosticItemList.remove(index);
                                // notifyItemRemoved instead of a full refresh lets the other rows
                                // stay bound and animates just this removal.
                                notifyItemRemoved(index);
                            }
                        }
                    }
                },
                error -> Log.d("adminCheck",error.toString())
        )
        {
            @Override
            protected Map<String, String> getParams(){
                Map<String, String> params = new HashMap<>();

                // This bind-time check sends the action "moderator", while the menu and long-press
                // checks below send "action"; the response is compared the same way in all three.
                params.put("action","moderator");
                params.put("number",loginNumberAdmin);
                params.put("password",loginPasswordAdmin);

                return params;
            }
        };

        getRequestQueue(holder.itemView.getContext()).add(stringRequestAdmin);


        //update, delete
        holder.menuIV.setOnClickListener(view -> {
            // Wrapping the context with popupMenuStyle styles the popup without changing the row's
            // own theme.
            Context wrapper = new ContextThemeWrapper(holder.itemView.getContext(), R.style.popupMenuStyle);
            PopupMenu popupMenu = new PopupMenu(wrapper, holder.menuIV);
            MenuInflater menuInflater = popupMenu.getMenuInflater();
            menuInflater.inflate(R.menu.post_menu, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(menuItem -> {

                // Approve, Pending, Decline and Payment Due all send the same request to
                // ads_update.php with the action "diagnostic_status" and this row's id; only the
                // status text and the toast messages differ.
                if (menuItem.getItemId() == R.id.approve){
                    try{
                        StringRequest stringRequest = new StringRequest(
                                Request.Method.POST,
                                holder.itemView.getResources().getString(R.string.BASE_URL)+"ads_update.php",
                                response -> {
                                    // Only the exact reply "successful" counts; any other body,
                                    // including one with extra whitespace, shows the failure
                                    // toast.
                                    if (response.equals("successful")){
                                        Toast.makeText(holder.itemView.getContext(), "Successfully Approved!", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(holder.itemView.getContext(), DiagnosticActivity.class);
                                        // With FLAG_ACTIVITY_CLEAR_TOP, an existing
                                        // DiagnosticActivity in the task has the activities above
                                        // it removed, rather than a new copy being stacked on top.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        holder.itemView.getContext().startActivity(intent);
                                    }else {
                                        Toast.makeText(holder.itemView.getContext(), "Approved Failed!", Toast.LENGTH_SHORT).show();
                                    }
                                },
                                error -> {
                                    Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                                }
                        ) {
                            @Override
                            protected Map<String, String> getParams() {
                                HashMap<String, String> params = new HashMap<>();
                                //pass field name as key and database data as value
                                params.put("action", "diagnostic_status");
                                params.put("id", key);
                                params.put("status", "Approved");
                                return params;
                            }
                        };
                        //to send the data we need to use RequestQueue
                        getRequestQueue(holder.itemView.getContext()).add(stringRequest);

                    }catch (Exception e){
                        // The catch only covers building and queueing the request; server failures
                        // arrive later through the error callback instead.
                        Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }
                    // Returning true tells PopupMenu the click was handled.
                    return true;
                }
                if (menuItem.getItemId() == R.id.pending){
                    try{
                        StringRequest stringRequest = new StringRequest(
                                Request.Method.POST,
                                holder.itemView.getResources().getString(R.string.BASE_URL)+"ads_update.php",
                                response -> {
                                    if (response.equals("successful")){
                                        Toast.makeText(holder.itemView.getContext(), "Successfully Pending!", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(holder.itemView.getContext(), DiagnosticActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        holder.itemView.getContext().startActivity(intent);
                                    }else {
                                        Toast.makeText(holder.itemView.getContext(), "Pending Failed!", Toast.LENGTH_SHORT).show();
                                    }
                                },
                                error -> {
                                    Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                                }
                        ) {
                            @Override
                            protected Map<String, String> getParams() {
                                HashMap<String, String> params = new HashMap<>();
                                //pass field name as key and database data as value
                                params.put("action", "diagnostic_status");
                                params.put("id", key);
                                params.put("status", "Pending");
                                return params;
                            }
                        };
                        //to send the data we need to use RequestQueue
                        getRequestQueue(holder.itemView.getContext()).add(stringRequest);

                    }catch (Exception e){
                        Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                if (menuItem.getItemId() == R.id.decline){
                    try{
                        StringRequest stringRequest = new StringRequest(
                                Request.Method.POST,
                                holder.itemView.getResources().getString(R.string.BASE_URL)+"ads_update.php",
                                response -> {
                                    if (response.equals("successful")){
                                        Toast.makeText(holder.itemView.getContext(), "Successfully Declined!", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(holder.itemView.getContext(), DiagnosticActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        holder.itemView.getContext().startActivity(intent);
                                    }else {
                                        Toast.makeText(holder.itemView.getContext(), "Decline Failed!", Toast.LENGTH_SHORT).show();
                                    }
                                },
                                error -> {
                                    Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                                }
                        ) {
                            @Override
                            protected Map<String, String> getParams() {
                                HashMap<String, String> params = new HashMap<>();
                                //pass field name as key and database data as value
                                params.put("action", "diagnostic_status");
                                params.put("id", key);
                                params.put("status", "Declined");
                                return params;
                            }
                        };
                        //to send the data we need to use RequestQueue
                        getRequestQueue(holder.itemView.getContext()).add(stringRequest);

                    }catch (Exception e){
                        Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }

                // Delete asks for confirmation first; the request to DELETE_API is only sent from
                // the dialog's positive button. This branch does not return, so it falls through
                // to return false after showing the dialog.
                if (menuItem.getItemId() == R.id.delete){
                    AlertDialog.Builder builderDelete = new AlertDialog.Builder(holder.itemView.getContext());
                    builderDelete.setTitle("Are you sure?");
                    builderDelete.setIcon(R.drawable.logo_just);
                    builderDelete.setPositiveButton("Delete",(dialogInterface, i) -> {

                        try {
                            StringRequest stringRequest = new StringRequest(
                                    Request.Method.POST,
                                    holder.itemView.getResources().getString(R.string.DELETE_API),
                                    response -> {
                                        if (response.equals("successful")){
                                            Toast.makeText(holder.itemView.getContext(), "SUCCESSFULLY DELETED!", Toast.LENGTH_SHORT).show();
                                            Intent intent = new Intent(holder.itemView.getContext(), DiagnosticActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            holder.itemView.getContext().startActivity(intent);
                                        }else {
                                            Toast.makeText(holder.itemView.getContext(), "DELETE FAILED!", Toast.LENGTH_SHORT).show();
                                        }
                                    },
                                    error -> {
                                        Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                                    }
                            ) {
                                @Override
                                protected Map<String, String> getParams() {
                                    HashMap<String, String> params = new HashMap<>();
                                    //pass field name as key and database data as value
                                    params.put("action", "diagnostic");
                                    params.put("id", key);
                                    return params;
                                }
                            };
                            //to send the data we need to use RequestQueue
                            getRequestQueue(holder.itemView.getContext()).add(stringRequest);

                        } catch (Exception e) {
                            Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                        }

                    });

                    builderDelete.setNegativeButton("cancel",(dialogInterface, i) -> dialogInterface.dismiss());
                    builderDelete.show();

                } else if (menuItem.getItemId() == R.id.paymentDue) {
                    try{
                        StringRequest stringRequestPaymentQue = new StringRequest(
                                Request.Method.POST,
                                holder.itemView.getResources().getString(R.string.BASE_URL)+"ads_update.php",
                                responseDue -> {
                                    if (responseDue.equals("successful")){
                                        Toast.makeText(holder.itemView.getContext(), "Payment Due Selected!", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(holder.itemView.getContext(), DiagnosticActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        holder.itemView.getContext().startActivity(intent);
                                    }else {
                                        Toast.makeText(holder.itemView.getContext(), "Selected Failed!", Toast.LENGTH_SHORT).show();
                                    }
                                },
                                error -> {
                                    Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                                }
                        )
                        {
                            @Override
                            protected Map<String, String> getParams()
                            {
                                HashMap<String, String> params = new HashMap<String, String>();
                                //pass field name as key and database data as value
                                params.put("action", "diagnostic_status");
                                params.put("id", key);
                                params.put("status", "Payment Due");
                                return params;
                            }
                        };

                        getRequestQueue(holder.itemView.getContext()).add(stringRequestPaymentQue);
                    }catch (Exception e){
                        Toast.makeText(holder.itemView.getContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }

                    return true;
                }
                // Reached for any item id not handled above, including delete after its dialog is
                // shown.
                return false;
            });

            // The login is read again at tap time rather than reusing the bind-time values, so a
            // login saved after binding is used here.
            SharedPreferences loginSP = holder.itemView.getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
            String loginNumber = loginSP.getString("number",null);
            String loginPassword = loginSP.getString("password",null);

            String url1 = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);

            StringRequest stringRequest1 = new StringRequest(Request.Method.POST, url1,
                    response -> {
                        // Only an exact echo of number+number+password+password shows the menu;
                        // for anyone else the tap does nothing visible and the result is only
                        // logged on a network error.
                        if (response.equals(loginNumber+loginNumber+loginPassword+loginPassword) ){

                            popupMenu.show();
                        }
                    },
                    error -> Log.d("adminCheck",error.toString())
            )
            {
                @Override
                protected Map<String, String> getParams(){
                    Map<String, String> params = new HashMap<>();

                    params.put("action","action");
                    params.put("number",loginNumber);
                    params.put("password",loginPassword);

                    return params;
                }
            };

            getRequestQueue(holder.itemView.getContext()).add(stringRequest1);

        });

        // The long-press menu offers edit and delete to admins and also to the user whose stored
        // number matches the post's user number.
        holder.diagnosticItemCV.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Context wrapper = new ContextThemeWrapper(view.getContext(), R.style.popupMenuStyle);
                PopupMenu popupMenu = new PopupMenu(wrapper, view);
                MenuInflater menuInflater = popupMenu.getMenuInflater();
                // This is a separate menu from post_menu: it holds only the update and delete
                // options.
                menuInflater.inflate(R.menu.user_option_menu, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(menuItem -> {

                    if (menuItem.getItemId() == R.id.updateUserOption){
                        // The root view's context is used for the dialog builder and the inflater
                        // so the dialog is themed like the window that holds the list.
                        AlertDialog.Builder builder = new AlertDialog.Builder(view.getRootView().getContext());
                        // The edit form uses the hospital edit layout and its ids; inflating with
                        // a null parent is fine here because the view is handed to the dialog with
                        // setView.
                        View viewEdit = LayoutInflater.from(view.getRootView().getContext()).inflate(R.layout.hospital_edit_dialog,null);
                        EditText nameET = viewEdit.findViewById(R.id.hospitalEditNameET);
                        EditText numberET = viewEdit.findViewById(R.id.hospitalEditNumberET);
                        EditText upazilaET = viewEdit.findViewById(R.id.hospitalEditUpazilaET);
                        EditText addressET = viewEdit.findViewById(R.id.hospitalEditAddressET);
                        TextView updateUserUpdateNow = viewEdit.findViewById(R.id.updateUserUpdateNow);

                        // The fields start with the values captured when this row was bound, not
                        // values read again from the model.
                        nameET.setText(name);
                        numberET.setText(number);
                        upazilaET.setText(upazila);
                        addressET.setText(address);

                        updateUserUpdateNow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Edited text is read when Update is tapped, and sent as entered;
                                // empty fields are not checked here.
                                final String updateName = nameET.getText().toString();
                                final String updateNumber = numberET.getText().toString();
                                final String updateUpazila = upazilaET.getText().toString();
                                final String updateAddress = addressET.getText().toString();

                                try {
                                    StringRequest stringRequest = new StringRequest(
                                            Request.Method.POST,
                                            holder.itemView.getResources().getString(R.string.BASE_URL)+"ads_update.php",
                                            response -> {
                                                // Every outcome, whether success, failure or network
                                                // error, dismisses the dialog held in
                                                // editPostAlertDialog.
                                                if (response.equals("successful")){
                                                    Toast.makeText(view.getContext(), "SUCCESSFULLY UPDATED!", Toast.LENGTH_SHORT).show();
                                                    editPostAlertDialog.dismiss();
                                                    Intent intent = new Intent(holder.itemView.getContext(), DiagnosticActivity.class);
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    holder.itemView.getContext().startActivity(intent);
                                                }else {
                                                    Toast.makeText(view.getContext(), "UPDATE FAILED!", Toast.LENGTH_SHORT).show();
                                                    editPostAlertDialog.dismiss();
                                                }
                                            },
                                            error -> {
                                                Toast.makeText(view.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                                                editPostAlertDialog.dismiss();
                                            }
                                    ) {
                                        @Override
                                        protected Map<String, String> getParams() {
                                            HashMap<String, String> params = new HashMap<>();
                                            //pass field name as key and database data as value
                                            params.put("action", "diagnostic");
                                            params.put("id", key);
                                            params.put("name", updateName);
                                            params.put("number", updateNumber);
                                            params.put("upazila", updateUpazila);
                                            params.put("address", updateAddress);
                                            return params;
                                        }
                                    };
                                    //to send the data we need to use RequestQueue
                                    getRequestQueue(holder.itemView.getContext()).add(stringRequest);

                                } catch (Exception e) {
                                    Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                        builder.setView(viewEdit);
                        // The field is set before show so that the Update button's callbacks can
                        // dismiss this dialog later.
                        editPostAlertDialog = builder.create();
                        editPostAlertDialog.setCancelable(true);
                        editPostAlertDialog.show();
                    } else if (menuItem.getItemId() == R.id.deleteUserOption) {
                        AlertDialog.Builder builderDelete = new AlertDialog.Builder(view.getContext());
                        builderDelete.setTitle("Are you sure?");
                        builderDelete.setIcon(R.drawable.logo_just);
                        builderDelete.setPositiveButton("Delete",(dialogInterface, i) -> {

                            try {
                                StringRequest stringRequest1 = new StringRequest(
                                        Request.Method.POST,
                                        holder.itemView.getResources().getString(R.string.DELETE_API),
                                        response -> {
                                            if (response.equals("successful")){
                                                Toast.makeText(view.getContext(), "SUCCESSFULLY DELETED!", Toast.LENGTH_SHORT).show();
                                                Intent intent = new Intent(holder.itemView.getContext(), DiagnosticActivity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                holder.itemView.getContext().startActivity(intent);
                                            }else {
                                                Toast.makeText(view.getContext(), "DELETE FAILED!", Toast.LENGTH_SHORT).show();
                                            }
                                        },
                                        error -> {
                                            Toast.makeText(view.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                                        }
                                ) {
                                    @Override
                                    protected Map<String, String> getParams() {
                                        HashMap<String, String> params = new HashMap<>();
                                        //pass field name as key and database data as value
                                        params.put("action", "diagnostic");
                                        params.put("id", key);
                                        return params;
                                    }
                                };
                                //to send the data we need to use RequestQueue
                                getRequestQueue(holder.itemView.getContext()).add(stringRequest1);

                            } catch (Exception e) {
                                Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                            }

                        });

                        builderDelete.setNegativeButton("cancel",(dialogInterface, i) -> dialogInterface.dismiss());
                        builderDelete.show();
                    }
                    // Both branches show a dialog and then return false, so this listener never
                    // reports the click as handled.
                    return false;
                });

                SharedPreferences loginSP = holder.itemView.getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
                String loginNumber = loginSP.getString("number",null);
                String loginPassword = loginSP.getString("password",null);

                String url = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);

                StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                        response -> {
                            // The menu opens if the admin echo matches or, without needing admin
                            // rights, if the stored number equals the post's user number. That
                            // second test runs on loginNumber directly, so a missing stored number
                            // throws here.
                            if (response.equals(loginNumber+loginNumber+loginPassword+loginPassword) || loginNumber.equals(diagnosticModel.getUserNumber())){

                                popupMenu.show();
                            }
                        },
                        error -> Log.d("adminCheck",error.toString())
                )
                {
                    @Override
                    protected Map<String, String> getParams(){
                        Map<String, String> params = new HashMap<>();

                        // Same parameters as the menu-icon check: the action "action" and the
                        // stored number and password.
                        params.put("action","action");
                        params.put("number",loginNumber);
                        params.put("password",loginPassword);

                        return params;
                    }
                };

                getRequestQueue(holder.itemView.getContext()).add(stringRequest);

                // Returning true consumes the long press, so no ordinary click is delivered after
                // it.
                return true;
            }
        });


        //payment due send request

        String url = holder.itemView.getContext().getResources().getString(R.string.BASE_URL)+"check_purchase.php";

        // Sends the poster's number (not the logged-in user's) to check_purchase.php on every
        // bind, and expects a JSON array of purchase records in reply.
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                url,
                response -> {

                    try {
                        JSONArray jsonArray = new JSONArray(response);

                        // An empty array means no purchase was found and nothing happens; when
                        // there are several records, only the first is used.
                        if (jsonArray.length() > 0)
                        {
                            // getString throws JSONException for a missing key and is caught
                            // below. A non-numeric "time" or "package" throws
                            // NumberFormatException instead, which that catch does not cover.
                            final JSONObject jsonObject = jsonArray.getJSONObject(0);

                            final String id = jsonObject.getString("id");
                            final String user_name = jsonObject.getString("user_name");
                            final String user_number = jsonObject.getString("user_number");
                            final String purchase_number = jsonObject.getString("number");
                            final long purchase_time = Long.parseLong(jsonObject.getString("time"));
                            final int package_day = Integer.parseInt(jsonObject.getString("package"));
                            final String package_info = jsonObject.getString("package_info");
                            final String price = jsonObject.getString("price");

                            // The comparison is strict, so a post on a 7-day package is marked
                            // only once it is 8 full days old. For example, a post made 10 days
                            // ago with package "7" gives 10 > 7, and the Payment Due status is
                            // sent.
                            if (daysAD>package_day){
                                try{
                                    // This sends the same request as the menu's Payment Due item.
                                    // On success it restarts DiagnosticActivity, so any qualifying
                                    // row triggers that restart as soon as it is bound.
                                    StringRequest stringRequestPaymentQue = new StringRequest(
                                            Request.Method.POST,
                                            holder.itemView.getResources().getString(R.string.BASE_URL)+"ads_update.php",
                                            responseDue -> {
                                                if (responseDue.equals("successful")){
                                                    Toast.makeText(holder.itemView.getContext(), "Successfully Payment Due Selected!", Toast.LENGTH_SHORT).show();
                                                    Intent intent = new Intent(holder.itemView.getContext(), DiagnosticActivity.class);
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    holder.itemView.getContext().startActivity(intent);
                                                }else {
                                                    Toast.makeText(holder.itemView.getContext(), "Selected Failed!", Toast.LENGTH_SHORT).show();
                                                }
                                            },
                                            error -> {
                                                Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                                            }
                                    )
                                    {
                                        @Override
                                        protected Map<String, String> getParams()
                                        {
                                            HashMap<String, String> params = new HashMap<String, String>();
                                            //pass field name as key and database data as value
                                            params.put("action", "diagnostic_status");
                                            params.put("id", key);
                                            params.put("status", "Payment Due");
                                            return params;
                                        }
                                    };

                                    // This request goes to a newly built queue on the row's
                                    // context instead of the shared one from getRequestQueue.
                                    Volley.newRequestQueue(holder.itemView.getContext()).add(stringRequestPaymentQue);
                                }catch (Exception e){
                                    Toast.makeText(holder.itemView.getContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                                }

                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                error -> Toast.makeText(holder.itemView.getContext(), "SERVER ERROR", Toast.LENGTH_SHORT).show()
        ) { @Override
        protected Map<String, String>getParams() {
            Map<String, String> params = new HashMap<>();
            //pass field name as key and database data as value
            params.put("action", "action");
            // The key is the poster's number captured at bind time, so the purchase record looked
            // up belongs to whoever created the post.
            params.put("number", userNumber);

            return params;
        }
        };
        // The purchase check is also queued on a freshly built queue rather than the shared static
        // one.
        Volley.newRequestQueue(holder.itemView.getContext()).add(stringRequest);
    }

    @Override
    public int getItemCount() {
        // Counts whichever list was set last, including rows already removed by admin checks; the
        // list must not be null.
        return diagnosticItemList.size();
    }

    /**
     * Looks up each child view once when a row layout is inflated, so binding only sets data and
     * listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView diagnosticNameTV, diagnosticUpazilaTV, diagnosticAddressTV, diagnosticMapTV, diagnosticCallNowTV;
        ImageView diagnosticPhotoIV;
        CardView diagnosticItemCV;
        TextView userNameTV, userPostTimeTV;
        CircleImageView userPhotoCIV;
        ImageView menuIV;
        TextView statusTV;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            diagnosticNameTV = itemView.findViewById(R.id.diagnosticNameTV);
            diagnosticUpazilaTV = itemView.findViewById(R.id.diagnosticUpazilaTV);
            diagnosticAddressTV = itemView.findViewById(R.id.diagnosticAddressTV);
            diagnosticMapTV = itemView.findViewById(R.id.diagnosticMapTV);
            diagnosticCallNowTV = itemView.findViewById(R.id.diagnosticCallNowTV);
            diagnosticPhotoIV = itemView.findViewById(R.id.diagnosticPhotoIV);
            diagnosticItemCV = itemView.findViewById(R.id.diagnosticItemCV);

            userNameTV = itemView.findViewById(R.id.userNameTV);
            userPostTimeTV = itemView.findViewById(R.id.userPostTimeTV);
            userPhotoCIV = itemView.findViewById(R.id.userPhotoCIV);

            // The menu icon's visibility is set only by the admin branch of the bind-time check,
            // so a non-admin sees whatever visibility the layout gives it.
            menuIV = itemView.findViewById(R.id.menuIV);

            statusTV = itemView.findViewById(R.id.statusTV);
        }
    }
}
