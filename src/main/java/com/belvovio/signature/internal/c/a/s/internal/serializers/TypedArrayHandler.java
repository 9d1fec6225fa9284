/*
 * Writes the body of a point-array record: the point count, then the points encoded according to
 * the record's flag bits. The data is cast to the element type that the chosen ArrayWriter method
 * takes.
 */
package com.belvovio.signature.internal.c.a.s.internal.serializers;

import com.belvovio.signature.internal.c.a.s.internal.recordwriters.ArrayWriter;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters.RecordWriter;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.compat.lib.slides.internal.emfplus.PointF;
import com.belvovio.signature.internal.emfplus.PointI;
import com.belvovio.signature.internal.emfplus.ShortPoint;
import com.belvovio.signature.internal.metafile.records7.PointArrayRecord;
import com.belvovio.signature.internal.metafile.records7.RecordBase;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.compat.lib.slides.internal.io.Stream;

public class TypedArrayHandler extends RecordWriter
{
	@Override
	public void writeBody(RecordBase recordBase, Stream ms)
	{
		PointArrayRecord pointArrayRecord = (PointArrayRecord)recordBase;
		BinaryWriter bw = new BinaryWriter(ms);
		
		// Here the count is written with writeInt as a signed value, with no unsigned mask.
		bw.writeInt(pointArrayRecord.getCount());
		// Bit 11 is checked first, so if both bits are set the PointI path wins. Bit 14 alone
		// selects ShortPoint, and neither bit selects PointF.
		if (pointArrayRecord.hasFlagBit11())
            ArrayWriter.writeShortPairs(TypeHelper.cast(pointArrayRecord.getPointData(), PointI[].class), bw);
        else if (pointArrayRecord.hasFlagBit14())                
            ArrayWriter.writeIndexPairs(TypeHelper.cast(pointArrayRecord.getPointData(), ShortPoint[].class), bw);
        else                
            ArrayWriter.writeIntPairs(TypeHelper.cast(pointArrayRecord.getPointData(), PointF[].class), bw);		
	}
}
