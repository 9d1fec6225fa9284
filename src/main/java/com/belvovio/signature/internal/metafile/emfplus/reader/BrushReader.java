/*
 * Reads a record made of a leading integer field, a type index, and a body whose reader is picked
 * by that index. Indices 0 to 4 each map to one reader, and any other value throws a
 * ValidationException that names it through BrushType2.
 */
package com.belvovio.signature.internal.metafile.emfplus.reader;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imaging.codec.emf.BrushType2;
import com.belvovio.signature.internal.metafile.records2.RecordBody;
import com.belvovio.signature.internal.metafile.records2.TextStyleRecord;
import com.belvovio.signature.internal.c.a.a.g.exceptions.ValidationException;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.external.vendor.core.system.EnumBase;

public class BrushReader {
	/**
	 * Declared byte size of the whole object; only the index 2 branch uses it.
	 */
	private final int size;

	public BrushReader(int size) {
		this.size = size;
	}

	public final TextStyleRecord readBrush(DataReader dataReader) {
		TextStyleRecord result = new TextStyleRecord();
		result.setIntegerField(IntegerFieldReader.readIntegerField(dataReader));
		result.setIndex(dataReader.readInt());
		RecordBody font = null;
		// Size minus 8 is the byte budget handed to PathReader in case 2. The other branches
		// ignore it, and every body is stored through setFont whatever its kind.
		int count = this.size - 8;
		switch (result.getIndex()) {
		case 0:
			font = SolidFillReader.readSolidFill(dataReader);
			break;
		case 1:
			font = PathRecordReader.readPathRecord(dataReader);
			break;
		case 2:
			font = (new PathReader(count)).readPath(dataReader);
			break;
		case 3:
			font = DrawImageRecordReader.readDrawImageRecord(dataReader);
			break;
		case 4:
			font = FontFamilyReader.readFontFamily(dataReader);
			break;
		default:
			throw new ValidationException(StringUtils.concat(new String[] { "Unknown brush type: ",
					EnumBase.getName(BrushType2.class, result.getIndex()) }));
		}

		result.setFont(font);
		return result;
	}
}
