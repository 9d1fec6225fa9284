/*
 * Paints a shape through masking: the fill is drawn into a buffer, cut down by the mask's alpha,
 * and the result is drawn onto the canvas.
 */
package com.belvovio.signature.internal.codec.core.graphics.internal.painting;

import com.belvovio.signature.internal.drawing4.Brush2;
import com.belvovio.signature.internal.drawing4.RasterImage2;
import com.belvovio.signature.internal.drawing.geometry2.RasterGraphics;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;

class AlphaMaskShapePainter extends MaskedShapePainter {
    protected AlphaMaskShapePainter(RasterGraphics canvas, Brush2 options) {
        super(canvas, options);
    }

    @Override
    protected void combine(RasterImage2 mask, RasterImage2 fill) {
        Graphics2D gFill = fill.getBufferedImage().createGraphics();
        // DstIn keeps each fill pixel only as far as the mask pixel drawn over it is opaque, so
        // fill outside the mask turns transparent.
        gFill.setComposite(AlphaComposite.DstIn);
        gFill.drawImage(mask.getBufferedImage(), 0, 0, null);

        // The masked fill is drawn onto the canvas at the origin.
        this.canvas.getGraphics3().drawImage(fill.getBufferedImage(), 0, 0, null);
    }
}
