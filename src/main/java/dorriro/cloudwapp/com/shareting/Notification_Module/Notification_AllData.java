/*
 * Gson model of one notification entry with listing_id, from_user, type, msg, title, description
 * and created_on, all Strings. type is a plain String rather than an enum, and created_on is text,
 * not a parsed date. Every field has only a getter and stays null when its key is missing from the
 * JSON.
 */
package dorriro.cloudwapp.com.shareting.Notification_Module;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Notification_AllData {

    @SerializedName("listing_id")
    @Expose
    private String listingId;

    @SerializedName("from_user")
    @Expose
    private String fromUser;

    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("msg")
    @Expose
    private String msg;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("created_on")
    @Expose
    private String createdOn;

    public String getListingId() {
        return listingId;
    }

    public String getFromUser() {
        return fromUser;
    }

    public String getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCreatedOn() {
        return createdOn;
    }
}
