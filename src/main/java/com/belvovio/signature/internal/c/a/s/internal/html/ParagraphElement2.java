/*
 * Provides a paragraph element's align property and a traversal that can suppress the paragraph
 * depending on its computed style.
 */
package com.belvovio.signature.internal.c.a.s.internal.html;

import com.belvovio.signature.internal.c.a.s.internal.core.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.NodeVisitor;
import com.belvovio.signature.internal.dom2.QualifiedName;
import com.belvovio.signature.internal.dom2.XmlDocument2;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class ParagraphElement2 extends HtmlElement {
    public ParagraphElement2(QualifiedName name, XmlDocument2 document) {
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
        // Two style checks come first: a display value of 21 skips the element, and so does layout
        // mode 2 combined with a box size of -9999.0f; either way no callback reaches the visitor
        // for it or its children.
        if (getStyleContext().getDisplay().getValue() == 21)
            return;
        if ((getStyleContext().getLayoutMode() == 2) &&
                (getStyleContext().getBox().getSize().getValue() == -9999.0f))
            return;
        visitor.visitStart(this);
        visitChildren(visitor);
        visitor.visitEnd(this);
    }
}
