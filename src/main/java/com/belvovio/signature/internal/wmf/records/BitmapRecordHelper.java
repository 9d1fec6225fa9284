/*
 * Parses and emits a bitmap embedded in a record: a header in one of two forms, selected by its
 * leading size field, then an optional color block, then the pixel bits. On read, the bits size is
 * derived from the header, checked against the bytes left in the record, and any leftover before
 * the bits is taken as color data, trimmed by a mode argument. On write, a header is first built
 * from an attached image when none is present, then the header, colors and bits are written in
 * that order.
 */
package com.belvovio.signature.internal.wmf.records;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.binary.records.BinaryRecordWriter;
import com.belvovio.signature.internal.binary.records.StreamReader2;
import com.belvovio.signature.internal.bitmaps.ShapeRecordWriter;
import com.belvovio.signature.internal.imaging.engine.core.graphics.errors.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.AbstractRecord;
import com.belvovio.signature.internal.c.a.a.g.records6.ByteBuffers;
import com.belvovio.signature.internal.c.a.a.g.records6.RecordVariantA;
import com.belvovio.signature.internal.c.a.a.g.records6.RecordVariantB;

/**
 * Static-only, package-private helper that handlers in this package call for their bitmap part.
 */
final class BitmapRecordHelper {
	/**
	 * numberOfBytes is doubled before use, so it counts two-byte units from the reader's marked
	 * position to the end of the record.
	 */
	static void readBitmapData(ByteBuffers byteBuffers, StreamReader2 reader, int stretchBltMode, long numberOfBytes) {
		int headerSize = reader.readInt();
		int dataSize;

		// A size of 12 selects the short form with 16-bit width and height. Any other value reads
		// the long form with 32-bit dimensions, compression, image size, resolution and color
		// counts.
		if (headerSize != 12) {
			RecordVariantB wmfDeviceDependentBitmap = new RecordVariantB();
			byteBuffers.setHeader(wmfDeviceDependentBitmap);
			wmfDeviceDependentBitmap.setHeaderSize(headerSize);
			wmfDeviceDependentBitmap.setWidth(reader.readInt());
			wmfDeviceDependentBitmap.setHeight(reader.readInt());
			wmfDeviceDependentBitmap.setPlanes(reader.readShort());
			wmfDeviceDependentBitmap.setBitCount((short) reader.readUnsignedShort());
			wmfDeviceDependentBitmap.setCompression(reader.readInt());
			wmfDeviceDependentBitmap.setImageSize(reader.readInt());
			wmfDeviceDependentBitmap.setXPelsPerMeter(reader.readInt());
			wmfDeviceDependentBitmap.setYPelsPerMeter(reader.readInt());
			wmfDeviceDependentBitmap.setColorsUsed(reader.readInt());
			wmfDeviceDependentBitmap.setColorsImportant(reader.readInt());

			RecordVariantB deviceDependentBitmap = TypeUtils.as(byteBuffers.getHeader(), RecordVariantB.class);
			// Compressions 0, 3 and 11 size the bits from the geometry; other values use the
			// stored image size. For example, planes 1, width 10 and 24 bits give 240+31 = 271,
			// masked down to 256 bits, which is 32 bytes per row, and a height of -5 gives 32 × 5
			// = 160.
			switch (deviceDependentBitmap.getCompression()) {
				case 0:
				case 3:
				case 11:
					dataSize = ((deviceDependentBitmap.getPlanes() * deviceDependentBitmap.getWidth() * deviceDependentBitmap.getBitCount() + 31 & 0xFFFFFFE0) >> 3) * MathHelper.abs(deviceDependentBitmap.getHeight());
					break;
				default:
					dataSize = deviceDependentBitmap.getImageSize();
			}

			// This runs after sizing, so resetting compression 3 to 0 for 24 bits or more changes
			// only the stored header, which the writer then emits.
			if (wmfDeviceDependentBitmap.getBitCount() >= 24 && wmfDeviceDependentBitmap.getCompression() == 3) {
				deviceDependentBitmap.setCompression(0);
			}
		} else {
			RecordVariantA wmfDeviceIndependentBitmap = new RecordVariantA();
			byteBuffers.setHeader(wmfDeviceIndependentBitmap);
			wmfDeviceIndependentBitmap.setHeaderSize(headerSize);
			wmfDeviceIndependentBitmap.setWidth(reader.readShort());
			wmfDeviceIndependentBitmap.setHeight(reader.readShort());
			wmfDeviceIndependentBitmap.setPlanes(reader.readShort());
			wmfDeviceIndependentBitmap.setBitCount((short) reader.readUnsignedShort());

			RecordVariantA wmfDeviceIndependentBitmap1 = TypeUtils.as(byteBuffers.getHeader(), RecordVariantA.class);
			// Same 32-bit row alignment as the long form. Taking the absolute height keeps the
			// size positive for negative heights.
			dataSize = ((wmfDeviceIndependentBitmap1.getPlanes() * wmfDeviceIndependentBitmap1.getWidth() * wmfDeviceIndependentBitmap1.getBitCount() + 31 & 0xFFFFFFE0) >> 3) * MathHelper.abs(wmfDeviceIndependentBitmap1.getHeight());
		}

		// Bytes from the current position to the record end.
		long remainingRecordBytes = (reader.getMarkedPosition()) + 2L * numberOfBytes - reader.getPosition();
		if (dataSize < 0 || dataSize > remainingRecordBytes) {
			throw new ArgumentException2("Bitmap data size exceeds record size");
		}
		// Whatever sits between the header and the bits is the candidate color block.
		int leaveBytes = (int) (remainingRecordBytes - dataSize);
		int colorMaskSize = 0;
		// Colors are read only when more than 3 bytes are left over. Mode 0 rounds down to a
		// multiple of 4 and mode 1 to a multiple of 2; for a leftover of 10, mode 0 gives 8 and
		// mode 1 gives 10. Any other mode stores an empty array.
		if (leaveBytes > 3) {
			switch (stretchBltMode) {
				case 0:
					colorMaskSize = leaveBytes & 0xFFFFFFFC;
					break;
				case 1:
					colorMaskSize = leaveBytes & 0xFFFFFFFE;
					break;
				default:
					colorMaskSize = 0;
					break;
			}
			byteBuffers.setColors(reader.readBytes(colorMaskSize));
		}
		// The bits start immediately after the colors just read, with no skip of any rounded-off
		// bytes.
		byteBuffers.setBits(reader.readBytes(dataSize));
	}

