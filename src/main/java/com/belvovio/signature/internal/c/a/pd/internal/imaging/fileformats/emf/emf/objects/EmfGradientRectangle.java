package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.objects;

/**
 * Represents rectangles in a mesh
 */
 final public class EmfGradientRectangle extends EmfObject {

    // Vertex index of the upper-left corner of the rectangle.
    private int upperLeft;

    /**
     * Indices are stored as given, with no bound or sign check against any vertex list.
     */
    public int getUpperLeft() {
        return upperLeft;
    }

    public void setUpperLeft(int value) {
        this.upperLeft = value;
    }

    // Vertex index of the lower-right corner of the rectangle.
    private int lowerRight;

    public int getLowerRight() {
        return lowerRight;
    }

    public void setLowerRight(int value) {
        this.lowerRight = value;
    }

}
