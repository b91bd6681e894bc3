/*
 * Shows each job post as a card in a RecyclerView, with its photo and poster details, and sends
 * every server call for that post through Volley POST requests. Each bind starts two server
 * checks. One checks whether the stored login is an admin, which colours the status label or hides
 * posts that are not approved. The other reads the owner's purchase record and may mark the post
 * as payment due. A tap on the menu icon asks the server again before showing the admin status
 * menu. A long press does the same for the edit/delete menu, which admins and the post's owner can
 * open. Every successful change restarts JobActivity with CLEAR_TOP so the list is rebuilt from
 * the server.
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
import com.dalnoria.seba.activities.JobActivity;
import com.dalnoria.seba.activities.JobapplyActivity;
import com.dalnoria.seba.activities.PhotoActivity;
import com.dalnoria.seba.models.JobModel;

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
 * The adapter works on the list it is given, so rows that bind callbacks remove also disappear
 * from the caller's list until getFilteredList swaps in another list.
 */
public class JobAdapter extends RecyclerView.Adapter<JobAdapter.ViewHolder> {
    private AlertDialog editPostAlertDialog;
    /**
     * One queue that getRequestQueue creates lazily and that all rows share; the purchase check at
     * the end of onBindViewHolder enqueues on fresh queues instead.
     */
    private RequestQueue requestQueue;
    /**
     * Backing list for getItemCount and onBindViewHolder; the admin-check callback removes entries
     * from it, and getFilteredList replaces it.
     */
    List<JobModel> jobItemList;
    View viewMain;

    /**
     * Keeps a reference to the caller's list, not a copy, so later removals at the admin check
     * change that same list object.
     */
    public JobAdapter(List<JobModel> jobItemList){
        this.jobItemList = jobItemList;
    }

    /**
     * Builds the queue from the application context on first use, so the queue is not tied to the
     * Activity that first bound a row, then returns the same instance on every later call.
     */
    private RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Swaps in a new list and redraws every row; each redraw binds again and so repeats both
     * server checks for each visible row.
     */
    public void getFilteredList(List<JobModel> filteredList){
        jobItemList = filteredList;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passes the parent so the layout params of job_item apply, with attachToRoot false
        // because RecyclerView attaches the view itself.
        viewMain = LayoutInflater.from(parent.getContext()).inflate(R.layout.job_item, parent, false);
        return (new ViewHolder(viewMain));
    }

