/*
 * Binds a list of restaurant records to RecyclerView rows and attaches every per-row action. Each
 * bind fills in the row's text and photo and wires the details dialog and the map link. It also
 * posts to the ADMIN_CHECK endpoint, and the reply decides whether the status badge and menu icon
 * appear or whether a non-approved row is dropped from the list. The menu icon and a long press
 * each run that check again before showing a popup whose items post status changes, edits or
 * deletions through one lazily built Volley queue. After a successful change the code restarts
 * RestaurantActivity instead of changing the list in place.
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
import com.dalnoria.seba.activities.RestaurantActivity;
import com.dalnoria.seba.models.RestaurantModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the list, the two most recently built dialogs and the request queue as instance state,
 * shared by every row it binds.
 */
public class RestaurantAdapter extends RecyclerView.Adapter<RestaurantAdapter.ViewHolder> {

    /**
     * Stored by reference, not copied, so rows removed during binding are also removed from the
     * caller's list; getFilteredList swaps in another list object.
     */
    List<RestaurantModel> restaurantItemList;
    /**
     * Shared by all rows: only the last details dialog created is held here, and its buttons
     * dismiss whatever this field points to when they are tapped.
     */
    AlertDialog restaurantDetailsDialog;
    /**
     * Assigned just before the edit dialog is shown, so the update request callbacks dismiss the
     * most recently opened edit dialog.
     */
    private AlertDialog editPostAlertDialog;
    private RequestQueue requestQueue;

    /**
     * Builds the queue on first use and reuses it for every later request from any row; the
     * application context keeps the queue from holding on to an Activity.
     */
    private RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    public RestaurantAdapter(List<RestaurantModel> restaurantItemList) {
        this.restaurantItemList = restaurantItemList;
    }

