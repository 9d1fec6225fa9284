/*
 * Reads a data provider element: a provider attribute, then any mix of binary and clear children.
 * The children are kept in document order in one list of NamedValue. Children with other names are
 * skipped. Writing emits the provider attribute and then each item in list order, using its stored
 * name to choose the concrete type.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class DataProviderElement extends XmlElementBase {
    private String provider;
    private List<NamedValue> items;
    private static final KeywordTable NAMES = new KeywordTable("provider", "binary", "clear");

    public DataProviderElement(final XmlReader reader) {
        // The list must exist before parsing, because the child loop appends to it. An element
        // with no children therefore keeps an empty list.
        initItems();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (NAMES.indexOf(name)) {
                    case 0:
                        provider = value;
                        return true;
                }
                return false;
            }
        });
        // A self-closing element has no children to read, so parsing stops after the attributes.
        if (reader.isEmptyElement()) {
            return;
        }
        String startName = reader.getName();
        // Set when the reader is already positioned past a consumed child, so no further read is needed.
        boolean skip = false;
        // When skip is true and the reader is not at an end of element, the body looks at the
        // current node again without calling hasNode first. Otherwise hasNode is called before
        // each pass.
        while (((skip) && (!reader.isEndOfElement())) || (reader.hasNode())) {
            // Stops at a node of type 15 whose name equals the opening element's name. Matching
            // the name keeps the loop from stopping early at the end of a nested child.
            if ((reader.getNodeType() == 15) && (StringHelper.equals(reader.getName(), startName))) {
                break;
            }
            skip = false;
            // Only nodes of type 1 are handled. Every other node type goes back to the loop
            // condition with skip cleared.
            if (reader.getNodeType() != 1) {
                continue;
            }
            switch (NAMES.indexOf(reader.getName())) {
                case 1:
                    GeoQueryResultsElement binary = new GeoQueryResultsElement(reader);
                    items.addItem(new NamedValue("binary", binary));
                    // Once a binary child has been parsed, the next node is examined directly. A
                    // clear child does not set skip, so hasNode runs before the next pass.
                    skip = true;
                    break;
                case 2:
                    GenericFormElement clear = new GenericFormElement(reader);
                    items.addItem(new NamedValue("clear", clear));
                    break;
                default:
                    reader.skipElement();
                    skip = true;
            }
        }
    }

    public DataProviderElement() {
        initItems();
    }

    private void initItems() {
        items = new List();
    }

    @Override
    public void writeContents(String namespaceIri, XmlWriter writer, String elementName) {
        writer.writeStartElement(namespaceIri, elementName, null);
        writer.writeAttribute("provider", provider);

        // Items are written in the order they were read or added, so binary and clear children
        // keep their relative order.
        Iterator iterator = items.iterator();
        try {
            while (iterator.hasNext()) {
                NamedValue item = (NamedValue) iterator.next();
                switch (NAMES.indexOf(item.getName())) {
                    case 1:
                        ((GeoQueryResultsElement) item.getValue()).writeTo("cx", writer, item.getName());
                        break;
                    case 2:
                        ((GenericFormElement) item.getValue()).writeContents("cx", writer, item.getName());
                }
            }
        } finally {
            // Runs whether or not a write throws, and disposes the iterator only if it implements
            // IDisposable.
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        writer.writeEndElement();
    }
}
