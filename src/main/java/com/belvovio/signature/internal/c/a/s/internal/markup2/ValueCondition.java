/*
 * Holds a conditional value with a type code, an optional val string, a gte flag and an optional
 * extLst child, read from an XmlReader and written back. Attributes are read first and then
 * children, sharing one KeywordTable in which index 3 matches only the extLst child.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class ValueCondition extends XmlElementBase {
    private int type;
    private String value;
    /**
     * Defaults to true and is written only when false, so gte can appear only as "0".
     */
    private boolean greaterOrEqual;
    private TimingChildWriter extension;

    private static final KeywordTable attributeNames = new KeywordTable("type", "val", "gte", "extLst");

    public ValueCondition(final XmlReader xmlReader) {
        setDefaults();
        readAttributes(xmlReader, new AttributeHandler() {
            @Override
            public boolean handle(String key, String value) {
                switch (attributeNames.indexOf(key)) {
                    case 0:
                        type = ConditionalValueType.parseValueType(value);
                        return true;
                    case 1:
                        // The qualified this is needed because the handler's value parameter hides
                        // the field.
                        ValueCondition.this.value = value;
                        return true;
                    case 2:
                        greaterOrEqual = LongFormatter.parseBoolean(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        readChildren(xmlReader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader reader) {
                // Uses getName rather than getLocalName, so the child matches only when its full
                // name is extLst.
                switch (attributeNames.indexOf(xmlReader.getName())) {
                    case 3:
                        extension = new TimingChildWriter(xmlReader);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    public ValueCondition() {
        setDefaults();
    }

    private void setDefaults() {
        // Type 0 is still written, because writeTo emits type on every call through
        // formatValueType.
        type = 0;
        greaterOrEqual = true;
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        writer.writeAttribute("type", ConditionalValueType.formatValueType(type));
        if (value != null)
            writer.writeAttribute("val", value);
        if (!greaterOrEqual)
            writer.writeAttribute("gte", greaterOrEqual ? "1" : "0");
        // extLst is written with the ssml prefix whatever prefix the source used.
        if (extension != null)
            extension.writeTo("ssml", writer, "extLst");
        writer.writeEndElement();
    }
}
