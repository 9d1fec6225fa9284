/*
 * Holds EPS export settings by adding an integer subtype to the base image options. copyOptions
 * clones through the private copy constructor, so the subtype travels with the base settings.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.eps;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.ImageOptionsBase;

/// <summary>
/// EPS export settings.
/// </summary>
public class EpsOptions extends ImageOptionsBase
{
	public int getSubType()
	{
		return subType;
	}
	public void setSubType(int value)
	{
		subType = value;
	}

	private int subType;

	public EpsOptions()
	{
		super();
	}
	private EpsOptions(EpsOptions options)
	{
		super(options);
		subType = options.subType;
	}

	@Override
	protected Object copyOptions()
	{
		return new EpsOptions(this);
	}
}
