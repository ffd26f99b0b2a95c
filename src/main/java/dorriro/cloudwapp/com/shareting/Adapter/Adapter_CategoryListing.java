/*
 * Shows category listings as cards, each with a title, a location, a swipeable image slider with
 * page dots, and a favorite heart. Binding a row first builds its slider from the comma-separated
 * image string, then draws the dots. Tapping the card opens the detail screen for that listing.
 * Tapping the heart sends a toggle request to the server. When the reply arrives, the adapter
 * updates its in-memory set of favorited ids and rebinds every row, so each heart icon is redrawn
 * from that set.
 */
package dorriro.cloudwapp.com.shareting.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

import dorriro.cloudwapp.com.shareting.Data_Classes.Bean_favorite;
import dorriro.cloudwapp.com.shareting.Data_Classes.Data_CategoryList;
import dorriro.cloudwapp.com.shareting.Listing_Detail_Activity;
import dorriro.cloudwapp.com.shareting.Network_Data.Api_Client;
import dorriro.cloudwapp.com.shareting.Network_Data.Api_Interface;
import dorriro.cloudwapp.com.shareting.Network_Data.Utils;
import dorriro.cloudwapp.com.shareting.R;

public class Adapter_CategoryListing extends RecyclerView.Adapter<Adapter_CategoryListing.ViewHolder> {
    private List<Data_CategoryList> data_categoryLists;
    private int page_position = 0;
    private Context context;
    private String userid;
    private Utils utils;
    /**
     * Listing ids the server has confirmed as liked while this adapter exists. It starts empty, so
     * every heart shows the outline icon until a toggle reply adds an id.
     */
    private Set<String> favorites = new HashSet<>();

    /**
     * The activity is kept as the context for starting the detail screen and for creating the dot
     * TextViews.
     */
    public Adapter_CategoryListing(Activity activity, List<Data_CategoryList> data_categoryLists, String userid, Utils utils) {
        this.data_categoryLists = data_categoryLists;
        this.userid = userid;
        this.utils = utils;
        this.context = activity;
    }

