/*
 * Decides whether a page on the stack is the one an ajx back scheme names. It pulls the path and
 * pageid query values out of the scheme, URL-decodes them and hands both to
 * PageBackUtil.isAjx3PageEqual.
 */
package com.autonavi.business.pages.navigation;

import android.text.TextUtils;

import com.autonavi.foundation.common.IPageContext;

import java.net.URLDecoder;

public class PageBackAjx3Equal implements IPageBackEqual {
    @Override
    public boolean isEqual(String scheme, IPageContext context) {
        if (context == null || TextUtils.isEmpty(scheme)) {
            return false;
        }
        String path = null;
        String pageId = null;
        if (scheme.startsWith(PageBackScheme.AJX_SCHEME_HEAD) && scheme.length() > PageBackScheme.AJX_SCHEME_HEAD.length()) {
            String params = scheme.substring(PageBackScheme.AJX_SCHEME_HEAD.length());
            if (params == null) {
                return false;
            }
            // Parameters are split on "&" only. For AJX_SCHEME_HEAD + "path=a%2Fb&pageid=7", path
            // decodes to "a/b" and pageId stays "7". A repeated key keeps its last value, and a
            // scheme without the head leaves both values null, which isAjx3PageEqual rejects.
            String[] split = params.split("&");
            if (split == null || split.length <= 0) {
                return false;
            }
            for (String str : split) {
                if (str.startsWith("path=")) {
                    path = str.substring("path=".length());
                } else if (str.startsWith("pageid=")) {
                    pageId = str.substring("pageid=".length());
                }
            }
        }
        String url = path;
        if (!TextUtils.isEmpty(path)) {
            url = URLDecoder.decode(path);
        }
        String decodedPageId = pageId;
        if (!TextUtils.isEmpty(pageId)) {
            decodedPageId = URLDecoder.decode(pageId);
        }
        return PageBackUtil.isAjx3PageEqual(context, url, decodedPageId);
    }
}
