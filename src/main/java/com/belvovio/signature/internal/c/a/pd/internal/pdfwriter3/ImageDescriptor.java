/*
 * Holds the values GraphicsWriter reads when emitting a tag: an index, an optional Matrix2 brush,
 * a width, a name and a closed flag, all fixed at construction.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfwriter3;

import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;

/**
 * Image data.
 */
public class ImageDescriptor {
    private short index;
    /**
     * May be null; writeImage then substitutes a new Matrix2, and writeDrawing clears its matrix
     * flag.
     */
    private Matrix2 brush;
    private String name;
    private short width;
    private boolean closed;

    public ImageDescriptor(short index, Matrix2 brush, short width, String name) {
        this(index, brush, width, name, false);
    }

    public ImageDescriptor(short index, Matrix2 brush, short width, String name, boolean closed) {
        this.index = index;
        this.brush = brush;
        this.width = width;
        this.name = name;
        this.closed = closed;
    }

    public short getIndex() {
        return this.index;
    }

    public Matrix2 getBrush() {
        return this.brush;
    }

    public short getWidth() {
        return this.width;
    }

    public String getName() {
        return this.name;
    }

    public boolean isClosed() { return this.closed; }
}
