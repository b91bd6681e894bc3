/*
 * Shows microbus listing cards in a RecyclerView, filling text and images from each MicrobusModel
 * and wiring call, moderation-menu and long-press actions onto the card. Every bind sends form
 * POSTs through one lazily created Volley queue. The first is an admin check that either reveals
 * the status and menu or drops non-approved posts from the list. The second is a purchase check
 * that sets the post to "Payment Due" once its age in whole days passes the bought package length.
 * Status, edit and delete actions each post to the server and, on the exact reply "successful",
 * reopen CarActivity with FLAG_ACTIVITY_CLEAR_TOP. The login number and password come from the
 * "loginInfo" shared preferences on each use, and an admin reply must equal number, number,
 * password, password joined in that order.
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
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.dalnoria.seba.R;
import com.dalnoria.seba.activities.CarActivity;
import com.dalnoria.seba.models.MicrobusModel;

import de.hdodenhof.circleimageview.CircleImageView;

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

/**
 * Adapter over a mutable list of MicrobusModel; besides the list it keeps one edit dialog and one
 * request queue that all rows share.
 */
public class MicrobusAdapter extends RecyclerView.Adapter<MicrobusAdapter.ViewHolder>{

    /**
     * Read by getItemCount and onBindViewHolder and also changed in place by the admin-check
     * callback, which removes entries, so whatever list is stored here must support remove.
     */
    List<MicrobusModel> microbusItemList;
    /**
     * Holds the most recently created edit dialog; the update request callbacks dismiss whatever
     * dialog this field points to when their reply arrives.
     */
    private AlertDialog editPostAlertDialog;
    /**
     * Created on first use by getAdminRequestQueue and then reused for every request the adapter
     * sends, from every row.
     */
    private RequestQueue adminRequestQueue;

    /**
     * Builds the queue only when it is still null and returns the same one afterwards. Using the
     * application context keeps the queue from holding on to the activity that owns the row's
     * views.
     */
    private RequestQueue getAdminRequestQueue(Context context) {
        if (adminRequestQueue == null) {
            adminRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return adminRequestQueue;
    }

    /**
     * Keeps the given list by reference, not a copy, so removals made later by the admin-check
     * callback also change the caller's list.
     */
    public MicrobusAdapter(List<MicrobusModel> microbusItemList) {
        this.microbusItemList = microbusItemList;
    }
    /**
     * Replaces the list reference and redraws every row. Admin-check replies still pending from
     * earlier binds read the field when they run, so they remove items from this new list.
     */
    public void getFilteredList(List<MicrobusModel> filteredMicrobusList) {
        microbusItemList = filteredMicrobusList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MicrobusAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the car_item layout whatever the viewType; attachToRoot is false because
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.car_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MicrobusAdapter.ViewHolder holder, int position) {

        // Runs on every bind, including rebinds after scrolling, so the admin and purchase
        // requests below are sent again each time a row comes into view.
        MicrobusModel microbusModel = microbusItemList.get(position);

        holder.privatecarNameTV.setText(microbusModel.getMicrobusName());
        // Each label is a fixed prefix joined with the model value; a null value shows as the text
        // "null" through string concatenation.
        holder.privatecarDriverTV.setText("ড্রাইভারের নামঃ "+microbusModel.getMicrobusDriver());
        holder.privatecarAcTV.setText("মাইক্রোবাসঃ "+ microbusModel.getMicrobusAC());
        holder.privatecarSitTV.setText("সিট সংখ্যাঃ "+ microbusModel.getMicrobusSit());
        holder.privatecarUpazilaTV.setText("থানাঃ "+microbusModel.getMicrobusUpazila());
        holder.userNameTV.setText(microbusModel.getUserName());
        holder.statusTV.setText(microbusModel.getStatus());

        // Both images load from BASE_URL plus a fixed folder and the file name from the model,
        // with a placeholder drawable shown while the load runs.
        Glide.with(holder.itemView.getContext())
                .load(holder.itemView.getResources().getString(R.string.BASE_URL)+"photos/user_photos/"+microbusModel.getUserPhoto())
                .placeholder(R.drawable.avatar)
                .into(holder.userPhotoCIV);

        Glide.with(holder.itemView.getContext())
                .load(holder.itemView.getContext().getResources().getString(R.string.BASE_URL)+"photos/microbus_photos/"+microbusModel.getMicrobusPhotoUrl())
                .placeholder(R.drawable.logo)
                .into(holder.privatecarPhotoIV);

        // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
        // no call permission is needed.
        holder.privatecarCallNowTV.setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:"+microbusModel.getMicrobusNumber()));
            view.getContext().startActivity(intent);
        });

