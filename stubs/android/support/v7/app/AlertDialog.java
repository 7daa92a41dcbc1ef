// Stand-in for appcompat-v7's AlertDialog (not served on Maven Central):
// its Builder is the framework android.app.AlertDialog.Builder.
package android.support.v7.app;

import android.content.Context;

/**
 * Here create() gives the framework dialog, not an appcompat one.
 */
public class AlertDialog {

    private AlertDialog() {}

    public static class Builder extends android.app.AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
