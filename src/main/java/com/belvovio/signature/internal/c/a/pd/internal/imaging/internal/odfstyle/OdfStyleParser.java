/*
 * Turns the attribute list of an ODF drawing style into a GraphicsState. parseStyle fills a copy
 * of the default state and calls the small parsers for colors and lengths. The keyword parsers
 * look values up in the shared KEYWORDS list and map each position to an integer code that the
 * state and fill classes hold. Fill types 3 and 4 also look up a named style in the OdgDocument to
 * build a gradient or image fill.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odfstyle;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odf.OdgDocument;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odgshapes.ImageHrefConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.parsing.FloatParser;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Converter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.IntFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.Enumerable;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.xml.ContentNode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.FontFormatList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.StreamObject;
import com.belvovio.signature.internal.c.a.pd.internal.graphics10.GraphicsState;
import com.belvovio.signature.internal.c.a.pd.internal.fills.GradientFillData;
import com.belvovio.signature.internal.c.a.pd.internal.brushes2.HatchFillData;
import com.belvovio.signature.internal.c.a.pd.internal.brushes2.ImageFillData;
import com.belvovio.signature.internal.c.a.pd.internal.brushes2.SolidFillData;

public final class OdfStyleParser {
    // Keyword positions are the case labels of the switch statements below.
    private static final FontFormatList KEYWORDS =
            new FontFormatList("solid", "hatch", "gradient", "image", "bitmap", "none", "axial", "ellipsoid", "linear",
                    "radial", "rectangle", "square", "dash", "center", "justify", "end", "right", "start", "left",
                    "middle", "top", "bottom");

    private OdfStyleParser() {
    }

    /**
     * Builds an ARGB int from a hex color and a 0–100 opacity. The opacity is clamped, multiplied
     * by 2.55 and rounded into the top byte, and "#" is swapped for "0x" before a base-16 parse
     * fills the low bits. Example: "#336699" at opacity 100 gives alpha 255 over 0x336699. Callers
     * passing 255 also get full opacity, because values above 100 clamp to 100. Any
     * RuntimeException from the parse returns def.
     */
    static int parseColor(String value, int opacity, int def) {
        int val = 0;
        opacity = TypeHelper.toByte(MathUtils.round(Math.min(Math.max(opacity, 0), 100) * 2.55));
        try {
            val = (opacity << 24) | Converter.parseInt(StringUtils.replace(value, "#", "0x"), 16);
        } catch (RuntimeException ignored) {
            return def;
        }
        return val;
    }

    /**
     * Removes the unit suffix (skipped when the suffix is empty) and parses the rest as a float,
     * returning def when parsing fails. For example, "2.5cm" with "cm" gives 2.5.
     */
    static float parseLength(String value, String suffix, float def) {
        if (!StringUtils.isEmpty(suffix))
            value = StringUtils.replace(value, suffix, StringUtils.DEFAULT_DEPTH);
        // This one-element array is the out parameter that FloatParser.tryParse writes into.
        float[] f = {0.0F};
        boolean idx = !FloatParser.tryParse(value, f);
        float result = f[0];
        return idx ? def : result;
    }

    /**
     * "solid" and "none" give 1, "hatch" gives 2, "gradient" gives 3, and "image" and "bitmap"
     * give 4. Unlike parseStrokeType, this method does not lowercase the value first.
     */
    public static int parseFillType(String value, int def) {
        switch (KEYWORDS.indexOf(value)) {
            case 0:
                return 1;
            case 5:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 4;
            case 4:
                return 4;
            // An unrecognised value keeps def, except that def 4 becomes 0. parseStyle builds
            // fills only for codes 1 to 4, so in that case it builds no new fill and keeps the one
            // it copied.
            default:
                return def != 4 ? def : 0;
        }
    }

    /**
     * Maps axial, ellipsoid, linear, radial, rectangle and square to codes 0 to 5. parseStyle
     * passes 6 as def so an unknown style can be detected, and ShapeConverter.createGradientBrush
     * returns null for 6.
     */
    static int parseGradientType(String value, int def) {
        switch (KEYWORDS.indexOf(value)) {
            case 6:
                return 0;
            case 7:
                return 1;
            case 8:
                return 2;
            case 9:
                return 3;
            case 10:
                return 4;
            case 11:
                return 5;
            default:
                return def;
        }
    }

    /**
     * The value goes through StringUtils.toLowerCase before the lookup. "none" gives 0, "solid"
     * gives 1 and "dash" gives 2, which are the codes ShapeConverter.createShapeStyle switches on.
     */
    public static int parseStrokeType(String value, int def) {
        switch (KEYWORDS.indexOf(StringUtils.toLowerCase(value))) {
            case 0:
                return 1;
            case 5:
                return 0;
            case 12:
                return 2;
            default:
                return def;
        }
    }

    /**
     * All setters below act on a deep copy of defaultStyle, or on a new state when it is null.
     * Null attributes return that copy unchanged. Most attributes override the copy only when
     * present.
     */
    public static GraphicsState parseStyle(Enumerable<?> attributes, GraphicsState defaultStyle, OdgDocument doc) {
        GraphicsState result = defaultStyle == null ? new GraphicsState() : defaultStyle.deepCopy();
        if (attributes == null)
            return result;
        String fillColor = ShapeAttributeParser.getAttributeText(attributes, "draw:fill-color");
        String fillMode = ShapeAttributeParser.getAttributeText(attributes, "draw:fill");
        String strokeType = ShapeAttributeParser.getAttributeText(attributes, "draw:stroke");
        String strokeColor = ShapeAttributeParser.getAttributeText(attributes, "svg:stroke-color");
        String fontSize = ShapeAttributeParser.getAttributeText(attributes, "fo:font-size");
        String fontWeight = ShapeAttributeParser.getAttributeText(attributes, "fo:font-weight");
        String fontName = ShapeAttributeParser.getAttributeText(attributes, "style:font-name");
        String fontFamily = ShapeAttributeParser.getAttributeText(attributes, "fo:font-family");
        String fontStyle = ShapeAttributeParser.getAttributeText(attributes, "fo:font-style");
        String fontColor = ShapeAttributeParser.getAttributeText(attributes, "fo:color");
        String strikeThr = ShapeAttributeParser.getAttributeText(attributes, "style:text-line-through-type");
        String align = ShapeAttributeParser.getAttributeText(attributes, "fo:text-align");
        String lineHeight = ShapeAttributeParser.getAttributeText(attributes, "fo:line-height");
        String valign = ShapeAttributeParser.getAttributeText(attributes, "draw:textarea-vertical-align");
        String halign = ShapeAttributeParser.getAttributeText(attributes, "draw:textarea-horizontal-align");
        String rotAngle = ShapeAttributeParser.getAttributeText(attributes, "text:space-before");
        String lineWidth = ShapeAttributeParser.getAttributeText(attributes, "draw:marker-start-width");
        String spacing = ShapeAttributeParser.getAttributeText(attributes, "draw:marker-end-width");
        String lineSpacing = ShapeAttributeParser.getAttributeText(attributes, "fo:padding-top");
        String letterSpacing = ShapeAttributeParser.getAttributeText(attributes, "fo:padding-right");
        String lineSpacing2 = ShapeAttributeParser.getAttributeText(attributes, "fo:padding-bottom");
        String letterSpacing2 = ShapeAttributeParser.getAttributeText(attributes, "fo:padding-left");
        String paragraphSpacing = ShapeAttributeParser.getAttributeText(attributes, "fo:margin-bottom");
        String wordSpacing = ShapeAttributeParser.getAttributeText(attributes, "fo:margin-top");
        String tabWidth = ShapeAttributeParser.getAttributeText(attributes, "draw:start-guide");
        String indent = ShapeAttributeParser.getAttributeText(attributes, "draw:end-guide");
        String baseline = ShapeAttributeParser.getAttributeText(attributes, "draw:line-distance");
        String kerning = ShapeAttributeParser.getAttributeText(attributes, "style:position");
        // Each length is set only when its trimmed text is non-empty. It is parsed with "cm"
        // removed, defaults to 0 and is multiplied by 39.4, so "0.5cm" becomes 19.7. Each setter
        // gets the attribute held in the variable passed to it; for example, fo:padding-top
        // reaches setTopPadding through lineSpacing.
        if (!StringUtils.isEmpty(StringUtils.trim(tabWidth)))
            result.setTabWidth(parseLength(tabWidth, "cm", 0.0F) * 39.4F);
        if (!StringUtils.isEmpty(StringUtils.trim(indent)))
            result.setIndent(parseLength(indent, "cm", 0.0F) * 39.4F);
        if (!StringUtils.isEmpty(StringUtils.trim(baseline)))
            result.setBaseline(parseLength(baseline, "cm", 0.0F) * 39.4F);
        if (!StringUtils.isEmpty(StringUtils.trim(lineSpacing)))
            result.setTopPadding(parseLength(lineSpacing, "cm", 0.0F) * 39.4F);
        if (!StringUtils.isEmpty(StringUtils.trim(letterSpacing2)))
            result.setLeftPadding(parseLength(letterSpacing2, "cm", 0.0F) * 39.4F);
        if (!StringUtils.isEmpty(StringUtils.trim(letterSpacing)))
            result.setRightPadding(parseLength(letterSpacing, "cm", 0.0F) * 39.4F);
        if (!StringUtils.isEmpty(StringUtils.trim(lineSpacing2)))
            result.setBottomPadding(parseLength(lineSpacing2, "cm", 0.0F) * 39.4F);
        if (!StringUtils.isEmpty(StringUtils.trim(paragraphSpacing)))
            result.setLineSpacing(parseLength(paragraphSpacing, "cm", 0.0F) * 39.4F);
        if (!StringUtils.isEmpty(StringUtils.trim(wordSpacing)))
            result.setLetterSpacing(parseLength(wordSpacing, "cm", 0.0F) * 39.4F);
        if (!StringUtils.isEmpty(StringUtils.trim(lineWidth)))
            result.setLineWidth(parseLength(lineWidth, "cm", 0.0F) * 39.4F);
        if (!StringUtils.isEmpty(StringUtils.trim(spacing)))
            result.setSpacing(parseLength(spacing, "cm", 0.0F) * 39.4F);
        // draw:textarea-horizontal-align is used only when fo:text-align is blank, and the result
        // drives the alignment switch below.
        if (StringUtils.isEmpty(StringUtils.trim(align)))
            align = halign;
        String opacity = ShapeAttributeParser.getAttributeText(attributes, "draw:opacity");
        // This is the number of trailing characters to strip: one for "%", otherwise two for a
        // unit such as "pt". A size that is no longer than that is skipped.
        int size_scaled = StringUtils.endsWith(fontSize, "%") ? 1 : 2;
        if (!StringUtils.isEmpty(fontSize) && fontSize.length() > size_scaled) {
            float k = parseLength(StringUtils.substring(fontSize, 0, fontSize.length() - size_scaled),
                    StringUtils.DEFAULT_DEPTH, 0.0F);
            // A percentage scales the inherited size; any other value is multiplied by 1.333. So
            // "12pt" gives round(15.996) = 16, and "150%" on an inherited 16 gives 24.
            if (k > -1) {
                if (size_scaled == 1)
                    result.getScale()
                            .setSize(TypeHelper.toByte((MathUtils.round((result.getScale().getSize()) / 100.0F * k))));
                else
                    result.getScale()
                            .setSize(TypeHelper.toByte(MathUtils.round(k * 1.333F)));
            }
        }
        // 255 is the value stored when there is no draw:opacity. It is also the opacity passed to
        // parseColor for solid and hatch fills, where it clamps to full alpha. A value of "50%"
        // has its "%" removed and parses to 50 for both uses.
        int opacity_scaled = 255;
        result.setAlign(opacity_scaled);
        if (opacity.length() > 1) {
            opacity = StringUtils.replace(opacity, "%", StringUtils.DEFAULT_DEPTH);
            int[] opacity_scaled_int_tmp = {opacity_scaled};
            // opacity_scaled takes whatever tryParse left in the array, but setAlign is called
            // again only when the parse succeeds.
            boolean temp_parse = IntFormatter.tryParse(opacity, opacity_scaled_int_tmp);
            opacity_scaled = opacity_scaled_int_tmp[0];
            if (temp_parse) {
                result.setAlign(opacity_scaled);
            }
        }

        if (!StringUtils.isEmpty(fontName))
            result.getScale().setName(fontName);
        // fo:font-family is applied last, so it wins over style:font-name; its single quotes are
        // removed.
        if (!StringUtils.isEmpty(fontFamily))
            result.getScale().setName(StringUtils.replace(fontFamily, "'", StringUtils.DEFAULT_DEPTH));
        // With no recognised draw:fill, the inherited fill type is reused, so the branches below
        // may rebuild that kind of fill from this style's attributes. 0 is the default when there
        // is no fill yet.
        int overrideFill = parseFillType(fillMode, result.getFillPaint() != null ? result.getFillPaint().getType() : 0);
        // The style whose draw:name matches draw:fill-image-name is imported into a StreamObject.
        // The fill is replaced only when image data came back.
        if (overrideFill == 4) {
            ContentNode node =
                    doc.findStyleByName("draw:name",
                            ShapeAttributeParser.getAttributeText(attributes, "draw:fill-image-name"));
            if (node != null) {
                ImageHrefConverter converter = new ImageHrefConverter();
                StreamObject image1 = new StreamObject(null);
                converter.importElement(doc, image1, node);
                if (image1.getData() != null) {
                    ImageFillData image_tmp1 = new ImageFillData();
                    image_tmp1.setData(image1.getData());
                    result.setFillPaint(image_tmp1);
                }
            }
        }
        // If draw:style is unknown (code 6), the inherited fill is kept. draw:angle is divided by
        // 10 and offset by 90 before being stored with setOpacity, so 450 becomes 135;
        // createGradientBrush uses this value as the linear angle.
        if (overrideFill == 3) {
            ContentNode node =
                    doc.findStyleByName("draw:name",
                            ShapeAttributeParser.getAttributeText(attributes, "draw:fill-gradient-name"));
            if (node != null) {
                GradientFillData gradient = new GradientFillData();
                gradient.setRed(parseGradientType(
                        ShapeAttributeParser.getAttributeText(node.getAttributes(), "draw:style"), 6));
                if (gradient.getRed() != 6) {
                    gradient.setGreen(parseColor(
                            ShapeAttributeParser.getAttributeText(node.getAttributes(), "draw:start-color"), 255, 0));
                    gradient.setBlue(parseColor(
                            ShapeAttributeParser.getAttributeText(node.getAttributes(), "draw:end-color"), 255, 0));
                    gradient.setOpacity(ShapeAttributeParser.getFloatAttribute(node.getAttributes(), "draw:angle",
                            StringUtils.DEFAULT_DEPTH) / 10 + 90);
                    result.setFillPaint(gradient);
                }
            }
        }
        // "none" also maps to code 1, so it gives a solid fill of color 0. That color has a zero
        // alpha byte, so ShapeConverter.createBrush turns it into a transparent brush. An
        // unparsable draw:fill-color also gives 0.
        if (overrideFill == 1) {
            int color = "none".equals(StringUtils.toLowerCase(fillMode)) ? 0 :
                    parseColor(fillColor, opacity_scaled, 0);
            SolidFillData fill = new SolidFillData();
            fill.setColor(color);
            result.setFillPaint(fill);
        }
        if (overrideFill == 2) {
            int color = "none".equals(StringUtils.toLowerCase(fillMode)) ? 0 :
                    parseColor(fillColor, opacity_scaled, 0);
            HatchFillData fill = new HatchFillData();
            fill.setColor(color);
            result.setFillPaint(fill);
        }
        // A new stroke brush is always installed. Its color is 0 for stroke type 0, otherwise
        // svg:stroke-color at full opacity, or 0 if that does not parse.
        result.getFont().setStrokeType(parseStrokeType(strokeType, result.getFont().getStrokeType()));
        int color = result.getFont().getStrokeType() == 0 ? 0 :
                parseColor(strokeColor, 0xff, 0);
        SolidFillData fill = new SolidFillData();
        fill.setColor(color);
        result.getFont().setBrush(fill);
        // Each of these flags is touched only when its attribute is present, and any other value
        // clears the flag.
        if (!StringUtils.isEmpty(strikeThr))
            result.getScale().setStrikeout(strikeThr.equals("single"));
        if (!StringUtils.isEmpty(fontWeight))
            result.getScale().setBold(fontWeight.equals("bold"));
        if (!StringUtils.isEmpty(fontStyle))
            result.getScale().setItalic(fontStyle.equals("italic"));
        // If the font color fails to parse, the current color is kept, because it is passed as the
        // default.
        if (!StringUtils.isEmpty(fontColor))
            result.setColor(parseColor(fontColor, 0xff, result.getColor()));
        // center and justify add bits 0x6, while end and right add 0x2; both groups reset kerning
        // to 0. start and left add no bits but apply text:space-before (with "cm" removed, times
        // 39.4) through setRotationAngle and style:position through setKerning. Unknown keywords
        // change nothing.
        if (!StringUtils.isEmpty(align)) {
            switch (KEYWORDS.indexOf(align)) {
                case 13:
                    result.addFlags(result.getFlags() | 0x6);
                    result.setKerning(0.0F);
                    break;
                case 14:
                    result.addFlags(result.getFlags() | 0x6);
                    result.setKerning(0.0F);
                    break;
                case 15:
                    result.addFlags(result.getFlags() | 0x2);
                    result.setKerning(0.0F);
                    break;
                case 16:
                    result.addFlags(result.getFlags() | 0x2);
                    result.setKerning(0.0F);
                    break;
                case 17:
                    result.addFlags(result.getFlags() | 0x00);
                    if (!StringUtils.isEmpty(StringUtils.trim(rotAngle))) {
                        rotAngle = StringUtils.replace(rotAngle, "cm", StringUtils.DEFAULT_DEPTH);
                        float[] tmp_rotAngle = {0.0F};
                        boolean temp_parse =
                                FloatParser.tryParse(rotAngle, tmp_rotAngle);
                        float spaceBefore = tmp_rotAngle[0];
                        if (temp_parse)
                            result.setRotationAngle(spaceBefore * 39.4F);
                    }
                    if (!StringUtils.isEmpty(StringUtils.trim(kerning)))
                        result.setKerning(parseLength(kerning, "cm", 0.0F) * 39.4F);
                    break;
                case 18:
                    result.addFlags(result.getFlags() | 0x00);
                    if (!StringUtils.isEmpty(StringUtils.trim(rotAngle))) {
                        rotAngle = StringUtils.replace(rotAngle, "cm", StringUtils.DEFAULT_DEPTH);
                        float[] tmp_rotAngle = {0.0F};
                        boolean temp_parse =
                                FloatParser.tryParse(rotAngle, tmp_rotAngle);
                        float spaceBefore = tmp_rotAngle[0];
                        if (temp_parse)
                            result.setRotationAngle(spaceBefore * 39.4F);
                    }
                    if (!StringUtils.isEmpty(StringUtils.trim(kerning)))
                        result.setKerning(parseLength(kerning, "cm", 0.0F) * 39.4F);
                    break;
            }
        }
        // middle adds 0x18, bottom adds 0x08 and top adds nothing; any other value is ignored.
        if (!StringUtils.isEmpty(valign)) {
            switch (KEYWORDS.indexOf(valign)) {
                case 19:
                    result.addFlags(result.getFlags() | 0x18);
                    break;
                case 20:
                    result.addFlags(result.getFlags() | 0x00);
                    break;
                case 21:
                    result.addFlags(result.getFlags() | 0x08);
                    break;
            }
        }
        // The "%" is removed with a default of 100, so "120%" stores 120 through setScale.
        if (!StringUtils.isEmpty(lineHeight) && lineHeight.length() > 1)
            result.setScale(TypeHelper.toByte(parseLength(lineHeight, "%", 100.0F)));
        return result;
    }
}
