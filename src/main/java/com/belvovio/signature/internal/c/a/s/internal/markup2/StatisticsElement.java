/*
 * Reads and writes an element with a single quartileMethod attribute, converted to and from an
 * integer through BoundaryMode.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class StatisticsElement extends ElementBase {
    public StatisticsElement() {
        resetDefaults();
    }

    @Override
    public void writeElement(String namespaceUri, XmlWriter writer, String localName) {
        writer.writeStartElement(namespaceUri, localName, null);
        // 0 is the default and is never written, so a parsed value that BoundaryMode.parse maps to
        // 0 does not appear in the output.
        if (quartileMethod != 0) {
            writer.writeAttribute("quartileMethod", BoundaryMode.format(quartileMethod));
        }
        writer.writeEndElement();
    }

    public StatisticsElement(XmlReader reader) {
        resetDefaults();
        // Only quartileMethod is claimed by the callback; other attributes return false, and
        // readContent is called afterwards.
        readAttributes(reader, new ElementBase.AttributeReader() {
            @Override
            public boolean tryReadAttribute(String localName, String value) {
                switch (attributeNames.indexOf(localName)) {
                    case 0:
                        quartileMethod = BoundaryMode.parse(value);
                        return true;

                    default:
                        return false;
                }
            }
        });
        readContent(reader);
    }

    private void resetDefaults() {
        // 0 also serves as the unset value tested in writeElement.
        quartileMethod = 0;
    }

    private int quartileMethod;
    private static final KeywordTable attributeNames = new KeywordTable("quartileMethod");

    public final int getQuartileMethod() {
        return this.quartileMethod;
    }

    public final void setQuartileMethod(int value) {
        this.quartileMethod = value;
    }
}
