/*
 * Exposes a count and a CultureInfo2 value through getFillStyle.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;

interface IStyleSource {
    int getCount();

    CultureInfo2 getFillStyle();

}
