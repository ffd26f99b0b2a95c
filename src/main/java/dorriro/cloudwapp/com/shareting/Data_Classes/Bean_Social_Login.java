/*
 * Empty class with no fields, so it maps no JSON values.
 */
package dorriro.cloudwapp.com.shareting.Data_Classes;

public class Bean_Social_Login {
}
