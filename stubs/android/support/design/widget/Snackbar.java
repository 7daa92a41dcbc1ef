// Stand-in for the design library's Snackbar (not served on Maven Central): a horizontal bar
// (text + action button) added at the bottom of the nearest FrameLayout/RelativeLayout at or above the view.
package android.support.design.widget;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenlaza.tamil_kids_game.R;

public class Snackbar {

    public static final int LENGTH_INDEFINITE = -2;

    private final ViewGroup parent;
    private final LinearLayout view;
    private final Button action;

    private Snackbar(ViewGroup parent, CharSequence text) {
        this.parent = parent;
        view = new LinearLayout(parent.getContext());
        TextView textView = new TextView(parent.getContext());
        textView.setId(R.id.snackbar_text);
        textView.setText(text);
        view.addView(textView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        action = new Button(parent.getContext());
        action.setId(R.id.snackbar_action);
        action.setVisibility(View.GONE);
        view.addView(action);
    }

    // Only LENGTH_INDEFINITE is supported: the bar stays until dismissed.
    public static Snackbar make(View view, CharSequence text, int duration) {
        View v = view;
        // A ScrollView (such as the stand-in RecyclerView) is a FrameLayout but takes one child only.
        while (!(v instanceof RelativeLayout || v instanceof FrameLayout && !(v instanceof ScrollView))) {
            v = (View) v.getParent();
        }
        return new Snackbar((ViewGroup) v, text);
    }

    public Snackbar setAction(CharSequence text, final View.OnClickListener listener) {
        action.setText(text);
        // Shown even for a null listener or empty text, which the library hides.
        action.setVisibility(View.VISIBLE);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dismiss();
            }
        });
        return this;
    }

    public Snackbar setActionTextColor(int color) {
        action.setTextColor(color);
        return this;
    }

    public View getView() {
        return view;
    }

    /**
     * Adds at once, without the library's animation or one-at-a-time queue.
     */
    public void show() {
        ViewGroup.LayoutParams params;
        if (parent instanceof RelativeLayout) {
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params = p;
        } else {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        }
        parent.addView(view, params);
    }

    public boolean isShown() {
        return view.getParent() != null;
    }

    public void dismiss() {
        parent.removeView(view);
    }
}
