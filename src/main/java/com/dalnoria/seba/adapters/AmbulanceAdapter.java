/*
 * Renders each ambulance post as a RecyclerView row and attaches moderator and owner actions that
 * talk to the server through Volley. Each bind fills the texts and Glide images and wires a dial
 * button. It then queues a moderator check, which either reveals the status badge and menu or
 * drops unapproved posts from the list, and a purchase check, which flips an over-age post to
 * "Payment Due". Tapping the menu icon or long-pressing the card runs another check before a popup
 * menu appears; its items post status changes, edits or deletions and relaunch CarActivity on a
 * "successful" reply. All requests share one lazily created queue, and credentials come from the
 * "loginInfo" preferences.
 */
package com.dalnoria.seba.adapters;

import static android.content.Context.MODE_PRIVATE;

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
import com.dalnoria.seba.models.AmbulanceModel;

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
 * Rows are driven only by ambulanceItemList, which filtering replaces and the moderator check
 * shrinks, so getItemCount always follows the latest of those changes.
 */
public class AmbulanceAdapter extends RecyclerView.Adapter<AmbulanceAdapter.ViewHolder> {

    List<AmbulanceModel> ambulanceItemList;

    /**
     * The list is kept by reference, not copied, so rows removed during binding also disappear
     * from the list the caller passed in.
     */
    public AmbulanceAdapter(List<AmbulanceModel> ambulanceItemList) {
        this.ambulanceItemList = ambulanceItemList;
    }

    /**
     * Despite its name this swaps in a new list and redraws every row; later removals act on
     * whichever list is current when a response arrives.
     */
    public void getFilteredList(List<AmbulanceModel> filteredAmbulanceList) {
        ambulanceItemList = filteredAmbulanceList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still lets the item root's layout params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ambulance_item,parent,false);
        return new ViewHolder(view);
    }

    /**
     * One dialog reference per adapter: opening the edit dialog on any row overwrites it, and the
     * update callbacks dismiss whichever dialog was assigned last.
     */
    private AlertDialog editPostAlertDialog;

    private RequestQueue requestQueue;

    /**
     * Built on first use and then reused by every request from every row; using the application
     * context keeps the queue from holding an Activity alive.
     */
    private RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Callbacks below capture ambulanceModel and key rather than position, because their
        // responses arrive after the row may have moved or been recycled.
        AmbulanceModel ambulanceModel = ambulanceItemList.get(position);
        holder.ambulanceNameTV.setText(ambulanceModel.getAmbulanceName());
        holder.ambulanceDriverTV.setText("ড্রাইভারের নামঃ "+ambulanceModel.getAmbulanceDriver());
        holder.ambulanceAcTV.setText("অ্যাম্বুলেন্সের ধরনঃ "+ambulanceModel.getAmbulanceAc());
        holder.ambulanceUpazilaTV.setText("থানাঃ "+ambulanceModel.getAmbulanceUpazila());

        holder.userNameTV.setText(ambulanceModel.getUserName());
        holder.statusTV.setText(ambulanceModel.getStatus());
        String userPhoto = ambulanceModel.getUserPhoto();
        // Image URLs are BASE_URL, a fixed folder and the stored file name joined together; the
        // placeholder is shown while the image loads.
        Glide.with(holder.itemView.getContext()).load(holder.itemView.getResources().getString(R.string.BASE_URL)+"photos/user_photos/"+userPhoto).placeholder(R.drawable.avatar).into(holder.userPhotoCIV);

        String ambulanceNumber = ambulanceModel.getAmbulanceNumber();
        String ambulancePhoto = ambulanceModel.getAmbulancePhotoUrl();

        Glide.with(holder.itemView.getContext()).load(holder.itemView.getContext().getResources().getString(R.string.BASE_URL)+"photos/ambulance_photos/"+ambulancePhoto).placeholder(R.drawable.logo).into(holder.ambulancePhotoIV);

