/*
 * Holds the error codes and messages, element and attribute names, and numeric defaults used for
 * reading and writing SVG fonts. Messages containing {0} and {1} are templates, filled in by the
 * formatting helpers in SvgFontHelper.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

class SvgFontConstants {
    /**
     * Each error pairs a numeric code with a message. Several errors share a code (3 for both
     * stream errors, 6 for both attribute errors), so only the message tells them apart.
     */
    public static final SvgError CONVERSION_NOT_SUPPORTED_ERROR = new SvgError(0,
            "Conversion is not supported for this font format. Only TTF font format is supported for converting to SVG format");
    /**
     * When a bbox fails to parse, {0} receives the attribute name; SvgFontHelper passes an empty
     * string in place of null.
     */
    public static final SvgError INCORRECT_BBOX_ERROR = new SvgError(1, "Incorrect BBox values in {0} data");
    public static final SvgError SVG_LOAD_ERROR = new SvgError(2, "Error loading SVG font");
    public static final SvgError FONT_STREAM_NULL_ERROR = new SvgError(3, "Font stream source is null");
    public static final SvgError FONT_STREAM_EMPTY_ERROR = new SvgError(3, "Font stream is empty");
    /**
     * {0} is the name of the root element that was actually found.
     */
    public static final SvgError INCORRECT_ROOT_ERROR = new SvgError(4,
            "Incorrect root element in SVG font xml document: '{0}'. Element with name \"svg\" is expected");
    public static final SvgError ELEMENT_ABSENT_ERROR = new SvgError(5,
            "Element \"{0}\" is absent in SVG font xml document.");
    /**
     * {0} is the attribute name and {1} the element name, in the same order as the message that
     * follows.
     */
    public static SvgError ATTRIBUTE_ABSENT_ERROR = new SvgError(6,
            "Attribute \"{0}\" of element \"{1}\" is absent in SVG font xml document.");
    public static final SvgError INCORRECT_ATTRIBUTE_ERROR = new SvgError(6,
            "Incorrect format of attribute \"{0}\" in element \"{1}\".");
    public static final String INCORRECT_DOCTYPE_MESSAGE = "Incorrect DOCTYPE declaration of SVG font";

    public static final long UNITS_SCALE = 1000L;

    public static final String STYLE_NORMAL = "normal";
    public static final String STYLE_OBLIQUE = "oblique";
    public static final String STYLE_ITALIC = "italic";

    /**
     * Public identifier of the SVG 1.1 DTD; together with the DTD location on the next line it
     * makes up the document's DOCTYPE declaration.
     */
    public static final String SVG_PUBLIC_ID = "-//W3C//DTD SVG 1.1//EN";
    public static final String SVG_DTD_URL = "http://www.w3.org/Graphics/SVG/1.1/DTD/svg11.dtd";
    public static final String SVG_ROOT_NAME = "svg";
    public static final String XLINK_NAMESPACE = "http://www.w3.org/1999/xlink";
    public static final String SVG_NAMESPACE = "http://www.w3.org/2000/svg";
    public static final String XMLNS_ATTRIBUTE = "xmlns";
    public static final String XLINK_PREFIX = "xlink";
    public static final String VERSION_ATTRIBUTE = "version";
    public static final String SVG_VERSION = "1.1";
    public static final String SVG_TAG = "svg";
    public static final String METADATA_TAG = "metadata";
    public static final String CREATED_BY_FORMAT = "Created by Aspose.Font at {0}";
    public static final String DEFS_TAG = "defs";
    public static final String FONT_TAG = "font";
    public static final String ID_ATTRIBUTE = "id";
    public static final String FONT_FACE_TAG = "font-face";
    public static final String MISSING_GLYPH_TAG = "missing-glyph";
    public static final String GLYPH_TAG = "glyph";
    public static final String HKERN_TAG = "hkern";

    public static final String FONT_FAMILY_ATTRIBUTE = "font-family";
    public static final String FONT_WEIGHT_ATTRIBUTE = "font-weight";
    public static final String HORIZ_ADV_X_ATTRIBUTE = "horiz-adv-x";
    public static final String UNITS_PER_EM_ATTRIBUTE = "units-per-em";

    /**
     * Both this value and UNITS_SCALE are 1000 and held as long.
     */
    public static final long DEFAULT_UNITS_PER_EM = 1000L;

    public static final String FONT_STYLE_ATTRIBUTE = "font-style";
    public static final String ASCENT_ATTRIBUTE = "ascent";
    public static final String DESCENT_ATTRIBUTE = "descent";
    public static final String FONT_STRETCH_ATTRIBUTE = "font-stretch";
    public static final String PANOSE_ATTRIBUTE = "panose-1";
    public static final String CAP_HEIGHT_ATTRIBUTE = "cap-height";
    public static final String X_HEIGHT_ATTRIBUTE = "x-height";
    public static final String BBOX_ATTRIBUTE = "bbox";
    public static final String UNDERLINE_THICKNESS_ATTRIBUTE = "underline-thickness";
    public static final String UNDERLINE_POSITION_ATTRIBUTE = "underline-position";

    /**
     * unicode-range values are written with the U+ prefix ahead of hexadecimal code points.
     */
    public static final String UNICODE_RANGE_ATTRIBUTE = "unicode-range";
    public static final String UNICODE_RANGE_PREFIX = "U+";

    public static final String UNICODE_ATTRIBUTE = "unicode";
    public static final String GLYPH_NAME_ATTRIBUTE = "glyph-name";
    public static final String D_ATTRIBUTE = "d";

    /**
     * In an hkern element, u1 and u2 give the first and second characters of a kerning pair, and
     * g1 and g2 give the first and second glyph names.
     */
    public static final String U1_ATTRIBUTE = "u1";
    public static final String U2_ATTRIBUTE = "u2";
    public static final String G1_ATTRIBUTE = "g1";
    public static final String G2_ATTRIBUTE = "g2";

    public static final String ALL_VALUE = "all";
    public static final String NORMAL_VALUE = "normal";
    public static final String BOLD_VALUE = "bold";
    public static final String ALL_VALUE_ALT = "all";
    public static final String SVG_LABEL = "SVG";
}
