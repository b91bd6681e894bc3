/*
 * Shows a list of AdminModel records as cards and lets the logged-in user update or delete an
 * admin account through POST requests to the server. Each bound card sends its own request to
 * user_info.php, keyed by the record's number and password, to fill in name, profession and photo.
 * A long press first asks the ADMIN_CHECK endpoint about the credentials saved in the loginInfo
 * preferences, and the update/delete popup appears only after a matching reply. Update and delete
 * post the record's id and, on a "successful" reply, start MainActivity. All requests go through
 * one static, lazily created Volley queue.
 */
package com.dalnoria.seba.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.dalnoria.seba.R;
import com.dalnoria.seba.activities.MainActivity;
import com.dalnoria.seba.models.AdminModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds admin_item rows and owns the edit dialog and the network calls started from them.
 */
public class AdminAdapter extends RecyclerView.Adapter<AdminAdapter.ViewHolder>{

    /**
     * The list that backs every position. getItemCount and onBindViewHolder read it directly, so
     * whoever replaces it must also notify the adapter.
     */
    List<AdminModel> adminItemList;
    private SharedPreferences userInfoSharedPreferences;
    /**
     * There is one field for the whole adapter, not one per row. The update callbacks dismiss
     * whatever dialog was created last, by any row.
     */
    private AlertDialog editPostAlertDialog;
    /**
     * This queue is static, so every adapter instance and every row share it. It stays null until
     * getRequestQueue is first called.
     */
    private static RequestQueue sharedRequestQueue;

    public AdminAdapter(List<AdminModel> videoItemList) {
        this.adminItemList = videoItemList;
    }

