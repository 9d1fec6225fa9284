/*
 * Combines an alpha channel, read by flat index, with a mask read by coordinates inside a bounds
 * rectangle. Pixels outside the rectangle get the record's default alpha.
 */
package com.belvovio.signature.internal.c.a.a.g.psd;

class MaskedAlphaSampler extends AlphaSampler {
    protected int width;
    private byte[] mask;
    protected int height;
    protected int originY;
    protected int originX;
    private int outsideColor;

    MaskedAlphaSampler(byte[] alphaData, byte[] maskData, Record maskBounds) {
        data = alphaData;
        mask = maskData;
        originX = maskBounds.getLeft();
        width = maskBounds.getRight() - originX;
        originY = maskBounds.getTop();
        height = maskBounds.getBottom() - originY;
        outsideColor = (0xff & maskBounds.getFlag1()) << 24;
    }

    @Override
    public int sample(int x, int y, int index) {
        x = x - originX;
        y = y - originY;
        if (x >= 0 && y >= 0 && x < width && y < height) {
            int maskIndex = (y * width) + x;
            // Any out-of-range mask offset or alpha index yields the default alpha instead of
            // throwing.
            if (maskIndex >= mask.length || index < 0 || index >= data.length) {
                return outsideColor;
            }

            int maskValue = 0xff & mask[maskIndex];
            // This is a bitwise AND of the two bytes, so alpha 0xFF with mask 0x80 gives 0x80 in
            // the top byte.
            return (0xff & maskValue & data[index]) << 24;
        }

        return outsideColor;
    }
}
