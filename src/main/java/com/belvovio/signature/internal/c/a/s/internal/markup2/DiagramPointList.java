/*
 * Keeps an ordered list of DiagramPoint children for a diagram point-list element. The list is
 * filled either by reading "pt" child elements from an XmlReader or through addPoint calls.
 * writeTo writes each point back as a "dgm:pt" element between a start and end tag whose name the
 * caller gives. Both constructors create the list first, so items is not null by the time parsing,
 * adding or writing runs.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class DiagramPointList extends ElementBase {

    private List<DiagramPoint> items;
    /**
     * Only one name is listed, so index 0 is the only case the child switch handles.
     */
    private static final KeywordTable tagNames = new KeywordTable("pt");

    public DiagramPointList(final XmlReader reader) {
        initItems();

        parseChildren(
                reader,
                new ElementBase.ChildHandler() {
                    @Override
                    public boolean handle(XmlReader childReader) {
                        // Case 0 is the only one handled; every other child returns false and is
                        // reported as not handled.
                        switch (DiagramPointList.tagNames.indexOf(reader.getLocalName())) {
                            case 0: // pt

                                DiagramPoint point;
                                point = new DiagramPoint(reader);
                                // Points are appended in document order, and writeTo writes them
                                // in that same order.
                                items.addItem(point);
                                return true;

                            default:
                                return false;
                        }
                    }
                }
        );
    }

    public DiagramPointList() {
        initItems();
    }

    private void initItems() {
        items = new List();
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String elementName) {
        writer.writeStartElement(prefix, elementName, null);

        Iterator iterator = items.iterator();

        try {
            while (iterator.hasNext()) {
                DiagramPoint item = (DiagramPoint) iterator.next();
                item.writeTo("dgm", writer, "pt");
            }
        } finally {
            // This block runs even if writing a point throws, and it disposes the iterator only
            // when the iterator implements IDisposable.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }

        }

        writer.writeEndElement();
    }

    public final void addPoint(DiagramPoint point) {
        items.addItem(point);
    }

    public final DiagramPoint[] getPoints() {
        return items.toArray(new DiagramPoint[0]);
    }
}
