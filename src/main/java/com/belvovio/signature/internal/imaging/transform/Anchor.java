/*
 * Holds an anchor mode plus relative x and y positions that the constructor clamps into [0, 1].
 * isCentered is true only for mode 0 with both coordinates strictly between 0.49 and 0.51.
 */
package com.belvovio.signature.internal.imaging.transform;

/**
 * Anchor with a mode and relative coordinates clamped to [0, 1].
 *
 */
public class Anchor {
    private final int mode;
    private final float x;
    private final float y;

    public Anchor() {
        this(0, 0.5f, 0.5f);
    }

    public Anchor(int mode, float x, float y) {
        this.mode = mode;
        // Clamp example: x = 1.3 stores 1.0, x = -0.2 stores 0.0, and 0.7 is kept. NaN fails both
        // tests and is stored unchanged.
        this.x = (double) x > 1.0D ? 1.0F : (x < 0.0F ? 0.0F : x);
        this.y = (double) y > 1.0D ? 1.0F : (y < 0.0F ? 0.0F : y);
    }

    public int getMode() {
        return mode;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public boolean isCentered() {
        return isDefaultMode(mode) && isCenteredX(x) && isCenteredY(y);
    }
    
    public static boolean isDefaultMode(int mode) {
        return mode == 0;
    }
    
    public static boolean isCenteredY(float y) {
        return y > 0.49f && y < 0.51f;
    }
    
    public static boolean isCenteredX(float x) {
        return x > 0.49f && x < 0.51f;
    }
}
