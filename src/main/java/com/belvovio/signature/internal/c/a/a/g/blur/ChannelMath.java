/*
 * Helps the running-sum classes by updating four packed channel totals when one ARGB pixel leaves
 * a window and another enters it.
 */
package com.belvovio.signature.internal.c.a.a.g.blur;

public class ChannelMath {
    // Adds the per-channel difference (secondColor - firstColor) to the four sums of the given index
    protected static void accumulateDelta(int firstColor, int secondColor, int[] sums, int index) {
        // When both pixels are equal, all totals stay the same and the work is skipped. Otherwise,
        // for example, alpha 255 replaced by alpha 0 adds -255.
        if (secondColor != firstColor) {
            // Entry index owns sums[index * 4] through sums[index * 4 + 3].
            int alphaIndex = index << 2;
            int redIndex = alphaIndex + 1;
            sums[alphaIndex] = sums[alphaIndex] + (((secondColor >> 24) & 255) - ((firstColor >> 24) & 255));
            int greenIndex = redIndex + 1;
            sums[redIndex] = sums[redIndex] + (((secondColor >> 16) & 255) - ((firstColor >> 16) & 255));
            int blueIndex = greenIndex + 1;
            sums[greenIndex] = sums[greenIndex] + (((secondColor >> 8) & 255) - ((firstColor >> 8) & 255));
            sums[blueIndex] = sums[blueIndex] + ((secondColor & 255) - (firstColor & 255));
        }
    }
}
