/*
 * Handles point records held as an EmptyUnit: measuring passes the position to the scroll handler,
 * while drawing gives the canvas its current state's transform together with the position, then
 * moves the canvas's current point there.
 */
package com.belvovio.signature.internal.render.handlers;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.c.a.a.g.contentstream.ContentStreamBuilder;
import com.belvovio.signature.internal.render.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.EmptyUnit;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.registry.ScrollHandler;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

/// <summary>
/// Renders a point.
/// </summary>
public class PointRenderer2 extends ObjectRenderer
{
    /// <summary>
    /// Renders a point.
    /// </summary>
    /// <param name="metaObject">The MetaObject to render.</param>
    /// <param name="measureOnly">If equal to <c>true</c>, only update position, but don't render.</param>
    /// <param name="scrollHandler">The scrolling handler - use it for position updating.</param>
    @Override
    public void render(MetaObject2 metaObject, boolean measureOnly, ScrollHandler scrollHandler)
    {
        EmptyUnit emptyUnit = TypeUtils.<EmptyUnit>asType(
            metaObject, EmptyUnit.class);
        // A null cast result means an unsupported record; the message names this renderer and the
        // record's class.
        if (emptyUnit == null)
        {
            throw new ArgumentException2(
                StringUtils.concat(new String[] { ObjectUtil.typeOf(this).getName(),
                    " don't render object ", ObjectUtil.typeOf(metaObject).getName() }));
        }

        if (measureOnly)
        {
            // Only the scroll position changes in the measuring pass; the canvas state is left
            // alone.
            scrollHandler.scrollTo(emptyUnit.getPosition());
        }
        else
        {
            Point2 position = emptyUnit.getPosition();
            ContentStreamBuilder canvas = scrollHandler.getCanvas();
            // This call comes before moveToPoint, so the move happens after the canvas has
            // received the state's transform and the point; both calls get the position converted
            // with Point2.toPointF.
            canvas.applyTransform(canvas.getState().getTransform(), Point2.toPointF(position));
            canvas.moveToPoint(Point2.toPointF(position));
        }
    }
}
