/*
 * Holds the single eqn attribute of an element: the reading constructor stores it and then passes
 * the reader to readContent, and write emits the element with that attribute when it is set.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class EquationElement extends ElementBase {


    private String equation;
    private final static KeywordTable attrNames = new KeywordTable("eqn");

    public EquationElement(XmlReader reader) {
        this.readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                // Only "eqn" matches index 0; any other attribute returns false and is not stored.
                switch (attrNames.indexOf(name)) {
                    case 0:
                        equation = value;
                        return true;
                    default:
                        return false;
                }
            }
        });
        this.readContent(reader);
    }

    public EquationElement() {
    }

    @Override
    public void write(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        // A default-constructed element, or one read without eqn, writes as an empty element with
        // no attributes.
        if (this.equation != null) {
            writer.writeAttribute("eqn", this.equation);
        }

        writer.writeEndElement();
    }

    public final String getEquation() {
        return this.equation;
    }

    public final void setEquation(String value) {
        this.equation = value;
    }
}
