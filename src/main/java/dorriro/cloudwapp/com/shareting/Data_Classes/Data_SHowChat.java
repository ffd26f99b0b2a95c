/*
 * Gson model of one chat message: the sender and receiver ids and the message text under "msg",
 * all Strings. It has no timestamp field.
 */
package dorriro.cloudwapp.com.shareting.Data_Classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data_SHowChat {

    @SerializedName("sender_id")
    @Expose
    private String senderId;

    @SerializedName("receiver_id")
    @Expose
    private String receiverId;

    @SerializedName("msg")
    @Expose
    private String msg;

    public String getSenderId() {
        return senderId;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public String getMsg() {
        return msg;
    }
}
