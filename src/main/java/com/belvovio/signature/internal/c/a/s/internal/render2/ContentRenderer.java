/*
 * Draws an image element's content onto the renderer's canvas. renderDocument resolves the
 * element's bounds and bytes, then either turns embedded SVG text into a raster at the bounds'
 * size or decodes the bytes as a raster directly. It passes the result to drawPage. drawPage fits
 * the raster into the bounds per the element's preserveAspectRatio and applies the element's
 * opacity through a colour matrix. It temporarily changes the canvas smoothing mode and clip, and
 * restores both afterwards.
 */
package com.belvovio.signature.internal.c.a.s.internal.render2;

import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.graphics4.Bitmap2;
import com.belvovio.signature.internal.c.a.s.internal.graphics4.Stroke2;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.TransformMatrix;
import com.belvovio.signature.internal.c.a.s.internal.svg.SvgElementProcessor;
import com.belvovio.signature.internal.svg.dom.SvgElementData;
import com.belvovio.signature.internal.c.a.s.internal.svg2.SvgLength;
import com.belvovio.signature.internal.drawing8.ClipBounds;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.RasterImage2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.drawing.paths.ExternalResourceLoader;
import com.belvovio.signature.internal.drawing.paths.SvgRenderer;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.c.a.s.internal.io4.StreamReader2;
import com.belvovio.signature.internal.c.a.s.internal.elements.Image2;
import com.belvovio.signature.internal.svg2.Svg;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * Renders embedded raster and vector image content.
 */
public class ContentRenderer {
    public static void renderDocument(SvgRenderer renderer, Image2 image, SizeF2 viewportSize) {
        // Bounds are resolved with the renderer's length units against a copy of the viewport
        // size, so relative image sizes depend on the caller's viewport.
        RectangleF2 destBounds = image.getBounds(renderer.getUnits(), viewportSize.copy()).copy();

        // An empty destination ends the call before any image data is loaded.
        if (destBounds.isEmpty())
            return;

        byte[] imageData = image.loadImageData(renderer.getResources());
        // When the renderer's resources yield no data, the element is skipped without error.
        if (imageData == null)
            return;

        // Check if it's an SVG document embedded in the image tags
        if (image.isSvgFile()) {
            // The SVG branch reads the whole byte array as UTF-8 text and parses it into a
            // separate document using the renderer's resources and styles.
            MemoryStream2 ms = new MemoryStream2(imageData);
            try {
                StreamReader2 reader = new StreamReader2(ms, Encoding2.getUtf8());
                try {
                    String svgText = reader.readToEnd();

                    ExternalResourceLoader extRenderer = new ExternalResourceLoader(
                        renderer.getResources(),
                        renderer.getStyles());

                    SvgElementData doc = extRenderer.parseDocument(svgText);
                    Svg rootSvg = doc.findFirstChild();

                    // Normalize the root dimensions
                    rootSvg.setWidth(SvgLength.percent(100f));
                    rootSvg.setHeight(SvgLength.percent(100f));
                    rootSvg.setX(SvgLength.pixels(0f));
                    rootSvg.setY(SvgLength.pixels(0f));

                    // Width and height are forced to 100% at origin 0,0 so the nested document
                    // fills the raster it is rendered into. With a non-default preserveAspectRatio
                    // on the image element, the document's own viewBox and overflow are cleared
                    // and the element's setting replaces them.
                    if (!image.getPreserveAspectRatio().isDefault()) {
                        rootSvg.setOverflow((String) null);
                        rootSvg.setViewBox(null);
                        rootSvg.setPreserveAspectRatio(image.getPreserveAspectRatio());
                    }

                    // The document is rendered at the destination width and height converted to
                    // int, with scale 1, so its raster is already at target size before drawPage
                    // fits it.
                    drawPage(RasterImage2.fromStream(extRenderer.renderToStreamWith(
                        svgText,
                        doc,
                        TypeHelper.toInt32(Float.valueOf(destBounds.getWidth()), 13),
                        TypeHelper.toInt32(Float.valueOf(destBounds.getHeight()), 13),
                        1f)),
                        renderer, image, destBounds.copy());
                } finally {
                    if (reader != null) reader.dispose();
                }
            } finally {
                if (ms != null) ms.dispose();
            }
        } else {
            // Standard raster content
            MemoryStream2 ms = new MemoryStream2(imageData);
            try {
                // Raster bytes are decoded straight from the stream, which stays open until
                // drawPage has finished drawing.
                drawPage(RasterImage2.fromStream(ms), renderer, image, destBounds.copy());
            } finally {
                if (ms != null) ms.dispose();
            }
        }
    }

    private static void drawPage(RasterImage2 image, SvgRenderer renderer, Image2 element, RectangleF2 bounds) {
        // Fit the image into the specified bounds
        RectangleF2 sourceRect = new RectangleF2(0, 0, image.getWidth(), image.getHeight());
        RectangleF2 targetRect = SvgElementProcessor.fitViewBox(
            element.getPreserveAspectRatio(),
            sourceRect.copy(),
            bounds.copy()).copy();

        // Set up clipping
        new GraphicsPath2().addRectangle(bounds.copy());

        // Clip and smoothing mode are saved before the try so the finally block restores both even
        // if drawing throws.
        ClipBounds oldClip = renderer.getCanvas().getClipState();
        int oldSmoothing = renderer.getCanvas().getSmoothingMode();
        try {
            renderer.getCanvas().setSmoothingMode(3);
            renderer.getCanvas().setClipRect(bounds.copy(), 1);

            // Apply opacity (global alpha)
            float opacity = element.getOpacity();
            Stroke2 pen = new Stroke2();
            // This is an identity colour matrix except for the fourth and fifth diagonal entries,
            // which take the opacity; with opacity 1 the image is drawn unchanged.
            pen.applyOutline(new TransformMatrix(new float[][] {
                { 1, 0, 0, 0, 0 },
                { 0, 1, 0, 0, 0 },
                { 0, 0, 1, 0, 0 },
                { 0, 0, 0, opacity, 0 },
                { 0, 0, 0, 0, opacity }
            }));

            // The fitted rectangle is rounded to whole pixels for the integer destination
            // rectangle.
            Rectangle2 destination = new Rectangle2(
                TypeHelper.toInt32(Double.valueOf(MathUtil.roundToEven(targetRect.getX())), 14),
                TypeHelper.toInt32(Double.valueOf(MathUtil.roundToEven(targetRect.getY())), 14),
                TypeHelper.toInt32(Double.valueOf(MathUtil.roundToEven(targetRect.getWidth())), 14),
                TypeHelper.toInt32(Double.valueOf(MathUtil.roundToEven(targetRect.getHeight())), 14));
            renderer.getCanvas().drawImage(
                new Bitmap2(image),
                destination.copy(),
                0f,
                0f,
                sourceRect.getWidth(),
                sourceRect.getHeight(),
                2,
                pen);
        } finally {
            renderer.getCanvas().setSmoothingMode(oldSmoothing);
            renderer.getCanvas().applyClip(oldClip, 0);
        }
    }
}
