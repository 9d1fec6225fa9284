/*
 * Gives a division element an align attribute property and a visitor hook that wraps its children
 * in root start and end callbacks.
 */
package com.belvovio.signature.internal.c.a.s.internal.html;

import com.belvovio.signature.internal.c.a.s.internal.core.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.NodeVisitor;
import com.belvovio.signature.internal.dom2.QualifiedName;
import com.belvovio.signature.internal.dom2.XmlDocument2;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class DivisionElement extends HtmlElement {
    public DivisionElement(QualifiedName name, XmlDocument2 document) {
        super(name, document);
    }

    public final String getAlign() {
        return getAttribute("align", StringHelper.Empty);
    }

    public final void setAlign(String value) {
        setAttribute("align", value);
    }

    @Override
    public void accept(NodeVisitor visitor) {
        // When the display value of the style context is 21, the division and its whole subtree
        // are skipped, with no callback at all.
        if (getStyleContext().getDisplay().getValue() == 21)
            return;
        visitor.visitRootStart(this);
        visitChildren(visitor);
        visitor.visitRootEnd(this);
    }
}
