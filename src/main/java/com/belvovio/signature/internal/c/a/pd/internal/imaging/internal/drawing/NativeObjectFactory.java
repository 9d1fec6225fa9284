package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Annotation2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Font2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Pen2;
import com.belvovio.signature.internal.c.a.pd.internal.vectorimage.NativeObject;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry.BrushConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry.FontConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry.PenConverter;

/**
 * Creates native graphics objects from pens, brushes and fonts.
 */
public class NativeObjectFactory implements WmfDeviceCapabilities {
    /**
     * Both stock ids have the high bit set, so as signed Java ints they are negative.
     */
    @Override
    public int getFirstStockId() {
        return 0x80000008;
    }

    @Override
    public int getLastStockId() {
        return 0x80000005;
    }

    /**
     * Maps the background mode to the native mode; 1 maps to 2, anything else to 1.
     *
     * @param backgroundMode the background mode.
     * @return the native background mode.
     */
    @Override
    public int toNativeMode(int backgroundMode) {
        switch (backgroundMode) {
            case 1:
                return 2;
            default:
                return 1;
        }
    }

    /**
     * Create a native graphics pen object.
     *
     * @param objectData The object data.
     * @return The native object, converted from the input data.
     */
    @Override
    public NativeObject createPen(Pen2 objectData) {
        // Yields null for a pen with no brush; brushes other than StampAnnotation2 and HatchBrush2
        // throw ArgumentOutOfRangeException.
        return PenConverter.toNativePen(objectData);
    }

    /**
     * Create a native graphics brush object.
     *
     * @param objectData The object data.
     * @return The native object, converted from the input data.
     */
    @Override
    public NativeObject createBrush(Annotation2 objectData) {
        // Gradients come back as solid brushes using the first blend color; null and unsupported
        // types throw ArgumentOutOfRangeException.
        return BrushConverter.toNativeBrush(objectData);
    }

    /**
     * Create a native graphics font object.
     *
     * @param objectData The object data.
     * @return The native object, converted from the input data.
     */
    @Override
    public NativeObject createFont(Font2 objectData) {
        // Throws ArgumentOutOfRangeException unless the font unit is 3.
        return FontConverter.toNativeFont(objectData);
    }
}
