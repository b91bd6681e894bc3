/*
 * Shows mechanic listings in a RecyclerView and lets an admin or a post's owner manage them
 * through the server. On every bind the adapter fills the row's views and sends two POST requests.
 * The first decides whether the saved login is an admin: admins see the status text and the menu
 * icon, while everyone else has non-approved rows dropped from the list. The second looks up the
 * owner's purchase and marks the post "Payment Due" once it has outlived its package. Tap and
 * long-press menus re-check the login before they open. Every successful change relaunches
 * MechanicActivity so the list reloads.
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

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.dalnoria.seba.R;
import com.dalnoria.seba.activities.MechanicActivity;
import com.dalnoria.seba.models.MechanicModel;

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
 * Rows come from mechanicItemList, and each row holds its views in a ViewHolder. Besides the row
 * views, every bind queues network requests, so a full rebind (for example after getFilteredList)
 * sends a fresh admin check and purchase check for each visible row.
 */
public class MechanicAdapter extends RecyclerView.Adapter<MechanicAdapter.ViewHolder>{

    /**
     * Holds the caller's list reference, not a copy, so removing a row for a non-admin in
     * onBindViewHolder also removes it from whatever list the caller passed in.
     */
    List<MechanicModel> mechanicItemList;
    /**
     * Shared by all rows: it holds the edit dialog shown last, and the update callbacks dismiss
     * whatever dialog this field holds when their response arrives.
     */
    private AlertDialog editPostAlertDialog;
    /**
     * Static, so one Volley queue serves every adapter instance; it is created lazily by
     * getRequestQueue.
     */
    private static RequestQueue requestQueue;


    /**
     * Keeps the given list as is; the adapter's item count follows its size.
     */
    public MechanicAdapter(List<MechanicModel> mechanicItemList) {
        this.mechanicItemList = mechanicItemList;
    }

    /**
     * Swaps in the filtered list and rebinds everything. Because binding sends requests, each
     * visible row repeats its admin and purchase checks after a filter change.
     */
    public void getFilteredList(List<MechanicModel> filteredMechanicList) {
        this.mechanicItemList = filteredMechanicList;
        notifyDataSetChanged();
    }

