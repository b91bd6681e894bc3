/*
 * Shows parlour posts as cards in a RecyclerView and wires each card's buttons to a details
 * dialog, map and dial intents, and POST requests to the server. On every bind the adapter asks
 * the server whether the stored login is a moderator. If it is, the card shows its status label
 * and admin menu; if not, every post that is not Approved is dropped from the list. A second
 * request per bind looks up the poster's purchase and marks the post Payment Due once it is older
 * than the purchased number of days. Each status change, edit or delete that succeeds restarts
 * ParlarActivity with FLAG_ACTIVITY_CLEAR_TOP, so the list reloads from scratch.
 */
package com.dalnoria.seba.adapters;

import static android.content.Context.MODE_PRIVATE;
import static android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP;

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
import com.dalnoria.seba.activities.ParlarActivity;
import com.dalnoria.seba.models.ParlarModel;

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
 * The adapter owns no copy of the posts: it reads and mutates the list it was given. Removing rows
 * during a bind therefore also changes the caller's list.
 */
public class ParlarAdapter extends RecyclerView.Adapter<ParlarAdapter.ViewHolder> {

    /**
     * Package-private and reassigned by getFilteredList, so getItemCount and onBindViewHolder
     * always read whichever list was set last.
     */
    List<ParlarModel> restaurantItemList;
    /**
     * One field is shared by every row and holds the most recently opened details dialog. The
     * dismiss, map and call listeners close whatever dialog this field points to when they run.
     */
    AlertDialog restaurantDetailsDialog;
    /**
     * Like restaurantDetailsDialog, this holds only the latest edit dialog, and the update
     * callbacks dismiss it on success, failure and server error alike.
     */
    private AlertDialog editPostAlertDialog;
    /**
     * Stays null until the first getRequestQueue call, then one queue serves every row and every
     * click.
     */
    private RequestQueue sharedRequestQueue;

