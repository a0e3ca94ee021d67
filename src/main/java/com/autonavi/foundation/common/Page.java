package com.autonavi.foundation.common;

import com.autonavi.business.pages.fragmentcontainer.page.utils.AMapPageUtil;

/**
 * The base page: it holds the bundle that it was started with and the result that it leaves to
 * the page beneath it.
 */
public class Page implements IPageContext {
    public enum ResultType {
        OK,
        CANCEL
    }

    private PageBundle mArguments;
    private ResultType mResultType;
    private PageBundle mResultData;

    public PageBundle getArguments() {
        return mArguments;
    }

    public void setArguments(PageBundle arguments) {
        mArguments = arguments;
    }

    @Override
    public void startPage(Class<? extends Page> cls, PageBundle bundle) {
        AMapPageUtil.startPage(cls, bundle);
    }

    @Override
    public void startPageForResult(Class<? extends Page> cls, PageBundle bundle, int requestCode) {
        AMapPageUtil.startPage(cls, bundle);
    }

    @Override
    public void setResult(ResultType resultType, PageBundle resultData) {
        mResultType = resultType;
        mResultData = resultData;
    }

    public ResultType getResultType() {
        return mResultType;
    }

    public PageBundle getResultData() {
        return mResultData;
    }

    /**
     * Called when the page above this one closes with a result.
     */
    public void onResult(int resultCode, ResultType resultType, PageBundle resultData) {
    }
}
