/*
 * Reads and writes an autofit element with two percentage attributes, a font scale and a line
 * spacing reduction, and keeps no children. The reader constructor sets the defaults of 100 and 0,
 * then parses each attribute either as a plain percentage with a "%" suffix or as thousandths of a
 * percent. writeTo leaves out any attribute still at its default and writes the rest in the form
 * that the writer's percentMode selects.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

@SuppressWarnings("UnusedDeclaration")
public class NormalAutofitElement extends XmlElementBase {
    /**
     * PercentageDecimal: Font Scale
     * Percentage
     */
    private float fontScale;

    /**
     * PercentageDecimal: Line Spacing Reduction
     * Percentage
     */
    private float lineSpacingReduction;

    /**
     * Positions 0 and 1 are the case labels in the attribute handler, so the order must match it.
     */
    private static final KeywordTable attributeKeys = new KeywordTable("fontScale", "lnSpcReduction");

    //region NormalAutofitElement()

    public NormalAutofitElement(XmlReader reader) {
        // Defaults go in first so that an attribute missing from the XML stays at 100 or 0 and is
        // later omitted by writeTo.
        resetDefaults();

        parseElement(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (attributeKeys.indexOf(name)) {
                    // PercentageDecimal: Font Scale
                    // Percentage
                    case 0:
                        // The value must be non-empty since its last character is read. "62.5%"
                        // gives 62.5, while "62500" gives 62500 / 1000 = 62.5.
                        fontScale = value.charAt(value.length() - 1) == '%'
                                ? (float) LongFormatter.parseDouble(StringHelper.substring(value, 0, value.length() - 1))
                                : LongFormatter.parseFloat(value) / 1000.0f;
                        return true;
                    // Line spacing reduction is read in the same two forms as the font scale.
                    case 1:
                        // PercentageDecimal: Line Spacing Reduction
                        // Percentage
                        lineSpacingReduction = value.charAt(value.length() - 1) == '%'
                                ? (float) LongFormatter.parseDouble(StringHelper.substring(value, 0, value.length() - 1))
                                : LongFormatter.parseFloat(value) / 1000.0f;
                        return true;
                    default:
                        return false;
                }
            }
        });

        // Content after the attributes goes to the base class's readFrom; this class stores no
        // child elements.
        readFrom(reader);
    }
    //endregion

    //region NormalAutofitElement()

    public NormalAutofitElement() {
        resetDefaults();
    }
    //endregion

    //region resetDefaults()

    private void resetDefaults() {
        this.fontScale = 100.0f;
        this.lineSpacingReduction = 0.0f;
    }
    //endregion

    //region writeTo(String, XmlWriter, String)

    /**
     * Serializes this element to XML content
     */
    @Override
    public void writeTo(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);

        // With percentMode on, 62.5 is written as 62.5 followed by "%"; otherwise 62.5 * 1000 =
        // 62500 is rounded by MathUtil.roundToEven and formatted, and the reader constructor turns
        // that back into 62.5.
        if (this.fontScale != 100.0f) {
            if (writer.percentMode) {
                writer.writeAttribute("fontScale",
                        StringHelper.concat(new String[]{LongFormatter.formatFloat(this.fontScale), "%"}));
            } else {
                writer.writeAttribute("fontScale",
                        LongFormatter.normalize(TypeHelper.formatDouble(Double.valueOf(MathUtil.roundToEven(this.fontScale * 1000.0f)), 14)));
            }
        }

        // Zero is the default reduction and is not written; other values use the same two forms as
        // the font scale.
        if (this.lineSpacingReduction != 0.0f) {
            if (writer.percentMode) {
                writer.writeAttribute("lnSpcReduction",
                        StringHelper.concat(new String[]{LongFormatter.formatFloat(this.lineSpacingReduction), "%"}));
            } else {
                writer.writeAttribute("lnSpcReduction",
                        LongFormatter.normalize(
                                TypeHelper.formatDouble(Double.valueOf(MathUtil.roundToEven(this.lineSpacingReduction * 1000.0f)), 14)));
            }
        }

        writer.writeEndElement();
    }
    //endregion

    //region getFontScale() / setFontScale(float)

    /**
     * PercentageDecimal: Font Scale
     * Percentage
     */
    public final float getFontScale() {
        return fontScale;
    }

    /**
     * PercentageDecimal: Font Scale
     * Percentage
     */
    public final void setFontScale(float value) {
        fontScale = value;
    }
    //endregion

    //region getLineSpacingReduction() / setLineSpacingReduction(float)

    /**
     * PercentageDecimal: Line Spacing Reduction
     * Percentage
     */
    public final float getLineSpacingReduction() {
        return lineSpacingReduction;
    }

    /**
     * PercentageDecimal: Line Spacing Reduction
     * Percentage
     */
    public final void setLineSpacingReduction(float value) {
        lineSpacingReduction = value;
    }
    //endregion
}
