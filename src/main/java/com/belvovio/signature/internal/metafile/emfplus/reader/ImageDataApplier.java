/*
 * Appends one chunk of raw bytes to a TargetRecord's buffer, creating the record when no earlier
 * chunk exists. BitmapDataReader passes the returned record back in on the next call, so a payload
 * split over several objects ends up in one buffer.
 */
package com.belvovio.signature.internal.metafile.emfplus.reader;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.metafile.records2.ByteBuffer2;
import com.belvovio.signature.internal.metafile.records2.TargetRecord;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.io2.MemoryStream2;

class ImageDataApplier {
	private final TargetRecord data;

	/**
	 * Bytes to read from the stream on this call.
	 */
	private final int length;
	/**
	 * Capacity given to the buffer only when a new record is made here; it is ignored when
	 * continuing an earlier record.
	 */
	private final int bitCount;

	public ImageDataApplier(TargetRecord data, int length, int bitCount) {
		this.data = data;
		this.length = length;
		this.bitCount = bitCount;
	}

	public final TargetRecord applyImageData(DataReader dataReader) {
		TargetRecord result;
		if (this.data == null) {
			result = new TargetRecord();
			result.setTarget(new ByteBuffer2(bitCount));
		} else {
			result = this.data;
		}

		if (result.getTarget().append(dataReader.readBytes(length))) {
			Disposable ms = new MemoryStream2(result.getTarget().getData());
			if (ms != null) {
				ms.dispose();
			}
		}
		return result;
	}
}
