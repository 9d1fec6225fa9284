/*
 * A hyperlink content item: a target URL plus separate display text and a TextFormat. It links to
 * neighbouring nodes like the other content items and dispatches itself to a NodeVisitor. The
 * no-argument constructor leaves the URL null until setUrl is called.
 */
package com.belvovio.signature.internal.c.a.pd.internal.model;

import com.belvovio.signature.internal.c.a.pd.internal.visitor.NodeVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class Link implements ContentItem {
    private Node previous;
    private Node next;
    private String url;
    private String text;
    private TextFormat format;

    public Link(String url) {
        this.setUrl(url);
    }

    public Link() {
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

    public final String getUrl() {
        return this.url;
    }

    public final void setUrl(String value) {
        this.url = value;
    }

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
    public String toString() {
        // Prints the URL rather than the display text, so two links with the same target but
        // different text print alike.
        return StringHelper.concat(new String[]{"[link] ", this.getUrl()});
    }

    @Override
    public final void accept(NodeVisitor visitor) {
        // Dispatches to the visitor's Link overload.
        visitor.visit(this);
    }
}
