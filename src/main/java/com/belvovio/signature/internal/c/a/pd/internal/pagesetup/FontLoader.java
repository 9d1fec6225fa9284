/*
 * Builds a java.awt Font from a TextStyle. The style's font source supplies TrueType bytes, either
 * from an in-memory table or from a file path. Font.createFont parses those bytes, and the result
 * is then resized and restyled to match the TextStyle.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pagesetup;

import com.belvovio.signature.internal.c.a.pd.internal.font4.FontDataSource;
import com.belvovio.signature.internal.c.a.pd.internal.font4.FontTableSource;
import com.belvovio.signature.internal.c.a.pd.internal.font4.FontNameSource;
import com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle;

import java.awt.Font;
import java.awt.font.TextAttribute;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

class FontLoader {

    public static Font loadFont(TextStyle style) throws Exception {
        final FontDataSource source = style.getFont().getSource();

        InputStream is = null;

        // A source that is neither a FontTableSource nor a FontNameSource fails on the cast below
        // with a ClassCastException.
        if (source instanceof FontTableSource) {
        	is = new ByteArrayInputStream(((FontTableSource)source).getData());
        } else {
        	// any other source is read from a font file
        	is = new FileInputStream(((FontNameSource)source).getFilePath());
        }

        Font font;
        try {
            font = Font.createFont(Font.TRUETYPE_FONT, is);
        } finally {
            is.close();
        }
        Map<TextAttribute, Object> attributes = new HashMap<TextAttribute, Object>();
        // createFont returns a one-point plain font, so the size is always applied here. The style
        // is derived only when it differs, and it must be a java.awt.Font style constant.
        attributes.put(TextAttribute.SIZE, Float.valueOf((float) style.getSize()));

        font = font.deriveFont(attributes);
        if (style.getStyle() != font.getStyle()) {
            font = font.deriveFont(style.getStyle());
        }

        return font;
    }

}
