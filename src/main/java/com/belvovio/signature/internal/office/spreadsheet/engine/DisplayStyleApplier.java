/*
 * Maps a style's display property onto a graphics object's visibility: a value of exactly none
 * after trimming hides it, any other value shows it, and a missing key leaves visibility
 * untouched.
 */
package com.belvovio.signature.internal.office.spreadsheet.engine;

import com.belvovio.signature.internal.c.a.c.a.css.GraphicsObject;
import com.belvovio.signature.internal.office.spreadsheet.engine.runtime.system.StringBuilderUtil;

class DisplayStyleApplier {
    public static void applyDisplay(GraphicsObject graphics, ElementStyle style) {
        String displayName = "display";

        if (style.getProperties().containsKey(displayName)) {
            graphics.setVisible(!"none".equals(StringBuilderUtil.asString(style.getProperties().get(displayName)).trim()));
        }
    }
}
