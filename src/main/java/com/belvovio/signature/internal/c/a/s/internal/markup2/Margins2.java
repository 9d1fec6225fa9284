/*
 * Holds four margin values, one per side, read from the l, t, r and b attributes and written back
 * to the same attributes. Each side is parsed either as a percentage or as an integer scaled down
 * by 1000, and is stored as a float with no record of which form it came from. On output, the
 * writer's percentValues flag alone decides whether a side is written as a percentage or scaled
 * back up by 1000. Sides equal to zero, the default set by resetMargins, are left out of the
 * output.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringExtensions;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

public class Margins2 extends ElementBase {
    private float left;
    private float top;
    private float right;
    private float bottom;

    /**
     * The table index gives the case in the attribute switch: 0 left, 1 top, 2 right, 3 bottom.
     */
    private static final KeywordTable SIDE_NAMES = new KeywordTable("l", "t", "r", "b");

    public Margins2(final XmlReader reader) {
        // Defaults are set before attributes are read, so any side absent from the element stays
        // zero.
        resetMargins();
        this.readAttributes(reader, new ElementBase.AttributeHandler(){ @Override public boolean handle(String name, String value) {
            switch (SIDE_NAMES.indexOf(name)) {
                case 0:
                    // A trailing percent sign is stripped and the rest is parsed as a double, so
                    // "12.5%" stores 12.5; otherwise the value is parsed as a long and divided by
                    // 1000, so "12500" also stores 12.5.
                    left = (value.charAt(value.length() - 1) == '%') ? (float) LongFormatter.parseDouble(StringExtensions.substring(value, 0, value.length() - 1)) : LongFormatter.parseLong(value) / 1000f;
                    return true;
                case 1:
                    top = (value.charAt(value.length() - 1) == '%') ? (float) LongFormatter.parseDouble(StringExtensions.substring(value, 0, value.length() - 1)) : LongFormatter.parseLong(value) / 1000f;
                    return true;
                case 2:
                    right = (value.charAt(value.length() - 1) == '%') ? (float) LongFormatter.parseDouble(StringExtensions.substring(value, 0, value.length() - 1)) : LongFormatter.parseLong(value) / 1000f;
                    return true;
                case 3:
                    bottom = (value.charAt(value.length() - 1) == '%') ? (float) LongFormatter.parseDouble(StringExtensions.substring(value, 0, value.length() - 1)) : LongFormatter.parseLong(value) / 1000f;
                    return true;
                default:
                    return false;
            }
        }});

        this.readContent(reader);
    }

    public Margins2() {
        resetMargins();
    }

    private void resetMargins() {
        left = 0;
        top = 0;
        right = 0;
        bottom = 0;
    }

    /** 
     Writes the element. 
     @param prefix The prefix. 
     @param writer The xml writer. 
     @param name the element name. 
    */
    @Override
    public void writeElement(String prefix, XmlWriter writer, String name) {
        // Unless the DrawingML main namespace is already bound to the prefix a, the namespace is
        // passed to writeStartElement so the element carries it; when it is bound to a, null is
        // passed instead.
        if (!"a".equals(writer.lookupPrefix("http://schemas.openxmlformats.org/drawingml/2006/main"))) {
            writer.writeStartElement(prefix, name, "http://schemas.openxmlformats.org/drawingml/2006/main");
        } else {
            writer.writeStartElement(prefix, name, null);
        }

        // A side of zero is skipped, so an explicit "0" attribute in the source is not written
        // back.
        if (left != 0) {
            // With percentValues set, the float is written as it is with a percent suffix, so a
            // side read from "12500" comes out as "12.5%".
            if (writer.percentValues) {
                writer.writeAttributeString("l", StringExtensions.concat(new String[] {LongFormatter.format(left), "%"}));
            } else {
                // The stored value is multiplied by 1000 and rounded to a whole number, ties to
                // even, before formatting with 14 digits, so 12.5 becomes 12500.
                writer.writeAttributeString("l", LongFormatter.format(TypeHelper.formatDouble(Double.valueOf(MathUtil.roundToEven(left * 1000f)), 14)));
            }
        }

        if (top != 0) {
            if (writer.percentValues) {
                writer.writeAttributeString("t", StringExtensions.concat(new String[] {LongFormatter.format(top), "%"}));
            } else {
                writer.writeAttributeString("t", LongFormatter.format(TypeHelper.formatDouble(Double.valueOf(MathUtil.roundToEven(top * 1000f)), 14)));
            }
        }

        if (right != 0) {
            if (writer.percentValues) {
                writer.writeAttributeString("r", StringExtensions.concat(new String[] {LongFormatter.format(right), "%"}));
            } else {
                writer.writeAttributeString("r", LongFormatter.format(TypeHelper.formatDouble(Double.valueOf(MathUtil.roundToEven(right * 1000f)), 14)));
            }
        }

        if (bottom != 0) {
            if (writer.percentValues) {
                writer.writeAttributeString("b", StringExtensions.concat(new String[] {LongFormatter.format(bottom), "%"}));
            } else {
                writer.writeAttributeString("b", LongFormatter.format(TypeHelper.formatDouble(Double.valueOf(MathUtil.roundToEven(bottom * 1000f)), 14)));
            }
        }

        writer.writeEndElement();
    }

    /** 
     Gets or sets the left. 
    */
    public final float getLeft() {
        return left;
    }

    /**
     * Setting 0 makes writeElement omit this side.
     */
    public final void setLeft(float value) {
        left = value;
    }

    /** 
     Gets or sets the top. 
    */
    public final float getTop() {
        return top;
    }

    public final void setTop(float value) {
        top = value;
    }

    /** 
     Gets or sets the right. 
    */
    public final float getRight() {
        return right;
    }

    public final void setRight(float value) {
        right = value;
    }

    /** 
     Gets or sets the bottom. 
    */
    public final float getBottom() {
        return bottom;
    }

    public final void setBottom(float value) {
        bottom = value;
    }


}
