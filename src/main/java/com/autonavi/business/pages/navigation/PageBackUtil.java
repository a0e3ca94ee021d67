/*
 * Shared helpers for back navigation. They walk the live page stack from the top, ask an
 * IPageBackEqual matcher which page a scheme names, and pass the result to a page next to the
 * match. They then start the target class with FLAG_BACK_TO and a page count. isAjx3PageEqual and
 * getAjxPath read ajx schemes for the matchers and for PageBackImpl.
 */
package com.autonavi.business.pages.navigation;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.autonavi.business.ajx3.Ajx3Page;
import com.autonavi.business.ajx3.Ajx3PageInterface;
import com.autonavi.business.bundle.inter.IPageManifest;
import com.autonavi.business.pages.fragmentcontainer.page.utils.AMapPageUtil;
import com.autonavi.business.pages.framework.IPageController;
import com.autonavi.business.pages.mvp.MvpFramework;
import com.autonavi.business.pages.mvp.MvpHost;
import com.autonavi.common.utils.Logs;
import com.autonavi.foundation.common.AMapServiceManager;
import com.autonavi.foundation.common.IPageContext;
import com.autonavi.foundation.common.Page;
import com.autonavi.foundation.common.PageBundle;

import java.net.URLDecoder;
import java.util.ArrayList;

class PageBackUtil {
    private static final String TAG = "PageBackImpl";

    /**
     * Non-ajx pages never match. With only a page id or only a URL, that one value must equal the
     * page's; with both, both must equal; with neither, nothing matches.
     */
    static final boolean isAjx3PageEqual(@NonNull IPageContext context, String schemeUrl, String schemePageId) {
        if (!(context instanceof Ajx3PageInterface)) {
            return false;
        }
        Ajx3PageInterface ajx3Page = (Ajx3PageInterface) context;
        if (TextUtils.isEmpty(schemeUrl) || TextUtils.isEmpty(schemePageId)) {
            if (!TextUtils.isEmpty(schemePageId) && TextUtils.isEmpty(schemeUrl)) {
                return schemePageId.equals(ajx3Page.getAjxPageId());
            }
            if (!TextUtils.isEmpty(schemeUrl) && TextUtils.isEmpty(schemePageId)) {
                return schemeUrl.equals(ajx3Page.getAjx3Url());
            }
            return false;
        } else if (!schemePageId.equals(ajx3Page.getAjxPageId()) || !schemeUrl.equals(ajx3Page.getAjx3Url())) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Asks the page manifest service for the class registered under action and logs an error when
     * none is, so the result may be null.
     */
    public static final Class findClassByScheme(String action) {
        Class cls = AMapServiceManager.getService(IPageManifest.class).getPage(action);
        if (cls == null) {
            Logs.e(TAG, "不存在Action为：" + action + "的Page");
        }
        return cls;
    }

    /**
     * Returns to the first page from the top that equalInterface matches. A null matcher
     * finds nothing and returns false.
     */
    public static boolean backTo(IPageContext currentContext, String backScheme, Page.ResultType resultType, PageBundle resultData, IPageBackEqual equalInterface) {
        if (TextUtils.isEmpty(backScheme) || currentContext == null) {
            return false;
        }
        ArrayList<IPageController> pageControllers = AMapPageUtil.getPagesStacks();
        if (pageControllers == null) {
            return false;
        }
        int topIndex = pageControllers.size() - 1;
        Class targetClass = null;
        IPageContext preContext = null;
        // count ends as the number of pages from the top down to the match, inclusive: with four
        // pages and the match at index 1, it is 3.
        int count = 0;
        // walk the page stack from the top down to the matching page
        for (int index = topIndex; index >= 0; index--) {
            count++;
            IPageContext pageContext = ((MvpHost) pageControllers.get(index)).getPageContext();
            if (equalInterface == null || !equalInterface.isEqual(backScheme, pageContext)) {
                preContext = pageContext;
                continue;
            }
            targetClass = pageContext.getClass();
            // When the match is already the top page, no page sits above it and preContext stays
            // null. The result is then delivered to the page directly through onResult instead of
            // setResult.
            if (index == topIndex && pageContext instanceof Ajx3Page) {
                ((Ajx3Page) pageContext).onResult(MvpFramework.resultMvpPageToFramework(resultType), resultType, resultData);
            }
            break;
        }
        if (targetClass != null) {
            // The result is set on the page directly above the match.
            if (resultType != null && preContext != null) {
                preContext.setResult(resultType, resultData);
            }
            PageBundle startAjaxBundle = new PageBundle();
            startAjaxBundle.setFlags(PageBundle.FLAG_BACK_TO, count);
            currentContext.startPage(targetClass, startAjaxBundle);
            return true;
        }
        return false;
    }

    /**
     * Like backTo, but lands on the page directly below the first match. A match at the bottom of
     * the stack (index 0) has nothing below it and is skipped, so the walk goes on and may end
     * without a target.
     */
    public static boolean backBefore(IPageContext currentContext, String backScheme, Page.ResultType resultType, PageBundle resultData, IPageBackEqual equalInterface) {
        if (TextUtils.isEmpty(backScheme) || currentContext == null) {
            return false;
        }
        ArrayList<IPageController> pageControllers = AMapPageUtil.getPagesStacks();
        if (pageControllers == null) {
            return false;
        }
        IPageContext matchContext = null;
        Class targetClass = null;
        int count = 0;
        // walk the page stack from the top; the target is the page below the match
        for (int index = pageControllers.size() - 1; index >= 0; index--) {
            count++;
            matchContext = ((MvpHost) pageControllers.get(index)).getPageContext();
            if (equalInterface != null && equalInterface.isEqual(backScheme, matchContext) && index > 0) {
                // The extra step counts the page below the match. With five pages and the match at
                // index 3, the loop visits indices 4 and 3, count becomes 3, and the target is
                // index 2.
                count++;
                targetClass = ((MvpHost) pageControllers.get(index - 1)).getPageContext().getClass();
                break;
            }
        }
        if (targetClass == null) {
            return false;
        }
        // matchContext is the matched page here, because a non-null targetClass means the loop
        // broke on it.
        if (matchContext != null && resultType != null) {
            matchContext.setResult(resultType, resultData);
        }
        PageBundle startAjaxBundle = new PageBundle();
        startAjaxBundle.setFlags(PageBundle.FLAG_BACK_TO, count);
        Logs.d("AmapPage", "startPage index=" + count);
        currentContext.startPage(targetClass, startAjaxBundle);
        return true;
    }

    /**
     * Returns the URL-decoded value of the first path= parameter after AJX_SCHEME_HEAD, or null
     * when the scheme lacks the head or a path. For head + "data=x&path=a%2Fb" it gives "a/b".
     */
    static String getAjxPath(String schemeUrl) {
        String url = null;
        if (schemeUrl == null) {
            return null;
        }
        if (schemeUrl.startsWith(PageBackScheme.AJX_SCHEME_HEAD) && schemeUrl.length() > PageBackScheme.AJX_SCHEME_HEAD.length()) {
            String params = schemeUrl.substring(PageBackScheme.AJX_SCHEME_HEAD.length());
            if (params == null) {
                return null;
            }
            String[] split = params.split("&");
            if (split == null || split.length <= 0) {
                return null;
            }
            for (String str : split) {
                if (str.startsWith("path=")) {
                    url = str.substring("path=".length());
                    break;
                }
            }
        }
        if (!TextUtils.isEmpty(url)) {
            return URLDecoder.decode(url);
        }
        return url;
    }
}
