/*
 * Adapts a NodeSet to the form-controls collection interface. Count, iteration, indexed access and
 * name lookup all read the wrapped set directly, with no copy.
 */
package com.belvovio.signature.internal.c.a.s.internal.html;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.dom2.XmlNode;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Node2;
import com.belvovio.signature.internal.c.a.s.internal.nodes.NodeSet;

public class HtmlCollection extends HtmlFormControlsBase {
    /**
     * Held by reference, so changes made to the NodeSet after construction show through every
     * method.
     */
    private final NodeSet collection;

    public HtmlCollection(TableElement2 table, NodeSet nodeSet) {
        collection = nodeSet;
    }

    @Override
    public int getCount() {
        return collection.getCount();
    }

    @Override
    public IGenericEnumerator<Node2> iterator() {
        return collection.iterator();
    }

    @Override
    public XmlNode findByName(String name) {
        // Name matching is delegated to CollectionLookup over the same NodeSet that count and
        // index read.
        return CollectionLookup.findByName(collection, name);
    }

    @Override
    public Node2 getItem(int i) {
        return collection.getItem(i);
    }
}
