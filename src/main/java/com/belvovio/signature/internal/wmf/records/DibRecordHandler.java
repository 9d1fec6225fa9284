/*
 * Reads and writes a raster-operation record that may carry a bitmap. On read, the header decides
 * whether a bitmap is present; on write, the presence of a bitmap object decides. A record without
 * a bitmap has an extra 16-bit reserved field. The bitmap goes through the bitmap helper with mode
 * 2, so any leftover color area is stored as an empty array.
 */
package com.belvovio.signature.internal.wmf.records;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.binary.records.BinaryRecordWriter;
import com.belvovio.signature.internal.binary.records.StreamReader2;
import com.belvovio.signature.internal.imaging.engine.core.graphics.errors.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.ByteBuffers;
import com.belvovio.signature.internal.c.a.a.g.records6.DrawContext;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.c.a.a.g.records6.OffsetHeader;

/**
 * Extends RecordSerializer and makes no base read call, so reading starts directly at the raster
 * operation.
 */
public class DibRecordHandler extends RecordSerializer {
	@Override
	public void readRecord(MetaObject2 meta, StreamReader2 reader, OffsetHeader header) {
		DrawContext drawContext = TypeUtils.as(meta, DrawContext.class);
		if (drawContext == null) {
			throw new ArgumentException2(StringUtils.concat(new String[] { ObjectUtil.getType(this).getName(), " don't read object ", ObjectUtil.getType(meta).getName() }));
		}
		// a bitmap follows when the record size differs from the size of the fixed part
		boolean switchRecord = (header.getOffset() != (header.getFlags() >> 8) + 3);
		// Field order is the raster operation, the source point, the reserved field (only without
		// a bitmap), height, width, then the destination point; the writer follows the same order.
		drawContext.setRasterOperation(reader.readInt());
		drawContext.setSourcePoint(reader.readPointYX());
		if (!switchRecord) {
			// Only the bitmap-less layout has this reserved field.
			drawContext.setReserved(reader.readShort());
		}
		drawContext.setHeight(reader.readShort());
		drawContext.setWidth(reader.readShort());
		drawContext.setDestinationPoint(reader.readPointYX());
		if (switchRecord) {
			drawContext.setBitmap(new ByteBuffers());
			// The header's offset is passed as the record size, which the helper doubles into
			// bytes from the marked position.
			BitmapRecordHelper.readBitmapData(drawContext.getBitmap(), reader, 2, header.getOffset());
		}
	}

	@Override
	public void writeRecord(MetaObject2 meta, BinaryRecordWriter writer) {
		DrawContext drawContext = TypeUtils.as(meta, DrawContext.class);
		if (drawContext == null) {
			throw new ArgumentException2(StringUtils.concat(new String[] { ObjectUtil.getType(this).getName(), " don't write object ", ObjectUtil.getType(meta).getName() }));
		}
		writer.writeInt32(drawContext.getRasterOperation());
		writer.writePointYX(drawContext.getSourcePoint());
		// The writer has no header, so whether a bitmap object is attached picks the layout. This
		// matches the reader, which creates a bitmap object only in its bitmap branch.
		if (drawContext.getBitmap() == null) {
			writer.writeInt16((short) drawContext.getReserved());
		}
		writer.writeInt16(drawContext.getHeight());
		writer.writeInt16(drawContext.getWidth());
		writer.writePointYX(drawContext.getDestinationPoint());
		if (drawContext.getBitmap() != null) {
			BitmapRecordHelper.writeBitmapData(drawContext.getBitmap(), writer);
		}
	}
}
