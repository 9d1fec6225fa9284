/*
 * Emits two tag layouts into the writer's bit stream with field values taken from an
 * ImageDescriptor. Each layout is bracketed by a TagHeaderWriter beginTag and an endTag that
 * carries the tag code.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfwriter3;

import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BitTest;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;

/**
 * Flash writer.
 */
public class GraphicsWriter extends ContentWriterBase {
    public GraphicsWriter(PdfWriter writer) {
        super(writer);
    }

    /**
     * Writes the image.
     */
    public void writeImage(ImageDescriptor descriptor) {
        TagHeaderWriter header = new TagHeaderWriter(getWriter());
        header.beginTag();
        getBits().writeShort(descriptor.getIndex());
        getBits().writeShort(3);
        Matrix2 matrix = descriptor.getBrush();
        // A missing brush is replaced with a new Matrix2, so this layout always carries a
        // transform.
        if (matrix == null) {
            matrix = new Matrix2();
        }

        getBits().writeGradientTransform(matrix);
        header.endTag(4);
    }

    public void writeDrawing(ImageDescriptor descriptor) {
        boolean hasMatrix = descriptor.getBrush() != null;
        boolean hasName = BitTest.hasText(descriptor.getName());
        TagHeaderWriter header = new TagHeaderWriter(getWriter());
        header.beginTag();
        // Eight flag bits are written before any field. The optional matrix and name below follow
        // only when their flags were set, and in that order, so flag and field order must change
        // together.
        getBits().writeBit(false, false);
        getBits().writeBit(descriptor.isClosed(), false);
        getBits().writeBit(hasName, false);
        getBits().writeBit(false, false);
        getBits().writeBit(false, false);
        getBits().writeBit(hasMatrix, false);
        getBits().writeBit(true, false);
        getBits().writeBit(false, true);
        getBits().writeShort(descriptor.getWidth());
        getBits().writeShort(descriptor.getIndex());
        if (hasMatrix) {
            getBits().writeGradientTransform(descriptor.getBrush());
        }

        if (hasName) {
            getBits().writeString(descriptor.getName());
        }

        if (descriptor.isClosed()) {
            // The short cast wraps, so a width of 32767 is written as -32768.
            getBits().writeShort((short)(descriptor.getWidth() + 1));
        }

        header.endTag(26);
    }
}
