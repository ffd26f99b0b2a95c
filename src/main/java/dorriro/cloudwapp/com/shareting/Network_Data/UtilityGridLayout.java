package dorriro.cloudwapp.com.shareting.Network_Data;

import android.content.Context;
import android.util.DisplayMetrics;

public class UtilityGridLayout {

    // Width of one category tile (custem_category), in dp.
    private static final int TILE_WIDTH_DP = 120;

    // How many category tiles fit the screen width.
    public static int calculateNoOfColumns(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float dpWidth = displayMetrics.widthPixels / displayMetrics.density;
        return (int) (dpWidth / TILE_WIDTH_DP);
    }
}
