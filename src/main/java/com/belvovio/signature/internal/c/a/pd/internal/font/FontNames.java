/*
 * Reads two font name strings from properties 221 and 212, treating the literal "none" as absent.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font;

import com.belvovio.signature.internal.c.a.pd.internal.attributes.AttributeSet2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class FontNames {
    private static FontNames EMPTY = new FontNames(null, null);
    private String family;
    private String alternate;

    private FontNames(String family, String alternate) {
        this.family = family;
        this.alternate = alternate;
    }

    public static FontNames read(AttributeSet2 attributes) {
        String family = attributes.getProperty(221).getString();
        if (StringHelper.areEqual("none", family)) {
            family = null;
        }

        String alternate = attributes.getProperty(212).getString();
        if (StringHelper.areEqual("none", alternate)) {
            alternate = null;
        }

        // When both names are absent the shared EMPTY instance is returned instead of a new one,
        // so callers see null from both getters and must not expect a fresh object.
        return family == null && alternate == null ? EMPTY : new FontNames(family, alternate);
    }

    public String getFamily() {
        return this.family;
    }

    public String getAlternate() {
        return this.alternate;
    }
}
