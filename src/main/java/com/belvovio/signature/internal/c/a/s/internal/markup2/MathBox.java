/*
 * Reads and writes a math element whose only content is an optional ctrlPr child. The reader
 * constructor passes children to a handler that keeps ctrlPr and reports anything else as
 * unhandled. Code that builds the element empty adds ctrlPr once through addControlProperties.
 * writeElement writes the element under the caller's prefix and nests ctrlPr under the m prefix
 * when it is present.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.yd;

public class MathBox extends XmlElementBase {
    private CtrlProps controlProperties;
    private static final KeywordTable CTRL_PR_KEY = new KeywordTable("ctrlPr");

    @Override // com.belvovio.signature.internal.c.a.s.internal.markup2.XmlElementBase
    public void writeElement(String prefix, XmlWriter xmlWriter, String localName) {
        // The outer element takes no namespace URI here, relying on whatever the caller's prefix
        // is bound to.
        xmlWriter.writeStartElement(prefix, localName, null);
        if (this.controlProperties != null) {
            this.controlProperties.writeElement("m", xmlWriter, "ctrlPr");
        }
        xmlWriter.writeEndElement();
    }

    public MathBox(final yd xmlReader) {
        readChildren(xmlReader, new XmlElementBase.ChildHandler() {
            @Override // com.belvovio.signature.internal.c.a.s.internal.markup2.XmlElementBase.ChildHandler
            public boolean handle(yd reader) {
                // CTRL_PR_KEY holds a single name, so index 0 is the only handled case; a repeated
                // ctrlPr replaces the earlier one.
                switch (MathBox.CTRL_PR_KEY.indexOf(xmlReader.t9())) {
                    case 0:
                        MathBox.this.controlProperties = new CtrlProps(xmlReader);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    public MathBox() {
    }

    /**
     * Throws if ctrlPr already exists, whether it was added before or read from XML.
     */
    public final CtrlProps addControlProperties() {
        if (this.controlProperties != null) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <ctrlPr> element can be added.");
        }
        this.controlProperties = new CtrlProps();
        return this.controlProperties;
    }

    public final CtrlProps getControlProperties() {
        return this.controlProperties;
    }
}
