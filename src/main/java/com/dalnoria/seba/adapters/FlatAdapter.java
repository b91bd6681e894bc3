package com.dalnoria.seba.adapters;

import static android.content.Context.MODE_PRIVATE;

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
import android.widget.RelativeLayout;
import android.widget.TextView;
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
import com.dalnoria.seba.activities.FlatActivity;
import com.dalnoria.seba.activities.ShopdetailsActivity;
import com.dalnoria.seba.models.ShopModel;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlatAdapter extends RecyclerView.Adapter<FlatAdapter.ViewHolder> {
    private static RequestQueue requestQueue;

    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    List<ShopModel> shopItemList;
    private AlertDialog editPostAlertDialog;

    public FlatAdapter(List<ShopModel> touristItemList) {
        shopItemList = touristItemList;
    }

    public void getFilteredList(List<ShopModel> touristArrayList) {
        shopItemList = touristArrayList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public FlatAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tour_item, parent, false);
        return new FlatAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FlatAdapter.ViewHolder holder, final int position) {
        //DECLARE
        ShopModel shopModel = shopItemList.get(position);
        holder.shopNameTV.setText(shopModel.getShopName());
        holder.shopTypeTV.setText(shopModel.getShopPrice() + " TK");
        holder.statusTV.setText(shopModel.getStatus());
        Glide.with(holder.itemView.getContext())
                .load(holder.itemView.getContext().getResources().getString(R.string.BASE_URL) + "photos/shop_photos/" + shopModel.getShopPhotoUrl())
                .placeholder(R.drawable.logo)
                .into(holder.shopPhotoIV);
        //PASS DATA
        String shopName = shopModel.getShopName();
        String shopType = shopModel.getShopType();
        String shopPrice = shopModel.getShopPrice();
        String shopUpazila = shopModel.getShopUpazila();
        String shopAddress = shopModel.getShopAddress();
        String shopNumber = shopModel.getShopNumber();
        String shopDetails = shopModel.getShopDetails();
        String shopPhotoUrl = shopModel.getShopPhotoUrl();
        String key = shopModel.getId();
        String userNumber = shopModel.getUserNumber();

        long timeAD = Long.parseLong(shopModel.getPostTime());
        long timeDiffAD = (new Date()).getTime() - (timeAD);
        long minutesAD = TimeUnit.MILLISECONDS.toMinutes(timeDiffAD);
        long hoursAD = TimeUnit.MINUTES.toHours(minutesAD);
        long daysAD = TimeUnit.HOURS.toDays(hoursAD);

        //SHOP DETAILS TEXTVIEW
        holder.shopDetailsTV.setOnClickListener(view -> {
            Intent shopIntent = new Intent(view.getContext(), ShopdetailsActivity.class);
            shopIntent.putExtra("shopName", shopName);
            shopIntent.putExtra("shopType", shopType);
            shopIntent.putExtra("shopPrice", shopPrice);
            shopIntent.putExtra("shopUpazila", shopUpazila);
            shopIntent.putExtra("shopAddress", shopAddress);
            shopIntent.putExtra("shopNumber", shopNumber);
            shopIntent.putExtra("shopDetails", shopDetails);
            shopIntent.putExtra("shopPhotoUrl", holder.itemView.getContext().getResources().getString(R.string.BASE_URL) + "photos/shop_photos/" + shopPhotoUrl);
            shopIntent.putExtra("shopUserPhotoUrl", holder.itemView.getResources().getString(R.string.BASE_URL) + "photos/user_photos/" + shopModel.getUserPhoto());
            shopIntent.putExtra("shopUserName", shopModel.getUserName());
            shopIntent.putExtra("shopUserPostTime", shopModel.getPostTime());
            view.getContext().startActivity(shopIntent);
        });


        //ADMIN CHECK
        SharedPreferences loginSPAdmin = holder.itemView.getContext().getSharedPreferences("loginInfo", MODE_PRIVATE);
        String loginNumberAdmin = loginSPAdmin.getString("number", null);
        String loginPasswordAdmin = loginSPAdmin.getString("password", null);
        String urlAdmin = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);
        StringRequest stringRequestAdmin = new StringRequest(Request.Method.POST, urlAdmin, response -> {
            if (response.equals(loginNumberAdmin + loginNumberAdmin + loginPasswordAdmin + loginPasswordAdmin)) {
                holder.menuIV.setVisibility(View.VISIBLE);
                holder.statusTV.setVisibility(View.VISIBLE);
                holder.statusRL.setVisibility(View.VISIBLE);

                if (shopModel.getStatus().equals("Approved")) {
                    holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.approved_color));
                } else if (shopModel.getStatus().equals("Pending")) {
                    holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.pending_color));
                } else if (shopModel.getStatus().equals("Payment Due")) {
                    holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.pending_color));
                } else {
                    holder.statusTV.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.decline_color));
                }
            } else {
                if (!shopModel.getStatus().equals("Approved")) {
                    int index = shopItemList.indexOf(shopModel);
                    if (index != -1) {
                        shopItemList.remove(index);
                        notifyItemRemoved(index);
                    }
                }
            }
        }, error -> {
            Log.d("adminCheck", error.toString());
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "moderator");
                params.put("number", loginNumberAdmin);
                params.put("password", loginPasswordAdmin);
                return params;
            }
        };
        getRequestQueue(holder.itemView.getContext()).add(stringRequestAdmin);


        //MENU ICON
        holder.menuIV.setOnClickListener(v -> {
            Context wrapper = new ContextThemeWrapper(holder.itemView.getContext(), R.style.popupMenuStyle);
            PopupMenu popupMenu = new PopupMenu(wrapper, holder.menuIV);
            popupMenu.inflate(R.menu.post_menu);
            popupMenu.setOnMenuItemClickListener(item -> {
                if (item.getItemId() == R.id.approve) {
                    //APPROVE POST
                    try {
                        StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL) + "ads_update.php", response -> {
                            if (response.equals("successful")) {
                                //SHOW A MASSAGE
                                Toast.makeText(holder.itemView.getContext(), "Successfully Approved!", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(holder.itemView.getContext(), FlatActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                holder.itemView.getContext().startActivity(intent);
                            } else {
                                //RUN UNSUCCESSFUL STATEMENT
                                Toast.makeText(holder.itemView.getContext(), "Approved Failed!", Toast.LENGTH_SHORT).show();
                            }
                        }, error -> {
                            Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                        }) {
                            @Override
                            protected Map<String, String> getParams() {
                                HashMap<String, String> params = new HashMap<>();
                                params.put("action", "shop_status");
                                params.put("id", key);
                                params.put("status", "Approved");
                                return params;
                            }
                        };
                        getRequestQueue(holder.itemView.getContext()).add(stringRequest);

                    } catch (Exception e) {
                        Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }
                    //APPROVE POST
                    return true;
                } else if (item.getItemId() == R.id.pending) {
                    //PENDING POST
                    try {
                        StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL) + "ads_update.php", response -> {
                            if (response.equals("successful")) {
                                //SHOW A MASSAGE
                                Toast.makeText(holder.itemView.getContext(), "Successfully Pending!", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(holder.itemView.getContext(), FlatActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                holder.itemView.getContext().startActivity(intent);
                            } else {
                                //RUN UNSUCCESSFUL STATEMENT
                                Toast.makeText(holder.itemView.getContext(), "Pending Failed!", Toast.LENGTH_SHORT).show();
                            }
                        }, error -> {
                            Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                        }) {
                            @Override
                            protected Map<String, String> getParams() {
                                HashMap<String, String> params = new HashMap<>();
                                params.put("action", "shop_status");
                                params.put("id", key);
                                params.put("status", "Pending");
                                return params;
                            }
                        };
                        getRequestQueue(holder.itemView.getContext()).add(stringRequest);

                    } catch (Exception e) {
                        Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }
                    //PENDING POST
                    return true;
                } else if (item.getItemId() == R.id.decline) {
                    //DECLINE POST
                    try {
                        StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL) + "ads_update.php", response -> {
                            if (response.equals("successful")) {
                                //SHOW A MASSAGE
                                Toast.makeText(holder.itemView.getContext(), "Successfully Declined!", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(holder.itemView.getContext(), FlatActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                holder.itemView.getContext().startActivity(intent);
                            } else {
                                //RUN UNSUCCESSFUL STATEMENT
                                Toast.makeText(holder.itemView.getContext(), "Decline Failed!", Toast.LENGTH_SHORT).show();
                            }
                        }, error -> {
                            Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                        }) {
                            @Override
                            protected Map<String, String> getParams() {
                                HashMap<String, String> params = new HashMap<>();
                                params.put("action", "shop_status");
                                params.put("id", key);
                                params.put("status", "Declined");
                                return params;
                            }
                        };
                        getRequestQueue(holder.itemView.getContext()).add(stringRequest);

                    } catch (Exception e) {
                        Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }
                    //DECLINE POST
                    return true;
                } else if (item.getItemId() == R.id.delete) {
                    //DELETE POST
                    androidx.appcompat.app.AlertDialog.Builder builderDelete = new androidx.appcompat.app.AlertDialog.Builder(holder.itemView.getContext());
                    builderDelete.setTitle("Are you sure?");
                    builderDelete.setIcon(R.drawable.logo_just);
                    builderDelete.setPositiveButton("Delete", (dialogInterface, i) -> {
                        try {
                            StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.DELETE_API), response -> {
                                if (response.equals("successful")) {
                                    //SHOW A MSG
                                    Toast.makeText(holder.itemView.getContext(), "SUCCESSFULLY DELETED!", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(holder.itemView.getContext(), FlatActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    holder.itemView.getContext().startActivity(intent);
                                } else {
                                    //RUN UNSUCCESSFUL STATEMENT
                                    Toast.makeText(holder.itemView.getContext(), "DELETE FAILED!", Toast.LENGTH_SHORT).show();
                                }
                            }, error -> {//RUN ERROR CODE  HERE
                                Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                            }) {
                                @Override
                                protected Map<String, String> getParams() {
                                    HashMap<String, String> params = new HashMap<>();
                                    params.put("action", "shop");
                                    params.put("id", key);
                                    return params;
                                }
                            };
                            getRequestQueue(holder.itemView.getContext()).add(stringRequest);
                        } catch (Exception e) {
                            Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                        }
                    });
                    builderDelete.setNegativeButton("cancel", (dialogInterface, i) -> {
                        dialogInterface.dismiss();
                    });

                    builderDelete.show();
                    //DELETE POST
                } else if (item.getItemId() == R.id.paymentDue) {
                    //Selected PAYMENT DUE
                    try {
                        StringRequest stringRequestPaymentQue = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL) + "ads_update.php", responseDue -> {
                            if (responseDue.equals("successful")) {
                                //SHOW A MASSAGE
                                Toast.makeText(holder.itemView.getContext(), "Payment Due Selected!", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(holder.itemView.getContext(), FlatActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                holder.itemView.getContext().startActivity(intent);
                            } else {
                                //RUN UNSUCCESSFUL STATEMENT
                                Toast.makeText(holder.itemView.getContext(), "Selected Failed!", Toast.LENGTH_SHORT).show();
                            }
                        }, error -> {
                            Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                        }) {
                            @Override
                            protected Map<String, String> getParams() {
                                HashMap<String, String> params = new HashMap<>();
                                params.put("action", "shop_status");
                                params.put("id", key);
                                params.put("status", "Payment Due");
                                return params;
                            }
                        };
                        getRequestQueue(holder.itemView.getContext()).add(stringRequestPaymentQue);

                    } catch (Exception e) {
                        Toast.makeText(holder.itemView.getContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }
                    //PAYMENT DUE
                    return true;
                }
                return false;
            });

            //FOR ADMIN CHECK
            SharedPreferences loginSP = holder.itemView.getContext().getSharedPreferences("loginInfo", MODE_PRIVATE);
            String loginNumber = loginSP.getString("number", null);
            String loginPassword = loginSP.getString("password", null);
            String url1 = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);
            StringRequest stringRequest1 = new StringRequest(Request.Method.POST, url1, response -> {
                if (response.equals(loginNumber + loginNumber + loginPassword + loginPassword)) {
                    popupMenu.show();
                }
            }, error -> {
                Log.d("adminCheck", error.toString());
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("action", "action");
                    params.put("number", loginNumber);
                    params.put("password", loginPassword);
                    return params;
                }
            };
            getRequestQueue(holder.itemView.getContext()).add(stringRequest1);
        });


        // POP MENU FOR UPDATE AND DELETE
        holder.itemCV.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Context wrapper = new ContextThemeWrapper(view.getContext(), R.style.popupMenuStyle);
                PopupMenu popupMenu = new PopupMenu(wrapper, view);
                popupMenu.inflate(R.menu.user_option_menu);
                popupMenu.setOnMenuItemClickListener(item -> {
                    if (item.getItemId() == R.id.updateUserOption) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(view.getRootView().getContext());
                        View viewEdit = LayoutInflater.from(view.getRootView().getContext()).inflate(R.layout.shop_edit, null);
                        final EditText shopNameET = viewEdit.findViewById(R.id.shopNameET);
                        final EditText shopTypeET = viewEdit.findViewById(R.id.shopTypeET);
                        final EditText shopPriceET = viewEdit.findViewById(R.id.shopPriceET);
                        final EditText shopAddressET = viewEdit.findViewById(R.id.shopAddressET);
                        final EditText shopNumberET = viewEdit.findViewById(R.id.shopNumberET);
                        final EditText shopDetailsET = viewEdit.findViewById(R.id.shopDetailsET);
                        final EditText shopUpazilaET = viewEdit.findViewById(R.id.shopUpazilaET);
                        final TextView updateUserUpdateNow = viewEdit.findViewById(R.id.updateUserUpdateNow);

                        shopNameET.setText(shopName);
                        shopTypeET.setText(shopType);
                        shopPriceET.setText(shopPrice);
                        shopAddressET.setText(shopAddress);
                        shopNumberET.setText(shopNumber);
                        shopDetailsET.setText(shopDetails);
                        shopUpazilaET.setText(shopUpazila);

                        //UPDATE BUTTON
                        updateUserUpdateNow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String shopNameET1 = shopNameET.getText().toString();
                                String shopTypeET1 = shopTypeET.getText().toString();
                                String shopPriceET1 = shopPriceET.getText().toString();
                                String shopAddressET1 = shopAddressET.getText().toString();
                                String shopNumberET1 = shopNumberET.getText().toString();
                                String shopDetailsET1 = shopDetailsET.getText().toString();
                                String shopUpazilaET1 = shopUpazilaET.getText().toString();

                                try {
                                    StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL) + "ads_update.php", response -> {
                                        if (response.equals("successful")) {
                                            //SHOW A MSG
                                            Toast.makeText(view.getContext(), "SUCCESSFULLY UPDATED!", Toast.LENGTH_SHORT).show();
                                            editPostAlertDialog.dismiss();
                                            Intent intent = new Intent(holder.itemView.getContext(), FlatActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            holder.itemView.getContext().startActivity(intent);
                                        } else {
                                            //RUN UNSUCCESSFUL STATEMENT
                                            Toast.makeText(view.getContext(), "UPDATE FAILED!", Toast.LENGTH_SHORT).show();
                                            editPostAlertDialog.dismiss();
                                        }
                                    }, error -> {
                                        Toast.makeText(view.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                                        editPostAlertDialog.dismiss();
                                    }) {
                                        @Override
                                        protected Map<String, String> getParams() {
                                            HashMap<String, String> params = new HashMap<>();
                                            params.put("action", "shop");
                                            params.put("id", key);
                                            params.put("shopName", shopNameET1);
                                            params.put("shopType", shopTypeET1);
                                            params.put("shopPrice", shopPriceET1);
                                            params.put("shopAddress", shopAddressET1);
                                            params.put("shopNumber", shopNumberET1);
                                            params.put("shopDetails", shopDetailsET1);
                                            params.put("shopUpazila", shopUpazilaET1);
                                            return params;
                                        }
                                    };
                                    getRequestQueue(holder.itemView.getContext()).add(stringRequest);
                                } catch (Exception e) {
                                    Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                        builder.setView(viewEdit);
                        editPostAlertDialog = builder.create();
                        editPostAlertDialog.setCancelable(true);
                        editPostAlertDialog.show();
                    } else if (item.getItemId() == R.id.deleteUserOption) {
                        //DELETE POST
                        androidx.appcompat.app.AlertDialog.Builder builderDelete = new androidx.appcompat.app.AlertDialog.Builder(view.getContext());
                        builderDelete.setTitle("Are you sure?");
                        builderDelete.setIcon(R.drawable.logo_just);
                        builderDelete.setPositiveButton("Delete", (dialogInterface, i) -> {
                            try {
                                StringRequest stringRequest = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.DELETE_API), response -> {
                                    if (response.equals("successful")) {
                                        //SHOW A MSG
                                        Toast.makeText(view.getContext(), "SUCCESSFULLY DELETED!", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(holder.itemView.getContext(), FlatActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        holder.itemView.getContext().startActivity(intent);
                                    } else {
                                        //RUN UNSUCCESSFUL STATEMENT
                                        Toast.makeText(view.getContext(), "DELETE FAILED!", Toast.LENGTH_SHORT).show();
                                    }
                                }, error -> {
                                    //RUN ERROR CODE  HERE
                                    Toast.makeText(view.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                                }) {
                                    @Override
                                    protected Map<String, String> getParams() {
                                        HashMap<String, String> params = new HashMap<>();
                                        params.put("action", "shop");
                                        params.put("id", key);
                                        return params;
                                    }
                                };
                                getRequestQueue(holder.itemView.getContext()).add(stringRequest);
                            } catch (Exception e) {
                                Toast.makeText(wrapper, "Something went wrong!", Toast.LENGTH_SHORT).show();
                            }
                        });
                        builderDelete.setNegativeButton("cancel", (dialogInterface, i) -> {
                            dialogInterface.dismiss();
                        });

                        builderDelete.show();
                        //DELETE POST
                    }
                    return false;
                });

                //FOR ADMIN CHECK
                SharedPreferences loginSP = holder.itemView.getContext().getSharedPreferences("loginInfo", MODE_PRIVATE);
                String loginNumber = loginSP.getString("number", null);
                String loginPassword = loginSP.getString("password", null);
                String url = holder.itemView.getResources().getString(R.string.ADMIN_CHECK);
                StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
                    if (response.equals(loginNumber + loginNumber + loginPassword + loginPassword) || loginNumber.equals(shopModel.getUserNumber())) {
                        popupMenu.show();
                    }
                }, error -> {
                    Log.d("adminCheck", error.toString());
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        params.put("action", "action");
                        params.put("number", loginNumber);
                        params.put("password", loginPassword);
                        return params;
                    }
                };
                getRequestQueue(holder.itemView.getContext()).add(stringRequest);

                return true;
            }
        });


        //PAYMENT DUE AUTO
        String url = holder.itemView.getContext().getResources().getString(R.string.BASE_URL) + "check_purchase.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            try {
                JSONArray jsonArray = new JSONArray(response);
                if (jsonArray.length() > 0) {
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    String id = jsonObject.getString("id");
                    String user_name = jsonObject.getString("user_name");
                    String user_number = jsonObject.getString("user_number");
                    String number = jsonObject.getString("number");
                    long time = Long.parseLong(jsonObject.getString("time"));
                    int package_ = Integer.parseInt(jsonObject.getString("package"));
                    String package_info = jsonObject.getString("package_info");
                    String price = jsonObject.getString("price");

                    if (daysAD > package_) {
                        //Selected PAYMENT DUE
                        try {
                            StringRequest stringRequestPaymentQue = new StringRequest(Request.Method.POST, holder.itemView.getResources().getString(R.string.BASE_URL) + "ads_update.php", responseDue -> {
                                if (responseDue.equals("successful")) {
                                    //SHOW A MASSAGE
                                    Toast.makeText(holder.itemView.getContext(), "Payment Due Selected!", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(holder.itemView.getContext(), FlatActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    holder.itemView.getContext().startActivity(intent);
                                } else {
                                    //RUN UNSUCCESSFUL STATEMENT
                                    Toast.makeText(holder.itemView.getContext(), "Selected Failed!", Toast.LENGTH_SHORT).show();
                                }
                            }, error -> {
                                Toast.makeText(holder.itemView.getContext(), "SERVER ERROR! TRY AGAIN.", Toast.LENGTH_SHORT).show();
                            }) {
                                @Override
                                protected Map<String, String> getParams() {
                                    HashMap<String, String> params = new HashMap<>();
                                    params.put("action", "shop_status");
                                    params.put("id", key);
                                    params.put("status", "Payment Due");
                                    return params;
                                }
                            };
                            Volley.newRequestQueue(holder.itemView.getContext()).add(stringRequestPaymentQue);

                        } catch (Exception e) {
                            Toast.makeText(holder.itemView.getContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                        }
                        //PAYMENT DUE
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            Toast.makeText(holder.itemView.getContext(), "SERVER ERROR", Toast.LENGTH_SHORT).show();
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "action");
                params.put("number", userNumber);
                return params;
            }
        };
        Volley.newRequestQueue(holder.itemView.getContext()).add(stringRequest);
    }

    @Override
    public int getItemCount() {
        return shopItemList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView shopNameTV, shopTypeTV, shopDetailsTV,statusTV;
        ImageView shopPhotoIV, menuIV;
        CardView itemCV;
        RelativeLayout statusRL;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            shopNameTV = itemView.findViewById(R.id.tourNameTV);
            shopTypeTV = itemView.findViewById(R.id.tourUpazilaTV);
            shopDetailsTV = itemView.findViewById(R.id.tourDetailsTV);
            shopPhotoIV = itemView.findViewById(R.id.tourPhotoIV);
            itemCV = itemView.findViewById(R.id.tourCV);
            menuIV = itemView.findViewById(R.id.menuIV);
            statusTV = itemView.findViewById(R.id.statusTV);
            statusRL = itemView.findViewById(R.id.statusRL);
        }
    }
}
