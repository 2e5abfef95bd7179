/*
 * Callbacks for the Facebook authentication flow: a new or existing user authenticated, a cancel,
 * or a failure to save details.
 */
package mike.ostia.rm.facebook;

import com.parse.ParseException;
import com.parse.ParseUser;

public interface ParseFacebook {
    void onNewUserAuthenticathed(ParseUser user);
    void onExistingUserAuthenticated(ParseUser user);
    void onAuthenticationCancelled();
    void onFailedToUpdateUserDetails(ParseException ex);
}
