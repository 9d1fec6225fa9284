/*
 * Places a whole raster image on a page Canvas sized at 96 DPI with borders. renderPage builds one
 * CanvasElement whose matrix scales source pixels to the page size, shifts by the border and
 * converts page units to canvas pixels. It may add a solid background under that element, and it
 * then embeds the image as PNG bytes in a ColorSpaceConverter. createRasterizer must run first,
 * because renderPage reads pageImage's sizes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.math.FloatMath;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.primitives.ColorValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.CanvasElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.ContainerNode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.ColorSpaceConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.ContentNode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Annotation2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.BlankElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Bounds;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.ExtentF;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.PngOptions2;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.FrameSettings;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.LayoutSettings;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;

public class SourceImageRenderer extends com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rasterization.VectorRasterizationBase
{
    private final RasterImage3 sourceImage;
    private final int backgroundMode;
    /**
     * Replaced from the frame settings each time renderPage runs.
     */
    private com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.primitives.ArgbColor backgroundColor = com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.primitives.ArgbColor.EMPTY;
    private com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Canvas pageImage;

    public SourceImageRenderer(RasterImage3 sourceImage, int backgroundMode)
    {
        // The source image is checked here, so later methods can use it without a null check.
        if (sourceImage == null)
        {
            throw new ArgumentNullException("sourceImage");
        }

        this.sourceImage = sourceImage;
        this.backgroundMode = backgroundMode;
    }

    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Canvas createRasterizer(LayoutSettings renderSettings, Rectangle2 rect)
    {
        FrameSettings frameSettings = validateOptions(FrameSettings.class, renderSettings);

        // size in pixels are used 96dpi regardless of image.Dpi
        float pixelWidth = (float) FloatMath.scaleToDpi(renderSettings.getPageWidth() + (renderSettings.getBorderX() * 2f), 96.0d);
        float pixelHeight = (float) FloatMath.scaleToDpi(renderSettings.getPageHeight() + (renderSettings.getBorderY() * 2f), 96.0d);

        pageImage = new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Canvas(pixelWidth, pixelHeight);
        renderPage(frameSettings);
        return pageImage;
    }

    private void renderPage(FrameSettings frameSettings)
    {
        float drawWidth = sourceImage.getWidth();
        float drawHeight = sourceImage.getHeight();

        backgroundColor = new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.primitives.ArgbColor(frameSettings.getBackgroundColor().toArgb());
        CanvasElement mainCanvas = new CanvasElement();
        RectangleF2 sourceRect = new RectangleF2(0, 0, drawWidth, drawHeight);
        // The page size is divided by the image pixel size, e.g. an 800x600 image on a 400x300
        // page gives scale 0.5 on both axes.
        float scaleX = frameSettings.getPageWidth() / sourceRect.getWidth();
        float scaleY = frameSettings.getPageHeight() / sourceRect.getHeight();
        mainCanvas.setMatrix(new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.primitives.Matrix2(scaleX, 0, 0, scaleY, 0, 0));
        // The source rectangle always starts at the origin, so this translation is zero.
        mainCanvas.getMatrix().translate(-sourceRect.getX(), -sourceRect.getY(), 0);
        // The border is divided by the scale so it is expressed in source-image units; at scale
        // 0.5 a border of 10 becomes a translation of 20.
        mainCanvas.getMatrix().translate(frameSettings.getBorderX() / scaleX, frameSettings.getBorderY() / scaleY, 0);
        // Ratio of canvas pixels to canvas units, used to carry the page-unit layout onto the
        // pixel grid.
        float pixelScaleX = pageImage.getPixelWidth() / pageImage.getWidth();
        float pixelScaleY = pageImage.getPixelHeight() / pageImage.getHeight();
        mainCanvas.getMatrix().scale(pixelScaleX, pixelScaleY);
        pageImage.add(mainCanvas);

        // Same background rule as the page renderer: mode 0 with an EMPTY color, or mode 1 with a
        // non-transparent color; the rectangle covers the canvas width and height.
        if ((this.backgroundMode == 0 && com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.primitives.ArgbColor.isEqual(this.backgroundColor, com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.primitives.ArgbColor.EMPTY)) || (this.backgroundMode == 1 && !this.backgroundColor.isTransparent()))
        {
            CanvasElement backgroundNode = new CanvasElement();
            Annotation2 backgroundElement = new Annotation2();
            backgroundElement.setColor(new ColorValue(backgroundColor));
            BlankElement shape = new BlankElement();
            backgroundNode.setMatrix(new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.primitives.Matrix2());
            shape.setPoints(new PointF2[]{
                new PointF2(0, 0),
                new PointF2(0, pageImage.getHeight()),
                new PointF2(pageImage.getWidth(), pageImage.getHeight()),
                new PointF2(pageImage.getWidth(), 0)
            });
            backgroundElement.setShape(shape);
            backgroundNode.add((ContentNode) backgroundElement);
            mainCanvas.add(backgroundNode);
        }

        // The whole image, placed at the origin in its own pixel units.
        Bounds srcRect = new Bounds(0, 0, sourceImage.getWidth(), sourceImage.getHeight());
        drawSource(mainCanvas, mainCanvas.getMatrix(), srcRect, sourceImage);
    }

    private static void drawSource(ContainerNode currentContainer, com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.primitives.Matrix2 matrix, Bounds srcRect, RasterImage3 sourceImage)
    {

        byte[] imageBytes;
        MemoryStream2 ms = new MemoryStream2();
        try
        {
            PngOptions2 saveOptions = new PngOptions2();
            // Raw data is turned off before encoding, and the flag stays false on the source image
            // afterwards.
            sourceImage.setUseRawData(false);
            sourceImage.save(ms, saveOptions, sourceImage.getBounds());
            // The bytes are copied out before the stream is disposed, so they outlive it.
            imageBytes = ms.toArray();
        }
        finally
        {
            ms.dispose();
        }
        // The element is placed at the rectangle's origin with the image's pixel size, and the
        // main canvas matrix it is added under maps it onto the page.
        currentContainer.add(new ColorSpaceConverter(new PointF2(srcRect.getX(), srcRect.getY()), new ExtentF(srcRect.getWidth(), srcRect.getHeight()), imageBytes));
    }
}
