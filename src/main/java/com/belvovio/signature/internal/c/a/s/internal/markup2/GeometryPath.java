/*
 * Holds a path element read from XML and writes it back: an optional edited flag attribute, one
 * start child and any number of lineTo children. The reading constructor fills fields from
 * attributes first, then from child elements. writeTo emits start, then each lineTo in the order
 * it was read. Both constructors call resetDefaults first, so the segment list exists before any
 * children are added.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

/**
 * Path made of a start point and lineTo segments.
 */
public class GeometryPath extends ElementBase {
    /**
     * Tri-state flag where -1 means the attribute was absent, so it is not written; writeTo emits
     * "1" only for 1 and "0" for any other value.
     */
    private byte edited;

    private OffsetElement start;

    private List<OffsetElement> segments;

    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("edited", "start",
            "lineTo");

    public GeometryPath(XmlReader reader) {
        resetDefaults();

        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (ATTRIBUTE_NAMES.indexOf(name)) {
                    case 0:
                        edited = parseBool(value);
                        return true;
                }
                return false;
            }
        });

        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                // Child names are looked up in the same table as the attributes; index 0
                // ("edited") falls to default, so a child element with that name is rejected.
                switch (ATTRIBUTE_NAMES.indexOf(reader.getName())) {
                    case 1:
                        start = new OffsetElement(reader);
                        break;
                    case 2:
                        OffsetElement temp = new OffsetElement(reader);
                        segments.addItem(temp);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public GeometryPath() {
        resetDefaults();
        // Gives writeTo a start point to emit for a path built in code.
        start = new OffsetElement();
    }

    private void resetDefaults() {
        edited = -1;
        segments = new List<OffsetElement>();
    }

    @Override
    public void writeTo(String namespaceUri, XmlWriter writer, String name) {
        writer.writeStartElement(namespaceUri, name, null);

        if (edited != -1) {
            writer.writeAttribute("edited", edited == 1 ? "1" : "0");
        }

        start.writeTo("wp", writer, "start");
        Iterator iterator = segments.iterator();
        try {
            while (iterator.hasNext()) {
                ((OffsetElement) iterator.next()).writeTo("wp", writer, "lineTo");
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        writer.writeEndElement();
    }


}
