/*
 * Reads a logical brush record: a 16-bit style, a four-byte color and a 16-bit hatch value.
 */
package com.belvovio.signature.internal.wmfrecords;

import com.belvovio.signature.internal.bitmap3.ArgbColor;
import com.belvovio.signature.internal.bitmap3.FillSpec;
import com.belvovio.signature.internal.c.a.s.ms.System.Enum;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.c.a.s.internal.errors.WmfFormatException;
import com.belvovio.signature.internal.c.a.s.internal.vector.CopyableRecord;
import com.belvovio.signature.internal.c.a.s.internal.wmfenums.WmfBrushStyle;
import com.belvovio.signature.internal.c.a.s.internal.wmfenums.WmfHatchStyle;
import com.belvovio.signature.internal.util2.TypeHelper;

public class WmfLogBrushReader extends ExtensionBase
{
	@Override
	public CopyableRecord readRecord(BinaryReader br)
	{
		FillSpec brush = new FillSpec();
		int style = br.readUInt16();

		// A style that is not defined in WmfBrushStyle throws WmfFormatException before any
		// further bytes are consumed.
		if (Enum.isDefined(TypeHelper.getType(WmfBrushStyle.class), style))
		{
			brush.setKind((int)style);

			brush.setBrush((ArgbColor)(new WmfBrushDataReader().readRecord(br)));
			
			// The hatch field is always read, even when it is not used, so the reader ends after
			// the full record whatever the kind.
			int hatch = br.readUInt16();

			// Only kind 2 checks the hatch against WmfHatchStyle and stores it as the index. Other
			// kinds discard it.
			if (brush.getKind() == 2)
			{
				if (Enum.isDefined(TypeHelper.getType(WmfHatchStyle.class), hatch))
				{
					brush.setIndex((int)hatch);
				}
				else
				{
					throw new WmfFormatException("Invalid WmfHatchStyle for WmfLogBrush");
				}
			}

			return brush;
		}
		else
		{
			throw new WmfFormatException("Invalid WmfBrushStyle for WmfLogBrush");
		}
	}
}
