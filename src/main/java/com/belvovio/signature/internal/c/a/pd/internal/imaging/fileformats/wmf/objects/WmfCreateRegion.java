package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.wmf.objects;

/**
 * Represents WMF CreateRegion record.
 */
public class WmfCreateRegion extends WmfGraphicObject
{
	private WmfRegion region;

	public WmfRegion getRegion()
	{
		return region;
	}

	public void setRegion(WmfRegion value)
	{
		region = value;
	}

	/**
	 * Initializes a new instance of the {@link WmfCreateRegion} class.
	 */
	public WmfCreateRegion()
	{
		// Starts non-null. setRegion does no checking.
		region = new WmfRegion();
	}
}
