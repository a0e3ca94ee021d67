package com.autonavi.foundation.common;

/**
 * A page as the pages and services see it.
 */
public interface IPageContext {
    void startPage(Class<? extends Page> cls, PageBundle bundle);

    void startPageForResult(Class<? extends Page> cls, PageBundle bundle, int requestCode);

    void setResult(Page.ResultType resultType, PageBundle resultData);
}
