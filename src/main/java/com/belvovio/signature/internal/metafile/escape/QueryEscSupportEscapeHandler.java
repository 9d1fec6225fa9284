/*
 * Reads one 16-bit query value and keeps it only when it matches a defined PropertyMember
 * constant; ByteCount is not compared against anything here.
 */
package com.belvovio.signature.internal.metafile.escape;

import com.belvovio.signature.internal.c.a.s.internal.enums.PropertyMember;
import com.belvovio.signature.internal.icc.tagvalues.ChunkOrder;
import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

public class QueryEscSupportEscapeHandler extends EscapeRecordHandler
{

	@Override
	protected boolean parseRecord(IntPairRecord[] record, com.belvovio.signature.internal.io4.BinaryReader reader)
	{
		ChunkOrder recordTmp = new ChunkOrder(record[0]);

		int queryValueTmp = reader.readUInt16();
		// On an undefined value the method returns false without writing slot 0, so the caller
		// still holds the base record.
		if (Enum.isDefined(TypeHelper.typeOf(PropertyMember.class), queryValueTmp))
		{
			recordTmp.setQuery(queryValueTmp & 0xffff);
		}
		else
		{
			Debug2.warn("Warning: Invalid Query value for WmfQueryEscSupportEscape.");
			return false;
		}

		record[0] = recordTmp;
        
		return true;
	}
}
