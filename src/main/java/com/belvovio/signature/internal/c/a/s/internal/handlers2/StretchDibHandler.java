/*
 * Draws the record's DibImage, converted through the context's palette, at a point taken from
 * getSpacing and getPadBottom, together with a rectangle built from four more record fields.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers2;

import com.belvovio.signature.internal.bitmap3.DibImage;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.core.api.slides.internal.records.LayoutRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;

public class StretchDibHandler extends RasterOperationBase
{
	@Override
	public void renderShape(RecordBase record, GraphicsContext graphics, final WmfDeviceContext context)
	{
		LayoutRecord r = (LayoutRecord) record;
		DibImage bmp = r.getBorder();
		// Each field is masked with 0xFFFF so it is read as an unsigned 16-bit value; a field
		// holding -1 becomes 65535.
		Rectangle2 clipRect = new Rectangle2(r.getPadLeft() & 0xFFFF, r.getHeight() & 0xFFFF, r.getPadRight() & 0xFFFF, r.getPadTop() & 0xFFFF);
		graphics.drawDibBitmap(bmp.toBitmap(context.getPalette()), r.getSpacing() & 0xFFFF, r.getPadBottom() & 0xFFFF, clipRect.copy(), 2);
	}
}
