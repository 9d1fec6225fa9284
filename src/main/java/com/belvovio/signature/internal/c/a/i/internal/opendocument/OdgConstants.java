/*
 * Holds fixed values for reading and drawing OpenDocument graphics: default page size and border
 * in centimeters, angle and unit conversion factors, the graphics MIME types and office namespace,
 * and the prefixed XML attribute names of the format.
 */
package com.belvovio.signature.internal.c.a.i.internal.opendocument;

/**
 * OpenOffice drawing constants.
 *
 */
public final class OdgConstants
{
    /**
     * 21 by 29.7 cm is the A4 portrait sheet.
     */
    public static final float PAGE_WIDTH_CM = 21f;
    public static final float PAGE_HEIGHT_CM = 29.7f;
    public static final float BORDER_WIDTH_CM = 0.3f;
    /**
     * Equals pi/180: 90 degrees times this gives about 1.5708 radians.
     */
    public static final float DEG_TO_RAD = 0.017453292f;
    /**
     * Rounded to three decimals, so 72 times this is 95.976, not 96.
     */
    public static final float PIXEL_RATIO = 1.333f;
    /**
     * Rounded: one meter is about 39.37 inches, so results come out about 0.08% high.
     */
    public static final float INCHES_PER_METER = 39.4f;
    /**
     * Equals 180/pi, the inverse of DEG_TO_RAD.
     */
    public static final float RAD_TO_DEG = 57.29578f;
    /**
     * Standard ODF MIME type of a drawing; the template type below differs only by its suffix.
     */
    public static final String MIME_TYPE_GRAPHICS =
            "application/vnd.oasis.opendocument.graphics";
    public static final String MIME_TYPE_GRAPHICS_TEMPLATE =
            "application/vnd.oasis.opendocument.graphics-template";
    public static final String NAMESPACE_OFFICE =
            "urn:oasis:names:tc:opendocument:xmlns:office:1.0";
    // Data header
    public static final String XML_DECLARATION_START = "<?xml version=";
    /**
     * Starts the root element of an ODF document stored as one flat XML file.
     */
    public static final String OFFICE_DOCUMENT_START_TAG = "<office:document";
    /**
     * Names below include their namespace prefix as written in the standard: draw, svg, fo, style
     * and text.
     */
    public static final String FILL_COLOR_ATTR = "draw:fill-color";
    public static final String FILL_ATTR = "draw:fill";
    public static final String STROKE_ATTR = "draw:stroke";
    public static final String STROKE_COLOR_ATTR = "svg:stroke-color";
    public static final String STROKE_WIDTH_ATTR = "svg:stroke-width";
    public static final String FONT_SIZE_ATTR = "fo:font-size";
    public static final String FONT_WEIGHT_ATTR = "fo:font-weight";
    public static final String FONT_NAME_ATTR = "style:font-name";
    public static final String FONT_FAMILY_ATTR = "fo:font-family";
    public static final String FONT_STYLE_ATTR = "fo:font-style";
    public static final String COLOR_ATTR = "fo:color";
    public static final String LINE_THROUGH_TYPE_ATTR =
            "style:text-line-through-type";
    public static final String TEXT_ALIGN_ATTR = "fo:text-align";
    public static final String LINE_HEIGHT_ATTR = "fo:line-height";
    public static final String TEXTAREA_VERTICAL_ALIGN_ATTR =
            "draw:textarea-vertical-align";
    public static final String TEXTAREA_HORIZONTAL_ALIGN_ATTR =
            "draw:textarea-horizontal-align";
    public static final String SPACE_BEFORE_ATTR = "text:space-before";
    public static final String MARKER_START_WIDTH_ATTR =
            "draw:marker-start-width";
    public static final String MARKER_END_WIDTH_ATTR =
            "draw:marker-end-width";
    public static final String PADDING_TOP_ATTR = "fo:padding-top";
    public static final String PADDING_RIGHT_ATTR = "fo:padding-right";
    public static final String PADDING_BOTTOM_ATTR = "fo:padding-bottom";
    public static final String PADDING_LEFT_ATTR = "fo:padding-left";
    public static final String MARGIN_BOTTOM_ATTR = "fo:margin-bottom";
    public static final String MARGIN_TOP_ATTR = "fo:margin-top";
    public static final String START_GUIDE_ATTR = "draw:start-guide";
    public static final String END_GUIDE_ATTR = "draw:end-guide";
    public static final String LINE_DISTANCE_ATTR = "draw:line-distance";
    public static final String POSITION_ATTR = "style:position";
    /**
     * Unit suffix for lengths written like 0.3cm.
     */
    public static final String UNIT_CM = "cm";
    public static final String OPACITY_ATTR = "draw:opacity";
    public static final String FILL_IMAGE_NAME_ATTR = "draw:fill-image-name";
    public static final String NAME_ATTR = "draw:name";
    public static final String FILL_GRADIENT_NAME_ATTR =
            "draw:fill-gradient-name";
    public static final String STYLE_ATTR = "draw:style";
    public static final String START_COLOR_ATTR = "draw:start-color";
    public static final String END_COLOR_ATTR = "draw:end-color";
    public static final String ANGLE_ATTR = "draw:angle";
    public static final String[] FONTWORK_SHAPES =
            {"fontwork-arch-up-curve" };

    /**
     * Private so the class serves only as a holder of constants.
     */
    private OdgConstants()
    {
    }
}
