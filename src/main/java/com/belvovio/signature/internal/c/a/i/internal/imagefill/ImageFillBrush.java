/*
 * Turns a CMX image fill into a textured brush. The constructor takes a snapshot of the fill's
 * settings, and createBrush decodes the fill's raster images into one image. renderBrush encodes
 * that image as PNG and builds a brush whose transform scales the pattern, applies the base matrix
 * and moves it to the target bounds. The converted image lives only for one createBrush call.
 */
package com.belvovio.signature.internal.c.a.i.internal.imagefill;

import com.belvovio.signature.internal.c.a.i.Matrix;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.c.a.i.ResolutionSetting;
import com.belvovio.signature.internal.c.a.i.SizeF;
import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs.CmxRasterImage;
import com.belvovio.signature.internal.lib.core.imaging.fileformats.cmx.objectmodel.styles.CmxImageFill;
import com.belvovio.signature.internal.c.a.i.internal.pixels.DrawingHelper;
import com.belvovio.signature.internal.cmx.codec.RasterConverter;
import com.belvovio.signature.internal.lib.core.imaging.internal.drawing.Brush2;
import com.belvovio.signature.internal.drawing.color.Font2;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.graphics.RasterImage2;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.ImageFormat2;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

/**
 Represents image fill provider.
 */
public class ImageFillBrush implements FillProvider {

    /**
     Image pattern.
     */
    protected final CmxImageFill fill = new CmxImageFill();

    /**
     Base matrix.
     */
    protected final Matrix matrix;

    /**
     Resolution.
     */
    protected final ResolutionSetting resolution;

    /**
     Initializes a new instance of the {@link ImageFillBrush} class.

     @param fill The fill.
     @param matrix The matrix.
     @param resolution The resolution.
     */
    public ImageFillBrush(CmxImageFill fill, Matrix matrix, ResolutionSetting resolution) {
        // Copies each listed property onto this object's own CmxImageFill rather than holding the
        // caller's instance; a null fill throws NullPointerException here.
        this.fill.setImages(fill.getImages());
        this.fill.setProcedure(fill.getProcedure());
        this.fill.setTileOffsetX(fill.getTileOffsetX());
        this.fill.setTileOffsetY(fill.getTileOffsetY());
        this.fill.setRcpOffset(fill.getRcpOffset());
        this.fill.setOffsetType(fill.getOffsetType());
        this.fill.setPatternWidth(fill.getPatternWidth());
        this.fill.setPatternHeight(fill.getPatternHeight());
        this.fill.setRelative(fill.isRelative());
        this.fill.setRotate180(fill.getRotate180());
        this.matrix = matrix;
        this.resolution = resolution;
    }

    /**
     Creates the brush.

     @param bounds The bounds.
     @return Brush instance.
     */
    @Override
    public Brush2 createBrush(RectangleF bounds) {
        final CmxRasterImage[] images = fill.getImages();

        // No images means no brush, and the caller receives null.
        if (images == null || images.length == 0) {
            return null;
        }

        final RasterImage2 image = RasterConverter.fromImageArray(images);
        // The finally block disposes the converted image even if rendering throws, and it skips
        // disposal when the converter returned null.
        try {
            return renderBrush(image, bounds);
        } finally {
            if (image != null) {
                image.dispose();
            }
        }
    }

    /**
     Renders the brush.

     @param image The image.
     @param bounds The bounds.
     @return Brush instance.
     */
    protected final Brush2 renderBrush(RasterImage2 image, RectangleF bounds) {
        final SizeF patternSize;
        // Relative patterns use the stored width and height directly as scale factors; otherwise
        // they are divided by the image size, so a 200-wide pattern over a 100-pixel image scales
        // by 2.
        if (fill.isRelative()) {
            patternSize = new SizeF(fill.getPatternWidth(), fill.getPatternHeight());
        } else {
            patternSize = new SizeF(fill.getPatternWidth() / image.getImageWidth(),
                    fill.getPatternHeight() / image.getImageHeight());
        }

        final MemoryStream savedImage = new MemoryStream();

        try {
            // The image is written as PNG into memory, and its bytes feed the Font2 result.
            image.save(savedImage, ImageFormat2.getPng());

            Font2 result = new Font2(savedImage.toArray(), 0);

            Matrix2 textureMatrix = new Matrix2();
            result.setTransform(textureMatrix);
            // Scale first, then the optional base matrix, then a translation to the bounds origin.
            textureMatrix.scale(patternSize.getWidth(), patternSize.getHeight(), 1);
            if (matrix != null) {
                textureMatrix.multiply(DrawingHelper.fromMatrix(this.matrix), 1);
            }

            textureMatrix.translate(bounds.getX(), bounds.getY(), 1);

            return result;
        } finally {
            // The stream is disposed after its bytes were read, whether or not building the brush
            // succeeded.
            savedImage.dispose();
        }
    }
}
