/*
 * Holds an embedded binary object as raw bytes followed by a presentation trailer. The object is
 * either read from a stream after its property record or built by serializing an OLE storage into
 * memory. write emits a property record carrying the name, then a length-prefixed byte block, then
 * the trailer, which is the order the reading constructor consumes.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.ByteSink;
import com.belvovio.signature.internal.document.layout.internal.CompoundStorage;
import com.belvovio.signature.internal.document.layout.internal.MathUtil;
import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import com.belvovio.signature.internal.document.layout.internal.OleStorage;

final class BinaryPart extends OleDataObject
{
	private byte[] content;
	private PresentationObject trailer;

	BinaryPart(PropertyRecord record, BaseReader reader)
		throws Exception
	{
		name = record.getFirstValue();
		int pos = reader.getPosition();
		// The byte count comes from MathUtil.checkedLength, applied to the current position and
		// the stream span (end minus start). The trailer is read right after these bytes, so the
		// content must be consumed first.
		content = reader.readBytes((int) (long) MathUtil.checkedLength(pos, (int)(reader.getStreamInfo().getEnd() - reader.getStreamInfo().getStart())));
		trailer = PresentationObject.create(reader);
	}

	BinaryPart(String name, OleStorage storage, byte[] trl)
		throws Exception 
	{
		this.name = name;
		CompoundStorage ss = new CompoundStorage(storage);
		MemoryStream2 ms = new MemoryStream2();
		ss.saveTo(ms);
		content = ms.toArray();
		// With no trailer bytes a new StyleOpWriter serves as the trailer; otherwise the given
		// bytes are wrapped unchanged.
		if (trl != null)
		{
			trailer = new ByteTrailer(trl);
		}
		else
		{
			trailer = new StyleOpWriter();
		}
	}

	@Override
	final void write(ByteSink stream)
		throws Exception 
	{
		// Kind 1 matches getKind, and the empty strings fill the record's other values.
		PropertyRecord record = new PropertyRecord(1, name, "", "");
		record.write(stream);
		stream.writeInt(content.length);
		stream.writeBytes(content);
		trailer.write(stream);
	}

	@Override
	final int getKind()
	{
		return 1;
	}

	final byte[] getContent()
	{
        return content;
	}
}
