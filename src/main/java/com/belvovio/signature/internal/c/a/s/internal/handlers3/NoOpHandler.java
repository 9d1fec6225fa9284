/*
 * Ignores every record; HandlerRegistry hands one shared instance of it to each record type that
 * has no registered handler.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers3;

import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;

public class NoOpHandler extends RecordHandler {
	@Override
	public void handle(IntPairRecord record, GraphicsContext api, WmfDeviceContext state) {
		//IGNORED
	}
}
