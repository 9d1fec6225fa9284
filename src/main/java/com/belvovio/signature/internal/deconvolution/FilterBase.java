/*
 * Base class for kernel filters that holds an integer kernel, a scale, the source bounds, a memory
 * scope and a deprecated tile buffer, with static factories that choose the concrete filter.
 * Subclasses install their coefficients with setKernel, and getSum, getRows and getColumns then
 * read that kernel, throwing ArgumentException while it is still null. The factories map either a
 * level code or the runtime type of a FilterOptionsBase to a primary or a secondary filter,
 * testing types in a fixed order so the first match wins. The memory scope is stored as given and
 * falls back to the root scope when unset.
 */
package com.belvovio.signature.internal.deconvolution;

import com.belvovio.signature.internal.c.a.i.DisposableObject;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.vendor.graphics.imaging.imagefilters.filteroptions.BigRectangularFilterOptions;
import com.belvovio.signature.internal.vendor.graphics.imaging.imagefilters.filteroptions.BilateralSmoothingFilterOptions;
import com.belvovio.signature.internal.vendor.graphics.imaging.imagefilters.filteroptions.FilterOptionsBase;
import com.belvovio.signature.internal.vendor.graphics.imaging.imagefilters.filteroptions.GaussWienerFilterOptions;
import com.belvovio.signature.internal.vendor.graphics.imaging.imagefilters.filteroptions.GaussianBlurFilterOptions;
import com.belvovio.signature.internal.vendor.graphics.imaging.imagefilters.filteroptions.MedianFilterOptions;
import com.belvovio.signature.internal.vendor.graphics.imaging.imagefilters.filteroptions.MotionWienerFilterOptions;
import com.belvovio.signature.internal.vendor.graphics.imaging.imagefilters.filteroptions.SharpenFilterOptions;
import com.belvovio.signature.internal.vendor.graphics.imaging.imagefilters.filteroptions.SmallRectangularFilterOptions;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.PixelLoaderSource;
import com.belvovio.signature.internal.c.a.i.internal.pixels.IntTile;

public abstract class FilterBase extends DisposableObject implements PixelLoaderSource {
    /**
     * These are the level codes read by createFilterByCode and createSecondaryFilterByCode; only
     * LEVEL_NONE, LEVEL_LOW and LEVEL_MEDIUM produce a result, and the others end in
     * ArgumentException.
     */
    public static final int LEVEL_MAX = 4;
    public static final int LEVEL_NONE = 0;
    public static final int LEVEL_LOW = 1;
    public static final int LEVEL_MEDIUM = 2;
    public static final int LEVEL_HIGH = 3;

    protected final FilterOptionsBase options;
    private final String NOT_INITIALIZED_MESSAGE = "The filter is not initialized";
    /**
     * This instance never changes: setBounds copies into it, and getBounds returns this same
     * object rather than a copy.
     */
    private final Rectangle bounds = new Rectangle();
    /**
     * Caches the coefficient sum, where zero means not yet computed, so a kernel whose
     * coefficients add up to zero is summed again on every getSum call.
     */
    private int sum;
    private MemoryScope state;
    private double scale;
    private int[][] kernel;
    private IntTile cache;

    protected FilterBase(FilterOptionsBase options) {
        this.options = options;
    }

    @Override
    public final MemoryScope getScope() {
        // A scope that was never set, or was set to null, falls back to MemoryScope.rootScope.
        return state != null ? state : MemoryScope.rootScope;
    }

    @Override
    public final void setScope(MemoryScope state) {
        this.state = state;
    }

    /**
     * Gets the source bounds.
     *
     * @return Source bounds.
     */
    public final Rectangle getBounds() {
        return bounds;
    }

    /**
     * Sets the source bounds.
     *
     * @param value Source bounds.
     */
    public final void setBounds(Rectangle value) {
        // The held instance is passed to CloneTo, so the final field keeps its reference and the
        // caller's Rectangle object is not stored.
        value.CloneTo(bounds);
    }

    /**
     * Gets the sum of filter coefficients.
     *
     * @return Sum of filter coefficients.
     */
    public int getSum() {
        // Sums every coefficient on first use and keeps the total; for the kernel {{1, 2}, {3, 4}}
        // the first call adds 1+2+3+4 and returns 10, and later calls return the cached 10 without
        // reading the kernel.
        if (sum == 0) {
            int[][] kernel = getKernel();

            if (kernel == null) {
                throw new ArgumentException(NOT_INITIALIZED_MESSAGE);
            }

            for (int[] columns : kernel) {
                for (int value : columns) {
                    sum += value;
                }
            }
        }

        return sum;
    }

    /**
     * Gets the number of rows in the kernel.
     *
     * @return Number of rows in the kernel.
     */
    public int getRows() {
        if (getKernel() == null) {
            throw new ArgumentException(NOT_INITIALIZED_MESSAGE);
        }

        return getKernel().length;
    }

    /**
     * Gets the number of columns in the kernel.
     *
     * @return Number of columns in the kernel.
     */
    public int getColumns() {
        if (getKernel() == null) {
            throw new ArgumentException(NOT_INITIALIZED_MESSAGE);
        }

        // The column count comes from the first row only, so a kernel with no rows throws
        // ArrayIndexOutOfBoundsException rather than ArgumentException.
        return getKernel()[0].length;
    }

    protected double getScale() {
        return scale;
    }

    protected void setScale(double value) {
        scale = value;
    }

