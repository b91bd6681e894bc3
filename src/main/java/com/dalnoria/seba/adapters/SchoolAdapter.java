/*
 * Shows school records as cards in a RecyclerView, with buttons to dial the school or search for
 * it in Google Maps, and menus for moderating and editing entries on the server. onBindViewHolder
 * fills each card and loads its photo with Glide. It then posts the credentials stored in the
 * "loginInfo" SharedPreferences to the ADMIN_CHECK endpoint; the reply decides whether the status
 * is shown in color or whether the row is removed from the list. Tapping the status or
 * long-pressing the card repeats that check before showing a popup menu, whose items POST status
 * changes, edits or deletes and reopen EducationActivity when the reply is "successful". All
 * requests share one lazily created Volley queue, and the edit dialog is kept in a field so
 * response callbacks can close it.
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
import com.dalnoria.seba.activities.EducationActivity;
import com.dalnoria.seba.models.SchoolModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Binds SchoolModel items to school_item cards; the list it shows can be swapped by filtering or
 * shrunk by admin-check replies.
 */
public class SchoolAdapter extends RecyclerView.Adapter<SchoolAdapter.ViewHolder> {
    /**
     * Holds only the most recently created edit dialog. Each edit menu choice overwrites it, so
     * the callbacks of any update request dismiss whichever dialog was created last.
     */
    private AlertDialog editPostAlertDialog;
    /**
     * Null until getRequestQueue first runs, then reused by every request this adapter sends.
     */
    private RequestQueue requestQueue;
    /**
     * Package-private and not copied: the constructor and getFilteredList keep the caller's list
     * object, so rows removed during binding are removed from that same object.
     */
    List<SchoolModel> schoolItemList;

    public SchoolAdapter(List<SchoolModel> schoolItemList) {
        this.schoolItemList = schoolItemList;
    }

    /**
     * Replaces the list reference, for example with a search result, and redraws every row,
     * because nothing tells which rows changed.
     */
    public void getFilteredList(List<SchoolModel> filteredSchoolList) {
        schoolItemList = filteredSchoolList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the view itself; passing parent
        // still lets the layout parameters from the XML be resolved.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.school_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Callbacks below capture this model rather than position, because rows can be removed
        // after binding and a stored position would then point at another school.
        SchoolModel schoolModel = schoolItemList.get(position);

        // Every label is filled on each bind, because a recycled holder still shows the previous
        // school's values.
        holder.schoolNameTV.setText(schoolModel.getSchoolName());
        holder.schoolYearTV.setText("স্থাপিতঃ " + schoolModel.getSchoolYear() + " সাল");
        holder.schoolUpazilaTV.setText("থানাঃ " + schoolModel.getSchoolUpazila());
        holder.schoolAddressTV.setText("ঠিকানাঃ " + schoolModel.getSchoolAddress());
        // The status text is set for every row, but only the admin branch of the reply below makes
        // this view visible and colors it.
        holder.statusTV.setText(schoolModel.getStatus());

        // The photo URL is BASE_URL + "photos/school_photos/" + the stored file name. The logo
        // drawable is shown until the image loads, or stays if loading fails.
        Glide.with(holder.itemView.getContext())
                .load(holder.itemView.getContext().getResources().getString(R.string.BASE_URL) + "photos/school_photos/" + schoolModel.getSchoolPhotoUrl())
                .placeholder(R.drawable.logo)
                .into(holder.schoolPhotoIV);

        holder.schoolCallNowTV.setOnClickListener(view -> {
            // ACTION_DIAL opens the dialer with the number filled in and places no call, so no
            // call permission is needed.
            Intent dialIntent = new Intent(Intent.ACTION_DIAL);
            // The number is added after "tel:" exactly as stored, with no checks, so an empty
            // number opens an empty dialer.
            dialIntent.setData(Uri.parse("tel:" + schoolModel.getSchoolNumber()));
            view.getContext().startActivity(dialIntent);
        });

        holder.schoolMapTV.setOnClickListener(view -> {
            // A "geo:0,0?q=" URI asks the maps app to search for text rather than go to
            // coordinates. Here the query is the address, then a space, then the school name,
            // joined as they are.
            Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + schoolModel.getSchoolAddress() + " " + schoolModel.getSchoolName());
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            // Limits the intent to the Google Maps app. If that app is missing, startActivity
            // throws ActivityNotFoundException, which nothing here catches.
            mapIntent.setPackage("com.google.android.apps.maps");
            view.getContext().startActivity(mapIntent);
        });


