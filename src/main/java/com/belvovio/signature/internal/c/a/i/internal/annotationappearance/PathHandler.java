/*
 * Converts styled paths to and from the Path element. writeBody always emits FillMode and adds the
 * transform, brush, clip, pen and hyperlink blocks only when their source values are non-null.
 * readBody starts from a default StyledPath and applies each property the reader finds, in a
 * different order from the write side. Absent properties leave the defaults in place, and a path
 * is always returned.
 */
package com.belvovio.signature.internal.c.a.i.internal.annotationappearance;

import com.belvovio.signature.internal.drawing.color.Brush2;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.drawing.color.Pen2;
import com.belvovio.signature.internal.engine.render.core.internal.drawing2d.FillMode;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.text2.Element2;
import com.belvovio.signature.internal.c.a.i.internal.text2.StyledPath;
import com.belvovio.signature.internal.c.a.i.internal.text2.TextStyle;

/**
 * Serializes {@code StyledPath} nodes as the {@code Path}
 * element.  Body: {@code FillMode} (enum), then the optional
 * {@code RenderTransform} (matrix), {@code Brush}, {@code Clip},
 * {@code Pen} and {@code Hyperlink} blocks, each skipped when null.
 */
class PathHandler extends ElementHandler {
    @Override
    protected String getTypeName() {
        return "Path";
    }

    @Override
    public boolean accepts(Element2 element) {
        return TypeHelper.isInstance(element, StyledPath.class);
    }

    @Override
    protected void writeBody(Element2 element, WriteContext context) {
        StyledPath path = TypeHelper.cast(element, StyledPath.class);
        AttributeWriter writer = context.getAttributes();

        // The enum class is passed with the value, and readBody reads it back into an int with
        // readEnum and the same class.
        writer.writeAttribute("FillMode", FillMode.class, path.getFillMode());

        if (path.getTransform() != null) {
            writer.writeAttribute("RenderTransform", path.getTransform());
        }
        if (path.getBrush() != null) {
            writer.writeValue("Brush", path.getBrush());
        }
        if (path.getClip() != null) {
            writer.writeValue("Clip", path.getClip());
        }
        if (path.getPen() != null) {
            writer.writeValue("Pen", path.getPen());
        }
        // The hyperlink is stored through getOffset on StyledPath, and readBody restores it with
        // setOffset.
        if (path.getOffset() != null) {
            writer.writeValue("Hyperlink", path.getOffset());
        }
    }

    @Override
    protected Element2 readBody(PropertyReader reader) {
        StyledPath path = new StyledPath();

        Matrix2[] matrixHolder = new Matrix2[1];
        // Each optional property is set only when the reader reports it present, so a missing
        // entry never overwrites a constructor default with a holder's null.
        boolean hasTransform = reader.readMatrix("RenderTransform", matrixHolder);
        Matrix2 transform = matrixHolder[0];
        if (hasTransform) {
            path.setTransform(transform);
        }

        StyledPath[] clipHolder = new StyledPath[1];
        // The clip is itself read as a StyledPath object, so a clip shape is a nested path.
        boolean hasClip = reader.readObject("Clip", clipHolder);
        StyledPath clip = clipHolder[0];
        if (hasClip) {
            path.setClip(clip);
        }

        TextStyle[] linkHolder = new TextStyle[1];
        boolean hasLink = reader.readLink("Hyperlink", linkHolder);
        TextStyle link = linkHolder[0];
        if (hasLink) {
            path.setOffset(link);
        }

        Pen2[] penHolder = new Pen2[1];
        boolean hasPen = reader.readStroke("Pen", penHolder);
        Pen2 pen = penHolder[0];
        if (hasPen) {
            path.setPen(pen);
        }

        Brush2[] brushHolder = new Brush2[1];
        boolean hasBrush = reader.readBrush("Brush", brushHolder);
        Brush2 brush = brushHolder[0];
        if (hasBrush) {
            path.setBrush(brush);
        }

        int[] fillModeHolder = new int[1];
        fillModeHolder[0] = 0;
        // FillMode is read last; when it is missing, the path keeps the fill mode the StyledPath
        // constructor set.
        boolean hasFillMode = reader.readEnum("FillMode", FillMode.class, fillModeHolder);
        int fillMode = fillModeHolder[0];
        if (hasFillMode) {
            path.setFillMode(fillMode);
        }

        return path;
    }
}
