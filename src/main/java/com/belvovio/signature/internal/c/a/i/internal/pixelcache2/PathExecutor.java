/*
 * Describes a raster abstractly: subclasses supply width, height, bit depth, raw bytes and an
 * indexed flag. This class only stores a plain int state and derives bounds as a rectangle at the
 * origin, width by height.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelcache2;

import com.belvovio.signature.internal.c.a.i.Rectangle;

public abstract class PathExecutor {
    private int state;

    public int getState() {
        return state;
    }

    public void setState(int value) {
        state = value;
    }

    public abstract int getWidth();
    public abstract void setWidth(int value);

    public abstract int getHeight();
    public abstract void setHeight(int value);

    public Rectangle getBounds() {
        return new Rectangle(0, 0, getWidth(), getHeight());
    }

    public abstract byte getBitDepth();

    public abstract byte[] getData();
    public abstract void setData(byte[] value);

    public abstract boolean isIndexed();
}
