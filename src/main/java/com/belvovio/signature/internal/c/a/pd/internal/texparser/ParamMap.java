/*
 * Stores named parameters as strings, converting int and float values to text on insertion, with a
 * backing HashMap created only on the first put.
 */
package com.belvovio.signature.internal.c.a.pd.internal.texparser;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;

import java.util.HashMap;

public class ParamMap {
    /**
     * Stays null until a put method runs; containsKey and get treat null as an empty map.
     */
    private HashMap<String, String> values;

    public void put(String key, String value) {
        if (values == null)
            values = new HashMap<String, String>();
        values.put(key, value);
    }

    public void putInt(String key, int value) {
        if (values == null)
            values = new HashMap<String, String>();
        values.put(key, IntParser.toString(value));
    }

    public void putFloat(String key, float value) {
        if (values == null)
            values = new HashMap<String, String>();
        values.put(key, FloatUtil.toString(value));
    }

    public boolean containsKey(String key) {
        if ((values != null) && values.containsKey(key))
            return true;
        return false;
    }

    /**
     * Returns null both for an absent key and for a key whose stored value is null; use
     * containsKey to tell them apart.
     */
    public String get(String key) {
        if ((values != null) && values.containsKey(key))
            return values.get(key);
        return null;
    }
}
