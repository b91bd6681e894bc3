/*
 * Shows a list of emergency contacts as cards, each with a name, a number, a photo and a call
 * button that opens the phone dialer. A long press sends the stored login to an admin-check
 * endpoint, and only a matching reply shows a menu to edit or delete the contact. Edits go to the
 * same update script the other adapters use, tagged with the "pallibidyut" action, and deletes go
 * to the delete endpoint. A static Volley queue carries every request. On success the adapter
 * leaves its list alone and starts MainActivity.
 */
package com.dalnoria.seba.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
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
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.dalnoria.seba.R;
import com.dalnoria.seba.activities.MainActivity;
import com.dalnoria.seba.models.EmergencyModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Renders whatever list reference it currently holds. Changes made to that list elsewhere appear
 * only after a notify or getFilteredList call.
 */
public class EmergencyAdapter extends RecyclerView.Adapter<EmergencyAdapter.ViewHolder>{

    /**
     * One queue per class, shared by all EmergencyAdapter instances, so repeated long presses and
     * edits do not each build a new queue.
     */
    private static RequestQueue requestQueue;

    /**
     * Creates the queue on first call from the application context, so it does not keep an
     * activity alive. Synchronization stops two concurrent first calls from making two queues.
     */
    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * The caller's list, kept by reference and never copied. A null list would fail in
     * getItemCount.
     */
    List<EmergencyModel> emergencyItemList;
    /**
     * The last edit dialog opened by this adapter. Response callbacks dismiss whatever this field
     * holds when they run.
     */
    private AlertDialog editPostAlertDialog;

    /**
     * Replaces the whole list and refreshes every row, so a filtered result fully replaces what is
     * shown.
     */
    public void getFilteredList(List<EmergencyModel> filteredEmergencyList){
        emergencyItemList = filteredEmergencyList;
        notifyDataSetChanged();
    }

    public EmergencyAdapter(List<EmergencyModel> emergencyItemList) {
        this.emergencyItemList = emergencyItemList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed for layout params, while attachToRoot is false because RecyclerView
        // adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.emergency_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Listeners set below capture this item, and each rebind of a recycled holder replaces
        // them.
        EmergencyModel emgergencyModel = emergencyItemList.get(position);
        holder.emergencyNameTV.setText(emgergencyModel.getEmergencyName());
        holder.emergencyNumberTV.setText(emgergencyModel.getEmergencyNumber());

        // The photo address is the base URL, then the fixed photos folder, then the model's photo
        // file name. For file name "a.jpg" the result ends in "photos/pallibidyut_photos/a.jpg".
        String url = holder.itemView.getResources().getString(R.string.BASE_URL) + "photos/pallibidyut_photos/" + emgergencyModel.getEmergencyPhotoUrl();

        // The app logo is shown until the photo loads.
        Glide.with(holder.itemView.getContext())
                .load(url)
                .placeholder(R.drawable.logo)
                .into(holder.emergencyPhotoIV);

        // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
        // no call permission is needed. For number "999" the data becomes "tel:999".
        holder.emergencyCallNowTV.setOnClickListener(view -> {
            Intent Dial=new Intent(Intent.ACTION_DIAL);
            Dial.setData(Uri.parse("tel:" + emgergencyModel.getEmergencyNumber()));
            view.getContext().startActivity(Dial);
        });

        // Captured at bind time, so the edit dialog starts from the values the row showed when it
        // was bound.
        String key = emgergencyModel.getId();
        String emergency_name = emgergencyModel.getEmergencyName();
        String emergency_number = emgergencyModel.getEmergencyNumber();

        // Sets up the menu, then checks admin status with the server. The menu appears only from
        // that check's response.
        holder.emergencyItemCV.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Applies popupMenuStyle to the popup alone through a themed wrapper context.
                Context wrapper = new ContextThemeWrapper(view.getContext(), R.style.popupMenuStyle);
                PopupMenu popupMenu = new PopupMenu(wrapper, view);
                popupMenu.inflate(R.menu.user_option_menu);

                // Both actions identify the record by the key captured at bind time.
                popupMenu.setOnMenuItemClickListener((MenuItem item) -> {

                    if (item.getItemId() == R.id.updateUserOption) {
                        // Builds the dialog from the root view's context, which is the hosting
                        // window's context.
                        AlertDialog.Builder builder = new AlertDialog.Builder(view.getRootView().getContext());
                        View viewEdit = LayoutInflater.from(view.getRootView().getContext()).inflate(R.layout.emergency_edit, null);

                        EditText emergencyNameET = (EditText) viewEdit.findViewById(R.id.emergencyNameET);
                        EditText emergencyNumberET = (EditText) viewEdit.findViewById(R.id.emergencyNumberET);
                        TextView updateUserUpdateNow = (TextView) viewEdit.findViewById(R.id.updateUserUpdateNow);

                        // Prefills the name and number so the user edits the current values.
                        emergencyNameET.setText(emergency_name);
                        emergencyNumberET.setText(emergency_number);

                        updateUserUpdateNow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Read at tap time, so the latest typed text is sent.
                                String updateName = emergencyNameET.getText().toString();
                                String updateNumber = emergencyNumberET.getText().toString();

                                try {
                                    // The update script is shared with other lists, and the
                                    // "pallibidyut" action in the params picks this record type.
                                    // Only a body of exactly "successful" counts as success.
                                    StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL) + "ads_update.php", response -> {
                                        if (response.equals("successful")) {
                                            Toast.makeText(view.getContext(), "SUCCESSFULLY UPDATED!", Toast.LENGTH_SHORT).show();
                                            editPostAlertDialog.dismiss();
                                            holder.itemView.getContext().startActivity(new Intent(holder.itemView.getContext(), MainActivity.class));
                                        } else {
                                            Toast.makeText(view.getContext(), "UPDATE FAILED!", Toast.LENGTH_SHORT).show();
                                            editPostAlertDialog.dismiss();
                                        }
                                    }, error -> {
                                        Toast.makeText(view.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                                        editPostAlertDialog.dismiss();
                                    }) {
                                        // Sends the bind-time key with the edited name and number.
                                        @Override
                                        protected Map<String, String> getParams() {
                                            Map<String, String> params = new HashMap<>();
                                            params.put("action", "pallibidyut");
                                            params.put("id", key);
                                            params.put("name", updateName);
                                            params.put("number", updateNumber);
                                            return params;
                                        }
                                    };
                                    // The request completes later on the shared queue, and the
                                    // lambdas above then show a toast and dismiss the dialog.
                                    RequestQueue queue = getRequestQueue(holder.itemView.getContext());
                                    queue.add(stringRequest);
                                } catch (Exception e) {
                                    // Only catches failures in building or enqueueing. Transport
                                    // and server errors go to the error lambda instead.
                                    Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                                }

                            }
                        });

