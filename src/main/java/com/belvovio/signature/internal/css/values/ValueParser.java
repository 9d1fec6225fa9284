/*
 * Parses a number with invariant culture and style 511. It returns null for null, blank or
 * unparsable text, so callers can test for failure without catching exceptions.
 */
package com.belvovio.signature.internal.css.values;

import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class ValueParser
{
    public static Object parseValue(String value) {
        if(!(value != null && StringHelper.trim(value).length()!=0)) {
            return null;
        } else {
            try {
                return SingleUtils.parse(value, 511, CultureInfo2.getInvariantCulture());
            } catch (RuntimeException e) {
                return null;
            }
        }
    }
}
