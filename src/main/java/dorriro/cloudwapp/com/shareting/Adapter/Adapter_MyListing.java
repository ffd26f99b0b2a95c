/*
 * Shows the user's own listings, each as a card with title, location and a swipeable image pager
 * with dot indicators. init splits the listing's comma-separated image names, attaches a
 * Slider_ListingImage to the pager, and registers a listener that redraws the dots on every page
 * change. Tapping a card opens the my-listing detail screen with that listing's id.
 */
package dorriro.cloudwapp.com.shareting.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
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

import dorriro.cloudwapp.com.shareting.Data_Classes.Data_CategoryList;
import dorriro.cloudwapp.com.shareting.My_LIstingDetail;
import dorriro.cloudwapp.com.shareting.R;

public class Adapter_MyListing extends RecyclerView.Adapter<Adapter_MyListing.ViewHolder> {
    /**
     * Holds the same list object the caller passed in, so the rows reflect that list's contents.
     */
    List<Data_CategoryList> data_categoryLists;
    private Context context;
    private int page_position = 0;
    /**
     * The Activity is kept as a Context and used to create dot views and to start the detail
     * screen.
     */
    public  Adapter_MyListing(Activity context, List<Data_CategoryList> data_categoryLists) {
        this.data_categoryLists=data_categoryLists;
        this.context = context;

    }

    // Involves inflating a layout from XML and returning the holder
    @Override
    public Adapter_MyListing.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.custem_mylisting, parent, false);
        return new Adapter_MyListing.ViewHolder(view);
    }

    // Involves populating data into the item through holder
    @Override
    public void onBindViewHolder(Adapter_MyListing.ViewHolder holder, final int position) {
        holder.tv_list.setText(data_categoryLists.get(position).getTitle());
        holder.tv_loc.setText(data_categoryLists.get(position).getLocation());
        // init runs first because addBottomDots sizes the dots from the slider_image_list that
        // init sets.
        init(holder, position);
        addBottomDots(0, holder);
        final android.os.Handler handler = new Handler();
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

        // Only the card view takes the click, and only the listing id is passed under "listingid".
        holder.card_latestlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,My_LIstingDetail.class);
                intent.putExtra("listingid",data_categoryLists.get(position).getId());
                context.startActivity(intent);
            }
        });
    }

    /**
     * Clears the dot row, adds one black bullet per image and colors currentPage green; with 4
     * images and page 2, the third of four dots is green.
     */
    private void addBottomDots(int currentPage, Adapter_MyListing.ViewHolder holder) {
        TextView[] dots = new TextView[holder.slider_image_list.size()];

        holder.ll_dots.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(context);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(30);
            dots[i].setTextColor(Color.parseColor("#000000"));
            holder.ll_dots.addView(dots[i]);
        }

        // Skips highlighting when there are no dots, which avoids indexing an empty array.
        if (dots.length > 0)
            dots[currentPage].setTextColor(ContextCompat.getColor(context, R.color.green_btn));
    }

    private void init(final Adapter_MyListing.ViewHolder holder, final int position) {
        // "a.jpg,b.jpg,c.jpg" splits into three pages; a null images value would throw here.
        holder.slider_image_list = (Arrays.asList(data_categoryLists.get(position).getImages().split(",")));
        holder.slider_listingImage = new Slider_ListingImage(context, holder.slider_image_list, data_categoryLists.get(position).getId(), data_categoryLists.get(position).getUserId());
        holder.vp_slider.setAdapter(holder.slider_listingImage);
        // Redraws the dots on each page selection so the green dot follows the visible image.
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
    // Returns the total count of items in the list
    @Override
    public int getItemCount() {

        return data_categoryLists.size();
    }

    // Provide a direct reference to each of the views within a data item
    // Used to cache the views within the item layout for fast access
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_android;
        private TextView tv_list, tv_loc;
        private ViewPager vp_slider;
        LinearLayout ll_dots;
        CardView card_latestlist;
        List<String> slider_image_list;
        Slider_ListingImage slider_listingImage;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_list = itemView.findViewById(R.id.tv_list);
            tv_loc = itemView.findViewById(R.id.tv_loc);
            vp_slider = itemView.findViewById(R.id.vp_slider);
            ll_dots = itemView.findViewById(R.id.ll_dots);
            card_latestlist = itemView.findViewById(R.id.card_latestlist);
        }

    }
}