    /**
     * Fills the card from the model and wires the apply, photo, menu and long-press handlers, then
     * queues the admin check and the purchase check; all replies arrive later on callbacks and act
     * on this holder and jobModel.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // into this method we will get the position of the total item in our list
        // and here we will handle all the action we want in a single item of this post item

        JobModel jobModel = jobItemList.get(position);

        holder.jobTitleTV.setText(jobModel.getJobTitle());
        // Each text field gets a fixed Bengali label prefix before the model value; the title and
        // details are shown without a prefix.
        holder.jobCompanyTV.setText("প্রতিষ্ঠানের নামঃ "+jobModel.getJobCompany());

        holder.jobPostNameTV.setText("পদের নামঃ "+jobModel.getJobPostName());
        holder.jobPostNumberTV.setText("পদের সংখ্যাঃ "+jobModel.getJobPostNumber());

        holder.jobQualificationTV.setText("শিক্ষাগত যোগ্যতাঃ "+jobModel.getJobQualification());
        // Experience is shown as the raw model string followed by a unit suffix, so the model is
        // expected to hold just a number of years.
        holder.jobExperienceTV.setText("অভিজ্ঞতাঃ "+jobModel.getJobExperience()+" বছর");

        holder.jobUpazilaTV.setText("থানাঃ "+jobModel.getJobUpazila());
        holder.jobAddressTV.setText("ঠিকানাঃ "+jobModel.getJobAddress());

        holder.jobSalaryTV.setText("বেতনের পরিমাণঃ "+jobModel.getJobSalary());
        holder.jobLastDateTV.setText("আবেদনের শেষ তারিখঃ "+jobModel.getJobLastDate());

        holder.jobNumberTV.setText("যোগাযোগঃ "+jobModel.getJobNumber());
        holder.jobDetailsTV.setText(jobModel.getJobDetails());

        // bind user name, status, photo
        holder.userNameTV.setText(jobModel.getUserName());
        holder.statusTV.setText(jobModel.getStatus());

        // The poster's photo URL is BASE_URL plus the user_photos folder plus the file name from
        // the model; the avatar drawable shows while Glide loads.
        Glide.with(holder.itemView.getContext())
                .load(holder.itemView.getResources().getString(R.string.BASE_URL)+"photos/user_photos/"+jobModel.getUserPhoto())
                .placeholder(R.drawable.avatar)
                .into(holder.userPhotoCIV);

        // A size of 0 hides an empty contact number while keeping the view in the layout; the else
        // branch must reset the size to 14 because a recycled holder may carry the 0 from an
        // earlier empty post.
        if (jobModel.getJobNumber().isEmpty()){
            holder.jobNumberTV.setTextSize(0);
        }else {
            holder.jobNumberTV.setTextSize(14);
        }


        // job photo set here
        Glide.with(holder.itemView.getContext())
                .load(holder.itemView.getResources().getString(R.string.BASE_URL)+"photos/job_photos/"+jobModel.getJobPhotoUrl())
                .placeholder(R.drawable.logo)
                .into(holder.jobPhotoImageView);
        
        // Opens the apply screen and passes the post's email as the "email" extra.
        holder.jobApplyTV.setOnClickListener(view -> {
            Intent intent = new Intent(view.getContext(), JobapplyActivity.class);
            intent.putExtra("email", jobModel.getJobEmail());
            view.getContext().startActivity(intent);
        });

        holder.jobPhotoImageView.setOnClickListener(view -> {
            // The full-size URL goes to PhotoActivity through its static photoUrl field rather
            // than an Intent extra, so it has to be assigned before startActivity is called.
            PhotoActivity.photoUrl = holder.itemView.getContext().getResources().getString(R.string.BASE_URL)+"photos/job_photos/"+jobModel.getJobPhotoUrl();
            view.getContext().startActivity(new Intent(view.getContext(), PhotoActivity.class));
        });

        // Admin Check
        SharedPreferences loginSPAdmin = holder.itemView.getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        // Stored login credentials; getString returns null when no login was saved, and that null
        // is then sent in the request parameters.
        String loginNumberAdmin = loginSPAdmin.getString("number", null);
        String loginPasswordAdmin = loginSPAdmin.getString("password", null);


        String urlAdmin = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);
        // Admin check at bind time: the server reply is compared with a string built from the
        // stored credentials, and the result decides between admin display and hiding unapproved
        // posts.
        StringRequest stringRequestAdmin = new StringRequest(Request.Method.POST, urlAdmin, response -> {

            // The expected reply is the number twice followed by the password twice; with number
            // "N" and password "P" the row is treated as admin only when the response equals
            // "NNPP".
            if (response.equals(loginNumberAdmin+loginNumberAdmin+loginPasswordAdmin+loginPasswordAdmin)){
                holder.menuIV.setVisibility(View.VISIBLE);
                holder.statusTV.setVisibility(View.VISIBLE);

                // Approved gets the approved colour, Pending and Payment Due both get the pending
                // colour, and any other status, such as Declined, falls through to the decline
                // colour.
                if (jobModel.getStatus().equals("Approved")){
                    holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.approved_color));
                }else if (jobModel.getStatus().equals("Pending")){
                    holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.pending_color));
                }
                else if (jobModel.getStatus().equals("Payment Due")){
                    holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.pending_color));
                }
                else {
                    holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.decline_color));
                }

            }else {
                // For non-admins, any post whose status is not exactly "Approved" is removed from
                // the shared list, so this removal is what filters out pending, declined and
                // payment-due posts for ordinary users.
                if (!jobModel.getStatus().equals("Approved")){
                    // The index is looked up again instead of reusing position, because earlier
                    // removals or a filter swap may have shifted or replaced the list while the
                    // request was running; -1 means the post is already gone.
                    int index = jobItemList.indexOf(jobModel);
                    if (index != -1) {
                        jobItemList.remove(index);
                        notifyItemRemoved(index);
                    }
                }
            }

        }, error -> {
            // On a network or server error the check only logs, so the row keeps the state it was
            // bound with and an unapproved post is not removed.
            Log.d("adminCheck", error.toString());
        }){
            @Override
            protected Map<String, String> getParams(){
                Map<String, String> hashMap = new HashMap<>();

                // The bind-time check sends action "moderator", while the menu and long-press
                // checks below send action "action".
                hashMap.put("action", "moderator");
                hashMap.put("number", loginNumberAdmin);
                hashMap.put("password", loginPasswordAdmin);

                return hashMap;
            }
        };
        // Runs on every bind, so scrolling a row back into view sends the check again.
        getRequestQueue(holder.itemView.getContext()).add(stringRequestAdmin);



        // edit item
        String jobTitle = jobModel.getJobTitle();
        String jobCompany = jobModel.getJobCompany();


        String jobPostName = jobModel.getJobPostName();
        String jobPostNumber = jobModel.getJobPostNumber();

        String jobQualification = jobModel.getJobQualification();
        String jobExperience = jobModel.getJobExperience();
        String jobAddress = jobModel.getJobAddress();

        String jobSalary = jobModel.getJobSalary();
        String jobNumber = jobModel.getJobNumber();
        String jobEmail = jobModel.getJobEmail();
        String jobLastDate = jobModel.getJobLastDate();

        String jobDetails = jobModel.getJobDetails();

        // The post id, sent as "id" with every status change, update and delete below.
        String key = jobModel.getId();
        String userNumber = jobModel.getUserNumber();
        // Post time in epoch milliseconds as a string, used for both the days-elapsed count and
        // the displayed date.
        String time = jobModel.getTime();



        // days elapsed since the post time (milliseconds)
        long timeAD = Long.parseLong(time);
        long timeCurrentAD = new Date().getTime();
        long timeDiffAD = timeCurrentAD - timeAD;
        // Each conversion truncates; a post made 2 days 23 hours ago gives minutes 4260, hours 71,
        // days 2, so daysAD counts only whole days passed.
        long minutesAD = TimeUnit.MILLISECONDS.toMinutes(timeDiffAD);
        long hoursAD = TimeUnit.MINUTES.toHours(minutesAD);
        long daysAD = TimeUnit.HOURS.toDays(hoursAD);

        Date date = new Date(timeAD);
        // The date uses the device's default locale for the month name, for example "05 Mar 2024"
        // in English.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        String formattedDate = sdf.format(date);


        // show the post date
        holder.userPostTimeTV.setText(formattedDate);

        // admin menu to approve, set pending, decline, delete or mark payment due
        holder.menuIV.setOnClickListener(v -> {

            // The themed wrapper gives the popup the popupMenuStyle look; the same wrapper is used
            // as the toast context in the catch blocks below.
            @SuppressLint("NonConstantResourceId")
            Context wrapper = new ContextThemeWrapper(holder.itemView.getContext(), R.style.popupMenuStyle);
            // The admin menu is anchored to the menu icon and built on every tap, so its listener
            // always closes over the current jobModel and key.
            PopupMenu popupMenu = new PopupMenu(wrapper, holder.menuIV);
            popupMenu.inflate(R.menu.post_menu);
            popupMenu.setOnMenuItemClickListener(item -> {

                // Approve, pending, decline and payment due all post to ads_update.php with action
                // "job_status" and only the status value changing.
                if (item.getItemId() == R.id.approve){

                    try {

                        // Success is only the exact reply "successful"; any other reply text shows
                        // the failure toast and leaves the list as it is.
                        StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL)+"ads_update.php", response -> {
                            if (response.equals("successful")){
                                Toast.makeText(holder.itemView.getContext(), "Successfully Approved!", Toast.LENGTH_SHORT).show();

                                // reload the job list after the update on the server
                                Intent intent = new Intent(holder.itemView.getContext(), JobActivity.class);
                                // CLEAR_TOP brings up JobActivity and finishes the activities
                                // above it in the task.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                holder.itemView.getContext().startActivity(intent);
                            }else {
                                Toast.makeText(holder.itemView.getContext(), "Approved Failed!", Toast.LENGTH_SHORT).show();
                            }

                        }, error -> {
                            Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                        }){
                            @Override
                            protected Map<String, String> getParams() {

                                HashMap<String, String> map = new HashMap<>();

                                map.put("action", "job_status");
                                map.put("id", key);
                                map.put("status", "Approved");

                                return map;
                            }
                        };

                        getRequestQueue(holder.itemView.getContext()).add(stringRequest);

                    }catch (Exception e){
                        Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }

                    return true;

                }else if (item.getItemId() == R.id.pending){

                    try {

                        // Same request as approve, with status "Pending".
                        StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL)+"ads_update.php", response -> {
                            if (response.equals("successful")){
                                Toast.makeText(holder.itemView.getContext(), "Successfully Pending!", Toast.LENGTH_SHORT).show();

                                // reload the job list after the update on the server
                                Intent intent = new Intent(holder.itemView.getContext(), JobActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                holder.itemView.getContext().startActivity(intent);
                            }else {
                                Toast.makeText(holder.itemView.getContext(), "Pending Failed!", Toast.LENGTH_SHORT).show();
                            }

                        }, error -> {
                            Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                        }){
                            @Override
                            protected Map<String, String> getParams() {

                                HashMap<String, String> map = new HashMap<>();

                                map.put("action", "job_status");
                                map.put("id", key);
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

                else if (item.getItemId() == R.id.decline){

                    try {

                        // Same request as approve, with status "Declined".
                        StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL)+"ads_update.php", response -> {
                            if (response.equals("successful")){
                                Toast.makeText(holder.itemView.getContext(), "Successfully Declined!", Toast.LENGTH_SHORT).show();

                                // reload the job list after the update on the server
                                Intent intent = new Intent(holder.itemView.getContext(), JobActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                holder.itemView.getContext().startActivity(intent);
                            }else {
                                Toast.makeText(holder.itemView.getContext(), "Decline Failed!", Toast.LENGTH_SHORT).show();
                            }

                        }, error -> {
                            Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                        }){
                            @Override
                            protected Map<String, String> getParams() {

                                HashMap<String, String> map = new HashMap<>();

                                map.put("action", "job_status");
                                map.put("id", key);
                                map.put("status", "Declined");

                                return map;
                            }
                        };

                        getRequestQueue(holder.itemView.getContext()).add(stringRequest);

                    }catch (Exception e){
                        Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }
                    return true;

                }else if (item.getItemId() == R.id.delete){

                    // Delete asks for confirmation first; the request is only sent from the
                    // positive button.
                    androidx.appcompat.app.AlertDialog.Builder builderDelete = new androidx.appcompat.app.AlertDialog.Builder(holder.itemView.getContext());
                    builderDelete.setTitle("Are you sure?");
                    builderDelete.setIcon(R.drawable.logo_just);
                    builderDelete.setPositiveButton("Delete", (dialogInterface, i) -> {
                        try {

                            // Deletion goes to the DELETE_API endpoint with action "job" and the
                            // post id, and no status field.
                            StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.DELETE_API), response -> {
                                if (response.equals("successful")){
                                    Toast.makeText(holder.itemView.getContext(), "SUCCESSFULLY DELETED!", Toast.LENGTH_SHORT).show();

                                    // reload the job list after the delete on the server
                                    Intent intent = new Intent(holder.itemView.getContext(), JobActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    holder.itemView.getContext().startActivity(intent);
                                }else {
                                    Toast.makeText(holder.itemView.getContext(), "DELETE FAILED!", Toast.LENGTH_SHORT).show();
                                }

                            }, error -> {
                                Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                            }){
                                @Override
                                protected Map<String, String> getParams() {

                                    HashMap<String, String> map = new HashMap<>();

                                    map.put("action", "job");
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
                    builderDelete.show();

                }
                else if (item.getItemId() == R.id.paymentDue){
                    try {

                        // Sets status "Payment Due" by hand, the same update the purchase check at
                        // the end of onBindViewHolder can send on its own.
                        StringRequest stringRequestPaymentQue = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL)+"ads_update.php", responseDue -> {
                            if (responseDue.equals("successful")){
                                Toast.makeText(holder.itemView.getContext(), "Payment Due Selected!", Toast.LENGTH_SHORT).show();

                                // reload the job list after the update on the server
                                Intent intent = new Intent(holder.itemView.getContext(), JobActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                holder.itemView.getContext().startActivity(intent);
                            }else {
                                Toast.makeText(holder.itemView.getContext(), "Selected Failed!", Toast.LENGTH_SHORT).show();
                            }

                        }, error -> {
                            Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                        }){
                            @Override
                            protected Map<String, String> getParams() {

                                HashMap<String, String> map = new HashMap<>();

                                map.put("action", "job_status");
                                map.put("id", key);
                                map.put("status", "Payment Due");

                                return map;
                            }
                        };

                        getRequestQueue(holder.itemView.getContext()).add(stringRequestPaymentQue);

                    }catch (Exception e){
                        Toast.makeText(holder.itemView.getContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }

                // Returned for ids that no branch handled; the delete branch has no return of its
                // own and also ends here after showing its dialog.
                return false;
            });


            // show pop up menu if the user is admin
            SharedPreferences loginSP = holder.itemView.getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
            // Credentials are read again at tap time, so a login or logout after the row was bound
            // is taken into account.
            String loginNumber = loginSP.getString("number", null);
            String loginPassword = loginSP.getString("password", null);


            String url = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);
            // The popup is built before this request but only shown from its reply, and only when
            // the reply matches the stored credentials as in the bind-time check.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {

                if (response.equals(loginNumber+loginNumber+loginPassword+loginPassword)){
                    popupMenu.show();
                }

            }, error -> {
                // On error the menu is simply never shown; the failure is only logged.
                Log.d("adminCheck", error.toString());
            }){
                @Override
                protected Map<String, String> getParams(){
                    Map<String, String> hashMap = new HashMap<>();

                    hashMap.put("action", "action");
                    hashMap.put("number", loginNumber);
                    hashMap.put("password", loginPassword);

                    return hashMap;
                }
            };
            getRequestQueue(holder.itemView.getContext()).add(stringRequest);

        });


        // The long-press menu lets the poster or an admin edit or delete the post.
        holder.itemCV.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                @SuppressLint("NonConstantResourceId")
                Context wrapper = new ContextThemeWrapper(view.getContext(), R.style.popupMenuStyle);
                PopupMenu popupMenu = new PopupMenu(wrapper, view);
                popupMenu.inflate(R.menu.user_option_menu);
                // The update and delete items open dialogs; every branch ends at return false.
                popupMenu.setOnMenuItemClickListener(menuItem -> {

                    if (menuItem.getItemId() == R.id.updateUserOption){

                        // The root view's context is used to build the dialog and inflate its
                        // form.
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(view.getRootView().getContext());
                        // Inflated with a null parent because the AlertDialog supplies the
                        // container when setView is called.
                        View viewEdit = LayoutInflater.from(view.getRootView().getContext()).inflate(R.layout.job_edit, null);


                        EditText jobTitleET = viewEdit.findViewById(R.id.jobTitleET);
                        EditText jobCompanyET = viewEdit.findViewById(R.id.jobCompanyET);


                        EditText jobPostNameET = viewEdit.findViewById(R.id.jobPostNameET);
                        EditText jobPostNumberET = viewEdit.findViewById(R.id.jobPostNumberET);

                        EditText jobQualificationET = viewEdit.findViewById(R.id.jobQualificationET);
                        EditText jobExperienceET = viewEdit.findViewById(R.id.jobExperienceET);

                        EditText jobAddressET = viewEdit.findViewById(R.id.jobAddressET);
                        EditText jobSalaryET = viewEdit.findViewById(R.id.jobSalaryET);
                        EditText jobNumberET = viewEdit.findViewById(R.id.jobNumberET);
                        EditText jobEmailET = viewEdit.findViewById(R.id.jobEmailET);
                        EditText jobLastDateET = viewEdit.findViewById(R.id.jobLastDateET);

                        EditText jobDetailsET = viewEdit.findViewById(R.id.jobDetailsET);
                        TextView updateUserUpdateNow =viewEdit.findViewById(R.id.updateUserUpdateNow);


                        // fill the edit form with the current values
                        jobTitleET.setText(jobTitle);
                        jobCompanyET.setText(jobCompany);


                        jobPostNameET.setText(jobPostName);
                        jobPostNumberET.setText(jobPostNumber);

                        jobQualificationET.setText(jobQualification);
                        jobExperienceET.setText(jobExperience);

                        jobAddressET.setText(jobAddress);
                        jobSalaryET.setText(jobSalary);
                        jobNumberET.setText(jobNumber);
                        jobEmailET.setText(jobEmail);
                        jobLastDateET.setText(jobLastDate);

                        jobDetailsET.setText(jobDetails);


                        // Reads the edited text only when the update button is pressed, so
                        // whatever the user typed is what gets sent.
                        updateUserUpdateNow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // These locals shadow the captured originals, so the request map
                                // below sends the edited values.
                                String jobTitle = jobTitleET.getText().toString();
                                String jobCompany = jobCompanyET.getText().toString();


                                String jobPostName = jobPostNameET.getText().toString();
                                String jobPostNumber = jobPostNumberET.getText().toString();

                                String jobQualification = jobQualificationET.getText().toString();
                                String jobExperience = jobExperienceET.getText().toString();
                                String jobAddress = jobAddressET.getText().toString();
                                String jobSalary = jobSalaryET.getText().toString();

                                String jobNumber = jobNumberET.getText().toString();
                                String jobEmail = jobEmailET.getText().toString();
                                String jobLastDate = jobLastDateET.getText().toString();

                                String jobDetails = jobDetailsET.getText().toString();

                                try {

                                    // Update goes to ads_update.php with action "job" and every
                                    // editable field; jobUpazila and the photo are not part of the
                                    // form and are never sent.
                                    StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL)+"ads_update.php", response -> {
                                        if (response.equals("successful")){
                                            Toast.makeText(view.getContext(), "SUCCESSFULLY UPDATED!", Toast.LENGTH_SHORT).show();
                                            editPostAlertDialog.dismiss();

                                            // reload the job list after the update on the server
                                            Intent intent = new Intent(holder.itemView.getContext(), JobActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            holder.itemView.getContext().startActivity(intent);
                                        }else {
                                            Toast.makeText(view.getContext(), "UPDATE FAILED!", Toast.LENGTH_SHORT).show();
                                            editPostAlertDialog.dismiss();
                                        }

                                    }, error -> {
                                        Toast.makeText(view.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                                        editPostAlertDialog.dismiss();
                                    }){
                                        @Override
                                        protected Map<String, String> getParams() {

                                            HashMap<String, String> map = new HashMap<>();

                                            // The form field names double as the POST keys the
                                            // server reads.
                                            map.put("action", "job");
                                            map.put("id", key);
                                            map.put("jobTitle", jobTitle);
                                            map.put("jobCompany", jobCompany);
                                            map.put("jobPostName", jobPostName);
                                            map.put("jobPostNumber", jobPostNumber);
                                            map.put("jobQualification", jobQualification);
                                            map.put("jobExperience", jobExperience);
                                            map.put("jobAddress", jobAddress);
                                            map.put("jobSalary", jobSalary);
                                            map.put("jobNumber", jobNumber);
                                            map.put("jobEmail", jobEmail);
                                            map.put("jobLastDate", jobLastDate);
                                            map.put("jobDetails", jobDetails);

                                            return map;
                                        }
                                    };

                                    getRequestQueue(holder.itemView.getContext()).add(stringRequest);

                                }catch (Exception e){
                                    Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                                }

                            }
                        });


                        // The dialog must be created and stored in the field before it is shown,
                        // because the update callbacks reach it only through editPostAlertDialog.
                        builder.setView(viewEdit);
                        editPostAlertDialog = builder.create();
                        editPostAlertDialog.setCancelable(true);

                        editPostAlertDialog.show();

                    }

                    else if (menuItem.getItemId() == R.id.deleteUserOption){

                        // alert dialog for delete
                        androidx.appcompat.app.AlertDialog.Builder builderDelete = new androidx.appcompat.app.AlertDialog.Builder(view.getContext());
                        // Same confirm-then-delete flow as the admin menu's delete, posting action
                        // "job" and the id to DELETE_API.
                        builderDelete.setTitle("Are you sure?");
                        builderDelete.setIcon(R.drawable.logo_just);
                        builderDelete.setPositiveButton("Delete", (dialogInterface, i) -> {
                            try {

                                StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.DELETE_API), response -> {
                                    if (response.equals("successful")){
                                        Toast.makeText(view.getContext(), "SUCCESSFULLY DELETED!", Toast.LENGTH_SHORT).show();

                                        // reload the job list after the delete on the server
                                        Intent intent = new Intent(holder.itemView.getContext(), JobActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        holder.itemView.getContext().startActivity(intent);
                                    }else {
                                        Toast.makeText(view.getContext(), "DELETE FAILED!", Toast.LENGTH_SHORT).show();
                                    }

                                }, error -> {
                                    Toast.makeText(view.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                                }){
                                    @Override
                                    protected Map<String, String> getParams() {

                                        HashMap<String, String> map = new HashMap<>();

                                        map.put("action", "job");
                                        map.put("id", key);

                                        return map;
                                    }
                                };

                                getRequestQueue(holder.itemView.getContext()).add(stringRequest);

                            }catch (Exception e){
                                Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                            }
                        });
                        // Cancel only closes the confirmation dialog.
                        builderDelete.setNegativeButton("cancel", (dialogInterface, i) -> dialogInterface.dismiss());
                        builderDelete.show();

                    }

                    return false;
                });


                // show pop up menu if the user is admin or the owner of the post
                SharedPreferences loginSP = holder.itemView.getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
                String loginNumber = loginSP.getString("number", null);
                String loginPassword = loginSP.getString("password", null);


                String url = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);
                StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {

                    // The menu opens for an admin whose reply matches, or for the post's owner
                    // when the stored number equals the post's userNumber; the owner part only
                    // runs when the admin match fails.
                    if (response.equals(loginNumber+loginNumber+loginPassword+loginPassword) || loginNumber.equals(jobModel.getUserNumber())){
                        popupMenu.show();
                    }

                }, error -> {
                    Log.d("adminCheck", error.toString());
                }){
                    @Override
                    protected Map<String, String> getParams(){
                        Map<String, String> hashMap = new HashMap<>();

                        hashMap.put("action", "action");
                        hashMap.put("number", loginNumber);
                        hashMap.put("password", loginPassword);

                        return hashMap;
                    }
                };
                getRequestQueue(holder.itemView.getContext()).add(stringRequest);


                // The long press is consumed at once; the menu appears later, only if the server
                // reply allows it.
                return true;
            }
        });


        // check all the post with purchase list
        String url = holder.itemView.getContext().getResources().getString(R.string.BASE_URL)+"check_purchase.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            try {
                // A reply that is not a JSON array throws JSONException, which is only printed, so
                // nothing changes for this row.
                JSONArray jsonArray = new JSONArray(response);

                // An empty array means no purchase record, and the post is left as it is.
                if (jsonArray.length() > 0){

                    // Only the first record in the array is used.
                    JSONObject jsonObject = jsonArray.getJSONObject(0);

                    // the purchase record must carry all these fields
                    jsonObject.getString("id");
                    jsonObject.getString("user_name");
                    jsonObject.getString("user_number");
                    jsonObject.getString("number");
                    Long.parseLong(jsonObject.getString("time"));
                    // Package length in days, parsed from the string field "package".
                    int packageDay = Integer.parseInt(jsonObject.getString("package"));
                    jsonObject.getString("package_info");
                    jsonObject.getString("price");

                    // check which user should update to payment due
                    if (daysAD > packageDay){

                        try {

                            // Same "job_status" update as the admin menu's payment-due item, but
                            // sent automatically with no user action.
                            StringRequest stringRequestPaymentQue = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL)+"ads_update.php", responseDue -> {
                                if (responseDue.equals("successful")){
                                    Toast.makeText(holder.itemView.getContext(), "Payment Due Selected!", Toast.LENGTH_SHORT).show();

                                    // reload the job list after the update on the server
                                    Intent intent = new Intent(holder.itemView.getContext(), JobActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    holder.itemView.getContext().startActivity(intent);
                                }else {
                                    Toast.makeText(holder.itemView.getContext(), "Selected Failed!", Toast.LENGTH_SHORT).show();
                                }

                            }, error -> {
                                Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                            }){
                                @Override
                                protected Map<String, String> getParams() {

                                    HashMap<String, String> map = new HashMap<>();

                                    map.put("action", "job_status");
                                    map.put("id", key);
                                    map.put("status", "Payment Due");

                                    return map;
                                }
                            };

                            // Enqueued on a queue newly created from the holder's context, not on
                            // the shared requestQueue.
                            Volley.newRequestQueue(holder.itemView.getContext()).add(stringRequestPaymentQue);

                        }catch (Exception e){
                            Toast.makeText(holder.itemView.getContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                        }
                    }



                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            // Any failure of the purchase request shows a short toast on every bind of that row.
            Toast.makeText(holder.itemView.getContext(), "SERVER ERROR", Toast.LENGTH_SHORT).show();
        }){
            @Override
            protected Map<String,String> getParams() {

                Map<String, String> hashMap = new HashMap<>();

                hashMap.put("action", "action");
                // Sends the post owner's number, not the logged-in user's, so the check applies to
                // whoever paid for the post.
                hashMap.put("number", userNumber);

                return hashMap;
            }
        };
        // Like the admin check, this request is sent on every bind of the row.
        Volley.newRequestQueue(holder.itemView.getContext()).add(stringRequest);

    }

    @Override
    public int getItemCount() {
        // Counts the current list, which shrinks as the admin check removes unapproved posts.
        return jobItemList.size();
    }

    /**
     * Looks up every view of one job card once, when the holder is created; onBindViewHolder only
     * sets their content and listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView jobTitleTV, jobCompanyTV, jobPostNameTV, jobPostNumberTV, jobQualificationTV, jobExperienceTV, jobUpazilaTV, jobAddressTV,
                jobSalaryTV, jobLastDateTV, jobNumberTV, jobDetailsTV, jobApplyTV;
        public ImageView jobPhotoImageView;

        private CardView itemCV;
        TextView userNameTV, userPostTimeTV;
        private CircleImageView userPhotoCIV;
        private LinearLayout mainLay;
        public ImageView menuIV;
        TextView statusTV;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            // IDs come from job_item; a missing ID would leave its field null and fail at the
            // first setText in onBindViewHolder.
            jobTitleTV = itemView.findViewById(R.id.jobTitleTV);
            jobCompanyTV = itemView.findViewById(R.id.jobCompanyTV);
            jobPostNameTV = itemView.findViewById(R.id.jobPostNameTV);
            jobPostNumberTV = itemView.findViewById(R.id.jobPostNumberTV);
            jobQualificationTV = itemView.findViewById(R.id.jobQualificationTV);
            jobExperienceTV = itemView.findViewById(R.id.jobExperienceTV);
            jobUpazilaTV = itemView.findViewById(R.id.jobUpazilaTV);
            jobAddressTV = itemView.findViewById(R.id.jobAddressTV);
            jobSalaryTV = itemView.findViewById(R.id.jobSalaryTV);
            jobLastDateTV = itemView.findViewById(R.id.jobLastDateTV);

            jobNumberTV = itemView.findViewById(R.id.jobNumberTV);
            jobDetailsTV = itemView.findViewById(R.id.jobDetailsTV);
            jobApplyTV = itemView.findViewById(R.id.jobApplyTV);
            jobPhotoImageView = itemView.findViewById(R.id.jobPhotoImageView);

            itemCV = itemView.findViewById(R.id.itemCV);
            userNameTV = itemView.findViewById(R.id.userNameTV);
            userPostTimeTV = itemView.findViewById(R.id.userPostTimeTV);

            userPhotoCIV = itemView.findViewById(R.id.userPhotoCIV);
            mainLay = itemView.findViewById(R.id.mainLay);
            menuIV = itemView.findViewById(R.id.menuIV);
            statusTV = itemView.findViewById(R.id.statusTV);

        }
    }
}
