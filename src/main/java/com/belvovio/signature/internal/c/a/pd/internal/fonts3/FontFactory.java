/*
 * Creates GdiFont instances, falling back to a substitute family and style when the requested
 * combination cannot be built. createFont first tries the request as given; only if that
 * constructor throws does it look up a family through FontRegistry and pick the nearest style that
 * family supports.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fonts3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FontFamily;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.GdiFont;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;

public class FontFactory {
    public static GdiFont createFont(String familyName, float emSize, int style) {
        try {
            return new GdiFont(familyName, emSize, style, 3);
        } catch (RuntimeException e) {
            FontFamily family = findFont(familyName);
            int compatibleStyle = closestAvailableStyle(family, style);
            return new GdiFont(family.getName(), emSize, compatibleStyle, 3);
        }
    }

    // Falls back to "Times New Roman", then to any installed font.
    private static FontFamily findFont(String familyName) {
        FontFamily family = FontRegistry.getFont(familyName);
        if (family == null) {
            family = FontRegistry.getFont("Times New Roman");
        }
        if (family == null) {
            family = FontRegistry.firstFont();
        }
        // Reached only when FontRegistry is empty, since firstFont returns null only then.
        if (family == null) {
            throw new InvalidOperationException2("No fonts are installed on the system.");
        }
        return family;
    }

    private static int closestAvailableStyle(FontFamily family, int style) {
        if (family.supportsStyle(style)) {
            return style;
        }

        // Style 3 tries 2, then 1; styles 1 and 2 try 3. Any value still unmatched, including
        // values outside 0 to 3, falls to the fixed order 0, 1, 2, 3 below. Example: style 1 on a
        // family that supports only 2 checks 3, then 0 and 1, and returns 2.
        switch (style) {
            case 3: {
                if (family.supportsStyle(2))
                    return 2;
                if (family.supportsStyle(1)) {
                    return 1;
                }
                break;
            }
            case 1:
            case 2: {
                if (family.supportsStyle(3)) {
                    return 3;
                }
            }
        }

        if (family.supportsStyle(0))
            return 0;
        if (family.supportsStyle(1))
            return 1;
        if (family.supportsStyle(2))
            return 2;
        if (family.supportsStyle(3)) {
            return 3;
        }
        throw new InvalidOperationException2("No fonts of this family are available.");
    }
}
