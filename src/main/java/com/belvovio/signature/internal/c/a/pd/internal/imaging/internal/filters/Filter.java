/*
 * Base for the image filters, holding the options a filter was built from, a working rectangle, an
 * optional memory manager and an integer kernel with helpers to measure it. Two static factories
 * pick a concrete subclass, one from a numeric type code and one from the runtime type of an
 * options object.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.filters;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.BitmapBuffer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.MemoryAware;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.MemoryManager;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DisposableObject2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.resampling.BitmapException;
import com.belvovio.signature.internal.c.a.pd.internal.resampling.GaussianOptions;
import com.belvovio.signature.internal.c.a.pd.internal.resampling.OptionsBase;
import com.belvovio.signature.internal.c.a.pd.internal.resampling.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.resampling.ReduceNoiseOptions;
import com.belvovio.signature.internal.c.a.pd.internal.resampling.ResampleOptions;
import com.belvovio.signature.internal.c.a.pd.internal.resampling.SamplingParams;
import com.belvovio.signature.internal.c.a.pd.internal.resampling.SharpenOptions;
import com.belvovio.signature.internal.c.a.pd.internal.resampling.ShapeContext;

public abstract class Filter extends DisposableObject2 implements MemoryAware
{
    /**
     * TYPE_COUNT equals the number of type codes 0 to 3. createFilter builds only the box blur and
     * edge types, and returns null for TYPE_NONE.
     */
    public static final int TYPE_COUNT = 4;
    public static final int TYPE_NONE = 0;
    public static final int TYPE_BOX_BLUR = 1;
    public static final int TYPE_EDGE = 2;
    public static final int TYPE_CUSTOM = 3;
    
    protected final OptionsBase source;
    
    /**
     * Optional manager set by setPixelFilter. When it is null, getPixelFilter falls back to
     * MemoryManager.SHARED_INSTANCE, so callers never get null.
     */
    private MemoryManager colorFilter;
    /**
     * The field object is never replaced: the setter writes into it with CloneTo, and the getter
     * returns rectangle.Clone() instead of the field.
     */
    private final Rectangle2 rectangle = new Rectangle2();
    private double scale;
    private int[][] kernel;
    /**
     * Cached kernel sum for getKernelSum; 0 means not yet computed.
     */
    private int pixelFilter;
    private BitmapBuffer bitmapBuffer;

    protected Filter(OptionsBase source)
    {
        this.source = source;
    }
    
    @Override
    public final MemoryManager getPixelFilter()
    {
        MemoryManager managers = this.colorFilter;
        return managers != null ? managers : MemoryManager.SHARED_INSTANCE;
    }

    @Override
    public final void setPixelFilter(MemoryManager value)
    {
        this.colorFilter = value;
    }
    
    public final Rectangle2 getRectangle()
    {
        return rectangle.Clone();
    }

    public final void setRectangle(Rectangle2 value)
    {
       value.CloneTo(rectangle);
    }
    
    public int getKernelSum()
    {
        // The sum is computed once and reused; for {{1,2},{1,0}} the first call returns 4. A
        // kernel whose entries add up to 0 keeps the cache at 0, so it is re-summed on each call
        // and still returns 0.
        if (this.pixelFilter == 0)
        {
            int[][] values = getKernel();
            if (values == null) {
                throw new ArgumentException("The filter is not initialized");
            }
            for (int[] ints : values) {
                for (int anInt : ints) {
                    this.pixelFilter += anInt;
                }
            }
        }
        return this.pixelFilter;
    }
    
    public int getRows()
    {
        if (getKernel() == null) {
            throw new ArgumentException("The filter is not initialized");
        }
        return getKernel().length;
    }

    public int getColumns()
    {
        if (getKernel() == null) {
            throw new ArgumentException("The filter is not initialized");
        }
        // Columns are taken from the first row, so the kernel is treated as rectangular.
        return getKernel()[0].length;
    }
    
    protected double getScale() {
        return scale;
    }

    protected void setScale(double scale) {
        this.scale = scale;
    }
    
    protected int[][] getKernel() {
        return kernel;
    }

    protected void setKernel(int[][] kernel) {
        this.kernel = kernel;
    }
    
    @Deprecated protected BitmapBuffer getBitmapBuffer() {
        return bitmapBuffer;
    }

    @Deprecated protected void setBitmapBuffer(BitmapBuffer bitmapBuffer) {
        this.bitmapBuffer = bitmapBuffer;
    }
    
    /**
     * TYPE_CUSTOM, and any code outside 0 to 2, reaches the default and throws ArgumentException.
     */
    public static Filter createFilter(int filterType)
    {
        switch (filterType) {
            case TYPE_NONE:
                return null;
            case TYPE_BOX_BLUR:
                return new BoxBlurFilter();
            case TYPE_EDGE:
                return new EdgeFilter();
            default:
                throw new ArgumentException("Not supported");
        }
    }
    
    /**
     * Options types are tested in the listed order and the first match decides. Options matching
     * none of them throw ArgumentException.
     */
    public static Filter createFilterFromOptions(OptionsBase options) {
        if (TypeHelper.isInstance(options,BitmapException.class))
            return new BoxBlurFilter();
        if (TypeHelper.isInstance(options,PdfDocument.class))
            return new EdgeFilter();
        if (TypeHelper.isInstance(options,ShapeContext.class))
            return new ContextFilter(options);
        if (TypeHelper.isInstance(options,GaussianOptions.class))
            return new GaussianBlurFilter(options);
        if (TypeHelper.isInstance(options,SamplingParams.class))
            return new SamplingFilter(options);
        if (TypeHelper.isInstance(options,SharpenOptions.class))
            return new SharpenFilter(options);
        if (TypeHelper.isInstance(options,ReduceNoiseOptions.class))
            return new MedianFilter(options);
        if (TypeHelper.isInstance(options,ResampleOptions.class))
            return new ResamplingFilter(options);
        
        throw new ArgumentException("This filter is not supported yet.");
    }
    
    /**
     * Returns true only when the kernel has at least one nonzero entry and every nonzero entry is
     * 1. {{0,1},{1,0}} gives true, while {{0,2}} and an all-zero kernel give false.
     */
    protected boolean isBinaryKernel() {
        boolean binary = false;
        for (int[] ints : getKernel()) {
            for (int anInt : ints) {
                if (anInt != 0) {
                    binary = anInt == 1;
                    if (!binary) {
                        return false;
                    }
                }
            }
        }
        return binary;
    }
}
