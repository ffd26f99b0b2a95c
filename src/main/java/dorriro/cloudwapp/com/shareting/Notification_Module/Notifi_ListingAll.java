/*
 * Gson model holding one title String, with a getter and no setter.
 */
package dorriro.cloudwapp.com.shareting.Notification_Module;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Notifi_ListingAll {

    @SerializedName("title")
    @Expose
    private String title;

    public String getTitle() {
        return title;
    }
}
