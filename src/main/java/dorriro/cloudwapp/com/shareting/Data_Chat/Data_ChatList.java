/*
 * Holds one row of the chat-list reply, pairing a chat's details with the other user's details.
 * Gson fills both fields from the JSON keys named in @SerializedName.
 */
package dorriro.cloudwapp.com.shareting.Data_Chat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data_ChatList
{
    /**
     * A field stays null when its key is missing from the JSON, so callers should check before
     * reading it.
     */
    @SerializedName("chat_detail")
    @Expose
    private ChatList_ChatDetail chatDetail;
    @SerializedName("user_detail")
    @Expose
    private ChatList_UserDetail userDetail;

    public ChatList_ChatDetail getChatDetail() {
        return chatDetail;
    }

    public void setChatDetail(ChatList_ChatDetail chatDetail) {
        this.chatDetail = chatDetail;
    }

    public ChatList_UserDetail getUserDetail() {
        return userDetail;
    }

    public void setUserDetail(ChatList_UserDetail userDetail) {
        this.userDetail = userDetail;
    }

}
