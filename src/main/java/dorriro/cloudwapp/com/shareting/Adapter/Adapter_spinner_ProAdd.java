/*
 * Feeds Data_Category items to a spinner. Both the closed view and each drop-down row use
 * custem_pro_spineer, with the category's name in tv_pro_cat. getView and getDropDownView both go
 * through initView, which reuses a recycled view when given one and otherwise inflates the layout.
 */
package dorriro.cloudwapp.com.shareting.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import dorriro.cloudwapp.com.shareting.Data_Classes.Data_Category;
import dorriro.cloudwapp.com.shareting.R;

public  class Adapter_spinner_ProAdd extends ArrayAdapter<Data_Category>
{
    List<Data_Category> categories,tempCategories,suggestions;
    public Adapter_spinner_ProAdd(Context context, List<Data_Category> objects)
    {
        super(context, R.layout.custem_pro_spineer, R.id.tv_pro_cat, objects);
        this.categories=objects;
        // These two are copies, so later changes to the passed list don't reach them. categories
        // and the adapter itself still share that list.
        this.tempCategories= new ArrayList<Data_Category>(objects);
        this.suggestions= new ArrayList<Data_Category>(objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return initView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // A null parent sends initView down the branch that inflates with no root, so the layout
        // root's own layout parameters aren't applied to drop-down rows.
        return initView(position, convertView, null);
    }

    private View initView(int position, View convertView, ViewGroup parent)   {
        // getItem reads the list passed to the constructor, so position must be within it.
        Data_Category category = getItem(position);

        if (convertView == null) {
            if (parent == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.custem_pro_spineer, null);
            } else {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.custem_pro_spineer, parent, false);
            }
        }
        TextView name = convertView.findViewById(R.id.tv_pro_cat);

        // Guards against a layout with no tv_pro_cat. The view is still returned, just without a
        // name.
        if (name != null) {
            name.setText(category.getName());

        }

        return convertView;
    }
    }
