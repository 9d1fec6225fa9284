/*
 * Maps a font-face element's attributes and two optional children to fields, and writes them back
 * as attributes and child elements. The reading constructor first resets every integer field to 0.
 * It then looks up each attribute name's index in FONT_FACE_ATTRIBUTES and stores the value in one
 * of three forms: as raw text, as an int from LongFormatter.parse, or as an int code from a
 * converter class. A second pass over the reader builds the font-face-src and definition-src
 * children. writeTo relies on the same defaults: a null string, a null child or a 0 integer counts
 * as unset and is not written, except style:name, which is always written.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class FontFace2 extends ElementBase {
    /**
     * Text fields such as this one keep the attribute value exactly as read. They are null until
     * the attribute appears, and writeTo skips them while null.
     */
    private String fontFamily; // !=null
    /**
     * This field and the next three hold int codes produced by their converter classes. 0 is the
     * unset value, both as the reset default and as the value writeTo leaves out.
     */
    private int fontStyle;
    private int fontVariant;
    private int fontWeight;
    private int fontStretch;
    /**
     * Kept as raw text, so any unit or keyword in the size passes through unchanged.
     */
    private String fontSize; // !=null
    private String unicodeRange; // !=null
    /**
     * The integer metrics from here on are filled by LongFormatter.parse, whose result is assigned
     * straight to each int field.
     */
    private int unitsPerEm;
    private String panose1; // !=null
    private int stemv;
    private int stemh;
    private int slope;
    private int capHeight;
    private int xHeight;
    private int accentHeight;
    private int ascent;
    private int descent;
    /**
     * Stored and written back as one string each, not split or parsed.
     */
    private String widths; // !=null
    private String bbox; // !=null
    /**
     * The baseline and decoration metrics below follow the same integer rule: a 0, whether it was
     * read or defaulted, is never written.
     */
    private int ideographic;
    private int alphabetic;
    private int mathematical;
    private int hanging;
    private int vIdeographic;
    private int vAlphabetic;
    private int vMathematical;
    private int vHanging;
    private int underlinePosition;
    private int underlineThickness;
    private int strikethroughPosition;
    private int strikethroughThickness;
    private int overlinePosition;
    private int overlineThickness;
    /**
     * The only attribute writeTo emits unconditionally, even when no style:name was read and this
     * is still null.
     */
    private String styleName;
    private String fontAdornments; // !=null
    /**
     * This field and fontPitch are int codes from FontFamilyMap and FixedVariableKind; 0 means
     * unset.
     */
    private int fontFamilyGeneric;
    private int fontPitch;
    private String fontCharset; // !=null
    /**
     * Child objects. Each stays null unless its element is read, and writeTo writes it only when
     * it is non-null.
     */
    private FontFaceList fontFaceSrc; // !=null
    private XlinkLocator definitionSrc; // !=null

    /**
     * resetFields runs first so that every integer starts at 0 before any attribute overrides it.
     * Attributes are then handled in one readElement pass and child elements in a second.
     */
    public FontFace2(XmlReader reader) {
        resetFields();
        readElement(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                // Only cases 0 to 37 are attributes. Entries 38 and 39 are child names, so an
                // attribute matching them returns false, like any name that reaches no case.
                switch (FONT_FACE_ATTRIBUTES.indexOf(name)) {
                    case 0: {
                        // svg:font-family
                        fontFamily = value;
                        return true;
                    }
                    // The keyword is turned into an int code, and formatFontStyle in writeTo turns
                    // it back, so the output text comes from that converter rather than from the
                    // original attribute.
                    case 1: {
                        // svg:font-style
                        fontStyle = FontStyleConverter.parseFontStyle(value);
                        return true;
                    }
                    case 2: {
                        // svg:font-variant
                        fontVariant = FontVariant.parseFontVariant(value);
                        return true;
                    }
                    case 3: {
                        // svg:font-weight
                        fontWeight = FontWeightValues.parseFontWeight(value);
                        return true;
                    }
                    case 4: {
                        // svg:font-stretch
                        fontStretch = FontStretchMapper.parseFontStretch(value);
                        return true;
                    }
                    // font-size stays text; unlike the metrics below, it is not run through
                    // LongFormatter.
                    case 5: {
                        // svg:font-size
                        fontSize = value;
                        return true;
                    }
                    case 6: {
                        // svg:unicode-range
                        unicodeRange = value;
                        return true;
                    }
                    // Example: a value that parses to 0 here is stored as 0 and then dropped by
                    // writeTo, so an explicit zero and a missing attribute write out the same way.
                    case 7: {
                        // svg:units-per-em
                        unitsPerEm = LongFormatter.parse(value);
                        return true;
                    }
                    // panose-1 goes into a string field, so its value is kept whole rather than
                    // split into numbers.
                    case 8: {
                        // svg:panose-1
                        panose1 = value;
                        return true;
                    }
                    case 9: {
                        // svg:stemv
                        stemv = LongFormatter.parse(value);
                        return true;
                    }
                    case 10: {
                        // svg:stemh
                        stemh = LongFormatter.parse(value);
                        return true;
                    }
                    case 11: {
                        // svg:slope
                        slope = LongFormatter.parse(value);
                        return true;
                    }
                    case 12: {
                        // svg:cap-height
                        capHeight = LongFormatter.parse(value);
                        return true;
                    }
                    case 13: {
                        // svg:x-height
                        xHeight = LongFormatter.parse(value);
                        return true;
                    }
                    case 14: {
                        // svg:accent-height
                        accentHeight = LongFormatter.parse(value);
                        return true;
                    }
                    case 15: {
                        // svg:ascent
                        ascent = LongFormatter.parse(value);
                        return true;
                    }
                    case 16: {
                        // svg:descent
                        descent = LongFormatter.parse(value);
                        return true;
                    }
                    // widths and bbox are copied as strings, so their content is neither checked
                    // nor changed.
                    case 17: {
                        // svg:widths
                        widths = value;
                        return true;
                    }
                    case 18: {
                        // svg:bbox
                        bbox = value;
                        return true;
                    }
                    // The four baselines, and their v- counterparts in cases 23 to 26, all parse
                    // the same way into separate int fields.
                    case 19: {
                        // svg:ideographic
                        ideographic = LongFormatter.parse(value);
                        return true;
                    }
                    case 20: {
                        // svg:alphabetic
                        alphabetic = LongFormatter.parse(value);
                        return true;
                    }
                    case 21: {
                        // svg:mathematical
                        mathematical = LongFormatter.parse(value);
                        return true;
                    }
                    case 22: {
                        // svg:hanging
                        hanging = LongFormatter.parse(value);
                        return true;
                    }
                    case 23: {
                        // svg:v-ideographic
                        vIdeographic = LongFormatter.parse(value);
                        return true;
                    }
                    case 24: {
                        // svg:v-alphabetic
                        vAlphabetic = LongFormatter.parse(value);
                        return true;
                    }
                    case 25: {
                        // svg:v-mathematical
                        vMathematical = LongFormatter.parse(value);
                        return true;
                    }
                    case 26: {
                        // svg:v-hanging
                        vHanging = LongFormatter.parse(value);
                        return true;
                    }
                    // The position and thickness pairs for underline, strikethrough and overline,
                    // cases 27 to 32, are parsed alike and written only when non-zero.
                    case 27: {
                        // svg:underline-position
                        underlinePosition = LongFormatter.parse(value);
                        return true;
                    }
                    case 28: {
                        // svg:underline-thickness
                        underlineThickness = LongFormatter.parse(value);
                        return true;
                    }
                    case 29: {
                        // svg:strikethrough-position
                        strikethroughPosition = LongFormatter.parse(value);
                        return true;
                    }
                    case 30: {
                        // svg:strikethrough-thickness
                        strikethroughThickness = LongFormatter.parse(value);
                        return true;
                    }
                    case 31: {
                        // svg:overline-position
                        overlinePosition = LongFormatter.parse(value);
                        return true;
                    }
                    case 32: {
                        // svg:overline-thickness
                        overlineThickness = LongFormatter.parse(value);
                        return true;
                    }
                    case 33: {
                        // style:name
                        styleName = value;
                        return true;
                    }
                    case 34: {
                        // style:font-adornments
                        fontAdornments = value;
                        return true;
                    }
                    // The generic family keyword becomes an int code through FontFamilyMap, like
                    // the svg: enumerations above, and a code of 0 is written as absent.
                    case 35: {
                        // style:font-family-generic
                        fontFamilyGeneric = FontFamilyMap.parseFontFamily(value);
                        return true;
                    }
                    // The pitch keyword becomes an int code through FixedVariableKind, and
                    // formatFixedVariable turns it back on write.
                    case 36: {
                        // style:font-pitch
                        fontPitch = FixedVariableKind.parseFixedVariable(value);
                        return true;
                    }
                    case 37: {
                        // style:font-charset
                        fontCharset = value;
                        return true;
                    }
                }
                // Reached for every name outside cases 0 to 37.
                return false;
            }
        });
        // Children are matched by reader.getName() against the same table as the attributes. Only
        // entries 38 and 39 lead to a child object, and those two entries are stored without a
        // prefix.
        readElement(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader child) {
                switch (FONT_FACE_ATTRIBUTES.indexOf(reader.getName())) {
                    // Each child is built from the reader. A second font-face-src child replaces
                    // the first, since the field is simply reassigned.
                    case 38: {
                        // font-face-src
                        fontFaceSrc = new FontFaceList(reader);
                        break;
                    }
                    // The same holds for definition-src: the last one read is the one kept.
                    case 39: {
                        // definition-src
                        definitionSrc = new XlinkLocator(reader);
                        break;
                    }
                    // Any other name, including the attribute names at indices 0 to 37, is not
                    // handled as a child.
                    default:
                        return false;
                }
                // Both matched cases break to here, so they share this true result.
                return true;
            }
        });
    }

    /**
     * Builds an empty face: integers are 0, and strings and children are null, so writeTo on it
     * emits just the element with a style:name attribute.
     */
    public FontFace2() {
        resetFields();
    }

    //region fields

    private void resetFields() {
        // The (int) 0L casts all yield 0, the same value Java already gives int fields. Every
        // String field and both children are left untouched here, so they stay null.
        fontStyle = (int) 0L;
        fontVariant = (int) 0L;
        fontWeight = (int) 0L;
        fontStretch = (int) 0L;
        unitsPerEm = (int) 0L;
        stemv = (int) 0L;
        stemh = (int) 0L;
        slope = (int) 0L;
        capHeight = (int) 0L;
        xHeight = (int) 0L;
        accentHeight = (int) 0L;
        ascent = (int) 0L;
        descent = (int) 0L;
        ideographic = (int) 0L;
        alphabetic = (int) 0L;
        mathematical = (int) 0L;
        hanging = (int) 0L;
        vIdeographic = (int) 0L;
        vAlphabetic = (int) 0L;
        vMathematical = (int) 0L;
        vHanging = (int) 0L;
        underlinePosition = (int) 0L;
        underlineThickness = (int) 0L;
        strikethroughPosition = (int) 0L;
        strikethroughThickness = (int) 0L;
        overlinePosition = (int) 0L;
        overlineThickness = (int) 0L;
        fontFamilyGeneric = (int) 0L;
        fontPitch = (int) 0L;
    }

    //endregion

    //region writing

    @Override
    public void writeTo(String prefix, XmlWriter writer, String name) {
        // Attributes are written in table order, indices 0 to 37, and the two children follow
        // after every attribute.
        writer.writeStartElement(prefix, name, null);
        if(this.fontFamily != null)
        {
            writer.writeAttributeString("svg:font-family", this.fontFamily);
        }

        // An enumeration code of 0 is treated as unset; any other code goes through its format
        // method.
        if(this.fontStyle != 0)
        {
            writer.writeAttributeString("svg:font-style", FontStyleConverter.formatFontStyle(this.fontStyle));
        }

        if(this.fontVariant != 0)
        {
            writer.writeAttributeString("svg:font-variant", FontVariant.formatFontVariant(this.fontVariant));
        }

        if(this.fontWeight != 0)
        {
            writer.writeAttributeString("svg:font-weight", FontWeightValues.formatFontWeight(this.fontWeight));
        }

        if(this.fontStretch != 0)
        {
            writer.writeAttributeString("svg:font-stretch", FontStretchMapper.formatFontStretch(this.fontStretch));
        }

        // A missing font-size leaves the field null, and this check keeps the attribute out of the
        // output.
        if(this.fontSize != null) // !=null
        {
            writer.writeAttributeString("svg:font-size", this.fontSize);
        }

        if(this.unicodeRange != null) // !=null
        {
            writer.writeAttributeString("svg:unicode-range", this.unicodeRange);
        }

        // Integer metrics from here on are formatted with LongFormatter.formatInt and skipped only
        // at 0, so a negative value is still written.
        if(this.unitsPerEm != 0)
        {
            writer.writeAttributeString("svg:units-per-em", LongFormatter.formatInt(this.unitsPerEm));
        }

        if(this.panose1 != null) // !=null
        {
            writer.writeAttributeString("svg:panose-1", this.panose1);
        }

        if(this.stemv != 0)
        {
            writer.writeAttributeString("svg:stemv", LongFormatter.formatInt(this.stemv));
        }

        if(this.stemh != 0)
        {
            writer.writeAttributeString("svg:stemh", LongFormatter.formatInt(this.stemh));
        }

        if(this.slope != 0)
        {
            writer.writeAttributeString("svg:slope", LongFormatter.formatInt(this.slope));
        }

        if(this.capHeight != 0)
        {
            writer.writeAttributeString("svg:cap-height", LongFormatter.formatInt(this.capHeight));
        }

        if(this.xHeight != 0)
        {
            writer.writeAttributeString("svg:x-height", LongFormatter.formatInt(this.xHeight));
        }

        if(this.accentHeight != 0)
        {
            writer.writeAttributeString("svg:accent-height", LongFormatter.formatInt(this.accentHeight));
        }

        if(this.ascent != 0)
        {
            writer.writeAttributeString("svg:ascent", LongFormatter.formatInt(this.ascent));
        }

        if(this.descent != 0)
        {
            writer.writeAttributeString("svg:descent", LongFormatter.formatInt(this.descent));
        }

        if(this.widths != null) // !=null
        {
            writer.writeAttributeString("svg:widths", this.widths);
        }

        if(this.bbox != null) // !=null
        {
            writer.writeAttributeString("svg:bbox", this.bbox);
        }

        // Baselines follow the same non-zero rule, so a baseline read as 0 is lost on output.
        if(this.ideographic != 0)
        {
            writer.writeAttributeString("svg:ideographic", LongFormatter.formatInt(this.ideographic));
        }

        if(this.alphabetic != 0)
        {
            writer.writeAttributeString("svg:alphabetic", LongFormatter.formatInt(this.alphabetic));
        }

        if(this.mathematical != 0)
        {
            writer.writeAttributeString("svg:mathematical", LongFormatter.formatInt(this.mathematical));
        }

        if(this.hanging != 0)
        {
            writer.writeAttributeString("svg:hanging", LongFormatter.formatInt(this.hanging));
        }

        if(this.vIdeographic != 0)
        {
            writer.writeAttributeString("svg:v-ideographic", LongFormatter.formatInt(this.vIdeographic));
        }

        if(this.vAlphabetic != 0)
        {
            writer.writeAttributeString("svg:v-alphabetic", LongFormatter.formatInt(this.vAlphabetic));
        }

        if(this.vMathematical != 0)
        {
            writer.writeAttributeString("svg:v-mathematical", LongFormatter.formatInt(this.vMathematical));
        }

        if(this.vHanging != 0)
        {
            writer.writeAttributeString("svg:v-hanging", LongFormatter.formatInt(this.vHanging));
        }

        if(this.underlinePosition != 0)
        {
            writer.writeAttributeString("svg:underline-position", LongFormatter.formatInt(this.underlinePosition));
        }

        if(this.underlineThickness != 0)
        {
            writer.writeAttributeString("svg:underline-thickness", LongFormatter.formatInt(this.underlineThickness));
        }

        // Each member of a strikethrough or overline pair is checked on its own, so one value of a
        // pair can appear without the other.
        if(this.strikethroughPosition != 0)
        {
            writer.writeAttributeString("svg:strikethrough-position", LongFormatter.formatInt(this.strikethroughPosition));
        }

        if(this.strikethroughThickness != 0)
        {
            writer.writeAttributeString("svg:strikethrough-thickness", LongFormatter.formatInt(this.strikethroughThickness));
        }

        if(this.overlinePosition != 0)
        {
            writer.writeAttributeString("svg:overline-position", LongFormatter.formatInt(this.overlinePosition));
        }

        if(this.overlineThickness != 0)
        {
            writer.writeAttributeString("svg:overline-thickness", LongFormatter.formatInt(this.overlineThickness));
        }

        // Written with no check, so this call happens even when styleName is null; what appears
        // then depends on XmlWriter.
        writer.writeAttributeString("style:name", this.styleName);
        if(this.fontAdornments != null) // !=null
        {
            writer.writeAttributeString("style:font-adornments", this.fontAdornments);
        }

        // The generic family and pitch are written back through their converters' format methods,
        // and only for non-zero codes.
        if(this.fontFamilyGeneric != 0)
        {
            writer.writeAttributeString("style:font-family-generic", FontFamilyMap.formatFontFamily(this.fontFamilyGeneric));
        }

        if(this.fontPitch != 0)
        {
            writer.writeAttributeString("style:font-pitch", FixedVariableKind.formatFixedVariable(this.fontPitch));
        }

        if(this.fontCharset != null) // !=null
        {
            writer.writeAttributeString("style:font-charset", this.fontCharset);
        }

        // Child elements are written with the svg prefix, whatever the prefix argument, after
        // every attribute.
        if(this.fontFaceSrc != null) {
            fontFaceSrc.writeTo("svg", writer, "font-face-src");
        }
        if(this.definitionSrc != null) {
            // definitionSrc also uses the svg prefix and always comes after font-face-src.
            definitionSrc.writeTo("svg", writer, "definition-src");
        }
        // Closes the element opened at the start, after any children.
        writer.writeEndElement();
    }

    //endregion

    //region attributes
    private final static KeywordTable FONT_FACE_ATTRIBUTES = new KeywordTable(
            // 0
            "svg:font-family",

            // 1
            "svg:font-style",

            // 2
            "svg:font-variant",

            // 3
            "svg:font-weight",

            // 4
            "svg:font-stretch",

            // 5
            "svg:font-size",

            // 6
            "svg:unicode-range",

            // 7
            "svg:units-per-em",

            // 8
            "svg:panose-1",

            // 9
            "svg:stemv",

            // 10
            "svg:stemh",

            // 11
            "svg:slope",

            // 12
            "svg:cap-height",

            // 13
            "svg:x-height",

            // 14
            "svg:accent-height",

            // 15
            "svg:ascent",

            // 16
            "svg:descent",

            // 17
            "svg:widths",

            // 18
            "svg:bbox",

            // 19
            "svg:ideographic",

            // 20
            "svg:alphabetic",

            // 21
            "svg:mathematical",

            // 22
            "svg:hanging",

            // 23
            "svg:v-ideographic",

            // 24
            "svg:v-alphabetic",

            // 25
            "svg:v-mathematical",

            // 26
            "svg:v-hanging",

            // 27
            "svg:underline-position",

            // 28
            "svg:underline-thickness",

            // 29
            "svg:strikethrough-position",

            // 30
            "svg:strikethrough-thickness",

            // 31
            "svg:overline-position",

            // 32
            "svg:overline-thickness",

            // 33
            "style:name",

            // 34
            "style:font-adornments",

            // 35
            "style:font-family-generic",

            // 36
            "style:font-pitch",

            // 37
            "style:font-charset",

            // 38
            "font-face-src",

            // 39
            "definition-src");
    //endregion
}
