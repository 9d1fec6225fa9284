/*
 * Formats a stored integer cache level as "Level:" followed by the name EnumFormatter finds for it
 * among the RequestCacheLevel constants.
 */
package com.belvovio.signature.internal.c.a.s.internal.cache3;

import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;

public class CacheLevelWrapper {
    private int level;

    @Override
    public String toString() {
        return "Level:" + EnumFormatter.getName(RequestCacheLevel.class, level);
    }
}
