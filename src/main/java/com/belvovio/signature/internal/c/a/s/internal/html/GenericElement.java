/*
 * Plain HTML element that a visitor walks by calling visitElementOnly, visiting its children, then
 * calling visitDocument, in that order.
 */
package com.belvovio.signature.internal.c.a.s.internal.html;

import com.belvovio.signature.internal.dom2.QualifiedName;
import com.belvovio.signature.internal.dom2.XmlDocument2;
import com.belvovio.signature.internal.lib.ported.markup.internal.htmldom.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.NodeVisitor;

public class GenericElement extends HtmlElement {
    public GenericElement(QualifiedName qname, XmlDocument2 owner) {
        super(qname, owner);
    }

    @Override
    public void accept(NodeVisitor visitor) {
        visitor.visitElementOnly(this);
        visitChildren(visitor);
        visitor.visitDocument(this);
    }
}
