/*
 * Gson model of the reply to sending a chat message: a String status, a msg, and one Data_SHowChat
 * object under data rather than a list.
 */
package dorriro.cloudwapp.com.shareting.Data_Classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Bean_ChatSend {

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("msg")
    @Expose
    private String msg;

    @SerializedName("data")
    @Expose
    private Data_SHowChat data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public Data_SHowChat getData() {
        return data;
    }
}
