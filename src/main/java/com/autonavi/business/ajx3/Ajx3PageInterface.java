package com.autonavi.business.ajx3;

/**
 * A page that shows an ajx script.
 */
public interface Ajx3PageInterface {
    String getAjx3Url();

    String getAjxPageId();
}
