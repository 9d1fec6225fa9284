package com.belvovio.signature.internal.binarization;

import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.PointF2;

/// <summary>
/// Stores geometric details of a line.
/// </summary>
// Always normalised to
//  y = m*x + c
public class LineGeometry
{
    protected double yPart;
    protected double xPart;
    protected double angle;

	/// <summary>
	/// The m component of the normalised line.
	/// </summary>
	public double getXPart() {
		return this.xPart;
	}
	
	/// <summary>
	///  The angle of the line in radians.
	/// </summary>
	public double getAngle() {
		return this.angle;
	}
	
	/// <summary>
	/// The c component of the normalised line.
	/// </summary>
	public double getYPart() {
		return this.yPart;
	}
	
	private void updateFromPoints(IntPoint a, IntPoint b)
	{
	  // One-element arrays act as out-parameters for the coefficient helper.
	  double[] xPart = {this.xPart};
	  double[] yPart = {this.yPart};
	  GeometryUtils.lineCoefficientsInt(a, b, xPart, yPart);
	  this.xPart = xPart[0];
	  this.yPart = yPart[0];  
	  
	  // Derived from the slope alone, so the angle lies in [-π/2, π/2] and does not tell the
	  // line's two directions apart.
	  angle = Math.atan(getXPart());
	}

	private void updateFromVectors(PointF2 a, PointF2 b)
	{
	  double[] xPart = {this.xPart};
	  double[] yPart = {this.yPart};
	  GeometryUtils.lineCoefficientsFloat(a, b, xPart, yPart);
	  this.xPart = xPart[0];
	  this.yPart = yPart[0];
	
	  angle = Math.atan(getXPart());
	}


    public LineGeometry(IntPoint a, IntPoint b)
    {
        yPart = 0;
        updateFromPoints(a, b);
    }

    public LineGeometry(PointF2 a, PointF2 b)
    {
        yPart = 0;
        updateFromVectors(a, b);
    }

    /**
     * The angle is stored as given and not recomputed from the slope, so callers keep the two
     * consistent.
     */
    public LineGeometry(double xPart, double yPart, double angle)
    {
        this.yPart = 0;
        this.xPart = xPart;
        this.yPart = yPart;
        this.angle = angle;
    }
    
    public LineGeometry(LineGeometry other) {
		super();
		xPart = other.xPart;
		yPart = other.yPart;
		angle = other.angle;	    	

    }
}
