package com.belvovio.signature.internal.c.a.pd.internal.imaging4;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.processing.ResampleSource;

/**
 * Base resampler class.
 */
abstract class Resampler extends DisposableBase implements ResampleSource {
    /**
     * The scale x.
     */
    private final double scaleX;

    /**
     * The inverse scale x.
     */
    private final double inverseScaleX;

    /**
     * The scale y.
     */
    private final double scaleY;

    /**
     * The inverse scale y.
     */
    private final double inverseScaleY;

    /**
     * The source.
     */
    private final ResampleSource source;

    /**
     * The source width.
     */
    private final int sourceWidth;

    /**
     * The source height.
     */
    private final int sourceHeight;

    /**
     * The destination width.
     */
    private final int targetWidth;

    /**
     * The destination height.
     */
    private final int targetHeight;

    /**
     * Initializes a new instance of the Resampler class.
     *
     * @param sourceWidth The source width.
     * @param sourceHeight The source height.
     * @param targetWidth Width of the target.
     * @param targetHeight Height of the target.
     * @param source The source.
     */
    protected Resampler(int sourceWidth, int sourceHeight, int targetWidth, int targetHeight, ResampleSource source) {
        this.source = source;
        this.sourceWidth = sourceWidth;
        this.sourceHeight = sourceHeight;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;

        // Scale is target over source, so shrinking 200 to 100 gives scaleX=0.5 and
        // inverseScaleX=2. A zero source size yields infinity in double arithmetic, with no
        // exception.
        this.scaleX = (double) targetWidth / sourceWidth;
        this.scaleY = (double) targetHeight / sourceHeight;

        this.inverseScaleX = 1 / this.scaleX;
        this.inverseScaleY = 1 / this.scaleY;
    }

    /**
     * Gets the inverse scale x.
     *
     * @return The inverse scale x.
     */
    public double getInverseScaleX() {
        return this.inverseScaleX;
    }

    /**
     * Gets the inverse scale y.
     *
     * @return The inverse scale y.
     */
    public double getInverseScaleY() {
        return this.inverseScaleY;
    }

    /**
     * Gets the source.
     *
     * @return The source.
     */
    public ResampleSource getSource() {
        return this.source;
    }

    /**
     * Gets the scale x.
     *
     * @return The scale x.
     */
    public double getScaleX() {
        return this.scaleX;
    }

    /**
     * Gets the scale y.
     *
     * @return The scale y.
     */
    public double getScaleY() {
        return this.scaleY;
    }

    /**
     * Gets the source width.
     *
     * @return The source width.
     */
    public int getSourceWidth() {
        return this.sourceWidth;
    }

    /**
     * Gets the source height.
     *
     * @return The source height.
     */
    public int getSourceHeight() {
        return this.sourceHeight;
    }

    /**
     * Gets the destination width.
     *
     * @return The destination width.
     */
    public int getTargetWidth() {
        return this.targetWidth;
    }

    /**
     * Gets the destination height.
     *
     * @return The destination height.
     */
    public int getTargetHeight() {
        return this.targetHeight;
    }

    /**
     * Creates a resampler.
     *
     * @param resizeType Type of the resize.
     * @param sourceWidth The source width.
     * @param sourceHeight The source height.
     * @param targetWidth Width of the target.
     * @param targetHeight Height of the target.
     * @param source The source.
     * @return The new resampler.
     */
    public static Resampler createResampler(
            int resizeType, int sourceWidth, int sourceHeight, int targetWidth, int targetHeight, ResampleSource source) {
        // NONE and any unlisted value reach the default branch and throw.
        switch (resizeType) {
            case ResizeType2.LANCZOS_RESAMPLE:
                return new SincResampler(sourceWidth, sourceHeight, targetWidth, targetHeight, source);
            case ResizeType2.NEAREST_NEIGHBOUR_RESAMPLE:
                return new NearestNeighbourResampler(sourceWidth, sourceHeight, targetWidth, targetHeight, source);

            case ResizeType2.LEFT_TOP_TO_LEFT_TOP:
            case ResizeType2.RIGHT_TOP_TO_RIGHT_TOP:
            case ResizeType2.RIGHT_BOTTOM_TO_RIGHT_BOTTOM:
            case ResizeType2.LEFT_BOTTOM_TO_LEFT_BOTTOM:
            case ResizeType2.CENTER_TO_CENTER:
                return new TiledResampler(resizeType, sourceWidth, sourceHeight, targetWidth, targetHeight, source);

            default:
                throw new ArgumentOutOfRangeException2("resizeType", "The resize type is not supported.");
        }
    }

    /**
     * Reads the pixels of the given rectangle.
     *
     * @param sourceRectangle The source rectangle.
     * @param pixels The pixels.
     * @param sourcePixelsOffset The source rectangle offset.
     * @param targetRectangleOffset The destination rectangle offset.
     */
    @Override
    public abstract void readPixels(Rectangle2 sourceRectangle, int[] pixels, Point2 sourcePixelsOffset, Point2 targetRectangleOffset);

    /**
     * Scales the given rectangle by the resampling factors, adjusting the edges to whole pixels.
     *
     * @param targetRectangle The rectangle to scale.
     * @return The scaled rectangle.
     */
    public Rectangle2 getSourceRectangle(Rectangle2 targetRectangle) {
        // Edges are scaled and rounded half up (for non-negative values), then nudged by one so
        // pixel centers map back onto the rectangle. With scaleX=0.5, left=3 and right=9 start as
        // 2 and 5 and end as 1 and 4.
        int right = (int) (targetRectangle.getRight() * this.scaleX + 0.5);
        int left = (int) (targetRectangle.getLeft() * this.scaleX + 0.5);

        // Moves left in when the center of pixel left maps before the rectangle's left edge.
        if ((int) ((left + 0.5) * this.inverseScaleX) < targetRectangle.getLeft()) {
            left++;
        }

        // Moves left out when the pixel before it still maps exactly onto the left edge. The left
        // > 0 check keeps it non-negative.
        if ((left > 0) && ((int) ((left - 0.5) * this.inverseScaleX) == targetRectangle.getLeft())) {
            left--;
        }

        // Pulls right in when the center of the last pixel maps at or past the right edge.
        if ((int) ((right - 0.5) * this.inverseScaleX) >= targetRectangle.getRight()) {
            right--;
        }

        // Extends right when the next pixel center still maps inside, never past targetWidth.
        if ((right < this.targetWidth) && ((int) ((right + 0.5) * this.inverseScaleX) < targetRectangle.getRight())) {
            right++;
        }

        // The vertical edges follow the same four adjustments, using scaleY and targetHeight.
        int bottom = (int) (targetRectangle.getBottom() * this.scaleY + 0.5);
        int top = (int) (targetRectangle.getTop() * this.scaleY + 0.5);

        if ((int) ((top + 0.5) * this.inverseScaleY) < targetRectangle.getTop()) {
            top++;
        }

        if ((top > 0) && ((int) ((top - 0.5) * this.inverseScaleY) == targetRectangle.getTop())) {
            top--;
        }

        if ((int) ((bottom - 0.5) * this.inverseScaleY) >= targetRectangle.getBottom()) {
            bottom--;
        }

        if ((bottom < this.targetHeight) && ((int) ((bottom + 0.5) * this.inverseScaleY) < targetRectangle.getBottom())) {
            bottom++;
        }

        return new Rectangle2(left, top, right - left, bottom - top);
    }
}
