/*
 * Holds the namespace state for one nesting level: a default namespace, a map from namespace URI
 * to its prefixes, a text buffer and a depth. The root constructor seeds the XML namespace URI
 * with the single prefix "xml" and sets depth 1. The child constructor links to the given scope,
 * inherits its default namespace and depth, and gives each URI entry its own list object built
 * from the parent's list.
 */
package com.belvovio.signature.internal.markup.serialization;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair2;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

import java.util.Iterator;

public class NamespaceScope {
    /**
     * Null for a scope made with the no-argument constructor.
     */
    public NamespaceScope parent;
    public String defaultNamespace;
    public Dictionary2<String, GenericList<String>> prefixMap = new Dictionary2<String, GenericList<String>>();
    /**
     * Neither constructor writes to this buffer, so every new scope starts with an empty one.
     */
    public TextBuilder2 namespaceStack = new TextBuilder2();
    public int depth;

    public NamespaceScope() {
        this.defaultNamespace = null;

        GenericList<String> xmlPrefixes = new GenericList<String>();
        xmlPrefixes.addItem("xml");
        this.prefixMap.addItem(com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants.Namespaces.XML, xmlPrefixes);
        this.depth = 1;
    }

    /**
     * The scope argument must be non-null because its fields are read immediately.
     */
    public NamespaceScope(NamespaceScope scope) {
        this.parent = scope;
        this.defaultNamespace = scope.defaultNamespace;

        final Iterator iterator = scope.prefixMap.iterator();
        try {
            while (iterator.hasNext()) {
                KeyValuePair2<String, GenericList<String>> entry = (KeyValuePair2<String, GenericList<String>>) iterator.next();
                this.prefixMap.addItem(entry.getKey(), new GenericList<String>(entry.getValue()));
            }
        } finally {
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        // Depth is inherited, not incremented, so a child starts at the same depth as its parent.
        this.depth = scope.depth;
    }
}
