/*
 * Element with a cite attribute, read as an empty string when absent. Its visit calls visitStart,
 * visits its children, then calls visitEnd.
 */
package com.belvovio.signature.internal.c.a.s.internal.html;

import com.belvovio.signature.internal.dom2.QualifiedName;
import com.belvovio.signature.internal.dom2.XmlDocument2;
import com.belvovio.signature.internal.lib.ported.markup.internal.htmldom.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.NodeVisitor;
import com.belvovio.signature.internal.lib.ported.markup.ms.System.StringHelper;

public class header extends HtmlElement {
    public header(QualifiedName qname, XmlDocument2 owner) {
        super(qname, owner);
    }

    public final String getCite() {
        return getStringAttribute("cite", StringHelper.EMPTY);
    }

    public final void setCite(String value) {
        setAttribute("cite", value);
    }

    @Override
    public void accept(NodeVisitor visitor) {
        // The start and end calls bracket the children, so a visitor sees this element open before
        // any descendant and close after all of them.
        visitor.visitStart(this);
        visitChildren(visitor);
        visitor.visitEnd(this);
    }
}
