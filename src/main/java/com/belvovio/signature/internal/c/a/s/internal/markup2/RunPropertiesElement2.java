/*
 * Wraps an optional single rPr child holding text run properties, with no attributes of its own.
 * The reading constructor keeps the rPr child if one is present, and createRunProperties builds
 * one when none exists. writeXml writes the wrapper with the child, if any, under the a prefix.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.lib.core.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class RunPropertiesElement2 extends XmlElementBase {
    private TextRunProperties runProperties;

    public RunPropertiesElement2(XmlReader reader) {
        parseChildren(reader, new ChildHandler() {

            @Override
            public boolean handle(XmlReader childReader) {
                // rPr is the only table entry. Any other child returns false as not handled here,
                // and a repeated rPr replaces the earlier one.
                switch (attributeNames.indexOf(reader.getLocalName())) {
                    case 0:
                        runProperties = new TextRunProperties(reader);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    public RunPropertiesElement2() {
    }

    @Override
    public void writeXml(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        if (runProperties != null) {
            runProperties.writeXml("a", writer, "rPr");
        }
        writer.writeEndElement();
    }

    /**
     * Throws instead of replacing an existing rPr, so a caller that may meet an existing one
     * should check getRunProperties first.
     */
    public final TextRunProperties createRunProperties() {
        if (runProperties != null) {
            throw new com.belvovio.signature.internal.compat.lib.core.exceptions.Exception(
                    "Only one <rPr> element can be added.");
        }
        runProperties = new TextRunProperties();
        return runProperties;
    }

    public final TextRunProperties getRunProperties() {
        return runProperties;
    }

    private static final KeywordTable attributeNames = new KeywordTable("rPr");
}