        // These values, read at bind time, prefill the edit dialog later, so the dialog shows what
        // was bound and not what was typed in an earlier edit.
        String schoolName = schoolModel.getSchoolName();
        String schoolYear = schoolModel.getSchoolYear();
        String schoolAddress = schoolModel.getSchoolAddress();
        String schoolNumber = schoolModel.getSchoolNumber();
        // The server id of the school; every status, update and delete request sends it as "id".
        final String key = schoolModel.getId();


        // Both values are null when nothing is stored under "loginInfo", for example before any
        // login.
        SharedPreferences loginSPAdmin = holder.itemView.getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        final String loginNumberAdmin = loginSPAdmin.getString("number", null);
        final String loginPasswordAdmin = loginSPAdmin.getString("password", null);

        // Sent on every bind, so scrolling through the list sends one admin-check request for each
        // row that is bound.
        String urlAdmin = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);
        StringRequest stringRequestAdmin = new StringRequest(Request.Method.POST, urlAdmin, response -> {
            // The expected reply is the number twice followed by the password twice, for example
            // number "123" and password "abc" give "123123abcabc". Any other reply, including an
            // error page, takes the non-admin branch.
            if (response.equals(loginNumberAdmin + loginNumberAdmin + loginPasswordAdmin + loginPasswordAdmin)) {
                holder.statusTV.setVisibility(View.VISIBLE);
                // Maps the status to a color: "Approved" gets the approved color, "Pending" and
                // "Payment Due" share the pending color, and any other value, such as "Declined",
                // gets the decline color.
                if (schoolModel.getStatus().equals("Approved")) {
                    holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.approved_color));
                } else if (schoolModel.getStatus().equals("Pending")) {
                    holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.pending_color));
                } else if (schoolModel.getStatus().equals("Payment Due")) {
                    holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.pending_color));
                } else {
                    holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.decline_color));
                }
            }else {
                // non-moderators only see approved schools
                if(!schoolModel.getStatus().equals("Approved")){
                    // The model is looked up again because earlier removals may have shifted its
                    // position since binding. The result is -1 when the model is already gone or
                    // when getFilteredList has since put in a list that does not hold it, and then
                    // nothing is changed.
                    int index = schoolItemList.indexOf(schoolModel);
                    if (index != -1) {
                        schoolItemList.remove(index);
                        // Removing from the list before notifying keeps getItemCount consistent
                        // with what RecyclerView is told, for example 10 rows minus index 3 gives
                        // 9.
                        notifyItemRemoved(index);
                    }
                }
            }
        }, error -> Log.d("adminCheck", error.toString())) {
            // Volley calls getParams when it builds the form-encoded POST body. Here the action is
            // "moderator", along with the stored number and password.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("action", "moderator");
                map.put("number", loginNumberAdmin);
                map.put("password", loginPasswordAdmin);
                return map;
            }
        };
        // Network failures only reach the error listener above and are logged, so the row then
        // keeps whatever the layout shows by default.
        getRequestQueue(holder.itemView.getContext()).add(stringRequestAdmin);


        // A tap on the status builds the moderation menu first, but shows it only if a second
        // admin-check request, sent at tap time, succeeds.
        holder.statusTV.setOnClickListener(v -> {
            // The wrapper applies popupMenuStyle to the popup without changing the activity's
            // theme.
            Context wrapper = new ContextThemeWrapper(holder.itemView.getContext(), R.style.popupMenuStyle);
            PopupMenu popupMenu = new PopupMenu(wrapper, holder.statusTV);

            popupMenu.inflate(R.menu.post_menu);

            // Each status item POSTs to BASE_URL + "ads_update.php" with action "school_status",
            // the row id and one of "Approved", "Pending", "Declined" or "Payment Due". Delete
            // goes to DELETE_API and asks for confirmation first.
            popupMenu.setOnMenuItemClickListener(item -> {
                //approve
                if (item.getItemId() == R.id.approve) {
                    // The try covers only building and queueing the request. Server and network
                    // failures arrive in the error listener, not in the catch.
                    try {

                        StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL) + "ads_update.php", response -> {
                            // Only the exact reply "successful" counts as success; any other text
                            // shows the failure toast.
                            if (response.equals("successful")) {
                                Toast.makeText(holder.itemView.getContext(), "Successfully Approved!", Toast.LENGTH_SHORT).show();

                                // Instead of updating this row in place, success reopens
                                // EducationActivity with FLAG_ACTIVITY_CLEAR_TOP, which clears any
                                // activities above it when it is already in the back stack.
                                Intent intent = new Intent(holder.itemView.getContext(), EducationActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                holder.itemView.getContext().startActivity(intent);


                            } else {
                                Toast.makeText(holder.itemView.getContext(), "Approved Failed!", Toast.LENGTH_SHORT).show();
                            }

                        }, error -> {
                            Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                        }) {
                            @Override
                            protected Map<String, String> getParams() {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("action", "school_status");
                                map.put("id", key);
                                map.put("status", "Approved");
                                return map;
                            }
                        };
                        getRequestQueue(holder.itemView.getContext()).add(stringRequest);

                    } catch (Exception e) {
                        Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }
                    // Returning true marks the menu click as handled.
                    return true;

                } else if (item.getItemId() == R.id.pending) {
                    // Same request as the approve branch, except the status sent is "Pending".
                    try {

                        StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL) + "ads_update.php", response -> {
                            if (response.equals("successful")) {
                                Toast.makeText(holder.itemView.getContext(), "Successfully Pending!", Toast.LENGTH_SHORT).show();

                                Intent intent = new Intent(holder.itemView.getContext(), EducationActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                holder.itemView.getContext().startActivity(intent);

                            } else {
                                Toast.makeText(holder.itemView.getContext(), "Pending Failed!", Toast.LENGTH_SHORT).show();
                            }

                        }, error -> {
                            Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                        }) {
                            @Override
                            protected Map<String, String> getParams() {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("action", "school_status");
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

                                Intent intent = new Intent(holder.itemView.getContext(), EducationActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                holder.itemView.getContext().startActivity(intent);


                            } else {
                                Toast.makeText(holder.itemView.getContext(), "Decline Failed!", Toast.LENGTH_SHORT).show();
                            }

                        }, error -> {
                            Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                        }) {
                            @Override
                            protected Map<String, String> getParams() {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("action", "school_status");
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
                    // Nothing is sent until the positive button is pressed, so dismissing the
                    // dialog leaves the school untouched.
                    AlertDialog.Builder builderDelete = new AlertDialog.Builder(holder.itemView.getContext());
                    builderDelete.setTitle("Are you sure?");
                    builderDelete.setIcon(R.drawable.logo_just);

                    builderDelete.setPositiveButton("Delete", (dialogInterface, i) -> {

                        try {
                            // Deletes go to the separate DELETE_API address and not to
                            // ads_update.php.
                            StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.DELETE_API), response -> {
                                if (response.equals("successful")) {
                                    Toast.makeText(holder.itemView.getContext(), "SUCCESSFULLY DELETED!", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(holder.itemView.getContext(), EducationActivity.class);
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
                                    HashMap<String, String> map = new HashMap<>();
                                    // The delete body holds only action "school" and the id; the
                                    // long-press update sends the same action value but to
                                    // ads_update.php with extra fields.
                                    map.put("action", "school");
                                    map.put("id", key);
                                    return map;
                                }
                            };
                            getRequestQueue(holder.itemView.getContext()).add(stringRequest);
                        } catch (Exception e) {
                            Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                        }


                    });

                    // Cancel only closes the dialog; no request is queued.
                    builderDelete.setNegativeButton("cancel", (dialogInterface, i) -> {
                        dialogInterface.dismiss();
                    });


                    // This branch shows the dialog and then reaches the final return false, unlike
                    // the status branches, which return true.
                    builderDelete.show();


                } else if (item.getItemId() == R.id.paymentDue) {
                    try {

                        // Same pattern as the other status items, sending "Payment Due", which the
                        // bind-time color mapping shows in the pending color.
                        StringRequest stringRequestPaymentQue = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL) + "ads_update.php", responseDue -> {
                            if (responseDue.equals("successful")) {
                                Toast.makeText(holder.itemView.getContext(), "Payment Due Selected!", Toast.LENGTH_SHORT).show();

                                Intent intent = new Intent(holder.itemView.getContext(), EducationActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                holder.itemView.getContext().startActivity(intent);


                            } else {
                                Toast.makeText(holder.itemView.getContext(), "Selected Failed!", Toast.LENGTH_SHORT).show();
                            }

                        }, error -> {
                            Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                        }) {
                            @Override
                            protected Map<String, String> getParams() {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("action", "school_status");
                                map.put("id", key);
                                map.put("status", "Payment Due");
                                return map;
                            }
                        };
                        getRequestQueue(holder.itemView.getContext()).add(stringRequestPaymentQue);

                    } catch (Exception e) {
                        Toast.makeText(holder.itemView.getContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }


                    return true;
                }
                // Menu items that match none of the ids above are reported as not handled.
                return false;
            });

            // show the menu only to an admin
            SharedPreferences loginSP = holder.itemView.getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
            // Read again at tap time, so a login or logout since binding is taken into account.
            String loginNumber = loginSP.getString("number", null);
            String loginPassword = loginSP.getString("password", null);


            // This request sends action "action" rather than the "moderator" used at bind time;
            // the reply is compared in the same way.
            String url = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
                if (response.equals(loginNumber + loginNumber + loginPassword + loginPassword)) {
                    // The menu appears only when the reply arrives. If the request fails, the
                    // error is just logged and no menu is shown.
                    popupMenu.show();

                }
            }, error -> {
                Log.d("adminCheck", error.toString());
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<>();
                    map.put("action", "action");
                    map.put("number", loginNumber);
                    map.put("password", loginPassword);
                    return map;
                }
            };
            // Each tap sends a new check, so repeated taps can show the menu more than once as the
            // replies come back.
            getRequestQueue(holder.itemView.getContext()).add(stringRequest);
        });


        // A long press offers update and delete options to an admin or to the user whose number
        // matches the school's poster.
        holder.schoolItemCV.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Uses the long-pressed card's context, themed the same way as the status menu.
                Context wrapper = new ContextThemeWrapper(view.getContext(), R.style.popupMenuStyle);
                PopupMenu popupMenu = new PopupMenu(wrapper, view);
                popupMenu.inflate(R.menu.user_option_menu);

                // Both options keep the id captured at bind time, so they always act on this row's
                // school.
                popupMenu.setOnMenuItemClickListener(item -> {
                    if (item.getItemId() == R.id.updateUserOption) {
                        // The dialog and its layout use the root view's context, which here is the
                        // hosting window's context.
                        AlertDialog.Builder builder = new AlertDialog.Builder(view.getRootView().getContext());
                        // Inflated with a null parent because AlertDialog supplies the container
                        // once setView is called.
                        View viewEdit = LayoutInflater.from(view.getRootView().getContext()).inflate(R.layout.school_edit, null);

                        EditText schoolNameET = viewEdit.findViewById(R.id.schoolNameET);
                        EditText schoolYearET = viewEdit.findViewById(R.id.schoolYearET);
                        EditText schoolAddressET = viewEdit.findViewById(R.id.schoolAddressET);
                        EditText schoolNumberET = viewEdit.findViewById(R.id.schoolNumberET);
                        TextView updateUserUpdateNow = viewEdit.findViewById(R.id.updateUserUpdateNow);


                        // Prefilled from the bind-time snapshot, so unchanged fields are sent back
                        // with their old values.
                        schoolNameET.setText(schoolName);
                        schoolYearET.setText(schoolYear);
                        schoolAddressET.setText(schoolAddress);
                        schoolNumberET.setText(schoolNumber);

                        updateUserUpdateNow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Read at click time so the typed values are sent; these locals
                                // shadow the bind-time values with the same names.
                                String schoolName = schoolNameET.getText().toString();
                                String schoolYear = schoolYearET.getText().toString();
                                String schoolAddress = schoolAddressET.getText().toString();
                                String schoolNumber = schoolNumberET.getText().toString();

                                try {

                                    // Updates go to ads_update.php like the status changes; the
                                    // action "school" with the four field names selects a field
                                    // update.
                                    StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL) + "ads_update.php", response -> {
                                        if (response.equals("successful")) {
                                            Toast.makeText(view.getContext(), "SUCCESSFULLY UPDATED!", Toast.LENGTH_SHORT).show();
                                            // The dialog is closed on success, failure and server
                                            // error alike, so a failed edit has to be retyped.
                                            editPostAlertDialog.dismiss();
                                            Intent intent = new Intent(holder.itemView.getContext(), EducationActivity.class);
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
                                            HashMap<String, String> map = new HashMap<>();
                                            // Only name, year, address and number are sent;
                                            // upazila, photo and status are not part of this edit.
                                            map.put("action", "school");
                                            map.put("id", key);
                                            map.put("schoolName", schoolName);
                                            map.put("schoolYear", schoolYear);
                                            map.put("schoolAddress", schoolAddress);
                                            map.put("schoolNumber", schoolNumber);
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
                        // Stored before show so the field is set by the time the update button can
                        // be clicked and a response callback dismisses it.
                        editPostAlertDialog = builder.create();
                        editPostAlertDialog.setCancelable(true);
                        // Setting cancelable lets back or an outside touch close the dialog
                        // without sending anything.
                        editPostAlertDialog.show();


                    } else if (item.getItemId() == R.id.deleteUserOption) {


                        // Same confirm-then-delete flow as the status menu's delete, with the same
                        // DELETE_API body.
                        AlertDialog.Builder builderDelete = new AlertDialog.Builder(view.getContext());
                        builderDelete.setTitle("Are you sure?");
                        builderDelete.setIcon(R.drawable.logo_just);

                        builderDelete.setPositiveButton("Delete", (dialogInterface, i) -> {

                            try {
                                StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.DELETE_API), response -> {
                                    if (response.equals("successful")) {
                                        Toast.makeText(view.getContext(), "SUCCESSFULLY DELETED!", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(holder.itemView.getContext(), EducationActivity.class);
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
                                        HashMap<String, String> map = new HashMap<>();
                                        map.put("action", "school");
                                        map.put("id", key);
                                        return map;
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


                        builderDelete.show();

                    }
                    // Both options return false, so the click is not marked as handled.
                    return false;
                });

                // show the menu to an admin or to the user who posted the school
                SharedPreferences loginSP = holder.itemView.getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
                // Read at long-press time, so the owner test below uses the current login.
                String loginNumber = loginSP.getString("number", null);
                String loginPassword = loginSP.getString("password", null);


                String url = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);
                StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
                    // An admin reply or a logged-in number equal to getUserNumber shows the menu.
                    // The null check skips the owner test when no one is logged in. Because the
                    // owner test runs inside the response listener, even the owner gets no menu if
                    // the request fails.
                    if (response.equals(loginNumber + loginNumber + loginPassword + loginPassword)
                            || (loginNumber != null && loginNumber.equals(schoolModel.getUserNumber()))) {
                        popupMenu.show();

                    }
                }, error -> {
                    Log.d("adminCheck", error.toString());
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> map = new HashMap<>();
                        // Sends action "action", the same as the status-tap check.
                        map.put("action", "action");
                        map.put("number", loginNumber);
                        map.put("password", loginPassword);
                        return map;
                    }
                };
                getRequestQueue(holder.itemView.getContext()).add(stringRequest);

                // Returning true consumes the long press at once, so no ordinary click follows,
                // and the menu appears later, when the reply arrives.
                return true;
            }
        });

    }

    @Override
    public int getItemCount() {
        // Counts the current list, so rows removed after admin checks and lists swapped in by
        // getFilteredList are reflected.
        return schoolItemList.size();
    }

    /**
     * Creates the queue on first use with the application context, so the shared queue does not
     * hold a reference to the activity that bound the first row.
     */
    private RequestQueue getRequestQueue(Context context) {
        // Not synchronized; every caller here runs on the main thread, in binds, click listeners
        // or Volley responses.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * An inner class, so each holder keeps a reference to its adapter; the views are looked up
     * once per inflated card and reused when rows are recycled.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * statusTV is used both to show the status and as the anchor and tap target for the
         * moderation menu.
         */
        TextView schoolNameTV, schoolYearTV, schoolUpazilaTV, schoolAddressTV, statusTV;
        TextView schoolMapTV, schoolCallNowTV;
        ImageView schoolPhotoIV;
        CardView schoolItemCV;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            // Each id must exist in school_item; findViewById returns null for a missing one, and
            // the bind code would then fail when it uses that view.
            schoolNameTV = itemView.findViewById(R.id.schoolNameTV);
            schoolYearTV = itemView.findViewById(R.id.schoolYearTV);
            schoolUpazilaTV = itemView.findViewById(R.id.schoolUpazilaTV);
            schoolAddressTV = itemView.findViewById(R.id.schoolAddressTV);

            schoolMapTV = itemView.findViewById(R.id.schoolMapTV);
            schoolCallNowTV = itemView.findViewById(R.id.schoolCallNowTV);

            schoolPhotoIV = itemView.findViewById(R.id.schoolPhotoIV);

            schoolItemCV = itemView.findViewById(R.id.schoolItemCV);

            statusTV = itemView.findViewById(R.id.statusTV);
        }
    }
}
