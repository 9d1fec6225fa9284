/*
 * Mutable holder for a font program's raw bytes and descriptive values. The constructor creates
 * every owned sub-object, so the getters for metrics, matrix, coordinates, encoding, options and
 * features never return null. data and name stay null until set. Callers change those sub-objects
 * in place through the returned references.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

public class FontProgram {
    private byte[] data;
    private StringCollection names = new StringCollection();
    private FontDescriptor2 metrics;
    private String name;
    @Deprecated
    private StandardEncodingMap encodingMap;
    private int ascent;
    private int descent;
    private TransformMatrix matrix;
    private MatrixHolder coordinates;
    private int glyphCount;
    private NameRecord2 encoding;
    private double weight;
    private DrawingOptions options;
    private SymbolTable features;

    public FontProgram() {
        this.metrics = new FontDescriptor2();
        this.encodingMap = new StandardEncodingMap();
        this.matrix = new TransformMatrix();
        this.coordinates = new MatrixHolder();
        this.encoding = new NameRecord2();
        this.options = new DrawingOptions();
        this.features = new SymbolTable();
        // Starts the matrix from 1, 0, 0, 1, 0, 0, the identity in the usual six-number affine
        // form, and the coordinates from four zeros.
        this.matrix.setValues(new double[]{1.0D, 0.0D, 0.0D, 1.0D, 0.0D, 0.0D});
        this.coordinates.setValues(new double[]{0.0D, 0.0D, 0.0D, 0.0D});
    }

    public final byte[] getData() {
        return this.data;
    }

    public final void setData(byte[] data) {
        this.data = data;
    }


    public final FontDescriptor2 getMetrics() {
        return this.metrics;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }


    /**
     * ascent, descent, glyphCount and weight are only written in this class and stay zero until
     * set.
     */
    public final void setAscent(int ascent) {
        this.ascent = ascent;
    }

    public final void setDescent(int descent) {
        this.descent = descent;
    }

    public final TransformMatrix getMatrix() {
        return this.matrix;
    }

    public final MatrixHolder getCoordinates() {
        return this.coordinates;
    }

    public final void setGlyphCount(int glyphCount) {
        this.glyphCount = glyphCount;
    }

    public final NameRecord2 getEncoding() {
        return this.encoding;
    }

    public final void setWeight(double weight) {
        this.weight = weight;
    }

    public final DrawingOptions getOptions() {
        return this.options;
    }

    public final SymbolTable getFeatures() {
        return this.features;
    }
}
