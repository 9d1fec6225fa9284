/*
 * Stores an x and a y offset as floats, read from tx and ty attributes that are either percentages
 * with a trailing '%' or plain numbers in thousandths. Reading keeps percentages as given and
 * divides plain numbers by 1000. Writing picks the form from the writer's usePercent flag, not
 * from how the value was read, and zero offsets are omitted.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * An offset given by the {@code tx} and {@code ty} attributes.
 */
public class ShapeOffset extends ElementBase {
    /**
     * Both input forms land in the same field, so "25%" and "25000" both store 25.
     */
    private float offsetX;
    private float offsetY;

    private static final KeywordTable offsetAttributes = new KeywordTable(
        "tx",
        "ty"
    );

    public ShapeOffset(XmlReader xmlReader) {
        // Both offsets start at 0, which writeTo treats as absent.
        resetOffsets();
        readAttributes(xmlReader, new AttributeHandler() {
            public boolean handle(String a, String v) {
                switch (offsetAttributes.indexOf(a)) {
                    case 0:
                        // a trailing '%' marks a percentage, otherwise the value is in thousandths
                        offsetX = v.charAt(v.length() - 1) == '%' 
                            ? (float) LongFormatter.parseDouble(StringHelper.substring(v, 0, v.length() - 1))
                            : LongFormatter.parseNumber(v) / 1000f;
                        return true;
                    case 1:
                        // Same rule as tx: "12.5%" parses the text before '%' to 12.5, while
                        // "12500" becomes 12500 / 1000 = 12.5.
                        offsetY = v.charAt(v.length() - 1) == '%' 
                            ? (float) LongFormatter.parseDouble(StringHelper.substring(v, 0, v.length() - 1))
                            : LongFormatter.parseNumber(v) / 1000f;
                        return true;
                    default:
                        return false;
                }
            }
        });
        readContent(xmlReader);
    }

    public ShapeOffset() {
        resetOffsets();
    }

    private void resetOffsets() {
        offsetX = 0;
        offsetY = 0;
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);

        // A zero offset is never written, so an explicit tx="0" in the input is not written back.
        if (offsetX != 0) {
            // With usePercent, the stored value is formatted and given a '%' suffix. Without it,
            // the value is multiplied by 1000, passed through MathUtil.roundToEven and
            // TypeHelper.roundDouble with 14, and formatted, so 12.5 gives 12500.
            if (writer.usePercent)
                writer.writeAttributeString("tx", StringHelper.concat(new String[] {
                    LongFormatter.format(offsetX), "%"}));
            else writer.writeAttributeString(
                "tx", LongFormatter.format(TypeHelper.roundDouble(
                        Double.valueOf(
                            MathUtil.roundToEven(offsetX * 1000f)), 
                            14)));
        }

        // The ty output follows the same two forms as tx.
        if (offsetY != 0) {
            if (writer.usePercent)
                writer.writeAttributeString("ty", StringHelper.concat(new String[] {
                    LongFormatter.format(offsetY), "%"}));
            else writer.writeAttributeString("ty", LongFormatter.format(
                    TypeHelper.roundDouble(Double.valueOf(
                        MathUtil.roundToEven(offsetY * 1000f)), 14)
            ));
        }

        writer.writeEndElement();
    }
}
