/*
 * Holds a rectangle as four shorts on RecordBase: an origin and a size on each axis, each stored
 * as given.
 */
package com.belvovio.signature.internal.c.a.pd.internal.dib;

/// Short rectangle
public class ShortRect extends RecordBase {
    /// Origin X
    private short originX;
    /// Origin Y
    private short originY;
    /// Size X
    private short sizeX;
    /// Size Y
    private short sizeY;

    public final short getOriginX() {
        return originX;
    }

    public final void setOriginX(short value) {
        originX = value;
    }

    public final short getOriginY() {
        return originY;
    }

    public final void setOriginY(short value) {
        originY = value;
    }

    /**
     * Sizes are signed shorts with no check, so negative values are kept.
     */
    public final short getSizeX() {
        return sizeX;
    }

    public final void setSizeX(short value) {
        sizeX = value;
    }

    public final short getSizeY() {
        return sizeY;
    }

    public final void setSizeY(short value) {
        sizeY = value;
    }
}
