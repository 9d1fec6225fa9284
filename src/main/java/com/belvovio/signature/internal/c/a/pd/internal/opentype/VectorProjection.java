/*
 * Projects points onto the direction of a vector and moves points of a GlyphPathData along that
 * vector. The vector's length is computed once in the constructor and then divides every
 * projection.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

class VectorProjection extends Projection
{

    private UnitVector vector;
    private double length;

    public VectorProjection(UnitVector vector)
    {
        this.vector = vector;
        length = com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper.sqrt(this.vector.getComponentX() * this.vector.getComponentX() + this.vector.getComponentY() * this.vector.getComponentY());
    }

    @Override
    public double project(double x, double y)
    {
        // Dot product divided by the length: for the vector (3, 4), the length is 5 and the point
        // (1, 0) projects to 0.6. A zero vector gives length 0 and a NaN or infinite result.
        return (x * vector.getComponentX() + y * vector.getComponentY()) / length;
    }

    @Override
    public void apply(GlyphPathData glyphPathData, int i, double v)
    {
        // The shift uses the raw components without dividing by the length, so v = 2 along (3, 4)
        // moves the point by (6, 8), which is 10 units, not 2.
        double dx = vector.getComponentX() * v;
        double dy = vector.getComponentY() * v;
        glyphPathData.xCoords[i] = glyphPathData.xCoords[i] + dx;
        glyphPathData.yCoords[i] = glyphPathData.yCoords[i] + dy;
        // Both flag arrays are set for point i whatever they held before.
        glyphPathData.hasFlags[i] = true;
        glyphPathData.closedFlags[i] = true;
    }

}
