package com.belvovio.signature.internal.bitmap.header;

import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;

/**
 * <p>
 * A file header holding the type signature and the size of the file.
 * </p>
 */
public class BitmapFileHeader extends TypedBase
        implements Cloneable {

    /**
     * <p>
     * The file type signature.
     * </p>
     */
    public int signature;
    /**
     * <p>
     * The size, in bytes, of the bitmap file.
     * </p>
     */
    public long fileSize;

    /**
     * Copies both fields into an existing header; target must not be null.
     */
    public void copyTo(BitmapFileHeader target) {
        target.signature = signature;
        target.fileSize = fileSize;
    }

    public BitmapFileHeader copy() {
        BitmapFileHeader result = new BitmapFileHeader();
        copyTo(result);
        return result;
    }

    public Object clone() {
        return copy();
    }

    /**
     * Headers are equal only when signature and file size both match.
     */
    private boolean matches(BitmapFileHeader other) {
        return other.signature == signature
                && other.fileSize == fileSize;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BitmapFileHeader)) return false;
        BitmapFileHeader other = (BitmapFileHeader)o;
        return matches(other);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * Like clone, this returns a new header built by copy, not the same object.
     */
    public Object Clone() {
        return copy();
    }

    /**
     * Throws ClassCastException when obj is not a BitmapFileHeader.
     */
    public void CloneTo(Object obj) {
        copyTo((BitmapFileHeader)obj);
    }
}
