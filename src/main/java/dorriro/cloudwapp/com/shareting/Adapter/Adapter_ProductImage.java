/*
 * Keeps the list of image names picked for a product being added and shows each one as a thumbnail
 * with a cross button that removes it. addImage and removeImage change that list and refresh the
 * whole grid. getImage turns the list into a single comma-separated string.
 */
package dorriro.cloudwapp.com.shareting.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import dorriro.cloudwapp.com.shareting.Product_Add_Activity;
import dorriro.cloudwapp.com.shareting.Network_Data.Api_Client;
import dorriro.cloudwapp.com.shareting.R;

/**
 * This class is to control the product image
 */
public class Adapter_ProductImage extends RecyclerView.Adapter<Adapter_ProductImage.ItemViewHolder> {
    private Context context;
    /**
     * The same list the caller passed in, not a copy, so changes made here also appear in the
     * caller's list.
     */
    private ArrayList<String> imagedata ;
    public Adapter_ProductImage(Product_Add_Activity context,ArrayList<String> imgdata)
    {
        this.context=context;
        this.imagedata=imgdata;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder,@SuppressLint("RecyclerView") final int position) {
        // The full URL is Api_Client.Image_Url followed by the stored name.
        Picasso.get().load(Api_Client.Image_Url+imagedata.get(position)).into(holder.img_proadd);
        holder.img_procross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes the entry at the position bound when this row was last drawn.
                removeImage(position);
            }
        });
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custem_pro_addiamge,viewGroup,false);
        return new ItemViewHolder(view);
    }
    @Override
    public int getItemCount() {
       return imagedata.size();
    }
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView img_proadd,img_procross;

        ItemViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            img_proadd=itemView.findViewById(R.id.img_proadd);
            img_procross=itemView.findViewById(R.id.img_procross);
        }

        @Override
        public void onClick(View v) {

        }
    }
    public void addImage(String image){
        imagedata.add(image);
        notifyDataSetChanged();
    }
    public void removeImage(int postion){
        // Removes by index through List.remove(int); an index outside 0..size-1 throws
        // IndexOutOfBoundsException.
        imagedata.remove(postion);
        notifyDataSetChanged();
    }
    public String getImage(){
        Log.d("getimage",imagedata.toString().trim());
       // ArrayList.toString gives "[a.jpg, b.jpg]"; stripping the brackets and all whitespace
       // yields "a.jpg,b.jpg", and an empty list yields "". Whitespace inside a name is removed
       // too.
       return imagedata.toString().trim().replaceAll("\\[", "").replaceAll("\\]", "").replaceAll("\\s","");
    }

}
