/*
 * Presents a NodeSet as an indexed, enumerable and name-searchable collection. Length, item and
 * iteration go straight to the set, and name lookup goes through the static findNode. findNode
 * casts each node to TableRowElement, so every node in the set must be a row. It searches in two
 * passes: first over ID attributes, then, only if no ID matches, over NAME attributes with a fresh
 * iterator.
 */
package com.belvovio.signature.internal.c.a.s.internal.html;

import com.belvovio.signature.internal.lib.ported.markup.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.dom2.XmlNode;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Node2;
import com.belvovio.signature.internal.c.a.s.internal.nodes.NodeSet;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.lib.ported.markup.ms.System.IDisposable;
import com.belvovio.signature.internal.lib.ported.markup.ms.System.StringHelper;

import java.util.Iterator;

public class CollectionLookup extends HtmlFormControlsBase {
    private final NodeSet nodes;

    public CollectionLookup(TableSectionElement section, NodeSet element) {
        this.nodes = element;
    }

    @Override
    public int getLength() {
        return this.nodes.getCount();
    }

    @Override
    public IGenericEnumerator<Node2> iterator() {
        return this.nodes.iterator();
    }

    @Override
    public XmlNode namedItem(String s) {
        return findNode(this.nodes, s);
    }

    /**
     * Returns null for a null set, or when neither pass finds a match. An ID match anywhere in the
     * set wins over a NAME match on an earlier row: rows A(NAME=x) then B(ID=x) give B for "x".
     */
    public static XmlNode findNode(NodeSet nodes, String name) {
        if (nodes == null) {
            return null;
        }
        // Match by ID first, then by NAME.
        Iterator it = nodes.iterator();
        try {
            while (it.hasNext()) {
                TableRowElement rowElement = (TableRowElement) it.next();
                String id = rowElement.getAttribute("ID");
                if (id != null && StringHelper.equals(id, name, (short) 5)) {
                    return rowElement;
                }
            }
            // The first iterator is disposed here before it is replaced, because the finally block
            // only sees the iterator held at exit.
            if (TypeHelper.isInstance(it, IDisposable.class)) {
                ((IDisposable) it).dispose();
            }
            it = nodes.iterator();
            while (it.hasNext()) {
                TableRowElement rowElement = (TableRowElement) it.next();
                String rowName = rowElement.getAttribute("NAME");
                if (rowName != null && StringHelper.equals(rowName, name, (short) 5)) {
                    return rowElement;
                }
            }
            return null;
        } finally {
            // Disposes whichever iterator is current on every exit path, including the early
            // returns and a failing cast.
            if (TypeHelper.isInstance(it, IDisposable.class)) {
                ((IDisposable) it).dispose();
            }
        }
    }

    @Override
    public Node2 item(int index) {
        return this.nodes.getItem(index);
    }
}
