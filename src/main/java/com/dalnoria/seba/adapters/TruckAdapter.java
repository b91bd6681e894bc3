/*
 * Shows truck listings as cards in a RecyclerView and adds moderator and owner actions that talk
 * to a web backend over Volley. Each bind fills the card's text and photos and sets up the call
 * button. It also sends three kinds of POST request. An admin check decides whether moderation
 * controls show and whether non-approved posts stay in the list. The menu icon and a long press
 * send another check before a popup opens. A purchase check marks the post "Payment Due" once its
 * package days have run out. All request callbacks run later, after the bind has returned, so they
 * find their row again through the captured model and holder rather than through the bind
 * position. Successful changes relaunch CarActivity with CLEAR_TOP so the list reloads from the
 * server.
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

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.dalnoria.seba.R;
import com.dalnoria.seba.activities.CarActivity;
import com.dalnoria.seba.models.TruckModel;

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
 * Adapter over a list of TruckModel that it holds by reference. Removing non-approved posts
 * changes that same list, and getFilteredList swaps it for another list.
 */
public class TruckAdapter extends RecyclerView.Adapter<TruckAdapter.ViewHolder> {

    /**
     * The current backing list. Every callback reads this field when it runs, so the list that
     * getFilteredList installed later is the one that gets searched and changed.
     */
    List<TruckModel> truckItemList;
    /**
     * Holds the most recently created edit dialog, shared by every row. The update callbacks
     * dismiss whichever dialog this field points to when they run, which is the last one opened
     * from any card.
     */
    private AlertDialog editPostAlertDialog;
    /**
     * One Volley queue shared by all adapter instances. It is created lazily by getRequestQueue
     * and kept for the life of the process.
     */
    private static RequestQueue sharedRequestQueue;

    /**
     * Creates the shared queue on the first call and returns the same one afterwards. It is
     * synchronized so two threads cannot both see null and build two queues. The application
     * context is used so the static queue does not keep an activity alive.
     */
    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (sharedRequestQueue == null) {
            sharedRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sharedRequestQueue;
    }

    /**
     * Stores the caller's list without copying it, so later removals in onBindViewHolder also
     * change the caller's list.
     */
    public TruckAdapter(List<TruckModel> truckItemList) {
        this.truckItemList = truckItemList;
    }

    /**
     * Replaces the backing list outright and redraws every row. Despite the name it returns
     * nothing; the caller passes in a list that is already filtered.
     */
    public void getFilteredList(List<TruckModel> filteredTruckList){
        this.truckItemList = filteredTruckList;
        notifyDataSetChanged();
    }

