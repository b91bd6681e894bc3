/*
 * Binds a list of rental listings to RecyclerView cards and runs every per-card network action as
 * a Volley POST, mostly through one shared request queue. Each bind fills the card's text and
 * images, then sends a role check. The reply decides whether the moderator controls appear or
 * whether listings that are not approved are removed from the list. The overflow icon opens a
 * status menu and a long press opens an edit/delete menu, and each menu is shown only after its
 * own role check reply. A separate purchase lookup compares the listing's age in days with its
 * package length and posts a Payment Due status once that length is passed. Successful writes
 * restart HouserentActivity.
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
import android.widget.Button;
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
import com.dalnoria.seba.activities.HouserentActivity;
import com.dalnoria.seba.activities.HouserentdetailsActivity;
import com.dalnoria.seba.models.HouserentModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DateFormat;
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

/**
 * One adapter instance serves every card, so the dialog field below and the backing list are
 * shared by all bound rows.
 */
public class HouserentAdapter extends RecyclerView.Adapter<HouserentAdapter.ViewHolder> {

    /**
     * Holds the edit dialog most recently created from a long-press menu. The update request
     * callbacks dismiss the dialog through this field rather than through a local variable.
     */
    private AlertDialog editPostAlertDialog;

    /**
     * Static, so all adapter instances and all cards share one queue. It is created on first use
     * by getRequestQueue.
     */
    private static RequestQueue requestQueue;

    /**
     * Synchronized so that two first calls cannot each build a queue. The application context is
     * used because the static queue outlives any single Activity.
     */
    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * The caller's list reference is kept as is, so removals made in onBindViewHolder change the
     * caller's list too.
     */
    List<HouserentModel> houserentItemList;

    public HouserentAdapter(List<HouserentModel> houserentItemList) {
        this.houserentItemList = houserentItemList;
    }

    /**
     * Swaps in the given list reference and redraws every row. Later removals in the role check
     * reply then act on this new list.
     */
    public void getFilteredList(List<HouserentModel> filteredHouserentList) {
        houserentItemList = filteredHouserentList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public HouserentAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.houserent_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HouserentAdapter.ViewHolder holder, int position) {

        // The model and the strings read below are captured by the click handlers and network
        // callbacks, so those handlers use the values from this bind, not values read later.
        HouserentModel houserentModel = houserentItemList.get(position);
        holder.houserentHouseTypeTextView.setText(houserentModel.getHouserentHouseType());
        holder.houserentRentAmountTextView.setText(houserentModel.getHouserentRentAmount());

        String houserentHouseType = houserentModel.getHouserentHouseType();
        String houserentSize = houserentModel.getHouserentSize();
        String houserentRoomNumber = houserentModel.getHouserentRoomNumber();
        String houserentBathroomNumber = houserentModel.getHouserentBathroomNumber();
        String houserentRentAmount = houserentModel.getHouserentRentAmount();
        String houserentUpazila = houserentModel.getHouserentUpazila();
        String houserentAddress = houserentModel.getHouserentAddress();
        String houserentFacilities = houserentModel.getHouserentFacilities();
        String houserentInfo = houserentModel.getHouserentInfo();
        String houserentNumber = houserentModel.getHouserentNumber();
        String houserentPhotoUrl = houserentModel.getHouserentPhotoUrl();
        // The listing id, sent as "id" in every status change, edit and delete request for this
        // card.
        String key = houserentModel.getId();
        // The poster's number, which the purchase lookup at the end of this method sends to the
        // server.
        String userNumber = houserentModel.getUserNumber();


        // The status text is always set. Its colour and its visibility change only when the role
        // check reply matches.
        holder.statusTV.setText(houserentModel.getStatus());
        //*********Post age***************//
        long timeAD = Long.parseLong(houserentModel.getTime());
        // The post time was parsed above as a millisecond timestamp, so it must hold only digits.
        // Subtracting it from the current time gives the post's age in milliseconds.
        Date todayAD = new Date();
        long timeDifAD = todayAD.getTime() - timeAD;
        // Each step converts the previous whole unit and truncates. For example, an age of 50.5
        // hours becomes 3030 minutes, then 50 hours, then 2 days.
        long minutesAD = TimeUnit.MILLISECONDS.toMinutes(timeDifAD);
        long hoursAD = TimeUnit.MINUTES.toHours(minutesAD);
        // daysAD is only read later, inside the purchase lookup reply, where it is compared with
        // the package length.
        long daysAD = TimeUnit.HOURS.toDays(hoursAD);


        Date date = new Date(timeAD);
        // The pattern gives a two-digit day, a short month name and a four-digit year, formatted
        // in the device's default locale and time zone.
        DateFormat df = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        String dateText = df.format(date);

        // The card shows the calendar date the post was made, not its age.
        holder.userPostTimeTV.setText(dateText);


        // House Photo
        Glide.with(holder.itemView.getContext())
                .load(holder.itemView.getContext().getResources().getString(R.string.BASE_URL) + "photos/house_photos/" + houserentModel.getHouserentPhotoUrl())
                .placeholder(R.drawable.logo)
                .into(holder.houserentPhotoIVItem);


        // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
        // no call permission is needed.
        holder.houserentCallNow.setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + houserentModel.getHouserentNumber()));
            view.getContext().startActivity(intent);
        });


        // The poster's name comes from the model, and the poster's photo below is loaded from the
        // user_photos folder under BASE_URL.
        holder.userNameTV.setText(houserentModel.getUserName());

        // User Photo
        Glide.with(holder.itemView.getContext())
                .load(holder.itemView.getResources().getString(R.string.BASE_URL) + "photos/user_photos/" + houserentModel.getUserPhoto())
                .placeholder(R.drawable.logo)
                .into(holder.userPhotoCIV);

