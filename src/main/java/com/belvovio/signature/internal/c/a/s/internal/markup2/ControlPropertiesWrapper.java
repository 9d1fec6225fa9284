/*
 * Wraps a single optional ctrlPr child, held as a RunPropertiesHolder, which in turn holds run
 * properties. Reading matches child local names against CTRL_PR_NAME, and a later ctrlPr child
 * replaces an earlier one. writeElement writes the child under the "m" prefix, or an empty element
 * when none is set. addControlProperties creates the child for code that builds the element
 * without reading XML.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.exceptions.Exception;

public class ControlPropertiesWrapper extends ElementBase {
    private RunPropertiesHolder controlProperties;
    private static final KeywordTable CTRL_PR_NAME = new KeywordTable("ctrlPr");

    public ControlPropertiesWrapper(XmlReader xmlReader) {
        readChildren(xmlReader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader xmlReader2) {
                switch (ControlPropertiesWrapper.CTRL_PR_NAME.indexOf(xmlReader.getLocalName())) {
                    case 0:
                        ControlPropertiesWrapper.this.controlProperties = new RunPropertiesHolder(xmlReader);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    public ControlPropertiesWrapper() {
    }

    @Override // com.belvovio.signature.internal.c.a.s.internal.markup2.ElementBase
    public void writeElement(String str, XmlWriter xmlWriter, String str2) {
        xmlWriter.writeStartElement(str, str2, null);
        if (this.controlProperties != null) {
            this.controlProperties.writeElement("m", xmlWriter, "ctrlPr");
        }
        xmlWriter.writeEndElement();
    }

    /**
     * Creates an empty ctrlPr holder and returns it for the caller to fill. A second call, or a
     * call after a ctrlPr child was read, throws, so an existing holder must be reached through
     * getControlProperties.
     */
    public final RunPropertiesHolder addControlProperties() {
        if (this.controlProperties != null) {
            throw new Exception("Only one <ctrlPr> element can be added.");
        }
        this.controlProperties = new RunPropertiesHolder();
        return this.controlProperties;
    }

    public final RunPropertiesHolder getControlProperties() {
        return this.controlProperties;
    }
}
