/*
 * Reads one 16-bit clip mode after ByteCount and keeps it only if it names a ClipFunction
 * constant; ByteCount itself is not checked here.
 */
package com.belvovio.signature.internal.metafile.escape;

import com.belvovio.signature.internal.c.a.s.internal.enums.ClipFunction;
import com.belvovio.signature.internal.icc.tagvalues.OffsetTag;
import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

public class ClipToPathEscapeHandler extends EscapeRecordHandler
{

	@Override
	protected boolean parseRecord(IntPairRecord[] record, com.belvovio.signature.internal.io4.BinaryReader reader)
	{
		OffsetTag recordTmp = new OffsetTag(record[0]);

		int clipModeTmp = reader.readUInt16();
		// An undefined value returns false and leaves record[0] as the untyped base record,
		// because the slot is written only on success.
		if (Enum.isDefined(TypeHelper.typeOf(ClipFunction.class), clipModeTmp))
		{
			recordTmp.setClipFunction(clipModeTmp & 0xffff);
		}
		else
		{
			Debug2.warn("Invalid ClipFunction for WmfClipToPathEscape");
			return false;
		}

		record[0] = recordTmp;
        
		return true;
	}
}
