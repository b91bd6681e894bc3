/*
 * Lists news items, each showing its photo, title and date, and opens a detail screen when an item
 * is tapped. A long press builds a popup menu whose actions edit or delete the item on the server.
 * Before showing the menu, it posts the login stored in the loginInfo preferences to the
 * ADMIN_CHECK endpoint, and the menu appears only if the reply matches. Edit and delete send the
 * item id through a static Volley queue shared by all instances. After a successful edit or
 * delete, TodayActivity is started with FLAG_ACTIVITY_CLEAR_TOP. getFilteredList swaps in another
 * list, such as search results.
 */
package com.dalnoria.seba.adapters;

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
import androidx.annotation.Nullable;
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
import com.dalnoria.seba.activities.NotidetailsActivity;
import com.dalnoria.seba.activities.TodayActivity;
import com.dalnoria.seba.models.TodayModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TodayAdapter extends RecyclerView.Adapter<TodayAdapter.ViewHolder> {

    /**
     * Shared by every instance of this adapter and by all three request kinds: edit, delete and
     * admin check.
     */
    private static RequestQueue requestQueue;

    /**
     * Lazily built once under the class lock from the application context, so the static field
     * never references an activity.
     */
    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Replaced wholesale by getFilteredList; it is never copied or changed in place here.
     */
    private List<TodayModel> newsItemList;
    /**
     * One field for all rows: it holds the edit dialog created last. The response callbacks
     * dismiss whatever dialog is stored here when the reply arrives.
     */
    private AlertDialog editPostAlertDialog;

    public TodayAdapter(List<TodayModel> hospitalItemList) {
        newsItemList = hospitalItemList;
    }

    /**
     * Swaps the backing list and redraws every row. Positions from the old list are not kept, so
     * an empty list simply shows no rows.
     */
    public void getFilteredList(List<TodayModel> filteredHospitalList) {
        newsItemList = filteredHospitalList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull TodayAdapter.ViewHolder holder, int position) {
        TodayModel tempTodayModel = newsItemList.get(position);

        holder.notificationTitleTV.setText(tempTodayModel.getNewsTitle());
        // The description slot always shows a fixed prompt; the real description is only passed on
        // to the detail screen.
        holder.notificationDesTV.setText("বিস্তারিত জানতে এখানে ক্লিক করুন!");
        holder.notificationDateTV.setText(tempTodayModel.getNewsDate());

        // The photo comes from BASE_URL + "photos/news_photos/" + the file name; the logo shows
        // while it loads.
        Glide.with(holder.itemView.getContext())
                .load(holder.itemView.getContext().getResources().getString(R.string.BASE_URL) + "photos/news_photos/" + tempTodayModel.getNewsPhotoUrl())
                .placeholder(R.drawable.logo)
                .into(holder.notificationPhotoIV);

        // These values are copied out at bind time. Both the click handlers and the edit dialog
        // use this snapshot, not any later state of the model.
        String photoUrl = tempTodayModel.getNewsPhotoUrl();
        String title = tempTodayModel.getNewsTitle();
        String des = tempTodayModel.getNewsDes();
        String date = tempTodayModel.getNewsDate();
        String key = tempTodayModel.getId();

        holder.notificationItemCV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail screen receives a full URL for the photo, e.g. for "n.jpg" it gets
                // BASE_URL followed by photos/news_photos/n.jpg, not just the file name.
                Intent intent = new Intent(view.getContext(), NotidetailsActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("des", des);
                intent.putExtra("date", date);
                intent.putExtra("photoUrl", holder.itemView.getContext().getResources().getString(R.string.BASE_URL) + "photos/news_photos/" + photoUrl);
                view.getContext().startActivity(intent);
            }
        });

        holder.notificationItemCV.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The theme wrapper applies popupMenuStyle to the menu without changing the row's
                // own context.
                Context wrapper = new ContextThemeWrapper(view.getContext(), R.style.popupMenuStyle);
                PopupMenu popupMenu = new PopupMenu(wrapper, view);
                popupMenu.inflate(R.menu.user_option_menu);

                // The menu actions are wired before the admin check runs, so the menu is fully set
                // up by the time the check's callback may show it.
                popupMenu.setOnMenuItemClickListener(menuItem -> {
                    if (menuItem.getItemId() == R.id.updateUserOption) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(view.getRootView().getContext());
                        // Inflated with no parent; builder.setView below attaches it to the
                        // dialog.
                        View viewEdit = LayoutInflater.from(view.getRootView().getContext()).inflate(R.layout.notification_edit, null);

                        EditText titleET = viewEdit.findViewById(R.id.notificationTitleET);
                        EditText desET = viewEdit.findViewById(R.id.notificationDesET);
                        TextView updateUserUpdateNow = viewEdit.findViewById(R.id.updateUserUpdateNow);

                        // Pre-filled with the title and description captured at bind time.
                        titleET.setText(title);
                        desET.setText(des);

                        updateUserUpdateNow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String updateTitle = titleET.getText().toString();
                                String updateDes = desET.getText().toString();
                                try {
                                    // Posts action news, the item id and the edited texts to
                                    // ads_update.php. The dialog is dismissed whatever the
                                    // outcome.
                                    StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL) + "ads_update.php", response -> {
                                        if (response.equals("successful")) {
                                            Toast.makeText(view.getContext(), "SUCCESSFULLY UPDATED!", Toast.LENGTH_SHORT).show();
                                            // Safe to use here: this listener only runs after the
                                            // dialog was stored and shown at the end of this
                                            // branch.
                                            editPostAlertDialog.dismiss();
                                            Intent intent = new Intent(holder.itemView.getContext(), TodayActivity.class);
                                            // With CLEAR_TOP, an existing TodayActivity in the
                                            // task has the activities above it cleared instead of
                                            // a second copy being stacked on top.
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
                                            map.put("action", "news");
                                            map.put("id", key);
                                            map.put("newsTitle", updateTitle);
                                            map.put("newsDes", updateDes);
                                            return map;
                                        }
                                    };


                                    RequestQueue requestQueue = getRequestQueue(holder.itemView.getContext());
                                    requestQueue.add(stringRequest);

                                } catch (Exception e) {
                                    // Only exceptions from building or queueing the request reach
                                    // this catch; HTTP failures go to the error listener.
                                    Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                                }

                            }
                        });

                        builder.setView(viewEdit);

                        // Stored in the shared field before show(), because the request callbacks
                        // above dismiss it through that field.
                        editPostAlertDialog = builder.create();
                        editPostAlertDialog.setCancelable(true);
                        editPostAlertDialog.show();

                    } else if (menuItem.getItemId() == R.id.deleteUserOption) {

                        AlertDialog.Builder builderDelete = new AlertDialog.Builder(view.getContext());
                        builderDelete.setTitle("Are you sure?");
                        builderDelete.setIcon(R.drawable.logo_just);

                        builderDelete.setPositiveButton("Delete", (dialogInterface, i) -> {
                            try {
                                // The delete endpoint URL comes from the DELETE_API string
                                // resource, unlike the edit, which builds its URL from BASE_URL.
                                StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.DELETE_API), response -> {
                                    // Only the exact reply "successful" reopens TodayActivity;
                                    // every other body shows the failure toast.
                                    if (response.equals("successful")) {
                                        Toast.makeText(view.getContext(), "SUCCESSFULLY DELETED!", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(holder.itemView.getContext(), TodayActivity.class);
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
                                        // Sends action news and the id captured at bind time.
                                        map.put("action", "news");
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
                    // Returns false for every menu item, whether or not it was one of the two
                    // handled options.
                    return false;
                });

                SharedPreferences loginSP = holder.itemView.getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
                // Both values are null when nothing is stored, and that null is what gets sent and
                // compared below.
                String loginNumber = loginSP.getString("number", null);
                String loginPassword = loginSP.getString("password", null);

                String url = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);

                // The options menu is shown only when the server confirms the stored login belongs to an admin
                StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
                    // The expected reply is the number twice followed by the password twice, e.g.
                    // number "017" and password "pw" must yield "017017pwpw". With nothing stored,
                    // the expected text is "nullnullnullnull".
                    if (response.equals(loginNumber + loginNumber + loginPassword + loginPassword)) {
                        popupMenu.show();
                    }
                }, error -> {
                    // On a network error the menu is never shown; the failure is only logged under
                    // the tag adminCheck.
                    Log.d("adminCheck", error.toString());
                }) {
                    @Nullable
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> map = new HashMap<>();
                        // The action field carries the literal value "action".
                        map.put("action", "action");
                        map.put("number", loginNumber);
                        map.put("password", loginPassword);
                        return map;
                    }
                };

                RequestQueue requestQueue = getRequestQueue(holder.itemView.getContext());
                requestQueue.add(stringRequest);

                // Returning true consumes the long press whether or not the menu later appears, so
                // the long press does not also count as a tap.
                return true;
            }
        });

    }

    @Override
    public int getItemCount() {
        // One row per item of whichever list was set last, either by the constructor or by
        // getFilteredList.
        return newsItemList.size();
    }

    /**
     * Looks up the row's text, image and card views once per inflated notification_item layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView notificationTitleTV, notificationDesTV, notificationDateTV;
        ImageView notificationPhotoIV;
        CardView notificationItemCV;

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
