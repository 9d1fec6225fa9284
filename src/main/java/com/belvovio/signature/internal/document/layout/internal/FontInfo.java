/*
 * Value object describing a font by family name, style, panose class and four integer attributes.
 * All seven fields are set once by the constructor and have no setters. equals and hashCode both
 * use every one of the seven fields, so instances can serve as hash keys or be deduplicated.
 * Equality requires the same runtime class, and since the class is final that means another
 * FontInfo.
 */
package com.belvovio.signature.internal.document.layout.internal;

/**
 * Holds identifying information about a font.
 */
public final class FontInfo {
    // Fields
    private FontFamily fontName;
    private FontStyleValue fontStyle;
    private FontPanose fontClass;
    private int family;
    private int pitch;
    private int charset;
    private int flags;

    // Constructors
    public FontInfo(FontFamily fontName, FontStyleValue fontStyle, FontPanose fontClass, int family, int pitch, int charset, int flags) {
        this.fontName = fontName;
        this.fontStyle = fontStyle;
        this.fontClass = fontClass;
        this.family = family;
        this.pitch = pitch;
        this.charset = charset;
        this.flags = flags;
    }

    // Properties

    /**
     * Gets the font name.
     * @return FontFamily
     */
    public final FontFamily getFontName() {
        return this.fontName;
    }

    public final FontStyleValue getFontStyle() {
        return this.fontStyle;
    }

    public final FontPanose getFontClass() {
        return this.fontClass;
    }


    public final int getFamily() {
        return this.family;
    }

    public final int getPitch() {
        return this.pitch;
    }


    public final int getCharset() {
        return this.charset;
    }

    /**
     * Gets the font flags.
     * @return int
     */
    public final int getFlags() {
        return this.flags;
    }

    /**
     * Calls equals on this instance's three object fields, so those must be non-null; the four
     * ints compare by value.
     */
    private boolean equalsFields(FontInfo other) {
        if (fontName.equals(other.fontName) &&
                fontStyle.equals(other.fontStyle) &&
                fontClass.equals(other.fontClass) &&
                family == other.family &&
                pitch == other.pitch &&
                charset == other.charset &&
                flags == other.flags) {
            return true;
        }
        return false;
    }

    /**
     * Compares this font info with another object for equality.
     * @param object
     * @return boolean
     */
    @Override
    public final boolean equals(Object object) {
        if (ObjectUtil.referenceEquals(null, object)) {
            return false;
        }
        if (ObjectUtil.referenceEquals(this, object)) {
            return true;
        }
        // Guarantees the cast below cannot fail.
        if (object.getClass() != this.getClass()) {
            return false;
        }
        return this.equalsFields((FontInfo)object);
    }

    @Override
    public final int hashCode() {
        // Folds the fields in the same order as equalsFields by multiplying by 397 and XOR-ing, so
        // equal objects give equal hashes; int overflow simply wraps.
        int hash = fontName.hashCode();
        hash = (hash * 397) ^ fontStyle.hashCode();
        hash = (hash * 397) ^ fontClass.hashCode();
        hash = (hash * 397) ^ family;
        hash = (hash * 397) ^ pitch;
        hash = (hash * 397) ^ charset;
        hash = (hash * 397) ^ flags;
        return hash;
    }
}
