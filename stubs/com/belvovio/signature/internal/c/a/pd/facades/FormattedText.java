// Stand-in for the embedded PDF engine's facades.FormattedText (text with colours and font for a stamp), measured with the PDFBox font it will be drawn with.
package com.belvovio.signature.internal.c.a.pd.facades;

/**
 * Text with its colours, font and size, as given to a TextStamp. Lines are separated by line
 * breaks in the text.
 */
public final class FormattedText {
    private final String text;
    private final java.awt.Color textColor;
    private final java.awt.Color backColor;
    private final String fontName;
    private final float fontSize;

    /**
     * @param text      the text
     * @param textColor colour of the text
     * @param backColor colour behind the text
     * @param fontName  font family name
     * @param encoding  encoding code of the engine (the text is always written as Unicode here)
     * @param embedded  whether the font is embedded (a system font used for non-Latin text always is)
     * @param fontSize  font size in points
     */
    public FormattedText(String text, java.awt.Color textColor, java.awt.Color backColor, String fontName, int encoding, boolean embedded, float fontSize) {
        this.text = text != null ? text : "";
        this.textColor = textColor;
        this.backColor = backColor;
        this.fontName = fontName;
        this.fontSize = fontSize > 0 ? fontSize : 12f;
    }

    public String getText() {
        return text;
    }

    public java.awt.Color getTextColor() {
        return textColor;
    }

    public java.awt.Color getBackColor() {
        return backColor;
    }

    public String getFontName() {
        return fontName;
    }

    public float getFontSize() {
        return fontSize;
    }

    /** Width of the widest line in points. */
    public float getTextWidth() {
        return (float) com.belvovio.signature.internal.c.a.pd.TextStamp.measure(text, fontName, 0, fontSize)[0];
    }

    /** Height of all lines in points. */
    public float getTextHeight() {
        return (float) com.belvovio.signature.internal.c.a.pd.TextStamp.measure(text, fontName, 0, fontSize)[1];
    }
}
