/*
 * Static lookup from TIFF field type codes to the factories that build value objects for them. The
 * static initializer fills the table once with thirteen codes, 1 through 13. createCodec looks up
 * the code and asks its factory for a value sized by count.
 */
package com.belvovio.signature.internal.imaging.engine.core.internal.tiffcodecs;

import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.c.a.b.internal.tiff6.TiffDataType2;
import com.belvovio.signature.internal.imaging.engine.core.internal.factories.AsciiValueFactory;
import com.belvovio.signature.internal.imaging.engine.core.internal.factories.ByteValueFactory;
import com.belvovio.signature.internal.imaging.engine.core.internal.factories.DoubleValueFactory;
import com.belvovio.signature.internal.imaging.engine.core.internal.factories.FloatValueFactory;
import com.belvovio.signature.internal.imaging.engine.core.internal.factories.IfdValueFactory;
import com.belvovio.signature.internal.imaging.engine.core.internal.factories.LongValueFactory;
import com.belvovio.signature.internal.imaging.engine.core.internal.factories.RationalValueFactory;
import com.belvovio.signature.internal.imaging.engine.core.internal.factories.SByteValueFactory;
import com.belvovio.signature.internal.imaging.engine.core.internal.factories.SLongValueFactory;
import com.belvovio.signature.internal.imaging.engine.core.internal.factories.SRationalValueFactory;
import com.belvovio.signature.internal.imaging.engine.core.internal.factories.SShortValueFactory;
import com.belvovio.signature.internal.imaging.engine.core.internal.factories.ShortValueFactory;
import com.belvovio.signature.internal.imaging.engine.core.internal.factories.UndefinedValueFactory;

/**
 * Maps data type codes to the providers that create values of that type.
 */
public class CodecRegistry
{
	/**
	 * Shared by all callers and filled only in the static block; after that it is only read.
	 */
	private static final Dictionary2<Integer, CodecProvider> codecs =
		new Dictionary2<Integer, CodecProvider>();
	static
	{
		// Codes follow the TIFF field type numbering: 1 BYTE, 2 ASCII, 3 SHORT, 4 LONG, 5
		// RATIONAL, 6 SBYTE, 7 UNDEFINED, 8 SSHORT, 9 SLONG, 10 SRATIONAL, 11 FLOAT, 12 DOUBLE and
		// 13 IFD.
		codecs.put(2, new AsciiValueFactory());
		codecs.put(1, new ByteValueFactory());
		codecs.put(12, new DoubleValueFactory());
		codecs.put(11, new FloatValueFactory());
		codecs.put(4, new LongValueFactory());
		codecs.put(5, new RationalValueFactory());
		codecs.put(6, new SByteValueFactory());
		codecs.put(3, new ShortValueFactory());
		codecs.put(9, new SLongValueFactory());
		codecs.put(10, new SRationalValueFactory());
		codecs.put(8, new SShortValueFactory());
		codecs.put(7, new UndefinedValueFactory());
		codecs.put(13, new IfdValueFactory());
	}

	/**
	 * Returns null for an unregistered code such as 0 or 14 instead of throwing, so callers must
	 * handle null; count goes to the factory unchanged.
	 */
	public static TiffDataType2 createCodec(int dataType, int count)
	{
		if (codecs.containsKey(dataType))
		{
			return codecs.get(dataType).create(count);
		}
		return null;
	}
}
