/*
 * Binds a list of DoctorModel posts into RecyclerView rows and wires each row to the network and
 * to other screens. Each bind fills the row's text and photos. It then sends an admin check whose
 * reply decides one of two things: moderation controls and status colours appear, or a
 * non-approved post is dropped from the list. Moderation menus, delete dialogs and the owner's
 * long-press edit/delete menu all post form fields through a lazily created Volley queue, and on
 * the reply "successful" they start DoctorActivity with CLEAR_TOP. A purchase check on each bind
 * compares the post's age in whole days with the bought package length and can set the post to
 * "Payment Due". The details dialog stores its chamber names and views in adapter-level fields, so
 * those fields hold whatever the last opened dialog put there.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.dalnoria.seba.R;
import com.dalnoria.seba.activities.DoctorActivity;
import com.dalnoria.seba.models.DoctorModel;
import com.dalnoria.seba.updates.DoctorUpdateActivity;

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
 * All network traffic here starts from binds or row events. Beyond the list and the queue, the
 * adapter keeps only the details-dialog fields below; everything tied to one row lives in the
 * holder or in lambdas captured during its bind.
 */
public class DoctorAdapter extends RecyclerView.Adapter<DoctorAdapter.ViewHolder>{

    /**
     * The same list object the caller passed in or the last filter supplied; the constructor and
     * getFilteredList only assign the reference. Removals made for non-admin users therefore
     * change the caller's list as well.
     */
    private List<DoctorModel> doctorItemList;
    /**
     * Null until getRequestQueue first runs, then reused by every request except the two
     * purchase-check requests at the end of onBindViewHolder.
     */
    private RequestQueue requestQueue;

    private AlertDialog editPostAlertDialog;
    /**
     * Written by the details dialog just before its five chamber TextViews are filled. They are
     * shared by all rows, not kept per item.
     */
    private String chamberName1, chamberName2, chamberName3, chamberName4, chamberName5;
    /**
     * Point at the chamber blocks of the most recently inflated details dialog; each opening of a
     * dialog reassigns them.
     */
    private LinearLayout chamberLL1, chamberLL2, chamberLL3, chamberLL4, chamberLL5;
    /**
     * Tap targets that open the dialer for each chamber's number; reassigned every time a details
     * dialog is built.
     */
    private TextView doctor1stChamberNumberIV, doctor2ndChamberNumberIV, doctor3rdChamberNumberIV, doctor4thChamberNumberIV,doctor5thChamberNumberIV;
    /**
     * Dividers that sit before chambers 2 to 5: viewItem1 is shown with chamber 2, and so on up to
     * viewItem4 with chamber 5.
     */
    private View viewItem1, viewItem2, viewItem3, viewItem4;

    /**
     * Keeps the given list reference as is. The list must not be null, because getItemCount calls
     * size on it.
     */
    public DoctorAdapter(List<DoctorModel> jobItemList) {
        this.doctorItemList = jobItemList;
    }

    /**
     * Replaces the list, for example with search results, and redraws every row through
     * notifyDataSetChanged because no per-item difference is worked out. Later removals in
     * onBindViewHolder act on this new list.
     */
    public void getFilteredList(List<DoctorModel> filteredDoctorList){
        doctorItemList = filteredDoctorList;
        notifyDataSetChanged();
    }

