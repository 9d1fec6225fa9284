/*
 * Reads and writes a container element that holds an ordered mix of rectangle, circle and polygon
 * area children. The reading constructor walks the child elements and builds the matching element
 * object for each recognised local name. It stores that object in a NamedValue tagged with the
 * name. writeTo later switches on the same tag, casts each value back and writes it under the
 * "draw" prefix. Because the shared areaTypes table serves both directions, a name's position in
 * it selects the element class when reading and when writing.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class AreaChartSet extends XmlElementBase {
    /**
     * Holds the children in document order. Each entry's name is one of the three areaTypes
     * keywords, and its value is the object built for that name.
     */
    private List<NamedValue> areas;
    private static final KeywordTable areaTypes = new KeywordTable("area-rectangle", "area-circle", "area-polygon");

    public AreaChartSet(XmlReader reader) {
        initAreas();
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader child) {
                // The index in areaTypes picks the element class: 0 is rectangle, 1 is circle and
                // 2 is polygon. Any other name returns false, so this handler does not claim it.
                switch (areaTypes.indexOf(reader.getLocalName())) {
                    case 0: {
                        final OdfHyperlinkElement rectangle = new OdfHyperlinkElement(reader);
                        areas.addItem(new NamedValue("area-rectangle", rectangle));
                        break;
                    }
                    case 1: {
                        final HyperlinkElement4 circle = new HyperlinkElement4(reader);
                        areas.addItem(new NamedValue("area-circle", circle));
                        break;
                    }
                    case 2: {
                        final ShapeElement3 polygon = new ShapeElement3(reader);
                        areas.addItem(new NamedValue("area-polygon", polygon));
                        break;
                    }
                    default: {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    /**
     * Starts with an empty list, so writeTo emits only the empty wrapper element until areas are
     * added.
     */
    public AreaChartSet() {
        initAreas();
    }

    private void initAreas() {
        this.areas = new List<NamedValue>();
    }

    @Override
    public void writeTo(final String prefix, final XmlWriter writer, final String localName) {
        writer.writeStartElement(prefix, localName, null);
        final Iterator<NamedValue> iterator = this.areas.iterator();
        try {
            while (iterator.hasNext()) {
                final NamedValue next = iterator.next();
                // Entries are written in list order, with the stored name as the local name. A
                // name outside the table matches no case and is skipped.
                switch (AreaChartSet.areaTypes.indexOf(next.getName())) {
                    case 0: {
                        ((OdfHyperlinkElement)next.getValue()).writeTo("draw", writer, next.getName());
                        continue;
                    }
                    case 1: {
                        ((HyperlinkElement4)next.getValue()).writeElement("draw", writer, next.getName());
                        continue;
                    }
                    case 2: {
                        ((ShapeElement3)next.getValue()).writeTo("draw", writer, next.getName());
                        continue;
                    }
                }
            }
        }
        finally {
            // Runs even when a child write throws, so an iterator that implements IDisposable is
            // still released.
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }
        }
        writer.writeEndElement();
    }
}
