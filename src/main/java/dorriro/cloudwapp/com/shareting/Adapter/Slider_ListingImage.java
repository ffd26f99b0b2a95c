/*
 * Serves one listing's images as pager pages. Each page is a custem_listpager view whose image
 * Glide loads from Api_Client.Image_Url plus the list entry, showing the logo while loading and on
 * failure. Every page carries the same listing id and owner id, so tapping any image opens
 * Listing_Detail_Activity for that one listing.
 */
package dorriro.cloudwapp.com.shareting.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import dorriro.cloudwapp.com.shareting.Listing_Detail_Activity;
import dorriro.cloudwapp.com.shareting.Network_Data.Api_Client;
import dorriro.cloudwapp.com.shareting.R;

public class Slider_ListingImage extends PagerAdapter {
    Context context;
    private List<String> allImageUrls;
    /**
     * The ids given at construction, passed on as "listingid" and "listuserid" when an image is
     * tapped.
     */
    String id,userId;

    public Slider_ListingImage(Context context, List<String> allImageUrls,String id,String userId) {
        this.id = id;
        this.userId = userId;
        this.context = context;
        this.allImageUrls = allImageUrls;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = layoutInflater.inflate(R.layout.custem_listpager, container, false);
        ImageView img_listslider = view.findViewById(R.id.img_listslider);
        // One options object sets both the placeholder and the error image. It is applied as the
        // default before the load below.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.logo);
        requestOptions.error(R.drawable.logo);

        Glide.with(context).setDefaultRequestOptions(requestOptions).load(Api_Client.Image_Url+allImageUrls.get(position)).into(img_listslider);

        // The page is added to the container before it is returned, because the returned view also
        // serves as the page key.
        container.addView(view);

        img_listslider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent = new Intent(context, Listing_Detail_Activity.class);
                intent.putExtra("listingid",id);
                intent.putExtra("listuserid",userId);
                context.startActivity(intent);
            }
        });


        return view;
    }

    @Override
    public int getCount() {
        // One page per entry, so an image field that split into one empty entry still yields one
        // page.
        return allImageUrls.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity test, since the key from instantiateItem is the page view itself.
        return view == object;
    }
}
