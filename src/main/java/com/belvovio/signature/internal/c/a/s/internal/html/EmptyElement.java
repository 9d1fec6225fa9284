/*
 * Represents an element the visitor never enters: accept returns at once, so neither it nor its
 * subtree produces any visitor callbacks.
 */
package com.belvovio.signature.internal.c.a.s.internal.html;

import com.belvovio.signature.internal.dom2.QualifiedName;
import com.belvovio.signature.internal.dom2.XmlDocument2;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.NodeVisitor;

public class EmptyElement extends HtmlElement {
    public EmptyElement(QualifiedName qualifiedName, XmlDocument2 owner) {
        super(qualifiedName, owner);
    }

    @Override
    public void accept(NodeVisitor visitor) {
    }
}
