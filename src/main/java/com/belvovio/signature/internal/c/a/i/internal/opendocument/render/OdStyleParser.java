/*
 * Reads OpenDocument style attributes from an XML style node into an OdGraphicStyle: fill brush,
 * pen, font, text colour, alignment, padding, margins, marker widths and measure settings.
 * parseGraphicStyle does the work, calling the small parsers here to turn keywords into the
 * numeric brush, gradient and pen codes that OdGraphicsUtil switches on, and to read numbers and
 * colours with fallbacks. Lengths read with a "cm" unit are multiplied by 39.4, and image and
 * gradient fills are found through named styles in the StyleContext. The given style is updated in
 * place and returned. Absent attributes generally leave existing values alone, but opacity is
 * reset to 255 and the pen brush is replaced on every call.
 */
package com.belvovio.signature.internal.c.a.i.internal.opendocument.render;

import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.opendocument.objects.OdGraphicStyle;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.opendocument.objects.brush.OdGradientBrush;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.opendocument.objects.brush.OdHatchedBrush;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.opendocument.objects.brush.OdPatternBrush;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.opendocument.objects.brush.OdSolidBrush;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.opendocument.objects.graphic.OdImageObject;
import com.belvovio.signature.internal.opendocument.convert.ImageImporter;
import com.belvovio.signature.internal.array.Convert2;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.collections6.ISynchronized;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.xsd.StyleNode;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.expression.ExpressionEvaluator;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.odimport.StyleContext;

/**
 * Utility class for style processing.
 * 
 */
public final class OdStyleParser {
    /**
     * The keywords are looked up by position, and the switch cases below depend on those indexes
     * (solid 0, none 5, axial 6, dash 12, center 13, bottom 21), so the order must not change.
     */
    private static final StringIndexMap KEYWORDS = new StringIndexMap("solid", "hatch", "gradient", "image", "bitmap", "none", "axial", "ellipsoid", "linear",
            "radial", "rectangle", "square", "dash", "center", "justify", "end", "right", "start", "left", "middle", "top", "bottom");

