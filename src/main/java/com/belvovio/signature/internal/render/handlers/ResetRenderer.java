package com.belvovio.signature.internal.render.handlers;

import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.registry.ScrollHandler;

/// <summary>
/// Resets graphics settings.
/// </summary>
public class ResetRenderer extends ObjectRenderer
{
    /// <summary>
    /// Renders known settings reset object.
    /// </summary>
    /// <param name="metaObject">The MetaObject to render.</param>
    /// <param name="measureOnly">If equal to <c>true</c>, only update position, but don't render.</param>
    /// <param name="scrollHandler">The scrolling handler - use it for position updating.</param>
    @Override
    public void render(MetaObject2 metaObject, boolean measureOnly, ScrollHandler scrollHandler)
    {
        // There is no type check, so any object is accepted. The current state is reset in both
        // passes, so even a measuring pass clears the settings.
        scrollHandler.getCanvas().getCurrentState().reset();
    }
}
