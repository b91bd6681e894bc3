/*
 * Renders cards for CoachingModel items in a RecyclerView and attaches call, map, moderation and
 * owner-edit actions to each card. All server traffic goes through one shared Volley queue.
 * Binding a card posts a moderator check: a confirmed moderator sees a coloured status label,
 * while for anyone else, cards whose status is not Approved are removed from the backing list.
 * Tapping the status label re-checks admin rights before offering status and delete options, and a
 * long press offers edit and delete to an admin or to the card's owner. Every successful change
 * starts EducationActivity again.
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
import com.dalnoria.seba.models.CoachingModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CoachingAdapter extends RecyclerView.Adapter<CoachingAdapter.ViewHolder> {

    /**
     * Held by reference, so the moderator check's removals and the swaps in getFilteredList act on
     * the very list object last handed in.
     */
    List<CoachingModel> coachingItemList;
    /**
     * Holds the most recently created edit dialog. The update callbacks dismiss whatever dialog is
     * stored here when their reply arrives.
     */
    private AlertDialog editPostAlertDialog;
    /**
     * Static, so every adapter instance and every request in the process share one queue.
     */
    private static RequestQueue requestQueue;

    /**
     * Built lazily from the application context, so the queue does not keep an activity alive.
     * Synchronized stops two simultaneous first calls from creating two queues.
     */
    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Keeps the caller's list itself, not a copy, so the caller sees any rows this adapter
     * removes.
     */
    public CoachingAdapter(List<CoachingModel> schoolItemList) {
        this.coachingItemList = schoolItemList;
    }

    /**
     * Replaces the backing list rather than copying it, then redraws every row. Later removals by
     * the moderator check then edit the filtered list.
     */
    public void getFilteredList(List<CoachingModel> filteredSchoolList) {
        this.coachingItemList = filteredSchoolList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View schoolView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.school_item, parent, false);
        return new ViewHolder(schoolView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Reads from the current backing list, which moderator checks from earlier binds may
        // already have shortened.
        CoachingModel coachingModel = coachingItemList.get(position);
        holder.coachingNameTV.setText(coachingModel.getCoachingName());
        holder.coachingYearTV.setText("স্থাপিতঃ " + coachingModel.getCoachingYear() + " সাল");
        holder.schoolUpazilaTV.setText("থানাঃ " + coachingModel.getCoachingUpazila());
        holder.coachingAddressTV.setText("ঠিকানাঃ " + coachingModel.getCoachingAddress());
        // The status text is set on every bind even while the label is hidden, so it is already
        // correct when a moderator reply makes the label visible.
        holder.statusTV.setText(coachingModel.getStatus());

        Glide.with(holder.itemView.getContext())
                .load(holder.itemView.getContext().getResources().getString(R.string.BASE_URL) +
                        "photos/coaching_photos/" + coachingModel.getCoachingPhotoUrl())
                .placeholder(R.drawable.logo)
                .into(holder.coachingPhotoIV);
        //Dial button
        holder.coachingCallNowTV.setOnClickListener(view -> {
            // ACTION_DIAL only opens the dialer with the number filled in; the user still places
            // the call.
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:" + coachingModel.getCoachingNumber()));
            view.getContext().startActivity(callIntent);
        });

        //Location button
        holder.coachingMapTV.setOnClickListener(view -> {
            String location = coachingModel.getCoachingAddress() + " " + coachingModel.getCoachingName();
            // Searches the maps app for the address followed by the name. The 0,0 coordinates set
            // no fixed centre, so the query alone decides the location.
            Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + location);
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            // Limiting the intent to the Google Maps package means no other map app can answer it.
            mapIntent.setPackage("com.google.android.apps.maps");
            view.getContext().startActivity(mapIntent);
        });

        //update and delete and other operations
        String schoolName = coachingModel.getCoachingName();
        // These values are captured at bind time and prefill the edit dialog. Changes made on the
        // server after binding do not show until the row is bound again.
        String schoolYear = coachingModel.getCoachingYear();
        String schoolAddress = coachingModel.getCoachingAddress();
        String schoolNumber = coachingModel.getCoachingNumber();
        // The model's id is the key that every status, update and delete request sends as id.
        String key = coachingModel.getId();

        //ADMIN CHECK
        SharedPreferences loginSPAdmin = holder.itemView.getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        // Read again on every bind, so a change to the stored login takes effect as rows are bound
        // again.
        String loginNumberAdmin = loginSPAdmin.getString("number", null);
        String loginPasswordAdmin = loginSPAdmin.getString("password", null);

        String urlAdmin = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);

        // A moderator check is posted on every bind. Scrolling a row back into view repeats the
        // check and the removal logic below.
        StringRequest stringRequestAdmin = new StringRequest(Request.Method.POST, urlAdmin, response -> {
            //check admin ok
            if (response.equals(loginNumberAdmin + loginNumberAdmin + loginPasswordAdmin + loginPasswordAdmin)) {
                // Only a confirmed moderator makes the label visible. Otherwise it keeps whatever
                // visibility the layout or an earlier bind of this recycled view left.
                holder.statusTV.setVisibility(View.VISIBLE);

                // Approved uses approved_color. Pending and Payment Due share pending_color. Any
                // other status text, such as Declined, uses decline_color.
                if (coachingModel.getStatus().equals("Approved")) {
                    holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.approved_color));
                } else if (coachingModel.getStatus().equals("Pending")) {
                    holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.pending_color));
                } else if (coachingModel.getStatus().equals("Payment Due")) {
                    holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.pending_color));
                } else {
                    holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.decline_color));
                }
            } else if (!coachingModel.getStatus().equals("Approved")) {
                //admin not ok: hide ads that are not approved
                int index = coachingItemList.indexOf(coachingModel);
                if (index != -1) {
                    coachingItemList.remove(index);
                    // notifyItemRemoved redraws only the affected row instead of the whole list.
                    notifyItemRemoved(index);
                }
            }

        }, error -> {
            // A failed check is only logged, so the row stays in the list and its label keeps its
            // current visibility.
            Log.d("adminCheck", error.toString());
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                // This bind-time check sends action moderator, while the menu checks below send
                // action action. Both expect the same doubled number and password as the reply.
                param.put("action", "moderator");
                param.put("number", loginNumberAdmin);
                param.put("password", loginPasswordAdmin);
                return param;
            }
        };

        // Goes through the shared queue rather than creating a new queue for each bind.
        getRequestQueue(holder.itemView.getContext())
                .add(stringRequestAdmin);

        // The popup is built first and shown only after a fresh admin check replies. When a
        // non-admin taps, the menu is built but never appears.
        holder.statusTV.setOnClickListener(v -> {
            // The wrapper applies popupMenuStyle to the menu instead of the plain activity theme.
            ContextThemeWrapper wrapper = new ContextThemeWrapper(holder.itemView.getContext(), R.style.popupMenuStyle);
            PopupMenu popupMenu = new PopupMenu(wrapper, holder.statusTV);
            // post_menu must define approve, pending, decline, delete and paymentDue for the
            // branches below to be reachable.
            popupMenu.inflate(R.menu.post_menu);
            popupMenu.setOnMenuItemClickListener(item -> {
                //handle status menu selection
                if (item.getItemId() == R.id.approve) {
                    try {
                        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                                holder.itemView.getResources().getString(R.string.BASE_URL) + "ads_update.php",
                                response -> {
                                    // Only the exact reply successful counts. On it,
                                    // EducationActivity is started with CLEAR_TOP, which closes
                                    // activities above an existing instance of it in the task.
                                    if (response.equals("successful")) {
                                        Toast.makeText(holder.itemView.getContext(), "Successfully Approved!", Toast.LENGTH_SHORT).show();
                                        Intent ite = new Intent(holder.itemView.getContext(), EducationActivity.class);
                                        ite.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        holder.itemView.getContext().startActivity(ite);
                                    } else {
                                        Toast.makeText(holder.itemView.getContext(), "Approved Failed!", Toast.LENGTH_SHORT).show();
                                    }
                                },
                                error -> {
                                    Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();

                                }) {
                            @Override
                            protected Map<String, String> getParams() {
                                Map<String, String> param = new HashMap<>();
                                param.put("action", "coaching_status");
                                param.put("id", key);
                                param.put("status", "Approved");
                                return param;
                            }
                        };

                        getRequestQueue(holder.itemView.getContext())
                                .add(stringRequest);

                    } catch (Exception e) {
                        // This catches failures while building or queueing the request only.
                        // Network failures arrive in the error listener instead.
                        Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }

                    // Returning true marks the menu click as handled.
                    return true;
                } else if (item.getItemId() == R.id.pending) {
                    try {
                        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                                holder.itemView.getResources().getString(R.string.BASE_URL) + "ads_update.php",
                                response -> {
                                    if (response.equals("successful")) {
                                        Toast.makeText(holder.itemView.getContext(), "Successfully Pending!", Toast.LENGTH_SHORT).show();
                                        Intent ite = new Intent(holder.itemView.getContext(), EducationActivity.class);
                                        ite.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        holder.itemView.getContext().startActivity(ite);
                                    } else {
                                        Toast.makeText(holder.itemView.getContext(), "Pending Failed!", Toast.LENGTH_SHORT).show();
                                    }
                                },
                                error -> {
                                    Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();

                                }) {
                            @Override
                            protected Map<String, String> getParams() {
                                Map<String, String> param = new HashMap<>();
                                param.put("action", "coaching_status");
                                param.put("id", key);
                                // Same flow as approve, but it sends the status Pending.
                                param.put("status", "Pending");
                                return param;
                            }
                        };

                        getRequestQueue(holder.itemView.getContext())
                                .add(stringRequest);

                    } catch (Exception e) {
                        Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                } else if (item.getItemId() == R.id.decline) {
                    try {
                        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                                holder.itemView.getResources().getString(R.string.BASE_URL) + "ads_update.php",
                                response -> {
                                    if (response.equals("successful")) {
                                        Toast.makeText(holder.itemView.getContext(), "Successfully Declined!", Toast.LENGTH_SHORT).show();
                                        Intent ite = new Intent(holder.itemView.getContext(), EducationActivity.class);
                                        ite.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        holder.itemView.getContext().startActivity(ite);
                                    } else {
                                        Toast.makeText(holder.itemView.getContext(), "Decline Failed!", Toast.LENGTH_SHORT).show();
                                    }
                                },
                                error -> {
                                    Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();

                                }) {
                            @Override
                            protected Map<String, String> getParams() {
                                Map<String, String> param = new HashMap<>();
                                param.put("action", "coaching_status");
                                param.put("id", key);
                                // The status text Declined falls into the last colour branch above
                                // and gets decline_color.
                                param.put("status", "Declined");
                                return param;
                            }
                        };

                        getRequestQueue(holder.itemView.getContext())
                                .add(stringRequest);
                    } catch (Exception e) {
                        Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }

                    return true;
                } else if (item.getItemId() == R.id.delete) {
                    // Delete asks for confirmation first. The request is built only when the
                    // positive button is pressed, and cancel just closes the dialog.
                    AlertDialog.Builder builderDelete = new AlertDialog.Builder(holder.itemView.getContext());
                    builderDelete.setTitle("Are you sure?");
                    builderDelete.setIcon(R.drawable.logo_just);

                    builderDelete.setPositiveButton("Delete", (dialogInterface, i) -> {
                        try {

                            // Deletion goes to the DELETE_API address rather than ads_update.php,
                            // sending action coaching and this row's id.
                            StringRequest stringRequestDelete = new StringRequest(Request.Method.POST,
                                    holder.itemView.getResources().getString(R.string.DELETE_API),
                                    response -> {
                                        if (response.equals("successful")) {
                                            Toast.makeText(holder.itemView.getContext(), "SUCCESSFULLY DELETED!", Toast.LENGTH_SHORT).show();
                                            Intent ite = new Intent(holder.itemView.getContext(), EducationActivity.class);
                                            ite.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            holder.itemView.getContext().startActivity(ite);
                                        } else {
                                            Toast.makeText(holder.itemView.getContext(), "DELETE FAILED!", Toast.LENGTH_SHORT).show();
                                        }
                                    },
                                    error -> {
                                        Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();

                                    }) {

                                @Override
                                protected Map<String, String> getParams() {
                                    Map<String, String> param = new HashMap<>();
                                    param.put("action", "coaching");
                                    param.put("id", key);
                                    return param;
                                }
                            };

                            getRequestQueue(holder.itemView.getContext())
                                    .add(stringRequestDelete);
                        } catch (Exception e) {
                            Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                        }
                    });

                    builderDelete.setNegativeButton("cancel", (dialogInterface, i) -> dialogInterface.dismiss());
                    builderDelete.show();
                } else if (item.getItemId() == R.id.paymentDue) {

                    try {
                        // Marks the row Payment Due. Once reloaded, its label shares pending_color
                        // with Pending rows.
                        StringRequest stringRequestPaymentQue = new StringRequest(Request.Method.POST,
                                holder.itemView.getResources().getString(R.string.BASE_URL) + "ads_update.php",
                                responseDue -> {
                                    if (responseDue.equals("successful")) {
                                        Toast.makeText(holder.itemView.getContext(), "Payment Due Selected!", Toast.LENGTH_SHORT).show();
                                        Intent ite = new Intent(holder.itemView.getContext(), EducationActivity.class);
                                        ite.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        holder.itemView.getContext().startActivity(ite);
                                    } else {
                                        Toast.makeText(holder.itemView.getContext(), "Selected Failed!", Toast.LENGTH_SHORT).show();
                                    }
                                },
                                error -> {
                                    Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();

                                }) {
                            @Override
                            protected Map<String, String> getParams() {
                                Map<String, String> param = new HashMap<>();
                                param.put("action", "coaching_status");
                                param.put("id", key);
                                param.put("status", "Payment Due");
                                return param;
                            }
                        };

                        getRequestQueue(holder.itemView.getContext())
                                .add(stringRequestPaymentQue);
                    } catch (Exception e) {
                        Toast.makeText(holder.itemView.getContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }

                    return true;
                }

                // Any menu item not matched above is reported as unhandled.
                return false;
            });

            // The stored login is read when the label is tapped, not at bind time, so the latest
            // saved credentials are checked.
            SharedPreferences loginSP = holder.itemView.getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
            String loginNumber = loginSP.getString("number", null);
            String loginPassword = loginSP.getString("password", null);

            String url = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);

            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
                // Uses the same doubled-value comparison as the bind check. Any other reply, or a
                // network error, leaves the menu unshown.
                if (response.equals(loginNumber + loginNumber + loginPassword + loginPassword)) {
                    popupMenu.show();
                }

            }, error -> {
                Log.d("adminCheck", error.toString());
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> param = new HashMap<>();
                    param.put("action", "action");
                    param.put("number", loginNumber);
                    param.put("password", loginPassword);
                    return param;
                }
            };
            getRequestQueue(holder.itemView.getContext())
                    .add(stringRequest);
        });

        //long click for user editing option
        holder.schoolItemCV.setOnLongClickListener(new View.OnLongClickListener() {
            // The long-press menu offers update and delete. Unlike the status menu, it is open to
            // the card's owner as well as to an admin.
            @Override
            public boolean onLongClick(View view) {
                ContextThemeWrapper wrapper = new ContextThemeWrapper(view.getContext(), R.style.popupMenuStyle);
                PopupMenu popupMenu = new PopupMenu(wrapper, view);
                // user_option_menu supplies the updateUserOption and deleteUserOption entries
                // handled below.
                popupMenu.inflate(R.menu.user_option_menu);
                popupMenu.setOnMenuItemClickListener(item -> {
                    if (item.getItemId() == R.id.updateUserOption) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(view.getRootView().getContext());
                        // Inflated with a null parent, because the dialog provides the container
                        // once setView is called.
                        View viewEdit = LayoutInflater.from(view.getRootView().getContext()).inflate(R.layout.school_edit, null);
                        EditText schoolNameET = viewEdit.findViewById(R.id.schoolNameET);
                        EditText schoolYearET = viewEdit.findViewById(R.id.schoolYearET);
                        EditText schoolAddressET = viewEdit.findViewById(R.id.schoolAddressET);
                        EditText schoolNumberET = viewEdit.findViewById(R.id.schoolNumberET);
                        TextView updateUserUpdateNow = viewEdit.findViewById(R.id.updateUserUpdateNow);

                        // The fields start from the values captured at bind time, not from a fresh
                        // server read.
                        schoolNameET.setText(schoolName);
                        schoolYearET.setText(schoolYear);
                        schoolAddressET.setText(schoolAddress);
                        schoolNumberET.setText(schoolNumber);

                        // The listener is attached before the dialog exists. That works because it
                        // only runs on a later tap, by which time the field holds the dialog.
                        updateUserUpdateNow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // These locals shadow the bind-time values, so the request sends
                                // exactly what is typed when update is pressed.
                                String schoolName = schoolNameET.getText().toString();
                                String schoolYear = schoolYearET.getText().toString();
                                String schoolAddress = schoolAddressET.getText().toString();
                                String schoolNumber = schoolNumberET.getText().toString();

                                try {
                                    StringRequest stringRequest = new StringRequest(Request.Method.POST,
                                            holder.itemView.getResources().getString(R.string.BASE_URL) + "ads_update.php",
                                            response -> {
                                                if (response.equals("successful")) {
                                                    Toast.makeText(view.getContext(), "SUCCESSFULLY UPDATED!", Toast.LENGTH_SHORT).show();
                                                    // Dismisses through the shared field, which still
                                                    // holds this dialog as long as no newer edit dialog
                                                    // was opened before the reply arrived.
                                                    editPostAlertDialog.dismiss();

                                                    Intent ite = new Intent(holder.itemView.getContext(), EducationActivity.class);
                                                    ite.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    holder.itemView.getContext().startActivity(ite);
                                                } else {
                                                    // A reply other than successful still closes the
                                                    // dialog, so the typed values are lost and must be
                                                    // entered again.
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
                                            Map<String, String> param = new HashMap<>();
                                            // Updates share the coaching action with deletes, but
                                            // they go to ads_update.php and carry the four edited
                                            // fields.
                                            param.put("action", "coaching");
                                            param.put("id", key);
                                            param.put("coachingName", schoolName);
                                            param.put("coachingYear", schoolYear);
                                            param.put("coachingAddress", schoolAddress);
                                            param.put("coachingNumber", schoolNumber);
                                            return param;
                                        }
                                    };

                                    getRequestQueue(holder.itemView.getContext())
                                            .add(stringRequest);
                                } catch (Exception e) {
                                    Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                        builder.setView(viewEdit);
                        // Stored in the field so the request callbacks, which were created before
                        // this line ran, can close the dialog later.
                        editPostAlertDialog = builder.create();
                        // Cancelable lets the back key close the dialog without sending anything.
                        editPostAlertDialog.setCancelable(true);
                        editPostAlertDialog.show();

                    } else if (item.getItemId() == R.id.deleteUserOption) {

                        // Deletion from this menu follows the same confirm-then-post flow as the
                        // delete in the status menu.
                        AlertDialog.Builder builderDelete = new AlertDialog.Builder(view.getContext());
                        builderDelete.setTitle("Are you sure?");
                        builderDelete.setIcon(R.drawable.logo_just);

                        builderDelete.setPositiveButton("Delete", (dialogInterface, i) -> {
                            try {

                                StringRequest stringRequestDelete = new StringRequest(Request.Method.POST,
                                        holder.itemView.getResources().getString(R.string.DELETE_API),
                                        response -> {
                                            if (response.equals("successful")) {
                                                Toast.makeText(view.getContext(), "SUCCESSFULLY DELETED!", Toast.LENGTH_SHORT).show();

                                                Intent ite = new Intent(holder.itemView.getContext(), EducationActivity.class);
                                                ite.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                holder.itemView.getContext().startActivity(ite);
                                            } else {
                                                Toast.makeText(view.getContext(), "DELETE FAILED!", Toast.LENGTH_SHORT).show();
                                            }
                                        },
                                        error -> {
                                            Toast.makeText(view.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();

                                        }) {

                                    @Override
                                    protected Map<String, String> getParams() {
                                        Map<String, String> param = new HashMap<>();
                                        param.put("action", "coaching");
                                        param.put("id", key);
                                        return param;
                                    }
                                };

                                getRequestQueue(holder.itemView.getContext())
                                        .add(stringRequestDelete);
                            } catch (Exception e) {
                                Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                            }
                        });

                        builderDelete.setNegativeButton("cancel", (dialogInterface, i) -> dialogInterface.dismiss());
                        builderDelete.show();
                    }
                    // Returns false for every choice. The dialogs still open, because they are
                    // shown inside the listener.
                    return false;
                });

                // The credentials are read again on each long press, as with the status label.
                SharedPreferences loginSP = holder.itemView.getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
                String loginNumber = loginSP.getString("number", null);
                String loginPassword = loginSP.getString("password", null);

                String url = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);

                StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
                    // The menu is shown to an admin, or when the stored number equals the card's
                    // user number, so an owner can edit without admin rights. A null stored number
                    // skips the owner test.
                    if (response.equals(loginNumber + loginNumber + loginPassword + loginPassword)
                            || (loginNumber != null && loginNumber.equals(coachingModel.getUserNumber()))) {
                        popupMenu.show();
                    }

                }, error -> {
                    Log.d("adminCheck", error.toString());
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> param = new HashMap<>();
                        param.put("action", "action");
                        param.put("number", loginNumber);
                        param.put("password", loginPassword);
                        return param;
                    }
                };
                getRequestQueue(holder.itemView.getContext())
                        .add(stringRequest);

                // Returning true consumes the long press so no ordinary click fires after it. The
                // menu itself appears only after the check replies.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the current backing list, which shrinks as non-approved items are removed for
        // non-moderators.
        return coachingItemList.size();
    }

    /**
     * Caches each card's views once per inflated row, so binding does not look them up again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView coachingNameTV;
        TextView coachingYearTV;
        TextView coachingAddressTV;
        TextView schoolUpazilaTV;
        TextView coachingMapTV;
        TextView coachingCallNowTV;
        ImageView coachingPhotoIV;
        CardView schoolItemCV;
        TextView statusTV;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The coaching fields map onto the school-named ids of the school_item layout that
            // onCreateViewHolder inflates.
            coachingNameTV = itemView.findViewById(R.id.schoolNameTV);
            coachingYearTV = itemView.findViewById(R.id.schoolYearTV);
            coachingAddressTV = itemView.findViewById(R.id.schoolAddressTV);
            schoolUpazilaTV = itemView.findViewById(R.id.schoolUpazilaTV);
            coachingMapTV = itemView.findViewById(R.id.schoolMapTV);
            coachingCallNowTV = itemView.findViewById(R.id.schoolCallNowTV);
            coachingPhotoIV = itemView.findViewById(R.id.schoolPhotoIV);
            schoolItemCV = itemView.findViewById(R.id.schoolItemCV);
            statusTV = itemView.findViewById(R.id.statusTV);
        }
    }
}
