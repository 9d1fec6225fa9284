/*
 * Fills a region grown around a record's font clip. It saves the graphics state, resolves a brush
 * from the record, builds a transformed copy of the clip, merges the untouched clip into it, fills
 * the result and restores the state. Nothing is drawn when either the brush or the clip is null,
 * but the state is still saved and restored.
 */
package com.belvovio.signature.internal.c.a.s.internal.render;

import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsState;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.ObjectRecord;
import com.belvovio.signature.internal.c.a.s.internal.operators.FillOperation;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;
import com.belvovio.signature.internal.drawing8.Brush2;
import com.belvovio.signature.internal.drawing8.ClipBounds;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;

public class MarkerRenderer extends FillOperation {
    public MarkerRenderer(ElementVisitor visitor) {
        super(visitor);
    }

    @Override
    protected void applyFill(ObjectRecord record, RenderContext2 context) {
        GraphicsContext graphics = (GraphicsContext)context.getGraphics();
        GraphicsState savedState = graphics.saveState();
        // The brush is looked up by the record's origin Y value, and the null check below covers
        // the case where nothing is resolved.
        Brush2 brush = context.resolveBrush(record.getOriginY());
        ClipBounds clip = record.getFont().getClipBounds();
        if (brush != null && clip != null) {
            RectangleF2 bounds = clip.getBounds(graphics).getRectangle();
            // Three corners of the bounds grown by the record's horizontal and vertical offsets on each side
            PointF2[] corners = new PointF2[]{new PointF2(bounds.getLocation().getX() - record.getMode(), bounds.getLocation().getY() - record.getFlags()), new PointF2(bounds.getLocation().getX() - record.getMode() + bounds.getWidth() + record.getMode() * 2.0F, bounds.getLocation().getY() - record.getFlags()), new PointF2(bounds.getLocation().getX() - record.getMode(), bounds.getLocation().getY() - record.getFlags() + bounds.getHeight() + record.getFlags() * 2.0F)};
            // The matrix is built from the bounds and the three corners. For example, bounds at
            // (10, 20) sized 30 by 40, with mode 2 and flags 3, give corners (8, 17), (42, 17) and
            // (8, 63). These span a rectangle 2 units wider and 3 units taller on each side.
            Matrix2 matrix = new Matrix2(bounds.getRectangle(), corners);
            ClipBounds transformedClip = clip.copy();
            transformedClip.transform(matrix);
            // Appending the original clip after the transform keeps the ungrown region inside the
            // filled area as well.
            transformedClip.append(clip);
            graphics.fillClip(brush, transformedClip);
        }

        graphics.restoreState(savedState);
    }
}
