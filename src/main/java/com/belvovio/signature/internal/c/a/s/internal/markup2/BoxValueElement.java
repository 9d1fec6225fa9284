/*
 * Reads and writes an element whose single val attribute holds a shape code, kept as an int that
 * starts at the code ShapeType2 gives for "box". The reading constructor resets the value, lets
 * readAttributes pass each attribute to a handler that parses only val, and then calls
 * readContent. writeElement emits the element and adds val only when the value differs from that
 * default.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class BoxValueElement extends XmlElementBase {
    // The value.
    private int value;

    // The default value.
    public static final int DEFAULT_VALUE = ShapeType2.parseShape("box");

    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("val");

    // / Initializes a new instance of the <see cref="BoxValueElement"/> class.
    public BoxValueElement(XmlReader reader) {
        // The default has to be set before attributes are read, so an element without a val
        // attribute keeps the box code.
        resetValue();

        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (ATTRIBUTE_NAMES.indexOf(name)) {
                    case 0:
                        BoxValueElement.this.value = ShapeType2.parseShape(value);
                        return true;
                    default:
                        return false;
                }
            }
        });

        readContent(reader);
    }

    public BoxValueElement() {
        resetValue();
    }

    // / Resets the value.
    private void resetValue() {
        value = DEFAULT_VALUE;
    }

    @Override
    // / Writes the element.
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);

        // An explicit val of "box" parses to the default value, so it is dropped from the output
        // and only an empty element is written.
        if (value != DEFAULT_VALUE)
            writer.writeAttribute("val", ShapeType2.formatShape(value));

        writer.writeEndElement();
    }

    public final int getValue() {
        return value;
    }

    public final void setValue(int value) {
        this.value = value;
    }
}
