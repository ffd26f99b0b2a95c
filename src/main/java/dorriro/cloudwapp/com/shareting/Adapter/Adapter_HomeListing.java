/*
 * Binds a list of category listings to RecyclerView rows, using one of two row layouts depending
 * on listmore. Each row shows a title, a heart icon and a swipeable image pager with dot
 * indicators built from the listing's comma-separated image names. Tapping the heart sends a
 * favorite request; the reply adds the id to or removes it from the in-memory favorites set, then
 * all rows are rebound so their hearts re-read that set. Tapping a row opens the listing detail
 * screen. As a Filterable, it narrows the shown rows by title while keeping the constructor's list
 * as the base for every search.
 */
package dorriro.cloudwapp.com.shareting.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import dorriro.cloudwapp.com.shareting.Data_Classes.Bean_CategoryList;
import dorriro.cloudwapp.com.shareting.Data_Classes.Bean_favorite;
import dorriro.cloudwapp.com.shareting.Data_Classes.Data_CategoryList;
import dorriro.cloudwapp.com.shareting.Listing_Detail_Activity;
import dorriro.cloudwapp.com.shareting.Network_Data.Api_Client;
import dorriro.cloudwapp.com.shareting.Network_Data.Api_Interface;
import dorriro.cloudwapp.com.shareting.Network_Data.Utils;
import dorriro.cloudwapp.com.shareting.R;

public class Adapter_HomeListing extends RecyclerView.Adapter<Adapter_HomeListing.ViewHolder> implements Filterable {
    /**
     * The rows currently on screen; publishResults replaces this reference with the filter result,
     * so getItemCount and every bind read from it.
     */
    List<Data_CategoryList> listing;
    Context context;
    /**
     * Row style switch: 0 picks the horizontal layout and fills the location text; any other value
     * picks the home layout.
     */
    int listmore;
    String userid;
    Utils utils;
    int page_position = 0;
    int correctCount = 0, incorrectCount = 0;
    /**
     * Keeps the list given to the constructor even after listing is swapped, so each filter pass
     * and an empty query start from it.
     */
    List<Data_CategoryList> mFilteredList;
    /**
     * Ids of listings the server reported as liked during this adapter's lifetime; it starts
     * empty, so every heart shows unfilled until addFavorite gets a reply.
     */
    Set<String> favorites = new HashSet<>();

    public Adapter_HomeListing(Context context, List<Data_CategoryList> listing, int listmore, String userid, Utils utils) {
        this.listing = listing;
        this.context = context;
        this.listmore = listmore;
        this.userid = userid;
        this.utils = utils;
        this.mFilteredList = listing;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        // A value of 0 inflates custem_listhhorizontal; anything else inflates custem_homelisting.
        if (listmore == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custem_listhhorizontal, parent, false);

        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custem_homelisting, parent, false);

        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        String id = listing.get(position).getId();
        holder.tv_list.setText(listing.get(position).getTitle());
        // The icon is chosen on every bind, so a recycled holder never keeps the heart of the row
        // it showed before.
        holder.img_listheart.setImageResource(favorites.contains(id) ? R.drawable.ic_favorite : R.drawable.heart_icon);
        if (listmore == 0) {
            // Only this branch sets location text.
            holder.tv_loc.setText(listing.get(position).getLocation());


            // init must run before addBottomDots, because the dot count comes from the
            // slider_image_list that init sets.
            init(holder, position);
            addBottomDots(0, holder);
            final Handler handler = new Handler();
            final Runnable Update = new Runnable() {
                public void run() {
                    if (page_position == holder.slider_image_list.size()) {
                        page_position = 0;
                    } else {
                        page_position = page_position + 1;
                    }
                    holder.vp_slider.setCurrentItem(page_position, true);
                }
            };
        } else {
            init(holder, position);
            final Handler handler = new Handler();
            final Runnable Update = new Runnable() {
                public void run() {
                    if (page_position == holder.slider_image_list.size()) {
                        page_position = 0;
                    } else {
                        page_position = page_position + 1;
                    }
                    holder.vp_slider.setCurrentItem(page_position, true);
                }
            };
        }

