/*
 * Lists films as cards with a title and a video thumbnail loaded by Glide; tapping the thumbnail
 * opens YoutubePlayer for that video id. A long press posts the saved login to an admin check, and
 * only an exact matching reply shows a menu to edit the video id and title or to delete the entry.
 * Edits and deletes go out as form POSTs through one Volley queue shared by all FilmAdapter
 * instances, and a reply of "successful" starts MainActivity. The edit dialog is held in a field
 * so the later network callbacks can close it.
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

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.dalnoria.seba.R;
import com.dalnoria.seba.activities.MainActivity;
import com.dalnoria.seba.activities.YoutubePlayer;
import com.dalnoria.seba.models.FilmModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilmAdapter extends RecyclerView.Adapter<FilmAdapter.ViewHolder> {
    /**
     * Rows index into this list directly; it is held by reference, not copied.
     */
    List<FilmModel> videoItemList;
    /**
     * The last edit dialog opened from any row; the update callbacks dismiss whatever dialog is
     * stored here when a reply comes in.
     */
    private AlertDialog editPostAlertDialog;
    /**
     * One lazily created queue for the whole class, reused by every request below.
     */
    private static RequestQueue requestQueue;

    public FilmAdapter(List<FilmModel> videosItemList) {
        this.videoItemList = videosItemList;
    }

    /**
     * Uses the application context, so the queue holds no single activity; synchronized prevents
     * two queues from being made at once.
     */
    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Replaces the whole list, such as a filtered search result, and redraws all rows, since no
     * per-item change is reported.
     */
    public void getFilteredList(List<FilmModel> filteredVideoList) {
        videoItemList = filteredVideoList;
        notifyDataSetChanged();


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_item, parent, false);
        FilmAdapter.ViewHolder viewHolder = new FilmAdapter.ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Values read here are captured by the listeners set below, which are replaced on each
        // bind so a recycled holder follows its new item.
        FilmModel filmModel = videoItemList.get(position);
        String postId = filmModel.getId();

        holder.filmTitleTV.setText(filmModel.getFilmTitle());

        // Generate the thumbnail URL
        String thumb_link = "https://i.ytimg.com/vi/" + filmModel.getFilmId() + "/0.jpg";

        // Load and display the thumbnail with Glide
        Glide.with(holder.itemView.getContext())
                .load("" + thumb_link)
                .placeholder(R.drawable.logo_just) // Placeholder image while loading
                .into(holder.filmThumIV);

        // Tapping the thumbnail opens the player for this row's video id.
        holder.filmThumIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Call the intent to play the youtube video
                Intent intent = new Intent(view.getContext(), YoutubePlayer.class);
                // The id is handed over through a static field on YoutubePlayer, set just before
                // startActivity rather than as an intent extra; every tap overwrites it.
                YoutubePlayer.video_url = filmModel.getFilmId();
                view.getContext().startActivity(intent);
            }
        });



        // Captured at bind time to prefill the edit dialog and to name the record in update and
        // delete requests.
        String jivitUri = filmModel.getFilmId();
        String jivitTitle = filmModel.getFilmTitle();
        String filmKey = filmModel.getId();

        // A long press only starts the admin check; the popup is shown from that request's
        // response.
        holder.videoItemCV.setOnLongClickListener( new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                // Wrapping the context applies the popup menu style without changing the activity
                // theme.
                Context wrapper = new ContextThemeWrapper(view.getContext(), R.style.popupMenuStyle);
                PopupMenu popupMenu = new PopupMenu(wrapper, view);
                popupMenu.inflate(R.menu.user_option_menu);

                popupMenu.setOnMenuItemClickListener(item -> {
                    if (item.getItemId() == R.id.updateUserOption) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(view.getRootView().getContext());
                        // Inflated with a null parent because the dialog takes the view through
                        // setView.
                        View viewEdit = LayoutInflater.from(view.getRootView().getContext()).inflate(R.layout.video_edit, null);

                        EditText tutorialIdET = viewEdit.findViewById(R.id.videoIdET);
                        EditText tutorialTitleET = viewEdit.findViewById(R.id.videoTitleET);
                        TextView updateUserUpdateNow = viewEdit.findViewById(R.id.updateUserUpdateNow);

                        // Prefilled from the bind-time values, not read again from the list.
                        tutorialIdET.setText(jivitUri);
                        tutorialTitleET.setText(jivitTitle);

                        updateUserUpdateNow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Read when the button is pressed, so the request carries the
                                // edited text.
                                String updateId = tutorialIdET.getText().toString();
                                String updateTitle = tutorialTitleET.getText().toString();

                                try {

                                    // Posts to the update script under BASE_URL. Only the exact
                                    // reply "successful" counts as success, other text counts as
                                    // failure, and network or HTTP errors reach the error
                                    // listener; all three close the dialog.
                                    StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL)+"ads_update.php", response -> {
                                        if (response.equals("successful")){
                                            Toast.makeText(view.getContext(), "SUCCESSFULLY UPDATED!", Toast.LENGTH_SHORT).show();
                                            editPostAlertDialog.dismiss();

                                            // Starts MainActivity with no intent flags after a
                                            // successful update.
                                            Intent intent = new Intent(holder.itemView.getContext(), MainActivity.class);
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

                                            params.put("action","film");
                                            params.put("id", filmKey);
                                            params.put("filmId", updateId);
                                            params.put("filmTitle", updateTitle);

                                            return params;
                                        }

                                    };

                                    // Only queuing happens inside the try; replies arrive later on
                                    // the main thread.
                                    getRequestQueue(holder.itemView.getContext()).add(stringRequest);

                                } catch (Exception e) {
                                    // Covers building and queuing the request only, not server
                                    // replies.
                                    Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();

                                }


                            }
                        });

                        builder.setView(viewEdit);
                        // Assigned before the dialog can be clicked, so the field is set by the
                        // time a reply arrives.
                        editPostAlertDialog = builder.create();
                        editPostAlertDialog.setCancelable(true);
                        editPostAlertDialog.show();


                    } else if (item.getItemId() == R.id.deleteUserOption) {

                        // Delete asks for confirmation; the request is sent only from the Delete
                        // button.
                        AlertDialog.Builder builderDelete = new AlertDialog.Builder(view.getContext());
                        builderDelete.setTitle("Are you sure?");
                        builderDelete.setIcon(R.drawable.logo_just);
                        builderDelete.setPositiveButton("Delete", (dialogInterface, i) -> {

                            try {

                                // Sends just the action and filmKey to DELETE_API; a "successful"
                                // reply starts MainActivity, any other reply shows a failure
                                // toast.
                                StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.DELETE_API), response -> {
                                    if (response.equals("successful")){
                                        Toast.makeText(view.getContext(), "SUCCESSFULLY DELETED!", Toast.LENGTH_SHORT).show();

                                        Intent intent = new Intent(holder.itemView.getContext(), MainActivity.class);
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

                                        params.put("action","film");
                                        params.put("id", filmKey);

                                        return params;
                                    }

                                };

                                getRequestQueue(holder.itemView.getContext()).add(stringRequest);

                            } catch (Exception e) {
                                Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();

                            }

                        });
                        // Cancel only closes the dialog; nothing is sent.
                        builderDelete.setNegativeButton("cancel", (dialogInterface, i) -> {
                            dialogInterface.dismiss();
                        });


                        builderDelete.show();

                    }

                    // Returning false marks the menu click as unhandled; the action has already
                    // run by then.
                    return false;
                });

                // The option menu is shown only when the server confirms the stored login as admin
                SharedPreferences loginSP = holder.itemView.getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
                // Missing entries return null, and null concatenates as the text null in the
                // comparison below.
                String loginNumber = loginSP.getString("number", null);
                String loginPassword = loginSP.getString("password", null);

                String url = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);
                StringRequest stringRequest = new StringRequest(Request.Method.POST,url, response -> {

                    // The reply must be the number twice and then the password twice; for 017 and
                    // pw that is 017017pwpw. Anything else keeps the menu hidden.
                    if (response.equals(loginNumber+loginNumber+loginPassword+loginPassword)){

                        popupMenu.show();

                    }

                }, error -> {
                    // Errors are only logged, so the user sees no message and no menu.
                    Log.d("adminCheck", error.toString());
                }){

                    @Override
                    protected Map<String, String> getParams()  {
                        final Map<String, String> map = new HashMap<>();
                        map.put("action","action");
                        map.put("number",  loginNumber);
                        map.put("password",  loginPassword);

                        return map;
                    }
                };

                getRequestQueue(holder.itemView.getContext()).add(stringRequest);



                // Consumes the long press so no click follows; the menu may appear later, once the
                // check replies.
                return true;
            }
        });


    }




    @Override
    public int getItemCount() {
        // Counts whatever list getFilteredList last set.
        return videoItemList.size();
    }

    /**
     * Finds the row views once per holder, so binding only fills them and sets listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView filmTitleTV;
        ImageView filmThumIV;
        CardView videoItemCV;

        public ViewHolder(View itemView) {
            super(itemView);
            filmTitleTV = itemView.findViewById(R.id.videoTitleTV);
            filmThumIV = itemView.findViewById(R.id.videoThumIV);
            videoItemCV = itemView.findViewById(R.id.videoItemCV);
        }
    }


}
