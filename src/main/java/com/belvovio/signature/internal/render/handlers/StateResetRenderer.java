package com.belvovio.signature.internal.render.handlers;

import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.registry.ScrollHandler;

/**
 * State reset handler
 *
 *
 */
public class StateResetRenderer extends ObjectRenderer
{

    /**
     * Method resets the canvas state
     *
     * @param object unused
     * @param isScreen - is screen flag
     * @param scroleHandler - scroll handler
     */
    @Override
    public void render(MetaObject2 object, boolean isScreen, ScrollHandler scroleHandler)
    {
        // No cast is made, so any record, even null, triggers the reset; the object is never read.
        scroleHandler.getCanvas().reset();
    }
}