        holder.img_listheart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The favorite request reads the id of the row at the bound position; the icon
                // itself changes only when the reply arrives and triggers a rebind.
                addFavorite(listing.get(position).getId(), userid, holder);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, Listing_Detail_Activity.class);
                // The detail screen receives the listing id under "listingid" and its owner's id
                // under "listuserid".
                intent.putExtra("listingid", listing.get(position).getId());
                intent.putExtra("listuserid", listing.get(position).getUserId());
                context.startActivity(intent);
            }
        });

    }

    /**
     * Rebuilds the indicator row from scratch: it clears old dots, adds one black bullet per
     * image, then colors the current page green. For example, with 3 images and currentPage 1,
     * three dots appear and the second is green.
     */
    private void addBottomDots(int currentPage, ViewHolder holder) {
        TextView[] dots = new TextView[holder.slider_image_list.size()];
        holder.ll_dots.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(context);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(30);
            dots[i].setTextColor(Color.parseColor("#000000"));
            holder.ll_dots.addView(dots[i]);
        }

        // This check keeps indexing out of an empty array when the image list is empty.
        if (dots.length > 0)
            dots[currentPage].setTextColor(ContextCompat.getColor(context, R.color.green_btn));
    }

    private void init(final ViewHolder holder, final int position) {
        // Splits the comma-separated image names, so "a.jpg,b.jpg" gives two pages; Arrays.asList
        // returns a fixed-size list backed by the split array.
        holder.slider_image_list = (Arrays.asList(listing.get(position).getImages().split(",")));
        holder.slider_listingImage = new Slider_ListingImage(context, holder.slider_image_list, listing.get(position).getId(), listing.get(position).getUserId());
        holder.vp_slider.setAdapter(holder.slider_listingImage);
        // Each page selection redraws the dots with the new page highlighted, which keeps the
        // indicator in step with swipes.
        holder.vp_slider.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                addBottomDots(position, holder);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows listing, so after filtering it reflects only the matching rows.
        return listing.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                final FilterResults oReturn = new FilterResults();
                final List<Data_CategoryList> results = new ArrayList<>();
                // Always filter from the full list so that shortening the query widens the results again
                if (charSequence != null && charSequence.length() > 0) {
                    // Matching ignores case by upper-casing both sides; for example, the query
                    // "bike" keeps a title "Mountain Bike".
                    for (final Data_CategoryList g : mFilteredList) {
                        if (g.getTitle().toUpperCase().contains(charSequence.toString().toUpperCase()))
                            results.add(g);
                    }
                    oReturn.values = results;
                    oReturn.count = results.size();
                } else {
                    // A null or empty query returns the whole base list, which undoes any earlier
                    // narrowing.
                    oReturn.count = mFilteredList.size();
                    oReturn.values = mFilteredList;
                }
                return oReturn;

            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Swaps in the result list and rebinds every row.
                listing = (List<Data_CategoryList>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Looks up every view either row layout may contain; findViewById returns null for an id that
     * the inflated layout does not have.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_list, tv_loc;
        private ImageView img_listheart;
        private ViewPager vp_slider;
        LinearLayout ll_dots;
        CardView card_latestlist;
        /**
         * Set by init on each bind; addBottomDots sizes the indicator from it.
         */
        List<String> slider_image_list;
        Slider_ListingImage slider_listingImage;
        ConstraintLayout constrati_listing;
        RelativeLayout frame_home;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_list = itemView.findViewById(R.id.tv_list);
            tv_loc = itemView.findViewById(R.id.tv_loc);
            vp_slider = itemView.findViewById(R.id.vp_slider);
            ll_dots = itemView.findViewById(R.id.ll_dots);
            card_latestlist = itemView.findViewById(R.id.card_latestlist);
            constrati_listing = itemView.findViewById(R.id.constrati_listing);
            img_listheart = itemView.findViewById(R.id.img_listheart);
            frame_home = itemView.findViewById(R.id.frame_home);

        }
    }

    public void homeData(final ViewHolder holder, final int position) {
    }

    /**
     * Asks the server for this user's favorites and sets the heart of the holder at position. The
     * heart is reset to unfilled first, then filled if any returned listing id equals this row's
     * id, ignoring case.
     */
    public void UserFavListingData(final int position, final ViewHolder holder, final String userid1) {

        HashMap<String, String> map = new HashMap<>();
        // The request uses the adapter's userid field.
        map.put("user_id", this.userid);

        // A new Retrofit client is built against Api_Client.BASE_URL with a Gson converter on
        // every call.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Api_Client.BASE_URL).addConverterFactory(GsonConverterFactory.create()).build();
        Api_Interface api_interface = retrofit.create(Api_Interface.class);

        Call<Bean_CategoryList> call = api_interface.favoritelist(map);

        call.enqueue(new Callback<Bean_CategoryList>() {
            @Override
            public void onResponse(@NonNull Call<Bean_CategoryList> call, @NonNull Response<Bean_CategoryList> response) {
                // Any exception here, such as a null body, is printed and routed to onFailure,
                // which shows the same snackbar as a network failure.
                try {

                    if (response.body().getStatus()) {
                        List<Data_CategoryList> listingDetailDataLists = response.body().getData();

                        if (listingDetailDataLists != null) {

                            holder.img_listheart.setImageResource(R.drawable.heart_icon);
                            for (int a = 0; a < listingDetailDataLists.size(); a++) {

                                if (listing.get(position).getId().equalsIgnoreCase(listingDetailDataLists.get(a).getListingId())) {

                                    holder.img_listheart.setImageResource(R.drawable.ic_favorite);
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(@NonNull Call<Bean_CategoryList> call, @NonNull Throwable t) {
                utils.showSnackBar("Server Not Responding");
            }
        });


    }

    /**
     * Posts listing_id and user_id, and the reply says whether the listing is now liked. A like of
     * 1 adds the id to favorites, and any other value removes it. Both outcomes rebind all rows so
     * each heart is redrawn from the set.
     */
    public void addFavorite(final String listingid, String userid, ViewHolder holder) {
        HashMap<String, String> map = new HashMap<>();
        map.put("listing_id", listingid);
        map.put("user_id", userid);


        Retrofit retrofit = new Retrofit.Builder().baseUrl(Api_Client.BASE_URL).addConverterFactory(GsonConverterFactory.create()).build();
        Api_Interface api_interface = retrofit.create(Api_Interface.class);

        Call<Bean_favorite> call = api_interface.favoriteadd(map);

        call.enqueue(new Callback<Bean_favorite>() {
            @Override
            public void onResponse(@NonNull Call<Bean_favorite> call, @NonNull Response<Bean_favorite> response) {
                try {

                    // The status must equal "success" ignoring case; any other status shows the
                    // server message and leaves favorites unchanged.
                    if (response.body().getStatus().equalsIgnoreCase("success")) {

                        if (response.body().getLike() == 1) {
                            utils.showSnackBar(response.body().getMsg());
                            favorites.add(listingid);

                        } else {
                            utils.showSnackBar(response.body().getMsg());
                            favorites.remove(listingid);

                        }
                        // This rebind is what actually updates the heart icons, since
                        // onBindViewHolder picks the icon from favorites.
                        notifyDataSetChanged();
                    } else {
                        utils.showSnackBar(response.body().getMsg());

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(@NonNull Call<Bean_favorite> call, @NonNull Throwable t) {
                utils.showSnackBar("Server Not Responding");
            }
        });


    }

}