    /**
     * Inflates the horizontal listing card without attaching it to the parent; RecyclerView
     * attaches it itself.
     */
    @NonNull
    @Override
    public Adapter_CategoryListing.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(
                parent.getContext()).inflate(R.layout.custem_listhhorizontal, parent, false);
        return new ViewHolder(view);
    }


    /**
     * The position i is captured as final by the click listeners. This holds only because every
     * favorite change calls notifyDataSetChanged, which rebinds each row with its current
     * position.
     */
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, @SuppressLint("RecyclerView") final int i) {
        viewHolder.tv_list.setText(data_categoryLists.get(i).getTitle());
        viewHolder.tv_loc.setText(data_categoryLists.get(i).getLocation());
        // The icon is set on every bind, because a recycled holder may still show the other icon
        // from the row it last displayed.
        viewHolder.img_listheart.setImageResource(favorites.contains(data_categoryLists.get(i).getId()) ? R.drawable.ic_favorite : R.drawable.heart_icon);

        // init must run before addBottomDots, since addBottomDots sizes its dot array from the
        // slider_image_list that init fills in.
        init(viewHolder, i);
        addBottomDots(0, viewHolder);
        final android.os.Handler handler = new android.os.Handler();
        final Runnable update = new Runnable() {
            public void run() {

                if (page_position == viewHolder.slider_image_list.size()) {
                    page_position = 0;
                } else {

                    page_position = page_position + 1;

                }
                viewHolder.vp_slider.setCurrentItem(page_position, true);
            }
        };


        // Passes the listing's getId value under "listingid" and its owner under "listuserid" to
        // Listing_Detail_Activity.
        viewHolder.card_latestlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, Listing_Detail_Activity.class);
                intent.putExtra("listingid", data_categoryLists.get(i).getId());
                intent.putExtra("listuserid", data_categoryLists.get(i).getUserId());
                context.startActivity(intent);
            }
        });

        // The heart icon is not changed here. It changes only after the server replies and the
        // rows are rebound.
        viewHolder.img_listheart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                addFavorite(viewHolder, userid, utils, data_categoryLists.get(i).getId());
            }
        });

    }

    /**
     * Rebuilds the dot row so there is one dot per slider image, and colors the dot at currentPage
     * with green_btn. Example: three images with currentPage 1 gives three dots, the second one
     * green.
     */
    private void addBottomDots(int currentPage, ViewHolder viewHolder) {
        TextView[] dots = new TextView[viewHolder.slider_image_list.size()];

        // Clears the dots from any earlier bind or page change so they don't pile up on a recycled
        // row.
        viewHolder.ll_dots.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(context);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(30);
            dots[i].setTextColor(Color.parseColor("#000000"));
            viewHolder.ll_dots.addView(dots[i]);
        }

        // currentPage must be smaller than the number of images, or the array index throws.
        if (dots.length > 0)
            dots[currentPage].setTextColor(ContextCompat.getColor(context, R.color.green_btn));
    }

    /**
     * Gives the row a fresh Slider_ListingImage pager adapter for this listing's images, id and
     * owner, and redraws the dots whenever the user swipes to a new page.
     */
    private void init(final ViewHolder viewHolder, final int i) {
        // Example: "a.jpg,b.jpg" becomes a two-element fixed-size list, which means two slider
        // pages and two dots.
        viewHolder.slider_image_list = Arrays.asList(data_categoryLists.get(i).getImages().split(","));
        viewHolder.slider_listingImage = new Slider_ListingImage(context, viewHolder.slider_image_list, data_categoryLists.get(i).getId(), data_categoryLists.get(i).getUserId());
        viewHolder.vp_slider.setAdapter(viewHolder.slider_listingImage);

        // setOnPageChangeListener replaces any listener left from an earlier bind, so a recycled
        // row never redraws dots for its old listing.
        viewHolder.vp_slider.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                addBottomDots(i, viewHolder);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }


    @Override
    public int getItemCount() {
        return data_categoryLists.size();
    }

    /**
     * Besides its views, each holder carries the current row's image list and pager adapter, which
     * init sets on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_list;
        private ViewPager vp_slider;
        private ImageView img_listheart;
        List<String> slider_image_list;
        LinearLayout ll_dots;
        Slider_ListingImage slider_listingImage;
        CardView card_latestlist;
        private TextView tv_loc;

        public ViewHolder(final View view) {
            super(view);
            tv_list = view.findViewById(R.id.tv_list);
            tv_loc = view.findViewById(R.id.tv_loc);
            vp_slider = view.findViewById(R.id.vp_slider);
            ll_dots = view.findViewById(R.id.ll_dots);
            card_latestlist = view.findViewById(R.id.card_latestlist);
            img_listheart = view.findViewById(R.id.img_listheart);
        }
    }

    /**
     * Posts listing_id and user_id to the favoriteadd endpoint. The server decides whether the
     * listing becomes liked or unliked, and the reply drives the local set.
     */
    private void addFavorite(final ViewHolder viewHolder, String userid, final Utils utils, final String listingid) {
        HashMap<String, String> userData = new HashMap<String, String>();
        userData.put("listing_id", listingid);
        userData.put("user_id", userid);


        // A new Retrofit client is built on every tap, using Api_Client.BASE_URL and Gson to parse
        // the reply.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api_Client.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api_Interface apiInterface = retrofit.create(Api_Interface.class);

        Call<Bean_favorite> call = apiInterface.favoriteadd(userData);
        // The request runs asynchronously. On Android, Retrofit delivers the callbacks on the main
        // thread, which lets them touch views and the adapter.
        call.enqueue(new Callback<Bean_favorite>() {
            @Override
            public void onResponse(@NonNull Call<Bean_favorite> call, @NonNull Response<Bean_favorite> response) {
                try {
                    // The status is compared without regard to case, so "Success" also counts.
                    if (response.body().getStatus().equalsIgnoreCase("success")) {

                        // like 1 means the listing is now a favorite. Any other value removes it
                        // from the set.
                        if (response.body().getLike() == 1) {
                            utils.showSnackBar(response.body().getMsg());
                            favorites.add(listingid);

                        } else {
                            utils.showSnackBar(response.body().getMsg());
                            favorites.remove(listingid);

                        }
                        // Every row is rebound, so the hearts change to match the updated set.
                        notifyDataSetChanged();


                    } else {
                        utils.showSnackBar(response.body().getMsg());
                    }


                } catch (Exception e) {
                    // Any exception in handling the reply, such as a null body, is treated like a
                    // network failure and shows the same message.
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
