package com.autonavi.foundation.common;

import java.util.HashMap;
import java.util.Map;

/**
 * The values that a page is started with or returns, by key, and the flags of a start.
 */
public class PageBundle {
    /** Starts no page: goes back to the page that is the flag value's count from the top. */
    public static final int FLAG_BACK_TO = 4;

    private final Map<String, Object> mValues = new HashMap<>();
    private int mFlags;
    private int mFlagValue;

    public void putString(String key, String value) {
        mValues.put(key, value);
    }

    public String getString(String key) {
        Object value = mValues.get(key);
        return value instanceof String ? (String) value : null;
    }

    public void putObject(String key, Object value) {
        mValues.put(key, value);
    }

    public Object getObject(String key) {
        return mValues.get(key);
    }

    public void setFlags(int flags, int value) {
        mFlags = flags;
        mFlagValue = value;
    }

    public int getFlags() {
        return mFlags;
    }

    public int getFlagValue() {
        return mFlagValue;
    }
}
