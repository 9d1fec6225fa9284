/*
 * Exposes the cols and rows attributes of a frameset, visits the element as start, children, end,
 * and collects its frame elements. getFrames builds a new list on every call from the FRAME
 * elements found by tag name. Later changes to the tree do not alter a list that was already
 * returned.
 */
package com.belvovio.signature.internal.c.a.s.internal.html;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.dom2.QualifiedName;
import com.belvovio.signature.internal.dom2.XmlDocument2;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.NodeVisitor;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

public class FrameSetElement extends HtmlElement {
    public FrameSetElement(QualifiedName qualifiedName, XmlDocument2 owner) {
        super(qualifiedName, owner);
    }

    /**
     * Gets or sets a value indicating the number of columns within a frameset.
     */
    public final String getCols() {
        return getStringAttribute("cols", StringHelper.Empty);
    }


    public final void setCols(String value) {
        setStringAttribute("cols", value);
    }

    /**
     * Gets or sets a value indicating the number of rows within a frameset.
     */
    public final String getRows() {
        return getStringAttribute("rows", StringHelper.Empty);
    }


    public final void setRows(String value) {
        setStringAttribute("rows", value);
    }

    @Override
    public void accept(NodeVisitor visitor) {
        visitor.visitStart(this);
        visitChildren(visitor);
        visitor.visitEnd(this);
    }

    /**
     * Each call returns a fresh list in the order the tag lookup yields, and an empty list when
     * there are no FRAME elements.
     */
    public final IGenericList<HtmlFrameElement> getFrames() {
        List<HtmlFrameElement> list = new List<HtmlFrameElement>();
        // Iterates over the result of the tag-name lookup directly, so the list holds the same
        // element instances as the tree, not copies.
        Iterator iterator = getElementsByTagName("FRAME").iterator();
        try {
            while (iterator.hasNext()) {
                // Each match is cast to HtmlFrameElement, so every FRAME element is expected to
                // have been created as that type.
                list.addItem((HtmlFrameElement) iterator.next());
            }
        } finally {
            // Disposal sits in finally so the iterator is released even if a cast or addItem
            // throws partway through.
            if (TypeHelper.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        return list;
    }
}
