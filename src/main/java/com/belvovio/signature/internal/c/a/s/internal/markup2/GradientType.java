/*
 * Holds a single integer type code that is read from or written as the val attribute, converting
 * with TrendlineType.parseType and typeName. Both constructors start from the linear code, so a
 * missing val keeps that default.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public final class GradientType extends ElementBase {
    public final static int DEFAULT_LINEAR_CODE = TrendlineType.parseType("linear");
    private int type;
    private final static KeywordTable VALUE_NAME = new KeywordTable("val");

    public GradientType(XmlReader reader) {
        this();
        while (reader.moveToNextAttribute()) {
            // namespace declarations are not attributes of this element
            if ("xmlns".equals(reader.getPrefix())) {
                continue;
            }

            switch (VALUE_NAME.indexOf(localName(reader))) {
                case 0:
                    this.type = TrendlineType.parseType(reader.getValue());
                    break;
            }
        }
        // Moves the reader from the last attribute back to the element node, so readContent starts
        // from the element rather than from an attribute.
        reader.moveToElement();

        readContent(reader);
    }

    public GradientType() {
        this.type = DEFAULT_LINEAR_CODE;
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        // The code is always written back, even when it equals the default.
        writer.writeAttributeString("val", TrendlineType.typeName(this.type));
        writer.writeEndElement();
    }

    public final int getType() {
        return this.type;
    }

    public final void setType(int value) {
        this.type = value;
    }

}
