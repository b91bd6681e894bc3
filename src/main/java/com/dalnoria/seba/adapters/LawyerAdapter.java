/*
 * Lists lawyer records in a RecyclerView, with a photo, text fields and a tap-to-dial action for
 * each. A long press builds an edit/delete popup menu but shows it only after a separate
 * admin-check request answers with the expected text. The edit path opens a dialog pre-filled with
 * the row's values and posts the changed fields. The delete path asks for confirmation and then
 * posts the id. All requests go through one static Volley queue, and a successful change starts
 * MainActivity again instead of updating the list in place.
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
import com.dalnoria.seba.activities.MainActivity;
import com.dalnoria.seba.models.LawyerModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Binds LawyerModel items to lawyer_item rows. Callers can swap in a filtered list through
 * getFilteredList.
 */
public class LawyerAdapter extends RecyclerView.Adapter<LawyerAdapter.ViewHolder>{

    /**
     * Static queue shared by all instances of this adapter, created on first use.
     */
    private static RequestQueue requestQueue;

    /**
     * Uses the application context so the queue does not hold an Activity. It is synchronized so
     * only one queue is ever created.
     */
    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Replaced as a whole by getFilteredList, so it may point to either the list given to the
     * constructor or a filtered one.
     */
    List<LawyerModel> lawyerItemList;
    /**
     * Set each time an edit dialog is shown. The update callbacks dismiss whatever dialog this
     * field holds when they run, not the dialog that was open when the request was sent.
     */
    private AlertDialog editPostAlertDialog;

    public LawyerAdapter(List<LawyerModel> lawyerItemList) {
        this.lawyerItemList = lawyerItemList;
    }

