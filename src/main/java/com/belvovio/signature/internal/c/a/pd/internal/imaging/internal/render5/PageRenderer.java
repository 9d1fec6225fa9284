/*
 * Draws a page canvas onto a target image and reports a page's pixel size. renderPage starts from
 * defaults: white background, scale 1, smoothing 0 and text hint 4. Optional frame settings
 * override these defaults. It resizes the image when either scale differs from 1, then draws
 * through a RecordingGraphics between beginUpdate and endUpdate. getPageSize only reads the
 * canvas's pixel width and height.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render5;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Canvas;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RecordingGraphics;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.FrameSettings;

public final class PageRenderer {
    private PageRenderer() {
    }

    /**
     * Renders Page image to target Image.
     *
     * @param page   Page to render.
     * @param image  Target image.
     * @param frameSettings Page frame settings.
     */
    public static void renderPage(Canvas page, Image2 image, FrameSettings frameSettings) {
        Color2 backgroundColor = Color2.getWhite();
        float xScale = 1.0f;
        float yScale = 1.0f;
        int smoothingMode = 0;
        int textRenderHint = 4;
        if (frameSettings != null) {
            // An explicit frame width wins over the page width. For example, a frame width of 800
            // on a 400-pixel image gives xScale 2.0. With neither value positive, xScale stays 1;
            // the height branch below follows the same rule.
            if (frameSettings.getWidth() > 0) {
                xScale = (float) frameSettings.getWidth() / image.getWidth();
            } else if (frameSettings.getPageWidth() > 0) {
                xScale = frameSettings.getPageWidth() / image.getWidth();
            }

            if (frameSettings.getHeight() > 0) {
                yScale = (float) frameSettings.getHeight() / image.getHeight();
            } else if (frameSettings.getPageHeight() > 0) {
                yScale = frameSettings.getPageHeight() / image.getHeight();
            }

            frameSettings.getBackgroundColor().CloneTo(backgroundColor);
            textRenderHint = frameSettings.getTextRenderingHint();
            smoothingMode = frameSettings.getSmoothingMode();
        }

        GraphicsRenderer2 graphicsRenderer = new GraphicsRenderer2();
        // The image is resized before the graphics is created, so drawing targets the new
        // dimensions. Each side is the rounded product, e.g. 400 * 2.0 = 800 pixels.
        if (xScale != 1 || yScale != 1) {
            image.resize(TypeHelper.toInt(MathUtils.roundFloat(image.getWidth() * xScale)),
                    TypeHelper.toInt(MathUtils.roundFloat(image.getHeight() * yScale)));
        }

        RecordingGraphics renderer = new RecordingGraphics(image);
        renderer.setTextRenderingHint(textRenderHint);
        renderer.setSmoothingMode(smoothingMode);
        renderer.setInterpolationMode(7);
        renderer.setCompositingQuality(4);
        // endUpdate sits in finally, so the update begun here is closed even when clearing or
        // drawing throws.
        renderer.beginUpdate();
        try {
            renderer.clear(backgroundColor);
            // The canvas is drawn from origin 0,0 over its pixel size, scaled by the same factors
            // applied to the image. The viewport size is passed as a float size.
            graphicsRenderer.computeScaleFactor(page,
                    new SizeF2(page.getViewportSize().getWidth(), page.getViewportSize().getHeight()),
                    renderer, 0, 0, page.getPixelWidth() * xScale, page.getPixelHeight() * yScale);
        } finally {
            renderer.endUpdate();
        }

    }

    /**
     * Gets page size in pixels.
     * @param page Page object.
     * @return Returns page size.
     */
    public static Size2 getPageSize(Canvas page) {
        // A null page is rejected before any size is read, and the exception carries the parameter
        // name.
        if (page == null) {
            throw new ArgumentNullException("page");
        }

        return new Size2(page.getPixelWidth(), page.getPixelHeight());
    }
}
