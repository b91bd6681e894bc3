/*
 * Shows home-screen tiles, one per HomeModel, each with a title text and an icon resource, in a
 * RecyclerView. The list can be swapped for a filtered one through getFilteredList, which redraws
 * every row. Tapping a tile checks its title against a fixed chain of substring tests. The first
 * match builds an Admob object whose onDismiss callback starts the matching activity, then asks it
 * to show an interstitial. Two branches also hand data to their target screen through static
 * fields (BusTimetableActivity.type and BrowserActivity.website_url) rather than through the
 * Intent.
 */
package com.dalnoria.seba.adapters;

import android.app.Activity;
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
import com.dalnoria.seba.activities.BloodActivity;
import com.dalnoria.seba.activities.BrowserActivity;
import com.dalnoria.seba.activities.BusTimetableActivity;
import com.dalnoria.seba.activities.CarActivity;
import com.dalnoria.seba.activities.CourierActivity;
import com.dalnoria.seba.activities.DiagnosticActivity;
import com.dalnoria.seba.activities.DiseaseActivity;
import com.dalnoria.seba.activities.EducationActivity;
import com.dalnoria.seba.activities.EmergencyserviceActivity;
import com.dalnoria.seba.activities.EntrepreneurActivity;
import com.dalnoria.seba.activities.FireserviceActivity;
import com.dalnoria.seba.activities.FlatActivity;
import com.dalnoria.seba.activities.HistoryActivity;
import com.dalnoria.seba.activities.HospitalActivity;
import com.dalnoria.seba.activities.HotelActivity;
import com.dalnoria.seba.activities.HouserentActivity;
import com.dalnoria.seba.activities.JobActivity;
import com.dalnoria.seba.activities.LawyerActivity;
import com.dalnoria.seba.activities.MechanicActivity;
import com.dalnoria.seba.activities.NurseryActivity;
import com.dalnoria.seba.activities.PallibidyutActivity;
import com.dalnoria.seba.activities.ParlarActivity;
import com.dalnoria.seba.activities.PoliceActivity;
import com.dalnoria.seba.activities.RestaurantActivity;
import com.dalnoria.seba.activities.ShoppingActivity;
import com.dalnoria.seba.activities.TeacherActivity;
import com.dalnoria.seba.activities.TodayActivity;
import com.dalnoria.seba.activities.TouristActivity;
import com.dalnoria.seba.activities.VideoActivity;
import com.dalnoria.seba.admobad.Admob;
import com.dalnoria.seba.admobad.onDismiss;
import com.dalnoria.seba.models.HomeModel;

