// Stand-in for the Android support library's AppCompatActivity, which no registry here serves:
// a plain Activity with only the members that the project calls.
package android.support.v7.app;

import android.app.Activity;
import android.app.FragmentManager;

public class AppCompatActivity extends Activity {

    /**
     * Returns the platform manager, not a support one.
     */
    public FragmentManager getSupportFragmentManager() {
        return getFragmentManager();
    }
}
