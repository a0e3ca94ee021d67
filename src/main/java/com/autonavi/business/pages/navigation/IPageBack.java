/*
 * Declares six back moves through the page stack, each given the schemes to look for and the
 * current page and returning a boolean; back and backBefore come with and without a result type
 * and data, and both AndStart forms take these plus a scheme URL to open.
 */
package com.autonavi.business.pages.navigation;

import com.autonavi.foundation.common.IPageContext;
import com.autonavi.foundation.common.Page;
import com.autonavi.foundation.common.PageBundle;

import java.util.List;

/**
 * Goes back in the page stack to a page that one of the given schemes names.
 */
public interface IPageBack {
    boolean back(List<String> backSchemeList, IPageContext currentContext);

    boolean back(List<String> backSchemeList, IPageContext currentContext, Page.ResultType resultType, PageBundle resultData);

    boolean backBefore(List<String> backSchemeList, IPageContext currentContext);

    boolean backBefore(List<String> backSchemeList, IPageContext currentContext, Page.ResultType resultType, PageBundle resultData);

    boolean backAndStart(List<String> backSchemeList, IPageContext currentContext, Page.ResultType resultType, PageBundle resultData, String schemeUrl);

    boolean backBeforeAndStart(List<String> backSchemeList, IPageContext currentContext, Page.ResultType resultType, PageBundle resultData, String schemeUrl);
}
