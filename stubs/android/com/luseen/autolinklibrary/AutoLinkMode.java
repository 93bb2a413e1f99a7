// Stand-in for AutoLinkTextView's library (com.luseen.autolinklibrary): the kinds of links found
// in the text (only URLs are used).
package com.luseen.autolinklibrary;

public enum AutoLinkMode {
    MODE_URL
}
