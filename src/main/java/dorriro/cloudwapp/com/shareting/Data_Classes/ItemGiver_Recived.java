/*
 * Empty class with no fields or methods, mapping no JSON.
 */
package dorriro.cloudwapp.com.shareting.Data_Classes;

public class ItemGiver_Recived {
}
