/*
 * Shows a list of home-screen listings in which binding only sets each row's heart to the filled
 * favorite icon. The row layout is chosen once, from listmore. Helpers for building an image
 * slider and its page dots are defined here too, working like those in the other listing adapters.
 */
package dorriro.cloudwapp.com.shareting.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import dorriro.cloudwapp.com.shareting.Data_Classes.Data_homeLatest_list;
import dorriro.cloudwapp.com.shareting.Network_Data.Utils;
import dorriro.cloudwapp.com.shareting.R;

public class Adapter_HomeFavorite_LIst extends RecyclerView.Adapter<Adapter_HomeFavorite_LIst.ViewHolder> {
    private List<Data_homeLatest_list> listing;
    private int page_position = 0;
    private Context context;
    private Utils utils;
    private int listmore;
    private String userid;

    /**
     * listmore picks the row layout in onCreateViewHolder. utils and userid are stored alongside
     * the list.
     */
    public Adapter_HomeFavorite_LIst(Activity activity, List<Data_homeLatest_list> listing, int listmore, Utils utils, String userid) {
        this.listing = listing;
        this.context = activity;
        this.utils = utils;
        this.listmore = listmore;
        this.userid = userid;
    }

    @NonNull
    @Override
    public Adapter_HomeFavorite_LIst.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // listmore 0 uses the horizontal listing card. Any other value, such as 1, uses the home
        // listing layout.
        if (listmore == 0) {
            view = LayoutInflater.from(
                    parent.getContext()).inflate(R.layout.custem_listhhorizontal, parent, false);
        } else {
            view = LayoutInflater.from(
                    parent.getContext()).inflate(R.layout.custem_homelisting, parent, false);
        }
        return new ViewHolder(view);
    }


    /**
     * Every row gets the filled heart, whatever its listing data.
     */
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, @SuppressLint("RecyclerView") final int i) {

        viewHolder.img_listheart.setImageResource(R.drawable.ic_favorite);
    }

    /**
     * Rebuilds one dot per image in slider_image_list and colors the one at currentPage green_btn.
     * That list must already be set by init.
     */
    private void addBottomDots(int currentPage, ViewHolder viewHolder) {
        TextView[] dots = new TextView[viewHolder.slider_image_list.size()];

        viewHolder.ll_dots.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(context);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(30);
            dots[i].setTextColor(Color.parseColor("#000000"));
            viewHolder.ll_dots.addView(dots[i]);
        }

        if (dots.length > 0)
            dots[currentPage].setTextColor(ContextCompat.getColor(context, R.color.green_btn));
    }

    /**
     * Splits the listing's comma-separated images into slider pages, gives the pager a new adapter
     * built with the listing id and owner, and redraws the dots on each page change.
     */
    private void init(final ViewHolder viewHolder, final int i) {
        viewHolder.slider_image_list = Arrays.asList(listing.get(i).getImages().split(","));
        viewHolder.slider_listingImage = new Slider_ListingImage(context, viewHolder.slider_image_list, listing.get(i).getId(),
                listing.get(i).getUserId());
        viewHolder.vp_slider.setAdapter(viewHolder.slider_listingImage);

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
        return listing.size();
    }

    /**
     * Looks up views that may exist in either layout. findViewById returns null for an id the
     * inflated layout lacks.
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
        ConstraintLayout constrati_listing;
        RelativeLayout frame_home;

        public ViewHolder(final View view) {
            super(view);

            tv_list = view.findViewById(R.id.tv_list);
            tv_loc = view.findViewById(R.id.tv_loc);
            vp_slider = view.findViewById(R.id.vp_slider);
            ll_dots = view.findViewById(R.id.ll_dots);
            card_latestlist = view.findViewById(R.id.card_latestlist);
            constrati_listing = view.findViewById(R.id.constrati_listing);
            img_listheart = view.findViewById(R.id.img_listheart);
            frame_home = view.findViewById(R.id.frame_home);
        }
    }
}
