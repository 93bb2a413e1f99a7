// Stand-in for AutoLinkTextView's library (com.luseen.autolinklibrary): told which link of which
// mode was clicked.
package com.luseen.autolinklibrary;

public interface AutoLinkOnClickListener {

    void onAutoLinkTextClick(AutoLinkMode autoLinkMode, String matchedText);
}
