/*
 * Hands each conversion call to the custom IColorConverter supplied to init, once afterInit has
 * checked that one was given and that it may be used in the current runtime state.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.licensing.ObjectIds;
import com.belvovio.signature.internal.c.a.i.internal.pixels.LicenseState;
import com.belvovio.signature.internal.c.a.i.internal.pixels.RuntimeEnvironment;

/**
 * Represents custom color converter.
 */
public class CustomColorConverter extends PixelConverter {
    @Override
    protected void afterInit() {
        if (this.colorConverter == null) {
            throw new ArgumentNullException("customColorConverter");
        }

        // Zero stands for no custom data; otherwise ObjectIds supplies an id for the object.
        int customDataClassId = 0;
        if (this.customData != null) {
            customDataClassId = ObjectIds.getId(this.customData);
        }

        // Throws only when all three hold: no custom data id, converter mode 0, and runtime
        // settings other than Licensed; any nonzero mode or id passes.
        if (customDataClassId == 0 && converterMode == 0 && RuntimeEnvironment.getSettings() != LicenseState.Licensed) {
            throw new ArgumentNullException("customColorConverter", "The custom converter cannot be used in non-licensed mode.");
        }
    }

    @Override
    protected void convertLine(byte[] data, int dataOffset, int bitOffset, int width, int height, byte[] outputData, int outputDataOffset, int lineSize) {
        // One call hands over the whole block of rows together with both formats.
        this.colorConverter.convert(this.srcFormat, data, dataOffset, bitOffset, width, height, this.destFormat, outputData, outputDataOffset);
    }
}
