/*
 * Defines an HTML element with a string type attribute (empty by default) and an integer value
 * attribute (0 by default). Its visit routine decides whether and how a NodeVisitor walks it. Each
 * visit calls visitStart, visits the children, then calls visitEnd, unless the box display code is
 * 21, in which case nothing is visited.
 */
package com.belvovio.signature.internal.c.a.s.internal.html;

import com.belvovio.signature.internal.dom2.QualifiedName;
import com.belvovio.signature.internal.dom2.XmlDocument2;
import com.belvovio.signature.internal.lib.ported.markup.internal.htmldom.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.NodeVisitor;
import com.belvovio.signature.internal.lib.ported.markup.ms.System.StringHelper;

public class ConnectionSite extends HtmlElement {
    public ConnectionSite(QualifiedName qname, XmlDocument2 owner) {
        super(qname, owner);
    }

    public final String getType() {
        return getStringAttribute("type", StringHelper.EMPTY);
    }

    public final void setType(String value) {
        setAttribute("type", value);
    }

    public final int getValue() {
        return getAttributeValue("value", Integer.valueOf(0), Integer.class).intValue();
    }

    public final void setValue(int value) {
        setIntAttribute("value", value);
    }

    @Override
    public void accept(NodeVisitor visitor) {
        // Display code 21 skips the element and its whole subtree.
        if (getStyleContext().getBoxValue().getDisplay() == 21) {
            return;
        }
        // This branch needs display 2, no parent, or a parent with display 1, plus layout mode 2.
        // It passes this with its own static type, so an overload taking ConnectionSite is chosen
        // if NodeVisitor declares one. The fallthrough casts to HtmlElement, which selects the
        // HtmlElement overloads.
        if (getStyleContext().getBoxValue().getDisplay() == 2 || getParentElement() == null || getParentElement().getStyleContext().getBoxValue().getDisplay() == 1) {
            if (getStyleContext().getLayoutMode() == 2) {
                visitor.visitStart(this);
                visitChildren(visitor);
                visitor.visitEnd(this);
                return;
            }
        }
        visitor.visitStart((HtmlElement) this);
        visitChildren(visitor);
        visitor.visitEnd((HtmlElement) this);
    }
}
