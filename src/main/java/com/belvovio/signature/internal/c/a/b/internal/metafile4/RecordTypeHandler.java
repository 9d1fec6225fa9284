/*
 * Base for per-type record readers, with a shared helper that reads the fixed record header
 * RecordReader consumes before it hands off to a subclass.
 */
package com.belvovio.signature.internal.c.a.b.internal.metafile4;

import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.shaded.barcode.engine.internal.enums.DecodedSymbol;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public abstract class RecordTypeHandler
{
	/**
	 * @param registers Result register array
	 */
	public abstract boolean readRecords(Register[] registers, AsyncStream stream);

	/**
	 * Reads the standard record header (type, flags, sizes).
	 *
	 * @param result The result.
	 */
	public static boolean readRecordHeader(Register result, AsyncStream stream)
	{
		boolean isRecordSupported = true;
		BinaryReader reader = new BinaryReader(stream);

		// Always consumes 12 bytes, two int16 and two int32, so the stream moves past the header
		// even when the type is rejected; an undefined type leaves result's first value as it was
		// and returns false.
		short data = reader.readInt16();
		if (EnumBase.isDefined(TypeHelper.classOf(DecodedSymbol.class), data))
		{
			result.setFirst(data);
		}
		else
		{
			isRecordSupported = false;
		}
		result.setSecond(reader.readInt16());
		result.assignErrorCode(reader.readInt32());
		result.setLength(reader.readInt32());
		return isRecordSupported;
	}
}
