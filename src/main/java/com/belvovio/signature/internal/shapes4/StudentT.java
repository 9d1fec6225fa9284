/*
 * Computes Student's t density and a tail probability for v degrees of freedom.
 */
package com.belvovio.signature.internal.shapes4;

class StudentT {

	static double tDensity(double x,double v)
	{
	return (SpecialFunctions.gamma((v+1)/2)/Math.sqrt(v*Math.PI)/SpecialFunctions.gamma(v/2)*Math.pow((1+x*x/v),-(v+1)/2)); 
	}



	public static double tProbability(double a, double v, int type)
	{
		 //validation
		if((v<1)||(type > 2)||(type < 1)||(a<0))
	          return Double.NaN;
		 try
		{
		  // calculations
		 PowerCurve curve = new PowerCurve(v);
		  // For a of 5 or more the integral from 0 is split at 5; any exception yields NaN.
		  if(a < 5.0)
		     return (0.5D - curve.integrate(0, a, 1e-20)) * type;
		  else
		     return (0.5D - (curve.integrate(0, 5D, 1e-20) + curve.integrate(5D, a, 1e-20))) * type;
		}
		catch(Exception e)
		{
		   return Double.NaN;
		}
	}
}
