package com.belvovio.signature.internal.shapes4;

/**
 * Rendering settings tied to a source shape geometry: dimensions,
 * coordinate arrays, flags and a default set of three values.
 */
class RenderSettings {

    private ShapeGeometry3 source;
    boolean enabled = false;
    float[] points;
    boolean filled = false;
    float size = 36.0F;
    float[] xCoords;
    float[] yCoords;
    int[] indexes;
    int[] offsets;
    boolean visible = true;
    boolean smooth = true;
    boolean closed = true;
    float width;
    float height;
    float radius;
    /**
     * Each instance gets its own array, so editing one instance's values leaves the others
     * unchanged.
     */
    float[] bevelValues = new float[]{3.5f, -3.5f, 25.0f};

    public RenderSettings(ShapeGeometry3 source) {
        this.source = source;
    }
}
