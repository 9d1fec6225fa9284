/*
 * BasicRecord subtype carrying an int width and height; zero or negative sizes are accepted
 * because the setters do no checks.
 */
package com.belvovio.signature.internal.c.a.a.g.records5;

public final class Size2 extends BasicRecord {
    public Size2(BaseRecord2 o) {
        super(o);
    }
    private int width;
    public int getWidth() { return width; }
    public void setWidth(int value) { width = value; }

    private int height;
    public int getHeight() { return height; }
    public void setHeight(int value) { height = value; }
}
