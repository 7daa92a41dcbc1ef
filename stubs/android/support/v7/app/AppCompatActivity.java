// Stand-in for appcompat-v7's AppCompatActivity (not served on Maven Central):
// the real support-v4 FragmentActivity plus the framework action bar.
package android.support.v7.app;

import android.app.ActionBar;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends FragmentActivity {

    // Needs a theme without a window action bar.
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /**
     * Gives the framework ActionBar, not appcompat's own ActionBar.
     */
    public ActionBar getSupportActionBar() {
        return getActionBar();
    }
}
