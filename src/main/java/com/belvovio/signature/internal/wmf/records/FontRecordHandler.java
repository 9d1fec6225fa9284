/*
 * Reads and writes a logical font held on a record: five 16-bit metrics, eight single-byte
 * attributes, a null-terminated face name, and any tail bytes left in the record. The remaining
 * length is computed from the doubled header length and the bytes consumed since the marked
 * position, once to bound the name and again for the tail. Writing emits the same sequence with no
 * base call.
 */
package com.belvovio.signature.internal.wmf.records;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.binary.records.BinaryRecordWriter;
import com.belvovio.signature.internal.binary.records.RecordLengthHelper;
import com.belvovio.signature.internal.binary.records.StreamReader2;
import com.belvovio.signature.internal.imaging.engine.core.graphics.errors.ArgumentException2;
import com.belvovio.signature.internal.drawing.text.core.records.LogFont;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.BinaryRecord;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.c.a.a.g.records6.OffsetHeader;
import com.belvovio.signature.internal.c.a.a.g.records6.PackedPair;

public class FontRecordHandler extends BaseRecordHandler {
	@Override
	public void readRecord(MetaObject2 meta, StreamReader2 reader, OffsetHeader header) {
		// A record that is not a BinaryRecord throws with both type names.
		BinaryRecord binaryRecord = TypeUtils.as(meta, BinaryRecord.class);
		if (binaryRecord == null) {
			throw new ArgumentException2(StringUtils.concat(new String[] { ObjectUtil.getType(this).getName(), " don't read object ", ObjectUtil.getType(meta).getName() }));
		}
		// The base part is consumed first so that the reader sits on the font height.
		super.readRecord(meta, reader, header);
		LogFont font = binaryRecord.getPalette();
		font.setHeight(reader.readShort());
		font.setWidth(reader.readShort());
		font.setEscapement(reader.readShort());
		font.setOrientation(reader.readShort());
		font.setWeight(reader.readShort());
		font.setItalic(reader.readByte());
		font.setUnderline(reader.readByte());
		font.setStrikeOut(reader.readByte());
		font.setCharSet(reader.readByte());
		font.setOutPrecision(reader.readByte());
		font.setClipPrecision(reader.readByte());
		font.setQuality(reader.readByte());
		// The eighth single-byte field is wrapped in a PackedPair and copied into the font.
		font.copyPanoseTo(new PackedPair(reader.readByte()));
		long doubledLength = RecordLengthHelper.getDoubledLength(header);
		// This bound limits how far the name may read; for example, a 50-byte record with 24 bytes
		// consumed allows at most 26.
		int remainingRecordLength = (int) (doubledLength - (reader.getPosition() - reader.getMarkedPosition()));
		binaryRecord.getPalette().setFaceName(reader.readNullTerminatedString(remainingRecordLength));
		// Recomputed here because the bytes the name consumed are known only after it has been
		// read.
		remainingRecordLength = (int) (doubledLength - (reader.getPosition() - reader.getMarkedPosition()));
		// A tail of 0 to 2 bytes is neither read nor stored, so only longer tails are kept for
		// writing.
		if (remainingRecordLength > 2) {
			binaryRecord.setBytes(reader.readBytes(remainingRecordLength));
		}
	}

	@Override
	public void writeRecord(MetaObject2 meta, BinaryRecordWriter writer) {
		BinaryRecord binaryRecord = TypeUtils.as(meta, BinaryRecord.class);
		if (binaryRecord == null) {
			throw new ArgumentException2(StringUtils.concat(new String[] { ObjectUtil.getType(this).getName(), " don't write object ", ObjectUtil.getType(meta).getName() }));
		}
		LogFont font = binaryRecord.getPalette();
		// The int metrics are narrowed to short, keeping only their low 16 bits.
		writer.writeInt16((short) font.getHeight());
		writer.writeInt16((short) font.getWidth());
		writer.writeInt16((short) font.getEscapement());
		writer.writeInt16((short) font.getOrientation());
		writer.writeInt16((short) font.getWeight());
		writer.writeByte(font.getItalic());
		writer.writeByte(font.getUnderline());
		writer.writeByte(font.getStrikeOut());
		writer.writeByte(font.getCharSet());
		writer.writeByte(font.getOutPrecision());
		writer.writeByte(font.getClipPrecision());
		writer.writeByte(font.getQuality());
		// The panose value is turned back into the single byte the reader consumed.
		writer.writeByte(font.getPanose().toByte());
		writer.writeNullTerminatedString(font.getFaceName());
		// The tail is written only when one was stored.
		if (binaryRecord.getBytes() != null) {
			writer.writeBytes(binaryRecord.getBytes());
		}
	}
}
