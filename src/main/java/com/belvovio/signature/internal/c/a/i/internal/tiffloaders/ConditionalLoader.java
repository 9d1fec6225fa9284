/*
 * Reads TIFF-style entries from a byte buffer after skipping a prefix whose length depends on the
 * buffer's contents, then appends them to the shared result list. It is one candidate in
 * LoaderRegistry's chain, and returning false on any runtime failure lets the registry try the
 * next loader. The byte-order flag picks the reader: StreamArrayConverter for big-endian and
 * BinaryStream otherwise.
 */
package com.belvovio.signature.internal.c.a.i.internal.tiffloaders;

import com.belvovio.signature.internal.c.a.i.internal.common.ArrayHelper;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.c.a.i.internal.reader2.TiffReader;
import com.belvovio.signature.internal.c.a.i.internal.tiff3.TiffDataType2;
import com.belvovio.signature.internal.tiffio.BinaryStream;
import com.belvovio.signature.internal.tiffio.StreamArrayConverter;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

class ConditionalLoader implements TiffEntryLoader
{
	@Override
	public boolean tryLoad(byte[] data, boolean bigEndian, List<TiffDataType2>[] entries)
	{
		try
		{
			// The whole buffer is decoded as ASCII and compared with a signature, and that
			// comparison decides how many leading bytes to skip.
			String header = Encoding2.getAscii().getString(data, 0, data.length);
			int shift = 0;
			if ("".equals(header))
			{
				// A matching buffer shorter than 14 bytes throws at this index check, which the
				// catch below turns into false.
				shift += 8;
				// two 0xFF marker bytes extend the header to 18 bytes
				if ((data[12] & 0xff) == 0xFF && (data[13] & 0xff) == 0xFF)
					shift += 10;
			}

			// The stream view begins at data[shift], so readEntries sees that byte as offset 0.
			// Parsing finishes before addRange, so a parse failure leaves entries[0] unchanged.
			entries[0].addRange(ArrayHelper.asEnumerable(bigEndian ?
					TiffReader.readEntries(new StreamArrayConverter(new MemoryStream(data, shift, data.length - shift))) :
					TiffReader.readEntries(new BinaryStream(new MemoryStream(data, shift, data.length - shift)))));
			return true;
		}
		catch (RuntimeException e)
		{
			return false;
		}
	}
}
