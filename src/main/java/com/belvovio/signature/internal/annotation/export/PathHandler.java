/*
 * Maps a GraphicsPath2 to a "Path" element and back. Writing always emits FillMode, adds
 * RenderTransform when a matrix is set, and adds the Brush, Clip, Pen and Hyperlink children only
 * when each is non-null. Reading starts from an empty GraphicsPath2 and applies each value only
 * when the reader reports it found it. Missing values therefore keep the new path's defaults, and
 * newElement never returns null. The clip is itself read as a GraphicsPath2 through readChild.
 */
package com.belvovio.signature.internal.annotation.export;

import com.belvovio.signature.internal.common.base.platform.graphics.drawing.Brush2;
import com.belvovio.signature.internal.c.a.a.g.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.a.g.drawing.Pen2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.nodes.GraphicsPath2;
import com.belvovio.signature.internal.c.a.a.g.nodes.PathElement;
import com.belvovio.signature.internal.c.a.a.g.nodes.TextStyle;
import com.belvovio.signature.internal.drawing.geometry.FillRule;

@SuppressWarnings({"unchecked"})
class PathHandler extends ElementHandler {
    @Override
    protected String getElementName() {
        return "Path";
    }

    @Override
    public boolean canHandle(PathElement item) {
        return TypeUtils.isInstance(item, GraphicsPath2.class);
    }

    @Override
    protected void writeProperties(PathElement item, ExportContext context)
    {
        GraphicsPath2 node = TypeUtils.as(item, GraphicsPath2.class);

        // The fill mode is written by way of the FillRule enum type; newElement converts it back
        // to an int with readEnum using the same enum class.
        context.getWriter().writeEnumAttribute("FillMode", FillRule.class, node.getFillMode());
        // Written from getMatrix and restored on reading through setTransform.
        if (node.getMatrix() != null)
            context.getWriter().writeMatrixAttribute("RenderTransform", node.getMatrix());

        if (node.getBrush() != null)
            context.getWriter().writeActionElement("Brush", node.getBrush());
        if (node.getEffect() != null)
            context.getWriter().writePathElement("Clip", node.getEffect());
        if (node.getPen() != null)
            context.getWriter().writePenElement("Pen", node.getPen());
        if (node.getStyle() != null)
            context.getWriter().writeJumpElement("Hyperlink", node.getStyle());
    }

    @Override
    protected PathElement newElement(ShapeAttributeReader reader)
    {
        // Starting from a default path means no value below is required; each one overrides a
        // default only when present.
        GraphicsPath2 node = new GraphicsPath2();
        int fillMode = 0;

        final Matrix2[] transformHolder = new Matrix2[1];
        transformHolder[0] = null;

        if (reader.readMatrix("RenderTransform", transformHolder))
        {
            Matrix2 transform = transformHolder[0];
            node.setTransform(transform);
        }

        final GraphicsPath2[] clipHolder = new GraphicsPath2[1];
        clipHolder[0] = null;

        if (reader.readChild("Clip", clipHolder))
        {
            GraphicsPath2 clip = clipHolder[0];
            node.setEffect(clip);
        }

        final TextStyle[] styleHolder = new TextStyle[1];
        styleHolder[0] = null;

        if (reader.readJump("Hyperlink", styleHolder))
        {
            TextStyle style = styleHolder[0];
            node.setStyle(style);
        }

        final Pen2[] penHolder = new Pen2[1];
        penHolder[0] = null;

        // The pen goes out as the "Pen" element and is read back by readLineStyle under the same
        // name.
        if (reader.readLineStyle("Pen", penHolder))
        {
            Pen2 pen = penHolder[0];
            node.setPen(pen);
        }

        final Brush2[] brushHolder = new Brush2[1];
        brushHolder[0] = null;

        if (reader.readBrush("Brush", brushHolder))
        {
            Brush2 brush = brushHolder[0];
            node.setBrush(brush);
        }

        final int[] fillModeHolder = new int[1];
        fillModeHolder[0] = fillMode;

        // If FillMode is missing or does not match a FillRule value, the path keeps its default
        // fill mode.
        if (reader.readEnum("FillMode", FillRule.class, fillModeHolder))
        {
            fillMode = fillModeHolder[0];
            node.setFillMode(fillMode);
        }

        return node;
    }
}
