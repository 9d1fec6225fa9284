/*
 * Represents one character of text with its style, colour and size, measures its drawn extent on
 * demand, and builds a GlyphRun that draws it. createChars splits a string into these objects, and
 * getPath caches the measurement in a size object owned by the instance.
 */
package com.belvovio.signature.internal.c.a.pd.internal.textlayout3;

import com.belvovio.signature.internal.c.a.pd.internal.encoding2.DrawingDefaults;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.StringFormat2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle;
import com.belvovio.signature.internal.foundation.rendering.GlyphRun;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CharUtil;

public class TextChar
{
    private String text;
    private TextStyle font;
    private DrColor color;
    private float size;
    private SizeF2 graphicsState;
    /**
     * Shared by all instances and created on the first measurement; it copies the generic
     * typographic format and ORs 0x800 into its format flags.
     */
    private static StringFormat2 fontDescriptor;
    
    public TextChar(final String text, final TextStyle font, final DrColor color, final float size) {
        this.graphicsState = new SizeF2();
        this.text = text;
        this.size = size;
        this.color = color;
        this.font = font;
    }
    
    public String getText() {
        return this.text;
    }
    
    public TextStyle getFont() {
        return this.font;
    }
    
    public float getSize() {
        return this.size;
    }
    
    public SizeF2 getPath() {
        // Measured lazily on first request and cached
        if (this.graphicsState.isEmpty()) {
            // The result is copied into graphicsState, and the measuring object is disposed in
            // finally even if measurement throws; if the measured size is itself empty, the check
            // above stays true and the measurement repeats on every call.
            final DrawingDefaults graphics = new DrawingDefaults(getFontDescriptor());
            try {
                graphics.measureString(this.text, this.font, true).copyTo(this.graphicsState);
            }
            finally {
                if (graphics != null) {
                    graphics.dispose();
                }
            }
        }
        return this.graphicsState;
    }
    
    public GlyphRun createRenderer() {
        // The renderer gets the results of copy and duplicate rather than the shared origin and
        // Empty values themselves, and a transparent background.
        return new GlyphRun(this.getFont(), this.color, DrColor.TRANSPARENT, FloatPoint.origin.copy(), this.getText(), SizeF2.Empty.duplicate(), this.getSize());
    }
    
    private static StringFormat2 getFontDescriptor() {
        if (TextChar.fontDescriptor == null) {
            (TextChar.fontDescriptor = new StringFormat2(StringFormat2.createGenericTypographic())).setFormatFlags(TextChar.fontDescriptor.getFormatFlags() | 0x800);
        }
        return TextChar.fontDescriptor;
    }
    
    public static TextChar[] createChars(final String text, final TextStyle font, final DrColor color, final float size) {
        // Makes one entry per Java char, so a surrogate pair becomes two entries; an empty string
        // gives an empty array.
        final TextChar[] chars = new TextChar[text.length()];
        for (int i = 0; i < text.length(); ++i) {
            chars[i] = new TextChar(CharUtil.charToString(text.charAt(i)), font, color, size);
        }
        return chars;
    }
}
