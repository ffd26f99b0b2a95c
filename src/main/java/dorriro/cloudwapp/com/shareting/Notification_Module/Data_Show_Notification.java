/*
 * Gson model for a notification entry: the JSON objects under notification_data and listing_data
 * decode into the two typed fields, each with a getter and setter.
 */
package dorriro.cloudwapp.com.shareting.Notification_Module;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data_Show_Notification
{
    @SerializedName("notification_data")
    @Expose
    private Notification_AllData notificationData;
    @SerializedName("listing_data")
    @Expose
    private Notifi_ListingAll listingData;

    public Notification_AllData getNotificationData() {
        return notificationData;
    }

    public void setNotificationData(Notification_AllData notificationData) {
        this.notificationData = notificationData;
    }

    public Notifi_ListingAll getListingData() {
        return listingData;
    }

    public void setListingData(Notifi_ListingAll listingData) {
        this.listingData = listingData;
    }
}
