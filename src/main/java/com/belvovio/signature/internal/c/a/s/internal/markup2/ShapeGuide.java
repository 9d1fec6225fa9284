/*
 * Holds the "name" and "fmla" attributes of a shape guide, read from an element or set through the
 * accessors, and writes them back as the only two attributes of an otherwise empty element. The
 * reading constructor takes the attributes first, then passes the reader to readElement.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class ShapeGuide extends ElementBase {
    public ShapeGuide(XmlReader xmlReader) {
        readAttributes(xmlReader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String key, String value) {
                switch (KEYS.indexOf(key)) {
                    case 0:
                        name = value;
                        return true;
                    case 1:
                        formula = value;
                        return true;
                    default:
                        return false;
                }
            }
        });
        readElement(xmlReader);
    }

    public ShapeGuide() {
    }

    @Override
    public void writeElement(String prefix, XmlWriter xmlWriter, String name) {
        xmlWriter.writeStartElement(prefix, name, null);
        // The this. qualifier is needed because the name parameter shadows the field; both
        // attributes are written even when their fields were never set.
        xmlWriter.writeAttribute("name", this.name);
        xmlWriter.writeAttribute("fmla", this.formula);
        xmlWriter.writeEndElement();
    }

    public final String getName() {
        return name;
    }

    public final void setName(String value) {
        name = value;
    }

    public final String getFormula() {
        return formula;
    }

    public final void setFormula(String value) {
        formula = value;
    }

    private String name;
    private String formula;

    /**
     * Index 0 fills name and index 1 fills formula in the attribute handler.
     */
    private static final KeywordTable KEYS = new KeywordTable("name", "fmla");
}
