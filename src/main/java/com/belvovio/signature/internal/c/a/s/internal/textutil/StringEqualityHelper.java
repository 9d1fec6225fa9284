/*
 * Tests two strings for equality ignoring case, by checking whether StringHelper's
 * case-insensitive comparison returns zero.
 */
package com.belvovio.signature.internal.c.a.s.internal.textutil;

import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class StringEqualityHelper {
    public static boolean equalsIgnoreCase(final String s, final String s2) {
        return StringHelper.compare(s, s2, true) == 0;
    }
}
