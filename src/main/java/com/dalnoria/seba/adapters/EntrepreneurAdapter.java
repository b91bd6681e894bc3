/*
 * Shows a scrollable list of entrepreneur posts and gives signed-in users ways to act on each post
 * through a set of server requests. Each row is bound from a model, and then the adapter asks the
 * server whether the stored login is a moderator. That answer decides whether status controls are
 * shown or whether non-approved rows are removed. A tap on the menu icon or a long press on the
 * card opens a popup only after a fresh check of that kind. The chosen action posts a status
 * change, an edit or a delete, and on success the adapter returns to EntrepreneurActivity. A
 * separate request per row compares the post's age with the package length bought by the poster
 * and marks overdue posts as Payment Due.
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
import android.widget.LinearLayout;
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
import com.dalnoria.seba.activities.EntrepreneurActivity;
import com.dalnoria.seba.models.EntrepreneurModel;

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

public class EntrepreneurAdapter extends RecyclerView.Adapter<EntrepreneurAdapter.ViewHolder> {
    /**
     * One queue is shared by every adapter instance and every row. It is built from the
     * application context, so it does not hold on to any one activity.
     */
    private static RequestQueue requestQueue;

    /**
     * Creates the queue on first use. The method is synchronized so that two first calls from
     * different threads cannot each build a queue.
     */
    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * This is the caller's own list object, not a copy. Rows removed here for non-moderators are
     * therefore removed from the list the caller passed in as well.
     */
    List<EntrepreneurModel> mechanicItemList;
    /**
     * Holds the most recently created edit dialog, so the update callbacks can dismiss it. Opening
     * another edit dialog replaces this reference.
     */
    private AlertDialog editPostAlertDialog;

    /**
     * Swaps in a new list, such as a search result, and redraws every row. The new list is kept by
     * reference and is not copied.
     */
    public void getFilteredList(List<EntrepreneurModel> filteredMechanicList) {
        mechanicItemList = filteredMechanicList;
        notifyDataSetChanged();
    }

    public EntrepreneurAdapter(List<EntrepreneurModel> mechanicItemList) {
        this.mechanicItemList = mechanicItemList;
    }

    /**
     * Inflates one row from entrepreneur_item. The attachToRoot argument is false because
     * RecyclerView attaches the view itself.
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.entrepreneur_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The model is final so that the click listeners and network callbacks below can all
        // capture the same row data.
        final EntrepreneurModel entrepreneurModel = mechanicItemList.get(position);

        // Each text field is shown behind a fixed Bengali label prefix.
        holder.nameTV.setText("নামঃ " + entrepreneurModel.getName());
        holder.upazilaTV.setText("থানাঃ " + entrepreneurModel.getUpazila());

        holder.pageNameTV.setText("পেইজের নামঃ " + entrepreneurModel.getPageName());
        holder.productsTV.setText("পণ্যসমূহঃ " + entrepreneurModel.getProducts());
        holder.userNameTV.setText(entrepreneurModel.getUserName());
        holder.statusTV.setText(entrepreneurModel.getStatus());

        // Image URLs are built as BASE_URL plus a photos folder plus the file name stored on the
        // model. The placeholder stays visible while loading and when nothing is returned.
        Glide.with(holder.itemView.getContext())
                .load(holder.itemView.getResources().getString(R.string.BASE_URL) + "photos/user_photos/" + entrepreneurModel.getUserPhoto())
                .placeholder(R.drawable.avatar)
                .into(holder.userPhotoCIV);

        Glide.with(holder.itemView.getContext())
                .load(holder.itemView.getResources().getString(R.string.BASE_URL) + "photos/entrepreneur_photos/" + entrepreneurModel.getPhotoUrl())
                .placeholder(R.drawable.logo)
                .into(holder.photoTV);

        // ACTION_DIAL only opens the dialer with the number filled in, so the user still has to
        // place the call.
        holder.callTV.setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + entrepreneurModel.getNumber()));
            view.getContext().startActivity(intent);
        });

        // These values are captured at bind time. The edit dialog later pre-fills its fields from
        // them, and every request uses key as the post id.
        String name = entrepreneurModel.getName();
        String number = entrepreneurModel.getNumber();
        String pageName = entrepreneurModel.getPageName();
        String pageLink = entrepreneurModel.getPageLink();
        String upazila = entrepreneurModel.getUpazila();
        String products = entrepreneurModel.getProducts();
        String key = entrepreneurModel.getId();
        String userNumber = entrepreneurModel.getUserNumber();


        //time diff ad post
        long timeAD = Long.parseLong(entrepreneurModel.getPostTime());
        // The post time must parse as epoch milliseconds, otherwise Long.parseLong throws during
        // binding.
        Date now = new Date();
        // Each conversion truncates, so the day count is whole elapsed days. For example, a
        // difference of 90,000,000 ms gives 1500 minutes, which gives 25 hours, which gives 1 day.
        long timeDiffAD = now.getTime() - timeAD;
        long minutesAD = TimeUnit.MILLISECONDS.toMinutes(timeDiffAD);
        long hoursAD = TimeUnit.MINUTES.toHours(minutesAD);
        long daysAD = TimeUnit.HOURS.toDays(hoursAD);

        //Date Format
        Date date = new Date(timeAD);
        // The date is shown as day, abbreviated month name and four-digit year in the device's
        // default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        String formattedDate = sdf.format(date);

        holder.userPostTimeTV.setText(formattedDate);

        // If opening the page link throws, for example because no app can handle it, the user gets
        // an Invalid link toast instead of the row crashing.
        holder.pageLL.setOnClickListener((view) -> {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(entrepreneurModel.getPageLink()));
                holder.itemView.getContext().startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(holder.itemView.getContext(), "Invalid link", Toast.LENGTH_SHORT).show();
            }
        });


        //Admin Check
        SharedPreferences loginSPAdmin = holder.itemView.getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        // The login number and password come from the loginInfo preferences. Both are null when
        // nobody has logged in.
        String loginNumberAdmin = loginSPAdmin.getString("number", null);
        String loginPasswordAdmin = loginSPAdmin.getString("password", null);

        String urlAdmin = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);
        // This moderator check runs on every bind, so a row that is scrolled away and bound again
        // sends the request again. Its answer arrives later, on the main thread.
        StringRequest stringRequestAdmin = new StringRequest(Request.Method.POST, urlAdmin,
                response -> {

                    // A moderator is recognised when the response is exactly number, number,
                    // password, password concatenated. With nothing stored, the expected value
                    // becomes the literal nullnullnullnull.
                    if (response.equals(loginNumberAdmin + loginNumberAdmin + loginPasswordAdmin + loginPasswordAdmin)) {
                        holder.menuIV.setVisibility(View.VISIBLE);
                        holder.statusTV.setVisibility(View.VISIBLE);

                        // The status colour is chosen here. Approved uses approved_color, Pending
                        // and Payment Due both use pending_color, and any other status, such as
                        // Declined, uses decline_color.
                        if (entrepreneurModel.getStatus().equals("Approved")) {
                            holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.approved_color));
                        } else if (entrepreneurModel.getStatus().equals("Pending")) {
                            holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.pending_color));
                        }else if (entrepreneurModel.getStatus().equals("Payment Due")) {
                            holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.pending_color));
                        } else {
                            holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.decline_color));
                        }
                    } else {
                        // Non-moderators are shown only Approved posts, so any other row is
                        // removed once this answer arrives.
                        if (!entrepreneurModel.getStatus().equals("Approved")) {
                            // The index is looked up again rather than reusing position, because
                            // earlier removals may already have shifted this row. If the row is
                            // gone, -1 skips the removal.
                            int index = mechanicItemList.indexOf(entrepreneurModel);
                            if (index != -1) {
                                mechanicItemList.remove(index);
                                notifyItemRemoved(index);
                            }
                        }
                    }
                },

                error -> {
                    Log.d("adminCheck", error.toString());
                }) {


            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                // The bind-time check sends action moderator, while the menu-tap and long-press
                // checks send action action.
                map.put("action", "moderator");
                map.put("number", loginNumberAdmin);
                map.put("password", loginPasswordAdmin);

                return map;
            }
        };

        // The shared queue is reused here instead of building a new one for each row.
        RequestQueue requestQueue = getRequestQueue(holder.itemView.getContext());
        requestQueue.add(stringRequestAdmin);
        //Admin Check End

        holder.menuIV.setOnClickListener(v -> {
            // The popup is themed with popupMenuStyle by wrapping the row's context.
            Context wrapper = new ContextThemeWrapper(holder.itemView.getContext(), R.style.popupMenuStyle);
            PopupMenu popupMenu = new PopupMenu(wrapper, holder.menuIV);
            popupMenu.inflate(R.menu.post_menu);

            // Approve, Pending, Decline and Payment Due all POST to ads_update.php with action
            // entrepreneur_status, the post id and the new status text. They differ only in the
            // status text and the toasts.
            popupMenu.setOnMenuItemClickListener(item -> {
                if (item.getItemId() == R.id.approve) {
                    try {
                        //Approved
                        StringRequest approvedStringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL) + "ads_update.php",
                                response -> {
                                    // Only the exact body "successful" counts as success. On
                                    // success the code returns to EntrepreneurActivity with
                                    // FLAG_ACTIVITY_CLEAR_TOP, which closes any activities stacked
                                    // above it.
                                    if (response.equals("successful")) {
                                        Toast.makeText(holder.itemView.getContext(), "Successfully Approved!", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(holder.itemView.getContext(), EntrepreneurActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        holder.itemView.getContext().startActivity(intent);
                                    } else {
                                        Toast.makeText(holder.itemView.getContext(), "Approved Failed!", Toast.LENGTH_SHORT).show();
                                    }
                                },
                                error -> {
                                    Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                                }
                        ) {


                            @Override
                            protected Map<String, String> getParams() {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("action", "entrepreneur_status");
                                map.put("id", key);
                                map.put("status", "Approved");
                                return map;
                            }


                        };

                        RequestQueue requestQueue1 = getRequestQueue(holder.itemView.getContext());
                        requestQueue1.add(approvedStringRequest);

                    } catch (Exception e) {
                        // This catch covers only building and queueing the request. Failures on
                        // the server or network are reported later by the error listener.
                        Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }

                    // Returning true tells the popup that this menu item was handled.
                    return true;
                } else if (item.getItemId() == R.id.pending) {
                    try {
                        //Pending
                        StringRequest pendingStringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL) + "ads_update.php",
                                response -> {
                                    if (response.equals("successful")) {
                                        Toast.makeText(holder.itemView.getContext(), "Successfully Pending!", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(holder.itemView.getContext(), EntrepreneurActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        holder.itemView.getContext().startActivity(intent);
                                    } else {
                                        Toast.makeText(holder.itemView.getContext(), "Pending Failed!", Toast.LENGTH_SHORT).show();
                                    }
                                },
                                error -> {
                                    Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                                }
                        ) {


                            @Override
                            protected Map<String, String> getParams() {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("action", "entrepreneur_status");
                                map.put("id", key);
                                map.put("status", "Pending");
                                return map;
                            }


                        };

                        RequestQueue requestQueue1 = getRequestQueue(holder.itemView.getContext());
                        requestQueue1.add(pendingStringRequest);

                    } catch (Exception e) {
                        Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }

                    return true;
                } else if (item.getItemId() == R.id.decline) {
                    try {
                        //Decline
                        StringRequest pendingStringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL) + "ads_update.php",
                                response -> {
                                    if (response.equals("successful")) {
                                        Toast.makeText(holder.itemView.getContext(), "Successfully Declined!", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(holder.itemView.getContext(), EntrepreneurActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        holder.itemView.getContext().startActivity(intent);
                                    } else {
                                        Toast.makeText(holder.itemView.getContext(), "Decline Failed!", Toast.LENGTH_SHORT).show();
                                    }
                                },
                                error -> {
                                    Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                                }
                        ) {


                            @Override
                            protected Map<String, String> getParams() {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("action", "entrepreneur_status");
                                map.put("id", key);
                                map.put("status", "Declined");
                                return map;
                            }


                        };

                        RequestQueue requestQueue1 = getRequestQueue(holder.itemView.getContext());
                        requestQueue1.add(pendingStringRequest);

                    } catch (Exception e) {
                        Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }

                    return true;
                } else if (item.getItemId() == R.id.delete) {
                    AlertDialog.Builder builderDelete = new AlertDialog.Builder(holder.itemView.getContext());
                    builderDelete.setTitle("Are you sure?");
                    builderDelete.setIcon(R.drawable.logo_just);
                    builderDelete.setPositiveButton("Delete", (dialog, which) -> {
                        try {
                            //Delete
                            StringRequest pendingStringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.DELETE_API),
                                    response -> {
                                        if (response.equals("successful")) {
                                            Toast.makeText(holder.itemView.getContext(), "SUCCESSFULLY DELETED!", Toast.LENGTH_SHORT).show();
                                            Intent intent = new Intent(holder.itemView.getContext(), EntrepreneurActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            holder.itemView.getContext().startActivity(intent);
                                        } else {
                                            Toast.makeText(holder.itemView.getContext(), "DELETE FAILED!", Toast.LENGTH_SHORT).show();
                                        }
                                    },
                                    error -> {
                                        Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                                    }
                            ) {


                                @Override
                                protected Map<String, String> getParams() {
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("action", "entrepreneur");
                                    map.put("id", key);
                                    return map;
                                }


                            };

                            RequestQueue requestQueue1 = getRequestQueue(holder.itemView.getContext());
                            requestQueue1.add(pendingStringRequest);

                        } catch (Exception e) {
                            Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                        }
                    });
                    builderDelete.setNegativeButton("cancel", (dialog, which) -> dialog.dismiss());
                    // This branch does not return. After the dialog is shown, control reaches the
                    // final return false.
                    builderDelete.show();
                } else if (item.getItemId() == R.id.paymentDue) {
                    try {
                        //payment due
                        StringRequest stringRequestPaymentQue = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL) + "ads_update.php",
                                response -> {
                                    if (response.equals("successful")) {
                                        Toast.makeText(holder.itemView.getContext(), "Payment Due Selected!", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(holder.itemView.getContext(), EntrepreneurActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        holder.itemView.getContext().startActivity(intent);
                                    } else {
                                        Toast.makeText(holder.itemView.getContext(), "Selected Failed!", Toast.LENGTH_SHORT).show();
                                    }
                                },
                                error -> {
                                    Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                                }
                        ) {


                            @Override
                            protected Map<String, String> getParams() {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("action", "entrepreneur_status");
                                map.put("id", key);
                                map.put("status", "Payment Due");
                                return map;
                            }


                        };

                        RequestQueue requestQueue1 = getRequestQueue(holder.itemView.getContext());
                        requestQueue1.add(stringRequestPaymentQue);

                    } catch (Exception e) {
                        Toast.makeText(holder.itemView.getContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                // Menu items not matched above are reported as not handled.
                return false;
            });

            // The login is read again at tap time, so a login or logout since binding is taken
            // into account.
            SharedPreferences loginSP = holder.itemView.getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
            String loginNumber = loginSP.getString("number", null);
            String loginPassword = loginSP.getString("password", null);

            String url = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);
            // The popup is built before the check but shown only inside the response callback.
            // Non-moderators see nothing when they tap the icon.
            StringRequest stringRequest2 = new StringRequest(Request.Method.POST, url,
                    response -> {
                        if (response.equals(loginNumber + loginNumber + loginPassword + loginPassword)) {
                            popupMenu.show();
                        }
                    },

                    error -> {
                        Log.d("adminCheck", error.toString());
                    }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<>();
                    map.put("action", "action");
                    map.put("number", loginNumber);
                    map.put("password", loginPassword);
                    return map;
                }
            };

            RequestQueue requestQueueMenu = getRequestQueue(holder.itemView.getContext());
            requestQueueMenu.add(stringRequest2);
        });

        // A long press opens the user options of edit and delete. Moderators and the post's own
        // poster can use them.
        holder.itemCV.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                // The same popup styling is used as for the moderator menu, this time wrapped
                // around the pressed view's context.
                @SuppressLint("ResourceType") Context wrapper = new ContextThemeWrapper(view.getContext(), R.style.popupMenuStyle);
                PopupMenu popupMenu = new PopupMenu(wrapper, view);
                popupMenu.inflate(R.menu.user_option_menu);

                popupMenu.setOnMenuItemClickListener(item -> {
                    if (item.getItemId() == R.id.updateUserOption) {
                        // The edit dialog is built on the root view's context, which is the window
                        // that hosts the list.
                        AlertDialog.Builder builder = new AlertDialog.Builder(view.getRootView().getContext());

                        // The edit layout is inflated without a parent because the dialog takes
                        // ownership of it through setView.
                        View viewEdit = LayoutInflater.from(view.getRootView().getContext()).inflate(R.layout.entrepreneur_edit, null);

                        EditText nameET = viewEdit.findViewById(R.id.nameET);
                        EditText numberET = viewEdit.findViewById(R.id.numberET);
                        EditText pageNameET = viewEdit.findViewById(R.id.pageNameET);
                        EditText pageLinkET = viewEdit.findViewById(R.id.pageLinkET);
                        EditText upazilaET = viewEdit.findViewById(R.id.upazilaET);
                        EditText productsET = viewEdit.findViewById(R.id.productsET);

                        TextView updateUserUpdateNow = viewEdit.findViewById(R.id.updateUserUpdateNow);

                        // The fields are pre-filled with the values captured when the row was
                        // bound, not with values read again from the model.
                        nameET.setText(name);
                        numberET.setText(number);
                        pageNameET.setText(pageName);
                        pageLinkET.setText(pageLink);
                        upazilaET.setText(upazila);
                        productsET.setText(products);


                        updateUserUpdateNow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // These locals shadow the bind-time values. getParams below
                                // therefore sends what the user has typed.
                                String name = nameET.getText().toString();
                                String number = numberET.getText().toString();
                                String pageName = pageNameET.getText().toString();
                                String pageLink = pageLinkET.getText().toString();
                                String upazila = upazilaET.getText().toString();
                                String products = productsET.getText().toString();

                                try {
                                    // The edit posts to ads_update.php with action entrepreneur,
                                    // the post id and all six edited fields.
                                    StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL) + "ads_update.php",
                                            response -> {
                                                if (response.equals("successful")) {
                                                    Toast.makeText(view.getContext(), "SUCCESSFULLY UPDATED!", Toast.LENGTH_SHORT).show();
                                                    // Success, failure and network error all dismiss the
                                                    // dialog through the shared field, which refers to
                                                    // the dialog opened last.
                                                    editPostAlertDialog.dismiss();
                                                    Intent intent = new Intent(holder.itemView.getContext(), EntrepreneurActivity.class);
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
                                            map.put("action", "entrepreneur");
                                            map.put("id", key);
                                            map.put("name", name);
                                            map.put("number", number);
                                            map.put("pageName", pageName);
                                            map.put("pageLink", pageLink);
                                            map.put("upazila", upazila);
                                            map.put("products", products);
                                            return map;
                                        }


                                    };

                                    RequestQueue requestQueue = getRequestQueue(holder.itemView.getContext());
                                    requestQueue.add(stringRequest);

                                } catch (Exception e) {
                                    Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });


                        builder.setView(viewEdit);

                        // The created dialog is stored in the field before it is shown, so the
                        // update callbacks can reach it.
                        editPostAlertDialog = builder.create();
                        editPostAlertDialog.setCancelable(true);
                        editPostAlertDialog.show();

                    } else if (item.getItemId() == R.id.deleteUserOption) {

                        // The delete option here sends the same DELETE_API request as the
                        // moderator menu's Delete item.
                        AlertDialog.Builder builderDelete = new AlertDialog.Builder(view.getContext());
                        builderDelete.setTitle("Are you sure?");
                        builderDelete.setIcon(R.drawable.logo_just);
                        builderDelete.setPositiveButton("Delete", (dialog, which) -> {
                            try {
                                //Delete
                                StringRequest pendingStringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.DELETE_API),
                                        response -> {
                                            if (response.equals("successful")) {
                                                Toast.makeText(view.getContext(), "SUCCESSFULLY DELETED!", Toast.LENGTH_SHORT).show();
                                                Intent intent = new Intent(holder.itemView.getContext(), EntrepreneurActivity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                holder.itemView.getContext().startActivity(intent);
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
                                        HashMap<String, String> map = new HashMap<>();
                                        map.put("action", "entrepreneur");
                                        map.put("id", key);
                                        return map;
                                    }


                                };

                                RequestQueue requestQueue1 = getRequestQueue(holder.itemView.getContext());
                                requestQueue1.add(pendingStringRequest);

                            } catch (Exception e) {
                                Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                            }
                        });
                        builderDelete.setNegativeButton("cancel", (dialog, which) -> dialog.dismiss());
                        builderDelete.show();

                    }
                    // Both options return false, which reports the item as not handled.
                    return false;
                });


                //Admin Check
                SharedPreferences loginSP = holder.itemView.getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
                String loginNumber = loginSP.getString("number", null);
                String loginPassword = loginSP.getString("password", null);

                String url = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);
                // The long-press popup is shown when the moderator response matches, or when the
                // stored login number equals the post's user number. The owner test is done
                // locally but still waits for this response.
                StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                        response -> {
                            if (response.equals(loginNumber + loginNumber + loginPassword + loginPassword)
                                    || (loginNumber != null && loginNumber.equals(entrepreneurModel.getUserNumber()))) {
                                popupMenu.show();
                            }
                        },

                        error -> {
                            Log.d("adminCheck", error.toString());
                        }) {


                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> map = new HashMap<>();
                        map.put("action", "action");
                        map.put("number", loginNumber);
                        map.put("password", loginPassword);

                        return map;
                    }
                };

                RequestQueue requestQueue = getRequestQueue(holder.itemView.getContext());
                requestQueue.add(stringRequest);

                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });


        // Mark the post as payment due once its package period has passed

        String url = holder.itemView.getContext().getResources().getString(R.string.BASE_URL) + "check_purchase.php";
        // The poster's purchase record is fetched by the poster's number on every bind. The
        // response is expected to be a JSON array whose first object describes the purchase.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                response -> {
                    try {
                        JSONArray jsonArray = new JSONArray(response);

                        // An empty array means no purchase record was found, so the post is left
                        // unchanged.
                        if (jsonArray.length() > 0) {
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            jsonObject.getString("id");
                            jsonObject.getString("user_name");
                            jsonObject.getString("user_number");
                            jsonObject.getString("number");
                            Long.parseLong(jsonObject.getString("time"));
                            // The package field gives the number of days the purchase covers.
                            int packageDay = Integer.parseInt(jsonObject.getString("package"));
                            jsonObject.getString("package_info");
                            jsonObject.getString("price");

                            // The comparison is strict and uses truncated whole days. With a
                            // 30-day package, a post that is 30 days and 23 hours old gives daysAD
                            // 30 and is not changed, while one that is 31 days old is marked
                            // Payment Due.
                            if (daysAD > packageDay) {
                                //=> Payment due - request
                                try {
                                    // This sends the same entrepreneur_status request as the
                                    // Payment Due menu item, here triggered automatically.
                                    StringRequest stringRequestPaymentQue = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL) + "ads_update.php",
                                            responseDue -> {
                                                if (responseDue.equals("successful")) {
                                                    Toast.makeText(holder.itemView.getContext(), "Successfully Payment Due Selected!", Toast.LENGTH_SHORT).show();
                                                    Intent intent = new Intent(holder.itemView.getContext(), EntrepreneurActivity.class);
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    holder.itemView.getContext().startActivity(intent);
                                                } else {
                                                    Toast.makeText(holder.itemView.getContext(), "Selected Failed!", Toast.LENGTH_SHORT).show();
                                                }
                                            },
                                            error -> {
                                                Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                                            }
                                    ) {


                                        @Override
                                        protected Map<String, String> getParams() {
                                            HashMap<String, String> map = new HashMap<>();
                                            map.put("action", "entrepreneur_status");
                                            map.put("id", key);
                                            map.put("status", "Payment Due");
                                            return map;
                                        }


                                    };

                                    RequestQueue requestQueue1 = Volley.newRequestQueue(holder.itemView.getContext());
                                    requestQueue1.add(stringRequestPaymentQue);

                                } catch (Exception e) {
                                    Toast.makeText(holder.itemView.getContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                                }
                            }

                        }

                    } catch (JSONException e) {
                        // A malformed body or a missing field throws JSONException and lands here,
                        // so no status change is sent.
                        e.printStackTrace();
                    }

                },

                error -> {
                    // A failure of the purchase lookup shows only a short SERVER ERROR toast.
                    Toast.makeText(holder.itemView.getContext(), "SERVER ERROR", Toast.LENGTH_SHORT).show();
                }) {


            @Override
            protected Map<String, String> getParams() {
                // Only the poster's number and a fixed action value are sent for the purchase
                // lookup.
                Map<String, String> map = new HashMap<>();
                map.put("action", "action");
                map.put("number", userNumber);

                return map;
            }
        };

        RequestQueue requestQueuePurchase = Volley.newRequestQueue(holder.itemView.getContext());
        requestQueuePurchase.add(stringRequest);

    }

    @Override
    public int getItemCount() {
        // The count follows the current list, which shrinks as non-moderator removals happen and
        // changes whenever getFilteredList swaps in a new list.
        return mechanicItemList.size();
    }

    /**
     * Looks up each row's child views once when the holder is created, so binding does not need to
     * search the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameTV, upazilaTV, productsTV, pageNameTV;
        ImageView photoTV;
        CardView itemCV;
        TextView callTV;
        LinearLayout pageLL;

        TextView userNameTV, userPostTimeTV;
        CircleImageView userPhotoCIV;
        ImageView menuIV;
        TextView statusTV;

        TextView numberTV, pageLinkTV;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            nameTV = itemView.findViewById(R.id.nameTV);
            upazilaTV = itemView.findViewById(R.id.upazilaTV);
            // pageNameTV is bound to the view with id pageTV.
            pageNameTV = itemView.findViewById(R.id.pageTV);
            productsTV = itemView.findViewById(R.id.productsTV);
            photoTV = itemView.findViewById(R.id.photoTV);
            itemCV = itemView.findViewById(R.id.itemCV);
            callTV = itemView.findViewById(R.id.callTV);
            pageLL = itemView.findViewById(R.id.pageLL);


            userNameTV = itemView.findViewById(R.id.userNameTV);
            userPostTimeTV = itemView.findViewById(R.id.userPostTimeTV);
            userPhotoCIV = itemView.findViewById(R.id.userPhotoCIV);
            menuIV = itemView.findViewById(R.id.menuIV);
            statusTV = itemView.findViewById(R.id.statusTV);
        }
    }
}
