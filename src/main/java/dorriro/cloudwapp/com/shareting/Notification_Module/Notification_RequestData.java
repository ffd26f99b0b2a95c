/*
 * Gson model with an id and a from_userid, both Strings. The key here is from_userid, while
 * Notification_AllData uses from_user.
 */
package dorriro.cloudwapp.com.shareting.Notification_Module;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Notification_RequestData {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("from_userid")
    @Expose
    private String fromUserid;

    public String getId() {
        return id;
    }

    public String getFromUserid() {
        return fromUserid;
    }
}
