/*
 * Holds an element with its own style and lazily resolves a parent mapping, which is the nearest
 * ancestor element that the owning ElementMapper has a stored style for.
 */
package com.belvovio.signature.internal.c.a.s.internal.mapping;

import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.html2.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Element2;

public final class NodeMapping
{
    private Element2 element;
    private RectangleF2 style;
    private NodeMapping parent;
    private ElementMapper owner;

    public NodeMapping(Element2 element, RectangleF2 style, ElementMapper owner)
    {
        this.style = new RectangleF2();

        this.element = element;
        this.owner = owner;
        style.assign(this.style);
    }

    /**
     * The parent that is found is cached. When no ancestor has a style, the field stays null, so
     * each call repeats the walk up the tree. The walk stops at the first parent that is not an
     * element node.
     */
    public final NodeMapping getParent()
    {
        if (this.parent == null)
        {
            Element2 el = this.element;
            RectangleF2 style = null;

            // walk up while the parent is an element node (node type 1)
            while (el.getParentElement() != null && el.getParentElement().getNodeType() == 1)
            {
                el = (HtmlElement)el.getParentElement();
                style = RectangleF2.Factory.copy();
                RectangleF2[] out = new RectangleF2[] { style };
                if (this.owner.applyStyle(el, out))
                {
                    out[0].assign(style);
                    this.parent = new NodeMapping(el, style.copy(), this.owner);
                    break;
                }
            }
        }

        return this.parent;
    }

    public final Element2 getElement()
    {
        return element;
    }

    public final RectangleF2 getStyle()
    {
        return style;
    }
}
