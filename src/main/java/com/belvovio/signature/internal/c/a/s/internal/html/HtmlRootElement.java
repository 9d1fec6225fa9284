/*
 * Visits the document root in a fixed order. BASE descendants come first, then the document body
 * or, failing that, its frameset, all between visitStart and visitEnd on the root. Other children
 * of the root are not visited through visitChildren.
 */
package com.belvovio.signature.internal.c.a.s.internal.html;

import com.belvovio.signature.internal.dom2.QualifiedName;
import com.belvovio.signature.internal.dom2.XmlDocument2;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.NodeVisitor;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Node2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

public class HtmlRootElement extends HtmlElement {
    public HtmlRootElement(QualifiedName qualifiedName, XmlDocument2 owner) {
        super(qualifiedName, owner);
    }


    /**
     * Gets or sets the value of the version attribute.
     */
    public final String getVersion() {
        return getStringAttribute("version", StringHelper.Empty);
    }


    public final void setVersion(String value) {
        setStringAttribute("version", value);
    }

    @Override
    public void accept(NodeVisitor visitor) {
        visitor.visitStart(this);
        // The owner context is cast to HtmlDocument, so this element is expected only in documents
        // of that type.
        HtmlDocument document = (HtmlDocument)getContext();
        // BASE elements are visited before any content, so the visitor meets them ahead of the
        // body or frameset.
        Iterator iterator = getDescendantsByTagName("BASE").iterator();
        try {
            while (iterator.hasNext()) {
                ((HtmlAnchorElement) (Node2) iterator.next()).accept(visitor);
            }
        } finally {
            // Releases the iterator even when visiting a BASE element throws.
            if (TypeHelper.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        // Body takes precedence. The frameset is visited only when there is no body, and when both
        // are null only the root's own start and end are emitted.
        if (document.getBody() != null) {
            document.getBody().accept(visitor);
        } else if (document.getFrameset() != null) {
            document.getFrameset().accept(visitor);
        }
        visitor.visitEnd(this);
    }
}
