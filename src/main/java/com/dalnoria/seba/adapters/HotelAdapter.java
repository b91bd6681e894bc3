/*
 * Binds hotel listings to RecyclerView rows and connects each row to a backend through
 * form-encoded Volley POST requests. Each bind fills in the text and images, then sends two
 * checks. A moderator check decides whether the status label and menu appear or whether an
 * unapproved item is dropped from the list. A purchase check can move an expired listing to
 * Payment Due. The menu button and a long press on the card repeat the moderator check and open
 * their popup only after a matching reply; their items post status changes, edits or deletions
 * keyed by the hotel id. One lazily created request queue serves most requests, and the list and
 * the edit-dialog field are shared by every row.
 */
package com.dalnoria.seba.adapters;

import android.annotation.SuppressLint;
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
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.dalnoria.seba.R;
import com.dalnoria.seba.activities.HotelActivity;
import com.dalnoria.seba.activities.MainActivity;
import com.dalnoria.seba.models.HotelModel;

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

public class HotelAdapter extends RecyclerView.Adapter<HotelAdapter.ViewHolder> {

    /**
     * Holds the very list passed in, not a copy, so removals made during binding also change the
     * caller's list; its size drives getItemCount.
     */
    List<HotelModel> shoppingModelList;
    /**
     * The edit dialog most recently opened from any row; the update response listeners dismiss
     * whatever dialog this field holds when the reply arrives.
     */
    private AlertDialog editPostAlertDialog;
    private RequestQueue requestQueue;

    /**
     * Built on first use from the application context, so the queue keeps no reference to the
     * row's activity; later calls reuse the same queue.
     */
    private RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    public HotelAdapter(List<HotelModel> hospitalItemList) {
        this.shoppingModelList = hospitalItemList;
    }

    /**
     * Swaps in a whole new list, such as a filtered subset, and redraws every row; the adapter
     * keeps this reference, so later removals act on this list.
     */
    public void getFilteredList(List<HotelModel> filteredHospitalList) {
        shoppingModelList = filteredHospitalList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent is still
        // passed so the layout params of the root are resolved.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hotel_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Runs on every bind, including when a recycled row scrolls back into view, so each call
     * resends the network checks below and replaces all listeners with ones for the current item.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // position indexes the current list; a removal made in an admin-check reply shifts later
        // entries, which is why that code looks the item up again with indexOf.
        HotelModel hotelModel = shoppingModelList.get(position);

        holder.nameTV.setText(hotelModel.getName());
        holder.addressTV.setText(hotelModel.getAddress());
        // The description view shows the phone number.
        holder.desTV.setText(hotelModel.getNumber());

        holder.userNameTV.setText(hotelModel.getUserName());
        holder.statusTV.setText(hotelModel.getStatus());

        // Photo URLs are BASE_URL plus a folder and the stored file name; the placeholder is shown
        // while Glide loads.
        Glide
                .with(holder.itemView.getContext())
                .load(holder.itemView.getResources().getString(R.string.BASE_URL) + "photos/user_photos/" + hotelModel.getUserPhoto())
                .placeholder(R.drawable.avatar)
                .into(holder.userPhotoCIV);

        Glide
                .with(holder.itemView.getContext())
                .load(holder.itemView.getContext().getResources().getString(R.string.BASE_URL) + "photos/hotel_photos/" + hotelModel.getPhotoUrl())
                .placeholder(R.drawable.logo)
                .into(holder.photoIV);

        // call click listener
        holder.callNowTV.setOnClickListener(view -> {
            // ACTION_DIAL only opens the dialer with the number filled in; the user still places
            // the call, so no call permission is needed.
            Intent dialIntent = new Intent(Intent.ACTION_DIAL);
            dialIntent.setData(Uri.parse("tel:" + hotelModel.getNumber()));
            view.getContext().startActivity(dialIntent);
        });

        // map click listener
        holder.mapTV.setOnClickListener(view -> {
            // The query is the name and address joined by a comma; the 0,0 coordinates leave the
            // location to the search, and setPackage limits the intent to that one maps app.
            Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + hotelModel.getName() + ", " + hotelModel.getAddress());
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            mapIntent.setPackage("com.google.android.apps.maps");
            view.getContext().startActivity(mapIntent);
        });

