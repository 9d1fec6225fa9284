/*
 * Builds GdiFont instances and retries with a substitute when the first construction throws
 * CssException. createFontByName falls back to a family found by name, then to a default family,
 * then to any installed family, and passes that family to createFont. createFont in turn retries
 * with the nearest style the family reports as available. Either step can end in
 * InvalidOperationException when nothing fits, and that exception is not caught here.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fonts;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FontFamily;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.GdiFont;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException;

public class FontFactory {

    public static GdiFont createFont(FontFamily fontFamily, float emSize, int fontStyle) {
        try {
            return new GdiFont(fontFamily, emSize, fontStyle, 3);
        } catch (CssException ex) {
            // Only the style changes on retry; the family, the size and the last constructor
            // argument stay the same.
            int style = resolveStyle(fontFamily, fontStyle);
            return new GdiFont(fontFamily, emSize, style, 3);
        }
    }

    public static GdiFont createFontByName(String fontName, float emSize, int fontStyle) {
        try {
            return new GdiFont(fontName, emSize, fontStyle, 3);
        } catch (CssException ex) {
            FontFamily fontFamily = findFont(fontName);
            // Going through createFont means a substitute family that rejects the requested style
            // gets a second retry with a resolved style.
            return createFont(fontFamily, emSize, fontStyle);
        }
    }

    // Falls back to "Times New Roman", then to any installed family.
    private static FontFamily findFont(String fontName) {
        FontFamily fontFamily = FontRegistry.find(fontName);
        if (fontFamily == null) {
            fontFamily = FontRegistry.find("Times New Roman");
        }
        if (fontFamily == null) {
            fontFamily = FontRegistry.firstFont();
        }
        if (fontFamily == null) {
            throw new InvalidOperationException("No fonts are installed on the system.");
        }
        return fontFamily;
    }

    // Picks the closest style the family actually provides.
    private static int resolveStyle(FontFamily fontFamily, int fontStyle) {
        if (fontFamily.isStyleAvailable(fontStyle)) {
            return fontStyle;
        }
        // Styles 1 and 2 are tried as 3, and 3 as 2 then 1, before the general fallback. Asking
        // for 1 when the family has only 0 and 3 returns 3, not 0.
        switch (fontStyle) {
            case 3:
                if (fontFamily.isStyleAvailable(2)) {
                    return 2;
                }
                if (fontFamily.isStyleAvailable(1)) {
                    return 1;
                }
                break;
            case 1:
            case 2:
                if (fontFamily.isStyleAvailable(3)) {
                    return 3;
                }
                break;
        }
        // As a last resort 0, 1, 2 and 3 are tried in that order, so the result is the first of
        // these the family has.
        if (fontFamily.isStyleAvailable(0)) {
            return 0;
        }
        if (fontFamily.isStyleAvailable(1)) {
            return 1;
        }
        if (fontFamily.isStyleAvailable(2)) {
            return 2;
        }
        if (fontFamily.isStyleAvailable(3)) {
            return 3;
        }
        throw new InvalidOperationException("No fonts of this family are available.");
    }
}
