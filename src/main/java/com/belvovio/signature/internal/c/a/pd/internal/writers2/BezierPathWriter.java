/*
 * Turns a bezier drawing node into LaTeX picture commands, or hands it to the inherited path
 * renderer when it sits inside a ComponentFunction. The standalone branch approximates the node's
 * cubic curve, given by the four points of its Quad, with one \qbezier whose single control point
 * is derived from the two inner points. It adds a color prefix when a color is found. createPath
 * supplies the GraphicsState that the path route works with, built from the same four points.
 */
package com.belvovio.signature.internal.c.a.pd.internal.writers2;

import com.belvovio.signature.internal.c.a.pd.internal.paint2.GraphicsState;
import com.belvovio.signature.internal.c.a.pd.internal.utils.AnnotationUtils;
import com.belvovio.signature.internal.c.a.pd.internal.latex.LatexDocument;
import com.belvovio.signature.internal.c.a.pd.internal.annotationhandler.AbstractAnnotationRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.ComponentFunction;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Quad;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.QuadShape;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public final class BezierPathWriter extends AbstractAnnotationRenderer {

    public BezierPathWriter(LatexDocument ctx) {
        super(ctx);
    }

    @Override
	protected void renderNode(Element2 element) {
        // The parent is null-checked first, so a bezier with no parent always takes the standalone
        // route.
        if ((element.getParent() != null) && TypeConverter.isInstanceOf(element.getParent(), ComponentFunction.class)) {
            renderPath(element);
        } else {
            write(element);
        }
    }

    @Override
	protected GraphicsState createPath(Element2 element, int pathType) {
        QuadShape apsBezier = (QuadShape) TypeConverter.cast(element, QuadShape.class);
        GraphicsState graphicsState = new GraphicsState(1);
        graphicsState.setLineCap(pathType);
        graphicsState.setFillPattern(apsBezier.getQuad().getPoint1());
        graphicsState.setStrokePattern(apsBezier.getQuad().getPoint2());
        graphicsState.setShading(apsBezier.getQuad().getPoint3());
        graphicsState.setTextFont(apsBezier.getQuad().getPoint4());
        return graphicsState;
    }

    private void write(Element2 node) {
        // No \color prefix is written when the formatted color is null, so the curve then keeps
        // the color already in effect.
        String curveColor = formatColor(AnnotationUtils.getColor(node, 1));
        Quad quads = ((QuadShape) node).getQuad();

        TextBuilder2 sb = new TextBuilder2();
        if (curveColor != null) {
            sb.append(StringHelper.concat(new String[]{"\\color{", curveColor, "}"}));
        }

        // Collapses the cubic with points P1..P4 into one quadratic control point per axis,
        // computed as (3*(P2+P3) - P1 - P4) / 4. For x values 0, 10, 20, 30 this gives (30 + 60 -
        // 0 - 30) / 4 = 15. The quadratic's start and end stay at P1 and P4.
        float bezierP1 = ((3 * quads.getPoint3().x) - quads.getPoint4().x + (3 * quads.getPoint2().x) - quads.getPoint1().x) / 4;
        float bezierP2 = ((3 * quads.getPoint3().y) - quads.getPoint4().y + (3 * quads.getPoint2().y) - quads.getPoint1().y) / 4;
        // Each coordinate is formatted with up to six decimals and no trailing zeros, so the
        // control point from the example is written as 15.
        sb.append("\\qbezier")
                .append("(").append(FloatUtil.format(quads.getPoint1().x, "0.######", AnnotationUtils.NUMBER_FORMAT)).append(",").append(FloatUtil.format(quads.getPoint1().y, "0.######", AnnotationUtils.NUMBER_FORMAT)).append(")")
                .append("(").append(FloatUtil.format(bezierP1, "0.######", AnnotationUtils.NUMBER_FORMAT)).append(",").append(FloatUtil.format(bezierP2, "0.######", AnnotationUtils.NUMBER_FORMAT)).append(")")
                .append("(").append(FloatUtil.format(quads.getPoint4().x, "0.######", AnnotationUtils.NUMBER_FORMAT)).append(",").append(FloatUtil.format(quads.getPoint4().y, "0.######", AnnotationUtils.NUMBER_FORMAT)).append(")");

        ComponentFunction pathFigure = TypeConverter.cast(node.getParent(), ComponentFunction.class);
        if ((pathFigure != null) && pathFigure.isEnabled()) {
            // Appends a straight line from P1 to P4 after the curve, but only when the parent is
            // an enabled ComponentFunction.
            sb.append("\\Line")
                    .append("(").append(FloatUtil.format(quads.getPoint1().x, "0.######", AnnotationUtils.NUMBER_FORMAT)).append(",").append(FloatUtil.format(quads.getPoint1().y, "0.######", AnnotationUtils.NUMBER_FORMAT)).append(")")
                    .append("(").append(FloatUtil.format(quads.getPoint4().x, "0.######", AnnotationUtils.NUMBER_FORMAT)).append(",").append(FloatUtil.format(quads.getPoint4().y, "0.######", AnnotationUtils.NUMBER_FORMAT)).append(")");
        }
        // The whole command, including any color prefix, goes out as a single line of the
        // document.
        context.appendLine(sb.toString());
    }
}
