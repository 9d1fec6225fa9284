/*
 * Three static helpers set placement points for a PixelImage from its location, stroke style,
 * length and scale. One writes a rotation-dependent point into the stroke style, one writes an
 * alignment-dependent location back onto the image, and one rewrites the image location from its
 * own coordinates. In the first two, kind 3 images with a dashed style take a fixed override
 * point.
 */
package com.belvovio.signature.internal.c.a.a.g.arrayutil;

import com.belvovio.signature.internal.c.a.a.g.bitmap.PixelImage;
import com.belvovio.signature.internal.c.a.a.g.bitmap.StrokeStyle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.PointF2;

public final class TextPositioner {
    public static void positionByRotation(PixelImage pixelImage) {
        float x = 0;
        float y = 0;

        StrokeStyle style = pixelImage.getStrokeStyle();
        // The point moves length * scale from the location along the rotation: +y at 0, +x at 90,
        // -y at 180, -x at 270. Example: location (10, 20), length 5, scale 2 and rotation 90 give
        // (20, 20). Any other rotation leaves (0, 0).
        switch (style.getRotation()) {
            case 0:
                x = pixelImage.getLocation().getX();
                y = pixelImage.getLocation().getY() + pixelImage.getLength() * pixelImage.getScale();
                break;

            case 90:
                x = pixelImage.getLocation().getX() + pixelImage.getLength() * pixelImage.getScale();
                y = pixelImage.getLocation().getY();
                break;

            case 180:
                x = pixelImage.getLocation().getX();
                y = pixelImage.getLocation().getY() - pixelImage.getLength() * pixelImage.getScale();
                break;

            case 270:
                x = pixelImage.getLocation().getX() - pixelImage.getLength() * pixelImage.getScale();
                y = pixelImage.getLocation().getY();
                break;
        }

        // fix dashed
        if (pixelImage.getKind() == 3
                && style.getDashStyle().isDashed()
        ) {
            x = pixelImage.getLocation().getX();
            y = pixelImage.getLocation().getY() + pixelImage.getOffset();
        }

        style.setPosition(new PointF2(x, y));
    }

    public static void positionByAlignment(PixelImage pixelImage, int xAlignment) {
        float x;
        float y;

        StrokeStyle style = pixelImage.getStrokeStyle();
        x = style.getSpan();
        // Alignments 1 and 3 take the anchor's x; any other value keeps the style's span.
        if (xAlignment == 1 || xAlignment == 3) {
            x = style.getAnchor().getX();
        }

        y = style.getAnchor().getY();

        // fix dashed
        if (pixelImage.getKind() == 3
                && style.getDashStyle().isDashed()
        ) {
            x = style.getAnchor().getX();
            y = style.getReference().getY() + 50;
        }

        pixelImage.setLocation(new PointF2(x, y));
    }

    public static void positionByBaseline(PixelImage pixelImage) {
        float x = pixelImage.getLocation().getX();
        float y = pixelImage.getLocation().getY();
        switch (pixelImage.getStrokeStyle().getRotation()) {
            case 90:
                y -= 0.0f;
                break;
            case 180:
                y += 0.0f;
                break;

            case 270:
                y += 0.0f;
                break;
        }

        pixelImage.setLocation(new PointF2(x, y));
    }
}
