/*
 * Reads and writes an image record laid out as a bitmap header, a fixed 18-byte pixel block, then
 * a mask whose size is derived from the header. Reading runs the base handler, then the bitmap
 * header helper, then reads the two byte blocks; writing emits the header and the two blocks in
 * the same order but makes no base call. The mask length is checked against what is left of the
 * record, counted from the reader's marked position.
 */
package com.belvovio.signature.internal.wmf.records;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.binary.records.BinaryRecordWriter;
import com.belvovio.signature.internal.binary.records.RecordLengthHelper;
import com.belvovio.signature.internal.binary.records.StreamReader2;
import com.belvovio.signature.internal.imaging.engine.core.graphics.errors.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.HeaderInfo;
import com.belvovio.signature.internal.c.a.a.g.records6.ImageRecord;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.c.a.a.g.records6.OffsetHeader;

public class BitmapRecordHandler extends BaseRecordHandler {
	@Override
	public void readRecord(MetaObject2 meta, StreamReader2 reader, OffsetHeader header) {
		// as yields null when meta is not an ImageRecord, and that case throws with the handler's
		// and the object's type names.
		ImageRecord bitmap16 = TypeUtils.as(meta, ImageRecord.class);
		if (bitmap16 == null) {
			throw new ArgumentException2(StringUtils.concat(new String[] { ObjectUtil.getType(this).getName(), " don't read object ", ObjectUtil.getType(meta).getName() }));
		}
		// The base fields are consumed first so that the reader is positioned at the bitmap
		// header.
		super.readRecord(meta, reader, header);
		HeaderInfo header16 = bitmap16.getHeader();
		WmfBitmapSupport.readBitmap16(header16, reader, true);
		// Each row is width times bits per pixel, rounded up to 16 bits and turned into bytes,
		// times height; for example width 10 at 1 bit gives (10+15)>>4 = 1 word, <<1 = 2 bytes,
		// and height 8 gives 16. The bit count is masked so it is treated as unsigned.
		int MaskSize = (((header16.getWidth() * (header16.getBitsPixel() & 0xFF) + 15 >> 4) << 1) * header16.getHeight());
		bitmap16.setPixelData(reader.readBytes(18));
		// Bytes left in the record are the doubled header length minus what has been consumed
		// since the marked position.
		long remainingRecordLength = RecordLengthHelper.getDoubledLength(header) - (reader.getPosition() - reader.getMarkedPosition());
		// A negative product, from a negative dimension or from overflow, is rejected here before
		// any mask bytes are read.
		if (MaskSize < 0 || MaskSize > remainingRecordLength) {
			throw new ArgumentException2("Bitmap mask size exceeds record size");
		}
		bitmap16.setMaskData(reader.readBytes(MaskSize));
	}

	@Override
	public void writeRecord(MetaObject2 meta, BinaryRecordWriter writer) {
		ImageRecord bitmap16 = TypeUtils.as(meta, ImageRecord.class);
		if (bitmap16 == null) {
			throw new ArgumentException2(StringUtils.concat(new String[] { ObjectUtil.getType(this).getName(), " don't write object ", ObjectUtil.getType(meta).getName() }));
		}
		WmfBitmapSupport.writeBitmap16(bitmap16.getHeader(), writer);
		// A null array or one of any length other than 18 is replaced by 18 zero bytes, so the
		// writer always emits the fixed-size block that the reader expects.
		if (bitmap16.getPixelData() != null && bitmap16.getPixelData().length == 18) {
			writer.writeBytes(bitmap16.getPixelData());
		} else {
			writer.writeBytes(new byte[18]);
		}
		// The mask is written as stored, and the reader later recomputes its length from the
		// header.
		writer.writeBytes(bitmap16.getMaskData());
	}
}
