/*
 * Composes several NodeTransformers into one, feeding each transformer's result in as the next
 * one's target.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import java.util.ArrayList;

final class HandlerChain implements NodeTransformer {
    private ArrayList<NodeTransformer> handlers;

    /**
     * Null entries in the array are dropped by addHandler, though the array itself must not be
     * null.
     */
    HandlerChain(final NodeTransformer... array) {
        this.handlers = new ArrayList<NodeTransformer>(array.length);
        for (final NodeTransformer handler : array) {
            this.addHandler(handler);
        }
    }

    final void addHandler(final NodeTransformer handler) {
        if (handler != null) {
            ListUtil.add(this.handlers, handler);
        }
    }

    @Override
    public final Node transform(final Node source, Node target, final boolean flag, final NodePairHandler pairHandler) throws Exception {
        // Once a transformer returns null, the remaining ones are not called and null is returned.
        // A null starting target calls none of them.
        for (final NodeTransformer transformer : this.handlers) {
            if (target != null) {
                target = transformer.transform(source, target, flag, pairHandler);
            }
        }
        return target;
    }
}
