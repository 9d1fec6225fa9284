/*
 * Reads one box's content as an opaque ContentBox with type 0, and returns null when there is
 * nothing to read.
 */
package com.belvovio.signature.internal.c.a.i.internal.jpeg2000boxes;

import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.Jpeg2000Exception;
import com.belvovio.signature.internal.c.a.i.internal.jpeg2000.boxes.ContentBox;
import com.belvovio.signature.internal.c.a.i.internal.jpeg2000.boxes.Jp2Box;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class RawBoxReader extends BoxReader
{

    @Override
    protected Jp2Box readBox(Stream stream)
	{
		long[] data = new long[] { this.dataLength };
		long length = BoxReader.readBoxSize(stream, data);
		this.dataLength = data[0];
		if (length < 0 || length > stream.getLength() - stream.getPosition())
		{
			throw new Jpeg2000Exception("Invalid box length in JPEG2000 file stream");
		}
		// The upper limit keeps the int cast for the array size exact.
		if (length > 0 && length <= Integer.MAX_VALUE)
		{
			byte[] data2 = new byte[(int)length];
			stream.read(data2, 0, data2.length);
			return new ContentBox(0, data2);
		}
		// Reached for empty content, so callers must handle a null box.
		return null;
	}
}
