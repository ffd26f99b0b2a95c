/*
 * Holds fixed string keys for user and profile values, so code can refer to each name through one
 * constant instead of repeating the literal.
 */
package dorriro.cloudwapp.com.shareting.Network_Data;

public class Constant_Word {

    public static final String USERName = "username";
    public static final String USERID = "userid";
    public static final String USEREmail = "useremail";
    public static final String USERPassword = "password";

    public static final String ListingUSerId = "listingid";

    public static final String ProfileName = "profilename";
    public static final String ProfileImage = "profileimage";

    public static final String ProfileNumber = "profilenumber";
    public static final String ProfileDescription = "profiledescription";




}
