/*
 * Shows a list of GhazalModel videos as cards, each with a title and a YouTube thumbnail, and
 * tapping the thumbnail opens YoutubePlayer. A long press first posts the saved login number and
 * password to the ADMIN_CHECK endpoint. Only an exact expected reply reveals an edit/delete popup
 * menu. Edit opens a form filled with the bound values and posts the changes, while delete asks
 * for confirmation and then posts the row id. All requests go through one lazily created Volley
 * queue, and a successful change starts MainActivity so the list loads again.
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
import com.dalnoria.seba.models.GhazalModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * RecyclerView reuses row views, so everything specific to an item, including its click handlers,
 * is attached in onBindViewHolder rather than in the holder.
 */
public class GhazalAdapter extends RecyclerView.Adapter<GhazalAdapter.ViewHolder> {

    /**
     * Because this field is static, every GhazalAdapter instance shares it, so repeated long
     * presses and edits reuse one queue instead of creating a new one each time.
     */
    private static RequestQueue requestQueue;

    /**
     * Creates the queue on first use from the application context, so it does not keep the
     * activity that supplied the context. It is synchronized so that two first calls cannot both
     * create a queue.
     */
    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * This is the list being shown, and both getItemCount and onBindViewHolder read it. Replace it
     * only through getFilteredList, which also tells the view to redraw.
     */
    List<GhazalModel> videoItemList;

    /**
     * Holds the most recently shown edit dialog. The response and error callbacks of an update
     * dismiss whatever dialog this field holds at the moment they run.
     */
    private AlertDialog editPostAlertDialog;

    public GhazalAdapter(List<GhazalModel> videoItemList){
        this.videoItemList = videoItemList;
    }

