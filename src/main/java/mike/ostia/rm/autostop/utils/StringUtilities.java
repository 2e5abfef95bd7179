/*
 * Converts between a list of strings and one comma-joined string.
 */
package mike.ostia.rm.autostop.utils;

import java.util.ArrayList;
import java.util.Arrays;

public class StringUtilities 
{
	public static String convertArrayListToString(ArrayList<String> list)
	{
		StringBuilder out = new StringBuilder();
	    // A comma follows every element but the last, so [a, b] becomes a,b.
	    for (int i=0; i<list.size(); i++) {
	    out.append(list.get(i));
	    if (i < list.size() - 1) {
	        out.append(",");
	    }
	}
	  return out.toString();
	}
	
	public static ArrayList<String> convertStringToArrayList(String str)
	{
		   // An empty string is an empty list, as convertArrayListToString writes it.
		   if (str.isEmpty()) {
			   return new ArrayList<String>();
		   }
		   // String.split drops trailing empty strings, so a,b, yields two entries.
		   String[] arr = str.split(",");
		   ArrayList<String> arrList = new ArrayList<String>(Arrays.asList(arr));
		   
		   return arrList;
	}
}
