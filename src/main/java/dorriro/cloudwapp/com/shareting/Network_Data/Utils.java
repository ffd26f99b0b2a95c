/*
 * Shows a long-duration Snackbar anchored to the view given at construction, with its message text
 * centred.
 */
package dorriro.cloudwapp.com.shareting.Network_Data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;

import dorriro.cloudwapp.com.shareting.R;

public class Utils {
   private Context context;
   private View view;

    public Utils(Context context, View view) {
        this.context = context;
        this.view = view;
    }

    @SuppressLint("ResourceAsColor")
    public void showSnackBar(String msg) {

        Snackbar snackbar = Snackbar.make(view, msg, Snackbar.LENGTH_LONG);
        View snackBarView = snackbar.getView();
        // Looks up the Snackbar's own text view by the design library's snackbar_text id so it can
        // be restyled.
        TextView textView = snackBarView.findViewById(R.id.snackbar_text);

        // setTextAlignment exists only from API 17, so older devices keep the default alignment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        }
        snackbar.show();
    }
}
