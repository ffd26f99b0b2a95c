/*
 * Binds a list of Data_Category objects to RecyclerView rows. onCreateViewHolder inflates
 * custem_category and keeps its tv_category view in a ViewHolder. onBindViewHolder writes the
 * category name and sets a click listener that starts Category_ListingActivity with the category
 * id under the extra "categoryid". The constructor keeps the given list and Context by reference.
 * getItemCount reads the list size, so the list must not be null.
 */
package dorriro.cloudwapp.com.shareting.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import dorriro.cloudwapp.com.shareting.Category_ListingActivity;
import dorriro.cloudwapp.com.shareting.Data_Classes.Data_Category;
import dorriro.cloudwapp.com.shareting.R;

/**
 * Category tiles of the home grid. Tapping a tile opens that category's listings.
 */
public class Adapter_Category extends RecyclerView.Adapter<Adapter_Category.ViewHolder> {
    List<Data_Category> data_categories;
    Context context;

    public Adapter_Category(Context context, List<Data_Category> data_categories) {
        this.data_categories = data_categories;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so that RecyclerView adds the row itself; the parent still
        // supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custem_category, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.tv_category.setText(data_categories.get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, Category_ListingActivity.class);
                // The item is looked up at the captured position when the tap happens, so the list
                // must still hold that index then.
                intent.putExtra("categoryid", data_categories.get(position).getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data_categories.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_category;

        ViewHolder(View itemView) {
            super(itemView);
            tv_category = itemView.findViewById(R.id.tv_category);
        }
    }
}
