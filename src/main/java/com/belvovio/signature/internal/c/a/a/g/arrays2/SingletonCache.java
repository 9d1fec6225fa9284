/*
 * Holds one shared instance, created lazily, with a string-keyed map of objects.
 */
package com.belvovio.signature.internal.c.a.a.g.arrays2;

import com.belvovio.signature.internal.collections.sorted.Dictionary2;

public final class SingletonCache {
    private static SingletonCache instance = null;

    private final Dictionary2<String, Object> valueMap = new Dictionary2();

    private SingletonCache() {
    }

    public static SingletonCache getInstance() {
        // The instance is created on the first call, not when the class loads.
        if(instance == null) {
            instance = new SingletonCache();
        }
        return instance;
    }

    public Object getValue(String key) {
        Object value = null;
        // A one-element array serves as the out slot for tryGetValue; it starts as null, and its
        // content after the call is what getValue returns.
        Object[] tmp = new Object[]{value};
        this.valueMap.tryGetValue(key, tmp);
        value = tmp[0];
        return value;
    }

    public void setValue(String key, Object value) {
        this.valueMap.set_Item(key, value);
    }
}
