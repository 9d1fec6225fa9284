/*
 * Fills a path with its brush under the current Graphics2D clip, and also serves as the clipped
 * drawing step for AreaRenderer, which calls drawClipped with its own BaseRenderer. drawClipped
 * swaps in a rounded copy of the clip, builds a RenderContext2 holding both the raw and the
 * transformed shape, and lets RendererFactory choose the renderer. The old clip is put back in
 * finally, while ShapeRenderer.execute surrounds each request with transform set-up and state
 * restore.
 */
package com.belvovio.signature.internal.core.graphics.imaging.internal.renderers;

import com.belvovio.signature.internal.drawing8.Brush2;
import com.belvovio.signature.internal.c.a.s.internal.effects.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.effects.RendererFactory;
import com.belvovio.signature.internal.c.a.s.internal.strokecontrol.BaseRenderer;
import com.belvovio.signature.internal.c.a.s.internal.strokecontrol.PureStrokeRenderer;
import com.belvovio.signature.internal.core.platform.runtime.internal.geometry.NativePath;
import com.belvovio.signature.internal.c.a.s.internal.fonts2.RasterGraphics;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.rounding.ShapeRounding;

import java.awt.Shape;
import java.awt.geom.Path2D;

/**
 * Renders a path with the element brush under the current clip
 * (the clip is rounded before rendering)
 */
public class ClipRenderer extends ShapeRenderer {

    public ClipRenderer(RasterGraphics context) {
        super(context);
        // pathGeometry is assigned after super, and toClipShape always uses it, even when
        // drawClipped is given another BaseRenderer.
        pathGeometry = new PureStrokeRenderer(context);
    }

    private final BaseRenderer pathGeometry;

    /**
     * Render path (filled shape) using transform matrix and element brush
     */
    public void drawShape(Brush2 element, GraphicsPath2 path) {
        execute(new RenderRequest(element, path));
    }

    @Override
    protected void renderItem(RenderRequest request, Matrix2 outerMatrix, Matrix2 elementMatrix) {
        Brush2 element = request.element;
        NativePath path = request.path.getNativePath();

        Shape areaRaw      = path;
        // The raw shape is the untransformed native path, and the transformed copy uses the base
        // matrix that execute passes in as outerMatrix.
        Shape areaTransform= pathGeometry.transformShape(outerMatrix, areaRaw);
        drawClipped(element, outerMatrix, elementMatrix, areaRaw, areaTransform, pathGeometry);
    }

    protected void drawClipped(Brush2 element, Matrix2 outerMatrix, Matrix2 elementMatrix,
                                 Shape areaRaw, Shape areaTransform, BaseRenderer pathGeometry) {
        Shape oldClip = this.context.getGraphics2D().getClip();
        try {
            // The active clip is replaced by a rounded copy for this draw only.
            this.context.getGraphics2D().setClip(toClipShape(oldClip));

            // render() is called on the given base renderer before RenderContext2 captures it.
            pathGeometry.render();

            RenderContext2 context = new RenderContext2(this.context, outerMatrix, element, elementMatrix, areaRaw, areaTransform, pathGeometry);
            RendererFactory.createRenderer(context).render(context);
        }
        finally
        {
            // cleanup
            this.context.getGraphics2D().setClip(oldClip);
        }
    }

    private Shape toClipShape(Shape areaTransform){
        // A null clip stays null, so no clip is imposed when none was set.
        if (null == areaTransform )
            return null;

        // Copying into a Path2D.Double leaves the original clip object untouched, and that same
        // object is restored in finally.
        Path2D.Double areaTransformFloat = new Path2D.Double(areaTransform);
        return ShapeRounding.roundToThresholds(pathGeometry.applyClip(areaTransformFloat));
    }
}
