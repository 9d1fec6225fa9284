package com.belvovio.signature.internal.render.handlers;

import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.registry.ScrollHandler;

/**
 * Accepts any record and leaves the canvas and the view untouched, unlike the type-checking
 * renderers beside it.
 */
public class NoOpRenderer extends ObjectRenderer {
    @Override
    public void render(MetaObject2 metaObject, boolean selected, ScrollHandler scrollHandler) {
        // do nothing
    }
}
