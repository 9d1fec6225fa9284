/*
 * Reads a container element whose children are script and presentation event-listener elements,
 * and writes them back in the same order inside a new element. Each child is kept as a NamedValue
 * tagged with its qualified name. The reader constructor walks the subtree until the end tag that
 * matches the container's own name, builds a ScriptEventElement or PresentationEventListener for
 * each matching child, and skips any other child. writeContent uses the stored name to choose the
 * type to cast to and the prefix to write under.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

public class EventListeners extends ElementBase {
    /**
     * Listeners in document order. Each name is exactly one of the two table keys, which is what
     * lets writeContent route the entry back to its type.
     */
    private List<NamedValue> eventListeners;
    /**
     * Index 0 is the script listener and index 1 the presentation listener, in both the reader
     * switch and the writeContent switch.
     */
    private static final com.belvovio.signature.internal.util2.KeywordTable eventListenerKeys = new com.belvovio.signature.internal.util2.KeywordTable("script:event-listener", "presentation:event-listener");

    public EventListeners(com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader reader) {
        initEventListeners();
        // An empty container has no children and no end tag, so the list stays empty.
        if (reader.isEmptyElement())
            return;

        String rootName = reader.getName();
        boolean skip = false;
        // After reader.skip(), skip is true and the condition short-circuits, so hasNext is not
        // called and the node the skip left the reader on is examined first.
        while (skip || reader.hasNext()) {
            // node type 15: end element
            if (reader.getNodeType() == 15)
                if (com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.isEqual(reader.getName(), rootName))
                    break;

            skip = false;
            // node type 1: element
            if (reader.getNodeType() != 1)
                continue;

            // The lookup key is prefix, colon and name: prefix "script" with name "event-listener"
            // gives "script:event-listener", index 0. Any other key lands in default.
            switch (eventListenerKeys.indexOf(com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.concat(new String[]{reader.getPrefix(), ":", reader.getName()}))) {
                case 0:
                    ScriptEventElement script = new ScriptEventElement(reader);
                    eventListeners.addItem(new NamedValue(com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.concat(new String[]{"script:", "event-listener"}), script));
                    break;
                case 1:
                    PresentationEventListener presentation = new PresentationEventListener(reader);
                    eventListeners.addItem(new NamedValue(com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.concat(new String[]{"presentation:", "event-listener"}), presentation));
                    break;
                default:
                    reader.skip();
                    skip = true;
                    break;
            }
        }
    }

    public EventListeners() {
        initEventListeners();
    }

    private void initEventListeners() {
        eventListeners = new List<NamedValue>();
    }

    @Override
    public void writeContent(String prefix, com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);

        Iterator<NamedValue> iterator = eventListeners.iterator();
        try {
            while (iterator.hasNext()) {
                NamedValue listener = iterator.next();
                // Stored names are always one of the table keys, so every list entry reaches one
                // of the two cases.
                switch (eventListenerKeys.indexOf(listener.getName())) {
                    case 0:
                        ScriptEventElement script = (ScriptEventElement) listener.getValue();
                        script.writeContent("script", writer, "event-listener");
                        break;
                    case 1:
                        PresentationEventListener presentation = (PresentationEventListener) listener.getValue();
                        presentation.writeContent("presentation", writer, "event-listener");
                        break;
                }
            }
        } finally {
            // The iterator is disposed in finally, so it is released even when a child write
            // throws.
            if (com.belvovio.signature.internal.util2.TypeHelper.isInstanceOf(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }
        writer.writeEndElement();
    }
}
