/*
 * Shows a listing's images in a pager for the detail screen, one custem_listpager page per list
 * entry. Picasso loads each image from Api_Client.Image_Url plus the entry. Pages have no tap
 * action and no placeholder. The view returned by instantiateItem is the page key, which
 * destroyItem removes and isViewFromObject matches by identity.
 */
package dorriro.cloudwapp.com.shareting.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.List;

import dorriro.cloudwapp.com.shareting.Network_Data.Api_Client;
import dorriro.cloudwapp.com.shareting.R;

public class Slider_ListingImageDetail extends PagerAdapter {
    private Context context;
    private List<String> allImageUrls;
    String id;

    public Slider_ListingImageDetail(Context context, List<String> allImageUrls, String id) {
        this.id = id;
        this.context = context;
        this.allImageUrls = allImageUrls;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = layoutInflater.inflate(R.layout.custem_listpager, container, false);
        ImageView img_listslider = view.findViewById(R.id.img_listslider);


        // Each entry is appended to the base URL unchanged, with no trimming or encoding.
        Picasso.get().load(Api_Client.Image_Url+allImageUrls.get(position)).into(img_listslider);

        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        return allImageUrls.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);

    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
