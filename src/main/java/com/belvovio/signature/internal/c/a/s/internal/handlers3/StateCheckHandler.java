/*
 * Handles record type 0x0F, as registered in HandlerRegistry: each record is cast to ChunkHeader,
 * so another class throws ClassCastException, and its isLast flag is then queried.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers3;

import com.belvovio.signature.internal.icc.tagvalues.ChunkHeader;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;

public class StateCheckHandler extends RecordHandler {
	@Override
	public void handle(IntPairRecord record, GraphicsContext api, WmfDeviceContext state) {
		ChunkHeader r = (ChunkHeader) record;
		if (r.isLast()) {
		}
	}
}
