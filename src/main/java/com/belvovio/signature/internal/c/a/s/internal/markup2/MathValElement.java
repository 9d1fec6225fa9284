/*
 * Holds a single integer value carried by the m:val attribute, converted to and from text through
 * AlignmentEnum. The reading constructor reads that attribute and then consumes the element's
 * remaining content with readContent.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Property Value Element
 */
public class MathValElement extends ElementBase {

    private int value;

    public final int getValue() {
        return this.value;
    }

    public final void setValue(int value) {
        this.value = value;
    }

    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("m:val");

    public MathValElement(XmlReader reader) {
        resetDefaults();

        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (ATTRIBUTE_NAMES.indexOf(name)) {
                    case 0:
                        // The outer-class qualifier is needed because the handler's own parameter
                        // is also named value.
                        MathValElement.this.value = AlignmentEnum.parse(value);
                        return true;
                }
                return false;
            }
        });

        readContent(reader);
    }

    public MathValElement() {
        resetDefaults();
    }

    private void resetDefaults() {
        value = 0;
    }

    @Override
    public void writeTo(String namespaceUri, XmlWriter writer, String name) {
        writer.writeStartElement(namespaceUri, name, null);

        // m:val is written every time, including for the default 0, unlike the optional attributes
        // in the other elements.
        writer.writeAttribute("m:val", AlignmentEnum.format(value));

        writer.writeEndElement();
    }
}
