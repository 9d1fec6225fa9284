/*
 * Writes the body of a point-list record: an unsigned 32-bit count, then the point data. The
 * record's flag bits pick the encoding, and the point array is cast to the matching element type
 * before ArrayWriter writes it.
 */
package com.belvovio.signature.internal.c.a.s.internal.serializers;

import com.belvovio.signature.internal.c.a.s.internal.recordwriters.ArrayWriter;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters.RecordWriter;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.compat.lib.slides.internal.emfplus.PointF;
import com.belvovio.signature.internal.emfplus.PointI;
import com.belvovio.signature.internal.emfplus.ShortPoint;
import com.belvovio.signature.internal.metafile.records7.LongPointRecord;
import com.belvovio.signature.internal.metafile.records7.RecordBase;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.compat.lib.slides.internal.io.Stream;

public class ArrayHandler extends RecordWriter
{
	@Override
	public void writeBody(RecordBase recordBase, Stream ms)
	{
		LongPointRecord longPointRecord = (LongPointRecord)recordBase;
		BinaryWriter bw = new BinaryWriter(ms);
		
		// Masking with 0xFFFFFFFFL keeps the low 32 bits without sign extension, so a count of -1
		// is written as 4294967295.
		bw.writeUInt32(longPointRecord.getCount() & 0xFFFFFFFFL);
		// Bit 11 is tested first, so if both bits are set the PointI path wins. Bit 14 alone casts
		// the data to ShortPoint[], and neither bit selects PointF[].
		if (longPointRecord.hasFlagBit11())
            ArrayWriter.writeShortPairs(TypeHelper.cast(longPointRecord.getPointData(), PointI[].class), bw);
        else if (longPointRecord.hasFlagBit14())                
            ArrayWriter.writeIndexPairs(TypeHelper.cast(longPointRecord.getPointData(), ShortPoint[].class), bw);
        else                
            ArrayWriter.writeIntPairs(TypeHelper.cast(longPointRecord.getPointData(), PointF[].class), bw);		
	}
}
