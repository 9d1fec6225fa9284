/*
 * Holds a font size, name, style and glyph list, and asks a resource renderer for font bytes by
 * name or, failing that, by style. The name and style getters turn null into an empty string, and
 * the glyph list is created on first access, so none of these getters returns null.
 */
package com.belvovio.signature.internal.c.a.pd.internal.appearance.brush;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.resources.ResourceRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.typography.Glyph;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BitTest;

public class FontSettings {

    private int size;
    private String fontName = StringHelper.EMPTY;
    private String fontStyle = StringHelper.EMPTY;
    private GenericList<Glyph> glyphs;

    /**
     * Copies size, name and style only; the copy starts without glyphs and gets a new empty list
     * the first time getGlyphs is called.
     */
    public FontSettings copy() {
        FontSettings copy = new FontSettings();
        copy.setSize(getSize());
        copy.setFontName(getFontName());
        copy.setFontStyle(getFontStyle());
        return copy;
    }

    public byte[] renderText(ResourceRenderer renderer) {
        byte[] rendering;
        try {
            // The name takes precedence over the style; the style is tried only when hasValue
            // rejects the name.
            if (BitTest.hasValue(getFontName())) {
                rendering = renderer.renderByName(getFontName());
            } else if (BitTest.hasValue(getFontStyle())) {
                rendering = renderer.renderByStyle(getFontStyle());
            } else {
                // Null means either that neither field passed hasValue or that the renderer threw
                // CssException, so callers must handle a null result.
                return null;
            }
        } catch (CssException e) {
            return null;
        }
        return rendering;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getFontName() {
        if (fontName == null) {
            fontName = StringHelper.EMPTY;
        }
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public String getFontStyle() {
        if (fontStyle == null)
            fontStyle = StringHelper.EMPTY;
        return fontStyle;
    }

    public void setFontStyle(String fontStyle) {
        this.fontStyle = fontStyle;
    }

    public GenericList<Glyph> getGlyphs() {
        if (glyphs == null) {
            glyphs = new GenericList<>();
        }
        return glyphs;
    }

    public void setGlyphs(GenericList<Glyph> value) {
        glyphs = value;
    }
}