	static void writeBitmapData(ByteBuffers byteBuffers, BinaryRecordWriter writer) {
		AbstractRecord bitmapSerialized = byteBuffers.getHeader();
		// A header is built from the image only when it is missing and an image is attached.
		if (bitmapSerialized == null && byteBuffers.getImage() != null) {
			ShapeRecordWriter.buildHeader(byteBuffers);
			bitmapSerialized = byteBuffers.getHeader();
		}

		// The long form is tried first; as yields null for the short form, which then takes the
		// else branch.
		RecordVariantB wmfDeviceDependentBitmap = TypeUtils.as(bitmapSerialized, RecordVariantB.class);
		if (wmfDeviceDependentBitmap != null) {
			writer.writeInt32(wmfDeviceDependentBitmap.getHeaderSize());
			writer.writeInt32(wmfDeviceDependentBitmap.getWidth());
			writer.writeInt32(wmfDeviceDependentBitmap.getHeight());
			writer.writeInt16(wmfDeviceDependentBitmap.getPlanes());
			writer.writeUInt16(wmfDeviceDependentBitmap.getBitCount());
			writer.writeInt32(wmfDeviceDependentBitmap.getCompression());
			// The image size is written as the actual bits length, not the stored header value.
			writer.writeInt32(byteBuffers.getBits().length);
			writer.writeInt32(wmfDeviceDependentBitmap.getXPelsPerMeter());
			writer.writeInt32(wmfDeviceDependentBitmap.getYPelsPerMeter());
			writer.writeInt32(wmfDeviceDependentBitmap.getColorsUsed());
			writer.writeInt32(wmfDeviceDependentBitmap.getColorsImportant());
		} else {
			RecordVariantA wmfDeviceIndependentBitmap = TypeUtils.as(bitmapSerialized, RecordVariantA.class);
			// A header of neither form throws.
			if (wmfDeviceIndependentBitmap == null) {
				throw new ArgumentException2("wmfDeviceIndependentBitmap header error!");
			}
			writer.writeInt32(wmfDeviceIndependentBitmap.getHeaderSize());
			writer.writeInt16(wmfDeviceIndependentBitmap.getWidth());
			writer.writeInt16(wmfDeviceIndependentBitmap.getHeight());
			writer.writeInt16(wmfDeviceIndependentBitmap.getPlanes());
			writer.writeUInt16(wmfDeviceIndependentBitmap.getBitCount());
		}
		// The colors and the bits are each written only when present.
		if (byteBuffers.getColors() != null) {
			writer.writeBytes(byteBuffers.getColors());
		}
		if (byteBuffers.getBits() != null) {
			writer.writeBytes(byteBuffers.getBits());
		}
	}
}
