/*
 * Subclass of OdRasterizationOptions whose lf override builds an OdgRasterizationOptions, so a
 * copy keeps this runtime type.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.imageoptions;

public class OdgRasterizationOptions extends OdRasterizationOptions
{
	
	public OdgRasterizationOptions()
	{}
	
	public OdgRasterizationOptions(VectorRasterizationOptions other)
	{
		super(other);
	}
	
	@Override
	protected Object lf()
	{
		return new OdgRasterizationOptions(this);
	}
}
