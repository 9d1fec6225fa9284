/*
 * Holds one float taken from a val attribute and writes it back, keeping percent text and plain
 * thousandths on one scale: "50%" and "50000" both read as 50. The writer's percent flag, not the
 * form that was read, decides which form comes out.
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
 * Represents an element with a single val attribute.
 */
public class ColorValue extends ElementBase {
    /**
     * Stored in percent units; NaN means no val was read or set.
     */
    private float value;

    /**
     * Creates instance and reads attributes and content from XML.
     *
     * @param reader XML reader.
     */
    public ColorValue(XmlReader reader) {
        resetValue();
        readElement(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String attributeName, String attributeValue) {

                // The table holds only "val", at index 0, so every other attribute falls to the
                // default case.
                switch (childNames.indexOf(attributeName)) {
                    case 0: {
                        // A trailing % is cut off and the rest is parsed as a percent; otherwise
                        // the text is parsed as a long and divided by 1000, so "12500" gives 12.5.
                        // An empty value makes charAt throw StringIndexOutOfBoundsException.
                        value = attributeValue.charAt(attributeValue.length() - 1) == '%' ? (float)
                                LongFormatter.parseDouble(StringHelper.substring(attributeValue, 0, attributeValue
                                        .length() - 1)) : (float)
                                ((LongFormatter.parseLong(attributeValue)) / 1000.0f);
                        return true;
                    }
                    default: {
                        // Other attributes are reported as not handled.
                        return false;
                    }
                }
            }
        });

        readContent(reader);

    }

    /**
     * Creates new instance.
     */
    public ColorValue() {
        resetValue();
    }

    private void resetValue() {value = Float.NaN;}

    /**
     * Writes object to xml.
     *
     * @param prefix namespace prefix.
     * @param writer XmlWriter instance.
     * @param name   node name.
     */
    @Override
    public void writeElement(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        // A value read as "50%" may be written as "50000" when the flag is off, since the read
        // form is not kept.
        if ((writer.percent)) {
            writer.writeAttribute("val", StringHelper.concat(new String[]{LongFormatter.format(value), "%"}));
        } else {
            // The non-percent form scales back by 1000 and rounds ties to the even neighbour
            // before formatting, so 12.5 becomes 12500.
            writer.writeAttribute("val", LongFormatter.format(TypeHelper.convert(MathUtil.roundToEven((value *
                    1000f)), 14)));
        }
        writer.writeEndElement();
    }

    /**
     * Gets @val
     *
     * @return Value.
     */
    public final float getValue() {
        return value;
    }

    /**
     * Sets @val
     *
     * @param value0 Value.
     */
    public final void setValue(float value0) {
        value = value0;
    }

    private static final KeywordTable childNames = new KeywordTable("val");
}
