/*
 * Binds teacher-wanted posts to RecyclerView cards and attaches per-post actions to each card. On
 * every bind it fills the text and photo, then sends two POST requests. An admin check decides
 * whether the status and menu icon appear or whether a non-approved post is dropped from the list.
 * A purchase check may mark the post Payment Due. Tapping the menu icon repeats the admin check
 * before showing moderation actions, and a long press shows edit and delete to admins or the
 * post's owner. Every change goes out as a Volley form POST and, on success, returns to
 * TeacherActivity. Shared state is the item list, one lazily built request queue and the last edit
 * dialog.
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
import com.dalnoria.seba.activities.TeacherActivity;
import com.dalnoria.seba.models.WantteacherModel;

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

/**
 * Each bind fires network requests, so rebinding a row (scrolling, getFilteredList) sends that
 * row's admin and purchase checks again.
 */
public class WantteacherAdapter extends RecyclerView.Adapter<WantteacherAdapter.ViewHolder> {
    /**
     * Holds the very list object passed in, not a copy, so removals made during binding also
     * shrink the caller's list.
     */
    List<WantteacherModel> wantteacherItemList;
    /**
     * One field for all rows: each time the edit option opens a dialog it overwrites this, and the
     * update request callbacks dismiss whatever dialog it holds when they run.
     */
    private AlertDialog editPostAlertDialog;
    /**
     * Null until getRequestQueue first builds it; after that every request except the
     * purchase-check pair goes through this one queue.
     */
    private RequestQueue requestQueue;

    /**
     * Stores the list by reference; getItemCount reads its size directly, so the list must not be
     * null.
     */
    public WantteacherAdapter(List<WantteacherModel> needBloodItemList) {
        this.wantteacherItemList = needBloodItemList;
    }

