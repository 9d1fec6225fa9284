/*
 * Orders part names so that "/[Content_Types].xml" comes first, "/_rels/.rels" second,
 * "/word/document.xml" third and every other name after them, with names of equal rank ordered by
 * StringComparer.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringComparer;

import java.util.Comparator;
import java.util.HashMap;

final class PathOrderComparator implements Comparator
{
    private static HashMap<String, Integer> typeRank;
    
    static {
        PathOrderComparator.typeRank = buildTypeRank();
    }
    
    private static int compareNames(final String s, final String s2) {
        if (s == null || s2 == null) {
            // A null name skips ranking and is left entirely to StringComparer.
            return StringComparer.compare(s, s2);
        }
        // Parts without a fixed rank sort after the ranked ones.
        final int intValue = ObjectUtil.getOrDefault(PathOrderComparator.typeRank, s, 3);
        final int intValue2 = ObjectUtil.getOrDefault(PathOrderComparator.typeRank, s2, 3);
        // Example: "/word/styles.xml" against "/_rels/.rels" compares ranks 3 and 1, so the
        // relationships part sorts first.
        return (intValue == intValue2) ? StringComparer.compare(s, s2) : ObjectUtil.compareInts(intValue, intValue2);
    }
    
    private static HashMap<String, Integer> buildTypeRank() {
        final HashMap<String, Integer> hashMap = new HashMap<String, Integer>();
        hashMap.put("/[Content_Types].xml", 0);
        hashMap.put("/_rels/.rels", 1);
        hashMap.put("/word/document.xml", 2);
        return hashMap;
    }
    
    @Override
    public final int compare(final Object o, final Object o2) {
        // Arguments are cast to String, so any other object type throws ClassCastException.
        return compareNames((String) o, (String) o2);
    }
}
