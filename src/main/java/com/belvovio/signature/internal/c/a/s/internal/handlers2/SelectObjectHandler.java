/*
 * Turns the record's target into a TextureBrush2 and adds it to the device context's object table.
 * A DibImage target is converted to a bitmap through the context's palette; any other target is
 * cast to RecordHeader and converted without one.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers2;

import com.belvovio.signature.internal.bitmap3.DibImage;
import com.belvovio.signature.internal.bitmap3.RecordHeader;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.TextureBrush2;
import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRef;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfRecordHandler;
import com.belvovio.signature.internal.util2.TypeHelper;

public class SelectObjectHandler extends WmfRecordHandler
{

	@Override
	public void render(RecordBase record, GraphicsContext graphics, final WmfDeviceContext deviceContext)
	{		
		IntPairRef r = (IntPairRef) record;
		Object previousObject = null;
		TextureBrush2 brush=null;
		if (TypeHelper.isInstanceOf(r.getTarget(), DibImage.class))
		{
			brush = new TextureBrush2(TypeHelper.castTo(r.getTarget(), DibImage.class).toBitmap(deviceContext.getPalette()));
		}
		else
		{
			brush = new TextureBrush2(TypeHelper.castTo(r.getTarget(), RecordHeader.class).toBitmap());
		}

		// The brush is only appended through addObject; nothing here makes it the current brush.
		deviceContext.addObject((Object) brush);
	}

}