        // ACTION_DIAL only opens the dialer with the number filled in and waits for the user to
        // press call, so no call permission is needed.
        holder.ambulanceCallNowTV.setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:"+ambulanceNumber));
            view.getContext().startActivity(intent);
        });

        // These values are captured at bind time for the edit dialog and the requests below, so
        // they reflect the post as it was bound.
        String ambulanceName =ambulanceModel.getAmbulanceName();
            String ambulanceNum =ambulanceModel.getAmbulanceNumber();
            String ambulanceUpazila =ambulanceModel.getAmbulanceUpazila();
            String ambulanceAc =ambulanceModel.getAmbulanceAc();
            String ambulanceDriver =ambulanceModel.getAmbulanceDriver();
            String key =ambulanceModel.getId();
            String userNumber =ambulanceModel.getUserNumber();

        // postTime is epoch milliseconds held as a string; a non-numeric value throws
        // NumberFormatException here and the rest of the bind does not run.
        long ambulancePostTime = Long.parseLong(ambulanceModel.getPostTime());
        Date date = new Date(ambulancePostTime);

        // Gives a two-digit day, abbreviated month name and four-digit year, with the month name
        // in the device locale.
        SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        String day = format.format(date);

        holder.userPostTimeTV.setText(day);

        // Post age in milliseconds measured against the device clock; if that clock is behind the
        // stored time the difference is negative and currentDay ends up 0 or below.
        long diff = (new Date()).getTime() - ambulancePostTime;


        // Each conversion truncates, so currentDay counts whole elapsed days: 3 days 5 hours is
        // 277,200,000 ms, then 4,620 min, then 77 h, then 3 days; 3 days 23 hours still gives 3.
        long min = TimeUnit.MILLISECONDS.toMinutes(diff);
        long hour = TimeUnit.MINUTES.toHours(min);
        long currentDay = TimeUnit.HOURS.toDays(hour);

        // Both values are null when nobody has logged in; they are sent as the form fields of the
        // check below.
        SharedPreferences loginSPAdmin = holder.itemView.getContext().getSharedPreferences("loginInfo", MODE_PRIVATE);
        String loginNumberAdmin = loginSPAdmin.getString("number",null);

        String loginPasswordAdmin = loginSPAdmin.getString("password",null);

        // A reply equal to number, number, password, password joined together is taken as
        // moderator status; any other reply is not.
        String urlAdmin = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);

        // moderators see the menu and status; others only see approved posts
        StringRequest stringRequestAdmin = new StringRequest(Request.Method.POST, urlAdmin, response -> {


            // For example, number "12" and password "ab" count as moderator only when the reply is
            // exactly "1212abab".
            if (response.equals(loginNumberAdmin+loginNumberAdmin+loginPasswordAdmin+loginPasswordAdmin)){
                holder.menuIV.setVisibility(View.VISIBLE);
                holder.statusTV.setVisibility(View.VISIBLE);

                // Pending and Payment Due share the pending colour; any other status, such as
                // "Declined", falls to the decline colour.
                if(ambulanceModel.getStatus().equals("Approved")){
                    holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.approved_color));
                }else if (ambulanceModel.getStatus().equals("Pending")){
                    holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.pending_color));
                }else if (ambulanceModel.getStatus().equals("Payment Due")){
                    holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.pending_color));
                }else {
                    holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.decline_color));
                }

            }else if(!ambulanceModel.getStatus().equals("Approved")){
                // Looks up the model's current index instead of using position, since the list may
                // have changed before this response arrived; -1 means the item is already gone.
                int index = ambulanceItemList.indexOf(ambulanceModel);
                if (index != -1) {
                    ambulanceItemList.remove(index);
                    // notifyItemRemoved animates the remaining rows into place, and getItemCount
                    // now reports one fewer.
                    notifyItemRemoved(index);
                }
            }


        }, error -> {

            // On a network error the check is only logged, and the row's menu and status
            // visibility are left as they are.
            Log.d("adminCheck",error.toString());

        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> params = new HashMap<>();
                params.put("action","moderator");
                params.put("number",loginNumberAdmin);
                params.put("password",loginPasswordAdmin);

                return params;
            }
        };

        // Every bind queues this check, so a row that scrolls back into view repeats it.
        getRequestQueue(holder.itemView.getContext()).add(stringRequestAdmin);


        // The popup is built on each tap but shown only after a fresh check confirms a moderator,
        // so an error or a mismatched reply leaves the tap with no visible effect.
        holder.menuIV.setOnClickListener(v -> {


            // The wrapper applies popupMenuStyle to this popup only, leaving the activity theme
            // unchanged.
            Context wrapper = new ContextThemeWrapper(holder.itemView.getContext(), R.style.popupMenuStyle);

            PopupMenu popupMenu = new PopupMenu(wrapper,holder.menuIV);

            popupMenu.inflate(R.menu.post_menu);
            popupMenu.setOnMenuItemClickListener(item -> {
                // Every status item posts to ads_update.php with action "ambulance_status", the
                // post id from key and the new status text; only that text differs between
                // branches.
                if (item.getItemId()==R.id.approve){
                    try {
                        StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL)+"ads_update.php", response -> {

                            // Only the exact reply "successful" counts as success; any other body,
                            // even with surrounding whitespace, shows the failure toast.
                            if(response.equals("successful")){
                                Toast.makeText(holder.itemView.getContext(), "Successfully Approved!", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(holder.itemView.getContext(), CarActivity.class);
                                // FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing
                                // CarActivity in the task, returning the user to the post list
                                // after the change.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                holder.itemView.getContext().startActivity(intent);
                            }else{
                                Toast.makeText(holder.itemView.getContext(), "Approved Failed!", Toast.LENGTH_SHORT).show();
                            }

                        }, error -> {
                            Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();

                        }){
                            @Override
                            protected Map<String, String> getParams() {
                                HashMap<String,String> map = new HashMap<>();
                                map.put("action","ambulance_status");
                                map.put("id",key);
                                map.put("status","Approved");

                                return map;
                            }
                        };

                        getRequestQueue(holder.itemView.getContext()).add(stringRequest);


                    }catch (Exception e){
                        Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }

                    // Returning true marks the menu click as handled.
                    return true;

                }else if (item.getItemId()==R.id.pending){
                    try {
                        StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL)+"ads_update.php", response -> {

                            if(response.equals("successful")){
                                Toast.makeText(holder.itemView.getContext(), "Successfully Pending!", Toast.LENGTH_SHORT).show();
                                holder.itemView.getContext().startActivity(new Intent(holder.itemView.getContext(), CarActivity.class));
                            }else{
                                Toast.makeText(holder.itemView.getContext(), "Pending Failed!", Toast.LENGTH_SHORT).show();
                            }

                        }, error -> {
                            Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();

                        }){
                            @Override
                            protected Map<String, String> getParams() {
                                HashMap<String,String> map = new HashMap<>();
                                map.put("action","ambulance_status");
                                map.put("id",key);
                                map.put("status","Pending");

                                return map;
                            }
                        };

                        getRequestQueue(holder.itemView.getContext()).add(stringRequest);


                    }catch (Exception e){
                        Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }
                    return true;

                }else if (item.getItemId()==R.id.decline){

                    try {
                        StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL)+"ads_update.php", response -> {

                            if(response.equals("successful")){
                                Toast.makeText(holder.itemView.getContext(), "Successfully Declined!", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(holder.itemView.getContext(), CarActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                holder.itemView.getContext().startActivity(intent);
                            }else{
                                Toast.makeText(holder.itemView.getContext(), "Decline Failed!", Toast.LENGTH_SHORT).show();
                            }

                        }, error -> {
                            Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();

                        }){
                            @Override
                            protected Map<String, String> getParams() {
                                HashMap<String,String> map = new HashMap<>();
                                map.put("action","ambulance_status");
                                map.put("id",key);
                                map.put("status","Declined");
                                return map;
                            }
                        };

                        getRequestQueue(holder.itemView.getContext()).add(stringRequest);


                    }catch (Exception e){
                        Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }
                    return true;

                }else if(item.getItemId()==R.id.delete) {

                    // The request is built only when Delete is pressed in the confirmation dialog;
                    // cancel just dismisses it.
                    AlertDialog.Builder builderDelete = new AlertDialog.Builder(holder.itemView.getContext());


                    builderDelete.setTitle("Are you sure?");

                    builderDelete.setIcon(R.drawable.logo_just);
                    builderDelete.setPositiveButton("Delete", (dialogInterface, i) -> {

                        try {

                            // Deletes go to DELETE_API with action "ambulance" and the post id,
                            // not to ads_update.php.
                            StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.DELETE_API), response -> {

                                if (response.equals("successful")) {

                                    Toast.makeText(holder.itemView.getContext(), "SUCCESSFULLY DELETED!", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(holder.itemView.getContext(), CarActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    holder.itemView.getContext().startActivity(intent);

                                } else {

                                    Toast.makeText(holder.itemView.getContext(), "DELETE FAILED!", Toast.LENGTH_SHORT).show();

                                }
                            }, error -> {

                                Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();

                            }) {
                                @Override
                                protected Map<String, String> getParams() {
                                    HashMap<String, String> map = new HashMap<>();

                                    map.put("action", "ambulance");
                                    map.put("id", key);
                                    return map;
                                }
                            };

                            getRequestQueue(holder.itemView.getContext()).add(stringRequest);


                        } catch (Exception e) {
                            Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                        }

                    });
                    builderDelete.setNegativeButton("cancel", (dialogInterface, i) -> dialogInterface.dismiss());


                    builderDelete.show();

                } else if (item.getItemId()==R.id.paymentDue) {
                    try {
                        StringRequest stringRequestPaymentQue = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL)+"ads_update.php", responseDue -> {

                            if(responseDue.equals("successful")){
                                Toast.makeText(holder.itemView.getContext(), "Payment Due Selected!", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(holder.itemView.getContext(), CarActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                holder.itemView.getContext().startActivity(intent);
                            }else{
                                Toast.makeText(holder.itemView.getContext(), "Selected Failed!", Toast.LENGTH_SHORT).show();
                            }

                        }, error -> {
                            Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();

                        }){
                            @Override
                            protected Map<String, String> getParams() {
                                HashMap<String,String> map = new HashMap<>();
                                map.put("action","ambulance_status");
                                map.put("id",key);
                                map.put("status","Payment Due");
                                return map;
                            }
                        };

                        getRequestQueue(holder.itemView.getContext()).add(stringRequestPaymentQue);


                    }catch (Exception e){
                        Toast.makeText(holder.itemView.getContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                // Item ids not matched above return false, leaving the click unhandled here.
                return false;
            });

            // The preferences are read again at tap time, so a login made after the row was bound
            // is picked up.
            SharedPreferences loginSP = holder.itemView.getContext().getSharedPreferences("loginInfo", MODE_PRIVATE);
            String loginNumber = loginSP.getString("number",null);

            String loginPassword = loginSP.getString("password",null);
            String url = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);

            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {

                // Same comparison as the bind-time check: only a moderator reply opens the status
                // and delete menu.
                if (response.equals(loginNumber+loginNumber+loginPassword+loginPassword)){
                    popupMenu.show();
                }

            }, error -> {

                Log.d("adminCheck",error.toString());

            }){
                @Override
                protected Map<String, String> getParams() {
                    Map<String,String> params = new HashMap<>();
                    params.put("action","action");
                    params.put("number",loginNumber);
                    params.put("password",loginPassword);

                    return params;
                }
            };

            getRequestQueue(holder.itemView.getContext()).add(stringRequest);



        });



        // Long press offers edit and delete for the post, to moderators and to the post's owner.
        View.OnLongClickListener longClickListener;
        holder.ambulanceCV.setOnLongClickListener(longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                Context wrapperT = new ContextThemeWrapper(view.getContext(), R.style.popupMenuStyle);
                PopupMenu popupMenu = new PopupMenu(wrapperT,view);
                popupMenu.inflate(R.menu.user_option_menu);

                popupMenu.setOnMenuItemClickListener(item -> {
                    if (item.getItemId() == R.id.updateUserOption){

                        AlertDialog.Builder builder = new AlertDialog.Builder(view.getRootView().getContext());

                        View editPostView = LayoutInflater.from(view.getRootView().getContext()).inflate(R.layout.ambulance_edit_dialog,null);

                        EditText ambulanceNameET = editPostView.findViewById(R.id.ambulanceNameET);
                        EditText ambulanceDriverET = editPostView.findViewById(R.id.ambulanceDriverET);
                        EditText ambulanceAcET = editPostView.findViewById(R.id.ambulanceAcET);
                        EditText ambulanceNumberET = editPostView.findViewById(R.id.ambulanceNumberET);
                        EditText ambulanceUpazilaET = editPostView.findViewById(R.id.ambulanceUpazilaET);

                        TextView updateUserUpdateNow = editPostView.findViewById(R.id.updateUserUpdateNow);

                        // The dialog fields start from the values captured at bind time.
                        ambulanceNameET.setText(ambulanceName);
                        ambulanceDriverET.setText(ambulanceDriver);
                        ambulanceAcET.setText(ambulanceAc);
                        ambulanceNumberET.setText(ambulanceNum);
                        ambulanceUpazilaET.setText(ambulanceUpazila);



                        updateUserUpdateNow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // All five fields are read when Update is pressed and all are sent
                                // even if unchanged; an empty field goes out as an empty string.
                                String updateAmbulanceName = ambulanceNameET.getText().toString();
                                String updateDriverName = ambulanceDriverET.getText().toString();
                                String updateAmbulanceAc = ambulanceAcET.getText().toString();
                                String updateNumber = ambulanceNumberET.getText().toString();
                                String updateUpazila = ambulanceUpazilaET.getText().toString();



                                try {
                                    StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL)+"ads_update.php", response -> {

                                        if(response.equals("successful")){
                                            Toast.makeText(view.getContext(), "SUCCESSFULLY UPDATED!", Toast.LENGTH_SHORT).show();
                                            // The dialog is dismissed on success, failure and
                                            // error alike, so retrying means reopening it from the
                                            // menu.
                                            editPostAlertDialog.dismiss();
                                            Intent intent = new Intent(holder.itemView.getContext(), CarActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            holder.itemView.getContext().startActivity(intent);
                                        }else{
                                            Toast.makeText(view.getContext(), "UPDATE FAILED!", Toast.LENGTH_SHORT).show();
                                            editPostAlertDialog.dismiss();
                                        }

                                    }, error -> {
                                        Toast.makeText(view.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                                        editPostAlertDialog.dismiss();
                                    }){
                                        @Override
                                        protected Map<String, String> getParams() {
                                            HashMap<String,String> map = new HashMap<>();
                                            // Edits use action "ambulance" on ads_update.php,
                                            // whereas status changes use "ambulance_status".
                                            map.put("action","ambulance");
                                            map.put("id",key);
                                            map.put("ambulanceName",updateAmbulanceName);
                                            map.put("ambulanceDriver",updateDriverName);
                                            map.put("ambulanceAc",updateAmbulanceAc);
                                            map.put("ambulanceNumber",updateNumber);
                                            map.put("ambulanceUpazila",updateUpazila);

                                            return map;
                                        }
                                    };

                                    getRequestQueue(holder.itemView.getContext()).add(stringRequest);


                                }catch (Exception e){
                                    Toast.makeText(wrapperT, "Something went wrong!", Toast.LENGTH_SHORT).show();
                                }

                            }
                        });

                        builder.setView(editPostView);
                        // The field is assigned before show, so the update callbacks above find
                        // this dialog when they dismiss it.
                        editPostAlertDialog = builder.create();
                        editPostAlertDialog.setCancelable(true);
                        editPostAlertDialog.show();


                    }else if(item.getItemId() == R.id.deleteUserOption){



                        // Same confirm-then-delete request as the moderator menu, reached here
                        // from the long-press menu.
                        AlertDialog.Builder builderDelete = new AlertDialog.Builder(view.getContext());


                        builderDelete.setTitle("Are you sure?");

                        builderDelete.setIcon(R.drawable.logo_just);
                        builderDelete.setPositiveButton("Delete", (dialogInterface, i) -> {

                            try {

                                StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.DELETE_API), response -> {

                                    if (response.equals("successful")) {

                                        Toast.makeText(view.getContext(), "SUCCESSFULLY DELETED!", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(holder.itemView.getContext(), CarActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        holder.itemView.getContext().startActivity(intent);

                                    } else {

                                        Toast.makeText(view.getContext(), "DELETE FAILED!", Toast.LENGTH_SHORT).show();

                                    }
                                }, error -> {

                                    Toast.makeText(view.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();

                                }) {
                                    @Override
                                    protected Map<String, String> getParams() {
                                        HashMap<String, String> map = new HashMap<>();

                                        map.put("action", "ambulance");
                                        map.put("id", key);
                                        return map;
                                    }
                                };

                                getRequestQueue(holder.itemView.getContext()).add(stringRequest);


                            } catch (Exception e) {
                                Toast.makeText(wrapperT, "Something went wrong!", Toast.LENGTH_SHORT).show();
                            }

                        });
                        builderDelete.setNegativeButton("cancel", (dialogInterface, i) -> dialogInterface.dismiss());


                        builderDelete.show();



                    }
                    return false;
                });



                // Read at long-press time, so the current login is the one checked.
                SharedPreferences loginSP = holder.itemView.getContext().getSharedPreferences("loginInfo", MODE_PRIVATE);
                String loginNumber = loginSP.getString("number",null);

                String loginPassword = loginSP.getString("password",null);

                String url = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);

                // the menu is open to moderators and to the post's owner
                StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {

                    // The owner test needs only some reply from the server, whatever its content,
                    // because it compares the stored login number with the post's user number; on
                    // a network error no menu appears for anyone.
                    if (response.equals(loginNumber+loginNumber+loginPassword+loginPassword) || loginNumber.equals(ambulanceModel.getUserNumber())){

                        popupMenu.show();
                    }

                }, error -> {

                    Log.d("adminCheck",error.toString());

                }){
                    @Override
                    protected Map<String, String> getParams() {

                        Map<String,String> params = new HashMap<>();
                        params.put("action","action");
                        params.put("number",loginNumber);
                        params.put("password",loginPassword);

                        return params;


                    }
                };

                getRequestQueue(holder.itemView.getContext()).add(stringRequest);



                // Returning true consumes the long press so it does not also count as a click; the
                // menu appears later, from the response callback.
                return true;
            }
        });


