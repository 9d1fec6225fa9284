/*
 * Reads and writes a page layout record: a 32-bit version, eight signed 16-bit fields (four
 * margins, header and footer heights, gutter, paper code), then a bitmap block handed to
 * BitmapRecordHelper. Reader and writer visit the fields in the same order, so the fixed part is 4
 * + 8 × 2 = 20 bytes before the bitmap data. Any change to one method's field order must be
 * mirrored in the other.
 */
package com.belvovio.signature.internal.wmf.records;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imaging.core.drawing.wmf.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.c.a.a.g.records6.OffsetHeader;
import com.belvovio.signature.internal.c.a.a.g.records6.PageLayout;
import com.belvovio.signature.internal.binary.records.BinaryRecordWriter;
import com.belvovio.signature.internal.binary.records.StreamReader2;

/**
 * <summary>Meta record read and write handler for page layout records</summary>
 */
public class ColorRecordHandler extends RecordSerializer
{
	/** 
	<summary>
	Read object from <c>StreamReader</c>
	 </summary>
	<param name="metaObject">The readable object.</param>
	<param name="reader">The stream reader.</param>
	<param name="recordLength">The record length.</param>
	*/
	@Override
	public void ReadRecord(MetaObject2 metaObject, StreamReader2 reader, OffsetHeader recordLength)
	{
		// tryCast yields null for an object that is not a PageLayout, and that becomes an
		// ArgumentException2 naming both this handler's class and the object's class, instead of a
		// ClassCastException.
		PageLayout record = (PageLayout) TypeUtils.tryCast(metaObject, PageLayout.class);
		if (record == null)
		{
			throw new ArgumentException2(StringUtils.concat(ObjectUtil.typeOf(this).getName(), " don't read object ", ObjectUtil.typeOf(metaObject).getName()));
		}
		record.setVersion(reader.readInt());
		record.setMarginLeft(reader.readShort());
		record.setMarginTop(reader.readShort());
		record.setMarginRight(reader.readShort());
		record.setMarginBottom(reader.readShort());
		record.setHeaderHeight(reader.readShort());
		record.setFooterHeight(reader.readShort());
		record.setGutter(reader.readShort());
		record.setPaperCode(reader.readShort());
		// The bitmap block fills the record's own layout object rather than a new one; 0 is passed
		// where ContainerRecordHandler passes its size field, and the header's offset is
		// forwarded.
		BitmapRecordHelper.readBitmapData(record.getLayout(), reader, 0, recordLength.getOffset());
	}

	/** 
	<summary>
	Writes object with <c>BinaryRecordWriter</c>.
	 </summary>
	<param name="metaObject">The meta object.</param>
	<param name="writer">The writer.</param>
	*/
	@Override
	public void WriteRecord(MetaObject2 metaObject, BinaryRecordWriter writer)
	{
		PageLayout record = (PageLayout) TypeUtils.tryCast(metaObject, PageLayout.class);
		if (record == null)
		{
			throw new ArgumentException2(StringUtils.concat(ObjectUtil.typeOf(this).getName(), " don't write object ", ObjectUtil.typeOf(metaObject).getName()));
		}
		writer.writeInt32(record.getVersion());
		writer.writeInt16(record.getMarginLeft());
		writer.writeInt16(record.getMarginTop());
		writer.writeInt16(record.getMarginRight());
		writer.writeInt16(record.getMarginBottom());
		writer.writeInt16(record.getHeaderHeight());
		writer.writeInt16(record.getFooterHeight());
		writer.writeInt16(record.getGutter());
		writer.writeInt16(record.getPaperCode());
		// The bitmap block comes last here as it does in ReadRecord, so a written record reads
		// back with its fields in the same order.
		BitmapRecordHelper.writeBitmapData(record.getLayout(), writer);
	}
}
