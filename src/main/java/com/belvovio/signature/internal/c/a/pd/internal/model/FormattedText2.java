/*
 * A run of text paired with its TextFormat, kept as a content node that links to neighbouring
 * nodes and dispatches itself to a NodeVisitor. The containers' addContent methods, such as
 * Paragraph's, fill in the previous and next links.
 */
package com.belvovio.signature.internal.c.a.pd.internal.model;

import com.belvovio.signature.internal.c.a.pd.internal.visitor.NodeVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class FormattedText2 implements ContentItem {
    private String text;
    private TextFormat format;
    private Node previous;
    private Node next;

    @Override
    public final String getText() {
        return this.text;
    }

    @Override
    public final void setText(String value) {
        this.text = value;
    }

    @Override
    public final TextFormat getFormat() {
        return this.format;
    }

    @Override
    public final void setFormat(TextFormat value) {
        this.format = value;
    }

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

    @Override
    public String toString() {
        // This is the debug form: the prefix followed by the raw text, so a run of Hello prints as
        // "[txt] Hello".
        return StringHelper.concat(new String[]{"[txt] ", this.getText()});
    }

    @Override
    public final void accept(NodeVisitor visitor) {
        // Double dispatch calls the visitor's overload for FormattedText2.
        visitor.visit(this);
    }
}
