/*
 * Turns a text descriptor into a t9 font, falling back to fonts installed on the system. The
 * static block indexes the fonts listed by xy.ql().l0() by their yx() name once, at class load.
 * resolveFont asks the registry unless l0.ql().l0(descriptor) is true, and builds a t9 from the
 * found font with a face chosen by selectFace. A miss or any RuntimeException on that path goes to
 * createFont, which tries the family name directly. If that throws, createFont retries with an
 * installed font chosen by name, then by a fixed family name, then as the first installed font.
 */
package com.belvovio.signature.internal.graphics.support;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.text2.ql;
import com.belvovio.signature.internal.c.a.s.internal.fonts5.l0;
import com.belvovio.signature.internal.drawing8.ap;
import com.belvovio.signature.internal.drawing8.t9;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

public class FontResolver {
    private static final Dictionary<String, ap> installedFonts = new Dictionary<String, ap>();

    static {
        for (ap font : new com.belvovio.signature.internal.c.a.s.internal.xy.ql().l0()) {
            // set_Item overwrites, so when two fonts share a name the one enumerated later is
            // kept.
            installedFonts.set_Item(font.yx(), font);
        }
    }

    public static t9 resolveFont(ql descriptor, FontRegistry registry) {
        if (!l0.ql().l0(descriptor)) {
            try {
                ap font = registry.findFont(descriptor);
                if (font != null) {
                    return new t9(font, descriptor.yw(), selectFace(font, descriptor.ql()), 3);
                }
            } catch (RuntimeException e) {
                // Falls back to the installed fonts below.
            }
        }

        // Reached when l0.ql().l0 accepts the descriptor, on a registry miss, and after any
        // RuntimeException from the registry path, including one thrown by selectFace.
        return createFont(descriptor.el(), descriptor.yw(), descriptor.ql());
    }

    public static t9 createFont(String familyName, float emSize, int faceStyle) {
        try {
            return new t9(familyName, emSize, faceStyle, 3);
        } catch (RuntimeException e) {
            // Retry with an installed font and a face it has.
            ap fontOrDefault = tryGetFontOrDefault(familyName);
            int face = selectFace(fontOrDefault, faceStyle);
            // The installed font's own name replaces familyName, so the result can be a different
            // family than the one requested; an exception here propagates.
            return new t9(fontOrDefault.yx(), emSize, face, 3);
        }
    }

    private static ap tryGetFontOrDefault(String familyName) {
        ap font = findInstalledFont(familyName);
        if (font == null) {
            // A fixed family name is tried next, then whichever font the installed map yields
            // first.
            font = findInstalledFont("Times New Roman");
        }

        if (font == null) {
            font = firstInstalledFont();
        }

        if (font == null) {
            // Reached only when the static map holds no fonts at all.
            throw new InvalidOperationException("No fonts are installed on the system.");
        }

        return font;
    }

    /**
     * Returns the face if the font supports it. Otherwise faces 1 and 2 try 3, face 3 tries 2 and
     * then 1, and after that 0, 1, 2 and 3 are tried in order. Example: asking for 1 on a font
     * with only faces 0 and 2 fails the check for 3, so 0 is returned.
     */
    private static int selectFace(ap font, int face) {
        if (font.yw(face)) {
            return face;
        }

        switch (face) {
            case 1:
            case 2:
                if (font.yw(3)) {
                    return 3;
                }
                break;

            case 3:
                if (font.yw(2)) {
                    return 2;
                }

                if (font.yw(1)) {
                    return 1;
                }

                break;
        }

        if (font.yw(0)) {
            return 0;
        }

        if (font.yw(1)) {
            return 1;
        }

        if (font.yw(2)) {
            return 2;
        }

        if (font.yw(3)) {
            return 3;
        }

        throw new InvalidOperationException("No fonts of this family are available.");
    }

    private static ap findInstalledFont(String name) {
        // The holder starts at null, so a name that is not in the map yields null.
        ap[] font = {null};
        installedFonts.tryGetValue(name, font);
        return font[0];
    }

    private static ap firstInstalledFont() {
        // Dictionary order decides which font counts as first; an empty map gives null.
        Iterator iterator = installedFonts.getValues().iterator();
        try {
            if (!iterator.hasNext()) {
                return null;
            }
            return (ap) iterator.next();
        } finally {
            if (com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }
}