    /**
     * Swaps in the caller's list as it is, without copying it, and redraws every row. That is why
     * the lint warning about notifyDataSetChanged is suppressed.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void getFilteredList(List<AdminModel> filteredVideoList) {
        adminItemList = filteredVideoList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public AdminAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.admin_item, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull AdminAdapter.ViewHolder holder, int position) {
        userInfoSharedPreferences = holder.itemView.getContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // position comes from RecyclerView and stays inside 0..size-1 of the current
        // adminItemList.
        AdminModel adminModel = adminItemList.get(position);
        holder.numberTV.setText("নাম্বারঃ " + adminModel.getNumber());

        // These locals are captured by the listeners below, so each menu action works on the
        // record that was bound when it was set up.
        String number = adminModel.getNumber();
        String password = adminModel.getPassword();
        String key = adminModel.getId();

        // The long-press listener is replaced on every bind, so a recycled card always acts on its
        // current record.
        holder.adminCV.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Wraps the context in popupMenuStyle so the popup picks up that theme instead of
                // the activity's own.
                Context wrapper = new ContextThemeWrapper(view.getContext(), R.style.popupMenuStyle);
                PopupMenu popupMenu = new PopupMenu(wrapper, view);
                popupMenu.inflate(R.menu.user_option_menu);
                popupMenu.setOnMenuItemClickListener(item -> {
                    if(item.getItemId()==R.id.updateUserOption) {
                        // Uses the root view's context so the dialog is built from the window that
                        // holds the list.
                        AlertDialog.Builder builder = new AlertDialog.Builder(view.getRootView().getContext());
                        View viewEdit = LayoutInflater.from(view.getRootView().getContext()).inflate(R.layout.admin_dialog, null);

                        EditText numberET = viewEdit.findViewById(R.id.numberET);
                        EditText passwordET = viewEdit.findViewById(R.id.passwordET);
                        Button submitBTN = viewEdit.findViewById(R.id.submitBTN);
                        Button cancelBTN = viewEdit.findViewById(R.id.cancelBTN);

                        // Fills the form with the bound values. Fields the user leaves unchanged
                        // are sent back the same.
                        numberET.setText(number);
                        passwordET.setText(password);

                        submitBTN.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The fields are read when Submit is pressed, not when the dialog
                                // opens, so the user's edits are what gets posted.
                                String numberUpdated = numberET.getText().toString();
                                String passwordUpdated = passwordET.getText().toString();

                                try {
                                    // The update endpoint is BASE_URL followed by ads_update.php.
                                    // The action parameter below selects admin_update.
                                    String url = holder.itemView.getResources().getString(R.string.BASE_URL) + "ads_update.php";

                                    StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                                            response -> {
                                                // Success means the body is exactly "successful".
                                                // Any other body, including extra whitespace, counts
                                                // as a failure.
                                                if(response.equals("successful")) {
                                                    Toast.makeText(view.getContext(), "SUCCESSFULLY UPDATED!", Toast.LENGTH_SHORT).show();
                                                    // Every outcome dismisses editPostAlertDialog. That
                                                    // field is set before show(), so it is never null by
                                                    // the time a reply arrives.
                                                    editPostAlertDialog.dismiss();
                                                    // On success it starts MainActivity and does not
                                                    // edit adminItemList, so this adapter's list is not
                                                    // changed in place.
                                                    holder.itemView.getContext().startActivity(new Intent(holder.itemView.getContext(), MainActivity.class));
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
                                        // Volley calls this to build the form-encoded POST body.
                                        // key is the bound record's id.
                                        @Override
                                        protected Map<String, String> getParams() {
                                            Map<String, String> params = new HashMap<>();

                                            params.put("action", "admin_update");
                                            params.put("id", key);
                                            params.put("number", numberUpdated);
                                            params.put("password", passwordUpdated);

                                            return params;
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
                        // The field is assigned here because the submit callbacks above read it,
                        // not this local builder.
                        editPostAlertDialog = builder.create();
                        editPostAlertDialog.setCancelable(true);
                        editPostAlertDialog.show();

                    } else if(item.getItemId()==R.id.deleteUserOption){
                        AlertDialog.Builder builderDelete = new AlertDialog.Builder(view.getContext());
                        builderDelete.setTitle("Are you sure?");
                        builderDelete.setIcon(R.drawable.logo);
                        // The request is sent only from the positive button. The negative button
                        // just closes the dialog.
                        builderDelete.setPositiveButton("Delete", (dialogInterface, i) -> {
                            try {
                                // Unlike update, delete uses the separate DELETE_API URL string
                                // resource and sends only action and id.
                                String url = holder.itemView.getResources().getString(R.string.DELETE_API);
                                StringRequest stringRequest1 = new StringRequest(Request.Method.POST, url, response -> {

                                    // Uses the same "successful" rule as update. Only a success
                                    // starts MainActivity.
                                    if(response.equals("successful")) {
                                        Toast.makeText(view.getContext(), "SUCCESSFULLY DELETED!", Toast.LENGTH_SHORT).show();
                                        holder.itemView.getContext().startActivity(new Intent(holder.itemView.getContext(), MainActivity.class));
                                    } else {
                                        Toast.makeText(view.getContext(), "DELETE FAILED!", Toast.LENGTH_SHORT).show();
                                    }

                                }, error -> {
                                    Toast.makeText(view.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                                }) {
                                    @Override
                                    protected Map<String, String> getParams() {
                                        Map<String, String> params = new HashMap<>();

                                        params.put("action", "admin_delete");
                                        params.put("id", key);

                                        return params;
                                    }
                                };
                                RequestQueue requestQueue = getRequestQueue(holder.itemView.getContext());
                                requestQueue.add(stringRequest1);
                            } catch (Exception e) {
                                Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                            }
                        });
                        builderDelete.setNegativeButton("cancel", (dialogInterface, i) -> {
                            dialogInterface.dismiss();
                        });
                        builderDelete.show();
                    }
                    // Returning false leaves any default menu-item handling in place. Both actions
                    // have already been started above.
                    return false;
                });

                // These are the stored credentials of the person using the app, not of the row's
                // record. If nothing is stored, both are null and are sent as they are.
                SharedPreferences loginSP = holder.itemView.getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
                String loginNumber = loginSP.getString("number", null);
                String loginPassword = loginSP.getString("password", null);

                // The options menu is shown only when the server confirms the logged-in user is an admin
                String url = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);
                StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
                    // The reply must equal the login number twice followed by the password twice.
                    // For example, number "017" and password "ab" need "017017abab". On any other
                    // reply or an error, no menu appears and only a debug log line is written.
                    if(response.equals(loginNumber+loginNumber+loginPassword+loginPassword))
                        popupMenu.show();
                }, error -> Log.d("adminCheck",error.toString()))
                {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();

                        // The action parameter carries the literal text "action". No other value
                        // is sent here.
                        params.put("action","action");
                        params.put("number", loginNumber);
                        params.put("password", loginPassword);
                        return params;
                    }
                };
                RequestQueue requestQueue = getRequestQueue(holder.itemView.getContext());
                requestQueue.add(stringRequest);
                // The long press is consumed right away. The menu shows later, from the network
                // callback, if it shows at all.
                return true;
            }
        });

        // Profile details are fetched again on every bind, so scrolling back to a row repeats the
        // request.
        String url = holder.itemView.getContext().getResources().getString(R.string.BASE_URL) + "user_info.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Any missing key or non-JSON body throws JSONException. Name, profession and
                    // photo are then all left as they were.
                    JSONObject jsonObject = new JSONObject(response);

                    String name = jsonObject.getString("name");
                    String profession = jsonObject.getString("profession");
                    String photo = jsonObject.getString("photo");

                    holder.nameTV.setText("নামঃ "+name);
                    holder.professionTV.setText("পেশাঃ "+profession);
                    // The image URL is BASE_URL + photos/user_photos/ + the returned file name.
                    // The avatar drawable shows until it loads.
                    if(photo != null) {
                        try {
                            Glide.with(holder.itemView.getContext())
                                    .load(holder.itemView.getContext().getResources().getString(R.string.BASE_URL) + "photos/user_photos/" + photo)
                                    .placeholder(R.drawable.avatar)
                                    .into(holder.userPhotoIV);
                        } catch (Exception e) {
                            Toast.makeText(holder.itemView.getContext(), "Profile image not found", Toast.LENGTH_SHORT).show();
                        }
                    }


                } catch (JSONException e) {
                    // A parse failure is only printed to the log. The user sees nothing, unlike a
                    // network error, which shows a toast.
                    e.printStackTrace();
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(holder.itemView.getContext(), "Something went wrong",Toast.LENGTH_SHORT).show();
                    }
                })

        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                // The lookup is keyed by the bound record's own number and password, not by the
                // logged-in user's.
                params.put("number", adminModel.getNumber());
                params.put("password", adminModel.getPassword());

                return params;
            }
        };
        RequestQueue requestQueue = getRequestQueue(holder.itemView.getContext());
        requestQueue.add(stringRequest);
    }

    /**
     * Builds the queue once, from the application context so it does not hold on to a particular
     * activity, and returns the same instance after that.
     */
    private static RequestQueue getRequestQueue(Context context) {
        if (sharedRequestQueue == null) {
            sharedRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sharedRequestQueue;
    }
    @Override
    public int getItemCount() {
        // Reads the current list, so after getFilteredList the count follows the new list.
        return adminItemList.size();
    }



    /**
     * Looks up the card's views once per holder so each bind only sets text, image and listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView nameTV, numberTV, professionTV;
        CardView adminCV;
        ImageView userPhotoIV;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            nameTV = itemView.findViewById(R.id.nameTV);
            numberTV = itemView.findViewById(R.id.numberTV);
            professionTV = itemView.findViewById(R.id.professionTV);
            adminCV = itemView.findViewById(R.id.adminCV);
            userPhotoIV = itemView.findViewById(R.id.userPhotoIV);

        }
    }
}
