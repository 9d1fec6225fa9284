/*
 * Keeps an ordered list of tab stops, stored as LeaderLine objects, for a tab-stop list element.
 * The list is filled from "tab-stop" child elements of an XmlReader or through addTabStop. writeTo
 * writes each entry back as a "style:tab-stop" element between a start and end tag whose name the
 * caller gives. Both constructors create the list first, so tabStops is not null afterwards.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class TabStopList extends ElementBase {

    private List<LeaderLine> tabStops;
    private static final KeywordTable tagNames = new KeywordTable("tab-stop");

    public TabStopList(final XmlReader reader) {
        initTabStops();

        parseChildren(
                reader,
                new ElementBase.ChildHandler() {
                    @Override
                    public boolean handle(XmlReader childReader) {
                        // Only the "tab-stop" child, at index 0, is taken; every other child
                        // returns false and is reported as not handled.
                        switch (TabStopList.tagNames.indexOf(reader.getLocalName())) {
                            case 0: // tab-stop

                                LeaderLine tabStop;
                                tabStop = new LeaderLine(reader);
                                // Tab stops are appended in document order, and writeTo keeps that
                                // order.
                                tabStops.addItem(tabStop);
                                return true;

                            default:
                                return false;
                        }
                    }
                }
        );
    }

    public TabStopList() {
        initTabStops();
    }

    private void initTabStops() {
        tabStops = new List();
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String elementName) {
        writer.writeStartElement(prefix, elementName, null);

        Iterator iterator = tabStops.iterator();

        try {
            while (iterator.hasNext()) {
                LeaderLine tabStop = (LeaderLine) iterator.next();
                tabStop.writeTo("style", writer, "tab-stop");
            }
        } finally {
            // This block runs even if writing a tab stop throws, and it disposes the iterator only
            // when the iterator implements IDisposable.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }

        }

        writer.writeEndElement();
    }

    /**
     * Appends the given tab stop after any earlier ones, and it is written in that position.
     */
    public final void addTabStop(LeaderLine tabStop) {
        tabStops.addItem(tabStop);
    }
}
