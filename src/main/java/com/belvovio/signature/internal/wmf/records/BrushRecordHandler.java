/*
 * Reads and writes a brush kept on a context record as a 16-bit style, an RGB color and a 16-bit
 * hatch, in that order. Reading first runs the base handler on the cast record; writing emits only
 * the three brush fields.
 */
package com.belvovio.signature.internal.wmf.records;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.binary.records.BinaryRecordWriter;
import com.belvovio.signature.internal.binary.records.StreamReader2;
import com.belvovio.signature.internal.imaging.engine.core.graphics.errors.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.ContextRecord;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.c.a.a.g.records6.OffsetHeader;

public class BrushRecordHandler extends BaseRecordHandler {
	@Override
	public void readRecord(MetaObject2 meta, StreamReader2 reader, OffsetHeader header) {
		// A meta object that is not a ContextRecord throws with both type names.
		ContextRecord contextRecord = TypeUtils.as(meta, ContextRecord.class);
		if (contextRecord == null) {
			throw new ArgumentException2(StringUtils.concat(new String[] { ObjectUtil.getType(this).getName(), " don't read object ", ObjectUtil.getType(meta).getName() }));
		}
		// The base part must be consumed before the brush fields so that the reader is aligned on
		// the style.
		super.readRecord(contextRecord, reader, header);
		contextRecord.getBrush().setStyle(reader.readShort());
		contextRecord.getBrush().setColor(reader.readRgb());
		contextRecord.getBrush().setHatch(reader.readShort());
	}

	@Override
	public void writeRecord(MetaObject2 meta, BinaryRecordWriter writer) {
		ContextRecord contextRecord = TypeUtils.as(meta, ContextRecord.class);
		if (contextRecord == null) {
			throw new ArgumentException2(StringUtils.concat(new String[] { ObjectUtil.getType(this).getName(), " don't write object ", ObjectUtil.getType(meta).getName() }));
		}
		// Style and hatch are narrowed to short, so only their low 16 bits are written; values
		// read as shorts come back unchanged.
		writer.writeInt16((short) contextRecord.getBrush().getStyle());
		writer.writeRgb(contextRecord.getBrush().getColor());
		writer.writeInt16((short) contextRecord.getBrush().getHatch());
	}
}