    /**
     * Creates the Volley queue lazily on first use and reuses it afterwards. It uses the
     * application context, so the queue does not keep a reference to the activity whose view first
     * asked for it.
     */
    private RequestQueue getRequestQueue(Context context) {
        if (sharedRequestQueue == null) {
            sharedRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sharedRequestQueue;
    }


    public ParlarAdapter(List<ParlarModel> restaurantItemList) {
        this.restaurantItemList = restaurantItemList;
    }
    /**
     * Swaps in a new list and redraws every row, which also re-runs the moderator and purchase
     * checks for every visible card.
     */
    public void getFilteredList(List<ParlarModel> filteredRestaurantList){
        restaurantItemList = filteredRestaurantList;
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false, so RecyclerView itself attaches the row to the parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.parlor_item,parent,false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The model is captured as final because all the click listeners and network callbacks
        // below close over it. They keep this model even if the row is later re-bound to a
        // different position.
        final ParlarModel parlarModel = restaurantItemList.get(position);
        holder.restaurantNameTV.setText("পার্লারের নামঃ "+parlarModel.getName());
        holder.restaurantUpazilaTV.setText("থানাঃ "+parlarModel.getUpazila());
        holder.restaurantAddressTV.setText("ঠিকানাঃ " +parlarModel.getAddress());
        holder.statusTV.setText(parlarModel.getStatus());
        holder.userNameTV.setText(parlarModel.getUserName());

        // The photo URL is BASE_URL plus a fixed folder plus the stored file name. While the image
        // loads, or if it fails, Glide shows the avatar placeholder.
        Glide.with(holder.itemView.getContext()).load(holder.itemView.getResources().getString(R.string.BASE_URL)+"photos/user_photos/"+parlarModel.getUserPhoto())
                .placeholder(R.drawable.avatar)
                .into(holder.userPhotoCIV);

        Glide.with(holder.itemView.getContext()).load(holder.itemView.getResources().getString(R.string.BASE_URL)+"photos/parlar_photos/"+parlarModel.getPhotoUrl())
                .placeholder(R.drawable.logo)
                .into(holder.restaurantPhotoIV);


        // Each tap builds a new details dialog from parlar_details_item and stores it in the
        // shared restaurantDetailsDialog field. The field is assigned just before show, so every
        // button inside the dialog can dismiss it.
        holder.restaurantDetailsTV.setOnClickListener(view -> {
            final AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            LayoutInflater layoutInflater= (LayoutInflater) view.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View mView = layoutInflater.inflate(R.layout.parlar_details_item,null,false);

            TextView restaurantNameTV = mView.findViewById(R.id.parlarNameTV);
            TextView restaurantServiceTV = mView.findViewById(R.id.parlarServiceTV);
            TextView restaurantOpenTV = mView.findViewById(R.id.parlarOpenTV);
            TextView restaurantDismissDialogTV = mView.findViewById(R.id.restaurantDismissDialogTV);
            TextView restaurantMapTV = mView.findViewById(R.id.restaurantMapTV);
            TextView restaurantCallNow = mView.findViewById(R.id.restaurantCallNow);
            restaurantNameTV.setText(parlarModel.getName());
            restaurantServiceTV.setText(parlarModel.getService());
            restaurantOpenTV.setText(parlarModel.getTime());

            restaurantDismissDialogTV.setOnClickListener(view1 -> restaurantDetailsDialog.dismiss());


            restaurantMapTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A geo URI with 0,0 coordinates and a q parameter makes the maps app search
                    // by the parlour's name instead of going to a fixed point.
                    Uri gmmIntentUri = Uri.parse("geo:0,0?q="+parlarModel.getName());

                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                    // Pinning the package means only the maps app is asked to handle the intent;
                    // startActivity is called without any check that the app exists.
                    mapIntent.setPackage("com.google.android.apps.maps");
                    view.getContext().startActivity(mapIntent);
                    restaurantDetailsDialog.dismiss();
                }
            });
            restaurantCallNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ACTION_DIAL only pre-fills the dialer with the number, so the user must
                    // still press call and no call permission is needed.
                    Intent callNow = new Intent(Intent.ACTION_DIAL);
                    callNow.setData(Uri.parse("tel:" + parlarModel.getNumber()));
                    view.getContext().startActivity(callNow);
                    restaurantDetailsDialog.dismiss();

                }
            });


            builder.setView(mView);
            restaurantDetailsDialog = builder.create();
            restaurantDetailsDialog.show();


        });
        // The same name search as in the details dialog, started straight from the card; no dialog
        // is involved, so nothing is dismissed.
        holder.restaurantMapTV.setOnClickListener(view -> {

            Uri gmmIntentUri = Uri.parse("geo:0,0?q="+parlarModel.getName());

            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            mapIntent.setPackage("com.google.android.apps.maps");
            view.getContext().startActivity(mapIntent);

        });

        // These values are copied into final locals so that the edit dialog and the request
        // parameter maps below can capture them. The edit form is pre-filled from these copies,
        // not from the current model.
        final String name = parlarModel.getName();
        final String number = parlarModel.getNumber();
        final String upazila = parlarModel.getUpazila();
        final String address = parlarModel.getAddress();
        final String service = parlarModel.getService();
        final String time = parlarModel.getTime();
        final String key = parlarModel.getId();
        final String userNumber = parlarModel.getUserNumber();
        // The post time is read as epoch milliseconds in a string. A string that is not a number
        // throws NumberFormatException here, and nothing in this method catches it.
        final long timeAD = Long.parseLong(parlarModel.getPostTime());
        long timeDiffAD = new Date().getTime()-timeAD;
        // Each step truncates, so the age in days is rounded down to whole days. For example, 50
        // hours after posting gives 3000 minutes, then 50 hours, then 2 days. daysAD is compared
        // with the purchased package length further down.
        long minutesAD = TimeUnit.MILLISECONDS.toMinutes(timeDiffAD);
        long hoursAD = TimeUnit.MINUTES.toHours(minutesAD);
        long daysAD = TimeUnit.HOURS.toDays(hoursAD);
        Date date = new Date(timeAD);
        // The card shows only the calendar date of posting, formatted in the device's default
        // locale; the elapsed-time values above are used only for the purchase check.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy",Locale.getDefault());
        String formattedDate = sdf.format(date);
        holder.userPostTimeTV.setText(formattedDate);


        // The login number and password are read from the loginInfo preferences on every bind.
        // When nobody is logged in, both are null.
        SharedPreferences loginSPAdmin = holder.itemView.getContext().getSharedPreferences("loginInfo",MODE_PRIVATE);
        String loginNumberAdmin = loginSPAdmin.getString("number",null);
        String loginPasswordAdmin = loginSPAdmin.getString("password",null);
        String urlAdmin = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);

        // Asks the moderator-check endpoint whether this login is a moderator. The answer decides
        // whether the card shows its admin controls or whether a post that is not Approved is
        // dropped from the list.
        StringRequest stringRequestAdmin = new StringRequest(Request.Method.POST,urlAdmin,
                response -> {
                    // Moderator status is recognised when the response is exactly the number twice
                    // followed by the password twice. For number a and password b, that is aabb.
                    // With no stored login, the string concatenation yields four copies of null.
                    if(response.equals(""+loginNumberAdmin+loginNumberAdmin+loginPasswordAdmin+loginPasswordAdmin)){
                        holder.menuIV.setVisibility(View.VISIBLE);

                        // The status text is always set at bind time, but it is made visible only
                        // here, and only for a moderator. The colour then follows the status
                        // value.
                        holder.statusTV.setVisibility(View.VISIBLE);

                        // getStatus is compared with equals on the model's value, so a null status
                        // would throw inside this callback.
                        if(parlarModel.getStatus().equals("Approved")){
                            holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.approved_color));
                        }
                        else if(parlarModel.getStatus().equals("Pending") ){
                            // Pending and Payment Due share the pending colour. Any other value,
                            // including Declined, falls through to the decline colour.
                            holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.pending_color));
                        }
                        else if(parlarModel.getStatus().equals("Payment Due") ){
                            holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.pending_color));
                        }
                        else {
                            holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.decline_color));
                        }
                    }
                    else {
                        // For someone who is not a moderator, Approved posts are left alone. Every
                        // other status is removed from the list the adapter is showing.
                        if(parlarModel.getStatus().equals("Approved")){

                        }
                        else {
                            // The item is looked up again instead of using the bind position,
                            // because the response arrives later and the list may have shifted. A
                            // model that is already gone gives -1 and is skipped, so a repeated
                            // response does not remove a second item.
                            int index = restaurantItemList.indexOf(parlarModel);
                            if (index != -1) {
                                restaurantItemList.remove(index);
                                // The row is removed from the same list that getItemCount reads,
                                // and notifyItemRemoved keeps RecyclerView's positions in step
                                // with that list.
                                notifyItemRemoved(index);
                            }

                        }

                    }

                },error -> {
            // A failed moderator check is only logged, and the card keeps its default state: no
            // menu, and the status label is not made visible here.
            Log.d("adminCheck",error.toString());
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                // The request is form-encoded with the moderator action and the stored
                // credentials. A null value puts null into the map.
                map.put("action","moderator");
                map.put("number",loginNumberAdmin);
                map.put("password",loginPasswordAdmin);
                return map;
            }
        };

        // The shared queue is used, so the many checks made while rows bind go out through one
        // Volley dispatcher.
        RequestQueue requestQueueAdmin = getRequestQueue(holder.itemView.getContext());
        requestQueueAdmin.add(stringRequestAdmin);


        // The admin menu is built on every tap, but it is shown only after a fresh moderator check
        // succeeds. Tapping the icon therefore always costs a round trip.
        holder.menuIV.setOnClickListener(view -> {


            // The themed wrapper styles the popup menu. The catch blocks below also use it as the
            // context for their error toast.
            final Context wrapper = new ContextThemeWrapper(holder.itemView.getContext(), R.style.popupMenuStyle);
            PopupMenu popupMenu = new PopupMenu(wrapper,holder.menuIV);
            popupMenu.inflate(R.menu.post_menu);
            popupMenu.setOnMenuItemClickListener(item -> {

                // Approve, Pending, Decline and Payment Due all post the same parlar_status action
                // with the post id and the new status. They differ only in the status string and
                // the toast text.
                if(item.getItemId() == R.id.approve){
                    try {
                        // The try block only covers building and queueing the request. Errors
                        // during the network call arrive later in the error listener, not in this
                        // catch.
                        StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL)+"ads_update.php",
                                response -> {
                                    if(response.equals("successful")){
                                        Toast.makeText(holder.itemView.getContext(), "Successfully Approved!", Toast.LENGTH_SHORT).show();
                                        // On success the activity is restarted with
                                        // FLAG_ACTIVITY_CLEAR_TOP, which removes any activities
                                        // above an existing ParlarActivity. The list is then
                                        // reloaded, so the adapter never edits the row's status in
                                        // place.
                                        Intent intent = new Intent(holder.itemView.getContext(),ParlarActivity.class);
                                        intent.setFlags(FLAG_ACTIVITY_CLEAR_TOP);
                                        holder.itemView.getContext().startActivity(intent);


                                    }
                                    else {
                                        Toast.makeText(holder.itemView.getContext(), "Approved Failed!", Toast.LENGTH_SHORT).show();
                                    }

                                },error -> Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show()){
                            @Override
                            protected Map<String, String> getParams() {
                                final HashMap<String,String> map = new HashMap<>();
                                map.put("action","parlar_status");
                                // key is the post id captured at bind time, so the update goes to
                                // the post that was on this card when it was bound.
                                map.put("id",key);
                                map.put("status","Approved");

                                return map;
                            }
                        };
                        RequestQueue requestQueue = getRequestQueue(holder.itemView.getContext());
                        requestQueue.add(stringRequest);
                    }
                    catch (Exception e){
                        Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }


                    return true;
                }

                else if(item.getItemId() == R.id.pending){


                    try {
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL)+"ads_update.php",
                            response -> {
                                if(response.equals("successful")){
                                    Toast.makeText(holder.itemView.getContext(), "Successfully Pending!", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(holder.itemView.getContext(),ParlarActivity.class);
                                    intent.setFlags(FLAG_ACTIVITY_CLEAR_TOP);
                                    holder.itemView.getContext().startActivity(intent);

                                }
                                else {
                                    Toast.makeText(holder.itemView.getContext(), "Pending Failed!", Toast.LENGTH_SHORT).show();
                                }

                            },error -> Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show()){
                        @Override
                        protected Map<String, String> getParams() {
                            final HashMap<String,String> map = new HashMap<>();
                            map.put("action","parlar_status");
                            map.put("id",key);
                            map.put("status","Pending");
                            return map;
                        }
                    };
                    RequestQueue requestQueue = getRequestQueue(holder.itemView.getContext());
                    requestQueue.add(stringRequest);
                    }
                    catch (Exception e){
                        Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }


                    return true;
                }
                else if(item.getItemId() == R.id.decline){


                    try {
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL)+"ads_update.php",
                            response -> {
                                if(response.equals("successful")){
                                    Toast.makeText(holder.itemView.getContext(), "Successfully Declined!", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(holder.itemView.getContext(),ParlarActivity.class);
                                    intent.setFlags(FLAG_ACTIVITY_CLEAR_TOP);
                                    holder.itemView.getContext().startActivity(intent);

                                }
                                else {
                                    Toast.makeText(holder.itemView.getContext(), "Decline Failed!", Toast.LENGTH_SHORT).show();
                                }

                            },error -> Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show()){
                        @Override
                        protected Map<String, String> getParams() {
                            final HashMap<String,String> map = new HashMap<>();
                            map.put("action","parlar_status");
                            map.put("id",key);
                            map.put("status","Declined");
                            return map;

                        }
                    };
                    RequestQueue requestQueue = getRequestQueue(holder.itemView.getContext());
                    requestQueue.add(stringRequest);
                    }
                    catch (Exception e){
                        Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }


                    return true;
                }

                else if(item.getItemId() == R.id.delete){
                    // Delete asks for confirmation first. Only the positive button sends the
                    // request, and cancel just closes the dialog.
                    final AlertDialog.Builder builderDelete = new AlertDialog.Builder(holder.itemView.getContext());
                    builderDelete.setTitle("Are you sure?");
                    builderDelete.setIcon(R.drawable.logo_just);
                    builderDelete.setPositiveButton("Delete", (dialogInterface, i) -> {

                        try {
                            // Deletion uses its own DELETE_API endpoint with action parlar and the
                            // id, not the update URL used by the status changes.
                            StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.DELETE_API),
                                    response -> {
                                        if(response.equals("successful")){
                                            Toast.makeText(holder.itemView.getContext(), "SUCCESSFULLY DELETED!", Toast.LENGTH_SHORT).show();
                                            Intent intent = new Intent(holder.itemView.getContext(),ParlarActivity.class);
                                            intent.setFlags(FLAG_ACTIVITY_CLEAR_TOP);
                                            holder.itemView.getContext().startActivity(intent);

                                        }
                                        else {
                                            Toast.makeText(holder.itemView.getContext(), "DELETE FAILED!", Toast.LENGTH_SHORT).show();
                                        }

                                    },error -> Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show()){
                                @Override
                                protected Map<String, String> getParams() {
                                    final HashMap<String,String> map = new HashMap<>();
                                    map.put("action","parlar");
                                    map.put("id",key);
                                    return map;
                                }
                            };
                            RequestQueue requestQueue = getRequestQueue(holder.itemView.getContext());
                            requestQueue.add(stringRequest);
                        }
                        catch (Exception e){
                            Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                        }


                    });
                    builderDelete.setNegativeButton("cancel", (dialogInterface, i) -> dialogInterface.dismiss());
                    builderDelete.show();



                }
                else if(item.getItemId() == R.id.paymentDue){

                    try {
                        StringRequest stringRequestPaymentQue = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL)+"ads_update.php",
                                responseDue -> {
                                    if(responseDue.equals("successful")){
                                        Toast.makeText(holder.itemView.getContext(), "Payment Due Selected!", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(holder.itemView.getContext(),ParlarActivity.class);
                                        intent.setFlags(FLAG_ACTIVITY_CLEAR_TOP);
                                        holder.itemView.getContext().startActivity(intent);

                                    }
                                    else {
                                        Toast.makeText(holder.itemView.getContext(), "Selected Failed!", Toast.LENGTH_SHORT).show();
                                    }

                                },error -> Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show()){
                            @Override
                            protected Map<String, String> getParams() {
                                final HashMap<String,String> map = new HashMap<>();
                                map.put("action","parlar_status");
                                map.put("id",key);
                                map.put("status","Payment Due");
                                return map;
                            }
                        };
                        RequestQueue requestQueue = getRequestQueue(holder.itemView.getContext());
                        requestQueue.add(stringRequestPaymentQue);
                    }
                    catch (Exception e){
                        Toast.makeText(holder.itemView.getContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }


                    return true;
                }



                // Items with no matching branch end here, and so does delete, whose branch shows
                // its dialog without returning. All of them report the click as not handled.
                return false;
            });

            // The credentials are read again at tap time, so a login that changed after the bind
            // is the one that gets checked.
            SharedPreferences loginSP = holder.itemView.getContext().getSharedPreferences("loginInfo",MODE_PRIVATE);
            final String loginNumber = loginSP.getString("number",null);
            final String loginPassword = loginSP.getString("password",null);
            String url = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);

            StringRequest stringRequest = new StringRequest(Request.Method.POST,url,
                    response -> {
                        // Uses the same echoed-credentials rule as the bind-time check. If it does
                        // not match, the menu simply never appears and no message is shown.
                        if(response.equals(""+loginNumber+loginNumber+loginPassword+loginPassword)){

                            popupMenu.show();

                        }

                    },error -> {
                Log.d("adminCheck",error.toString());
            }){
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<String, String>();
                    // This check sends action set to action, not moderator, along with the same
                    // number and password.
                    map.put("action","action");
                    map.put("number",loginNumber);
                    map.put("password",loginPassword);
                    return map;
                }
            };

            RequestQueue requestQueue = getRequestQueue(holder.itemView.getContext());
            requestQueue.add(stringRequest);



        });

        // A long press opens the edit and delete menu for either a moderator or the post's own
        // author. Like the admin menu, it appears only after the server responds.
        holder.itemCV.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                final Context wrapper = new ContextThemeWrapper(view.getContext(), R.style.popupMenuStyle);
                PopupMenu popupMenu = new PopupMenu(wrapper,view);
                popupMenu.inflate(R.menu.user_option_menu);

                popupMenu.setOnMenuItemClickListener(item -> {
                    if(item.getItemId() == R.id.updateUserOption){



                        // The root view's context is used to build the dialog and inflate
                        // parlar_edit.
                        AlertDialog.Builder builder = new AlertDialog.Builder(view.getRootView().getContext());
                        View viewEdit = LayoutInflater.from(view.getRootView().getContext()).inflate(R.layout.parlar_edit,null);


                        final EditText nameET = viewEdit.findViewById(R.id.nameET);
                        final EditText numberET = viewEdit.findViewById(R.id.numberET);
                        final EditText upazilaET = viewEdit.findViewById(R.id.upazilaET);
                        final EditText addressET = viewEdit.findViewById(R.id.addressET);
                        final EditText serviceET = viewEdit.findViewById(R.id.serviceET);
                        final EditText timeET = viewEdit.findViewById(R.id.timeET);
                        final TextView updateUserUpdateNow = viewEdit.findViewById(R.id.updateUserUpdateNow);

                        // The form is filled from the values captured at bind time, so the user
                        // edits exactly what the card showed.
                        nameET.setText(name);
                        numberET.setText(number);
                        upazilaET.setText(upazila);
                        addressET.setText(address);
                        serviceET.setText(service);
                        timeET.setText(time);

                        // The fields are read when Update is pressed, not when the dialog opens.
                        // Empty fields are sent as empty strings; nothing is validated before
                        // sending.
                        updateUserUpdateNow.setOnClickListener(view12 -> {

                            final String updateName = nameET.getText().toString();
                            final String updateNumber = numberET.getText().toString();
                            final String updateUpazila = upazilaET.getText().toString();
                            final String updateAddress = addressET.getText().toString();
                            final String updateService = serviceET.getText().toString();
                            final String updateOpen = timeET.getText().toString();

                            try {
                                StringRequest stringRequest = new StringRequest(Request.Method.POST,holder.itemView.getResources().getString(R.string.BASE_URL)+"ads_update.php", response -> {
                                    if(response.equals("successful")){
                                        Toast.makeText(view12.getContext(), "SUCCESSFULLY UPDATED!", Toast.LENGTH_SHORT).show();
                                        // editPostAlertDialog is dismissed in every outcome. Since
                                        // it is a single shared field, this closes the most
                                        // recently created edit dialog.
                                        editPostAlertDialog.dismiss();
                                        Intent intent = new Intent(holder.itemView.getContext(),ParlarActivity.class);
                                        intent.setFlags(FLAG_ACTIVITY_CLEAR_TOP);
                                        holder.itemView.getContext().startActivity(intent);

                                    }
                                    else {
                                        Toast.makeText(view12.getContext(), "UPDATE FAILED!", Toast.LENGTH_SHORT).show();
                                        editPostAlertDialog.dismiss();

                                    }

                                },error -> {
                                    Toast.makeText(view12.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                                    editPostAlertDialog.dismiss();
                                }){
                                    @Override
                                    protected Map<String, String> getParams() {
                                        final HashMap<String,String> map = new HashMap<>();
                                        // The update posts action parlar with the id and all six
                                        // edited fields to the same endpoint the status changes
                                        // use.
                                        map.put("action","parlar");
                                        map.put("id",key);
                                        map.put("name",updateName);
                                        map.put("number",updateNumber);
                                        map.put("upazila",updateUpazila);
                                        map.put("address",updateAddress);
                                        map.put("service",updateService);
                                        map.put("time",updateOpen);
                                        return map;
                                    }
                                };
                                RequestQueue requestQueue = getRequestQueue(holder.itemView.getContext());
                                requestQueue.add(stringRequest);
                            }
                            catch (Exception e){
                                Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                            }

                        });

                        builder.setView(viewEdit);
                        editPostAlertDialog = builder.create();
                        editPostAlertDialog.setCancelable(true);
                        editPostAlertDialog.show();


                    }
                    else if(item.getItemId() == R.id.deleteUserOption) {
                        // The author's delete works exactly like the moderator delete: it confirms
                        // first, then sends action parlar and the id to DELETE_API.
                        final AlertDialog.Builder builderDelete = new AlertDialog.Builder(view.getContext());
                        builderDelete.setTitle("Are you sure?");
                        builderDelete.setIcon(R.drawable.logo_just);
                        builderDelete.setPositiveButton("Delete", (dialogInterface, i) -> {
                            try {
                                StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.DELETE_API),
                                        response -> {
                                            if (response.equals("successful")) {
                                                Toast.makeText(view.getContext(), "SUCCESSFULLY DELETED!", Toast.LENGTH_SHORT).show();
                                                Intent intent = new Intent(holder.itemView.getContext(), ParlarActivity.class);
                                                intent.setFlags(FLAG_ACTIVITY_CLEAR_TOP);
                                                holder.itemView.getContext().startActivity(intent);

                                            } else {
                                                Toast.makeText(view.getContext(), "DELETE FAILED!", Toast.LENGTH_SHORT).show();
                                            }

                                        }, error -> Toast.makeText(view.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show()) {
                                    @Override
                                    protected Map<String, String> getParams() {
                                        final HashMap<String, String> map = new HashMap<>();
                                        map.put("action", "parlar");
                                        map.put("id", key);
                                        return map;
                                    }
                                };
                                RequestQueue requestQueue = getRequestQueue(holder.itemView.getContext());
                                requestQueue.add(stringRequest);
                            } catch (Exception e) {
                                Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                            }


                        });
                        builderDelete.setNegativeButton("cancel", (dialogInterface, i) -> dialogInterface.dismiss());
                        builderDelete.show();

                    }


                    // Both update and delete return false here. The update dialog and delete
                    // confirmation have already been shown by then.
                    return false;
                });

                // The credentials are read at long-press time; a null number is handled below
                // before it is compared.
                SharedPreferences loginSP = holder.itemView.getContext().getSharedPreferences("loginInfo",MODE_PRIVATE);
                final String loginNumber = loginSP.getString("number",null);
                final String loginPassword = loginSP.getString("password",null);



                String url = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);

                StringRequest stringRequest = new StringRequest(Request.Method.POST,url,
                        response -> {
                            // The menu opens for a moderator, or when the stored login number
                            // equals the post's user number. The null check stops a logged-out
                            // user from matching by calling equals on null.
                            if(response.equals(""+loginNumber+loginNumber+loginPassword+loginPassword)
                                    || (loginNumber != null && loginNumber.equals(parlarModel.getUserNumber())) ){

                                popupMenu.show();

                            }

                        },error -> {
                    Log.d("adminCheck",error.toString());
                }){
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("action","action");
                        map.put("number",loginNumber);
                        map.put("password",loginPassword);
                        return map;
                    }
                };

                RequestQueue requestQueue = getRequestQueue(holder.itemView.getContext());
                requestQueue.add(stringRequest);


                // The long press is always consumed, even when the menu ends up not showing.
                return true;
            }
        });




        // The purchase check runs on every bind, for every visible row, whoever is logged in. It
        // looks up purchases by the post author's number, not by the logged-in user.
        String url = holder.itemView.getContext().getResources().getString(R.string.BASE_URL) + "check_purchase.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST,url,response -> {

            try {
                JSONArray jsonArray = new JSONArray(response);
                // An empty array means no purchase record, and then nothing happens. When records
                // exist, only the first element is used.
                if (jsonArray.length() > 0){
                    JSONObject object = jsonArray.getJSONObject(0);
                    // These results are thrown away, but getString throws JSONException for a
                    // missing key, so a record without any of these fields is skipped through the
                    // catch below. Non-numeric time or package values throw NumberFormatException
                    // instead, which that catch does not handle.
                    object.getString("id");
                    object.getString("user_name");
                    object.getString("user_number");
                    object.getString("number");
                    Long.parseLong(object.getString("time"));
                    int packageDay = Integer.parseInt(object.getString("package"));
                    object.getString("package_info");
                    object.getString("price");


                    // The post is overdue once its age in whole days is greater than the package
                    // length. With a 30-day package, a post 31 days old is marked Payment Due, and
                    // one exactly 30 days old is not. Because the check runs on every bind, an
                    // overdue post sends the update again each time it is bound.
                    if (daysAD > packageDay){


                        try {
                            StringRequest stringRequestPaymentQue = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL)+"ads_update.php",
                                    responseDue -> {
                                        if(responseDue.equals("successful")){
                                            // A successful automatic update shows a toast and
                                            // restarts ParlarActivity, which reloads the list and
                                            // binds the rows again.
                                            Toast.makeText(holder.itemView.getContext(), "Payment Due Selected!", Toast.LENGTH_SHORT).show();
                                            Intent intent = new Intent(holder.itemView.getContext(),ParlarActivity.class);
                                            intent.setFlags(FLAG_ACTIVITY_CLEAR_TOP);
                                            holder.itemView.getContext().startActivity(intent);

                                        }
                                        else {
                                            Toast.makeText(holder.itemView.getContext(), "Selected Failed!", Toast.LENGTH_SHORT).show();
                                        }

                                    },error -> Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show()){
                                @Override
                                protected Map<String, String> getParams() {
                                    final HashMap<String,String> map = new HashMap<>();
                                    map.put("action","parlar_status");
                                    map.put("id",key);
                                    map.put("status","Payment Due");
                                    return map;
                                }
                            };
                            // Unlike the clicks above, this path creates a fresh Volley queue from
                            // the view's context instead of using the shared one.
                            RequestQueue requestQueue = Volley.newRequestQueue(holder.itemView.getContext());
                            requestQueue.add(stringRequestPaymentQue);
                        }
                        catch (Exception e){
                            Toast.makeText(holder.itemView.getContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                        }



                    }


                }
            } catch (JSONException e) {
                e.printStackTrace();
            }



        },error -> {
            // When the purchase lookup fails, a toast appears for each row whose request failed.
            Toast.makeText(holder.itemView.getContext(), "SERVER ERROR", Toast.LENGTH_SHORT).show();
        }){
            @Override
            protected Map<String, String> getParams() {
                final Map<String,String> map = new HashMap<>();
                map.put("action","action");
                // Only the post author's number is sent, so the server's answer depends on who
                // posted, not on who is viewing.
                map.put("number",userNumber);
                return map;
            }
        };

        // This request also gets its own new queue, so every bind creates one more queue.
        RequestQueue requestQueue = Volley.newRequestQueue(holder.itemView.getContext());
        requestQueue.add(stringRequest);


    }

    @Override
    public int getItemCount() {
        // The size comes from the current list, which shrinks when the moderator check removes
        // posts that are not approved.
        return restaurantItemList.size();
    }

    /**
     * Looks up each row's views once when the row is created, so binding only sets text, images
     * and listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView restaurantNameTV,restaurantUpazilaTV,restaurantAddressTV,restaurantMapTV,restaurantDetailsTV;
        ImageView restaurantPhotoIV;
        CardView itemCV;
        TextView userNameTV,userPostTimeTV;
        CircleImageView userPhotoCIV;
        ImageView menuIV;
        /**
         * statusTV is filled on every bind, but it is only made visible inside the moderator
         * branch of the bind-time check.
         */
        TextView statusTV;

        public ViewHolder(View itemView){
            super(itemView);
            restaurantNameTV = itemView.findViewById(R.id.restaurantNameTV);
            restaurantUpazilaTV = itemView.findViewById(R.id.restaurantUpazilaTV);
            restaurantAddressTV = itemView.findViewById(R.id.restaurantAddressTV);
            restaurantMapTV = itemView.findViewById(R.id.restaurantMapTV);
            restaurantDetailsTV = itemView.findViewById(R.id.restaurantDetailsTV);
            restaurantPhotoIV = itemView.findViewById(R.id.restaurantPhotoIV);
            itemCV = itemView.findViewById(R.id.itemCV);
            userNameTV = itemView.findViewById(R.id.userNameTV);
            userPostTimeTV = itemView.findViewById(R.id.userPostTimeTV);
            userPhotoCIV = itemView.findViewById(R.id.userPhotoCIV);
            menuIV = itemView.findViewById(R.id.menuIV);
            statusTV = itemView.findViewById(R.id.statusTV);
        }
    }
}
