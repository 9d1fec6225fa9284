/*
 * Models an offset element with top and percent flags, a val number and an optional filterVal
 * number. Defaults are set first, then the attribute handler overwrites fields by name and readXml
 * runs. writeElement writes each flag only when it differs from its default, and writes filterVal
 * only when it is not NaN.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.ms.System.DoubleUtils;
import com.belvovio.signature.internal.compat.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.compat.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class Offset extends ElementBase {
    private boolean top;
    private boolean percent;
    private double value;
    /**
     * NaN here means the attribute was never given, and it is what the writer tests to decide
     * whether to emit filterVal.
     */
    private double filterValue;

    private static final KeywordTable ATTRIBUTE_NAMES =
            new KeywordTable(
                    "top",
                    "percent",
                    "val",
                    "filterVal"
            );

    public Offset(XmlReader reader) {
        initDefaults();

        readAttributes(
                reader,
                new AttributeHandler() {
                    @Override
                    public boolean handleAttribute(String name, String value) {
                        switch (ATTRIBUTE_NAMES.indexOf(name)) {
                            case 0:
                                // The handler's value parameter shadows the field, hence the
                                // Offset.this qualifier on this line and in the val case.
                                Offset.this.top = LongFormatter.parseBoolean(value);
                                return true;
                            case 1:
                                percent = LongFormatter.parseBoolean(value);
                                return true;
                            case 2:
                                Offset.this.value = parseDouble(value);
                                return true;
                            case 3:
                                filterValue = parseDouble(value);
                                return true;
                            default:
                                return false;
                        }
                    }
                }
        );

        readXml(reader);
    }

    public Offset() {
        initDefaults();
    }

    private void initDefaults() {
        top = true;
        percent = false;
        value = Double.NaN;
        filterValue = Double.NaN;
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String elementName) {
        writer.writeStartElement(prefix, elementName, null);

        // Flags are written as 1 or 0, and only when not at their defaults: top appears only as 0,
        // and percent only as 1.
        if (!top)
            writer.writeAttributeString("top", top ? "1" : "0");
        if (percent)
            writer.writeAttributeString("percent", percent ? "1" : "0");
        // val is always written, even when it was never read and still holds NaN.
        writer.writeAttributeString("val", LongFormatter.format(value));
        if (!DoubleUtils.isNaN(filterValue))
            writer.writeAttributeString("filterVal", LongFormatter.format(filterValue));

        writer.writeEndElement();
    }
}
