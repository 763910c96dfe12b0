// Stand-in for the sign-in library's account manager (lib.login.core.AccountManager). No account service
// here: logout does nothing more, and deleting the account closes the screen that asked for it.
package lib.login.core;

import android.app.Activity;

public class AccountManager {
    private static final AccountManager INSTANCE = new AccountManager();

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public void logout() {
    }

    public void deleteAccount(Activity activity) {
        activity.finish();
    }
}
