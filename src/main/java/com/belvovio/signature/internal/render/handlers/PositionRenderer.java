package com.belvovio.signature.internal.render.handlers;

import com.belvovio.signature.internal.render.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.FontObject;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.registry.ScrollHandler;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

/// <summary>
/// Renders a position.
/// </summary>
public class PositionRenderer extends ObjectRenderer
{
    /// <summary>
    /// Renders a position.
    /// </summary>
    /// <param name="metaObject">The MetaObject to render.</param>
    /// <param name="measureOnly">If equal to <c>true</c>, only update position, but don't render.</param>
    /// <param name="scrollHandler">The scrolling handler - use it for position updating.</param>
    @Override
    public void render(MetaObject2 metaObject, boolean measureOnly, ScrollHandler scrollHandler)
    {
        // Only FontObject objects are accepted. Any other object raises an exception naming this
        // renderer's class and the object's class.
        FontObject font = TypeUtils.<FontObject>asType(metaObject, FontObject.class);
        if (font == null)
        {
            throw new ArgumentException2(
                StringUtils.concat(new String[] { ObjectUtil.typeOf(this).getName(),
                    " don't render object ", ObjectUtil.typeOf(metaObject).getName() }));
        }

        // measureOnly is not checked, so the viewport origin is offset by the position's x and y
        // in the measuring pass as well. No scroll position is updated.
        scrollHandler.getCanvas().offsetViewportOrigin(font.getPosition().getX(),
            font.getPosition().getY());
    }
}
