package base;

import androidx.fragment.app.FragmentManager;

import org.json.JSONObject;

/**
 * Base of the schedule screens: the fragment manager their pagers use, and which matches a
 * screen lists (all of them, unless a screen narrows them down).
 */
public class BaseFragmentActivity extends BaseActivity {

    protected FragmentManager fragmentManager() {
        return getSupportFragmentManager();
    }

    /**
     * By default every match is kept; subclasses narrow the list, e.g. to the signed-in team.
     */
    public boolean keep(JSONObject match) {
        return true;
    }
}
