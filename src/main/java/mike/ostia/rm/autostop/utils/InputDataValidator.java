/*
 * Static checks of typed text; null always fails.
 */
package mike.ostia.rm.autostop.utils;

import android.util.Patterns;

public class InputDataValidator {

	public static boolean isValidEmail(String email) {
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/**
	 * A username or password must be given and hold no spaces.
	 */
	public static boolean isValidUserOrPassword(String value) {
		// Only the plain space is refused: "a b" and "" fail, while a tab passes.
		return value != null && value.length() > 0 && !value.contains(" ");
	}
}
