/*
 * Declares no members; the API base address is built in Api_Client.
 */
package dorriro.cloudwapp.com.shareting.Network_Data;

public class Base_Url {
}
