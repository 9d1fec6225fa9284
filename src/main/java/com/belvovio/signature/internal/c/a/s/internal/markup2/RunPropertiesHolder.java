/*
 * Wraps a single optional rPr child holding text run properties, and serves as the ctrlPr child
 * inside ControlPropertiesWrapper. Reading matches child local names against RPR_NAME, and a later
 * rPr child replaces an earlier one. writeElement writes the rPr under the "a" prefix and leaves
 * the element empty when none is set.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.exceptions.Exception;

public class RunPropertiesHolder extends ElementBase {
    private TextRunProperties runProperties;
    private static final KeywordTable RPR_NAME = new KeywordTable("rPr");

    public RunPropertiesHolder(XmlReader xmlReader) {
        readChildren(xmlReader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader xmlReader2) {
                switch (RunPropertiesHolder.RPR_NAME.indexOf(xmlReader.getLocalName())) {
                    case 0:
                        RunPropertiesHolder.this.runProperties = new TextRunProperties(xmlReader);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    public RunPropertiesHolder() {
    }

    @Override // com.belvovio.signature.internal.c.a.s.internal.markup2.ElementBase
    public void writeElement(String str, XmlWriter xmlWriter, String str2) {
        xmlWriter.writeStartElement(str, str2, null);
        if (this.runProperties != null) {
            this.runProperties.writeElement("a", xmlWriter, "rPr");
        }
        xmlWriter.writeEndElement();
    }

    /**
     * Creates empty run properties and returns them. A second call, or a call after an rPr was
     * read, throws, so existing properties must be reached through getRunProperties.
     */
    public final TextRunProperties addRunProperties() {
        if (this.runProperties != null) {
            throw new Exception("Only one <rPr> element can be added.");
        }
        this.runProperties = new TextRunProperties();
        return this.runProperties;
    }

    public final TextRunProperties getRunProperties() {
        return this.runProperties;
    }
}
