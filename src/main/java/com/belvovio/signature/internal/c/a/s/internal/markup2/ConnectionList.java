/*
 * Holds an ordered list of diagram connections that are read from and written to XML as cxn child
 * elements. The reading constructor walks the child elements and builds one DiagramConnection for
 * each cxn, and addConnection appends more in code. writeElement emits the container element and
 * then each item under the dgm prefix with local name cxn.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.lib.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.lib.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.compat.lib.slides.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class ConnectionList extends XmlElementBase {
    private List<DiagramConnection> items;

    private static final KeywordTable attributeNames = new KeywordTable(
        "cxn"
    );

    public ConnectionList(final XmlReader reader) {
        // The list must exist before readChildren runs, because the child handler appends to it as
        // connections are parsed.
        initItems();

        readChildren(reader,
            new ChildHandler() {
                @Override
                public final boolean handle(XmlReader childReader) {
                    // Only cxn (table index 0) is consumed here. Any other child name returns
                    // false, which reports it to readChildren as not handled by this element.
                    switch (attributeNames.indexOf(reader.getLocalName())) {
                        case 0:
                            {
                                DiagramConnection connection = new DiagramConnection(reader);
                                items.addItem(connection);
                                return true;
                            }
                    }
                    return false;
                }
            }
        );
    }

    public ConnectionList() {
        initItems();
    }
    
    private void initItems() {
        items = new List<DiagramConnection>();
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        Iterator iterator = items.iterator();
        // The finally block disposes the iterator when it implements IDisposable, even if writing
        // one of the items throws.
        try {
            while (iterator.hasNext()) {
                ((DiagramConnection) iterator.next()).writeElement("dgm", writer, "cxn");
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        writer.writeEndElement();
    }

    public final void addConnection(DiagramConnection connection) {
        items.addItem(connection);
    }

    public final DiagramConnection[] getItems() {
        return items.toArray(new DiagramConnection[0]);
    }
}
