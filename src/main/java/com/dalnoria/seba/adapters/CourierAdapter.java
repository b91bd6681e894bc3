/*
 * Shows a list of couriers as cards, each with a photo, dial and map shortcuts, and a long-press
 * menu to edit or delete the record. A long press first asks the server about the stored login
 * before the menu may appear. Delete is a confirmed POST through a Volley queue that all instances
 * share. The list can be swapped wholesale by a filter. Update hands the record to
 * CourierUpdateActivity through intent extras. A successful delete returns to CourierActivity.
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
import com.dalnoria.seba.activities.CourierActivity;
import com.dalnoria.seba.models.CourierModel;
import com.dalnoria.seba.updates.CourierUpdateActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourierAdapter extends RecyclerView.Adapter<CourierAdapter.ViewHolder>{
    /**
     * Static, so every CourierAdapter instance sends both the login check and delete requests
     * through this one Volley queue.
     */
    private static RequestQueue requestQueue;

    /**
     * Created lazily on the first call from the application context, so the queue holds no
     * reference to whichever activity asked first. Synchronized so that two threads cannot each
     * create a queue.
     */
    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * The caller's list itself, not a copy. It is read by position in onBindViewHolder, sized in
     * getItemCount, and replaced outright by getFilteredList.
     */
    List<CourierModel> courierItemList;
    private AlertDialog editPostAlertDialog;
    public CourierAdapter(List<CourierModel> courierItemList) {
        this.courierItemList = courierItemList;

    }
    /**
     * Swaps in the new list and redraws every row, because the adapter keeps no record of which
     * items changed. An empty list simply shows no rows.
     */
    public void getFilteredList(List<CourierModel> filteredCourierList){
        this.courierItemList = filteredCourierList;
        notifyDataSetChanged();

    }

    @NonNull
    @Override
    public CourierAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.courier_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CourierAdapter.ViewHolder holder, int position) {
        final CourierModel courierModel = courierItemList.get(position);
        // Each label is a Bengali caption followed by the model value. String concatenation turns
        // a null value into the text "null" after the caption.
        holder.hcourierNameTV.setText("নামঃ "+courierModel.getCourierName());
        holder.courierUpazilaTV.setText("থানাঃ "+courierModel.getCourierUpazila());
        holder.courierAddressTV.setText("ঠিকানাঃ "+courierModel.getCourierAddress());
        // The photo URL is the BASE_URL resource, then "photos/courier_photos/", then the stored
        // file name. For example, "c12.jpg" loads from BASE_URL followed by
        // photos/courier_photos/c12.jpg. The logo shows until the image arrives.
        Glide.with(holder.itemView.getContext())
                .load(holder.itemView.getResources().getString(R.string.BASE_URL)+"photos/courier_photos/"+courierModel.getCourierPhotoUrl())
                .placeholder(R.drawable.logo)
                .into(holder.courierPhotoIV);
        // ACTION_DIAL only opens the dialer with the number filled in, and the user still presses
        // call. No call permission is involved.
        holder.courierCallNowTV.setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + courierModel.getCourierNumber()));
            view.getContext().startActivity(intent);

        });
        holder.courierMapTV.setOnClickListener(view -> {
            // The 0,0 coordinates with a q parameter make the maps app search for the courier's
            // name rather than open a fixed point. setPackage then limits the intent to the Google
            // Maps app.
            Uri mapIntentModel = Uri.parse("geo:0,0?q="+courierModel.getCourierName());
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, mapIntentModel);
            mapIntent.setPackage("com.google.android.apps.maps");
            view.getContext().startActivity(mapIntent);

        });
        // The id is captured once at bind time and later sent as the "id" parameter of the delete
        // request.
        String key = courierModel.getId();
        // The long press builds the option menu at once, but it is only shown from the server
        // callback further down. Returning true consumes the long press even when no menu ever
        // appears.
        holder.courierItemCV.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The wrapper applies popupMenuStyle to this popup only, leaving the row's own
                // context and theme unchanged.
                Context wrapper = new ContextThemeWrapper(view.getContext(), R.style.popupMenuStyle);
                PopupMenu popup = new PopupMenu(wrapper, view);
                popup.inflate(R.menu.user_option_menu);
                popup.setOnMenuItemClickListener(item -> {
                    if(item.getItemId() == R.id.updateUserOption) {
                        // Every shown field goes along as an extra, with the photo already
                        // expanded to the same full URL Glide uses. CourierUpdateActivity
                        // therefore receives the record as displayed.
                        Intent intent = new Intent(view.getContext(), CourierUpdateActivity.class);
                        intent.putExtra("id", courierModel.getId());
                        intent.putExtra("name", courierModel.getCourierName());
                        intent.putExtra("number", courierModel.getCourierNumber());
                        intent.putExtra("upazila", courierModel.getCourierUpazila());
                        intent.putExtra("address", courierModel.getCourierAddress());
                        intent.putExtra("image", holder.itemView.getContext().getResources().getString(R.string.BASE_URL)+"photos/courier_photos/"+courierModel.getCourierPhotoUrl());
                        view.getContext().startActivity(intent);
                    }
                    else if (item.getItemId() == R.id.deleteUserOption) {
                        // Confirmation step: only the Delete button sends the request, and cancel
                        // just dismisses the dialog.
                        AlertDialog.Builder builderDelete = new AlertDialog.Builder(view.getContext());
                        builderDelete.setTitle("Are you sure?");
                        builderDelete.setIcon(R.drawable.logo_just);
                        builderDelete.setPositiveButton("Delete", (dialogInterface, i) -> {
                            try{
                                // POSTs to the DELETE_API URL. Only a body exactly equal to
                                // "successful" counts as success. Any other body shows DELETE
                                // FAILED, and a network or HTTP error goes to the error listener.
                                StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.DELETE_API), response -> {
                                    if (response.equals("successful")) {
                                        Toast.makeText(view.getContext(), "SUCCESSFULLY DELETED!", Toast.LENGTH_SHORT).show();
                                        // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an
                                        // existing CourierActivity in the task, rather than
                                        // stacking another copy on top.
                                        Intent intent = new Intent(holder.itemView.getContext(), CourierActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        holder.itemView.getContext().startActivity(intent);

                                    } else {
                                        Toast.makeText(view.getContext(), "DELETE FAILED!", Toast.LENGTH_SHORT).show();
                                    }

                                }, error -> {
                                    Toast.makeText(view.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                                }
                                ) {
                                    @Nullable
                                    @Override
                                    protected Map<String, String> getParams() {
                                        Map<String, String> params = new HashMap<>();
                                        params.put("action", "courier");
                                        params.put("id", key);
                                        return params;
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

                    return false;
                });

                // The option menu is shown only to an admin or to the user who added this courier
                SharedPreferences informationSharedPref = holder.itemView.getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
                // Values come from the private "loginInfo" preferences. getString returns null for
                // a key that was never saved.
                final String number =informationSharedPref.getString("number", null);
                final String password =informationSharedPref.getString("password", null);
                String ADMINURL = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);
                // popup.show runs only inside this success callback, when the condition holds. For
                // any other response nothing appears, and on a network error the failure is just
                // logged under "adminCheck".
                StringRequest stringRequestAdmin = new StringRequest(Request.Method.POST,ADMINURL,  response -> {
                    if (response.equals(number+number+password+password) || number.equals(courierModel.getUserNumber())){
                        popup.show();
                    }
                }, error -> {
                    Log.d("adminCheck", error.toString());
                })
                {
                    @Nullable
                    @Override
                    protected Map<String, String> getParams() {
                        // The stored number and password are sent as form parameters, together
                        // with the fixed action value.
                        Map<String, String> params = new HashMap<>();
                        params.put("action", "action");
                        params.put("number", number);
                        params.put("password", password);
                        return params;
                    }
                };
                // Uses the same shared queue as the delete request, so a check and a delete from
                // different rows wait in one queue.
                RequestQueue requestQueue = getRequestQueue(holder.itemView.getContext());
                requestQueue.add(stringRequestAdmin);

                return true;
            }
        });

    }

    @Override
    public int getItemCount() {
        // Reads the current list, so after getFilteredList the count follows the filtered list.
        return courierItemList.size();
    }
    /**
     * Looks up each child view once per inflated row, so rebinding a recycled row does not search
     * the view tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView hcourierNameTV,courierUpazilaTV,courierAddressTV,courierMapTV,courierCallNowTV;
        ImageView courierPhotoIV;
        CardView courierItemCV;
        public ViewHolder(@NonNull View itemView)
        {
            super(itemView);
            hcourierNameTV=itemView.findViewById(R.id.courierNameTV);
            courierUpazilaTV=itemView.findViewById(R.id.courierUpazilaTV);
            courierAddressTV=itemView.findViewById(R.id.courierAddressTV);
            courierMapTV=itemView.findViewById(R.id.courierMapTV);
            courierCallNowTV=itemView.findViewById(R.id.courierCallNowTV);
            courierPhotoIV=itemView.findViewById(R.id.courierPhotoIV);
            courierItemCV= itemView.findViewById(R.id.courierItemCV);
        }
    }
}