    /**
     * Keeps the caller's list by reference rather than a copy, and redraws every row because
     * notifyDataSetChanged reports no per-item changes.
     */
    public void getFilteredList(List<GhazalModel> filteredVideoList){
        this.videoItemList = filteredVideoList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public GhazalAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses attachToRoot false because RecyclerView attaches the row itself. The parent is
        // still passed so the row's layout params are resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GhazalAdapter.ViewHolder holder, int position) {
        GhazalModel ghazalModel = videoItemList.get(position);
        // This is the server-side row id, sent as "id" in update and delete requests. It is not
        // the same as getGhazalId, which is the YouTube video id used for the thumbnail and the
        // player.
        String key = ghazalModel.getId();

        holder.ghazalTitleTV.setText(ghazalModel.getGhazalTitle());

        String thumb_link = "https://i.ytimg.com/vi/"+ghazalModel.getGhazalId()+"/0.jpg";

        Glide.with(holder.itemView.getContext()).load(""+thumb_link).placeholder(R.drawable.logo_n).into(holder.ghazalThumIV);

        // This listener is set on every bind, which replaces the one left from the holder's
        // previous item, so a recycled card never opens the old video.
        holder.ghazalThumIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), YoutubePlayer.class);
                // The video id reaches YoutubePlayer through its static field rather than an
                // intent extra, so it must be set before startActivity.
                YoutubePlayer.video_url = ghazalModel.getGhazalId();
                view.getContext().startActivity(intent);
            }
        });

        // Captured at bind time, so the edit form is filled with the values this row was bound
        // with.
        String video_id = ghazalModel.getGhazalId();
        String video_title = ghazalModel.getGhazalTitle();

        holder.videoItemCV.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Wraps the context in popupMenuStyle so the menu is drawn with that style.
                Context wrapper = new ContextThemeWrapper(view.getContext(), R.style.popupMenuStyle);
                PopupMenu popupMenu = new PopupMenu(wrapper, view);
                popupMenu.inflate(R.menu.user_option_menu);

                // The menu is built and wired here but is shown only from the admin-check response
                // further down.
                popupMenu.setOnMenuItemClickListener((PopupMenu.OnMenuItemClickListener) item -> {
                    if (item.getItemId() == R.id.updateUserOption) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(view.getRootView().getContext());
                        // Inflated with no parent because the dialog builder supplies the
                        // container through setView.
                        View viewEdit = LayoutInflater.from(view.getRootView().getContext()).inflate(R.layout.video_edit, null);
                        EditText tutorialIdET = viewEdit.findViewById(R.id.videoIdET);
                        EditText tutorialTitleET = viewEdit.findViewById(R.id.videoTitleET);
                        TextView updateUserUpdateNow = viewEdit.findViewById(R.id.updateUserUpdateNow);

                        tutorialIdET.setText(video_id);
                        tutorialTitleET.setText(video_title);

                        updateUserUpdateNow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Read when the button is tapped, so getParams sends whatever the
                                // user had typed when Update Now was pressed.
                                String updateId = tutorialIdET.getText().toString();
                                String updateTitle = tutorialTitleET.getText().toString();

                                try {
                                    // POSTs to BASE_URL plus "ads_update.php". Only a body exactly
                                    // equal to "successful" counts as success, any other text
                                    // shows the failure toast, and network or HTTP errors go to
                                    // the error listener. Every outcome dismisses the edit dialog.
                                    StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL) + "ads_update.php", response -> {
                                        if (response.equals("successful")) {
                                            Toast.makeText(view.getContext(), "SUCCESSFULLY UPDATED!", Toast.LENGTH_SHORT).show();

                                            editPostAlertDialog.dismiss();

                                            // Starting MainActivity again reloads the list, so the
                                            // edited entry appears.
                                            holder.itemView.getContext().startActivity(new Intent(holder.itemView.getContext(), MainActivity.class));

                                        } else {
                                            Toast.makeText(view.getContext(), "UPDATE FAILED!", Toast.LENGTH_SHORT).show();

                                            editPostAlertDialog.dismiss();
                                        }
                                    }, error -> {
                                        Toast.makeText(view.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();

                                        editPostAlertDialog.dismiss();
                                    }) {
                                        @Nullable
                                        @Override
                                        protected Map<String, String> getParams() {
                                            HashMap<String, String> map = new HashMap<>();

                                            map.put("action", "ghazal");
                                            map.put("id", key);
                                            map.put("ghazalId", updateId);
                                            map.put("ghazalTitle", updateTitle);

                                            return map;
                                        }
                                    };

                                    // The request runs asynchronously, and the listeners above run
                                    // on the main thread once it finishes.
                                    getRequestQueue(holder.itemView.getContext()).add(stringRequest);
                                }catch (Exception e){
                                    Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                        builder.setView(viewEdit);

                        editPostAlertDialog = builder.create();

                        editPostAlertDialog.setCancelable(true);

                        editPostAlertDialog.show();
                    }
                    else if (item.getItemId() == R.id.deleteUserOption) {
                        // The confirmation dialog has no form, so only the row id is sent.
                        AlertDialog.Builder builderDelete = new AlertDialog.Builder(view.getContext());
                        builderDelete.setTitle("Are you sure?");
                        builderDelete.setIcon(R.drawable.logo_just);

                        builderDelete.setPositiveButton("Delete", (dialogInterface, i) -> {
                            try {
                                // Uses the same success rule as the update: only the exact body
                                // "successful" counts.
                                StringRequest stringRequest1 = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.DELETE_API), response -> {
                                    if (response.equals("successful")) {
                                        Toast.makeText(view.getContext(), "SUCCESSFULLY DELETED!", Toast.LENGTH_SHORT).show();

                                        holder.itemView.getContext().startActivity(new Intent(holder.itemView.getContext(), MainActivity.class));

                                    } else {
                                        Toast.makeText(view.getContext(), "DELETE FAILED!", Toast.LENGTH_SHORT).show();
                                    }
                                }, error -> {
                                    Toast.makeText(view.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                                }) {
                                    @Nullable
                                    @Override
                                    protected Map<String, String> getParams() {
                                        HashMap<String, String> map = new HashMap<>();

                                        map.put("action", "ghazal");
                                        map.put("id", key);

                                        return map;
                                    }
                                };

                                getRequestQueue(holder.itemView.getContext()).add(stringRequest1);
                            }catch (Exception e){
                                Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                            }
                        });

                        // Cancel only closes the dialog and makes no request.
                        builderDelete.setNegativeButton("cancel", (dialogInterface, i) -> {
                            dialogInterface.dismiss();
                        });

                        builderDelete.show();
                    }
                    // Returns false, which reports the menu click as not consumed. The chosen
                    // item's action has already run above.
                    return false;
                });

                //is admin check
                SharedPreferences loginSP = holder.itemView.getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
                // Both values default to null when no login has been saved.
                String loginNumber = loginSP.getString("number", null);
                String loginPassword = loginSP.getString("password", null);

                String url = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);

                StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response ->{
                    // The reply must equal the number twice followed by the password twice. For
                    // example, number "017" with password "pw" expects "017017pwpw". With no saved
                    // login, Java string concatenation makes the expected text "nullnullnullnull".
                    // Any other reply leaves the menu hidden.
                    if (response.equals(loginNumber+loginNumber+loginPassword+loginPassword)){
                        popupMenu.show();
                    }
                }, error -> {
                    // Errors are only logged, so on a failed check the menu simply never appears.
                    Log.d("adminCheck", error.toString());
                }
                ){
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

                // Returning true consumes the long press, so the card does not also receive a
                // click when the finger lifts.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the list set by the constructor or by the last getFilteredList call.
        return videoItemList.size();
    }

    /**
     * Looks up the row's views once when the holder is created, so each bind reuses these
     * references instead of searching the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView ghazalTitleTV;
        ImageView ghazalThumIV;
        CardView videoItemCV;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            ghazalTitleTV = itemView.findViewById(R.id.videoTitleTV);
            ghazalThumIV = itemView.findViewById(R.id.videoThumIV);
            videoItemCV = itemView.findViewById(R.id.videoItemCV);
        }
    }
}
