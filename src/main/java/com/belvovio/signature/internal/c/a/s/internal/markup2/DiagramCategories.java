/*
 * Collects a sequence of cat child elements into a list of TypePriorityElement2 and writes them
 * back in read order under the dgm prefix. Children are matched by local name, so cat is accepted
 * under any prefix when reading, while any other child makes the handler return false to
 * readChildren.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class DiagramCategories extends XmlElementBase {
    private List<TypePriorityElement2> items;

    private static final KeywordTable attributeNames = new KeywordTable("cat");

    public DiagramCategories(final XmlReader xmlReader) {
        // The list has to exist before readChildren runs, because the child handler adds to it.
        initItems();
        readChildren(xmlReader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader reader) {
                switch (attributeNames.indexOf(xmlReader.getLocalName())) {
                    case 0:
                        TypePriorityElement2 item = new TypePriorityElement2(xmlReader);
                        items.addItem(item);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    public DiagramCategories() {
        initItems();
    }

    private void initItems() {
        items = new List<TypePriorityElement2>();
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        // The iterator is disposed in the finally block when it implements IDisposable, so it is
        // released even if writing an item throws.
        Iterator iterator = items.iterator();
        try {
            while (iterator.hasNext())
                ((TypePriorityElement2) iterator.next()).writeTo("dgm", writer, "cat");
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }
        writer.writeEndElement();
    }

    /**
     * Returns the items in list order, and an element read with no cat children gives an empty
     * array.
     */
    public final TypePriorityElement2[] getItems() {
        return items.toArray(new TypePriorityElement2[0]);
    }

}
