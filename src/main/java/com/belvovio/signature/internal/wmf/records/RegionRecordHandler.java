/*
 * Reads and writes a record that holds only an unsigned 16-bit object index. Reading stores the
 * index and passes it to the reader's releaseId; writing emits the index alone. Neither direction
 * calls a base handler.
 */
package com.belvovio.signature.internal.wmf.records;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.binary.records.BinaryRecordWriter;
import com.belvovio.signature.internal.binary.records.StreamReader2;
import com.belvovio.signature.internal.imaging.engine.core.graphics.errors.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.LazyValueB;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.c.a.a.g.records6.OffsetHeader;

public class RegionRecordHandler extends RecordSerializer {
	@Override
	public void readRecord(MetaObject2 meta, StreamReader2 reader, OffsetHeader header) {
		// A record that is not a LazyValueB throws with both type names.
		LazyValueB rect = TypeUtils.as(meta, LazyValueB.class);
		if (rect == null) {
			throw new ArgumentException2(StringUtils.concat(new String[] { ObjectUtil.getType(this).getName(), " don't read object ", ObjectUtil.getType(meta).getName() }));
		}
		// The index is read as unsigned, so it ranges from 0 to 65535.
		rect.setIndex(reader.readUnsignedShort());
		// The release uses the value just stored and happens only on read; writing has no
		// counterpart.
		reader.releaseId(rect.getIndex());
	}

	@Override
	public void writeRecord(MetaObject2 meta, BinaryRecordWriter writer) {
		LazyValueB rect = TypeUtils.as(meta, LazyValueB.class);
		if (rect == null) {
			throw new ArgumentException2(StringUtils.concat(new String[] { ObjectUtil.getType(this).getName(), " don't write object ", ObjectUtil.getType(meta).getName() }));
		}
		// Writes the single field in the same unsigned form that the reader consumes.
		writer.writeUInt16(rect.getIndex());
	}
}
