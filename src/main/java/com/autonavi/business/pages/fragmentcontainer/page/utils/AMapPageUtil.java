package com.autonavi.business.pages.fragmentcontainer.page.utils;

import com.autonavi.business.pages.framework.IPageController;
import com.autonavi.business.pages.mvp.MvpFramework;
import com.autonavi.business.pages.mvp.MvpHost;
import com.autonavi.foundation.common.Page;
import com.autonavi.foundation.common.PageBundle;

import java.util.ArrayList;

public class AMapPageUtil {
    /** The app's live page stack, bottom first, top last. */
    private static final ArrayList<IPageController> sPagesStacks = new ArrayList<>();

    public static ArrayList<IPageController> getPagesStacks() {
        return sPagesStacks;
    }

    /**
     * Puts a new page of the class, started with the bundle, on top of the stack. Under
     * PageBundle.FLAG_BACK_TO with value n it makes no page: it closes the n-1 pages above the
     * n-th page from the top, and the result of the page that was right above that page reaches
     * it through onResult.
     */
    public static void startPage(Class<? extends Page> cls, PageBundle bundle) {
        if (bundle != null && bundle.getFlags() == PageBundle.FLAG_BACK_TO) {
            int targetIndex = sPagesStacks.size() - bundle.getFlagValue();
            if (targetIndex + 1 >= sPagesStacks.size()) {
                return;
            }
            Page target = ((MvpHost) sPagesStacks.get(targetIndex)).getPageContext();
            Page above = ((MvpHost) sPagesStacks.get(targetIndex + 1)).getPageContext();
            sPagesStacks.subList(targetIndex + 1, sPagesStacks.size()).clear();
            Page.ResultType resultType = above.getResultType();
            if (resultType != null) {
                target.onResult(MvpFramework.resultMvpPageToFramework(resultType), resultType, above.getResultData());
            }
            return;
        }
        Page page;
        try {
            page = cls.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot make page " + cls, e);
        }
        page.setArguments(bundle);
        sPagesStacks.add(new MvpHost(page));
    }
}
