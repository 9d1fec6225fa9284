/*
 * Models a connection shape's properties as four optional child elements: locks, start connection,
 * end connection and extension list. They are read from an XmlReader or created one by one in
 * code, and written back under the a prefix. Each add method creates its child only once and
 * throws if it already exists, so the element never holds two of one kind. The getters return the
 * current child or null.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class ConnectionShapeProperties extends XmlElementBase {
    private ShapeLocks5 cxnSpLocks;
    private IdIndexElement stCxn;
    private IdIndexElement endCxn;
    private ExtensionList4 extLst;
    private static final KeywordTable attributeNames = new KeywordTable("cxnSpLocks", "stCxn", "endCxn", "extLst");

    public ConnectionShapeProperties(XmlReader reader) {
        readChildren(reader, new XmlElementBase.ChildHandler() {
            @Override
            public boolean handler(XmlReader current) {
                // Unknown local names return false. A repeated child in the input replaces the
                // earlier one rather than throwing as the add methods do.
                switch (attributeNames.indexOf(reader.getLocalName())) {
                    case 0:
                        cxnSpLocks = new ShapeLocks5(reader);
                        break;
                    case 1:
                        stCxn = new IdIndexElement(reader);
                        break;
                    case 2:
                        endCxn = new IdIndexElement(reader);
                        break;
                    case 3:
                        extLst = new ExtensionList4(reader);
                        break;
                    default:
                        return false;
                }

                return true;
            }
        });
    }

    public ConnectionShapeProperties() {
    }

    @Override
    public void write(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, (String) null);

        // Children appear in the fixed order locks, start, end, extension list, and absent ones
        // are left out.
        if (cxnSpLocks != null)
            cxnSpLocks.write("a", writer, "cxnSpLocks");
        if (stCxn != null)
            stCxn.write("a", writer, "stCxn");
        if (endCxn != null)
            endCxn.write("a", writer, "endCxn");
        if (extLst != null)
            extLst.write("a", writer, "extLst");

        writer.writeEndElement();
    }

    /**
     * Throws when cxnSpLocks is already set, whether it came from reading or from an earlier call.
     * Otherwise the new empty child is stored and returned for filling in.
     */
    public final ShapeLocks5 addCxnSpLocks() {
        if (cxnSpLocks != null)
            throw new Exception("Only one <cxnSpLocks> element can be added.");
        cxnSpLocks = new ShapeLocks5();
        return cxnSpLocks;
    }

    public final IdIndexElement addStCxn() {
        if (stCxn != null)
            throw new Exception("Only one <stCxn> element can be added.");
        stCxn = new IdIndexElement();
        return stCxn;
    }

    public final IdIndexElement addEndCxn() {
        if (endCxn != null)
            throw new Exception("Only one <endCxn> element can be added.");
        endCxn = new IdIndexElement();
        return endCxn;
    }

    /**
     * Unlike the add methods, this replaces any existing value. The cast throws ClassCastException
     * for a non-null value that is not an ExtensionList4, and null clears the field.
     */
    public final void setExtLst(CopyableElement extension) {
        extLst = (ExtensionList4) extension;
    }

    public final ShapeLocks5 getCxnSpLocks() {
        return cxnSpLocks;
    }

    public final IdIndexElement getStCxn() {
        return stCxn;
    }

    public final IdIndexElement getEndCxn() {
        return endCxn;
    }

    public final CopyableElement getExtLst() {
        return extLst;
    }
}