import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ViewHolder> {
    /**
     * Backing list for every row. The adapter keeps the reference it is given and does not copy
     * it, so the caller's later edits show only after a notify call. getFilteredList replaces this
     * whole reference.
     */
    List<HomeModel> homeModels;
    /**
     * Stores the list as given, with no null check. A null list would make getItemCount throw on
     * the first layout pass.
     */
    public HomeAdapter(List<HomeModel> homeItemList) {
        this.homeModels = homeItemList;
    }
    /**
     * Despite its name, this sets the list and returns nothing. notifyDataSetChanged rebinds all
     * visible rows because no diff is computed. For example, a search that narrows 30 tiles to 3
     * makes getItemCount return 3, and only those three tiles are shown.
     */
    public void getFilteredList(List<HomeModel> filteredList){
        homeModels = filteredList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent so the row gets the parent's layout params, but passes
        // attachToRoot false because RecyclerView attaches the returned view itself. Attaching
        // here would add it twice.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item,parent,false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Reads the model for this position from whichever list is current. The click listener
        // below captures this model and holder, so a recycled row clicks through to whatever it
        // was last bound to.
        HomeModel homeModel =homeModels.get(position);

        holder.homeTitle.setText(homeModel.getTitle());
        // getIcon must return a drawable resource id; setImageResource resolves it against the
        // app's resources.
        holder.homeIcon.setImageResource(homeModel.getIcon());

        // Each tile shows an interstitial ad, then opens the screen matching its title
        holder.homeItemCV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tests run top to bottom and stop at the first title that contains the
                // escaped fragment. A title holding two fragments therefore opens the earlier
                // branch's screen. The tests match substrings, not equal strings, so a title may
                // carry extra text around the fragment.
                if (homeModel.getTitle().contains("\u09a1\u09be\u0995\u09cd\u09a4\u09be\u09b0")){
                    // The Admob object is built anew on each click, and the screen is started only
                    // from its onDismiss callback. Navigation therefore waits for that callback,
                    // not for the click.
                    Admob admob = new Admob(new onDismiss() {
                        @Override
                        public void onDismiss() {
                            holder.homeItemCV.getContext().startActivity(new Intent(holder.homeItemCV.getContext(), DiseaseActivity.class));
                        }
                    });
                    // The cast requires the tile's context to be an Activity. If the RecyclerView
                    // were inflated from a non-Activity context, this line would throw
                    // ClassCastException before any ad or navigation.
                    admob.ShowInterstitial((Activity) holder.homeItemCV.getContext(), true);

                } else if (homeModel.getTitle().contains("\u09ac\u09be\u09b8\u09c7\u09b0 \u09b8\u09ae\u09af\u09bc\u09b8\u09c2\u099a\u09bf")){
                    Admob admob = new Admob(new onDismiss() {
                        @Override
                        public void onDismiss() {
                            // This branch and the next open the same BusTimetableActivity. Only
                            // the static type value written alongside it tells the two apart.
                            holder.homeItemCV.getContext().startActivity(new Intent(holder.homeItemCV.getContext(), BusTimetableActivity.class));
                            // A static field, so the value stays set until another branch
                            // overwrites it. Both timetable branches must write it, or the screen
                            // would reuse the previous choice.
                            BusTimetableActivity.type = "busTimetable";
                        }
                    });
                    admob.ShowInterstitial((Activity) holder.homeItemCV.getContext(), true);

                } else if (homeModel.getTitle().contains("\u099f\u09cd\u09b0\u09c7\u09a8\u09c7\u09b0 \u09b8\u09ae\u09af\u09bc\u09b8\u09c2\u099a\u09bf")){
                    Admob admob = new Admob(new onDismiss() {
                        @Override
                        public void onDismiss() {
                            holder.homeItemCV.getContext().startActivity(new Intent(holder.homeItemCV.getContext(), BusTimetableActivity.class));
                            // Same activity as the branch above. "trainTimetable" here, versus
                            // "busTimetable" there, is the only difference the screen receives.
                            BusTimetableActivity.type = "trainTimetable";
                        }
                    });
                    admob.ShowInterstitial((Activity) holder.homeItemCV.getContext(), true);

                } else if (homeModel.getTitle().contains("\u09b9\u09be\u09b8\u09aa\u09be\u09a4\u09be\u09b2")){
                    Admob admob = new Admob(new onDismiss() {
                        @Override
                        public void onDismiss() {
                            // Branches from here on pass no extra data. The target activity is
                            // chosen only by the class in the Intent.
                            holder.homeItemCV.getContext().startActivity(new Intent(holder.homeItemCV.getContext(), HospitalActivity.class));
                        }
                    });
                    admob.ShowInterstitial((Activity) holder.homeItemCV.getContext(), true);

                } else if (homeModel.getTitle().contains("\u09a1\u09be\u09af\u09bc\u09be\u0997\u09a8\u09b8\u09cd\u099f\u09bf\u0995")){
                    Admob admob = new Admob(new onDismiss() {
                        @Override
                        public void onDismiss() {
                            holder.homeItemCV.getContext().startActivity(new Intent(holder.homeItemCV.getContext(), DiagnosticActivity.class));
                        }
                    });
                    admob.ShowInterstitial((Activity) holder.homeItemCV.getContext(), true);

                } else if (homeModel.getTitle().contains("\u09b6\u09bf\u0995\u09cd\u09b7\u0995")){
                    Admob admob = new Admob(new onDismiss() {
                        @Override
                        public void onDismiss() {
                            holder.homeItemCV.getContext().startActivity(new Intent(holder.homeItemCV.getContext(), TeacherActivity.class));
                        }
                    });
                    admob.ShowInterstitial((Activity) holder.homeItemCV.getContext(), true);

                } else if (homeModel.getTitle().contains("\u09b0\u0995\u09cd\u09a4")){
                    Admob admob = new Admob(new onDismiss() {
                        @Override
                        public void onDismiss() {
                            // This branch's fragment is short, so any later title containing it is
                            // caught here first. New titles placed further down must not contain
                            // it.
                            holder.homeItemCV.getContext().startActivity(new Intent(holder.homeItemCV.getContext(), BloodActivity.class));
                        }
                    });
                    admob.ShowInterstitial((Activity) holder.homeItemCV.getContext(), true);

                } else if (homeModel.getTitle().contains("\u09b9\u09cb\u099f\u09c7\u09b2")){
                    Admob admob = new Admob(new onDismiss() {
                        @Override
                        public void onDismiss() {
                            holder.homeItemCV.getContext().startActivity(new Intent(holder.homeItemCV.getContext(), HotelActivity.class));
                        }
                    });
                    admob.ShowInterstitial((Activity) holder.homeItemCV.getContext(), true);

                } else if (homeModel.getTitle().contains("\u09a6\u09b0\u09cd\u09b6\u09a8\u09c0\u09af\u09bc \u09b8\u09cd\u09a5\u09be\u09a8")){
                    Admob admob = new Admob(new onDismiss() {
                        @Override
                        public void onDismiss() {
                            holder.homeItemCV.getContext().startActivity(new Intent(holder.homeItemCV.getContext(), TouristActivity.class));
                        }
                    });
                    admob.ShowInterstitial((Activity) holder.homeItemCV.getContext(), true);

                } else if (homeModel.getTitle().contains("\u0997\u09be\u09a1\u09bc\u09bf \u09ad\u09be\u09a1\u09bc\u09be")){
                    Admob admob = new Admob(new onDismiss() {
                        @Override
                        public void onDismiss() {
                            holder.homeItemCV.getContext().startActivity(new Intent(holder.homeItemCV.getContext(), CarActivity.class));
                        }
                    });
                    admob.ShowInterstitial((Activity) holder.homeItemCV.getContext(), true);

                } else if (homeModel.getTitle().contains("\u0995\u09cd\u09b0\u09af\u09bc \u0993 \u09ac\u09bf\u0995\u09cd\u09b0\u09af\u09bc")){
                    Admob admob = new Admob(new onDismiss() {
                        @Override
                        public void onDismiss() {
                            holder.homeItemCV.getContext().startActivity(new Intent(holder.homeItemCV.getContext(), ShoppingActivity.class));
                        }
                    });
                    admob.ShowInterstitial((Activity) holder.homeItemCV.getContext(), true);

                } else if (homeModel.getTitle().contains("\u0993\u09af\u09bc\u09c7\u09ac\u09b8\u09be\u0987\u099f")){
                    Admob admob = new Admob(new onDismiss() {
                        @Override
                        public void onDismiss() {
                            // The browser screen receives its page through the static website_url,
                            // which is set in the same callback that starts it. Every other path
                            // into BrowserActivity must set this field too, or it keeps the last
                            // value written.
                            holder.homeItemCV.getContext().startActivity(new Intent(holder.homeItemCV.getContext(), BrowserActivity.class));
                            BrowserActivity.website_url = "https://localguide.example/";
                        }
                    });
                    admob.ShowInterstitial((Activity) holder.homeItemCV.getContext(), true);

                } else if (homeModel.getTitle().contains("\u0986\u099c\u0995\u09c7\u09b0 \u099a\u09be\u0981\u09aa\u09be\u0987\u09a8\u09ac\u09be\u09ac\u0997\u099e\u09cd\u099c")){
                    Admob admob = new Admob(new onDismiss() {
                        @Override
                        public void onDismiss() {
                            // The fragment in this branch and the one tested for HistoryActivity
                            // share a run of characters. The two are still told apart because each
                            // has extra characters the other lacks, so a matching title must
                            // include them exactly.
                            holder.homeItemCV.getContext().startActivity(new Intent(holder.homeItemCV.getContext(), TodayActivity.class));
                        }
                    });
                    admob.ShowInterstitial((Activity) holder.homeItemCV.getContext(), true);

                } else if (homeModel.getTitle().contains("\u09ab\u09be\u09af\u09bc\u09be\u09b0 \u09b8\u09be\u09b0\u09cd\u09ad\u09bf\u09b8")){
                    Admob admob = new Admob(new onDismiss() {
                        @Override
                        public void onDismiss() {
                            holder.homeItemCV.getContext().startActivity(new Intent(holder.homeItemCV.getContext(), FireserviceActivity.class));
                        }
                    });
                    admob.ShowInterstitial((Activity) holder.homeItemCV.getContext(), true);

                } else if (homeModel.getTitle().contains("\u099a\u09be\u0995\u09b0\u09bf")){
                    Admob admob = new Admob(new onDismiss() {
                        @Override
                        public void onDismiss() {
                            holder.homeItemCV.getContext().startActivity(new Intent(holder.homeItemCV.getContext(), JobActivity.class));
                        }
                    });
                    admob.ShowInterstitial((Activity) holder.homeItemCV.getContext(), true);

                } else if (homeModel.getTitle().contains("\u09b0\u09c7\u09b8\u09cd\u099f\u09c1\u09b0\u09c7\u09a8\u09cd\u099f")){
                    Admob admob = new Admob(new onDismiss() {
                        @Override
                        public void onDismiss() {
                            holder.homeItemCV.getContext().startActivity(new Intent(holder.homeItemCV.getContext(), RestaurantActivity.class));
                        }
                    });
                    admob.ShowInterstitial((Activity) holder.homeItemCV.getContext(), true);

                } else if (homeModel.getTitle().contains("\u0995\u09c1\u09b0\u09bf\u09af\u09bc\u09be\u09b0 \u09b8\u09be\u09b0\u09cd\u09ad\u09bf\u09b8")){
                    Admob admob = new Admob(new onDismiss() {
                        @Override
                        public void onDismiss() {
                            holder.homeItemCV.getContext().startActivity(new Intent(holder.homeItemCV.getContext(), CourierActivity.class));
                        }
                    });
                    admob.ShowInterstitial((Activity) holder.homeItemCV.getContext(), true);

                } else if (homeModel.getTitle().contains("\u09ac\u09bf\u09a6\u09cd\u09af\u09c1\u09ce\n\u0985\u09ab\u09bf\u09b8")){
                    Admob admob = new Admob(new onDismiss() {
                        @Override
                        public void onDismiss() {
                            holder.homeItemCV.getContext().startActivity(new Intent(holder.homeItemCV.getContext(), PallibidyutActivity.class));
                        }
                    });
                    admob.ShowInterstitial((Activity) holder.homeItemCV.getContext(), true);

                } else if (homeModel.getTitle().contains("\u09ae\u09bf\u09b8\u09cd\u09a4\u09cd\u09b0\u09bf")){
                    Admob admob = new Admob(new onDismiss() {
                        @Override
                        public void onDismiss() {
                            holder.homeItemCV.getContext().startActivity(new Intent(holder.homeItemCV.getContext(), MechanicActivity.class));
                        }
                    });
                    admob.ShowInterstitial((Activity) holder.homeItemCV.getContext(), true);

                } else if (homeModel.getTitle().contains("\u099c\u09b0\u09c1\u09b0\u09c0 \u09b8\u09c7\u09ac\u09be")){
                    Admob admob = new Admob(new onDismiss() {
                        @Override
                        public void onDismiss() {
                            holder.homeItemCV.getContext().startActivity(new Intent(holder.homeItemCV.getContext(), EmergencyserviceActivity.class));
                        }
                    });
                    admob.ShowInterstitial((Activity) holder.homeItemCV.getContext(), true);

                } else if (homeModel.getTitle().contains("\u09a5\u09be\u09a8\u09be-\u09aa\u09c1\u09b2\u09bf\u09b6")){
                    Admob admob = new Admob(new onDismiss() {
                        @Override
                        public void onDismiss() {
                            // The hyphen in this fragment is part of the match, so a title using a
                            // different dash or a space would fall through to later branches.
                            holder.homeItemCV.getContext().startActivity(new Intent(holder.homeItemCV.getContext(), PoliceActivity.class));
                        }
                    });
                    admob.ShowInterstitial((Activity) holder.homeItemCV.getContext(), true);

                } else if (homeModel.getTitle().contains("\u0986\u0987\u09a8\u099c\u09c0\u09ac\u09c0")){
                    Admob admob = new Admob(new onDismiss() {
                        @Override
                        public void onDismiss() {
                            holder.homeItemCV.getContext().startActivity(new Intent(holder.homeItemCV.getContext(), LawyerActivity.class));
                        }
                    });
                    admob.ShowInterstitial((Activity) holder.homeItemCV.getContext(), true);

                } else if (homeModel.getTitle().contains("\u09ac\u09be\u09b8\u09be \u09ad\u09be\u09a1\u09bc\u09be")){
                    Admob admob = new Admob(new onDismiss() {
                        @Override
                        public void onDismiss() {
                            holder.homeItemCV.getContext().startActivity(new Intent(holder.homeItemCV.getContext(), HouserentActivity.class));
                        }
                    });
                    admob.ShowInterstitial((Activity) holder.homeItemCV.getContext(), true);

                } else if (homeModel.getTitle().contains("\u0989\u09a6\u09cd\u09af\u09cb\u0995\u09cd\u09a4\u09be")){
                    Admob admob = new Admob(new onDismiss() {
                        @Override
                        public void onDismiss() {
                            holder.homeItemCV.getContext().startActivity(new Intent(holder.homeItemCV.getContext(), EntrepreneurActivity.class));
                        }
                    });
                    admob.ShowInterstitial((Activity) holder.homeItemCV.getContext(), true);

                } else if (homeModel.getTitle().contains("\u09aa\u09be\u09b0\u09cd\u09b2\u09be\u09b0")){
                    Admob admob = new Admob(new onDismiss() {
                        @Override
                        public void onDismiss() {
                            holder.homeItemCV.getContext().startActivity(new Intent(holder.homeItemCV.getContext(), ParlarActivity.class));
                        }
                    });
                    admob.ShowInterstitial((Activity) holder.homeItemCV.getContext(), true);

                } else if (homeModel.getTitle().contains("\u09ab\u09cd\u09b2\u09cd\u09af\u09be\u099f \u0993 \u099c\u09ae\u09bf")){
                    Admob admob = new Admob(new onDismiss() {
                        @Override
                        public void onDismiss() {
                            holder.homeItemCV.getContext().startActivity(new Intent(holder.homeItemCV.getContext(), FlatActivity.class));
                        }
                    });
                    admob.ShowInterstitial((Activity) holder.homeItemCV.getContext(), true);

                } else if (homeModel.getTitle().contains("\u09b6\u09bf\u0995\u09cd\u09b7\u09be\n\u09aa\u09cd\u09b0\u09a4\u09bf\u09b7\u09cd\u09a0\u09be\u09a8")){
                    Admob admob = new Admob(new onDismiss() {
                        @Override
                        public void onDismiss() {
                            holder.homeItemCV.getContext().startActivity(new Intent(holder.homeItemCV.getContext(), EducationActivity.class));
                        }
                    });
                    admob.ShowInterstitial((Activity) holder.homeItemCV.getContext(), true);

                } else if (homeModel.getTitle().contains("\u09ad\u09bf\u09a1\u09bf\u0993\n\u09a6\u09c7\u0996\u09c1\u09a8")){
                    Admob admob = new Admob(new onDismiss() {
                        @Override
                        public void onDismiss() {
                            holder.homeItemCV.getContext().startActivity(new Intent(holder.homeItemCV.getContext(), VideoActivity.class));
                        }
                    });
                    admob.ShowInterstitial((Activity) holder.homeItemCV.getContext(), true);

                } else if (homeModel.getTitle().contains("\u099a\u09be\u0981\u09aa\u09be\u0987\u09a8\u09ac\u09be\u09ac\u0997\u099e\u09cd\u099c\n\u0987\u09a4\u09bf\u09b9\u09be\u09b8")){
                    Admob admob = new Admob(new onDismiss() {
                        @Override
                        public void onDismiss() {
                            holder.homeItemCV.getContext().startActivity(new Intent(holder.homeItemCV.getContext(), HistoryActivity.class));
                        }
                    });
                    admob.ShowInterstitial((Activity) holder.homeItemCV.getContext(), true);

                } else if (homeModel.getTitle().contains("\u09a8\u09be\u09b0\u09cd\u09b8\u09be\u09b0\u09bf")){
                    Admob admob = new Admob(new onDismiss() {
                        @Override
                        public void onDismiss() {
                            holder.homeItemCV.getContext().startActivity(new Intent(holder.homeItemCV.getContext(), NurseryActivity.class));
                        }
                    });
                    admob.ShowInterstitial((Activity) holder.homeItemCV.getContext(), true);

                }
            }
        });
    }

    /**
     * Counts the current list, so after getFilteredList it reports the filtered size. An empty
     * list shows no tiles.
     */
    @Override
    public int getItemCount() {
        return homeModels.size();
    }

    /**
     * Finds the three views once per inflated row so binding does not search the layout again. It
     * is a non-static inner class and so holds a reference to the adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView homeTitle;
        ImageView homeIcon;
        CardView homeItemCV;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            // The ids must exist in home_item. A missing id leaves the field null, and
            // onBindViewHolder would then throw on setText, setImageResource or
            // setOnClickListener.
            homeTitle = itemView.findViewById(R.id.homeTitle);
            homeIcon = itemView.findViewById(R.id.homeIcon);
            homeItemCV = itemView.findViewById(R.id.homeItemCV);
        }
    }
}
