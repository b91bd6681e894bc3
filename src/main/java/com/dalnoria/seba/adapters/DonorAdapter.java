/*
 * Shows blood donor records in a RecyclerView and lets a moderator, or the donor's own poster,
 * change or remove them through server calls. Each bind fills a card from a DonorModel, wires call
 * and SMS buttons, and sends a moderator check whose reply decides whether the status controls
 * appear or whether an unapproved row is dropped from the list. The three-dot menu sets a status
 * or deletes, and a long press offers edit or delete, each opened only after a fresh server check.
 * All requests share one lazily built Volley queue, and every successful change relaunches
 * BloodActivity with CLEAR_TOP.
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
import com.dalnoria.seba.activities.BloodActivity;
import com.dalnoria.seba.models.DonorModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Binds DonorModel rows to donor_item cards and owns the shared request queue and the edit dialog
 * handle used by the long-press flow.
 */
public class DonorAdapter extends RecyclerView.Adapter<DonorAdapter.ViewHolder> {

    /**
     * Holds the edit dialog last opened from a long press, so the update callbacks can dismiss it;
     * a later long press on any row replaces it.
     */
    private AlertDialog editPostAlertDialog;

    /**
     * Built on first use by getAdminRequestQueue and then reused for every request from every row.
     */
    private RequestQueue adminRequestQueue;

    /**
     * Backing list read by onBindViewHolder and getItemCount; it can be replaced by
     * getFilteredList and shrunk by the moderator check during binding.
     */
    List<DonorModel> donorItemList;

    /**
     * Keeps the caller's list reference as is, so later removals from it also change the caller's
     * list.
     */
    public DonorAdapter(List<DonorModel> donorItemList) {
        this.donorItemList = donorItemList;
    }

    //search filter method
    @SuppressLint("NotifyDataSetChanged")
    public void getFilteredList(List<DonorModel> filteredDonorList) {
        // Swaps in the filtered list by reference and redraws every row, because no per-item
        // change is tracked.
        donorItemList = filteredDonorList;
        notifyDataSetChanged();
    }


