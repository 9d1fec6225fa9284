/*
 * Export options for TGA output with no fields of its own; lf copies through the copy constructor,
 * so the base state is carried over and the type is kept.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.imageoptions;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.ImageOptionsBase;

public class TgaOptions extends ImageOptionsBase
{
	public TgaOptions()
	{}
	
	public TgaOptions(TgaOptions source)
	{
		super(source); 
	}
	
	@Override
	protected Object lf()
	{		
		return new TgaOptions(this);
	}
}
