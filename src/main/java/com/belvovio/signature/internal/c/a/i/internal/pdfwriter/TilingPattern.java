/*
 * Builds a PDF tiling pattern either from an image brush or from an 8x8 bitmap pattern brush. The
 * tile's bytes are prepared in the constructor, possibly rewritten by decodeData, and passed to
 * resourceWriter when writeTo runs. The dictionary declares a colored pattern with constant
 * spacing, a bounding box of the tile size, and steps that are either the tile size or, for
 * mirrored wrapping, twice the scaled size.
 */
package com.belvovio.signature.internal.c.a.i.internal.pdfwriter;

import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.bundled.library.core.internal.brushes.PatternBitmap;
import com.belvovio.signature.internal.bundled.library.core.internal.drawing.ImageBrush;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.bundled.library.core.internal.drawing.PatternBrush;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.fonts.RasterImage2;
import com.belvovio.signature.internal.support.io.IndexUtils;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

class TilingPattern extends PatternBase {
    private byte[] data;
    private final int width;
    private final int height;
    /**
     * Left false for pattern brushes, because only the image brush constructor sets it.
     */
    private boolean hasResources;
    /**
     * Stays null for pattern brushes, so getMatrix returns null for them.
     */
    private Matrix2 matrix;
    private final int xStep;
    private final int yStep;
    /**
     * In PDF, PaintType 1 is a colored tiling pattern whose tile carries its own colors.
     */
    private static final int PAINT_TYPE = 1;
    /**
     * In PDF, TilingType 3 means constant spacing with faster tiling.
     */
    private static final int TILING_TYPE = 3;

    TilingPattern(DocumentContext context, ImageBrush imageBrush) {
        super(context);
        RasterImage2 rasterImage2 = new RasterImage2(imageBrush);

        try {
            // Pixel format 4 data is taken from the brush directly; any other format is first
            // re-encoded to format 5 through a memory stream.
            if (rasterImage2.getPixelFormat() == 4) {
                data = imageBrush.getData();
            } else {
                MemoryStream memoryStream = new MemoryStream();
                rasterImage2.saveWithFormat(memoryStream, 5);
                data = IndexUtils.readAllBytes(memoryStream);
            }

            data = decodeData(data);
            width = rasterImage2.getWidth();
            height = rasterImage2.getHeight();
            hasResources = true;
            matrix = imageBrush.getMatrix();

            // wrap mode 4 repeats the tile mirrored, so the step covers two tiles
            if (imageBrush.getWrapMode() == 4) {
                GraphicsState graphicsState = context.getGraphics().getState();
                xStep = TypeHelper.castToInt(MathUtils.combine(graphicsState.getScaleX(), (float) width) * 2.0F);
                yStep = TypeHelper.castToInt(MathUtils.combine(graphicsState.getScaleY(), (float) height) * 2.0F);
            } else {
                xStep = width;
                yStep = height;
            }
        } finally {
            // The raster is disposed even when reading or decoding throws.
            rasterImage2.dispose();
        }
    }

    /**
     * Pattern brushes always give an 8x8 tile with steps of 8.
     */
    TilingPattern(DocumentContext context, PatternBrush patternBrush) {
        super(context);
        data = decodeData(PatternBitmap.toBytes(patternBrush));
        width = 8;
        xStep = 8;
        height = 8;
        yStep = 8;
    }

    @Override
    void writeDictionaryEntries(PdfWriter coreWriter) {
        super.writeDictionaryEntries(coreWriter);
        coreWriter.writeNameInt("/PaintType", PAINT_TYPE);
        coreWriter.writeNameInt("/TilingType", TILING_TYPE);
        // For example, a 16x16 tile gives a box from (0, 0) to (16, 16).
        coreWriter.writeNameRect("/BBox", new RectangleF2(0, 0, width, height));
        coreWriter.writeNameInt("/XStep", xStep);
        coreWriter.writeNameInt("/YStep", yStep);

        coreWriter.writeKeyword("/Resources");
        coreWriter.beginDict();
        resources.writeTo(coreWriter);
        coreWriter.endDict();

        writeResources(coreWriter);
    }

    @Override
    public void writeTo(PdfWriter coreWriter) {
        // The tile bytes, the tile rectangle and hasResources go to resourceWriter before
        // super.writeTo writes the pattern object.
        resourceWriter.invoke(
            data,
            null,
            new RectangleF2(0, 0, width, height),
            null,
            hasResources,
            null);
        super.writeTo(coreWriter);
    }

    @Override
    protected int getPatternType() {
        // In PDF, pattern type 1 is a tiling pattern.
        return 1;
    }

    @Override
    protected Matrix2 getMatrix() {
        return matrix;
    }

    private byte[] decodeData(byte[] data) {
        // Re-encodes only when the version reports compressed output or has no color transform;
        // otherwise the bytes are returned unchanged.
        if (getDocumentContext().getVersion().isCompressed() || getDocumentContext().getVersion().getColorTransform() == null) {
            byte[] updatePatternData;
            RasterImage2 rasterImage2 = new RasterImage2(data);
            try {
                rasterImage2.replaceTransparentColor(getDocumentContext().getVersion().getColorTransform());
                MemoryStream memoryStream = new MemoryStream();
                try {
                    // Keeps format 4 and otherwise uses format 5, the same choice the image brush
                    // constructor makes.
                    if (rasterImage2.getPixelFormat() == 4) {
                        rasterImage2.saveWithFormat(memoryStream, 4);
                    } else {
                        rasterImage2.saveWithFormat(memoryStream, 5);
                    }
                    updatePatternData = memoryStream.toArray();
                } finally {
                    memoryStream.dispose();
                }
                data = updatePatternData;
            } finally {
                rasterImage2.dispose();
            }
        }

        return data;
    }
}
