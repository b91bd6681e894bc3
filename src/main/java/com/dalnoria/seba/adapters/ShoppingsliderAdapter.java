/*
 * Shows shopping banners in a RecyclerView and lets the user delete one from the server. Each row
 * loads its image with Glide from a path under BASE_URL. Its delete card opens a confirmation
 * dialog, and that dialog's Delete button posts the banner id to delete_api.php. The request goes
 * through a lazily created Volley queue shared by every instance of this class. A reply of exactly
 * "successful" starts MainActivity; any other reply or a network error only shows a toast.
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

public class ShoppingsliderAdapter extends RecyclerView.Adapter<ShoppingsliderAdapter.ViewHolder> {

    /**
     * Static, so all instances of this adapter and all of their rows reuse one queue instead of
     * building a new Volley queue per click.
     */
    private static RequestQueue requestQueue;

    /**
     * Synchronized so two first-time callers cannot each create a queue. The application context
     * is used so the long-lived static queue does not keep the calling activity alive.
     */
    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * The caller's list is kept by reference, not copied. Later changes to it show only after the
     * caller notifies the adapter, because nothing in this class does.
     */
    List<SliderModel> sliderModelList;

    public ShoppingsliderAdapter(List<SliderModel> sliderItemList) {
        sliderModelList = sliderItemList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.slider_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ShoppingsliderAdapter.ViewHolder holder, int position) {
        SliderModel tempSliderModel = sliderModelList.get(position);

        // The URL is BASE_URL + "photos/shopping_banner/" + banner, so a banner "a.jpg" loads from
        // BASE_URL followed by photos/shopping_banner/a.jpg. The logo is shown until the image is
        // ready.
        Glide.with(holder.itemView.getContext())
                .load(holder.itemView.getResources().getString(R.string.BASE_URL) + "photos/shopping_banner/" + tempSliderModel.getBanner())
                .placeholder(R.drawable.logo)
                .into(holder.bannerIV);

        // The listener is set again on every bind, so a recycled holder always deletes the model
        // it was bound to last, captured here as tempSliderModel.
        holder.deleteBannerCV.setOnClickListener(view -> {
            AlertDialog.Builder builderDelete = new AlertDialog.Builder(view.getContext());
            builderDelete.setTitle("Are you sure");
            builderDelete.setMessage("Do you want to delete?");
            builderDelete.setIcon(R.drawable.logo);

            builderDelete.setPositiveButton("Delete", (dialogInterface, i) -> {
                // The catch only covers building and queueing the request. A failed HTTP call
                // arrives in the error listener instead.
                try {
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, view.getContext().getResources().getString(R.string.BASE_URL) + "delete_api.php", response -> {
                        // Only the exact body "successful" counts as success; any other text, even
                        // with extra whitespace, shows the failure toast.
                        if (response.equals("successful")) {
                            Toast.makeText(view.getContext(), "SUCCESSFULLY DELETED!", Toast.LENGTH_SHORT).show();
                            // The row is not removed from sliderModelList here; on success a new
                            // MainActivity is started from the row's context.
                            holder.itemView.getContext().startActivity(new Intent(holder.itemView.getContext(), MainActivity.class));
                        } else {
                            Toast.makeText(view.getContext(), "DELETE FAILED!", Toast.LENGTH_SHORT).show();
                        }
                    }, error -> {
                        // When the error carries no message, getMessage() returns null and the
                        // toast ends with the text "null".
                        Toast.makeText(view.getContext(), "SERVER ERROR! TRY AGAIN." + error.getMessage(), Toast.LENGTH_SHORT).show();
                    }) {
                        @Nullable
                        @Override
                        protected Map<String, String> getParams() {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("action", "shopping_banner");
                            map.put("id", tempSliderModel.getId());
                            return map;
                        }
                    };

                    getRequestQueue(holder.itemView.getContext()).add(stringRequest);

                } catch (Exception e) {
                    Toast.makeText(holder.deleteBannerCV.getContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                }
            });

            builderDelete.setNegativeButton("cancel", (dialogInterface, i) -> {
                dialogInterface.dismiss();
            });

            builderDelete.show();

        });

    }

    @Override
    public int getItemCount() {
        return sliderModelList.size();
    }

    /**
     * Finds both views once per inflated row, so rebinding a recycled row does not search the
     * layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView bannerIV;
        CardView deleteBannerCV;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            deleteBannerCV = itemView.findViewById(R.id.deleteBannerCV);
            bannerIV = itemView.findViewById(R.id.bannerIV);

        }
    }
}