    /**
     * Inflates with attachToRoot false, because RecyclerView attaches the item view itself.
     */
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.donor_item, parent, false);

        return new ViewHolder(view);
    }

    /**
     * Every bind replaces all listeners and sends a new moderator-check request, so scrolling a
     * row back into view sends that request again.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The model is captured by the listeners and callbacks below, so they act on this row's
        // donor even if the list changes before they run.
        DonorModel donorModel = donorItemList.get(position);

        holder.donorName.setText(donorModel.getDonorName());
        // Each text view gets a fixed label prefix followed by the model value; the blood group
        // and status are shown without a label.
        holder.donorLastDate.setText("সর্বশেষ রক্তদানঃ " + donorModel.getDonorLastDate());
        holder.donorUpazilaTV.setText("থানাঃ "+donorModel.getDonorUpazila());
        holder.donorAddress.setText("ঠিকানাঃ "+donorModel.getDonorAddress());
        holder.donorDetails.setText("বিস্তারিতঃ "+donorModel.getDonorDetails());
        holder.needBloodGroup.setText(donorModel.getDonorGroup());
        holder.statusTV.setText(donorModel.getStatus());


        // Opens the dialer with the donor's number filled in through a tel: URI; ACTION_DIAL does
        // not place the call, so no call permission is used.
        holder.donorCall.setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + donorModel.getDonorNumber()));
            view.getContext().startActivity(intent);

        });

        // Opens the SMS app addressed to the donor's number through an sms: URI built by
        // Uri.fromParts, which encodes the number.
        holder.donorMessage.setOnClickListener(view -> {
            String phone = donorModel.getDonorNumber();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", phone, null));
            view.getContext().startActivity(intent);
        });

        // Tapping the row only shows the donor's name in a short toast; the empty-string prefix
        // turns a null name into the text "null".
        holder.donorLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(view.getContext(), ""+donorModel.getDonorName(), Toast.LENGTH_SHORT).show();
            }
        });

        // Loads the photo from BASE_URL plus the photos/user_photos/ folder plus the stored file
        // name, and shows the avatar drawable until the load ends.
        Glide.with(holder.itemView.getContext())
                .load(holder.itemView.getResources().getString(R.string.BASE_URL)+"photos/user_photos/"+donorModel.getDonorPhotoUrl())
                .placeholder(R.drawable.avatar)
                .into(holder.donorImageView);


        //update blood donor info from this adapter
        //data pass variables
        String donorName1 = donorModel.getDonorName();
        // These values are read at bind time, so the edit dialog opened later from a long press is
        // prefilled with the data as it stood at this bind.
        String donorLastDate1 = donorModel.getDonorLastDate();
        String donorAddress1 = donorModel.getDonorAddress();
        String donorDetails1 = donorModel.getDonorDetails();
        String donorNumber1 = donorModel.getDonorNumber();
        String donorGroup1 = donorModel.getDonorGroup();

        // The record id sent as "id" in every status, update and delete request for this row.
        String key = donorModel.getId();


        //check need blood moderator or not!
        SharedPreferences loginSPAdmin = holder.itemView.getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        // Credentials saved in the loginInfo preferences; when none are saved both values are
        // null.
        String  loginNumberAdmin = loginSPAdmin.getString("number", null);
        String  loginPasswordAdmin = loginSPAdmin.getString("password", null);

        // Moderator check for the row: posts action "moderator" with the saved number and password
        // to the ADMIN_CHECK URL.
        String urlAdmin = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);
        StringRequest stringRequestAdmin= new StringRequest(Request.Method.POST, urlAdmin, response -> {
            // The reply counts as a pass only when it equals the number twice followed by the
            // password twice; for number "01" and password "pw" the expected reply is "0101pwpw".
            // With nothing saved, Java string concatenation yields "nullnullnullnull".
            if (response.equals(loginNumberAdmin + loginNumberAdmin + loginPasswordAdmin + loginPasswordAdmin)){
                // On a pass the menu icon and the status text are made visible; otherwise their
                // visibility is left as the layout or an earlier bind set it.
                holder.menuIV.setVisibility(View.VISIBLE);
                holder.statusTV.setVisibility(View.VISIBLE);
                // Status text colour: "Approved" uses approved_color, "Pending" and "Payment Due"
                // both use pending_color, and any other value, such as "Declined", uses
                // decline_color.
                if (donorModel.getStatus().equals("Approved")) {
                    holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.approved_color));
                } else if (donorModel.getStatus().equals("Pending")) {
                    holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.pending_color));
                } else if (donorModel.getStatus().equals("Payment Due")) {
                    holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.pending_color));
                } else {
                    holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.decline_color));
                }
            } else {
                // For everyone who fails the check, only Approved donors stay listed, so a
                // non-approved row is removed once the reply arrives.
                if (!donorModel.getStatus().equals("Approved")) {
                    // The index is looked up again instead of reusing the bind position, because
                    // earlier removals or a filter swap may have shifted or dropped this model; -1
                    // means it is already gone, so nothing is removed.
                    int index = donorItemList.indexOf(donorModel);
                    if (index != -1) {
                        donorItemList.remove(index);
                        notifyItemRemoved(index);
                    }
                }
            }

        }, error -> {
            // A failed check is only logged, so the row keeps the state it had before the request.
            Log.d("adminCheck", error.toString());
        }){
            @Override
            protected Map<String, String> getParams() {
                // Sent as POST form fields by Volley when it builds the request body.
                Map<String, String> map = new HashMap<>();
                map.put("action", "moderator");
                map.put("number", loginNumberAdmin);
                map.put("password", loginPasswordAdmin);
                return map;
            }
        };
        // Uses the application context internally, so the shared queue does not keep this row's
        // Activity alive.
        RequestQueue queueAdmin = getAdminRequestQueue(holder.itemView.getContext());
        queueAdmin.add(stringRequestAdmin);


        // The three-dot menu is built on each tap but shown only after a second server check
        // passes.
        holder.menuIV.setOnClickListener(v -> {

            // Wraps the item context in popupMenuStyle so the popup picks up that theme.
            Context wrapper = new ContextThemeWrapper(holder.itemView.getContext(), R.style.popupMenuStyle);
            PopupMenu popupMenu = new PopupMenu(wrapper, holder.menuIV);
            popupMenu.inflate(R.menu.post_menu);

            // Each status item posts action "donor_status" with the row id and one fixed status
            // value to ads_update.php; the reply must be exactly "successful".
            popupMenu.setOnMenuItemClickListener(item -> {

                // Approve sets the status to "Approved".
                if (item.getItemId() == R.id.approve) {
                    try {
                        // The request is built and queued inside try, so an exception while
                        // creating it gives a generic toast instead of crashing; network failures
                        // arrive later through the error listener.
                        StringRequest stringRequest=new StringRequest(Request.Method.POST,
                                holder.itemView.getResources().getString(R.string.BASE_URL)+"ads_update.php",
                                response -> {
                                    if (response.equals("successful")) {
                                        Toast.makeText(holder.itemView.getContext(), "Successfully Approved!", Toast.LENGTH_SHORT).show();

                                        // After a successful change, BloodActivity is started with
                                        // CLEAR_TOP, which clears any activities above an existing
                                        // BloodActivity in the task.
                                        Intent intent = new Intent(holder.itemView.getContext(), BloodActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        holder.itemView.getContext().startActivity(intent);

                                    } else {
                                        // Any reply other than "successful", including server
                                        // error text, shows the failure toast and leaves the list
                                        // unchanged.
                                        Toast.makeText(holder.itemView.getContext(), "Approved Failed!", Toast.LENGTH_SHORT).show();
                                    }
                                },
                                error -> Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show()
                                )
                        {
                            @Override
                            protected Map<String, String> getParams() {
                                HashMap<String, String> map=new HashMap<>();
                                map.put("action", "donor_status");
                                map.put("id", key);
                                map.put("status", "Approved");
                                return map;
                            }
                        };

                        RequestQueue queue= getAdminRequestQueue(holder.itemView.getContext());
                        queue.add(stringRequest);

                    } catch (Exception e) {
                        Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }

                    // Returning true marks the menu click as handled.
                    return true;
                }

                else if (item.getItemId() == R.id.pending) {

                    // Pending sets the status to "Pending"; the request and the reply handling
                    // match the approve branch.
                    try {
                        StringRequest stringRequest=new StringRequest(Request.Method.POST,
                                holder.itemView.getResources().getString(R.string.BASE_URL)+"ads_update.php",
                                response -> {
                                    if (response.equals("successful")) {
                                        Toast.makeText(holder.itemView.getContext(), "Successfully Pending!", Toast.LENGTH_SHORT).show();

                                        Intent intent = new Intent(holder.itemView.getContext(), BloodActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        holder.itemView.getContext().startActivity(intent);

                                    } else {
                                        Toast.makeText(holder.itemView.getContext(), "Pending Failed!", Toast.LENGTH_SHORT).show();
                                    }
                                },
                                error -> Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show()
                        )
                        {
                            @Override
                            protected Map<String, String> getParams() {
                                HashMap<String, String> map=new HashMap<>();
                                map.put("action", "donor_status");
                                map.put("id", key);
                                map.put("status", "Pending");
                                return map;
                            }
                        };

                        RequestQueue queue= getAdminRequestQueue(holder.itemView.getContext());
                        queue.add(stringRequest);

                    } catch (Exception e) {
                        Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }

                    return true;
                }

                else if (item.getItemId() == R.id.decline) {
                    // Decline sets the status to "Declined", which the bind colours with
                    // decline_color.
                    try {
                        StringRequest stringRequest=new StringRequest(Request.Method.POST,
                                holder.itemView.getResources().getString(R.string.BASE_URL)+"ads_update.php",
                                response -> {
                                    if (response.equals("successful")) {
                                        Toast.makeText(holder.itemView.getContext(), "Successfully Declined!", Toast.LENGTH_SHORT).show();

                                        Intent intent = new Intent(holder.itemView.getContext(), BloodActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        holder.itemView.getContext().startActivity(intent);

                                    } else {
                                        Toast.makeText(holder.itemView.getContext(), "Decline Failed!", Toast.LENGTH_SHORT).show();
                                    }
                                },
                                error -> Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show()
                        )
                        {
                            @Override
                            protected Map<String, String> getParams() {
                                HashMap<String, String> map=new HashMap<>();
                                map.put("action", "donor_status");
                                map.put("id", key);
                                map.put("status", "Declined");
                                return map;
                            }
                        };

                        RequestQueue queue= getAdminRequestQueue(holder.itemView.getContext());
                        queue.add(stringRequest);

                    } catch (Exception e) {
                        Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }

                    return true;
                }

                else if (item.getItemId() == R.id.delete) {
                    // Delete first asks for confirmation; the request is sent only from the
                    // positive button.
                    AlertDialog.Builder builderDelete = new AlertDialog.Builder(holder.itemView.getContext());
                    builderDelete.setTitle("Are you sure?");
                    builderDelete.setIcon(R.drawable.logo_just);

                    builderDelete.setPositiveButton("Delete", (dialogInterface, i) -> {


                        try {
                            // Posts to the DELETE_API URL with action "donor" and the row id, and
                            // expects the same "successful" reply as the status calls.
                            StringRequest stringRequest=new StringRequest(Request.Method.POST,
                                    holder.itemView.getResources().getString(R.string.DELETE_API),
                                    response -> {
                                        if (response.equals("successful")) {
                                            Toast.makeText(holder.itemView.getContext(), "SUCCESSFULLY DELETED!", Toast.LENGTH_SHORT).show();

                                            Intent intent = new Intent(holder.itemView.getContext(), BloodActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            holder.itemView.getContext().startActivity(intent);

                                        } else {
                                            Toast.makeText(holder.itemView.getContext(), "DELETE FAILED!", Toast.LENGTH_SHORT).show();
                                        }
                                    },
                                    error -> Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show()
                            )
                            {
                                @Override
                                protected Map<String, String> getParams() {
                                    HashMap<String, String> map=new HashMap<>();
                                    map.put("action", "donor");
                                    map.put("id", key);

                                    return map;
                                }
                            };
                            RequestQueue queue= getAdminRequestQueue(holder.itemView.getContext());
                            queue.add(stringRequest);

                        } catch (Exception e) {
                            Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                        }
                    });

                    // Cancel only closes the dialog, and nothing is sent.
                    builderDelete.setNegativeButton("cancel", (dialogInterface, i) -> dialogInterface.dismiss());

                    builderDelete.show();

                }


                else if (item.getItemId() == R.id.paymentDue) {
                    // Payment Due sets the status to "Payment Due", which the bind colours like
                    // Pending.
                    try {
                        StringRequest stringRequestPaymentQue = new StringRequest(Request.Method.POST,
                                holder.itemView.getResources().getString(R.string.BASE_URL)+"ads_update.php",
                                responseDue -> {
                                    if (responseDue.equals("successful")) {
                                        Toast.makeText(holder.itemView.getContext(), "Payment Due Selected!", Toast.LENGTH_SHORT).show();

                                        Intent intent = new Intent(holder.itemView.getContext(), BloodActivity.class);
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
                                map.put("action", "donor_status");
                                map.put("id", key);
                                map.put("status", "Payment Due");
                                return map;
                            }
                        };

                        RequestQueue queuePaymentQue = getAdminRequestQueue(holder.itemView.getContext());
                        queuePaymentQue.add(stringRequestPaymentQue);

                    } catch (Exception e) {
                        // This catch shows its toast with the item context, where the other
                        // branches use the themed wrapper.
                        Toast.makeText(holder.itemView.getContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }

                    return true;
                }

                // Items that no branch matches are reported as not handled.
                return false;
            });

            //check admin Check from the server
            SharedPreferences loginSP = holder.itemView.getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
            // Credentials are read again on each tap, so a change to the saved login since the
            // bind is used here.
            String loginNumber = loginSP.getString("number", null);
            String loginPassword = loginSP.getString("password", null);

            String url = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);
            // The popup opens only when the reply matches the same number-twice, password-twice
            // pattern; any other reply or an error leaves it closed without any message.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
                if (response.equals(loginNumber+loginNumber+loginPassword+loginPassword)){
                    popupMenu.show();
                }


            }, error -> {
                Log.d("adminCheck", error.toString());
            }){
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<>();
                    // This check posts action "action" rather than "moderator", together with the
                    // saved number and password.
                    map.put("action", "action");
                    map.put("number", loginNumber);
                    map.put("password", loginPassword);
                    return map;
                }
            };
            RequestQueue queue = getAdminRequestQueue(holder.itemView.getContext());
            queue.add(stringRequest);

        });


        // A long press offers edit and delete to users who pass the check or whose saved number
        // matches the donor's user number.
        holder.donorCV.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                // The popup is anchored to the pressed card view and uses the same popupMenuStyle
                // theme as the three-dot menu.
                Context wrapper = new ContextThemeWrapper(view.getContext(), R.style.popupMenuStyle);
                PopupMenu popupMenu = new PopupMenu(wrapper, view);
                popupMenu.inflate(R.menu.user_option_menu);
                popupMenu.setOnMenuItemClickListener(item -> {

                    if(item.getItemId()==R.id.updateUserOption) {

                        // The root view's context is used to build and inflate the dialog, and the
                        // layout is inflated with no parent because the AlertDialog supplies one.
                        AlertDialog.Builder builder = new AlertDialog.Builder(view.getRootView().getContext());
                        View viewEdit = LayoutInflater.from(view.getRootView().getContext()).inflate(R.layout.donor_edit_dialog, null);

                        //dialog fields
                        EditText donorGroup = viewEdit.findViewById(R.id.donorDialogBloodGroupET);
                        EditText donorName = viewEdit.findViewById(R.id.donorDialogDonorNameET);
                        EditText donorLastDate = viewEdit.findViewById(R.id.donorDialogLastDateET);
                        EditText donorAddress = viewEdit.findViewById(R.id.donorDialogAddressET);
                        EditText donorDetails = viewEdit.findViewById(R.id.donorDialogDetailsET);
                        EditText donorNumber = viewEdit.findViewById(R.id.donorDialogNumberET);
                        TextView updateNow = viewEdit.findViewById(R.id.updateNow);

                        //set data
                        donorName.setText(donorName1);
                        // Prefills the fields with the values captured at bind time, not with
                        // values reread from the model.
                        donorLastDate.setText(donorLastDate1);
                        donorAddress.setText(donorAddress1);
                        donorDetails.setText(donorDetails1);
                        donorNumber.setText(donorNumber1);
                        donorGroup.setText(donorGroup1);


                        // Reads all six fields when "update" is tapped, so edits made in the
                        // dialog are sent as they stand, with empty fields sent as empty strings.
                        updateNow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                //get the updated value
                                String updateDonorName = donorName.getText().toString();
                                String updateDonorLastDate = donorLastDate.getText().toString();
                                String updateDonorAddress = donorAddress.getText().toString();
                                String updateDonorDetails = donorDetails.getText().toString();
                                String updateDonorNumber = donorNumber.getText().toString();
                                String updateDonorGroup = donorGroup.getText().toString();


                                try {
                                    // Posts action "donor" with the id and every field to
                                    // ads_update.php, the same endpoint the status changes use
                                    // with action "donor_status".
                                    StringRequest stringRequest=new StringRequest(Request.Method.POST,
                                            holder.itemView.getResources().getString(R.string.BASE_URL)+"ads_update.php", response -> {
                                                if (response.equals("successful")) {
                                                    Toast.makeText(view.getContext(), "SUCCESSFULLY UPDATED!", Toast.LENGTH_SHORT).show();
                                                    // Closes the dialog through the shared field, so it
                                                    // must already hold this dialog; it is assigned just
                                                    // before show below.
                                                    editPostAlertDialog.dismiss();

                                                    Intent intent = new Intent(holder.itemView.getContext(), BloodActivity.class);
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    holder.itemView.getContext().startActivity(intent);

                                                } else {
                                                    Toast.makeText(view.getContext(), "UPDATE FAILED!", Toast.LENGTH_SHORT).show();
                                                    // Failure and error replies also close the dialog,
                                                    // so the edited text is lost and has to be typed
                                                    // again.
                                                    editPostAlertDialog.dismiss();
                                                }
                                            },
                                            error -> {
                                                Toast.makeText(view.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                                                editPostAlertDialog.dismiss();
                                            }
                                    )
                                    {
                                        @Override
                                        protected Map<String, String> getParams() {
                                            HashMap<String, String> map=new HashMap<>();
                                            map.put("action", "donor");
                                            map.put("id", key);
                                            map.put("donorName", updateDonorName);
                                            map.put("donorLastDate", updateDonorLastDate);
                                            map.put("donorAddress", updateDonorAddress);
                                            map.put("donorDetails", updateDonorDetails);
                                            map.put("donorNumber", updateDonorNumber);
                                            map.put("donorGroup", updateDonorGroup);
                                            return map;
                                        }
                                    };

                                    RequestQueue queue= getAdminRequestQueue(holder.itemView.getContext());
                                    queue.add(stringRequest);

                                } catch (Exception e) {
                                    Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                                }


                            }
                        });

                        builder.setView(viewEdit);
                        // Stored in the field before show so the update callbacks above can reach
                        // and dismiss this dialog.
                        editPostAlertDialog = builder.create();
                        editPostAlertDialog.setCancelable(true);
                        editPostAlertDialog.show();
                    }

                    else if(item.getItemId()==R.id.deleteUserOption) {

                        // Delete from the long-press menu uses the same confirmation, endpoint and
                        // parameters as delete from the three-dot menu.
                        AlertDialog.Builder builderDelete = new AlertDialog.Builder(view.getContext());
                        builderDelete.setTitle("Are you sure?");
                        builderDelete.setIcon(R.drawable.logo_just);

                        builderDelete.setPositiveButton("Delete", (dialogInterface, i) -> {


                            try {
                                StringRequest stringRequest=new StringRequest(Request.Method.POST,
                                        holder.itemView.getResources().getString(R.string.DELETE_API),
                                        response -> {
                                            if (response.equals("successful")) {
                                                Toast.makeText(view.getContext(), "SUCCESSFULLY DELETED!", Toast.LENGTH_SHORT).show();

                                                Intent intent = new Intent(holder.itemView.getContext(), BloodActivity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                holder.itemView.getContext().startActivity(intent);

                                            } else {
                                                Toast.makeText(view.getContext(), "DELETE FAILED!", Toast.LENGTH_SHORT).show();
                                            }
                                        },
                                        error -> Toast.makeText(view.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show()
                                )
                                {
                                    @Override
                                    protected Map<String, String> getParams() {
                                        HashMap<String, String> map=new HashMap<>();
                                        // Deletion sends only the action and the id; no
                                        // credentials are added by this request.
                                        map.put("action", "donor");
                                        map.put("id", key);

                                        return map;
                                    }
                                };
                                RequestQueue queue= getAdminRequestQueue(holder.itemView.getContext());
                                queue.add(stringRequest);

                            } catch (Exception e) {
                                Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                            }
                        });

                        builderDelete.setNegativeButton("cancel", (dialogInterface, i) -> dialogInterface.dismiss());

                        builderDelete.show();
                    }

                    // The long-press menu reports every click as not handled, including the ones
                    // acted on above.
                    return false;
                });

                //check admin Check from the server
                SharedPreferences loginSP = holder.itemView.getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
                // Credentials are read again at press time, as in the three-dot menu.
                String loginNumber = loginSP.getString("number", null);
                String loginPassword = loginSP.getString("password", null);

                String url = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);
                StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
                    // Passes when the reply matches the doubled credential pattern, or when the
                    // saved login number equals the donor's user number, so the poster can edit or
                    // delete their own entry whatever the server replies.
                    if (response.equals(loginNumber+loginNumber+loginPassword+loginPassword) || loginNumber.equals(donorModel.getUserNumber())){
                        popupMenu.show();
                    }


                }, error -> {
                    Log.d("adminCheck", error.toString());
                }){
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> map = new HashMap<>();
                        // Sends the same action "action" parameters as the three-dot menu check.
                        map.put("action", "action");
                        map.put("number", loginNumber);
                        map.put("password", loginPassword);
                        return map;
                    }
                };
                RequestQueue queue = getAdminRequestQueue(holder.itemView.getContext());
                queue.add(stringRequest);

                // Returning true consumes the long press so no normal click follows it, even
                // though the popup appears only after the reply arrives.
                return true;
            }
        });



    }


    /**
     * Creates the queue once on the application context and returns it on every later call; it
     * lives as long as this adapter.
     */
    private RequestQueue getAdminRequestQueue(Context context) {
        if (adminRequestQueue == null) {
            adminRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return adminRequestQueue;
    }

    @Override
    public int getItemCount() {
        // Counts the current list, so it follows filter swaps and any removals made by the
        // moderator check.
        return donorItemList.size();
    }


    /**
     * Inner, not static, class; it caches the views of donor_item looked up once in the
     * constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        /**
         * needBloodGroup shows the donor's blood group and is bound to the donorBloodGroup view.
         */
        TextView donorName, donorLastDate, donorAddress, donorDetails, needBloodGroup;
        ImageView donorCall, donorMessage;
        LinearLayout donorLL;
        CircleImageView donorImageView;
        CardView donorCV;
        TextView donorUpazilaTV;
        ImageView menuIV;
        TextView statusTV;


        /**
         * Each findViewById runs once per inflated view, so onBindViewHolder only sets values and
         * listeners on these cached views.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            donorName = itemView.findViewById(R.id.donorName);
            donorLastDate = itemView.findViewById(R.id.donorLastDate);
            donorAddress = itemView.findViewById(R.id.donorAddress);
            donorDetails = itemView.findViewById(R.id.donorDetails);
            needBloodGroup = itemView.findViewById(R.id.donorBloodGroup);
            donorCall = itemView.findViewById(R.id.donorCall);
            donorMessage = itemView.findViewById(R.id.donorMessage);
            donorLL = itemView.findViewById(R.id.donorLL);
            donorImageView = itemView.findViewById(R.id.donorImageView);
            donorCV = itemView.findViewById(R.id.donorCV);
            donorUpazilaTV = itemView.findViewById(R.id.donorUpazilaTV);
            menuIV = itemView.findViewById(R.id.menuIV);
            statusTV = itemView.findViewById(R.id.statusTV);
        }
    }
}
