/*
 * Shows video items as cards with a title and a YouTube thumbnail built from the item's video id;
 * tapping the thumbnail opens YoutubePlayer for that id. A long press runs the same admin check as
 * the moderator list, comparing the server reply with the stored login number and password, and
 * only on a match shows a popup to edit the video id and title or to delete the item. Edits and
 * deletes are POSTs keyed by the item's getId value, sent through one static synchronized Volley
 * queue, and success restarts MainActivity.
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
import android.widget.PopupMenu;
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
import com.dalnoria.seba.activities.MainActivity;
import com.dalnoria.seba.activities.YoutubePlayer;
import com.dalnoria.seba.models.NatokModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NatokAdapter extends RecyclerView.Adapter<NatokAdapter.ViewHolder> {

    /**
     * A single Volley queue shared by every instance of this adapter, created on first use.
     */
    private static RequestQueue requestQueue;

    /**
     * Synchronized so two threads can't both see null and build separate queues. It uses the
     * application context, so the static field never keeps an Activity alive.
     */
    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Read by bind and getItemCount; replaced by reference in getFilteredList.
     */
    List<NatokModel> natokItemList;
    /**
     * Points at the last edit dialog shown; the update callbacks dismiss whatever it refers to
     * when their reply arrives.
     */
    private AlertDialog editPostAlertDialog;

    /**
     * Keeps the list without copying it; a null list would fail in getItemCount.
     */
    public NatokAdapter(List<NatokModel> videoItemList) {
        this.natokItemList = videoItemList;
    }

    // code for filtering text------------------------------------------------------------------
    public void getFilteredList(List<NatokModel> filteredVideoList){
        // Replaces the whole list and rebinds all rows, which also reloads every visible
        // thumbnail.
        natokItemList = filteredVideoList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public NatokAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates video_item unattached so RecyclerView can add it with the right layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_item, parent, false);
        return new NatokAdapter.ViewHolder(view);
    }

    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    @Override
    public void onBindViewHolder(@NonNull NatokAdapter.ViewHolder holder, int position) {
        NatokModel natokModel = natokItemList.get(position);


        // Row key sent as id to the server; it is separate from the video id getNatokId returns.
        String key = natokModel.getId();

        holder.natokTitleTV.setText(natokModel.getNatokTitle());

        // The thumbnail address comes only from the video id. For example, id abc gives a path
        // ending in /vi/abc/0.jpg on the image host. The logo placeholder shows while the image
        // loads.
        String thumb_link = "https://i.ytimg.com/vi/" + natokModel.getNatokId() + "/0.jpg";
        Glide.with(holder.itemView.getContext()).load(thumb_link + "")
                .placeholder(R.drawable.logo_just)
                .into(holder.natokThumIV);


        holder.natokThumIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), YoutubePlayer.class);
                // The id travels through the static YoutubePlayer.video_url field rather than an
                // Intent extra, so it must be set before startActivity, and the last tap
                // overwrites it.
                YoutubePlayer.video_url = natokModel.getNatokId();
                view.getContext().startActivity(intent);
            }
        });

        // Captured at bind time to prefill the edit dialog.
        String video_id = natokModel.getNatokId();
        String video_title = natokModel.getNatokTitle();

        // The long press only sends the admin check; the popup shows later, if the reply matches.
        holder.videoItemCV.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Applies popupMenuStyle to the popup through a themed context wrapper.
                Context wrapper = new ContextThemeWrapper(view.getContext(), R.style.popupMenuStyle);

                PopupMenu popupMenu = new PopupMenu(wrapper, view);
                popupMenu.inflate(R.menu.user_option_menu);

                popupMenu.setOnMenuItemClickListener(item -> {

                    if (item.getItemId() == R.id.updateUserOption){

                        AlertDialog.Builder builder = new AlertDialog.Builder(view.getRootView().getContext());
                        // Uses the root view's context, and a null parent because setView gives
                        // the layout its container.
                        View viewEdit = LayoutInflater.from(view.getRootView().getContext()).inflate(R.layout.video_edit,null);

                        EditText tutorialIdET = viewEdit.findViewById(R.id.videoIdET);
                        EditText tutorialTitleET = viewEdit.findViewById(R.id.videoTitleET);;
                        // A TextView serves as the submit control of the edit dialog.
                        TextView updateUserUpdateNow = viewEdit.findViewById(R.id.updateUserUpdateNow);;

                        // Prefilled with the id and title captured at bind time.
                        tutorialIdET.setText(video_id);
                        tutorialTitleET.setText(video_title);

                        updateUserUpdateNow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Read when submit is pressed, so the request sends the edited
                                // text; empty fields go out as empty strings.
                                String updateId = tutorialIdET.getText().toString();
                                String updateTitle = tutorialTitleET.getText().toString();

                                Map<String, Object> updateMap = new HashMap<>();
                                updateMap.put("natokId", updateId);
                                updateMap.put("natokTitle", updateTitle);

                                try {

                                    // Posts to BASE_URL plus ads_update.php. Only a reply exactly
                                    // equal to successful counts as success; any other reply shows
                                    // the failure toast and closes the dialog.
                                    StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL) +"ads_update.php", response -> {
                                        if (response.equals("successful")){
                                            Toast.makeText(view.getContext(), "SUCCESSFULLY UPDATED!", Toast.LENGTH_SHORT).show();
                                            editPostAlertDialog.dismiss();
                                            // Restarts MainActivity instead of updating
                                            // natokItemList in place.
                                            holder.itemView.getContext().startActivity(new Intent(holder.itemView.getContext(), MainActivity.class));

                                        } else{
                                            Toast.makeText(view.getContext(), "UPDATE FAILED!", Toast.LENGTH_SHORT).show();
                                            editPostAlertDialog.dismiss();
                                        }
                                    }, error -> {
                                        Toast.makeText(view.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                                        editPostAlertDialog.dismiss();
                                    }){
                                        @Override
                                        protected Map<String, String> getParams(){

                                            HashMap<String,String> params = new HashMap<>();
                                            // Sends action natok, the row key, and the new video
                                            // id and title.
                                            params.put("action", "natok");
                                            params.put("id", key);
                                            params.put("natokId", updateId);
                                            params.put("natokTitle", updateTitle);

                                            return params;
                                        }
                                    };
                                    //add to queue
                                    getRequestQueue(holder.itemView.getContext()).add(stringRequest);

                                } catch (Exception e){
                                    // Reached only if building or enqueuing the request throws;
                                    // request failures go to the error listener.
                                    Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                                }

                            }
                        });

                        builder.setView(viewEdit);
                        // Stored before show so the later callbacks can dismiss it; cancelable
                        // closes it without sending anything.
                        editPostAlertDialog = builder.create();
                        editPostAlertDialog.setCancelable(true);
                        editPostAlertDialog.show();

                    }
                    else if (item.getItemId() == R.id.deleteUserOption){
                        // Confirmation dialog; the delete request goes out only from the positive
                        // button.
                        AlertDialog.Builder builderDelete = new AlertDialog.Builder(view.getContext());
                        builderDelete.setTitle("Are you sure?");
                        builderDelete.setIcon(R.drawable.logo_just);
                        builderDelete.setPositiveButton("Delete", (dialogInterface, i) -> {

                            try {

                                // Posts action natok and the row key to the DELETE_API resource
                                // URL, not to BASE_URL.
                                StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.DELETE_API), response -> {
                                    if (response.equals("successful")){
                                        Toast.makeText(view.getContext(), "SUCCESSFULLY DELETED!", Toast.LENGTH_SHORT).show();
                                        // Success restarts MainActivity; any other reply only
                                        // shows a toast and the list stays as it is.
                                        holder.itemView.getContext().startActivity(new Intent(holder.itemView.getContext(), MainActivity.class));

                                    } else{
                                        Toast.makeText(view.getContext(), "DELETE FAILED!", Toast.LENGTH_SHORT).show();
                                    }
                                }, error -> {
                                    Toast.makeText(view.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                                }){
                                    @Override
                                    protected Map<String, String> getParams(){

                                        HashMap<String,String> params = new HashMap<>();
                                        params.put("action", "natok");
                                        params.put("id", key);

                                        return params;
                                    }
                                };
                                //add to queue
                                getRequestQueue(holder.itemView.getContext()).add(stringRequest);

                            } catch (Exception e){
                                Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                            }

                        });

                        builderDelete.setNegativeButton("cancel", (dialogInterface, i) -> {
                            dialogInterface.dismiss();
                        });

                        builderDelete.show();

                    }
                    return false;
                });


                //check if admin or not
                SharedPreferences loginSP =  holder.itemView.getContext().getSharedPreferences("loginInfo",Context.MODE_PRIVATE);
                // Stored login values; either can be null when nothing has been saved under
                // loginInfo.
                final String loginNumber = loginSP.getString("number",null);
                final String loginPassword = loginSP.getString("password",null);

                String url = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);
                StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
                    // A match needs the reply to be number, number, password, password joined. For
                    // example, 123 and pw need 123123pwpw. Otherwise nothing happens, and errors
                    // are only logged.
                    if (response.equals(loginNumber + loginNumber + loginPassword + loginPassword)){  //admin
                        popupMenu.show();
                    }
                }, error -> Log.d("adminCheck", error.toString()))
                {
                    @Nullable
                    @Override
                    protected Map<String, String> getParams() {

                        Map<String,String> params = new HashMap<String , String>();

                        params.put("action", "action");
                        params.put("number", loginNumber);
                        params.put("password", loginPassword);

                        return params;
                    }
                };

                getRequestQueue(holder.itemView.getContext()).add(stringRequest);
                // Consumes the long press at once, before the admin check has answered.
                return true;
            }
        });

    }

    @Override
    public int getItemCount() {
        // Counts whichever list was set last, the original one or the filtered one.
        return natokItemList.size();
    }

    /**
     * Field names differ from the view ids they hold: natokTitleTV is videoTitleTV and natokThumIV
     * is videoThumIV.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView natokTitleTV;
        ImageView natokThumIV;
        CardView videoItemCV;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            natokTitleTV = itemView.findViewById(R.id.videoTitleTV);
            natokThumIV = itemView.findViewById(R.id.videoThumIV);
            videoItemCV = itemView.findViewById(R.id.videoItemCV);
        }
    }

}
