/*
 * Wraps one optional header-footer-properties child, read as StyleProperties, and writes it back
 * only when it exists. Without it, the element is written with no content.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.thirdparty.office.slides.ms.System.Xml.XmlReader;

public class HeaderFooterElement2 extends ElementBase {
    private StyleProperties headerFooterProperties;

    private static final KeywordTable attributeNames = new KeywordTable("header-footer-properties");

    /**
     * Nothing is reset, so headerFooterProperties stays null unless the child appears. A repeated
     * child replaces the earlier one.
     */
    public HeaderFooterElement2(XmlReader reader) {
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader current) {
                switch ((attributeNames.indexOf(reader.getName()))) {
                    case 0:
                        headerFooterProperties = new StyleProperties(reader);

                        return true;

                }
                return false;
            }
        });
    }

    public HeaderFooterElement2()
    {
    }


    @Override
    public void writeTo(String prefix, XmlWriter writer, String ns) {
        writer.writeStartElement(prefix, ns, null);
        // The null check allows for the no-argument constructor and for input that had no such
        // child.
        if (this.headerFooterProperties != null)
            headerFooterProperties.writeTo("style", writer, "header-footer-properties");

        writer.writeEndElement();
    }

}
