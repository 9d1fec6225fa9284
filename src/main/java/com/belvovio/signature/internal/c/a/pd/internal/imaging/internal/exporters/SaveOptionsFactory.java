/*
 * Builds an InterlaceInfo for an image, setting its flag from the image when it is an
 * InterlacedImage and leaving it false otherwise.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.exporters;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.formats.InterlacedImage;

public final class SaveOptionsFactory
{
    private SaveOptionsFactory() {
    }

    public static InterlaceInfo create(Image image) {
        InterlaceInfo saveOptions_InterlaceInfo = new InterlaceInfo();
        if (image instanceof InterlacedImage) {
            saveOptions_InterlaceInfo.setInterlaced(((InterlacedImage)image).isInterlaced());
        }
        return saveOptions_InterlaceInfo;
    }

    /**
     * Value object compared by its single flag.
     */
    public static class InterlaceInfo
    {
        private boolean getInterlaced;

        /**
         * Package-private, so instances come from create or other code in this package.
         */
        InterlaceInfo() {
        }

        public boolean getInterlaced() {
            return getInterlaced;
        }

        public void setInterlaced(boolean value) {
            getInterlaced = value;
        }

        @Override
        public boolean equals(final Object obj) {
            // Null never equals an instance; the identity check then short-circuits the flag
            // comparison.
            if (TypeNameProvider.referenceEquals(null, obj)) {
                return false;
            }
            if (TypeNameProvider.referenceEquals(this, obj)) {
                return true;
            }
            if (!(obj instanceof InterlaceInfo)) {
                return false;
            }
            return ((SaveOptionsFactory.InterlaceInfo)obj).getInterlaced == getInterlaced;
        }

        @Override
        public int hashCode() {
            // Consistent with equals: equal flags give the same hash, 1 for true and 0 for false.
            return getInterlaced ? 1 : 0;
        }
    }
}
