package com.belvovio.signature.internal.jpeg.encoder2;

import com.belvovio.signature.internal.imaging.tiff.TiffDataType2;
import com.belvovio.signature.internal.tiff.values2.UnknownValue;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * Counts only eligible IFD items, i.e. ones that should be saved:
 * - not null
 * - not {@see UnknownValue} item
 * - having values
 */
public class EligibleItemCounter {

    /**
     * A null array yields 0. An entry counts when it is not null, not an UnknownValue and
     * hasValues() is true; a repeated entry counts each time.
     */
    public static int countEligibleItems(TiffDataType2[] items) {
        int eligibleItemsCount = 0;
        if (items != null) {
            for (TiffDataType2 item : items) {
                if (item != null
                        && !(TypeHelper.isType(item, UnknownValue.class))
                        && item.hasValues()) {
                    eligibleItemsCount++;
                }
            }
        }

        return eligibleItemsCount;
    }
}
