/*
 * Copies the value of a ValueRecord into the device context as its map mode. ImageDrawHandler and
 * TextOutHandler read this value and flip their drawing when it is 8 and the world matrix passes
 * their test.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers2;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.core.api.slides.internal.records.ValueRecord;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfRecordHandler;

public class SetStateHandler extends WmfRecordHandler
{

	@Override
	public void render(RecordBase record, GraphicsContext graphics, final WmfDeviceContext deviceContext)
	{		
		deviceContext.setMapMode((((ValueRecord)record).getValue()));
	}

}
