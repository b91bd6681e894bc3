/*
 * Binds a list of shopping posts to cards in a RecyclerView, fills each card with text and server
 * images, and wires its tap, dial, map, status-menu and long-press actions. Every bind also posts
 * the stored login number and password to the admin-check endpoint. Admins then see the status
 * controls, and non-admins have every post that is not "Approved" dropped from the shared list.
 * All requests go through one Volley queue held by the adapter, except the purchase check and the
 * automatic "Payment Due" update, which create their own queues. Every successful status change or
 * delete relaunches ShoppingActivity with FLAG_ACTIVITY_CLEAR_TOP so the list reloads from the
 * server.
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
import com.dalnoria.seba.activities.PhotoActivity;
import com.dalnoria.seba.activities.ShoppingActivity;
import com.dalnoria.seba.models.ShoppingModel;
import com.dalnoria.seba.updates.ShoppingUpdateActivity;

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

public class ShoppingAdapter extends RecyclerView.Adapter<ShoppingAdapter.ViewHolder> {

    private AlertDialog editPostAlertDialog;
    /**
     * Backing list read by every bind and by getItemCount; both getFilteredList and the non-admin
     * branch of the admin check change it, so the displayed count always follows this list.
     */
    List<ShoppingModel> shoppingModelList;
    /**
     * Created lazily by getRequestQueue and then reused by the admin checks, status menu items and
     * deletes of every card.
     */
    private RequestQueue requestQueue;

    /**
     * Builds the queue from the application context, not the card's activity context, so the
     * long-lived queue does not keep an activity alive; later calls return the same instance
     * whatever context they pass.
     */
    private RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Keeps the caller's list reference as it is, so later removals made by the adapter show up in
     * the caller's list as well.
     */
    public ShoppingAdapter(List<ShoppingModel> hospitalItemList) {
        this.shoppingModelList = hospitalItemList;
    }


    /**
     * Swaps in a new list reference and redraws every row; no diffing is done, so any bound
     * position from the old list is no longer valid.
     */
    public void getFilteredList(List<ShoppingModel> filteredHospitalList) {
        shoppingModelList = filteredHospitalList;
        notifyDataSetChanged();
    }

    /**
     * Caches the view lookups for one shopping_item card so a recycled row is rebound without
     * searching the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameTV, desTV, addressTV, priceTV, mapTV, callNowTV;
        ImageView photoIV;
        CardView itemCV;
        TextView userNameTV, userPostTimeTV;
        CircleImageView userPhotoCIV;
        ImageView menuIV;
        TextView statusTV;

        /**
         * Every id looked up here must exist in R.layout.shopping_item, because onBindViewHolder
         * uses each field without a null check.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            nameTV = (TextView) itemView.findViewById(R.id.nameTV);
            desTV = (TextView) itemView.findViewById(R.id.desTV);
            addressTV = (TextView) itemView.findViewById(R.id.addressTV);
            priceTV = (TextView) itemView.findViewById(R.id.priceTV);
            mapTV = (TextView) itemView.findViewById(R.id.mapTV);
            callNowTV = (TextView) itemView.findViewById(R.id.callNowTV);
            photoIV = (ImageView) itemView.findViewById(R.id.photoIV);
            itemCV = (CardView) itemView.findViewById(R.id.itemCV);

            userNameTV = itemView.findViewById(R.id.userNameTV);
            userPostTimeTV = itemView.findViewById(R.id.userPostTimeTV);
            userPhotoCIV = itemView.findViewById(R.id.userPhotoCIV);
            menuIV = itemView.findViewById(R.id.menuIV);
            statusTV = itemView.findViewById(R.id.statusTV);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets the RecyclerView attach the row itself while the
        // parent's layout params still apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shopping_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Runs for each row on every bind and recycle, so each of its network requests goes out again
     * whenever a card scrolls back into view.
     */
    @SuppressLint({"SetTextI18n", "RestrictedApi", "ObsoleteSdkInt", "NewApi"})
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // The position must be a valid index into shoppingModelList at bind time; the later
        // removal changes indexes, which is why that branch looks the model up again with indexOf.
        ShoppingModel shoppingModel = shoppingModelList.get(position);

        holder.nameTV.setText(shoppingModel.getTitle());
        holder.desTV.setText(shoppingModel.getDes());
        holder.addressTV.setText(shoppingModel.getAddress());
        // The price is shown as stored with a fixed currency suffix, so "500" is displayed as "500
        // TK".
        holder.priceTV.setText(shoppingModel.getPrice() + " TK");

        holder.userNameTV.setText(shoppingModel.getUserName());
        holder.statusTV.setText(shoppingModel.getStatus());

        // User avatars sit under photos/user_photos/ below the BASE_URL string resource; the
        // avatar drawable shows while loading or when the load fails.
        Glide.with(holder.itemView.getContext())
                .load(holder.itemView.getResources().getString(R.string.BASE_URL) + "photos/user_photos/" + shoppingModel.getUserPhoto())
                .placeholder(R.drawable.avatar)
                .into(holder.userPhotoCIV);

        // Post photos sit under photos/shopping_photos/; the same URL is rebuilt for the
        // full-screen viewer and for the edit screen's "image" extra.
        Glide.with(holder.itemView.getContext())
                .load(holder.itemView.getContext().getResources().getString(R.string.BASE_URL) + "photos/shopping_photos/" + shoppingModel.getPhotoUrl())
                .placeholder(R.drawable.logo)
                .into(holder.photoIV);

        // PhotoActivity reads a static photoUrl field, not an intent extra, so the field must be
        // assigned before startActivity; each tap overwrites the previous value.
        holder.photoIV.setOnClickListener(view -> {
            PhotoActivity.photoUrl = holder.itemView.getContext().getResources().getString(R.string.BASE_URL) + "photos/shopping_photos/" + shoppingModel.getPhotoUrl();
            view.getContext().startActivity(new Intent(view.getContext(), PhotoActivity.class));
        });

        // Tapping the description opens a dialog holding the full text under the post title, for
        // text the card cannot show in full.
        holder.desTV.setOnClickListener(view -> {
            new AlertDialog.Builder(holder.itemView.getContext())
                    .setTitle(shoppingModel.getTitle())
                    .setMessage(shoppingModel.getDes())
                    .create().show();
        });

        // ACTION_DIAL only opens the dialer with the number filled in and places no call, so no
        // call permission is needed.
        holder.callNowTV.setOnClickListener(view -> {
            Intent dialIntent = new Intent(Intent.ACTION_DIAL);
            dialIntent.setData(Uri.parse("tel:" + shoppingModel.getNumber()));
            view.getContext().startActivity(dialIntent);
        });


        // The address goes in as the geo query with 0,0 coordinates so the map app searches for
        // it; setPackage limits resolution to the Google Maps package, so no app chooser appears.
        holder.mapTV.setOnClickListener(view -> {
            Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + shoppingModel.getAddress());
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            mapIntent.setPackage("com.google.android.apps.maps");
            view.getContext().startActivity(mapIntent);
        });


        //////setting post date and age in days
        String key = shoppingModel.getShoppingId();
        // This number, the poster's and not the logged-in user's, is what the automatic purchase
        // check further down sends.
        String userNumber = shoppingModel.getUserNumber();
        // The stored time must be epoch milliseconds in decimal text; a non-numeric value makes
        // parseLong throw here and the bind stops.
        long timeAD = Long.parseLong(shoppingModel.getTime());
        long timeDiffAD = new Date().getTime() - timeAD;

        // Each conversion truncates, so the age counts whole days only; a post 47 hours old gives
        // 2820 minutes, 47 hours and 1 day.
        long minutesAD = TimeUnit.MILLISECONDS.toMinutes(timeDiffAD);
        long hoursAD = TimeUnit.MINUTES.toHours(minutesAD);
        long daysAD = TimeUnit.HOURS.toDays(hoursAD);


        // Only the date part is shown, formatted in the device locale, for example "05 Mar 2024";
        // the day count above is used solely by the automatic payment-due check.
        Date date = new Date(timeAD);
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        String formattedDate = sdf.format(date);

        holder.userPostTimeTV.setText(formattedDate);

        /////permission setup

        SharedPreferences loginSPAdmin = holder.itemView.getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        // A missing preference yields null, and string concatenation turns it into the text "null"
        // in the comparison below.
        String loginNumberAdmin = loginSPAdmin.getString("number", null);
        String loginPasswordAdmin = loginSPAdmin.getString("password", null);

        // Asks the server whether the stored login belongs to an admin, separately for each bound
        // card; the card's admin controls depend on the reply.
        String urlAdmin = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);
        StringRequest stringRequestAdmin = new StringRequest(Request.Method.POST, urlAdmin, response -> {
            // Admin status counts only when the reply equals the number twice followed by the
            // password twice: number "0171" and password "pw" need the reply "0171" + "0171" +
            // "pw" + "pw", i.e. "01710171pwpw".
            if (response.equals(loginNumberAdmin + loginNumberAdmin + loginPasswordAdmin + loginPasswordAdmin)) {
                // Admin
                holder.menuIV.setVisibility(View.VISIBLE);
                // The menu icon and status label become visible only here; nothing in this method
                // hides them again, so what a recycled card shows before the reply comes from its
                // layout or an earlier bind.
                holder.statusTV.setVisibility(View.VISIBLE);
                //set status color
                if (shoppingModel.getStatus().equals("Approved")) {
                    // getStatus must be non-null here; "Pending" and "Payment Due" share the
                    // pending colour, and any other value, "Declined" included, falls through to
                    // the decline colour.
                    holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.approved_color));
                } else if (shoppingModel.getStatus().equals("Pending")) {
                    holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.pending_color));
                } else if (shoppingModel.getStatus().equals("Payment Due")) {
                    holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.pending_color));
                } else {
                    holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.decline_color));
                }
            } else {
                //not admin
                if (!shoppingModel.getStatus().equals("Approved")) {
                    // The bound position may be stale once the reply arrives, so the index is
                    // found again by lookup, and -1 means the model is already gone from the
                    // current list; this removal also changes the list the caller passed in.
                    int index = shoppingModelList.indexOf(shoppingModel);
                    if (index != -1) {
                        shoppingModelList.remove(index);
                        notifyItemRemoved(index);
                    }
                }
            }
        }, error -> {
            // A failed admin check only logs, so the card keeps whatever visibility and colour it
            // already had.
            Log.d("adminCheck", error.toString());
        }) {
            @Nullable
            @Override
            protected Map<String, String> getParams() {
                // This check sends action "moderator"; the menu and long-press checks below send
                // action "action" to the same endpoint.
                Map<String, String> map = new HashMap<>();
                map.put("action", "moderator");
                map.put("number", loginNumberAdmin);
                map.put("password", loginPasswordAdmin);
                return map;
            }
        };
        // Queued on the shared queue; the reply arrives on the main thread after the bind has
        // already returned.
        getRequestQueue(holder.itemView.getContext()).add(stringRequestAdmin);

        /////setting status / approve /pending etc.
        holder.menuIV.setOnClickListener(v -> {

            // The themed wrapper styles the popup; the same wrapper is the context for the
            // catch-block toasts below.
            Context wrapper = new ContextThemeWrapper(holder.itemView.getContext(), R.style.popupMenuStyle);
            PopupMenu popupMenu = new PopupMenu(wrapper, holder.menuIV);
            popupMenu.inflate(R.menu.post_menu);
            // The menu is built on every tap but shown only once the admin check made at the end
            // of this listener succeeds.
            popupMenu.setOnMenuItemClickListener(item -> {
                // Approve, Pending, Decline and Payment Due all post to ads_update.php with action
                // "shopping_status", this post's id and the new status text; they differ only in
                // that text and the toast messages.
                if (item.getItemId() == R.id.approve) {
                    try {
                        // The id sent in getParams is the key captured at bind time, so the
                        // request always targets the post this card was bound to.
                        StringRequest stringRequest2 = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL) + "ads_update.php",
                                response -> {
                                    // Only the exact reply "successful" counts; any other text
                                    // shows the failure toast and leaves the list as it is.
                                    if (response.equals("successful")) {
                                        Toast.makeText(holder.itemView.getContext(), "Successfully Approved!", Toast.LENGTH_SHORT).show();

                                        // FLAG_ACTIVITY_CLEAR_TOP finishes activities above an
                                        // existing ShoppingActivity and brings it forward, so the
                                        // list comes back from the server with the new status.
                                        Intent intent = new Intent(holder.itemView.getContext(), ShoppingActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        holder.itemView.getContext().startActivity(intent);

                                    } else {
                                        Toast.makeText(holder.itemView.getContext(), "Approved Failed!", Toast.LENGTH_SHORT).show();
                                    }
                                },
                                error -> {
                                    Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                                }) {
                            @Nullable
                            @Override
                            protected Map<String, String> getParams() {
                                HashMap<String, String> map = new HashMap<>();
                                // The server is told which update to make through the "action"
                                // field; "shopping_status" is shared by every status change in
                                // this menu.
                                map.put("action", "shopping_status");
                                map.put("id", key);
                                map.put("status", "Approved");
                                return map;
                            }
                        };
                        getRequestQueue(holder.itemView.getContext()).add(stringRequest2);
                    } catch (Exception e) {
                        // The catch covers building and queueing the request; failures reported by
                        // the server go through the error listener instead.
                        Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }
                    // Returning true marks the menu click as handled.
                    return true;
                } else if (item.getItemId() == R.id.pending) {
                    try {
                        // Same request as Approve with the status "Pending".
                        StringRequest stringRequest2 = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL) + "ads_update.php",
                                response -> {
                                    if (response.equals("successful")) {
                                        Toast.makeText(holder.itemView.getContext(), "Successfully Pending!", Toast.LENGTH_SHORT).show();

                                        Intent intent = new Intent(holder.itemView.getContext(), ShoppingActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        holder.itemView.getContext().startActivity(intent);

                                    } else {
                                        Toast.makeText(holder.itemView.getContext(), "Pending Failed!", Toast.LENGTH_SHORT).show();
                                    }
                                },
                                error -> {
                                    Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                                }) {
                            @Nullable
                            @Override
                            protected Map<String, String> getParams() {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("action", "shopping_status");
                                map.put("id", key);
                                map.put("status", "Pending");
                                return map;
                            }
                        };
                        getRequestQueue(holder.itemView.getContext()).add(stringRequest2);
                    } catch (Exception e) {
                        Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                } else if (item.getItemId() == R.id.decline) {
                    try {
                        // Same request as Approve with the status "Declined", which the admin
                        // colour logic paints with the decline colour.
                        StringRequest stringRequest2 = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL) + "ads_update.php",
                                response -> {
                                    if (response.equals("successful")) {
                                        Toast.makeText(holder.itemView.getContext(), "Successfully Declined!", Toast.LENGTH_SHORT).show();

                                        Intent intent = new Intent(holder.itemView.getContext(), ShoppingActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        holder.itemView.getContext().startActivity(intent);

                                    } else {
                                        Toast.makeText(holder.itemView.getContext(), "Decline Failed!", Toast.LENGTH_SHORT).show();
                                    }
                                },
                                error -> {
                                    Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                                }) {
                            @Nullable
                            @Override
                            protected Map<String, String> getParams() {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("action", "shopping_status");
                                map.put("id", key);
                                map.put("status", "Declined");
                                return map;
                            }
                        };
                        getRequestQueue(holder.itemView.getContext()).add(stringRequest2);
                    } catch (Exception e) {
                        Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                } else if (item.getItemId() == R.id.delete) {
                    // Delete needs a confirmation dialog first; the request is built only when the
                    // positive button is pressed.
                    AlertDialog.Builder builderDelete = new AlertDialog.Builder(holder.itemView.getContext());
                    builderDelete.setTitle("Are you sure?");
                    builderDelete.setIcon(R.drawable.logo_just);
                    // Runs only after confirmation; cancelling dismisses the dialog and sends
                    // nothing.
                    builderDelete.setPositiveButton("Delete", (dialogInterface, i) -> {
                        try {
                            // Deletion uses the DELETE_API resource URL, not ads_update.php, and
                            // sends action "shopping" with the post id.
                            StringRequest stringRequest3 = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.DELETE_API),
                                    response -> {
                                        if (response.equals("successful")) {
                                            Toast.makeText(holder.itemView.getContext(), "SUCCESSFULLY DELETED!", Toast.LENGTH_SHORT).show();

                                            Intent intent = new Intent(holder.itemView.getContext(), ShoppingActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            holder.itemView.getContext().startActivity(intent);

                                        } else {
                                            Toast.makeText(holder.itemView.getContext(), "DELETE FAILED!", Toast.LENGTH_SHORT).show();
                                        }
                                    },
                                    error -> {
                                        Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                                    }) {
                                @Nullable
                                @Override
                                protected Map<String, String> getParams() {
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("action", "shopping");
                                    map.put("id", key);
                                    return map;
                                }
                            };
                            getRequestQueue(holder.itemView.getContext()).add(stringRequest3);
                        } catch (Exception e) {
                            Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                        }
                    });
                    // The dialog is shown right away while the click handler carries on to its
                    // final return.
                    builderDelete.setNegativeButton("cancel", (dialogInterface, i) -> dialogInterface.dismiss());
                    builderDelete.show();
                } else if (item.getItemId() == R.id.paymentDue) {
                    try {
                        // Manual form of the "Payment Due" status; the automatic check at the end
                        // of the bind sends the same parameters when a purchase package has run
                        // out.
                        StringRequest stringRequestPaymentQue = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL) + "ads_update.php",
                                responseDue -> {
                                    if (responseDue.equals("successful")) {
                                        Toast.makeText(holder.itemView.getContext(), "Payment Due Selected!", Toast.LENGTH_SHORT).show();

                                        Intent intent = new Intent(holder.itemView.getContext(), ShoppingActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        holder.itemView.getContext().startActivity(intent);

                                    } else {
                                        Toast.makeText(holder.itemView.getContext(), "Selected Failed!", Toast.LENGTH_SHORT).show();
                                    }
                                },
                                error -> {
                                    Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                                }) {
                            @Nullable
                            @Override
                            protected Map<String, String> getParams() {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("action", "shopping_status");
                                map.put("id", key);
                                map.put("status", "Payment Due");
                                return map;
                            }
                        };
                        getRequestQueue(holder.itemView.getContext()).add(stringRequestPaymentQue);
                    } catch (Exception e) {
                        Toast.makeText(holder.itemView.getContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }
                    // Every branch but Delete returns true; Delete falls through to the final
                    // return false.
                    return true;
                }
                // Reached for Delete and for any menu id not handled above.
                return false;
            });
            /////permission setup

            SharedPreferences loginSP = holder.itemView.getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
            // The login is read again at click time, so a change of login after binding is picked
            // up here.
            String loginNumber = loginSP.getString("number", null);
            String loginPassword = loginSP.getString("password", null);

            // A second admin check runs on each tap, so the menu depends on the reply at that
            // moment and not on the reply received at bind time.
            String url1 = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);
            StringRequest stringRequest1 = new StringRequest(Request.Method.POST, url1, response -> {

                // Uses the same doubled number-and-password rule as the bind-time check; on any
                // other reply, or on a network error, the menu is never shown.
                if (response.equals(loginNumber + loginNumber + loginPassword + loginPassword)) {
                    popupMenu.show();
                }

            }, error -> {
                Log.d("adminCheck", error.toString());
            }) {
                @Nullable
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<>();
                    // Sends action "action", unlike the "moderator" action of the bind-time check.
                    map.put("action", "action");
                    map.put("number", loginNumber);
                    map.put("password", loginPassword);
                    return map;
                }
            };
            // The popup is shown later from this request's callback, not from the click itself.
            getRequestQueue(holder.itemView.getContext()).add(stringRequest1);
        });


        ////edit delete
        holder.itemCV.setOnLongClickListener(view -> {

            // The long-press menu anchors on the whole card and offers edit and delete to the post
            // owner as well as to admins.
            Context wrapper = new ContextThemeWrapper(view.getContext(), R.style.popupMenuStyle);
            PopupMenu popupMenu = new PopupMenu(wrapper, view);
            popupMenu.inflate(R.menu.user_option_menu);

            popupMenu.setOnMenuItemClickListener(item -> {
                // Edit hands every editable field to ShoppingUpdateActivity as extras, so that
                // screen can fill its form without fetching the post again.
                if (item.getItemId() == R.id.updateUserOption) {
                    Intent intent = new Intent(view.getContext(), ShoppingUpdateActivity.class);
                    // The "action" extra below is set to "shopping_update" so the update screen
                    // knows which server action to use.
                    intent.putExtra("id", shoppingModel.getShoppingId());
                    intent.putExtra("title", shoppingModel.getTitle());
                    intent.putExtra("des", shoppingModel.getDes());
                    intent.putExtra("address", shoppingModel.getAddress());
                    intent.putExtra("price", shoppingModel.getPrice());
                    intent.putExtra("number", shoppingModel.getNumber());
                    intent.putExtra("action", "shopping_update");
                    // The image extra is the full photo URL, built the same way as the card's own
                    // photo load.
                    intent.putExtra("image", holder.itemView.getContext().getResources().getString(R.string.BASE_URL) + "photos/shopping_photos/" + shoppingModel.getPhotoUrl());
                    view.getContext().startActivity(intent);
                } else if (item.getItemId() == R.id.deleteUserOption) {
                    // Uses the same confirmation-then-delete flow and DELETE_API request as the
                    // admin menu's Delete.
                    AlertDialog.Builder builderDelete = new AlertDialog.Builder(view.getContext());
                    builderDelete.setTitle("Are you sure?");
                    builderDelete.setIcon(R.drawable.logo_just);
                    builderDelete.setPositiveButton("Delete", (dialogInterface, i) -> {
                        try {
                            // This request targets the key captured at bind time, not the id the
                            // edit branch reads straight from the model.
                            StringRequest stringRequest2 = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.DELETE_API),
                                    response -> {
                                        if (response.equals("successful")) {
                                            Toast.makeText(view.getContext(), "SUCCESSFULLY DELETED!", Toast.LENGTH_SHORT).show();

                                            Intent intent = new Intent(holder.itemView.getContext(), ShoppingActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            holder.itemView.getContext().startActivity(intent);

                                        } else {
                                            Toast.makeText(view.getContext(), "DELETE FAILED!", Toast.LENGTH_SHORT).show();
                                        }
                                    },
                                    error -> {
                                        Toast.makeText(view.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                                    }) {
                                @Nullable
                                @Override
                                protected Map<String, String> getParams() {

                                    HashMap<String, String> map = new HashMap<>();

                                    map.put("action", "shopping");
                                    map.put("id", key);
                                    return map;
                                }
                            };
                            getRequestQueue(holder.itemView.getContext()).add(stringRequest2);
                        } catch (Exception e) {
                            Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                        }
                    });
                    builderDelete.setNegativeButton("cancel", (dialogInterface, i) -> dialogInterface.dismiss());
                    builderDelete.show();
                }
                // The menu listener returns false for both items, so the click is not reported as
                // handled; the dialog or screen has already started by then.
                return false;
            });


            /////permission setup

            SharedPreferences loginSP = holder.itemView.getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
            // Read at long-press time so the ownership test uses the current login.
            String loginNumber = loginSP.getString("number", null);
            String loginPassword = loginSP.getString("password", null);

            String url1 = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);
            StringRequest stringRequest1 = new StringRequest(Request.Method.POST, url1, response -> {
                // Either admin status or ownership shows the menu: the stored number must be
                // non-null and equal the post's user number. This test runs only inside the
                // response callback, so on a network error even the owner gets no menu.
                if (response.equals(loginNumber + loginNumber + loginPassword + loginPassword) || (loginNumber != null && loginNumber.equals(shoppingModel.getUserNumber()))) {
                    popupMenu.show();
                }
            }, error -> {
                Log.d("adminCheck", error.toString());
            }) {
                @Nullable
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<>();
                    // Same "action" parameter as the tap menu's admin check.
                    map.put("action", "action");
                    map.put("number", loginNumber);
                    map.put("password", loginPassword);
                    return map;
                }
            };
            getRequestQueue(holder.itemView.getContext()).add(stringRequest1);
            // Returning true consumes the long press so no ordinary click follows it; the popup
            // appears later if the check passes.
            return true;
        });


        /////auto payment due
        String url = holder.itemView.getContext().getResources().getString(R.string.BASE_URL) + "check_purchase.php";
        // Asks check_purchase.php for the poster's purchase records and, when the post's age in
        // days exceeds the purchased package length, moves the post to "Payment Due"
        // automatically.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {

            JSONArray jsonArray = null;
            try {
                // A reply that is not a JSON array throws JSONException and is only printed, so
                // the post keeps its status.
                jsonArray = new JSONArray(response);

                // An empty array means no purchase record, so no automatic status change is made.
                if (jsonArray.length() > 0) {

                    // Only the first record is used; any further records in the array are ignored.
                    JSONObject jsonObject = jsonArray.getJSONObject(0);

                    // these reads only ensure the purchase record is complete
                    jsonObject.getString("id");
                    jsonObject.getString("user_name");
                    jsonObject.getString("user_number");
                    jsonObject.getString("number");
                    Long.parseLong(jsonObject.getString("time"));
                    // The package value must be a decimal day count; a non-numeric value throws
                    // NumberFormatException, which the JSONException handler below does not catch.
                    int packageDay = Integer.parseInt(jsonObject.getString("package"));
                    jsonObject.getString("package_info");
                    jsonObject.getString("price");

                    // Comparison is strictly greater in whole truncated days: with a 30-day
                    // package, a post 30 days and 23 hours old gives daysAD 30 and is left alone,
                    // while at 31 days it becomes Payment Due.
                    if (daysAD > packageDay) {
                        try {
                            // Sends the same "shopping_status" / "Payment Due" parameters as the
                            // manual menu item, for every card that qualifies on every bind.
                            StringRequest stringRequestPaymentQue = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL) + "ads_update.php",
                                    responseDue -> {
                                        if (responseDue.equals("successful")) {
                                            Toast.makeText(holder.itemView.getContext(), "Successfully Payment Due Selected!", Toast.LENGTH_SHORT).show();

                                            Intent intent = new Intent(holder.itemView.getContext(), ShoppingActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            holder.itemView.getContext().startActivity(intent);

                                        } else {
                                            Toast.makeText(holder.itemView.getContext(), "Selected Failed!", Toast.LENGTH_SHORT).show();
                                        }
                                    },
                                    error -> {
                                        Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                                    }) {
                                @Nullable
                                @Override
                                protected Map<String, String> getParams() {
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("action", "shopping_status");
                                    map.put("id", key);
                                    map.put("status", "Payment Due");
                                    return map;
                                }
                            };
                            // This request and the outer purchase check each go to a newly created
                            // Volley queue, not the adapter's cached one.
                            Volley.newRequestQueue(holder.itemView.getContext()).add(stringRequestPaymentQue);
                        } catch (Exception e) {
                            Toast.makeText(holder.itemView.getContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                        }
                    }


                }
            } catch (JSONException e) {
                // Missing keys in the first record land here too, and then no status update is
                // attempted.
                e.printStackTrace();
            }

        }, error -> {
            // The purchase check runs for every card and every viewer, so a network failure shows
            // this toast once per bound card.
            Toast.makeText(holder.itemView.getContext(), "SERVER ERROR", Toast.LENGTH_SHORT).show();
        }) {
            @Nullable
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                // Only the poster's number is sent; no login details go with the purchase query.
                map.put("action", "action");
                map.put("number", userNumber);
                return map;
            }
        };
        // Queued last, after all listeners are set, and its reply is handled on the main thread
        // some time after the bind returns.
        Volley.newRequestQueue(holder.itemView.getContext()).add(stringRequest);

    }

    @Override
    public int getItemCount() {
        // Reads the current list, so it reflects removals from the non-admin branch and
        // replacements from getFilteredList.
        return shoppingModelList.size();
    }


}
