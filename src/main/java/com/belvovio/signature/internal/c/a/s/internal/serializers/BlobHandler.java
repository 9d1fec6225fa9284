/*
 * Writes the body of a draw-string record in a fixed order: brush id, format id and length as
 * ints, the layout rectangle through FourValueSerializer, the string data, then any alignment
 * padding bytes.
 */
package com.belvovio.signature.internal.c.a.s.internal.serializers;

import com.belvovio.signature.internal.c.a.s.internal.recordwriters.RecordWriter;
import com.belvovio.signature.internal.slides.internal.serializers.FourValueSerializer;
import com.belvovio.signature.internal.serialization5.PrimitiveArrayWriter;
import com.belvovio.signature.internal.metafile.records7.DrawStringRecord;
import com.belvovio.signature.internal.metafile.records7.RecordBase;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.compat.lib.slides.internal.io.Stream;

public class BlobHandler extends RecordWriter
{
	@Override
	public void writeBody(RecordBase recordBase, Stream ms)
	{
		DrawStringRecord drawStringRecord = (DrawStringRecord)recordBase;
		BinaryWriter bw = new BinaryWriter(ms);
		
		ms.getPosition();
		bw.writeInt(drawStringRecord.getBrushId());
		bw.writeInt(drawStringRecord.getFormatId());
		bw.writeInt(drawStringRecord.getLength());
		 new FourValueSerializer().write(drawStringRecord.getLayoutRect(), bw);
		 PrimitiveArrayWriter.writeString(drawStringRecord.getStringData(), bw);                
		 // Padding is optional: a null or empty array adds no bytes, so the body then ends right
		 // after the string data.
		 if (drawStringRecord.getAlignmentPadding() != null && drawStringRecord.getAlignmentPadding().length > 0)                
             bw.writeBytes(drawStringRecord.getAlignmentPadding());
	}
}
