/*
 * Maps between a numeric user type, 0 for passenger and 1 for driver, and the names of the two
 * live announce classes on the Parse backend. Queries over the opposite type's class find other
 * users' announces, while queries and new objects over the same type's class serve the user's own
 * announces. The reverse lookup turns a class name back into a type.
 */
package mike.ostia.rm.autostop.utils;

import com.parse.ParseObject;
import com.parse.ParseQuery;

public class ParseHelper 
{
	/**
	 * 
	 * @param userType - current connected user type
	 * @return live parse queries based on user type
	 */
	public static ParseQuery getParseQueryBasedOnUserType(int userType)
	{
		// Only 0 and 1 select a class, and the opposite type's class is queried, so a passenger
		// (0) gets a query over LiveDriverAnnounces.
		String whereToLook = null;
		/* Get announce for your opposite user type */
		switch (userType) {
		// passenger - look for drivers
		case 0:		whereToLook = "LiveDriverAnnounces";
					break;
					
		// driver - look for passengers
		case 1:		whereToLook = "LivePassengerAnnounces";
					break;
		}
		
		ParseQuery query = new ParseQuery(whereToLook);
		return query;
	}
	
	public static ParseQuery getParseQueryForMyAnnounceList(int userType)
	{
		String whereToLook = null;
		/* Get announce for your same user type */
		switch (userType) {
		case 0:		whereToLook = "LivePassengerAnnounces";
		break;

		case 1:		whereToLook = "LiveDriverAnnounces";
		break;
		}

		ParseQuery query = new ParseQuery(whereToLook);
		return query;
		
	}
	
	public static int getUserTypeBasedOnParseObjectClassname(String parseObjectClassname)
	{	
		// Names match case-insensitively, and any name other than LiveDriverAnnounces leaves the
		// default of 0.
		int userType = 0;
		if (parseObjectClassname.equalsIgnoreCase("LiveDriverAnnounces"))
			userType = 1;
		else
			if (parseObjectClassname.equalsIgnoreCase("LivePassengerAnnounces"))
				userType = 0;
		
		return userType;
	}
	
	/**
	 * Generates a new ParseObject based on userType
	 * @param userType - current connected user type
	 * @return ParseObject based on userType;
	 */
	public static ParseObject createParseObjectBasedOnUserType(int userType)
	{
		String whereToCreate = null;
		
		switch (userType) {
		case 0:		whereToCreate = "LivePassengerAnnounces";
			break;

		case 1:		whereToCreate = "LiveDriverAnnounces";
			break;
		}
		
		ParseObject newParseAnnounce = new ParseObject(whereToCreate);
		return newParseAnnounce;
	}
}
