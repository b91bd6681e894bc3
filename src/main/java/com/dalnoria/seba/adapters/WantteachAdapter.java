/*
 * Shows tutoring posts in a RecyclerView and lets moderators and post authors change them through
 * form-encoded POST calls queued on Volley. Each bind fills the row from a WantteachModel and
 * loads the poster's photo with Glide. It then sends two server calls. The first is a moderator
 * check that either reveals the status controls or drops non-approved posts from the list. The
 * second is a purchase lookup that can mark an expired post as payment due. Tapping the menu icon
 * or long-pressing the card sends a fresh check that decides whether a popup menu appears, and
 * every successful change restarts TeacherActivity with FLAG_ACTIVITY_CLEAR_TOP.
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
import com.dalnoria.seba.models.WantteachModel;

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
 * Holds its list by reference, not as a copy, so a removal made here also changes the list object
 * the caller passed in.
 */
public class WantteachAdapter extends RecyclerView.Adapter<WantteachAdapter.ViewHolder> {

    /**
     * Shared by every row. It holds whichever edit dialog was created most recently, and the
     * update callbacks dismiss that dialog. It is assigned before the dialog is shown, and its
     * update button can only be tapped after that, so the field is set before any update reply can
     * arrive.
     */
    private AlertDialog editPostAlertDialog;

    /**
     * One Volley queue for the whole process. It is created lazily and is static, so it outlives
     * any single adapter instance.
     */
    private static RequestQueue requestQueue;

    /**
     * Builds the queue on the first call and returns the same one afterwards. It uses the
     * application context so the queue keeps no reference to the Activity that supplied the
     * context. Every caller here runs on the main thread, because binds and click listeners do.
     */
    private static RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Keeps the given list itself. Later calls to getFilteredList replace the reference, and the
     * moderator check in onBindViewHolder may remove entries from it.
     */
    public WantteachAdapter(List<WantteachModel> needBloodItemList) {
        this.wantteachItemList = needBloodItemList;
    }

    /**
     * Current backing list. getItemCount and onBindViewHolder both read this field, so they always
     * agree on what is shown.
     */
    List<WantteachModel> wantteachItemList;

    /**
     * Swaps in a new list, for example a filtered subset, and redraws every row.
     * notifyDataSetChanged fits here because the old and new lists have no positional relation the
     * adapter could report item by item.
     */
    public void getFilteredList(List<WantteachModel> filteredNeedBlootList) {
        wantteachItemList = filteredNeedBlootList;
        notifyDataSetChanged();
    }

    @Override
    public WantteachAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the root's layout params are resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wantteacher_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // RecyclerView supplies a position inside the current list size, so this lookup stays in
        // range as long as every change to the list is notified.
        WantteachModel wantteachModel = wantteachItemList.get(position);

        holder.wantteachTitle.setText(wantteachModel.getWantteachTitle());
        holder.wantteachClass.setText(wantteachModel.getWantteachClass());
        holder.wantteachSubject.setText(wantteachModel.getWantteachSubject());
        // The day count is shown with a fixed suffix appended after a slash.
        holder.wantteachDay.setText(wantteachModel.getWantteachDay() + " / সপ্তাহে");
        holder.wantteachSalary.setText(wantteachModel.getWantteachSalary());
        holder.wantteacheUpazilaTV.setText(wantteachModel.getWantteachUpazila());
        holder.wantteachAddress.setText(wantteachModel.getWantteachAddress());
        holder.wantteachGender.setText(wantteachModel.getWantteachGender());

        holder.userNameTV.setText(wantteachModel.getUserName());
        holder.statusTV.setText(wantteachModel.getStatus());

        // The photo URL is BASE_URL, then a fixed folder, then the stored file name. The logo
        // drawable is shown while the image loads.
        Glide.with(holder.itemView.getContext())
                .load(holder.itemView.getResources().getString(R.string.BASE_URL) + "photos/user_photos/" +wantteachModel.getUserPhoto())
                .placeholder(R.drawable.logo)
                .into(holder.userPhotoCIV);


