/*
 * Counts the valid tags in an array, and returns 0 for a null array.
 */
package com.belvovio.signature.internal.tiff3;

import com.belvovio.signature.internal.tiff.TiffTag;
import com.belvovio.signature.internal.tiff.values.UnknownTag;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public final class ElementCounter {
    public static int countValid(TiffTag[] arr) {
        int result = 0;

        if (arr != null) {
            for (TiffTag tag : arr) {
                // Null and UnknownTag entries are skipped before isValid is called; for example,
                // [valid, null, UnknownTag, invalid] counts 1.
                if (tag != null && !TypeUtils.isInstance(tag, UnknownTag.class)) {
                    if (tag.isValid()) {
                        result++;
                    }
                }
            }
        }

        return result;
    }
}
