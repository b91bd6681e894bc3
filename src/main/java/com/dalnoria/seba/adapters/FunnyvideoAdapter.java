/*
 * Shows video entries as RecyclerView cards, each with a title and a thumbnail fetched from
 * YouTube's image server by video id. Tapping the thumbnail opens YoutubePlayer for that id. A
 * long press POSTs the stored login number and password to the admin-check endpoint, and the
 * update/delete popup opens only when the reply matches. Update opens an inline dialog prefilled
 * with the id and title and POSTs the edits; delete asks for confirmation and POSTs the row id.
 * Both return to MainActivity on success. Requests share one static Volley queue, and the open
 * edit dialog is kept in an adapter field so the request callbacks can close it.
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
import com.dalnoria.seba.models.FunnyvideoModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FunnyvideoAdapter extends RecyclerView.Adapter<FunnyvideoAdapter.ViewHolder> {

    /**
     * One queue for every instance of this adapter, so repeated long presses and edits do not each
     * create their own Volley threads.
     */
    private static RequestQueue requestQueue;

    /**
     * Built lazily on the first request and reused afterwards; synchronized so concurrent first
     * calls still yield one queue. It uses the application context because the static outlives any
     * activity.
     */
    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Holds the caller's list reference; positions and the item count both come from it.
     */
    List<FunnyvideoModel> videoItemList;

    public FunnyvideoAdapter(List<FunnyvideoModel> videoItemList) {
        this.videoItemList = videoItemList;
    }

    /**
     * Points the adapter at a new list and rebinds every row, since RecyclerView cannot tell which
     * items changed.
     */
    public void getFilteredList(List<FunnyvideoModel> filteredVideoList) {
        videoItemList = filteredVideoList;
        notifyDataSetChanged();
    }

    /**
     * A single field for all rows: it holds whichever edit dialog was created last, and the update
     * callbacks dismiss the dialog it refers to when their reply arrives.
     */
    private AlertDialog editPostAlertDialog;

    @NonNull
    @Override
    public FunnyvideoAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_item, parent, false);
        return new FunnyvideoAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FunnyvideoAdapter.ViewHolder holder,  int position) {
        // Listeners are reattached on each bind so a recycled holder works on the entry at its
        // current position.
        FunnyvideoModel videoItemModel = videoItemList.get(position);
        String id = videoItemModel.getId();
        holder.funnyvideoTitleTV.setText(videoItemModel.getFunnyvideoTitle());

        // The thumbnail address is built from the stored video id alone, using the image server's
        // /vi/<id>/0.jpg pattern.
        String thumb_link = "https://i.ytimg.com/vi/"+ videoItemModel.getFunnyvideoId() +"/0.jpg";

        // The placeholder logo shows while the thumbnail loads.
        Glide.with(holder.itemView.getContext()).load(thumb_link).placeholder(R.drawable.logo_just).into(holder.funnyvideoThumIV);


        holder.funnyvideoThumIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), YoutubePlayer.class);
                // The id reaches the player through a static field rather than an intent extra, so
                // it must be assigned before startActivity; each tap overwrites the previous
                // value.
                YoutubePlayer.video_url = videoItemModel.getFunnyvideoId();
                view.getContext().startActivity(intent);
            }
        });

        // Snapshot of the entry's values at bind time: the edit form is prefilled from the first
        // two, and both requests identify the row by id_string.
        String video_id = videoItemModel.getFunnyvideoId();
        String video_title = videoItemModel.getFunnyvideoTitle();
        String id_string = videoItemModel.getId();

        holder.videoItemCV.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The themed wrapper styles the popup and also serves as the context for the
                // fallback toasts.
                ContextThemeWrapper wrapper = new ContextThemeWrapper(view.getContext(), R.style.popupMenuStyle);
                PopupMenu popupMenu = new PopupMenu(wrapper, view);
                popupMenu.inflate(R.menu.user_option_menu);
                // Set before the admin check is sent, so the menu handles clicks as soon as the
                // reply shows it.
                popupMenu.setOnMenuItemClickListener(item -> {
                    if (item.getItemId() == R.id.updateUserOption) {
                        // Uses the root view's context for the dialog. Inflating with a null
                        // parent is acceptable here because the dialog provides the container.
                        AlertDialog.Builder builder = new AlertDialog.Builder(view.getRootView().getContext());
                        android.view.View view1 = LayoutInflater.from(view.getRootView().getContext()).inflate(R.layout.video_edit, null);

                        EditText tutorialId = view1.findViewById(R.id.videoIdET);
                        EditText tutorialTitle = view1.findViewById(R.id.videoTitleET);
                        TextView updateUserUpdateNow = view1.findViewById(R.id.updateUserUpdateNow);

                        tutorialId.setText(video_id);
                        tutorialTitle.setText(video_title);

                        // Reads the fields at the moment of the press and sends a new request each
                        // time, so two presses send two updates.
                        updateUserUpdateNow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String tutorialName1 = tutorialId.getText().toString();
                                String tutorialTitle1 = tutorialTitle.getText().toString();

                                HashMap<String, String> updatePost = new HashMap<>();
                                updatePost.put("funnyvideoId", tutorialName1);
                                updatePost.put("funnyvideoTitle", tutorialTitle1);

                                try {
                                    // Posts to the BASE_URL resource + "ads_update.php". Success,
                                    // failure and network error each close the edit dialog, and
                                    // only the exact reply "successful" also navigates away.
                                    StringRequest stringRequest = new StringRequest(Request.Method.POST,holder.itemView.getResources().getString(R.string.BASE_URL) + "ads_update.php",
                                            response -> {
                                                if (response.equals("successful")) {
                                                    Toast.makeText(view.getContext(), "SUCCESSFULLY UPDATED!", Toast.LENGTH_SHORT).show();
                                                    editPostAlertDialog.dismiss();
                                                    // MainActivity is started without flags, so it is
                                                    // pushed onto the current back stack.
                                                    holder.itemView.getContext().startActivity(new Intent(holder.itemView.getContext(), MainActivity.class));
                                                } else {
                                                    Toast.makeText(view.getContext(), "UPDATE FAILED!", Toast.LENGTH_SHORT).show();
                                                    editPostAlertDialog.dismiss();
                                                }
                                            }, error -> {
                                        Toast.makeText(view.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                                        editPostAlertDialog.dismiss();
                                    }
                                    ) {
                                        @Nullable
                                        @Override
                                        protected Map<String, String> getParams() {
                                            // id_string selects the row; funnyvideoId and
                                            // funnyvideoTitle carry the edited text exactly as
                                            // typed, without trimming.
                                            HashMap<String, String> map = new HashMap<>();
                                            map.put("action", "funnyvideo");
                                            map.put("id", id_string);
                                            map.put("funnyvideoId", tutorialName1);
                                            map.put("funnyvideoTitle", tutorialTitle1);
                                            return map;
                                        }
                                    };

                                    getRequestQueue(holder.itemView.getContext()).add(stringRequest);
                                } catch (Exception e) {
                                    Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                        // The form view is attached before create() so the built dialog contains
                        // it. The field is assigned before show() so the callbacks can dismiss
                        // this dialog.
                        builder.setView(view1);
                        editPostAlertDialog = builder.create();
                        editPostAlertDialog.setCancelable(true);
                        editPostAlertDialog.show();

                    } else if (item.getItemId() == R.id.deleteUserOption) {
                        AlertDialog.Builder builderDelete = new AlertDialog.Builder(view.getContext());
                        builderDelete.setTitle("Are you sure?");
                        builderDelete.setIcon(R.drawable.logo_just);
                        // The request is sent only after confirmation; action "funnyvideo" plus
                        // the row id tell the endpoint what to remove.
                        builderDelete.setPositiveButton("Delete", (dialogInterface, i) -> {
                            try {
                                StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.DELETE_API),
                                        response -> {
                                            // Any reply other than exactly "successful" is treated
                                            // as a failed delete.
                                            if (response.equals("successful")) {
                                                Toast.makeText(view.getContext(), "SUCCESSFULLY DELETED!", Toast.LENGTH_SHORT).show();
                                                // On success a new MainActivity is pushed, with no
                                                // flags to clear the stack.
                                                holder.itemView.getContext().startActivity(new Intent(holder.itemView.getContext(), MainActivity.class));
                                            } else {
                                                Toast.makeText(view.getContext(), "DELETE FAILED!", Toast.LENGTH_SHORT).show();
                                            }
                                        }, error -> Toast.makeText(view.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show()
                                ) {
                                    @Nullable
                                    @Override
                                    protected Map<String, String> getParams() {
                                        HashMap<String, String> map = new HashMap<>();
                                        map.put("action", "funnyvideo");
                                        map.put("id", id_string);

                                        return map;
                                    }
                                };
                                getRequestQueue(holder.itemView.getContext()).add(stringRequest);
                            } catch (Exception e) {
                                Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                            }
                        });
                        // Cancel only closes the confirmation; no request is made.
                        builderDelete.setNegativeButton("cancel", ((dialogInterface, i) -> dialogInterface.dismiss()));
                        builderDelete.show();
                    }
                    // Returning false reports the selection as not consumed by this listener.
                    return false;
                });

                // Credentials stored at login; null when nothing has been saved under these keys.
                SharedPreferences sharedPreferences = holder.itemView.getContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
                String userNumber = sharedPreferences.getString("number", null);
                String userPassword = sharedPreferences.getString("password", null);

                // The options menu is shown only to admins
                String BASE_URL = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);
                // Asynchronous: the menu opens only when a matching reply arrives, and a network
                // error is only logged, so the long press then has no visible effect.
                StringRequest stringRequest = new StringRequest(Request.Method.POST, BASE_URL, response -> {
                    // The expected reply is the number twice followed by the password twice; e.g.
                    // number "017" and password "pw" give "017017pwpw". There is no owner fallback
                    // here, so only this match opens the menu.
                    if (response.equals(userNumber + userNumber + userPassword + userPassword)) {
                        popupMenu.show();
                    }
                }, error -> {
                    Log.d("adminCheck", error.toString());
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> map = new HashMap<>();
                        // Sends the same number and password that the reply is compared against
                        // above.
                        map.put("action", "action");
                        map.put("number", userNumber);
                        map.put("password", userPassword);

                        return map;
                    }
                };

                getRequestQueue(holder.itemView.getContext()).add(stringRequest);

                // Consumes the long press so no ordinary click follows, whether or not the menu
                // later appears.
                return true;
            }
        });

    }

    @Override
    public int getItemCount() {
        return videoItemList.size();
    }

    /**
     * Caches the card's title, thumbnail and card views once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView funnyvideoTitleTV;
        ImageView funnyvideoThumIV;
        CardView videoItemCV;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Ids come from the shared video_item layout and do not carry the funnyvideo prefix
            // used by the field names.
            funnyvideoTitleTV = itemView.findViewById(R.id.videoTitleTV);
            funnyvideoThumIV = itemView.findViewById(R.id.videoThumIV);
            videoItemCV = itemView.findViewById(R.id.videoItemCV);
        }
    }
}
