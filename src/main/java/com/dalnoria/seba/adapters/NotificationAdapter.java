/*
 * Binds a list of notification records to RecyclerView cards that show title, date, a fixed prompt
 * and a photo, and a tap opens NotidetailsActivity with the record's fields as extras. A long
 * press posts the stored login number and password to the ADMIN_CHECK endpoint, and the popup menu
 * is shown only if the reply matches. From that menu, edit opens a dialog whose save button posts
 * a new title and description, and delete posts the record id after a confirmation. Every network
 * call goes through one shared Volley queue. A successful edit or delete restarts MainActivity
 * instead of changing the list in place.
 */
package com.dalnoria.seba.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.dalnoria.seba.R;
import com.dalnoria.seba.activities.MainActivity;
import com.dalnoria.seba.activities.NotidetailsActivity;
import com.dalnoria.seba.models.NotificationModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {

    /**
     * Shared by every adapter instance and created lazily from the application context, so the
     * queue does not keep an Activity alive.
     */
    private static RequestQueue requestQueue;

    /**
     * Synchronized so that two first calls cannot each build a queue; every later call returns the
     * same one.
     */
    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * The list is held by reference, not copied, and getItemCount and onBindViewHolder read it
     * directly.
     */
    List<NotificationModel> notificationItemList;
    /**
     * Holds the edit dialog opened most recently. The update response handlers dismiss whichever
     * dialog this field points to when they run, so it is assigned before the dialog is shown.
     */
    private AlertDialog editPostAlertDialog;


    public NotificationAdapter(List<NotificationModel> hospitalItemList) {
        notificationItemList = hospitalItemList;
    }

    /**
     * Despite its name, this returns nothing. It replaces the backing list and redraws every row,
     * for example to show a filtered subset.
     */
    public void getFilteredList(List<NotificationModel> filteredHospitalList) {
        notificationItemList = filteredHospitalList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_item, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint({"ClickableViewAccessibility", "CheckResult"})
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        NotificationModel notificationModel = notificationItemList.get(position);
        holder.notificationTitleTV.setText(notificationModel.getNotificationTitle());
        // The list shows a fixed prompt instead of the description; the full text only reaches the
        // details screen.
        holder.notificationDesTV.setText("বিস্তারিত জানতে এখানে ক্লিক করুন!");
        holder.notificationDateTV.setText(notificationModel.getNotificationDate());
        // The image URL is BASE_URL followed by "photos/notification_photos/" and then the stored
        // file name; the logo is displayed while the image loads.
        Glide.with(holder.itemView.getContext())
                .load(holder.itemView.getResources().getString(R.string.BASE_URL)+"photos/notification_photos/" + notificationModel.getNotificationPhotoUrl())
                .placeholder(R.drawable.logo)
                .into(holder.notificationPhotoIV);

        // The same URL is built again here so that the details screen can load the photo itself.
        String photoUrl = holder.itemView.getResources().getString(R.string.BASE_URL)+"photos/notification_photos/" + notificationModel.getNotificationPhotoUrl();
        String title = notificationModel.getNotificationTitle();
        String des = notificationModel.getNotificationDes();
        String date = notificationModel.getNotificationDate();
        // These locals are captured by the listeners below. Each bind installs new listeners, so a
        // click always acts on the record bound most recently.
        String key =  notificationModel.getId();

        holder.notificationItemCV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The extra keys must match the keys NotidetailsActivity reads.
                Intent intent = new Intent(view.getContext(), NotidetailsActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("des", des);
                intent.putExtra("date", date);
                intent.putExtra("photoUrl",photoUrl);
                view.getContext().startActivity(intent);
            }
        });

        holder.notificationItemCV.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The themed wrapper makes the popup use popupMenuStyle.
                Context wrapper = new ContextThemeWrapper(view.getContext(), R.style.popupMenuStyle);
                PopupMenu popupMenu = new PopupMenu(wrapper, view);
                popupMenu.inflate(R.menu.user_option_menu);
                // The item listener is attached here, but the menu only appears later, from inside
                // the admin-check response.
                popupMenu.setOnMenuItemClickListener(item -> {
                    if (item.getItemId() == R.id.updateUserOption) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(view.getRootView().getContext());
                        View viewEdit = LayoutInflater.from(view.getRootView().getContext()).inflate(R.layout.notification_edit, null);

                        EditText titleET = viewEdit.findViewById(R.id.notificationTitleET);
                        EditText desET = viewEdit.findViewById(R.id.notificationDesET);
                        TextView updateUserUpdateNow = viewEdit.findViewById(R.id.updateUserUpdateNow);

                        // The fields are prefilled with the values captured at bind time, not with
                        // text from an earlier unsaved edit.
                        titleET.setText(title);
                        desET.setText(des);


                        updateUserUpdateNow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // The text is read when save is clicked, so the user's changes are
                                // what gets sent.
                                String updateTitle = titleET.getText().toString();
                                String updateDes = desET.getText().toString();

                                try {
                                    // The reply body must equal "successful" exactly; any other
                                    // body counts as a failure, and a network error shows the
                                    // server error toast. Every branch dismisses the edit dialog.
                                    StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL)+"ads_update.php", response -> {
                                        if (response.equals("successful")) {
                                            Toast.makeText(view.getContext(), "SUCCESSFULLY UPDATED!", Toast.LENGTH_SHORT).show();
                                            editPostAlertDialog.dismiss();
                                            // Starting MainActivity reloads the list from the
                                            // server; the local list is never modified.
                                            holder.itemView.getContext().startActivity(new Intent(holder.itemView.getContext(), MainActivity.class));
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
                                            map.put("action", "notification");
                                            map.put("id", key);
                                            map.put("notificationTitle", updateTitle);
                                            map.put("notificationDes", updateDes);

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
                        editPostAlertDialog = builder.create();
                        // Because the dialog is cancelable, back or an outside tap closes it
                        // without sending anything.
                        editPostAlertDialog.setCancelable(true);
                        editPostAlertDialog.show();
                    } else if (item.getItemId() == R.id.deleteUserOption) {

                        androidx.appcompat.app.AlertDialog.Builder builderDelete = new AlertDialog.Builder(view.getContext());
                        builderDelete.setTitle("Are you sure?");
                        builderDelete.setIcon(R.drawable.logo_just);

                        builderDelete.setPositiveButton("Delete", (dialogInterface, i) -> {

                            try {
                                // This is the same pattern as update, posting only the action and
                                // id to DELETE_API. There is no dismiss call because the dialog's
                                // button has already closed it.
                                StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.DELETE_API), response -> {
                                    if (response.equals("successful")) {
                                        Toast.makeText(view.getContext(), "SUCCESSFULLY DELETED!", Toast.LENGTH_SHORT).show();
                                        holder.itemView.getContext().startActivity(new Intent(holder.itemView.getContext(), MainActivity.class));
                                    } else {
                                        Toast.makeText(view.getContext(), "DELETE FAILED!", Toast.LENGTH_SHORT).show();
                                    }
                                }, error -> Toast.makeText(view.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show()) {
                                    @Override
                                    protected Map<String, String> getParams() {
                                        HashMap<String, String> map = new HashMap<>();
                                        map.put("action", "notification");
                                        map.put("id", key);
                                        return map;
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
                    // Returning false reports the menu click as not handled; both branches have
                    // already started their work.
                    return false;
                });


                // The credentials are read from the "loginInfo" preferences. A missing key yields
                // null.
                SharedPreferences loginSP = holder.itemView.getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
                String loginNumber = loginSP.getString("number", null);
                String loginPassword = loginSP.getString("password",null);

                String url = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);

                // The options menu is only shown when the server confirms the admin login
                StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response->{
                    // The reply must be the number twice followed by the password twice. For
                    // example, number "017" and password "ab" require the reply "017017abab". Any
                    // other reply, or an error, which is only logged, leaves the menu hidden
                    // without telling the user.
                    if(response.equals(loginNumber+loginNumber+loginPassword+loginPassword)){
                        popupMenu.show();
                    }
                }, error-> Log.d("adminCheck", error.toString())){
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> map = new HashMap<>();
                        // The "action" field carries the literal value "action".
                        map.put("action", "action");
                        map.put("number", loginNumber);
                        map.put("password", loginPassword);

                        return map;
                    }
                };

                // The request is asynchronous, so the popup appears only after the round trip
                // completes.
                getRequestQueue(holder.itemView.getContext()).add(stringRequest);




                // Returning true consumes the long press, so the normal click listener does not
                // also open the details screen.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows whichever list was passed in most recently.
        return notificationItemList.size();
    }

    /**
     * Caches each row's views once per inflated layout, so binding does not search the view tree
     * every time. Every ID must exist in notification_item.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView notificationTitleTV, notificationDesTV;
        ImageView notificationPhotoIV;
        /**
         * The whole card is the touch target and carries both the click listener and the
         * long-click listener.
         */
        CardView notificationItemCV;
        TextView notificationDateTV;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            notificationTitleTV = itemView.findViewById(R.id.notificationTitleTV);
            notificationDesTV = itemView.findViewById(R.id.notificationDesTV);
            notificationPhotoIV = itemView.findViewById(R.id.notificationPhotoIV);
            notificationItemCV = itemView.findViewById(R.id.notificationItemCV);
            notificationDateTV = itemView.findViewById(R.id.notificationDateTV);
        }
    }
}