                        builder.setView(viewEdit);
                        editPostAlertDialog = builder.create();
                        editPostAlertDialog.setCancelable(true);
                        editPostAlertDialog.show();
                    }else if (item.getItemId() == R.id.deleteUserOption) {
                        // A confirmation dialog stands between the menu choice and the delete
                        // request.
                        AlertDialog.Builder builderDelete = new AlertDialog.Builder(view.getContext());
                        builderDelete.setTitle("Are you sure?");
                        builderDelete.setIcon(R.drawable.logo_just);
                        builderDelete.setPositiveButton("Delete", (dialogInterface, i) -> {

                            try {

                                // Delete uses the DELETE_API address, and success needs the exact
                                // body "successful".
                                StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.DELETE_API), response -> {
                                    if (response.equals("successful")) {
                                        Toast.makeText(view.getContext(), "SUCCESSFULLY DELETED!", Toast.LENGTH_SHORT).show();
                                        holder.itemView.getContext().startActivity(new Intent(holder.itemView.getContext(), MainActivity.class));
                                    } else {
                                        Toast.makeText(view.getContext(), "DELETE FAILED!", Toast.LENGTH_SHORT).show();
                                    }
                                }, error -> {
                                    Toast.makeText(view.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                                }) {
                                    @Override
                                    protected Map<String, String> getParams() {
                                        // Sends only the action tag and the record key.
                                        Map<String, String> params = new HashMap<>();
                                        params.put("action", "pallibidyut");
                                        params.put("id", key);

                                        return params;
                                    }
                                };
                                RequestQueue queue = getRequestQueue(holder.itemView.getContext());
                                queue.add(stringRequest);

                            } catch (Exception e) {
                                Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                            }
                        });
                        // Closes the confirmation without sending anything.
                        builderDelete.setNegativeButton("cancel", (dialogInterface, i) -> {
                            dialogInterface.dismiss();
                        });
                        builderDelete.show();

                    }

                    // Returns false, so the menu click is not reported as handled. The chosen
                    // action has already started by this point.
                    return false;
                });


                // Read fresh on every long press. A value missing from "loginInfo" comes back
                // null.
                SharedPreferences loginSP = holder.itemView.getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
                String loginNumber = loginSP.getString("number", null);
                String loginPassword = loginSP.getString("password", null);


                // The options menu is shown only when the server confirms the stored login as admin
                String url = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);
                // The reply arrives asynchronously, so the menu may show late or never.
                StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The expected reply is the number twice and then the password twice. For
                        // number "01" and password "pw" that gives "0101pwpw". Missing values
                        // concatenate as the text "null".
                        String adminNumber = loginNumber + loginNumber;
                        String adminPassword = loginPassword + loginPassword;
                        String admin = adminNumber + adminPassword;
                        if (response.equals(admin)) {
                            popupMenu.show();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the error is only logged and no menu appears.
                        Log.d("adminCheck", error.toString());
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        // The credentials go to the server as read, with the action value
                        // "action".
                        Map<String, String> params = new HashMap<>();
                        params.put("action", "action");
                        params.put("number", loginNumber);
                        params.put("password", loginPassword);
                        return params;
                    }

                };
                RequestQueue queue = getRequestQueue(holder.itemView.getContext());
                queue.add(stringRequest);

                // Consumes the long press so the card does not also register a normal click.
                return true;
            }
        });




    }

    @Override
    public int getItemCount() {
        // Row count equals the list size, so an empty list shows no rows.
        return emergencyItemList.size();
    }

    /**
     * Holds the row's views so that binding does not repeat the lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView emergencyNameTV, emergencyNumberTV, emergencyCallNowTV;
        ImageView emergencyPhotoIV;
        CardView emergencyItemCV;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            // Ids are from emergency_item, and each view must exist in that layout because binding
            // uses all of them.
            emergencyNameTV = itemView.findViewById(R.id.emergencyNameTV);
            emergencyNumberTV = itemView.findViewById(R.id.emergencyNumberTV);
            emergencyCallNowTV = itemView.findViewById(R.id.emergencyCallNowTV);
            emergencyPhotoIV = itemView.findViewById(R.id.emergencyPhotoIV);
            emergencyItemCV = itemView.findViewById(R.id.emergencyItemCV);

        }
    }
}
