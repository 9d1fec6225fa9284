/*
 * Triple of a MeasuredValue type, an index and a relative flag, fixed at construction and obtained
 * through of(), which hands out shared instances for three common combinations.
 */
package com.belvovio.signature.internal.layout5;

final class MarkerSetting {
    private MarkerSetting(MeasuredValue type, int index, boolean isRelative) {
        this.type = type;
        this.index = index;
        this.isRelative = isRelative;
    }

    static MarkerSetting of(MeasuredValue type, int index, boolean isRelative) {
        // Only non-relative ZERO settings with index 0, 1 or 2 come from the cache. of(ZERO, 1,
        // false) returns the same object every time, while of(ZERO, 3, false) or any relative
        // setting builds a new one, so compare through the getters rather than by reference.
        if (type == MeasuredValue.ZERO && !isRelative) {
            switch (index) {
            case 0:
                return CACHED_0;
            case 1:
                return CACHED_1;
            case 2:
                return CACHED_2;
            default:
                return new MarkerSetting(type, index, isRelative);
            }
        } else {
            return new MarkerSetting(type, index, isRelative);
        }
    }

    // Cached values for the non-relative settings of the zero type.
    private static MarkerSetting CACHED_0 = new MarkerSetting(MeasuredValue.ZERO, 0, false);
    /**
     * Sharing these instances works because no member changes a field after construction.
     */
    private static MarkerSetting CACHED_1 = new MarkerSetting(MeasuredValue.ZERO, 1, false);
    private static MarkerSetting CACHED_2 = new MarkerSetting(MeasuredValue.ZERO, 2, false);

    // ----------------------------------------------------------------------
    private MeasuredValue type;

    final MeasuredValue getType() {
        return type;
    }

    private int index;

    final int getIndex() {
        return index;
    }

    private boolean isRelative;

    final boolean isRelativeMarker() {
        return isRelative;
    }
}
