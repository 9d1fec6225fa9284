/*
 * Turns an arc request handed down by ArcAngleAction into drawing output. The integer rectangle is
 * converted to a float rectangle, and ShapeBuilder builds a curved GlyphPath from it with the
 * start and sweep angles. The result is appended to the context's current target.
 */
package com.belvovio.signature.internal.drawing10;

import com.belvovio.signature.internal.c.a.s.internal.appenders.ElementAppender;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.ElementContainer;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.GlyphPath;
import com.belvovio.signature.internal.c.a.s.internal.operators.ArcAngleAction;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.pathbuild.ShapeBuilder;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;

public class CharacterHandler extends ArcAngleAction {
    public CharacterHandler(ElementVisitor visitor) {
        super(visitor);
    }

    @Override
    protected void drawArc(Rectangle2 rect, float startAngle, float arcAngle, RenderContext2 context) {
        // The rectangle goes through RectangleF2 only to reach the float form that
        // createCurvedShape takes. The two angles are passed on unchanged.
        GlyphPath drawing9Path = ShapeBuilder.createCurvedShape(RectangleF2.fromRectangle(rect).toRectangleF(), startAngle, arcAngle);
        // The target must be an ElementContainer, or the cast throws ClassCastException.
        ElementAppender.append((ElementContainer) context.getTarget(), drawing9Path, context);
    }
}
