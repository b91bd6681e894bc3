/*
 * Shows tourist places as tour_item cards, loading each photo with Glide from the server base URL
 * plus "photos/tourist_photos/". A tap on the details text opens TouristdeatailsActivity with the
 * place's fields as extras. A long press first posts the stored login to the ADMIN_CHECK endpoint
 * and shows an update/delete popup only when the reply matches or the current user added the
 * entry. Update hands the fields to TouristUpdateActivity, while delete posts to DELETE_API and,
 * on success, goes back to TouristActivity. All network calls share one Volley queue held in a
 * static field.
 */
package com.dalnoria.seba.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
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
import com.dalnoria.seba.activities.TouristActivity;
import com.dalnoria.seba.activities.TouristdeatailsActivity;
import com.dalnoria.seba.models.TouristModel;
import com.dalnoria.seba.updates.TouristUpdateActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TouristAdapter extends RecyclerView.Adapter<TouristAdapter.ViewHolder> {
    /**
     * Shared by every instance of this adapter and created on first use, so all binds and clicks
     * reuse one Volley queue.
     */
    private static RequestQueue requestQueue;

    /**
     * Synchronized so two threads can't both see null and build two queues; the queue is tied to
     * the application context rather than to the context of the view that asked.
     */
    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Replaced wholesale by getFilteredList; onBindViewHolder and getItemCount always read
     * whichever list this field holds at that moment.
     */
    List<TouristModel> touristItemList;
    private AlertDialog editPostAlertDialog;

    public TouristAdapter(List<TouristModel> touristItemList) {
        this.touristItemList = touristItemList;
    }
    /**
     * Keeps the caller's list by reference without copying it and redraws every row; later edits
     * to that list show only after another notify call.
     */
    public void getFilteredList(List<TouristModel> filteredTouristList){
        touristItemList = filteredTouristList;
        notifyDataSetChanged();
    }
    /**
     * Looks up the row's views once, so binding a recycled row doesn't repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView tourNameTV,tourUpazilaTV,tourDetailsTV,statusTV;
        ImageView touristPhotoIV,menuIV;
        CardView tourCV;
        RelativeLayout statusRL;

        public ViewHolder( View itemView) {
            super(itemView);
            tourNameTV = itemView.findViewById(R.id.tourNameTV);
            tourUpazilaTV = itemView.findViewById(R.id.tourUpazilaTV);
            tourDetailsTV = itemView.findViewById(R.id.tourDetailsTV);
            touristPhotoIV = itemView.findViewById(R.id.tourPhotoIV);
            tourCV = itemView.findViewById(R.id.tourCV);
            menuIV = itemView.findViewById(R.id.menuIV);
            statusTV = itemView.findViewById(R.id.statusTV);
            statusRL = itemView.findViewById(R.id.statusRL);

        }
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder( @NonNull  ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tour_item,parent,false);
        return new ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TouristModel touristModel = touristItemList.get(position);
        holder.tourNameTV.setText(touristModel.getTouristName());
        holder.tourUpazilaTV.setText(touristModel.getTouristUpazila());
        // The status section is hidden only while statusTV still holds the text "Status"; nothing
        // in this adapter sets statusTV or makes statusRL visible again, so a recycled row keeps
        // whatever visibility it had.
        if(holder.statusTV.getText().toString().equals("Status")){
            holder.statusRL.setVisibility(View.GONE);
        }
        // Photo address is BASE_URL + "photos/tourist_photos/" + the stored file name, e.g. file
        // "a.jpg" loads BASE_URL + "photos/tourist_photos/a.jpg"; the logo shows until the load
        // finishes.
        Glide.with(holder.itemView.getContext())
                .load(holder.itemView.getContext().getResources().getString(R.string.BASE_URL)+"photos/tourist_photos/"+touristModel.getTouristPhotoUrl())
                .placeholder(R.drawable.logo).into(holder.touristPhotoIV);
        // Copied into finals so the tap listener below sends this row's values as they were at
        // bind time.
        final String touristName = touristModel.getTouristName();
        final String touristUpazila = touristModel.getTouristUpazila();
        final String touristDetails = touristModel.getTouristDetails();
        final String touristPlace = touristModel.getTouristVisitingPlace();
        final String touristHowTOGo = touristModel.getTouristHowToGo();
        final String touristEntryFee = touristModel.getTouristEntryFee();
        final String touristTimetable= touristModel.getTouristTimetable();
        final String touristWarning = touristModel.getTouristWarning();
        final String touristNumber = touristModel.getTouristNumber();
        final String id = touristModel.getId();
        final String touristPhotoUrl = touristModel.getTouristPhotoUrl();
        // The "touristImage" extra is the full photo URL built the same way as the Glide load, not
        // the bare file name.
        holder.tourDetailsTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), TouristdeatailsActivity.class);
                intent.putExtra("touristName",touristName);
                intent.putExtra("touristDetails",touristDetails);
                intent.putExtra("touristVisitingPlace",touristPlace);
                intent.putExtra("touristHowToGo",touristHowTOGo);
                intent.putExtra("touristEntryFee",touristEntryFee);
                intent.putExtra("touristTimetable",touristTimetable);
                intent.putExtra("touristWarning",touristWarning);
                intent.putExtra("touristNumber",touristNumber);
                intent.putExtra("touristImage",holder.itemView.getContext().getResources().getString(R.string.BASE_URL)+"photos/tourist_photos/"+touristPhotoUrl);

                view.getContext().startActivity(intent);
            }
        });
        // The popup is built here but shown only from the admin-check callback, so nothing appears
        // until the server answers.
        holder.tourCV.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Context wrapper  =new ContextThemeWrapper(view.getContext(), R.style.popupMenuStyle);
                PopupMenu popupMenu = new PopupMenu(wrapper,view);
                popupMenu.inflate(R.menu.user_option_menu);
                // Both branches end with return false, so the menu click is reported as not
                // consumed.
                popupMenu.setOnMenuItemClickListener(item->{
                    // These extras use short keys such as "name" and "image", which
                    // TouristUpdateActivity has to read under the same names; "image" is again the
                    // full URL.
                    if(item.getItemId()==R.id.updateUserOption){
                        Intent intent = new Intent(holder.itemView.getContext(), TouristUpdateActivity.class);
                        intent.putExtra("id",touristModel.getId());
                        intent.putExtra("name",touristModel.getTouristName());
                        intent.putExtra("upazila",touristModel.getTouristUpazila());
                        intent.putExtra("details",touristModel.getTouristDetails());
                        intent.putExtra("place",touristModel.getTouristVisitingPlace());
                        intent.putExtra("howtogo",touristModel.getTouristHowToGo());
                        intent.putExtra("entryfee",touristModel.getTouristEntryFee());
                        intent.putExtra("timetable",touristModel.getTouristTimetable());
                        intent.putExtra("warning",touristModel.getTouristWarning());
                        intent.putExtra("number",touristModel.getTouristNumber());
                        intent.putExtra("image",holder.itemView.getContext().getResources().getString(R.string.BASE_URL)+"photos/tourist_photos/"+touristModel.getTouristPhotoUrl());
                        holder.itemView.getContext().startActivity(intent);
                    }
                    else if(item.getItemId()==R.id.deleteUserOption){
                        // Only the dialog's positive button sends the delete request; cancel just
                        // closes the dialog.
                        AlertDialog.Builder builderDelete  =new AlertDialog.Builder(view.getContext());
                        builderDelete.setTitle("Are you sure?");
                        builderDelete.setIcon(R.drawable.logo_just);
                        builderDelete.setPositiveButton("Delete", (dialogInterface, i) -> {
                            try {
                                // POSTs action=tourist with this entry's id to DELETE_API; the
                                // reply body must be exactly "successful" to count as success.
                                StringRequest stringRequest = new StringRequest(Request.Method.POST,
                                        holder.itemView.getResources().getString(R.string.DELETE_API), response -> {
                                    if (response.equals("successful")) {
                                        Toast.makeText(view.getContext(), "SUCCESSFULLY DELETED!", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(holder.itemView.getContext(), TouristActivity.class);
                                        // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an
                                        // existing TouristActivity in the task instead of stacking
                                        // another copy on top.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        holder.itemView.getContext().startActivity(intent);
                                    } else {

                                        Toast.makeText(view.getContext(), "DELETE FAILED!", Toast.LENGTH_SHORT).show();
                                    }
                                },
                                        error ->{
                                            // Network failures and error replies reported by
                                            // Volley end here with one generic toast.
                                            Toast.makeText(view.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                                        }
                                )
                                {
                                    @Override
                                    protected Map<String, String> getParams() {
                                        Map<String,String> params = new HashMap<>();
                                        params.put("action","tourist");
                                        params.put("id",id);
                                        return params;
                                    }
                                };
                                RequestQueue requestQueue1 = getRequestQueue(holder.itemView.getContext());
                                requestQueue1.add(stringRequest);
                            }catch (Exception e){
                                // Catches only failures while building or queueing the request;
                                // the server's reply arrives later through the listeners above.
                                Toast.makeText(wrapper,"Something went wrong!",Toast.LENGTH_SHORT).show();
                            }
                        });
                        builderDelete.setNegativeButton("cancel", (dialogInterface, i) -> {
                            dialogInterface.dismiss();
                        });
                        builderDelete.show();
                    }
                    return false;
                });
                // Number and password both default to null when no login is stored under
                // loginInfo.
                SharedPreferences sharedPreferences = holder.itemView.getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
                String getCurrentUserNumber = sharedPreferences.getString("number",null);
                String getCurrentUserPass = sharedPreferences.getString("password",null);
                String ADMIN_CHECK = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);
                // The menu is shown to admins and to the user who added this place
                StringRequest stringRequest = new StringRequest(
                        Request.Method.POST,
                        ADMIN_CHECK,
                        response -> {

                            // The reply must equal number, number, password, password joined, e.g.
                            // number "017" and password "ab" expect "017017abab"; otherwise the
                            // menu shows only if the stored number equals the entry's user number.
                            if(response.equals(getCurrentUserNumber+getCurrentUserNumber+getCurrentUserPass+getCurrentUserPass)||getCurrentUserNumber.equals(touristModel.getUserNumber())){
                                popupMenu.show();
                            }
                        },error ->{
                    Log.d("adminCheck", error.toString());
                }

                ){
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String,String> params  =new HashMap<>();
                        // The form sent carries action=action plus the stored number and password.
                        params.put("action","action");
                        params.put("number",getCurrentUserNumber);
                        params.put("password",getCurrentUserPass);
                        return params;
                    }
                };
                RequestQueue requestQueue = getRequestQueue(holder.itemView.getContext());
                requestQueue.add(stringRequest);
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
    }


    @Override
    public int getItemCount() {
        // Counts whichever list getFilteredList set last.
        return touristItemList.size();
    }

}
