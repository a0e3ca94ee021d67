package com.autonavi.business.bundle.inter;

import com.autonavi.foundation.common.Page;

/**
 * The app's pages by action; the app registers it with AMapServiceManager.
 */
public interface IPageManifest {
    /** Returns the page class for the action, or null when there is none. */
    Class<? extends Page> getPage(String action);
}
