/*
 * Holds two mutable double values, x and y, with getters and setters; the no-argument constructor
 * leaves both at 0.0 and the other constructor sets both.
 */
package com.belvovio.signature.internal.imaging.engine.core.internal.raster2;

public class DecodeParams {
    
	//region Fields
	
	private double x;
	private double y;
	
	//endregion

	//region Constructors
	
	public DecodeParams() {}
        
    public DecodeParams(double x, double y)
    {
        this.x = x;
        this.y = y;
    }
    
    //endregion

    //region Properties
        
    public final double getX() {
        return x;
    }

    public final void setX(double value) {
        x = value;
    }

    public final double getY() {
        return y;
    }

    public final void setY(double value) {
        y = value;
    }
    
    //endregion
	
}
