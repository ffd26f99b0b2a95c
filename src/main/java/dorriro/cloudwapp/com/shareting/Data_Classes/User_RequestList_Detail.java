/*
 * Gson model pairing a listing_id with a user_id, both Strings, with getters only.
 */
package dorriro.cloudwapp.com.shareting.Data_Classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class User_RequestList_Detail {

    @SerializedName("listing_id")
    @Expose
    private String listingId;

    @SerializedName("user_id")
    @Expose
    private String userId;

    public String getListingId() {
        return listingId;
    }

    public String getUserId() {
        return userId;
    }
}
