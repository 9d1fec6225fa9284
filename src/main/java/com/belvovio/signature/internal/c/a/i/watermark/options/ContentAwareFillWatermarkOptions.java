package com.belvovio.signature.internal.c.a.i.watermark.options;

import com.belvovio.signature.internal.c.a.i.GraphicsPath;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.internal.algorithms.WatermarkAlgorithm;
import com.belvovio.signature.internal.array.BaseArray;

/**
 * Watermark options for content-aware fill algorithm.
 */
public class ContentAwareFillWatermarkOptions extends WatermarkOptions {

    /**
     * A byte, so values above 127 cannot be set. There is no range check.
     */
    private byte patchSize = 11;
    /**
     * There is no range check, so zero or negative values are stored as given.
     */
    private int maxPaintingAttempts = 4;
    /**
     * Final, so the getter returns the same instance every time and changes made to it change
     * these options.
     */
    private final Rectangle interestArea = Rectangle.getEmpty();


    /**
     * Initializes a new instance of the ContentAwareFillWatermarkOptions class.
     *
     * @param mask Pixels mask.
     */
    public ContentAwareFillWatermarkOptions(Point[] mask) {
        // This choice selects ContentAwareFiller in WatermarkRemover.paintOver.
        this.setAlgorithm(WatermarkAlgorithm.ContentAwareFill);
        this.setMask(BaseArray.wrapArray(mask));
    }

    /**
     * Initializes a new instance of the ContentAwareFillWatermarkOptions class.
     *
     * @param mask Path that will be converted to mask.
     */
    public ContentAwareFillWatermarkOptions(GraphicsPath mask) {
        this.setAlgorithm(WatermarkAlgorithm.ContentAwareFill);
        // The path is converted to points only inside WatermarkRemover.paintOver.
        this.setGraphicsPathMask(mask);
    }

    /**
     * Gets the size of the patch.
     *
     * @return the Size of the patch.
     */
    public final byte getPatchSize() {
        return this.patchSize;
    }

    /**
     * Sets the size of the patch.
     *
     * @param value the Size of the patch.
     */
    public final void setPatchSize(byte value) {
        this.patchSize = value;
    }

    /**
     * Gets the maximum painting attempts.
     *
     * @return the Maximum painting attempts.
     */
    public final int getMaxPaintingAttempts() {
        return this.maxPaintingAttempts;
    }

    /**
     * Sets the maximum painting attempts.
     *
     * @param value the Maximum painting attempts.
     */
    public final void setMaxPaintingAttempts(int value) {
        this.maxPaintingAttempts = value;
    }

    /**
     * Gets the interest area.
     *
     * @return the Interest area.
     */
    public final Rectangle getInterestArea() {
        return this.interestArea;
    }

    /**
     * Sets the interest area.
     *
     * @param value the Interest area.
     */
    public final void setInterestArea(Rectangle value) {
        // The field is final, so the value goes through CloneTo into the existing instance. A null
        // value throws NullPointerException.
        value.CloneTo(this.interestArea);
    }
}
