/*
 * Empty class with no fields or methods; it holds no data.
 */
package dorriro.cloudwapp.com.shareting.Data_Chat;

public class ChatList_ChatDetail {
}
