/*
 * Parses OOXML effect elements from an OoxmlXmlReader into effect objects. readEffects builds a
 * NodeCollection3, takes its label and position from the parent's "name" and "type" items, then
 * calls readEffect for each child until the parent element closes. readEffect looks up the current
 * local name in the shared keyword table, wraps the reader in a fresh EffectReader and dispatches
 * to one parser per effect kind. Unknown names are skipped and yield null. The parsers read values
 * through the reader's options object, cap distances with clampValue and reset oversized scales
 * with checkRatio, and the glow and shadow parsers then step to a child to read a colour.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class EffectReader extends ShapeXmlHelper {
    /**
     * Order matters: every switch in this class matches on an index into this list, e.g.
     * "outerShdw" is 7 and "tl" is 32, so inserting a name shifts every later case.
     */
    private static final KeywordTable attributeNames = new KeywordTable("name", "type", "blur", "fillOverlay", "glow", "innerShdw", "shadow", "outerShdw", "prstShdw", "reflection", "softEdge", "blipFill", "gradFill", "grpFill", "pattFill", "noFill", "solidFill", "blurRad", "dist", "dir", "sx", "sy", "kx", "ky", "algn", "rotWithShape", "prst", "stA", "stPos", "endA", "endPos", "fadeDir", "tl", "t", "tr", "l", "ctr", "r", "bl", "b", "br", "none");

    private OoxmlXmlReader reader;

    private EffectReader(OoxmlXmlReader reader) {
        this.reader = reader;
    }

    // region Строительство структур
    static NodeCollection3 readEffects(OoxmlXmlReader reader, boolean flagA, boolean flagB) throws Exception {

        AbstractEffect effect;
        NodeCollection3 collection = new NodeCollection3(flagA, flagB);
        OoxmlAttributeReader attrs = reader.getOptions();
        String parentName = attrs.getLocalName();
        // The first loop consumes the parent's own items: index 0 ("name") sets the label, index 1
        // ("type") is parsed as an int into the position, and anything else is reported.
        while (attrs.hasNextElement())
            switch (attributeNames.indexOf(attrs.getLocalName())) {
                case 0:
                    collection.setLabel(attrs.getValue());
                    break;
                case 1:
                    collection.setPosition(AttributeFormatter.parseIntValue(attrs.getValue()));
                    break;
                default:
                    reportUnexpectedTag(attrs);
            }
        // The second loop reads child elements while still inside the parent named at entry;
        // readEffect returns null for unrecognised children, so they are left out of the
        // collection.
        for (; attrs.isInside(parentName); )
            if ((effect = readEffect(reader)) != null)
                collection.addItem(effect);

        return collection;
    }

    static AbstractEffect readEffect(OoxmlXmlReader reader) throws Exception {
        EffectReader effectReader = new EffectReader(reader);

        // Cases 2 to 10 cover "blur" through "softEdge"; both "shadow" (6) and "outerShdw" (7) go
        // to the outer shadow parser.
        switch (attributeNames.indexOf(reader.getOptions().getLocalName())) {
            case 2:
                return effectReader.readBlur();
            case 3:
                return effectReader.readFillOverlay();
            case 4:
                return effectReader.readGlow();
            case 5:
                return effectReader.readInnerShadow();
            case 6:
            case 7:
                return effectReader.readOuterShadow();
            case 8:
                return effectReader.readPresetShadow();
            case 9:
                return effectReader.readReflection();
            case 10:
                return effectReader.readSoftEdge();
        }

        // Any other name, including table keywords such as "solidFill", lands here, so the element
        // is consumed and null is returned.
        skipUnexpectedTag(reader.getOptions());
        return null;
    }
    // endregion

    // region Парсинг тегов
    private ParameterSet readBlur() {
        ParameterSet params = new ParameterSet();
        // rad defaults to 0, and the double is truncated to int before ObjectUtil.toInt, so 12.9
        // becomes 12; grow defaults to true.
        params.setNumber(ObjectUtil.toInt((int) reader.getOptions().getDoubleAttribute("rad", (double) 0.0f)));
        params.setFlag(reader.getOptions().getBooleanAttribute("grow", true));
        return params;
    }

    private ShapeFillState readFillOverlay() throws Exception {
        ShapeFillState fill = new ShapeFillState();
        // A missing blend attribute passes "" to parseBlend.
        fill.setOpacity(AttributeFormatter.parseBlend(reader.getOptions().getStringAttribute("blend", "")));
        // Any of the six fill element names (indices 11 to 16) goes to ColorFillParser; if several
        // appear, the last one wins because each call replaces the fill.
        for (; reader.getOptions().isInside("fillOverlay"); )
            switch (attributeNames.indexOf(reader.getOptions().getLocalName())) {
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                    fill.setFill(ColorFillParser.parseFill(this.reader));
                    break;
                default:
                    skipUnexpectedTag(reader.getOptions());
            }

        return fill;
    }

    private ShapeAttribute readGlow() {
        ShapeAttribute attr = new ShapeAttribute();
        // The radius is made non-negative and capped at 1905000, so -500 becomes 500 and 2000000
        // becomes 1905000.
        attr.setAmount(clampValue(reader.getOptions().getDoubleAttribute("rad", (double) 0.0f), (double) 1905000.0f));
        // skipElement moves past the attributes to the child element before readColor reads it;
        // the shadow parsers use the same order.
        reader.getOptions().skipElement();
        attr.setBrush(ColorReader.readColor(reader.getOptions(), reader.getDefaultOptions()));
        return attr;
    }

    private AbstractEffect readInnerShadow() {
        WeightedScale scale = new WeightedScale();
        // blurRad (17), dist (18) and dir (19) are stored through setAmount, setRotation and
        // setScale; the first two are capped at 1270000 and 2540000.
        for (; reader.getOptions().hasNextElement(); )
            switch (attributeNames.indexOf(reader.getOptions().getLocalName())) {
                case 17:
                    scale.setAmount(clampValue(reader.getOptions().getAngleValue(), (double) 1270000.0f));
                    break;
                case 18:
                    scale.setRotation(clampValue(reader.getOptions().getAngleValue(), (double) 2540000.0f));
                    break;
                case 19:
                    scale.setScale(new Angle(reader.getOptions().getAngleValue()));
                    break;
                default:
                    reportUnexpectedTag(reader.getOptions());
            }

        reader.getOptions().skipElement();
        // readColor's result is stored as is, so it may be null here, unlike in the outer shadow.
        scale.setWeightFunction(ColorReader.readColor(reader.getOptions(), reader.getDefaultOptions()));
        return scale;
    }

    private LineFormat4 readOuterShadow() {
        LineFormat4 line = new LineFormat4();
        // Accepts indices 17 to 25; sx and sy are parsed as lengths and values above 2 become 0
        // through checkRatio.
        for (; reader.getOptions().hasNextElement();)
            switch (attributeNames.indexOf(reader.getOptions().getLocalName())) {
                case 17:
                    line.setWidth(clampValue(reader.getOptions().getAngleValue(), (double) 1270000.0f));
                    break;
                case 18:
                    line.setOpacity(clampValue(reader.getOptions().getAngleValue(), (double) 2540000.0f));
                    break;
                case 19:
                    line.setMiterLimit(new Angle(reader.getOptions().getAngleValue()));
                    break;
                case 20:
                    line.setScale(checkRatio(NumericConverter.parseLengthDefault(reader.getOptions().getValue(), reader.getDefaultOptions())));
                    break;
                case 21:
                    line.setScaleY(checkRatio(NumericConverter.parseLengthDefault(reader.getOptions().getValue(), reader.getDefaultOptions())));
                    break;
                case 22:
                    line.setDashArray(new Angle(reader.getOptions().getAngleValue()));
                    break;
                case 23:
                    line.setStartCap(new Angle(reader.getOptions().getAngleValue()));
                    break;
                case 24:
                    // parseAlignment turns unrecognised values into 0.
                    line.setAlignment(parseAlignment(reader.getOptions().getValue()));
                    break;
                case 25:
                    line.setVisible(reader.getOptions().isOn());
                    break;
                default:
                    reportUnexpectedTag(reader.getOptions());
            }

        reader.getOptions().skipElement();
        ColorSpec color = ColorReader.readColor(reader.getOptions(), reader.getDefaultOptions());
        // A missing colour falls back to ColorSpec.DEFAULT_COLOR.
        line.setColor(color == null ? ColorSpec.DEFAULT_COLOR : color);
        return line;
    }

    private GlowEffect readPresetShadow() {
        GlowEffect dl = new GlowEffect();
        // Only dist, dir and prst are accepted here; blurRad is reported as unexpected.
        for (; reader.getOptions().hasNextElement();)
            switch (attributeNames.indexOf(reader.getOptions().getLocalName())) {
                case 18:
                    dl.setDistance(clampValue(reader.getOptions().getAngleValue(), (double) 2540000.0f));
                    break;
                case 19:
                    dl.setDirection(new Angle(reader.getOptions().getAngleValue()));
                    break;
                case 26:
                    dl.setCount(AttributeFormatter.parseCount(reader.getOptions().getValue()));
                    break;
                default:
                    reportUnexpectedTag(reader.getOptions());
            }

        reader.getOptions().skipElement();
        dl.setFill(ColorReader.readColor(reader.getOptions(), reader.getDefaultOptions()));
        return dl;
    }

    private AbstractEffect readReflection() {
        ReflectionEffect nf = new ReflectionEffect();
        // Beyond the outer-shadow set, reflection takes stA, stPos, endA and endPos (27 to 30) as
        // lengths without checkRatio, and fadeDir as an angle; its dist is capped at 1270000
        // rather than 2540000.
        for (; reader.getOptions().hasNextElement();)
            switch (attributeNames.indexOf(reader.getOptions().getLocalName())) {
                case 17:
                    nf.setRadius(clampValue(reader.getOptions().getAngleValue(), (double) 1270000.0f));
                    break;
                case 18:
                    nf.setDistance(clampValue(reader.getOptions().getAngleValue(), (double) 1270000.0f));
                    break;
                case 19:
                    nf.setDirection(new Angle(reader.getOptions().getAngleValue()));
                    break;
                case 20:
                    nf.setScale(checkRatio(NumericConverter.parseLengthDefault(reader.getOptions().getValue(), reader.getDefaultOptions())));
                    break;
                case 21:
                    nf.setScaleY(checkRatio(NumericConverter.parseLengthDefault(reader.getOptions().getValue(), reader.getDefaultOptions())));
                    break;
                case 22:
                    nf.setDashArray(new Angle(reader.getOptions().getAngleValue()));
                    break;
                case 23:
                    nf.setStartCap(new Angle(reader.getOptions().getAngleValue()));
                    break;
                case 24:
                    nf.setAlignment(parseAlignment(reader.getOptions().getValue()));
                    break;
                case 25:
                    nf.setVisible(reader.getOptions().isOn());
                    break;
                case 27:
                    nf.setStartAlpha(NumericConverter.parseLengthDefault(reader.getOptions().getValue(), reader.getDefaultOptions()));
                    break;
                case 28:
                    nf.setStartPos(NumericConverter.parseLengthDefault(reader.getOptions().getValue(), reader.getDefaultOptions()));
                    break;
                case 29:
                    nf.setEndAlpha(NumericConverter.parseLengthDefault(reader.getOptions().getValue(), reader.getDefaultOptions()));
                    break;
                case 30:
                    nf.setEndPos(NumericConverter.parseLengthDefault(reader.getOptions().getValue(), reader.getDefaultOptions()));
                    break;
                case 31:
                    nf.setFadeDirection(new Angle(reader.getOptions().getAngleValue()));
                    break;
                default:
                    reportUnexpectedTag(reader.getOptions());
            }

        // No colour follows for reflection; the child element is only skipped.
        reader.getOptions().skipElement();
        return nf;
    }

    // region Математика
    // Absolute value, capped at the given maximum.
    private static double clampValue(double d, double d1) {
        // Negating first makes the cap apply to the magnitude: clampValue(-3000000, 2540000) gives
        // 3000000, then 2540000.
        if (d < (double) 0.0f) d = -d;
        if (d > d1) d = d1;
        return d;
    }

    // Ratios above 2 are reset to zero.
    private static double checkRatio(double d) {
        // Only values strictly above 2 are reset, so 2.5 becomes 0 while 2.0 and negative values
        // pass through unchanged.
        if (d > (double) 2.0F) d = (double) 0.0F;

        return d;
    }
    // endregion

    private DoubleAttribute2 readSoftEdge() {
        DoubleAttribute2 j = new DoubleAttribute2();
        // rad is stored without clamping and is 0 when absent.
        j.setValue(reader.getOptions().getDoubleAttribute("rad", (double) 0.0f));
        return j;
    }
    // endregion

    // region Перечисления
    private static int parseAlignment(String s) {
        // "tl" to "br" map to 0 to 8 in table order and "none" to 9; any other string also gives
        // 0, the same as "tl".
        switch (attributeNames.indexOf(s)) {
            case 32:
                return 0;
            case 33:
                return 1;
            case 34:
                return 2;
            case 35:
                return 3;
            case 36:
                return 4;
            case 37:
                return 5;
            case 38:
                return 6;
            case 39:
                return 7;
            case 40:
                return 8;
            case 41:
                return 9;
            default:
                return 0;
        }
    }
    // endregion
}
