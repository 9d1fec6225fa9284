/*
 * Handles a realize-palette record by casting it to PlainRecord and writing one warning line
 * through Debug2.writeLine, with no change to graphics or device context. A record of any other
 * type makes the cast throw ClassCastException.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers2;

import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.core.api.slides.internal.records.PlainRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfRecordHandler;

public class WmfRealizePaletteHandler extends WmfRecordHandler
{
	@Override
	public void render(RecordBase record, GraphicsContext graphics, final WmfDeviceContext deviceContext)
	{
		PlainRecord r = (PlainRecord) record;
		Debug2.writeLine("Warning: implement WmfRealizePalette");
	}
}
