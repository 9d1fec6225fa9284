/*
 * Reads entries only when the ASCII-decoded buffer matches one of two signatures, and rejects
 * every other buffer before parsing. The index from the shared matcher selects the prefix to skip.
 * The first signature skips 8 bytes. The second skips 12 bytes or none, depending on a further
 * check of the first 8 bytes decoded as big-endian UTF-16. Parsing then uses StreamArrayConverter
 * or BinaryStream according to the byte-order flag.
 */
package com.belvovio.signature.internal.c.a.i.internal.tiffloaders;

import com.belvovio.signature.internal.c.a.i.internal.common.ArrayHelper;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.c.a.i.internal.reader2.TiffReader;
import com.belvovio.signature.internal.c.a.i.internal.tiff3.TiffDataType2;
import com.belvovio.signature.internal.tiffio.BinaryStream;
import com.belvovio.signature.internal.tiffio.StreamArrayConverter;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

class SwitchLoader implements TiffEntryLoader
{
    /**
     * Shared by all calls. indexOf gives 0 or 1 for the two signatures, and any other result falls
     * to the default branch.
     */
    private final static StringIndexMap signatureMatcher = new StringIndexMap("", "");

	@Override
	public boolean tryLoad(byte[] data, boolean bigEndian, List<TiffDataType2>[] entries)
	{
		try
		{
			String header = Encoding2.getAscii().getString(data, 0, data.length);
			// A one-element array used as a mutable counter; it is read only after the switch.
			final int[] offset = new int[]{0};

            switch(signatureMatcher.indexOf(header)) {
                case 0:
                    offset[0] += 8;
                    break;
                case 1:
                    // 8 bytes of big-endian UTF-16 decode to 4 characters. When they do not match,
                    // the offset stays 0 and parsing starts at byte 0.
                    if ("".equals(Encoding2.getBigEndianUnicode().getString(data, 0, 8)))
                        offset[0] += 12;
                    break;
                default:
                    // Returning here skips parsing entirely, and the registry goes on to the next
                    // loader.
                    return false;
            }
			entries[0].addRange(ArrayHelper.asEnumerable(bigEndian ?
					TiffReader.readEntries(new StreamArrayConverter(new MemoryStream(data, offset[0], data.length - offset[0]))) :
					TiffReader.readEntries(new BinaryStream(new MemoryStream(data, offset[0], data.length - offset[0])))));
			return true;
		}
		catch (RuntimeException e)
		{
			return false;
		}
	}

}
