/*
 * Renders a CMX path. It builds figures with PathBuilder, reports the bounds of the closed figures
 * as the shape rectangle and commits outlines for both groups. It then draws optional start and
 * end arrowheads and finally an optional fill procedure. Arrow settings come from
 * renderer.getRoot(), so without a root no offsets are applied and no arrowheads are drawn. Each
 * arrowhead and the fill are bracketed by addPath and applyStyles.
 */
package com.belvovio.signature.internal.c.a.i.internal.bT;

import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs.CmxArrowSpec;
import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs.CmxPathPointSpec;
import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs.CmxPathSpec;
import com.belvovio.signature.internal.c.a.i.internal.render.ObjectRenderer;
import com.belvovio.signature.internal.c.a.i.internal.render.RenderContext;
import com.belvovio.signature.internal.support.io.AngleConverter;
import com.belvovio.signature.internal.drawing.color.Brush3;
import com.belvovio.signature.internal.drawing.color.Color2;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.drawing.color.Pen2;
import com.belvovio.signature.internal.c.a.i.internal.text2.BoundsCalculator;
import com.belvovio.signature.internal.c.a.i.internal.text2.Element2;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.graphics.RectangleF2;

public class PathRenderer extends ObjectRenderer<CmxPathSpec>
{
    public PathRenderer(CmxPathSpec spec)
    {
        super(spec);
    }

    @Override
    public void render(RenderContext renderer)
    {
        float startOffset = 0F;
        float endOffset = 0F;
        if (renderer.getRoot() != null)
        {
            // Arrow sizes scale with twice the root line width. For example, line width 0.5 and
            // arrow offset 3 shorten the path by 3.
            float arrowScale = renderer.getRoot().getLineWidth() * 2F;
            if (renderer.getRoot().getStartArrowhead() != null)
            {
                startOffset = renderer.getRoot().getStartArrowhead().getArrowOffset() * arrowScale;
            }
            if (renderer.getRoot().getEndArrowhead() != null)
            {
                endOffset = renderer.getRoot().getEndArrowhead().getArrowOffset() * arrowScale;
            }
        }
        PathBuilder builder = new PathBuilder(this.spec, startOffset, endOffset);
        builder.buildFigures();
        if (builder.getClosedFigures() != null)
        {
            // Only closed figures are measured, so open polylines add nothing to the shape
            // rectangle. renderShape still receives an empty rectangle when no closed figure
            // exists.
            BoundsCalculator calculator = new BoundsCalculator();
            RectangleF2 rect = calculator.measure((Element2) builder.getClosedFigures());
            RectangleF shapeRect = new RectangleF(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
            renderer.renderShape(shapeRect);
            renderer.commitOutline(builder.getClosedFigures());
        }
        else
        {
            renderer.renderShape(RectangleF.getEmpty());
        }
        if (builder.getPolylines() != null)
        {
            renderer.commitOutline(builder.getPolylines());
        }
        CmxPathPointSpec[] pathVertices = this.spec.getPoints();
        // An arrowhead needs two vertices to get a direction, and these are taken straight from
        // the spec's point array.
        if (renderer.getRoot() != null && pathVertices.length >= 2)
        {
            float arrowScale = renderer.getRoot().getLineWidth() * 2F;
            float originalOpacity = renderer.getOpacity();
            if (renderer.getRoot().getStartArrowhead() != null)
            {
                CmxPathPointSpec begVertex = pathVertices[0];
                CmxPathPointSpec secondVertex = pathVertices[1];
                // The angle points from the second vertex toward the first, so the arrow faces
                // away from the path's start. For example, vertices (10,0) then (20,0) give 180
                // degrees.
                double beginAngle = MathUtils.atan2(begVertex.getY() - secondVertex.getY(), begVertex.getX() - secondVertex.getX());
                Matrix2 newMatrix = new Matrix2();
                // Only the start arrow's y scale is negated, which mirrors it relative to the
                // evenly scaled end arrow.
                newMatrix.scale(arrowScale, -arrowScale, 1);
                newMatrix.rotate((float)AngleConverter.toDegrees(beginAngle), 1);
                newMatrix.translate(begVertex.getX(), begVertex.getY(), 1);
                renderer.addPath(newMatrix);
                renderArrowhead(renderer, renderer.getRoot().getStartArrowhead(), originalOpacity / arrowScale);
                renderer.applyStyles();
            }
            if (renderer.getRoot().getEndArrowhead() != null)
            {
                int cnt = pathVertices.length;
                CmxPathPointSpec endVertex = pathVertices[cnt - 1];
                CmxPathPointSpec preEndVertex = pathVertices[cnt - 2];
                // The angle is measured from the second-to-last vertex to the last, so the end
                // arrow follows the path's final direction.
                double endAngle = MathUtils.atan2(endVertex.getY() - preEndVertex.getY(), endVertex.getX() - preEndVertex.getX());
                Matrix2 newMatrix = new Matrix2();
                newMatrix.scale(arrowScale, arrowScale, 1);
                newMatrix.rotate((float) AngleConverter.toDegrees(endAngle), 1);
                newMatrix.translate(endVertex.getX(), endVertex.getY(), 1);
                renderer.addPath(newMatrix);
                renderArrowhead(renderer, renderer.getRoot().getEndArrowhead(), originalOpacity / arrowScale);
                renderer.applyStyles();
            }
        }
        // Fill runs only for a closed spec that has a procedure. A null matrix goes to addPath and
        // the closed figures are committed as the fill, then the procedure's contents are rendered
        // through renderContainer before applyStyles.
        if (this.spec.isClosed() && this.spec.getProcedure() != null)
        {
            renderer.addPath((Matrix2) null);
            renderer.commitFill(builder.getClosedFigures());
            this.renderContainer(renderer, this.spec.getProcedure());
            renderer.applyStyles();
        }
    }

    /**
     * Builds the arrow shape from its own points with no offsets and draws it in the root colour.
     * Closed figures get a fill brush, and polylines get a pen of the given width, each after
     * renderer.reset().
     */
    private static void renderArrowhead(RenderContext renderer, CmxArrowSpec arrow, float strokeWidth)
    {
        PathBuilder builder = new PathBuilder(arrow, 0.0F, 0.0F);
        builder.buildFigures();
        if (builder.getClosedFigures() != null)
        {
            renderer.reset();
            renderer.setFillBrush(new Brush3((Color2) renderer.getColorCache().get(renderer.getRoot().getColor())));
            renderer.commitOutline(builder.getClosedFigures());
        }
        if (builder.getPolylines() != null)
        {
            renderer.reset();
            Pen2 pen = new Pen2((Color2) renderer.getColorCache().get(renderer.getRoot().getColor()), strokeWidth);
            renderer.setLineStyle(pen);
            renderer.commitOutline(builder.getPolylines());
        }
    }
}
