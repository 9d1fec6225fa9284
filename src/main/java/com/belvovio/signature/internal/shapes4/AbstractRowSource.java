/*
 * Abstract row-based ValueSource: subclasses supply size, emptiness, the current row and its
 * format, plus refresh, two-argument resizing and removal by index.
 */
package com.belvovio.signature.internal.shapes4;

abstract class AbstractRowSource extends ValueSource
{
    public abstract int getSize();

    public abstract Row getRow();

    public abstract AbstractBitArray getFormat();

    public abstract void refresh();

    public abstract boolean isEmpty();

    public abstract void setSize(int i, int j);

    public abstract void removeAt(int i);
}
