/*
 * Element that owns a WrappedNode, created for the same owner document at construction, and
 * exposes it as a TextNode through the HtmlElementsProvider interface. Its visit routine is empty,
 * so a NodeVisitor never reaches this element or its children through it.
 */
package com.belvovio.signature.internal.c.a.s.internal.html;

import com.belvovio.signature.internal.dom2.QualifiedName;
import com.belvovio.signature.internal.dom2.WrappedNode;
import com.belvovio.signature.internal.dom2.XmlDocument2;
import com.belvovio.signature.internal.lib.ported.markup.internal.htmldom.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.NodeVisitor;
import com.belvovio.signature.internal.c.a.s.internal.nodes.TextNode;

public class HtmlElementsWrapper extends HtmlElement implements HtmlElementsProvider {
    private WrappedNode wrappedNode;

    public HtmlElementsWrapper(QualifiedName qname, XmlDocument2 owner) {
        super(qname, owner);
        // The wrapped node is made once per element, and both getters return that same instance.
        this.wrappedNode = new WrappedNode(owner);
    }

    public final WrappedNode getWrappedNode() {
        return this.wrappedNode;
    }

    @Override
    public void accept(NodeVisitor visitor) {
    }

    @Override // HtmlElementsProvider

    public TextNode getElements() {
        return getWrappedNode();
    }
}