// The purchase check is keyed on the post owner's number (userNumber), not on the logged-in user.
String url = holder.itemView.getContext().getResources().getString(R.string.BASE_URL)+"check_purchase.php";

        // marks the post as payment due once it is older than the purchased package
        StringRequest stringRequest = new StringRequest(Request.Method.POST,url, response -> {

            try {
                JSONArray jsonArray = new JSONArray(response);

                // An empty array means no purchase record and the post is left alone; if several
                // records come back only the first is read.
                if (jsonArray.length()>0){
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    String id = jsonObject.getString("id");
                    String userName = jsonObject.getString("user_name");
                    jsonObject.getString("user_number");
                    String number = jsonObject.getString("number");
                    // A response that is not a JSON array, or a record missing any of these keys,
                    // throws JSONException, which is caught below, and nothing is updated.
                    long time = Long.parseLong(jsonObject.getString("time"));
                    // package is read as a number of days and compared with the post's age below.
                    int daysP = Integer.parseInt(jsonObject.getString("package"));
                    String packageInfo = jsonObject.getString("package_info");
                    String price = jsonObject.getString("price");

                    // With package "3", a post 3 days 23 hours old gives currentDay 3 and is not
                    // due; at 4 whole days it is. The age is measured from the post time, not from
                    // the purchase time.
                    if (currentDay > daysP){
                        try {
                            // Sent each time the row is bound while the post is past its package,
                            // whatever its current status, and on success CarActivity is
                            // relaunched.
                            StringRequest stringRequestPaymentQue = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL)+"ads_update.php", responseDue -> {

                                if(responseDue.equals("successful")){
                                    Toast.makeText(holder.itemView.getContext(), "Payment Due Selected!", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(holder.itemView.getContext(), CarActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    holder.itemView.getContext().startActivity(intent);
                                }else{
                                    Toast.makeText(holder.itemView.getContext(), "Selected Failed!", Toast.LENGTH_SHORT).show();
                                }

                            }, error -> {
                                Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();

                            }){
                                @Override
                                protected Map<String, String> getParams() {
                                    HashMap<String,String> map = new HashMap<>();
                                    map.put("action","ambulance_status");
                                    map.put("id",key);
                                    map.put("status","Payment Due");
                                    return map;
                                }
                            };

                            getRequestQueue(holder.itemView.getContext()).add(stringRequestPaymentQue);


                        }catch (Exception e){
                            Toast.makeText(holder.itemView.getContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                        }

                    }


                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }, error -> {
            // Unlike the moderator checks, a failed purchase check shows a toast rather than only
            // logging.
            Toast.makeText(holder.itemView.getContext(), "SERVER ERROR", Toast.LENGTH_SHORT).show();

        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> map = new HashMap<>();

                map.put("action","action");
                map.put("number", userNumber);

                return map;
            }
        };

        getRequestQueue(holder.itemView.getContext()).add(stringRequest);

    }



    @Override
    public int getItemCount() {
        // Follows the current list, so replacements and removals made above take effect after
        // their notify calls.
        return ambulanceItemList.size();
    }

    /**
     * Finds each child view once when the row is inflated, so binds reuse these references instead
     * of searching the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView ambulanceNameTV, ambulanceDriverTV, ambulanceAcTV, ambulanceUpazilaTV, ambulanceCallNowTV;
        ImageView ambulancePhotoIV;
        CardView ambulanceCV;

        TextView userNameTV, userPostTimeTV;
        CircleImageView userPhotoCIV;
        ImageView menuIV;

        TextView statusTV;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            ambulanceNameTV = itemView.findViewById(R.id.ambulanceNameTV);
            ambulanceDriverTV = itemView.findViewById(R.id.ambulanceDriverTV);
            ambulanceAcTV = itemView.findViewById(R.id.ambulanceAcTV);
            ambulanceUpazilaTV = itemView.findViewById(R.id.ambulanceUpazilaTV);
            ambulanceCallNowTV = itemView.findViewById(R.id.ambulanceCallNowTV);
            ambulancePhotoIV = itemView.findViewById(R.id.ambulancePhotoIV);

            ambulanceCV = itemView.findViewById(R.id.ambulanceCV);

            userNameTV = itemView.findViewById(R.id.userNameTV);
            userPostTimeTV = itemView.findViewById(R.id.userPostTimeTV);
            userPhotoCIV = itemView.findViewById(R.id.userPhotoCIV);

            menuIV = itemView.findViewById(R.id.menuIV);
            statusTV = itemView.findViewById(R.id.statusTV);

        }
    }
}
