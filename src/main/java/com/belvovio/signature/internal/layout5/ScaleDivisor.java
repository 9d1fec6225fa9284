/*
 * Holds a kind code and a count, and divides a value according to the kind.
 */
package com.belvovio.signature.internal.layout5;

final class ScaleDivisor {
    private int kind;
    private int count;

    ScaleDivisor(int type, int value) {
        kind = type;
        count = value;
    }

    final int getCount() {
        return count;
    }

    /**
     * Kinds 3 and 5 divide by 2, kinds 4 and 6 by 4, and kind 7 by 8, so 10 becomes 5, 2 or 1. Any
     * other kind gives 0.
     */
    final int scaleFor(int value) {
        int scaledSize = 0;
        switch (kind) {
            case 3:
            case 5:
                scaledSize = value / 2;
                break;
            case 4:
            case 6:
                scaledSize = value / 4;
                break;
            case 7:
                scaledSize = value / 8;
                break;
            default:
                break;
        }

        return scaledSize;
    }
}