        // Captured at bind time so the edit dialog is prefilled with the values this row was bound
        // with.
        String name = hotelModel.getName();
        String address = hotelModel.getAddress();
        String number = hotelModel.getNumber();

        // key is the hotel id sent as id in every status, update and delete request; userNumber is
        // the owner's number used for the purchase lookup.
        String key = hotelModel.getHotelId();
        String userNumber = hotelModel.getUserNumber();

        // Time elapsed since the post was made
        long timeAD = Long.parseLong(hotelModel.getTime());
        long timeNowAD = new Date().getTime();
        long timeDiffAD = timeNowAD - timeAD;
        // Each step truncates: a post 50 hours old gives 180,000,000 ms, 3000 minutes, 50 hours
        // and 2 days, so daysAD counts whole days. A future time gives a negative difference, and
        // getTime must hold epoch milliseconds as digits or parseLong throws.
        long minutesAD = TimeUnit.MILLISECONDS.toMinutes(timeDiffAD);
        long hoursAD = TimeUnit.MINUTES.toHours(minutesAD);
        long daysAD = TimeUnit.HOURS.toDays(hoursAD);

        Date date = new Date(timeAD);
        // Shows the post time as day, abbreviated month and four-digit year in the device locale;
        // a new formatter is built on each bind.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        String formattedDate = sdf.format(date);
        holder.userPostTimeTV.setText(formattedDate);


