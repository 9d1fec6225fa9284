package com.belvovio.signature.internal.tiff3;

import com.belvovio.signature.internal.shared.lib.core.options.imaging.ColorSpace2;
import com.belvovio.signature.internal.imaging.codec.core.graphics.checking.Checkable;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageOptionsBase2;
import com.belvovio.signature.internal.c.a.a.g.svg.SvgTransformer;
import com.belvovio.signature.internal.svgimage.ResourceHandler;

/**
 * Psd image options.
 * 
 */
public class PsdImageOptions extends ImageOptionsBase2 implements Checkable
{

    /**
     * YCbCr is the default until the value is copied from another instance.
     */
    private ColorSpace2 colorSpace = ColorSpace2.YCbCr;
    private SvgTransformer layerInfo;
    private ResourceHandler imageSource;
    private boolean optimized = false;
    private boolean planar;

    /**
     * Initializes a new PsdImageOptions instance to create psd image from
     * scratch.
     */
    public PsdImageOptions()
    {

    }

    /**
     * Initializes a new PsdImageOptions instance by another instance.
     * 
     * @param sourceOptions
     *            The PsdImageOptions.
     */
    protected PsdImageOptions(PsdImageOptions sourceOptions)
    {
        // The copy shares the same layer info and image source objects. The planar flag is not
        // copied, so the clone starts with it false.
        super(sourceOptions);
        imageSource = sourceOptions.imageSource;
        colorSpace = sourceOptions.colorSpace;
        layerInfo = sourceOptions.layerInfo;
        optimized = sourceOptions.optimized;
    }

    public boolean isOptimized()
    {
        return optimized;
    }

    public SvgTransformer getLayerInfo()
    {
        return layerInfo;
    }

    /**
     * Creates a new object that is a copy of the current instance.
     * 
     * @return A new object that is a copy of this instance.
     */
    @Override
    protected Object createClone()
    {
        return new PsdImageOptions(this);
    }

    /**
     * Reports the flag set through setPlanar. It is false by default.
     */
    @Override
    public final boolean isChecked()
    {
        return planar;
    }

    public final void setPlanar(boolean value)
    {
        this.planar = value;
    }

}
