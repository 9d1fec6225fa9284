/*
 * Maps a format code and a resolution code to a fixed page size in float units. Only format 0 is
 * handled, with three resolution codes. Any other combination throws NotSupportedException3 when
 * the size is requested, not at construction, and a new SizeF2 is made on each call.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout9;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;

public class PageSize2
{
	private final int resolution;
	private final int format;

	public PageSize2(int format, int resolution)
	{
		this.format = format;
		this.resolution = resolution;
	}

	public SizeF2 getPageSize()
	{
		switch (this.format)
		{
            case 0:
			    switch (this.resolution)
                {
                    case 0:
                        return new SizeF2(595.0F, 842.0F);

                    // For example, new PageSize2(0, 1).getPageSize() returns 2480 by 3508, and
                    // code 2 doubles both of these.
                    case 1:
                        return new SizeF2(2480.0F, 3508.0F);

                    case 2:
                        return new SizeF2(4960.0F, 7016.0F);

                    default:
                        throw new NotSupportedException3();
                }
            default:
                throw new NotSupportedException3();
		}
	}
}
