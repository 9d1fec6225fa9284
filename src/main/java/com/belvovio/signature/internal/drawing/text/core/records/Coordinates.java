/*
 * Abstract record whose subclasses store an integer x and y pair.
 */
package com.belvovio.signature.internal.drawing.text.core.records;

public abstract class Coordinates extends Record {
    public abstract int getX();
    public abstract void setX(int value);
    public abstract int getY();
    public abstract void setY(int value);

}