        // ACTION_DIAL opens the dialer with the number filled in and leaves the user to press
        // call, so no call permission is involved.
        holder.wantteachCall.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + wantteachModel.getWantteachNumber()));
            v.getContext().startActivity(intent);
        });

        holder.wantteachMap.setOnClickListener(v -> {
            // The address text goes straight into a geo query with coordinates 0,0, which asks the
            // maps app to search for that text. setPackage limits the intent to the one package
            // named.
            Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + wantteachModel.getWantteachAddress());
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            mapIntent.setPackage("com.google.android.apps.maps");

            v.getContext().startActivity(mapIntent);

        });

        // These copies are captured as final so the edit dialog, opened later from a long press,
        // is prefilled with the values seen at bind time.
        final String wantteacherTitle1 = wantteachModel.getWantteachTitle();
        final String wantteacherClass1 = wantteachModel.getWantteachClass();
        final String wantteacherSubject1 = wantteachModel.getWantteachSubject();
        final String wantteacherDay1 = wantteachModel.getWantteachDay();
        final String wantteacherSalary1 = wantteachModel.getWantteachSalary();
        final String wantteacherAddress1 = wantteachModel.getWantteachAddress();
        final String wantteacherNumber1 = wantteachModel.getWantteachNumber();
        final String wantteacherGender1 = wantteachModel.getWantteachGender();

        // Server id of the post. Every status change, edit and delete request names the post by
        // this value.
        final String key = wantteachModel.getId();

        // Author's number. It is sent to check_purchase.php near the end of this method to look up
        // that user's package.
        String userNumber = wantteachModel.getUserNumber();


        // The time is stored as a string of epoch milliseconds. For a post made 3 days and 5 hours
        // ago: timeDiffAD is 277,200,000, minutesAD is 4620, hoursAD is 77 and daysAD is 3. Each
        // conversion truncates, so daysAD counts only whole days.
        long timeAD = Long.parseLong(wantteachModel.getTime());
        final long currentTimeAD = new Date().getTime();
        final long timeDiffAD = currentTimeAD - timeAD;
        final long minutesAD = TimeUnit.MILLISECONDS.toMinutes(timeDiffAD);
        final long hoursAD = TimeUnit.MINUTES.toHours(minutesAD);
        final long daysAD = TimeUnit.HOURS.toDays(hoursAD);
        final Date date = new Date(timeAD);
        // Formats as day, abbreviated month name and four-digit year. Month names follow the
        // device's default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        String formattedDate = sdf.format(date);
        holder.userPostTimeTV.setText(formattedDate);

        // Credentials stored under "loginInfo". Both values are null when nothing has been saved.
        SharedPreferences loginSPAdmin = holder.itemView.getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        final String adminLoginNumber = loginSPAdmin.getString("number", null);
        final String loginPasswordAdmin = loginSPAdmin.getString("password", null);

        // Same check endpoint as the one used by the menu-icon and long-press handlers further
        // down.
        String urlAdmin = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);

        // The server answers with number+number+password+password when the user is a moderator
        StringRequest stringRequestAdmin = new StringRequest(Request.Method.POST, urlAdmin,
                response -> {
                    // On a match, the menu icon and status label become visible. Otherwise their
                    // visibility is left as it was. A post whose status is anything other than
                    // "Approved" is then removed from the list, so non-moderators see only
                    // approved posts.
                    if (response.equals(adminLoginNumber + adminLoginNumber + loginPasswordAdmin + loginPasswordAdmin)) {

                        holder.menuIV.setVisibility(View.VISIBLE);
                        holder.statusTV.setVisibility(View.VISIBLE);

                        // "Approved" uses approved_color. "Pending" and "Payment Due" share
                        // pending_color. Any other value, such as "Declined", gets decline_color.
                        // getStatus must return a non-null value here, since equals is called on
                        // it.
                        if (wantteachModel.getStatus().equals("Approved")) {
                            holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.approved_color));
                        } else if (wantteachModel.getStatus().equals("Pending")) {
                            holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.pending_color));
                        }else if (wantteachModel.getStatus().equals("Payment Due")) {
                            holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.pending_color));
                        }
                        else {
                            holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.decline_color));
                        }
                    } else {
                        // Example: with five posts and a "Pending" one at index 2, that post is
                        // removed and notifyItemRemoved(2) moves rows 3 and 4 up one place. The
                        // post is looked up by its model object, not by the bind position, because
                        // earlier removals may have shifted indices since this request was sent.
                        // If indexOf returns -1, the post is already gone and nothing changes.
                        if (!wantteachModel.getStatus().equals("Approved")) {
                            int index = wantteachItemList.indexOf(wantteachModel);
                            if (index != -1) {
                                wantteachItemList.remove(index);
                                notifyItemRemoved(index);
                            }

                        }
                    }
                },
                error -> Log.d("adminCheck", error.toString())
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // This bind-time check sends action "moderator", while the menu-icon and
                // long-press checks send action "action". All three compare the reply in the same
                // way.
                params.put("action", "moderator");
                params.put("number", adminLoginNumber);
                params.put("password", loginPasswordAdmin);

                return params;
            }
        };
        // Queued on every bind, so scrolling a row back into view sends the check again.
        getRequestQueue(holder.itemView.getContext()).add(stringRequestAdmin);

        // The moderator menu is built on each tap but shown only from the reply to a new check
        // sent at that moment. It therefore opens only if the stored login passes the check at tap
        // time.
        holder.menuIV.setOnClickListener(v -> {


            // ContextThemeWrapper applies popupMenuStyle to the popup without changing the theme
            // of the row itself.
            Context wrapper = new ContextThemeWrapper(holder.itemView.getContext(), R.style.popupMenuStyle);
            PopupMenu popupMenu = new PopupMenu(wrapper, holder.menuIV);
            popupMenu.inflate(R.menu.post_menu);
            // Handled items return true. Any item id not matched below reaches return false.
            popupMenu.setOnMenuItemClickListener(item -> {

                // Approve, Pending, Decline and Payment Due all post action "wantteach_status"
                // with the post id and a status string to ads_update.php. They differ only in the
                // status value and the toast text.
                if (item.getItemId() == R.id.approve) {
                    try {
                        StringRequest stringRequest2 = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL) + "ads_update.php",
                                response -> {

                                    // Only the exact body "successful" counts as success; any
                                    // other body is reported as failure. On success,
                                    // TeacherActivity is started with FLAG_ACTIVITY_CLEAR_TOP,
                                    // which clears any activities above it on the back stack.
                                    if (response.equals("successful")) {

                                        Toast.makeText(holder.itemView.getContext(), "Successfully Approved!", Toast.LENGTH_SHORT).show();

                                        Intent intent = new Intent(holder.itemView.getContext(), TeacherActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        holder.itemView.getContext().startActivity(intent);

                                    } else {
                                        Toast.makeText(holder.itemView.getContext(), "Approved Failed!", Toast.LENGTH_SHORT).show();
                                    }
                                },
                                error -> {
                                    Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                                }) {
                            protected Map<String, String> getParams() {
                                HashMap<String, String> params = new HashMap<>();

                                params.put("action", "wantteach_status");
                                params.put("id", key);
                                params.put("status", "Approved");

                                return params;
                            }
                        };
                        getRequestQueue(holder.itemView.getContext()).add(stringRequest2);
                    } catch (Exception e) {
                        Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                } else if (item.getItemId() == R.id.pending) {
                    try {
                        StringRequest stringRequest2 = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL) + "ads_update.php",
                                response -> {

                                    // Same success test and restart as the approve branch, with
                                    // "Pending" as the status sent.
                                    if (response.equals("successful")) {

                                        Toast.makeText(holder.itemView.getContext(), "Successfully Pending!", Toast.LENGTH_SHORT).show();

                                        Intent intent = new Intent(holder.itemView.getContext(), TeacherActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        holder.itemView.getContext().startActivity(intent);

                                    } else {
                                        Toast.makeText(holder.itemView.getContext(), "Pending Failed!", Toast.LENGTH_SHORT).show();
                                    }
                                },
                                error -> {
                                    Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                                }) {
                            protected Map<String, String> getParams() {
                                HashMap<String, String> params = new HashMap<>();

                                params.put("action", "wantteach_status");
                                params.put("id", key);
                                params.put("status", "Pending");

                                return params;
                            }
                        };
                        getRequestQueue(holder.itemView.getContext()).add(stringRequest2);
                    } catch (Exception e) {
                        Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                } else if (item.getItemId() == R.id.decline) {
                    try {
                        StringRequest stringRequest2 = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL) + "ads_update.php",
                                response -> {

                                    // Same success test and restart as the approve branch, with
                                    // "Declined" as the status sent.
                                    if (response.equals("successful")) {

                                        Toast.makeText(holder.itemView.getContext(), "Successfully Declined!", Toast.LENGTH_SHORT).show();

                                        Intent intent = new Intent(holder.itemView.getContext(), TeacherActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        holder.itemView.getContext().startActivity(intent);

                                    } else {
                                        Toast.makeText(holder.itemView.getContext(), "Decline Failed!", Toast.LENGTH_SHORT).show();
                                    }
                                },
                                error -> {
                                    Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                                }) {
                            protected Map<String, String> getParams() {
                                HashMap<String, String> params = new HashMap<>();

                                params.put("action", "wantteach_status");
                                params.put("id", key);
                                params.put("status", "Declined");

                                return params;
                            }
                        };
                        getRequestQueue(holder.itemView.getContext()).add(stringRequest2);
                    } catch (Exception e) {
                        Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                } else if (item.getItemId() == R.id.delete) {
                    // Delete asks for confirmation first. Only the positive button sends a
                    // request, to DELETE_API with action "wantteach" and the id, and no status
                    // value.
                    AlertDialog.Builder builderDelete = new AlertDialog.Builder(holder.itemView.getContext());
                    builderDelete.setTitle("Are you sure?");
                    builderDelete.setIcon(R.drawable.logo_just);
                    builderDelete.setPositiveButton("Delete", (dialogInterface, i) -> {


                        try {
                            StringRequest stringRequest3 = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.DELETE_API),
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
                                    error -> {
                                        Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                                    }) {
                                protected Map<String, String> getParams() {
                                    HashMap<String, String> params = new HashMap<>();

                                    params.put("action", "wantteach");
                                    params.put("id", key);

                                    return params;
                                }
                            };
                            getRequestQueue(holder.itemView.getContext()).add(stringRequest3);
                        } catch (Exception ex) {
                            Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                        }
                    });

                    // Cancel only closes the confirmation dialog, so nothing is sent.
                    builderDelete.setNegativeButton("cancel", (dialogInterface, i) -> {
                        dialogInterface.dismiss();
                    });
                    builderDelete.show();

                } else if (item.getItemId() == R.id.paymentDue) {
                    try {
                        StringRequest stringRequestPaymentQue = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL) + "ads_update.php",
                                responseDue -> {

                                    if (responseDue.equals("successful")) {

                                        Toast.makeText(holder.itemView.getContext(), "Payment Due Selected!", Toast.LENGTH_SHORT).show();

                                        Intent intent = new Intent(holder.itemView.getContext(), TeacherActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        holder.itemView.getContext().startActivity(intent);

                                    } else {
                                        Toast.makeText(holder.itemView.getContext(), "Selected Failed!", Toast.LENGTH_SHORT).show();
                                    }
                                },
                                error -> {
                                    Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                                }) {
                            protected Map<String, String> getParams() {
                                HashMap<String, String> params = new HashMap<>();

                                params.put("action", "wantteach_status");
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
                return false;

            });

            // The credentials are read again at tap time, so a login or logout since the row was
            // bound is taken into account.
            SharedPreferences loginSP = holder.itemView.getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
            final String loginNumber = loginSP.getString("number", null);
            final String loginPassword = loginSP.getString("password", null);

            String url = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);

            StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                    response -> {
                        // The popup opens only on an exact match. A mismatch shows nothing, and a
                        // network error only writes a debug log entry.
                        if (response.equals(loginNumber + loginNumber + loginPassword + loginPassword)) {
                            popupMenu.show();
                        }
                    },
                    error -> Log.d("adminCheck", error.toString())
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("action", "action");
                    params.put("number", loginNumber);
                    params.put("password", loginPassword);

                    return params;
                }
            };
            getRequestQueue(holder.itemView.getContext()).add(stringRequest);


        });

        // Second final name for the post id, used by the payment-due request sent after the
        // purchase lookup.
        final String wantteachKey = key;
        // A long press offers update and delete to moderators and to the post's own author.
        holder.wantteacherCV.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                Context wrapper = new ContextThemeWrapper(v.getContext(), R.style.popupMenuStyle);
                PopupMenu popupMenu = new PopupMenu(wrapper, v);
                popupMenu.inflate(R.menu.user_option_menu);
                // After handling any item, this listener returns false.
                popupMenu.setOnMenuItemClickListener(item -> {

                    if (item.getItemId() == R.id.updateUserOption) {


                        AlertDialog.Builder builder = new AlertDialog.Builder(v.getRootView().getContext());
                        // A null parent is passed because the AlertDialog provides the container
                        // once setView is called.
                        View view = LayoutInflater.from(v.getRootView().getContext()).inflate(R.layout.teacher_edit_dialog, null);
                        EditText wantteacherTitle = view.findViewById(R.id.wantteacherTitleET);
                        EditText wantteacherClass = view.findViewById(R.id.wantteacherClassET);
                        EditText wantteacherSubject = view.findViewById(R.id.wantteacherSubjectET);
                        EditText wantteacherDay = view.findViewById(R.id.wantteacherDayET);
                        EditText wantteacherSalary = view.findViewById(R.id.wantteacherSalaryET);
                        EditText wantteacherAddress = view.findViewById(R.id.wantteacherAddressET);
                        EditText wantteacherNumber = view.findViewById(R.id.wantteacherNumberET);
                        EditText wantteacherGender = view.findViewById(R.id.wantteacherGenderET);
                        TextView updateUserUpdateNowTeacher = view.findViewById(R.id.updateUserUpdateNowTeacher);
                        // The inputs start with the values captured when the row was bound.
                        wantteacherTitle.setText(wantteacherTitle1);
                        wantteacherClass.setText(wantteacherClass1);
                        wantteacherSubject.setText(wantteacherSubject1);
                        wantteacherDay.setText(wantteacherDay1);
                        wantteacherSalary.setText(wantteacherSalary1);
                        wantteacherAddress.setText(wantteacherAddress1);
                        wantteacherNumber.setText(wantteacherNumber1);
                        wantteacherGender.setText(wantteacherGender1);
                        updateUserUpdateNowTeacher.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // The fields are read when the button is tapped, so the request
                                // sends what the user typed. Empty fields go out as empty strings,
                                // with no check here.
                                String updateTitle = wantteacherTitle.getText().toString();
                                String updateClass = wantteacherClass.getText().toString();
                                String updateSubject = wantteacherSubject.getText().toString();
                                String updateDay = wantteacherDay.getText().toString();
                                String updateSalary = wantteacherSalary.getText().toString();
                                String updateAddress = wantteacherAddress.getText().toString();
                                String updateNumber = wantteacherNumber.getText().toString();
                                String updateGender = wantteacherGender.getText().toString();

                                try {
                                    StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL) + "ads_update.php",
                                            response -> {

                                                if (response.equals("successful")) {

                                                    Toast.makeText(v.getContext(), "SUCCESSFULLY UPDATED!", Toast.LENGTH_SHORT).show();
                                                    // The shared dialog is dismissed on success, on
                                                    // failure and on network error, so it does not stay
                                                    // open after any reply.
                                                    editPostAlertDialog.dismiss();

                                                    Intent intent = new Intent(holder.itemView.getContext(), TeacherActivity.class);
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    holder.itemView.getContext().startActivity(intent);

                                                }  else {

                                                    Toast.makeText(v.getContext(), "UPDATE FAILED!", Toast.LENGTH_SHORT).show();
                                                    editPostAlertDialog.dismiss();

                                                }


                                            },
                                            error -> {
                                                Toast.makeText(v.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                                                editPostAlertDialog.dismiss();
                                            }) {
                                        // Action "wantteach" on ads_update.php carries the full
                                        // set of edited fields, apart from the status-only action
                                        // used by the moderator menu. The upazila is not part of
                                        // this form and is not sent.
                                        protected Map<String, String> getParams() {
                                            HashMap<String, String> params = new HashMap<>();

                                            params.put("action", "wantteach");
                                            params.put("id", key);
                                            params.put("wantteachTitle", updateTitle);
                                            params.put("wantteachClass", updateClass);
                                            params.put("wantteachSubject", updateSubject);
                                            params.put("wantteachDay", updateDay);
                                            params.put("wantteachSalary", updateSalary);
                                            params.put("wantteachAddress", updateAddress);
                                            params.put("wantteachNumber", updateNumber);
                                            params.put("wantteachGender", updateGender);

                                            return params;
                                        }
                                    };
                                    getRequestQueue(holder.itemView.getContext()).add(stringRequest);
                                } catch (Exception e) {
                                    Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                                }

                            }

                        });


                        builder.setView(view);
                        // The created dialog is stored in the shared field so the request
                        // callbacks above can dismiss it.
                        editPostAlertDialog = builder.create();

                        editPostAlertDialog.setCancelable(true);
                        editPostAlertDialog.show();

                    } else if (item.getItemId() == R.id.deleteUserOption) {

                        // Same confirmation and DELETE_API call as the moderator delete, reachable
                        // here by the author as well.
                        AlertDialog.Builder builderDelete = new AlertDialog.Builder(v.getContext());
                        builderDelete.setTitle("Are you sure?");
                        builderDelete.setIcon(R.drawable.logo_just);
                        builderDelete.setPositiveButton("Delete", (dialogInterface, i) -> {

                            try {
                                StringRequest stringRequest1 = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.DELETE_API),
                                        response -> {

                                            if (response.equals("successful")) {

                                                Toast.makeText(v.getContext(), "SUCCESSFULLY DELETED!", Toast.LENGTH_SHORT).show();

                                                Intent intent = new Intent(holder.itemView.getContext(), TeacherActivity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                holder.itemView.getContext().startActivity(intent);


                                            } else {
                                                Toast.makeText(v.getContext(), "DELETE FAILED!", Toast.LENGTH_SHORT).show();
                                            }
                                        },
                                        error -> {
                                            Toast.makeText(v.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                                        }) {
                                    protected Map<String, String> getParams() {
                                        HashMap<String, String> params = new HashMap<>();

                                        params.put("action", "wantteach");
                                        params.put("id", key);

                                        return params;
                                    }
                                };
                                getRequestQueue(holder.itemView.getContext()).add(stringRequest1);
                            } catch (
                                    Exception e) {
                                Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                            }
                        });
                        builderDelete.setNegativeButton("cancel", (dialogInterface, i) -> {
                            dialogInterface.dismiss();
                        });
                        builderDelete.show();

                    }
                    return false;
                });

                SharedPreferences loginSP = holder.itemView.getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
                final String loginNumber = loginSP.getString("number", null);
                final String loginPassword = loginSP.getString("password", null);

                String url = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);


                StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                        response -> {
                            // The menu opens for a moderator, or for anyone whose stored number
                            // equals the post's author number. The null check avoids calling
                            // equals on a missing login. Both tests run inside the success
                            // listener, so a network error leaves the menu closed even for the
                            // author.
                            if (response.equals(loginNumber + loginNumber + loginPassword + loginPassword) || (loginNumber != null && loginNumber.equals(wantteachModel.getUserNumber()))) {
                                popupMenu.show();
                            }
                        },
                        error -> Log.d("adminCheck", error.toString())
                ) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        params.put("action", "action");
                        params.put("number", loginNumber);
                        params.put("password", loginPassword);

                        return params;
                    }
                };
                getRequestQueue(holder.itemView.getContext()).add(stringRequest);
                // Returning true consumes the long press, so a normal click is not also delivered.
                return true;
            }

        });





        // Runs on every bind and asks the server for the purchase record tied to the author's
        // number.
        String url = holder.itemView.getContext().getResources().getString(R.string.BASE_URL) + "check_purchase.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                response -> {
                    try {
                        // The reply must be a JSON array. Only its first entry is read, and an
                        // empty array leaves the post untouched.
                        JSONArray jsonArray = new JSONArray(response);

                        if (jsonArray.length() > 0) {

                            JSONObject jsonObject = jsonArray.getJSONObject(0);

                            // These values are read and then discarded. A missing key still throws
                            // JSONException, which skips the rest of the handler and only prints
                            // the stack trace.
                            jsonObject.getString("id");
                            jsonObject.getString("user_name");
                            jsonObject.getString("user_number");
                            jsonObject.getString("number");

                            Long.parseLong(jsonObject.getString("time"));
                            // Number of days the purchase covers, compared against the post's age
                            // below.
                            int packageDay = Integer.parseInt(jsonObject.getString("package"));
                            jsonObject.getString("package_info");

                            jsonObject.getString("price");

                            // The test is strict greater-than. With packageDay 3, a post 3 days
                            // and 23 hours old (daysAD 3) is left alone, while one 4 days old is
                            // flagged. The age comes from the post's own time, computed at bind
                            // time, not from the purchase's time field.
                            if (daysAD > packageDay) {
                                // Package period is over: mark the post as payment due

                                try {
                                    StringRequest stringRequestPaymentQue = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL) + "ads_update.php",
                                            responseDue -> {

                                                // Same success path as the manual Payment Due item.
                                                // A bind that finds an expired package therefore
                                                // shows the toast and restarts TeacherActivity.
                                                if (responseDue.equals("successful")) {

                                                    Toast.makeText(holder.itemView.getContext(), "Payment Due Selected!", Toast.LENGTH_SHORT).show();

                                                    Intent intent = new Intent(holder.itemView.getContext(), TeacherActivity.class);
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    holder.itemView.getContext().startActivity(intent);

                                                } else {
                                                    Toast.makeText(holder.itemView.getContext(), "Selected Failed!", Toast.LENGTH_SHORT).show();
                                                }
                                            },
                                            error -> {
                                                Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                                            }) {
                                        protected Map<String, String> getParams() {
                                            HashMap<String, String> params = new HashMap<>();

                                            params.put("action", "wantteach_status");
                                            params.put("id", wantteachKey);
                                            params.put("status", "Payment Due");

                                            return params;
                                        }
                                    };
                                    // Builds a new Volley queue for this single request rather
                                    // than using getRequestQueue.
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
                error -> {
                    // The toast appears for every row whose lookup fails, so a lost connection
                    // shows it once per bound row.
                    Toast.makeText(holder.itemView.getContext(), "SERVER ERROR", Toast.LENGTH_SHORT).show();
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "action");
                // The lookup is keyed by the post author's number, not by the number of the
                // logged-in user.
                params.put("number", userNumber);
                return params;
            }
        };
        Volley.newRequestQueue(holder.itemView.getContext()).add(stringRequest);






    }

    @Override
    public int getItemCount() {
        // Size of the current backing list, so filtering and removals show up once they are
        // notified.
        return wantteachItemList.size();
    }

    /**
     * Caches the view lookups for one inflated wantteacher_item row, so binding does not search
     * the view tree each time.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView wantteachTitle;
        TextView wantteachClass;
        TextView wantteachSubject;
        TextView wantteachDay;
        TextView wantteachSalary;
        TextView wantteacheUpazilaTV;
        TextView wantteachAddress;
        TextView wantteachGender;

        Button wantteachCall;
        Button wantteachMap;

        /**
         * Card that receives the long press opening the author and moderator menu.
         */
        CardView wantteacherCV;
        TextView userNameTV, userPostTimeTV;
        CircleImageView userPhotoCIV;
        /**
         * menuIV and statusTV are made visible only when the bind-time moderator check succeeds.
         */
        ImageView menuIV;
        TextView statusTV;

        /**
         * Each id must exist in wantteacher_item. Otherwise findViewById returns null and the
         * matching call in onBindViewHolder throws.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            wantteachTitle = itemView.findViewById(R.id.wantteacherTitleTV);
            wantteachClass = itemView.findViewById(R.id.wantteacherClassTV);
            wantteachSubject = itemView.findViewById(R.id.wantteacherSubjectTV);
            wantteachDay = itemView.findViewById(R.id.wantteacherDayTV);
            wantteachSalary = itemView.findViewById(R.id.wantteacherSalaryTV);
            wantteacheUpazilaTV = itemView.findViewById(R.id.wantteacheUpazilaTV);
            wantteachAddress = itemView.findViewById(R.id.wantteacherAddressTV);
            wantteachGender = itemView.findViewById(R.id.wantteacherGenderTV);

            wantteachCall = itemView.findViewById(R.id.wantteacherCall);
            wantteachMap = itemView.findViewById(R.id.wantteacherMap);

            wantteacherCV = itemView.findViewById(R.id.wantteacherCV);
            userNameTV = itemView.findViewById(R.id.userNameTV);
            userPostTimeTV = itemView.findViewById(R.id.userPostTimeTV);
            userPhotoCIV = itemView.findViewById(R.id.userPhotoCIV);
            menuIV = itemView.findViewById(R.id.menuIV);
            statusTV = itemView.findViewById(R.id.statusTV);
        }

    }

}
