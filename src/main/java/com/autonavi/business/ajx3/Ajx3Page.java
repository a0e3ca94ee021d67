package com.autonavi.business.ajx3;

import com.autonavi.foundation.common.Page;

/**
 * The page that shows the ajx script at its bundle's "url", with the id in its bundle's "pageid".
 */
public class Ajx3Page extends Page implements Ajx3PageInterface {
    @Override
    public String getAjx3Url() {
        return getArguments().getString("url");
    }

    @Override
    public String getAjxPageId() {
        return getArguments().getString("pageid");
    }
}
