/*
 * Stores a value out of line in the stream of its DataReader context. setValue appends the
 * serialized value at the end of that stream, records where it starts and reports that offset to
 * an optional listener. getValue seeks to the recorded offset and deserializes the value using the
 * declared type. Both operations put the stream's position back afterwards, so code reading the
 * stream sequentially is not moved.
 */
package com.belvovio.signature.internal.serialization.slot;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ResultHandler;
import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeType;
import com.belvovio.signature.internal.core.platform.system.graphics.exceptions.InvalidStateException;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.core.platform.system.graphics.streaming.StreamSerializer;
import com.belvovio.signature.internal.io2.ColorSpace2;

/**
 * Value of a declared type that is written to the end of the context stream and read back from its offset.
 */
public class ValueSlot {
	private final DataReader context;
	private long offset;
	private ResultHandler<Long> listener;
	private RuntimeType valueType;

	public ValueSlot(DataReader context) {
		this.context = context;
	}

	public final Object getValue() {
		return readValue();
	}

	public final void setValue(Object value) {
		writeValue(value);
	}

	/**
	 * A null type keeps whatever type was set before, while the offset is always replaced.
	 */
	public final void configure(long offset, RuntimeType valueType) {
		this.offset = offset;
		if (valueType != null) {
			this.valueType = valueType;
		}
	}

	public final void setListener(ResultHandler<Long> listener) {
		this.listener = listener;
	}

	private Object readValue() {
		// With no declared type there is nothing to decode with, so a read returns null, whereas a
		// write in the same state throws.
		if (valueType == null) {
			return null;
		}
		ColorSpace2 stream = context.getStream();
		long position = stream.getPosition();
		stream.setPosition(offset);
		Object value = StreamSerializer.deserialize(valueType, context);
		stream.setPosition(position);
		return value;
	}

	private void writeValue(Object value) {
		if (valueType == null) {
			throw new InvalidStateException("Declared value type is not defined.");
		}
		ColorSpace2 stream = context.getStream();
		long position = stream.getPosition();
		// Each write goes to the current end of the stream, so setting the value twice leaves the
		// earlier bytes in place and only moves the offset to the newer copy.
		stream.setPosition(stream.getLength());
		offset = stream.getPosition();
		StreamSerializer.serialize(value, valueType, new BinaryWriter(stream));
		stream.setPosition(position);
		// The listener receives the new offset only after the stream position has been restored.
		if (listener != null) {
			listener.accept(offset);
		}
	}
}
