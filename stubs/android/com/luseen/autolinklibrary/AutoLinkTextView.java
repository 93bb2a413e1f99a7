// Stand-in for AutoLinkTextView (com.luseen.autolinklibrary): a TextView that finds the links of
// its modes (URLs) in the text given to setAutoLinkText, shows them in the mode's colour
// (underlined if asked) and calls the AutoLinkOnClickListener with the mode and the matched text
// when one is clicked. Each link is a ClickableSpan in the text.
package com.luseen.autolinklibrary;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import java.util.EnumSet;
import java.util.Set;
import java.util.regex.Matcher;

public class AutoLinkTextView extends TextView {

    private final Set<AutoLinkMode> mAutoLinkModes = EnumSet.noneOf(AutoLinkMode.class);
    private AutoLinkOnClickListener mAutoLinkOnClickListener;
    private boolean mUnderLineEnabled;
    private int mUrlModeColor = Color.BLUE;

    public AutoLinkTextView(Context context) {
        super(context);
    }

    public AutoLinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addAutoLinkMode(AutoLinkMode... autoLinkModes) {
        for (AutoLinkMode mode : autoLinkModes) {
            mAutoLinkModes.add(mode);
        }
    }

    public void setAutoLinkOnClickListener(AutoLinkOnClickListener autoLinkOnClickListener) {
        mAutoLinkOnClickListener = autoLinkOnClickListener;
    }

    public void enableUnderLine() {
        mUnderLineEnabled = true;
    }

    public void setUrlModeColor(int urlModeColor) {
        mUrlModeColor = urlModeColor;
    }

    public void setAutoLinkText(String text) {
        SpannableString spannable = new SpannableString(text);
        // Only URL links are found. The library also matches hashtags, mentions, phone numbers,
        // e-mails and custom patterns, and this stub's enum has no modes for those.
        if (mAutoLinkModes.contains(AutoLinkMode.MODE_URL)) {
            Matcher matcher = Patterns.WEB_URL.matcher(text);
            while (matcher.find()) {
                spannable.setSpan(new LinkSpan(AutoLinkMode.MODE_URL, matcher.group(), mUrlModeColor),
                        matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setMovementMethod(LinkMovementMethod.getInstance());
        setText(spannable);
    }

    private class LinkSpan extends ClickableSpan {

        private final AutoLinkMode mMode;
        private final String mMatchedText;
        private final int mColor;

        LinkSpan(AutoLinkMode mode, String matchedText, int color) {
            mMode = mode;
            mMatchedText = matchedText;
            mColor = color;
        }

        @Override
        public void onClick(View widget) {
            if (mAutoLinkOnClickListener != null) {
                mAutoLinkOnClickListener.onAutoLinkTextClick(mMode, mMatchedText);
            }
        }

        @Override
        public void updateDrawState(TextPaint textPaint) {
            textPaint.setColor(mColor);
            textPaint.setUnderlineText(mUnderLineEnabled);
        }
    }
}
