/*
 * Round-trips the username, password and autologin flag between a Bundle and the private
 * "userdetails" preferences, using the same three keys in both directions. The store call
 * overwrites all three at once, and the read call returns a new Bundle built from whatever is
 * currently stored.
 */
package mike.ostia.rm.autostop.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

/**
 * Helper class that simplifies the stored SharedPreferences methods
 * 
 */

public class BundlesHelper {

    /**
     * Stores user data in shared preferences, so the app can be closed without
     * its values be lost
     * 
     * @param context
     * @param bundle
     */

    public static void storeDataInSharedPreferences(Context context,
            Bundle bundle) {
        SharedPreferences shPref = context.getSharedPreferences(
                "userdetails",
                android.content.Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shPref.edit();
        // A key absent from the bundle reads as null here, and writing null for a string removes
        // that preference; a missing autologin entry reads as false.
        editor.putString("username",
                bundle.getString("username"));
        editor.putString("password",
                bundle.getString("password"));
        editor.putBoolean("autologin",
                bundle.getBoolean("autologin"));
        // commit writes synchronously, so a read right after this call sees the new values.
        editor.commit();

    }

    // /////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Retrieves user data stored in shared prefs.
     * 
     * @param context
     * @return bundle: databundle with the username, password and autologin bool
     *         values
     */

    public static Bundle getStoredDataInSharedPreferences(Context context) {
        Bundle bundle = new Bundle();
        SharedPreferences shPref = context.getSharedPreferences(
                "userdetails",
                android.content.Context.MODE_PRIVATE);

        // When nothing is stored, both strings come back null and autologin comes back false.
        bundle.putString("username",
                shPref.getString("username", null));
        bundle.putString("password",
                shPref.getString("password", null));
        bundle.putBoolean("autologin",
                shPref.getBoolean("autologin", false));

        return bundle;
    }
    // /////////////////////////////////////////////////////////////////////////////////////////////////////////////////
}
