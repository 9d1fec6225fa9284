/*
 * Starts from a TextState2 and adds three strings. The constructor copies the style properties
 * from its argument, while the strings start null and are set separately. ExtendedTextInfo sets
 * them right after calling this constructor.
 */
package com.belvovio.signature.internal.c.a.pd.internal.graphics6;

import com.belvovio.signature.internal.c.a.pd.internal.vectorimage.V4Header;

public class TextInfo extends TextState2 {

    /**
     * Copies the same fourteen text-state properties that DetailedInfo copies, going through the
     * setters; baseValue must not be null.
     */
    public TextInfo(TextState2 baseValue)
    {
        this.setFontSize(baseValue.getFontSize());
        this.setCharSpacing(baseValue.getCharSpacing());
        this.setWordSpacing(baseValue.getWordSpacing());
        this.setHorizontalScale(baseValue.getHorizontalScale());
        this.setLeading(baseValue.getLeading());
        this.setUnderline(baseValue.getUnderline());
        this.setItalic(baseValue.getItalic());
        this.setStrikeout(baseValue.getStrikeout());
        this.setKerning(baseValue.getKerning());
        this.setLigatures(baseValue.getLigatures());
        this.setOutline(baseValue.getOutline());
        this.setVisible(baseValue.getVisible());
        this.setFont(baseValue.getFont());
        this.setFontName(baseValue.getFontName());
    }

    private String firstText;
    public String getFirstText()
    {
        return this.firstText;
    }

    public void setFirstText(String value)
    {
        this.firstText = value;
    }

    private String secondText;
    public String getSecondText()
    {
        return this.secondText;
    }

    public void setSecondText(String value)
    {
        this.secondText = value;
    }

    private String thirdText;
    public String getThirdText()
    {
        return this.thirdText;
    }

    public void setThirdText(String value)
    {
        this.thirdText = value;
    }

    /**
     * Defers to the base class copy. Strings are immutable, so sharing them between copies cannot
     * carry changes across.
     */
    @Override
    public V4Header copy() {
        return super.copy();
    }

}
