/*
 * Builds a pair of names from the text of properties 221 and 212, where the keyword "none" counts
 * as absent. When both are absent, one shared empty instance is returned instead of a new object.
 * Only the second name can be read from outside.
 */
package com.belvovio.signature.internal.borders;

import com.belvovio.signature.internal.c.a.s.internal.drawing4.FoPropertyList;
import com.belvovio.signature.internal.core.api.compat.ms.System.StringHelper;

public class NamePair {
    private static final NamePair EMPTY;
    private final String primary;
    private final String secondary;

    private NamePair(final String primary, final String secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    public static NamePair fromOptions(final FoPropertyList list) {
        String s = list.get(221).getText();
        // The literal is compared first, so a null text from the property is passed to areEqual
        // rather than being dereferenced here.
        if (StringHelper.areEqual("none", s)) {
            s = null;
        }
        String s2 = list.get(212).getText();
        if (StringHelper.areEqual("none", s2)) {
            s2 = null;
        }
        // Returning the shared instance means callers may get the same object from separate lists;
        // the fields are final, so sharing cannot leak changes.
        if (s == null && s2 == null) {
            return NamePair.EMPTY;
        }
        return new NamePair(s, s2);
    }

    public final String getSecondary() {
        return this.secondary;
    }

    static {
        EMPTY = new NamePair(null, null);
    }
}
