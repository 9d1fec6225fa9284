/*
 * Rasterizes a laid-out SVG page into an image. The options pick a scale for each axis, or derive
 * one from a requested page size, and the image is resized by those scales. A Graphics is then
 * configured and cleared to the background colour, and SvgNodeRenderer.computeFitScale draws the
 * page into the scaled page area inside one begin/end update pair. getPageSize reports the page's
 * rounded size.
 */
package com.belvovio.signature.internal.c.a.i.internal.render;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.Graphics;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.SizeF;
import com.belvovio.signature.internal.c.a.i.imageoptions.SvgRasterizationOptions;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.text2.Page2;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.graphics.SizeF2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public final class SvgImageRasterizer {

    private SvgImageRasterizer() {
    }

    /**
     * For each axis a positive explicit scale wins over a page size, and with neither, or with
     * null options, the axis keeps 1. Example: with a container 200 wide, no scaleX and a page
     * width of 400, scaleX becomes 2 and the container is resized to 400 wide.
     */
    public static void rasterize(Page2 page, Image container, SvgRasterizationOptions options) {
        Color backColor = Color.getWhite();
        float scaleX = 1.0f;
        float scaleY = 1.0f;
        int smoothingMode = 0;
        int textRenderingHint = 4;

        if (options != null) {
            if (options.getScaleX() > 0) {
                scaleX = options.getScaleX();
            } else if (options.getPageWidth() > 0) {
                scaleX = options.getPageWidth() / container.getWidth();
            }

            if (options.getScaleY() > 0) {
                scaleY = options.getScaleY();
            } else if (options.getPageHeight() > 0) {
                scaleY = options.getPageHeight() / container.getHeight();
            }
            // Copies the option colour into backColor, replacing the white default.
            options.getBackgroundColor().CloneTo(backColor);
            textRenderingHint = options.getTextRenderingHint();
            smoothingMode = options.getSmoothingMode();
        }

        SvgNodeRenderer nodeRenderer = new SvgNodeRenderer();
        // The container is resized only when a scale differs from 1, and each product is rounded
        // to whole pixels.
        if (scaleX != 1 || scaleY != 1) {
            container.resize(TypeHelper.toInt(MathUtils.round(container.getWidth() * scaleX)), TypeHelper.toInt(MathUtils.round(container.getHeight() * scaleY)));
        }
        Graphics gr = new Graphics(container);
        gr.setTextRenderingHint(textRenderingHint);
        gr.setSmoothingMode(smoothingMode);
        gr.setInterpolationMode(7);
        gr.setCompositingQuality(4);

        gr.beginUpdate();
        try {
            gr.clear(backColor);

            SizeF2 size = page.getSize();
            // The target box is the page's own size times the scales, not the container size,
            // placed at the origin.
            nodeRenderer.computeFitScale(page, new SizeF(size.getWidth(), size.getHeight()), gr, 0, 0,
                    page.getWidth() * scaleX, page.getHeight() * scaleY);
        }
        finally {
            // The update opened above is closed here even when rendering throws.
            gr.endUpdate();
        }
    }

    public static Size getPageSize(Page2 page) {
        if (page == null) {
            throw new ArgumentNullException("page");
        }
        return new Size(page.getRoundedWidth(), page.getRoundedHeight());
    }

}
