/*
 * Turns a GraphicsFont into text of the form "name, sizept" and parses such text back. When the
 * text does not match that form, parsing falls back to an 8-point Arial font.
 */
package com.belvovio.signature.internal.drawing3;

import com.belvovio.signature.internal.arrayutil.Converter;
import com.belvovio.signature.internal.core.shared.engine.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.arrayutil.FloatUtil;
import com.belvovio.signature.internal.drawing4.GraphicsFont;

public class FontConverter {

    public String formatFont(Object obj, Converter function, GraphicsFont graphicsFont) {
        return ErrorText.format("{0}, {1}pt", new Object[]{graphicsFont.getName(), Float.valueOf(graphicsFont.getSize())});

    }

    public GraphicsFont parseFont(Object obj, Converter function, String value) {
        String[] parts = ErrorText.splitByChar(value, ',');
        String str = null;
        if (parts.length > 0) {
            str = parts[0].trim();
        }
        String str2 = null;
        if (parts.length > 1) {
            str2 = parts[1].trim();
        }
        // Both parts must exist, and the second must end in "pt" with at least one character
        // before it. For example, "Arial, 12pt" leaves "12" to parse as the size, while "Arial"
        // alone or "Arial, pt" gives the default font.
        if (str != null && str2 != null && str2.length() > 2 && str2.endsWith("pt")) {
            return new GraphicsFont(str, FloatUtil.parseFloat(ErrorText.substring(str2, 0, str2.length() - 2)), 0);

        }
        return new GraphicsFont("Arial", 8.0f, 0);
    }

}
