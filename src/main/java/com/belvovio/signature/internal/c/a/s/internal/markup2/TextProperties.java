/*
 * Parses the attributes of a text-properties XML element into typed fields and writes them back
 * out. The reader constructor first calls resetDefaults to put every field in its unset state.
 * readAttributes then passes attributes to a handler that looks each name up in attributeNames and
 * stores it either as raw text or converted by a helper class into an int, byte, char or long.
 * Each child start element is then kept as a SimpleElement. writeElement reverses this: it writes
 * an attribute only when its field differs from the unset value that resetDefaults chose, then the
 * extra name/value pairs, then the children, so both methods must agree on those unset values.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class TextProperties extends ElementBase {
    /**
     * Enum-coded int fields like this one use 0 as unset: resetDefaults sets 0 and writeElement
     * skips the attribute while the field is 0, so a value that parses to 0 is not written back.
     */
    private int fontVariant;
    private int textTransform;
    /**
     * String fields get no value in resetDefaults and start as null, the Java default; null means
     * unset, and any non-null value, including an empty string, is written as given.
     */
    private String color;
    /**
     * Tri-state flag: -1 is unset, 1 writes "true" and any other value writes "false";
     * textOutline, letterKerning, textBlinking and hyphenate follow the same rule.
     */
    private byte useWindowFontColor;
    private byte textOutline;
    private int lineThroughType;
    private int lineThroughStyle;
    private String lineThroughWidth;
    private String lineThroughColor;
    private String lineThroughText;
    private String lineThroughTextStyle;
    private String textPosition;
    private String fontName;
    private String fontNameAsian;
    private String fontNameComplex;
    private String fontFamily;
    private String fontFamilyAsian;
    private String fontFamilyComplex;
    private int fontFamilyGeneric;
    private int fontFamilyGenericAsian;
    private int fontFamilyGenericComplex;
    private String fontStyleName;
    private String fontStyleNameAsian;
    private String fontStyleNameComplex;
    private int fontPitch;
    private int fontPitchAsian;
    private int fontPitchComplex;
    private String fontCharset;
    private String fontCharsetAsian;
    private String fontCharsetComplex;
    private String fontSize;
    private String fontSizeAsian;
    private String fontSizeComplex;
    private String fontSizeRel;
    private String fontSizeRelAsian;
    private String fontSizeRelComplex;
    private int scriptType;
    private String letterSpacing;
    private String language;
    private String languageAsian;
    private String languageComplex;
    private String country;
    private String countryAsian;
    private String countryComplex;
    private int fontStyle;
    private int fontStyleAsian;
    private int fontStyleComplex;
    private int fontRelief;
    private String textShadow;
    private int textUnderlineType;
    private int textUnderlineStyle;
    private String textUnderlineWidth;
    private String textUnderlineColor;
    private int fontWeight;
    private int fontWeightAsian;
    private int fontWeightComplex;
    private int textUnderlineMode;
    private int textLineThroughMode;
    private byte letterKerning;
    private byte textBlinking;
    private String backgroundColor;
    private int textCombine;
    /**
     * A char of '\0' marks the start and end characters as unset; writeElement skips either one
     * while it holds that value.
     */
    private char textCombineStartChar;
    private char textCombineEndChar;
    private String textEmphasize;
    private String textScale;
    private int textRotationAngle;
    private int textRotationScale;
    private byte hyphenate;
    /**
     * Counts are longs with 0xFFFFFFFFL as unset; writeElement masks them to their low 32 bits
     * before comparing, so -1L also counts as unset, since -1L & 0xFFFFFFFFL equals 0xFFFFFFFFL.
     */
    private long hyphenationRemainCharCount;
    private long hyphenationPushCharCount;
    private int textDisplay;
    private int textCondition;
    /**
     * Name/value pairs written after every known attribute; each value is cast to String on write,
     * so a value of another type throws ClassCastException there.
     */
    private List<NamedValue> extraAttributes;
    /**
     * Child elements in the order they were read; writeElement writes them back in that same
     * order, after all attributes.
     */
    private List<SimpleElement> childElements;

    /**
     * A name's position here is its case number in the constructor's handler: for example,
     * "fo:color" at index 2 is stored by case 2 into color. Inserting or removing a name shifts
     * every later case, so the table and the switch must be changed together.
     */
    private static final KeywordTable attributeNames = new KeywordTable("fo:font-variant", "fo:text-transform", "fo:color",
            "style:use-window-font-color", "style:text-outline", "style:text-line-through-type",
            "style:text-line-through-style", "style:text-line-through-width", "style:text-line-through-color",
            "style:text-line-through-text", "style:text-line-through-text-style", "style:text-position",
            "style:font-name", "style:font-name-asian", "style:font-name-complex", "fo:font-family",
            "style:font-family-asian", "style:font-family-complex", "style:font-family-generic",
            "style:font-family-generic-asian", "style:font-family-generic-complex", "style:font-style-name",
            "style:font-style-name-asian", "style:font-style-name-complex", "style:font-pitch",
            "style:font-pitch-asian", "style:font-pitch-complex", "style:font-charset", "style:font-charset-asian",
            "style:font-charset-complex", "fo:font-size", "style:font-size-asian", "style:font-size-complex",
            "style:font-size-rel", "style:font-size-rel-asian", "style:font-size-rel-complex", "style:script-type",
            "fo:letter-spacing", "fo:language", "style:language-asian", "style:language-complex", "fo:country",
            "style:country-asian", "style:country-complex", "fo:font-style", "style:font-style-asian",
            "style:font-style-complex", "style:font-relief", "fo:text-shadow", "style:text-underline-type",
            "style:text-underline-style", "style:text-underline-width", "style:text-underline-color", "fo:font-weight",
            "style:font-weight-asian", "style:font-weight-complex", "style:text-underline-mode",
            "style:text-line-through-mode", "style:letter-kerning", "style:text-blinking", "fo:background-color",
            "style:text-combine", "style:text-combine-start-char", "style:text-combine-end-char",
            "style:text-emphasize", "style:text-scale", "style:text-rotation-angle", "style:text-rotation-scale",
            "fo:hyphenate", "fo:hyphenation-remain-char-count", "fo:hyphenation-push-char-count", "text:display", "text:condition");

    /**
     * resetDefaults runs first so that it cannot overwrite what the handler stores and so that
     * childElements exists before children are added; the child loop then takes the element's name
     * from the reader after the attributes are read.
     */
    public TextProperties(final XmlReader reader) {
        this.resetDefaults();
        this.readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String key, String value) {
                // Each case stores one attribute, most by copying the text and the rest through a
                // converter; a name that matches no case returns false, marking it as not handled
                // here.
                switch (TextProperties.attributeNames.indexOf(key)) {
                    case 0: {
                        // FontVariant.parseFontVariant gives the int that formatFontVariant turns
                        // back into text in writeElement.
                        TextProperties.this.fontVariant = FontVariant.parseFontVariant(value);
                        return true;
                    }
                    case 1: {
                        // TextCaseValues codes fo:text-transform in both directions, parse here
                        // and format on write.
                        TextProperties.this.textTransform = TextCaseValues.parse(value);
                        return true;
                    }
                    case 2: {
                        // Colors and the other string attributes are kept as raw text without any
                        // check of their form.
                        TextProperties.this.color = value;
                        return true;
                    }
                    case 3: {
                        // Booleans go through ElementBase.parseByte into the tri-state byte that
                        // writeElement maps back to "true" or "false".
                        TextProperties.this.useWindowFontColor = ElementBase.parseByte(value);
                        return true;
                    }
                    case 4: {
                        TextProperties.this.textOutline = ElementBase.parseByte(value);
                        return true;
                    }
                    case 5: {
                        // Line-through type and underline type both use UnderlineType2, so the
                        // same int means the same thing in either field.
                        TextProperties.this.lineThroughType = UnderlineType2.parseUnderline(value);
                        return true;
                    }
                    case 6: {
                        // BorderStyleLookup turns the style name into an index here and back into
                        // a name in writeElement; the underline style uses the same pair.
                        TextProperties.this.lineThroughStyle = BorderStyleLookup.toIndex(value);
                        return true;
                    }
                    case 7: {
                        TextProperties.this.lineThroughWidth = value;
                        return true;
                    }
                    case 8: {
                        TextProperties.this.lineThroughColor = value;
                        return true;
                    }
                    case 9: {
                        TextProperties.this.lineThroughText = value;
                        return true;
                    }
                    case 10: {
                        TextProperties.this.lineThroughTextStyle = value;
                        return true;
                    }
                    case 11: {
                        TextProperties.this.textPosition = value;
                        return true;
                    }
                    case 12: {
                        TextProperties.this.fontName = value;
                        return true;
                    }
                    case 13: {
                        TextProperties.this.fontNameAsian = value;
                        return true;
                    }
                    case 14: {
                        TextProperties.this.fontNameComplex = value;
                        return true;
                    }
                    case 15: {
                        TextProperties.this.fontFamily = value;
                        return true;
                    }
                    case 16: {
                        TextProperties.this.fontFamilyAsian = value;
                        return true;
                    }
                    case 17: {
                        TextProperties.this.fontFamilyComplex = value;
                        return true;
                    }
                    case 18: {
                        // The plain, Asian and complex generic families use the same FontFamilyMap
                        // method but separate fields, so setting one leaves the other two at 0.
                        TextProperties.this.fontFamilyGeneric = FontFamilyMap.parseFontFamily(value);
                        return true;
                    }
                    case 19: {
                        TextProperties.this.fontFamilyGenericAsian = FontFamilyMap.parseFontFamily(value);
                        return true;
                    }
                    case 20: {
                        TextProperties.this.fontFamilyGenericComplex = FontFamilyMap.parseFontFamily(value);
                        return true;
                    }
                    case 21: {
                        TextProperties.this.fontStyleName = value;
                        return true;
                    }
                    case 22: {
                        TextProperties.this.fontStyleNameAsian = value;
                        return true;
                    }
                    case 23: {
                        TextProperties.this.fontStyleNameComplex = value;
                        return true;
                    }
                    case 24: {
                        // Pitch for each script goes through FixedVariableKind and is skipped on
                        // write while it is 0.
                        TextProperties.this.fontPitch = FixedVariableKind.parseFixedVariable(value);
                        return true;
                    }
                    case 25: {
                        TextProperties.this.fontPitchAsian = FixedVariableKind.parseFixedVariable(value);
                        return true;
                    }
                    case 26: {
                        TextProperties.this.fontPitchComplex = FixedVariableKind.parseFixedVariable(value);
                        return true;
                    }
                    case 27: {
                        TextProperties.this.fontCharset = value;
                        return true;
                    }
                    case 28: {
                        TextProperties.this.fontCharsetAsian = value;
                        return true;
                    }
                    case 29: {
                        TextProperties.this.fontCharsetComplex = value;
                        return true;
                    }
                    case 30: {
                        TextProperties.this.fontSize = value;
                        return true;
                    }
                    case 31: {
                        TextProperties.this.fontSizeAsian = value;
                        return true;
                    }
                    case 32: {
                        TextProperties.this.fontSizeComplex = value;
                        return true;
                    }
                    case 33: {
                        TextProperties.this.fontSizeRel = value;
                        return true;
                    }
                    case 34: {
                        TextProperties.this.fontSizeRelAsian = value;
                        return true;
                    }
                    case 35: {
                        TextProperties.this.fontSizeRelComplex = value;
                        return true;
                    }
                    case 36: {
                        // ScriptTypes parses and formats style:script-type; 0 is its unset value.
                        TextProperties.this.scriptType = ScriptTypes.parseScriptType(value);
                        return true;
                    }
                    case 37: {
                        TextProperties.this.letterSpacing = value;
                        return true;
                    }
                    case 38: {
                        TextProperties.this.language = value;
                        return true;
                    }
                    case 39: {
                        TextProperties.this.languageAsian = value;
                        return true;
                    }
                    case 40: {
                        TextProperties.this.languageComplex = value;
                        return true;
                    }
                    case 41: {
                        TextProperties.this.country = value;
                        return true;
                    }
                    case 42: {
                        TextProperties.this.countryAsian = value;
                        return true;
                    }
                    case 43: {
                        TextProperties.this.countryComplex = value;
                        return true;
                    }
                    case 44: {
                        // fo:font-style and its Asian and complex variants all use
                        // FontStyleConverter; getFontStyle and setFontStyle reach only the first.
                        TextProperties.this.fontStyle = FontStyleConverter.parseFontStyle(value);
                        return true;
                    }
                    case 45: {
                        TextProperties.this.fontStyleAsian = FontStyleConverter.parseFontStyle(value);
                        return true;
                    }
                    case 46: {
                        TextProperties.this.fontStyleComplex = FontStyleConverter.parseFontStyle(value);
                        return true;
                    }
                    case 47: {
                        // TextEffect.fromName here pairs with TextEffect.toName in writeElement.
                        TextProperties.this.fontRelief = TextEffect.fromName(value);
                        return true;
                    }
                    case 48: {
                        TextProperties.this.textShadow = value;
                        return true;
                    }
                    case 49: {
                        TextProperties.this.textUnderlineType = UnderlineType2.parseUnderline(value);
                        return true;
                    }
                    case 50: {
                        TextProperties.this.textUnderlineStyle = BorderStyleLookup.toIndex(value);
                        return true;
                    }
                    case 51: {
                        TextProperties.this.textUnderlineWidth = value;
                        return true;
                    }
                    case 52: {
                        TextProperties.this.textUnderlineColor = value;
                        return true;
                    }
                    case 53: {
                        // FontWeightValues.parse yields the int kept in all three weight fields;
                        // getFontWeight and setFontWeight reach only fo:font-weight.
                        TextProperties.this.fontWeight = FontWeightValues.parse(value);
                        return true;
                    }
                    case 54: {
                        TextProperties.this.fontWeightAsian = FontWeightValues.parse(value);
                        return true;
                    }
                    case 55: {
                        TextProperties.this.fontWeightComplex = FontWeightValues.parse(value);
                        return true;
                    }
                    case 56: {
                        // Underline mode and line-through mode both use WhiteSpaceMode for parsing
                        // and formatting.
                        TextProperties.this.textUnderlineMode = WhiteSpaceMode.parseWhiteSpaceMode(value);
                        return true;
                    }
                    case 57: {
                        TextProperties.this.textLineThroughMode = WhiteSpaceMode.parseWhiteSpaceMode(value);
                        return true;
                    }
                    case 58: {
                        TextProperties.this.letterKerning = ElementBase.parseByte(value);
                        return true;
                    }
                    case 59: {
                        TextProperties.this.textBlinking = ElementBase.parseByte(value);
                        return true;
                    }
                    case 60: {
                        TextProperties.this.backgroundColor = value;
                        return true;
                    }
                    case 61: {
                        // textCombine uses LineStyleMap.parseStyle here and
                        // LineStyleMap.formatStyle on write.
                        TextProperties.this.textCombine = LineStyleMap.parseStyle(value);
                        return true;
                    }
                    case 62: {
                        // LongFormatter.parseChar turns the text into one char, which is written
                        // back through LongFormatter.format only when it is not '\0'.
                        TextProperties.this.textCombineStartChar = LongFormatter.parseChar(value);
                        return true;
                    }
                    case 63: {
                        TextProperties.this.textCombineEndChar = LongFormatter.parseChar(value);
                        return true;
                    }
                    case 64: {
                        TextProperties.this.textEmphasize = value;
                        return true;
                    }
                    case 65: {
                        TextProperties.this.textScale = value;
                        return true;
                    }
                    case 66: {
                        // The angle is parsed as an int; an angle of 0 equals the unset value, so
                        // it is not written back.
                        TextProperties.this.textRotationAngle = LongFormatter.parseInt(value);
                        return true;
                    }
                    case 67: {
                        // Rotation scale is coded by LineHeightMode in both directions.
                        TextProperties.this.textRotationScale = LineHeightMode.parse(value);
                        return true;
                    }
                    case 68: {
                        TextProperties.this.hyphenate = ElementBase.parseByte(value);
                        return true;
                    }
                    case 69: {
                        // The parsed long is kept whole, but writeElement tests only its low 32
                        // bits against 0xFFFFFFFFL.
                        TextProperties.this.hyphenationRemainCharCount = ElementBase.parseLong(value);
                        return true;
                    }
                    case 70: {
                        TextProperties.this.hyphenationPushCharCount = ElementBase.parseLong(value);
                        return true;
                    }
                    case 71: {
                        // text:display and text:condition are stored as ints from
                        // TrueNoneConditionEnum and OnOffValues; 0 leaves them out of the output.
                        TextProperties.this.textDisplay = TrueNoneConditionEnum.toIndex(value);
                        return true;
                    }
                    case 72: {
                        TextProperties.this.textCondition = OnOffValues.parse(value);
                        return true;
                    }
                }
                return false;
            }
        });

        // An empty element such as <x/> has no end tag, so without this return the loop would read
        // on into the parent's content.
        if (reader.isEmptyElement()) {
            return;
        }
        // The name is saved before the loop moves the reader, so that the closing tag can be
        // matched against it later.
        String elementName = reader.getName();
        // Starts false so that the first pass calls reader.read() to move off the start tag.
        boolean consumed = false;
        // Read child elements until the matching end tag; a consumed child already advanced the reader.
        while ((consumed && !reader.isEof()) || reader.read()) {
            // After a child, consumed is true and the reader is not at end of input, so the loop
            // condition holds without a read and this test looks at the current node; with
            // consumed false, reader.read() must return true for the body to run. The name check
            // keeps the loop from ending on a type-15 node of a nested element with a different
            // name.
            if (reader.getNodeType() == 15 && StringHelper.equals(reader.getName(), elementName)) {
                break;
            }

            // Reset on each pass so that after a node that is not a child, the next test calls
            // reader.read().
            consumed = false;
            // Only nodes of type 1 are kept as children; nodes of any other type are passed over
            // by the next read.
            if (reader.getNodeType() == 1) {
                switch (TextProperties.attributeNames.indexOf(reader.getName())) {
                    default: {
                        // Every name reaches the default branch, so each child, whether or not its
                        // name is in attributeNames, is stored as a SimpleElement.
                        SimpleElement el= new SimpleElement(reader);
                        this.childElements.addItem(el);
                        consumed = true;
                    }
                }
            }
        }
    }

    /**
     * Builds an element with every field unset; writeElement on it writes the start and end tags
     * with no attributes and no children.
     */
    public TextProperties() {
        this.resetDefaults();
    }

    /**
     * Sets the unset marker for each non-string field and creates new, empty lists; strings are
     * not reset here and are null only because this runs from the constructors on fresh objects.
     */
    private void resetDefaults() {
        this.fontVariant = 0;
        this.textTransform = 0;
        // The tri-state bytes here and below start at -1, not 0, because a stored 0 is written as
        // "false".
        this.useWindowFontColor = -1;
        this.textOutline = -1;
        this.lineThroughType = 0;
        this.lineThroughStyle = 0;
        this.fontFamilyGeneric = 0;
        this.fontFamilyGenericAsian = 0;
        this.fontFamilyGenericComplex = 0;
        this.fontPitch = 0;
        this.fontPitchAsian = 0;
        this.fontPitchComplex = 0;
        this.scriptType = 0;
        this.fontStyle = 0;
        this.fontStyleAsian = 0;
        this.fontStyleComplex = 0;
        this.fontRelief = 0;
        this.textUnderlineType = 0;
        this.textUnderlineStyle = 0;
        this.fontWeight = 0;
        this.fontWeightAsian = 0;
        this.fontWeightComplex = 0;
        this.textUnderlineMode = 0;
        this.textLineThroughMode = 0;
        this.letterKerning = -1;
        this.textBlinking = -1;
        this.textCombine = 0;
        // (char)(0 & 0xFFFF) is '\0', the value writeElement checks in order to skip the char
        // attributes.
        this.textCombineStartChar = (char)(0 & 0xFFFF);
        this.textCombineEndChar = (char)(0 & 0xFFFF);
        this.textRotationAngle = 0;
        this.textRotationScale = 0;
        this.hyphenate = -1;
        // 0xFFFFFFFFL is the unset count that writeElement's masked test recognizes.
        this.hyphenationRemainCharCount = 0xFFFFFFFFL;
        this.hyphenationPushCharCount = 0xFFFFFFFFL;
        this.textDisplay = 0;
        this.textCondition = 0;
        // Each instance gets its own lists; childElements must exist before the constructor's
        // child loop adds to it.
        this.extraAttributes = new List<NamedValue>();
        this.childElements = new List<SimpleElement>();
    }

    /**
     * Attributes are written in the same order as attributeNames, each only when its field is set,
     * and all of them before any child content, because attributes belong to the start tag.
     */
    @Override
    public void writeElement(String path, XmlWriter writer, String defaultNs) {
        // The start tag opened here stays open until the final writeEndElement, so every
        // writeAttribute call in between lands on it.
        writer.writeStartElement(path, defaultNs, null);
        if (this.fontVariant != 0) {
            writer.writeAttribute("fo:font-variant", FontVariant.formatFontVariant(this.fontVariant));
        }
        if (this.textTransform != 0) {
            writer.writeAttribute("fo:text-transform", TextCaseValues.format(this.textTransform));
        }
        if (this.color != null) {
            writer.writeAttribute("fo:color", this.color);
        }
        // Example: useWindowFontColor 0 writes "false", 1 writes "true" and -1 writes nothing.
        if (this.useWindowFontColor != -1) {
            writer.writeAttribute("style:use-window-font-color", this.useWindowFontColor == 1 ? "true" : "false");
        }
        if (this.textOutline != -1) {
            writer.writeAttribute("style:text-outline", this.textOutline == 1 ? "true" : "false");
        }
        if (this.lineThroughType != 0) {
            writer.writeAttribute("style:text-line-through-type", UnderlineType2.formatUnderline(this.lineThroughType));
        }
        if (this.lineThroughStyle != 0) {
            writer.writeAttribute("style:text-line-through-style", BorderStyleLookup.toName(this.lineThroughStyle));
        }
        if (this.lineThroughWidth != null) {
            writer.writeAttribute("style:text-line-through-width", this.lineThroughWidth);
        }
        if (this.lineThroughColor != null) {
            writer.writeAttribute("style:text-line-through-color", this.lineThroughColor);
        }
        if (this.lineThroughText != null) {
            writer.writeAttribute("style:text-line-through-text", this.lineThroughText);
        }
        if (this.lineThroughTextStyle != null) {
            writer.writeAttribute("style:text-line-through-text-style", this.lineThroughTextStyle);
        }
        if (this.textPosition != null) {
            writer.writeAttribute("style:text-position", this.textPosition);
        }
        if (this.fontName != null) {
            writer.writeAttribute("style:font-name", this.fontName);
        }
        if (this.fontNameAsian != null) {
            writer.writeAttribute("style:font-name-asian", this.fontNameAsian);
        }
        if (this.fontNameComplex != null) {
            writer.writeAttribute("style:font-name-complex", this.fontNameComplex);
        }
        if (this.fontFamily != null) {
            writer.writeAttribute("fo:font-family", this.fontFamily);
        }
        if (this.fontFamilyAsian != null) {
            writer.writeAttribute("style:font-family-asian", this.fontFamilyAsian);
        }
        if (this.fontFamilyComplex != null) {
            writer.writeAttribute("style:font-family-complex", this.fontFamilyComplex);
        }
        if (this.fontFamilyGeneric != 0) {
            writer.writeAttribute("style:font-family-generic", FontFamilyMap.formatFontFamily(this.fontFamilyGeneric));
        }
        if (this.fontFamilyGenericAsian != 0) {
            writer.writeAttribute("style:font-family-generic-asian", FontFamilyMap.formatFontFamily(this.fontFamilyGenericAsian));
        }
        if (this.fontFamilyGenericComplex != 0) {
            writer.writeAttribute("style:font-family-generic-complex", FontFamilyMap.formatFontFamily(this.fontFamilyGenericComplex));
        }
        if (this.fontStyleName != null) {
            writer.writeAttribute("style:font-style-name", this.fontStyleName);
        }
        if (this.fontStyleNameAsian != null) {
            writer.writeAttribute("style:font-style-name-asian", this.fontStyleNameAsian);
        }
        if (this.fontStyleNameComplex != null) {
            writer.writeAttribute("style:font-style-name-complex", this.fontStyleNameComplex);
        }
        if (this.fontPitch != 0) {
            writer.writeAttribute("style:font-pitch", FixedVariableKind.formatFixedVariable(this.fontPitch));
        }
        if (this.fontPitchAsian != 0) {
            writer.writeAttribute("style:font-pitch-asian", FixedVariableKind.formatFixedVariable(this.fontPitchAsian));
        }
        if (this.fontPitchComplex != 0) {
            writer.writeAttribute("style:font-pitch-complex", FixedVariableKind.formatFixedVariable(this.fontPitchComplex));
        }
        if (this.fontCharset != null) {
            writer.writeAttribute("style:font-charset", this.fontCharset);
        }
        if (this.fontCharsetAsian != null) {
            writer.writeAttribute("style:font-charset-asian", this.fontCharsetAsian);
        }
        if (this.fontCharsetComplex != null) {
            writer.writeAttribute("style:font-charset-complex", this.fontCharsetComplex);
        }
        if (this.fontSize != null) {
            writer.writeAttribute("fo:font-size", this.fontSize);
        }
        if (this.fontSizeAsian != null) {
            writer.writeAttribute("style:font-size-asian", this.fontSizeAsian);
        }
        if (this.fontSizeComplex != null) {
            writer.writeAttribute("style:font-size-complex", this.fontSizeComplex);
        }
        if (this.fontSizeRel != null) {
            writer.writeAttribute("style:font-size-rel", this.fontSizeRel);
        }
        if (this.fontSizeRelAsian != null) {
            writer.writeAttribute("style:font-size-rel-asian", this.fontSizeRelAsian);
        }
        if (this.fontSizeRelComplex != null) {
            writer.writeAttribute("style:font-size-rel-complex", this.fontSizeRelComplex);
        }
        if (this.scriptType != 0) {
            writer.writeAttribute("style:script-type", ScriptTypes.formatScriptType(this.scriptType));
        }
        if (this.letterSpacing != null) {
            writer.writeAttribute("fo:letter-spacing", this.letterSpacing);
        }
        if (this.language != null) {
            writer.writeAttribute("fo:language", this.language);
        }
        if (this.languageAsian != null) {
            writer.writeAttribute("style:language-asian", this.languageAsian);
        }
        if (this.languageComplex != null) {
            writer.writeAttribute("style:language-complex", this.languageComplex);
        }
        if (this.country != null) {
            writer.writeAttribute("fo:country", this.country);
        }
        if (this.countryAsian != null) {
            writer.writeAttribute("style:country-asian", this.countryAsian);
        }
        if (this.countryComplex != null) {
            writer.writeAttribute("style:country-complex", this.countryComplex);
        }
        if (this.fontStyle != 0) {
            writer.writeAttribute("fo:font-style", FontStyleConverter.formatFontStyle(this.fontStyle));
        }
        if (this.fontStyleAsian != 0) {
            writer.writeAttribute("style:font-style-asian", FontStyleConverter.formatFontStyle(this.fontStyleAsian));
        }
        if (this.fontStyleComplex != 0) {
            writer.writeAttribute("style:font-style-complex", FontStyleConverter.formatFontStyle(this.fontStyleComplex));
        }
        if (this.fontRelief != 0) {
            writer.writeAttribute("style:font-relief", TextEffect.toName(this.fontRelief));
        }
        if (this.textShadow != null) {
            writer.writeAttribute("fo:text-shadow", this.textShadow);
        }
        if (this.textUnderlineType != 0) {
            writer.writeAttribute("style:text-underline-type", UnderlineType2.formatUnderline(this.textUnderlineType));
        }
        if (this.textUnderlineStyle != 0) {
            writer.writeAttribute("style:text-underline-style", BorderStyleLookup.toName(this.textUnderlineStyle));
        }
        if (this.textUnderlineWidth != null) {
            writer.writeAttribute("style:text-underline-width", this.textUnderlineWidth);
        }
        if (this.textUnderlineColor != null) {
            writer.writeAttribute("style:text-underline-color", this.textUnderlineColor);
        }
        if (this.fontWeight != 0) {
            writer.writeAttribute("fo:font-weight", FontWeightValues.format(this.fontWeight));
        }
        if (this.fontWeightAsian != 0) {
            writer.writeAttribute("style:font-weight-asian", FontWeightValues.format(this.fontWeightAsian));
        }
        if (this.fontWeightComplex != 0) {
            writer.writeAttribute("style:font-weight-complex", FontWeightValues.format(this.fontWeightComplex));
        }
        if (this.textUnderlineMode != 0) {
            writer.writeAttribute("style:text-underline-mode", WhiteSpaceMode.formatWhiteSpaceMode(this.textUnderlineMode));
        }
        if (this.textLineThroughMode != 0) {
            writer.writeAttribute("style:text-line-through-mode", WhiteSpaceMode.formatWhiteSpaceMode(this.textLineThroughMode));
        }
        if (this.letterKerning != -1) {
            writer.writeAttribute("style:letter-kerning", this.letterKerning == 1 ? "true" : "false");
        }
        if (this.textBlinking != -1) {
            writer.writeAttribute("style:text-blinking", this.textBlinking == 1 ? "true" : "false");
        }
        if (this.backgroundColor != null) {
            writer.writeAttribute("fo:background-color", this.backgroundColor);
        }
        if (this.textCombine != 0) {
            writer.writeAttribute("style:text-combine", LineStyleMap.formatStyle(this.textCombine));
        }
        // A char is written only when it is not '\0', so '\0' cannot be kept as an explicit start
        // or end character.
        if (this.textCombineStartChar!= '\0') {
            writer.writeAttribute("style:text-combine-start-char", LongFormatter.format(this.textCombineStartChar));
        }
        if (this.textCombineEndChar!= '\0') {
            writer.writeAttribute("style:text-combine-end-char", LongFormatter.format(this.textCombineEndChar));
        }
        if (this.textEmphasize != null) {
            writer.writeAttribute("style:text-emphasize", this.textEmphasize);
        }
        if (this.textScale != null) {
            writer.writeAttribute("style:text-scale", this.textScale);
        }
        if (this.textRotationAngle != 0) {
            writer.writeAttribute("style:text-rotation-angle", LongFormatter.format(this.textRotationAngle));
        }
        if (this.textRotationScale != 0) {
            writer.writeAttribute("style:text-rotation-scale", LineHeightMode.format(this.textRotationScale));
        }
        if (this.hyphenate != -1) {
            writer.writeAttribute("fo:hyphenate", this.hyphenate == 1 ? "true" : "false");
        }
        // Example: 3 masks to 3 and is written, while 0xFFFFFFFFL and -1L both mask to 0xFFFFFFFFL
        // and are skipped.
        if ((this.hyphenationRemainCharCount & 0xFFFFFFFFL) != 0xFFFFFFFFL) {
            writer.writeAttribute("fo:hyphenation-remain-char-count", LongFormatter.formatLong(this.hyphenationRemainCharCount));
        }
        if ((this.hyphenationPushCharCount & 0xFFFFFFFFL) != 0xFFFFFFFFL) {
            writer.writeAttribute("fo:hyphenation-push-char-count", LongFormatter.formatLong(this.hyphenationPushCharCount));
        }
        if (this.textDisplay != 0) {
            writer.writeAttribute("text:display", TrueNoneConditionEnum.toToken(this.textDisplay));
        }
        if (this.textCondition != 0) {
            writer.writeAttribute("text:condition", OnOffValues.format(this.textCondition));
        }
        // The extra pairs come after every known attribute; the finally block disposes the
        // iterator when it implements IDisposable, even if a write throws.
        Iterator iterator = this.extraAttributes.iterator();
        try {
            while (iterator.hasNext()) {
                NamedValue extra = (NamedValue) iterator.next();
                writer.writeAttribute(extra.getName(), (String) extra.getValue());
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        // Each child writes itself with empty path and namespace arguments; this comes after all
        // attributes because once content follows, the start tag is complete.
        Iterator childIterator = this.childElements.iterator();
        try {
            while (childIterator.hasNext()) {
                ((SimpleElement) childIterator.next()).writeTo("", writer, "");
            }
        } finally {
            if (TypeHelper.isInstance(childIterator, IDisposable.class)) {
                ((IDisposable) childIterator).dispose();
            }
        }
        // Closes the element opened at the start of this method; it must come after the children
        // so that they nest inside it.
        writer.writeEndElement();
    }

    /**
     * 0 clears the variant so that writeElement omits it; any other value goes through
     * FontVariant.formatFontVariant on write.
     */
    public final void setFontVariant(int value) {
        this.fontVariant = value;
    }

    public final void setTextTransform(int value) {
        this.textTransform = value;
    }

    public final String getColor() {
        return this.color;
    }

    /**
     * Null removes fo:color from the output.
     */
    public final void setColor(String value) {
        this.color = value;
    }

    /**
     * Takes the tri-state byte: -1 omits the attribute, 1 writes "true" and any other value writes
     * "false".
     */
    public final void setTextOutline(byte value) {
        this.textOutline = value;
    }

    public final void setLineThroughType(int value) {
        this.lineThroughType = value;
    }

    /**
     * Returns the BorderStyleLookup index, or 0 when the style is unset.
     */
    public final int getLineThroughStyle() {
        return this.lineThroughStyle;
    }

    /**
     * The value is later passed to BorderStyleLookup.toName; 0 omits the attribute.
     */
    public final void setLineThroughStyle(int value) {
        this.lineThroughStyle = value;
    }

    public final void setLineThroughWidth(String value) {
        this.lineThroughWidth = value;
    }

    public final void setLineThroughColor(String value) {
        this.lineThroughColor = value;
    }

    public final void setLineThroughTextStyle(String value) {
        this.lineThroughTextStyle = value;
    }

    /**
     * Raw text of style:text-position, or null when it is unset.
     */
    public final String getTextPosition() {
        return this.textPosition;
    }

    public final void setTextPosition(String value) {
        this.textPosition = value;
    }

    /**
     * Returns null when style:font-name was not read.
     */
    public final String getFontName() {
        return this.fontName;
    }

    public final String getFontFamily() {
        return this.fontFamily;
    }

    public final void setFontFamily(String value) {
        this.fontFamily = value;
    }

    public final String getFontFamilyAsian() {
        return this.fontFamilyAsian;
    }

    public final void setFontFamilyAsian(String value) {
        this.fontFamilyAsian = value;
    }

    public final String getFontFamilyComplex() {
        return this.fontFamilyComplex;
    }

    public final void setFontFamilyComplex(String value) {
        this.fontFamilyComplex = value;
    }

    public final String getFontCharset() {
        return this.fontCharset;
    }

    public final String getFontSize() {
        return this.fontSize;
    }

    /**
     * Stored as given and written as is; no check of unit or number is made.
     */
    public final void setFontSize(String value) {
        this.fontSize = value;
    }

    public final String getLetterSpacing() {
        return this.letterSpacing;
    }

    public final void setLetterSpacing(String value) {
        this.letterSpacing = value;
    }

    public final void setLanguage(String value) {
        this.language = value;
    }

    /**
     * Null omits fo:country.
     */
    public final void setCountry(String value) {
        this.country = value;
    }

    /**
     * Returns the FontStyleConverter int for fo:font-style only, or 0 when it is unset.
     */
    public final int getFontStyle() {
        return this.fontStyle;
    }

    public final void setFontStyle(int value) {
        this.fontStyle = value;
    }

    /**
     * 0 leaves style:font-relief out; any other value goes through TextEffect.toName on write.
     */
    public final void setFontRelief(int value) {
        this.fontRelief = value;
    }

    /**
     * Raw fo:text-shadow text, or null when it is absent.
     */
    public final String getTextShadow() {
        return this.textShadow;
    }

    public final void setTextShadow(String value) {
        this.textShadow = value;
    }

    public final int getTextUnderlineType() {
        return this.textUnderlineType;
    }

    /**
     * Uses the same int coding as lineThroughType, since both go through UnderlineType2.
     */
    public final void setTextUnderlineType(int value) {
        this.textUnderlineType = value;
    }

    /**
     * BorderStyleLookup index for the underline style; 0 means unset.
     */
    public final int getTextUnderlineStyle() {
        return this.textUnderlineStyle;
    }

    public final void setTextUnderlineStyle(int value) {
        this.textUnderlineStyle = value;
    }

    public final void setTextUnderlineWidth(String value) {
        this.textUnderlineWidth = value;
    }

    public final void setTextUnderlineColor(String value) {
        this.textUnderlineColor = value;
    }

    public final int getFontWeight() {
        return this.fontWeight;
    }

    /**
     * 0 means unset and drops fo:font-weight from the output.
     */
    public final void setFontWeight(int value) {
        this.fontWeight = value;
    }

    /**
     * Same tri-state rule as setTextOutline: -1 omits the attribute and 1 writes "true".
     */
    public final void setLetterKerning(byte value) {
        this.letterKerning = value;
    }

    public final String getBackgroundColor() {
        return this.backgroundColor;
    }

    /**
     * Null omits fo:background-color; any other string, including an empty one, is written as
     * given.
     */
    public final void setBackgroundColor(String value) {
        this.backgroundColor = value;
    }
}
