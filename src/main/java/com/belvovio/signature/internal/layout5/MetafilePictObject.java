/*
 * Wraps METAFILEPICT bytes. The reading constructor skips two ints, reads a declared length,
 * validates it, skips eight reserved bytes and keeps the rest. load writes a header whose length
 * field is the data length plus eight, so reading it back recovers the same bytes.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.ByteSink;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class MetafilePictObject extends PresentationObject {
	MetafilePictObject(BaseReader reader) throws Exception {
		reader.readInt();
		reader.readInt();
		int length = reader.readInt();
		// Subtracting in long keeps a very negative length negative instead of wrapping, so the
		// check below rejects it.
		long size = length - 8L;
		long remaining = reader.getStream().getLength()
				- reader.getStream().getPosition();
		// Two reserved ints (8 bytes) precede the payload. So a length under 8, or a
		// payload plus those 8 bytes exceeding the remaining bytes, is rejected.
		if (size < 0 || size + 8 > remaining)
			throw new IllegalStateException("Invalid METAFILEPICT length: "
					+ length);
		ObjectUtil.skip(reader, 8);
		data = reader.readBytes(length - 8);
	}

	MetafilePictObject(byte[] data) {
		this.data = data;
	}

	private byte[] data;

	@Override
	final void load(ByteSink sink) throws Exception {
		sink.writeInt(1281);
		sink.writeInt(5);
		LevelHelper.writeString(sink, "METAFILEPICT");
		sink.writeInt(0);
		sink.writeInt(0);
		// Adding eight here matches the reader's length - 8, so a round trip keeps the data size.
		sink.writeInt(data.length + 8);
		sink.writeInt(0);
		sink.writeInt(0);
		sink.writeBytes(data);
	}
}
