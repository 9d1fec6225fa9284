/*
 * Writes an item-holder record by handing its item to a point serializer over a binary writer on
 * the stream. Nothing else is written here.
 */
package com.belvovio.signature.internal.c.a.s.internal.records;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;

public class NestedObjectWriter2 extends com.belvovio.signature.internal.serialization5.ElementSerializer {

	@Override
	public boolean writeBody(com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase record, Stream2 stream) {
		com.belvovio.signature.internal.core.api.slides.internal.records.ItemHolder itemHolder = (com.belvovio.signature.internal.core.api.slides.internal.records.ItemHolder) record;

		BinaryWriter writer = new BinaryWriter(stream);

		// A new serializer is created on each call, so no serializer state carries over between
		// records.
		com.belvovio.signature.internal.c.a.s.internal.recordwriters2.PointSerializer writeHandler = new com.belvovio.signature.internal.c.a.s.internal.recordwriters2.PointSerializer();
		writeHandler.write(writer, itemHolder.getItem());

		return true;
	}
}
