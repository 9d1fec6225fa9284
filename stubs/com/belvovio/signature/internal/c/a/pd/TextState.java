// Stand-in for the embedded PDF engine's TextState (font, size, colours and decorations of text), read when the text is drawn with PDFBox.
package com.belvovio.signature.internal.c.a.pd;

/**
 * Appearance of a piece of text.
 */
public final class TextState {
    private Font font;
    private float fontSize = 12f;
    private int fontStyle;
    private Color foregroundColor = Color.fromRgb(java.awt.Color.BLACK);
    private Color backgroundColor = Color.fromRgb(new java.awt.Color(0, 0, 0, 0));
    private boolean underline;
    private boolean strikeOut;

    TextState() {
        font = FontRepository.findFont("Helvetica");
    }

    public Font getFont() {
        return font;
    }

    public void setFont(Font value) {
        font = value;
    }

    public float getFontSize() {
        return fontSize;
    }

    public void setFontSize(float value) {
        fontSize = value;
    }

    /** 0 regular, 1 bold, 2 italic, 3 bold italic. */
    public int getFontStyle() {
        return fontStyle;
    }

    public void setFontStyle(int value) {
        fontStyle = value;
    }

    public Color getForegroundColor() {
        return foregroundColor;
    }

    public void setForegroundColor(Color value) {
        foregroundColor = value;
    }

    /** Fill behind the text; a transparent colour paints nothing. */
    public Color getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(Color value) {
        backgroundColor = value;
    }

    public boolean isUnderline() {
        return underline;
    }

    public void setUnderline(boolean value) {
        underline = value;
    }

    public boolean isStrikeOut() {
        return strikeOut;
    }

    public void setStrikeOut(boolean value) {
        strikeOut = value;
    }
}
