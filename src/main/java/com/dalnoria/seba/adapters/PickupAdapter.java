/*
 * Shows pickup-vehicle posts as cards in a RecyclerView and connects each card to the server
 * through Volley POST requests. Each bind fills the card from a PickupModel and then sends three
 * kinds of request. A moderator check either reveals the status controls or drops posts that are
 * not approved. Menu and long-click handlers check rights again before showing a popup. A purchase
 * check can switch an old post to payment due. Every successful status change, edit or delete
 * restarts CarActivity instead of updating the list in place, so the screen reloads its data from
 * scratch.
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
import com.dalnoria.seba.activities.CarActivity;
import com.dalnoria.seba.models.PickupModel;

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
 * Each row uses the car_item layout. All server calls run in callbacks set up inside
 * onBindViewHolder, so they capture that bind's model and holder.
 */
public class PickupAdapter extends RecyclerView.Adapter<PickupAdapter.ViewHolder> {
    /**
     * Holds the caller's list by reference, because the constructor and getFilteredList only
     * assign it. Entries removed during binding therefore also disappear from the list the caller
     * passed in.
     */
    List<PickupModel> pickupItemList;
    /**
     * One field shared by every card, so it only ever points to the edit dialog created last. The
     * update callbacks dismiss whatever dialog is stored here when the response arrives.
     */
    private AlertDialog editPostAlertDialog;
    /**
     * Static, so all adapters and all rows in the process share one queue once it exists.
     */
    private static RequestQueue requestQueue;

    /**
     * Creates the queue lazily on first use and reuses it afterwards. It is built from the
     * application context so the static field does not hold an activity. There is no locking, so
     * calls are expected to come from the main thread, as they do in bind and click handlers.
     */
    private static RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    public PickupAdapter(List<PickupModel> pickupItemList) {
        this.pickupItemList = pickupItemList;
    }

