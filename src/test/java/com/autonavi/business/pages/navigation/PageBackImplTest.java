/*
 * Drives PageBackImpl against the real static page stack: pages are pushed by opening scheme
 * intents through DoNotUseTool, which looks native schemes up in the manifest registered in setUp,
 * and each test calls one IPageBack method from the top page, then checks the stack, bottom first,
 * and the result a TestPage recorded.
 */
package com.autonavi.business.pages.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.autonavi.business.ajx3.Ajx3Page;
import com.autonavi.business.bundle.inter.IPageManifest;
import com.autonavi.business.pages.fragmentcontainer.page.DoNotUseTool;
import com.autonavi.business.pages.fragmentcontainer.page.utils.AMapPageUtil;
import com.autonavi.business.pages.framework.IPageController;
import com.autonavi.business.pages.mvp.MvpHost;
import com.autonavi.foundation.common.AMapServiceManager;
import com.autonavi.foundation.common.Page;
import com.autonavi.foundation.common.PageBundle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PageBackImplTest {
    /** A caller's native page that records the result it receives. */
    public static class TestPage extends Page {
        /**
         * These stay at 0 and null until onResult runs, so assertResult also proves that a result
         * arrived.
         */
        int resultCode;
        ResultType resultType;
        PageBundle resultData;

        @Override
        public void onResult(int resultCode, ResultType resultType, PageBundle resultData) {
            this.resultCode = resultCode;
            this.resultType = resultType;
            this.resultData = resultData;
        }
    }

    public static class HomePage extends TestPage {
    }

    public static class ListPage extends TestPage {
    }

    public static class DetailPage extends TestPage {
    }

    /**
     * Only HOME, LIST and DETAIL go into the manifest; opening UNKNOWN finds no class and adds no
     * page.
     */
    private static final String HOME = "hgcxyyd://test/home";
    private static final String LIST = "hgcxyyd://test/list";
    private static final String DETAIL = "hgcxyyd://test/detail";
    private static final String UNKNOWN = "hgcxyyd://test/unknown";
    /**
     * AJX_A carries pageid=a; AJX_B has no page id, and tests turn it into a path-only form of
     * AJX_A by replacing b.page with a.page.
     */
    private static final String AJX_A = PageBackScheme.AJX_SCHEME + URLEncoder.encode("path://a.page.js") + "&pageid=a";
    private static final String AJX_B = PageBackScheme.AJX_SCHEME + URLEncoder.encode("path://b.page.js");

    private final IPageBack pageBack = new PageBackImpl();
    /**
     * One bundle per test, which assertResult compares by identity to show that the very object
     * passed to IPageBack arrived.
     */
    private final PageBundle data = new PageBundle();

    @Before
    public void setUp() {
        Map<String, Class<? extends Page>> pages = new HashMap<>();
        pages.put(HOME, HomePage.class);
        pages.put(LIST, ListPage.class);
        pages.put(DETAIL, DetailPage.class);
        AMapServiceManager.registerService(IPageManifest.class, pages::get);
        AMapPageUtil.getPagesStacks().clear();
    }

    private static void open(String... schemes) {
        for (String scheme : schemes) {
            DoNotUseTool.startScheme(new Intent().setData(Uri.parse(scheme)));
        }
    }

    private static Page page(int index) {
        return ((MvpHost) AMapPageUtil.getPagesStacks().get(index)).getPageContext();
    }

    private static Page top() {
        return page(AMapPageUtil.getPagesStacks().size() - 1);
    }

    /** The stack, bottom first: a native page by its class, an ajx page by its url. */
    private static List<String> stack() {
        List<String> names = new ArrayList<>();
        for (IPageController controller : AMapPageUtil.getPagesStacks()) {
            Page page = ((MvpHost) controller).getPageContext();
            names.add(page instanceof Ajx3Page ? ((Ajx3Page) page).getAjx3Url() : page.getClass().getSimpleName());
        }
        return names;
    }

    private static void assertResult(Page page, int resultCode, Page.ResultType resultType, PageBundle resultData) {
        TestPage testPage = (TestPage) page;
        assertEquals(resultCode, testPage.resultCode);
        assertEquals(resultType, testPage.resultType);
        assertSame(resultData, testPage.resultData);
    }

    @Test
    public void backGoesToTheFirstMatchFromTheTop() {
        open(HOME, PageBackScheme.getAjxSchemeByNativeScheme(PageBackScheme.CAR_SELECT), AJX_A, LIST);
        // Pushed straight through the page with no scheme, so the stack is HomePage, the
        // car-select ajx page, a.page.js, ListPage, DetailPage.
        top().startPage(DetailPage.class, new PageBundle());

        assertTrue(pageBack.back(Collections.singletonList(LIST), top()));
        assertEquals(Arrays.asList("HomePage", "path://amap_lifeservice/src/car_owner/CarSelectViewController.page.js", "path://a.page.js", "ListPage"), stack());
        // A path without pageid still matches the page opened as AJX_A, closing ListPage.
        assertTrue(pageBack.back(Collections.singletonList(AJX_B.replace("b.page", "a.page")), top()));
        assertEquals(3, stack().size());
        // The native CAR_SELECT scheme matches the ajx page opened from its ajx form, closing
        // a.page.js.
        assertTrue(pageBack.back(Collections.singletonList(PageBackScheme.CAR_SELECT), top()));
        assertEquals(2, stack().size());
        // the top page itself matches: nothing is closed
        assertTrue(pageBack.back(Collections.singletonList(PageBackScheme.CAR_SELECT), top()));
        assertEquals(2, stack().size());
    }

    @Test
    public void backWithResultReachesThePageReturnedTo() {
        open(HOME, LIST, DETAIL);
        // The page's own CANCEL result is overridden: HomePage must receive the OK and data passed
        // to back.
        top().setResult(Page.ResultType.CANCEL, new PageBundle());

        assertTrue(pageBack.back(Collections.singletonList(HOME), top(), Page.ResultType.OK, data));
        assertEquals(Collections.singletonList("HomePage"), stack());
        assertResult(top(), Activity.RESULT_OK, Page.ResultType.OK, data);
    }

    @Test
    public void backBeforeGoesBeneathTheMatch() {
        open(HOME, LIST, AJX_A, DETAIL, LIST);

        // From the top ListPage, the nearest DETAIL is closed too, along with the ListPage above
        // it, leaving a.page.js on top.
        assertTrue(pageBack.backBefore(Collections.singletonList(DETAIL), top()));
        assertEquals(Arrays.asList("HomePage", "ListPage", "path://a.page.js"), stack());
        // a.page.js closes, and the ListPage beneath it receives RESULT_CANCELED, the code
        // MvpFramework maps from CANCEL.
        assertTrue(pageBack.backBefore(Collections.singletonList(AJX_A), top(), Page.ResultType.CANCEL, data));
        assertEquals(Arrays.asList("HomePage", "ListPage"), stack());
        assertResult(top(), Activity.RESULT_CANCELED, Page.ResultType.CANCEL, data);
    }

    @Test
    public void backAndStartOpensTheSchemeUrl() {
        open(HOME, AJX_A, LIST);
        // The data value is URL-encoded; the test expects it decoded in jsData, while the __bv__
        // parameter stays part of the new page's url.
        String start = AJX_B + "&data=" + URLEncoder.encode("{\"k\":1}") + "&__bv__=7";

        // With a null result type and data, only ListPage closes before the new page opens above
        // a.page.js.
        assertTrue(pageBack.backAndStart(Collections.singletonList(AJX_A), top(), null, null, start));
        assertEquals(Arrays.asList("HomePage", "path://a.page.js", "path://b.page.js&__bv__=7"), stack());
        assertEquals("{\"k\":1}", top().getArguments().getObject("jsData"));

        // The result goes to HomePage, now page(0), not to the DetailPage started above it.
        assertTrue(pageBack.backAndStart(Collections.singletonList(HOME), top(), Page.ResultType.OK, data, DETAIL));
        assertEquals(Arrays.asList("HomePage", "DetailPage"), stack());
        assertResult(page(0), Activity.RESULT_OK, Page.ResultType.OK, data);
    }

    @Test
    public void backBeforeAndStartOpensTheSchemeUrl() {
        open(HOME, LIST, AJX_A, DETAIL);

        // Matching a.page.js closes it and DetailPage, ListPage gets the result, and a new
        // DetailPage is pushed above it.
        assertTrue(pageBack.backBeforeAndStart(Collections.singletonList(AJX_A), top(), Page.ResultType.OK, data, DETAIL));
        assertEquals(Arrays.asList("HomePage", "ListPage", "DetailPage"), stack());
        assertResult(page(1), Activity.RESULT_OK, Page.ResultType.OK, data);

        // From the new DetailPage, going beneath LIST closes both; the plain data=x value arrives
        // unchanged as jsData.
        assertTrue(pageBack.backBeforeAndStart(Collections.singletonList(LIST), top(), null, null, AJX_B + "&data=x"));
        assertEquals(Arrays.asList("HomePage", "path://b.page.js"), stack());
        assertEquals("x", top().getArguments().getObject("jsData"));
    }

    @Test
    public void ajxMatchingByPathAndPageId() {
        open(HOME, AJX_A);
        IPageBackEqual equal = new PageBackAjx3Equal();
        String path = AJX_B.replace("b.page", "a.page");

        assertTrue(equal.isEqual(path, top()));
        // A page id alone is enough to match.
        assertTrue(equal.isEqual(PageBackScheme.AJX_SCHEME_PAGEID + "a", top()));
        assertTrue(equal.isEqual(path + "&pageid=a", top()));
        // A path that matches still fails when the page id disagrees.
        assertFalse(equal.isEqual(path + "&pageid=b", top()));
        // A scheme with neither path nor page id matches nothing.
        assertFalse(equal.isEqual(PageBackScheme.AJX_SCHEME_HEAD + "data=x", top()));
        // page(0) is the native HomePage, which does not match an ajx path.
        assertFalse(equal.isEqual(path, page(0)));
    }

    @Test
    public void errorPathsReturnFalseAndKeepTheStack() {
        // UNKNOWN has no manifest entry, so the stack holds only three pages.
        open(HOME, LIST, UNKNOWN, DETAIL);
        List<String> before = stack();

        assertEquals(Arrays.asList("HomePage", "ListPage", "DetailPage"), before);
        // Each call must return false with the stack untouched: a null current page, a null or
        // empty scheme list, schemes naming no page on the stack, and backBefore on the bottom
        // page, which has nothing beneath it.
        assertFalse(pageBack.back(Collections.singletonList(LIST), null));
        assertFalse(pageBack.back(null, top()));
        assertFalse(pageBack.backBefore(Collections.<String>emptyList(), top()));
        assertFalse(pageBack.back(Arrays.asList(UNKNOWN, AJX_B), top()));
        assertFalse(pageBack.backBefore(Collections.singletonList(HOME), top()));
        assertEquals(before, stack());

        // An empty string and an unmatched scheme in the list are passed over, and LIST still
        // matches, closing DetailPage.
        assertTrue(pageBack.back(Arrays.asList("", UNKNOWN, LIST), top()));
        assertEquals(Arrays.asList("HomePage", "ListPage"), stack());
    }

    @Test
    public void backAndStartDoesNotReopenThePageReturnedTo() {
        open(HOME, LIST, DETAIL);

        // The scheme URL names the page returned to; even with a query it must not push a second
        // ListPage.
        assertTrue(pageBack.backAndStart(Collections.singletonList(LIST), top(), null, null, LIST + "?from=detail"));
        assertEquals(Arrays.asList("HomePage", "ListPage"), stack());
    }
}
