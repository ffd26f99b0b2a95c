/*
 * Gson model of a user entry with id, name and created_on. Each is kept as a String, so created_on
 * is not parsed into a date.
 */
package dorriro.cloudwapp.com.shareting.Data_Chat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChatList_UserDetail {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("created_on")
    @Expose
    private String createdOn;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCreatedOn() {
        return createdOn;
    }
}
