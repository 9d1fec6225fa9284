/*
 * Subclass of OdRasterizationOptions whose lf override builds an OtgRasterizationOptions, so a
 * copy keeps this runtime type.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.imageoptions;

public class OtgRasterizationOptions extends OdRasterizationOptions
{
	
	public OtgRasterizationOptions()
	{}
	
	public OtgRasterizationOptions(VectorRasterizationOptions other)
	{
		super(other);
	}
	
	@Override
	protected Object lf()
	{
		return new OtgRasterizationOptions(this);
	}
}
