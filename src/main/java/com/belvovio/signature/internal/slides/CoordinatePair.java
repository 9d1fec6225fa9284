/*
 * Parses a space-separated string into two numbers: the first token as an absolute length, and the
 * second as an invariant-culture double.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Holds two values parsed from a space-separated string.
 */
class CoordinatePair {
    private double horizontal;
    private double vertical;

    public CoordinatePair(String fillFormat) {
        // A null or empty string leaves both values at 0. With fewer than two tokens the
        // constructor throws InvalidOperationException, and any tokens after the second are
        // ignored.
        if (!StringHelper.isNullOrEmpty(fillFormat)) {
            String[] formatArr = StringHelper.split(fillFormat, ' ');

            if (formatArr.length < 2) {
                throw new InvalidOperationException();
            }

            this.horizontal = ColorValueConverter.parseAbsoluteLength(formatArr[0]);
            this.vertical = DoubleUtils.parse(formatArr[1], CultureInfo2.getInvariantCulture());
        }
    }
}
