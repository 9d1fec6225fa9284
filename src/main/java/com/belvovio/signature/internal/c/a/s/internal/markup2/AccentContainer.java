/*
 * Reads an element with optional accPr and e children from an XmlReader into two fields and writes
 * them back as m-prefixed children under a caller-chosen element name. All reading happens in the
 * constructor, and writeElement always emits accPr, when set, before e, whatever order the source
 * had.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class AccentContainer extends ElementBase {
    private ControlPropertiesElement accPr;
    private MathElement2 eChild;
    private final static KeywordTable CHILD_NAMES = new KeywordTable("accPr", "e");

    public AccentContainer(XmlReader reader) {
        eChild = new MathElement2();
        readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader current) {
                // Matches on the child's local name. Returning false for any other name leaves
                // that child to readChildren, and a repeated accPr or e replaces the earlier one.
                switch (CHILD_NAMES.indexOf(reader.getLocalName())) {
                    case 0:
                        accPr = new ControlPropertiesElement(reader);
                        break;
                    case 1:
                        eChild = new MathElement2(reader);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    /**
     * e is created up front because writeElement writes it without a null check. When reading, it
     * is replaced if an e child appears.
     */
    public AccentContainer() {
        eChild = new MathElement2();
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        // accPr is optional: it stays null unless it is read or set, and is then left out.
        if (accPr != null) {
            accPr.writeElement("m", writer, "accPr");
        }
        eChild.writeElement("m", writer, "e");
        writer.writeEndElement();
    }

    public final void setAccPr(ControlPropertiesElement value) {
        accPr = value;
    }

    public final ControlPropertiesElement getAccPr() {
        return accPr;
    }

    public final MathElement2 getEChild() {
        return eChild;
    }

}
