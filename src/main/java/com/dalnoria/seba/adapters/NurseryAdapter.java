/*
 * Shows a list of NurseryModel listings as RecyclerView rows, each with its text fields, a user
 * photo and a banner loaded with Glide from paths under BASE_URL, and buttons that open the dialer
 * or a map search. On every bind it posts the login number and password saved under "loginInfo" to
 * ADMIN_CHECK. A matching reply reveals the menu icon and the coloured status; any other reply
 * removes the item from the shared list unless it is Approved. Tapping the menu icon or
 * long-pressing the card runs the same check again before a popup is shown: the admin popup
 * changes the status or deletes the item, and the owner popup edits or deletes it. All requests go
 * through one lazily created Volley queue, and each successful write starts NurseryActivity with
 * CLEAR_TOP.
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
import com.dalnoria.seba.activities.NurseryActivity;
import com.dalnoria.seba.models.NurseryModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class NurseryAdapter extends RecyclerView.Adapter<NurseryAdapter.ViewHolder> {
    /**
     * The list the rows are drawn from; it is the caller's list object itself, so the removals
     * made by the admin-check reply in onBindViewHolder change the caller's list as well.
     */
    List<NurseryModel> shoppingModelList;
    /**
     * Holds the edit dialog opened most recently from any row's long-press menu; the update
     * request's reply and error callbacks dismiss whatever dialog this field holds when they run,
     * so the field is shared by every row of this adapter.
     */
    private AlertDialog editPostAlertDialog;
    /**
     * One queue for the whole process, built on first use by getRequestQueue and reused by every
     * request and every adapter instance.
     */
    private static RequestQueue sharedRequestQueue;

    /**
     * Stores the given list by reference without copying it; getItemCount and onBindViewHolder
     * read it directly.
     */
    public NurseryAdapter(List<NurseryModel> hospitalItemList){
        this.shoppingModelList = hospitalItemList;
    }

    /**
     * Replaces the backing list, for example with a filtered subset, and redraws every row; it
     * returns nothing, and any later removals by the admin check apply to this new list.
     */
    public void getFilteredList(List<NurseryModel> filteredHospitalList){
        this.shoppingModelList = filteredHospitalList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed so the layout params of nursery_item take effect, but attachToRoot
        // is false because RecyclerView attaches the view itself.
        @SuppressLint("InflateParams") View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.nursery_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // The model is captured here and used by every listener and network callback set up below,
        // so those callbacks act on this item even if they run later.
        NurseryModel nurseryModel = shoppingModelList.get(position);

        // post view show for all users here
        holder.nameTV.setText(nurseryModel.getName());
        holder.addressTV.setText(nurseryModel.getAddress());
        // desTV is filled with the contact number, the same value that callNowTV dials and that
        // the edit dialog pre-fills.
        holder.desTV.setText(nurseryModel.getNumber());
        holder.userNameTV.setText(nurseryModel.getUserName());
        // The status text is set for every viewer, but its visibility and colour are changed only
        // in the admin branch of the check below.
        holder.statusTV.setText(nurseryModel.getStatus());

        // profile photo visible here
        Glide.with(holder.itemView.getContext())
                .load(holder.itemView.getResources().getString(R.string.BASE_URL)+
                        "photos/user_photos/"+nurseryModel.getUserPhoto())
                .placeholder(R.drawable.avatar)
                .into(holder.userPhotoCIV);

        // glide banner image on ads
        Glide.with(holder.itemView.getContext())
                .load(holder.itemView.getContext().getResources().getString(R.string.BASE_URL)+
                        "photos/nursery_photos/"+nurseryModel.getPhotoUrl())
                .placeholder(R.drawable.logo)
                .into(holder.photoIV);

        // click to call CONTACT_NUMBER here!
        holder.callNowTV.setOnClickListener(view -> {
            // ACTION_DIAL opens the dialer with the number filled in and needs no call permission;
            // the user still has to press call.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:"+nurseryModel.getNumber()));
            view.getContext().startActivity(intent);
        });

        // map view here
        holder.mapTV.setOnClickListener(view -> {
            // A geo:0,0 URI with a q parameter asks the map app to search the text, here the name
            // and address joined by a comma; the text is concatenated as it is, with no URI
            // encoding.
            Uri gmmIntentUri = Uri.parse("geo:0,0?q="+nurseryModel.getName()+", "+
                    nurseryModel.getAddress());
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            // Restricting the intent to one package sends it straight to that map app instead of
            // letting the system offer a chooser.
            mapIntent.setPackage("com.google.android.apps.maps");
            view.getContext().startActivity(mapIntent);
        });


        // These values are copied into locals at bind time so the edit dialog and the status and
        // delete requests below use the values this row was bound with.
        String name = nurseryModel.getName();
        String address = nurseryModel.getAddress();
        String number = nurseryModel.getNumber();
        // The id sent under the key "id" in every status, update and delete request comes from
        // getHotelId.
        String key = nurseryModel.getHotelId();

        // date and post time
        long previousTimeAD = Long.parseLong(nurseryModel.getPostTime());
        // postTime is read as milliseconds since the epoch; a value that is not a number makes
        // Long.parseLong throw while the row is being bound.
        long currentTimeAD = new Date().getTime();
        long diffTimeAD = currentTimeAD - previousTimeAD;
        long diffMinutesAD = TimeUnit.MILLISECONDS.toMinutes(diffTimeAD);
        long diffHoursAD = TimeUnit.MINUTES.toHours(diffMinutesAD);
        long diffDaysAD = TimeUnit.HOURS.toDays(diffHoursAD);

        // formatting timestamps to date here
        Date date = new Date(previousTimeAD);
        // The pattern gives a two-digit day, the abbreviated month name and a four-digit year,
        // using the device locale and default time zone; a new formatter is created on every bind.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        String dateText = dateFormat.format(date);

        // Only the calendar date of the post is shown.
        holder.userPostTimeTV.setText(dateText);




        // placing menu into the right place by checking ADMIN
        // check that is admin logged in or not?
        SharedPreferences loginSPAdmin =
                holder.itemView.getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        // read saved login data
        String loginNumberAdmin = loginSPAdmin.getString("number", null);
        // Both reads return null when no login was saved, and string concatenation in the check
        // below then turns each missing value into the text "null".
        String loginPasswordAdmin = loginSPAdmin.getString("password", null);


        // Admin check here pls
        String urlAdmin = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);
        // This request is sent on every bind, so scrolling back to a row sends it again; Volley
        // delivers the reply on the main thread, using the holder and model captured at that bind.
        StringRequest stringRequestAdmin = new StringRequest(Request.Method.POST, urlAdmin,
                response -> {
                    // A viewer counts as admin only when the server echoes number, number,
                    // password, password joined together; for example number 017 and password ab
                    // must produce exactly "017017abab".
                    if(response.equals(loginNumberAdmin+loginNumberAdmin+loginPasswordAdmin+loginPasswordAdmin)) {
                        // if is a admin then menu will show.
                        holder.menuIV.setVisibility(View.VISIBLE);
                        // status for admin
                        holder.statusTV.setVisibility(View.VISIBLE);
                        // status text color here
                        if(nurseryModel.getStatus().equals("Approved")) {
                            // Approved is shown in approved_color, Pending and Payment Due both
                            // use pending_color, and any other status, including Declined, falls
                            // through to decline_color.
                            holder.statusTV.setTextColor(holder.itemView.getContext()
                                    .getResources().getColor(R.color.approved_color));
                        } else if(nurseryModel.getStatus().equals("Pending")) {
                            holder.statusTV.setTextColor(holder.itemView.getContext()
                                    .getResources().getColor(R.color.pending_color));
                        } else if(nurseryModel.getStatus().equals("Payment Due")) {
                            holder.statusTV.setTextColor(holder.itemView.getContext()
                                    .getResources().getColor(R.color.pending_color));
                        } else {
                            holder.statusTV.setTextColor(holder.itemView.getContext()
                                    .getResources().getColor(R.color.decline_color));
                        }
                    } else {
                        // not an admin, then only show the approved ads
                        if (!nurseryModel.getStatus().equals("Approved")){
                            // if status not approved then list will remove view.
                            int index = shoppingModelList.indexOf(nurseryModel);
                            // indexOf finds the item using NurseryModel equality; -1 means an
                            // earlier reply has already removed it, so a repeated reply for the
                            // same item does nothing.
                            if (index != -1) {
                                shoppingModelList.remove(index);
                                // notifyItemRemoved lets RecyclerView animate the row away, and
                                // getItemCount then reports the smaller list; until the reply
                                // arrives the item is drawn like any other.
                                notifyItemRemoved(index);
                            }
                        }
                    }
                },
                error -> Log.d("adminCheck", error.toString())){
            @Override
            protected Map<String, String> getParams() {
                // The bind-time check sends action "moderator", while the menu-tap and long-press
                // checks below send action "action"; all three compare the reply in the same way.
                Map<String, String> params = new HashMap<>();
                // here is api action please extra key
                params.put("action", "moderator");
                params.put("number", loginNumberAdmin);
                params.put("password", loginPasswordAdmin);
                return params;
            }
        };

        // Request add into the stringRequest Queue here
        RequestQueue requestQueueAdmin = getRequestQueue(holder.itemView.getContext());
        // The shared queue is built from the application context, so it lives beyond any single
        // activity and is reused by every request in this adapter.
        requestQueueAdmin.add(stringRequestAdmin);







        // admin menu onclick here
        holder.menuIV.setOnClickListener(v -> {
            // ContextThemeWrapper applies popupMenuStyle to this popup only, without changing the
            // activity's theme.
            Context wrapper = new ContextThemeWrapper(holder.itemView.getContext(), R.style.popupMenuStyle);
            PopupMenu popupMenu = new PopupMenu(wrapper, holder.menuIV);
            // The menu and its listener are prepared here, but popupMenu.show is called only from
            // the admin-check reply further down, so a tap by anyone else shows nothing.
            popupMenu.inflate(R.menu.post_menu);

            // menu item onclick listener here
            popupMenu.setOnMenuItemClickListener(item -> {
                // Approve, Pending, Decline and Payment Due all post action nursery_status with
                // the item id and the new status text to ads_update.php; they differ only in that
                // status string and in the toast text.
                if (item.getItemId() == R.id.approve) {
                    // APPROVE THE POST
                    try {
                        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                                holder.itemView.getResources().getString(R.string.BASE_URL)+"ads_update.php",
                                response -> {
                                    // Only the exact body "successful" counts as success;
                                    // NurseryActivity is then started with CLEAR_TOP, which closes
                                    // anything above an existing instance in the task so the list
                                    // screen is shown again.
                                    if (response.equals("successful")) {
                                        Toast.makeText(holder.itemView.getContext(), "Successfully Approved!", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(holder.itemView.getContext(), NurseryActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        holder.itemView.getContext().startActivity(intent);
                                    } else {
                                        Toast.makeText(holder.itemView.getContext(), "Approved Failed!", Toast.LENGTH_SHORT).show();
                                    }
                                },
                                error -> Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show()) {
                            @Override
                            protected Map<String, String> getParams() {
                                HashMap<String, String> params = new HashMap<>();
                                // here is api action please extra key
                                params.put("action", "nursery_status");
                                // key was captured when the row was bound, so the request always
                                // targets the item this row showed at that moment.
                                params.put("id", key);
                                params.put("status", "Approved");
                                return params;
                            }
                        };

                        // Request add into the stringRequest Queue here
                        RequestQueue requestQueue = getRequestQueue(holder.itemView.getContext());
                        // The request runs in the background; its result is reported only through
                        // the response and error listeners above.
                        requestQueue.add(stringRequest);
                    } catch (Exception e) {
                        // Only exceptions thrown while building or queueing the request end up
                        // here; network failures arrive through the error listener instead.
                        Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }
                    // Returning true marks the menu click as handled.
                    return true;
                } else if (item.getItemId() == R.id.pending) {
                    // SET THE POST PENDING
                    try {
                        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                                holder.itemView.getResources().getString(R.string.BASE_URL)+"ads_update.php",
                                response -> {
                                    if (response.equals("successful")) {
                                        Toast.makeText(holder.itemView.getContext(), "Successfully Pending!", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(holder.itemView.getContext(), NurseryActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        holder.itemView.getContext().startActivity(intent);
                                    } else {
                                        Toast.makeText(holder.itemView.getContext(), "Pending Failed!", Toast.LENGTH_SHORT).show();
                                    }
                                },
                                error -> Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show()) {
                            @Override
                            protected Map<String, String> getParams() {
                                HashMap<String, String> params = new HashMap<>();
                                // here is api action please extra key
                                params.put("action", "nursery_status");
                                params.put("id", key);
                                // Pending is one of the statuses the bind-time colour check shows
                                // in pending_color.
                                params.put("status", "Pending");
                                return params;
                            }
                        };

                        // Request add into the stringRequest Queue here
                        RequestQueue requestQueue = getRequestQueue(holder.itemView.getContext());
                        requestQueue.add(stringRequest);
                    } catch (Exception e) {
                        Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                } else if (item.getItemId() == R.id.decline) {
                    // DECLINE THE POST
                    try {
                        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                                holder.itemView.getResources().getString(R.string.BASE_URL)+"ads_update.php",
                                response -> {
                                    if (response.equals("successful")) {
                                        Toast.makeText(holder.itemView.getContext(), "Successfully Declined!", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(holder.itemView.getContext(), NurseryActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        holder.itemView.getContext().startActivity(intent);
                                    } else {
                                        Toast.makeText(holder.itemView.getContext(), "Decline Failed!", Toast.LENGTH_SHORT).show();
                                    }
                                },
                                error -> Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show()) {
                            @Override
                            protected Map<String, String> getParams() {
                                HashMap<String, String> params = new HashMap<>();
                                // here is api action please extra key
                                params.put("action", "nursery_status");
                                params.put("id", key);
                                // Declined is not one of the statuses named in the colour check,
                                // so it takes the final decline_color branch.
                                params.put("status", "Declined");
                                return params;
                            }
                        };

                        // Request add into the stringRequest Queue here
                        RequestQueue requestQueue = getRequestQueue(holder.itemView.getContext());
                        requestQueue.add(stringRequest);
                    } catch (Exception e) {
                        Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                } else if (item.getItemId() == R.id.delete) {
                    // DELETE THE POSTS
                    AlertDialog.Builder builderDelete = new AlertDialog.Builder(holder.itemView.getContext());
                    // Deleting asks for confirmation first; only the positive button sends a
                    // request, and the negative button just closes the dialog.
                    builderDelete.setTitle("Are you sure?");
                    builderDelete.setIcon(R.drawable.logo_just);
                    builderDelete.setPositiveButton("Delete", (dialogInterface, i) -> {
                        try {
                            // Deletes go to the separate DELETE_API URL with action nursery and
                            // the item id, not to ads_update.php.
                            StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.DELETE_API),
                                    response -> {
                                        if (response.equals("successful")) {
                                            Toast.makeText(holder.itemView.getContext(), "SUCCESSFULLY DELETED!", Toast.LENGTH_SHORT).show();
                                            Intent intent = new Intent(holder.itemView.getContext(), NurseryActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            holder.itemView.getContext().startActivity(intent);
                                        } else {
                                            Toast.makeText(holder.itemView.getContext(), "DELETE FAILED!", Toast.LENGTH_SHORT).show();
                                        }
                                    },
                                    error -> Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show()) {
                                @Override
                                protected Map<String, String> getParams() {
                                    HashMap<String, String> params = new HashMap<>();
                                    // here is api action please extra key
                                    params.put("action", "nursery");
                                    params.put("id", key);
                                    return params;
                                }
                            };
                            // Request add into the stringRequest Queue here
                            RequestQueue requestQueue = getRequestQueue(holder.itemView.getContext());
                            requestQueue.add(stringRequest);
                        } catch (Exception e) {
                            Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                        }
                    });
                    builderDelete.setNegativeButton("cancel", (dialogInterface, i) -> dialogInterface.dismiss());
                    builderDelete.show();
                } else if(item.getItemId() == R.id.paymentDue) {
                    try {
                        // Payment Due uses the same nursery_status action as the other status
                        // changes and is shown in pending_color at bind time.
                        StringRequest stringRequestPaymentQue = new StringRequest(Request.Method.POST,
                                holder.itemView.getResources().getString(R.string.BASE_URL)+"ads_update.php",
                                responseDue -> {
                                    if (responseDue.equals("successful")) {
                                        Toast.makeText(holder.itemView.getContext(), "Payment Due Selected!", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(holder.itemView.getContext(), NurseryActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        holder.itemView.getContext().startActivity(intent);
                                    } else {
                                        Toast.makeText(holder.itemView.getContext(), "Selected Failed!", Toast.LENGTH_SHORT).show();
                                    }
                                },
                                error -> Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show()) {
                            @Override
                            protected Map<String, String> getParams() {
                                HashMap<String, String> params = new HashMap<>();
                                // here is api action please extra key
                                params.put("action", "nursery_status");
                                params.put("id", key);
                                params.put("status", "Payment Due");
                                return params;
                            }
                        };

                        // Request add into the stringRequest Queue here
                        RequestQueue requestQueue = getRequestQueue(holder.itemView.getContext());
                        requestQueue.add(stringRequestPaymentQue);
                    } catch (Exception e) {
                        // Unlike the other branches, this toast uses the row's context rather than
                        // the themed wrapper.
                        Toast.makeText(holder.itemView.getContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }

                // Menu items that match none of the ids above are reported as not handled.
                return false;
            });




            // Check is admin or not here pls and show menu for admin only!
            // check that is admin logged in or not?
            SharedPreferences loginSP =
                    holder.itemView.getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
            // read saved login data
            String loginNumber = loginSP.getString("number", null);
            // The login is read again on every tap, so a login that changed after the row was
            // bound is used here.
            String loginPassword = loginSP.getString("password", null);




            // Admin check here pls
            String url = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                    response -> {
                        // The popup is shown only when the reply matches; a mismatch does nothing
                        // and a network error is only logged under the tag adminCheck.
                        if(response.equals(loginNumber+loginNumber+loginPassword+loginPassword)) {
                            popupMenu.show();
                        }
                    },
                    error -> Log.d("adminCheck", error.toString())){
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // here is api action please extra key
                    params.put("action", "action");
                    params.put("number", loginNumber);
                    params.put("password", loginPassword);
                    return params;
                }
            };

            // Request add into the stringRequest Queue here
            RequestQueue requestQueue = getRequestQueue(holder.itemView.getContext());
            requestQueue.add(stringRequest);
        });






        // call for user options option choose pls!
        holder.itemCV.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The long-press menu is built the same way as the admin menu: it is prepared
                // first and shown only from the network reply further down.
                Context wrapper = new ContextThemeWrapper(view.getContext(), R.style.popupMenuStyle);
                PopupMenu popupMenu = new PopupMenu(wrapper, view);
                // user_option_menu offers the owner's edit and delete options.
                popupMenu.inflate(R.menu.user_option_menu);

                popupMenu.setOnMenuItemClickListener(item -> {
                    // The update option opens a dialog pre-filled with the row's values and posts
                    // the edited fields when the update button inside the dialog is tapped.
                    if (item.getItemId() == R.id.updateUserOption) {
                        // update the user's post here
                        AlertDialog.Builder builder = new AlertDialog.Builder(view.getRootView()
                                .getContext());
                        // Inflated with a null parent because AlertDialog supplies its own
                        // container once setView is called.
                        @SuppressLint("InflateParams") View viewEdit = LayoutInflater.from(view.getRootView()
                                .getContext()).inflate(R.layout.hotel_edit_dialog, null);
                        EditText titleET = viewEdit.findViewById(R.id.titleET);
                        EditText addressET = viewEdit.findViewById(R.id.addressET);
                        EditText numberET = viewEdit.findViewById(R.id.numberET);
                        TextView updateUserUpdateNow = viewEdit.findViewById(R.id.updateUserUpdateNow);

                        // The fields are filled from the values captured at bind time, not read
                        // again from the model.
                        titleET.setText(name);
                        addressET.setText(address);
                        numberET.setText(number);

                        updateUserUpdateNow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The edited text is read when the button is tapped; empty fields
                                // are sent as empty strings, since nothing checks them.
                                String title = titleET.getText().toString();
                                String address = addressET.getText().toString();
                                String number = numberET.getText().toString();

                                try {
                                    StringRequest stringRequest = new StringRequest(Request.Method.POST,
                                            holder.itemView.getResources().getString(R.string.BASE_URL)+"ads_update.php",
                                            response -> {
                                                if (response.equals("successful")) {
                                                    Toast.makeText(view.getContext(), "SUCCESSFULLY UPDATED!", Toast.LENGTH_SHORT).show();
                                                    // The dialog is closed through the adapter field,
                                                    // which refers to the dialog opened most recently.
                                                    editPostAlertDialog.dismiss();
                                                    Intent intent = new Intent(holder.itemView.getContext(), NurseryActivity.class);
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    holder.itemView.getContext().startActivity(intent);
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
                                            // nursery_update sends the id together with the three
                                            // edited fields under the keys name, address and
                                            // number.
                                            HashMap<String, String> params = new HashMap<>();
                                            // here is api action please extra key
                                            params.put("action", "nursery_update");
                                            params.put("id", key);
                                            params.put("name", title);
                                            params.put("address", address);
                                            params.put("number", number);
                                            return params;
                                        }
                                    };
                                    // Request add into the stringRequest Queue here
                                    RequestQueue requestQueue = getRequestQueue(holder.itemView.getContext());
                                    requestQueue.add(stringRequest);
                                }catch (Exception e){
                                    Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        builder.setView(viewEdit);
                        // The dialog is stored in the field before it is shown so the request
                        // callbacks above can close it.
                        editPostAlertDialog = builder.create();
                        editPostAlertDialog.setCancelable(true);
                        editPostAlertDialog.show();
                    } else if (item.getItemId() == R.id.deleteUserOption) {

                        // DELETE MY ADS
                        AlertDialog.Builder builderDelete = new AlertDialog.Builder(view.getContext());
                        // This owner delete uses the same confirmation flow as the admin delete,
                        // with an added message line.
                        builderDelete.setTitle("Are you sure?");
                        builderDelete.setMessage("Do you want to delete?");
                        builderDelete.setIcon(R.drawable.logo_just);
                        builderDelete.setPositiveButton("Delete", (dialogInterface, i) -> {
                            try {
                                // This sends the same DELETE_API request with action nursery and
                                // the id as the admin delete.
                                StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.DELETE_API),
                                        response -> {
                                            if (response.equals("successful")) {
                                                Toast.makeText(view.getContext(), "SUCCESSFULLY DELETED!", Toast.LENGTH_SHORT).show();
                                                Intent intent = new Intent(holder.itemView.getContext(), NurseryActivity.class);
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
                                        // here is api action please extra key
                                        params.put("action", "nursery");
                                        params.put("id", key);
                                        return params;
                                    }
                                };
                                // Request add into the stringRequest Queue here
                                RequestQueue requestQueue = getRequestQueue(holder.itemView.getContext());
                                requestQueue.add(stringRequest);
                            } catch (Exception e) {
                                Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                            }
                        });
                        builderDelete.setNegativeButton("cancel", (dialogInterface, i) -> dialogInterface.dismiss());
                        builderDelete.show();
                    }
                    // Returns false for every item, including the two handled above.
                    return false;
                });

                // Check is admin or post owner and show menu for them only!
                // check that is admin logged in or not?
                SharedPreferences loginSP =
                        holder.itemView.getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
                // read saved login data
                String loginNumber = loginSP.getString("number", null);
                String loginPassword = loginSP.getString("password", null);




                // Admin check here pls
                String url = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);
                StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                        response -> {
                            // The menu opens for an admin by the same echo test, or for the post
                            // owner when the saved login number equals getUserNumber; either way
                            // it waits for the server reply before showing.
                            if(response.equals(loginNumber+loginNumber+loginPassword+loginPassword)
                                    || loginNumber.equals(nurseryModel.getUserNumber())) {
                                popupMenu.show();
                            }
                        },
                        error -> Log.d("adminCheck", error.toString())){
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        // here is api action please extra key
                        params.put("action", "action");
                        params.put("number", loginNumber);
                        params.put("password", loginPassword);
                        return params;
                    }
                };

                // Request add into the stringRequest Queue here
                RequestQueue requestQueue = getRequestQueue(holder.itemView.getContext());
                requestQueue.add(stringRequest);



                // Returning true consumes the long press, so no ordinary click is delivered when
                // the finger is lifted.
                return true;
            }
        });



    }

    /**
     * synchronized guards the first creation if several threads call this at once; the application
     * context is used so the static field never holds on to an Activity.
     */
    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (sharedRequestQueue == null) {
            sharedRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sharedRequestQueue;
    }

    @Override
    public int getItemCount() {
        // The count reflects any removals made by the admin-check replies, because those edit this
        // same list.
        return shoppingModelList.size();
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public class ViewHolder extends RecyclerView.ViewHolder{
        // view fro recyclerView set here
        TextView nameTV, desTV, addressTV, mapTV, callNowTV;
        ImageView photoIV;
        CardView itemCV;
        TextView userNameTV, userPostTimeTV;
        CircleImageView userPhotoCIV;
        ImageView menuIV;
        TextView statusTV;

        /**
         * Every child view is looked up once per holder, so onBindViewHolder needs no findViewById
         * calls when rows are reused.
         */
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
