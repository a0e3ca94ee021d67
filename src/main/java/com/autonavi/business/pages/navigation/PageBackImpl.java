/*
 * Implements back navigation driven by a list of candidate schemes. Each entry is first rewritten
 * through PageBackScheme's native-to-ajx table, then matched against the page stack: with
 * PageBackAjx3Equal when it starts with AJX_SCHEME_HEAD, with PageBackNativeEqual otherwise. The
 * first entry that succeeds ends the walk. The back methods land on the matched page and the
 * backBefore methods on the page under it, delegating to PageBackUtil. The two start variants walk
 * the stack themselves for ajx entries, remember the landed page and its path, and then open
 * schemeUrl unless it names the page just reached.
 */
package com.autonavi.business.pages.navigation;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.autonavi.business.ajx3.Ajx3Page;
import com.autonavi.business.pages.fragmentcontainer.page.DoNotUseTool;
import com.autonavi.business.pages.fragmentcontainer.page.utils.AMapPageUtil;
import com.autonavi.business.pages.framework.IPageController;
import com.autonavi.business.pages.mvp.MvpHost;
import com.autonavi.foundation.common.IPageContext;
import com.autonavi.foundation.common.Page;
import com.autonavi.foundation.common.PageBundle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PageBackImpl implements IPageBack {
    /**
     * Returns true once any entry lands below its matching page. Empty entries are skipped, and a
     * null or empty list or a null context gives false without touching the stack. resultType and
     * resultData go in as null, so no result is passed.
     */
    @Override
    public boolean backBefore(List<String> backSchemeList, IPageContext currentContext) {
        if (currentContext == null || backSchemeList == null || backSchemeList.size() <= 0) {
            return false;
        }
        boolean backEnable = false;
        Iterator<String> it = backSchemeList.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            String backScheme = it.next();
            if (!TextUtils.isEmpty(backScheme)) {
                // An entry with no table mapping comes back null and is used unchanged.
                String nativeBackScheme = PageBackScheme.getAjxSchemeByNativeScheme(backScheme);
                if (nativeBackScheme == null) {
                    nativeBackScheme = backScheme;
                }
                // The matcher is chosen from the rewritten scheme, so a mapped native entry is
                // matched as an ajx page.
                if (nativeBackScheme.startsWith(PageBackScheme.AJX_SCHEME_HEAD)) {
                    backEnable = PageBackUtil.backBefore(currentContext, nativeBackScheme, null, null, new PageBackAjx3Equal());
                } else {
                    backEnable = PageBackUtil.backBefore(currentContext, nativeBackScheme, null, null, new PageBackNativeEqual());
                }
                // Later entries are tried only after earlier ones fail, so list order sets
                // priority.
                if (backEnable) {
                    break;
                }
            }
        }
        return backEnable;
    }

    /**
     * Same walk as backBefore, but each entry returns to the matched page itself through
     * PageBackUtil.backTo, again without a result.
     */
    @Override
    public boolean back(List<String> backSchemeList, IPageContext currentContext) {
        if (currentContext == null || backSchemeList == null || backSchemeList.size() <= 0) {
            return false;
        }
        boolean backEnable = false;
        Iterator<String> it = backSchemeList.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            String backScheme = it.next();
            if (!TextUtils.isEmpty(backScheme)) {
                String nativeBackScheme = PageBackScheme.getAjxSchemeByNativeScheme(backScheme);
                if (nativeBackScheme == null) {
                    nativeBackScheme = backScheme;
                }
                if (nativeBackScheme.startsWith(PageBackScheme.AJX_SCHEME_HEAD)) {
                    backEnable = PageBackUtil.backTo(currentContext, nativeBackScheme, null, null, new PageBackAjx3Equal());
                } else {
                    backEnable = PageBackUtil.backTo(currentContext, nativeBackScheme, null, null, new PageBackNativeEqual());
                }
                if (backEnable) {
                    break;
                }
            }
        }
        return backEnable;
    }

    /**
     * Result-carrying variant of backBefore: the result is set on the matched page itself, the
     * page just above the one landed on.
     */
    @Override
    public boolean backBefore(List<String> backSchemeList, IPageContext currentContext, Page.ResultType resultType, PageBundle resultData) {
        if (currentContext == null || backSchemeList == null || backSchemeList.size() <= 0) {
            return false;
        }
        boolean backEnable = false;
        Iterator<String> it = backSchemeList.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            String backScheme = it.next();
            if (!TextUtils.isEmpty(backScheme)) {
                String nativeBackScheme = PageBackScheme.getAjxSchemeByNativeScheme(backScheme);
                if (nativeBackScheme == null) {
                    nativeBackScheme = backScheme;
                }
                if (nativeBackScheme.startsWith(PageBackScheme.AJX_SCHEME_HEAD)) {
                    backEnable = PageBackUtil.backBefore(currentContext, nativeBackScheme, resultType, resultData, new PageBackAjx3Equal());
                } else {
                    backEnable = PageBackUtil.backBefore(currentContext, nativeBackScheme, resultType, resultData, new PageBackNativeEqual());
                }
                if (backEnable) {
                    break;
                }
            }
        }
        return backEnable;
    }

    /**
     * Result-carrying variant of back. The result is set on the page just above the match, or
     * given to the match through onResult when it is the top ajx page.
     */
    @Override
    public boolean back(List<String> backSchemeList, IPageContext currentContext, Page.ResultType resultType, PageBundle resultData) {
        if (currentContext == null || backSchemeList == null || backSchemeList.size() <= 0) {
            return false;
        }
        boolean backEnable = false;
        Iterator<String> it = backSchemeList.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            String backScheme = it.next();
            if (!TextUtils.isEmpty(backScheme)) {
                String nativeBackScheme = PageBackScheme.getAjxSchemeByNativeScheme(backScheme);
                if (nativeBackScheme == null) {
                    nativeBackScheme = backScheme;
                }
                if (nativeBackScheme.startsWith(PageBackScheme.AJX_SCHEME_HEAD)) {
                    backEnable = PageBackUtil.backTo(currentContext, nativeBackScheme, resultType, resultData, new PageBackAjx3Equal());
                } else {
                    backEnable = PageBackUtil.backTo(currentContext, nativeBackScheme, resultType, resultData, new PageBackNativeEqual());
                }
                if (backEnable) {
                    break;
                }
            }
        }
        return backEnable;
    }

    /**
     * Returns to the first matching page like back, then opens schemeUrl from there unless that
     * page is already the one schemeUrl names. The return value is true whenever a back step
     * happened, including when schemeUrl was then opened.
     */
    @Override
    public boolean backAndStart(List<String> backSchemeList, IPageContext currentContext, Page.ResultType resultType, PageBundle resultData, String schemeUrl) {
        if (currentContext == null || backSchemeList == null || backSchemeList.size() <= 0) {
            return false;
        }
        // targetPagePath holds the path of the last entry tried and is compared later against
        // schemeUrl. targetContext is set only when an ajx entry matched, and it decides how
        // schemeUrl is opened.
        String targetPagePath = null;
        IPageContext targetContext = null;
        boolean backEnable = false;
        for (String backScheme : backSchemeList) {
            if (TextUtils.isEmpty(backScheme)) {
                continue;
            }
            String nativeBackScheme = PageBackScheme.getAjxSchemeByNativeScheme(backScheme);
            if (nativeBackScheme == null) {
                nativeBackScheme = backScheme;
            }
            // Ajx entries are matched inline, which keeps the matched page's context in
            // targetContext. Unlike PageBackUtil.backTo, a match on the top page gets no onResult
            // call.
            if (nativeBackScheme.startsWith(PageBackScheme.AJX_SCHEME_HEAD)) {
                if (TextUtils.isEmpty(nativeBackScheme) || currentContext == null) {
                    return false;
                }
                IPageBackEqual equalInterface = new PageBackAjx3Equal();
                ArrayList<IPageController> pageControllers = AMapPageUtil.getPagesStacks();
                // A null stack ends the whole call with false, without trying later entries or
                // opening schemeUrl.
                if (pageControllers == null) {
                    return false;
                }
                Class pageClass = null;
                // count is the number of pages visited from the top, match included. With five
                // pages and the match at index 2, count is 3. It is passed to startPage under flag
                // FLAG_BACK_TO, as in PageBackUtil.backTo.
                int count = 0;
                IPageContext preContext = null;
                // walk the page stack from the top down to the matching page
                for (int index = pageControllers.size() - 1; index >= 0; index--) {
                    count++;
                    IPageContext pageContext = ((MvpHost) pageControllers.get(index)).getPageContext();
                    if (equalInterface.isEqual(nativeBackScheme, pageContext)) {
                        pageClass = pageContext.getClass();
                        targetContext = pageContext;
                        break;
                    }
                    preContext = pageContext;
                }
                if (pageClass != null) {
                    // preContext is the page directly above the match and receives the result. It
                    // stays null when the match is the top page, so no result is set then.
                    if (resultType != null && preContext != null) {
                        preContext.setResult(resultType, resultData);
                    }
                    PageBundle startAjaxBundle = new PageBundle();
                    startAjaxBundle.setFlags(PageBundle.FLAG_BACK_TO, count);
                    currentContext.startPage(pageClass, startAjaxBundle);
                    backEnable = true;
                }
                // The path is recorded even when nothing matched. It only matters when this entry
                // succeeded, since a failure lets the next entry overwrite it or leaves backEnable
                // false.
                targetPagePath = PageBackUtil.getAjxPath(nativeBackScheme);
            } else {
                backEnable = PageBackUtil.backTo(currentContext, nativeBackScheme, resultType, resultData, new PageBackNativeEqual());
                String[] splitString = nativeBackScheme.split("\\?");
                if (splitString != null && splitString.length > 0) {
                    targetPagePath = splitString[0];
                }
            }
            if (backEnable) {
                break;
            }
        }
        boolean isStartTarget = false;
        // schemeUrl is reduced the same way as the entries: ajx urls to their decoded path, others
        // to the part before "?". This detects landing on the page that would be started, so it is
        // not opened a second time.
        if (!TextUtils.isEmpty(schemeUrl)) {
            String targetStartUrl = null;
            if (schemeUrl.startsWith(PageBackScheme.AJX_SCHEME_HEAD)) {
                targetStartUrl = PageBackUtil.getAjxPath(schemeUrl);
            } else {
                String[] splitTargetUrl = schemeUrl.split("\\?");
                if (splitTargetUrl != null && splitTargetUrl.length > 0) {
                    targetStartUrl = splitTargetUrl[0];
                }
            }
            if (!TextUtils.isEmpty(targetStartUrl) && !TextUtils.isEmpty(targetPagePath) && targetPagePath.equals(targetStartUrl)) {
                isStartTarget = true;
            }
        }
        if (backEnable && !isStartTarget && !TextUtils.isEmpty(schemeUrl)) {
            // Ajx urls are opened as a new Ajx3Page from the page returned to. The path query
            // value becomes url, with __bv__ appended when present (path "p.page.js" and __bv__
            // "2" give "p.page.js&__bv__=2"), and the data value becomes jsData. After a native
            // entry targetContext is null, so an ajx url goes through the scheme intent instead.
            if (schemeUrl.startsWith(PageBackScheme.AJX_SCHEME_HEAD) && targetContext != null) {
                Uri ajxUri = Uri.parse(schemeUrl);
                String path = ajxUri.getQueryParameter("path");
                String data = ajxUri.getQueryParameter("data");
                String bv = ajxUri.getQueryParameter("__bv__");
                if (!TextUtils.isEmpty(bv)) {
                    path = path + "&__bv__=" + bv;
                }
                PageBundle pageBundle = new PageBundle();
                pageBundle.putString("url", path);
                pageBundle.putObject("jsData", data);
                targetContext.startPageForResult(Ajx3Page.class, pageBundle, -1);
                return true;
            }
            // Other urls, and ajx urls without a target context, are dispatched as an intent
            // carrying the scheme as its data.
            Intent intent = new Intent();
            intent.setData(Uri.parse(schemeUrl));
            DoNotUseTool.startScheme(intent);
        }
        return backEnable;
    }

    /**
     * Lands on the page below the first matching entry like backBefore, then opens schemeUrl from
     * that page unless it is the page schemeUrl names.
     */
    @Override
    public boolean backBeforeAndStart(List<String> backSchemeList, IPageContext currentContext, Page.ResultType resultType, PageBundle resultData, String schemeUrl) {
        if (currentContext == null || backSchemeList == null || backSchemeList.size() <= 0) {
            return false;
        }
        String targetPagePath = null;
        IPageContext targetContext = null;
        boolean backEnable = false;
        for (String backScheme : backSchemeList) {
            if (TextUtils.isEmpty(backScheme)) {
                continue;
            }
            String nativeBackScheme = PageBackScheme.getAjxSchemeByNativeScheme(backScheme);
            if (nativeBackScheme == null) {
                nativeBackScheme = backScheme;
            }
            // Ajx entries are matched inline to keep the page below the match as targetContext. A
            // match at index 0 is skipped because nothing lies beneath it, and then no ajx target
            // is found.
            if (nativeBackScheme.startsWith(PageBackScheme.AJX_SCHEME_HEAD)) {
                IPageBackEqual equalInterface = new PageBackAjx3Equal();
                ArrayList<IPageController> pageControllers = AMapPageUtil.getPagesStacks();
                if (pageControllers == null) {
                    return false;
                }
                Class pageClass = null;
                int count = 0;
                IPageContext matchContext = null;
                // walk the page stack from the top; the target is the page below the match
                for (int index = pageControllers.size() - 1; index >= 0; index--) {
                    count++;
                    matchContext = ((MvpHost) pageControllers.get(index)).getPageContext();
                    if (equalInterface.isEqual(nativeBackScheme, matchContext) && index > 0) {
                        // count covers the pages from the top through the match, plus the page
                        // under it. With four pages and the match at index 2, count is 3 and the
                        // target is index 1.
                        count++;
                        targetContext = ((MvpHost) pageControllers.get(index - 1)).getPageContext();
                        pageClass = targetContext.getClass();
                        break;
                    }
                }
                if (pageClass != null) {
                    // With no match, matchContext would end as the bottom page, but this block
                    // runs only after a match, so the result goes to the matched page.
                    if (matchContext != null && resultType != null) {
                        matchContext.setResult(resultType, resultData);
                    }
                    PageBundle startAjaxBundle = new PageBundle();
                    startAjaxBundle.setFlags(PageBundle.FLAG_BACK_TO, count);
                    currentContext.startPage(pageClass, startAjaxBundle);
                    backEnable = true;
                }
                // The path compared with schemeUrl below is the matched entry's path, taken from
                // the scheme itself, not that of the page under it.
                targetPagePath = PageBackUtil.getAjxPath(nativeBackScheme);
            } else {
                backEnable = PageBackUtil.backBefore(currentContext, nativeBackScheme, resultType, resultData, new PageBackNativeEqual());
                String[] splitString = nativeBackScheme.split("\\?");
                if (splitString != null && splitString.length > 0) {
                    targetPagePath = splitString[0];
                }
            }
            if (backEnable) {
                break;
            }
        }
        boolean isStartTarget = false;
        if (!TextUtils.isEmpty(schemeUrl)) {
            String targetStartUrl = null;
            if (schemeUrl.startsWith(PageBackScheme.AJX_SCHEME_HEAD)) {
                targetStartUrl = PageBackUtil.getAjxPath(schemeUrl);
            } else {
                String[] splitTargetUrl = schemeUrl.split("\\?");
                if (splitTargetUrl != null && splitTargetUrl.length > 0) {
                    targetStartUrl = splitTargetUrl[0];
                }
            }
            if (!TextUtils.isEmpty(targetStartUrl) && !TextUtils.isEmpty(targetPagePath) && targetPagePath.equals(targetStartUrl)) {
                isStartTarget = true;
            }
        }
        // Same opening rules as backAndStart, except the new page is started from the page beneath
        // the match.
        if (backEnable && !isStartTarget && !TextUtils.isEmpty(schemeUrl)) {
            if (schemeUrl.startsWith(PageBackScheme.AJX_SCHEME_HEAD) && targetContext != null) {
                Uri ajxUri = Uri.parse(schemeUrl);
                String path = ajxUri.getQueryParameter("path");
                String data = ajxUri.getQueryParameter("data");
                String scheme = ajxUri.getQueryParameter("__bv__");
                if (!TextUtils.isEmpty(scheme)) {
                    path = path + "&__bv__=" + scheme;
                }
                PageBundle pageBundle = new PageBundle();
                pageBundle.putString("url", path);
                pageBundle.putObject("jsData", data);
                targetContext.startPageForResult(Ajx3Page.class, pageBundle, -1);
                return true;
            }
            Intent intent = new Intent();
            intent.setData(Uri.parse(schemeUrl));
            DoNotUseTool.startScheme(intent);
        }
        return backEnable;
    }
}
