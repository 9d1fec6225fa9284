package com.belvovio.signature.internal.c.a.pd.internal.text4;

import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Font2;
import com.belvovio.signature.internal.c.a.pd.internal.texutil.LatexHelper;

/**
 * Class provides font for formulas, each instance has font' name, size
 * and style for it. Also all fields built in one font of standard
 * family.
 */
public class FormulaFont {
    /**
     * Name string value understood by graphics environment as font
     */
    private String fontName;
    /**
     * Font built from name, size and style
     */
    private Font2 font;
    /**
     * Font size
     */
    private float fontSize;
    /**
     * Style for each font
     */
    private int fontStyle;

    /**
     * Create class, build font that independent on real font class.
     *
     * @param fontName - string that contains font family name for rendering
     * @param style    int character style
     * @param size     for glyphs to paint
     */
    public FormulaFont(String fontName, int style, float size) {

        this.fontName = fontName;
        this.fontStyle = style;
        this.fontSize = size;
        rebuildFont();
    }

    /**
     * The values are read back from sFont's built font, so setter calls on sFont that were not
     * followed by rebuildFont are not copied.
     */
    public FormulaFont(FormulaFont sFont) {

        LatexHelper.checkNotNull(sFont, "sFont");
        this.fontName = sFont.getFontName();
        this.fontStyle = sFont.getFontStyle();
        this.fontSize = sFont.getFontSize();
        rebuildFont();
    }

    /**
     * @return font
     */
    public Font2 getFont() {

        return font;
    }

    /**
     * @return the fontName
     */
    public String getFontName() {

        return font.getFamily();
    }

    /**
     * @param fontName the fontName to set
     */
    public void setFontName(String fontName) {

        this.fontName = fontName;
    }

    /**
     * @return font size
     */
    public float getFontSize() {

        return font.getSize();
    }

    /**
     * @param fontSize the fontSize to set
     */
    public void setFontSize(float fontSize) {

        this.fontSize = fontSize;
    }

    /**
     * @return font style
     */
    public int getFontStyle() {

        return font.getStyle();
    }

    /**
     * @param fontStyle the font style to set
     */
    public void setFontStyle(int fontStyle) {

        this.fontStyle = fontStyle;
    }

    /**
     * rebuild font by our new size etc parameters
     */
    public void rebuildFont() {

        // The getters read from font, not from the fields, so values given to the setters take
        // effect only after this call. For example, after setFontSize(12), getFontSize still
        // returns the old size until rebuildFont runs.
        this.font = new Font2(fontName, fontSize, fontStyle);
    }
}
