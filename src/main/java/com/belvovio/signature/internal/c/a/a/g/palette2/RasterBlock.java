/*
 * Holds one raster read by PaletteFactory.readBlocks, made of a width, a height and width*height
 * pixel bytes, with copy and equality helpers.
 */
package com.belvovio.signature.internal.c.a.a.g.palette2;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;

public class RasterBlock {
    private int width;
    private int height;
    private byte[] pixels;

    /**
     * Leaves the pixel array null; copy uses it and then fills the fields itself.
     */
    public RasterBlock() {
    }

    /**
     * Stores the given array reference without copying, so the caller's later writes show through.
     */
    public RasterBlock(int width, int height, byte[] pixels) {
        this.width = width;
        this.height = height;
        this.pixels = pixels;
    }

    /**
     * Duplicates the pixel bytes into a new array so the copy and this block can be changed
     * independently; a null pixel array stays null in the copy.
     */
    public final Object copy() {
        RasterBlock entry = new RasterBlock();
        entry.width = this.width;
        entry.height = this.height;
        if (pixels != null) {
            entry.pixels = new byte[pixels.length];
            SystemArray.copyRaw(pixels, 0, entry.pixels, 0, pixels.length);
        }
        return entry;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = (prime * result) + (pixels == null ? 0 : pixels.hashCode());
        result = (prime * result) + height;
        result = (prime * result) + width;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (ObjectUtil.getType(this) != ObjectUtil.getType(obj)) {
            return false;
        }

        // Pixels are compared first through ObjectUtil.areEqual, then height and width; any
        // mismatch returns false.
        final RasterBlock other = (RasterBlock) obj;
        if (!ObjectUtil.areEqual(pixels, other.pixels)) {
            return false;
        }
        if (height != other.height) {
            return false;
        }
        if (width != other.width) {
            return false;
        }
        return true;
    }
}
