/*
 * Turns a texture brush into a PDF tiling pattern whose single tile is the brush image. The
 * constructor renders the brush through a TextureBrush2 with its color map and opacity applied,
 * encodes the result into imageData, re-encodes it against the document background when the
 * options call for it, and derives the tile size, matrix and step distances. writeDictionary emits
 * the pattern dictionary from those values, and accept passes the image to the shading handler
 * before the base class writes the stream.
 */
package com.belvovio.signature.internal.c.a.pd.internal.shading3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing2.AffineMatrix;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.ImageBase;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.TextureBrush2;
import com.belvovio.signature.internal.c.a.pd.internal.formatting.ImageConverter;
import com.belvovio.signature.internal.c.a.pd.internal.formatting.MatrixFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.ITextureBrush;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ColorMapping;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ColorMatrix2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.GraphicsState;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.pool.CommonUtils;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

/**
 * Represents a Tiling Pattern.
 */
public class TilingPattern extends BrushPattern {
    /**
     * PaintType 1 marks a colored pattern whose tile carries its own colors; TilingType 3 asks for
     * constant spacing with faster tiling.
     */
    private static final int PAINT_TYPE = 1;
    private static final int TILING_TYPE = 3;

    /**
     * Encoded tile image and its pixel size, all set in the constructor; width and height also
     * form the /BBox.
     */
    private byte[] imageData;
    private int width;
    private int height;
    private boolean imageLoaded;
    private AffineMatrix matrix;
    /**
     * Distance between tile origins, written as /XStep and /YStep.
     */
    private int xStep;
    private int yStep;

    /**
     * Initializes a new instance of the TilingPattern class.
     *
     * @param container The container document.
     * @param brush     The texture brush.
     */
    public TilingPattern(PdfDocument container, ITextureBrush brush) {
        super(container);

        TextureBrush2 tileBrush = createTileBrush(brush);

        try {
            ImageConverter imageConverter = new ImageConverter((Bitmap2) tileBrush.copyImage(), brush.getImage());

            try {
                // Pixel format 4 keeps the original brush bytes as they are; any other format is
                // saved to a new stream in format 5.
                if (imageConverter.getPixelFormat() == 4) {
                    this.imageData = brush.getImage();
                } else {
                    MemoryStream2 imageStream = new MemoryStream2();
                    imageConverter.save(imageStream, 5);
                    this.imageData = CommonUtils.toByteArray(imageStream);
                }

                // encrypt changes the bytes only when the document options enable device color and
                // set a background color; otherwise the same array comes back.
                this.imageData = this.encrypt(this.imageData);
                this.width = imageConverter.getWidth();
                this.height = imageConverter.getHeight();
                this.imageLoaded = true;
                this.matrix = MatrixFormatter.createMatrix(brush.getTransformationMatrix());

                if (brush.getWrapMode() == 4) {
                    // Twice the larger of page and image size; a page 612 wide and an image 100
                    // wide give an XStep of 1224.
                    this.xStep = TypeConverter.convertToInt(MathHelper.max(container.getPages().getPageSize().getWidth(), this.width) * 2f, 13);
                    this.yStep = TypeConverter.convertToInt(MathHelper.max(container.getPages().getPageSize().getHeight(), this.height) * 2f, 13);
                } else {
                    // Otherwise tiles sit edge to edge at the image size.
                    this.xStep = this.width;
                    this.yStep = this.height;
                }
            } finally {
                // The converter is disposed here, then the tile brush in the outer finally, each
                // even when an earlier step throws.
                if (null != imageConverter) {
                    imageConverter.dispose();
                }
            }
        } finally {
            if (null != tileBrush) {
                tileBrush.dispose();
            }
        }
    }

    private static void applyColorMap(ITextureBrush brush, GraphicsState graphicsState) {
        if (null == brush.getColorMap()) {
            return;
        }

        // Colors are taken in pairs as first and second of each mapping: [a, b, c, d] yields a
        // with b and c with d, and an odd trailing color is dropped because length / 2 rounds
        // down.
        ColorMapping[] colorMappings = new ColorMapping[brush.getColorMap().length / 2];

        for (int i = 0; i < colorMappings.length; i++) {
            ColorMapping colorMapping = new ColorMapping();
            colorMapping.setFirst(brush.getColorMap()[i * 2].toArgb());
            colorMapping.setSecond(brush.getColorMap()[i * 2 + 1].toArgb());
            colorMappings[i] = colorMapping;
        }

        graphicsState.setColorMap(colorMappings);
    }

