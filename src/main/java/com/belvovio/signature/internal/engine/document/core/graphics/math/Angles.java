/*
 * Converts degrees to radians; for example, 90 gives π/2, about 1.5708.
 */
package com.belvovio.signature.internal.engine.document.core.graphics.math;

public class Angles 
{	
	public static double toRadians(double angleInDegrees) 
	{
		return angleInDegrees * Math.PI / 180.0;
	}
}
