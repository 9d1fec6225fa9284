/*
 * Builds string-keyed hashtables whose key lookup ignores letter case. One comes from the
 * collections utility; the other passes an ordinal ignore-case comparer to the hashtable.
 */
package com.belvovio.signature.internal.c.a.s.internal.textutil;

import com.belvovio.signature.internal.slides.Collections.Hashtable;
import com.belvovio.signature.internal.slides.Collections.IDictionary;
import com.belvovio.signature.internal.slides.Collections.Specialized.CollectionsUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringComparer;

public class DictionaryFactory {
    public static IDictionary createCaseInsensitiveDictionary() {
        return CollectionsUtil.createCaseInsensitiveHashtable();
    }

    public static IDictionary createDictionary() {
        // Keys that differ only in case, such as "Arial" and "ARIAL", map to the same entry.
        return new Hashtable(StringComparer.getOrdinalIgnoreCase());
    }
}
