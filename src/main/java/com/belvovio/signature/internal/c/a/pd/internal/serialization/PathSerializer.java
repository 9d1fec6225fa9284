/*
 * Writes and reads a path element. writeAttributes always stores FillMode and stores the
 * transform, brush, clip, pen and hyperlink only when they are non-null. readNode rebuilds an
 * ApsPath by reading each of those attributes independently and applying only the ones present.
 * Getters and attribute names pair up as getDrawing with RenderTransform, getPath with Clip, and
 * getPattern with Hyperlink.
 */
package com.belvovio.signature.internal.c.a.pd.internal.serialization;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.FillMode;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Brush2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.StrokeStyle;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.CanvasResource;

public class PathSerializer extends NodeSerializer {
    @Override
    protected String elementName() {
        return "Path";
    }

    @Override
    public boolean matches(ApsNode item) {
        return item instanceof ApsPath;
    }

    @Override
    protected void writeAttributes(ApsNode item, SerializationContext context) {
        ApsPath path = TypeConverter.convert(item, ApsPath.class);
        context.getWriter().writeEnum("FillMode", path.getFillMode(), FillMode.class);
        // Each optional part is skipped when null, so the reader's presence checks are what let a
        // missing part round-trip as absent.
        if (path.getDrawing() != null) {
            context.getWriter().writeMatrix("RenderTransform", path.getDrawing());
        }
        if (path.getBrush() != null) {
            context.getWriter().writeBrush("Brush", path.getBrush());
        }
        if (path.getPath() != null) {
            context.getWriter().writePath("Clip", path.getPath());
        }
        if (path.getPen() != null) {
            context.getWriter().writePen("Pen", path.getPen());
        }
        if (path.getPattern() != null) {
            context.getWriter().writeHyperlink("Hyperlink", path.getPattern());
        }
    }

    /**
     * No attribute is required, so a non-null ApsPath is always returned, even for an element
     * without attributes. The read order differs from the write order; each attribute is looked up
     * by name, not by position.
     */
    @Override
    protected ApsNode readNode(ApsContentParser parser) {
        ApsPath path = new ApsPath();
        Matrix2[] out_drawing = new Matrix2[] { null };
        final boolean result_drawing = parser.readMatrix("RenderTransform", out_drawing);
        final Matrix2 drawing = out_drawing[0];
        if (result_drawing) {
            path.setDrawing(drawing);
        }
        ApsPath[] out_clip = new ApsPath[] { null };
        // The Clip value is read as a node into an ApsPath holder and is stored through setPath,
        // the setter paired with getPath, which the writer emits as Clip.
        final boolean result_clip = parser.readNodeAs("Clip", out_clip);
        final ApsPath clip = out_clip[0];
        if (result_clip) {
            path.setPath(clip);
        }
        CanvasResource[] out_pattern = new CanvasResource[] { null };
        // Hyperlink is read with readDestination into a CanvasResource and stored through
        // setPattern, matching getPattern on the write side.
        final boolean result_pattern = parser.readDestination("Hyperlink", out_pattern);
        final CanvasResource pattern = out_pattern[0];
        if (result_pattern) {
            path.setPattern(pattern);
        }
        StrokeStyle[] out_pen = new StrokeStyle[] { null };
        final boolean result_pen = parser.readStrokeStyle("Pen", out_pen);
        final StrokeStyle pen = out_pen[0];
        if (result_pen) {
            path.setPen(pen);
        }
        Brush2[] out_brush = new Brush2[] { null };
        final boolean result_brush = parser.readBrush("Brush", out_brush);
        final Brush2 brush = out_brush[0];
        if (result_brush) {
            path.setBrush(brush);
        }
        int[] out_fillMode = new int[] { 0 };
        // FillMode is read as an int using the FillMode enum type; if it is absent, the path keeps
        // the fill mode it was constructed with.
        final boolean result_fillMode = parser.readEnumInt("FillMode", out_fillMode, FillMode.class);
        final int fillMode = out_fillMode[0];
        if (result_fillMode) {
            path.setFillMode(fillMode);
        }
        return path;
    }
}
