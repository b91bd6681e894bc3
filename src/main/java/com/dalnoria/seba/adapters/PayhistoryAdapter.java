/*
 * Binds a list of payment records to rows that show the package info, the amount and the
 * transaction details, with Bengali labels added in code.
 */
package com.dalnoria.seba.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnoria.seba.R;
import com.dalnoria.seba.models.PayhistoryModel;

import java.util.List;

public class PayhistoryAdapter extends RecyclerView.Adapter<PayhistoryAdapter.ViewHolder> {

    /**
     * Held by reference, not copied; each row shows whatever this list holds at the moment it is
     * bound.
     */
    List<PayhistoryModel> payhistoryModelList;
    private AlertDialog editPostAlertDialog;

    public PayhistoryAdapter(List<PayhistoryModel> mechanicItemList) {
        this.payhistoryModelList = mechanicItemList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.payhistory_item, parent, false);
        return new PayhistoryAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PayhistoryAdapter.ViewHolder holder, int position) {
        PayhistoryModel payhistoryModel = payhistoryModelList.get(position);
        holder.packageNameTV.setText(payhistoryModel.getPackageInfo());
        // The label reads amount and the suffix reads taka, so a price of 500 is shown as পরিমাণঃ
        // 500 টাকা.
        holder.packagePriceTV.setText("পরিমাণঃ " + payhistoryModel.getPrice() + " টাকা");
        // Transaction id and date share one line: the transaction label comes first, then a comma
        // and the date label. For example, transaction T1 and date D give ট্রানসাকশান আইডিঃ T1,
        // তারিখঃ D.
        holder.packageTransactionTV.setText("ট্রানসাকশান আইডিঃ " + payhistoryModel.getTransaction() + ", তারিখঃ " + payhistoryModel.getDate());
    }

    @Override
    public int getItemCount() {
        return payhistoryModelList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView packageNameTV, packagePriceTV, packageTransactionTV;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            packageNameTV = itemView.findViewById(R.id.packageNameTV);
            packagePriceTV= itemView.findViewById(R.id.packagePriceTV);
            packageTransactionTV = itemView.findViewById(R.id.packageTransactionTV);
        }
    }
}
