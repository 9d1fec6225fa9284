/*
 * Holds one boolean, fullCalcOnLoad, read from an XML element's attributes and written back as an
 * element. Both constructors clear it first, so an element without the attribute reads as false.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.formats.common.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.compat.formats.common.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class CalcProperties extends XmlElementBase {
    private boolean fullCalcOnLoad;

    public CalcProperties(XmlReader reader) {
        // Sets the default before parsing, so a missing attribute leaves the flag false.
        resetFields();
        readAttributes(reader, new XmlElementBase.AttributeHandler() {
            @Override
            public boolean handleAttribute(String name, String value) {
                // Any other attribute name falls to default and returns false, which reports it as
                // not handled.
                switch (CALC_ATTRIBUTES.indexOf(name)) {
                    case 0:
                        CalcProperties.this.fullCalcOnLoad = LongFormatter.toBoolean(value);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
        readContent(reader);
    }

    public CalcProperties() {
        resetFields();
    }

    private void resetFields() {
        fullCalcOnLoad = false;
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        // The attribute is written only when true, so false, the default, is left out and reads
        // back as false; the value written here is therefore always "1".
        if (fullCalcOnLoad) {
            writer.writeAttributeString("fullCalcOnLoad", (fullCalcOnLoad) ? "1" : "0");
        }
        writer.writeEndElement();
    }

    private static final KeywordTable CALC_ATTRIBUTES = new KeywordTable("fullCalcOnLoad");
}
