/*
 * Renders a page into an existing image. Defaults are collected for the background, the scale and
 * two drawing modes, and then overridden from PageSettings when it is given. The image is resized
 * to the scaled size when either scale is not 1. A RenderContext4 is configured on the image, and
 * the page is rendered inside a begin/end recording pair.
 */
package com.belvovio.signature.internal.geometry.render;

import com.belvovio.signature.internal.engine.imaging.core.Color2;
import com.belvovio.signature.internal.drawing.text.SizeF2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatSize;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Image2;
import com.belvovio.signature.internal.engine.imaging.core.formats.imaging.RenderContext4;
import com.belvovio.signature.internal.c.a.a.g.nodes.PageSize2;
import com.belvovio.signature.internal.tiff3.PageSettings;

/**
 * Helper class for drawing a page to an image.
 */
public final class PageDrawer {
    /**
     * Draws page to the image using specified drawing settings
     *
     * @param page   the page.
     * @param image  the image instance. Must not be null.
     * @param params the drawing settings, may be null.
     */
    public static void draw(PageSize2 page, Image2 image, PageSettings params) {
        Color2 backgroundColor = Color2.fromKnownColorIndex164();
        // A scale of 1 on both axes means no resize and rendering at the page's own size.
        float scaleX = 1;
        float scaleY = 1;
        int smoothingMode = 4;
        int render = 0;
        // apply the settings
        if (params != null) {
            // A positive explicit scale takes precedence over a target size; with no scale, a
            // target width of 800 on a 400-wide image gives scaleX 2.
            if (params.getScaleX() > 0) {
                scaleX = params.getScaleX();
            } else if (params.getWidth() > 0) {
                scaleX = params.getWidth() / image.getWidth();
            }
            if (params.getScaleY() > 0) {
                scaleY = params.getScaleY();
            } else if (params.getHeight() > 0) {
                scaleY = params.getHeight() / image.getHeight();
            }
            // Copied into the local default object, so the settings' colour instance is not shared
            // with the context.
            params.getBackgroundColor().copyTo(backgroundColor);
            // The settings' frame count and frame index feed the pixel offset and compositing
            // quality set below.
            smoothingMode = params.getFrameCount();
            render = params.getFrameIndex();
        }

        GraphicsRenderer renderer = new GraphicsRenderer();

        // resize the image to the scaled size
        if (scaleX != 1 || scaleY != 1) {
            image.resize(
                    TypeUtils.toInt(MathHelper.roundHalfEven(image.getWidth() * scaleX)),
                    TypeUtils.toInt(MathHelper.roundHalfEven(image.getHeight() * scaleY)));
        }

        // set draw engine options
        RenderContext4 context = new RenderContext4(image);
        context.setPixelOffsetMode(smoothingMode);
        context.setCompositingQuality(render);
        context.setTextRenderingMode(7);
        context.setSmoothingMode(4);
        // Paired with endRecording in the finally block, so recording is closed even if rendering
        // throws.
        context.beginRecording();
        try {
            context.setRenderOptions(backgroundColor);
            {
                FloatSize size = page.getSize();
                // The page is fitted at the origin into its size multiplied by the scales, which
                // matches the resized image.
                renderer.renderToFit(page, new SizeF2(size.getWidth(), size.getHeight()), context, 0, 0,
                        page.getWidth() * scaleX, page.getHeight() * scaleY);
            }
        } finally {
            context.endRecording();
        }
    }
}
