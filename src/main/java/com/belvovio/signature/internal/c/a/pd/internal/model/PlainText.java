/*
 * A bare text node with neighbour links and visitor dispatch but no TextFormat. Unlike
 * FormattedText2 and Link, it implements Node but not ContentItem, and it has no toString of its
 * own.
 */
package com.belvovio.signature.internal.c.a.pd.internal.model;

import com.belvovio.signature.internal.c.a.pd.internal.visitor.NodeVisitor;

public class PlainText implements Node {
    private Node previous;
    private Node next;
    private String text;

    @Override
    public final Node getPrevious() {
        return this.previous;
    }

    @Override
    public final void setPrevious(Node value) {
        this.previous = value;
    }

    @Override
    public final Node getNext() {
        return this.next;
    }

    @Override
    public final void setNext(Node value) {
        this.next = value;
    }

    public final String getText() {
        return this.text;
    }

    public final void setText(String value) {
        this.text = value;
    }

    @Override
    public final void accept(NodeVisitor visitor) {
        visitor.visit(this);
    }
}
