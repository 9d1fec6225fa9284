/*
 * Holds one lazily created copy of the current culture whose number and currency decimal
 * separators are forced to a period, so values formatted with getFormat use a dot whatever the
 * user's locale.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imagecache;

import com.belvovio.signature.internal.calendar.CultureInfo2;

public class DecimalSettings {
    // instance data
    private final CultureInfo2 format;
    private static DecimalSettings instance = null;

    // constructors
    protected DecimalSettings() {
        this.format = (CultureInfo2) CultureInfo2.getCurrentCulture().deepClone();
        this.format.getNumberFormat().setNumberDecimalSeparator(".");
        this.format.getNumberFormat().setCurrencyDecimalSeparator(".");
    }

    public CultureInfo2 getFormat() {
        return this.format;
    }

    public static DecimalSettings getInstance() {
        if (instance == null)
            instance = new DecimalSettings();
        return instance;
    }
}