    /**
     * Parses string representation of color and returns color corresponding to it.
     * 
     */
    static int parseArgbColor(String colorValue, int transparency, int defaultValue) {
        // Clamps transparency to 0..100 and scales it to 0..255 for the alpha byte. Values of 100
        // or more (callers often pass 255) give 255, 20 gives about 51, and negatives give 0. The
        // hex text is parsed after '#' becomes "0x", and the alpha is ORed into the top byte. Any
        // RuntimeException returns defaultValue as it is, without the alpha.
        int alpha = TypeHelper.toInt(MathUtils.round(Math.min(Math.max(transparency, 0), 100) * 2.55));
        try {
            int color = Convert2.parseInt(StringFormatter.replace(colorValue, "#", "0x"), 16);
            return (alpha << 24) | color;
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    /**
     * Parses string representation of float type.
     * 
     */
    static float parseFloatWithUnit(String valueToParse, String unit, float whenError) {
        // Removes every occurrence of unit before parsing, so "2.5cm" with unit "cm" parses as
        // 2.5. A null or empty unit leaves the text unchanged, and text that fails to parse gives
        // whenError.
        if (!StringFormatter.isNullOrEmpty(unit)) {
            valueToParse = StringFormatter.replace(valueToParse, unit, StringFormatter.EMPTY);
        }
        float[] parsedValue = { 0f };
        boolean isIncorrectValue = !ExpressionEvaluator.tryParseFloat(valueToParse, parsedValue);
        float value = parsedValue[0];
        return (isIncorrectValue ? whenError : value);
    }

    /**
     * Parses fill style.
     * 
     */
    public static int parseFillStyle(String styleName, int defaultStyle) {
        // Maps fill keywords to the codes createBrush understands. "none" maps to solid (1), and
        // parseGraphicStyle then gives that brush colour 0, which createBrush turns transparent.
        // The name is looked up as given, unlike in parsePenStyle. An unknown keyword keeps
        // defaultStyle, except that a default of 4 becomes 0, so a bitmap fill survives only with
        // an explicit image or bitmap keyword.
        switch (KEYWORDS.indexOf(styleName)) {
            case 5: // none
                return 1; // solid
            case 3: // image
            case 4: // bitmap
                return 4; // bitmap
            case 2: // gradient
                return 3; // gradient
            case 0: // solid
                return 1; // solid
            case 1: // hatch
                return 2; // hatched
            default:
                return (defaultStyle != 4) ? defaultStyle : 0;
        }
    }

    /**
     * Parses gradient style.
     * 
     */
    static int parseGradientStyle(String styleName, int defaultStyle) {
        // Returns codes 0 to 5 in keyword order; anything else yields defaultStyle, which
        // parseGraphicStyle sets to 6.
        switch (KEYWORDS.indexOf(styleName)) {
            case 6: // axial
                return 0;
            case 7: // ellipsoid
                return 1;
            case 8: // linear
                return 2;
            case 9: // radial
                return 3;
            case 10: // rectangle
                return 4;
            case 11: // square
                return 5;
        }
        return defaultStyle;
    }

    /**
     * Parses pen style
     * 
     */
    public static int parsePenStyle(String styleName, int defaultStyle) {
        // Lowercases the name before lookup, so "Dash" gives 2. The codes match createPen: 0 none,
        // 1 solid, 2 dash.
        switch (KEYWORDS.indexOf(StringFormatter.toLowerCase(styleName))) {
            case 5: // none
                return 0;
            case 12: // dash
                return 2;
            case 0: // solid
                return 1;
        }
        return defaultStyle;
    }

    /**
     * Converts style representation into fillInfo object.
     * 
     */
    public static OdGraphicStyle parseGraphicStyle(ISynchronized<?> styleXml, OdGraphicStyle graphicsStyle, StyleContext context) {
        // A null style argument gets a fresh OdGraphicStyle, and a null styleXml returns that
        // style untouched.
        OdGraphicStyle style = graphicsStyle;
        if (style == null) {
            style = new OdGraphicStyle();
        }
        if (styleXml == null) {
            return style;
        }
        String attribute;
        // Most attributes are read up front here, and each later step checks its own string for
        // emptiness before using it.
        attribute = TransformParser.getAttribute(styleXml, "draw:fill-color");
        String fillType = TransformParser.getAttribute(styleXml, "draw:fill");
        String penStyle = TransformParser.getAttribute(styleXml, "draw:stroke");
        String penColor = TransformParser.getAttribute(styleXml, "svg:stroke-color");
        String textSize = TransformParser.getAttribute(styleXml, "fo:font-size");
        String weight = TransformParser.getAttribute(styleXml, "fo:font-weight");
        String fontName = TransformParser.getAttribute(styleXml, "style:font-name");
        String fontFace = TransformParser.getAttribute(styleXml, "fo:font-family");
        String fontStyle = TransformParser.getAttribute(styleXml, "fo:font-style");
        String textColor = TransformParser.getAttribute(styleXml, "fo:color");
        String strikethroughText = TransformParser.getAttribute(styleXml, "style:text-line-through-type");
        String lineHeight = TransformParser.getAttribute(styleXml, "fo:line-height");
        String alignment = TransformParser.getAttribute(styleXml, "fo:text-align");
        String verticalAlign = TransformParser.getAttribute(styleXml, "draw:textarea-vertical-align");
        String horizontalAlign = TransformParser.getAttribute(styleXml, "draw:textarea-horizontal-align");
        String spaceBefore = TransformParser.getAttribute(styleXml, "text:space-before");
        String startMarkerWidth = TransformParser.getAttribute(styleXml, "draw:marker-start-width");
        String endMarkerWidth = TransformParser.getAttribute(styleXml, "draw:marker-end-width");
        String paddingTop = TransformParser.getAttribute(styleXml, "fo:padding-top");
        String paddingRight = TransformParser.getAttribute(styleXml, "fo:padding-right");
        String paddingBottom = TransformParser.getAttribute(styleXml, "fo:padding-bottom");
        String paddingLeft = TransformParser.getAttribute(styleXml, "fo:padding-left");
        String marginBottom = TransformParser.getAttribute(styleXml, "fo:margin-bottom");
        String marginTop = TransformParser.getAttribute(styleXml, "fo:margin-top");
        String startGuide = TransformParser.getAttribute(styleXml, "draw:start-guide");
        String endGuide = TransformParser.getAttribute(styleXml, "draw:end-guide");
        String measureDistance = TransformParser.getAttribute(styleXml, "draw:line-distance");
        String stylePosition = TransformParser.getAttribute(styleXml, "style:position");

        // Measures (values in centimetres are scaled by 39.4)
        if (!StringFormatter.isNullOrEmpty(StringFormatter.trim(startGuide))) {
            // Each measure is set only when its trimmed text is non-empty. Text that does not
            // parse becomes 0 before scaling, so "abc" stores 0 instead of keeping the old value.
            // For example, "1cm" stores 39.4.
            style.setStartGuide(parseFloatWithUnit(startGuide, "cm", 0f) * 39.4f);
        }
        if (!StringFormatter.isNullOrEmpty(StringFormatter.trim(endGuide))) {
            style.setEndGuide(parseFloatWithUnit(endGuide, "cm", 0f) * 39.4f);
        }
        if (!StringFormatter.isNullOrEmpty(StringFormatter.trim(measureDistance))) {
            style.setMeasureLineDistance(parseFloatWithUnit(measureDistance, "cm", 0f) * 39.4f);
        }

        // Padding definition
        if (!StringFormatter.isNullOrEmpty(StringFormatter.trim(paddingTop))) {
            // Padding follows the same rule, so "0.5cm" on one side stores 19.7 for that side
            // only.
            style.setPaddingTop(parseFloatWithUnit(paddingTop, "cm", 0f) * 39.4f);
        }
        if (!StringFormatter.isNullOrEmpty(StringFormatter.trim(paddingLeft))) {
            style.setPaddingLeft(parseFloatWithUnit(paddingLeft, "cm", 0f) * 39.4f);
        }
        if (!StringFormatter.isNullOrEmpty(StringFormatter.trim(paddingRight))) {
            style.setPaddingRight(parseFloatWithUnit(paddingRight, "cm", 0f) * 39.4f);
        }
        if (!StringFormatter.isNullOrEmpty(StringFormatter.trim(paddingBottom))) {
            style.setPaddingBottom(parseFloatWithUnit(paddingBottom, "cm", 0f) * 39.4f);
        }

        // Margins and marker widths
        if (!StringFormatter.isNullOrEmpty(StringFormatter.trim(marginBottom))) {
            style.setMarginBottom(parseFloatWithUnit(marginBottom, "cm", 0f) * 39.4f);
        }
        if (!StringFormatter.isNullOrEmpty(StringFormatter.trim(marginTop))) {
            style.setMarginTop(parseFloatWithUnit(marginTop, "cm", 0f) * 39.4f);
        }
        if (!StringFormatter.isNullOrEmpty(StringFormatter.trim(startMarkerWidth))) {
            style.setStartMarkerWidth(parseFloatWithUnit(startMarkerWidth, "cm", 0f) * 39.4f);
        }
        if (!StringFormatter.isNullOrEmpty(StringFormatter.trim(endMarkerWidth))) {
            style.setEndMarkerWidth(parseFloatWithUnit(endMarkerWidth, "cm", 0f) * 39.4f);
        }

        String transparencyString = TransformParser.getAttribute(styleXml, "draw:opacity");

        int procent;
        // The suffix length decides how much of fo:font-size is stripped: one character for "%"
        // and two otherwise. Any two-letter unit is dropped without being checked.
        if (StringFormatter.endsWith(textSize, "%")) // percents
        {
            procent = 1;
        } else // points
        {
            procent = 2; // unit suffix is two characters long
        }
        // The text must be longer than its suffix. A percentage scales the current font height, so
        // height 20 with "150%" becomes 30. Any other size is multiplied by 1.333 and rounded, so
        // "12pt" gives 16.
        if (!StringFormatter.isNullOrEmpty(textSize) && textSize.length() > procent) {
            float size = parseFloatWithUnit(StringFormatter.substring(textSize, 0, textSize.length() - procent), StringFormatter.EMPTY, 0f);
            // Sizes of -1 or less are ignored, and the height stays as it was.
            if (size > -1) {
                if (procent == 1) {
                    style.getFont().setHeight(TypeHelper.toInt(MathUtils.round(style.getFont().getHeight() / 100f * size)));
                } else {
                    style.getFont().setHeight(TypeHelper.toInt(MathUtils.round(size * 1.333f)));
                }
            }
        }

        int transparency;
        transparency = 255;
        // Opacity is reset to 255 before draw:opacity is read, and single-character values are
        // skipped by the length test.
        style.setOpacity(255);
        if (transparencyString.length() > 1) {
            transparencyString = StringFormatter.replace(transparencyString, "%", StringFormatter.EMPTY);
            int[] parsedTransparency = { transparency };
            // The '%' is stripped, so "50%" sets opacity 50. The same transparency value then
            // feeds parseArgbColor for solid and hatched fills, where 50 becomes an alpha of about
            // half of 255.
            boolean isParsed = IntParser.tryParse(transparencyString, parsedTransparency);
            transparency = parsedTransparency[0];
            if (isParsed) {
                style.setOpacity(transparency);
            }
        }

        if (!StringFormatter.isNullOrEmpty(fontName)) {
            style.getFont().setFacename(fontName);
        }
        // fo:font-family is applied after style:font-name, so the family wins when both are
        // present. Single quotes are removed, so "'My Font'" becomes My Font.
        if (!StringFormatter.isNullOrEmpty(fontFace)) {
            style.getFont().setFacename(StringFormatter.replace(fontFace, "\'", StringFormatter.EMPTY));
        }
        // When draw:fill is missing or unrecognised, the existing brush's style is the default, or
        // 0 when there is no brush.
        int fillStyle = parseFillStyle(fillType, (style.getBrush() != null) ? style.getBrush().getBrushStyle() : 0);

        // image fill
        if (fillStyle == 4) {
            // find corresponding image style
            String imageName = TransformParser.getAttribute(styleXml, "draw:fill-image-name");
            // Imports the image named by draw:fill-image-name into a temporary OdImageObject. The
            // brush is replaced only when a bitmap results; otherwise the previous brush stays.
            StyleNode imageStyle = context.findStyle("draw:name", imageName);
            if (imageStyle != null) {
                ImageImporter importer = new ImageImporter();
                OdImageObject imageObject = new OdImageObject(null);
                importer.importImage(context, imageObject, imageStyle);
                if (imageObject.getBitmap() != null) {
                    OdPatternBrush imageBrush = new OdPatternBrush();
                    imageBrush.setPattern(imageObject.getBitmap());
                    style.setBrush(imageBrush);
                }
            }
        }

        // gradient fill
        if (fillStyle == 3) {
            String gradientName = TransformParser.getAttribute(styleXml, "draw:fill-gradient-name");
            StyleNode gradientStyle = context.findStyle("draw:name", gradientName);
            if (gradientStyle != null) {
                OdGradientBrush gradient = new OdGradientBrush();
                // 6 marks an unrecognised gradient style
                gradient.setGradientStyle(parseGradientStyle(TransformParser.getAttribute(gradientStyle.getAttributes(), "draw:style"), 6));
                // An unknown gradient style leaves the existing brush in place. Both colours are
                // parsed with full alpha and fall back to 0. The angle is draw:angle divided by 10
                // plus 90, so 450 gives 135.
                if (gradient.getGradientStyle() != 6) {
                    gradient.setStartColor(parseArgbColor(TransformParser.getAttribute(gradientStyle.getAttributes(), "draw:start-color"), 255, 0));
                    gradient.setEndColor(parseArgbColor(TransformParser.getAttribute(gradientStyle.getAttributes(), "draw:end-color"), 255, 0));
                    gradient.setAngle(TransformParser.getFloatAttribute(gradientStyle.getAttributes(), "draw:angle", StringFormatter.EMPTY) / 10 + 90);
                    style.setBrush(gradient);
                }
            }
        }

        // Solid and hatched fills take draw:fill-color with the opacity parsed above as
        // transparency. Fill type "none" forces colour 0, whose zero alpha createBrush draws as
        // transparent.
        if (fillStyle == 1) {
            int argb = 0;
            if ("none".equals(StringFormatter.toLowerCase(fillType))) {
                argb = 0;
            } else {
                argb = parseArgbColor(attribute, transparency, 0);
            }
            OdSolidBrush solidBrush = new OdSolidBrush();
            solidBrush.setArgb32Color(argb);
            style.setBrush(solidBrush);
        }
        if (fillStyle == 2) {
            int hatchedColor = 0;
            if ("none".equals(StringFormatter.toLowerCase(fillType))) {
                hatchedColor = 0;
            } else {
                hatchedColor = parseArgbColor(attribute, transparency, 0);
            }
            OdHatchedBrush hatchedBrush = new OdHatchedBrush();
            hatchedBrush.setArgb32Color(hatchedColor);
            style.setBrush(hatchedBrush);
        }

        //pen
        String penWidth = TransformParser.getAttribute(styleXml, "svg:stroke-width");
        // svg:stroke-width is read in cm, scaled by 39.4 and rounded, so "0.1cm" gives 4. When the
        // attribute is absent, the width is kept.
        style.getPen().setWidth(StringFormatter.isNullOrEmpty(penWidth) ? style.getPen().getWidth()
                : TypeHelper.toInt(MathUtils.round(parseFloatWithUnit(penWidth, "cm", 0f) * 39.4f)));
        style.getPen().setPenStyle(parsePenStyle(penStyle, style.getPen().getPenStyle()));
        // The pen always gets a new solid brush. With pen style 0 its colour is 0, and createPen
        // then builds a zero-width pen.
        OdSolidBrush color = new OdSolidBrush();
        style.getPen().setBrush(color);
        color.setArgb32Color((style.getPen().getPenStyle() == 0) ? 0 : parseArgbColor(penColor, 255, 0));

        //font
        if (!StringFormatter.isNullOrEmpty(strikethroughText)) {
            // Each font flag changes only when its attribute is present, and it becomes true only
            // for the exact lowercase keyword, so "Bold" or "700" clears bold.
            style.getFont().setStrikeout("single".equals(strikethroughText));
        }
        if (!StringFormatter.isNullOrEmpty(weight)) {
            style.getFont().setBold("bold".equals(weight));
        }
        if (!StringFormatter.isNullOrEmpty(fontStyle)) {
            style.getFont().setItalic("italic".equals(fontStyle));
        }

        if (!StringFormatter.isNullOrEmpty(textColor)) {
            // An fo:color that fails to parse keeps the current text colour, because that colour
            // is passed as the default.
            style.setTextColor(parseArgbColor(textColor, 255, style.getTextColor()));
        }

        // text align
        String allignmentValue = StringFormatter.isNullOrEmpty(StringFormatter.trim(alignment)) ? horizontalAlign : alignment;
        // fo:text-align is used unless it is blank, in which case draw:textarea-horizontal-align
        // is used. Left and start give 0 and may also set spaceBefore and stylePosition from cm
        // values. Right and end give 1, justify gives 4 and center gives 2, and each of these
        // resets stylePosition to 0. An unmatched keyword changes nothing.
        if (!StringFormatter.isNullOrEmpty(allignmentValue)) {
            float positionOffset;
            switch (KEYWORDS.indexOf(allignmentValue)) {
                case 18: // left
                case 17: // start
                {
                    style.setTextAlign(0);
                    if (!StringFormatter.isNullOrEmpty(spaceBefore)) {
                        spaceBefore = StringFormatter.replace(spaceBefore, "cm", StringFormatter.EMPTY);
                        float[] parsedSpaceBefore = { 0f };
                        // space-before is applied, scaled by 39.4, only when it parses; otherwise
                        // the previous value stays.
                        boolean isParsed = ExpressionEvaluator.tryParseFloat(spaceBefore, parsedSpaceBefore);
                        float spaceBeforeFloat = parsedSpaceBefore[0];
                        if (isParsed) {
                            style.setSpaceBefore(spaceBeforeFloat * 39.4f);
                        }
                    }
                    if (!StringFormatter.isNullOrEmpty(StringFormatter.trim(stylePosition))) {
                        positionOffset = parseFloatWithUnit(stylePosition, "cm", 0f) * 39.4f;
                        style.setStylePosition(positionOffset);
                    }
                    break;
                }
                case 16: // right
                case 15: // end
                    style.setTextAlign(1);
                    positionOffset = 0f;
                    style.setStylePosition(positionOffset);
                    break;
                case 14: // justify
                    style.setTextAlign(4);
                    positionOffset = 0f;
                    style.setStylePosition(positionOffset);
                    break;
                case 13: // center
                    style.setTextAlign(2);
                    positionOffset = 0f;
                    style.setStylePosition(positionOffset);
                    break;
            }

        }

        if (!StringFormatter.isNullOrEmpty(verticalAlign)) {
            // Vertical alignment is ORed into the code already set: center with middle gives 2 |
            // 0x10 = 0x12, bottom adds 8, and top adds nothing.
            switch (KEYWORDS.indexOf(verticalAlign)) {
                case 19: // middle
                    style.setTextAlign(style.getTextAlign() | 0x10);
                    break;
                case 20: // top
                    style.setTextAlign(style.getTextAlign() | 0);
                    break;
                case 21: // bottom
                    style.setTextAlign(style.getTextAlign() | 8);
                    break;
            }
        }

        // line spacing
        if (!StringFormatter.isNullOrEmpty(lineHeight) && lineHeight.length() > 1) {
            // The '%' is removed and the number truncated to an int, so "150%" gives 150 and text
            // that fails to parse gives 100. A one-character value is skipped.
            style.setLineHeight(TypeHelper.toInt(parseFloatWithUnit(lineHeight, "%", 100f)));
        }

        return style;
    }

    private OdStyleParser() {
    }
}
