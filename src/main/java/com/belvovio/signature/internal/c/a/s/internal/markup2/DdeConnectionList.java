/*
 * Holds a list of DDE link children and writes them back out. The reading constructor starts with
 * an empty list and then passes each child element to a handler. For every dde-connection-decl
 * child the handler builds a DdeLink2 and adds it in document order, and it returns false for any
 * other name. writeElement writes the start element, then each link under the text prefix with
 * that same name, then the end element, so an empty list gives an empty element.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeCheck;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class DdeConnectionList extends XmlElementBase {
    // The connections.
    private List<DdeLink2> connections;

    private static final KeywordTable CONNECTION_NAME = new KeywordTable("dde-connection-decl");

    // / Initializes a new instance of the <see cref="DdeConnectionList"/> class.
    public DdeConnectionList(XmlReader reader) {
        initConnections();

        readChildElements(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader current) {
                switch (CONNECTION_NAME.indexOf(reader.getLocalName())) {
                    case 0:
                        DdeLink2 connection = new DdeLink2(reader);
                        connections.addItem(connection);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    public DdeConnectionList() {
        initConnections();
    }

    /**
     * Both constructors call this, so the list is never null and writeElement can iterate over it
     * without a check.
     */
    private void initConnections() {
        connections = new List<DdeLink2>();
    }

    @Override
    // / Writes the element.
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);

        Iterator iterator = connections.iterator();
        try {
            while (iterator.hasNext()) {
                ((DdeLink2) iterator.next()).writeElement("text", writer, "dde-connection-decl");
            }
        } finally {
            // The iterator is disposed only if it implements IDisposable, and because this runs in
            // the finally block it happens even when writing a link throws.
            if (TypeCheck.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        writer.writeEndElement();
    }
}
