/*
 * Holds a single shared en-US culture object, built once when the class loads.
 */
package com.belvovio.signature.internal.cultures;

import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;

public class Cultures {

    static final public CultureInfo2 defaultCulture;

    static {
        defaultCulture = new CultureInfo2("en-US");
    }
}
