/*
 * Reads the count of a CounterRecord and stores 1 in the device context through setCurrentX when
 * the count is 2, and 0 for any other count.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers2;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfRecordHandler;

public class SetPolyFillModeHandler extends WmfRecordHandler
{

	@Override
	public void render(RecordBase record, GraphicsContext graphics, final WmfDeviceContext deviceContext)
	{		
		deviceContext.setCurrentX((((com.belvovio.signature.internal.core.api.slides.internal.records.CounterRecord)record).getCount() == 2) ? 1 : 0);
	}
}
