package com.autonavi.business.pages.mvp;

import com.autonavi.business.pages.framework.IPageController;
import com.autonavi.foundation.common.Page;

/**
 * The page stack's entry that hosts one page.
 */
public class MvpHost implements IPageController {
    private final Page mPage;

    public MvpHost(Page page) {
        mPage = page;
    }

    public Page getPageContext() {
        return mPage;
    }
}
