/*
 * Gson model of a reply with a String status, a msg and an Integer "like". Because like is boxed,
 * it stays null rather than zero when the key is missing.
 */
package dorriro.cloudwapp.com.shareting.Data_Classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Bean_favorite {

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("msg")
    @Expose
    private String msg;

    @SerializedName("like")
    @Expose
    private Integer like;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public Integer getLike() {
        return like;
    }
}
