/*
 * Reads and writes a pen kept on a stroke record as an unsigned 16-bit style, a width stored as a
 * point, and an RGB color, in that order. Reading runs the base handler first; writing emits only
 * these three fields, in the same order.
 */
package com.belvovio.signature.internal.wmf.records;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.binary.records.BinaryRecordWriter;
import com.belvovio.signature.internal.binary.records.StreamReader2;
import com.belvovio.signature.internal.imaging.engine.core.graphics.errors.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.c.a.a.g.records6.OffsetHeader;
import com.belvovio.signature.internal.c.a.a.g.records6.StrokeRecord;

public class PenRecordHandler extends BaseRecordHandler {
	@Override
	public void readRecord(MetaObject2 meta, StreamReader2 reader, OffsetHeader header) {
		// A record that is not a StrokeRecord throws with both type names.
		StrokeRecord strokeRecord = TypeUtils.as(meta, StrokeRecord.class);
		if (strokeRecord == null) {
			throw new ArgumentException2(StringUtils.concat(new String[] { ObjectUtil.getType(this).getName(), " don't read object ", ObjectUtil.getType(meta).getName() }));
		}
		// The base part is consumed first so that the reader starts at the style.
		super.readRecord(meta, reader, header);
		strokeRecord.getStrokes().setStyle(reader.readUnsignedShort());
		// The width is read as a point pair, and the writer emits it the same way.
		strokeRecord.getStrokes().setWidth(reader.readPoint());
		strokeRecord.getStrokes().setColor(reader.readRgb());
	}

	@Override
	public void writeRecord(MetaObject2 meta, BinaryRecordWriter writer) {
		StrokeRecord strokeRecord = TypeUtils.as(meta, StrokeRecord.class);
		if (strokeRecord == null) {
			throw new ArgumentException2(StringUtils.concat(new String[] { ObjectUtil.getType(this).getName(), " don't write object ", ObjectUtil.getType(meta).getName() }));
		}
		// The fields are written in read order so that a record read and then written keeps its
		// layout.
		writer.writeUInt16(strokeRecord.getStrokes().getStyle());
		writer.writePoint(strokeRecord.getStrokes().getWidth());
		writer.writeRgb(strokeRecord.getStrokes().getColor());
	}
}