    private static void applyOpacity(ITextureBrush brush, GraphicsState graphicsState) {
        // Exactly -3.4028235E+38f, the negative of Float.MAX_VALUE, skips opacity entirely; any
        // other value, including 1, builds a color matrix.
        if (brush.getOpacity() == -3.4028235E+38f) {
            return;
        }

        ColorMatrix2 colorMatrix = new ColorMatrix2();
        // Only the diagonal entry (3, 3) receives the opacity; the rest stays as ColorMatrix2
        // constructs it.
        colorMatrix.setValue(3, 3, brush.getOpacity());

        graphicsState.applyColorMatrix(colorMatrix, 0, 1);
    }

    private static Rectangle2 computeImageArea(ITextureBrush brush, ImageBase image) {
        // An empty brush area means the whole image: a 64 by 32 image gives the rectangle 0, 0,
        // 64, 32.
        return (Rectangle2.isEqual(brush.getImageArea(), Rectangle2.EMPTY)
                ? new Rectangle2(0f, 0f, image.getWidth29(), image.getHeight27())
                : brush.getImageArea());
    }

    private static TextureBrush2 createTileBrush(ITextureBrush brush) {
        GraphicsState graphicsState = new GraphicsState();
        applyColorMap(brush, graphicsState);
        applyOpacity(brush, graphicsState);

        ImageBase image = ImageBase.loadFromStream(new MemoryStream2(brush.getImage()));
        Rectangle2 imageArea = computeImageArea(brush, image).copy();

        TextureBrush2 tileBrush = new TextureBrush2(image, imageArea.copy(), graphicsState);
        tileBrush.setTransform(brush.getTransformationMatrix());
        tileBrush.setWrapMode(brush.getWrapMode());

        return tileBrush;
    }

    /**
     * Writes shared pattern properties.
     *
     * @param writer Primitives writer.
     */
    @Override
    public void writeDictionary(PdfWriter writer) {
        // Base entries come first, then the tiling entries, the resource dictionary filled by
        // shadingContext, and the matrix last.
        super.writeDictionary(writer);
        writer.writeIntEntry("/PaintType", PAINT_TYPE);
        writer.writeIntEntry("/TilingType", TILING_TYPE);
        // The box is one tile at the origin whatever the step, so with wrap mode 4 the gap between
        // tiles stays empty.
        writer.writeRectangleEntry("/BBox", new Rectangle2(0f, 0f, this.width, this.height));
        writer.writeIntEntry("/XStep", this.xStep);
        writer.writeIntEntry("/YStep", this.yStep);
        writer.write("/Resources");
        writer.beginDictionary();
        this.shadingContext.accept(writer);
        writer.endDictionary();
        writeMatrix(writer);
    }

    /**
     * Writes pattern stream.
     *
     * @param writer Primitives writer.
     */
    @Override
    public void accept(PdfWriter writer) {
        // The handler must receive the image and its bounds before super.accept, which writes the
        // pattern stream.
        this.shadingHandler.setImageData(this.imageData, new Rectangle2(0f, 0f, this.width, this.height),
                this.imageLoaded);
        super.accept(writer);
    }

    /**
     * Gets a pattern type.
     */
    @Override
    protected int getPatternType() {
        // Pattern type 1 is the PDF tiling pattern type, matching the /PaintType and /TilingType
        // entries.
        return 1;
    }

    /**
     * Gets a pattern matrix.
     */
    @Override
    protected AffineMatrix getMatrix() {
        return this.matrix;
    }

    /**
     * Re-encodes the pattern image with the document background color.
     *
     * @param data Buffer with pattern data.
     */
    private byte[] encrypt(byte[] data) {
        // Both options must hold; with either one missing, the input array is returned untouched.
        if ((getDocument().getOptions().isDeviceColor()) && (getDocument().getOptions().getBackgroundColor() != null)) {
            ImageConverter converter = new ImageConverter(data);

            try {
                converter.setBackgroundColor(Color2.fromArgbValue(getDocument().getOptions().getBackgroundColor().toArgb()));

                MemoryStream2 imageStream = new MemoryStream2();

                try {
                    // Format 4 is saved back as format 4 and every other format as format 5.
                    if (converter.getPixelFormat() == 4) {
                        converter.save(imageStream, 4);
                    } else {
                        converter.save(imageStream, 5);
                    }

                    data = imageStream.toArray();
                } finally {
                    // The stream is disposed only after toArray has taken its bytes.
                    if (null != imageStream) {
                        imageStream.dispose();
                    }
                }
            } finally {
                if (null != converter) {
                    converter.dispose();
                }
            }
        }

        return data;
    }
}
