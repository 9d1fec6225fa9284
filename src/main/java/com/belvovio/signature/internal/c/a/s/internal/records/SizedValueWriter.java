/*
 * Writes a size-flag record as its size cut to 16 bits, followed by the flag only when the
 * position passes a threshold.
 */
package com.belvovio.signature.internal.c.a.s.internal.records;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;

public class SizedValueWriter extends com.belvovio.signature.internal.serialization5.ElementSerializer {

	@Override
	public boolean writeBody(com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase record, Stream2 stream) {
		com.belvovio.signature.internal.core.api.slides.internal.records.SizeFlagRecord sizeFlag = (com.belvovio.signature.internal.core.api.slides.internal.records.SizeFlagRecord) record;

		BinaryWriter writer = new BinaryWriter(stream);

		writer.write(sizeFlag.getSize() & 0xFFFF);

		// The flag is only written for records longer than 4
		if ((sizeFlag.getPosition() & 0xFFFFFFFFl) > 4) {
			writer.write(sizeFlag.getFlag());
		}

		return true;
	}

}
