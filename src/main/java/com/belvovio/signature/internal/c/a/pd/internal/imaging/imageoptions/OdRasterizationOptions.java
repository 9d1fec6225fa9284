/*
 * Rasterization options whose lf override makes a copy through the copy constructor, so a copy
 * keeps this runtime type.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.imageoptions;

public class OdRasterizationOptions extends VectorRasterizationOptions
{
	
	public OdRasterizationOptions()
	{}
	
	public OdRasterizationOptions(VectorRasterizationOptions other)
	{
		super(other);
	}
	
	@Override
	protected Object lf()
	{
		return new OdRasterizationOptions(this);
	}
}