    /**
     * Swaps in the new list wholesale and redraws every row, since no per-item difference is
     * computed; each visible row is rebound and so re-sends its network checks.
     */
    public void getFilteredList(List<WantteacherModel> filteredNeedBlootList) {
        wantteacherItemList = filteredNeedBlootList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the view itself; the parent is
        // passed only so the layout's own layout params are applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wantteacher_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        WantteacherModel wantteacherModel = wantteacherItemList.get(position);

        holder.wantteacherTitle.setText(wantteacherModel.getWantteacherTitle());
        holder.wantteacherClass.setText(wantteacherModel.getWantteacherClass());
        holder.wantteacherSubject.setText(wantteacherModel.getWantteacherSubject());
        // The stored day value is shown with a fixed suffix appended, so the model holds only the
        // bare count.
        holder.wantteacherDay.setText(wantteacherModel.getWantteacherDay() + " / সপ্তাহে");
        holder.wantteacherSalary.setText(wantteacherModel.getWantteacherSalary());
        holder.wantteacheUpazilaTV.setText(wantteacherModel.getWantteacherUpazila());
        holder.wantteacherAddress.setText(wantteacherModel.getWantteacherAddress());
        holder.wantteacherGender.setText(wantteacherModel.getWantteacherGender());
        holder.userNameTV.setText(wantteacherModel.getUserName());
        holder.statusTV.setText(wantteacherModel.getStatus());

        // The photo URL is the BASE_URL resource, then "photos/user_photos/", then the stored file
        // name, so BASE_URL must end with a slash; the logo shows while loading or if nothing
        // loads.
        Glide.with(holder.itemView.getContext())
                .load(holder.itemView.getResources().getString(R.string.BASE_URL)+"photos/user_photos/"+wantteacherModel.getUserPhoto())
                .placeholder(R.drawable.logo)
                .into(holder.userPhotoCIV);



        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call, so no call permission is needed.
        holder.wantteacherCall.setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + wantteacherModel.getWantteacherNumber()));
            view.getContext().startActivity(intent);
        });

        holder.wantteacherMap.setOnClickListener(view -> {
            // The 0,0 coordinates with a q parameter make the maps app search for the address text
            // rather than open a fixed point.
            Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + wantteacherModel.getWantteacherAddress());
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            // setPackage limits the intent to that one maps package instead of offering any app
            // that handles geo URIs.
            mapIntent.setPackage("com.google.android.apps.maps");
            view.getContext().startActivity(mapIntent);
        });


        // Snapshot of the post's fields at bind time; the long-press edit dialog captures these to
        // prefill its inputs.
        String wantteacherTitle1 = wantteacherModel.getWantteacherTitle();
        String wantteacherClass1 = wantteacherModel.getWantteacherClass();
        String wantteacherSubject1 = wantteacherModel.getWantteacherSubject();
        String wantteacherDay1 = wantteacherModel.getWantteacherDay();
        String wantteacherSalary1 = wantteacherModel.getWantteacherSalary();
        String wantteacherAddress1 = wantteacherModel.getWantteacherAddress();
        String wantteacherNumber1 = wantteacherModel.getWantteacherNumber();
        String wantteacherGender1 = wantteacherModel.getWantteacherGender();

        // The post id, sent as "id" in every status, edit and delete request built below.
        String key = wantteacherModel.getId();
        // The post owner's number, used only as the lookup key for the purchase check.
        String userNumber = wantteacherModel.getUserNumber();



        // getTime must be a decimal string of epoch milliseconds; anything else makes parseLong
        // throw NumberFormatException and the bind fails.
        long then = Long.parseLong(wantteacherModel.getTime());
        long now = new Date().getTime();
        // Positive for past posts; a post time in the future gives a negative diff, so day ends up
        // zero or below and never passes the package comparison.
        long diff = now - then;

        // Each conversion truncates toward zero, so day counts whole 24-hour periods: a diff of
        // 90,000,000 ms gives 1,500 minutes, then 25 hours, then 1 day.
        long totalMinutes = TimeUnit.MILLISECONDS.toMinutes(diff);

        long hour = TimeUnit.MINUTES.toHours(totalMinutes);

        // day is not shown; it is read only later, inside the purchase-check callback.
        long day = TimeUnit.HOURS.toDays(hour);


        // Only the posting date is displayed, not the elapsed age computed above.
        Date date = new java.util.Date(then);

        // The month abbreviation follows the device locale, so the same post shows different month
        // text on differently configured phones.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());

        String formattedDate = sdf.format(date);
        holder.userPostTimeTV.setText(formattedDate);

        //Admin Check
        SharedPreferences loginSPAdmin = holder.itemView.getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        // Both values default to null when nothing has been saved under loginInfo, and they are
        // then sent as-is in the request parameters.
        String loginNumberAdmin = loginSPAdmin.getString("number", null);
        String loginPasswordAdmin = loginSPAdmin.getString("password", null);
        String urlAdmin = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);
        // The response arrives later on the main thread, so the visibility and colour changes, or
        // the removal, happen after the row is already on screen.
        StringRequest stringRequestAdmin = new StringRequest(Request.Method.POST, urlAdmin,
                response -> {
                    // A user counts as admin only when the server echoes the number twice followed
                    // by the password twice: number "A" and password "B" must yield exactly
                    // "AABB". Any other body counts as non-admin.
                    if (response.equals(loginNumberAdmin+loginNumberAdmin+loginPasswordAdmin+loginPasswordAdmin)){
                        holder.menuIV.setVisibility(View.VISIBLE);
                        holder.statusTV.setVisibility(View.VISIBLE);

                        // Exact, case-sensitive matches: Approved gets approved_color, Pending and
                        // Payment Due both get pending_color, and every other value, such as
                        // Declined, falls through to decline_color.
                        if (wantteacherModel.getStatus().equals("Approved")) {
                            holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.approved_color));
                        } else if (wantteacherModel.getStatus().equals("Pending")) {
                            holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.pending_color));
                        } else if (wantteacherModel.getStatus().equals("Payment Due")) {
                            holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.pending_color));
                        } else {
                            holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.decline_color));
                        }
                    }else {
                        // Non-admins only see approved posts
                        if (!wantteacherModel.getStatus().equals("Approved")) {
                            // Looks the model up again rather than using the bound position,
                            // because earlier removals may have shifted positions since the bind
                            // began; -1 means an earlier callback has already removed it.
                            int index = wantteacherItemList.indexOf(wantteacherModel);
                            if (index != -1) {
                                wantteacherItemList.remove(index);
                                // notifyItemRemoved shifts later rows up by one and animates,
                                // without rebinding the whole list.
                                notifyItemRemoved(index);
                            }
                        }
                    }

                },
                error -> {
                    // On failure the error is only logged; the menu icon and status keep whatever
                    // visibility the layout gives them.
                    Log.d("adminCheck", error.toString());
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                // This bind-time check sends action "moderator", while the tap and long-press
                // checks below send action "action" to the same ADMIN_CHECK URL.
                params.put("action", "moderator");
                params.put("number", loginNumberAdmin);
                params.put("password", loginPasswordAdmin);
                return params;
            }
        };
        // Queued on the adapter's shared queue built by getRequestQueue.
        getRequestQueue(holder.itemView.getContext()).add(stringRequestAdmin);




        // The menu is built on every tap but only shown once a second admin check succeeds; for a
        // non-admin the tap sends the request and nothing appears.
        holder.menuIV.setOnClickListener(v -> {
            // The theme wrapper applies popupMenuStyle to this popup only, leaving the activity's
            // theme untouched.
            Context wrapper = new ContextThemeWrapper(holder.itemView.getContext(), R.style.popupMenuStyle);
            PopupMenu popupMenu = new PopupMenu(wrapper, holder.menuIV);
            popupMenu.inflate(R.menu.post_menu);
            popupMenu.setOnMenuItemClickListener(item -> {
                // Approve, pending, decline and payment due all post action wantteacher_status
                // with the post id and a new status to ads_update.php; only the exact body
                // "successful" counts as success.
                if (item.getItemId() == (R.id.approve)) {
                    try {
                        StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL)+"ads_update.php",
                                response -> {
                                    if (response.equals("successful")) {
                                        Toast.makeText(holder.itemView.getContext(),  "Successfully Approved!", Toast.LENGTH_SHORT).show();
                                        // After success the app returns to TeacherActivity; with
                                        // CLEAR_TOP, if an instance is already on the back stack,
                                        // the activities above it are finished.
                                        Intent intent = new Intent(holder.itemView.getContext(), TeacherActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        holder.itemView.getContext().startActivity(intent);
                                    } else {
                                        Toast.makeText(holder.itemView.getContext(), "Approved Failed!", Toast.LENGTH_SHORT).show();
                                    }

                                },
                                error -> Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show()
                        ) {
                            @Override
                            protected Map<String, String> getParams() {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("action", "wantteacher_status");
                                map.put("id", key);
                                map.put("status", "Approved");
                                return map;
                            }

                        };
                        // Added to the shared queue; network failures come back through the error
                        // listener, not the surrounding catch.
                        getRequestQueue(holder.itemView.getContext()).add(stringRequest);
                    } catch (Exception e) {
                        // This catch sees only exceptions thrown while building or queuing the
                        // request.
                        Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }
                    // Returning true marks the menu click as handled.
                    return (true);
                } else if (item.getItemId() == (R.id.pending)) {
                    try {
                        StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL)+"ads_update.php",
                                response -> {
                                    if (response.equals("successful")) {
                                        Toast.makeText(holder.itemView.getContext(), "Successfully Pending!", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(holder.itemView.getContext(), TeacherActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        holder.itemView.getContext().startActivity(intent);
                                    } else {
                                        Toast.makeText(holder.itemView.getContext(), "Pending Failed!", Toast.LENGTH_SHORT).show();
                                    }

                                },
                                error -> Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show()
                        ) {
                            @Override
                            protected Map<String, String> getParams() {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("action", "wantteacher_status");
                                map.put("id", key);
                                // Same request shape as approve; only the status value differs.
                                map.put("status", "Pending");
                                return map;
                            }

                        };
                        getRequestQueue(holder.itemView.getContext()).add(stringRequest);
                    } catch (Exception e) {
                        Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }
                    return (true);
                } else if (item.getItemId() == (R.id.decline)) {
                    try {
                        StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL)+"ads_update.php",
                                response -> {
                                    if (response.equals("successful")) {
                                        Toast.makeText(holder.itemView.getContext(), "Successfully Declined!", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(holder.itemView.getContext(), TeacherActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        holder.itemView.getContext().startActivity(intent);
                                    } else {
                                        Toast.makeText(holder.itemView.getContext(), "Decline Failed!", Toast.LENGTH_SHORT).show();
                                    }

                                },
                                error -> Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show()
                        ) {
                            @Override
                            protected Map<String, String> getParams() {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("action", "wantteacher_status");
                                map.put("id", key);
                                // The status string sent here is Declined; the bind-time colour
                                // logic maps it, like any unlisted value, to decline_color.
                                map.put("status", "Declined");
                                return map;
                            }

                        };
                        getRequestQueue(holder.itemView.getContext()).add(stringRequest);
                    } catch (Exception e) {
                        Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }
                    return (true);
                } else if (item.getItemId() == (R.id.delete)) {
                    // Delete asks for confirmation first, and the request is built only when the
                    // positive button is pressed.
                    AlertDialog.Builder builderDelete = new AlertDialog.Builder(holder.itemView.getContext());
                    builderDelete.setTitle("Are you sure?");
                    builderDelete.setIcon(R.drawable.logo_just);
                    builderDelete.setPositiveButton("Delete", (dialogInterface, i) -> {
                        try {
                            // Deletion uses the DELETE_API URL with action "wantteacher" and the
                            // id, with no status field.
                            StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.DELETE_API),
                                    response -> {
                                        if (response.equals("successful")) {
                                            Toast.makeText(holder.itemView.getContext(), "SUCCESSFULLY DELETED!", Toast.LENGTH_SHORT).show();
                                            Intent intent = new Intent(holder.itemView.getContext(), TeacherActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            holder.itemView.getContext().startActivity(intent);
                                        } else {
                                            Toast.makeText(holder.itemView.getContext(), "DELETE FAILED!", Toast.LENGTH_SHORT).show();
                                        }

                                    },
                                    error -> Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show()
                            ) {
                                @Override
                                protected Map<String, String> getParams() {
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("action", "wantteacher");
                                    map.put("id", key);
                                    return map;
                                }

                            };
                            getRequestQueue(holder.itemView.getContext()).add(stringRequest);
                        } catch (Exception e) {
                            Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                        }
                    });
                    // Cancel only closes the dialog; nothing is sent.
                    builderDelete.setNegativeButton("cancel", (dialogInterface, i) -> {
                        dialogInterface.dismiss();
                    });
                    builderDelete.show();

                }
                else if (item.getItemId() == (R.id.paymentDue)) {
                    try {
                        // A manual form of the same Payment Due update the purchase check below
                        // can send on its own.
                        StringRequest stringRequestPaymentQue = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL)+"ads_update.php",
                                responseDue -> {
                                    if (responseDue.equals("successful")) {
                                        Toast.makeText(holder.itemView.getContext(),  "Payment Due Selected!", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(holder.itemView.getContext(), TeacherActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        holder.itemView.getContext().startActivity(intent);
                                    } else {
                                        Toast.makeText(holder.itemView.getContext(), "Selected Failed!", Toast.LENGTH_SHORT).show();
                                    }

                                },
                                error -> Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show()
                        ) {
                            @Override
                            protected Map<String, String> getParams() {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("action", "wantteacher_status");
                                map.put("id", key);
                                map.put("status", "Payment Due");
                                return map;
                            }

                        };
                        getRequestQueue(holder.itemView.getContext()).add(stringRequestPaymentQue);
                    } catch (Exception e) {
                        Toast.makeText(holder.itemView.getContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }
                    return (true);
                }
                // Items not matched above return false, leaving the click unhandled.
                return (false);
            });



            //Admin Check
            SharedPreferences loginSP = holder.itemView.getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
            String loginNumber = loginSP.getString("number", null);
            String loginPassword = loginSP.getString("password", null);
            String url = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                    response -> {
                        if (response.equals(loginNumber+loginNumber+loginPassword+loginPassword)){
                            //Admin Activity
                            popupMenu.show();
                        }
                    },
                    error -> {
                        Log.d("adminCheck", error.toString());
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();

                    // Same credentials as the bind-time check, but with action "action", and the
                    // result only gates showing the menu.
                    params.put("action", "action");
                    params.put("number", loginNumber);
                    params.put("password", loginPassword);
                    return params;
                }
            };
            getRequestQueue(holder.itemView.getContext()).add(stringRequest);
        });


        // A long press anywhere on the card builds the owner/admin menu and then checks permission
        // before showing it.
        holder.wantteacherCV.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                Context wrapper = new ContextThemeWrapper(view.getContext(), R.style.popupMenuStyle);
                PopupMenu popupMenu = new PopupMenu(wrapper, view);
                // The menu offers update and delete for the post.
                popupMenu.inflate(R.menu.user_option_menu);
                popupMenu.setOnMenuItemClickListener(item -> {
                    if (item.getItemId() == (R.id.updateUserOption)) {

                        // The root view's context is used to host the dialog, so the dialog is
                        // built from the window's context rather than a child view's.
                        AlertDialog.Builder builder = new AlertDialog.Builder(view.getRootView().getContext());
                        // Inflated with a null parent because the dialog attaches the view itself
                        // later in setView.
                        View viewEdit = LayoutInflater.from(view.getRootView().getContext()).inflate(R.layout.teacher_edit_dialog, null);

                        EditText wantteacherTitle = (EditText) viewEdit.findViewById(R.id.wantteacherTitleET);
                        EditText wantteacherClass = (EditText) viewEdit.findViewById(R.id.wantteacherClassET);
                        EditText wantteacherSubject = (EditText) viewEdit.findViewById(R.id.wantteacherSubjectET);
                        EditText wantteacherDay = (EditText) viewEdit.findViewById(R.id.wantteacherDayET);
                        EditText wantteacherSalary = (EditText) viewEdit.findViewById(R.id.wantteacherSalaryET);
                        EditText wantteacherAddress = (EditText) viewEdit.findViewById(R.id.wantteacherAddressET);
                        EditText wantteacherNumber = (EditText) viewEdit.findViewById(R.id.wantteacherNumberET);
                        EditText wantteacherGender = (EditText) viewEdit.findViewById(R.id.wantteacherGenderET);

                        TextView updateUserUpdateNow = viewEdit.findViewById(R.id.updateUserUpdateNowTeacher);


                        // The inputs start with the values captured at bind time, not values
                        // fetched fresh from the server.
                        wantteacherTitle.setText(wantteacherTitle1);
                        wantteacherClass.setText(wantteacherClass1);
                        wantteacherSubject.setText(wantteacherSubject1);
                        wantteacherDay.setText(wantteacherDay1);
                        wantteacherSalary.setText(wantteacherSalary1);
                        wantteacherAddress.setText(wantteacherAddress1);
                        wantteacherNumber.setText(wantteacherNumber1);
                        wantteacherGender.setText(wantteacherGender1);

                        // The fields are read when Update is pressed, so edits made in the dialog
                        // are what get sent; empty inputs go out as empty strings.
                        updateUserUpdateNow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String updateTitle = wantteacherTitle.getText().toString();
                                String updateClass = wantteacherClass.getText().toString();
                                String updateSubject = wantteacherSubject.getText().toString();
                                String updateDay = wantteacherDay.getText().toString();
                                String updateSalary = wantteacherSalary.getText().toString();
                                String updateAddress = wantteacherAddress.getText().toString();
                                String updateNumber = wantteacherNumber.getText().toString();
                                String updateGender = wantteacherGender.getText().toString();

                                try {
                                    // The edit posts to the same ads_update.php as the status
                                    // changes, but with action "wantteacher" and all eight fields,
                                    // changed or not.
                                    StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL)+"ads_update.php",
                                            response -> {
                                                if (response.equals("successful")) {
                                                    Toast.makeText(view.getContext(), "SUCCESSFULLY UPDATED!", Toast.LENGTH_SHORT).show();
                                                    // Dismisses whatever dialog editPostAlertDialog
                                                    // holds when the response arrives, on success,
                                                    // failure and error alike.
                                                    editPostAlertDialog.dismiss();
                                                    Intent intent = new Intent(holder.itemView.getContext(), TeacherActivity.class);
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
                                            }
                                    ) {
                                        @Override
                                        protected Map<String, String> getParams() {
                                            HashMap<String, String> map = new HashMap<>();
                                            map.put("action", "wantteacher");
                                            map.put("id", key);
                                            map.put("wantteacherTitle", updateTitle);
                                            map.put("wantteacherClass", updateClass);
                                            map.put("wantteacherSubject", updateSubject);
                                            map.put("wantteacherDay", updateDay);
                                            map.put("wantteacherSalary", updateSalary);
                                            map.put("wantteacherAddress", updateAddress);
                                            map.put("wantteacherNumber", updateNumber);
                                            map.put("wantteacherGender", updateGender);
                                            return map;
                                        }

                                    };
                                    getRequestQueue(holder.itemView.getContext()).add(stringRequest);
                                } catch (Exception e) {
                                    // The wrapper context from the long-press menu is used for
                                    // this toast.
                                    Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });



                        // The dialog is stored in the field before show() so that the update
                        // callbacks can reach it to dismiss it.
                        builder.setView(viewEdit);
                        editPostAlertDialog = builder.create();
                        editPostAlertDialog.setCancelable(true);
                        editPostAlertDialog.show();

                    } else if (item.getItemId() == (R.id.deleteUserOption)) {
                        // Same confirmation flow and DELETE_API request as the admin menu's
                        // delete, offered here to the owner as well.
                        AlertDialog.Builder builderDelete = new AlertDialog.Builder(view.getContext());
                        builderDelete.setTitle("Are you sure?");
                        builderDelete.setIcon(R.drawable.logo_just);
                        builderDelete.setPositiveButton("Delete", (dialogInterface, i) -> {
                            try {
                                StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.DELETE_API),
                                        response -> {
                                            if (response.equals("successful")) {
                                                Toast.makeText(view.getContext(), "SUCCESSFULLY DELETED!", Toast.LENGTH_SHORT).show();
                                                Intent intent = new Intent(holder.itemView.getContext(), TeacherActivity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                holder.itemView.getContext().startActivity(intent);
                                            } else {
                                                Toast.makeText(view.getContext(), "DELETE FAILED!", Toast.LENGTH_SHORT).show();
                                            }

                                        },
                                        error -> Toast.makeText(view.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show()
                                ) {
                                    @Override
                                    protected Map<String, String> getParams() {
                                        HashMap<String, String> map = new HashMap<>();
                                        map.put("action", "wantteacher");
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
                    // Both options return false after acting, leaving the click reported as
                    // unhandled.
                    return false;
                });




                //Admin Check
                SharedPreferences loginSP = holder.itemView.getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
                // Login details are read again at press time, so a login or logout since the bind
                // is taken into account.
                String loginNumber = loginSP.getString("number", null);
                String loginPassword = loginSP.getString("password", null);
                String url = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);
                // The response decides whether the menu shows; the owner match is tested only
                // after a response arrives, so a failed request shows no menu even to the owner.
                StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                        response -> {
                            // Admins and the post's owner may edit or delete it
                            if (response.equals(loginNumber+loginNumber+loginPassword+loginPassword) || loginNumber.equals(wantteacherModel.getUserNumber())){
                                popupMenu.show();
                            }
                        },
                        error -> {
                            Log.d("adminCheck", error.toString());
                        }
                ) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();

                        params.put("action", "action");
                        params.put("number", loginNumber);
                        params.put("password", loginPassword);
                        return params;
                    }
                };
                // The request is queued and the method returns straight away; the menu appears
                // later from the response callback.
                getRequestQueue(holder.itemView.getContext()).add(stringRequest);

                // Returning true consumes the long press so no ordinary click is delivered
                // afterwards.
                return true;
            }
        });


        // Marks the post as payment due once it is older than the purchased package's days
        String url = holder.itemView.getContext().getResources().getString(R.string.BASE_URL)+"check_purchase.php";
        // The owner's purchase records come back as a JSON array; this runs on every bind,
        // whatever the post's current status.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            try {
                // A body that is not a JSON array throws JSONException, which is caught below, and
                // nothing changes.
                JSONArray jsonArray = new JSONArray(response);

                // An empty array means no purchase record, so no action is taken; only the first
                // record is consulted.
                if (jsonArray.length() > 0) {
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    String id = jsonObject.getString("id");
                    String user_name = jsonObject.getString("user_name");
                    String user_number = jsonObject.getString("user_number");
                    String local_number = jsonObject.getString("number");
                    Long time = Long.parseLong(jsonObject.getString("time"));
                    // The package value is compared as a day count against the post's age.
                    int data_package = Integer.parseInt(jsonObject.getString("package"));
                    String package_info = jsonObject.getString("package_info");
                    String price = jsonObject.getString("price");
                    // Strictly greater: with a package of 7, a post 7 days old is left alone and
                    // one 8 days old is marked Payment Due.
                    if (day > data_package){
                        try {
                            StringRequest stringRequestPaymentQue = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL)+"ads_update.php",
                                    responseDue -> {
                                        if (responseDue.equals("successful")) {
                                            Toast.makeText(holder.itemView.getContext(),  "Payment Due Selected!", Toast.LENGTH_SHORT).show();
                                            Intent intent = new Intent(holder.itemView.getContext(), TeacherActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            holder.itemView.getContext().startActivity(intent);
                                        } else {
                                            Toast.makeText(holder.itemView.getContext(), "Selected Failed!", Toast.LENGTH_SHORT).show();
                                        }

                                    },
                                    error -> Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show()
                            ) {
                                @Override
                                protected Map<String, String> getParams() {
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("action", "wantteacher_status");
                                    map.put("id", key);
                                    map.put("status", "Payment Due");
                                    return map;
                                }

                            };
                            // This update goes through a newly created queue rather than the
                            // shared one from getRequestQueue.
                            Volley.newRequestQueue(holder.itemView.getContext()).add(stringRequestPaymentQue);
                        } catch (Exception e) {
                            Toast.makeText(holder.itemView.getContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                        }

                    }
                }




            } catch (JSONException e) {
                e.printStackTrace();
            }
        },
                error -> Toast.makeText(holder.itemView.getContext(), "SERVER ERROR", Toast.LENGTH_SHORT).show()) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "action");
                // Only the action and the post owner's number are sent, not the logged-in user's
                // credentials.
                params.put("number", userNumber);
                return params;
            }
        };
        // The purchase check also uses its own new queue instead of the shared one.
        Volley.newRequestQueue(holder.itemView.getContext()).add(stringRequest);

    }

    /**
     * Builds the queue on first call and reuses it afterwards. The application context lets the
     * queue outlive any one activity without holding a reference to it.
     */
    private RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    @Override
    public int getItemCount() {
        return wantteacherItemList.size();
    }

    /**
     * Looks up every view once when the holder is created, so binds only set values and listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The field names follow the layout ids, wantteacheUpazilaTV included.
         */
        TextView wantteacherTitle, wantteacherClass, wantteacherSubject, wantteacherDay, wantteacherSalary, wantteacheUpazilaTV, wantteacherAddress, wantteacherGender;
        Button wantteacherCall, wantteacherMap;
        CardView wantteacherCV;
        TextView userNameTV, userPostTimeTV;
        CircleImageView userPhotoCIV;
        ImageView menuIV;
        TextView statusTV;

        /**
         * Every id here must exist in wantteacher_item; a missing one leaves its field null, and
         * the next bind throws.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            wantteacherTitle = itemView.findViewById(R.id.wantteacherTitleTV);
            wantteacherClass = itemView.findViewById(R.id.wantteacherClassTV);
            wantteacherSubject = itemView.findViewById(R.id.wantteacherSubjectTV);
            wantteacherDay = itemView.findViewById(R.id.wantteacherDayTV);
            wantteacherSalary = itemView.findViewById(R.id.wantteacherSalaryTV);
            wantteacheUpazilaTV = itemView.findViewById(R.id.wantteacheUpazilaTV);
            wantteacherAddress = itemView.findViewById(R.id.wantteacherAddressTV);
            wantteacherGender = itemView.findViewById(R.id.wantteacherGenderTV);
            wantteacherCall = itemView.findViewById(R.id.wantteacherCall);
            wantteacherMap = itemView.findViewById(R.id.wantteacherMap);

            wantteacherCV = itemView.findViewById(R.id.wantteacherCV);

            userNameTV = itemView.findViewById(R.id.userNameTV);
            userPostTimeTV = itemView.findViewById(R.id.userPostTimeTV);
            userPhotoCIV = itemView.findViewById(R.id.userPhotoCIV);
            menuIV = itemView.findViewById(R.id.menuIV);
            statusTV = itemView.findViewById(R.id.statusTV);
        }
    }
}
