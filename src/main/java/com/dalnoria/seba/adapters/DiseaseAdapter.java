/*
 * Shows a grid or list of disease entries, each with a title and a bundled icon. Tapping an entry
 * opens DoctorActivity. Before that screen is created, the entry's title is written into the
 * static DoctorActivity.searchText field. getFilteredList swaps the displayed list and redraws
 * every row.
 */
package com.dalnoria.seba.adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnoria.seba.R;
import com.dalnoria.seba.activities.DoctorActivity;
import com.dalnoria.seba.models.DiseaseModel;

import java.util.List;

public class DiseaseAdapter extends RecyclerView.Adapter<DiseaseAdapter.ViewHolder> {
    List<DiseaseModel> diseaseModels;

    public DiseaseAdapter(List<DiseaseModel> diseaseModels) {
        this.diseaseModels = diseaseModels;
    }

    /**
     * Replaces the list by reference and redraws all rows, because no per-item change is tracked.
     */
    public void getFilteredList(List<DiseaseModel> diseaseModels) {
        this.diseaseModels = diseaseModels;
        notifyDataSetChanged();

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        final DiseaseModel diseaseModel = diseaseModels.get(position);
        viewHolder.title.setText(diseaseModel.getTitle());
        // getIcon is used as a drawable resource id, so the image comes from app resources rather
        // than the network.
        viewHolder.icon.setImageResource(diseaseModel.getIcon());
        viewHolder.itemCV.setOnClickListener(v -> {
            // startActivity only schedules the new screen, and this handler finishes before
            // DoctorActivity is created. The searchText assignment just below therefore takes
            // effect before that screen starts.
            viewHolder.itemCV.getContext().startActivity(new Intent(viewHolder.itemCV.getContext(), DoctorActivity.class));
            DoctorActivity.searchText = diseaseModel.getTitle();
        });
    }

    @Override
    public int getItemCount() {
        return diseaseModels.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView title;
        ImageView icon;
        CardView itemCV;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title= itemView.findViewById(R.id.homeTitle);
            icon= itemView.findViewById(R.id.homeIcon);
            itemCV= itemView.findViewById(R.id.homeItemCV);

        }
    }
}
