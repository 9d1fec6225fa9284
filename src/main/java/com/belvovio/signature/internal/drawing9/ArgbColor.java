/*
 * Holds one color as four signed byte channels and converts it to and from a packed int laid out
 * as alpha, red, green and blue from the high byte down. Copying, cloning and equality all work on
 * the four channels.
 */
package com.belvovio.signature.internal.drawing9;

import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

public class ArgbColor extends CloneableBase {
    public static final ArgbColor EMPTY = new ArgbColor();
    public byte alpha;
    public byte red;
    public byte green;
    public byte blue;

    /**
     * Alpha is not carried into the result.
     */
    public final RgbColor toComponents() {
        RgbColor res = new RgbColor();

        res.red = this.red;
        res.green = this.green;
        res.blue = this.blue;

        return res;
    }

    public final int toArgb() {
        // Each channel is masked with 0xff before shifting so that a negative byte does not
        // sign-extend into the higher bytes; alpha -1, red 0x10, green 0x20 and blue 0x30 give
        // 0xFF102030.
        return (int) (((alpha & 0xff) << 24)
                | ((red & 0xff) << 16)
                | ((green & 0xff) << 8)
                | (blue & 0xff));
    }

    public static ArgbColor fromArgb(int argb) {
        ArgbColor res = new ArgbColor();
        // The arithmetic shift and mask keep one byte per channel; 0xFF102030 gives alpha 0xFF,
        // stored as -1, red 0x10, green 0x20 and blue 0x30.
        res.alpha = (byte) ((argb >> 24) & 0xff);
        res.red = (byte) ((argb >> 16) & 0xff);
        res.green = (byte) ((argb >> 8) & 0xff);
        res.blue = (byte) (argb & 0xff);
        return res;
    }

    public void copyTo(ArgbColor dst) {
        dst.alpha = this.alpha;
        dst.red = this.red;
        dst.green = this.green;
        dst.blue = this.blue;
    }

    public ArgbColor copy() {
        ArgbColor res = new ArgbColor();
        this.copyTo(res);
        return res;
    }

    @Override
    public Object clone() {
        return this.copy();
    }

    private boolean sameComponents(ArgbColor other) {
        return other.alpha == this.alpha
                && other.red == this.red
                && other.green == this.green
                && other.blue == this.blue;
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }

        if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }

        if (!(obj instanceof ArgbColor)) {
            return false;
        }

        return this.sameComponents((ArgbColor) obj);
    }
    
    @Override
    public Object Clone()
    {
        return copy();
    }
    
    @Override
    public void CloneTo(Object obj)
    {
        // Casts its argument, so anything but an ArgbColor throws ClassCastException.
        copyTo((ArgbColor) obj);
    }
}