//**********   Admin or moderator menu visibility ********//

        SharedPreferences loginSPAdmin = holder.itemView.getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        // Both values are null when no login has been saved under "loginInfo".
        String loginNumberAdmin = loginSPAdmin.getString("number", null);
        String loginPasswordAdmin = loginSPAdmin.getString("password", null);

        // The same ADMIN_CHECK endpoint serves this bind-time check and the two menu checks
        // further down, with a different "action" value in each.
        String urlAdmin = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);
        // Sent on every bind, so scrolling a card back into view sends the check again.
        StringRequest stringRequestAdmin = new StringRequest(Request.Method.POST, urlAdmin,
                response -> {
                    // A match means the reply equals the saved number twice followed by the saved
                    // password twice. For example, number "N" and password "P" expect the reply
                    // "NNPP". Any other reply takes the else branch.
                    if (response.equals(loginNumberAdmin + loginNumberAdmin + loginPasswordAdmin + loginPasswordAdmin)) {
                        holder.menuIV.setVisibility(View.VISIBLE);
                        holder.statusTV.setVisibility(View.VISIBLE);

                        // Approved uses approved_color. Pending and Payment Due both use
                        // pending_color. Any other status, such as Declined, uses decline_color.
                        if (houserentModel.getStatus().equals("Approved")) {
                            holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.approved_color));
                        } else if (houserentModel.getStatus().equals("Pending")) {
                            holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.pending_color));
                        } else if (houserentModel.getStatus().equals("Payment Due")) {
                            holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.pending_color));
                        } else {
                            holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.decline_color));
                        }


                    } else {


                        // Without a match, only Approved listings stay. The row is found again
                        // with indexOf because its adapter position may have shifted by the time
                        // the reply arrives. The -1 check skips a model that is already gone.
                        if (!houserentModel.getStatus().equals("Approved")) {
                            int index = houserentItemList.indexOf(houserentModel);
                            if (index != -1) {
                                houserentItemList.remove(index);
                                // notifyItemRemoved animates just this row instead of redrawing
                                // the whole list. Volley delivers replies on the main thread, so
                                // the list and adapter are changed on the UI thread.
                                notifyItemRemoved(index);
                            }
                        }

                    }
                },
                error -> Log.d("adminCheck", error.toString())) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parms = new HashMap<>();
                // This bind-time check sends action "moderator", while both menu checks send
                // action "action".
                parms.put("action", "moderator");
                parms.put("number", loginNumberAdmin);
                parms.put("password", loginPasswordAdmin);
                return parms;
            }
        };
        getRequestQueue(holder.itemView.getContext()).add(stringRequestAdmin);

        // A fresh popup is built on every tap of the overflow icon. It appears only if the role
        // check sent at the end of this listener returns the expected reply.
        holder.menuIV.setOnClickListener(v -> {

            // The wrapper applies popupMenuStyle to the popup without changing the theme of the
            // card's own context.
            ContextThemeWrapper wrapper = new ContextThemeWrapper(holder.itemView.getContext(), R.style.popupMenuStyle);


            PopupMenu popupMenu = new PopupMenu(wrapper, holder.menuIV);
            popupMenu.inflate(R.menu.post_menu);
            popupMenu.setOnMenuItemClickListener(item -> {

                // Approve, Pending, Decline and Payment Due each post action houserent_status with
                // this listing's id and a new status string to ads_update.php. Only the exact
                // reply "successful" counts as success.
                if (item.getItemId() == R.id.approve) {
                    try {

                        StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL) + "ads_update.php",
                                response -> {
                                    // Any reply other than the exact text "successful", including
                                    // extra whitespace, shows the failure toast.
                                    if (response.equals("successful")) {
                                        Toast.makeText(holder.itemView.getContext(), "Successfully Approved!", Toast.LENGTH_SHORT).show();
                                        Intent i = new Intent(holder.itemView.getContext(), HouserentActivity.class);
                                        // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an
                                        // existing HouserentActivity and brings it to the front,
                                        // instead of stacking another copy.
                                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        holder.itemView.getContext().startActivity(i);
                                    } else {
                                        Toast.makeText(holder.itemView.getContext(), "Approved Failed!", Toast.LENGTH_SHORT).show();
                                    }
                                },
                                error -> Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show()) {
                            @Override
                            protected Map<String, String> getParams() {
                                HashMap<String, String> params = new HashMap<>();
                                params.put("action", "houserent_status");
                                params.put("id", key);
                                params.put("status", "Approved");

                                return params;
                            }

                        };

                        getRequestQueue(holder.itemView.getContext()).add(stringRequest);


                    } catch (Exception e) {
                        // This catch only covers building and queueing the request. Network and
                        // HTTP failures arrive in the error listener instead.
                        Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }

                    // Returning true marks the menu click as handled.
                    return true;
                }

                // Same flow as approve, with the status "Pending" and its own toast texts.
                if (item.getItemId() == R.id.pending) {
                    try {

                        StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL) + "ads_update.php",
                                response -> {
                                    if (response.equals("successful")) {
                                        Toast.makeText(holder.itemView.getContext(), "Successfully Pending!", Toast.LENGTH_SHORT).show();
                                        Intent i = new Intent(holder.itemView.getContext(), HouserentActivity.class);
                                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        holder.itemView.getContext().startActivity(i);
                                    } else {
                                        Toast.makeText(holder.itemView.getContext(), "Pending Failed!", Toast.LENGTH_SHORT).show();
                                    }
                                },
                                error -> Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show()) {
                            @Override
                            protected Map<String, String> getParams() {
                                HashMap<String, String> params = new HashMap<>();
                                params.put("action", "houserent_status");
                                params.put("id", key);
                                params.put("status", "Pending");

                                return params;
                            }

                        };

                        getRequestQueue(holder.itemView.getContext()).add(stringRequest);


                    } catch (Exception e) {
                        Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }


                    return true;
                }

                // Same flow as approve, with the status "Declined". Any status other than
                // Approved, Pending or Payment Due gets decline_color on the next bind.
                if (item.getItemId() == R.id.decline) {
                    try {

                        StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL) + "ads_update.php",
                                response -> {
                                    if (response.equals("successful")) {
                                        Toast.makeText(holder.itemView.getContext(), "Successfully Declined!", Toast.LENGTH_SHORT).show();
                                        Intent i = new Intent(holder.itemView.getContext(), HouserentActivity.class);
                                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        holder.itemView.getContext().startActivity(i);
                                    } else {
                                        Toast.makeText(holder.itemView.getContext(), "Decline Failed!", Toast.LENGTH_SHORT).show();
                                    }
                                },
                                error -> Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show()) {
                            @Override
                            protected Map<String, String> getParams() {
                                HashMap<String, String> params = new HashMap<>();
                                params.put("action", "houserent_status");
                                params.put("id", key);
                                params.put("status", "Declined");

                                return params;
                            }

                        };

                        getRequestQueue(holder.itemView.getContext()).add(stringRequest);


                    } catch (Exception e) {
                        Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }


                    return true;
                }

                // Delete first asks for confirmation. Only the positive button sends the request,
                // which goes to DELETE_API with action "houserent" and the id, not to
                // ads_update.php.
                if (item.getItemId() == R.id.delete) {
                    AlertDialog.Builder builderDelete = new AlertDialog.Builder(holder.itemView.getContext());
                    builderDelete.setTitle("Are you sure?");
                    builderDelete.setIcon(R.drawable.logo_just);
                    builderDelete.setPositiveButton("Delete", (dialogInterface, i) -> {
                        try {

                            StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.DELETE_API),
                                    response -> {
                                        if (response.equals("successful")) {
                                            Toast.makeText(holder.itemView.getContext(), "SUCCESSFULLY DELETED!", Toast.LENGTH_SHORT).show();
                                            Intent intent = new Intent(holder.itemView.getContext(), HouserentActivity.class);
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
                                    params.put("action", "houserent");
                                    params.put("id", key);

                                    return params;
                                }

                            };

                            getRequestQueue(holder.itemView.getContext()).add(stringRequest);


                        } catch (Exception e) {
                            Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                        }


                    });
                    // Cancel only closes the dialog, and nothing is sent.
                    builderDelete.setNegativeButton("cancel", (dialogInterface, i) -> {

                        dialogInterface.dismiss();
                    });
                    builderDelete.show();


                } else if (item.getItemId() == R.id.paymentDue) {
                    // Manually sets the same Payment Due status that the purchase check at the end
                    // of onBindViewHolder sets on its own.
                    try {

                        StringRequest stringRequestPaymentQue = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL) + "ads_update.php",
                                response -> {
                                    if (response.equals("successful")) {
                                        Toast.makeText(holder.itemView.getContext(), "Payment Due Selected!", Toast.LENGTH_SHORT).show();
                                        Intent i = new Intent(holder.itemView.getContext(), HouserentActivity.class);
                                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        holder.itemView.getContext().startActivity(i);
                                    } else {
                                        Toast.makeText(holder.itemView.getContext(), "Selected Failed!", Toast.LENGTH_SHORT).show();
                                    }
                                },
                                error -> Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show()) {
                            @Override
                            protected Map<String, String> getParams() {
                                HashMap<String, String> params = new HashMap<>();
                                params.put("action", "houserent_status");
                                params.put("id", key);
                                params.put("status", "Payment Due");

                                return params;
                            }

                        };

                        getRequestQueue(holder.itemView.getContext()).add(stringRequestPaymentQue);


                    } catch (Exception e) {
                        Toast.makeText(holder.itemView.getContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }

                    return true;
                }

                // Delete and any unmatched item reach this line and report the click as not
                // handled.
                return false;
            });

            // The saved login is read again at tap time, so a login change made after the bind is
            // used here.
            SharedPreferences loginSP = holder.itemView.getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
            String loginNumber = loginSP.getString("number", null);
            String loginPassword = loginSP.getString("password", null);
            String url = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
                // Uses the same doubled number and doubled password reply as the bind-time check.
                // A non-matching reply does nothing, and the menu simply does not appear.
                if (response.equals(loginNumber + loginNumber + loginPassword + loginPassword)) {
                    popupMenu.show();

                }
            }, error -> Log.d("adminCheck", error.toString())) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> parms = new HashMap<>();
                    parms.put("action", "action");
                    parms.put("number", loginNumber);
                    parms.put("password", loginPassword);
                    return parms;
                }
            };
            // The popup is shown from the reply callback, so it opens after a network round trip
            // rather than right away.
            getRequestQueue(holder.itemView.getContext()).add(stringRequest);


        });


        // Passes the captured listing strings by their key names. The user name, user photo,
        // status and id are not included.
        holder.houserentDetails.setOnClickListener(view -> {
            Intent intent = new Intent(view.getContext(), HouserentdetailsActivity.class);
            intent.putExtra("houserentPhotoUrl", houserentPhotoUrl);
            intent.putExtra("houserentHouseType", houserentHouseType);
            intent.putExtra("houserentSize", houserentSize);
            intent.putExtra("houserentRoomNumber", houserentRoomNumber);
            intent.putExtra("houserentBathroomNumber", houserentBathroomNumber);
            intent.putExtra("houserentRentAmount", houserentRentAmount);
            intent.putExtra("houserentUpazila", houserentUpazila);
            intent.putExtra("houserentAddress", houserentAddress);
            intent.putExtra("houserentFacilities", houserentFacilities);
            intent.putExtra("houserentInfo", houserentInfo);
            intent.putExtra("houserentNumber", houserentNumber);

            view.getContext().startActivity(intent);
        });

