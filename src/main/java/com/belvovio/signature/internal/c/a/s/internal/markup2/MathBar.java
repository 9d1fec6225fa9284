/*
 * Holds an optional barPr properties child and an e element child, read by qualified name from an
 * XmlReader and written back in that order under the m prefix. barPr is written only when present,
 * while e is written on every call.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class MathBar extends XmlElementBase {
    private BarProperties barProperties;
    private BarItem element;

    private static final KeywordTable attributeNames = new KeywordTable("barPr", "e");

    public MathBar(final XmlReader xmlReader) {
        readChildren(xmlReader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader reader) {
                switch (MathBar.attributeNames.indexOf(xmlReader.getName())) {
                    case 0:
                        MathBar.this.barProperties = new BarProperties(xmlReader);
                        return true;
                    case 1:
                        MathBar.this.element = new BarItem(xmlReader);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    /**
     * Starts with an empty BarItem so that writeTo has an e element to write. barProperties stays
     * null and is left out.
     */
    public MathBar() {
        this.element = new BarItem();
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        if (barProperties != null)
            barProperties.writeTo("m", writer, "barPr");
        element.writeTo("m", writer, "e");
        writer.writeEndElement();
    }

    /**
     * Passing null removes barPr from the output.
     */
    public final void setBarProperties(BarProperties value) {
        barProperties = value;
    }

    public final BarProperties getBarProperties() {
        return barProperties;
    }

    /**
     * Returns the held BarItem itself, so changes made through it appear in the next writeTo.
     */
    public final BarItem getElement() {
        return element;
    }
}
