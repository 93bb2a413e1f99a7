package ixvalin.co.supotcoparent.Utils;

import android.util.Patterns;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns what a user typed into a web address.
 */
public class UrlUtils {

    private static final Pattern WHITESPACE = Pattern.compile("\\s");
    private static final Pattern WEB_SCHEME = Pattern.compile("^(https?)://(.*)$", Pattern.CASE_INSENSITIVE);

    /**
     * Trims the text and returns it as a full address: an http or https address as typed (its
     * scheme in lower case), or a bare one such as "www.example.com" with "http://" in front.
     * Text that is no web address (empty, with spaces inside, another scheme, no host) gives the
     * fallback. canBeSearch: whether such text could become a search instead; no search is made
     * here, so it gives the fallback either way.
     */
    public static String smartUrlFilter(String url, boolean canBeSearch, String fallback) {
        String inUrl = url.trim();
        if (inUrl.isEmpty() || WHITESPACE.matcher(inUrl).find()) {
            return fallback;
        }
        Matcher matcher = WEB_SCHEME.matcher(inUrl);
        if (matcher.matches()) {
            inUrl = matcher.group(1).toLowerCase(Locale.US) + "://" + matcher.group(2);
        } else if (inUrl.contains("://")) {
            return fallback;
        } else {
            inUrl = "http://" + inUrl;
        }
        // Checked after the prefix is added, so a bare host is tested as a full http address.
        if (!Patterns.WEB_URL.matcher(inUrl).matches()) {
            return fallback;
        }
        return inUrl;
    }
}
