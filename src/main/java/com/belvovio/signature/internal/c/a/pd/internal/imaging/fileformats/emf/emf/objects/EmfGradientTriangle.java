package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.objects;

 /**
  * Vertex indices are stored as given. Nothing checks that they are in range or distinct.
  */
 final public class EmfGradientTriangle extends EmfObject {

    // Vertex index of the first corner of the triangle.
    private int vertex1;


    public int getVertex1() {
        return vertex1;
    }

    public void setVertex1(int value) {
        this.vertex1 = value;
    }

    // Vertex index of the second corner of the triangle.
    private int vertex2;

    public int getVertex2() {
        return vertex2;
    }

    public void setVertex2(int value) {
        this.vertex2 = value;
    }

    // Vertex index of the third corner of the triangle.
    private int vertex3;

    public int getVertex3() {
        return vertex3;
    }

    public void setVertex3(int value) {
        this.vertex3 = value;
    }
}
