// Stand-in for the embedded imaging engine's Graphics (drawing on a raster image), on java.awt.Graphics2D.
package com.belvovio.signature.internal.c.a.i;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

/**
 * Draws on the pixels of a raster image (on the active frame of a TIFF image). Images are drawn
 * over what is there, blending by their alpha.
 */
public class Graphics {
    private final RasterImage image;

    public Graphics(Image sourceImage) {
        if (sourceImage == null) {
            throw new com.belvovio.signature.internal.c.a.ms.System.ArgumentNullException("sourceImage");
        }
        if (!(sourceImage instanceof RasterImage)) {
            throw new com.belvovio.signature.internal.c.a.ms.System.NotSupportedException("Only raster images can be drawn on.");
        }
        image = (RasterImage) sourceImage;
    }

    /**
     * Fills the whole image with the colour, replacing its pixels (alpha included).
     */
    public void clear(Color color) {
        BufferedImage target = image.pixels();
        Graphics2D g = target.createGraphics();
        try {
            g.setComposite(AlphaComposite.Src);
            g.setColor(new java.awt.Color(color.toArgb(), true));
            g.fillRect(0, 0, target.getWidth(), target.getHeight());
        } finally {
            g.dispose();
        }
    }

    /**
     * Draws {@code sourceImage} with its left-top corner at (x, y).
     */
    public void drawImage(Image sourceImage, int x, int y) {
        draw(sourceImage, AffineTransform.getTranslateInstance(x, y));
    }

    /**
     * Draws {@code sourceImage} with its left-top corner at the point.
     */
    public void drawImage(Image sourceImage, Point point) {
        drawImage(sourceImage, point.getX(), point.getY());
    }

    /**
     * Draws {@code sourceImage} with its left-top corner at the point (fractions interpolate).
     */
    public void drawImage(Image sourceImage, PointF point) {
        draw(sourceImage, AffineTransform.getTranslateInstance(point.getX(), point.getY()));
    }

    /**
     * Draws a line from (x1, y1) to (x2, y2) with the pen's colour, width and dash pattern.
     */
    public void drawLine(Pen pen, int x1, int y1, int x2, int y2) {
        if (pen == null) {
            throw new com.belvovio.signature.internal.c.a.ms.System.ArgumentNullException("pen");
        }
        Graphics2D g = image.pixels().createGraphics();
        try {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setStroke(pen.toStroke());
            g.setColor(new java.awt.Color(pen.color().toArgb(), true));
            g.drawLine(x1, y1, x2, y2);
        } finally {
            g.dispose();
        }
    }

    private void draw(Image sourceImage, AffineTransform at) {
        if (sourceImage == null) {
            throw new com.belvovio.signature.internal.c.a.ms.System.ArgumentNullException("sourceImage");
        }
        if (!(sourceImage instanceof RasterImage)) {
            throw new com.belvovio.signature.internal.c.a.ms.System.NotSupportedException("Only raster images can be drawn.");
        }
        BufferedImage source = ((RasterImage) sourceImage).pixels();
        Graphics2D g = image.pixels().createGraphics();
        try {
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.drawImage(source, at, null);
        } finally {
            g.dispose();
        }
    }
}
