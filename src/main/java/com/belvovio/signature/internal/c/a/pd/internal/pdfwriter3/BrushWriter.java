/*
 * Serializes a Brush2 into the PdfWriter's shared BitWriter as a shading-type byte followed by
 * data that depends on the type. writeBrush puts a 1 byte first and writeBrushFill does not; both
 * dispatch on getBrushType and fall back to a solid brush of DrColor.EMPTY for unknown types.
 * Image and pattern brushes get their resource id from the writer, which keys ids by content hash,
 * and gradients pass their stop colors on to ColorWriter.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfwriter3;

import com.belvovio.signature.internal.c.a.pd.internal.bitonal.PatternCache;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Brush2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.ColorStop;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.ImageElement;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.PatternBrush;
import com.belvovio.signature.internal.core.internal.foundation.drawing.SolidBrush2;

public class BrushWriter extends ContentWriterBase {
    public BrushWriter(PdfWriter writer) {
        super(writer);
    }

    public void writeBrush(Brush2 brush) {
        getBitWriter().writeByte(1); //brushIndicator

        switch (brush.getBrushType()) {
            case 0:
                writeSolidBrush((SolidBrush2) brush);
                break;
            case 1:
                writeImageBrush((PatternBrush) brush);
                break;
            case 2:
                writeBitmapBrush((ImageElement) brush);
                break;
            case 3:
                writeGradientBrush((ColorStop) brush);
                break;
            default:
                writeSolidBrush(new SolidBrush2(DrColor.EMPTY));
                break;
        }

    }

    public void writeBrushFill(Brush2 brush) {
        switch (brush.getBrushType()) {
            case 0:
                writeSolidBrush((SolidBrush2) brush);
                break;
            case 1:
                writeImageBrush((PatternBrush) brush);
                break;
            case 2:
                writeBitmapBrush((ImageElement) brush);
                break;
            case 3:
                writeGradientBrush((ColorStop) brush);
                break;
            default:
                writeSolidBrush(new SolidBrush2(DrColor.EMPTY));
                break;
        }
    }

    private void writeSolidBrush(SolidBrush2 solidBrush) {
        getBitWriter().writeByte(ShadingType.solid);
        getBitWriter().writeRgbaColor(solidBrush.getColor());
    }

    /**
     * The transform moves to the centre of the bounds and scales it by size/32768. Example: bounds
     * 200 wide and 100 high give scale factors 200/32768 ≈ 0.0061 and 100/32768 ≈ 0.0031. With no
     * transform, it starts from a new Matrix2. writeGradientTransform ends with a flush, so the
     * color writes start on a byte boundary.
     */
    private void writeGradientBrush(ColorStop gradientBrush) {
        float maxScale = 32768;

        getBitWriter().writeByte(ShadingType.linearGradient);
        Matrix2 matrix = gradientBrush.getTransform() != null ? gradientBrush.getTransform().copy() : new Matrix2();
        matrix.translate(gradientBrush.getBounds().getX() + gradientBrush.getBounds().getWidth() / 2, gradientBrush.getBounds().getY() + gradientBrush.getBounds().getHeight() / 2, 0);
        matrix.scale(gradientBrush.getBounds().getWidth() / maxScale, gradientBrush.getBounds().getHeight() / maxScale, 0);
        getBitWriter().writeGradientTransform(matrix);

        ColorWriter colorsWriter = new ColorWriter(getWriter());
        colorsWriter.writeColors(gradientBrush);
    }

    private void writeBitmapBrush(ImageElement brushImage) {
        writeImageBrushData(brushImage.getImageData(), brushImage.getTransform(), brushImage.getWrapMode());
    }

    /**
     * Pattern brushes pass no transform and wrap mode 0, so they are always written as repeating
     * bitmaps with a new Matrix2.
     */
    private void writeImageBrush(PatternBrush brushImage) {
        writeImageBrushData(PatternCache.getPattern(brushImage), null, 0);
    }

    /**
     * Writes the shading byte, the 16-bit image id and the transform; the same image bytes always
     * get the same id from the writer.
     */
    private void writeImageBrushData(byte[] brushImage, Matrix2 transform, int wrapMode) {
        if (transform == null) {
            transform = new Matrix2();
        }

        int imageId = getWriter().getImageId(brushImage);

        // wrap mode 4 clips the bitmap, any other mode repeats it
        int shadingType = wrapMode == 4 ? ShadingType.clippedBitmap : ShadingType.repeatingBitmap;
        getBitWriter().writeByte((byte) shadingType & 255);
        getBitWriter().writeShort(imageId);
        getBitWriter().writeGradientTransform(transform);
    }

    /**
     * Writes only the solid shading byte, with no color bytes after it, unlike writeSolidBrush.
     */
    public void writeNoBrush() {
        getBitWriter().writeByte(ShadingType.solid);
    }
}
