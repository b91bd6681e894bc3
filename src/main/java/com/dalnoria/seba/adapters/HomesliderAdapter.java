/*
 * Lists banner images in a RecyclerView and lets the user delete one from the server. Each row
 * loads its picture with Glide from BASE_URL plus "photos/home_banner/" plus the banner name.
 * Tapping the row's delete card opens a confirm dialog; confirming POSTs the action and id to
 * BASE_URL plus "delete_api.php" through one Volley queue shared by all instances. The reply
 * "successful" triggers a toast and starts MainActivity; any other reply or an error shows a
 * failure toast.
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
import com.dalnoria.seba.models.SliderModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomesliderAdapter extends RecyclerView.Adapter<HomesliderAdapter.ViewHolder> {

    /**
     * Created lazily and shared by every instance of this adapter.
     */
    private static RequestQueue requestQueue;

    /**
     * Synchronized so that two first calls at once still create one queue. It uses the application
     * context so the static queue does not keep an Activity alive.
     */
    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    List<SliderModel> sliderModelList;

    public HomesliderAdapter(List<SliderModel> sliderItemList) {
        this.sliderModelList = sliderItemList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.slider_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        SliderModel sliderModel = sliderModelList.get(position);

        // The path is joined with no separator, so BASE_URL must end with a slash. The logo is
        // shown until the image loads.
        Glide.with(holder.itemView.getContext())
                .load(holder.itemView.getResources().getString(R.string.BASE_URL)+"photos/home_banner/"+sliderModel.getBanner())
                .placeholder(R.drawable.logo)
                .into(holder.bannerIV);

        holder.deleteBannerCV.setOnClickListener(view -> {
           AlertDialog.Builder builderDelete = new AlertDialog.Builder(view.getContext());
           builderDelete.setTitle("Are you sure");
           builderDelete.setMessage("Do you want to delete?");
           builderDelete.setIcon(R.drawable.logo);
           builderDelete.setPositiveButton("Delete", (dialogInterface, i) -> {

               try {
                   StringRequest stringRequest = new StringRequest(Request.Method.POST, view.getContext().getResources().getString(R.string.BASE_URL)+"delete_api.php", response -> {
                       // The body must equal "successful" exactly. Extra whitespace or any other
                       // text counts as a failure.
                       if (response.equals("successful")){
                           Toast.makeText(view.getContext(), "SUCCESSFULLY DELETED!", Toast.LENGTH_SHORT).show();
                           // The adapter's own list is left unchanged; the success path only
                           // starts MainActivity.
                           holder.itemView.getContext().startActivity(new Intent(holder.itemView.getContext(), MainActivity.class));
                       }else {
                           Toast.makeText(view.getContext(), "DELETE FAILED!", Toast.LENGTH_SHORT).show();
                       }
                   }, error -> Toast.makeText(view.getContext(), "SERVER ERROR! TRY AGAIN."+error.getMessage(), Toast.LENGTH_SHORT).show()){
                       @Nullable
                       @Override
                       protected Map<String, String> getParams() {
                           HashMap<String,String> map = new HashMap<>();
                           map.put("action","home_banner");
                           map.put("id",sliderModel.getId());
                           return map;
                       }
                   };

                   // The request goes to the adapter's shared request queue.
                   getRequestQueue(holder.itemView.getContext()).add(stringRequest);

               }catch (Exception e){
                   Toast.makeText(holder.deleteBannerCV.getContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
               }
           });
           builderDelete.setNegativeButton("cancel", (dialogInterface, i) -> dialogInterface.dismiss());
           builderDelete.show();
        });
    }

    @Override
    public int getItemCount() {
        return sliderModelList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        CardView deleteBannerCV;
        ImageView bannerIV;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            deleteBannerCV = itemView.findViewById(R.id.deleteBannerCV);
            bannerIV = itemView.findViewById(R.id.bannerIV);
        }
    }


}
