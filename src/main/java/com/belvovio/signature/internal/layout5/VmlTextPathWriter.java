/*
 * Gathers text path settings one numbered property at a time and writes them as a single
 * v:textpath element. setProperty converts each value to text and stores it in a field.
 * writeTextPath then places most of these values in one CSS style attribute and the rest in
 * separate attributes. Nothing resets the fields, so values set before one writeTextPath call are
 * still present for the next.
 */
package com.belvovio.signature.internal.layout5;

final class VmlTextPathWriter
{
    private WmlWriter writer;
    private AttributeWriter attributeWriter;
    /**
     * Counts setProperty calls, not stored values. An unknown index or a false boolean still
     * counts, so writeTextPath can emit an element whose fields are all null.
     */
    private int propertyCount;
    private Object target;
    private String fitShape;
    private String trim;
    private String fitPath;
    private String xScale;
    private String string;
    private String cssStyle;
    private String fontSize;
    private String fontWeight;
    private String fontStyle;
    private String fontVariant;
    private String textAlign;
    private String textSpacing;
    private String textReverse;
    private String rotateLetters;
    private String textKern;
    private String textSpacingMode;
    private String sameLetterHeights;
    private String textShadow;
    private String textDecoration;
    
    VmlTextPathWriter(final WmlWriter writer) {
        this.propertyCount = 0;
        this.writer = writer;
        this.attributeWriter = new AttributeWriter(writer);
    }
    
    final void setProperty(final int index, final Object value) {
        {
            ++this.propertyCount;
            // Each case's cast fixes the value type it expects: String for 192 and 197, Integer
            // for 194 to 196, Boolean for 244 and 250 to 255. The remaining cases accept any
            // object and pass it to formatValue. A mismatched type throws ClassCastException, and
            // a null Boolean throws NullPointerException.
            switch (index) {
                case 192: {
                    // Line endings are normalized, e.g. "A\r\nB" becomes "A\nB"; a lone "\r" is
                    // left as it is.
                    this.string = ((String)value).replace("\r\n", "\n");
                    break;
                }
                case 194: {
                    this.textAlign = EnumConverter2.formatTextAlign((Integer)value);
                    break;
                }
                case 195: {
                    // The formatted point value gets a "pt" unit for the CSS font-size, while text
                    // spacing at 196 is stored without a unit.
                    this.fontSize = ValueConverter.formatPoints((Integer)value) + "pt";
                    break;
                }
                case 196: {
                    this.textSpacing = ValueConverter.formatPoints((Integer)value);
                    break;
                }
                case 197: {
                    this.cssStyle = (String)value;
                    break;
                }
                case 240: {
                    this.textReverse = ValueConverter.formatValue(value);
                    break;
                }
                case 241: {
                    this.target = ValueConverter.formatValue(value);
                    break;
                }
                case 242: {
                    this.rotateLetters = ValueConverter.formatValue(value);
                    break;
                }
                case 243: {
                    this.textKern = ValueConverter.formatValue(value);
                    break;
                }
                case 244: {
                    // The boolean cases only ever set a value: false leaves the field as it was,
                    // so a flag cannot be switched back off once it is true.
                    if ((boolean)value) {
                        this.textSpacingMode = "tightening";
                        break;
                    }
                    break;
                }
                case 245: {
                    this.fitShape = ValueConverter.formatValue(value);
                    break;
                }
                case 246: {
                    this.trim = ValueConverter.formatValue(value);
                    break;
                }
                case 247: {
                    this.fitPath = ValueConverter.formatValue(value);
                    break;
                }
                case 248: {
                    this.sameLetterHeights = ValueConverter.formatValue(value);
                    break;
                }
                case 249: {
                    this.xScale = ValueConverter.formatValue(value);
                    break;
                }
                case 250: {
                    if ((boolean)value) {
                        this.fontWeight = "bold";
                        break;
                    }
                    break;
                }
                case 251: {
                    if ((boolean)value) {
                        this.fontStyle = "italic";
                        break;
                    }
                    break;
                }
                case 252: {
                    if ((boolean)value) {
                        // Underline and strikethrough share textDecoration, so the last true call
                        // wins; e.g. 252 then 255, both true, gives "line-through".
                        this.textDecoration = "underline";
                        break;
                    }
                    break;
                }
                case 253: {
                    if ((boolean)value) {
                        this.textShadow = "auto";
                        break;
                    }
                    break;
                }
                case 254: {
                    if ((boolean)value) {
                        this.fontVariant = "small-caps";
                        break;
                    }
                    break;
                }
                case 255: {
                    if ((boolean)value) {
                        this.textDecoration = "line-through";
                        break;
                    }
                    break;
                }
            }
        }
    }
    
    final void writeTextPath() {
        {
            // If setProperty was never called, nothing is written.
            if (this.propertyCount > 0) {
                this.writer.startElement("v:textpath");
                // The on attribute takes the target value with "t" passed as its default; fitshape
                // below is handled the same way.
                this.attributeWriter.writeAttributeWithDefault("on", this.target, "t");
                final CssStyle css = new CssStyle();
                // The value from 197 is written as the font family only when it is not empty.
                if (com.belvovio.signature.internal.document.layout.internal.StringUtil2.isNotEmpty(this.cssStyle)) {
                    css.addFontFamily(this.cssStyle);
                }
                css.add("font-size", this.fontSize);
                css.add("font-weight", this.fontWeight);
                css.add("font-style", this.fontStyle);
                css.add("font-variant", this.fontVariant);
                css.add("v-text-align", this.textAlign);
                css.add("v-rotate-letters", this.rotateLetters);
                css.add("v-same-letter-heights", this.sameLetterHeights);
                css.add("v-text-kern", this.textKern);
                css.add("v-text-reverse", this.textReverse);
                css.add("v-text-spacing", this.textSpacing);
                css.add("v-text-spacing-mode", this.textSpacingMode);
                css.add("mso-text-shadow", this.textShadow);
                css.add("text-decoration", this.textDecoration);
                // All CSS entries are gathered first and serialized into one style attribute. It
                // is written after on and before fitshape, trim, fitpath, xscale and string.
                this.writer.writeAttribute("style", css.toCssString());
                this.attributeWriter.writeAttributeWithDefault("fitshape", this.fitShape, "t");
                this.attributeWriter.writeAttribute("trim", this.trim);
                this.attributeWriter.writeAttribute("fitpath", this.fitPath);
                this.attributeWriter.writeAttribute("xscale", this.xScale);
                this.attributeWriter.writeAttribute("string", this.string);
                this.writer.endElement();
            }
        }
    }
}
