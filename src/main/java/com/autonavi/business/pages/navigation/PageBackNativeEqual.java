package com.autonavi.business.pages.navigation;

import android.text.TextUtils;

import com.autonavi.foundation.common.IPageContext;

/**
 * Matches a native scheme against a page by the page class that the manifest gives for the
 * scheme's part before "?".
 */
public class PageBackNativeEqual implements IPageBackEqual {
    @Override
    public boolean isEqual(String scheme, IPageContext context) {
        if (context == null || TextUtils.isEmpty(scheme)) {
            return false;
        }
        Class cls = PageBackUtil.findClassByScheme(scheme.split("\\?")[0]);
        return cls != null && cls == context.getClass();
    }
}
