/*
 * Shows fire service records as RecyclerView cards with name, number, upazila and a Glide-loaded
 * photo, and a tap on "call now" opens the dialer. A long press first POSTs the login number and
 * password from the "loginInfo" shared preferences to the admin-check endpoint. The update/delete
 * popup opens only once that reply qualifies the user. Update passes the record's fields to
 * FireserviceUpdateActivity as extras. Delete asks for confirmation, POSTs the record id to the
 * delete endpoint and returns to FireserviceActivity on success. Every network call goes through
 * one lazily created Volley queue that all instances of this adapter share.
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
import com.dalnoria.seba.activities.FireserviceActivity;
import com.dalnoria.seba.models.FireserviceModel;
import com.dalnoria.seba.updates.FireserviceUpdateActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FireserviceAdapter extends RecyclerView.Adapter<FireserviceAdapter.ViewHolder> {

    /**
     * Static so every adapter instance and every row reuse one Volley queue instead of starting a
     * new set of worker threads for each request.
     */
    private static RequestQueue requestQueue;

    /**
     * Creates the queue on first use and returns the same one afterwards; synchronized so two
     * first callers cannot each build a queue. The application context keeps this long-lived
     * static from holding on to an activity.
     */
    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * The caller's list itself, read by position during binding and for the item count, so the
     * adapter reflects whatever that list holds at bind time.
     */
    List<FireserviceModel> fireserviceItemList;

    public FireserviceAdapter(List<FireserviceModel> fireserviceItemList) {
        this.fireserviceItemList = fireserviceItemList;
    }

    /**
     * Replaces the backing list and redraws every row; without notifyDataSetChanged RecyclerView
     * would keep showing old rows against the new count.
     */
    public void getFilteredList(List<FireserviceModel> filteredFireserviceList) {
        fireserviceItemList = filteredFireserviceList;
        notifyDataSetChanged();
    }

    private AlertDialog editPostAlertDialog;

    @NonNull
    @Override
    public FireserviceAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fireservice_item, parent, false);
        return new FireserviceAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FireserviceAdapter.ViewHolder holder,  int position) {
        // All listeners below are set again on every bind, so a recycled holder acts on the record
        // now at this position, not the one it showed earlier.
        FireserviceModel fireserviceModel = fireserviceItemList.get(position);
        holder.fireserviceNameTV.setText(fireserviceModel.getFireserviceName());
        holder.fireserviceNumberTV.setText(fireserviceModel.getFireserviceNumber());
        holder.fireserviceUpazilaTV.setText(fireserviceModel.getFireserviceUpazila());

        // Photo address is the BASE_URL resource + "photos/fireservice_photos/" + the stored file
        // name; e.g. a file name "a.jpg" ends in photos/fireservice_photos/a.jpg. The placeholder
        // shows until the load completes.
        Glide.with(holder.itemView.getContext())
                .load(holder.itemView.getResources().getString(R.string.BASE_URL) + "photos/fireservice_photos/" + fireserviceModel.getFireservicePhotoUrl())
                .placeholder(R.drawable.logo_n)
                .into(holder.fireservicePhotoIV);

        holder.fireserviceCallNowTV.setOnClickListener(view -> {
            // ACTION_DIAL only opens the dialer with the number filled in; the user still places
            // the call.
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:" + fireserviceModel.getFireserviceNumber()));
            view.getContext().startActivity(callIntent);
        });

        String fireservice_name = fireserviceModel.getFireserviceName();
        String fireservice_number = fireserviceModel.getFireserviceNumber();
        String fireservice_upazila = fireserviceModel.getFireserviceUpazila();
        // Captured at bind time so the delete request's getParams, which runs later, sends this
        // record's id.
        String id = fireserviceModel.getId();

        holder.fireserviceCV.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Wrapping the context applies popupMenuStyle to the popup; the same wrapper is
                // used for the fallback toasts.
                ContextThemeWrapper wrapper = new ContextThemeWrapper(view.getContext(), R.style.popupMenuStyle);
                PopupMenu popupMenu = new PopupMenu(wrapper, view);
                popupMenu.inflate(R.menu.user_option_menu);
                // Attached before the admin check runs, so the menu already responds to clicks
                // whenever the check's reply shows it.
                popupMenu.setOnMenuItemClickListener(item -> {
                    if (item.getItemId() == R.id.updateUserOption) {
                        Intent intent1 = new Intent(view.getContext(), FireserviceUpdateActivity.class);
                        intent1.putExtra("id", fireserviceModel.getId());
                        intent1.putExtra("name", fireserviceModel.getFireserviceName());
                        intent1.putExtra("number", fireserviceModel.getFireserviceNumber());
                        intent1.putExtra("upazila", fireserviceModel.getFireserviceUpazila());
                        // The image extra carries the full photo address, built the same way as in
                        // the Glide load, not the bare file name.
                        intent1.putExtra("image", holder.itemView.getContext().getResources().getString(R.string.BASE_URL) + "photos/fireservice_photos/" + fireserviceModel.getFireservicePhotoUrl());
                        view.getContext().startActivity(intent1);

                    } else if (item.getItemId() == R.id.deleteUserOption) {
                        AlertDialog.Builder builderDelete = new AlertDialog.Builder(view.getContext());
                        builderDelete.setTitle("Are you sure?");
                        builderDelete.setIcon(R.drawable.logo_just);
                        // Nothing is sent until the user confirms. Volley delivers the reply on
                        // the main thread, so the callbacks can show toasts and start activities.
                        builderDelete.setPositiveButton("Delete", (dialogInterface, i) -> {
                            try {
                                StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.DELETE_API),
                                        response -> {
                                            // Only the exact body "successful" counts as deleted;
                                            // any other text, even with extra whitespace, shows
                                            // the failure toast.
                                            if (response.equals("successful")) {
                                                Toast.makeText(view.getContext(), "SUCCESSFULLY DELETED!", Toast.LENGTH_SHORT).show();
                                                Intent intent6 = new Intent(holder.itemView.getContext(), FireserviceActivity.class);
                                                // CLEAR_TOP finishes any activities above an
                                                // existing FireserviceActivity in the back stack
                                                // instead of stacking a second copy.
                                                intent6.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                holder.itemView.getContext().startActivity(intent6);
                                            } else {
                                                Toast.makeText(view.getContext(), "DELETE FAILED!", Toast.LENGTH_SHORT).show();
                                            }
                                        }, error -> Toast.makeText(view.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show()
                                ) {
                                    @Nullable
                                    @Override
                                    protected Map<String, String> getParams() {
                                        HashMap<String, String> map = new HashMap<>();
                                        map.put("action", "fireservice");
                                        map.put("id", id);
                                        return map;
                                    }
                                };

                                getRequestQueue(holder.itemView.getContext()).add(stringRequest);
                            } catch (Exception e) {
                                Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                            }
                        });
                        builderDelete.setNegativeButton("cancel", ((dialogInterface, i) -> dialogInterface.dismiss()));
                        builderDelete.show();
                    }
                    return false;
                });

                // Values saved at login; either is null when nothing has been stored.
                SharedPreferences sharedPreferences = holder.itemView.getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
                String userNumber = sharedPreferences.getString("number", null);
                String userPassword = sharedPreferences.getString("password", null);

                // The options menu is shown to admins and to the owner of the entry
                String BASE_URL = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);
                // The menu can appear only after this asynchronous reply. A failed request only
                // writes a log line, so that long press shows nothing.
                StringRequest stringRequest = new StringRequest(Request.Method.POST, BASE_URL, response -> {
                    // The reply must equal number, number, password, password joined in that
                    // order; e.g. number "017" and password "pw" expect "017017pwpw". A null value
                    // joins as the text "null".
                    if (response.equals(userNumber + userNumber + userPassword + userPassword)) {
                        popupMenu.show();
                    } else if (userNumber != null && userNumber.equals(fireserviceModel.getUserNumber())) {
                        popupMenu.show();
                    }
                }, error -> {
                    Log.d("adminCheck", error.toString());
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> map = new HashMap<>();
                        map.put("action", "action");
                        map.put("number", userNumber);
                        map.put("password", userPassword);

                        return map;
                    }
                };

                getRequestQueue(holder.itemView.getContext()).add(stringRequest);

                // Returning true consumes the long press so no ordinary click follows, even though
                // the menu may appear later or not at all.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return fireserviceItemList.size();
    }

    /**
     * Looks up each card's child views once per inflated row so binding does not repeat
     * findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView fireserviceNameTV, fireserviceNumberTV, fireserviceUpazilaTV, fireserviceCallNowTV;
        ImageView fireservicePhotoIV;
        CardView fireserviceCV;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            fireserviceNameTV = itemView.findViewById(R.id.fireserviceNameTV);
            fireserviceUpazilaTV = itemView.findViewById(R.id.fireserviceUpazilaTV);
            fireserviceNumberTV = itemView.findViewById(R.id.fireserviceNumberTV);
            fireserviceCallNowTV = itemView.findViewById(R.id.fireserviceCallNowTV);
            fireservicePhotoIV = itemView.findViewById(R.id.fireservicePhotoIV);
            fireserviceCV = itemView.findViewById(R.id.fireserviceCV);
        }
    }
}