    /**
     * Builds the queue from the application context, so the queue does not keep a row's activity
     * context alive. The first call creates it and later calls return the same instance.
     */
    private RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Inflates doctor_item with attachToRoot false because RecyclerView attaches the row itself.
     * viewType is ignored since every row uses one layout.
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.doctor_item, parent, false);

        return new ViewHolder(view);
    }

    /**
     * Runs every time a row is bound or rebound. Each call re-sends the admin check and the
     * purchase check for that item and replaces all click listeners. position is used only to
     * fetch the model. Later callbacks look the model up with indexOf, because positions can shift
     * before a reply arrives.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {

        // position comes from RecyclerView and lies in 0 to getItemCount() - 1 for the current
        // list.
        DoctorModel doctorModel = doctorItemList.get(position);


        holder.doctorNameTV.setText(doctorModel.getDoctorName());
        // Each of these lines puts a fixed label before the model value. Through string
        // concatenation, a null value appears as the text "null" after the label.
        holder.doctorSpecialistTV.setText("বিশেষজ্ঞঃ " + doctorModel.getDoctorSpecialist());
        holder.doctorQualificationTV.setText("শিক্ষাগত যোগ্যতাঃ " + doctorModel.getDoctorQualification());
        holder.doctorEmploymentTV.setText("বর্তমান কর্মস্থলঃ " + doctorModel.getDoctorEmployment());
        holder.userNameTV.setText(doctorModel.getUserName());
        holder.statusTV.setText(doctorModel.getStatus());

        // The post id, captured by every status, delete and payment-due request built further
        // down.
        String key = doctorModel.getId();

        // The user photo URL is BASE_URL + "photos/user_photos/" + the file name; for a file
        // "a.jpg" it ends in photos/user_photos/a.jpg. The avatar drawable shows until the load
        // finishes.
        Glide.with(holder.itemView.getContext()).load(holder.itemView.getResources().getString(R.string.BASE_URL)+"photos/user_photos/"+doctorModel.getUserPhoto())
                        .placeholder(R.drawable.avatar)
                                .into(holder.userPhotoCIV);
        // Same scheme for the doctor photo, under photos/doctor_photos/, with the doctor drawable
        // as placeholder.
        Glide.with(holder.itemView.getContext()).load(holder.itemView.getContext().getResources().getString(R.string.BASE_URL)+"photos/doctor_photos/"+doctorModel.getDoctorPhotoUrl())
                .placeholder(R.drawable.doctor)
                .into(holder.doctorPhotoImageView);

        // With no photo name, the URL built above ends in the text "null". This branch sets the
        // doctor drawable directly for that case.
        if (doctorModel.getDoctorPhotoUrl() == null){
            holder.doctorPhotoImageView.setImageResource(R.drawable.doctor);
        }
        
        // Builds a geo URI with coordinates 0,0 and a q parameter holding the employment text, so
        // the map app searches by that text instead of a position. setPackage restricts the intent
        // to the single package named there.
        holder.doctorBookAppointmentTV.setOnClickListener(view -> {
            Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + doctorModel.getDoctorEmployment());
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            mapIntent.setPackage("com.google.android.apps.maps");
            view.getContext().startActivity(mapIntent);

        });

        // Reads the stored login number and password. Either one is null when nothing was saved;
        // null values are then both sent and used in the comparison below.
        SharedPreferences loginSPAdmin = holder.itemView.getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        String loginNumberAdmin = loginSPAdmin.getString("number", null);
        String loginPasswordAdmin = loginSPAdmin.getString("password", null);

        // The admin-check endpoint comes from a string resource, not from BASE_URL.
        String urlAdmin = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);

        // The expected reply is number+number+password+password. For example, number "017" and
        // password "pw" require exactly "017017pwpw". Any other reply, including an error message
        // from the server, is treated as not admin. With nothing stored, the expected text is
        // "nullnullnullnull".
        StringRequest stringRequestAdmin = new StringRequest(Request.Method.POST, urlAdmin, response -> {

            // The server answers with the doubled credentials when the user is an admin
            if (response.equals(loginNumberAdmin+loginNumberAdmin+loginPasswordAdmin+loginPasswordAdmin)){

                // Only this branch changes the visibility of the menu icon, status text and status
                // row; otherwise they keep whatever state they already had.
                holder.menuIV.setVisibility(View.VISIBLE);
                holder.statusTV.setVisibility(View.VISIBLE);
                holder.doctorRL.setVisibility(View.VISIBLE);

                // getStatus must not be null here, or equals throws inside the callback. Approved
                // gets approved_color, Pending and Payment Due share pending_color, and any other
                // value, such as Declined, gets decline_color.
                if (doctorModel.getStatus().equals("Approved")){
                    holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.approved_color));
                }
                else if (doctorModel.getStatus().equals("Pending")){
                    holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.pending_color));
                }
                else if (doctorModel.getStatus().equals("Payment Due")){
                    holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.pending_color));
                }

                else {
                    holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.decline_color));
                }
            }

            else {

                // Non-admins never keep a post whose status is not exactly "Approved": it is
                // removed from the list and the removal is animated. indexOf is used instead of
                // position because earlier removals may have shifted the rows. A result of -1
                // means the item is already gone, for example after a repeated bind of the same
                // row, so nothing is removed twice.
                if (!doctorModel.getStatus().equals("Approved")){
                    int index = doctorItemList.indexOf(doctorModel);
                    if (index != -1) {
                        doctorItemList.remove(index);
                        notifyItemRemoved(index);
                    }
                }
            }


        }, e -> Log.d("adminCheck", e.toString())){
            // Form fields for the bind-time admin check: action "moderator" plus the stored number
            // and password.
            @Nullable
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> map = new HashMap<>();

                map.put("action", "moderator");
                map.put("number", loginNumberAdmin);
                map.put("password", loginPasswordAdmin);
                return map;
            }
        };

        // Queued asynchronously. The reply can arrive after this holder was recycled for another
        // item, but the lambdas still hold this bind's holder and model.
        getRequestQueue(holder.itemView.getContext()).add(stringRequestAdmin);

        // The moderation menu is built on every tap but shown only after a second admin check
        // succeeds. A tap by a non-admin therefore shows nothing.
        holder.menuIV.setOnClickListener(v -> {

            // The themed wrapper gives the popup the popupMenuStyle look.
            Context wrapper = new ContextThemeWrapper(holder.itemView.getContext(), R.style.popupMenuStyle);

            PopupMenu popupMenu = new PopupMenu(wrapper, holder.menuIV);

            popupMenu.inflate(R.menu.post_menu);

            // Every status item posts action doctor_status, the post id and the new status text to
            // ads_update.php. Only the exact reply "successful" counts as done; any other reply
            // shows a failure toast.
            popupMenu.setOnMenuItemClickListener(item -> {

                if (item.getItemId() == R.id.approve){

                    try {
                        // The try covers only building and queueing the request. Network failures
                        // arrive later through the error listener, which shows the SERVER ERROR
                        // toast.
                        @SuppressLint("NotifyDataSetChanged") StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL)+"ads_update.php", response -> {

                            if (response.equals("successful")){

                                Toast.makeText(holder.itemView.getContext(), "Successfully Approved!", Toast.LENGTH_SHORT).show();

                                // On success DoctorActivity is started with
                                // FLAG_ACTIVITY_CLEAR_TOP, which finishes any activities above an
                                // existing DoctorActivity in the task.
                                Intent intent = new Intent(holder.itemView.getContext(), DoctorActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                holder.itemView.getContext().startActivity(intent);
                            }

                            else {
                                Toast.makeText(holder.itemView.getContext(), "Approved Failed!", Toast.LENGTH_SHORT).show();
                            }


                        }, e -> Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show()){
                            @Nullable
                            @Override
                            protected Map<String, String> getParams() {

                                Map<String, String> map = new HashMap<>();

                                map.put("action", "doctor_status");
                                map.put("id", key);
                                // "Approved" is the exact text that the bind-time colour and
                                // removal checks compare against.
                                map.put("status", "Approved");

                                return map;

                            }
                        };

                        getRequestQueue(holder.itemView.getContext()).add(stringRequest);
                    }catch (Exception e){
                        Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }

                    // Returning true marks the item as handled right away; the outcome of the
                    // request is reported later by toast.
                    return true;
                }

                else if (item.getItemId() == R.id.pending){

                    try {
                        // Same request shape as approve, with the status text "Pending".
                        @SuppressLint("NotifyDataSetChanged") StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL)+"ads_update.php", response -> {

                            if (response.equals("successful")){

                                Toast.makeText(holder.itemView.getContext(), "Successfully Pending!", Toast.LENGTH_SHORT).show();

                                Intent intent = new Intent(holder.itemView.getContext(), DoctorActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                holder.itemView.getContext().startActivity(intent);
                            }

                            else {
                                Toast.makeText(holder.itemView.getContext(), "Pending Failed!", Toast.LENGTH_SHORT).show();
                            }


                        }, e -> Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show()){
                            @Nullable
                            @Override
                            protected Map<String, String> getParams() {

                                Map<String, String> map = new HashMap<>();

                                map.put("action", "doctor_status");
                                map.put("id", key);
                                // "Pending" matches the bind-time colour branch that uses
                                // pending_color.
                                map.put("status", "Pending");

                                return map;

                            }
                        };

                        getRequestQueue(holder.itemView.getContext()).add(stringRequest);
                    }catch (Exception e){
                        Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }

                    return true;
                }

                else if(item.getItemId() == R.id.decline){
                    try {
                        // Same request shape, with the status text "Declined".
                        @SuppressLint("NotifyDataSetChanged") StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL)+"ads_update.php", response -> {

                            if (response.equals("successful")){

                                Toast.makeText(holder.itemView.getContext(), "Successfully Declined!", Toast.LENGTH_SHORT).show();

                                Intent intent = new Intent(holder.itemView.getContext(), DoctorActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                holder.itemView.getContext().startActivity(intent);
                            }

                            else {
                                Toast.makeText(holder.itemView.getContext(), "Decline Failed!", Toast.LENGTH_SHORT).show();
                            }


                        }, e -> Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show()){
                            @Nullable
                            @Override
                            protected Map<String, String> getParams() {

                                Map<String, String> map = new HashMap<>();

                                map.put("action", "doctor_status");
                                map.put("id", key);
                                // "Declined" is not tested by name at bind time; it falls into the
                                // decline_color branch, and non-admins drop it like any other
                                // non-approved post.
                                map.put("status", "Declined");

                                return map;

                            }
                        };

                        getRequestQueue(holder.itemView.getContext()).add(stringRequest);
                    }catch (Exception e){

                        Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }


                    return true;

                }

                else if (item.getItemId() == R.id.delete){

                    // Delete first asks for confirmation. Only the Delete button sends the
                    // request, which goes to the DELETE_API URL with action doctor and the post
                    // id, not to ads_update.php.
                    AlertDialog.Builder builderDelete = new AlertDialog.Builder(holder.itemView.getContext());
                    builderDelete.setTitle("Are you sure?");
                    builderDelete.setIcon(R.drawable.logo_just);
                    builderDelete.setPositiveButton("Delete", (dialogInterface, i) -> {

                        try {
                            @SuppressLint("NotifyDataSetChanged") StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.DELETE_API), response -> {

                                if (response.equals("successful")){

                                    Toast.makeText(holder.itemView.getContext(), "SUCCESSFULLY DELETED!", Toast.LENGTH_SHORT).show();

                                    Intent intent = new Intent(holder.itemView.getContext(), DoctorActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    holder.itemView.getContext().startActivity(intent);
                                }

                                else {
                                    Toast.makeText(holder.itemView.getContext(), "DELETE FAILED!", Toast.LENGTH_SHORT).show();
                                }


                            }, e -> Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show()){
                                @Nullable
                                @Override
                                protected Map<String, String> getParams() {

                                    Map<String, String> map = new HashMap<>();

                                    // Unlike the status requests, this one carries no status
                                    // field; action "doctor" together with the id is the whole
                                    // body.
                                    map.put("action", "doctor");
                                    map.put("id", key);

                                    return map;

                                }
                            };

                            getRequestQueue(holder.itemView.getContext()).add(stringRequest);
                        }catch (Exception e){

                            Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                        }

                    });
                    // Cancel only closes the dialog and sends nothing.
                    builderDelete.setNegativeButton("cancel", (dialogInterface, i) -> dialogInterface.dismiss());
                    // After showing the dialog, this branch falls through to the final return
                    // false.
                    builderDelete.show();
                }

                else if (item.getItemId() == R.id.paymentDue){

                    try {
                        // Manual form of the payment-due update. The automatic one after the
                        // purchase check builds the same request.
                        @SuppressLint("NotifyDataSetChanged") StringRequest stringRequestPaymentQue = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL)+"ads_update.php", responseDue -> {

                            if (responseDue.equals("successful")){

                                Toast.makeText(holder.itemView.getContext(), "Payment Due Selected!", Toast.LENGTH_SHORT).show();

                                Intent intent = new Intent(holder.itemView.getContext(), DoctorActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                holder.itemView.getContext().startActivity(intent);
                            }

                            else {
                                Toast.makeText(holder.itemView.getContext(), "Selected Failed!", Toast.LENGTH_SHORT).show();
                            }


                        }, e -> Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show()){
                            @Nullable
                            @Override
                            protected Map<String, String> getParams() {

                                Map<String, String> map = new HashMap<>();

                                map.put("action", "doctor_status");
                                map.put("id", key);
                                // "Payment Due" matches the bind-time branch that gives it
                                // pending_color.
                                map.put("status", "Payment Due");

                                return map;

                            }
                        };

                        getRequestQueue(holder.itemView.getContext()).add(stringRequestPaymentQue);
                    }catch (Exception e){
                        // Unlike the other catch blocks, this toast uses the row's context instead
                        // of the themed wrapper.
                        Toast.makeText(holder.itemView.getContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }

                    return true;

                }

                // Items not matched above report the click as unhandled.
                return false;
            });

            // The credentials are read again at tap time, so a login made after the bind is used
            // here.
            SharedPreferences loginSP = holder.itemView.getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
            String loginNumber = loginSP.getString("number", null);
            String loginPassword = loginSP.getString("password", null);

            String url = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);

            // Same doubled-credentials test as at bind time, but this request sends action
            // "action" instead of "moderator".
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {

                if (response.equals(loginNumber+loginNumber+loginPassword+loginPassword)){

                    // The menu appears only after the reply arrives, so there is a network delay
                    // between the tap and the popup.
                    popupMenu.show();
                }

            }, e -> Log.d("adminCheck", e.toString())){
                @Nullable
                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> map = new HashMap<>();

                    map.put("action", "action");
                    map.put("number", loginNumber);
                    map.put("password", loginPassword);
                    return map;
                }
            };

            getRequestQueue(holder.itemView.getContext()).add(stringRequest);

        });

        // Opens a dialog showing the doctor's disease/service text. The root view is passed only
        // as a source of layout parameters, with attach false, and the inflated view is then given
        // to the dialog.
        holder.doctorServiceDetailsTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                View view1 = LayoutInflater.from(view.getContext()).inflate(R.layout.doctor_service_item, (ViewGroup) view.getRootView(), false);

                TextView doctorServiceTV;
                TextView doctorDetailsBack;

                doctorServiceTV = view1.findViewById(R.id.doctorServiceTV);
                doctorDetailsBack = view1.findViewById(R.id.doctorDetailsBack);

                // getDoctorDisease supplies the text; a null value leaves the TextView empty.
                doctorServiceTV.setText(doctorModel.getDoctorDisease());

                builder.setView(view1);

                AlertDialog alertDialog = builder.create();
                alertDialog.show();

                // The dialog's back control only dismisses it. alertDialog is effectively final,
                // so the inner listener can capture it.
                doctorDetailsBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });

            }
        });

        // Opens the details dialog: name, speciality, qualification, employment and up to five
        // chambers, each with a dial button.
        holder.doctorDetailsLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                View view1 = LayoutInflater.from(view.getContext()).inflate(R.layout.doctor_details_item, (ViewGroup) view.getRootView(), false);

                TextView doctorDetailsNameTV, doctorDetailsChamberTV1, doctorDetailsChamberTV2, doctorDetailsChamberTV3, doctorDetailsChamberTV4, doctorDetailsChamberTV5, doctorDetailsSpecialistTV, doctorDetailsQualificationTV, doctorDetailsEmploymentTV;
                TextView doctorDetailsBack;


                doctorDetailsNameTV = view1.findViewById(R.id.doctorDetailsNameTV);
                doctorDetailsChamberTV1 = view1.findViewById(R.id.doctorDetailsChamberTV1);
                doctorDetailsChamberTV2 = view1.findViewById(R.id.doctorDetailsChamberTV2);
                doctorDetailsChamberTV3 = view1.findViewById(R.id.doctorDetailsChamberTV3);
                doctorDetailsChamberTV4 = view1.findViewById(R.id.doctorDetailsChamberTV4);
                doctorDetailsChamberTV5 = view1.findViewById(R.id.doctorDetailsChamberTV5);

                doctorDetailsSpecialistTV = view1.findViewById(R.id.doctorDetailsSpecialistTV);
                doctorDetailsQualificationTV = view1.findViewById(R.id.doctorDetailsQualificationTV);
                doctorDetailsEmploymentTV = view1.findViewById(R.id.doctorDetailsEmploymentTV);
                doctorDetailsBack = view1.findViewById(R.id.doctorDetailsBack);

                // These lookups assign the adapter fields, so opening details on any row replaces
                // them.
                chamberLL1 = view1.findViewById(R.id.chamberLL1);
                chamberLL2 = view1.findViewById(R.id.chamberLL2);
                chamberLL3 = view1.findViewById(R.id.chamberLL3);
                chamberLL4 = view1.findViewById(R.id.chamberLL4);
                chamberLL5 = view1.findViewById(R.id.chamberLL5);

                doctor1stChamberNumberIV = view1.findViewById(R.id.doctor1stChamberNumberIV);
                doctor2ndChamberNumberIV = view1.findViewById(R.id.doctor2ndChamberNumberIV);
                doctor3rdChamberNumberIV = view1.findViewById(R.id.doctor3rdChamberNumberIV);
                doctor4thChamberNumberIV = view1.findViewById(R.id.doctor4thChamberNumberIV);
                doctor5thChamberNumberIV = view1.findViewById(R.id.doctor5thChamberNumberIV);

                viewItem1 = view1.findViewById(R.id.viewItem1);
                viewItem2 = view1.findViewById(R.id.viewItem2);
                viewItem3 = view1.findViewById(R.id.viewItem3);
                viewItem4 = view1.findViewById(R.id.viewItem4);


                doctorDetailsSpecialistTV.setText(doctorModel.getDoctorSpecialist());
                doctorDetailsQualificationTV.setText(doctorModel.getDoctorQualification());
                doctorDetailsEmploymentTV.setText(doctorModel.getDoctorEmployment());

                // Logs the first chamber's info, printing "null" when it is absent.
                Log.d("doctorDetails", String.valueOf(doctorModel.getDoctor1stChamberInfo()));

                // Each chamber has three cases. Null blanks the name and hides both the text and
                // the block. An empty string hides only the block. Any other text stores the name
                // and shows the block. With only chambers 1 and 2 filled, blocks 1 and 2 and the
                // divider viewItem1 are shown.
                if (doctorModel.getDoctor1stChamberInfo() == null){
                    chamberName1 = "";
                    doctorDetailsChamberTV1.setVisibility(View.GONE);
                    chamberLL1.setVisibility(View.GONE);
                }

                else if (doctorModel.getDoctor1stChamberInfo().equals("")){
                    chamberLL1.setVisibility(View.GONE);
                }

                else {
                    chamberName1 = doctorModel.getDoctor1stChamberInfo();
                    chamberLL1.setVisibility(View.VISIBLE);
                }

                // Chamber 2 follows the same three cases; its filled case also shows viewItem1.
                if (doctorModel.getDoctor2ndChamberInfo() == null){
                    chamberName2 = "";
                    doctorDetailsChamberTV2.setVisibility(View.GONE);
                    chamberLL2.setVisibility(View.GONE);
                }

                else if (doctorModel.getDoctor2ndChamberInfo().equals("")){
                    chamberLL2.setVisibility(View.GONE);
                }

                else {
                    chamberName2 = doctorModel.getDoctor2ndChamberInfo();
                    chamberLL2.setVisibility(View.VISIBLE);
                    viewItem1.setVisibility(View.VISIBLE);
                }

                // Chamber 3 follows the same three cases; its filled case also shows viewItem2.
                if (doctorModel.getDoctor3rdChamberInfo() == null){
                    chamberName3 = "";
                    doctorDetailsChamberTV3.setVisibility(View.GONE);
                    chamberLL3.setVisibility(View.GONE);
                }

                else if (doctorModel.getDoctor3rdChamberInfo().equals("")){
                    chamberLL3.setVisibility(View.GONE);
                }

                else {
                    chamberName3 = doctorModel.getDoctor3rdChamberInfo();
                    chamberLL3.setVisibility(View.VISIBLE);
                    viewItem2.setVisibility(View.VISIBLE);
                }

                // Chamber 4 follows the same three cases; its filled case also shows viewItem3.
                if (doctorModel.getDoctor4thChamberInfo() == null){
                    chamberName4 = "";
                    doctorDetailsChamberTV4.setVisibility(View.GONE);
                    chamberLL4.setVisibility(View.GONE);
                }

                else if (doctorModel.getDoctor4thChamberInfo().equals("")){
                    chamberLL4.setVisibility(View.GONE);
                }

                else {
                    chamberName4 = doctorModel.getDoctor4thChamberInfo();
                    chamberLL4.setVisibility(View.VISIBLE);
                    viewItem3.setVisibility(View.VISIBLE);
                }

                // Chamber 5 follows the same three cases; its filled case also shows viewItem4.
                if (doctorModel.getDoctor5thChamberInfo() == null){
                    chamberName5 = "";
                    doctorDetailsChamberTV5.setVisibility(View.GONE);
                    chamberLL5.setVisibility(View.GONE);
                }

                else if (doctorModel.getDoctor5thChamberInfo().equals("")){
                    chamberLL5.setVisibility(View.GONE);
                }

                else {
                    chamberName5 = doctorModel.getDoctor5thChamberInfo();
                    chamberLL5.setVisibility(View.VISIBLE);
                    viewItem4.setVisibility(View.VISIBLE);
                }



                // The chamber texts are set after all five branches, so each TextView receives the
                // name chosen above.
                doctorDetailsNameTV.setText(doctorModel.getDoctorName());
                doctorDetailsChamberTV1.setText(chamberName1);
                doctorDetailsChamberTV2.setText(chamberName2);
                doctorDetailsChamberTV3.setText(chamberName3);
                doctorDetailsChamberTV4.setText(chamberName4);
                doctorDetailsChamberTV5.setText(chamberName5);

                builder.setView(view1);

                AlertDialog alertDialog = builder.create();
                // The dialog is shown before the listeners are attached; they take effect as soon
                // as they are set.
                alertDialog.show();

                doctorDetailsBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });

                // Each dial button fires ACTION_DIAL with "tel:" plus that chamber's number. This
                // only opens the dialer with the number filled in and does not place the call. A
                // null number produces the URI "tel:null".
                doctor1stChamberNumberIV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                        dialIntent.setData(Uri.parse("tel:" + doctorModel.getDoctor1stChamberNumber()));
                        view.getContext().startActivity(dialIntent);

                    }
                });

                // Same dial behaviour for the second chamber's number.
                doctor2ndChamberNumberIV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                        dialIntent.setData(Uri.parse("tel:" + doctorModel.getDoctor2ndChamberNumber()));
                        view.getContext().startActivity(dialIntent);

                    }
                });

                // Same dial behaviour for the third chamber's number.
                doctor3rdChamberNumberIV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                        dialIntent.setData(Uri.parse("tel:" + doctorModel.getDoctor3rdChamberNumber()));
                        view.getContext().startActivity(dialIntent);

                    }
                });

                // Same dial behaviour for the fourth chamber's number.
                doctor4thChamberNumberIV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                        dialIntent.setData(Uri.parse("tel:" + doctorModel.getDoctor4thChamberNumber()));
                        view.getContext().startActivity(dialIntent);

                    }
                });
                
                // Same dial behaviour for the fifth chamber's number.
                doctor5thChamberNumberIV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                        dialIntent.setData(Uri.parse("tel:" + doctorModel.getDoctor5thChamberNumber()));
                        view.getContext().startActivity(dialIntent);

                    }
                });

            }
        });

        // The owner's number, which is the lookup key for the purchase check below.
        String userNumber = doctorModel.getUserNumber();

        // getPostTime must hold epoch milliseconds as decimal digits; parseLong throws
        // NumberFormatException on null or other text. Example: a post 3 days 5 hours old gives
        // 277,200,000 ms, then 4,620 minutes, 77 hours and 3 days. Each step truncates, so daysAD
        // counts whole days only.
        long timeAD = Long.parseLong(doctorModel.getPostTime());
        long timeDiffAD = new Date().getTime() - timeAD;
        long minutesAD = TimeUnit.MILLISECONDS.toMinutes(timeDiffAD);
        long hoursAD = TimeUnit.MINUTES.toHours(minutesAD);
        long daysAD = TimeUnit.HOURS.toDays(hoursAD);

        // The shown date is day, abbreviated month and year, formatted in the device's default
        // locale.
        Date date = new Date(timeAD);
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        String formattedDate = sdf.format(date);

        holder.userPostTimeTV.setText(formattedDate);

        // A long press offers update and delete. The menu appears only for an admin or for the
        // user whose stored number equals the post's user number.
        holder.doctorItemCV.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                Context wrapper = new ContextThemeWrapper(view.getContext(), R.style.popupMenuStyle);

                PopupMenu popupMenu = new PopupMenu(wrapper, view);
                popupMenu.inflate(R.menu.user_option_menu);

                popupMenu.setOnMenuItemClickListener(item -> {

                    // Passes every editable field plus the full doctor photo URL to
                    // DoctorUpdateActivity as extras. The key names must match the ones that
                    // activity reads.
                    if (item.getItemId() == R.id.updateUserOption){

                        Intent intent = new Intent(view.getContext(), DoctorUpdateActivity.class);
                        intent.putExtra("id", doctorModel.getId());
                        intent.putExtra("doctorName", doctorModel.getDoctorName());
                        intent.putExtra("doctorSpecialist", doctorModel.getDoctorSpecialist());
                        intent.putExtra("doctorQualification", doctorModel.getDoctorQualification());
                        intent.putExtra("doctorEmployment", doctorModel.getDoctorEmployment());
                        intent.putExtra("doctorDisease", doctorModel.getDoctorDisease());
                        intent.putExtra("doctor1stChamberInfo", doctorModel.getDoctor1stChamberInfo());
                        intent.putExtra("doctor2ndChamberInfo", doctorModel.getDoctor2ndChamberInfo());
                        intent.putExtra("doctor3rdChamberInfo", doctorModel.getDoctor3rdChamberInfo());
                        intent.putExtra("doctor4thChamberInfo", doctorModel.getDoctor4thChamberInfo());
                        intent.putExtra("doctor5thChamberInfo", doctorModel.getDoctor5thChamberInfo());
                        // The number keys use the digits 1 to 5 ("doctor1ChamberNumber"), while
                        // the info keys above use 1st to 5th.
                        intent.putExtra("doctor1ChamberNumber", doctorModel.getDoctor1stChamberNumber());
                        intent.putExtra("doctor2ChamberNumber", doctorModel.getDoctor2ndChamberNumber());
                        intent.putExtra("doctor3ChamberNumber", doctorModel.getDoctor3rdChamberNumber());
                        intent.putExtra("doctor4ChamberNumber", doctorModel.getDoctor4thChamberNumber());
                        intent.putExtra("doctor5ChamberNumber", doctorModel.getDoctor5thChamberNumber());
                        intent.putExtra("image", holder.itemView.getContext().getResources().getString(R.string.BASE_URL)+"photos/doctor_photos/"+doctorModel.getDoctorPhotoUrl());
                        view.getContext().startActivity(intent);

                    }

                    else if (item.getItemId() == R.id.deleteUserOption){

                        // Same confirm-then-delete flow as the moderation menu, with action doctor
                        // and the post id.
                        AlertDialog.Builder builderDelete = new AlertDialog.Builder(view.getContext());
                        builderDelete.setTitle("Are you sure?");
                        builderDelete.setIcon(R.drawable.logo_just);
                        builderDelete.setPositiveButton("Delete", (dialogInterface, i) -> {

                            try {
                                @SuppressLint("NotifyDataSetChanged") StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.DELETE_API), response -> {

                                    if (response.equals("successful")){

                                        Toast.makeText(view.getContext(), "SUCCESSFULLY DELETED!", Toast.LENGTH_SHORT).show();

                                        Intent intent = new Intent(holder.itemView.getContext(), DoctorActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        holder.itemView.getContext().startActivity(intent);
                                    }

                                    else {
                                        Toast.makeText(view.getContext(), "DELETE FAILED!", Toast.LENGTH_SHORT).show();
                                    }


                                }, e -> Toast.makeText(view.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show()){
                                    @Nullable
                                    @Override
                                    protected Map<String, String> getParams() {

                                        Map<String, String> map = new HashMap<>();

                                        map.put("action", "doctor");
                                        map.put("id", key);

                                        return map;

                                    }
                                };

                                getRequestQueue(holder.itemView.getContext()).add(stringRequest);
                            }catch (Exception e){
                                // This toast uses the themed wrapper created for the popup.
                                Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                            }

                        });
                        builderDelete.setNegativeButton("cancel", (dialogInterface, i) -> dialogInterface.dismiss());
                        builderDelete.show();

                    }
                    // Every item, including the two handled ones, reports false.
                    return false;
                });

                // Read again at press time, so the current login decides who sees the menu.
                SharedPreferences loginSP = holder.itemView.getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
                String loginNumber = loginSP.getString("number", null);
                String loginPassword = loginSP.getString("password", null);

                String url = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);

                // The owner test runs only when the admin test fails, because || short-circuits.
                StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {

                    // Admins and the post's owner may edit or delete it
                    if (response.equals(loginNumber+loginNumber+loginPassword+loginPassword) || loginNumber.equals(doctorModel.getUserNumber())){

                        popupMenu.show();
                    }

                }, e -> Log.d("adminCheck", e.toString())){
                    @Nullable
                    @Override
                    protected Map<String, String> getParams() {

                        Map<String, String> map = new HashMap<>();

                        map.put("action", "action");
                        map.put("number", loginNumber);
                        map.put("password", loginPassword);
                        return map;
                    }
                };

                getRequestQueue(holder.itemView.getContext()).add(stringRequest);

                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });

        // Purchase check: posts the owner's number to check_purchase.php and expects a JSON array,
        // of which only the first element is read.
        String url = holder.itemView.getContext().getResources().getString(R.string.BASE_URL)+"check_purchase.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {

            try {
                // A reply that is not a JSON array throws JSONException, which is caught below and
                // only printed.
                JSONArray jsonArray = new JSONArray(response);

                if (jsonArray.length() > 0){

                    JSONObject jsonObject = jsonArray.getJSONObject(0);

                    // These reads discard their values but still throw JSONException when a key is
                    // missing. A record lacking any of these keys therefore skips the payment-due
                    // step.
                    jsonObject.getString("id");
                    jsonObject.getString("user_name");
                    jsonObject.getString("user_number");
                    jsonObject.getString("number");
                    Long.parseLong(jsonObject.getString("time"));
                    // "package" is the number of days bought, sent as a string and parsed here.
                    int packageDay = Integer.parseInt(jsonObject.getString("package"));
                    jsonObject.getString("package_info");
                    jsonObject.getString("price");

                    // Mark the post as payment due once the purchased package has run out
                    if (daysAD > packageDay){

                        try {
                            // Builds the same payment-due request as the manual menu item: action
                            // doctor_status, the post id and "Payment Due".
                            @SuppressLint("NotifyDataSetChanged") StringRequest stringRequestPaymentQue = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL)+"ads_update.php", responseDue -> {

                                if (responseDue.equals("successful")){

                                    Toast.makeText(holder.itemView.getContext(), "Payment Due Selected!", Toast.LENGTH_SHORT).show();

                                    Intent intent = new Intent(holder.itemView.getContext(), DoctorActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    // Because this runs on every bind, an expired post sends the
                                    // update, and on success restarts DoctorActivity, each time
                                    // its row is bound.
                                    holder.itemView.getContext().startActivity(intent);
                                }

                                else {
                                    Toast.makeText(holder.itemView.getContext(), "Selected Failed!", Toast.LENGTH_SHORT).show();
                                }


                            }, e -> Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show()){
                                @Nullable
                                @Override
                                protected Map<String, String> getParams() {

                                    Map<String, String> map = new HashMap<>();

                                    map.put("action", "doctor_status");
                                    map.put("id", key);
                                    map.put("status", "Payment Due");

                                    return map;

                                }
                            };

                            // Sent through a queue created here from the row's context, not
                            // through getRequestQueue.
                            Volley.newRequestQueue(holder.itemView.getContext()).add(stringRequestPaymentQue);
                        }catch (Exception e){
                            Toast.makeText(holder.itemView.getContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                        }
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }, e -> Toast.makeText(holder.itemView.getContext(), "SERVER ERROR", Toast.LENGTH_SHORT).show()){
            // The purchase check sends only action "action" and the owner's number; no login
            // credentials are included.
            @Nullable
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> map = new HashMap<>();

                map.put("action", "action");
                map.put("number", userNumber);

                return map;
            }
        };

        // This request also uses a fresh queue rather than the cached one.
        Volley.newRequestQueue(holder.itemView.getContext()).add(stringRequest);

    }

    /**
     * Counts the current list, so items removed for non-admins are no longer counted.
     */
    @Override
    public int getItemCount() {
        return doctorItemList.size();
    }

    /**
     * Looks up the row's views once in its constructor, so binds do not repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView doctorNameTV, doctorSpecialistTV, doctorQualificationTV, doctorEmploymentTV;
        /**
         * Declared as a LinearLayout; tapping it opens the map search.
         */
        LinearLayout doctorBookAppointmentTV;
        ImageView doctorPhotoImageView;
        /**
         * Declared as a TextView; tapping it opens the details dialog.
         */
        TextView doctorDetailsLL;
        /**
         * The long-press target for the owner/admin menu.
         */
        CardView doctorItemCV;
        TextView userNameTV, userPostTimeTV;
        CircleImageView userPhotoCIV;
        /**
         * The status row and the menu icon are made visible only for admins.
         */
        RelativeLayout doctorRL;
        ImageView menuIV;
        /**
         * statusTV shows the raw status text in a colour chosen by the admin branch;
         * doctorServiceDetailsTV opens the disease dialog.
         */
        TextView statusTV, doctorServiceDetailsTV;

        /**
         * The IDs must exist in doctor_item, since the holder is built only from that layout.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            doctorNameTV = itemView.findViewById(R.id.doctorNameTV);
            doctorSpecialistTV = itemView.findViewById(R.id.doctorSpecialistTV);
            doctorQualificationTV = itemView.findViewById(R.id.doctorQualificationTV);
            doctorEmploymentTV = itemView.findViewById(R.id.doctorEmploymentTV);
            doctorBookAppointmentTV = itemView.findViewById(R.id.doctorBookAppointmentTV);
            doctorPhotoImageView = itemView.findViewById(R.id.doctorPhotoImageView);
            doctorDetailsLL = itemView.findViewById(R.id.doctorDetailsLL);
            doctorItemCV = itemView.findViewById(R.id.doctorItemCV);
            userNameTV = itemView.findViewById(R.id.userNameTV);
            userPostTimeTV = itemView.findViewById(R.id.userPostTimeTV);
            userPhotoCIV = itemView.findViewById(R.id.userPhotoCIV);
            doctorRL = itemView.findViewById(R.id.doctorRL);
            menuIV = itemView.findViewById(R.id.menuIV);
            statusTV = itemView.findViewById(R.id.statusTV);
            doctorServiceDetailsTV = itemView.findViewById(R.id.doctorServiceDetailsTV);

        }
    }
}
