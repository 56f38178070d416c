package lk.bhasha.sdk;

import android.app.Activity;

/**
 * Stand-in for the maker's sign-in service: there is no account service here, so init does
 * nothing and the app runs signed out.
 */
public class AuthManager {

    public void init(Activity activity) {
    }
}
