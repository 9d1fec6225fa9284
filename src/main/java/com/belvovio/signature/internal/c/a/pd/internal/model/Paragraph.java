/*
 * A paragraph element: an ordered list of inline nodes that addContent chains together through
 * their previous and next links, so each node can reach its neighbours. toString prints each
 * node's own text form on its own line.
 */
package com.belvovio.signature.internal.c.a.pd.internal.model;

import com.belvovio.signature.internal.c.a.pd.internal.visitor.ElementVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

public class Paragraph implements Element {
    private GenericList<Node> children = new GenericList();

    @Override
    public final GenericList<Node> getContent() {
        return this.children;
    }

    @Override
    public final void addContent(Node child) {
        // Chaining before the add makes the current tail the new child's previous node; the first
        // child keeps a null previous link.
        if (this.getContent().size() != 0) {
            child.setPrevious((Node) this.getContent().get_Item(this.getContent().size() - 1));
            ((Node) this.getContent().get_Item(this.getContent().size() - 1)).setNext(child);
        }

        this.getContent().addItem(child);
    }

    @Override
    public final void accept(ElementVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public String toString() {
        TextBuilder2 sb = new TextBuilder2();
        Iterator iterator = this.getContent().iterator();

        try {
            while (iterator.hasNext()) {
                Node node = (Node) iterator.next();
                // Every node, the last one included, is followed by a newline.
                sb.append(node).append('\n');
            }
        } finally {
            if (TypeConverter.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        return sb.toString();
    }
}