    /**
     * Swaps the list reference and redraws every row. No item-level change events are sent, so
     * there is no row animation.
     */
    public void getFilteredList(List<LawyerModel> filteredLawyerList){
        lawyerItemList = filteredLawyerList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public LawyerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passes attachToRoot as false because RecyclerView attaches the row.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lawyer_item,parent,false);
        return new LawyerAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LawyerAdapter.ViewHolder holder, int position) {
        LawyerModel lawyerModel = lawyerItemList.get(position);

        holder.lawyerNameTV.setText(lawyerModel.getLawyerName());
        holder.lawyerNumberTV.setText(lawyerModel.getLawyerNumber());
        holder.lawyerCourtTV.setText(lawyerModel.getLawyerCourt());
        holder.lawyerChamberTV.setText(lawyerModel.getLawyerChamber());
        holder.lawyerUpazilaTV.setText(lawyerModel.getLawyerUpazila());

        // The photo URL is BASE_URL + "photos/lawyer_photos/" + the stored file name. For example,
        // "x.jpg" gives BASE_URL + "photos/lawyer_photos/x.jpg".
        Glide.with(holder.itemView.getContext())
                .load(holder.itemView.getContext().getResources().getString(R.string.BASE_URL)+"photos/lawyer_photos/"+lawyerModel.getLawyerPhotoUrl())
                .placeholder(R.drawable.logo)
                .into(holder.lawyerPhotoIV);

        holder.lawyerCallNowTV.setOnClickListener(view -> {
            // ACTION_DIAL only opens the dialer with the number filled in, so the call itself
            // needs no phone permission.
            Intent dialIntent = new Intent(Intent.ACTION_DIAL);
            dialIntent.setData(Uri.parse("tel:"+lawyerModel.getLawyerNumber()));
            view.getContext().startActivity(dialIntent);
        });


        // These values are captured at bind time. The edit dialog and both requests use them, so
        // they reflect the row's data as of its last bind.
        String lawyerName = lawyerModel.getLawyerName();
        String lawyerNumber = lawyerModel.getLawyerNumber();
        String lawyerCourt = lawyerModel.getLawyerCourt();
        String lawyerChamber = lawyerModel.getLawyerChamber();
        String lawyerUpazila = lawyerModel.getLawyerUpazila();
        String key = lawyerModel.getId();

        // Each long press builds a fresh menu and sends an admin check. The menu opens later, in
        // that request's response, if the check passes.
        holder.lawyerItemCV.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Applies popupMenuStyle to the popup through a themed wrapper context.
                Context wrapper = new ContextThemeWrapper(view.getContext(), R.style.popupMenuStyle);
                PopupMenu popupMenu = new PopupMenu(wrapper,view);
                popupMenu.inflate(R.menu.user_option_menu);
                popupMenu.setOnMenuItemClickListener(item -> {

                    if(item.getItemId()==R.id.updateUserOption){

                        AlertDialog.Builder builder = new AlertDialog.Builder(view.getRootView().getContext());
                        // Inflated with a null root because the dialog becomes its parent through
                        // setView.
                        View viewEdit = LayoutInflater.from(view.getRootView().getContext()).inflate(R.layout.lawyer_edit,null);
                        EditText lawyerNameET = (EditText) viewEdit.findViewById(R.id.lawyerNameET);
                        EditText lawyerNumberET = (EditText) viewEdit.findViewById(R.id.lawyerNumberET);
                        EditText lawyerCourtET = (EditText) viewEdit.findViewById(R.id.lawyerCourtET);
                        EditText lawyerChamberET = (EditText) viewEdit.findViewById(R.id.lawyerChamberET);
                        EditText lawyerUpazilaET = (EditText) viewEdit.findViewById(R.id.lawyerUpazilaET);
                        TextView updateUserUpdateNow = (TextView) viewEdit.findViewById(R.id.updateUserUpdateNow);

                        // Pre-fills the form with the values captured at bind, not with whatever
                        // the row shows at this moment.
                        lawyerNameET.setText(lawyerName);
                        lawyerNumberET.setText(lawyerNumber);
                        lawyerCourtET.setText(lawyerCourt);
                        lawyerChamberET.setText(lawyerChamber);
                        lawyerUpazilaET.setText(lawyerUpazila);

                        updateUserUpdateNow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // The fields are read when Update is tapped, so the user's edits
                                // are what get sent.
                                String updateName = lawyerNameET.getText().toString();
                                String updateNumber = lawyerNumberET.getText().toString();
                                String updateCourt = lawyerCourtET.getText().toString();
                                String updateChamber = lawyerChamberET.getText().toString();
                                String updateUpazila = lawyerUpazilaET.getText().toString();

                                try{

                                    // Update POST to BASE_URL + "ads_update.php". The action value
                                    // in the parameters below selects the lawyer record type.
                                    StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL) + "ads_update.php" ,
                                            response -> {
                                                // Every outcome closes the edit dialog, but only an
                                                // exact "successful" body also starts MainActivity
                                                // again.
                                                if(response.equals("successful")){
                                                    Toast.makeText(view.getContext(), "SUCCESSFULLY UPDATED!", Toast.LENGTH_SHORT).show();
                                                    editPostAlertDialog.dismiss();
                                                    holder.itemView.getContext().startActivity(new Intent(holder.itemView.getContext(), MainActivity.class));

                                                }else{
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
                                            // The id comes from the bind-time key, and the other
                                            // five parameters come from the edited fields.
                                            Map<String,String> params = new HashMap<String, String>();
                                            params.put("action", "lawyer");
                                            params.put("id",key);
                                            params.put("name", updateName);
                                            params.put("number", updateNumber);
                                            params.put("court", updateCourt);
                                            params.put("upazila", updateUpazila);
                                            params.put("chamber", updateChamber);
                                            return params;
                                        }
                                    };
                                    getRequestQueue(holder.itemView.getContext()).add(stringRequest);

                                }catch (Exception e){
                                    // Uses the popup's themed wrapper as the Toast context.
                                    Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                        // The dialog is assigned to the field before show(), so the field is set
                        // before any update request can be sent from the dialog.
                        builder.setView(viewEdit);
                        editPostAlertDialog = builder.create();
                        editPostAlertDialog.setCancelable(true);
                        editPostAlertDialog.show();
                    }else if (item.getItemId()==R.id.deleteUserOption){
                        AlertDialog.Builder builderDelete = new AlertDialog.Builder(view.getContext());
                        builderDelete.setTitle("Are you sure?");
                        builderDelete.setIcon(R.drawable.logo_just);
                        builderDelete.setPositiveButton("Delete", (dialogInterface, i) -> {
                            try{
                                // Takes the delete URL from the DELETE_API resource instead of
                                // building it from BASE_URL.
                                StringRequest stringRequest = new StringRequest(
                                        Request.Method.POST,
                                        holder.itemView.getResources().getString(R.string.DELETE_API),
                                        response -> {
                                            if(response.equals("successful")){
                                                Toast.makeText(view.getContext(), "SUCCESSFULLY DELETED!", Toast.LENGTH_SHORT).show();
                                                holder.itemView.getContext().startActivity(new Intent(holder.itemView.getContext(), MainActivity.class));
                                            }else{
                                                Toast.makeText(view.getContext(), "DELETE FAILED!", Toast.LENGTH_SHORT).show();
                                            }
                                        },
                                        error -> {
                                            Toast.makeText(view.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                                        }
                                ) {
                                    @Override
                                    protected Map<String, String> getParams() {
                                        // Deleting sends only action=lawyer and the id.
                                        Map<String,String> params = new HashMap<String, String>();
                                        params.put("action", "lawyer");
                                        params.put("id",key);
                                        return params;
                                    }
                                };
                                getRequestQueue(holder.itemView.getContext()).add(stringRequest);
                            }catch (Exception e){
                                Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();

                            }

                        });
                        builderDelete.setNegativeButton("cancel", (dialogInterface, i) -> dialogInterface.dismiss());
                        builderDelete.show();
                    }



                    // Reports the menu click as not consumed. Both branches have already opened
                    // their dialog by this point.
                    return false;
                });


                // Reads the stored login number and password. Either one is null if it was never
                // saved.
                SharedPreferences loginSP = holder.itemView.getContext().getSharedPreferences("loginInfo",Context.MODE_PRIVATE);
                String loginNumber = loginSP.getString("number",null);
                String loginPassword = loginSP.getString("password",null);

                String url = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);

                // The option menu is only shown when the server confirms the logged-in user as admin
                StringRequest stringRequest = new StringRequest(Request.Method.POST, url ,
                        response -> {

                            // The menu opens only if the body equals the number twice followed by
                            // the password twice. For example, number "n" and password "p" need
                            // the reply "nnpp". A missing value is joined in as the text "null".
                            if(response.equals(loginNumber+loginNumber+loginPassword+loginPassword)){
                                popupMenu.show();
                            }


                        },
                        error -> Log.d("adminCheck",error.toString())) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String,String> params = new HashMap<String, String>();
                        // Posts the stored number and password along with a fixed action value.
                        params.put("action", "action");
                        params.put("number", loginNumber);
                        params.put("password", loginPassword);
                        return params;
                    }
                };
                getRequestQueue(holder.itemView.getContext()).add(stringRequest);

                // Returns true to consume the long press, so no normal click follows it.
                return true;
            }
        });

    }

    @Override
    public int getItemCount() {
        // Counts whichever list is current, either the original or a filtered one.
        return lawyerItemList.size();
    }

    /**
     * Caches the views of lawyer_item that are bound or clicked in onBindViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView lawyerNameTV,lawyerNumberTV,lawyerCallNowTV,lawyerCourtTV,lawyerChamberTV,lawyerUpazilaTV;
        ImageView lawyerPhotoIV;
        CardView lawyerItemCV;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            lawyerNameTV = itemView.findViewById(R.id.lawyerNameTV);
            lawyerCourtTV = itemView.findViewById(R.id.lawyerCourtTV);
            lawyerChamberTV = itemView.findViewById(R.id.lawyerChamberTV);
            lawyerNumberTV = itemView.findViewById(R.id.lawyerNumberTV);
            lawyerCallNowTV = itemView.findViewById(R.id.lawyerCallNowTV);
            lawyerPhotoIV = itemView.findViewById(R.id.lawyerPhotoIV);
            lawyerItemCV = itemView.findViewById(R.id.lawyerItemCV);
            lawyerUpazilaTV = itemView.findViewById(R.id.lawyerUpazilaTV);
        }
    }
}
