package com.belvovio.signature.internal.render.handlers;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.render.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.IndexedObject;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.registry.ScrollHandler;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

/***
 * Represents a rectangle renderer.
 */
public class RectangleRenderer extends ObjectRenderer
{
    /// <summary>
    /// Renders a rectangle.
    /// </summary>
    /// <param name="metaObject">The MetaObject to render.</param>
    /// <param name="measureOnly">If equal to <c>true</c>, only update position, but don't render.</param>
    /// <param name="scrollHandler">The scrolling handler - use it for position updating.</param>
    @Override
    public void render(MetaObject2 metaObject, boolean measureOnly, ScrollHandler scrollHandler)
    {
        // Only IndexedObject objects are accepted. Any other object raises an exception naming
        // this renderer's class and the object's class.
        IndexedObject rect = TypeUtils.<IndexedObject>asType(metaObject,
            IndexedObject.class);
        if (rect == null)
        {
            throw new ArgumentException2(
                StringUtils.concat(new String[] { ObjectUtil.typeOf(this).getName(),
                    " don't render object ", ObjectUtil.typeOf(metaObject).getName() }));
        }

        // Only the measuring pass has any effect
        if (measureOnly)
        {
            // The region starts at the record's position, and its remaining two arguments are
            // unitsY and then unitsX, in that order. The rendering pass leaves the canvas
            // untouched.
            scrollHandler.scrollToRegion(new Rectangle2(rect.getPosition().getX(),
                rect.getPosition().getY(), rect.getUnitsY(), rect.getUnitsX()));
        }
    }
}
