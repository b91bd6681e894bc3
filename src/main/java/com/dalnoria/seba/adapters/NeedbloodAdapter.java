/*
 * Shows a list of blood-request posts in a RecyclerView, one card per NeedbloodModel, and links
 * each card's call, SMS and map icons to system intents. On every bind it posts the login number
 * and password saved in SharedPreferences to the ADMIN_CHECK endpoint. The reply decides whether
 * the moderator status label and menu appear, or whether a post that is not approved is dropped
 * from the list. Moderators change a post's status or delete it from the menu icon, and a long
 * press on the card offers edit and delete to moderators and to the post's own user. All requests
 * share one Volley queue that is created on first use, and every successful change reloads the
 * data by relaunching BloodActivity with FLAG_ACTIVITY_CLEAR_TOP instead of editing the list in
 * place.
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
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.dalnoria.seba.R;
import com.dalnoria.seba.activities.BloodActivity;
import com.dalnoria.seba.models.NeedbloodModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NeedbloodAdapter extends RecyclerView.Adapter<NeedbloodAdapter.ViewHolder> {
    /**
     * Holds the edit dialog most recently built by the long-press update option. The update
     * request's callbacks dismiss the dialog through this field, and each time that option is
     * chosen the field is overwritten.
     */
    private AlertDialog editPostAlertDialog;
    /**
     * Static, so every adapter instance shares one queue for the life of the process; only
     * getRequestQueue creates it, from the application context.
     */
    private static RequestQueue requestQueue;

    /**
     * The list being displayed. The constructor keeps the reference it is given, so removals made
     * in onBindViewHolder act on that same list object.
     */
    List<NeedbloodModel> needBloodItemList;
    public NeedbloodAdapter(List<NeedbloodModel> needBloodItemList) {
        this.needBloodItemList = needBloodItemList;
    }

    /**
     * Caches the views of one need_blood_item card so each bind reuses them instead of searching
     * the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView needBloodName, needBloodDateTime, needBloodBag, needBloodUpazila,
                needBloodAddress, needBloodprize, needBloodDetails, needBloodGroup;
        ImageView needBloodCall, needBloodMessage, needBloodMap;
        CircleImageView needBloodImageView;
        CardView needBloodCV;
        ImageView menuIV;
        TextView statusTV;

        /**
         * Each lookup runs once per holder, when RecyclerView creates it; binds only set text,
         * listeners and visibility on these cached views.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            needBloodName = (TextView)itemView.findViewById(R.id.needBloodName);
            needBloodDateTime = (TextView)itemView.findViewById(R.id.needBloodDateTime);
            needBloodBag = (TextView)itemView.findViewById(R.id.needBloodBag);
            needBloodUpazila = (TextView)itemView.findViewById(R.id.needBloodUpazila);
            needBloodAddress = (TextView)itemView.findViewById(R.id.needBloodAddress);
            needBloodprize = (TextView)itemView.findViewById(R.id.needBloodprize);
            needBloodDetails = (TextView)itemView.findViewById(R.id.needBloodDetails);
            needBloodGroup = (TextView)itemView.findViewById(R.id.needBloodGroup);
            needBloodCall = (ImageView) itemView.findViewById(R.id.needBloodCall);
            needBloodMessage = (ImageView) itemView.findViewById(R.id.needBloodMessage);
            needBloodMap = (ImageView) itemView.findViewById(R.id.needBloodMap);
            needBloodImageView = (CircleImageView)itemView.findViewById(R.id.needBloodImageView);
            needBloodCV = (CardView)itemView.findViewById(R.id.needBloodCV);
            menuIV = (ImageView) itemView.findViewById(R.id.menuIV);
            statusTV = (TextView) itemView.findViewById(R.id.statusTV);

        }
    }
    /**
     * Replaces the displayed list, for example with a filtered subset, and redraws every row. From
     * then on, removals and getItemCount use the new list.
     */
    public void getFilteredList(List<NeedbloodModel> filteredNeedBlootList) {
        needBloodItemList = filteredNeedBlootList;
        notifyDataSetChanged();
    }
    @NonNull
    @Override

    public NeedbloodAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is passed only so the layout params resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.need_blood_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The position indexes the current list, so it must be in range for needBloodItemList as
        // it stands after any filtering or removal.
        NeedbloodModel needbloodModel = needBloodItemList.get(position);
        holder.needBloodName.setText(needbloodModel.getNeedBloodName());
        // Each text field is a fixed label prefix joined to the model value. A null getter result
        // would show as the text "null" after the label.
        holder.needBloodDateTime.setText("রক্তদানের সময়ঃ "+needbloodModel.getNeedBloodDateTime());
        holder.needBloodBag.setText("রক্তের পরিমাণঃ "+needbloodModel.getNeedBloodBag());
        holder.needBloodUpazila.setText("থানাঃ "+needbloodModel.getNeedBloodUpazila());
        holder.needBloodAddress.setText("হাসপাতালের ঠিকানাঃ "+needbloodModel.getNeedBloodAddress());
        holder.needBloodprize.setText("উপহারঃ "+needbloodModel.getNeedBloodPrize());
        holder.needBloodDetails.setText("বিস্তারিতঃ "+needbloodModel.getNeedBloodDetails());
        holder.needBloodGroup.setText(needbloodModel.getNeedBloodGroup());

        // The status text is set for every row, but its colour and visibility are set only later,
        // in the moderator branch of the admin-check reply.
        holder.statusTV.setText(needbloodModel.getStatus());
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call, so
        // this path needs no call permission.
        holder.needBloodCall.setOnClickListener(view -> {
            Intent dialIntent = new Intent(Intent.ACTION_DIAL);
            dialIntent.setData(Uri.parse("tel:"+needbloodModel.getNeedBloodNumber()));
            view.getContext().startActivity(dialIntent);
        });
        holder.needBloodMessage.setOnClickListener(view -> {
            // The number becomes the scheme-specific part of an sms: URI, which opens a messaging
            // app addressed to that number.
            String number = needbloodModel.getNeedBloodNumber();
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", number, null)));
        });
        holder.needBloodMap.setOnClickListener(view -> {
                    // A geo URI with coordinates 0,0 and a q query asks the map app to search for
                    // the hospital address text instead of a fixed point.
                    Uri gmmIntentUri = Uri.parse("geo:0,0?q="+needbloodModel.getNeedBloodAddress());
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                    // setPackage limits intent resolution to the single package named here instead
                    // of offering a chooser.
                    mapIntent.setPackage("com.google.android.apps.maps");
                    view.getContext().startActivity(mapIntent);

                }
        );
        // The photo URL is BASE_URL plus "photos/user_photos/" plus the stored file name. The
        // avatar drawable is shown while the image loads.
        Glide.with(holder.itemView.getContext())
                .load(holder.itemView.getResources().getString(R.string.BASE_URL)+"photos/user_photos/"+needbloodModel.getNeedBloodPhotoUrl())
                .placeholder(R.drawable.avatar)
                .into(holder.needBloodImageView);
        // These values are captured at bind time so that the long-press edit dialog can prefill
        // from them. key is the post id that every status, update and delete request sends.
        String needBloodName1 = needbloodModel.getNeedBloodName();
        String needBloodBag1 = needbloodModel.getNeedBloodBag();
        String needBloodDateTime1 = needbloodModel.getNeedBloodDateTime();
        String needBloodAddress1 = needbloodModel.getNeedBloodAddress();
        String needBloodprize1 = needbloodModel.getNeedBloodPrize();
        String needBloodDetails1 = needbloodModel.getNeedBloodDetails();
        String needBloodNumber1 = needbloodModel.getNeedBloodNumber();
        String needBloodGroup1 = needbloodModel.getNeedBloodGroup();
        String key = needbloodModel.getId();
        // Moderators see the menu and status; others only see approved posts
        SharedPreferences loginSPAdmin = holder.itemView.getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        String loginNumberAdmin = loginSPAdmin.getString("number",null);
        String loginPasswordAdmin = loginSPAdmin.getString("password",null);
        String urlAdmin = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);
        // A success needs the reply to equal the number twice followed by the password twice; for
        // example, number "017" and password "ab" must return "017017abab". Any other reply takes
        // the else branch.
        StringRequest stringRequestAdmin = new StringRequest(StringRequest.Method.POST, urlAdmin, response -> {
            if(response.equals(loginNumberAdmin+loginNumberAdmin+loginPasswordAdmin+loginPasswordAdmin)){
                holder.menuIV.setVisibility(View.VISIBLE);
                holder.statusTV.setVisibility(View.VISIBLE);
                // Approved uses approved_color, Pending and Payment Due both use pending_color,
                // and any other status, such as Declined, falls through to decline_color.
                if(needbloodModel.getStatus().equals("Approved")){
                    holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.approved_color));
                }else if(needbloodModel.getStatus().equals("Pending")){
                    holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.pending_color));
                }else if(needbloodModel.getStatus().equals("Payment Due")){
                    holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.pending_color));
                }
                else {
                    holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.decline_color));
                }

            }else {
                // For a viewer who is not a moderator, any post whose status is not exactly
                // "Approved" is removed from the backing list, and RecyclerView is told which row
                // left.
                if (!needbloodModel.getStatus().equals("Approved")){
                    // indexOf finds the first element equal to this model. A result of -1 means
                    // the item is already gone, for example after a list swap or an earlier reply,
                    // so nothing is removed twice.
                    int index = needBloodItemList.indexOf(needbloodModel);
                    if (index != -1) {
                        needBloodItemList.remove(index);
                        notifyItemRemoved(index);
                    }
                }
            }

        }, error -> {
            // A failed check is only logged; the row keeps whatever visibility the layout gave it
            // and is not removed.
            Log.d("adminCheck",error.toString());
        }){
            @Nullable
            @Override
            protected Map<String, String> getParams()  {
                // The form fields are sent as the POST body: action "moderator" plus the stored
                // number and password.
                Map<String,String> map = new HashMap<>();
                map.put("action","moderator");
                map.put("number",loginNumberAdmin);
                map.put("password",loginPasswordAdmin);
                return  map;
            }
        };
        getRequestQueue(holder.itemView.getContext()).add(stringRequestAdmin);
        // Tapping the menu icon builds the moderator popup but does not show it yet. It is shown
        // only if a fresh admin check, sent below, confirms the user.
        holder.menuIV.setOnClickListener(v -> {
            // The ContextThemeWrapper applies popupMenuStyle to the popup without changing the
            // activity's own theme.
            Context wrapper = new ContextThemeWrapper(holder.itemView.getContext(), R.style.popupMenuStyle);
            PopupMenu popupMenu = new PopupMenu(wrapper,holder.menuIV);
            popupMenu.inflate(R.menu.post_menu);
            popupMenu.setOnMenuItemClickListener(item -> {

                // Each status option posts action needblood_status, the post id and a fixed status
                // string to ads_update.php. Only the exact reply "successful" counts as success.
                if (item.getItemId() == R.id.approve){
                    try {
                        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST,holder.itemView.getResources().getString(R.string.BASE_URL)+"ads_update.php",
                                response -> {
                                    if (response.equals("successful")){

                                        Toast.makeText(holder.itemView.getContext(), "Successfully Approved!", Toast.LENGTH_SHORT).show();
                                        // On success BloodActivity is relaunched with CLEAR_TOP so
                                        // the list is fetched again from the server, rather than
                                        // this adapter updating the row locally.
                                        Intent intent = new Intent(holder.itemView.getContext(), BloodActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        holder.itemView.getContext().startActivity(intent);
                                    }else {
                                        Toast.makeText(holder.itemView.getContext(), "Approved Failed!", Toast.LENGTH_SHORT).show();
                                    }

                                },
                                error -> {
                                    // A Volley error, such as a timeout or a non-2xx response,
                                    // shows this toast and leaves the post unchanged on screen.
                                    Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                                })
                        {
                            @Nullable
                            @Override
                            protected Map<String, String> getParams()  {
                                HashMap<String,String> param = new HashMap<>();

                                param.put("action","needblood_status");
                                // key was captured at bind time, so the request targets the post
                                // this row showed when it was bound.
                                param.put("id",key);
                                param.put("status","Approved");

                                return param;
                            }
                        };
                        // The request runs asynchronously; the menu closes immediately and the
                        // result arrives later as a toast.
                        getRequestQueue(holder.itemView.getContext()).add(stringRequest);
                    }catch (Exception e){
                        Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }
                    // Returning true marks the menu click as handled.
                    return  true;
                }
                else if (item.getItemId() == R.id.pending){
                    try {
                        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST,holder.itemView.getResources().getString(R.string.BASE_URL)+"ads_update.php",
                                response -> {
                                    if (response.equals("successful")){

                                        Toast.makeText(holder.itemView.getContext(), "Successfully Pending!", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(holder.itemView.getContext(), BloodActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        holder.itemView.getContext().startActivity(intent);
                                    }else {
                                        Toast.makeText(holder.itemView.getContext(), "Pending Failed!", Toast.LENGTH_SHORT).show();
                                    }

                                },
                                error -> {
                                    Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                                })
                        {
                            @Nullable
                            @Override
                            protected Map<String, String> getParams()  {
                                HashMap<String,String> param = new HashMap<>();

                                param.put("action","needblood_status");
                                param.put("id",key);
                                param.put("status","Pending");

                                return param;
                            }
                        };
                        getRequestQueue(holder.itemView.getContext()).add(stringRequest);
                    }catch (Exception e){
                        Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }
                    return  true;                }
                else if (item.getItemId() == R.id.decline){
                    try {
                        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST,holder.itemView.getResources().getString(R.string.BASE_URL)+"ads_update.php",
                                response -> {
                                    if (response.equals("successful")){

                                        Toast.makeText(holder.itemView.getContext(), "Successfully Declined!", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(holder.itemView.getContext(), BloodActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        holder.itemView.getContext().startActivity(intent);
                                    }else {
                                        Toast.makeText(holder.itemView.getContext(), "Decline Failed!", Toast.LENGTH_SHORT).show();
                                    }

                                },
                                error -> {
                                    Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                                })
                        {
                            @Nullable
                            @Override
                            protected Map<String, String> getParams()  {
                                HashMap<String,String> param = new HashMap<>();

                                param.put("action","needblood_status");
                                param.put("id",key);
                                param.put("status","Declined");

                                return param;
                            }
                        };
                        getRequestQueue(holder.itemView.getContext()).add(stringRequest);
                    }catch (Exception e){
                        Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }
                    return  true;                }
                else if (item.getItemId() == R.id.delete){
                    AlertDialog.Builder builderDelete = new AlertDialog.Builder(holder.itemView.getContext());
                    builderDelete.setTitle("Are you sure?");
                    builderDelete.setIcon(R.drawable.logo_just);
                    builderDelete.setPositiveButton("Delete", (dialogInterface, i) -> {
                        try {
                            // Deletion goes to the DELETE_API resource URL with action needblood
                            // and the post id, and does not use ads_update.php.
                            StringRequest stringRequest = new StringRequest(StringRequest.Method.POST,holder.itemView.getResources().getString(R.string.DELETE_API),
                                    response -> {
                                        if (response.equals("successful")){

                                            Toast.makeText(holder.itemView.getContext(), "SUCCESSFULLY DELETED!", Toast.LENGTH_SHORT).show();
                                            Intent intent = new Intent(holder.itemView.getContext(), BloodActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            holder.itemView.getContext().startActivity(intent);
                                        }else {
                                            Toast.makeText(holder.itemView.getContext(), "DELETE FAILED!", Toast.LENGTH_SHORT).show();
                                        }

                                    },
                                    error -> {
                                        Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                                    })
                            {
                                @Nullable
                                @Override
                                protected Map<String, String> getParams()  {
                                    HashMap<String,String> param = new HashMap<>();

                                    param.put("action","needblood");
                                    param.put("id",key);

                                    return param;
                                }
                            };
                            getRequestQueue(holder.itemView.getContext()).add(stringRequest);
                        }catch (Exception e){
                            Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                        }

                    });
                    // Cancel only closes the dialog, so no request is made.
                    builderDelete.setNegativeButton("cancel", (dialogInterface, i) -> {
                        dialogInterface.dismiss();
                    });
                    // This branch has no return statement of its own, so after showing the dialog
                    // it falls through to the final return false.
                    builderDelete.show();
                }
                else if (item.getItemId()==R.id.paymentDue){
                    try {
                        StringRequest stringRequestPaymentQue = new StringRequest(StringRequest.Method.POST,holder.itemView.getResources().getString(R.string.BASE_URL)+"ads_update.php",
                                responseDue -> {
                                    if (responseDue.equals("successful")){

                                        Toast.makeText(holder.itemView.getContext(), "Payment Due Selected!", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(holder.itemView.getContext(), BloodActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        holder.itemView.getContext().startActivity(intent);
                                    }else {
                                        Toast.makeText(holder.itemView.getContext(), "Selected Failed!", Toast.LENGTH_SHORT).show();
                                    }

                                },
                                error -> {
                                    Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                                })
                        {
                            @Nullable
                            @Override
                            protected Map<String, String> getParams()  {
                                HashMap<String,String> param = new HashMap<>();

                                param.put("action","needblood_status");
                                param.put("id",key);
                                param.put("status","Payment Due");

                                return param;
                            }
                        };
                        getRequestQueue(holder.itemView.getContext()).add(stringRequestPaymentQue);
                    }catch (Exception e){
                        Toast.makeText(holder.itemView.getContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }
                    return  true;
                }
                // Any menu item not matched above is reported as not handled.
                return false;
            });
            // The credentials are read again at click time, so this check uses the login saved now
            // rather than the one saved at bind time.
            SharedPreferences loginSP = holder.itemView.getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
            String loginNumber = loginSP.getString("number",null);
            String loginPassword = loginSP.getString("password",null);
            String url = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);
            StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, url, response -> {
                // The popup shows only when the reply matches the doubled number-and-password
                // pattern; otherwise the tap does nothing and shows no message.
                if(response.equals(loginNumber+loginNumber+loginPassword+loginPassword)){
                    popupMenu.show();
                }
            }, error -> {
                Log.d("adminCheck",error.toString());
            }){
                @Nullable
                @Override
                protected Map<String, String> getParams()  {
                    Map<String,String> map = new HashMap<>();
                    // This check sends action "action", where the bind-time check sent
                    // "moderator"; the number and password fields are the same.
                    map.put("action","action");
                    map.put("number",loginNumber);
                    map.put("password",loginPassword);
                    return  map;
                }
            };
            getRequestQueue(holder.itemView.getContext()).add(stringRequest);
        });
        // A long press on the card opens the user menu with update and delete options, again shown
        // only after an admin check below.
        holder.needBloodCV.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Context wrapper = new ContextThemeWrapper(view.getContext(), R.style.popupMenuStyle);
                PopupMenu popupMenu = new PopupMenu(wrapper,view);
                // user_option_menu holds updateUserOption and deleteUserOption, which the listener
                // below handles.
                popupMenu.inflate(R.menu.user_option_menu);
                popupMenu.setOnMenuItemClickListener(item -> {
                    if (item.getItemId() == R.id.updateUserOption){
                        // The dialog and its layout use the root view's context, which is the
                        // activity hosting the list.
                        AlertDialog.Builder builder = new AlertDialog.Builder(view.getRootView().getContext());
                        // The dialog hosts this view, so it is inflated with a null parent and not
                        // attached here.
                        View viewEdit = LayoutInflater.from(view.getRootView().getContext()).inflate(R.layout.need_blood_edit_dialog,null,false);
                        EditText needBloodGroup = viewEdit.findViewById(R.id.needBloodGroupET);
                        EditText needBloodName = viewEdit.findViewById(R.id.needBloodNameET);
                        EditText needBloodBag = viewEdit.findViewById(R.id.needBloodDialogBagET);
                        EditText needBloodDateTime = viewEdit.findViewById(R.id.needBloodDialogDateTimeET);
                        EditText needBloodAddress = viewEdit.findViewById(R.id.needBloodDialogAddressET);
                        EditText needBloodprize = viewEdit.findViewById(R.id.needBloodDialogPrizeET);
                        EditText needBloodDetails = viewEdit.findViewById(R.id.needBloodDialogDetailsET);
                        EditText needBloodNumber = viewEdit.findViewById(R.id.needBloodDialogNumberET);
                        TextView updateNow = viewEdit.findViewById(R.id.updateNow);

                        // The fields are prefilled from the values captured when the row was
                        // bound, not re-read from the model.
                        needBloodGroup.setText(needBloodGroup1);
                        needBloodName.setText(needBloodName1);
                        needBloodBag.setText(needBloodBag1);
                        needBloodDateTime.setText(needBloodDateTime1);
                        needBloodAddress.setText(needBloodAddress1);
                        needBloodprize.setText(needBloodprize1);
                        needBloodDetails.setText(needBloodDetails1);
                        needBloodNumber.setText(needBloodNumber1);

                        // The fields are read when the update button is tapped, so the request
                        // carries whatever the user edited.
                        updateNow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String updateNeedBloodGroup = needBloodGroup.getText().toString();
                                String updateNeedBloodName = needBloodName.getText().toString();
                                String updateNeedBloodBag = needBloodBag.getText().toString();
                                String updateNeedBloodDateTime = needBloodDateTime.getText().toString();
                                String updateNeedBloodAddress = needBloodAddress.getText().toString();
                                String updateNeedBloodprize = needBloodprize.getText().toString();
                                String updateNeedBloodDetails = needBloodDetails.getText().toString();
                                String updateNeedBloodNumber = needBloodNumber.getText().toString();
                                try {
                                    // Posts action needblood, the post id and all eight edited
                                    // fields to ads_update.php, using the parameter names the
                                    // server reads.
                                    StringRequest stringRequest = new StringRequest(StringRequest.Method.POST,holder.itemView.getResources().getString(R.string.BASE_URL)+"ads_update.php",
                                            response -> {
                                                if (response.equals("successful")){

                                                    Toast.makeText(view.getContext(), "SUCCESSFULLY UPDATED!", Toast.LENGTH_SHORT).show();
                                                    // The dialog is dismissed on success, failure and
                                                    // error alike. Only success also relaunches
                                                    // BloodActivity to reload the list.
                                                    editPostAlertDialog.dismiss();
                                                    Intent intent = new Intent(holder.itemView.getContext(), BloodActivity.class);
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    holder.itemView.getContext().startActivity(intent);
                                                }else {
                                                    Toast.makeText(view.getContext(), "UPDATE FAILED!", Toast.LENGTH_SHORT).show();
                                                    editPostAlertDialog.dismiss();

                                                }

                                            },
                                            error -> {
                                                Toast.makeText(view.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                                                editPostAlertDialog.dismiss();
                                            })
                                    {
                                        @Nullable
                                        @Override
                                        protected Map<String, String> getParams()  {
                                            HashMap<String,String> param = new HashMap<>();

                                            param.put("action","needblood");
                                            param.put("id",key);
                                            param.put("needBloodGroup",updateNeedBloodGroup);
                                            param.put("needBloodName",updateNeedBloodName);
                                            param.put("needBloodBag",updateNeedBloodBag);
                                            param.put("needBloodDateTime",updateNeedBloodDateTime);
                                            param.put("needBloodAddress",updateNeedBloodAddress);
                                            param.put("needBloodprize",updateNeedBloodprize);
                                            param.put("needBloodDetails",updateNeedBloodDetails);
                                            param.put("needBloodNumber",updateNeedBloodNumber);

                                            return param;
                                        }
                                    };
                                    getRequestQueue(holder.itemView.getContext()).add(stringRequest);
                                }catch (Exception e){
                                    // This catches exceptions thrown while building or queueing
                                    // the request, not network failures, which the error listener
                                    // handles.
                                    Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        // The dialog is created and stored in editPostAlertDialog before it is
                        // shown, so the field is set by the time the update button can be tapped.
                        builder.setView(viewEdit);
                        editPostAlertDialog = builder.create();
                        editPostAlertDialog.setCancelable(true);
                        editPostAlertDialog.show();

                    }
                    else if (item.getItemId() == R.id.deleteUserOption){
                        // Same confirm-then-delete flow as the moderator menu, using DELETE_API
                        // with action needblood and the post id.
                        AlertDialog.Builder builderDelete = new AlertDialog.Builder(view.getContext());
                        builderDelete.setTitle("Are you sure?");
                        builderDelete.setIcon(R.drawable.logo_just);
                        builderDelete.setPositiveButton("Delete", (dialogInterface, i) -> {
                            try {
                                StringRequest stringRequest = new StringRequest(StringRequest.Method.POST,holder.itemView.getResources().getString(R.string.DELETE_API),
                                        response -> {
                                            if (response.equals("successful")){

                                                Toast.makeText(view.getContext(), "SUCCESSFULLY DELETED!", Toast.LENGTH_SHORT).show();
                                                Intent intent = new Intent(holder.itemView.getContext(), BloodActivity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                holder.itemView.getContext().startActivity(intent);
                                            }else {
                                                Toast.makeText(view.getContext(), "DELETE FAILED!", Toast.LENGTH_SHORT).show();
                                            }

                                        },
                                        error -> {
                                            Toast.makeText(view.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                                        })
                                {
                                    @Nullable
                                    @Override
                                    protected Map<String, String> getParams()  {
                                        HashMap<String,String> param = new HashMap<>();

                                        param.put("action","needblood");
                                        param.put("id",key);

                                        return param;
                                    }
                                };
                                getRequestQueue(holder.itemView.getContext()).add(stringRequest);
                            }catch (Exception e){
                                Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                            }
                        });
                        builderDelete.setNegativeButton("cancel", (dialogInterface, i) -> {
                            dialogInterface.dismiss();
                        });
                        builderDelete.show();
                    }
                    // Both options end here and return false, even after they have been handled.
                    return false;
                });
                // The credentials are read at long-press time for the check below.
                SharedPreferences loginSP = holder.itemView.getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
                String loginNumber = loginSP.getString("number",null);
                String loginPassword = loginSP.getString("password",null);
                String url = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);
                StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, url, response -> {
                    // The menu shows if the reply marks a moderator or, failing that, if the
                    // stored login number equals the post's user number. Because this test runs
                    // inside the reply callback, an owner also sees the menu only after the
                    // request succeeds.
                    if(response.equals(loginNumber+loginNumber+loginPassword+loginPassword) || loginNumber.equals(needbloodModel.getUserNumber())){
                        popupMenu.show();
                    }
                }, error -> {
                    // On a network error neither condition is checked, so the menu stays hidden
                    // even for the post's owner.
                    Log.d("adminCheck",error.toString());
                }){
                    @Nullable
                    @Override
                    protected Map<String, String> getParams()  {
                        Map<String,String> map = new HashMap<>();
                        map.put("action","action");
                        map.put("number",loginNumber);
                        map.put("password",loginPassword);
                        return  map;
                    }
                };
                getRequestQueue(holder.itemView.getContext()).add(stringRequest);
                // Returning true consumes the long press, so no regular click is delivered to the
                // card afterwards.
                return true;
            }
        });
    }

    /**
     * Creates the queue on first use and then returns the same instance. Using the application
     * context keeps the static queue from holding on to an activity.
     */
    private static RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    @Override
    public int getItemCount() {
        // Counts the current list, which shrinks as bind-time checks remove posts that are not
        // approved for viewers who are not moderators.
        return  needBloodItemList.size();
    }
}