    /**
     * Inflates the car_item layout for every row. The parent is passed with attachToRoot false so
     * the layout params come from the RecyclerView but the RecyclerView still does the attaching
     * itself.
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.car_item,parent,false);
        return new ViewHolder(v);
    }

    /**
     * Runs on every bind, including rebinds after a scroll or a notify call. Each run sends a new
     * admin check and a new purchase check, and it sets new click listeners that replace the ones
     * from the previous bind of this holder.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        final TruckModel truckModel = truckItemList.get(position);

        holder.truckNameTV.setText(truckModel.getTruckName());
        // Each text field gets a fixed label prefix before the model value. The vehicle type line
        // is a fixed label and is not read from the model.
        holder.truckDriverTV.setText("ড্রাইভারের নামঃ "+truckModel.getTruckDriver());
        holder.truckAcTV.setText("গাড়ির ধরনঃ ট্রাক");
        holder.privatecarUpazilaTV.setText("থানাঃ "+truckModel.getTruckUpazila());
        holder.truckCapacityTV.setText("ধারণ ক্ষমতাঃ "+truckModel.getTruckCapacity());
        holder.userNameTV.setText(truckModel.getUserName());
        holder.statusTV.setText(truckModel.getStatus());

        // The user photo URL is BASE_URL plus a fixed folder plus the stored file name. The avatar
        // drawable shows while the image loads and also when no image is loaded.
        Glide.with(holder.itemView.getContext())
                .load(holder.itemView.getResources().getString(R.string.BASE_URL)+"photos/user_photos/"+truckModel.getUserPhoto())
                .placeholder(R.drawable.avatar)
                .into(holder.userPhotoCIV);
        // Same pattern for the truck photo, with a different folder and the logo as placeholder.
        Glide.with(holder.itemView.getContext())
                .load(holder.itemView.getContext().getResources().getString(R.string.BASE_URL)+"photos/truck_photos/"+truckModel.getTruckPhotoUrl())
                .placeholder(R.drawable.logo)
                .into(holder.truckPhotoIV);

        //Call button click listener.
        holder.truckCallNowTV.setOnClickListener(view -> {

            // ACTION_DIAL only opens the dialer with the number filled in. The user still has to
            // place the call.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:"+truckModel.getTruckNumber()));
            view.getContext().startActivity(intent);

        });

        // These values are copied out now so that the edit dialog, opened later from a long press,
        // is prefilled with the data as it was at bind time.
        String pickupDialogName = truckModel.getTruckName();
        String pickupDialogDriver = truckModel.getTruckDriver();
        String pickupDialogNumber = truckModel.getTruckNumber();
        String pickupDialogCapacity = truckModel.getTruckCapacity();
        String key = truckModel.getId();
        String userNumber = truckModel.getUserNumber();

        //Age of the post.
        long millSecondAD = Long.parseLong(truckModel.getPostTime());
        // The post time must be epoch milliseconds stored as a decimal string; a non-numeric value
        // makes Long.parseLong throw out of onBindViewHolder. Each conversion below truncates. For
        // example, a difference of 90,000,000 ms gives 1500 minutes, then 25 hours, then 1 day.
        // Only days is used later, by the purchase check.
        long timeDifferenceAD = new Date().getTime() - millSecondAD;
        long minute = TimeUnit.MILLISECONDS.toMinutes(timeDifferenceAD);
        long hour = TimeUnit.MINUTES.toHours(minute);
        long days = TimeUnit.HOURS.toDays(hour);

        Date date = new Date(millSecondAD);
        // Formats the post time as day, abbreviated month and four-digit year, using the month
        // names of the device locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        String dateString = simpleDateFormat.format(date);

        holder.userPostTimeTV.setText(dateString);

        // The saved login number and password are read on every bind. Either one is null when
        // nothing is saved under that key.
        SharedPreferences sharedPreferencesAdmin = holder.itemView.getContext().getSharedPreferences("loginInfo",Context.MODE_PRIVATE);
        String loginNumberAdmin = sharedPreferencesAdmin.getString("number",null);
        String loginPasswordAdmin = sharedPreferencesAdmin.getString("password",null);

        String urlAdmin = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);

        // Bind-time moderator check. The response decides whether this card shows moderation
        // controls or, for non-moderators, whether a non-approved post is dropped from the list.
        StringRequest stringRequestAdmin = new StringRequest(Request.Method.POST, urlAdmin, response -> {

            // The server counts as confirming a moderator only when it echoes the number twice
            // followed by the password twice. For example, number "01" and password "pw" must
            // produce exactly "0101pwpw". Any other reply, including an error page, takes the
            // non-moderator branch.
            if(response.equals(loginNumberAdmin+loginNumberAdmin+loginPasswordAdmin+loginPasswordAdmin)){

                holder.menuIV.setVisibility(View.VISIBLE);
                holder.statusTV.setVisibility(View.VISIBLE);

                // Status colours: "Approved" uses approved_color, "Pending" and "Payment Due" both
                // use pending_color, and any other text falls through to decline_color.
                if(truckModel.getStatus().equals("Approved")){
                    holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.approved_color));
                }else if(truckModel.getStatus().equals("Pending")){
                    holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.pending_color));
                }else if(truckModel.getStatus().equals("Payment Due")){
                    holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.pending_color));
                }else{
                    holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.decline_color));
                }

            }else{

                if(!truckModel.getStatus().equals("Approved")){
                    // The row is found again with indexOf instead of the bound position, because
                    // the list may have shifted or been replaced before this response arrived. A
                    // -1 result means the model is already gone, so nothing is removed twice.
                    // notifyItemRemoved keeps the other rows and their animations, unlike a full
                    // refresh.
                    int index = truckItemList.indexOf(truckModel);
                    if (index != -1) {
                        truckItemList.remove(index);
                        notifyItemRemoved(index);
                    }
                }

            }

        },error -> {

            // A failed admin check only logs. The card keeps whatever visibility the layout gave
            // it, and the post is not removed.
            Log.d("adminCheck",error.toString());

        }){
            @Nullable
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String,String> hashMap = new HashMap<>();
                hashMap.put("action","moderator");
                hashMap.put("number",loginNumberAdmin);
                hashMap.put("password",loginPasswordAdmin);

                return hashMap;
            }
        };

        // Uses the shared queue; the request is sent asynchronously and the bind does not wait for
        // it.
        RequestQueue requestQueueAdmin = getRequestQueue(holder.itemView.getContext());
        requestQueueAdmin.add(stringRequestAdmin);


        // The menu icon opens the moderation menu. The popup is built and wired right away but
        // shown only after a second admin check, sent below, comes back confirming a moderator.
        holder.menuIV.setOnClickListener(v -> {

            // The theme wrapper applies popupMenuStyle to the popup. It is also used as the
            // context for the catch-block toasts in these branches.
            Context wrapper = new ContextThemeWrapper(holder.itemView.getContext(), R.style.popupMenuStyle);
            PopupMenu popupMenu = new PopupMenu(wrapper,holder.menuIV);
            popupMenu.inflate(R.menu.post_menu);
            popupMenu.setOnMenuItemClickListener(item -> {

                // Approve, Pending, Decline and Payment Due all follow one pattern. Each posts
                // action "truck_status" with the captured id and a fixed status string to
                // ads_update.php. The reply counts as success only when it is exactly
                // "successful". Any other reply shows a failure toast, and a network error shows
                // the server-error toast.
                if(item.getItemId()==R.id.approve){

                    try{

                        StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL)+"ads_update.php", response -> {

                            if(response.equals("successful")){

                                Toast.makeText(holder.itemView.getContext(), "Successfully Approved!", Toast.LENGTH_SHORT).show();
                                // CLEAR_TOP brings an existing CarActivity to the front and
                                // removes the activities above it. That reloads the list, so the
                                // new status shows without this adapter changing the row itself.
                                Intent intent = new Intent(holder.itemView.getContext(), CarActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                holder.itemView.getContext().startActivity(intent);

                            }else{
                                Toast.makeText(holder.itemView.getContext(), "Approved Failed!", Toast.LENGTH_SHORT).show();
                            }

                        },error -> {

                            Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();

                        }){
                            @Nullable
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {

                                HashMap<String,String> parameters = new HashMap<>();
                                parameters.put("action","truck_status");
                                parameters.put("id",key);
                                parameters.put("status","Approved");

                                return parameters;
                            }
                        };

                        RequestQueue requestQueue = getRequestQueue(holder.itemView.getContext());
                        requestQueue.add(stringRequest);

                    }catch (Exception e){

                        Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();

                    }

                    // Returning true tells the popup the item was handled.
                    return true;
                }else if(item.getItemId()==R.id.pending){

                    try{

                        StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL)+"ads_update.php", response -> {

                            if(response.equals("successful")){

                                Toast.makeText(holder.itemView.getContext(), "Successfully Pending!", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(holder.itemView.getContext(), CarActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                holder.itemView.getContext().startActivity(intent);

                            }else{
                                Toast.makeText(holder.itemView.getContext(), "Pending Failed!", Toast.LENGTH_SHORT).show();
                            }

                        },error -> {

                            Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();

                        }){
                            @Nullable
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {

                                HashMap<String,String> parameters = new HashMap<>();
                                parameters.put("action","truck_status");
                                parameters.put("id",key);
                                parameters.put("status","Pending");

                                return parameters;
                            }
                        };

                        RequestQueue requestQueue = getRequestQueue(holder.itemView.getContext());
                        requestQueue.add(stringRequest);

                    }catch (Exception e){

                        Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();

                    }

                    return true;

                }else if(item.getItemId()==R.id.decline){

                    try{

                        StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL)+"ads_update.php", response -> {

                            if(response.equals("successful")){

                                Toast.makeText(holder.itemView.getContext(), "Successfully Declined!", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(holder.itemView.getContext(), CarActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                holder.itemView.getContext().startActivity(intent);

                            }else{
                                Toast.makeText(holder.itemView.getContext(), "Decline Failed!", Toast.LENGTH_SHORT).show();
                            }

                        },error -> {

                            Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();

                        }){
                            @Nullable
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {

                                HashMap<String,String> parameters = new HashMap<>();
                                parameters.put("action","truck_status");
                                parameters.put("id",key);
                                parameters.put("status","Declined");

                                return parameters;
                            }
                        };

                        RequestQueue requestQueue = getRequestQueue(holder.itemView.getContext());
                        requestQueue.add(stringRequest);

                    }catch (Exception e){

                        Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();

                    }

                    return true;

                }else if(item.getItemId()==R.id.delete){

                    // Delete asks for confirmation first. The request goes only from the positive
                    // button, to the DELETE_API endpoint, with action "truck" and the id. This
                    // branch has no return of its own, so it ends at the final return false.
                    AlertDialog.Builder builderDelete = new AlertDialog.Builder(holder.itemView.getContext());

                    builderDelete.setTitle("Are you sure?");
                    builderDelete.setIcon(R.drawable.logo_just);
                    builderDelete.setPositiveButton("Delete", (dialogInterface, i) -> {

                        try{

                            StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.DELETE_API), response -> {

                                if(response.equals("successful")){

                                    Toast.makeText(holder.itemView.getContext(), "SUCCESSFULLY DELETED!", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(holder.itemView.getContext(), CarActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    holder.itemView.getContext().startActivity(intent);

                                }else{
                                    Toast.makeText(holder.itemView.getContext(), "DELETE FAILED!", Toast.LENGTH_SHORT).show();
                                }

                            },error -> {

                                Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();

                            }){

                                @Nullable
                                @Override
                                protected Map<String, String> getParams() throws AuthFailureError {

                                    HashMap<String,String> params = new HashMap<>();
                                    params.put("action","truck");
                                    params.put("id",key);

                                    return params;
                                }
                            };

                            RequestQueue requestQueue = getRequestQueue(holder.itemView.getContext());
                            requestQueue.add(stringRequest);

                        }catch (Exception e){

                            Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();

                        }

                    });

                    // Cancel only closes the dialog; nothing is sent.
                    builderDelete.setNegativeButton("cancel", (dialogInterface, i) -> {

                        dialogInterface.dismiss();

                    });

                    builderDelete.show();

                }else if(item.getItemId()==R.id.paymentDue){

                    try {

                        // The same "Payment Due" update that the automatic package check sends
                        // further down, started here by hand from the menu.
                        StringRequest stringRequestPaymentQue = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL) + "ads_update.php", responseDue -> {

                            if (responseDue.equals("successful")) {

                                Toast.makeText(holder.itemView.getContext(), "Payment Due Selected!", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(holder.itemView.getContext(), CarActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                holder.itemView.getContext().startActivity(intent);

                            } else {
                                Toast.makeText(holder.itemView.getContext(), "Selected Failed!", Toast.LENGTH_SHORT).show();
                            }

                        }, error -> {

                            Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();

                        }) {
                            @Nullable
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {

                                HashMap<String, String> parameters = new HashMap<>();
                                parameters.put("action", "truck_status");
                                parameters.put("id", key);
                                parameters.put("status", "Payment Due");

                                return parameters;
                            }
                        };

                        RequestQueue requestQueue = getRequestQueue(holder.itemView.getContext());
                        requestQueue.add(stringRequestPaymentQue);

                    } catch (Exception e) {

                        // Unlike the other branches, this catch builds its toast from the item
                        // view's context instead of the theme wrapper.
                        Toast.makeText(holder.itemView.getContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();

                    }

                    return true;

                }

                // Any menu item not matched above is reported as not handled.
                return false;
            });

            // The credentials are read again at click time, so a login or logout after the bind is
            // taken into account here.
            SharedPreferences sharedPreferences = holder.itemView.getContext().getSharedPreferences("loginInfo",Context.MODE_PRIVATE);
            String loginNumber = sharedPreferences.getString("number",null);
            String loginPassword = sharedPreferences.getString("password",null);

            String url = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);

            // Same echo rule as the bind-time check. Only a reply equal to number, number,
            // password, password shows the popup; anything else leaves the click with no visible
            // effect.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {

                if(response.equals(loginNumber+loginNumber+loginPassword+loginPassword)){

                    popupMenu.show();

                }

            },error -> {

                Log.d("adminCheck",error.toString());

            }){
                @Nullable
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {

                    Map<String,String> hashMap = new HashMap<>();
                    // This check sends action "action", whereas the bind-time check sends
                    // "moderator". The reply is compared in the same way in both.
                    hashMap.put("action","action");
                    hashMap.put("number",loginNumber);
                    hashMap.put("password",loginPassword);

                    return hashMap;
                }
            };

            RequestQueue requestQueue = getRequestQueue(holder.itemView.getContext());
            requestQueue.add(stringRequest);

        });

        // A long press on the card opens the update and delete menu for moderators and for the
        // user who owns the post.
        holder.carCV.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                Context wrapper = new ContextThemeWrapper(view.getContext(), R.style.popupMenuStyle);
                PopupMenu popupMenu = new PopupMenu(wrapper,view);
                popupMenu.inflate(R.menu.user_option_menu);
                popupMenu.setOnMenuItemClickListener(menuItem -> {

                    if(menuItem.getItemId()==R.id.updateUserOption){

                        // The root view's context is used for the dialog builder and the inflater,
                        // so the dialog gets the window's theme.
                        AlertDialog.Builder builder = new AlertDialog.Builder(view.getRootView().getContext());
                        // Inflated with a null parent because the AlertDialog supplies the
                        // container through setView.
                        View view1 = LayoutInflater.from(view.getRootView().getContext()).inflate(R.layout.pickup_edit_dialog,null);

                        EditText pickupDialogNameET = view1.findViewById(R.id.pickupDialogNameET);
                        EditText pickupDialogDriverET = view1.findViewById(R.id.pickupDialogDriverET);
                        EditText pickupDialogNumberET = view1.findViewById(R.id.pickupDialogNumberET);
                        EditText pickupDialogCapacityET = view1.findViewById(R.id.pickupDialogCapacityET);
                        TextView updateUserUpdateNow = view1.findViewById(R.id.updateUserUpdateNow);

                        // Prefilled from the values captured at bind time, not from the model at
                        // the moment of the press.
                        pickupDialogNameET.setText(pickupDialogName);
                        pickupDialogDriverET.setText(pickupDialogDriver);
                        pickupDialogNumberET.setText(pickupDialogNumber);
                        pickupDialogCapacityET.setText(pickupDialogCapacity);

                        updateUserUpdateNow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // The fields are read when Update is tapped, so the user's edits
                                // are what get sent.
                                String updateName = pickupDialogNameET.getText().toString();
                                String updateDriverName = pickupDialogDriverET.getText().toString();
                                String updateNumber = pickupDialogNumberET.getText().toString();
                                String updateSit = pickupDialogCapacityET.getText().toString();

                                try{

                                    // Posts action "truck" with the id and all four edited fields
                                    // to ads_update.php. On every outcome, success, failure reply
                                    // or network error, the dialog held in editPostAlertDialog is
                                    // dismissed.
                                    StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL)+"ads_update.php", response -> {

                                        if(response.equals("successful")){

                                            Toast.makeText(view.getContext(), "SUCCESSFULLY UPDATED!", Toast.LENGTH_SHORT).show();
                                            // The dialog is dismissed before CarActivity is
                                            // relaunched, so it is not left open on top of the old
                                            // screen.
                                            editPostAlertDialog.dismiss();
                                            Intent intent = new Intent(holder.itemView.getContext(), CarActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            holder.itemView.getContext().startActivity(intent);

                                        }else{
                                            Toast.makeText(view.getContext(), "UPDATE FAILED!", Toast.LENGTH_SHORT).show();
                                            editPostAlertDialog.dismiss();
                                        }

                                    },error -> {

                                        Toast.makeText(view.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                                        editPostAlertDialog.dismiss();

                                    }){

                                        @Nullable
                                        @Override
                                        protected Map<String, String> getParams() throws AuthFailureError {

                                            HashMap<String,String> params = new HashMap<>();
                                            params.put("action","truck");
                                            params.put("id",key);
                                            params.put("truckName",updateName);
                                            params.put("truckDriver",updateDriverName);
                                            params.put("truckNumber",updateNumber);
                                            params.put("truckCapacity",updateSit);

                                            return params;
                                        }
                                    };

                                    RequestQueue requestQueue = getRequestQueue(holder.itemView.getContext());
                                    requestQueue.add(stringRequest);

                                }catch (Exception e){

                                    Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();

                                }

                            }
                        });

                        builder.setView(view1);
                        // The field is assigned here, before the user can tap Update, so the
                        // callbacks above find it set when they run.
                        editPostAlertDialog = builder.create();
                        editPostAlertDialog.setCancelable(true);
                        editPostAlertDialog.show();

                    }else if(menuItem.getItemId()==R.id.deleteUserOption){

                        // Owner delete works the same way as the moderator delete: a confirmation
                        // dialog, then a POST to DELETE_API with action "truck" and the id.
                        AlertDialog.Builder builderDelete = new AlertDialog.Builder(view.getContext());

                        builderDelete.setTitle("Are you sure?");
                        builderDelete.setIcon(R.drawable.logo_just);
                        builderDelete.setPositiveButton("Delete", (dialogInterface, i) -> {

                            try{

                                StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.DELETE_API), response -> {

                                    if(response.equals("successful")){

                                        Toast.makeText(view.getContext(), "SUCCESSFULLY DELETED!", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(holder.itemView.getContext(), CarActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        holder.itemView.getContext().startActivity(intent);

                                    }else{
                                        Toast.makeText(view.getContext(), "DELETE FAILED!", Toast.LENGTH_SHORT).show();
                                    }

                                },error -> {

                                    Toast.makeText(view.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();

                                }){

                                    @Nullable
                                    @Override
                                    protected Map<String, String> getParams() throws AuthFailureError {

                                        HashMap<String,String> params = new HashMap<>();
                                        params.put("action","truck");
                                        params.put("id",key);

                                        return params;
                                    }
                                };

                                RequestQueue requestQueue = getRequestQueue(holder.itemView.getContext());
                                requestQueue.add(stringRequest);

                            }catch (Exception e){

                                Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();

                            }

                        });

                        builderDelete.setNegativeButton("cancel", (dialogInterface, i) -> {

                            dialogInterface.dismiss();

                        });

                        builderDelete.show();

                    }

                    // Both branches end here, so the popup is told the item was not handled even
                    // after it has acted on it.
                    return false;
                });

                SharedPreferences sharedPreferences = holder.itemView.getContext().getSharedPreferences("loginInfo",Context.MODE_PRIVATE);
                String loginNumber = sharedPreferences.getString("number",null);
                String loginPassword = sharedPreferences.getString("password",null);

                String url = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);

                StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {

                    // The popup opens for a confirmed moderator or for the logged-in user whose
                    // saved number equals the post's user number. The null check stops a missing
                    // login from ever counting as the owner.
                    if(response.equals(loginNumber+loginNumber+loginPassword+loginPassword) || (loginNumber != null && loginNumber.equals(truckModel.getUserNumber()))){

                        popupMenu.show();

                    }

                },error -> {

                    Log.d("adminCheck",error.toString());

                }){
                    @Nullable
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {

                        Map<String,String> hashMap = new HashMap<>();
                        hashMap.put("action","action");
                        hashMap.put("number",loginNumber);
                        hashMap.put("password",loginPassword);

                        return hashMap;
                    }
                };

                RequestQueue requestQueue = getRequestQueue(holder.itemView.getContext());
                requestQueue.add(stringRequest);

                // Returning true consumes the long press, so a normal click is not also delivered
                // to the card.
                return true;
            }
        });

        // Purchase check for the post's owner. It sends the owner's number from the model, not the
        // logged-in user's, and uses the reply to decide whether the post's package has expired.
        String url = holder.itemView.getContext().getResources().getString(R.string.BASE_URL)+"check_purchase.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {

            try {
                // The response must be a JSON array. A reply that is not valid JSON throws
                // JSONException, which is caught below and only printed.
                JSONArray jsonArray = new JSONArray(response);

                // An empty array means no purchase record was returned, and nothing happens.
                // Otherwise only the first object is read.
                if (jsonArray.length() > 0) {

                    JSONObject jsonObject = jsonArray.getJSONObject(0);

                    String postId = jsonObject.getString("id");
                    String userName = jsonObject.getString("user_name");
                    String userNumber1 = jsonObject.getString("user_number");
                    String userNumberOfAd = jsonObject.getString("number");
                    long postingTime = Long.parseLong(jsonObject.getString("time"));
                    // The package length arrives as a string and is parsed as a whole number of
                    // days. The parse can throw NumberFormatException, which the catch below does
                    // not cover.
                    int packageDays = Integer.parseInt(jsonObject.getString("package"));
                    String packagePlan = jsonObject.getString("package_info");
                    String packagePrice = jsonObject.getString("price");

                    //Mark the post as payment due once the purchased package has run out.
                    if(days>packageDays){

                        // The comparison is strict. With a 30-day package, a post 30 days old
                        // stays as it is and a post 31 days old is set to "Payment Due". The day
                        // count is the truncated age worked out earlier in this bind.
                        try {

                            // Sends the same "truck_status" update with status "Payment Due" as
                            // the menu item. On success it toasts and relaunches CarActivity, so a
                            // rebind that runs this check again can start another reload.
                            StringRequest stringRequestPaymentQue = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL) + "ads_update.php", responseDue -> {

                                if (responseDue.equals("successful")) {

                                    Toast.makeText(holder.itemView.getContext(), "Payment Due Selected!", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(holder.itemView.getContext(), CarActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    holder.itemView.getContext().startActivity(intent);

                                } else {
                                    Toast.makeText(holder.itemView.getContext(), "Selected Failed!", Toast.LENGTH_SHORT).show();
                                }

                            }, error -> {

                                Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();

                            }) {
                                @Nullable
                                @Override
                                protected Map<String, String> getParams() throws AuthFailureError {

                                    HashMap<String, String> parameters = new HashMap<>();
                                    parameters.put("action", "truck_status");
                                    parameters.put("id", key);
                                    parameters.put("status", "Payment Due");

                                    return parameters;
                                }
                            };

                            // This request gets a newly created queue from the item's context
                            // instead of the shared one from getRequestQueue.
                            RequestQueue requestQueue = Volley.newRequestQueue(holder.itemView.getContext());
                            requestQueue.add(stringRequestPaymentQue);

                        } catch (Exception e) {

                            Toast.makeText(holder.itemView.getContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();

                        }

                    }

                }

            } catch (JSONException e) {
                // JSON errors are only printed, so a malformed reply leaves the post's status as
                // it is.
                e.printStackTrace();
            }

        },error -> {

            // Any network failure of the purchase check shows a toast, so it can appear once for
            // every bound row.
            Toast.makeText(holder.itemView.getContext(), "SERVER ERROR", Toast.LENGTH_SHORT).show();

        }){
            @Nullable
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String,String> hashMap = new HashMap<>();
                hashMap.put("action","action");
                // Only the action and the owner's number are sent; the post id is not part of this
                // request.
                hashMap.put("number",userNumber);

                return hashMap;
            }
        };

        // Like the payment-due update, this uses a newly created queue and not the shared one.
        RequestQueue requestQueue = Volley.newRequestQueue(holder.itemView.getContext());
        requestQueue.add(stringRequest);

    }

    @Override
    public int getItemCount() {
        // Counts the current backing list, which may be a filtered list or one shortened by
        // removals.
        return truckItemList.size();
    }

    /**
     * Looks up each view of car_item once, so binds don't repeat findViewById. The truck fields
     * are bound to the layout's privatecar-named ids, because the layout is shared with other
     * vehicle cards.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView truckNameTV;
        TextView truckDriverTV;
        TextView truckCapacityTV;
        TextView truckAcTV;
        TextView truckCallNowTV;
        ImageView truckPhotoIV;
        CardView carCV;
        TextView privatecarUpazilaTV;
        TextView userNameTV;
        TextView userPostTimeTV;
        CircleImageView userPhotoCIV;
        ImageView menuIV;
        TextView statusTV;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            // The mapping is by id, not by field name: the capacity text uses privatecarSitTV and
            // the vehicle type text uses privatecarAcTV.
            truckNameTV = itemView.findViewById(R.id.privatecarNameTV);
            truckDriverTV = itemView.findViewById(R.id.privatecarDriverTV);
            truckCapacityTV = itemView.findViewById(R.id.privatecarSitTV);
            truckAcTV = itemView.findViewById(R.id.privatecarAcTV);
            truckCallNowTV = itemView.findViewById(R.id.privatecarCallNowTV);
            truckPhotoIV = itemView.findViewById(R.id.privatecarPhotoIV);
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
