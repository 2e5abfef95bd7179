/*
 * Base data shared by announces: a numeric ID, a user type, the posting user's info, a destination
 * name, a date and a uuid string. The date is kept as a Date but goes in through setDate and out
 * through getDate as epoch milliseconds, so callers only deal in long values.
 */
package mike.ostia.rm.objects;

import java.util.Date;

public abstract class AbstractAnnounce {

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    protected int ID;
    protected int userType;
	protected UserInfo userInfo;
	protected String destination;
	protected Date date;
    protected String uuid;


    /**
     * Leaves every field unset, so getDate throws NullPointerException until setDate has been
     * called.
     */
    public AbstractAnnounce(){

    }

	public AbstractAnnounce(String destination, UserInfo userInfo, String uuid, int userType, long date){
		this.userInfo = userInfo;
        this.uuid = uuid;
        this.userType = userType;
		// Wraps the millisecond value in a new Date; for example 0 becomes the epoch start.
		this.setDate(date);
		this.destination = destination;
	}
	public void setDate(long date) {
		this.date = new Date(date);
	}
	public long getDate(){
		return date.getTime();
	}

    public int getUserType(){
        return this.userType;
    }
    public void setUserType(int userType){
        this.userType = userType;
    }

    public String getUUID() {
        return this.uuid;
    }
    public void setUUID(String uuid){
        this.uuid = uuid;
    }

    public String getDestination() {
        return destination;
    }
    public void setDestination(String destination) {
        this.destination = destination;
    }
    public UserInfo getUserInfo() {
        return userInfo;
    }
	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

}
