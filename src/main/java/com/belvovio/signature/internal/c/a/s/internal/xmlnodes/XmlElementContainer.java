package com.belvovio.signature.internal.c.a.s.internal.xmlnodes;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.naming2.NamedBase;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringComparer;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

/**
 * Holds named element values and renders them as sibling XML elements.
 */
public class XmlElementContainer extends NamedBase {
    // Element values keyed by element name.
    protected final Dictionary<String, Object> elements;
    private final String prefix;
    private final String namespaceUri;

    // Initializes a new instance with the given prefix and namespace URI.
    public XmlElementContainer(String prefix, String namespaceUri) {
        // Both null and empty values are rejected with ArgumentNullException.
        if (StringHelper.isNullOrEmpty(prefix)) {
            throw new ArgumentNullException("prefix");
        }

        if (StringHelper.isNullOrEmpty(namespaceUri)) {
            throw new ArgumentNullException("namespaceUri");
        }

        this.prefix = prefix;
        this.namespaceUri = namespaceUri;
        // Names compare ordinally ignoring case, so "Title" and "title" address the same entry.
        this.elements = new Dictionary<String, Object>(StringComparer.getOrdinalIgnoreCase());
    }

    // <summary>
    // Gets the prefix.
    // </summary>
    // <value>The prefix.</value>
    public final String getPrefix() {
        return this.prefix;
    }

    // <summary>
    // Gets the namespace URI.
    // </summary>
    public final String getNamespaceUri() {
        return namespaceUri;
    }

    // Adds the element or replaces its value if it already exists.
    public final void setElement(String name, Object value) {
        // addItem is only reached for new names, and an existing name is updated in place.
        if (!elements.containsKey(name)) {
            elements.addItem(name, value);
        } else {
            elements.set_Item(name, value);
        }
    }

    // Writes each element with a non-null value as <name>value</name> on its own line.
    @Override
    public String getXml() {
        TextBuilder2 sb = new TextBuilder2();

        Iterator<KeyValuePair<String, Object>> enmtr = elements.iterator();
        try {
            while (enmtr.hasNext()) {
                KeyValuePair<String, Object> item = enmtr.next();
                // A null value suppresses output without removing the entry, so setElement(name,
                // null) hides an element. Values are inserted through their string form, escaped as XML text.
                if (item.getValue() != null)
                    sb.appendFormat("<{0}>{1}</{0}>{2}", new Object[]{item.getKey(), escapeText(String.valueOf(item.getValue())), '\n'});
            }
        } finally {
            // The iterator is disposed even when formatting throws.
            if (TypeHelper.is(enmtr, IDisposable.class)) {
                ((IDisposable) (enmtr)).dispose();
            }
        }

        return sb.toString();
    }

    private static String escapeText(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
