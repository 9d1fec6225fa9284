/*
 * Same shape as HeaderInfo: a holder for width, height, depth, stride, offset, colour set, title
 * and checksum, all stored unchecked. The magic and block-size fields only take one fixed value
 * each. A rejected value throws ArgumentOutOfRangeException before assignment, so a fresh object
 * reports 0 for both until a valid value is set.
 */
package com.belvovio.signature.internal.c.a.pd.internal.dib;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.model.VectorBase;

public class HeaderInfoAlt extends VectorBase {
    private int width;
    private ColorSet colorSpace;
    private String title;
    private int offset;
    private int stride;
    private int depth;
    private int height;
    private int magic;
    private int checksum;
    private int blockSize;

    public int getMagic() {
        return this.magic;
    }

    /**
     * Any value other than 1347637059 is refused, including 0. The previous value stays in place
     * after the exception.
     */
    public void setMagic(int value) {
        if (value != 1347637059) {
            throw new ArgumentOutOfRangeException("value");
        } else {
            this.magic = value;
        }
    }

    public int getBlockSize() {
        return this.blockSize;
    }

    /**
     * Accepts exactly 1024. A call with 4096, for instance, throws and leaves blockSize at
     * whatever it held before.
     */
    public void setBlockSize(int value) {
        if (value != 1024) {
            throw new ArgumentOutOfRangeException("value");
        } else {
            this.blockSize = value;
        }
    }

    public int getChecksum() {
        return this.checksum;
    }

    /**
     * No validation; the caller is responsible for a value consistent with the data it describes.
     */
    public void setChecksum(int value) {
        this.checksum = value;
    }

    public int getWidth() {
        return this.width;
    }

    public void setWidth(int value) {
        this.width = value;
    }

    public int getHeight() {
        return this.height;
    }

    public void setHeight(int value) {
        this.height = value;
    }

    public ColorSet getColorSpace() {
        return this.colorSpace;
    }

    public void setColorSpace(ColorSet value) {
        this.colorSpace = value;
    }

    public int getDepth() {
        return this.depth;
    }

    public void setDepth(int value) {
        this.depth = value;
    }

    public int getStride() {
        return this.stride;
    }

    public void setStride(int value) {
        this.stride = value;
    }

    public int getOffset() {
        return this.offset;
    }

    public void setOffset(int value) {
        this.offset = value;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String value) {
        this.title = value;
    }
}
