/*
 * Intersects the parent's alpha-and-mask result with a second mask, which has its own rectangle
 * and default alpha read from the second set of bounds in an ExtendedRecord.
 */
package com.belvovio.signature.internal.c.a.a.g.psd;

class CombinedMaskSampler extends MaskedAlphaSampler {
    private int width3;
    private int outsideColor2;
    private int height3;
    private int originY2;
    private byte[] mask2;
    private int originX2;

    CombinedMaskSampler(byte[] alphaData, byte[] maskData, byte[] mask2Data, Record maskBounds) {
        super(alphaData, maskData, maskBounds);

        mask2 = mask2Data;
        // The bounds record must be an ExtendedRecord, or these casts throw ClassCastException.
        originX2 = ((ExtendedRecord) maskBounds).getLeft2();
        width3 = ((ExtendedRecord) maskBounds).getRight2() - originX2;
        originY2 = ((ExtendedRecord) maskBounds).getTop2();
        height3 = ((ExtendedRecord) maskBounds).getBottom2() - originY2;
        outsideColor2 = (0xff & ((ExtendedRecord) maskBounds).getFlag13()) << 24;
    }

    @Override
    public int sample(int x, int y, int index) {
        // The arithmetic shift makes alpha 0x80 and above negative, but the later mask with 0xff
        // restores the low byte.
        int alpha = super.sample(x, y, index) >> 24;

        x = x - originX2;
        y = y - originY2;
        if (x >= 0 && y >= 0 && x < width3 && y < height3) {
            int maskIndex = (y * width3) + x;
            // Outside the second rectangle, or past the second mask's end, the parent's result is
            // discarded.
            if (maskIndex >= mask2.length) {
                return outsideColor2;
            }

            int maskValue = 0xff & mask2[maskIndex];
            // This is a bitwise AND, not a product: alpha 0xF0 and mask 0x3C give 0x30.
            return (alpha & maskValue & 0xff) << 24;
        }

        return outsideColor2;
    }
}
