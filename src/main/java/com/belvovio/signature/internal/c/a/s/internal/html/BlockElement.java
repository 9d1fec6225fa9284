/*
 * Brackets an element's visit with visitRootStart and visitRootEnd instead of visitStart and
 * visitEnd, visiting its children between them in document order.
 */
package com.belvovio.signature.internal.c.a.s.internal.html;

import com.belvovio.signature.internal.dom2.QualifiedName;
import com.belvovio.signature.internal.dom2.XmlDocument2;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.NodeVisitor;

public class BlockElement extends HtmlElement {
    public BlockElement(QualifiedName qualifiedName, XmlDocument2 owner) {
        super(qualifiedName, owner);
    }

    @Override
    public void accept(NodeVisitor visitor) {
        // Skipped only when the display type is 0 and there are no children.
        if (getStyleContext().getBoxStyle().getDisplay() != 0 || getFirstChild() != null) {
            // An element with children is visited even at display 0, so a display-0 block holding
            // one text node still produces both root callbacks.
            visitor.visitRootStart(this);
            visitChildren(visitor);
            visitor.visitRootEnd(this);
        }
    }
}
