/*
 * Groups ElementPainter children in insertion order and acts as one painter for all of them.
 * Rendering walks the children in order. getBounds, computeMerged and computeMergedBounds fold the
 * children's rectangles into one union, and collectAll concatenates their glyph lists. Each walk
 * goes through iterator() over the same child list and disposes the iterator afterward when it is
 * Disposable.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svgtext;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.common.OneEraCalendar;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.svgrender.RenderingContext;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;

import java.util.Iterator;

public abstract class CompositeNode extends ElementPainter
        implements GenericList2<ElementPainter> {
    /**
     * This order is both the render order and the fold order. It is exposed through the index
     * accessors and, as a GenericList2, through iterator().
     */
    private final GenericList<ElementPainter> children = new GenericList<ElementPainter>();

    protected CompositeNode(Node node) {
        super(node, null);
    }

    public final void addChild(ElementPainter child) {
        children.addItem(child);
    }

    public final void removeChild(ElementPainter child) {
        children.removeItem(child);
    }

    public final ElementPainter getChild(int index) {
        return children.get_Item(index);
    }

    public final int getChildCount() {
        return children.size();
    }

    /**
     * Renders all children in order.
     *
     * @param context A context that contains rendering parameters.
     */
    @Override
    public void render(RenderingContext context) {
        // A child that throws stops the remaining children from rendering, though the finally
        // block still disposes the iterator.
        Iterator<ElementPainter> iterator = iterator();
        try {
            while (iterator.hasNext()) {
                ElementPainter node = iterator.next();
                node.render(context);
            }
        } finally {
            if (TypeConverter.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    /**
     * Gets the combined bounding box of the children.
     *
     * @param context The rendering context.
     * @return Returns the union of the children's bounding boxes.
     */
    @Override
    public Rectangle2 getBounds(RenderingContext context) {
        // Empty means nothing has been collected yet: while rect equals Empty, the next child's
        // bounds replace it instead of being unioned. With no children the result is an Empty
        // copy. Example: bounds (0,0,10,10) then (5,5,10,10) first take the first rectangle, then
        // the union of the two.
        Rectangle2 rect = Rectangle2.Empty.copy();

        Iterator<ElementPainter> iterator = iterator();
        try {
            while (iterator.hasNext()) {
                ElementPainter node = iterator.next();
                rect = Rectangle2.isNotEqual(rect, Rectangle2.Empty) ? Rectangle2.union(rect.copy(),
                                                                                        node.getBounds(context)) : node
                        .getBounds(context);
            }
        } finally {
            if (TypeConverter.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        return rect;
    }

    /**
     * The rectangle passes through only when the group holds exactly one child painting this same
     * node. Any other case, including no children, throws NotSupportedException3.
     */
    protected Rectangle2 resolveSingle(Rectangle2 rect) {
        if (getChildCount() == 1 && getNode().equals(getChild(0).getNode())) {
            return rect;
        } else {
            throw new NotSupportedException3();
        }
    }

    /**
     * Uses the same fold as computeMergedBounds, but a null child result throws. The outcome also
     * goes through resolveSingle, so this succeeds only for a single child that wraps this node.
     */
    public Rectangle2 computeMerged() {
        OneEraCalendar<Rectangle2> rect2 = new OneEraCalendar<Rectangle2>();

        Iterator<ElementPainter> iterator = iterator();
        try {
            while (iterator.hasNext()) {
                ElementPainter node = iterator.next();
                Rectangle2 rect = node.computeMergedBounds();
                if (rect == null) {
                    throw new NotSupportedException3();
                }

                // Empty child rectangles are skipped, so they neither start the union nor extend
                // it.
                if (rect.isEmpty()) {
                    continue;
                }

                // The first non-empty rectangle is stored as is, and each later one is unioned
                // with a copy of the stored value.
                rect2 = new OneEraCalendar<Rectangle2>(rect2.hasValue().booleanValue() ? Rectangle2.union(rect2.getValue().copy(),
                                                                                         rect) : rect);
            }
        } finally {
            if (TypeConverter.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        OneEraCalendar<Rectangle2> result = rect2.normalize();
        // When no child contributed, an Empty copy is returned so the result always holds a
        // rectangle.
        if (!result.hasValue()) {
            result = new OneEraCalendar<Rectangle2>(Rectangle2.Empty.copy());
        }

        return resolveSingle(result.getValue().copy());
    }

    @Override
    public Rectangle2 computeMergedBounds() {
        OneEraCalendar<Rectangle2> rect2 = new OneEraCalendar<Rectangle2>();

        Iterator<ElementPainter> iterator = iterator();
        try {
            while (iterator.hasNext()) {
                Rectangle2 rect = iterator.next().computeMergedBounds();
                if (rect.isEmpty()) {
                    continue;
                }

                rect2 = new OneEraCalendar<Rectangle2>(rect2.hasValue().booleanValue() ? Rectangle2.union(rect2.getValue().copy(),
                                                                                         rect) : rect);
            }
        } finally {
            if (TypeConverter.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        OneEraCalendar<Rectangle2> result = rect2.normalize();
        if (!result.hasValue()) {
            result = new OneEraCalendar<Rectangle2>(Rectangle2.Empty.copy());
        }

        return result.getValue();
    }

    @Override
    public GenericList<GlyphInfo> collectAll() {
        // Null child lists are skipped. With no children, or only null results, this returns an
        // empty list rather than null.
        GenericList<GlyphInfo> result = new GenericList<GlyphInfo>();

        Iterator<ElementPainter> iterator = iterator();
        try {
            while (iterator.hasNext()) {
                GenericList<GlyphInfo> collected = iterator.next().collectAll();
                if (collected != null) {
                    result.addRange(collected);
                }
            }
        } finally {
            if (TypeConverter.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        return result;
    }

    @Override
    public final IEnumerator2<ElementPainter> iterator() {
        return children.iterator();
    }
}
