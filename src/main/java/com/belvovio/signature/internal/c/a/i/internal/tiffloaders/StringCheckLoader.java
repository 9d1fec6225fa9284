/*
 * Reads entries after an optional 12-byte prefix, deciding on the prefix with StringHelper.matches
 * rather than string equality. It picks the reader by byte order and appends the parsed entries to
 * entries[0] on success. Failures in decoding or parsing come back as false, so LoaderRegistry can
 * continue with the next loader.
 */
package com.belvovio.signature.internal.c.a.i.internal.tiffloaders;

import com.belvovio.signature.internal.c.a.i.internal.common.ArrayHelper;
import com.belvovio.signature.internal.c.a.i.internal.common.StringHelper;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.c.a.i.internal.reader2.TiffReader;
import com.belvovio.signature.internal.c.a.i.internal.tiff3.TiffDataType2;
import com.belvovio.signature.internal.tiffio.BinaryStream;
import com.belvovio.signature.internal.tiffio.StreamArrayConverter;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

class StringCheckLoader implements TiffEntryLoader
{
	@Override
	public boolean tryLoad(byte[] data, boolean bigEndian, List<TiffDataType2>[] entries)
	{
		try
		{
			String header = Encoding2.getAscii().getString(data, 0, data.length);
			int shift = 0;
            // A match skips 12 bytes. Any other header is parsed from byte 0, so this loader never
            // rejects a buffer on its header alone.
            if (StringHelper.matches(header, ""))
            {
                shift += 12;
            }

            // Example: a matching 40-byte buffer is parsed over its last 28 bytes, and a
            // non-matching one over all 40.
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