//*********************   LongClick Menu         ***************//

        holder.houserentItemCV.setOnLongClickListener(view -> {
            // The long-press menu offers update and delete. The role check at the end of this
            // listener decides whether the menu is shown.
            ContextThemeWrapper wrapper = new ContextThemeWrapper(view.getContext(), R.style.popupMenuStyle);

            PopupMenu popupMenu = new PopupMenu(wrapper, view);
            popupMenu.inflate(R.menu.user_option_menu);

            popupMenu.setOnMenuItemClickListener(item -> {

                // The edit form is filled from the strings captured at bind time, not read again
                // from the model.
                if (item.getItemId() == R.id.updateUserOption) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(view.getRootView().getContext());
                    // The view is inflated with a null parent because the dialog gives it its
                    // parent when setView is called.
                    View view1 = LayoutInflater.from(view.getRootView().getContext()).inflate(R.layout.houserent_edit, null);
                    EditText houserentHouseTypeET = view1.findViewById(R.id.houserentHouseTypeSpinnerET);
                    EditText houserentSizeET = view1.findViewById(R.id.houserentSizeET);
                    EditText houserentRoomNumberET = view1.findViewById(R.id.houserentRoomNumberET);
                    EditText houserentBathroomNumberET = view1.findViewById(R.id.houserentBathroomNumberET);
                    EditText houserentRentAmountET = view1.findViewById(R.id.houserentRentAmountET);
                    EditText houserentAddressET = view1.findViewById(R.id.houserentAddressET);
                    EditText houserentFacilitiesET = view1.findViewById(R.id.houserentFacilitiesET);
                    EditText houserentInfoET = view1.findViewById(R.id.houserentInfoET);
                    EditText houserentNumberET = view1.findViewById(R.id.houserentNumberET);
                    TextView updateUserUpdateNow = view1.findViewById(R.id.updateUserUpdateNow);

                    houserentHouseTypeET.setText(houserentHouseType);
                    houserentSizeET.setText(houserentSize);
                    houserentRoomNumberET.setText(houserentRoomNumber);
                    houserentBathroomNumberET.setText(houserentBathroomNumber);
                    houserentRentAmountET.setText(houserentRentAmount);
                    houserentAddressET.setText(houserentAddress);
                    houserentFacilitiesET.setText(houserentFacilities);
                    houserentInfoET.setText(houserentInfo);
                    houserentNumberET.setText(houserentNumber);

                    // The field values are read when the button is tapped, so the edits made in
                    // the dialog are the ones sent.
                    updateUserUpdateNow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String houserentHouseTypeET1 = houserentHouseTypeET.getText().toString();
                            String houserentSizeET1 = houserentSizeET.getText().toString();
                            String houserentRoomNumberET1 = houserentRoomNumberET.getText().toString();
                            String houserentBathroomNumberET1 = houserentBathroomNumberET.getText().toString();
                            String houserentRentAmountET1 = houserentRentAmountET.getText().toString();
                            String houserentAddressET1 = houserentAddressET.getText().toString();
                            String houserentFacilitiesET1 = houserentFacilitiesET.getText().toString();
                            String houserentInfoET1 = houserentInfoET.getText().toString();
                            String houserentNumberET1 = houserentNumberET.getText().toString();

                            try {
                                // Posts every editable field to ads_update.php with action
                                // "houserent". The upazila and the photo are not sent.
                                StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL)+"ads_update.php",
                                        response -> {
                                            if (response.equals("successful")) {
                                                Toast.makeText(view.getContext(), "SUCCESSFULLY UPDATED!", Toast.LENGTH_SHORT).show();
                                                // This dismisses whichever dialog the shared field
                                                // holds when the reply arrives. The server reply,
                                                // the failure reply and the error each dismiss it.
                                                editPostAlertDialog.dismiss();

                                                Intent i = new Intent(holder.itemView.getContext(), HouserentActivity.class);
                                                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                holder.itemView.getContext().startActivity(i);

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
                                        // The same action name as the delete request, but sent to
                                        // ads_update.php together with the field values.
                                        params.put("action", "houserent");
                                        params.put("id", key);
                                        params.put("houserentHouseType", houserentHouseTypeET1);
                                        params.put("houserentSize", houserentSizeET1);
                                        params.put("houserentRoomNumber", houserentRoomNumberET1);
                                        params.put("houserentBathroomNumber", houserentBathroomNumberET1);
                                        params.put("houserentRentAmount", houserentRentAmountET1);
                                        params.put("houserentAddress", houserentAddressET1);
                                        params.put("houserentFacilities", houserentFacilitiesET1);
                                        params.put("houserentInfo", houserentInfoET1);
                                        params.put("houserentNumber", houserentNumberET1);


                                        return params;
                                    }

                                };

                                getRequestQueue(holder.itemView.getContext()).add(stringRequest);


                            } catch (Exception e) {
                                Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                            }

                        }
                    });


                    builder.setView(view1);
                    // The field is assigned before show, and the update button can only be tapped
                    // after show. So the field is set by the time any request callback runs.
                    editPostAlertDialog = builder.create();
                    // A cancelable dialog can be closed with back or an outside tap, and then
                    // nothing is sent.
                    editPostAlertDialog.setCancelable(true);
                    editPostAlertDialog.show();

                } else if (item.getItemId() == R.id.deleteUserOption) {
                    // This is the same confirmation and DELETE_API request as the overflow menu's
                    // delete.
                    AlertDialog.Builder builderDelete = new AlertDialog.Builder(view.getContext());
                    builderDelete.setTitle("Are you sure?");
                    builderDelete.setIcon(R.drawable.logo_just);
                    builderDelete.setPositiveButton("Delete", (dialogInterface, i) -> {
                        try {

                            StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.DELETE_API),
                                    response -> {
                                        if (response.equals("successful")) {
                                            Toast.makeText(view.getContext(), "SUCCESSFULLY DELETED!", Toast.LENGTH_SHORT).show();
                                            Intent intent = new Intent(holder.itemView.getContext(), HouserentActivity.class);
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
                                    params.put("action", "houserent");
                                    params.put("id", key);

                                    return params;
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

                // Both the update and delete branches end here and report the click as not
                // handled.
                return false;
            });

            SharedPreferences loginSP = holder.itemView.getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
            String loginNumber = loginSP.getString("number", null);
            String loginPassword = loginSP.getString("password", null);
            String url = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
                // The menu opens for a role check match, or when the saved login number equals the
                // listing's poster number. Owners can therefore edit or delete their own listings
                // without the moderator role.
                if (response.equals(loginNumber + loginNumber + loginPassword + loginPassword) || loginNumber.equals(houserentModel.getUserNumber())) {
                    popupMenu.show();

                }
            }, error -> Log.d("adminCheck", error.toString())) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> parms = new HashMap<>();
                    parms.put("action", "action");
                    parms.put("number", loginNumber);
                    parms.put("password", loginPassword);
                    return parms;
                }
            };
            getRequestQueue(holder.itemView.getContext()).add(stringRequest);


            // Returning true consumes the long press, so no normal click follows it on the card.
            return true;
        });

        //***************   Payment Expired  ****************//

        String url = holder.itemView.getContext().getResources().getString(R.string.BASE_URL) + "check_purchase.php";
        // Asks check_purchase.php for the poster's purchase record, then uses the post age
        // computed above to decide whether the listing has passed its package length.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                response -> {
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        // An empty array leaves the status unchanged. When there are several
                        // records, only the first one is read.
                        if (jsonArray.length() > 0) {
                            //access element of json array
                            JSONObject jsonObject = jsonArray.getJSONObject(0);

                            jsonObject.getString("id");
                            jsonObject.getString("user_name");
                            jsonObject.getString("user_number");
                            jsonObject.getString("number");
                            Long.parseLong(jsonObject.getString("time"));
                            // "package" is read as a whole number of days and is the only field
                            // from the record that is kept.
                            int packageDay = Integer.parseInt(jsonObject.getString("package"));
                            jsonObject.getString("package_info");
                            jsonObject.getString("price");


                            // The comparison is strict. With a package of 2 days, an age of 2 days
                            // (such as 50 hours) passes, and an age of 3 days posts Payment Due.
                            if (daysAD > packageDay) {
                                try {

                                    StringRequest stringRequestPaymentQue = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL) + "ads_update.php",
                                            responseDue -> {
                                                if (responseDue.equals("successful")) {
                                                    Toast.makeText(holder.itemView.getContext(), "Successfully Payment Due Selected!", Toast.LENGTH_SHORT).show();
                                                    Intent i = new Intent(holder.itemView.getContext(), HouserentActivity.class);
                                                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    holder.itemView.getContext().startActivity(i);
                                                } else {
                                                    Toast.makeText(holder.itemView.getContext(), "Selected Failed!", Toast.LENGTH_SHORT).show();
                                                }
                                            },
                                            error -> Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show()) {
                                        @Override
                                        protected Map<String, String> getParams() {
                                            HashMap<String, String> params = new HashMap<>();
                                            params.put("action", "houserent_status");
                                            params.put("id", key);
                                            // Writes the same "Payment Due" status string that the
                                            // manual menu item sends.
                                            params.put("status", "Payment Due");

                                            return params;
                                        }

                                    };

                                    Volley.newRequestQueue(holder.itemView.getContext()).add(stringRequestPaymentQue);


                                } catch (Exception e) {
                                    Toast.makeText(holder.itemView.getContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                                }
                            }

                        }
                    } catch (JSONException e) {
                        // A reply that is not a JSON array is only logged, and the card stays as
                        // it was bound.
                        e.printStackTrace();
                    }
                },
                error -> Toast.makeText(holder.itemView.getContext(), "SERVER ERROR", Toast.LENGTH_SHORT).show()) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parms = new HashMap<>();
                parms.put("action", "action");
                // Sends the poster's number, not the logged-in user's, so the purchase record
                // belongs to the listing's owner.
                parms.put("number", userNumber);
                return parms;
            }
        };
        Volley.newRequestQueue(holder.itemView.getContext()).add(stringRequest);


    }

    @Override
    public int getItemCount() {
        // The count follows the current list, so it drops as the role check reply removes rows.
        return houserentItemList.size();
    }

    /**
     * Looks up each card view once when the holder is created, so onBindViewHolder only sets
     * values and listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView houserentPhotoIVItem;
        TextView houserentHouseTypeTextView, houserentRentAmountTextView;
        Button houserentCallNow, houserentDetails;
        CardView houserentItemCV;

        //User information
        TextView userNameTV, userPostTimeTV;
        CircleImageView userPhotoCIV;
        ImageView menuIV;
        TextView statusTV;

        /**
         * Every id must exist in houserent_item, or the matching field is null and the first bind
         * that uses it fails.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            houserentPhotoIVItem = itemView.findViewById(R.id.houserentPhotoIVItem);
            houserentHouseTypeTextView = itemView.findViewById(R.id.houserentHouseTypeTextView);
            houserentRentAmountTextView = itemView.findViewById(R.id.houserentRentAmountTextView);
            houserentCallNow = itemView.findViewById(R.id.houserentCallNow);
            houserentDetails = itemView.findViewById(R.id.houserentDetails);
            houserentItemCV = itemView.findViewById(R.id.houserentItemCV);

            //User information
            userNameTV = itemView.findViewById(R.id.userNameTV);
            userPostTimeTV = itemView.findViewById(R.id.userPostTimeTV);
            userPhotoCIV = itemView.findViewById(R.id.userPhotoCIV);
            menuIV = itemView.findViewById(R.id.menuIV);
            statusTV = itemView.findViewById(R.id.statusTV);

        }
    }
}
