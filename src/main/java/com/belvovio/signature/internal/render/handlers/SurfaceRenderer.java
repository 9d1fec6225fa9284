package com.belvovio.signature.internal.render.handlers;

import com.belvovio.signature.internal.c.a.a.g.contentstream.GeometryConverter;
import com.belvovio.signature.internal.render.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.c.a.a.g.records6.PenObject;
import com.belvovio.signature.internal.registry.ScrollHandler;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

/// <summary>
/// Renders a surface.
/// </summary>
public class SurfaceRenderer extends ObjectRenderer
{
    /// <summary>
    /// Renders a surface.
    /// </summary>
    /// <param name="metaObject">The MetaObject to render.</param>
    /// <param name="measureOnly">If equal to <c>true</c>, only update position, but don't render.</param>
    /// <param name="scrollHandler">The scrolling handler - use it for position updating.</param>
    @Override
    public void render(MetaObject2 metaObject, boolean measureOnly, ScrollHandler scrollHandler)
    {
        // Only PenObject objects are accepted. Any other object raises an exception naming this
        // renderer's class and the object's class.
        PenObject surface = TypeUtils.<PenObject>asType(metaObject, PenObject.class);
        if (surface == null)
        {
            throw new ArgumentException2(
                StringUtils.concat(new String[] { ObjectUtil.typeOf(this).getName(),
                    " don't render object ", ObjectUtil.typeOf(metaObject).getName() }));
        }

        // The current state's position is set in both passes, because measureOnly is ignored. The
        // record's position is converted to float first, and no scrolling happens.
        scrollHandler.getCanvas().getCurrentState().setPosition(
            GeometryConverter.toPointF(surface.getPosition()));
    }
}
