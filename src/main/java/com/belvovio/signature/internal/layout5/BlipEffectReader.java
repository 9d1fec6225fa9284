/*
 * Turns the child elements of an image effect list into effect objects, reading each one through a
 * WordmlDocumentReader that is positioned on that element. readEffect looks up the current local
 * name in EFFECT_KEYWORDS and hands off to one builder per name. Each builder reads attributes of
 * that same element, and some also walk its children; the reader's compliance settings go to the
 * numeric and color parsers. Unrecognized names are skipped and yield null. The alphaMod builder
 * calls back into readEffect for each element under its cont child, so effects can nest.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;

final class BlipEffectReader extends ShapeXmlHelper
{
    /**
     * Every switch in this class depends on these positions: 0 to 16 are the effect names
     * dispatched by readEffect, 17 to 22 the fill elements accepted inside fillOverlay, 23 the
     * cont child of alphaMod, and 24 and 25 the clrFrom and clrTo children read by readDuotone.
     * Inserting or reordering names shifts all these case numbers.
     */
    private static final KeywordTable EFFECT_KEYWORDS = new KeywordTable(
        "biLevel", "clrChange", "grayscl", "lum", "duotone", "blur", "alphaBiLevel",
        "alphaCeiling", "alphaFloor", "alphaInv", "alphaMod", "alphaModFix", "alphaRepl",
        "clrRepl", "fillOverlay", "hsl", "tint",
        "blipFill", "gradFill", "grpFill", "pattFill", "noFill", "solidFill",
        "cont", "clrFrom", "clrTo");

    private static CloneableValue3 readEffect(WordmlDocumentReader reader) throws Exception {
        CloneableValue3 result;
        switch (BlipEffectReader.EFFECT_KEYWORDS.indexOf(reader.getReader().getLocalName())) {
            case 0: {
                result = readBiLevel(reader);
                break;
            }
            case 1: {
                result = readDuotone(reader);
                break;
            }
            case 2: {
                result = readSimpleElement();
                break;
            }
            case 3: {
                result = readBrightnessContrast(reader);
                break;
            }
            case 4: {
                result = readBlend(reader);
                break;
            }
            case 5: {
                result = readRadius(reader);
                break;
            }
            case 6: {
                result = readThreshold(reader);
                break;
            }
            // alphaCeiling and alphaFloor read nothing from the element and map to fresh
            // SolidFillType and FixedTypeElement instances.
            case 7: {
                result = new SolidFillType();
                break;
            }
            case 8: {
                result = new FixedTypeElement();
                break;
            }
            case 9: {
                result = readClip(reader);
                break;
            }
            case 10: {
                result = readAlphaModGroup(reader);
                break;
            }
            case 11: {
                result = readAmount(reader);
                break;
            }
            case 12: {
                result = readAlpha(reader);
                break;
            }
            case 13: {
                result = readReplaceColor(reader);
                break;
            }
            case 14: {
                result = readFillOverlay(reader);
                break;
            }
            case 15: {
                result = readHsl(reader);
                break;
            }
            case 16: {
                result = readHueSaturation(reader);
                break;
            }
            // Names missing from the table, and table entries past 16 such as solidFill, are
            // skipped and return null, which readAlphaModGroup then drops.
            default: {
                skipUnknownElement(reader.getReader());
                result = null;
                break;
            }
        }
        return result;
    }
    
    /**
     * Used for tint: amt goes to X and hue goes to Y, each through parseLengthDefault, with an
     * empty string passed when the attribute is absent.
     */
    static Point2D2 readHueSaturation(WordmlDocumentReader reader) {
        Point2D2 result;
        OoxmlAttributeReader input;
        ComplianceSettings settings;
        (result = new Point2D2()).setX(NumericConverter.parseLengthDefault((input = reader.getReader()).getAttribute("amt", ""), settings = reader.getComplianceSettings()));
        result.setY(NumericConverter.parseLengthDefault(input.getAttribute("hue", ""), settings));
        return result;
    }
    
    /**
     * Used for hsl: hue is read as a raw double (0.0 when absent) and wrapped in an Angle, while
     * lum and sat go through parseLengthDefault into X and Y.
     */
    static PointSegment readHsl(WordmlDocumentReader reader) {
        PointSegment result;
        OoxmlAttributeReader input;
        ComplianceSettings settings;
        (result = new PointSegment()).setPosition(new Angle((input = reader.getReader()).getDoubleAttribute("hue", 0.0)));
        result.setX(NumericConverter.parseLengthDefault(input.getAttribute("lum", ""), settings = reader.getComplianceSettings()));
        result.setY(NumericConverter.parseLengthDefault(input.getAttribute("sat", ""), settings));
        return result;
    }
    
    /**
     * The blend attribute becomes the level. Each fill child (positions 17 to 22) is then read by
     * ColorFillParser.readFill, so when several are present the last one wins.
     */
    static ShadingEffect readFillOverlay(WordmlDocumentReader reader) throws Exception {
        OoxmlAttributeReader reader2;
        ShadingEffect result;
        (result = new ShadingEffect()).setLevel(AttributeFormatter.parseBlendMode((reader2 = reader.getReader()).getAttribute("blend", "")));
        while (reader2.nextChildElement("fillOverlay")) {
            switch (BlipEffectReader.EFFECT_KEYWORDS.indexOf(reader2.getLocalName())) {
                case 17:
                case 18:
                case 19:
                case 20:
                case 21:
                case 22: {
                    result.setFill(ColorFillParser.readFill(reader));
                    break;
                }
                default: {
                    skipUnknownElement(reader2);
                    break;
                }
            }
        }
        return result;
    }
    
    /**
     * Used for clrRepl: the color choice of the current element is stored as extra data.
     */
    static ExtendedProperty readReplaceColor(WordmlDocumentReader reader) {
        ExtendedProperty result;
        ComplianceSettings settings;
        OoxmlAttributeReader input = reader.getReader();
        (result = new ExtendedProperty()).setExtraData(ColorReader.readColorChoice(input, settings = reader.getComplianceSettings()));
        return result;
    }
    
    /**
     * Used for alphaRepl, reading the a attribute.
     */
    static DoubleVariant readAlpha(WordmlDocumentReader reader) {
        DoubleVariant result;
        ComplianceSettings settings;
        OoxmlAttributeReader input = reader.getReader();
        (result = new DoubleVariant()).setDoubleValue(NumericConverter.parseLengthDefault(input.getAttribute("a", ""), settings = reader.getComplianceSettings()));
        return result;
    }
    
    /**
     * Used for alphaModFix; unlike the other readers, it calls parseLength with 1.0 as an extra
     * argument instead of parseLengthDefault.
     */
    static NumericNode readAmount(WordmlDocumentReader reader) {
        NumericNode result;
        ComplianceSettings settings;
        OoxmlAttributeReader input = reader.getReader();
        (result = new NumericNode()).setValue(NumericConverter.parseLength(input.getAttribute("amt", ""), 1.0, settings = reader.getComplianceSettings()));
        return result;
    }
    
    /**
     * Any child other than cont is skipped. For each cont child, every element inside it goes back
     * through readEffect, and the null results from unknown names are dropped. The group therefore
     * holds only recognized effects, in document order, and several cont children append to the
     * same list.
     */
    static ElementGroup readAlphaModGroup(WordmlDocumentReader reader) throws Exception {
        final OoxmlAttributeReader reader2 = reader.getReader();
        final ElementGroup result = new ElementGroup();
        while (reader2.nextChildElement("alphaMod")) {
            switch (BlipEffectReader.EFFECT_KEYWORDS.indexOf(reader2.getLocalName())) {
                case 23: {
                    while (reader2.nextChildElement("cont")) {
                        final CloneableValue3 effect;
                        if ((effect = readEffect(reader)) != null) {
                            result.getChildren().add(effect);
                        }
                    }
                    break;
                }
                default: {
                    skipUnknownElement(reader2);
                    break;
                }
            }
        }
        return result;
    }
    
    /**
     * Used for alphaInv: the color choice of the current element becomes the clip region.
     */
    static ClipShape readClip(WordmlDocumentReader reader) {
        ClipShape result;
        ComplianceSettings settings;
        OoxmlAttributeReader input = reader.getReader();
        (result = new ClipShape()).setClipRegion(ColorReader.readColorChoice(input, settings = reader.getComplianceSettings()));
        return result;
    }
    
    /**
     * Used for alphaBiLevel, reading thresh exactly as readBiLevel does, but into a DoubleValue.
     */
    static DoubleValue readThreshold(WordmlDocumentReader reader) {
        DoubleValue result;
        ComplianceSettings settings;
        OoxmlAttributeReader input = reader.getReader();
        (result = new DoubleValue()).setValue(NumericConverter.parseLengthDefault(input.getAttribute("thresh", ""), settings = reader.getComplianceSettings()));
        return result;
    }
    
    /**
     * Used for blur: rad is a raw double that defaults to 0.0, and grow defaults to true when the
     * attribute is missing.
     */
    static RadiusEffect readRadius(WordmlDocumentReader reader) {
        RadiusEffect result;
        OoxmlAttributeReader reader2;
        (result = new RadiusEffect()).setRadius((reader2 = reader.getReader()).getDoubleAttribute("rad", 0.0));
        result.setGrow(reader2.getBoolAttribute("grow", true));
        return result;
    }
    
    /**
     * Used for biLevel, reading the thresh attribute.
     */
    static DoubleProperty readBiLevel(WordmlDocumentReader reader) {
        DoubleProperty result;
        ComplianceSettings settings;
        OoxmlAttributeReader input = reader.getReader();
        (result = new DoubleProperty()).setValue(NumericConverter.parseLengthDefault(input.getAttribute("thresh", ""), settings = reader.getComplianceSettings()));
        return result;
    }
    
    /**
     * Used for clrChange: useA defaults to true, clrFrom fills the left reference and clrTo the
     * right. Other children are skipped, and a repeated clrFrom or clrTo overwrites the earlier
     * one.
     */
    static ReferencePair readDuotone(WordmlDocumentReader reader) {
        ReferencePair result;
        final OoxmlAttributeReader reader2 = reader.getReader();
        final ComplianceSettings settings = reader.getComplianceSettings();
        (result = new ReferencePair()).setFlag(reader2.getBoolAttribute("useA", true));
        // The parent's name is saved first, because inside the loop getLocalName returns the
        // current child's name while nextChildElement must still be given the parent's.
        final String localName = reader2.getLocalName();
        while (reader2.nextChildElement(localName)) {
            switch (BlipEffectReader.EFFECT_KEYWORDS.indexOf(reader2.getLocalName())) {
                case 24: {
                    result.setLeftRef(ColorReader.readColor(reader2, settings));
                    break;
                }
                case 25: {
                    result.setRightRef(ColorReader.readColor(reader2, settings));
                    break;
                }
                default: {
                    skipUnknownElement(reader2);
                    break;
                }
            }
        }
        return result;
    }
    
    /**
     * Used for grayscl; nothing is read from the reader, so only an empty object is built.
     */
    static TypeThirteenElement readSimpleElement() {
        return new TypeThirteenElement();
    }
    
    /**
     * Used for lum: bright and contrast are each read and then rescaled by the helpers below.
     */
    static ColorAdjustment readBrightnessContrast(WordmlDocumentReader reader) {
        ColorAdjustment result;
        ComplianceSettings settings;
        OoxmlAttributeReader input;
        input = reader.getReader();
        settings = reader.getComplianceSettings();
        (result = new ColorAdjustment()).setBrightness(readBrightness(input, settings));
        result.setContrast(readContrast(input, settings));
        return result;
    }
    
    /**
     * Used for duotone: reads at most two child elements as color choices, the first into first
     * and the second into second. With fewer children the missing slots stay unset, and any
     * children beyond two are not read here.
     */
    static ColorPair readBlend(WordmlDocumentReader reader) {
        final OoxmlAttributeReader input = reader.getReader();
        final ComplianceSettings settings = reader.getComplianceSettings();
        final ColorPair result = new ColorPair();
        final String localName = input.getLocalName();
        if (input.nextChildElement(localName)) {
            result.setFirst(ColorReader.readColorChoice(input, settings));
        }
        if (input.nextChildElement(localName)) {
            result.setSecond(ColorReader.readColorChoice(input, settings));
        }
        return result;
    }
    
    // Rescales the attribute value as (v + 1) / 2.
    private static double readContrast(final OoxmlAttributeReader attrs, final ComplianceSettings settings) {
        // For example, a parsed contrast of 0 gives 0.5 and a parsed contrast of -1 gives 0.
        return (NumericConverter.parseLengthDefault(attrs.getAttribute("contrast", ""), settings) + 1.0) / 2.0;
    }
    
    // Rescales the attribute value as (v + 1) / 2.
    private static double readBrightness(final OoxmlAttributeReader attrs, final ComplianceSettings settings) {
        // For example, a parsed brightness of 0.2 gives 0.6.
        return (NumericConverter.parseLengthDefault(attrs.getAttribute("bright", ""), settings) + 1.0) / 2.0;
    }
}
