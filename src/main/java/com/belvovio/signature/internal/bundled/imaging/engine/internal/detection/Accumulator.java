/*
 * Adds up x and y offsets and sorts each byte into a high or low count; x and y are only stored
 * and read back.
 */
package com.belvovio.signature.internal.bundled.imaging.engine.internal.detection;

public class Accumulator {
    public int lowCount;
    public int highCount;
    public int sumX;
    public int sumY;
    private int x;

    public int getX() {
        return x;
    }

    public void setX(int value) {
        x = value;
    }

    public int getY() {
        return y;
    }

    public void setY(int value) {
        y = value;
    }

    private int y;

    public void accumulate(byte value, int dx, int dy) {
        sumX += dx;
        sumY += dy;
        // Masking with 255 reads the byte as unsigned, so 0..128 counts as low and 129..255 as
        // high.
        if ((value & 255) > 128) {
            highCount += 1;
        } else {
            lowCount += 1;
        }
    }
}
