/*
 * Builds a vector page that shows a raster image scaled to a requested size. rasterize sizes the
 * page in points from the requested pixels plus twice each offset at 96 DPI. paintContent then
 * builds one canvas whose transform scales the image to the requested width and height, shifts it
 * by the offsets and converts pixels to the page's points. It adds an optional solid background
 * and the image itself, encoded as PNG bytes inside a BitmapItem. The canvas field is set by
 * rasterize before paintContent reads its size.
 */
package com.belvovio.signature.internal.c.a.a.g.rendering;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.RectangleF2;
import com.belvovio.signature.internal.drawing.text.InsertMode;
import com.belvovio.signature.internal.io2.MemoryStream2;
import com.belvovio.signature.internal.thirdparty.imaging.core.engine.drawing.Color2;
import com.belvovio.signature.internal.c.a.a.g.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.a.g.drawing.SolidBrush2;
import com.belvovio.signature.internal.thirdparty.imaging.core.engine.errors.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.datautil.UnitConverter;
import com.belvovio.signature.internal.c.a.a.g.nodes.BitmapItem;
import com.belvovio.signature.internal.c.a.a.g.nodes.Canvas;
import com.belvovio.signature.internal.c.a.a.g.nodes.CompositeElement;
import com.belvovio.signature.internal.c.a.a.g.nodes.GraphicsPath2;
import com.belvovio.signature.internal.c.a.a.g.nodes.PageSize2;
import com.belvovio.signature.internal.c.a.a.g.nodes.PathFigure;
import com.belvovio.signature.internal.thirdparty.imaging.core.engine.nodes.Point2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.tiff3.PageSettings;
import com.belvovio.signature.internal.tiff3.PngHeader;
import com.belvovio.signature.internal.tiff3.PsdFloatPair;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatSize;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.IntRectangle;
import com.belvovio.signature.internal.c.a.a.g.watermark.WatermarkRenderer;

public class SourceBitmapRenderer extends WatermarkRenderer {
    private PageSize2 canvas;
    private RasterImage3 sourceImage;
    /**
     * 0 paints a background only when the color differs from white, and 1 paints one whenever the
     * color is not empty.
     */
    private int mode;
    private Color2 backColor;

    public SourceBitmapRenderer(RasterImage3 sourceImage, int mode) {
        this.backColor = Color2.White;
        // A null source image is rejected at once, so later methods can read its size without
        // checks.
        if (sourceImage == null) {
            throw new ArgumentNullException2("sourceImage");
        }
        this.sourceImage = sourceImage;
        this.mode = mode;
    }

    @Override
    public PageSize2 rasterize(PageSettings options, Rectangle2 bounds) {
        // The cast settings supply the color, the target size and the offsets used by
        // paintContent.
        PsdFloatPair resolution = castOptions(PsdFloatPair.class, options);
        // The offset counts on both sides: a width of 960 pixels with offsetX 20 gives 1000 pixels
        // at 96 DPI.
        float width = (float) UnitConverter.pixelsToPointsWithDpi(options.getWidth() + options.getOffsetX() * 2.0f, 96.0d);
        float height = (float) UnitConverter.pixelsToPointsWithDpi(options.getHeight() + options.getOffsetY() * 2.0f, 96.0d);
        this.canvas = new PageSize2(width, height);
        paintContent(resolution);
        return this.canvas;
    }

    private void paintContent(PsdFloatPair resolution) {
        float width = this.sourceImage.getWidth4();
        float height = this.sourceImage.getHeight4();
        this.backColor = new Color2(resolution.getHorizontalResolution().toArgb());
        Canvas pageContent = new Canvas();
        RectangleF2 bounds = new RectangleF2(0.0f, 0.0f, width, height);
        float backWidth = resolution.getWidth();
        float backHeight = resolution.getHeight();
        // The scale maps source pixels onto the requested size: a 480 pixel wide image with a
        // requested width of 960 gives scaleX 2.
        float scaleX = backWidth / bounds.getWidth();
        float scaleY = backHeight / bounds.getHeight();
        pageContent.setRenderTransform(new Matrix2(scaleX, 0.0, 0.0, scaleY, 0.0, 0.0));
        pageContent.getMatrix().translate(-bounds.getX(), -bounds.getY(), InsertMode.Prepend);
        // Prepending the offset divided by the scale means it is applied before scaling and ends
        // up at the full offset: offsetX 20 with scaleX 2 translates by 10, which the scale turns
        // back into 20.
        pageContent.getMatrix().translate(resolution.getOffsetX() / scaleX, resolution.getOffsetY() / scaleY, InsertMode.Prepend);
        float w1 = this.canvas.getWidth();
        float w2 = this.canvas.getPixelWidth();
        float h1 = this.canvas.getHeight();
        float h2 = this.canvas.getPixelHeight();
        // The ratio of the canvas size in points to its size in pixels puts the pixel-based layout
        // into the canvas's point units.
        pageContent.getMatrix().scale(w1 / w2, h1 / h2);
        this.canvas.addChild(pageContent);
        // The background is added to pageContent before the image, so it comes first among that
        // canvas's children.
        if ((this.mode == 0 && Color2.isNotEqual(this.backColor, Color2.White)) || (this.mode == 1 && !this.backColor.isEmpty())) {
            Canvas pageBackground = new Canvas();
            GraphicsPath2 pathItem = new GraphicsPath2();
            pathItem.setBrush(new SolidBrush2(this.backColor));
            PathFigure pathFigure = new PathFigure();
            // The background canvas gets an identity transform of its own, and its rectangle spans
            // the canvas width and height.
            pageBackground.setRenderTransform(new Matrix2());
            pathFigure.addPolyLine(new Point2[]{new Point2(0.0d, 0.0d), new Point2(0.0d, this.canvas.getHeight()), new Point2(this.canvas.getWidth(), this.canvas.getHeight()), new Point2(this.canvas.getWidth(), 0.0d)});
            pathItem.addChild(pathFigure);
            pageBackground.addChild(pathItem);
            pageContent.addChild(pageBackground);
        }
        // The frame starts at the origin and uses the source image's own pixel size; pageContent's
        // transform does all the scaling.
        writeImage(pageContent, pageContent.getMatrix(), new IntRectangle(0, 0, this.sourceImage.getWidth4(), this.sourceImage.getHeight4()), this.sourceImage);
    }

    /**
     * The whole image is encoded as PNG into a memory stream, and the bytes are placed in a
     * BitmapItem at the frame's position and size; the stream is disposed even if encoding fails.
     */
    private static void writeImage(CompositeElement container, Matrix2 transform, IntRectangle canvasFrame, RasterImage3 image) {
        MemoryStream2 stream = new MemoryStream2();
        byte[] featureRecord;
        try {
            PngHeader imageOptions = new PngHeader();
            // The image's retained flag is cleared before it is written.
            image.setRetained(false);
            image.writeTo(stream, imageOptions, image.getBounds());
            featureRecord = stream.toArray();
        } finally {
            stream.dispose();
        }
        container.addChild(new BitmapItem(new Point2(canvasFrame.getX(), canvasFrame.getY()), new FloatSize(canvasFrame.getWidth(), canvasFrame.getHeight()), featureRecord));
    }
}
