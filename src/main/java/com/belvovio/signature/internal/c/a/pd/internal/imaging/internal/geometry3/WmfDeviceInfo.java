package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.WmfDeviceCapabilities;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry.BrushConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry.FontConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry.PenConverter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Annotation2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Font2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Pen2;
import com.belvovio.signature.internal.c.a.pd.internal.vectorimage.NativeObject;

/*
 * Provides basic information about WMF device capabilities.
 */
public class WmfDeviceInfo implements WmfDeviceCapabilities
{
    /**
     * WmfGraphics.selectObjectIndex routes this same value to createStockPen, so the two constants
     * must change together.
     */
    @Override
    public int getFillStyleCode()
    {
        return -2147483640;
    }

    /**
     * WmfGraphics.selectObjectIndex routes this same value to createNullBrush; keep them in step.
     */
    @Override
    public int getPenStyleCode()
    {
        return -2147483643;
    }

    @Override
    public int mapBrushHatch(int style)
    {
        // Only style 1 maps to 2. Every other style, including unknown or negative values, yields
        // 1.
        switch (style)
        {
            case 1:
                return 2;
            default:
                return 1;
        }
    }

    /**
     * Converts a pen to a native object.
     * 
     * @param pen Pen to convert
     * @return Native object.
     */
    @Override
    public NativeObject toBrush(Pen2 pen)
    {
        // The pen goes through the fill-pen converter, as the implemented interface method
        // requires.
        return PenConverter.toNativeFillPen(pen);
    }

    /**
     * Converts a brush to a native object.
     * 
     * @param brush Brush to convert
     * @return Native object.
     */
    @Override
    public NativeObject toPen(Annotation2 brush)
    {
        return BrushConverter.toNativeBrush(brush);
    }

    /**
     * Converts a font to a native object.
     * 
     * @param font Font to convert.
     * @return Native object.
     */
    @Override
    public NativeObject toFont(Font2 font)
    {
        return FontConverter.toNativeFont(font);
    }
}
