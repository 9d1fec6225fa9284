package com.belvovio.signature.domain;

import com.belvovio.signature.utils.common.Public;

/**
 * Font of a signature text: family, size in points and style flags.
 */
public class SignatureFont {

    /**
     * The font used when options have none: Times New Roman, 14 points, no style.
     */
    public static final SignatureFont DEFAULT_FONT = new SignatureFont("Times New Roman", 14);

    private String familyName;
    private int size;
    private boolean bold;
    private boolean italic;
    private boolean underline;
    private boolean strikeout;

    /**
     * Creates a font of the default family and size with no style flags.
     */
    @Public
    public SignatureFont() {
        this("Times New Roman", 14);
    }

    private SignatureFont(String familyName, int size) {
        setFamilyName(familyName);
        setSize(size);
    }

    /**
     * Gets the font family name.
     */
    @Public
    public final String getFamilyName() {
        return familyName;
    }

    /**
     * Sets the font family name.
     */
    @Public
    public final void setFamilyName(String value) {
        familyName = value;
    }

    /**
     * Gets the font size in points.
     */
    @Public
    public final int getSize() {
        return size;
    }

    /**
     * Sets the font size in points.
     */
    @Public
    public final void setSize(int value) {
        size = value;
    }

    /**
     * Gets the bold and italic flags as font style bits: 1 for bold, 2 for italic (3 for both).
     * Underline and strikeout are not part of it.
     */
    public final int getFontStyle() {
        return (getBold() ? 1 : 0) | (getItalic() ? 2 : 0);
    }

    @Public
    public final boolean getBold() {
        return bold;
    }

    @Public
    public final void setBold(boolean value) {
        bold = value;
    }

    @Public
    public final boolean getItalic() {
        return italic;
    }

    @Public
    public final void setItalic(boolean value) {
        italic = value;
    }

    @Public
    public final boolean getUnderline() {
        return underline;
    }

    @Public
    public final void setUnderline(boolean value) {
        underline = value;
    }

    @Public
    public final boolean getStrikeout() {
        return strikeout;
    }

    @Public
    public final void setStrikeout(boolean value) {
        strikeout = value;
    }
}
