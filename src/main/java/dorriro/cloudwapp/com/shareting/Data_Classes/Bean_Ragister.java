/*
 * Gson model of a reply carrying only a Boolean status and a msg string; no user data comes back.
 */
package dorriro.cloudwapp.com.shareting.Data_Classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Bean_Ragister {

    @SerializedName("status")
    @Expose
    private Boolean status;

    @SerializedName("msg")
    @Expose
    private String msg;

    public Boolean getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
