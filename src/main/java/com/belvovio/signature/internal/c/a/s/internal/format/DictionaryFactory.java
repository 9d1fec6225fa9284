/*
 * Creates an empty String-keyed Dictionary whose keys are compared ordinally and ignoring case, so
 * "Width" and "WIDTH" refer to the same entry.
 */
package com.belvovio.signature.internal.c.a.s.internal.format;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.s.ms.System.StringComparer;

public class DictionaryFactory {
    public static <TValue extends java.lang.Object> Dictionary<String, TValue> createDictionary() {
        return new Dictionary<String, TValue>(StringComparer.getOrdinalIgnoreCase());
    }
}