        // Captured once per bind so the long-press edit dialog can prefill its fields with the
        // values this row was bound with, even if the dialog opens much later.
        String microbusName = microbusModel.getMicrobusName();
        String microbusNumber = microbusModel.getMicrobusNumber();
        String microbusAC = microbusModel.getMicrobusAC();
        String microbusDriver = microbusModel.getMicrobusDriver();
        String microbusSit = microbusModel.getMicrobusSit();

        // key is the post id sent with every status, edit and delete request; userNumber is the
        // poster's number, sent only to the purchase check.
        String key = microbusModel.getId();
        String userNumber = microbusModel.getUserNumber();

        // postTime must be epoch milliseconds as a decimal string, or Long.parseLong throws
        // NumberFormatException and the bind fails. Each TimeUnit step truncates: a post 3 days 5
        // hours old gives 4620 minutes, 77 hours and 3 days. daysAD is used only by the purchase
        // check near the end of this method.
        long timeAD = Long.parseLong(microbusModel.getPostTime());
        long timeDiffAD = new Date().getTime() - timeAD;
        long minutesAD = TimeUnit.MILLISECONDS.toMinutes(timeDiffAD);
        long hoursAD = TimeUnit.MINUTES.toHours(minutesAD);
        long daysAD = TimeUnit.HOURS.toDays(hoursAD);

        Date date = new Date(timeAD);
        // The pattern gives a two-digit day, a short month name in the device locale and a
        // four-digit year.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        String formattedDate = sdf.format(date);
        holder.userPostTimeTV.setText(formattedDate);

        // The stored login is read on each bind; getString returns null for both values when they
        // were never saved.
        SharedPreferences loginSPAdmin = holder.itemView.getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        String loginNumberAdmin = loginSPAdmin.getString("number", null);
        String loginPasswordAdmin = loginSPAdmin.getString("password", null);

