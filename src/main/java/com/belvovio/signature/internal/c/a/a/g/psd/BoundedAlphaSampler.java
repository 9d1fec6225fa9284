/*
 * Reads alpha from a mask that covers only a rectangle taken from a Record, and returns a fixed
 * default alpha for pixels outside it. The flat index argument is ignored.
 */
package com.belvovio.signature.internal.c.a.a.g.psd;

class BoundedAlphaSampler extends AlphaSampler {
    private int outsideColor;
    private int height;
    private int originY;
    private int width;
    private int originX;

    BoundedAlphaSampler(byte[] maskData, Record maskBounds) {
        data = maskData;
        originX = maskBounds.getLeft();
        width = maskBounds.getRight() - originX;
        originY = maskBounds.getTop();
        height = maskBounds.getBottom() - originY;
        // The default alpha is the record's flag byte moved into the top byte.
        outsideColor = (0xff & maskBounds.getFlag1()) << 24;
    }

    @Override
    public int sample(int x, int y, int index) {
        x = x - originX;
        y = y - originY;
        if (x >= 0 && y >= 0 && x < width && y < height) {
            // This is a row-major offset inside the rectangle. For example, with left 10, top 5
            // and width 4, pixel (12, 6) maps to 1*4+2 = 6.
            int dataIndex = (y * width) + x;
            if (dataIndex >= data.length) {
                return outsideColor;
            }
            return (0xff & data[dataIndex]) << 24;
        }
        return outsideColor;
    }
}