    /**
     * Swaps in a new list reference and redraws every row. It returns nothing, and the previous
     * list is no longer touched by this adapter.
     */
    public void getFilteredList(List<PickupModel> filteredPickupList) {
        pickupItemList = filteredPickupList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. Passing the parent
        // still lets the layout's root layout params take effect.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.car_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // The model is captured here and used by every callback below. Those callbacks may run
        // long after this position has shifted.
        PickupModel pickupModel = pickupItemList.get(position);

        holder.pickupNameTV.setText(pickupModel.getPickupName());
        // A fixed label prefix comes first, then the driver name from the model.
        holder.pickupDriverTV.setText("ড্রাইভারের নামঃ " + pickupModel.getPickupDriver());
        // Constant text, the same on every row and not taken from the model.
        holder.pickupAcTV.setText("\u0997\u09be\u09dc\u09bf\u09b0 \u09a7\u09b0\u09a3\u0983 \u09aa\u09bf\u0995\u09be\u09aa");
        holder.privatecarUpazilaTV.setText("থানা " + pickupModel.getPickupUpazila());
        holder.pickupCapacityTV.setText("ধারণ ক্ষমতাঃ " + pickupModel.getPickupCapacity());
        holder.userNameTV.setText(pickupModel.getUserName());
        // The status text is set for every row, but it is only made visible in the moderator
        // branch below. Otherwise it keeps the layout's default visibility.
        holder.statusTV.setText(pickupModel.getStatus());


        // The URL is BASE_URL plus a photo folder plus the file name stored in the model. The
        // avatar placeholder shows while the image loads.
        Glide.with(holder.itemView.getContext())
                .load(holder.itemView.getResources().getString(R.string.BASE_URL) + "photos/user_photos/" + pickupModel.getUserPhoto())
                .placeholder(R.drawable.avatar)
                .into(holder.userPhotoCIV);

        Glide.with(holder.itemView.getContext())
                .load(holder.itemView.getContext().getResources().getString(R.string.BASE_URL) + "photos/pickup_photos/" + pickupModel.getPickupPhotoUrl())
                .placeholder(R.drawable.logo)
                .into(holder.pickupPhotoIV);

        // ACTION_DIAL opens the dialer with the number filled in and does not place the call
        // itself. This is why no call permission is involved.
        holder.pickupCallNowTV.setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + pickupModel.getPickupNumber()));
            view.getContext().startActivity(intent);
        });

        // These copies are taken at bind time. The edit dialog is filled from them, not from the
        // model as it is when the dialog opens.
        String pickupDialogName = pickupModel.getPickupName();
        String pickupDialogDriver = pickupModel.getPickupDriver();
        String pickupDialogNumber = pickupModel.getPickupNumber();
        String pickupDialogCapacity = pickupModel.getPickupCapacity();
        String key = pickupModel.getId();
        String userNumber = pickupModel.getUserNumber();

        // The empty initial value is always replaced before use.
        String dateFormat="";

        // postTime must be a numeric string of epoch milliseconds. A null or non-numeric value
        // makes parseLong throw, and the bind stops here.
        Long time_AD=Long.parseLong(pickupModel.getPostTime());
        Long timeInterval_AD=new Date().getTime()-time_AD;
        // Each step truncates. A post 90,000,000 ms old gives 1500 minutes, then 25 hours, then 1
        // day, and 47 hours still gives only 1 day.
        long minute_AD=TimeUnit.MILLISECONDS.toMinutes(timeInterval_AD);
        long hour_AD=TimeUnit.MINUTES.toHours(minute_AD);
        // These whole days are used only by the purchase check at the end of this method.
        long day_AD=TimeUnit.HOURS.toDays(hour_AD);


        Date date=new Date(time_AD);
        // Day, abbreviated month name and four-digit year, with the month written in the device's
        // default language.
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        dateFormat=simpleDateFormat.format(date);

        holder.userPostTimeTV.setText(dateFormat);


        // Either value is null when nothing was stored under loginInfo. That null is placed
        // straight into the request parameters below.
        SharedPreferences loginSPAdmin = holder.itemView.getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        String loginNumberAdmin = loginSPAdmin.getString("number", null);
        String loginPasswordAdmin = loginSPAdmin.getString("password", null);


        String urlAdmin = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);

        // A moderator is recognised by the server answering with the doubled number and password
        StringRequest stringRequestAdmin = new StringRequest(Request.Method.POST, urlAdmin, response -> {

            // The expected reply concatenates the stored number twice and then the password twice.
            // For number N and password P that is NNPP. Any other reply, including a changed
            // login, takes the else branch.
            if (response.equals(loginNumberAdmin + loginNumberAdmin + loginPasswordAdmin + loginPasswordAdmin)) {
                holder.menuIV.setVisibility(View.VISIBLE);
                holder.statusTV.setVisibility(View.VISIBLE);

                // Approved gets approved_color. Pending and Payment Due share pending_color. Any
                // other status, Declined included, gets decline_color. getStatus() must not be
                // null, or equals throws inside this callback.
                if (pickupModel.getStatus().equals("Approved")) {
                    holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.approved_color));
                } else if (pickupModel.getStatus().equals("Pending")) {
                    holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.pending_color));
                } else if (pickupModel.getStatus().equals("Payment Due")) {
                    holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.pending_color));
                } else {
                    holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.decline_color));
                }

            } else {
                //non-moderators only get the approved posts

                if (!pickupModel.getStatus().equals("Approved")) {
                    // The reply arrives after the bind, when positions may have moved. So the
                    // index is looked up again with indexOf (which relies on PickupModel
                    // equality), and removal is skipped if the item is already gone.
                    // notifyItemRemoved lets the row animate out without a full refresh.
                    int index = pickupItemList.indexOf(pickupModel);
                    if (index != -1) {
                        pickupItemList.remove(index);
                        notifyItemRemoved(index);
                    }
                }


            }

        }, error -> Log.d("adminCheck", error.toString())) {
            @Nullable
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                // This bind-time check sends action moderator. The two click-time checks below
                // send action action instead, but all three accept the same doubled reply.
                map.put("action", "moderator");
                map.put("number", loginNumberAdmin);
                map.put("password", loginPasswordAdmin);

                return map;
            }
        };

        // Volley delivers the reply on the main thread, so the callback can touch views and the
        // list directly.
        getRequestQueue(holder.itemView.getContext()).add(stringRequestAdmin);


        // The menu is built on each click but shown only after a fresh server check succeeds. It
        // appears after a network round trip, and never appears when that request fails.
        holder.menuIV.setOnClickListener(v -> {
            // The theme wrapper is what applies popupMenuStyle to the popup.
            Context wrapper = new ContextThemeWrapper(holder.itemView.getContext(), R.style.popupMenuStyle);

            PopupMenu popupMenu = new PopupMenu(wrapper, holder.menuIV);
            popupMenu.inflate(R.menu.post_menu);
            popupMenu.setOnMenuItemClickListener(item -> {

                // Approve, pending, decline and payment due all post action pickup_status with
                // this post's id to ads_update.php. They differ only in the status string and the
                // toast text.
                if (item.getItemId() == R.id.approve) {

                    // The catch only covers errors while building and queueing the request.
                    // Network and server failures go to the error listener instead.
                    try {
                        StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL) + "ads_update.php", response -> {
                            if (response.equals("successful")) {
                                Toast.makeText(holder.itemView.getContext(), "Successfully Approved!", Toast.LENGTH_SHORT).show();

                                Intent intent = new Intent(holder.itemView.getContext(), CarActivity.class);
                                // With CLEAR_TOP, any activities above an existing CarActivity are
                                // finished and the screen is recreated. This reloads the list
                                // including the new status.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                holder.itemView.getContext().startActivity(intent);
                            } else {
                                Toast.makeText(holder.itemView.getContext(), "Approved Failed!", Toast.LENGTH_SHORT).show();
                            }
                        }, error -> Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show()) {
                            @Nullable
                            @Override
                            protected Map<String, String> getParams() {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("action", "pickup_status");
                                map.put("id", key);
                                map.put("status", "Approved");
                                return map;
                            }
                        };

                        getRequestQueue(holder.itemView.getContext()).add(stringRequest);
                    } catch (Exception e) {
                        Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }

                    // Returning true tells the popup the click was handled.
                    return true;
                } else if (item.getItemId() == R.id.pending) {
                    try {
                        StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL) + "ads_update.php", response -> {
                            if (response.equals("successful")) {
                                Toast.makeText(holder.itemView.getContext(), "Successfully Pending!", Toast.LENGTH_SHORT).show();

                                Intent intent = new Intent(holder.itemView.getContext(), CarActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                holder.itemView.getContext().startActivity(intent);
                            } else {
                                Toast.makeText(holder.itemView.getContext(), "Pending Failed!", Toast.LENGTH_SHORT).show();
                            }
                        }, error -> Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show()) {
                            @Nullable
                            @Override
                            protected Map<String, String> getParams() {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("action", "pickup_status");
                                map.put("id", key);
                                map.put("status", "Pending");
                                return map;
                            }
                        };

                        getRequestQueue(holder.itemView.getContext()).add(stringRequest);
                    } catch (Exception e) {
                        Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                } else if (item.getItemId() == R.id.decline) {
                    try {
                        StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL) + "ads_update.php", response -> {
                            if (response.equals("successful")) {
                                Toast.makeText(holder.itemView.getContext(), "Successfully Declined!", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(holder.itemView.getContext(), CarActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                holder.itemView.getContext().startActivity(intent);
                            } else {
                                Toast.makeText(holder.itemView.getContext(), "Decline Failed!", Toast.LENGTH_SHORT).show();
                            }
                        }, error -> Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show()) {
                            @Nullable
                            @Override
                            protected Map<String, String> getParams() {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("action", "pickup_status");
                                map.put("id", key);
                                map.put("status", "Declined");
                                return map;
                            }
                        };

                        getRequestQueue(holder.itemView.getContext()).add(stringRequest);
                    } catch (Exception e) {
                        Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }

                    return true;
                } else if (item.getItemId() == R.id.delete) {
                    // Delete asks for confirmation first. Only the positive button sends the
                    // request, which goes to DELETE_API rather than ads_update.php and carries
                    // only the action and id.
                    AlertDialog.Builder builderDelete = new AlertDialog.Builder(holder.itemView.getContext());
                    builderDelete.setTitle("Are you sure?");
                    builderDelete.setIcon(R.drawable.logo_just);

                    builderDelete.setPositiveButton("Delete", (dialogInterface, i) -> {

                        try {
                            StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.DELETE_API), response -> {
                                if (response.equals("successful")) {
                                    Toast.makeText(holder.itemView.getContext(), "SUCCESSFULLY DELETED!", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(holder.itemView.getContext(), CarActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    holder.itemView.getContext().startActivity(intent);
                                } else {
                                    Toast.makeText(holder.itemView.getContext(), "DELETE FAILED!", Toast.LENGTH_SHORT).show();
                                }
                            }, error -> Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show()) {
                                @Nullable
                                @Override
                                protected Map<String, String> getParams() {
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("action", "pickup");
                                    map.put("id", key);

                                    return map;
                                }
                            };

                            getRequestQueue(holder.itemView.getContext()).add(stringRequest);
                        } catch (Exception e) {
                            Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                        }


                    });

                    // Cancel only closes the dialog; nothing is sent.
                    builderDelete.setNegativeButton("cancel", (dialogInterface, i) -> dialogInterface.dismiss());
                    // This branch has no return of its own, so after the dialog is shown the
                    // listener ends at the final return false.
                    builderDelete.show();
                } else if (item.getItemId() == R.id.paymentDue) {


                    try {
                        StringRequest stringRequestPaymentQue = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL) + "ads_update.php", responseDue -> {
                            if (responseDue.equals("successful")) {
                                Toast.makeText(holder.itemView.getContext(), "Payment Due Selected!", Toast.LENGTH_SHORT).show();

                                Intent intent = new Intent(holder.itemView.getContext(), CarActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                holder.itemView.getContext().startActivity(intent);
                            } else {
                                Toast.makeText(holder.itemView.getContext(), "Selected Failed!", Toast.LENGTH_SHORT).show();
                            }
                        }, error -> Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show()) {
                            @Nullable
                            @Override
                            protected Map<String, String> getParams() {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("action", "pickup_status");
                                map.put("id", key);
                                map.put("status", "Payment Due");
                                return map;
                            }
                        };

                        // Sends the same request that the purchase check below sends
                        // automatically.
                        getRequestQueue(holder.itemView.getContext()).add(stringRequestPaymentQue);
                    } catch (Exception e) {
                        Toast.makeText(holder.itemView.getContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }

                    return true;
                }


                // Reached for any menu item not matched above.
                return false;
            });
            // Credentials are read again at click time, so a login change since the bind is taken
            // into account.
            SharedPreferences loginSP = holder.itemView.getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
            String loginNumber = loginSP.getString("number", null);
            String loginPassword = loginSP.getString("password", null);


            String url1 = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);

            StringRequest stringRequest1 = new StringRequest(Request.Method.POST, url1, response -> {

                // The popup is shown only when the reply matches the doubled credentials exactly.
                // Any other reply leaves the click with no visible effect.
                if (response.equals(loginNumber + loginNumber + loginPassword + loginPassword)) {
                    popupMenu.show();
                }

            }, error -> Log.d("adminCheck", error.toString())) {
                @Nullable
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<>();
                    map.put("action", "action");
                    map.put("number", loginNumber);
                    map.put("password", loginPassword);

                    return map;
                }
            };

            getRequestQueue(holder.itemView.getContext()).add(stringRequest1);

        });


        // A long press on the card opens the owner menu with update and delete options. The same
        // rights check is repeated first, with the post owner also allowed.
        holder.carCV.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                Context wrapper = new ContextThemeWrapper(view.getContext(), R.style.popupMenuStyle);

                PopupMenu popupMenu = new PopupMenu(wrapper, view);
                popupMenu.inflate(R.menu.user_option_menu);
                popupMenu.setOnMenuItemClickListener(item -> {

                    if (item.getItemId() == R.id.updateUserOption) {

                        // The root view's context is used so the dialog and its inflated layout
                        // get an activity-level context.
                        AlertDialog.Builder builder = new AlertDialog.Builder(view.getRootView().getContext());

                        // The parent is null because the dialog supplies the container, so the
                        // root layout params in pickup_edit_dialog are ignored.
                        View viewEdit = LayoutInflater.from(view.getRootView().getContext()).inflate(R.layout.pickup_edit_dialog, null);

                        EditText pickupDialogNameET = viewEdit.findViewById(R.id.pickupDialogNameET);
                        EditText pickupDialogDriverET = viewEdit.findViewById(R.id.pickupDialogDriverET);
                        EditText pickupDialogNumberET = viewEdit.findViewById(R.id.pickupDialogNumberET);
                        EditText pickupDialogCapacityET = viewEdit.findViewById(R.id.pickupDialogCapacityET);

                        TextView updateUserUpdateNow = viewEdit.findViewById(R.id.updateUserUpdateNow);

                        // The fields are filled from the values captured at bind time.
                        pickupDialogNameET.setText(pickupDialogName);
                        pickupDialogDriverET.setText(pickupDialogDriver);
                        pickupDialogNumberET.setText(pickupDialogNumber);
                        pickupDialogCapacityET.setText(pickupDialogCapacity);


                        // The fields are read when the button is pressed. Empty fields are sent as
                        // empty strings, because nothing here checks them.
                        updateUserUpdateNow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String updateName = pickupDialogNameET.getText().toString();
                                String updateDriverName = pickupDialogDriverET.getText().toString();
                                String updateNumber = pickupDialogNumberET.getText().toString();
                                String updateSit = pickupDialogCapacityET.getText().toString();


                                try {
                                    StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL) + "ads_update.php", response -> {
                                        if (response.equals("successful")) {
                                            Toast.makeText(view.getContext(), "SUCCESSFULLY UPDATED!", Toast.LENGTH_SHORT).show();

                                            // The dialog is closed through the shared field on
                                            // success, on failure and on a server error alike.
                                            editPostAlertDialog.dismiss();
                                            Intent intent = new Intent(holder.itemView.getContext(), CarActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            holder.itemView.getContext().startActivity(intent);
                                        } else {
                                            Toast.makeText(view.getContext(), "UPDATE FAILED!", Toast.LENGTH_SHORT).show();
                                            editPostAlertDialog.dismiss();
                                        }
                                    }, error -> {
                                        Toast.makeText(view.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                                        editPostAlertDialog.dismiss();
                                    }) {
                                        @Nullable
                                        @Override
                                        protected Map<String, String> getParams() {
                                            HashMap<String, String> map = new HashMap<>();

                                            // Action pickup with the id and all four edited fields
                                            // goes to ads_update.php. This is the same URL the
                                            // status changes use, but it does not send a status
                                            // key.
                                            map.put("action", "pickup");
                                            map.put("id", key);
                                            map.put("pickupName", updateName);
                                            map.put("pickupDriver", updateDriverName);
                                            map.put("pickupNumber", updateNumber);
                                            map.put("pickupCapacity", updateSit);


                                            return map;
                                        }
                                    };

                                    getRequestQueue(holder.itemView.getContext()).add(stringRequest);
                                } catch (Exception e) {
                                    Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                                }
                            }

                        });

                        builder.setView(viewEdit);
                        // The dialog is stored in the field before it is shown. The update
                        // callbacks can only dismiss it through this field.
                        editPostAlertDialog = builder.create();
                        editPostAlertDialog.setCancelable(true);
                        editPostAlertDialog.show();

                    } else if (item.getItemId() == R.id.deleteUserOption) {


                        // Sends the same delete request as the moderator menu: DELETE_API with
                        // action pickup and this post's id.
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
                                }, error -> Toast.makeText(view.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show()) {
                                    @Nullable
                                    @Override
                                    protected Map<String, String> getParams() {
                                        HashMap<String, String> map = new HashMap<>();
                                        map.put("action", "pickup");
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

                    }


                    // Every item, handled or not, returns false here.
                    return false;
                });
                SharedPreferences loginSP = holder.itemView.getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
                String loginNumber = loginSP.getString("number", null);
                String loginPassword = loginSP.getString("password", null);

                String url = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);

                // Moderators and the post's owner may edit or delete it
                StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {

                    // The owner test runs only inside the success callback. If the rights request
                    // fails, even the post's owner gets no menu. The owner is matched when the
                    // stored login number equals the post's user number.
                    if (response.equals(loginNumber + loginNumber + loginPassword + loginPassword) || loginNumber.equals(pickupModel.getUserNumber())) {
                        popupMenu.show();
                    }

                }, error -> Log.d("adminCheck", error.toString())) {
                    @Nullable
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> map = new HashMap<>();
                        map.put("action", "action");
                        map.put("number", loginNumber);
                        map.put("password", loginPassword);

                        return map;
                    }
                };

                getRequestQueue(holder.itemView.getContext()).add(stringRequest);
                // Returning true consumes the long press, so it does not also count as a regular
                // click on the card.
                return true;
            }
        });



        // Asks the server for the owner's purchase record, identified by the post's user number
        // rather than the logged-in user.
        String url= holder.itemView.getContext().getResources().getString(R.string.BASE_URL)+"check_purchase.php";

        final long finalDay = day_AD;
        final String finalKey = key;
        // Marks the post as payment due once it is older than the owner's purchased package
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {

            try {
                // The reply must be a JSON array. An empty array means no purchase was found, and
                // nothing else happens.
                JSONArray jsonArray=new JSONArray(response);
                if(jsonArray.length()>0){

                    JSONObject jsonObject=jsonArray.getJSONObject(0);

                    // These values are read and discarded. Each getString throws JSONException
                    // when its key is missing, so a reply without any one of these keys ends the
                    // check before the day comparison.
                    jsonObject.getString("id");
                    jsonObject.getString("user_name");
                    jsonObject.getString("user_number");
                    jsonObject.getString("number");
                    Long.parseLong(jsonObject.getString("time"));
                    // package is a count of whole days sent as a string. A non-numeric value
                    // throws NumberFormatException, which the JSONException catch below does not
                    // handle.
                    int packageDay=Integer.parseInt(jsonObject.getString("package"));
                    jsonObject.getString("package_info");
                    jsonObject.getString("price");

                    // The comparison is strictly greater. With a 30-day package, a post 30 days
                    // and 23 hours old gives day_AD 30 and is left alone. At 31 whole days it is
                    // marked payment due.
                    if(finalDay > packageDay){
                        try {
                            // This runs on every bind of an old enough post, whatever its current
                            // status. A successful reply restarts CarActivity, just like the
                            // manual payment-due menu item.
                            StringRequest stringRequestPaymentQue = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL) + "ads_update.php", responseDue -> {
                                if (responseDue.equals("successful")) {
                                    Toast.makeText(holder.itemView.getContext(), "Payment Due Selected!", Toast.LENGTH_SHORT).show();

                                    Intent intent = new Intent(holder.itemView.getContext(), CarActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    holder.itemView.getContext().startActivity(intent);
                                } else {
                                    Toast.makeText(holder.itemView.getContext(), "Selected Failed!", Toast.LENGTH_SHORT).show();
                                }
                            }, error -> Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show()) {
                                @Nullable
                                @Override
                                protected Map<String, String> getParams() {
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("action", "pickup_status");
                                    map.put("id", finalKey);
                                    map.put("status", "Payment Due");
                                    return map;
                                }
                            };

                            // Queued on a queue created here with Volley.newRequestQueue, not the
                            // shared static one.
                            Volley.newRequestQueue(holder.itemView.getContext()).add(stringRequestPaymentQue);
                        } catch (Exception e) {
                            Toast.makeText(holder.itemView.getContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                        }

                    }

                }


            } catch (JSONException e) {
                // Malformed JSON is only printed, so the row keeps its current status.
                e.printStackTrace();
            }

        },error -> Toast.makeText(holder.itemView.getContext(), "SERVER ERROR", Toast.LENGTH_SHORT).show()){
            @Nullable
            @Override
            protected Map<String, String> getParams() {

                Map<String,String> map=new HashMap<>();
                map.put("action","action");
                // userNumber is the post owner's number, captured at bind time.
                map.put("number",userNumber);

                return map;
            }
        };

        // Sent on every bind, so scrolling a row back into view sends the purchase check again. It
        // also uses a queue created here rather than the shared one.
        Volley.newRequestQueue(holder.itemView.getContext()).add(stringRequest);

    }

    @Override
    public int getItemCount() {
        // The count follows the current list, including rows removed by the moderator-check
        // callback.
        return pickupItemList.size();
    }

    /**
     * Looks up each view once per inflated row so rebinding does not search the layout again. The
     * pickup fields map to the privatecar IDs in car_item.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Package-private so that onBindViewHolder and its callbacks can set them directly.
         */
        TextView pickupNameTV, pickupDriverTV, pickupCapacityTV, privatecarUpazilaTV, pickupAcTV, pickupCallNowTV, userNameTV, userPostTimeTV, statusTV;
        ImageView pickupPhotoIV, menuIV;
        CardView carCV;
        CircleImageView userPhotoCIV;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            pickupNameTV = itemView.findViewById(R.id.privatecarNameTV);
            pickupDriverTV = itemView.findViewById(R.id.privatecarDriverTV);
            pickupCapacityTV = itemView.findViewById(R.id.privatecarSitTV);
            privatecarUpazilaTV = itemView.findViewById(R.id.privatecarUpazilaTV);
            pickupAcTV = itemView.findViewById(R.id.privatecarAcTV);
            pickupCallNowTV = itemView.findViewById(R.id.privatecarCallNowTV);
            pickupPhotoIV = itemView.findViewById(R.id.privatecarPhotoIV);
            carCV = itemView.findViewById(R.id.carCV);
            userNameTV = itemView.findViewById(R.id.userNameTV);
            userPostTimeTV = itemView.findViewById(R.id.userPostTimeTV);
            userPhotoCIV = itemView.findViewById(R.id.userPhotoCIV);
            menuIV = itemView.findViewById(R.id.menuIV);
            statusTV = itemView.findViewById(R.id.statusTV);
        }
    }
}
