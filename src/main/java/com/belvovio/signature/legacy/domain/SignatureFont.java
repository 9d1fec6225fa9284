package com.belvovio.signature.legacy.domain;

import com.belvovio.signature.internal.c.a.ms.System.Drawing.Font;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.utils.common.Public;

/**
 * Represents a SignatureFont
 */
public class SignatureFont {
    /**
     * Gets or sets font family.
     */
    private String fontFamily;

    @Public
    public final String getFontFamily() {
        return fontFamily;
    }

    @Public
    public final void setFontFamily(String value) {
        fontFamily = value;
    }

    /**
     * Gets or sets font size.
     */
    private float fontSize;

    public final float getFontSize() {
        return fontSize;
    }

    @Public
    public final void setFontSize(float value) {
        fontSize = value;
    }

    /**
     * Gets or sets font is bold (true) or not (false).
     */
    private boolean bold;

    @Public
    public final boolean getBold() {
        return bold;
    }

    @Public
    public final void setBold(boolean value) {
        bold = value;
    }

    /**
     * Gets or sets font is italic (true) or not (false).
     */
    private boolean italic;

    @Public
    public final boolean getItalic() {
        return italic;
    }

    @Public
    public final void setItalic(boolean value) {
        italic = value;
    }

    /**
     * Gets or sets text is underlined (true) or not (false).
     */
    private boolean underline;

    @Public
    public final boolean getUnderline() {
        return underline;
    }

    @Public
    public final void setUnderline(boolean value) {
        underline = value;
    }

    /**
     * Gets or sets text is struck out (true) or not (false).
     */
    private boolean strikeout;

    @Public
    public final boolean getStrikeout() {
        return strikeout;
    }

    @Public
    public final void setStrikeout(boolean value) {
        strikeout = value;
    }

    /**
     * Strikeout is not taken from the font and keeps false; a null font throws
     * NullPointerException at the first call.
     */
    @Public
    public static SignatureFont to_SignatureFont(Font value) {
        SignatureFont font = new SignatureFont();
        font.setFontFamily(value.getFontFamily().getName());
        font.setFontSize(value.getSize());
        font.setBold(value.getBold());
        font.setItalic(value.getItalic());
        font.setUnderline(value.getUnderline());
        return font;
    }

    @Public
    public SignatureFont() {
        // The defaults are Times New Roman at size 14; all style flags start false.
        setFontFamily("Times New Roman");
        setFontSize(14);
    }

    /**
     * Converts this font to signature style flags.
     * Note that flags Underline and Strikeout non reflected.
     *
     * @return convertation result
     */
    public int styleFlags() {
        // Bold sets bit 1 and italic sets bit 2, so bold italic gives 3; underline and strikeout
        // add nothing.
        int result = 0;

        if (getBold()) {
            result |= 1;
        }

        if (getItalic()) {
            result |= 2;
        }

        return result;
    }

    /**
     * Converts this font description to string.
     * For example, (Tahoma.10px.BI)
     *
     * @return string representation
     */
    @Override
    @Public
    public String toString() {
        // The flags print in B, I, U order with an empty string for each unset flag; strikeout
        // never appears.
        return StringExtensions.format("({0}.{1}px.{2}{3}{4})", getFontFamily(), getFontSize(), getBold() ? "B"
                : StringExtensions.Empty, getItalic() ? "I"
                : StringExtensions.Empty, getUnderline() ? "U"
                : StringExtensions.Empty);
    }
}
