/*
 * An x/y coordinate pair fixed at construction; Color3.addLine reads it to build a line end point.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

class PointHolder implements TableMarker  {
    private double x;
    private double y;

    public PointHolder(double x, double y) {
        this.x = x;
        this.y = y;
    }        
    
    public final double getX()
    {
        return this.x;
    }

    public final double getY()
    {
        return this.y;
    }

}
