/*
 * Holds a source size, a target size, the scale factors between them and a pixel callback shared
 * by resizer implementations, and create picks the implementation from a numeric type. The scales
 * are fixed in the constructor, so one instance serves one pair of sizes. Subclasses implement
 * processPixels and use scaleRect to find which target pixels a block of source pixels affects.
 */
package com.belvovio.signature.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core;

import com.belvovio.signature.internal.callbacks.IntPixelCallback;
import com.belvovio.signature.internal.shared.thirdparty.bundle.internal.exceptions.ArgumentOutOfRangeException;

abstract class AbstractResizer extends DisposableBase implements IntPixelCallback {
    private final double invScaleX;
    private final double invScaleY;
    private final double scaleX;
    private final double scaleY;
    private final int targetWidth;
    private final int targetHeight;
    private final int sourceWidth;
    private final int sourceHeight;
    private final IntPixelCallback filter;

    protected AbstractResizer(final int sourceWidth, final int sourceHeight, final int targetWidth, final int targetHeight, final IntPixelCallback filter) {
        this.filter = filter;
        this.sourceWidth = sourceWidth;
        this.sourceHeight = sourceHeight;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        scaleX = (double) targetWidth / sourceWidth;
        scaleY = (double) targetHeight / sourceHeight;
        invScaleX = 1.0 / scaleX;
        invScaleY = 1.0 / scaleY;
    }

    public double getInvScaleX() {
        return invScaleX;
    }

    public double getInvScaleY() {
        return invScaleY;
    }

    public IntPixelCallback getFilter() {
        return filter;
    }

    public double getScaleX() {
        return scaleX;
    }

    public double getScaleY() {
        return scaleY;
    }

    public int getSourceWidth() {
        return sourceWidth;
    }

    public int getSourceHeight() {
        return sourceHeight;
    }

    public int getTargetWidth() {
        return targetWidth;
    }

    public int getTargetHeight() {
        return targetHeight;
    }

    public static AbstractResizer create(final int resizeType, final int sourceWidth, final int sourceHeight, final int targetWidth, final int targetHeight, final IntPixelCallback filter) {
        AbstractResizer resizer;
        // Types 1 to 5 share BoundedCodeSymbology, which also receives the type; any value outside
        // 1 to 7 throws instead of returning.
        switch (resizeType) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                resizer = new BoundedCodeSymbology(resizeType, sourceWidth, sourceHeight, targetWidth, targetHeight, filter);
                break;
            case 6:
                resizer = new LanczosResizer(sourceWidth, sourceHeight, targetWidth, targetHeight, filter);
                break;
            case 7:
                resizer = new Gs1Code128Symbology(sourceWidth, sourceHeight, targetWidth, targetHeight, filter);
                break;
            default:
                throw new ArgumentOutOfRangeException("resizeType", "The resize type is not supported.");
        }
        return resizer;
    }

    public abstract void processPixels(final Rectangle2 rect, final int[] pixels, final IntPoint origin, final IntPoint corner);

    /**
     * Maps a source rectangle to the covering rectangle in target coordinates.
     */
    public Rectangle2 scaleRect(final Rectangle2 rect) {
        // Each edge is rounded to the nearest target index, then moved by at most one step. The
        // result holds the target pixels t whose centre maps back as (int)((t + 0.5) * invScale)
        // into the source span, which is the mapping LanczosResizer.processRow samples with.
        int right = (int) (rect.getRight() * scaleX + 0.5);
        int left = (int) (rect.getLeft() * scaleX + 0.5);
        if ((int) ((left + 0.5) * invScaleX) < rect.getLeft()) {
            left++;
        }
        // Halving 100 to 50 with source columns 3 to 7: left rounds to 2, and target 1 maps back
        // to (int)(1.5 * 2) = 3, the source left, so left becomes 1.
        if (left > 0 && (int) ((left - 0.5) * invScaleX) == rect.getLeft()) {
            left--;
        }
        // In that example right rounds to 4, but target 3 maps back to 7, which is not before 7,
        // so right becomes 3 and the result covers target columns 1 and 2.
        if ((int) ((right - 0.5) * invScaleX) >= rect.getRight()) {
            right--;
        }
        if (right < targetWidth && (int) ((right + 0.5) * invScaleX) < rect.getRight()) {
            right++;
        }
        int bottom = (int) (rect.getBottom() * scaleY + 0.5);
        int top = (int) (rect.getTop() * scaleY + 0.5);
        if ((int) ((top + 0.5) * invScaleY) < rect.getTop()) {
            top++;
        }
        if (top > 0 && (int) ((top - 0.5) * invScaleY) == rect.getTop()) {
            top--;
        }
        if ((int) ((bottom - 0.5) * invScaleY) >= rect.getBottom()) {
            bottom--;
        }
        if (bottom < targetHeight && (int) ((bottom + 0.5) * invScaleY) < rect.getBottom()) {
            bottom++;
        }
        // Width or height can come out zero, as halving source row 2 alone gives top and bottom
        // both 1; processRow skips such rects.
        return new Rectangle2(left, top, right - left, bottom - top);
    }
}
