/*
 * Wraps a single floating-point "val" attribute on an otherwise empty element. The reading
 * constructor parses the attribute and skips the rest of the element, and writeContent writes it
 * back.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class DoubleValueElement extends ElementBase {
    /**
     * Stays NaN until a "val" attribute is read or setValue is called, so NaN marks a value that
     * was never supplied.
     */
    private double value;

    private static final KeywordTable valueName = new KeywordTable(
            "val");

    public DoubleValueElement(XmlReader doubleValueElementReader) {
        this.initialize();

        readAttributes(doubleValueElementReader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String name, String value) {
                switch (valueName.indexOf(name)) {
                    case 0:
                        DoubleValueElement.this.value = ElementBase.parseDouble(value);
                        return true;
                }
                return false;
            }
        });

        // Moves the reader past the element's content, since no children are read.
        skipToEnd(doubleValueElementReader);
    }

    public DoubleValueElement() {
        this.initialize();
    }

    private void initialize() {
        this.value = Double.NaN;
    }

    public final double getValue() {
        return this.value;
    }

    public final void setValue(double value) {
        this.value = value;
    }


    @Override
    public void writeContent(String prefix, XmlWriter writer, String defaultNamespace) {
        writer.writeStartElement(prefix, defaultNamespace, null);
        // Written every time, including when the value is still NaN; the attribute is never
        // omitted.
        writer.writeAttribute("val", LongFormatter.formatDouble(this.value));
        writer.writeEndElement();
    }
}
