package com.belvovio.signature.internal.c.a.i.internal.annotationappearance;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.text2.Element2;
import com.belvovio.signature.internal.engine.render.core.system.IDisposable;
import com.belvovio.signature.internal.engine.render.core.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.engine.render.core.system.collections.Generic.KeyValuePair;

import java.util.Iterator;

/**
 * Base class for the per-type element handlers.
 *
 * <p>Each handler supplies the wrapper element name, the body layout
 * written through the {@link AttributeWriter} and read through the
 * {@link PropertyReader}, and the predicate that tells whether it
 * handles a given element.
 */
public abstract class ElementHandler {
    /**
     * Used for write-side dispatch: tells whether this handler serializes the given node.
     */
    public abstract boolean accepts(Element2 element);

    /**
     * Writes a complete wrapper element: {@code type}, then an
     * optional {@code Id}, then the body, closed with the element's
     * attributes.
     */
    public void writeElement(Element2 element, WriteContext context) {
        context.getAttributes().beginElement(getTypeName());
        // Id is written only for a non-empty name. Nodes without a name round-trip with no Id.
        if (!StringFormatter.isNullOrEmpty(element.getName())) {
            context.getAttributes().writeAttribute("Id", element.getName());
        }
        writeBody(element, context);
        // The node's listener is passed to endElement, which closes the element.
        context.getAttributes().endElement(element.getListener());
    }

    protected abstract void writeBody(Element2 element, WriteContext context);

    /**
     * True when the stream element name matches this handler's type name.
     */
    public boolean matchesName(String name) {
        // Comparison ignores case, so "page" and "Page" select the same handler.
        return StringFormatter.equalsIgnoreCase(name, getTypeName());
    }

    protected abstract Element2 readBody(PropertyReader reader);

    /**
     * Reads a wrapper element: body first, then the optional {@code Id}
     * and {@code Attributes}, which are restored onto the model.
     */
    public Element2 readElement(PropertyReader reader) {
        // A null body means the element could not be built. In that case Id and Attributes are not
        // read and null is returned.
        Element2 result = readBody(reader);
        if (result != null) {
            String[] value = new String[1];
            // An empty Id is treated as absent, matching the write side, which never writes one.
            boolean id = reader.tryGetString("Id", value)
                         && !StringFormatter.isNullOrEmpty(value[0]);
            String name = value[0];
            if (id) {
                result.setName(name);
            }
            Dictionary[] elementHolder = new Dictionary[1];
            boolean elementLoaded = reader.readStringDictionary("Attributes", elementHolder);
            Dictionary attributes = elementHolder[0];
            if (elementLoaded) {
                Iterator iterator = attributes.iterator();
                try {
                    while (iterator.hasNext()) {
                        KeyValuePair entry = (KeyValuePair) iterator.next();
                        // Each stored pair is replayed into the node's listener as a key/value
                        // string.
                        result.getListener().writeValue((String) entry.getKey(), (String) entry.getValue());
                    }
                } finally {
                    // The iterator is disposed in finally when it is IDisposable, even if
                    // writeValue throws.
                    if (TypeHelper.cast(iterator, IDisposable.class) != null) {
                        ((IDisposable) iterator).dispose();
                    }
                }
            }
        }

        return result;
    }

    /**
     * The wrapper element name, e.g. {@code Page}.
     */
    protected abstract String getTypeName();
}
