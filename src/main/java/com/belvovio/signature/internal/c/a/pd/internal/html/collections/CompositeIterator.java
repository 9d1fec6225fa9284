/*
 * Flattens the items that a list of node renderers produce into one sequence: each non-null
 * renderer from the outer enumerator is rendered against the stored target, and its items are
 * enumerated before the next renderer is taken. The constructor passes the renderer, the document
 * and the shared pending pair to a function looked up by key, and disposes the scope it returns
 * once the fields are set. The second value of pending is a countdown that hasNext checks, so
 * callers must call hasNext before each next.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.collections;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.Func4;
import com.belvovio.signature.internal.c.a.pd.internal.renderoutput.RenderedItem;
import com.belvovio.signature.internal.c.a.pd.internal.pool.Pair;
import com.belvovio.signature.internal.c.a.pd.internal.pool.StringKeyedStore;
import com.belvovio.signature.internal.c.a.pd.internal.svgrender2.NodeRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IDisposable;
import com.belvovio.signature.internal.html.rendering.RenderTarget;
import com.belvovio.signature.internal.html.rendering.RendererBase;

public class CompositeIterator implements IEnumerator {
    private final IEnumerator<NodeRenderer> outerIterator;
    private final Pair<Boolean, Integer> pending = new Pair<Boolean, Integer>(false, -1);
    private final RenderTarget context;
    private IEnumerator<RenderedItem> innerIterator;

    public CompositeIterator(RendererBase renderer, Document document, GenericList<NodeRenderer> nodeRenderers, RenderTarget context) {
        // The scope is disposed in the finally block even if creating the outer enumerator throws;
        // a null scope is skipped.
        IDisposable scope = (IDisposable) ((Func4) StringKeyedStore.get("Func4<RendererBase, Document, EditableTuple<Boolean,Integer>, IDisposable>")).invoke(renderer, document, this.pending);
        try {
            this.context = context;
            this.outerIterator = nodeRenderers.iterator();
        } finally {
            if (scope != null) scope.dispose();
        }
    }

    @Override
    public Object next() {
        return nextItem();
    }

    public RenderedItem nextItem() {
        // Returns null until a successful advance has set an inner enumerator.
        return innerIterator == null ? null : innerIterator.next();
    }

    @Override
    public void dispose() {
        if (null != innerIterator) {
            innerIterator.dispose();
        }
        outerIterator.dispose();
    }

    @Override
    public void reset() {
        // Reset leaves the pending countdown as it is.
        outerIterator.reset();
        innerIterator = null;
    }

    @Override
    public boolean hasNext() {
        // Starting from -1, the countdown only reaches 0 if something sets it to a positive value;
        // from a positive n, hasNext returns true at most n times.
        if (pending.getSecond() == 0) {
            return false;
        }
        pending.setSecond(pending.getSecond() - 1);
        return advance();
    }

    // Moves on to the next renderer's items once the current ones are used up.
    private boolean advance() {
        // Items left in the current renderer's output are served before the outer enumerator
        // moves.
        if (null != innerIterator && innerIterator.hasNext()) {
            return true;
        }
        while (outerIterator.hasNext()) {
            if (null != outerIterator.next()) {
                innerIterator = outerIterator.next().render(context).iterator();
                // The recursive call re-checks the new inner enumerator and, if it is empty,
                // continues with the remaining renderers.
                return advance();
            }
        }
        return false;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }
}
