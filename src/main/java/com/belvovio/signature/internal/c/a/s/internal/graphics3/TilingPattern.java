/*
 * Builds a tiling pattern resource from either a texture brush's image or an indexed record,
 * holding encoded image bytes, tile size and step. The texture constructor chooses how to obtain
 * the bytes based on pixel format and may re-encode them through compressContent. write first
 * draws the content as a form into the pattern's own context and then defers to the base write.
 * onBeforeWrite supplies the tiling dictionary entries, the resources and the content.
 */
package com.belvovio.signature.internal.c.a.s.internal.graphics3;

import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing9.IndexedObjectRecord;
import com.belvovio.signature.internal.drawing9.Matrix2;
import com.belvovio.signature.internal.drawing9.TextureBrush2;
import com.belvovio.signature.internal.c.a.s.internal.imagedata.IndexedContentReader;
import com.belvovio.signature.internal.graphics.support.MetafileRenderer;
import com.belvovio.signature.internal.c.a.s.internal.imaging.RasterImage2;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.paths.GeometryConverter;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.ExportContext;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.XrefWriter;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public class TilingPattern extends PatternBrush {
    private byte[] content;
    private int width;
    private int stepX;
    private int height;
    private int stepY;
    private boolean flipVertically;
    private Matrix2 matrix;

    public TilingPattern(ExportContext context, TextureBrush2 textureBrush) {
        super(context);
        // tryExtract reports its bitmap through this one-element array. Its success flag picks the
        // renderer: MetafileRenderer when extraction succeeds, RasterImage2 otherwise.
        Bitmap2[] bitmapArray = {null};
        boolean extracted = getContext().tryExtract(textureBrush.getImageBytes(), bitmapArray);
        Bitmap2 bitmap = bitmapArray[0];
        RasterImage2 patternImage = extracted ? new MetafileRenderer(textureBrush) : new RasterImage2(textureBrush);
        try {
            // Pixel formats 4 and 5 keep the brush's original bytes; any other format is re-saved
            // in format 5 first.
            if ((patternImage.getPixelFormat() == 4) || (patternImage.getPixelFormat() == 5)) {
                content = textureBrush.getImageBytes();
            } else {
                MemoryStream2 stream = new MemoryStream2();
                patternImage.saveInFormat(stream, 5);
                content = GeometryConverter.getByteArray(stream);
            }
            // Compression is attempted only when this format-family check on the native image
            // passes, and compressContent may still return the bytes unchanged.
            if (RasterImage2.getPixelFormatFamily(patternImage.getNativeImage())) {
                content = compressContent(content);
            }
            width = patternImage.getWidth();
            height = patternImage.getHeight();
            // Texture tiles are always drawn flipped vertically; the indexed constructor leaves
            // this false.
            flipVertically = true;
            matrix = textureBrush.getTransform();
            // Wrap mode 4: widen the step so the tile is not repeated.
            if (textureBrush.getWrapMode() == 4) {
                // The step is twice the larger of the font scale and the tile size. For example, a
                // scale of 40 and a width of 30 give an X step of 80.
                stepX = TypeHelper.castToInt(Float.valueOf(
                        MathUtil.max(context.getContext().getFontInfo().getScaleX(), width) * 2.0F), 13);
                stepY = TypeHelper.castToInt(Float.valueOf(
                        MathUtil.max(context.getContext().getFontInfo().getScaleY(), height) * 2.0F), 13);
            } else {
                stepX = width;
                stepY = height;
            }
        } finally {
            if (patternImage != null) {
                patternImage.dispose();
            }
        }
    }

    /**
     * Indexed records always produce an 8 by 8 tile stepped by 8. No matrix is set here, so
     * getMatrix returns null for these patterns.
     */
    public TilingPattern(ExportContext context, IndexedObjectRecord indexedObjectRecord) {
        super(context);
        content = compressContent(IndexedContentReader.readIndexedContent(indexedObjectRecord));
        width = 8;
        stepX = 8;
        height = 8;
        stepY = 8;
    }

    @Override
    public void onBeforeWrite(XrefWriter writer) {
        super.onBeforeWrite(writer);
        // Paint type 1 is a colored pattern, and tiling type 3 means constant spacing with faster
        // tiling. BBox spans the tile from the origin to width by height.
        writer.writeIntEntry("/PaintType", 1);
        writer.writeIntEntry("/TilingType", 3);
        writer.writeRectangleEntry("/BBox", new RectangleF2(0.0F, 0.0F, width, height));
        writer.writeIntEntry("/XStep", stepX);
        writer.writeIntEntry("/YStep", stepY);
        writer.writeOperand("/Resources");
        writer.beginDictionary();
        resources.writeResources(writer);
        writer.endDictionary();
        writeContent(writer);
    }

    @Override
    public void write(XrefWriter writer) {
        // Draws the content into the pattern's own stream before the base write runs, so the
        // form's operators are already present when the object is serialized.
        patternContext.drawForm(content, null, new RectangleF2(0.0F, 0.0F, width, height), null, flipVertically);
        super.write(writer);
    }

    @Override
    protected int getPatternType() {
        return 1;
    }

    @Override
    protected Matrix2 getMatrix() {
        return matrix;
    }

    /**
     * Re-encodes only when the source is compressed or has a filter; otherwise the input comes
     * back unchanged. Re-encoding applies the source filter, if any, and keeps format 4, turning
     * every other format into 5.
     */
    private byte[] compressContent(byte[] content) {
        if (getContext().getSource().isCompressed() || (getContext().getSource().getFilter() != null)) {
            RasterImage2 patternImage = new RasterImage2(content);
            try {
                if (getContext().getSource().getFilter() != null) {
                    patternImage.applyColorFilter(getContext().getSource().getFilter());
                }
                MemoryStream2 stream = new MemoryStream2();
                try {
                    if (patternImage.getPixelFormat() == 4) {
                        patternImage.saveInFormat(stream, 4);
                    } else {
                        patternImage.saveInFormat(stream, 5);
                    }
                    content = stream.toArray();
                } finally {
                    if (stream != null) {
                        stream.dispose();
                    }
                }
            } finally {
                if (patternImage != null) {
                    patternImage.dispose();
                }
            }
        }
        return content;
    }
}
