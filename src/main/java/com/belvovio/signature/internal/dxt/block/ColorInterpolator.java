/*
 * Derives the two in-between palette entries of a block from its endpoints and writes them into
 * one-element arrays that act as output parameters. In four-colour mode it fills points a third
 * and two thirds of the way between the endpoints. In three-colour mode it fills the midpoint and
 * sets the last entry to Color.fromArgb(0, 0, 0, 0).
 */
package com.belvovio.signature.internal.dxt.block;

import com.belvovio.signature.internal.c.a.i.Color;

public final class ColorInterpolator {
    private ColorInterpolator() {
    }

    public static void interpolateColors(boolean threeColorMode,
                                         Color color0,
                                         Color color1,
                                         Color[] oneThird,
                                         Color[] twoThirds) {
        if (threeColorMode) {
            interpolateMidpoint(color0, color1, oneThird);
            // The array slot is replaced rather than written through CloneTo, so twoThirds[0] need
            // not hold a Color in this mode.
            twoThirds[0] = Color.fromArgb(0, 0, 0, 0);

        } else {
            interpolateThirds(color0, color1, oneThird, twoThirds);
        }
    }

    private static void interpolateThirds(Color c0,
                                          Color c1,
                                          Color[] out1,
                                          Color[] out2) {

        // Each channel is (2*c0 + c1) / 3 with integer division, so red values 255 and 0 give 170,
        // and the reverse weighting below gives 85. Results go through CloneTo onto out1[0] and
        // out2[0], so callers pre-fill those slots, as the block encoder and decoder do with new
        // Color().
        Color.fromArgb(
                        (byte) (((c0.getR() & 0xFF) * 2 + (c1.getR() & 0xFF)) / 3) & 0xFF,
                        (byte) (((c0.getG() & 0xFF) * 2 + (c1.getG() & 0xFF)) / 3) & 0xFF,
                        (byte) (((c0.getB() & 0xFF) * 2 + (c1.getB() & 0xFF)) / 3) & 0xFF)
                .CloneTo(out1[0]);

        Color.fromArgb(
                        (byte) (((c0.getR() & 0xFF) + (c1.getR() & 0xFF) * 2) / 3) & 0xFF,
                        (byte) (((c0.getG() & 0xFF) + (c1.getG() & 0xFF) * 2) / 3) & 0xFF,
                        (byte) (((c0.getB() & 0xFF) + (c1.getB() & 0xFF) * 2) / 3) & 0xFF)
                .CloneTo(out2[0]);
    }

    private static void interpolateMidpoint(Color c0,
                                            Color c1,
                                            Color[] out1) {

        // This is a truncating average, so red values 255 and 0 give 127.
        Color.fromArgb(
                        (byte) (((c0.getR() & 0xFF) + (c1.getR() & 0xFF)) / 2) & 0xFF,
                        (byte) (((c0.getG() & 0xFF) + (c1.getG() & 0xFF)) / 2) & 0xFF,
                        (byte) (((c0.getB() & 0xFF) + (c1.getB() & 0xFF)) / 2) & 0xFF)
                .CloneTo(out1[0]);
    }
}
