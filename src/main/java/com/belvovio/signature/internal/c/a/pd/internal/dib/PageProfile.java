/*
 * Holds a DIB page profile on top of V4Header: major and minor numbers, an entry count, mode,
 * style, flag, a Rectangle2 matrix and an array of TileRegion entries. The count and the entries
 * array are set separately, and nothing checks that count equals entries.length.
 */
package com.belvovio.signature.internal.c.a.pd.internal.dib;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.headers.V4Header;

/// DIB page profile header
public class PageProfile extends V4Header {
    /// Major
    private short major;
    /// Minor
    private short minor;
    /// Number of entries
    private int count;

    /// Mode
    private short mode;
    /// Style
    private short style;
    /// Flag
    private short flag;

    /// Matrix
    private Rectangle2 matrix = new Rectangle2();
    /// Tile entries
    private TileRegion[] entries;

    public final short getMajor() {
        return major;
    }

    public final void setMajor(short value) {
        major = value;
    }

    public final short getMinor() {
        return minor;
    }

    public final void setMinor(short value) {
        minor = value;
    }

    public final int getCount() {
        return count;
    }

    public final void setCount(int value) {
        count = value;
    }

    public final short getMode() {
        return mode;
    }

    public final void setMode(short value) {
        mode = value;
    }

    public final short getStyle() {
        return style;
    }

    public final void setStyle(short value) {
        style = value;
    }

    public final short getFlag() {
        return flag;
    }

    public final void setFlag(short value) {
        flag = value;
    }

    public final Rectangle2 getMatrix() {
        return matrix.Clone();
    }

    /**
     * The matrix is passed through Rectangle2.Clone on both set and get; a null value throws
     * NullPointerException here.
     */
    public final void setMatrix(Rectangle2 value) {
        matrix = value.Clone();
    }

    /**
     * Returns the array itself, not a copy, so element changes made by the caller affect this
     * profile. It is null until setEntries is called.
     */
    public final TileRegion[] getEntries() {
        return entries;
    }

    public final void setEntries(TileRegion[] value) {
        entries = value;
    }
}
