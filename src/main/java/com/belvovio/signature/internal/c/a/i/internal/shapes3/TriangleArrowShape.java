/*
 * Draws a closed four-point arrowhead at the node origin, scaled by a WidthScaler built from the
 * stroke transform and the pen settings.
 */
package com.belvovio.signature.internal.c.a.i.internal.shapes3;

import com.belvovio.signature.internal.embedded.vendor.drawing.internal.scaling.WidthScaler;
import com.belvovio.signature.internal.stroke.PathConsumer;
import com.belvovio.signature.internal.stroke.PenSettings;

import java.awt.geom.AffineTransform;

/**
 * Represents triangle arrow decoration
 *
 */
@SuppressWarnings("SuspiciousNameCombination")
public class TriangleArrowShape extends AbstractSingleShape {
    /**
     * Built once with its third argument set to false; its result sets the size of every corner
     * offset.
     */
    private final WidthScaler scaler;

    public TriangleArrowShape(AffineTransform transform, PenSettings source) {
        this.scaler = new WidthScaler(transform, source, false);
    }

    @Override
    protected void drawSegment(PathConsumer gateway, float origX, float origY,
                               float ax, float ay, float bx, float by) {
        // The scale is requested for unit size on each draw; with the origin at (0,0), a=(1,0),
        // b=(-1,0) and scale 2, the corners are (0,2), (2,0), (0,-2) and (-2,0).
        float scale = scaler.scaleFor(1.0f);

        gateway.moveTo(origX - scale * ay, origY + scale * ax);
        gateway.lineTo(origX + scale * ax, origY + scale * ay);
        gateway.lineTo(origX + scale * ay, origY - scale * ax);
        gateway.lineTo(origX + scale * bx, origY + scale * by);
        gateway.close();
    }
}
