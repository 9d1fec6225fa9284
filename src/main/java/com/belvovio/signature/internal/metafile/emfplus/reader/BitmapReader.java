/*
 * Reads a DrawRecord as a fixed run of ints and floats in stream order, then a variable tail whose
 * lengths come from two of those fields. Depth and kind are read as ints and narrowed with
 * ShortConverter.
 */
package com.belvovio.signature.internal.metafile.emfplus.reader;

import com.belvovio.signature.internal.imaging.codec.convert.ShortConverter;
import com.belvovio.signature.internal.metafile.records2.DrawRecord;
import com.belvovio.signature.internal.io.DataReader;

public class BitmapReader {

	public static DrawRecord readBitmap(DataReader dataReader) {
		DrawRecord result = new DrawRecord();
		result.setIntegerField(IntegerFieldReader.readIntegerField(dataReader));
		result.setTimestamp((long) dataReader.readInt());
		result.setDepth(ShortConverter.toShort(dataReader.readInt()));
		result.setRight(dataReader.readInt());
		result.setLeft(dataReader.readInt());
		result.setWidth(dataReader.readInt());
		result.setKind(ShortConverter.toShort(dataReader.readInt()));
		result.setHeight(dataReader.readFloat());
		result.setStride(dataReader.readInt());
		result.setScale(dataReader.readFloat());
		result.setDy(dataReader.readFloat());
		result.setDx(dataReader.readFloat());
		result.setExtra(dataReader.readInt());
		result.setMode(dataReader.readInt());
		result.setTop(dataReader.readInt());
		// This must stay last: PaletteReader sizes its arrays from mode and top, so those two
		// fields have to be read and set before this call.
		result.setPath((new PaletteReader(result)).readPalette(dataReader));

		return result;
	}

}
