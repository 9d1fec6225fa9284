/*
 * Reads and writes a palette: a fixed 16-bit start value of 768 (0x0300), a 16-bit entry count,
 * then that many int entries kept in the record's point holder. Reading runs the base handler and
 * checks the start value before reading the count; writing emits the same three parts with no base
 * call.
 */
package com.belvovio.signature.internal.wmf.records;

import com.belvovio.signature.internal.imaging.engine.core.base.InvalidChecksumException;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.binary.records.BinaryRecordWriter;
import com.belvovio.signature.internal.binary.records.StreamReader2;
import com.belvovio.signature.internal.imaging.engine.core.graphics.errors.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.c.a.a.g.records6.OffsetHeader;
import com.belvovio.signature.internal.c.a.a.g.records6.PointRecordA;

public class PaletteRecordHandler extends BaseRecordHandler {
	@Override
	public void readRecord(MetaObject2 meta, StreamReader2 reader, OffsetHeader header) {
		// A record that is not a PointRecordA throws with both type names.
		PointRecordA poly = TypeUtils.as(meta, PointRecordA.class);
		if (poly == null) {
			throw new ArgumentException2(StringUtils.concat(new String[] { ObjectUtil.getType(this).getName(), " don't read object ", ObjectUtil.getType(meta).getName() }));
		}
		super.readRecord(meta, reader, header);
		// Any other start value throws InvalidChecksumException, and the count and entries are not
		// read.
		if (reader.readUnsignedShort() != 768) {
			throw new InvalidChecksumException("Palette start mast be 0x0300");
		}
		// The count is unsigned, so it ranges from 0 to 65535; a count of 0 gives an empty entry
		// array.
		int length = reader.readUnsignedShort();
		poly.getPoints().setEntries(reader.readInts(length));
	}

	@Override
	public void writeRecord(MetaObject2 meta, BinaryRecordWriter writer) {
		PointRecordA poly = TypeUtils.as(meta, PointRecordA.class);
		if (poly == null) {
			throw new ArgumentException2(StringUtils.concat(new String[] { ObjectUtil.getType(this).getName(), " don't write object ", ObjectUtil.getType(meta).getName() }));
		}
		writer.writeInt16((short) 768);
		// The count is taken from the array's length, so it always matches the entries written
		// after it.
		writer.writeUInt16(poly.getPoints().getEntries().length);
		writer.writeInt32Array(poly.getPoints().getEntries());
	}
}
