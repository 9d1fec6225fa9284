package com.belvovio.signature.internal.cad.lib.core.imaging.dxf;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.cad.dwg.DwgFileFormat;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.CharsetOptions;
import com.belvovio.signature.internal.cad.dwgseed.ExtendedByteReader;
import com.belvovio.signature.internal.cad.dwgseed.LineRecordReader;
import com.belvovio.signature.internal.cad.dwgseed.RecordReader;
import com.belvovio.signature.internal.cad.dwgseed.TokenReader;
import com.belvovio.signature.internal.cad.lib.core.imaging.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.cad.lib.core.system.io.DxfImage;

/**
 * Provides methods for creating {@link RecordReader} based on DXF file format.
 */
public final class DxfReaderFactory {

	private static final KeywordTable knownEntityTypes = new KeywordTable("3DSOLID", "3DFACE", "MLEADER", "Coordination Model");

	/**
	 * Creates the reader.
	 *
	 *
	 * @param stream Stream to read.
	 * @param fileFormat File format.
	 * @param options {@link CharsetOptions}
	 * @return reader record reader instance.
	 * @throws ArgumentOutOfRangeException2 Thrown if unknown <see cref="DwgFileFormat">fileFormat</see> specified.
	 */
	public static RecordReader createReader(DxfImage stream, DwgFileFormat fileFormat, CharsetOptions options)
	{
		switch (fileFormat)
		{
			case Ascii:
				return new LineRecordReader(stream, options);

			case Binary:
				byte[] tmp = new byte[2];


                // Skips the 22-byte sentinel to look at the two bytes that follow it.
                stream.setPosition(22);

                // ExtendedByteReader is chosen only when byte 22 is zero and byte 23 is non-zero.
                // A short read or any other pair falls through to TokenReader.
                if (stream.read(tmp, 0, 2) == 2 && (tmp[0] & 0xff) == 0 && (tmp[1] & 0xff) != 0)
                { /* the two bytes after the 22-byte sentinel decide which binary reader is used */

                    // Both readers start at offset 0, and their flush call moves past the sentinel
                    // before records are read.
                    stream.setPosition(0);
                    return new ExtendedByteReader(new StreamSlice(stream, false), options);
                }
                else
                {
                    stream.setPosition(0);
                    return new TokenReader(new StreamSlice(stream, false), options);
                }

			default:
				throw new ArgumentOutOfRangeException2(StringUtils.concat(new String[]{"Unknown file format", fileFormat.toString()}));
		}
	}
}
