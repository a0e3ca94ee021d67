package com.autonavi.foundation.common;

import java.util.HashMap;
import java.util.Map;

/**
 * The services that the app registers, by their interface.
 */
public class AMapServiceManager {
    private static final Map<Class<?>, Object> sServices = new HashMap<>();

    public static <T> void registerService(Class<T> cls, T service) {
        sServices.put(cls, service);
    }

    public static <T> T getService(Class<T> cls) {
        return cls.cast(sServices.get(cls));
    }
}
