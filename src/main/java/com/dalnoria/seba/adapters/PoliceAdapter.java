/*
 * Lists police stations in a RecyclerView, with a dial button and a map-search button on each row,
 * and a long press that can open an edit or delete menu. The long press first posts the stored
 * login number and password to the ADMIN_CHECK URL, and shows the menu only if the reply equals a
 * string built from those same values. Edit opens a prefilled dialog that posts the changed fields
 * to ads_update.php; delete confirms and then posts the id to the DELETE_API URL. All requests
 * share one class-wide Volley queue. A reply of exactly successful starts PoliceActivity with
 * FLAG_ACTIVITY_CLEAR_TOP.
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
import com.dalnoria.seba.R;
import com.dalnoria.seba.activities.PoliceActivity;
import com.dalnoria.seba.models.PoliceModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PoliceAdapter extends RecyclerView.Adapter<PoliceAdapter.ViewHolder> {

    /**
     * One queue shared by every instance of this adapter and by all three request kinds: the admin
     * check, update and delete.
     */
    private static RequestQueue requestQueue;

    /**
     * Built lazily from the application context so the static field holds no activity;
     * synchronized so concurrent first calls create only one queue.
     */
    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Holds the most recently created edit dialog, whichever row opened it. The update callbacks
     * dismiss whatever this field points to when the reply arrives. It is assigned before the
     * dialog is shown, so it is never null by the time the update button can be pressed.
     */
    private AlertDialog editPostAlertDialog;
    /**
     * Replaced wholesale by getFilteredList; onBindViewHolder and getItemCount always read the
     * current reference.
     */
    List<PoliceModel> policeItemList;

    public PoliceAdapter(List<PoliceModel> policeItemList) {
        this.policeItemList = policeItemList;
    }

    /**
     * Swaps in a new list, such as a search result, and redraws every row. The passed list is used
     * as is, not copied, so later changes to it show up on the next bind.
     */
    public void getFilteredList(List<PoliceModel> filteredPoliceList) {
        this.policeItemList = filteredPoliceList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.police_item, parent, false);
        return new PoliceAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PoliceAdapter.ViewHolder holder, int position) {
        PoliceModel policeModel = policeItemList.get(position);
        holder.policePositionTV.setText(policeModel.getPolicePosition());
        // The prefixes are Bengali labels for station name, upazila and station address, joined
        // directly to each value.
        holder.policeStationNameTV.setText("থানার নামঃ " + policeModel.getPoliceStationName());
        holder.policePoliceStationUpazilaTV.setText("উপজেলাঃ " + policeModel.getPoliceStationUpazila());
        holder.policeStationAddressTV.setText("থানার ঠিকানাঃ " + policeModel.getPoliceStationAddress());

        holder.policeCallNowTV.setOnClickListener(view -> {
            // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call
            // to the user, so no call permission is involved.
            Intent dialIntent = new Intent(Intent.ACTION_DIAL);
            dialIntent.setData(Uri.parse("tel:" + policeModel.getPoliceNumber()));
            view.getContext().startActivity(dialIntent);
        });

        holder.policeMapTV.setOnClickListener(view -> {
            // A geo:0,0 query searches by text rather than coordinates. Name and address are
            // joined with one space, so name A and address B give geo:0,0?q=A B.
            Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + policeModel.getPoliceStationName() + " " + policeModel.getPoliceStationAddress());
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            // Limits the intent to the Google Maps app package instead of letting the system pick
            // any map handler.
            mapIntent.setPackage("com.google.android.apps.maps");
            view.getContext().startActivity(mapIntent);
        });


        /* Start edit/delete by admin */
        String policeNumber = policeModel.getPoliceNumber();
        // Snapshot of the row taken at bind time. These values prefill the edit dialog, and key
        // identifies the record in both the update and the delete request.
        String policePosition = policeModel.getPolicePosition();
        String policeStationName = policeModel.getPoliceStationName();
        String policeStationAddress = policeModel.getPoliceStationAddress();
        String key = policeModel.getId();

        // The long press runs the admin check on every press; the popup menu built here is shown
        // only from the check's response callback.
        holder.policeItemCV.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Wrapping the context applies popupMenuStyle to the popup menu.
                ContextThemeWrapper wrapper = new ContextThemeWrapper(view.getContext(), R.style.popupMenuStyle);
                PopupMenu popupMenu = new PopupMenu(wrapper, view);

                popupMenu.inflate(R.menu.user_option_menu);
                // Both menu actions open a dialog and then send their network request only from a
                // button inside that dialog.
                popupMenu.setOnMenuItemClickListener(item -> {
                    if (item.getItemId() == R.id.updateUserOption) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(view.getRootView().getContext());
                        // Inflated with a null parent because the dialog supplies the container.
                        // The root view's context is used for both the builder and the inflater.
                        View viewEdit = LayoutInflater.from(view.getRootView().getContext()).inflate(R.layout.police_edit, null);
                        EditText policeNumberET = viewEdit.findViewById(R.id.policeNumberET);
                        EditText policePositionET = viewEdit.findViewById(R.id.policePositionET);
                        EditText policeStationNameET = viewEdit.findViewById(R.id.policeStationNameET);
                        EditText policeStationAddressET = viewEdit.findViewById(R.id.policeStationAddressET);
                        TextView updateUserUpdateNow = viewEdit.findViewById(R.id.updateUserUpdateNow);
                        policeNumberET.setText(policeNumber);
                        policePositionET.setText(policePosition);
                        policeStationNameET.setText(policeStationName);
                        policeStationAddressET.setText(policeStationAddress);

                        updateUserUpdateNow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // These locals shadow the bind-time values of the same names, so
                                // the request sends the edited text, not the original.
                                String policeNumber = policeNumberET.getText().toString();
                                String policePosition = policePositionET.getText().toString();
                                String policeStationName = policeStationNameET.getText().toString();
                                String policeStationAddress = policeStationAddressET.getText().toString();
                                try {
                                    // The update is a form POST to ads_update.php under BASE_URL.
                                    // Success is recognised only by an exact successful body.
                                    StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL) + "ads_update.php", response -> {
                                        if (response.equals("successful")) {
                                            Toast.makeText(view.getContext(), "SUCCESSFULLY UPDATED!", Toast.LENGTH_SHORT).show();
                                            // The dialog is closed on success, on failure and on
                                            // network error alike, so the user must reopen it to
                                            // retry.
                                            editPostAlertDialog.dismiss();
                                            Intent intent = new Intent(holder.itemView.getContext(), PoliceActivity.class);
                                            // If PoliceActivity is already on the back stack,
                                            // CLEAR_TOP removes the activities above it instead of
                                            // stacking a second copy.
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

                                            // action is always police in this adapter; the id plus
                                            // the four edited fields make up the whole form.
                                            map.put("action", "police");
                                            map.put("id", key);
                                            map.put("policeNumber", policeNumber);
                                            map.put("policePosition", policePosition);
                                            map.put("policeStationName", policeStationName);
                                            map.put("policeStationAddress", policeStationAddress);

                                            return map;
                                        }
                                    };

                                    RequestQueue requestQueue = getRequestQueue(holder.itemView.getContext());
                                    requestQueue.add(stringRequest);
                                } catch (Exception e) {
                                    // Catches exceptions thrown while the request is built or
                                    // queued, and uses the themed wrapper as the toast context.
                                    Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                        builder.setView(viewEdit);
                        editPostAlertDialog = builder.create();
                        editPostAlertDialog.setCancelable(true);
                        editPostAlertDialog.show();

                    } else if (item.getItemId() == R.id.deleteUserOption) {
                        // Unlike the nursery adapter, this dialog has a title but no message line.
                        AlertDialog.Builder builderDelete = new AlertDialog.Builder(view.getContext());
                        builderDelete.setTitle("Are you sure?");
                        builderDelete.setIcon(R.drawable.logo_just);

                        builderDelete.setPositiveButton("Delete", (dialogInterface, i) -> {
                            try {
                                // The delete URL is taken whole from the DELETE_API resource
                                // rather than built from BASE_URL. Only the action and the id are
                                // sent.
                                StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.DELETE_API), response -> {
                                    if (response.equals("successful")) {
                                        Toast.makeText(view.getContext(), "SUCCESSFULLY DELETED!", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(holder.itemView.getContext(), PoliceActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        holder.itemView.getContext().startActivity(intent);
                                    } else {
                                        Toast.makeText(view.getContext(), "DELETE FAILED!", Toast.LENGTH_SHORT).show();
                                    }
                                }, error -> {
                                    Toast.makeText(view.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                                }) {
                                    @Nullable
                                    @Override
                                    protected Map<String, String> getParams() {
                                        HashMap<String, String> map = new HashMap<>();

                                        map.put("action", "police");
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
                        builderDelete.setNegativeButton("cancel", (dialogInterface, i) -> {
                            dialogInterface.dismiss();
                        });
                        builderDelete.show();
                    }
                    // Returning false reports the menu click as not consumed; the chosen dialog is
                    // already showing by this point.
                    return false;
                });

                /*CHECKING IF ADMIN THEN SHOW THE OPTION MENU FOR DELETE AND UPDATE */
                SharedPreferences loginSP = holder.itemView.getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
                String loginNumber = loginSP.getString("number", null);
                String loginPassword = loginSP.getString("password", null);


                String url = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);

                // The check is asynchronous, so this listener returns at once and the menu can
                // only appear later, when the reply arrives.
                StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
                    // The expected reply is the number twice followed by the password twice. For
                    // number 1 and password p, that is 11pp. Any other reply leaves the menu
                    // hidden.
                    if (response.equals(loginNumber + loginNumber + loginPassword + loginPassword)) {
                        popupMenu.show();
                    }

                }, error -> {
                    // A failed check is only logged; the user sees nothing and no menu opens.
                    Log.d("adminCheck", error.toString());
                }) {
                    @Nullable
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> map = new HashMap<>();
                        // The action parameter is the literal text action, sent alongside the
                        // stored number and password.
                        map.put("action", "action");
                        map.put("number", loginNumber);
                        map.put("password", loginPassword);

                        return map;
                    }
                };

                RequestQueue queue = getRequestQueue(holder.itemView.getContext());
                queue.add(stringRequest);

                // Returning true consumes the long press whether or not the menu is later shown,
                // so a normal click does not follow it.
                return true;
            }
        });
        /* End edit/delete by admin */
    }

    @Override
    public int getItemCount() {
        return policeItemList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The holder only looks up views; every listener is attached in onBindViewHolder, so each
         * rebind replaces them with ones for the new item.
         */
        TextView policePositionTV, policeStationNameTV, policePoliceStationUpazilaTV, policeStationAddressTV, policeCallNowTV, policeMapTV;
        CardView policeItemCV;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);


            policePositionTV = itemView.findViewById(R.id.policePositionTV);
            // Three of these layout ids start with policePolice even though their fields do not,
            // so keep the ids and the layout in step when renaming.
            policeStationNameTV = itemView.findViewById(R.id.policePoliceStationNameTV);
            policePoliceStationUpazilaTV = itemView.findViewById(R.id.policePoliceStationUpazilaTV);
            policeStationAddressTV = itemView.findViewById(R.id.policePoliceStationAddressTV);
            policeCallNowTV = itemView.findViewById(R.id.policeCallNowTV);
            policeMapTV = itemView.findViewById(R.id.policeMapTV);
            policeItemCV = itemView.findViewById(R.id.policeItemCV);
        }
    }
}
