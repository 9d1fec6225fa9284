/*
 * Wraps a head element with a profile attribute property and a traversal that passes straight
 * through to its children.
 */
package com.belvovio.signature.internal.c.a.s.internal.html;

import com.belvovio.signature.internal.c.a.s.internal.core.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.NodeVisitor;
import com.belvovio.signature.internal.dom2.QualifiedName;
import com.belvovio.signature.internal.dom2.XmlDocument2;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class HeadElement extends HtmlElement {
    public HeadElement(QualifiedName name, XmlDocument2 document) {
        super(name, document);
    }

    public final String getProfile() {
        return getAttribute("profile", StringHelper.Empty);
    }

    public final void setProfile(String value) {
        setAttribute("profile", value);
    }

    @Override
    public void accept(NodeVisitor visitor) {
        // No start or end callback is made for the head itself, so visitors see its children as if
        // they had no enclosing element.
        visitChildren(visitor);
    }
}
