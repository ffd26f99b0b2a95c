/*
 * Shows a user's listings as cards, each with a title, a location, a swipeable image pager and a
 * row of dots marking the current image. On each bind, init splits the listing's comma-separated
 * image field into a list kept on the holder and gives the pager a fresh Slider_ListingImage. It
 * also hooks page changes to addBottomDots, which rebuilds the dots with the selected one green.
 * Tapping the card or any image opens Listing_Detail_Activity with the same listing id and owner
 * id.
 */
package dorriro.cloudwapp.com.shareting.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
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
import java.util.List;

import dorriro.cloudwapp.com.shareting.Data_Classes.Data_UserListing;
import dorriro.cloudwapp.com.shareting.Listing_Detail_Activity;
import dorriro.cloudwapp.com.shareting.R;

public class Adapter_UserListing extends RecyclerView.Adapter<Adapter_UserListing.ViewHolder> {


    List<Data_UserListing> data_userListings;
    private Context context;

    public Adapter_UserListing(FragmentActivity context, List<Data_UserListing> data_userListings) {
        this.data_userListings = data_userListings;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custem_listhhorizontal, parent, false);

            return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {


            viewHolder.tv_list.setText(data_userListings.get(i).getItemDetail().getTitle());
            viewHolder.tv_loc.setText(data_userListings.get(i).getItemDetail().getLocation());

            // init has to run first, because addBottomDots sizes the dots from the image list that
            // init stores on the holder. Dot 0 is marked because a new pager starts on page 0.
            init(viewHolder,i);
            addBottomDots(0,viewHolder);

            final Handler handler= new Handler();
            final Runnable Update= new Runnable() {
                @Override
                public void run() {
                    if(page_position==viewHolder.slider_image_list.size()){

                        page_position=0;

                    }else {
                        page_position=page_position+1;
                    }
                    viewHolder.vp_slider.setCurrentItem(page_position,true);
                }
            };

        // Tapping the card opens the listing detail screen with the listing id and the owner's id,
        // as tapping an image does through Slider_ListingImage.
        viewHolder.card_latestlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, Listing_Detail_Activity.class);
                intent.putExtra("listingid",data_userListings.get(i).getItemDetail().getId());
                intent.putExtra("listuserid",data_userListings.get(i).getItemDetail().getUserId());
                context.startActivity(intent);
            }
        });

    }

    /**
     * Removes the old dots, adds one black bullet per image, then turns the one at position_number
     * green. Example: images "a.jpg,b.jpg,c.jpg" with position 1 give three bullets with the
     * middle one green. position_number must be below the image count.
     */
    private void addBottomDots(int position_number,ViewHolder viewHolder)
    {

        TextView[] dots=new TextView[viewHolder.slider_image_list.size()];
        viewHolder.ll_dots.removeAllViews();

        for (int i=0;i<dots.length;i++){

            dots[i]=new TextView(context);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(30);
            dots[i].setTextColor(Color.parseColor("#000000"));
            viewHolder.ll_dots.addView(dots[i]);

        }
        // Skips the highlight when there are no images. An empty image field still splits to one
        // empty entry, so one dot is drawn for it.
        if(dots.length>0){

            dots[position_number].setTextColor(ContextCompat.getColor(context,R.color.green_btn));
        }
    }
    private int page_position=0;

    private void init(ViewHolder viewHolder,int pos){

        // The split does no trimming, so "a.jpg, b.jpg" keeps the leading space in the second
        // entry. Arrays.asList returns a fixed-size list backed by the split array.
        viewHolder.slider_image_list= Arrays.asList(data_userListings.get(pos).getItemDetail().getImages().split(","));

        // Each bind creates a new pager adapter, so a recycled card shows only the current
        // listing's images.
        viewHolder.slider_listingImage = new Slider_ListingImage(context,viewHolder.slider_image_list,data_userListings.get(pos).getItemDetail().getId(),data_userListings.get(pos).getItemDetail().getUserId());
        viewHolder.vp_slider.setAdapter(viewHolder.slider_listingImage);

        // This replaces any listener set by an earlier bind of the same holder, so only the
        // current listing's dots follow swipes.
        viewHolder.vp_slider.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                addBottomDots(position,viewHolder);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    public int getItemCount() {

        return data_userListings.size();
    }


    /**
     * Holds one card's views plus the image list and pager adapter of the listing it last showed.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_list,tv_loc,tv_des;
        private ImageView img_android;
        private ViewPager vp_slider;
        LinearLayout ll_dots;
        List<String> slider_image_list;
        Slider_ListingImage slider_listingImage;
        CardView card_latestlist;


        public ViewHolder(View view) {
            super(view);

            tv_list = view.findViewById(R.id.tv_list);
            tv_loc = view.findViewById(R.id.tv_loc);
            vp_slider=view.findViewById(R.id.vp_slider);
            ll_dots=view.findViewById(R.id.ll_dots);
            card_latestlist=view.findViewById(R.id.card_latestlist);



        }
    }
}
