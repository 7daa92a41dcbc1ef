/*
 * Shows the contact screen and turns the start of its email text into a tappable link.
 * onCreateView inflates the layout, finds the email TextView and calls setLinkToGmail, which wraps
 * the view's existing text in a SpannableString, colours, bolds and underlines the leading
 * address, and attaches a click handler that opens an email chooser with that address as
 * recipient.
 */
package com.fenlaza.tamil_kids_game.CommonFeatures;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlaza.tamil_kids_game.R;

public class ContactUsFragment extends Fragment {

    public static final String ARG_POSITION = "position";
    TextView textView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.contact_us, container, false);


        textView = (TextView) rootView.findViewById(R.id.email);
        setLinkToGmail();


        return rootView;
    }

    private void setLinkToGmail() {

        final Spannable wordtoSpan;
        String myString = textView.getText().toString();
        wordtoSpan   = new SpannableString(myString);
        String first = "support@kidsgames.example";

        ClickableSpan firstwordClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                final Intent emailIntent = new Intent(Intent.ACTION_SEND);
                String to = "support@kidsgames.example" ;
                emailIntent.setType("text/html");
                emailIntent.setPackage("com.google.android.gm");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { to });
                // This replaces the earlier text/html type, so the intent carries message/rfc822
                // while the package stays pinned to Gmail.
                emailIntent.setType("message/rfc822");
                startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"));
            }
        };


        // Every span runs from 0 to the address length, so the layout text must begin with that
        // address for the link to line up.
        wordtoSpan.setSpan(firstwordClick, 0, first.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        wordtoSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#7c8391")), 0, first.length(), 0);
        wordtoSpan.setSpan(new UnderlineSpan(), 0, first.length(), 0);
        wordtoSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, first.length(), 0);
        // Underlines through the end of the first "offer"; if the text has no "offer", indexOf
        // gives -1 and the end becomes -1 + 5 = 4.
        wordtoSpan.setSpan(new UnderlineSpan(), 0, myString.indexOf("offer") + "offer".length(), 0);




        textView.setLinksClickable(true);
        // LinkMovementMethod routes taps to the ClickableSpan; without it the span never receives
        // clicks.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(wordtoSpan, TextView.BufferType.SPANNABLE);

    }
}
