/*
 * Gives each screen test a fresh start: before every test it starts LeagueServer and clears the
 * static AppUtils flags. It also offers helpers that read toasts, dialogs, started intents and
 * text views through Robolectric's shadows.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import util.AppUtils;

/** Test helper: every test starts with the stand-in server's data as the files hold it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void startLeague() {
        Wait.startServer();
        // Statics survive between tests in the same class loader, so a flag left true by one test
        // would change the next.
        AppUtils.refreshRequired = false;
        AppUtils.matchInProgress = false;
    }

    protected static void offline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, NetworkUtils.isConnected returns false.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static boolean toastSays(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /** The message of the latest dialog still showing, or "" when none shows. */
    protected static String dialogMessage() {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks from newest to oldest, skipping dismissed dialogs and those without a non-empty
        // android.R.id.message text, so the newest visible message wins.
        for (int i = shown.size() - 1; i >= 0; i--) {
            TextView message = shown.get(i).isShowing() ? shown.get(i).findViewById(android.R.id.message) : null;
            if (message != null && message.getText().length() > 0) return message.getText().toString();
        }
        return "";
    }

    protected static Intent started(Activity activity) {
        // Removes the intent from the queue: a second call returns the next start, or null when
        // there is none.
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
