/*
 * Composite render node holding an ordered list of child nodes. Rendering, bounds and glyph
 * collection each walk the children in insertion order, delegate to every child and merge the
 * results, then dispose the iterator when it implements Disposable.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svgtext;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.svgrender.RenderingContext;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

import java.util.Iterator;

public class NodeGroup<T extends RenderNode> extends RenderNode implements GenericList2<T>
{
    /**
     * Children in insertion order; add appends and get reads by position, so children render in
     * the order of the add calls.
     */
    private final GenericList<T> children = new GenericList<T>();

    public void add(T child)
    {
        children.addItem(child);
    }

    public T get(int index)
    {
        return children.get_Item(index);
    }

    public int size()
    {
        return children.size();
    }

    @Override
    public void render(RenderingContext context)
    {
        Iterator<T> it = iterator();
        try
        {
            while (it.hasNext())
            {
                RenderNode node = it.next();
                node.render(context);
            }
        }
        finally
        {
            // Runs in finally so the iterator is disposed even when a child's render throws.
            if (TypeConverter.isInstance(it, Disposable.class))
            {
                ((Disposable)it).dispose();
            }
        }
    }

    @Override
    public Rectangle2 getBoundsFor(RenderingContext context)
    {
        // Starts from a copy of EMPTY, so a group without children reports an empty box and the
        // shared EMPTY constant is not modified.
        Rectangle2 bounds = Rectangle2.EMPTY.copy();
        Iterator<T> it = iterator();
        try
        {
            while (it.hasNext())
            {
                // While the running box still equals EMPTY the child's box is copied in unchanged
                // instead of unioned, so the first child's box seeds the result and later boxes
                // are merged into it with union.
                RenderNode node = it.next();
                (Rectangle2.op_Inequality(bounds, Rectangle2.EMPTY) ? Rectangle2.union(bounds.copy(), node.getBoundsFor(context).copy()) : node.getBoundsFor(context)).copyTo(bounds);
            }
        }
        finally
        {
            if (TypeConverter.isInstance(it, Disposable.class))
            {
                ((Disposable)it).dispose();
            }
        }
        return bounds;
    }

    @Override
    public Rectangle2 getBounds()
    {
        Rectangle2 bounds = Rectangle2.EMPTY.copy();
        Iterator<T> it = iterator();
        try
        {
            while (it.hasNext())
            {
                // Same merge as getBoundsFor, but with each child's context-free getBounds.
                RenderNode node = it.next();
                (Rectangle2.op_Inequality(bounds, Rectangle2.EMPTY) ? Rectangle2.union(bounds.copy(), node.getBounds().copy()) : node.getBounds()).copyTo(bounds);
            }
        }
        finally
        {
            if (TypeConverter.isInstance(it, Disposable.class))
            {
                ((Disposable)it).dispose();
            }
        }
        return bounds;
    }

    @Override
    public GenericList<GlyphInfo> getGlyphs()
    {
        GenericList<GlyphInfo> glyphs = new GenericList<GlyphInfo>();
        Iterator<T> iterator = iterator();
        try
        {
            while (iterator.hasNext())
            {
                RenderNode node = iterator.next();
                GenericList<GlyphInfo> childGlyphs = node.getGlyphs();
                // RenderNode.getGlyphs returns null for nodes without glyphs, so such children add
                // nothing instead of reaching addRange.
                if (childGlyphs != null)
                {
                    glyphs.addRange(childGlyphs);
                }
            }
        }
        finally
        {
            if (TypeConverter.isInstance(iterator, Disposable.class))
            {
                ((Disposable)iterator).dispose();
            }
        }

        return glyphs;
    }

    @Override
    public IEnumerator2<T> iterator()
    {
        return children.iterator();
    }
}
