/*
 * Holds a diagram data model made of a point list plus an optional connection list, background,
 * whole-shape effects and extension list. The reader constructor stores each recognized child as
 * it appears. writeTo writes them under the "dgm" prefix in a fixed order.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class DataModel extends XmlElementBase {
    public DataModel(final XmlReader reader) {
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader current) {
                // Indexes follow the ELEMENT_NAMES order. A repeated child overwrites the earlier
                // one, and unknown children return false to readChildren.
                switch (ELEMENT_NAMES.indexOf(reader.getName())) {
                    case 0: {
                        pointList = new DiagramPointList(reader);
                        break;
                    }

                    case 1: {
                        connectionList = new ConnectionList(reader);
                        break;
                    }

                    case 2: {
                        background = new FillEffectProperties(reader);
                        break;
                    }

                    case 3: {
                        whole = new ShapeEffects(reader);
                        break;
                    }

                    case 4: {
                        extLst = new ExtensionList4(reader);
                        break;
                    }
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public DataModel() {
        // writeTo writes ptLst with no null check, so a model built here starts with an empty
        // point list; the reader constructor sets pointList only when a ptLst child is present.
        pointList = new DiagramPointList();
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        // ptLst is written first and unconditionally; the other four are skipped when null.
        pointList.writeTo("dgm", writer, "ptLst");
        if (connectionList != null)
            connectionList.writeTo("dgm", writer, "cxnLst");
        if (background != null)
            background.writeTo("dgm", writer, "bg");
        if (whole != null)
            whole.writeTo("dgm", writer, "whole");
        if (extLst != null)
            extLst.writeTo("dgm", writer, "extLst");

        writer.writeEndElement();
    }

    private DiagramPointList pointList;
    private ConnectionList connectionList;
    private FillEffectProperties background;
    private ShapeEffects whole;
    private ExtensionList4 extLst;
    private static final KeywordTable ELEMENT_NAMES = new KeywordTable("ptLst", "cxnLst", "bg", "whole", "extLst");
}
