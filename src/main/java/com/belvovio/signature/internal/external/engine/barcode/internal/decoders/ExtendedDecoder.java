/*
 * Reads TIFF directories after a header whose length depends on the buffer. It skips 8 bytes when
 * the buffer's ASCII text equals the literal compared, and 18 bytes when bytes 12 and 13 also pass
 * the bit check; otherwise it reads from byte 0.
 */
package com.belvovio.signature.internal.external.engine.barcode.internal.decoders;

import com.belvovio.signature.internal.c.a.b.internal.io.ByteBuffer2;
import com.belvovio.signature.internal.external.engine.barcode.internal.ms.System.Text.CharsetHolder;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.c.a.b.internal.tiff5.TiffDataType2;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.c.a.b.internal.imagecodec2.TiffReader;
import com.belvovio.signature.internal.external.engine.barcode.internal.streams.StreamOptions;
import com.belvovio.signature.internal.external.engine.barcode.internal.streams.ByteStream;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

class ExtendedDecoder implements Decoder
{
	public boolean decode(byte[] buffer, boolean lazyLoading, GenericList<TiffDataType2>[] dataTypes)
	{
		try
		{
			String prefix = CharsetHolder.getASCII().getString(buffer, 0, buffer.length);
			int offset = 0;
			if ("".equals(prefix))
			{
				offset = 8;
				// With fewer than 14 bytes this indexing throws, and the catch turns that into a
				// false result.
				if ((TypeHelper.extractBits(buffer[12],6) == (int) 0xFF) && (TypeHelper.extractBits(buffer[13],6) == (int) 0xFF))
				{
					offset = 18;
				}
			}
			dataTypes[0].addRange(DotNetArray.asList(lazyLoading ? TiffReader.readDirectory(new StreamOptions(new ByteBuffer2(buffer, offset, buffer.length - offset))) : TiffReader.readDirectory(new ByteStream(new ByteBuffer2(buffer, offset, buffer.length - offset)))));
		}
		catch (RuntimeException e)
		{
			// Results are added only after a full read succeeds, so a failure leaves the list
			// untouched.
			return false;
		}
		return true;
	}
}
