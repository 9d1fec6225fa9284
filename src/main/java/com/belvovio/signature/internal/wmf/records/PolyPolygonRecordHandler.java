/*
 * Reads and writes a region kept on a tile container: a chain link, an object type, an object
 * count, a size field, a scan count, a maximum scan length, a bounding rectangle, then one scan
 * entry per count, handled by the scan serializer. On write, the scan count and maximum are
 * recomputed from the stored scans, and the size field is patched in after everything else by
 * seeking the base stream.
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
import com.belvovio.signature.internal.c.a.a.g.records6.TileBlock;
import com.belvovio.signature.internal.c.a.a.g.records6.TileContainer;

public class PolyPolygonRecordHandler extends BaseRecordHandler {
	@Override
	public void readRecord(MetaObject2 meta, StreamReader2 reader, OffsetHeader header) {
		// A record that is not a TileContainer throws with both type names.
		TileContainer container = TypeUtils.as(meta, TileContainer.class);
		if (container == null) {
			throw new ArgumentException2(StringUtils.concat(new String[] { ObjectUtil.getType(this).getName(), " don't read object ", ObjectUtil.getType(meta).getName() }));
		}
		super.readRecord(meta, reader, header);
		container.getRegion().setNextInChain(reader.readShort());
		container.getRegion().setObjectType(reader.readShort());
		container.getRegion().setObjectCount(reader.readInt());
		container.getRegion().setRegionSize(reader.readShort());
		container.getRegion().setScanCount(reader.readShort());
		container.getRegion().setMaxScan(reader.readShort());
		container.getRegion().setBoundingRectangle(reader.readRectangle());
		// The array length comes from the scan count just read; a count of 0 gives an empty array
		// and no scan reads.
		container.getRegion().setScans(new TileBlock[container.getRegion().getScanCount()]);
		for (int i = 0; i < container.getRegion().getScanCount(); i++) {
			container.getRegion().getScans()[i] = new TileBlock();
			// Each slot gets a fresh TileBlock that the serializer fills from the reader.
			WmfScanObjectSerializer.read(container.getRegion().getScans()[i], reader);
		}
	}

	@Override
	public void writeRecord(MetaObject2 meta, BinaryRecordWriter writer) {
		TileContainer container = TypeUtils.as(meta, TileContainer.class);
		if (container == null) {
			throw new ArgumentException2(StringUtils.concat(new String[] { ObjectUtil.getType(this).getName(), " don't write object ", ObjectUtil.getType(meta).getName() }));
		}
		// The start is taken before the first field, so the patched size covers everything this
		// method writes.
		long startPosition = writer.getBaseStream().getPosition();
		writer.writeInt16(container.getRegion().getNextInChain());
		writer.writeInt16(container.getRegion().getObjectType());
		writer.writeInt32(container.getRegion().getObjectCount());
		// This remembers where the size slot is; the stored region size is written here only as a
		// placeholder.
		long WriteSizeOfScan = writer.getBaseStream().getPosition();
		writer.writeInt16(container.getRegion().getRegionSize());
		boolean isNullScan = (container.getRegion().getScans() == null);
		// With no scans, the count and the maximum are both written as 0 and no scan entries
		// follow.
		if (isNullScan) {
			writer.writeInt16((short) 0);
			writer.writeInt16((short) 0);
		} else {
			writer.writeInt16((short) container.getRegion().getScans().length);
			// The maximum is the longest scan-lines array; for scans with 2, 6 and 4 lines it is
			// 6.
			int maxLength = 0;
			for (int i = 0; i < container.getRegion().getScans().length; i++) {
				if (maxLength < (container.getRegion().getScans()[i].getScanLines()).length)
					maxLength = (container.getRegion().getScans()[i].getScanLines()).length;
			}
			writer.writeInt16((short) maxLength);
		}
		// The rectangle sits between the maximum and the scans, as on read.
		writer.writeRect(container.getRegion().getBoundingRectangle());
		if (!isNullScan) {
			for (int i = 0; i < container.getRegion().getScans().length; i++)
				WmfScanObjectSerializer.write(container.getRegion().getScans()[i], writer);
		}
		long endPosition = writer.getBaseStream().getPosition();
		// the size is known only now, so it is patched into its slot afterwards
		short sizeOfScan = (short) (endPosition - startPosition);
		// The size is narrowed to short and written over the placeholder.
		writer.getBaseStream().setPosition(WriteSizeOfScan);
		writer.writeInt16(sizeOfScan);
		// The position returns to the end so that later writes append rather than overwrite the
		// scans.
		writer.getBaseStream().setPosition(endPosition);
	}
}
