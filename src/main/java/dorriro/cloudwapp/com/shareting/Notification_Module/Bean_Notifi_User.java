/*
 * Gson model of a notifications reply: a Boolean status, a msg, and a list of
 * Data_Show_Notification entries under data. The list stays null if the key is absent.
 */
package dorriro.cloudwapp.com.shareting.Notification_Module;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Bean_Notifi_User {

    @SerializedName("status")
    @Expose
    private Boolean status;

    @SerializedName("msg")
    @Expose
    private String msg;

    @SerializedName("data")
    @Expose
    private List<Data_Show_Notification> data;

    public Boolean getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<Data_Show_Notification> getData() {
        return data;
    }
}