        // Moderators see the status and menu; others only see approved items
        SharedPreferences loginSPAdmin = holder.itemView.getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        // Credentials come from the loginInfo preferences; each is null when no login was saved.
        String loginNumberAdmin = loginSPAdmin.getString("number", null);
        String loginPasswordAdmin = loginSPAdmin.getString("password", null);
        String urlAdmin = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);
        // The request is asynchronous: the reply arrives after binding, and its callbacks act on
        // the item and holder captured here.
        StringRequest stringRequestAdmin = new StringRequest(Request.Method.POST, urlAdmin,
                response -> {

                    // A moderator is recognised when the reply equals the stored number twice
                    // followed by the stored password twice; for example, number 123 and password
                    // ab expect 123123abab.
                    if (response.equals(loginNumberAdmin + loginNumberAdmin + loginPasswordAdmin + loginPasswordAdmin)) {
                        // This branch only ever sets the menu and status visible; nothing in this
                        // method hides them.
                        holder.menuIV.setVisibility(View.VISIBLE);
                        holder.statusTV.setVisibility(View.VISIBLE);

                        // Approved uses the approved colour, Pending and Payment Due share the
                        // pending colour, and any other status, such as Declined, gets the decline
                        // colour.
                        if (hotelModel.getStatus().equals("Approved")) {
                            holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.approved_color));

                        } else if (hotelModel.getStatus().equals("Pending")) {
                            holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.pending_color));
                        } else if (hotelModel.getStatus().equals("Payment Due")) {
                            holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.pending_color));
                        } else {
                            holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.decline_color));
                        }

                    } else {
                        // Non-moderators keep only Approved items; anything else is removed from
                        // the shared list once the reply arrives, which shifts the positions of
                        // later items.
                        if (!hotelModel.getStatus().equals("Approved")) {
                            // indexOf finds the item again because positions may have changed
                            // since binding. A result of -1 means the item is already gone, for
                            // example removed by an earlier reply for the same item, and the guard
                            // prevents removing the wrong entry.
                            int index = shoppingModelList.indexOf(hotelModel);
                            if (index != -1) {
                                shoppingModelList.remove(index);
                                notifyItemRemoved(index);
                            }
                        }
                    }

                },
                error -> {
                    // A failed check only logs, so the row stays as bound: no menu is shown and
                    // nothing is removed.
                    Log.d("adminCheck", error.toString());
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> paramV = new HashMap<>();
                // This check sends action moderator, while the menu and long-press checks below
                // send action action.
                paramV.put("action", "moderator");
                paramV.put("number", loginNumberAdmin);
                paramV.put("password", loginPasswordAdmin);
                return paramV;
            }
        };
        // Queued on the shared queue; every bind sends one such check per row.
        getRequestQueue(holder.itemView.getContext()).add(stringRequestAdmin);


        // The popup and its handlers are built first, but the popup is shown only from the
        // admin-check reply at the end of this listener, so a tap by a non-moderator shows
        // nothing.
        holder.menuIV.setOnClickListener(v -> {

            // The themed wrapper applies popupMenuStyle to the popup.
            Context wrapper = new ContextThemeWrapper(holder.itemView.getContext(), R.style.popupMenuStyle);

            PopupMenu popupMenu = new PopupMenu(wrapper, holder.menuIV);
            popupMenu.inflate(R.menu.post_menu);

            popupMenu.setOnMenuItemClickListener(item -> {

                // Approve, Pending, Decline and Payment Due all post the hotel_status action to
                // ads_update.php and differ only in the status text.
                if (item.getItemId() == R.id.approve) {

                    // The catch covers exceptions thrown while building or queueing the request;
                    // network failures reach the error listener instead.
                    try {
                        StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL) + "ads_update.php",
                                response -> {
                                    // Only the exact reply successful counts; any other body is
                                    // reported as a failure.
                                    if (response.equals("successful")) {
                                        Toast.makeText(holder.itemView.getContext(), "Successfully Approved!", Toast.LENGTH_SHORT).show();

                                        Intent intent = new Intent(holder.itemView.getContext(), HotelActivity.class);
                                        // If HotelActivity is already in the task, CLEAR_TOP
                                        // finishes every activity above it before this intent is
                                        // delivered.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        holder.itemView.getContext().startActivity(intent);
                                    } else {
                                        Toast.makeText(holder.itemView.getContext(), "Approved Failed!", Toast.LENGTH_SHORT).show();
                                    }
                                },
                                error -> Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show()) {
                            @Override
                            protected Map<String, String> getParams() {
                                HashMap<String, String> paramV = new HashMap<>();
                                paramV.put("action", "hotel_status");
                                paramV.put("id", key);
                                paramV.put("status", "Approved");
                                return paramV;
                            }
                        };
                        getRequestQueue(holder.itemView.getContext()).add(stringRequest);
                    } catch (Exception e) {
                        Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }


                    // Returning true marks the click as handled.
                    return true;
                } else if (item.getItemId() == R.id.pending) {

                    try {
                        StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL) + "ads_update.php",
                                response -> {
                                    if (response.equals("successful")) {
                                        Toast.makeText(holder.itemView.getContext(), "Successfully Pending!", Toast.LENGTH_SHORT).show();

                                        Intent intent = new Intent(holder.itemView.getContext(), HotelActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        holder.itemView.getContext().startActivity(intent);
                                    } else {
                                        Toast.makeText(holder.itemView.getContext(), "Pending Failed!", Toast.LENGTH_SHORT).show();
                                    }
                                },
                                error -> Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show()) {
                            @Override
                            protected Map<String, String> getParams() {
                                HashMap<String, String> paramV = new HashMap<>();
                                paramV.put("action", "hotel_status");
                                paramV.put("id", key);
                                paramV.put("status", "Pending");
                                return paramV;
                            }
                        };
                        getRequestQueue(holder.itemView.getContext()).add(stringRequest);
                    } catch (Exception e) {
                        Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }


                    return true;
                } else if (item.getItemId() == R.id.decline) {

                    try {
                        StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL) + "ads_update.php",
                                response -> {
                                    if (response.equals("successful")) {
                                        Toast.makeText(holder.itemView.getContext(), "Successfully Declined!", Toast.LENGTH_SHORT).show();

                                        Intent intent = new Intent(holder.itemView.getContext(), HotelActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        holder.itemView.getContext().startActivity(intent);
                                    } else {
                                        Toast.makeText(holder.itemView.getContext(), "Decline Failed!", Toast.LENGTH_SHORT).show();
                                    }
                                },
                                error -> Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show()) {
                            @Override
                            protected Map<String, String> getParams() {
                                HashMap<String, String> paramV = new HashMap<>();
                                paramV.put("action", "hotel_status");
                                paramV.put("id", key);
                                paramV.put("status", "Declined");
                                return paramV;
                            }
                        };
                        getRequestQueue(holder.itemView.getContext()).add(stringRequest);
                    } catch (Exception e) {
                        Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }


                    return true;
                } else if (item.getItemId() == R.id.delete) {
                    // Delete first asks for confirmation; after showing the dialog, this branch
                    // falls through to return false.
                    AlertDialog.Builder builderDelete = new AlertDialog.Builder(holder.itemView.getContext());
                    builderDelete.setTitle("Are you sure?");
                    builderDelete.setIcon(R.drawable.logo_just);

                    builderDelete.setPositiveButton("Delete", (dialogInterface, i) -> {

                        try {
                            // Deletion goes to the DELETE_API url with action hotel and the hotel
                            // id, while the status changes use ads_update.php.
                            StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.DELETE_API),
                                    response -> {
                                        if (response.equals("successful")) {
                                            Toast.makeText(holder.itemView.getContext(), "SUCCESSFULLY DELETED!", Toast.LENGTH_SHORT).show();
                                            Intent intent = new Intent(holder.itemView.getContext(), HotelActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            holder.itemView.getContext().startActivity(intent);
                                        } else {
                                            Toast.makeText(holder.itemView.getContext(), "DELETE FAILED!", Toast.LENGTH_SHORT).show();
                                        }
                                    },
                                    error -> {
                                        Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                                    }) {
                                @Override
                                protected Map<String, String> getParams() {
                                    HashMap<String, String> paramV = new HashMap<>();
                                    paramV.put("action", "hotel");
                                    paramV.put("id", key);
                                    return paramV;
                                }
                            };
                            getRequestQueue(holder.itemView.getContext()).add(stringRequest);
                        } catch (Exception e) {
                            Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                        }

                    });

                    builderDelete.setNegativeButton("cancel", (dialogInterface, i) -> dialogInterface.dismiss());
                    // Cancel only dismisses the dialog; nothing is sent.
                    builderDelete.show();

                } else if (item.getItemId() == R.id.paymentDue) {

                    try {
                        StringRequest stringRequestPaymentQue = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL) + "ads_update.php",
                                responseDue -> {
                                    if (responseDue.equals("successful")) {
                                        Toast.makeText(holder.itemView.getContext(), "Payment Due Selected!", Toast.LENGTH_SHORT).show();

                                        Intent intent = new Intent(holder.itemView.getContext(), HotelActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        holder.itemView.getContext().startActivity(intent);
                                    } else {
                                        Toast.makeText(holder.itemView.getContext(), "Selected Failed!", Toast.LENGTH_SHORT).show();
                                    }
                                },
                                error -> Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show()) {
                            @Override
                            protected Map<String, String> getParams() {
                                HashMap<String, String> paramV = new HashMap<>();
                                paramV.put("action", "hotel_status");
                                paramV.put("id", key);
                                paramV.put("status", "Payment Due");
                                return paramV;
                            }
                        };
                        getRequestQueue(holder.itemView.getContext()).add(stringRequestPaymentQue);
                    } catch (Exception e) {
                        Toast.makeText(holder.itemView.getContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }

                    return true;
                }

                // Items not matched above, including delete, report unhandled.
                return false;
            });

            // Credentials are read again at tap time, so a login saved after binding is used here.
            SharedPreferences loginSP = holder.itemView.getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
            String loginNumber = loginSP.getString("number", null);
            String loginPassword = loginSP.getString("password", null);
            String url1 = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);
            StringRequest stringRequest1 = new StringRequest(Request.Method.POST, url1,
                    response -> {

                        // Same doubled number and password match as at bind time; any other reply
                        // leaves the popup hidden.
                        if (response.equals(loginNumber + loginNumber + loginPassword + loginPassword)) {
                            popupMenu.show();
                        }

                    },
                    error -> {
                        Log.d("adminCheck", error.toString());
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> paramV = new HashMap<>();
                    // This request sends action action, unlike the moderator value used at bind
                    // time.
                    paramV.put("action", "action");
                    paramV.put("number", loginNumber);
                    paramV.put("password", loginPassword);
                    return paramV;
                }
            };
            getRequestQueue(holder.itemView.getContext()).add(stringRequest1);


        });


        View.OnLongClickListener o;
        // A long press opens update and delete options for moderators, or for the user whose
        // stored number matches the item owner. It always returns true, so the press is consumed
        // even when no menu appears.
        holder.itemCV.setOnLongClickListener(o = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Context wrapper = new ContextThemeWrapper(view.getContext(), R.style.popupMenuStyle);

                PopupMenu popupMenu = new PopupMenu(wrapper, view);
                popupMenu.inflate(R.menu.user_option_menu);
                popupMenu.setOnMenuItemClickListener(item -> {

                    if (item.getItemId() == R.id.updateUserOption) {
                        // The root view's context is used both to build and to inflate the dialog;
                        // root is null because the dialog supplies the parent.
                        AlertDialog.Builder builder = new AlertDialog.Builder(view.getRootView().getContext());
                        final View editDialog = LayoutInflater.from(view.getRootView().getContext()).inflate(R.layout.hotel_edit_dialog, null);

                        EditText titleET = editDialog.findViewById(R.id.titleET);
                        EditText addressET = editDialog.findViewById(R.id.addressET);
                        EditText numberET = editDialog.findViewById(R.id.numberET);

                        TextView updateUserUpdateNow = editDialog.findViewById(R.id.updateUserUpdateNow);

                        // The fields start with the values captured at bind time, not values read
                        // again from the model.
                        titleET.setText(name);
                        addressET.setText(address);
                        numberET.setText(number);


                        updateUserUpdateNow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Inside this listener, view is the tapped update button, and
                                // address and number are the edited texts, which shadow the bound
                                // values. Empty fields are sent as empty strings.
                                String title = titleET.getText().toString();
                                String address = addressET.getText().toString();
                                String number = numberET.getText().toString();

                                try {
                                    StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL) + "ads_update.php",
                                            response -> {
                                                if (response.equals("successful")) {
                                                    Toast.makeText(view.getContext(), "SUCCESSFULLY UPDATED!", Toast.LENGTH_SHORT).show();
                                                    // On success the dialog is closed and MainActivity
                                                    // is started without flags.
                                                    editPostAlertDialog.dismiss();
                                                    holder.itemView.getContext().startActivity(new Intent(holder.itemView.getContext(), MainActivity.class));
                                                } else {
                                                    Toast.makeText(view.getContext(), "UPDATE FAILED!", Toast.LENGTH_SHORT).show();
                                                    editPostAlertDialog.dismiss();
                                                }
                                            },
                                            new Response.ErrorListener() {
                                                @Override
                                                public void onErrorResponse(VolleyError error) {
                                                    Toast.makeText(view.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                                                    editPostAlertDialog.dismiss();
                                                }
                                            }) {
                                        @Override
                                        protected Map<String, String> getParams() {
                                            HashMap<String, String> paramV = new HashMap<>();
                                            // hotel_update replaces the name, address and number
                                            // for the given id in one request.
                                            paramV.put("action", "hotel_update");
                                            paramV.put("id", key);
                                            paramV.put("name", title);
                                            paramV.put("address", address);
                                            paramV.put("number", number);
                                            return paramV;
                                        }
                                    };
                                    getRequestQueue(holder.itemView.getContext()).add(stringRequest);
                                } catch (Exception e) {
                                    Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                                }

                            }
                        });

                        builder.setView(editDialog);
                        // Stored in the shared field so the response listeners above can dismiss
                        // it.
                        editPostAlertDialog = builder.create();
                        editPostAlertDialog.setCancelable(true);
                        // Cancelable, so back or an outside tap closes it without sending
                        // anything.
                        editPostAlertDialog.show();

                    } else if (item.getItemId() == R.id.deleteUserOption) {
                        // Same confirmation and DELETE_API request as the moderator delete,
                        // reached here from the long press.
                        AlertDialog.Builder builderDelete = new AlertDialog.Builder(view.getContext());
                        builderDelete.setTitle("Are you sure?");
                        builderDelete.setIcon(R.drawable.logo_just);

                        builderDelete.setPositiveButton("Delete", (dialogInterface, i) -> {

                            try {
                                StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.DELETE_API),
                                        response -> {
                                            if (response.equals("successful")) {
                                                Toast.makeText(view.getContext(), "SUCCESSFULLY DELETED!", Toast.LENGTH_SHORT).show();
                                                Intent intent = new Intent(holder.itemView.getContext(), HotelActivity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                holder.itemView.getContext().startActivity(intent);
                                            } else {
                                                Toast.makeText(view.getContext(), "DELETE FAILED!", Toast.LENGTH_SHORT).show();
                                            }
                                        },
                                        error -> {
                                            Toast.makeText(view.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                                        }) {
                                    @Override
                                    protected Map<String, String> getParams() {
                                        HashMap<String, String> paramV = new HashMap<>();
                                        paramV.put("action", "hotel");
                                        paramV.put("id", key);
                                        return paramV;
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

                    // Returns false for every item, including the ones handled above.
                    return false;
                });

                SharedPreferences loginSP = holder.itemView.getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
                String loginNumber = loginSP.getString("number", null);
                String loginPassword = loginSP.getString("password", null);
                String url = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);
                StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                        response -> {
                            // Moderators pass on the reply itself; otherwise the menu shows when
                            // the stored login number equals the owner's number. That owner test
                            // runs only after a reply arrives, so it needs the server to answer
                            // even for owners.
                            if (response.equals(loginNumber + loginNumber + loginPassword + loginPassword)) {
                                popupMenu.show();
                            } else if (loginNumber.equals(hotelModel.getUserNumber())) {
                                popupMenu.show();
                            }

                        },
                        error -> {
                            Log.d("adminCheck", error.toString());
                        }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> paramV = new HashMap<>();
                        paramV.put("action", "action");
                        paramV.put("number", loginNumber);
                        paramV.put("password", loginPassword);
                        return paramV;
                    }
                };
                getRequestQueue(holder.itemView.getContext()).add(stringRequest);

                return true;
            }
        });

        // check_purchase.php is asked for the purchase record of the owner's number, and its reply
        // is parsed as a JSON array.
        String url = holder.itemView.getContext().getResources().getString(R.string.BASE_URL) + "check_purchase.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {

            try {
                JSONArray jsonArray = new JSONArray(response);


                // An empty array means no purchase is on record, and the listing is left alone.
                if (jsonArray.length() > 0) {

                    // Only the package length is used; the other fields must merely be present
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    // getString throws JSONException when a key is missing, which lands in the
                    // catch below and skips the payment check.
                    jsonObject.getString("id");
                    jsonObject.getString("user_name");
                    jsonObject.getString("user_number");
                    jsonObject.getString("number");
                    Long.parseLong(jsonObject.getString("time"));
                    // package is a day count compared with daysAD. Both parse calls expect digits,
                    // and a NumberFormatException is not caught by the JSONException handler
                    // below.
                    int packageADs = Integer.parseInt(jsonObject.getString("package"));
                    jsonObject.getString("package_info");
                    jsonObject.getString("price");


                    // The comparison is strict: with package 30, a post 30 whole days old stays,
                    // while one 31 days old is moved to Payment Due. Only the first array element
                    // is checked.
                    if (daysAD > packageADs) {

                        try {
                            StringRequest stringRequestPaymentQue = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL) + "ads_update.php",
                                    responseDue -> {
                                        if (responseDue.equals("successful")) {
                                            Toast.makeText(holder.itemView.getContext(), "Successfully Payment Due Selected!", Toast.LENGTH_SHORT).show();

                                            Intent intent = new Intent(holder.itemView.getContext(), HotelActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            holder.itemView.getContext().startActivity(intent);
                                        } else {
                                            Toast.makeText(holder.itemView.getContext(), "Selected Failed!", Toast.LENGTH_SHORT).show();
                                        }
                                    },
                                    error -> Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show()) {
                                @Override
                                protected Map<String, String> getParams() {
                                    HashMap<String, String> paramV = new HashMap<>();
                                    paramV.put("action", "hotel_status");
                                    paramV.put("id", key);
                                    paramV.put("status", "Payment Due");
                                    return paramV;
                                }
                            };
                            // This request and the purchase lookup each create a new queue from
                            // the row context instead of using the shared one.
                            Volley.newRequestQueue(holder.itemView.getContext()).add(stringRequestPaymentQue);
                        } catch (Exception e) {
                            Toast.makeText(holder.itemView.getContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                        }

                    }

                }

            } catch (JSONException e) {
                // Malformed JSON or a missing key only prints the stack trace; the row stays as
                // bound.
                e.printStackTrace();
            }


        }, error -> Toast.makeText(holder.itemView.getContext(), "SERVER ERROR", Toast.LENGTH_SHORT).show()) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> paramV = new HashMap<>();
                paramV.put("action", "action");
                // Only the owner's number is sent, so the result depends on the listing's owner,
                // not on the logged-in user.
                paramV.put("number", userNumber);

                return paramV;
            }
        };
        Volley.newRequestQueue(holder.itemView.getContext()).add(stringRequest);


    }

    @Override
    public int getItemCount() {
        // Counts the current list, which shrinks as unapproved items are removed for
        // non-moderators.
        return shoppingModelList.size();
    }

    /**
     * Looks up each row view once per inflation so rebinding reuses the references; each id must
     * exist in hotel_item, or its field is null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameTV, desTV, addressTV, mapTV, callNowTV, userNameTV, userPostTimeTV, statusTV;
        ImageView photoIV, menuIV;
        CircleImageView userPhotoCIV;
        CardView itemCV;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            nameTV = itemView.findViewById(R.id.nameTV);
            desTV = itemView.findViewById(R.id.desTV);
            addressTV = itemView.findViewById(R.id.addressTV);
            mapTV = itemView.findViewById(R.id.mapTV);
            callNowTV = itemView.findViewById(R.id.callNowTV);
            photoIV = itemView.findViewById(R.id.photoIV);
            itemCV = itemView.findViewById(R.id.itemCV);


            userNameTV = itemView.findViewById(R.id.userNameTV);
            userPostTimeTV = itemView.findViewById(R.id.userPostTimeTV);
            userPhotoCIV = itemView.findViewById(R.id.userPhotoCIV);
            menuIV = itemView.findViewById(R.id.menuIV);
            statusTV = itemView.findViewById(R.id.statusTV);

        }
    }
}
