/*
 * Holds an anchor position and two 3D point elements, norm and up, plus an optional extension
 * list, either read from child elements or created empty. The reader constructor dispatches each
 * child by the index of its local name in childNames and builds the matching object from the same
 * reader. writeTo emits them back in the fixed order anchor, norm, up and extLst, all under the
 * "a" prefix.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class AnchorSet extends ElementBase {
    private OdfPosition3D anchor;
    private Point3DElement norm;
    private Point3DElement up;
    private ExtensionList4 extensionList;

    public AnchorSet(XmlReader reader) {
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handleChild(XmlReader element) {
                // Cases 0 to 3 follow the childNames order, and a repeated child replaces the
                // object built earlier. Any name not in the table returns false, reporting the
                // child as unhandled.
                switch (childNames.indexOf(reader.getLocalName())) {
                    case 0:
                        anchor = new OdfPosition3D(reader);
                        break;
                    case 1:
                        norm = new Point3DElement(reader);
                        break;
                    case 2:
                        up = new Point3DElement(reader);
                        break;
                    case 3:
                        extensionList = new ExtensionList4(reader);
                        break;
                    default:
                        return false;
                }

                return true;
            }
        });
    }

    /**
     * Creates the three point objects up front, so writeTo can write anchor, norm and up without
     * null checks. The extension list stays null here and is then skipped on write.
     */
    public AnchorSet() {
        anchor = new OdfPosition3D();
        norm = new Point3DElement();
        up = new Point3DElement();
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);

        anchor.writeTo("a", writer, "anchor");
        norm.writeTo("a", writer, "norm");
        up.writeTo("a", writer, "up");

        if (extensionList != null) {
            extensionList.writeTo("a", writer, "extLst");
        }

        writer.writeEndElement();
    }

    /**
     * Positions matter, because the switch in the reader constructor selects on these indices.
     */
    private static final KeywordTable childNames
            = new KeywordTable("anchor", "norm", "up", "extLst");

    /**
     * Gets anchor.
     */
    public final OdfPosition3D getAnchor() {
        return anchor;
    }

    /**
     * Gets norm.
     */
    public final Point3DElement getNorm() {
        return norm;
    }

    /**
     * Gets up.
     */
    public final Point3DElement getUp() {
        return up;
    }
}
