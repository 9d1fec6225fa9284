/*
 * Holds the mutable style of box content: a color, a math-mode flag and three fonts, namely a math
 * Font2, a special-symbol Font2 and a text FormulaFont. Setters reject null through
 * LatexHelper.checkNotNull, while the derived getters throw IllegalStateException when their font
 * is unset. DocumentPageSettings seeds all three fonts in its constructor, so those getters work
 * afterwards.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout19;

import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Font2;
import com.belvovio.signature.internal.c.a.pd.internal.texutil.LatexHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text4.FormulaFont;

class MathStyle {
    /**
     * The fields are protected, so subclasses and same-package code can assign them directly and
     * skip the setters' null checks.
     */
    protected Color2 color;
    protected boolean mathMode;
    protected Font2 font;
    protected Font2 specSymbolFont;
    protected FormulaFont sFont;

    /**
     * Color of the box content.
     */
    Color2 getColor() {
        // Null until setColor is called; no default is set here.
        return color;
    }

    void setColor(Color2 value) {
        LatexHelper.checkNotNull(value, "color");
        color = value;
    }

    /**
     * In equation mode.
     */
    boolean isMathMode() {
        // False unless setMathMode has set it, since that is Java's default for a boolean field.
        return mathMode;
    }

    void setMathMode(boolean value) {
        mathMode = value;
    }

    Font2 getFont() {
        return font;
    }

    void setFont(Font2 value) {
        LatexHelper.checkNotNull(value, "font");
        font = value;
    }

    String getFontName() {
        if (font == null) {
            throw new IllegalStateException("Math font should be set first");
        }
        return font.getSystemName();
    }

    int getFontSize() {
        if (font == null) {
            throw new IllegalStateException("Math font should be set first");
        }
        return font.getStyle();
    }

    /**
     * Font for special symbols.
     */
    Font2 getSpecSymbolFontValue() {
        return specSymbolFont;
    }

    void setSpecSymbolFontValue(Font2 value) {
        LatexHelper.checkNotNull(value, "specSymbolFont");
        specSymbolFont = value;
    }

    int getSpecSymbolFontSize() {
        if (specSymbolFont == null) {
            throw new IllegalStateException("Spec symbol font should be set first");
        }
        return specSymbolFont.getStyle();
    }

    /**
     * Gets text font object.
     */
    Font2 getFontObjectValue() {
        // Returns the Font2 held inside the FormulaFont, not the math font field.
        if (sFont == null) {
            throw new IllegalStateException("Font should be set first");
        }
        return sFont.getFont();
    }

    String getFontFamily() {
        if (sFont == null) {
            throw new IllegalStateException("Font should be set first");
        }
        return sFont.getFontName();
    }

    float getFontSizeValue() {
        if (sFont == null) {
            throw new IllegalStateException("Font should be set first");
        }
        return sFont.getFontSize();
    }

    int getFontStyle() {
        if (sFont == null) {
            throw new IllegalStateException("Font should be set first");
        }
        return sFont.getFontStyle();
    }

    FormulaFont getFontObject() {
        // Unlike the getters above, returns sFont without a check, so it is null before
        // setFontObject is called.
        return sFont;
    }

    void setFontObject(FormulaFont value) {
        LatexHelper.checkNotNull(value, "sFont");
        sFont = value;
    }
}