    /**
     * Each row is inflated from mechanic_item without attaching it to the parent, because
     * RecyclerView attaches it itself.
     */
    @Override
    public MechanicAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mechanic_item, parent, false);
        return new MechanicAdapter.ViewHolder(view);
    }

    /**
     * Fills the row, wires the call button, tap menu and long-press menu, and starts the admin
     * check and the purchase check for this position. Responses arrive later on the main thread,
     * so what they change depends on the list and holder state at that time.
     */
    @Override
    public void onBindViewHolder(MechanicAdapter.ViewHolder holder, int position) {

        MechanicModel mechanicModel = mechanicItemList.get(position);
        // Type, name, upazila and experience get a fixed label prefix, while the number, user name
        // and status are shown as they are.
        holder.mechanicTypeTV.setText("ধরণঃ "+mechanicModel.getMechanicType());
        holder.mechanicNameTV.setText("নামঃ "+mechanicModel.getMechanicName());
        holder.mechanicNumberTV.setText(mechanicModel.getMechanicNumber());
        holder.mechanicUpazilaTV.setText("থানাঃ "+mechanicModel.getMechanicUpazila());
        holder.mechanicExperienceTV.setText("অভিজ্ঞতাঃ "+mechanicModel.getMechanicExperience());
        holder.userNameTV.setText(mechanicModel.getUserName());
        holder.statusTV.setText(mechanicModel.getStatus());

        // Load user and mechanic photos with Glide
        Glide.with(holder.itemView.getContext())
                .load(holder.itemView.getResources().getString(R.string.BASE_URL)+"photos/user_photos/"+mechanicModel.getUserPhoto())
                .placeholder(R.drawable.avatar)
                .into(holder.userPhotoCIV);

        // The mechanic photo URL is BASE_URL + "photos/mechanic_photos/" + the model's file name,
        // and the logo shows until it loads; the user photo above uses the same base with
        // user_photos and an avatar placeholder.
        Glide.with(holder.itemView.getContext())
                .load(holder.itemView.getResources().getString(R.string.BASE_URL)+"photos/mechanic_photos/"+mechanicModel.getMechanicPhotoUrl())
                .placeholder(R.drawable.logo)
                .into(holder.hospitalPhotoIV);

        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed; the user still has to press call.
        holder.mechanicCallNowTV.setOnClickListener(view -> {
            Intent dialIntent = new Intent(Intent.ACTION_DIAL);
            dialIntent.setData(Uri.parse("tel:" + mechanicModel.getMechanicNumber()));
            view.getContext().startActivity(dialIntent);
        });

        // FETCH Mechanic Item Details
        final String mechanicType = mechanicModel.getMechanicType();
        // Captured as locals so the lambdas and anonymous classes below can use them; the edit
        // dialog is pre-filled from these bind-time values, not from later model changes.
        final String mechanicName = mechanicModel.getMechanicName();
        final String mechanicNumber = mechanicModel.getMechanicNumber();
        final String mechanicExperience = mechanicModel.getMechanicExperience();
        final String mechanicUpazila = mechanicModel.getMechanicUpazila();
        // The post id sent as "id" in every status, edit and delete request for this row.
        final String key = mechanicModel.getId();
        // The owner's number, used both to look up the purchase and, through the model, in the
        // long-press owner check.
        final String userNumber = mechanicModel.getUserNumber();

        // Time Calculation
        long timeAD = Long.parseLong(mechanicModel.getTime());
        // getTime() must hold epoch milliseconds as decimal text, or parseLong throws. The
        // difference is the post's age in milliseconds.
        long timeDiffAD = new Date().getTime() - timeAD;

        // Each step truncates. Example: a post 3 days 5 hours old gives timeDiffAD 277,200,000 ms,
        // so 4,620 minutes, then 77 hours, then daysAD 3.
        long minutesAD = TimeUnit.MILLISECONDS.toMinutes(timeDiffAD);
        long hoursAD = TimeUnit.MINUTES.toHours(minutesAD);
        // daysAD counts only whole days, so a post 7 days 23 hours old still counts as 7 in the
        // package check below.
        long daysAD = TimeUnit.HOURS.toDays(hoursAD);

        // Time
        Date date = new Date(timeAD);
        // Format the date using the default locale
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        // Get the formatted date string
        String formattedDate = sdf.format(date);

        // The shown date is the post's own timestamp in day, short month name, year order, using
        // the device's default locale for the month name.
        holder.userPostTimeTV.setText(formattedDate);

        // The login saved in "loginInfo"; both values are null when nothing has been saved.
        SharedPreferences loginSPAdmin = holder.itemView.getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        final String loginNumberAdmin = loginSPAdmin.getString("number", null);
        // These values are read once per bind, so the row's admin layout reflects the login at
        // bind time.
        final String loginPasswordAdmin = loginSPAdmin.getString("password", null);

        // The server answers with number+number+password+password when the login belongs to an admin
        String urlAdmin = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);
        // The expected reply is built by concatenation, so number "123" with password "ab" must
        // match "123123abab" exactly, with no spaces or newline.
        StringRequest stringRequestAdmin = new StringRequest(Request.Method.POST, urlAdmin, response -> {
            if (response.equals(loginNumberAdmin+loginNumberAdmin+loginPasswordAdmin+loginPasswordAdmin)){
                // Admins see the menu icon and the coloured status; for everyone else these views
                // keep whatever visibility the layout or an earlier bind gave them.
                holder.menuIV.setVisibility(View.VISIBLE);
                holder.statusTV.setVisibility(View.VISIBLE);
                if (mechanicModel.getStatus().equals("Approved")){
                    // Approved uses approved_color, Pending and Payment Due share pending_color,
                    // and any other status, such as Declined, falls to decline_color.
                    holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.approved_color));
                } else if (mechanicModel.getStatus().equals("Pending")){
                    holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.pending_color));
                } else if (mechanicModel.getStatus().equals("Payment Due")){
                    holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.pending_color));
                } else {
                    holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.decline_color));
                }
            } else {
                // For a non-admin, any status other than "Approved" hides the row, so others only
                // ever see approved posts.
                if (!mechanicModel.getStatus().equals("Approved")){
                    // The position is looked up again instead of using the bind position, because
                    // earlier removals may have shifted it. -1 means the model is already gone,
                    // for example after a second bind of the same row removed it.
                    int index = mechanicItemList.indexOf(mechanicModel);
                    if (index != -1) {
                        mechanicItemList.remove(index);
                        // notifyItemRemoved moves the rows below up one place without a full
                        // rebind, keeping the list and the RecyclerView positions in step.
                        notifyItemRemoved(index);
                    }
                }
            }
        }, error -> Log.d("adminCheck", error.toString())) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // This check sends action "moderator", while the menu checks below send "action";
                // the server decides what each means.
                params.put("action", "moderator");
                params.put("number", loginNumberAdmin);
                params.put("password", loginPasswordAdmin);
                return params;
            }
        };
        // Goes through the shared queue, which is built on the application context.
        getRequestQueue(holder.itemView.getContext()).add(stringRequestAdmin);

        // The admin status from bind time is not reused: the popup is built here but shown only if
        // a fresh admin check passes when the reply arrives.
        holder.menuIV.setOnClickListener(v -> {
            // Wrapping the context with popupMenuStyle gives the popup that theme without changing
            // the activity's theme.
            Context wrapper = new ContextThemeWrapper(holder.itemView.getContext(), R.style.popupMenuStyle);
            PopupMenu popupMenu = new PopupMenu(wrapper, holder.menuIV);
            popupMenu.inflate(R.menu.post_menu);
            popupMenu.setOnMenuItemClickListener(item -> {
                // Approve, pending, decline and payment-due all post action "mechanic_status" with
                // this row's id and the new status to ads_update.php; only the status text
                // differs.
                if (item.getItemId() == R.id.approve){
                    try {
                        StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL)+"ads_update.php", response -> {
                            // Only the exact reply "successful" counts; any other text, even with
                            // extra whitespace, shows the failure toast.
                            if (response.equals("successful")){
                                Toast.makeText(holder.itemView.getContext(), "Successfully Approved!", Toast.LENGTH_SHORT).show();

                                // With FLAG_ACTIVITY_CLEAR_TOP, an existing MechanicActivity in
                                // the task has everything above it finished and is recreated, so
                                // the list is fetched again and shows the new status.
                                Intent intent = new Intent(holder.itemView.getContext(), MechanicActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                holder.itemView.getContext().startActivity(intent);
                            } else {
                                Toast.makeText(holder.itemView.getContext(), "Approved Failed!", Toast.LENGTH_SHORT).show();
                            }
                        }, error -> {
                            Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                        }){
                            @Override
                            protected Map<String, String> getParams() {
                                HashMap<String, String> params = new HashMap<>();
                                params.put("action", "mechanic_status");
                                params.put("id", key);
                                params.put("status", "Approved");

                                return params;
                            }
                        };

                        getRequestQueue(holder.itemView.getContext()).add(stringRequest);
                    }catch (Exception e){
                        Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }
                    // Returning true marks the menu click as handled.
                    return true;
                }
                else if (item.getItemId() == R.id.pending){
                    try {
                        StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL)+"ads_update.php", response -> {
                            if (response.equals("successful")){
                                Toast.makeText(holder.itemView.getContext(), "Successfully Pending!", Toast.LENGTH_SHORT).show();

                                Intent intent = new Intent(holder.itemView.getContext(), MechanicActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                holder.itemView.getContext().startActivity(intent);
                            } else {
                                Toast.makeText(holder.itemView.getContext(), "Pending Failed!", Toast.LENGTH_SHORT).show();
                            }
                        }, error -> {
                            Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                        }){
                            @Override
                            protected Map<String, String> getParams() {
                                HashMap<String, String> params = new HashMap<>();
                                params.put("action", "mechanic_status");
                                params.put("id", key);
                                params.put("status", "Pending");

                                return params;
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
                        StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL)+"ads_update.php", response -> {
                            if (response.equals("successful")){
                                Toast.makeText(holder.itemView.getContext(), "Successfully Declined!", Toast.LENGTH_SHORT).show();

                                Intent intent = new Intent(holder.itemView.getContext(), MechanicActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                holder.itemView.getContext().startActivity(intent);
                            } else {
                                Toast.makeText(holder.itemView.getContext(), "Decline Failed!", Toast.LENGTH_SHORT).show();
                            }
                        }, error -> {
                            Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                        }){
                            @Override
                            protected Map<String, String> getParams() {
                                HashMap<String, String> params = new HashMap<>();
                                params.put("action", "mechanic_status");
                                params.put("id", key);
                                params.put("status", "Declined");

                                return params;
                            }
                        };

                        getRequestQueue(holder.itemView.getContext()).add(stringRequest);
                    }catch (Exception e){
                        Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                else if (item.getItemId() == R.id.delete) {
                    AlertDialog.Builder builderDelete = new AlertDialog.Builder(holder.itemView.getContext());
                    builderDelete.setTitle("Are you sure?");
                    builderDelete.setIcon(R.drawable.logo_just);

                    builderDelete.setPositiveButton("Delete", (dialogInterface, i) -> {
                        try {
                            // Deletion posts to DELETE_API with action "mechanic" and the row id,
                            // not to ads_update.php.
                            StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.DELETE_API), response -> {
                                if (response.equals("successful")) {
                                    Toast.makeText(holder.itemView.getContext(), "SUCCESSFULLY DELETED!", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(holder.itemView.getContext(), MechanicActivity.class);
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
                                    HashMap<String, String> params = new HashMap<>();
                                    params.put("action", "mechanic");
                                    params.put("id", key);
                                    return params;
                                }
                            };

                            getRequestQueue(holder.itemView.getContext()).add(stringRequest);
                        } catch (Exception e) {
                            Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                        }
                    });
                    builderDelete.setNegativeButton("cancel", (dialogInterface, i) -> {
                        dialogInterface.dismiss();
                    });

                    // Show the Delete AlertDialog
                    builderDelete.show();
                }
                else if (item.getItemId() == R.id.paymentDue){
                    try {
                        StringRequest stringRequestPaymentQue = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL)+"ads_update.php", responseDue -> {
                            if (responseDue.equals("successful")){
                                Toast.makeText(holder.itemView.getContext(), "Payment Due Selected!", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(holder.itemView.getContext(), MechanicActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                holder.itemView.getContext().startActivity(intent);
                            } else {
                                Toast.makeText(holder.itemView.getContext(), "Selected Failed!", Toast.LENGTH_SHORT).show();
                            }
                        }, error -> {
                            Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                        }){
                            @Override
                            protected Map<String, String> getParams() {
                                HashMap<String, String> params = new HashMap<>();
                                params.put("action", "mechanic_status");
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
                return false;
            });
            // LOGIN INFO
            SharedPreferences loginSP = holder.itemView.getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
            final String loginNumber = loginSP.getString("number", null);
            final String loginPassword = loginSP.getString("password", null);

            String url1 = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);
            StringRequest stringRequest1 = new StringRequest(Request.Method.POST, url1, response -> {
                // The same concatenated match as the bind-time check; any other reply or an error
                // leaves the popup unshown.
                if (response.equals(loginNumber+loginNumber+loginPassword+loginPassword)){
                    // Show the menu only after the admin check passes
                    popupMenu.show();
                }
            }, error -> Log.d("adminCheck", error.toString())) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // This check sends "action" as the action value, unlike the bind-time check.
                    params.put("action", "action");
                    params.put("number", loginNumber);
                    params.put("password", loginPassword);
                    return params;
                }
            };
            getRequestQueue(holder.itemView.getContext()).add(stringRequest1);

        });
        // Updating Post Edit Menu
        View.OnLongClickListener longClickListener;
        // A long press opens the owner menu with update and delete. Unlike the tap menu, it is
        // also offered to the post's owner, not only to admins.
        holder.mechanicItemCV.setOnLongClickListener(longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The popup is anchored to the pressed card, themed the same way as the tap menu.
                Context wrapper = new ContextThemeWrapper(view.getContext(), R.style.popupMenuStyle);
                PopupMenu popupMenu = new PopupMenu(wrapper, view);
                popupMenu.inflate(R.menu.user_option_menu);
                popupMenu.setOnMenuItemClickListener(item -> {
                    if (item.getItemId() == R.id.updateUserOption){
                        AlertDialog.Builder builder = new AlertDialog.Builder(view.getRootView().getContext());
                        // Inflated with a null root because the dialog supplies the container once
                        // setView attaches it.
                        View alertEdit = LayoutInflater.from(view.getRootView().getContext()).inflate(R.layout.mechanic_edit, null);

                        EditText mechanicTypeET = alertEdit.findViewById(R.id.mechanicTypeET);
                        EditText mechanicNameET = alertEdit.findViewById(R.id.mechanicNameET);
                        EditText mechanicNumberET = alertEdit.findViewById(R.id.mechanicNumberET);
                        EditText mechanicUpazilaET = alertEdit.findViewById(R.id.mechanicUpazilaET);
                        EditText mechanicExperienceET = alertEdit.findViewById(R.id.mechanicExperienceET);
                        TextView updateUserUpdateNow = alertEdit.findViewById(R.id.updateUserUpdateNow);

                        // Pre-filled with the values captured at bind time for this row.
                        mechanicTypeET.setText(mechanicType);
                        mechanicNameET.setText(mechanicName);
                        mechanicNumberET.setText(mechanicNumber);
                        mechanicUpazilaET.setText(mechanicUpazila);
                        mechanicExperienceET.setText(mechanicExperience);

                        updateUserUpdateNow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // These locals shadow the outer bind-time values, so getParams
                                // sends what is in the fields when the button is pressed.
                                final String mechanicType = mechanicTypeET.getText().toString();
                                final String mechanicName = mechanicNameET.getText().toString();
                                final String mechanicNumber = mechanicNumberET.getText().toString();
                                final String mechanicUpazila = mechanicUpazilaET.getText().toString();
                                final String mechanicExperience = mechanicExperienceET.getText().toString();


                                try {
                                    // The edit posts action "mechanic" to ads_update.php with the
                                    // id and all five fields, so a field left empty is sent as an
                                    // empty string.
                                    StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL)+"ads_update.php", response -> {
                                        if (response.equals("successful")) {
                                            Toast.makeText(view.getContext(), "SUCCESSFULLY UPDATED!", Toast.LENGTH_SHORT).show();
                                            // The dialog in the field was set before it was shown,
                                            // so it is there by the time any reply can arrive.
                                            editPostAlertDialog.dismiss();
                                            Intent intent = new Intent(holder.itemView.getContext(), MechanicActivity.class);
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
                                        @Override
                                        protected Map<String, String> getParams() {
                                            HashMap<String, String> params = new HashMap<>();
                                            params.put("action", "mechanic");
                                            params.put("id", key);
                                            params.put("mechanicType", mechanicType);
                                            params.put("mechanicName", mechanicName);
                                            params.put("mechanicNumber", mechanicNumber);
                                            params.put("mechanicUpazila", mechanicUpazila);
                                            params.put("mechanicExperience", mechanicExperience);

                                            return params;
                                        }
                                    };
                                    getRequestQueue(holder.itemView.getContext()).add(stringRequest);

                                }catch (Exception e){
                                    Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                        builder.setView(alertEdit);
                        // Stored in the shared field so the request callbacks, which can't see
                        // this local builder, can dismiss it.
                        editPostAlertDialog  = builder.create();
                        editPostAlertDialog.setCancelable(true);
                        editPostAlertDialog.show();

                    }
                    else if (item.getItemId() == R.id.deleteUserOption){
                        // The same confirmed delete as the tap menu's, with the same endpoint and
                        // parameters.
                        AlertDialog.Builder builderDelete = new AlertDialog.Builder(view.getContext());
                        builderDelete.setTitle("Are you sure?");
                        builderDelete.setIcon(R.drawable.logo_just);

                        // Nothing is sent unless the user confirms with Delete.
                        builderDelete.setPositiveButton("Delete", (dialogInterface, i) -> {
                            try {
                                StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.DELETE_API), response -> {
                                    if (response.equals("successful")) {
                                        Toast.makeText(view.getContext(), "SUCCESSFULLY DELETED!", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(holder.itemView.getContext(), MechanicActivity.class);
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
                                        HashMap<String, String> params = new HashMap<>();
                                        params.put("action", "mechanic");
                                        params.put("id", key);
                                        return params;
                                    }
                                };

                                getRequestQueue(holder.itemView.getContext()).add(stringRequest);
                            } catch (Exception e) {
                                Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                            }
                        });
                        builderDelete.setNegativeButton("cancel", (dialogInterface, i) -> {
                            dialogInterface.dismiss();
                        });

                        // Show the Delete AlertDialog
                        builderDelete.show();
                    }
                    return false;
                });

                // LOGIN INFO
                SharedPreferences loginSP = holder.itemView.getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
                final String loginNumber = loginSP.getString("number", null);
                final String loginPassword = loginSP.getString("password", null);

                String url = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);
                StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
                    // Either condition opens the menu: an exact admin reply, or the saved login
                    // number equal to the post owner's number.
                    if (response.equals(loginNumber+loginNumber+loginPassword+loginPassword) || loginNumber.equals(mechanicModel.getUserNumber())){
                        // Show the menu to admins and to the owner of the post
                        popupMenu.show();
                    }
                }, error -> Log.d("adminCheck", error.toString())) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        params.put("action", "action");
                        params.put("number", loginNumber);
                        params.put("password", loginPassword);
                        return params;
                    }
                };
                getRequestQueue(holder.itemView.getContext()).add(stringRequest);
                // Returning true consumes the long press, so no normal click follows it on
                // release.
                return true;
            }
        });

        // Mark the post as payment due once it is older than the purchased package allows
        String url = holder.itemView.getContext().getResources().getString(R.string.BASE_URL)+"check_purchase.php";
        // The reply is a JSON array of purchases for the post owner's number; only the first entry
        // is used.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            try {
                // A reply that is not a JSON array throws JSONException, which the catch below
                // prints and stops the check.
                JSONArray jsonArray = new JSONArray(response);

                // An empty array means no purchase was found, so the status is left unchanged.
                if (jsonArray.length() > 0){
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    jsonObject.getString("id");
                    jsonObject.getString("user_name");
                    jsonObject.getString("user_number");
                    jsonObject.getString("number");
                    Long.parseLong(jsonObject.getString("time"));
                    // The package value is read as a whole number of days and compared with the
                    // post's age in days.
                    final int packageDay = Integer.parseInt(jsonObject.getString("package"));
                    jsonObject.getString("package_info");
                    jsonObject.getString("price");

                    // Strictly greater: with packageDay 7, a post aged 7 days 23 hours (daysAD 7)
                    // is left alone, and it is marked only once daysAD reaches 8.
                    if (daysAD > packageDay){
                        try {
                            // Sends the same "Payment Due" status update as the menu item. It runs
                            // on every bind of an overdue row, and a success relaunches
                            // MechanicActivity.
                            StringRequest stringRequestPaymentQue = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL)+"ads_update.php", responseDue -> {
                                if (responseDue.equals("successful")){
                                    Toast.makeText(holder.itemView.getContext(), "Successfully Payment Due Selected!", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(holder.itemView.getContext(), MechanicActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    holder.itemView.getContext().startActivity(intent);
                                } else {
                                    Toast.makeText(holder.itemView.getContext(), "Selected Failed!", Toast.LENGTH_SHORT).show();
                                }
                            }, error -> {
                                Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                            }){
                                @Override
                                protected Map<String, String> getParams() {
                                    HashMap<String, String> params = new HashMap<>();
                                    params.put("action", "mechanic_status");
                                    params.put("id", key);
                                    params.put("status", "Payment Due");

                                    return params;
                                }
                            };
                            // This request goes to a new queue built from the view's context
                            // instead of the shared one from getRequestQueue.
                            Volley.newRequestQueue(holder.itemView.getContext()).add(stringRequestPaymentQue);
                        }catch (Exception e){
                            Toast.makeText(holder.itemView.getContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }, error -> {
            // A failed purchase lookup only shows a toast; the status stays as it is.
            Toast.makeText(holder.itemView.getContext(), "SERVER ERROR", Toast.LENGTH_SHORT).show();
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "action");
                // The lookup is keyed by the owner's number captured at bind, not by the logged-in
                // user.
                params.put("number", userNumber);

                return params;
            }
        };
        // Also queued on a new queue from the view's context, not the shared queue.
        Volley.newRequestQueue(holder.itemView.getContext()).add(stringRequest);
    }

    @Override
    public int getItemCount() {
        // Follows the current list, which shrinks whenever a non-admin bind removes a row.
        return mechanicItemList.size();
    }

    /**
     * Builds the queue once from the application context, so it does not keep a single activity
     * alive, and every later call returns the same queue. All callers here run on the main thread.
     */
    private static RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Looks up each row view once when the row is inflated, so binds reuse the references instead
     * of searching the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView mechanicTypeTV;
        TextView mechanicNameTV;
        TextView mechanicExperienceTV;
        TextView mechanicNumberTV;
        TextView mechanicCallNowTV;
        /**
         * Holds the view with id mechanicPhotoIV, which receives the mechanic photo in
         * onBindViewHolder.
         */
        ImageView hospitalPhotoIV;
        /**
         * The whole card, which the long-press menu is attached to.
         */
        CardView mechanicItemCV;
        TextView mechanicUpazilaTV;
        TextView userNameTV;
        TextView userPostTimeTV;
        CircleImageView userPhotoCIV;
        /**
         * Hidden or shown per row by the admin check. Tapping it opens the admin status menu.
         */
        ImageView menuIV;
        /**
         * Its text is always set, but it is made visible only for admins, with a colour chosen by
         * status.
         */
        TextView statusTV;

        public ViewHolder(View itemView) {
            super(itemView);
            mechanicTypeTV = (TextView) itemView.findViewById(R.id.mechanicTypeTV);
            mechanicNameTV = (TextView) itemView.findViewById(R.id.mechanicNameTV);
            mechanicExperienceTV = (TextView) itemView.findViewById(R.id.mechanicExperienceTV);
            mechanicNumberTV = (TextView) itemView.findViewById(R.id.mechanicNumberTV);
            mechanicCallNowTV = (TextView) itemView.findViewById(R.id.mechanicCallNowTV);
            hospitalPhotoIV = (ImageView) itemView.findViewById(R.id.mechanicPhotoIV);
            mechanicItemCV = (CardView) itemView.findViewById(R.id.mechanicItemCV);
            mechanicUpazilaTV = (TextView) itemView.findViewById(R.id.mechanicUpazilaTV);
            userNameTV = (TextView) itemView.findViewById(R.id.userNameTV);
            userPostTimeTV = (TextView) itemView.findViewById(R.id.userPostTimeTV);
            userPhotoCIV = (CircleImageView) itemView.findViewById(R.id.userPhotoCIV);
            menuIV = itemView.findViewById(R.id.menuIV);
            statusTV = itemView.findViewById(R.id.statusTV);
        }
    }
}
