/*
 * Shows emergency service entries as cards with a name, a phone number and a call button that
 * opens the dialer. A long press posts the login saved on the device to an admin check, and only
 * an exact matching reply shows a menu to edit or delete the entry. Edits and deletes go out as
 * form POSTs through one Volley queue shared by every instance of this adapter, and a reply of
 * exactly "successful" brings the user back to EmergencyserviceActivity. The edit dialog is kept
 * in a field so the network callbacks, which run later, can close it.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dalnoria.seba.R;
import com.dalnoria.seba.activities.EmergencyserviceActivity;
import com.dalnoria.seba.models.EmserviceModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmergencyserviceAdapter extends RecyclerView.Adapter<EmergencyserviceAdapter.ViewHolder> {

    /**
     * One queue serves every instance of this adapter; it is created on first use and then reused
     * for all admin checks, updates and deletes.
     */
    private static RequestQueue requestQueue;

    /**
     * Builds the queue lazily from the application context, so the queue keeps no reference to the
     * activity that first asked for it; synchronized stops two threads from each creating a queue.
     */
    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }


    /**
     * Rows are read straight from this list by position, so its size must match what was last
     * announced to the RecyclerView.
     */
    List<EmserviceModel> emergencyModels;
    /**
     * Holds the most recently opened edit dialog from any row; the update response handlers
     * dismiss whatever dialog is stored here when the reply arrives.
     */
    private AlertDialog editPostAlertDialog;

    /**
     * Keeps the caller's list by reference; the items are not copied, so later changes to that
     * list show up on the next bind.
     */
    public EmergencyserviceAdapter(List<EmserviceModel> foundationaboutModelItemList) {

        this.emergencyModels = foundationaboutModelItemList;
    }
    /**
     * Swaps in a new list, such as search results, and redraws every row, since
     * notifyDataSetChanged carries no per-item change details.
     */
    public void getFilteredList(List<EmserviceModel> filteredFoundationaboutModelList) {
        emergencyModels = filteredFoundationaboutModelList;
        notifyDataSetChanged();

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.service_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The item for this position is captured by the listeners below; they are set again on
        // every bind, so a recycled holder always acts on its current item.
        EmserviceModel emserviceModel = emergencyModels.get(position);

        holder.foundationaboutTitleTV.setText(emserviceModel.getEmserviceTitle());
        holder.foundationaboutDetailsTV.setText(emserviceModel.getEmserviceNumber());

        holder.callNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // ACTION_DIAL only opens the dialer with the number filled in and needs no call
                // permission; the user still confirms the call. A number 12345 becomes the URI
                // tel:12345.
                Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                dialIntent.setData(Uri.parse("tel:"+emserviceModel.getEmserviceNumber()));
                view.getContext().startActivity(dialIntent);

            }
        });

        // The long press only starts the admin check; the menu built here is shown later, from
        // that request's response.
        holder.emserviceCV.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
            public boolean onLongClick(View view) {

                        // Wrapping the card's context applies the popup menu style without
                        // changing the activity theme.
                        Context wrapper = new ContextThemeWrapper(view.getContext(), R.style.popupMenuStyle);
                        PopupMenu popupMenu = new PopupMenu(wrapper, view);
                        popupMenu.inflate(R.menu.user_option_menu);

                        
                        popupMenu.setOnMenuItemClickListener(item -> {
                            // Edit shows a dialog prefilled with the entry's current title and
                            // number.
                            if (item.getItemId() == R.id.updateUserOption) {
                               AlertDialog.Builder builder = new AlertDialog.Builder(view.getRootView().getContext());
                                // Inflated with a null parent because the AlertDialog hosts this
                                // view through setView.
                                View viewEdit = LayoutInflater.from(view.getRootView().getContext()).inflate(R.layout.emservice_edit_dialog, null);

                                EditText titleET = viewEdit.findViewById(R.id.titleET);
                                EditText numberET = viewEdit.findViewById(R.id.numberET);
                                TextView updateNow = viewEdit.findViewById(R.id.updateNow);

                                titleET.setText(emserviceModel.getEmserviceTitle());
                                numberET.setText(emserviceModel.getEmserviceNumber());

                                updateNow.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        // The fields are read when the button is pressed, so the
                                        // request carries the edited values, not the ones shown
                                        // when the dialog opened.
                                        String updateTitle = titleET.getText().toString();
                                        String updateNumber = numberET.getText().toString();

                                        try {

                                            // Posts to the update script under BASE_URL. Only the
                                            // exact reply "successful" counts as success, any
                                            // other text is treated as failure, and a network or
                                            // HTTP error goes to the error listener; all three
                                            // paths close the dialog.
                                            StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL)+"ads_update.php", response -> {
                                                if (response.equals("successful")){
                                                    Toast.makeText(view.getContext(), "SUCCESSFULLY UPDATED!", Toast.LENGTH_SHORT).show();
                                                    editPostAlertDialog.dismiss();

                                                    Intent intent = new Intent(holder.itemView.getContext(),  EmergencyserviceActivity.class);
                                                    // FLAG_ACTIVITY_CLEAR_TOP brings an existing
                                                    // EmergencyserviceActivity forward and finishes the
                                                    // activities above it instead of stacking another
                                                    // copy.
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    holder.itemView.getContext().startActivity(intent);

                                                }else{
                                                    Toast.makeText(view.getContext(), "UPDATE FAILED!", Toast.LENGTH_SHORT).show();
                                                    editPostAlertDialog.dismiss();
                                                }

                                            }, error -> {
                                                Toast.makeText(view.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                                                editPostAlertDialog.dismiss();
                                            }) {

                                                @Override
                                                protected Map<String, String> getParams() throws AuthFailureError {

                                                    HashMap<String, String> params = new HashMap<>();

                                                    params.put("action","emservice");
                                                    params.put("id", emserviceModel.getId());
                                                    params.put("title", updateTitle);
                                                    params.put("number", updateNumber);

                                                    return params;
                                                }

                                            };

                                            // Only building and queuing happen inside the try; the
                                            // listeners above run later on the main thread,
                                            // outside it.
                                            getRequestQueue(holder.itemView.getContext()).add(stringRequest);

                                        } catch (Exception e) {
                                            // Catches failures while building or queuing the
                                            // request, not bad server replies.
                                            Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();

                                        }


                                    }
                                });

                                // The dialog is created and stored before anyone can press
                                // updateNow, so editPostAlertDialog is set by the time a response
                                // can arrive.
                                builder.setView(viewEdit);
                                editPostAlertDialog = builder.create();
                                editPostAlertDialog.setCancelable(true);
                                editPostAlertDialog.show();


                            } else if (item.getItemId() == R.id.deleteUserOption) {

                                // Delete asks for confirmation first; nothing is sent unless the
                                // Delete button is pressed.
                                AlertDialog.Builder builderDelete = new AlertDialog.Builder(view.getContext());
                                builderDelete.setTitle("Are you sure?");
                                builderDelete.setIcon(R.drawable.logo_just);
                                builderDelete.setPositiveButton("Delete", (dialogInterface, i) -> {

                                    try {

                                        // Posts only the action and id to DELETE_API; on
                                        // "successful" the screen is reopened the same way as
                                        // after an update, otherwise a failure toast is shown.
                                        StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.DELETE_API), response -> {
                                            if (response.equals("successful")){
                                                Toast.makeText(view.getContext(), "SUCCESSFULLY DELETED!", Toast.LENGTH_SHORT).show();

                                                Intent intent = new Intent(holder.itemView.getContext(), EmergencyserviceActivity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                holder.itemView.getContext().startActivity(intent);

                                            }else{
                                                Toast.makeText(view.getContext(), "DELETE FAILED!", Toast.LENGTH_SHORT).show();
                                            }

                                        }, error -> {
                                            Toast.makeText(view.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                                        }) {

                                            @Override
                                            protected Map<String, String> getParams() throws AuthFailureError {

                                                HashMap<String, String> params = new HashMap<>();

                                                params.put("action","emservice");
                                                params.put("id", emserviceModel.getId());

                                                return params;
                                            }

                                        };

                                        getRequestQueue(holder.itemView.getContext()).add(stringRequest);

                                    } catch (Exception e) {
                                        Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();

                                    }

                                });
                                // Cancel only closes the confirmation; no request is made.
                                builderDelete.setNegativeButton("cancel", (dialogInterface, i) -> {
                                    dialogInterface.dismiss();
                                });


                                builderDelete.show();

                            }

                            // Returning false reports the menu click as not consumed; the chosen
                            // action has already started by then.
                            return false;
                        });

                        // The option menu is shown only when the server confirms the stored login as admin
                        SharedPreferences loginSP = holder.itemView.getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
                        // Missing entries come back as null, and Java concatenates null as the
                        // text null, so with no saved login the expected reply below is
                        // nullnullnullnull.
                        String loginNumber = loginSP.getString("number", null);
                        String loginPassword = loginSP.getString("password", null);

                        String url = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);
                        StringRequest stringRequest = new StringRequest(Request.Method.POST,url, response -> {

                            // The reply must equal the number twice followed by the password
                            // twice; for number 017 and password pw the expected reply is
                            // 017017pwpw. Any other reply leaves the menu hidden.
                            if (response.equals(loginNumber+loginNumber+loginPassword+loginPassword)){

                                popupMenu.show();

                            }

                        }, error -> {
                            // A failed check is only logged, so the menu stays hidden and the user
                            // sees no message.
                            Log.d("adminCheck", error.toString());
                        }){

                            @Override
                            protected Map<String, String> getParams()  {
                                // Sends the saved number and password together with a fixed action
                                // value.
                                final Map<String, String> map = new HashMap<>();
                                map.put("action","action");
                                map.put("number",  loginNumber);
                                map.put("password",  loginPassword);

                                return map;
                            }
                        };

                        getRequestQueue(holder.itemView.getContext()).add(stringRequest);



                        // Returning true consumes the long press so it does not also count as a
                        // click; the menu appears later, if at all.
                        return true;




                    }
                });

    }



    @Override
    public int getItemCount() {
        // Counts the current list, which getFilteredList may have replaced.
        return emergencyModels.size();
    }

    /**
     * Looks up the row's views once when the holder is created, so binding only sets text and
     * listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView foundationaboutTitleTV;
        TextView foundationaboutDetailsTV;
        ImageView callNow ;
        CardView emserviceCV;


        public ViewHolder(View itemView) {
            super(itemView);
            foundationaboutTitleTV = itemView.findViewById(R.id.emserviceName);
            foundationaboutDetailsTV = itemView.findViewById(R.id.emserviceNumber);
            callNow = itemView.findViewById(R.id.callNow);
            emserviceCV = itemView.findViewById(R.id.emserviceCV);

        }
    }
}
