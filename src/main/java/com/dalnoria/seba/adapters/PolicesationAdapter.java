/*
 * Binds police station records into gov_item cards and lets each row act on its record. The call
 * text opens the dialer with the number, and the map text opens Google Maps with the address as
 * the search. A long press on the card posts the saved login to the admin check. The popup menu
 * shows only from that reply, and its edit or delete choices each send a POST keyed by the record
 * id. On success they reopen PoliceActivity. All network traffic goes through one lazily built
 * Volley queue shared by every instance.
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
import com.dalnoria.seba.activities.PoliceActivity;
import com.dalnoria.seba.models.PoliceStationModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PolicesationAdapter extends RecyclerView.Adapter<PolicesationAdapter.ViewHolder> {

    /**
     * Held statically so every adapter instance and every row reuse one queue instead of building
     * a new one per request; it is created on first use by getRequestQueue.
     */
    private static RequestQueue requestQueue;

    /**
     * Builds the queue on the first call and returns the same one afterwards; synchronized so two
     * threads cannot both see null and build two, and the application context keeps the static
     * queue from holding any activity.
     */
    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Assigned when the edit dialog is shown, before its update button can be tapped, so the
     * request callbacks that dismiss it find it set; it always refers to the most recently created
     * edit dialog.
     */
    private AlertDialog editPostAlertDialog;
    /**
     * The adapter keeps the caller's list reference rather than a copy; positions index into it
     * and its size drives getItemCount.
     */
    List<PoliceStationModel> policeStationItemList;

    public PolicesationAdapter(List<PoliceStationModel> ambulanceItemList) {
        this.policeStationItemList = ambulanceItemList;
    }

    /**
     * Replaces the whole list, for example with search results, and redraws every row; an empty
     * list simply shows no rows.
     */
    public void getFilteredList(List<PoliceStationModel> filteredAmbulanceList) {
        policeStationItemList = filteredAmbulanceList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gov_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The listeners set below capture this model, so each tap acts on the record bound at this
        // moment; rebinding a recycled holder replaces them.
        PoliceStationModel policeStationModel = policeStationItemList.get(position);

        holder.policeStationNameTV.setText(policeStationModel.getPoliceStationName());
        holder.govUpazilaTV.setText("উপজেলাঃ " + policeStationModel.getPoliceStationUpazila());
        holder.policeStationAddressTV.setText("ঠিকানাঃ " + policeStationModel.getPoliceStationAddress());

        // The image URL is BASE_URL, then the station photo folder, then the stored file name; the
        // logo is shown while it loads.
        Glide.with(holder.itemView.getContext()).load(holder.itemView.getContext().getResources().getString(R.string.BASE_URL) + "photos/policestation_photos/" + policeStationModel.getPoliceStationPhotoUrl())
                .placeholder(R.drawable.logo).into(holder.policeStationPhotoIV);

        holder.policeStationCallNowTV.setOnClickListener(view -> {
            // ACTION_DIAL only fills the number into the dialer, so no call permission is needed
            // and the user still presses call.
            Intent dialIntent = new Intent(Intent.ACTION_DIAL);
            dialIntent.setData(Uri.parse("tel:" + policeStationModel.getPoliceStationNumber()));
            view.getContext().startActivity(dialIntent);
        });
        holder.policeStationMapTV.setOnClickListener(view -> {
            // A geo URI with 0,0 and a q parameter asks the map app to search the address text
            // instead of using coordinates, and setPackage limits the intent to Google Maps.
            Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + policeStationModel.getPoliceStationAddress());
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            mapIntent.setPackage("com.google.android.apps.maps");
            view.getContext().startActivity(mapIntent);
        });

        // Captured as finals so the edit dialog, opened later from the menu, can prefill the
        // values shown at bind time.
        final String policeStationName = policeStationModel.getPoliceStationName();
        final String policeStationAddress = policeStationModel.getPoliceStationAddress();
        final String policeStationNumber = policeStationModel.getPoliceStationNumber();

        // Sent as id in both the update and delete requests so the server knows which record to
        // change.
        final String key = policeStationModel.getId();
        holder.policeStationItemCV.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Wrapping the context in popupMenuStyle gives the popup that theme instead of the
                // activity's own.
                final Context wrapper = new ContextThemeWrapper(view.getContext(), R.style.popupMenuStyle);

                PopupMenu popupMenu = new PopupMenu(wrapper, view);
                popupMenu.inflate(R.menu.user_option_menu);
                // The handler is attached now, but the menu is shown only later from the admin
                // check reply, so these branches run only after that check passes.
                popupMenu.setOnMenuItemClickListener(menuItem -> {
                    if (menuItem.getItemId() == R.id.updateUserOption) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(view.getRootView().getContext());
                        // Inflated with a null parent because the dialog owns the view; the three
                        // fields then start with the row's current values.
                        View viewEdit = LayoutInflater.from(view.getRootView().getContext()).inflate(R.layout.policestation_edit, null);

                        EditText policeStationNameET = viewEdit.findViewById(R.id.policestationNameET);
                        EditText policeStationAddressET = viewEdit.findViewById(R.id.policestationAddressET);
                        EditText policeStationNumberET = viewEdit.findViewById(R.id.policestationNumberET);
                        TextView updateUserUpdateNow = viewEdit.findViewById(R.id.updateUserUpdateNow);

                        policeStationNameET.setText(policeStationName);
                        policeStationAddressET.setText(policeStationAddress);
                        policeStationNumberET.setText(policeStationNumber);

                        updateUserUpdateNow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // These shadow the outer finals, so getParams sends the text as
                                // edited at tap time rather than the values first shown.
                                final String policeStationName = policeStationNameET.getText().toString();
                                final String policeStationAddress = policeStationAddressET.getText().toString();
                                final String policeStationNumber = policeStationNumberET.getText().toString();

                                try {
                                    // Posts to ads_update.php; the action field tells the server
                                    // which kind of record is being updated, and only the exact
                                    // body successful counts as success.
                                    StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL) + "ads_update.php",
                                            response -> {
                                                if (response.equals("successful")) {
                                                    Toast.makeText(view.getContext(), "SUCCESSFULLY UPDATED!", Toast.LENGTH_SHORT).show();
                                                    // The dialog is dismissed on success, on failure and
                                                    // on a network error alike, so retrying means
                                                    // opening it again from the menu.
                                                    editPostAlertDialog.dismiss();

                                                    Intent intent = new Intent(holder.itemView.getContext(), PoliceActivity.class);
                                                    // CLEAR_TOP removes any activities above an existing
                                                    // PoliceActivity, so the list screen returns with
                                                    // the updated data.
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    holder.itemView.getContext().startActivity(intent);
                                                } else {
                                                    Toast.makeText(view.getContext(), "UPDATE FAILED!", Toast.LENGTH_SHORT).show();
                                                    editPostAlertDialog.dismiss();
                                                }
                                            },
                                            error -> {
                                                Toast.makeText(view.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                                                editPostAlertDialog.dismiss();
                                            }) {
                                        @Override
                                        protected Map<String, String> getParams() {
                                            HashMap<String, String> params = new HashMap<>();
                                            params.put("action", "policestation");
                                            params.put("id", key);
                                            params.put("policeStationName", policeStationName);
                                            params.put("policeStationAddress", policeStationAddress);
                                            params.put("policeStationNumber", policeStationNumber);

                                            return params;
                                        }
                                    };

                                    RequestQueue requestQueue = getRequestQueue(holder.itemView.getContext());
                                    requestQueue.add(stringRequest);
                                } catch (Exception e) {
                                    // Only exceptions thrown while building or queuing the request
                                    // end up here; network and server failures arrive in the error
                                    // listener instead.
                                    Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                        builder.setView(viewEdit);
                        editPostAlertDialog = builder.create();
                        editPostAlertDialog.setCancelable(true);
                        editPostAlertDialog.show();
                    } else if (menuItem.getItemId() == R.id.deleteUserOption) {
                        // A separate confirmation dialog guards deletion, and nothing is sent
                        // until Delete is pressed.
                        AlertDialog.Builder builderDelete = new AlertDialog.Builder(view.getContext());
                        builderDelete.setTitle("Are you sure?");
                        builderDelete.setIcon(R.drawable.logo_just);
                        builderDelete.setPositiveButton("Delete", (dialogInterface, i) -> {
                            try {
                                // The delete endpoint comes from the DELETE_API resource and
                                // receives only the action and the id.
                                StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.DELETE_API),
                                        response -> {
                                            if (response.equals("successful")) {
                                                Toast.makeText(view.getContext(), "SUCCESSFULLY DELETED!", Toast.LENGTH_SHORT).show();

                                                // On success the list screen is reopened the same
                                                // way as after an update, so the removed row
                                                // disappears.
                                                Intent intent = new Intent(holder.itemView.getContext(), PoliceActivity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                holder.itemView.getContext().startActivity(intent);
                                            } else {
                                                Toast.makeText(view.getContext(), "DELETE FAILED!", Toast.LENGTH_SHORT).show();
                                            }
                                        },
                                        error -> Toast.makeText(view.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show()) {
                                    @Override
                                    protected Map<String, String> getParams() {
                                        HashMap<String, String> params = new HashMap<>();
                                        params.put("action", "policestation");
                                        params.put("id", key);

                                        return params;
                                    }
                                };

                                RequestQueue requestQueue = getRequestQueue(holder.itemView.getContext());
                                requestQueue.add(stringRequest);
                            } catch (Exception e) {
                                Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                            }
                        });
                        // Cancel only closes the dialog, and no request is made.
                        builderDelete.setNegativeButton("cancel", (dialogInterface, i) -> dialogInterface.dismiss());
                        builderDelete.show();
                    }
                    return false;
                });


                // Reads the saved login; either value is null when nothing was stored under
                // loginInfo.
                final SharedPreferences loginSP = holder.itemView.getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
                final String loginNumber = loginSP.getString("number", null);
                final String loginPassword = loginSP.getString("password", null);

                // The options menu is only shown when the server confirms the stored login is an admin
                final String url = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);
                // Every long press sends this check, and the popup appears asynchronously when the
                // reply arrives; a network error is only logged at debug level, and no menu
                // appears.
                StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                        response -> {
                            if (response.equals(loginNumber + loginNumber + loginPassword + loginPassword)) {
                                popupMenu.show();
                            }
                        },
                        error -> Log.d("adminCheck", error.toString())) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> map = new HashMap<>();
                        map.put("action", "action");
                        map.put("number", loginNumber);
                        map.put("password", loginPassword);

                        return map;
                    }
                };

                RequestQueue requestQueue = getRequestQueue(holder.itemView.getContext());
                requestQueue.add(stringRequest);
                // Returning true consumes the long press so the card does not also treat it as a
                // normal click.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads whichever list is current, so after getFilteredList the count matches the new
        // list.
        return policeStationItemList.size();
    }

    /**
     * Looks up the row's views once per inflated layout so that binding a recycled row does not
     * repeat the findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView policeStationNameTV, govUpazilaTV, policeStationAddressTV, policeStationMapTV, policeStationCallNowTV;
        ImageView policeStationPhotoIV;
        CardView policeStationItemCV;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            policeStationNameTV = itemView.findViewById(R.id.govNameTV);
            govUpazilaTV = itemView.findViewById(R.id.govUpazilaTV);
            policeStationAddressTV = itemView.findViewById(R.id.govAddressTV);
            policeStationMapTV = itemView.findViewById(R.id.govMapTV);
            policeStationCallNowTV = itemView.findViewById(R.id.govCallNowTV);
            policeStationPhotoIV = itemView.findViewById(R.id.govPhotoIV);
            policeStationItemCV = itemView.findViewById(R.id.govItemCV);
        }
    }
}
