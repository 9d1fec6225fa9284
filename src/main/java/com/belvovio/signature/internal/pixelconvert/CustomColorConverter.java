/*
 * Delegates conversion to the PixelTransform given to initialize. The base initialize calls
 * onInitialize just before it marks the converter ready, so a throw here leaves the converter
 * uninitialized and later convert calls fail. After that, convertLine hands each clipped region to
 * the transform in one call.
 */
package com.belvovio.signature.internal.pixelconvert;

import com.belvovio.signature.internal.shaded.imaging.core.impl.errors.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LicenseProvider;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LicenseState;
import com.belvovio.signature.internal.engine.core.lib.common.licensing.LicenseDataReader;

/**
 * Custom color conversion utility.
 */
public class CustomColorConverter extends AbstractColorConverter {
    @Override
    protected void onInitialize() {
        if (customColorConverter == null) {
            throw new ArgumentNullException2("customColorConverter");
        } else {
            int licFlag = 0;
            if (converterContext != null) {
                licFlag = LicenseDataReader.getFlag(converterContext);
            }

            // Throws only when both the context flag is zero and the global state is not Licensed,
            // so either one alone is enough.
            if (licFlag == 0 && LicenseProvider.getCurrentState() != LicenseState.Licensed) {
                throw new ArgumentNullException2("customColorConverter", "The custom converter cannot be used in non-licensed mode.");
            }
        }
    }

    @Override
    protected void convertLine(byte[] srcData, int srcDataOffset, int startingBitIndex, int width, int height, byte[] destinationData, int destinationDataOffset, int destLineBytes) {
        // The transform gets the stored source and destination formats and writes the whole block
        // itself.
        customColorConverter.convert(this.sourceFormat, srcData, srcDataOffset, startingBitIndex, width, height, this.destFormat, destinationData, destinationDataOffset);
    }
}
