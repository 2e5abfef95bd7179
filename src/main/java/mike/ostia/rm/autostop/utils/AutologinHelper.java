/*
 * Keeps the autologin flag and the credentials in the private "userdetails" preferences. One call
 * stores the username, the password and an enabled flag through BundlesHelper and then opens the
 * dashboard, and the other changes only the flag.
 */
package mike.ostia.rm.autostop.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import mike.ostia.rm.autostop.DashboardActivity;

/**
 * Helper class that simplifies the autologin procedure for the user
 * 
 */

public class AutologinHelper {

    /**
     * Stores the given credentials with autologin enabled and opens the
     * dashboard
     * 
     * @param context
     * @param username
     * @param password
     */

    public static final void loginToDashboard(Context context, String username,
            String password) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context, DashboardActivity.class));
        Bundle bundle = new Bundle();
        bundle.putString("username", username);
        bundle.putString("password", password);
        bundle.putBoolean("autologin", true);
        // The values are committed before the dashboard starts; the intent itself carries no
        // extras, so they reach it only through these preferences.
        BundlesHelper.storeDataInSharedPreferences(context, bundle);
        context.startActivity(intent);
    }

    // ///////////////////////////////////////////////////////////////////////

    /**
     * Changes value of autologin in shared preferences
     * 
     * @param context
     * @param newAutologin
     */

    public static void changeAutologin(Context context, boolean newAutologin) {
        SharedPreferences shPref = context.getSharedPreferences(
                "userdetails",
                android.content.Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shPref.edit();
        // Only the flag is written, so the stored username and password stay as they were.
        editor.putBoolean("autologin", newAutologin);
        editor.commit();
    }
    // ///////////////////////////////////////////////////////////////////////

}
