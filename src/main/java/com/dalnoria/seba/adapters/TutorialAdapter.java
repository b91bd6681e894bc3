/*
 * Lists tutorial videos as video_item cards, each showing a title and a YouTube thumbnail built
 * from the stored video id. Tapping the thumbnail sets the static YoutubePlayer.video_url and
 * opens the player. A long press posts the stored login to ADMIN_CHECK and, when the reply
 * matches, shows a popup whose update option opens an edit dialog posting to ads_update.php and
 * whose delete option posts to DELETE_API after confirmation. The edit dialog is kept in a field
 * so the request callbacks can close it, and every request goes through one static Volley queue.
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
import com.dalnoria.seba.activities.YoutubePlayer;
import com.dalnoria.seba.models.TutorialModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TutorialAdapter extends RecyclerView.Adapter<TutorialAdapter.ViewHolder>{
    /**
     * Shared by all instances and created on first use through getRequestQueue.
     */
    private static RequestQueue requestQueue;

    /**
     * Synchronized so only one queue is ever built; it is tied to the application context.
     */
    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Replaced by getFilteredList; bind and count always read whichever list this field holds.
     */
    List<TutorialModel> videoItemList;
    /**
     * Holds the edit dialog opened most recently; the update callbacks dismiss whichever dialog
     * this refers to when the reply arrives.
     */
    private AlertDialog editPostAlertDialog;
    public TutorialAdapter(List<TutorialModel> videoItemList){
        this.videoItemList = videoItemList;
    }
    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView tutorialTitleTV;
        ImageView tutorialThumIV;
        CardView videoItemCV;
        public ViewHolder( View itemView) {
            super(itemView);
            tutorialTitleTV = itemView.findViewById(R.id.videoTitleTV);
            tutorialThumIV = itemView.findViewById(R.id.videoThumIV);
            videoItemCV = itemView.findViewById(R.id.videoItemCV);
        }
    }
    /**
     * Takes the caller's list by reference and redraws every row.
     */
    public void getFilteredList(List<TutorialModel> filteredVideoList){
        videoItemList = filteredVideoList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder( @NonNull  ViewGroup parent, int viewType) {
        View view  = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Two ids are in play: getId is the record key sent to the server, and getTutorialId is
        // the YouTube video id used for the thumbnail and playback.
        final TutorialModel tutorialModel = videoItemList.get(position);
        final  String tutorialId = tutorialModel.getId();
        holder.tutorialTitleTV.setText(tutorialModel.getTutorialTitle());
        // The thumbnail address is the YouTube image host path with the video id and "/0.jpg"
        // appended, e.g. id "abc" ends in "vi/abc/0.jpg".
        String thumb_link = "https://i.ytimg.com/vi/"+tutorialModel.getTutorialId()+"/0.jpg";
        Glide.with(holder.itemView.getContext())
                .load(""+thumb_link)
                .placeholder(R.drawable.logo_just)
                .into(holder.tutorialThumIV);
        holder.tutorialThumIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), YoutubePlayer.class);
                // The video id goes through a static field, not an intent extra, so it must be set
                // before startActivity and is overwritten by the next tap.
                YoutubePlayer.video_url = tutorialModel.getTutorialId();
                view.getContext().startActivity(intent);
            }
        });
        // Captured at bind time so the edit and delete actions use this row's values.
        final String video_id = tutorialModel.getTutorialId();
        final String video_title = tutorialModel.getTutorialTitle();
        final String key  =tutorialModel.getId();

        holder.videoItemCV.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Context wrapper  =new ContextThemeWrapper(view.getContext(), R.style.popupMenuStyle);
                PopupMenu popupMenu = new PopupMenu(wrapper,view);
                popupMenu.inflate(R.menu.user_option_menu);
                popupMenu.setOnMenuItemClickListener(item -> {
                    if(item.getItemId()==R.id.updateUserOption){
                        // The dialog uses the root view's context; video_edit is inflated without
                        // a parent and pre-filled with the captured video id and title.
                        AlertDialog.Builder updatePost = new AlertDialog.Builder(view.getRootView().getContext());
                        View viewEdit = LayoutInflater.from(view.getRootView().getContext()).inflate(R.layout.video_edit,null);
                        EditText tutorialIdET = viewEdit.findViewById(R.id.videoIdET);
                        EditText tutorialTitleET = viewEdit.findViewById(R.id.videoTitleET);
                        TextView updateUserUpdateNow = viewEdit.findViewById(R.id.updateUserUpdateNow);
                        tutorialIdET.setText(video_id);
                        tutorialTitleET.setText(video_title);
                        updateUserUpdateNow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Reads the fields when the button is pressed, so whatever was
                                // typed after the dialog opened is sent.
                                final String updateId= tutorialIdET.getText().toString();
                                final String updateTitle = tutorialTitleET.getText().toString();
                                try {
                                    StringRequest stringRequest = new StringRequest(Request.Method.POST,
                                            holder.itemView.getResources().getString(R.string.BASE_URL)+"ads_update.php", response -> {
                                        if (response.equals("successful")) {
                                            Toast.makeText(view.getContext(), "SUCCESSFULLY UPDATED!", Toast.LENGTH_SHORT).show();
                                            editPostAlertDialog.dismiss();
                                            holder.itemView.getContext().startActivity(new Intent(holder.itemView.getContext(), MainActivity.class));

                                        } else {
                                            Toast.makeText(view.getContext(), "UPDATE FAILED!", Toast.LENGTH_SHORT).show();
                                            editPostAlertDialog.dismiss();
                                        }
                                    }, error -> {

                                        Toast.makeText(view.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                                        editPostAlertDialog.dismiss();
                                    })
                                    {
                                        @Override
                                        protected Map<String, String> getParams() {
                                            Map<String, String> params = new HashMap<>();
                                            params.put("action","tutorial");
                                            params.put("id", key);
                                            params.put("tutorialId",updateId);
                                            params.put("tutorialTitle",updateTitle);

                                            return params;
                                        }
                                    };

                                    RequestQueue requestQueue1 = getRequestQueue(holder.itemView.getContext());
                                    requestQueue1.add(stringRequest);
                                } catch (Exception e) {
                                    // Only failures while building or queueing the request land
                                    // here, not server replies.
                                    Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        // Stored in the field before show() so the request callbacks above can
                        // reach and dismiss it.
                        updatePost.setView(viewEdit);
                        editPostAlertDialog = updatePost.create();
                        editPostAlertDialog.setCancelable(true);
                        editPostAlertDialog.show();
                    }
                    else if(item.getItemId()==R.id.deleteUserOption){

                        // Only the Delete button sends the request; cancel just closes the dialog.
                        AlertDialog.Builder builderDelete  =new AlertDialog.Builder(view.getContext());
                        builderDelete.setTitle("Are you sure?");
                        builderDelete.setIcon(R.drawable.logo_just);
                        builderDelete.setPositiveButton("Delete", (dialogInterface, i) -> {
                            try {
                                StringRequest stringRequest = new StringRequest(Request.Method.POST,
                                        holder.itemView.getResources().getString(R.string.DELETE_API), response -> {
                                    if (response.equals("successful")) {
                                        Toast.makeText(view.getContext(), "SUCCESSFULLY DELETED!", Toast.LENGTH_SHORT).show();
                                        holder.itemView.getContext().startActivity(new Intent(holder.itemView.getContext(), MainActivity.class));

                                    } else {

                                        Toast.makeText(view.getContext(), "DELETE FAILED!", Toast.LENGTH_SHORT).show();

                                    }
                                }, error -> {

                                    Toast.makeText(view.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();

                                })
                                {
                                    @Override
                                    protected Map<String, String> getParams() {
                                        Map<String,String> params = new HashMap<>();
                                        // Delete sends only the action and the record key; the
                                        // video id and title are not needed.
                                        params.put("action","tutorial");
                                        params.put("id",key);

                                        return params;
                                    }
                                };
                                RequestQueue requestQueue2  =getRequestQueue(holder.itemView.getContext());
                                requestQueue2.add(stringRequest);
                            }catch (Exception e){
                                Toast.makeText(wrapper,"Something went wrong!",Toast.LENGTH_SHORT).show();
                            }


                        });
                        builderDelete.setNegativeButton("cancel", (dialogInterface, i) -> {
                            dialogInterface.dismiss();
                        });
                        builderDelete.show();
                    }
                    // Both branches return false, so the menu click is reported as not consumed.
                    return false;
                });

                // Number and password both default to null when no login is stored.
                SharedPreferences sharedPreferences = holder.itemView.getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
                final  String getCurrentUserNumber = sharedPreferences.getString("number",null);
                final  String getCurrentUserPass = sharedPreferences.getString("password",null);

                String ADMIN_CHECK = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);
                // The menu is shown only when the server confirms the login as admin
                StringRequest stringRequest =  new StringRequest(
                        Request.Method.POST,
                        ADMIN_CHECK,
                        response -> {
                            // There is no owner match here: the reply must equal number, number,
                            // password, password joined, e.g. number "017" and password "ab"
                            // expect "017017abab".
                            if(response.equals(getCurrentUserNumber+getCurrentUserNumber+getCurrentUserPass+getCurrentUserPass)){
                                popupMenu.show();
                            }
                        },error ->{
                    Log.d("adminCheck", error.toString());
                }

                ){
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String,String> params  =new HashMap<>();
                        // The form carries action=action plus the stored number and password.
                        params.put("action","action");
                        params.put("number",getCurrentUserNumber);
                        params.put("password",getCurrentUserPass);
                        return params;
                    }
                };
                RequestQueue requestQueue1 = getRequestQueue(holder.itemView.getContext());
                requestQueue1.add(stringRequest);

                // Returning true consumes the long press even though the menu appears only later,
                // from the callback.
                return true;
            }
        });
    }
    @Override
    public int getItemCount() {
        // Counts whichever list the constructor or getFilteredList set last.
        return videoItemList.size();
    }
}
