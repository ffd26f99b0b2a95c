/*
 * Lists the requests on a user's listing, one card per requester, showing the requester's name and
 * the created-on text from the user detail. Each bind first clears the row, then fills it and sets
 * a tap. The tap opens I_WantThis_Activity with the request's listing id and user id under
 * "listid" and "liuserid". The list passed in belongs to the caller and is read on every bind and
 * count.
 */
package dorriro.cloudwapp.com.shareting.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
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

import dorriro.cloudwapp.com.shareting.Data_Classes.Data_UserRequest_List;
import dorriro.cloudwapp.com.shareting.I_WantThis_Activity;
import dorriro.cloudwapp.com.shareting.R;

public class Adapter_UserRequest_Listing extends RecyclerView.Adapter<Adapter_UserRequest_Listing.ViewHolder> {

    private int page_position = 0;
    private List<Data_UserRequest_List> data_userRequest_lists;
    private Context context;

    public Adapter_UserRequest_Listing(FragmentActivity context, List<Data_UserRequest_List> data_userRequest_lists) {
        this.data_userRequest_lists = data_userRequest_lists;
        this.context = context;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custem_requestlist, parent, false);

        return new ViewHolder(view);
    }

    /**
     * The lint check is suppressed because the click listener below captures position. A tap reads
     * the item at the index the row had when it was bound.
     */
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {

        // Any exception while binding, such as a missing user or request detail, is printed and
        // swallowed. The row is cleared first, so it never keeps the previous item's text or tap.
        viewHolder.tv_loc.setText(null);
        viewHolder.tv_des.setText(null);
        viewHolder.card_latestlist.setOnClickListener(null);
        try {

            viewHolder.tv_loc.setText(data_userRequest_lists.get(position).getUserDetail().getName());
            // The date column shows the user detail's created-on value as given, with no splitting
            // into date and time.
            viewHolder.tv_des.setText(data_userRequest_lists.get(position).getUserDetail().getCreatedOn());
            viewHolder.card_latestlist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, I_WantThis_Activity.class);
                    // The ids are looked up only when the card is tapped, from the request detail
                    // rather than the user detail. This lookup runs inside onClick, outside the
                    // try block above.
                    intent.putExtra("listid", data_userRequest_lists.get(position).getRequestDetail().getListingId());
                    intent.putExtra("liuserid", data_userRequest_lists.get(position).getRequestDetail().getUserId());
                    context.startActivity(intent);


                }
            });

        } catch (Exception e) {

            // The row stays as far as the bind got before the exception. For example, a missing
            // user detail leaves both texts empty and no tap.
            e.printStackTrace();
        }

    }


    private void addBottomDots(int position_number, ViewHolder viewHolder) {

        TextView[] dots = new TextView[viewHolder.slider_image_list.size()];
        viewHolder.ll_dots.removeAllViews();

        for (int i = 0; i < dots.length; i++) {

            dots[i] = new TextView(context);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(30);
            dots[i].setTextColor(Color.parseColor("#000000"));
            viewHolder.ll_dots.addView(dots[i]);

        }
        if (dots.length > 0) {

            dots[position_number].setTextColor(ContextCompat.getColor(context, R.color.green_btn));
        }
    }


    private void init(ViewHolder viewHolder, int pos) {

        viewHolder.slider_image_list = Arrays.asList(data_userRequest_lists.get(pos).getUserDetail().getImage().split(","));
        viewHolder.slider_listingImage = new Slider_ListingImage(context, viewHolder.slider_image_list, data_userRequest_lists.get(pos).getRequestDetail().getListingId(),data_userRequest_lists.get(pos).getUserDetail().getId());
        viewHolder.vp_slider.setAdapter(viewHolder.slider_listingImage);

        viewHolder.vp_slider.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                addBottomDots(position, viewHolder);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }




    @Override
    public int getItemCount() {

        return data_userRequest_lists.size();
    }


    /**
     * Looks up the card's views once when a row is inflated. tv_loc takes the name and tv_des the
     * date.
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
            tv_des = view.findViewById(R.id.tv_des);
            vp_slider=view.findViewById(R.id.vp_slider);
            ll_dots=view.findViewById(R.id.ll_dots);
            card_latestlist=view.findViewById(R.id.card_latestlist);



        }
    }
}
