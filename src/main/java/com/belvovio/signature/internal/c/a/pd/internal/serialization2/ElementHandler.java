package com.belvovio.signature.internal.c.a.pd.internal.serialization2;

import com.belvovio.signature.internal.c.a.pd.internal.geometry2.Node;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

/**
 * Base class for node handlers.
 */
public abstract class ElementHandler {
    /**
     * Checks if this handler can handle passed node.
     *
     * @param node Node to check.
     * @return True if this handler can process given node, False otherwise.
     */
    public abstract boolean canHandle(Node node);

    /**
     * Write node as XML tag.
     *
     * @param node   Node to write.
     * @param holder Handler tag writer.
     */
    public void write(Node node, ElementWriter holder) {
        // Order matters: the start tag comes first, then the optional Id, then subclass content,
        // and the node's free attributes come last.
        holder.getAttributes().writeStartElement(getTagName());
        // A null or empty name writes no Id, which matches readElement ignoring an empty Id.
        if (!StringHelper.isNullOrEmpty(node.getName())) {
            holder.getAttributes().writeAttribute("Id", node.getName());
        }
        writeContent(node, holder);
        holder.getAttributes().writeAttributes(node.getAttributes());
    }

    /**
     * Write contained tags for the given node.
     *
     * @param node   Node to write.
     * @param holder Handler tag writer.
     */
    protected abstract void writeContent(Node node, ElementWriter holder);

    /**
     * Checks if this handler can handle passed tag.
     *
     * @param name Tag to check.
     * @return True if this handler can process given tag, False otherwise.
     */
    public boolean matchesTag(String name) {
        // Subclasses only supply getTagName. Matching a tag on read and the tag written on write
        // both use that one name.
        return StringHelper.areEqual(name, getTagName());
    }

    /**
     * Creates the node instance.
     *
     * @param reader Tag reader.
     * @return Instance of node corresponding to read tag.
     */
    protected abstract Node createElement(AttributeReader reader);

    /**
     * Read node.
     *
     * @param reader Tag reader.
     * @return Read node.
     */
    public Node readElement(AttributeReader reader) {
        Node node = createElement(reader);
        // A handler may return null from createElement. Id and attributes are then skipped and
        // null is returned.
        if (node != null) {
            String[] name = new String[] {null};
            boolean hasName = reader.tryGetString("Id", name);
            // An empty Id is treated as absent, so the node keeps the name it was created with.
            if (hasName && !StringHelper.isNullOrEmpty(name[0])) {
                node.setName(name[0]);
            }

            Dictionary2[] attributes = new Dictionary2[] {null};
            boolean hasAttributes = reader.tryGetAttributes("Attributes", attributes);
            if (hasAttributes) {

                Iterator iterator = attributes[0].iterator();
                try {
                    while (iterator.hasNext()) {
                        // Keys and values are cast to String, so any other entry type fails with
                        // ClassCastException.
                        KeyValuePair2 entry = (KeyValuePair2) iterator.next();
                        node.getAttributes().add((String) entry.getKey(), (String) entry.getValue());
                    }
                } finally {
                    // The iterator is disposed in the finally block even when a cast or add throws
                    // partway through the loop.
                    if (TypeConverter.isOfType(iterator, Disposable.class)) {
                        ((Disposable) iterator).dispose();
                    }
                }
            }
        }
        return node;
    }

    /**
     * Gets tag name for this node.
     *
     * @return The name.
     */
    protected abstract String getTagName();
}
