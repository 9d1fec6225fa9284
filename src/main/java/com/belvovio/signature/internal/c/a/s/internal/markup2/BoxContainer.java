/*
 * Models an element that has an optional boxPr properties child and an e child. It is read from an
 * XmlReader or built empty, and written back with writeXml. The e child is always present: both
 * constructors first create an empty MathElement2, and a parsed e element replaces it.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class BoxContainer extends ElementBase {

    public BoxContainer(XmlReader reader) {
        // Created before reading, so input without an e child still writes one.
        editor = new MathElement2();
        readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                // In BOX_KEYS, index 0 is boxPr and index 1 is e; any other name returns false,
                // reporting it as not handled here.
                switch (BOX_KEYS.indexOf(reader.getLocalName())) {
                    case 0:
                        boxProperties = new MathProperties2(reader);
                        break;
                    case 1:
                        editor = new MathElement2(reader);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public BoxContainer() {
        editor = new MathElement2();
    }

    @Override
    public void writeXml(String prefix, XmlWriter writer, String localName) {
        // boxPr, when set, is written before e, and both use the m prefix whatever prefix the
        // caller passed.
        writer.writeStartElement(prefix, localName, null);
        if (boxProperties != null) {
            boxProperties.writeXml("m", writer, "boxPr");
        }
        editor.writeXml("m", writer, "e");
        writer.writeEndElement();
    }

    /**
     * Throws if properties already exist, whether parsed or added earlier, so at most one boxPr is
     * written.
     */
    public final MathProperties2 addBoxProperties() {
        if (boxProperties != null) {
            throw new Exception("Only one <boxPr> element can be added.");
        }
        boxProperties = new MathProperties2();
        return boxProperties;
    }

    private MathProperties2 boxProperties;
    private MathElement2 editor;
    private static final KeywordTable BOX_KEYS = new KeywordTable("boxPr", "e");

    public final MathProperties2 getBoxProperties() {
        return boxProperties;
    }

    public final MathElement2 getEditor() {
        return editor;
    }
}
