/*
 * Holds a font's descriptive data as string fields, a bold flag and an index range, with copying
 * and a coarse comparison. copyFrom overwrites every descriptive field from another descriptor, or
 * clears them all when given null. isSameFont compares only which data is present, never the field
 * values themselves.
 */
package com.belvovio.signature.internal.c.a.pd.internal.text7;

/**
 * Font descriptor.
 */
public class FontDescriptor {

    public String baseFont;
    public String fontFamily;
    public String fontFile;
    public String encoding;
    public String toUnicode;
    public String widths;
    public String cmap;
    public String cidSystemInfo;
    public String flags;
    public String weight;
    public String stemV;
    public String xHeight;
    public String glyphMap;
    public boolean bold;

    /**
     * copyFrom never copies or clears these two fields and isSameFont ignores them, so a copy
     * keeps its own values, which are 0 on a new instance.
     */
    public int startIndex;
    public int endIndex;

    public FontDescriptor() {
    }

    /**
     * Passing null leaves every field null or false, the same state as the empty constructor.
     */
    public FontDescriptor(FontDescriptor fd) {
        copyFrom(fd);
    }

    public void copyFrom(FontDescriptor fd) {
        if (fd == null) {
            glyphMap = stemV = xHeight = null;
            encoding = toUnicode = widths = cmap = cidSystemInfo = flags = weight = baseFont = fontFamily = fontFile = null;
            bold = false;
        } else {
            baseFont = fd.baseFont;
            fontFamily = fd.fontFamily;
            fontFile = fd.fontFile;

            encoding = fd.encoding;

            toUnicode = fd.toUnicode;
            widths = fd.widths;
            cmap = fd.cmap;
            cidSystemInfo = fd.cidSystemInfo;
            flags = fd.flags;
            weight = fd.weight;
            bold = fd.bold;

            stemV = fd.stemV;
            xHeight = fd.xHeight;
            glyphMap = fd.glyphMap;
        }
    }

    // Compares the presence of the encoding, the bold flag and the unicode/width data
    public static boolean isSameFont(FontDescriptor a, FontDescriptor b) {
        // Two nulls count as the same font, and a null never matches a non-null descriptor.
        if (a == null)
            return (b == null);
        if (b == null)
            return false;

        if ((a.encoding == null) != (b.encoding == null))
            return false;

        if (a.bold != b.bold)
            return false;

        // Both sides match when each has toUnicode and widths set, or when each lacks at least one
        // of them. For example, one with only toUnicode and one with neither still match.
        if (((a.toUnicode != null) && (a.widths != null)) != ((b.toUnicode != null) && (b.widths != null)))
            return false;

        return true;
    }

}
