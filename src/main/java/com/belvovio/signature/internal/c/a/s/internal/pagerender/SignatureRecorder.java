/*
 * Walks a diagram while keeping a stack of enclosing DrawingStyle nodes, so that when a GlyphPath
 * with content is left, its innermost enclosing style is known. For each such path it queues a
 * triple of that style, the path and a new DrawingStyle holding the content offset by the path's
 * measured bounds. onLeave(PathPoint) then applies every queued swap at once and empties the
 * queue.
 */
package com.belvovio.signature.internal.c.a.s.internal.pagerender;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.DiagramElement;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.DiagramWalker;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.DrawingStyle;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.ElementContainer;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.GlyphPath;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.PathPoint;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Records paths that carry content and, when the walk is left, replaces each of them
 * in its parent with a new group built from that content.
 */
public class SignatureRecorder extends DiagramWalker
{
    /**
     * Innermost DrawingStyle currently entered, or null outside all of them; outerStates holds the
     * styles it shadows.
     */
    private DrawingStyle state = null;
    private ArrayList<DrawingStyle> outerStates = new ArrayList<DrawingStyle>();
    private List<ElementContainer[]> entries = new List<ElementContainer[]>();

    @Override
    public void onLeave(PathPoint node)
    {
        Iterator iterator = entries.iterator();
        try
        {
            while (iterator.hasNext())
            {
                ElementContainer[] entry = (ElementContainer[]) iterator.next();
                entry[0].remove(entry[1]);
                entry[0].add(entry[2]);
            }
        }
        finally
        {
            if (TypeHelper.isInstance(iterator, IDisposable.class))
            {
                ((IDisposable) iterator).dispose();
            }
        }

        // Clearing means each swap is applied once, even if further PathPoint nodes are left
        // later.
        entries.clear();
    }

    @Override
    public void onEnter(DrawingStyle style)
    {
        // Pushing the previous state, even when it is null, keeps onEnter and onLeave balanced, so
        // leaving restores exactly the enclosing style.
        outerStates.add(state);
        state = style;
    }

    @Override
    public void onLeave(DrawingStyle style)
    {
        state = outerStates.isEmpty() ? null : outerStates.remove(outerStates.size() - 1);
    }

    @Override
    public void onLeave(GlyphPath path)
    {
        if (path.getContent() != null)
        {
            DrawingStyle repl = new DrawingStyle();
            RectangleF2 r = FlowLayout.measure((DiagramElement) path).copy();
            repl.add(FlowLayout.adjustOffset(path.getContent(), r.copy()));
            // The entry order is parent, old child, replacement, which is the order
            // onLeave(PathPoint) reads back.
            entries.addItem(new ElementContainer[] { state, path, repl });
        }
    }
}
