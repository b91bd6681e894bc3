/*
 * Shows tourist banner images as slider_item cards and lets each banner be deleted from the
 * server. Each bind loads the banner with Glide from BASE_URL + "photos/tourist_banner/" and wires
 * the delete card to a confirm dialog. Confirming posts action=tourist_banner with the banner id
 * to delete_api.php through one shared static Volley queue, and a "successful" reply moves on to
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
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.dalnoria.seba.R;
import com.dalnoria.seba.activities.MainActivity;
import com.dalnoria.seba.models.SliderModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TouristsliderAdapter extends RecyclerView.Adapter<TouristsliderAdapter.ViewHolder> {
    /**
     * One queue for every slider adapter, created on first use by getRequestQueue.
     */
    private static RequestQueue requestQueue;

    /**
     * Synchronized so concurrent callers can't create two queues; the queue is bound to the
     * application context.
     */
    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Kept by reference; the caller must notify the adapter after changing the list, since
     * getItemCount and onBindViewHolder read it directly.
     */
    List<SliderModel> sliderModelList;

    public TouristsliderAdapter(List<SliderModel> sliderItemList) {
        this.sliderModelList = sliderItemList;
    }
    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView bannerIV;
        CardView deleteBannerCV;
        public ViewHolder( View itemView) {
            super(itemView);
           bannerIV = itemView.findViewById(R.id.bannerIV);
           deleteBannerCV =itemView.findViewById(R.id.deleteBannerCV);
        }
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder( @NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.slider_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder( @NonNull  ViewHolder holder, int position) {
       SliderModel sModel = sliderModelList.get(position);
       // Banner address is BASE_URL + "photos/tourist_banner/" + the stored name, e.g. "b.png"
       // loads BASE_URL + "photos/tourist_banner/b.png"; the logo shows until it loads.
       Glide.with(holder.itemView.getContext())
                .load(holder.itemView.getResources().getString(R.string.BASE_URL)+"photos/tourist_banner/"+sModel.getBanner())
                .placeholder(R.drawable.logo)
                .into(holder.bannerIV);
       // Every tap opens a confirm dialog; the request is sent only from its Delete button.
       holder.deleteBannerCV.setOnClickListener(v->{
           AlertDialog.Builder deletePost = new AlertDialog.Builder(v.getContext());
           deletePost.setTitle("Are you sure");
           deletePost.setMessage("Do you want to delete?");
           deletePost.setIcon(R.drawable.logo);
           deletePost.setPositiveButton("Delete", (dialogInterface, i) -> {
               try {
                   StringRequest stringRequest = new StringRequest(Request.Method.POST,
                           v.getContext().getResources().getString(R.string.BASE_URL)+"delete_api.php", response -> {
                       if (response.equals("successful")) {
                           Toast.makeText(v.getContext(), "SUCCESSFULLY DELETED!", Toast.LENGTH_SHORT).show();
                           // On success the app moves to MainActivity; the list held by this
                           // adapter is not changed.
                           holder.itemView.getContext().startActivity(new Intent(holder.itemView.getContext(), MainActivity.class));


                       } else {

                           Toast.makeText(v.getContext(), "DELETE FAILED!", Toast.LENGTH_SHORT).show();

                       }
                   }, error1 -> {
                       // getMessage can be null, and string concatenation then shows the text
                       // "null" after the message.
                       Toast.makeText(v.getContext(), "SERVER ERROR! TRY AGAIN." + error1.getMessage(), Toast.LENGTH_SHORT).show();
                   }) {
                       @Override
                       protected Map<String, String> getParams() {
                           Map<String, String> params = new HashMap<>();
                           params.put("action", "tourist_banner");
                           // sModel is captured from this bind, so the id sent belongs to the
                           // banner shown when the listener was set.
                           params.put("id", sModel.getId());
                           return params;
                       }
                   };
                   RequestQueue requestQueue = getRequestQueue(holder.itemView.getContext());
                   requestQueue.add(stringRequest);
               } catch (Exception e) {
                   // Reached only when building or queueing the request throws; network errors go
                   // to the error listener.
                   Toast.makeText(holder.deleteBannerCV.getContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
               }


           });
           deletePost.setNegativeButton("cancel", (dialogInterface, i) -> {
               dialogInterface.dismiss();
           });
           deletePost.show();
       });
    }

    @Override
    public int getItemCount() {
        // Row count is the size of the list passed to the constructor.
        return sliderModelList.size();
    }
}
