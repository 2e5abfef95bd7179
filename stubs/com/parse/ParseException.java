// Stand-in for the Parse SDK and its hosted backend, in process: the error type of every call.
package com.parse;

/**
 * A failed Parse call. The code constants are Parse's documented error codes.
 */
public class ParseException extends Exception {

    public static final int OTHER_CAUSE = -1;
    public static final int CONNECTION_FAILED = 100;
    public static final int OBJECT_NOT_FOUND = 101;
    public static final int TIMEOUT = 124;
    public static final int INVALID_EMAIL_ADDRESS = 125;
    public static final int USERNAME_MISSING = 200;
    public static final int PASSWORD_MISSING = 201;
    public static final int USERNAME_TAKEN = 202;
    public static final int EMAIL_TAKEN = 203;
    public static final int EMAIL_NOT_FOUND = 205;
    public static final int ACCOUNT_ALREADY_LINKED = 208;

    private final int code;

    public ParseException(int code, String message) {
        super(message);
        this.code = code;
    }

    /** Wraps another failure; the code is OTHER_CAUSE. */
    public ParseException(Throwable cause) {
        super(cause);
        this.code = OTHER_CAUSE;
    }

    public int getCode() {
        return code;
    }
}
