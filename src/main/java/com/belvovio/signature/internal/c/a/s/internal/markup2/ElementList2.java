/*
 * Collects the path geometry children of one element and writes them back under a caller-chosen
 * tag. Reading keeps only children whose reader name is exactly path. Writing re-emits each child
 * as a:path, and addElement lets code build the list without a reader.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class ElementList2 extends ElementBase {
    private List<PathGeometryElement> children;
    private static final KeywordTable pathKey = new KeywordTable("path");

    public ElementList2(XmlReader reader) {
        initChildren();
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handleChild(XmlReader childReader) {
                // Compares getName rather than getLocalName, so the key must equal the full name
                // the reader reports.
                switch (pathKey.indexOf(reader.getName())) {
                    case 0:
                        final PathGeometryElement element3 = new PathGeometryElement(reader);
                        children.addItem(element3);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    public ElementList2() {
        initChildren();
    }

    private void initChildren() {
        children = new List<PathGeometryElement>();
    }

    @Override
    public void writeTo(String tagPrefix, XmlWriter writer, String elementName) {
        // Children are always written as path with prefix a, whatever tagPrefix the list itself
        // receives.
        final String s = "a";
        final String s2 = "path";
        writer.writeStartElement(tagPrefix, elementName, null);
        Iterator iterator = children.iterator();
        try {
            while (iterator.hasNext()) {
                ((PathGeometryElement) iterator.next()).writeTo(s, writer, s2);
            }
        } finally {
            // Disposal runs even if a child's writeTo throws; in that case the end element is
            // skipped.
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        writer.writeEndElement();
    }

    /**
     * Appends a fresh empty element and returns it so the caller can fill it in place.
     */
    public final PathGeometryElement addElement() {
        final PathGeometryElement element = new PathGeometryElement();
        children.addItem(element);
        return element;
    }

    /**
     * Returns the children as an array in list order; the elements in it are the same objects the
     * list holds.
     */
    public final PathGeometryElement[] getElements() {
        return children.toArray(new PathGeometryElement[0]);
    }
}
