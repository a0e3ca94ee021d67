/*
 * Holds the ajx scheme prefixes and a fixed table that rewrites two native schemes into ajx
 * schemes, each pointing at a URL-encoded page script path, so back navigation can look those
 * pages up as ajx pages.
 */
package com.autonavi.business.pages.navigation;

import android.support.annotation.Nullable;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class PageBackScheme {
    public static final String AJX_SCHEME = "hgcxyyd://ajx?path=";
    public static final String AJX_SCHEME_HEAD = "hgcxyyd://ajx?";
    public static final String AJX_SCHEME_PAGEID = "hgcxyyd://ajx?pageid=";
    public static final String CAR_SELECT = "hgcxyyd://drive/vehicleSelect";
    public static final String FEEDBACK_LOCATION = "hgcxyyd://feedback/location";
    public static final String QR_SCAN = "hgcxyyd://qrscan/mainView";
    private static Map<String, String> sScheme = new HashMap<>();

    static {
        sScheme.put(CAR_SELECT, AJX_SCHEME + URLEncoder.encode("path://amap_lifeservice/src/car_owner/CarSelectViewController.page.js"));
        sScheme.put(FEEDBACK_LOCATION, AJX_SCHEME + URLEncoder.encode("path://amap_lifeservice/src/feedback/FeedbackLocation.page.js"));
    }

    /**
     * Lookup is an exact match on the whole string, so a native scheme carrying a query string
     * gets null and callers keep the original.
     */
    @Nullable
    public static String getAjxSchemeByNativeScheme(String nativeScheme) {
        if (nativeScheme == null) {
            return null;
        }
        return sScheme.get(nativeScheme);
    }
}
