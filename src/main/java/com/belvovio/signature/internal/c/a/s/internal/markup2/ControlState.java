/*
 * Reads up to four optional children from XML, a size choice plus default and checked, and writes
 * whichever are set as w-prefixed children. The size slot holds one NamedValue whose name says
 * whether it is a size (WValue) or a sizeAuto (ValueElement8) child. The two are therefore
 * mutually exclusive: whichever is read last wins, and only it is written.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class ControlState extends ElementBase {
    private NamedValue sizeElement;
    private ValueElement8 defaultElement;
    private ValueElement8 checkedElement;
    private final static KeywordTable SIZE_NAMES = new KeywordTable("size", "sizeAuto", "default", "checked");

    public ControlState(XmlReader reader) {
        readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader current) {
                switch (SIZE_NAMES.indexOf(reader.getLocalName())) {
                    case 0:
                        sizeElement = new NamedValue("size", new WValue(reader));
                        break;
                    case 1:
                        sizeElement = new NamedValue("sizeAuto", new ValueElement8(reader));
                        break;
                    case 2:
                        defaultElement = new ValueElement8(reader);
                        break;
                    case 3:
                        checkedElement = new ValueElement8(reader);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public ControlState() {
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String name) {
        // Output order is fixed as size, default, checked, whatever order they were read in, and
        // each is skipped while null.
        writer.writeStartElement(prefix, name, null);
        if (sizeElement != null) {
            // The stored name selects both the cast and the element name written; for example,
            // sizeAuto is written through ValueElement8 as w:sizeAuto.
            switch (SIZE_NAMES.indexOf(sizeElement.getName())) {
                case 0:
                    ((WValue) sizeElement.getValue()).writeTo("w", writer, sizeElement.getName());
                    break;
                case 1:
                    ((ValueElement8) sizeElement.getValue()).writeElement("w", writer, sizeElement.getName());
                    break;
            }
        }

        if (defaultElement != null) {
            defaultElement.writeElement("w", writer, "default");
        }
        if (checkedElement != null) {
            checkedElement.writeElement("w", writer, "checked");
        }

        writer.writeEndElement();
    }

}