    protected int[][] getKernel() {
        return kernel;
    }

    protected void setKernel(int[][] value) {
        kernel = value;
    }

    @Deprecated
    protected IntTile getBuffer() {
        return cache;

    }

    @Deprecated
    protected void setBuffer(IntTile value) {
        cache = value;

    }

    /**
     * Create filter by code.
     *
     * @param code Code
     * @return Filter
     */
    public static FilterBase createFilterByCode(int code) {
        // LEVEL_NONE yields null, meaning no filter, so callers must handle a null result;
        // LEVEL_LOW gives the big rectangular filter and LEVEL_MEDIUM the small one, and both are
        // built without options.
        switch (code) {
            case LEVEL_NONE:
                return null;
            case LEVEL_LOW:
                return new BigRectangularFilter();
            case LEVEL_MEDIUM:
                return new SmallRectangularFilter();
            // LEVEL_HIGH, LEVEL_MAX and every unknown code share the throwing branch.
            case LEVEL_HIGH:
            case LEVEL_MAX:
            default:
                throw new ArgumentException("Not supported");
        }
    }

    /**
     * Creates filter.
     *
     * @param options Filter options.
     * @return Filter.
     */
    public static FilterBase createFilter(FilterOptionsBase options) {
        // The rectangular filters are built without the options object, while the others receive
        // it; a type that matches none of the checks ends in ArgumentException.
        if (TypeHelper.is(options, BigRectangularFilterOptions.class)) {
            return new BigRectangularFilter();
        }

        if (TypeHelper.is(options, SmallRectangularFilterOptions.class)) {
            return new SmallRectangularFilter();
        }

        if (TypeHelper.is(options, MedianFilterOptions.class)) {
            return new Argb32MedianFilter(options);
        }

        if (TypeHelper.is(options, GaussWienerFilterOptions.class)) {
            return new GaussWienerFilter(options);
        }

        if (TypeHelper.is(options, MotionWienerFilterOptions.class)) {
            return new MotionWienerFilter(options);
        }

        if (TypeHelper.is(options, GaussianBlurFilterOptions.class)) {
            return new GaussianBlurFilter(options);
        }

        if (TypeHelper.is(options, SharpenFilterOptions.class)) {
            return new SharpenFilter(options);
        }

        if (TypeHelper.is(options, BilateralSmoothingFilterOptions.class)) {
            return new BilateralSmoothingFilter(options);
        }

        throw new ArgumentException("This filter is not supported yet.");
    }

    /**
     * Creates secondary filter by code.
     *
     * @param code Code
     * @return Filter
     */
    public static FilterBase createSecondaryFilterByCode(int code) {
        // Uses the same code mapping as createFilterByCode, but returns the secondary rectangular
        // filters.
        switch (code) {
            case LEVEL_NONE:
                return null;
            case LEVEL_LOW:
                return new BigRectangularSecondaryFilter();
            case LEVEL_MEDIUM:
                return new SmallRectangularSecondaryFilter();
            case LEVEL_HIGH:
            case LEVEL_MAX:
            default:
                throw new ArgumentException("Not supported");
        }
    }

    /**
     * Creates secondary filter.
     *
     * @param options Filter options.
     * @return Secondary filter.
     */
    public static FilterBase createSecondaryFilter(FilterOptionsBase options) {
        if (TypeHelper.is(options, BigRectangularFilterOptions.class)) {
            return new BigRectangularSecondaryFilter();
        }

        if (TypeHelper.is(options, SmallRectangularFilterOptions.class)) {
            return new SmallRectangularSecondaryFilter();
        }

        // Unlike createFilter, median options lead to Argb64MedianFilter here rather than
        // Argb32MedianFilter; the other option types map to the secondary counterparts of the
        // primary filters.
        if (TypeHelper.is(options, MedianFilterOptions.class)) {
            return new Argb64MedianFilter(options);
        }

        if (TypeHelper.is(options, GaussWienerFilterOptions.class)) {
            return new GaussWienerSecondaryFilter(options);
        }

        if (TypeHelper.is(options, MotionWienerFilterOptions.class)) {
            return new MotionWienerSecondaryFilter(options);
        }

        if (TypeHelper.is(options, GaussianBlurFilterOptions.class)) {
            return new GaussianBlurSecondaryFilter(options);
        }

        if (TypeHelper.is(options, SharpenFilterOptions.class)) {
            return new SharpenSecondaryFilter(options);
        }

        if (TypeHelper.is(options, BilateralSmoothingFilterOptions.class)) {
            return new BilateralSmoothingSecondaryFilter(options);
        }

        throw new ArgumentException("This filter is not supported yet.");
    }


    /**
     * Gets a value indicating whether the kernel is binary.
     *
     * @return Binary.
     */
    protected boolean isBinaryKernel() {
        // Zeros are skipped, the first nonzero coefficient other than 1 returns false, and value
        // records whether a 1 was seen. For {{0, 1}, {1, 0}} the result is true and for {{0, 2}}
        // it is false, while an all-zero kernel returns false because value never changes. Unlike
        // the size accessors there is no null check, so a missing kernel throws
        // NullPointerException.
        boolean value = false;

        int[][] kernel = getKernel();
        for (int[] columns : kernel) {
            for (int column : columns) {
                if (column != 0) {
                    value = column == 1;
                    if (!value) {
                        return false;
                    }
                }
            }
        }

        return value;
    }
}
