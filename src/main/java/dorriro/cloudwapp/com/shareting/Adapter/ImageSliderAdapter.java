/*
 * Pages through a list of Data_Slider images, one slider_home view per page. Picasso loads each
 * image from Api_Client.Image_Url followed by the item's image path. Each page view is also the
 * key returned to the pager, which isViewFromObject compares against and destroyItem removes.
 */
package dorriro.cloudwapp.com.shareting.Adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.List;

import dorriro.cloudwapp.com.shareting.Data_Classes.Data_Slider;
import dorriro.cloudwapp.com.shareting.Network_Data.Api_Client;
import dorriro.cloudwapp.com.shareting.R;

public class ImageSliderAdapter extends PagerAdapter {


    private Context context;
    private LayoutInflater inflater;
    List<Data_Slider>imageModelArrayList;

    public ImageSliderAdapter(Context context,List<Data_Slider> imageModelArrayList){
        this.context = context;
        this.imageModelArrayList = imageModelArrayList;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return imageModelArrayList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        View imageLayout = inflater.inflate(R.layout.slider_home, view, false);

        final ImageView imageView = imageLayout.findViewById(R.id.imageView);

        Picasso.get().load(Api_Client.Image_Url+imageModelArrayList.get(position).getImage()).into(imageView);
        // The view is inserted at child index 0. The pager finds each page through its key, not
        // through the order of the container's children.
        view.addView(imageLayout, 0);

        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    /**
     * An empty restore and a null save mean the pager keeps no adapter state when it is recreated.
     * Pages are rebuilt from the list.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }


}
