/*
 * Holds the error definitions and the fixed element, attribute and namespace strings used when
 * writing SVG font output. The two FontException2 values carry numeric codes 0 and 1 and message
 * templates, and incorrectBBoxError's {0} is filled with the tag that BoxFormatter passes in.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

class SvgConstants {
    /**
     * Error code 0 is for an unsupported source font format.
     */
    public static FontException2 notSupportedFormatError =
            new FontException2(0, "Conversion is not supported for this font format. Only TTF font format is supported for converting to SVG format");
    /**
     * Error code 1; the {0} receives the data tag, which is empty when the caller passes null.
     */
    public static FontException2 incorrectBBoxError = new FontException2(1, "Incorrect BBox values in {0} data");
    /**
     * A plain numeric value, typed as long.
     */
    public static final long defaultUnitsPerEm = 1000;
    public static final String styleNormal = "normal";
    public static final String styleOblique = "oblique";
    public static final String svgPublicId = "-//W3C//DTD SVG 1.1//EN";
    public static final String svgDtdUrl = "http://www.w3.org/Graphics/SVG/1.1/DTD/svg11.dtd";
    /**
     * svgTag and svgRootTag hold the same value.
     */
    public static final String svgTag = "svg";
    public static final String xlinkNamespace = "http://www.w3.org/1999/xlink";
    public static final String svgNamespace = "http://www.w3.org/2000/svg";
    public static final String xmlnsAttr = "xmlns";
    public static final String xlinkPrefix = "xlink";
    public static final String versionAttr = "version";
    public static final String svgVersion = "1.1";
    public static final String svgRootTag = "svg";
    public static final String metadataTag = "metadata";
    /**
     * The {0} placeholder must be filled by the caller before the text is written.
     */
    public static final String createdByFormat = "Created by Aspose.Font at {0}";
    public static final String defsTag = "defs";
    public static final String fontTag = "font";
    public static final String idAttr = "id";
    public static final String fontFaceTag = "font-face";
    public static final String missingGlyphTag = "missing-glyph";
    public static final String glyphTag = "glyph";
    public static final String hkernTag = "hkern";
    public static final String fontFamilyAttr = "font-family";
    public static final String fontWeightAttr = "font-weight";
    public static final String horizAdvXAttr = "horiz-adv-x";
    public static final String unitsPerEmAttr = "units-per-em";
    public static final String fontStyleAttr = "font-style";
    public static final String ascentAttr = "ascent";
    public static final String descentAttr = "descent";
    public static final String fontStretchAttr = "font-stretch";
    public static final String panoseAttr = "panose-1";
    public static final String capHeightAttr = "cap-height";
    public static final String xHeightAttr = "x-height";
    public static final String bboxAttr = "bbox";
    public static final String underlineThicknessAttr = "underline-thickness";
    public static final String underlinePositionAttr = "underline-position";
    public static final String unicodeRangeAttr = "unicode-range";
    /**
     * Prefix that is put in front of code point values.
     */
    public static final String unicodePrefix = "U+";
    public static final String unicodeAttr = "unicode";
    public static final String glyphNameAttr = "glyph-name";
    /**
     * Attribute that holds the glyph path data.
     */
    public static final String pathDataAttr = "d";
    /**
     * u1/u2 and g1/g2 are the attribute names written on hkern elements.
     */
    public static final String u1Attr = "u1";
    public static final String u2Attr = "u2";
    public static final String g1Attr = "g1";
    public static final String g2Attr = "g2";
}
