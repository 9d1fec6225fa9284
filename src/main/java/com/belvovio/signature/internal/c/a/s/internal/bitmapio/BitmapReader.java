/*
 * Reads a bitmap object whose payload can arrive over several calls: a first call, with no header,
 * parses a five-field header, and later calls pass that header back in. The header's Y field
 * chooses a pixel reader or a nested-object reader, each given the remaining byte counts. The
 * result is stored back as the header's type.
 */
package com.belvovio.signature.internal.c.a.s.internal.bitmapio;

import com.belvovio.signature.internal.c.a.s.internal.emf.BitmapDataType;
import com.belvovio.signature.internal.c.a.s.internal.errors2.ThrowableWrapper;
import com.belvovio.signature.internal.c.a.s.internal.records3.AbstractFrame;
import com.belvovio.signature.internal.c.a.s.internal.records3.HandleRecord;
import com.belvovio.signature.internal.c.a.s.internal.records3.PropertyDescriptor2;
import com.belvovio.signature.internal.c.a.s.internal.records3.StreamRecord;
import com.belvovio.signature.internal.c.a.s.ms.System.Enum;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.io4.BinaryReader;

class BitmapReader
{
	private final int size;
	private final int totalSize;
	private final PropertyDescriptor2 header;

	/**
	 * Initializes a new instance.
	 *
	 * @param header  The object header.
	 * @param size The object size.
	 * @param totalSize The structure size.
	 */
	public BitmapReader(PropertyDescriptor2 header, int size, int totalSize)
	{
		this.header = header;
		this.size = size;
		this.totalSize = totalSize;
	}

	/**
	 * Reads data.
	 *
	 * @param reader The binary reader.
	 * @return The object.
	 */
	public final PropertyDescriptor2 read(BinaryReader reader)
	{
		PropertyDescriptor2 data = this.header;
		AbstractFrame content;
		int datatSize = this.size;
		int contentTotalSize = this.totalSize;

		// Read data
		if (data == null)
		{
			// Read header
			data = new PropertyDescriptor2();

			data.setDepth(reader.readInt32());
			data.setWidth(reader.readInt32());
			data.setX(reader.readInt32());
			data.setHeight(reader.readInt32());
			data.setY(reader.readInt32());

			// The header is five 32-bit integers
			content = null;
			// Both counts drop by the 20 header bytes, so for a size of 100 the content reader
			// gets 80 payload bytes.
			datatSize -= 20;
			contentTotalSize -= 20;
		}
		else
		{
			// A continued header brings back its partial content, which must be the record type
			// that Y selects or the cast below fails.
			content = data.getType();
		}

		// Read content
		long startOffset = reader.getBaseStream().getPosition();
		switch (data.getY())
		{
			case 0:
				// BitmapDataReader reads datatSize bytes into a buffer of contentTotalSize and
				// parses pixels only once that buffer is full.
				BitmapDataReader structReader = new BitmapDataReader(data, (StreamRecord) content, datatSize, contentTotalSize);
				content = structReader.read(reader);
				break;
			case 1:
				ObjectDisposer metafileReader = new ObjectDisposer((HandleRecord) content, datatSize, contentTotalSize);
				content = metafileReader.read(reader);
				break;
			default:
				throw new ThrowableWrapper(StringHelper.concat(new String[]{"Unknown bitmap data type: ",
						Enum.getName(BitmapDataType.class, data.getY())}));
		}

		long endOffset = reader.getBaseStream().getPosition();
		// The content reader must consume exactly datatSize bytes; a shorter or longer read
		// throws, which keeps the stream aligned for the next record.
		if (startOffset + datatSize != endOffset)
		{
			throw new ThrowableWrapper("Readed more bytes than the object size.");
		}

		// Write content
		data.setType(content);

		return data;
	}
}
