/*
 * Shows user records as cards in a RecyclerView and lets the viewer edit or ban each user from a
 * long-press menu. onBindViewHolder fills each card's text and photo from a UserModel, then
 * attaches a long-press listener that opens a popup menu. The update choice opens an edit dialog
 * whose button posts the edited fields, and the ban choice asks for confirmation before posting a
 * delete request. Both requests go through one Volley queue shared by every adapter instance, and
 * a "successful" reply starts UserActivity so the list is shown again. The open edit dialog is
 * kept in a field so the asynchronous reply handlers can dismiss it.
 */
package com.dalnoria.seba.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.dalnoria.seba.activities.UserActivity;
import com.dalnoria.seba.models.UserModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserAdapter extends RecyclerView.Adapter <UserAdapter.ViewHolder> {
    /**
     * One queue for all adapter instances, created on first use by getRequestQueue because
     * building it needs a Context.
     */
    private static RequestQueue requestQueue;

    /**
     * Returns the shared queue and creates it on the first call; synchronized stops two threads
     * from each building one, and the application context keeps the queue, which outlives the
     * adapter, from holding on to an activity.
     */
    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Rows are read by position in onBindViewHolder and by size in getItemCount, so both always
     * see the same list.
     */
    private List<UserModel> userItemList;
    /**
     * Holds the edit dialog shown last; the reply and error handlers of its request dismiss it,
     * and it is created and shown before its button can send anything, so the field is set by the
     * time a reply arrives.
     */
    private AlertDialog editPostAlertDialog;

    /**
     * Keeps the caller's list reference itself, so later changes to that list appear only once the
     * adapter is notified.
     */
    public UserAdapter(List<UserModel> userItemList) {
        this.userItemList = userItemList;
    }

    /**
     * Swaps in a new list, such as a filtered result, and redraws every row; notifyDataSetChanged
     * is needed because RecyclerView is not told which rows changed.
     */
    public void getFilteredList(List<UserModel> filteredUserList) {
        userItemList = filteredUserList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself; parent is passed
        // only so the layout's size parameters resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // RecyclerView only asks for positions from 0 to getItemCount() - 1, so get stays inside
        // the list.
        UserModel userModel = userItemList.get(position);
        // Each field is shown as a fixed label followed by the raw model value; a null value is
        // concatenated as the text "null".
        holder.userNameTV.setText("নামঃ "+userModel.getUserName());
        holder.userProfessionTV.setText("পেশাঃ "+userModel.getUserProfession());
        holder.userEmailTV.setText("ইমেইলঃ "+ userModel.getUserEmail());
        holder.userGenderTV.setText("লিঙ্গঃ "+ userModel.getUserGender());
        holder.userAddressTV.setText("ঠিকানাঃ "+ userModel.getUserAddress());
        holder.userNumberTV.setText("নাম্বারঃ "+ userModel.getUserNumber());
        holder.userPasswordTV.setText("পাসওয়ার্ডঃ "+userModel.getUserPassword());

        // The photo URL is BASE_URL + "photos/user_photos/" + the stored file name, so a file name
        // "u12.jpg" loads BASE_URL followed by photos/user_photos/u12.jpg; the avatar drawable
        // shows until the load finishes.
        Glide.with(holder.itemView.getContext())
                .load((holder.itemView.getContext().getResources().getString(R.string.BASE_URL))+"photos/user_photos/"+userModel.getUserPhotoUrl())
                .placeholder(R.drawable.avatar)
                .into(holder.userPhotoImageView);

        // Copied into effectively final locals so the listeners below can capture them; they
        // prefill the edit dialog and give the id for both requests.
        String userId = userModel.getUserId();
        String updateName = userModel.getUserName();
        String updateNumber = userModel.getUserNumber();
        String updatePassword = userModel.getUserPassword();
        String updateEmail = userModel.getUserEmail();
        String updateProfession = userModel.getUserProfession();
        String updateGender = userModel.getUserGender();
        String updateAddress = userModel.getUserAddress();


        // Long press opens the update / ban menu for this user
        holder.userItemCV.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The wrapper applies popupMenuStyle to the popup and also serves as the toast
                // context when building a request throws.
                Context wrapper = new ContextThemeWrapper(view.getContext(), R.style.popupMenuStyle);
                PopupMenu popupMenu = new PopupMenu(wrapper, view);
                popupMenu.inflate(R.menu.ban_option_menu);
                // Neither choice sends anything by itself; requests go out only from the buttons
                // of the dialogs opened here.
                popupMenu.setOnMenuItemClickListener(item -> {
                    if (item.getItemId() == R.id.updateUserOption) {
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(view.getRootView().getContext());
                        View viewEdit = LayoutInflater.from(view.getRootView().getContext()).inflate(R.layout.user_edit_dialog, null);
                        TextView updateUserNameET = viewEdit.findViewById(R.id.updateUserNameET);
                        TextView updateUserNumberET = viewEdit.findViewById(R.id.updateUserNumberET);
                        TextView updateUserPasswordET = viewEdit.findViewById(R.id.updateUserPasswordET);
                        TextView updateUserEmailET = viewEdit.findViewById(R.id.updateUserEmailET);
                        TextView updateUserProfessionET = viewEdit.findViewById(R.id.updateUserProfessionET);
                        TextView updateUserGenderET = viewEdit.findViewById(R.id.updateUserGenderET);
                        TextView updateUserAddressET = viewEdit.findViewById(R.id.updateUserAddressET);
                        TextView updateUserUpdateNow = viewEdit.findViewById(R.id.updateUserUpdateNow);

                        // Fields start with the values captured at bind time, not values read
                        // again from the list.
                        updateUserNameET.setText(updateName);
                        updateUserNumberET.setText(updateNumber);
                        updateUserPasswordET.setText(updatePassword);
                        updateUserEmailET.setText(updateEmail);
                        updateUserProfessionET.setText(updateProfession);
                        updateUserGenderET.setText(updateGender);
                        updateUserAddressET.setText(updateAddress);

                        updateUserUpdateNow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Text is read when the button is tapped, so it holds what the
                                // user typed; an emptied field is sent as an empty string.
                                String updateUserName = updateUserNameET.getText().toString();
                                String updateUserNumber = updateUserNumberET.getText().toString();
                                String updateUserPassword = updateUserPasswordET.getText().toString();
                                String updateUserEmail = updateUserEmailET.getText().toString();
                                String updateUserProfession = updateUserProfessionET.getText().toString();
                                String updateUserGender = updateUserGenderET.getText().toString();
                                String updateUserAddress = updateUserAddressET.getText().toString();

                                try {
                                    // Posts to ads_update.php under BASE_URL; the action parameter
                                    // in the body tells the server to run the user update.
                                    StringRequest stringRequest = new StringRequest(Request.Method.POST,
                                            holder.itemView.getResources().getString(R.string.BASE_URL)+"ads_update.php",
                                            response -> {
                                                // Only the exact body "successful" counts as
                                                // success; any other text, including one with extra
                                                // whitespace, takes the failure branch, and both
                                                // branches dismiss the dialog.
                                                if (response.equals("successful")) {
                                                    Toast.makeText(view.getContext(), "SUCCESSFULLY UPDATED!", Toast.LENGTH_SHORT).show();
                                                    editPostAlertDialog.dismiss();
                                                    // Starting UserActivity again shows the list with
                                                    // the server's data, since the adapter never changes
                                                    // its own list after an update.
                                                    holder.itemView.getContext().startActivity(new Intent(holder.itemView.getContext(),UserActivity.class));
                                                } else {
                                                    Toast.makeText(view.getContext(), "UPDATE FAILED!", Toast.LENGTH_SHORT).show();
                                                    editPostAlertDialog.dismiss();
                                                }
                                            },
                                            error -> {
                                                // Volley calls this for network failures and for
                                                // replies with an error status.
                                                Toast.makeText(view.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                                                editPostAlertDialog.dismiss();
                                            }
                                    ) {
                                        @Override
                                        protected Map<String, String> getParams() {
                                            HashMap<String, String> data = new HashMap<>();
                                            data.put("action", "user_update");
                                            data.put("id", userId);
                                            data.put("name", updateUserName);
                                            data.put("number", updateUserNumber);
                                            data.put("password", updateUserPassword);
                                            data.put("email", updateUserEmail);
                                            data.put("address", updateUserAddress);
                                            data.put("gender", updateUserGender);
                                            data.put("profession", updateUserProfession);
                                            return data;
                                        }
                                    };
                                    // Adding the request sends it on Volley's worker threads, and
                                    // the listeners above run on the main thread.
                                    getRequestQueue(holder.itemView.getContext()).add(stringRequest);
                                } catch (Exception e) {
                                    Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        builder.setView(viewEdit);
                        // Stored before show so the handlers above can dismiss this dialog;
                        // opening another edit dialog replaces the reference.
                        editPostAlertDialog = builder.create();
                        editPostAlertDialog.setCancelable(true);
                        editPostAlertDialog.show();

                    } else if (item.getItemId() == R.id.deleteUserOption) {
                        // The ban request is sent only from this dialog's positive button.
                        androidx.appcompat.app.AlertDialog.Builder builderDelete = new androidx.appcompat.app.AlertDialog.Builder(view.getContext());
                        builderDelete.setTitle("Are you sure?");
                        builderDelete.setMessage("Do you want to ban?");
                        builderDelete.setIcon(R.drawable.logo_just);
                        builderDelete.setPositiveButton("Ban", (dialogInterface, i) -> {
                            try {
                                // Posts to the URL held in DELETE_API, with action user_delete
                                // selecting the server operation.
                                StringRequest stringRequest = new StringRequest(Request.Method.POST,
                                        holder.itemView.getResources().getString(R.string.DELETE_API),
                                        response -> {
                                            if (response.equals("successful")) {
                                                Toast.makeText(view.getContext(), "SUCCESSFULLY DELETED!", Toast.LENGTH_SHORT).show();
                                                // As after an update, reopening UserActivity reloads
                                                // the list, because no row is removed locally.
                                                holder.itemView.getContext().startActivity(new Intent(holder.itemView.getContext(),UserActivity.class));
                                            } else {
                                                Toast.makeText(view.getContext(), "DELETE FAILED!", Toast.LENGTH_SHORT).show();
                                            }
                                        },
                                        error -> {
                                            Toast.makeText(view.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                                        }
                                ) {
                                    @Override
                                    protected Map<String, String> getParams() {
                                        HashMap<String, String> data = new HashMap<>();
                                        data.put("action", "user_delete");
                                        data.put("id", userId);
                                        // The number is read from the model when the body is
                                        // built, while the id was captured at bind time.
                                        data.put("number", userModel.getUserNumber());
                                        return data;
                                    }
                                };
                                getRequestQueue(holder.itemView.getContext()).add(stringRequest);
                            } catch (Exception e) {
                                Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                            }
                        });
                        // Cancel only closes the dialog; no request is sent.
                        builderDelete.setNegativeButton("Cancel", (dialogInterface, i) -> {
                            dialogInterface.dismiss();
                        });
                        builderDelete.show();
                    }
                    return false;
                });
                popupMenu.show();
                // Returning true consumes the long press, so no click event follows it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the current list, so it changes after getFilteredList.
        return userItemList.size();
    }

    /**
     * Looks up each row's child views once when the row is inflated, so binding a recycled row
     * does not search its layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView userNameTV, userProfessionTV, userEmailTV, userGenderTV, userAddressTV, userNumberTV, userPasswordTV;
        public ImageView userPhotoImageView;
        CardView userItemCV;

        public ViewHolder(View imageItemView) {
            super(imageItemView);
            userNameTV =itemView.findViewById(R.id.userNameTV);
            userProfessionTV =itemView.findViewById(R.id.userProfessionTV);
            userEmailTV =itemView.findViewById(R.id.userEmailTV);
            userGenderTV =itemView.findViewById(R.id.userGenderTV);
            userAddressTV =itemView.findViewById(R.id.userAddressTV);
            userNumberTV=itemView.findViewById(R.id.userNumberTV);
            userPasswordTV=itemView.findViewById(R.id.userPasswordTV);
            userPhotoImageView =itemView.findViewById(R.id.userPhotoImageView);
            userItemCV=itemView.findViewById(R.id.userItemCV);
        }
    }
}
