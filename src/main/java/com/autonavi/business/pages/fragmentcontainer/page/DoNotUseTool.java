package com.autonavi.business.pages.fragmentcontainer.page;

import android.content.Intent;
import android.net.Uri;

import com.autonavi.business.ajx3.Ajx3Page;
import com.autonavi.business.bundle.inter.IPageManifest;
import com.autonavi.business.pages.fragmentcontainer.page.utils.AMapPageUtil;
import com.autonavi.business.pages.navigation.PageBackScheme;
import com.autonavi.foundation.common.AMapServiceManager;
import com.autonavi.foundation.common.Page;
import com.autonavi.foundation.common.PageBundle;

public class DoNotUseTool {
    /**
     * Opens the page that the intent's data names on top of the stack, with the scheme's query
     * values in its bundle. An ajx scheme opens an Ajx3Page on its "path" and "data"; any other
     * opens the manifest's page for its part before "?", or nothing when the manifest has none.
     */
    public static void startScheme(Intent intent) {
        Uri uri = intent.getData();
        PageBundle bundle = new PageBundle();
        for (String name : uri.getQueryParameterNames()) {
            bundle.putString(name, uri.getQueryParameter(name));
        }
        String scheme = uri.toString();
        Class<? extends Page> cls;
        if (scheme.startsWith(PageBackScheme.AJX_SCHEME_HEAD)) {
            cls = Ajx3Page.class;
            bundle.putString("url", uri.getQueryParameter("path"));
            bundle.putObject("jsData", uri.getQueryParameter("data"));
        } else {
            cls = AMapServiceManager.getService(IPageManifest.class).getPage(scheme.split("\\?")[0]);
            if (cls == null) {
                return;
            }
        }
        AMapPageUtil.startPage(cls, bundle);
    }
}
