/*
 * Writes a brush as a fill style, choosing the encoding from the brush's numeric type. writeFill
 * writes a leading byte of 1 and then the same body that writeFillStyle writes on its own. Type 0
 * writes a solid colour. Types 1 and 2 write an image reference with a matrix. Type 3 writes a
 * gradient matrix followed by GradientWriter's gradient data. Any other type falls back to a
 * transparent solid fill. Image bytes are handed to the context, which returns the short id
 * written into the fill.
 */
package com.belvovio.signature.internal.c.a.s.internal.pages;

import com.belvovio.signature.internal.text2.ArgbColor;
import com.belvovio.signature.internal.c.a.s.internal.imaging.CssCallback;
import com.belvovio.signature.internal.drawing9.BrushBase;
import com.belvovio.signature.internal.drawing9.IndexedObjectRecord;
import com.belvovio.signature.internal.drawing9.LinearGradientBrush2;
import com.belvovio.signature.internal.drawing9.Matrix2;
import com.belvovio.signature.internal.drawing9.SolidBrush2;
import com.belvovio.signature.internal.drawing9.TextureBrush2;

public class FillWriter extends RecordWriterBase {
    public FillWriter(ExportContext context) {
        super(context);
    }

    public final void writeFill(BrushBase brush) {
        getWriter().writeByte(1);

        // Each case casts the brush to a fixed class, so the type number must match the brush's
        // class. Case 2 passes a TextureBrush2 to writeGradientFill, which writes image data.
        switch (brush.getBrushType()) {
            case 0:
                writeSolidFill((SolidBrush2)brush);
                break;
            case 1:
                writeTextureFill((IndexedObjectRecord)brush);
                break;
            case 2:
                writeGradientFill((TextureBrush2)brush);
                break;
            case 3:
                writeImageFill((LinearGradientBrush2)brush);
                break;
            default:
                // Unknown types write a transparent solid fill rather than failing, so every call
                // still writes a style body.
                writeSolidFill(new SolidBrush2(ArgbColor.Transparent));
                break;
        }
    }

    public final void writeFillStyle(BrushBase brush) {
        switch (brush.getBrushType()) {
            case 0:
                writeSolidFill((SolidBrush2)brush);
                break;
            case 1:
                writeTextureFill((IndexedObjectRecord)brush);
                break;
            case 2:
                writeGradientFill((TextureBrush2)brush);
                break;
            case 3:
                writeImageFill((LinearGradientBrush2)brush);
                break;
            default:
                writeSolidFill(new SolidBrush2(ArgbColor.Transparent));
                break;
        }
    }

    private void writeSolidFill(SolidBrush2 brush) {
        // A solid fill is byte 0 followed by the brush colour written as RGBA.
        getWriter().writeByte(0);
        getWriter().writeRgba(brush.getColor());
    }

    private void writeImageFill(LinearGradientBrush2 brush) {
        getWriter().writeByte(16);
        final float LinearScaling = 1024 * 32;

        // Starts from copy() of the brush transform when there is one, or from a new Matrix2 when
        // there is not; translate and scale then act on that matrix.
        Matrix2 m = brush.getTransform() != null ? brush.getTransform().copy() : new Matrix2();
        // get gradient matrix which is limited to boundaries
        m.translate(brush.getMatrix().getX() + brush.getMatrix().getWidth() / 2.0F, brush.getMatrix().getY() + brush.getMatrix().getHeight() / 2.0F, 0);
        // The translation moves to the centre of the brush rectangle, and the scale divides its
        // size by 32768 (1024 × 32). A 200 × 100 rectangle at (10, 20) gives a translation of
        // (110, 70) and scales of 200/32768 and 100/32768.
        m.scale(brush.getMatrix().getWidth() / LinearScaling, brush.getMatrix().getHeight() / LinearScaling, 0);

        getWriter().writeMatrix(m);
        final GradientWriter gWriter = new GradientWriter(getContext());
        gWriter.writeGradient(brush);
    }

    private void writeGradientFill(TextureBrush2 brush) {
        writeImageData(brush.getImageBytes(), brush.getTransform(), brush.getWrapMode());
    }

    private void writeTextureFill(IndexedObjectRecord record) {
        // No transform is passed here, so writeImageData substitutes a new Matrix2 and wrap mode
        // 0.
        writeImageData(CssCallback.toBytes(record), null, 0);
    }

    private void writeImageData(byte[] bytes, Matrix2 m, int wrapMode) {
        if (m == null)
            m = new Matrix2();

        // The context maps the image bytes to the short id written next.
        final short imageId = getContext().getImageId(bytes);

        // Wrap mode 4 writes style byte 65 and any other mode writes 64, so the texture path,
        // which passes 0, writes 64.
        getWriter().writeByte((byte) (wrapMode == 4 ? 65 : 64) & 0xff);
        getWriter().writeShort(imageId);
        getWriter().writeMatrix(m);
    }
}
