/*
 * Displays newspapers as logo images loaded from the photos/newspaper_photos folder under
 * BASE_URL. Tapping a logo opens BrowserActivity on the paper's website link, passed as the url
 * extra. A long press goes straight to a delete confirmation, which posts action newspaper with
 * the item id to DELETE_API through a static synchronized Volley queue; success restarts
 * MainActivity.
 */
package com.dalnoria.seba.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.dalnoria.seba.R;
import com.dalnoria.seba.activities.BrowserActivity;
import com.dalnoria.seba.activities.MainActivity;
import com.dalnoria.seba.models.NewspaperModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewspaperAdapter extends RecyclerView.Adapter<NewspaperAdapter.ViewHolder> {

    /**
     * One Volley queue shared by all instances of this adapter, created lazily.
     */
    private static RequestQueue requestQueue;

    /**
     * Synchronized lazy creation from the application context; later calls ignore the context they
     * are given.
     */
    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }


    /**
     * Kept by reference from the constructor; there is no method to replace it, so changing the
     * rows needs a new adapter or changes to this same list.
     */
    List<NewspaperModel> newspaperItemList;
    public NewspaperAdapter(List<NewspaperModel> newspaperItemList) {
        this.newspaperItemList = newspaperItemList;
    }

    @NonNull
    @Override
    public NewspaperAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates newspaper_item unattached for RecyclerView to place.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.newspaper_item, parent, false);
        return new NewspaperAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NewspaperAdapter.ViewHolder holder, int position) {
        NewspaperModel newspaperModel = newspaperItemList.get(position);

        // The image path is BASE_URL, then photos/newspaper_photos/, then the model's photo name;
        // logo_n shows while it loads.
        Glide.with(holder.itemView.getContext()).load(holder.newspaperPhotoIV.getContext().getResources().getString(R.string.BASE_URL)+"photos/newspaper_photos/"+ newspaperModel.getNewspaperPhotoUrl()).placeholder(R.drawable.logo_n).into(holder.newspaperPhotoIV);

        holder.newspaperPhotoIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), BrowserActivity.class);
                // The link goes as the url extra; the toast after startActivity also shows that
                // link to the user.
                intent.putExtra("url",newspaperModel.getNewspaperWebsiteLink());
                view.getContext().startActivity(intent);
                Toast.makeText(view.getContext(), newspaperModel.getNewspaperWebsiteLink(), Toast.LENGTH_SHORT).show();
            }
        });

        // Row key sent as id in the delete request.
        String key = newspaperModel.getId();

        holder.newspaperPhotoIV.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The long press opens the confirmation directly; only the Delete button sends a
                // request.
                AlertDialog.Builder builderDelete = new AlertDialog.Builder(view.getContext());
                builderDelete.setTitle("Are you sure?");
                builderDelete.setIcon(R.drawable.logo_just);
                builderDelete.setPositiveButton("Delete", (dialogInterface, i) -> {

                    try {

                        // Only a reply exactly equal to successful counts as a deletion; anything
                        // else shows DELETE FAILED.
                        StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.DELETE_API), response -> {
                            if (response.equals("successful")){
                                Toast.makeText(view.getContext(), "SUCCESSFULLY DELETED!", Toast.LENGTH_SHORT).show();
                                // Restarts MainActivity instead of removing the row from
                                // newspaperItemList.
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
                                params.put("action", "newspaper");
                                params.put("id", key);

                                return params;
                            }
                        };
                        //add to queue
                        getRequestQueue(holder.itemView.getContext()).add(stringRequest);

                    } catch (Exception e){
                        // Catches only exceptions thrown while building or enqueuing; network
                        // failures reach the error listener instead.
                        Toast.makeText(holder.newspaperPhotoIV.getContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }

                });

                builderDelete.setNegativeButton("cancel", (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                });

                builderDelete.show();
                // Returns true so the long press is consumed and the tap listener does not also
                // open the browser.
                return true;
            }
        });

    }

    @Override
    public int getItemCount() {
        // Number of rows, taken from the list passed to the constructor.
        return newspaperItemList.size();
    }

    /**
     * Holds the one image view per row, found once when the layout is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView newspaperPhotoIV;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            newspaperPhotoIV = itemView.findViewById(R.id.newspaperPhotoIV);

        }
    }
}
