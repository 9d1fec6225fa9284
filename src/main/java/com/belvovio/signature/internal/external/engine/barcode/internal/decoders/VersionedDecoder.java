/*
 * Reads TIFF directories after a header that a MetadataKeyTable match on the buffer's ASCII text
 * recognizes, using shorter skips than ShortPrefixDecoder, and declines buffers it does not
 * recognize.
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
import com.belvovio.signature.internal.engine.core.base.internal.lang.MetadataKeyTable;

class VersionedDecoder implements Decoder
{
	private static final MetadataKeyTable prefixMatcher = new MetadataKeyTable("", "");

	public boolean decode(byte[] buffer, boolean lazyLoading, GenericList<TiffDataType2>[] dataTypes)
	{
		try
		{
			String prefix = CharsetHolder.getASCII().getString(buffer, 0, buffer.length);
			int offset = 0;
			// Case 0 skips 6 bytes; case 1 checks the first 8 bytes again as UTF-8 and skips 10
			// bytes only if they match, and otherwise reads from byte 0.
			switch (prefixMatcher.match(prefix))
			{
			case 0:
				offset = 6;
				break;
			case 1:
			{
				prefix = CharsetHolder.getUTF8().getString(buffer, 0, 8);
				if ("".equals(prefix))
					offset = 10;
				break;
			}
			default:
				// No match returns false without reading, leaving the list untouched for
				// AsciiPrefixDecoder, the last decoder tried.
				return false;
			}
			dataTypes[0].addRange(DotNetArray.asList(lazyLoading ? TiffReader.readDirectory(new StreamOptions(new ByteBuffer2(buffer, offset, buffer.length - offset))) : TiffReader.readDirectory(new ByteStream(new ByteBuffer2(buffer, offset, buffer.length - offset)))));
		}
		catch (RuntimeException e)
		{
			// A failed read also returns false, because results are added only after the full read
			// succeeds.
			return false;
		}
		return true;
	}
}
