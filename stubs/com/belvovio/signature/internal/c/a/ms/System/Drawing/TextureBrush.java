// Stand-in for the embedded .NET-style runtime's System.Drawing.TextureBrush, on java.awt.TexturePaint.
package com.belvovio.signature.internal.c.a.ms.System.Drawing;

import java.awt.TexturePaint;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

/** A fill that tiles part of an image from the origin. The image pixels are copied, so the image may be disposed afterwards. */
public class TextureBrush extends Brush {
    private final BufferedImage texture;

    /** Tiles the part of {@code image} inside {@code dstRect} (clipped to the image). */
    public TextureBrush(Image image, Rectangle dstRect) {
        BufferedImage src = image.pixels();
        java.awt.Rectangle part = new java.awt.Rectangle(dstRect.getX(), dstRect.getY(), dstRect.getWidth(), dstRect.getHeight())
                .intersection(new java.awt.Rectangle(0, 0, src.getWidth(), src.getHeight()));
        if (part.isEmpty()) {
            throw new IllegalArgumentException("Parameter is not valid.");
        }
        BufferedImage copy = new BufferedImage(part.width, part.height, BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics2D g = copy.createGraphics();
        try {
            g.drawImage(src, -part.x, -part.y, null);
        } finally {
            g.dispose();
        }
        this.texture = copy;
    }

    @Override
    protected java.awt.Paint createPaint() {
        return new TexturePaint(texture, new Rectangle2D.Float(0f, 0f, texture.getWidth(), texture.getHeight()));
    }
}
