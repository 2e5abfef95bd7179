/*
 * A username with an optional phone number; the number starts as an empty string and
 * hasPhoneNumber as false.
 */
package mike.ostia.rm.objects;

public class UserInfo {
	
	private String username;
	private boolean hasPhoneNumber;
	private String phoneNumber;
	
	public UserInfo(String username){
		this.username = username;
		this.hasPhoneNumber = false;
		this.phoneNumber = "";
	}

	public String getUsername() {
		return username;
	}

	public boolean hasPhoneNumber() {
		return hasPhoneNumber;
	}
	
	public int hasPhoneNumberInt(){
		return hasPhoneNumber ? 1 : 0;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}
	
	/**
	 * Null or empty input is ignored and keeps any earlier number; once a number is set,
	 * hasPhoneNumber stays true, since nothing resets it.
	 */
	public void setPhoneNumber(String phoneNumber) {
		if (phoneNumber != null && !phoneNumber.isEmpty()){
			this.phoneNumber= phoneNumber;
			this.hasPhoneNumber = true;
		}
	}

}