        // A reply counts as admin only when it equals number+number+password+password. With number
        // "n" and password "p" only the reply "nnpp" matches. With nothing stored, the expected
        // text becomes "nullnullnullnull" through string concatenation.
        String urlAdmin = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);
        StringRequest stringRequestAdmin = new StringRequest(Request.Method.POST, urlAdmin,
                response -> {
                    if(response.equals(loginNumberAdmin+loginNumberAdmin+loginPasswordAdmin+loginPasswordAdmin)){
                        // menuIV and statusTV are set visible only on a matching admin reply, and
                        // this adapter never sets them back, so their starting state comes from
                        // the car_item layout.
                        holder.menuIV.setVisibility(View.VISIBLE);
                        holder.statusTV.setVisibility(View.VISIBLE);

                        //Status text color
                        if(microbusModel.getStatus().equals("Approved")){
                            // "Pending" and "Payment Due" share the pending color; any other
                            // status text gets the decline color. getStatus must not be null,
                            // since equals is called on it.
                            holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.approved_color));
                        }else if(microbusModel.getStatus().equals("Pending")){
                            holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.pending_color));
                        }else if(microbusModel.getStatus().equals("Payment Due")){
                            holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.pending_color));
                        } else{
                            holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.decline_color));
                        }
                    }else{
                        // For a viewer whose reply does not match, any post not yet "Approved" is
                        // removed, so only approved posts stay in the list. A network failure goes
                        // to the error callback instead, which only logs, so nothing is removed
                        // then.
                        if(!microbusModel.getStatus().equals("Approved")) {
                            //Remove a specific item from list
                            int index = microbusItemList.indexOf(microbusModel);
                            if (index != -1) {
                                microbusItemList.remove(index);
                                // Uses the index just found, so RecyclerView animates this row
                                // away and keeps later positions in step with the shorter list.
                                notifyItemRemoved(index);
                            }
                        }
                    }
                },
                error -> {
                    // The outcome is only logged; the row keeps its bound state and nothing is
                    // shown to the user.
                    Log.d("adminCheck", error.toString());
                }){
            @Override
            protected Map<String, String> getParams(){
                // Volley sends these fields as a form-encoded POST body. The "moderator" action
                // marks the bind-time check.
                Map<String, String> params = new HashMap<>();
                params.put("action", "moderator");
                params.put("number", loginNumberAdmin);
                params.put("password", loginPasswordAdmin);
                return params;
            }
        };
        // The request is queued and runs asynchronously; its callback runs on the main thread
        // after onBindViewHolder has already returned.
        getAdminRequestQueue(holder.itemView.getContext()).add(stringRequestAdmin);

        // The three-dot menu holds the moderation actions. The popup is built on each tap but
        // shown only after a fresh admin check returns the matching reply.
        holder.menuIV.setOnClickListener(v -> {

            // The theme wrapper styles the popup with popupMenuStyle without changing the
            // activity's own theme.
            Context wrapper = new ContextThemeWrapper(holder.itemView.getContext(), R.style.popupMenuStyle);
            PopupMenu popupMenu = new PopupMenu(wrapper, holder.menuIV);
            popupMenu.inflate(R.menu.post_menu);

            popupMenu.setOnMenuItemClickListener(item -> {

                // Approve, Pending, Decline and Payment Due all post to ads_update.php with action
                // "microbus_status", the post id and a new status text. They differ only in that
                // text and the toast shown.
                if(item.getItemId() == R.id.approve){
                    try{
                        StringRequest stringRequest = new StringRequest(Request.Method.POST,holder.itemView.getResources().getString(R.string.BASE_URL)+"ads_update.php",
                                response -> {
                                    // Only the exact reply "successful" counts; anything else,
                                    // even the same word with a trailing newline, shows the
                                    // failure toast.
                                    if(response.equals("successful")){
                                        Toast.makeText(holder.itemView.getContext(), "Successfully Approved!", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(holder.itemView.getContext(), CarActivity.class);
                                        // FLAG_ACTIVITY_CLEAR_TOP returns to an existing
                                        // CarActivity in the task and closes the activities above
                                        // it, or starts a new one when none is there.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        holder.itemView.getContext().startActivity(intent);
                                    }else{
                                        Toast.makeText(holder.itemView.getContext(), "Approved Failed!", Toast.LENGTH_SHORT).show();
                                    }
                                },
                                error -> {
                                    Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                                }){
                            @Override
                            protected Map<String, String> getParams(){
                                HashMap<String, String > data = new HashMap<>();
                                data.put("action", "microbus_status");
                                data.put("id", key);
                                data.put("status", "Approved");
                                return data;
                            }
                        };
                        getAdminRequestQueue(holder.itemView.getContext()).add(stringRequest);
                    }catch(Exception e1){
                        Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }

                    // Returning true marks the menu click as handled.
                    return true;
                }else if(item.getItemId() == R.id.pending){
                    try{
                        StringRequest stringRequest = new StringRequest(Request.Method.POST,holder.itemView.getResources().getString(R.string.BASE_URL)+"ads_update.php",
                                response -> {
                                    if(response.equals("successful")){
                                        Toast.makeText(holder.itemView.getContext(), "Successfully Pending!", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(holder.itemView.getContext(), CarActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        holder.itemView.getContext().startActivity(intent);
                                    }else{
                                        Toast.makeText(holder.itemView.getContext(), "Pending Failed!", Toast.LENGTH_SHORT).show();
                                    }
                                },
                                error -> {
                                    Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                                }){
                            @Override
                            protected Map<String, String> getParams(){
                                HashMap<String, String > data = new HashMap<>();
                                data.put("action", "microbus_status");
                                data.put("id", key);
                                data.put("status", "Pending");
                                return data;
                            }
                        };
                        getAdminRequestQueue(holder.itemView.getContext()).add(stringRequest);
                    }catch(Exception e1){
                        Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }else if(item.getItemId() == R.id.decline){
                    try{
                        StringRequest stringRequest = new StringRequest(Request.Method.POST,holder.itemView.getResources().getString(R.string.BASE_URL)+"ads_update.php",
                                response -> {
                                    if(response.equals("successful")){
                                        Toast.makeText(holder.itemView.getContext(), "Successfully Declined!", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(holder.itemView.getContext(), CarActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        holder.itemView.getContext().startActivity(intent);
                                    }else{
                                        Toast.makeText(holder.itemView.getContext(), "Decline Failed!", Toast.LENGTH_SHORT).show();
                                    }
                                },
                                error -> {
                                    Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                                }){
                            @Override
                            protected Map<String, String> getParams(){
                                HashMap<String, String > data = new HashMap<>();
                                data.put("action", "microbus_status");
                                data.put("id", key);
                                data.put("status", "Declined");
                                return data;
                            }
                        };
                        getAdminRequestQueue(holder.itemView.getContext()).add(stringRequest);
                    }catch(Exception e1){
                        Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }else if(item.getItemId() == R.id.delete){

                    // Delete asks for confirmation first. Only the positive button sends the
                    // request, to DELETE_API with action "microbus" and the post id.
                    AlertDialog.Builder builderDelete = new AlertDialog.Builder(holder.itemView.getContext());

                    builderDelete.setTitle("Are you sure?");
                    builderDelete.setIcon(R.drawable.logo_just);

                    builderDelete.setPositiveButton("Delete", (dialogInterface, i) -> {

                        try{
                            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                                    holder.itemView.getResources().getString(R.string.DELETE_API),
                                    response -> {
                                        if(response.equals("successful")){
                                            Toast.makeText(holder.itemView.getContext(), "SUCCESSFULLY DELETED!", Toast.LENGTH_SHORT).show();
                                            Intent intent = new Intent(holder.itemView.getContext(), CarActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            holder.itemView.getContext().startActivity(intent);
                                        }else{
                                            Toast.makeText(holder.itemView.getContext(), "DELETE FAILED!", Toast.LENGTH_SHORT).show();
                                        }
                                    },
                                    error -> {
                                        Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                                    }){
                                @Override
                                protected Map<String, String> getParams(){
                                    HashMap<String, String > data = new HashMap<>();
                                    data.put("action", "microbus");
                                    data.put("id", key);
                                    return data;
                                }
                            };
                            getAdminRequestQueue(holder.itemView.getContext()).add(stringRequest);
                        }catch(Exception e1){
                            Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                        }
                    });

                    // Cancel only closes the dialog and sends nothing.
                    builderDelete.setNegativeButton("cancel", (dialogInterface, i) -> {
                        dialogInterface.dismiss();
                    });

                    builderDelete.show();

                }else if(item.getItemId() == R.id.paymentDue){

                    // Sets by hand the same status that the purchase check sets automatically once
                    // a package runs out.
                    try{
                        StringRequest stringRequestPaymentQue = new StringRequest(Request.Method.POST,holder.itemView.getResources().getString(R.string.BASE_URL)+"ads_update.php",
                                responseDue -> {
                                    if(responseDue.equals("successful")){
                                        Toast.makeText(holder.itemView.getContext(), "Payment Due Selected!", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(holder.itemView.getContext(), CarActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        holder.itemView.getContext().startActivity(intent);
                                    }else{
                                        Toast.makeText(holder.itemView.getContext(), "Selected Failed!", Toast.LENGTH_SHORT).show();
                                    }
                                },
                                error -> {
                                    Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                                }){
                            @Override
                            protected Map<String, String> getParams(){
                                HashMap<String, String > data = new HashMap<>();
                                data.put("action", "microbus_status");
                                data.put("id", key);
                                data.put("status", "Payment Due");
                                return data;
                            }
                        };
                        getAdminRequestQueue(holder.itemView.getContext()).add(stringRequestPaymentQue);
                    }catch(Exception e1){
                        Toast.makeText(holder.itemView.getContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }

                    return true;
                }

                return false;
            });

            // Credentials are read again when the menu is tapped, so a login change since the bind
            // is used here.
            SharedPreferences loginSP = holder.itemView.getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
            String loginNumber = loginSP.getString("number", null);
            String loginPassword = loginSP.getString("password", null);

            String url = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                    response -> {
                        // Same matching rule as the bind-time check. On any other reply or a
                        // network error the popup is never shown and the tap has no visible
                        // effect.
                        if(response.equals(loginNumber+loginNumber+loginPassword+loginPassword)){
                            popupMenu.show();
                        }
                    },
                    error -> {
                        Log.d("adminCheck", error.toString());
                    }){
                @Override
                protected Map<String, String> getParams(){
                    Map<String, String> params = new HashMap<>();
                    params.put("action", "action");
                    params.put("number", loginNumber);
                    params.put("password", loginPassword);
                    return params;
                }
            };
            getAdminRequestQueue(holder.itemView.getContext()).add(stringRequest);

        });

        // A long press offers edit and delete. As with the menu button, the popup appears only
        // after an admin check replies, and this check also lets the poster in.
        holder.carCV.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Context wrapper = new ContextThemeWrapper(view.getContext(), R.style.popupMenuStyle);
                PopupMenu popupMenu = new PopupMenu(wrapper,view);
                popupMenu.inflate(R.menu.user_option_menu);

                popupMenu.setOnMenuItemClickListener(item -> {
                    if (item.getItemId() == R.id.updateUserOption) {
                        // Builds the dialog from the root view's context. Its fields are filled
                        // from the values captured at bind time, not read again from the model.
                        AlertDialog.Builder builder = new AlertDialog.Builder(view.getRootView().getContext());
                        View view1 = LayoutInflater.from(view.getRootView().getContext()).inflate(R.layout.car_edit_dialog, null);
                        EditText privatecarDialogNameET = view1.findViewById(R.id.privatecarDialogNameET);
                        EditText privatecarDialogDriverET = view1.findViewById(R.id.privatecarDialogDriverET);
                        EditText privatecarDialogNumberET = view1.findViewById(R.id.privatecarDialogNumberET);
                        EditText privatecarAcET = view1.findViewById(R.id.privatecarAcET);
                        EditText privatecarSitET = view1.findViewById(R.id.privatecarDialogSitET);
                        TextView updateUserUpdateNow = view1.findViewById(R.id.updateUserUpdateNow);

                        privatecarDialogNameET.setText(microbusName);
                        privatecarDialogDriverET.setText(microbusDriver);
                        privatecarDialogNumberET.setText(microbusNumber);
                        privatecarAcET.setText(microbusAC);
                        privatecarSitET.setText(microbusSit);
                        // The update button reads the edited text when pressed and posts all five
                        // fields, with action "microbus" and the post id, to ads_update.php.
                        updateUserUpdateNow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String updateName = privatecarDialogNameET.getText().toString();
                                String updateDriverName = privatecarDialogDriverET.getText().toString();
                                String updateNumber = privatecarDialogNumberET.getText().toString();
                                String updateAc = privatecarAcET.getText().toString();
                                String updateSit = privatecarSitET.getText().toString();

                                try{
                                    StringRequest stringRequest = new StringRequest(Request.Method.POST,holder.itemView.getResources().getString(R.string.BASE_URL)+"ads_update.php",
                                            response -> {
                                                if(response.equals("successful")){
                                                    Toast.makeText(view.getContext(), "SUCCESSFULLY UPDATED!", Toast.LENGTH_SHORT).show();
                                                    // The dialog is dismissed whatever the outcome:
                                                    // success, a failure reply or a network error.
                                                    editPostAlertDialog.dismiss();
                                                    Intent intent = new Intent(holder.itemView.getContext(), CarActivity.class);
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    holder.itemView.getContext().startActivity(intent);
                                                }else{
                                                    Toast.makeText(view.getContext(), "UPDATE FAILED!", Toast.LENGTH_SHORT).show();
                                                    editPostAlertDialog.dismiss();
                                                }
                                            },
                                            error -> {
                                                Toast.makeText(view.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                                                editPostAlertDialog.dismiss();
                                            }){
                                        @Override
                                        protected Map<String, String> getParams(){
                                            HashMap<String, String > data = new HashMap<>();
                                            data.put("action", "microbus");
                                            data.put("id", key);
                                            data.put("microbusName", updateName);
                                            data.put("microbusDriver", updateDriverName);
                                            data.put("microbusNumber", updateNumber);
                                            data.put("microbusAC", updateAc);
                                            data.put("microbusSit", updateSit);
                                            return data;
                                        }
                                    };
                                    getAdminRequestQueue(holder.itemView.getContext()).add(stringRequest);
                                }catch(Exception e1){
                                    Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        // The dialog is created and stored in editPostAlertDialog before show, so
                        // the field is set by the time its update button can be pressed.
                        builder.setView(view1);
                        editPostAlertDialog = builder.create();
                        editPostAlertDialog.setCancelable(true);

                        editPostAlertDialog.show();

                    } else if (item.getItemId() == R.id.deleteUserOption) {

                        // The owner's delete sends the same request as the delete in the
                        // moderation menu: DELETE_API, action "microbus" and the post id.
                        AlertDialog.Builder builderDelete = new AlertDialog.Builder(view.getContext());

                        builderDelete.setTitle("Are you sure?");
                        builderDelete.setIcon(R.drawable.logo_just);

                        builderDelete.setPositiveButton("Delete", (dialogInterface, i) -> {

                            try{
                                StringRequest stringRequest1 = new StringRequest(Request.Method.POST,
                                        holder.itemView.getResources().getString(R.string.DELETE_API),
                                        response -> {
                                            if(response.equals("successful")){
                                                Toast.makeText(view.getContext(), "SUCCESSFULLY DELETED!", Toast.LENGTH_SHORT).show();
                                                Intent intent = new Intent(holder.itemView.getContext(), CarActivity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                holder.itemView.getContext().startActivity(intent);
                                            }else{
                                                Toast.makeText(view.getContext(), "DELETE FAILED!", Toast.LENGTH_SHORT).show();
                                            }
                                        },
                                        error -> {
                                            Toast.makeText(view.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                                        }){
                                    @Override
                                    protected Map<String, String> getParams(){
                                        HashMap<String, String > data = new HashMap<>();
                                        data.put("action", "microbus");
                                        data.put("id", key);
                                        return data;
                                    }
                                };
                                getAdminRequestQueue(holder.itemView.getContext()).add(stringRequest1);
                            }catch(Exception e1){
                                Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                            }

                        });

                        // Cancel closes the dialog without any request.
                        builderDelete.setNegativeButton("cancel", (dialogInterface, i) -> {
                            dialogInterface.dismiss();
                        });

                        builderDelete.show();

                    }
                    return false;
                });

                // Credentials are read when the long press happens, not at bind time.
                SharedPreferences loginSP = holder.itemView.getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
                String loginNumber = loginSP.getString("number", null);
                String loginPassword = loginSP.getString("password", null);

                String url = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);
                StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                        response -> {
                            // The popup appears for a matching admin reply or when the stored
                            // login number equals the post's user number. A poster can therefore
                            // edit and delete their own post, but only after the check request has
                            // answered.
                            if(response.equals(loginNumber+loginNumber+loginPassword+loginPassword) || loginNumber.equals(microbusModel.getUserNumber())){
                                popupMenu.show();
                            }
                        },
                        error -> {
                            Log.d("adminCheck", error.toString());
                        }){
                    @Override
                    protected Map<String, String> getParams(){
                        Map<String, String> params = new HashMap<>();
                        params.put("action", "action");
                        params.put("number", loginNumber);
                        params.put("password", loginPassword);
                        return params;
                    }
                };
                getAdminRequestQueue(holder.itemView.getContext()).add(stringRequest);
                // Returning true consumes the long press at once, before the check answers, so the
                // card does not also treat it as a plain click.
                return true;
            }
        });

        //Check purchase history
        String url = holder.itemView.getContext().getResources().getString(R.string.BASE_URL)+"check_purchase.php";
            // Purchase check: posts the poster's number to check_purchase.php and reads the reply
            // as a JSON array of purchase records.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                    response -> {

                        try {
                            JSONArray jsonArray = new JSONArray(response);

                            // Only the first record is used. An empty array does nothing, and a
                            // reply that is not a JSON array lands in the catch, where it is only
                            // printed.
                            if(jsonArray.length() > 0){
                                // Each getString throws JSONException when its key is missing,
                                // which skips the rest of this block and goes to the catch.
                                JSONObject jsonObject = jsonArray.getJSONObject(0);
                                jsonObject.getString("id");
                                jsonObject.getString("user_name");
                                jsonObject.getString("user_number");

                                jsonObject.getString("number");

                                Long.parseLong(jsonObject.getString("time"));

                                // package is read as a whole number of days and compared with the
                                // post's age in whole days. With packageDay 3, a post 3 days 23
                                // hours old (daysAD 3) is left alone, while one 4 days old (daysAD
                                // 4) is set to "Payment Due".
                                int packageDay = Integer.parseInt(jsonObject.getString("package"));

                                jsonObject.getString("package_info");

                                jsonObject.getString("price");

                                    if(daysAD > packageDay){
                                        try{
                                            // Sends the same "Payment Due" status request as the
                                            // Payment Due item in the moderation menu.
                                            StringRequest stringRequestPaymentQue = new StringRequest(Request.Method.POST,holder.itemView.getResources().getString(R.string.BASE_URL)+"ads_update.php",
                                                    responseDue -> {
                                                        if(responseDue.equals("successful")){
                                                            Toast.makeText(holder.itemView.getContext(), "Payment Due Selected!", Toast.LENGTH_SHORT).show();
                                                            Intent intent = new Intent(holder.itemView.getContext(), CarActivity.class);
                                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                            holder.itemView.getContext().startActivity(intent);
                                                        }else{
                                                            Toast.makeText(holder.itemView.getContext(), "Selected Failed!", Toast.LENGTH_SHORT).show();
                                                        }
                                                    },
                                                    error -> {
                                                        Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                                                    }){
                                                @Override
                                                protected Map<String, String> getParams(){
                                                    HashMap<String, String > data = new HashMap<>();
                                                    data.put("action", "microbus_status");
                                                    data.put("id", key);
                                                    data.put("status", "Payment Due");
                                                    return data;
                                                }
                                            };
                                            getAdminRequestQueue(holder.itemView.getContext()).add(stringRequestPaymentQue);
                                        }catch(Exception e1){
                                            Toast.makeText(holder.itemView.getContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }

                    },
                    error -> {
                        // A network failure of the purchase check shows a short toast; the row
                        // stays as it was bound.
                        Toast.makeText(holder.itemView.getContext(), "SERVER ERROR", Toast.LENGTH_SHORT).show();
                    }){
                @Override
                protected Map<String ,String> getParams(){
                    Map<String,String > params = new HashMap<>();
                    // Only the poster's number is sent; the viewer's login plays no part in this
                    // check.
                    params.put("action", "action");
                    params.put("number", userNumber);
                    return params;
                }
            };
            getAdminRequestQueue(holder.itemView.getContext()).add(stringRequest);

    }

    @Override
    public int getItemCount() {
        // Counts the current list, which shrinks whenever the admin-check callback removes
        // unapproved posts.
        return microbusItemList.size();
    }

    /**
     * Holds one row's view references, looked up once when the row is inflated so that binds don't
     * repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView privatecarNameTV;
        TextView privatecarDriverTV;
        TextView privatecarAcTV;
        TextView privatecarSitTV;
        TextView privatecarCallNowTV;
        ImageView privatecarPhotoIV;
        CardView carCV;
        TextView privatecarUpazilaTV;
        TextView userNameTV;
        TextView userPostTimeTV;
        CircleImageView userPhotoCIV;
        ImageView menuIV;
        TextView statusTV;

        /**
         * Every id must exist in car_item; a missing id leaves its field null, and the first bind
         * that uses it throws NullPointerException.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            privatecarNameTV = itemView.findViewById(R.id.privatecarNameTV);
            privatecarDriverTV = itemView.findViewById(R.id.privatecarDriverTV);
            privatecarAcTV = itemView.findViewById(R.id.privatecarAcTV);
            privatecarSitTV = itemView.findViewById(R.id.privatecarSitTV);
            privatecarCallNowTV = itemView.findViewById(R.id.privatecarCallNowTV);
            privatecarPhotoIV = itemView.findViewById(R.id.privatecarPhotoIV);
            carCV = itemView.findViewById(R.id.carCV);
            privatecarUpazilaTV = itemView.findViewById(R.id.privatecarUpazilaTV);
            userNameTV = itemView.findViewById(R.id.userNameTV);
            userPostTimeTV = itemView.findViewById(R.id.userPostTimeTV);
            userPhotoCIV = itemView.findViewById(R.id.userPhotoCIV);
            menuIV = itemView.findViewById(R.id.menuIV);
            statusTV = itemView.findViewById(R.id.statusTV);
        }
    }
}
