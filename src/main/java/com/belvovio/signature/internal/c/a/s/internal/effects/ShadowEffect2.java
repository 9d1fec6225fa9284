/*
 * Renders a texture fill as an opaque silhouette: the base renderer draws the source, a black mask
 * covers the texture's transformed tile rectangle, and the source's alpha then trims that mask.
 */
package com.belvovio.signature.internal.c.a.s.internal.effects;

import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.Size2;
import com.belvovio.signature.internal.drawing8.TextureBrush2;
import com.belvovio.signature.internal.core.platform.runtime.internal.geometry.MatrixDecomposition;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

public class ShadowEffect2 extends BaseRenderer {
    @Override
    protected Bitmap2 renderSource(RenderContext2 context, Rectangle2 bounds) {
        Bitmap2 src = super.renderSource(context, bounds);

        Bitmap2 dst = this.renderPaintedMask(context, bounds);

        GraphicsContext graphics = GraphicsContext.fromImage(dst);
        try {
            // DstIn keeps the mask's black color and multiplies its alpha by the source's alpha,
            // so the result is black only where the source is drawn inside the tile.
            graphics.getGraphics2D().setComposite(AlphaComposite.DstIn);
            graphics.getGraphics2D().drawImage(src.getBufferedImage(), 0, 0, null);
        } finally {
            graphics.dispose();
        }

        return dst;
    }

    private Bitmap2 renderPaintedMask(RenderContext2 context, Rectangle2 bounds) {
        Bitmap2 mask = this.createImage(bounds);

        GraphicsContext graphics = GraphicsContext.fromImage(mask);
        try {
            // Cloning the caller's hints gives the mask the same quality settings without changing
            // the caller's graphics; antialiasing is then forced on for smooth mask edges.
            RenderingHints hints = (RenderingHints) context.graphics.getRenderingHints().clone();
            graphics.getGraphics2D().setRenderingHints(hints);
            graphics.getGraphics2D().setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

            // Black fill for the mask; Color(int) ignores the alpha bits, so it is opaque.
            graphics.getGraphics2D().setPaint(new Color(0x00000000));

            TextureBrush2 texture = (TextureBrush2) context.paint;

            Size2 textureSize = texture.getBounds();
            Rectangle2D.Double bitmapBounds = new Rectangle2D.Double(0, 0, textureSize.getWidth(), textureSize.getHeight());
            // A rectangle at the origin sized like the texture, mapped through the brush
            // transform, gives the area that one tile covers.
            Shape textureMask = MatrixDecomposition.transformShape(context.paint.getTransform(), bitmapBounds);

            graphics.getGraphics2D().fill(textureMask);
            return mask;
        } finally {
            graphics.dispose();
        }
    }
}