    /**
     * Replaces the whole backing list and redraws every row; the given list object is kept as is,
     * so later removals during binding change it directly.
     */
    public void getFilteredList(List<RestaurantModel> filteredRestaurantList){
        restaurantItemList = filteredRestaurantList;
        // A full refresh is used because no per-item difference is worked out between the old list
        // and the new one.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself; the parent is still
        // passed so the layout params of restaurant_item apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.restaurant_item,parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RestaurantAdapter.ViewHolder holder, final int position) {
        // Every listener below captures this model, so each one acts on this record even if the
        // holder is later reused for another.
        final RestaurantModel restaurantModel = restaurantItemList.get(position);
        holder.restaurantNameTV.setText(restaurantModel.getRestaurantName());
        holder.restaurantUpazilaTV.setText(restaurantModel.getRestaurantUpazila());
        holder.restaurantAddressTV.setText(restaurantModel.getRestaurantAddress());
        // The status text is set on every row, but its colour and visibility change only later,
        // once the admin check replies.
        holder.statusTV.setText(restaurantModel.getStatus());

        /*IMAGE LOAD*/
        Glide.with(holder.itemView.getContext())
                .load(holder.itemView.getResources().getString(R.string.BASE_URL)+"photos/restaurant_photos/" +restaurantModel.getRestaurantPhotoUrl())
                .placeholder(R.drawable.logo).into(holder.restaurantPhotoIV);

        /*DETAILS DIALOG*/
        holder.restaurantDetailsTV.setOnClickListener(view -> {
            // Builds a fresh details dialog from restaurant_details_item on every tap, so nothing
            // carries over between taps except the shared dialog field.
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            LayoutInflater inflater = (LayoutInflater) view.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A null parent means the inflated view takes no layout params from a container; the
            // dialog supplies its own frame when setView is called.
            View dView = inflater.inflate(R.layout.restaurant_details_item,null,false);

            TextView restaurantNameTV = dView.findViewById(R.id.restaurantNameTV);
            TextView restaurantMenuTV = dView.findViewById(R.id.restaurantMenuTV);
            TextView restaurantServiceTV = dView.findViewById(R.id.restaurantServiceTV);
            TextView restaurantOpenTV = dView.findViewById(R.id.restaurantOpenTV);
            TextView restaurantDismissDialogTV = dView.findViewById(R.id.restaurantDismissDialogTV);
            TextView restaurantMapTV = dView.findViewById(R.id.restaurantMapTV);
            TextView restaurantCallNow = dView.findViewById(R.id.restaurantCallNow);

            // The dialog shows only name, menu, service and opening text; the number is used by
            // the call button, and address and upazila are not shown here.
            restaurantNameTV.setText(restaurantModel.getRestaurantName());
            restaurantMenuTV.setText(restaurantModel.getRestaurantMenu());
            restaurantServiceTV.setText(restaurantModel.getRestaurantService());
            restaurantOpenTV.setText(restaurantModel.getRestaurantOpen());

            // Dismisses through the shared field, which holds the dialog created at the end of
            // this listener by the time this button can be tapped.
            restaurantDismissDialogTV.setOnClickListener(view1 -> {
               restaurantDetailsDialog.dismiss();
            });

            restaurantMapTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A geo URI with 0,0 and a q parameter asks the maps app to search for the
                    // restaurant name instead of opening fixed coordinates.
                    Uri gmmIntentUri = Uri.parse("geo:0,0?q="+restaurantModel.getRestaurantName());
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                    // setPackage limits the intent to that one app package, so startActivity can
                    // resolve it only if that package is installed.
                    mapIntent.setPackage("com.google.android.apps.maps");
                    view.getContext().startActivity(mapIntent);
                    // The details dialog is closed after handing off to the map, so it is not
                    // still open when the user comes back.
                    restaurantDetailsDialog.dismiss();
                }
            });
            restaurantCallNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // has to place the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    // The tel: URI is built straight from the stored number string, with no
                    // reformatting.
                    intent.setData(Uri.parse("tel:" + restaurantModel.getRestaurantNumber()));
                    view.getContext().startActivity(intent);
                    restaurantDetailsDialog.dismiss();
                }
            });

            // The dialog is created and stored in the shared field before it is shown, so the
            // button listeners above can reach it when tapped.
            builder.setView(dView);
            restaurantDetailsDialog = builder.create();
            restaurantDetailsDialog.show();
        });

        /*MAP*/
        holder.restaurantMapTV.setOnClickListener(view -> {
            // Runs the same name search as the dialog's map button, but starts straight from the
            // row and has no dialog to dismiss.
            Uri gmmIntentUri = Uri.parse("geo:0,0?q="+restaurantModel.getRestaurantName());
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            mapIntent.setPackage("com.google.android.apps.maps");
            view.getContext().startActivity(mapIntent);
        });

        /*ADMIN CHECK*/
            /*VARIABLES*/
        final String restaurantName = restaurantModel.getRestaurantName();
        // These values are read once per bind and captured by the edit dialog, which fills its
        // fields from them and not from the model at the time of the long press.
        final String restaurantNumber = restaurantModel.getRestaurantNumber();
        final String restaurantUpazila = restaurantModel.getRestaurantUpazila();
        final String restaurantAddress = restaurantModel.getRestaurantAddress();
        final String restaurantMenu = restaurantModel.getRestaurantMenu();
        final String restaurantService = restaurantModel.getRestaurantService();
        final String restaurantOpen = restaurantModel.getRestaurantOpen();
        // The record id is the only key sent to the server by the status, edit and delete
        // requests.
        final String key = restaurantModel.getId();

            /*GET LOGIN SHARED PREFERENCES*/
        final SharedPreferences loginSPAdmin = holder.itemView.getContext().getSharedPreferences("loginInfo",Context.MODE_PRIVATE);
        // Credentials are read from the loginInfo preferences on every bind; missing entries come
        // back as null.
        final String loginNumberAdmin = loginSPAdmin.getString("number",null);
        final String loginPasswordAdmin = loginSPAdmin.getString("password",null);

        // Every bind sends one admin-check request, so a row that scrolls back into view asks
        // again.
        String urlAdmin = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);
        StringRequest stringRequestAdmin = new StringRequest(Request.Method.POST,urlAdmin,
                response -> {
                    // The reply counts as admin only if it equals number, number, password,
                    // password joined together: number N and password P expect NNPP. With nothing
                    // stored, Java joins the nulls into the text null repeated four times.
                    if (response.equals(loginNumberAdmin+ loginNumberAdmin + loginPasswordAdmin+loginPasswordAdmin)){
                        // Visibility is only ever set to VISIBLE in this file; nothing here hides
                        // these views again for a reused holder.
                        holder.menuIV.setVisibility(View.VISIBLE);
                        holder.statusTV.setVisibility(View.VISIBLE);

                            // Colour follows the status text: Approved gets approved_color,
                            // Pending and Payment Due share pending_color, and any other text,
                            // such as Declined, gets decline_color.
                            if (restaurantModel.getStatus().equals("Approved")){
                                holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.approved_color));
                            } else if (restaurantModel.getStatus().equals("Pending")){
                                holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.pending_color));
                            } else if (restaurantModel.getStatus().equals("Payment Due")){
                                holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.pending_color));
                            } else {
                                holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.decline_color));
                            }

                    }
                    else{
                      // For a non-admin, any record not marked Approved is dropped from the list
                      // once the reply arrives.
                      if (!restaurantModel.getStatus().equals("Approved")){
                          // indexOf finds where the model sits now, because the bind position may
                          // be out of date when the network reply arrives; -1 means the model was
                          // already removed or the list was swapped by a filter.
                          int index = restaurantItemList.indexOf(restaurantModel);
                          if (index != -1) {
                              restaurantItemList.remove(index);
                              // notifyItemRemoved shifts the later rows up without rebinding the
                              // whole list.
                              notifyItemRemoved(index);
                          }
                      }
                    }
                },error -> Log.d("adminCheck", error.toString())){
            // Volley form-encodes this map as the POST body; action is moderator here, unlike the
            // value sent by the menu and long-press checks.
            @Nullable
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> params = new HashMap<>();
                params.put("action","moderator");
                params.put("number",loginNumberAdmin);
                params.put("password",loginPasswordAdmin);
                return params;
            }
        };
        // The request starts only once it is added to the queue, and its callbacks run later on
        // the main thread.
        getRequestQueue(holder.itemView.getContext()).add(stringRequestAdmin);

            /*MENU CLICK*/
        holder.menuIV.setOnClickListener(v -> {
            // Wrapping the row context with popupMenuStyle styles the popup without changing the
            // activity's theme.
            Context wrapper = new ContextThemeWrapper(holder.itemView.getContext(),R.style.popupMenuStyle);
            // The popup is built and wired first, but it is shown only if the admin reply below
            // matches.
            final PopupMenu popupMenu = new PopupMenu(wrapper,holder.menuIV);
            popupMenu.inflate(R.menu.post_menu);
            // Each status item returns true to mark the click as handled; any item not matched
            // here falls through to false.
            popupMenu.setOnMenuItemClickListener(item -> {

                /*APPROVE POST BUTTON*/
                if (item.getItemId() == R.id.approve){
                    // Building and queueing the request are wrapped so an exception thrown there
                    // shows a toast instead of ending the click.
                    try {
                        // Approve, pending, decline and payment due all post to ads_update.php
                        // with action restaurant_status, the record id and the new status text;
                        // only the status string and the toast text differ.
                        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                                holder.itemView.getResources().getString(R.string.BASE_URL)+"ads_update.php",
                                response -> {
                                    if (response.equals("successful")){
                                        Toast.makeText(holder.itemView.getContext(), "Successfully Approved!", Toast.LENGTH_SHORT).show();
                                        // On success the list reloads by starting
                                        // RestaurantActivity with CLEAR_TOP, which clears
                                        // activities above an existing instance in the task; the
                                        // adapter's own list is left unchanged.
                                        Intent intent = new Intent(holder.itemView.getContext(),RestaurantActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        holder.itemView.getContext().startActivity(intent);
                                    }else {
                                        // Any reply other than exactly successful counts as
                                        // failure, because equals compares the whole string.
                                        Toast.makeText(holder.itemView.getContext(), "Approved Failed!", Toast.LENGTH_SHORT).show();
                                    }
                                },error -> {
                            // Network and HTTP errors arrive here, apart from a reply that simply
                            // is not successful.
                            Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                        }){
                            @Nullable
                            @Override
                            protected Map<String, String> getParams() {
                                HashMap<String,String> params = new HashMap<>();
                                params.put("action","restaurant_status");
                                params.put("id",key);
                                // This text is what onBindViewHolder compares when it colours the
                                // badge, so Approved here turns it approved_color.
                                params.put("status","Approved");
                                return params;
                            }
                        };
                            /*StringRequest REQUEST ADD VOLLEY*/
                        getRequestQueue(holder.itemView.getContext()).add(stringRequest);

                    }catch (Exception e){
                        Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                /*PENDING POST BUTTON*/
                else if (item.getItemId() == R.id.pending){
                    try {
                        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                                holder.itemView.getResources().getString(R.string.BASE_URL)+"ads_update.php",
                                response -> {
                                    if (response.equals("successful")){
                                        Toast.makeText(holder.itemView.getContext(), "Successfully Pending!", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(holder.itemView.getContext(),RestaurantActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        holder.itemView.getContext().startActivity(intent);
                                    }else {
                                        Toast.makeText(holder.itemView.getContext(), "Pending Failed!", Toast.LENGTH_SHORT).show();
                                    }
                                },error -> {
                            Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                        }){
                            @Nullable
                            @Override
                            protected Map<String, String> getParams() {
                                HashMap<String,String> params = new HashMap<>();
                                params.put("action","restaurant_status");
                                params.put("id",key);
                                // Pending matches the pending_color branch of the badge colouring.
                                params.put("status","Pending");
                                return params;
                            }
                        };
                            /*StringRequest REQUEST ADD VOLLEY*/
                        getRequestQueue(holder.itemView.getContext()).add(stringRequest);

                    }catch (Exception e){
                        Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                /*DECLINE POST BUTTON*/
                else if (item.getItemId() == R.id.decline){
                    try {
                        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                                holder.itemView.getResources().getString(R.string.BASE_URL)+"ads_update.php",
                                response -> {
                                    if (response.equals("successful")){
                                        Toast.makeText(holder.itemView.getContext(), "Successfully Declined!", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(holder.itemView.getContext(),RestaurantActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        holder.itemView.getContext().startActivity(intent);
                                    }else {
                                        Toast.makeText(holder.itemView.getContext(), "Decline Failed!", Toast.LENGTH_SHORT).show();
                                    }
                                },error -> {
                            Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                        }){
                            @Nullable
                            @Override
                            protected Map<String, String> getParams() {
                                HashMap<String,String> params = new HashMap<>();
                                params.put("action","restaurant_status");
                                params.put("id",key);
                                // Declined matches no named branch, so the badge falls through to
                                // decline_color.
                                params.put("status","Declined");
                                return params;
                            }
                        };
                            /*StringRequest REQUEST ADD VOLLEY*/
                        getRequestQueue(holder.itemView.getContext()).add(stringRequest);

                    }catch (Exception e){
                        Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                /*DELETE POST BUTTON*/
                else if (item.getItemId() == R.id.delete){
                    // Delete asks for confirmation first; the request is sent only from the
                    // positive button.
                    AlertDialog.Builder builderDelete = new AlertDialog.Builder(holder.itemView.getContext());
                    builderDelete.setTitle("Are you sure?");
                    builderDelete.setIcon(R.drawable.logo_just);
                    builderDelete.setPositiveButton("Delete", (dialogInterface, i) -> {
                        try {
                            // Deletion goes to the DELETE_API endpoint with action restaurant and
                            // the id, not to ads_update.php.
                            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                                    holder.itemView.getResources().getString(R.string.DELETE_API),
                                    response -> {
                                        if (response.equals("successful")){
                                            Toast.makeText(holder.itemView.getContext(), "SUCCESSFULLY DELETED!", Toast.LENGTH_SHORT).show();
                                            Intent intent = new Intent(holder.itemView.getContext(),RestaurantActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            holder.itemView.getContext().startActivity(intent);
                                        }else {
                                            Toast.makeText(holder.itemView.getContext(), "DELETE FAILED!", Toast.LENGTH_SHORT).show();
                                        }
                                    },error -> {
                                Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                            }){
                                @Nullable
                                @Override
                                protected Map<String, String> getParams() {
                                    HashMap<String,String> params = new HashMap<>();
                                    params.put("action","restaurant");
                                    params.put("id",key);
                                    return params;
                                }
                            };
                            /*StringRequest REQUEST ADD VOLLEY*/
                            getRequestQueue(holder.itemView.getContext()).add(stringRequest);

                        }catch (Exception e){
                            Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                        }
                    });
                    // Cancel just closes the confirmation and sends nothing.
                    builderDelete.setNegativeButton("cancel", (dialogInterface, i) -> dialogInterface.dismiss());
                    builderDelete.show();
                } else if (item.getItemId() == R.id.paymentDue){
                    try {
                        StringRequest stringRequestPaymentQue = new StringRequest(Request.Method.POST,
                                holder.itemView.getResources().getString(R.string.BASE_URL)+"ads_update.php",
                                responseDue -> {
                                    if (responseDue.equals("successful")){
                                        Toast.makeText(holder.itemView.getContext(), "Payment Due Selected!", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(holder.itemView.getContext(),RestaurantActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        holder.itemView.getContext().startActivity(intent);
                                    }else {
                                        Toast.makeText(holder.itemView.getContext(), "Selected Failed!", Toast.LENGTH_SHORT).show();
                                    }
                                },error -> {
                            Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                        }){
                            @Nullable
                            @Override
                            protected Map<String, String> getParams() {
                                HashMap<String,String> params = new HashMap<>();
                                params.put("action","restaurant_status");
                                params.put("id",key);
                                params.put("status","Payment Due");
                                return params;
                            }
                        };
                            /*StringRequest REQUEST ADD VOLLEY*/
                        getRequestQueue(holder.itemView.getContext()).add(stringRequestPaymentQue);
                    }catch (Exception e){
                        Toast.makeText(holder.itemView.getContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                return false;
            });

                /*CHECK ADMIN*/
            /*GET LOGIN SHARED PREFERENCES*/
            final SharedPreferences loginSP = holder.itemView.getContext().getSharedPreferences("loginInfo",Context.MODE_PRIVATE);
            // The credentials are read again at click time, so a login change made after the bind
            // is picked up here.
            final String loginNumber = loginSP.getString("number",null);
            final String loginPassword = loginSP.getString("password",null);

            String url = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);
            StringRequest stringRequest = new StringRequest(Request.Method.POST,url,
                    response -> {
                        // Uses the same doubled credential comparison as at bind time; on any
                        // other reply or on an error the popup is never shown.
                        if (response.equals(loginNumber+ loginNumber + loginPassword+loginPassword)){
                            /*POPUP MENU SHOW*/
                            popupMenu.show();
                        }
                    },error -> Log.d("adminCheck", error.toString())){
                @Nullable
                @Override
                protected Map<String, String> getParams() {
                    Map<String,String> params = new HashMap<>();
                    // This check sends the literal text action as the action value, unlike the
                    // moderator value sent at bind time.
                    params.put("action","action");
                    params.put("number",loginNumber);
                    params.put("password",loginPassword);
                    return params;
                }
            };
            getRequestQueue(holder.itemView.getContext()).add(stringRequest);

        });

        /*UPDATE DIALOG*/
            /*ON LONG POPUP MENU*/

          holder.itemCV.setOnLongClickListener(new View.OnLongClickListener() {
              // A long press opens the update and delete options, shown to an admin or to the user
              // whose stored number matches the record's user number.
              @Override
              public boolean onLongClick(final View view) {
                // Kept final so the update and delete callbacks can use it for their error toasts.
                final Context wrapper = new ContextThemeWrapper(view.getContext(),R.style.popupMenuStyle);
                 PopupMenu popupMenu = new PopupMenu(wrapper,view);
                  popupMenu.inflate(R.menu.user_option_menu);

                  popupMenu.setOnMenuItemClickListener(item -> {
                      // Update opens a dialog filled in with the values captured at bind time.
                      if (item.getItemId() == R.id.updateUserOption){
                          AlertDialog.Builder builder = new AlertDialog.Builder(view.getRootView().getContext());
                          View viewEdit = LayoutInflater.from(view.getRootView().getContext()).inflate(R.layout.restaurant_edit,null);

                          /*IDENTIFY*/
                          final EditText restaurantNameET = viewEdit.findViewById(R.id.restaurantNameET);
                          final EditText restaurantNumberET = viewEdit.findViewById(R.id.restaurantNumberET);
                          final EditText restaurantUpazilaET = viewEdit.findViewById(R.id.restaurantUpazilaET);
                          final EditText restaurantAddressET = viewEdit.findViewById(R.id.restaurantAddressET);
                          final EditText restaurantMenuET = viewEdit.findViewById(R.id.restaurantMenuET);
                          final EditText restaurantServiceET = viewEdit.findViewById(R.id.restaurantServiceET);
                          final EditText restaurantOpenET = viewEdit.findViewById(R.id.restaurantOpenET);
                          final TextView updateUserUpdateNow = viewEdit.findViewById(R.id.updateUserUpdateNow);

                          /*SET PREVIOUS DATA*/
                          restaurantNameET.setText(restaurantName);
                          restaurantNumberET.setText(restaurantNumber);
                          restaurantUpazilaET.setText(restaurantUpazila);
                          restaurantAddressET.setText(restaurantAddress);
                          restaurantMenuET.setText(restaurantMenu);
                          restaurantServiceET.setText(restaurantService);
                          restaurantOpenET.setText(restaurantOpen);
                              /*UPDATE POST API REQUEST*/
                          updateUserUpdateNow.setOnClickListener(new View.OnClickListener() {
                                  // The fields are read when Update is tapped, so the request
                                  // carries whatever the user typed; empty fields go out as empty
                                  // strings.
                                  @Override
                                  public void onClick(final View view) {
                                      final String updateName = restaurantNameET.getText().toString();
                                      final String updateNumber = restaurantNumberET.getText().toString();
                                      final String updateUpazila = restaurantUpazilaET.getText().toString();
                                      final String updateAddress = restaurantAddressET.getText().toString();
                                      final String updateMenu = restaurantMenuET.getText().toString();
                                      final String updateService = restaurantServiceET.getText().toString();
                                      final String updateOpen = restaurantOpenET.getText().toString();

                                      try {
                                          // The edit posts action restaurant to ads_update.php
                                          // with the id and all seven fields, sending every value
                                          // at once instead of only the changed ones.
                                          StringRequest stringRequest = new StringRequest(Request.Method.POST,
                                                  holder.itemView.getResources().getString(R.string.BASE_URL) + "ads_update.php",
                                                  response -> {
                                                      if (response.equals("successful")) {
                                                          Toast.makeText(view.getContext(), "SUCCESSFULLY UPDATED!", Toast.LENGTH_SHORT).show();
                                                          // Dismisses through the shared field, which holds
                                                          // this dialog because it was assigned before being
                                                          // shown.
                                                          editPostAlertDialog.dismiss();
                                                          Intent intent = new Intent(holder.itemView.getContext(), RestaurantActivity.class);
                                                          intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                          holder.itemView.getContext().startActivity(intent);
                                                      } else {
                                                          Toast.makeText(view.getContext(), "UPDATE FAILED!", Toast.LENGTH_SHORT).show();
                                                          // On failure the dialog is closed as well, so the
                                                          // typed changes have to be entered again.
                                                          editPostAlertDialog.dismiss();
                                                      }
                                                  }, error -> {
                                              Toast.makeText(view.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                                              editPostAlertDialog.dismiss();
                                          }) {
                                              @Nullable
                                              @Override
                                              protected Map<String, String> getParams() {
                                                  HashMap<String, String> params = new HashMap<>();
                                                  params.put("action", "restaurant");
                                                  params.put("id", key);
                                                  params.put("restaurantName", updateName);
                                                  params.put("restaurantNumber", updateNumber);
                                                  params.put("restaurantUpazila", updateUpazila);
                                                  params.put("restaurantAddress", updateAddress);
                                                  params.put("restaurantMenu", updateMenu);
                                                  params.put("restaurantService", updateService);
                                                  params.put("restaurantOpen", updateOpen);
                                                  return params;
                                              }
                                          };
                                          /*StringRequest REQUEST ADD VOLLEY*/
                                          getRequestQueue(holder.itemView.getContext()).add(stringRequest);

                                      } catch (Exception e) {
                                          Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                                      }
                                  }
                              });
                          builder.setView(viewEdit);
                          // Cancelable lets back or a tap outside close the edit dialog without
                          // sending anything.
                          editPostAlertDialog = builder.create();
                          editPostAlertDialog.setCancelable(true);
                          editPostAlertDialog.show();
                      }
                      /*DELETE POST*/
                      else if (item.getItemId() == R.id.deleteUserOption){
                          // Uses the same confirm-then-delete flow as the admin menu, here also
                          // open to the record's owner.
                          AlertDialog.Builder builderDelete = new AlertDialog.Builder(view.getContext());
                          builderDelete.setTitle("Are you sure?");
                          builderDelete.setIcon(R.drawable.logo_just);
                          builderDelete.setPositiveButton("Delete", (dialogInterface, i) -> {

                              try {
                                  StringRequest stringRequest = new StringRequest(Request.Method.POST,
                                          holder.itemView.getResources().getString(R.string.DELETE_API),
                                          response -> {
                                              if (response.equals("successful")){
                                                  Toast.makeText(view.getContext(), "SUCCESSFULLY DELETED!", Toast.LENGTH_SHORT).show();
                                                  Intent intent = new Intent(holder.itemView.getContext(),RestaurantActivity.class);
                                                  intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                  holder.itemView.getContext().startActivity(intent);
                                              }else {
                                                  Toast.makeText(view.getContext(), "DELETE FAILED!", Toast.LENGTH_SHORT).show();
                                              }
                                          },error -> {
                                      Toast.makeText(view.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                                  }){
                                      @Nullable
                                      @Override
                                      protected Map<String, String> getParams() {
                                          HashMap<String,String> params = new HashMap<>();
                                          params.put("action","restaurant");
                                          params.put("id",key);
                                          return params;
                                      }
                                  };
                                  /*StringRequest REQUEST ADD VOLLEY*/
                                  getRequestQueue(holder.itemView.getContext()).add(stringRequest);

                              }catch (Exception e){
                                  Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                              }
                          });
                          builderDelete.setNegativeButton("cancel", (dialogInterface, i) -> dialogInterface.dismiss());
                          builderDelete.show();
                      }

                      // The listener returns false for both items; by then their dialogs have
                      // already been opened.
                      return false;
                  });

                  /*CHECK ADMIN*/
                  /*GET LOGIN SHARED PREFERENCES*/
                  final SharedPreferences loginSP = holder.itemView.getContext().getSharedPreferences("loginInfo",Context.MODE_PRIVATE);
                  // Read again when the long press happens, as in the menu click path.
                  final String loginNumber = loginSP.getString("number",null);
                  final String loginPassword = loginSP.getString("password",null);

                  String url = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);
                  StringRequest stringRequest = new StringRequest(Request.Method.POST,url,
                          response -> {
                              // Either condition shows the menu: the admin reply matches, or the
                              // stored login number equals the record's user number. The owner
                              // test runs only inside the success callback, so a network error
                              // shows nothing even to the owner.
                              if (response.equals(loginNumber+ loginNumber + loginPassword+loginPassword) || loginNumber.equals(restaurantModel.getUserNumber())){
                                  /*POPUP MENU SHOW*/
                                  popupMenu.show();
                              }
                          },error -> Log.d("adminCheck", error.toString())){
                      @Nullable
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
                  // Returning true consumes the long press, so the card does not also treat it as
                  // a plain click.
                  return true;
              }
          });

    }

    @Override
    public int getItemCount() {
        // Reports the size of whichever list is held now, so removals and filters show up after
        // their notify calls.
        return restaurantItemList.size();
    }


    /**
     * Looks up each row view once when the holder is created, so binding only has to set values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView restaurantNameTV, restaurantUpazilaTV, restaurantAddressTV, restaurantMapTV, restaurantDetailsTV;
        ImageView restaurantPhotoIV;
        CardView itemCV;
        ImageView menuIV;
        TextView statusTV;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            restaurantNameTV = itemView.findViewById(R.id.restaurantNameTV);
            restaurantUpazilaTV = itemView.findViewById(R.id.restaurantUpazilaTV);
            restaurantAddressTV = itemView.findViewById(R.id.restaurantAddressTV);
            restaurantMapTV = itemView.findViewById(R.id.restaurantMapTV);
            restaurantDetailsTV = itemView.findViewById(R.id.restaurantDetailsTV);
            restaurantPhotoIV = itemView.findViewById(R.id.restaurantPhotoIV);
            itemCV = itemView.findViewById(R.id.itemCV);
            menuIV = itemView.findViewById(R.id.menuIV);
            statusTV = itemView.findViewById(R.id.statusTV);
        }
    }
}
