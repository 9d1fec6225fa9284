/*
 * Static helpers that attach or read the FormatState of font objects and split a string into code
 * points.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.ported.library.rendering.internal.state.FormatState;

public class FontUtils {
    public static void applyVisitor(Object obj, FormatState visitor) {
        // Dispatches on runtime type; an object that is neither FontBase nor FontLoader is ignored
        // without error.
        if (obj instanceof FontBase) {
            ((FontBase) obj).setFormatState(visitor);
        } else if (obj instanceof FontLoader) {
            ((FontLoader) obj).setCache(visitor);
        }
    }

    public static FormatState getVisitor(FontBase font) {
        return font.getFormatState();
    }

    public static void parseInto(String input, Long[][] target) {
        // Results go into the caller's target array rather than being returned.
        SurrogateUtil.toCodePoints(input, target);
    }
}
