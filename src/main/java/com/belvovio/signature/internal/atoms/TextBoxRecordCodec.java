package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.Size2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imaging.codec.handlers.ResultHandler;
import com.belvovio.signature.internal.port.platform.runtime.system.diagnostics.Debug2;
import com.belvovio.signature.internal.c.a.a.g.exceptions3.UnsupportedFormatException;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.drawing.text.core.records.Brush2;
import com.belvovio.signature.internal.drawing.text.core.records.DeviceContext;
import com.belvovio.signature.internal.drawing.text.core.records.Pen2;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.BinaryRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.ExtendedRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.LinkedRecord;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;

/**
 * Parses and writes a record with an 80-byte fixed body (two rectangles, four ints, two shorts,
 * three ints and two int pairs) held in a DeviceContext, optionally followed by a three-int
 * handle, a two-int link and an ASCII name. matchAll delegates to parseTextBox, which returns null
 * for a short record or after a RuntimeException; matchAll then returns false and leaves record[0]
 * as it was. The record class grows with the usable size: BinaryRecord, then ExtendedRecord from
 * 100 bytes, then LinkedRecord from 108. process writes the fields in read order and picks the
 * optional parts by casting.
 */
public class TextBoxRecordCodec extends ResultHandler
{
	@Override
	public boolean matchAll(BaseRecord[] record, DataReader reader, EmfRenderContext context)
	{
		BinaryRecord rec = parseTextBox(record[0], reader);
		if (rec != null)
		{
			record[0] = rec;
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * This is public and static, so it can parse a body without a codec instance; the reader must
	 * sit just past the 8-byte header.
	 */
	public static BinaryRecord parseTextBox(BaseRecord record, DataReader reader)
	{
		try
		{
			// 88 is the 8-byte header plus the 80-byte fixed body (32 for two rectangles, 16 for
			// four ints, 4 for two shorts, 12 for three ints, 16 for two pairs), so a smaller
			// record is rejected before anything is read.
			if (record.getSize() < 88)
			{
				return null;
			}
			int size = record.getSize();
			// The record start, used as the base for the name seek and for the final skip.
			long streamOffset = reader.getStream().getPosition() - 8;
			BinaryRecord rec = new BinaryRecord(record);
			Rectangle2 rect0 = new Rectangle2();
			rect0.setLeft(reader.readInt());
			rect0.setTop(reader.readInt());
			rect0.setRight(reader.readInt());
			rect0.setBottom(reader.readInt());
			Rectangle2 rect1 = new Rectangle2();
			rect1.setLeft(reader.readInt());
			rect1.setTop(reader.readInt());
			rect1.setRight(reader.readInt());
			rect1.setBottom(reader.readInt());
			DeviceContext ctx = new DeviceContext();
			ctx.copyWindowExtentTo(rect0);
			ctx.copyViewportExtentTo(rect1);
			ctx.setMapMode(reader.readInt());
			ctx.checkVersion(reader.readInt());
			ctx.setViewportX(reader.readInt());
			ctx.setViewportY(reader.readInt());
			ctx.setTextAlign(reader.readShort());
			ctx.setBkMode(reader.readShort());
			ctx.setTextColor(reader.readInt());
			ctx.setBkColor(reader.readInt());
			ctx.setRop2(reader.readInt());
			ctx.copyPenObjectTo(new Size2(reader.readInt(), reader.readInt()));
			ctx.copyBrushObjectTo(new Size2(reader.readInt(), reader.readInt()));
			// If BkColor points at or past the fixed body and the name fits, BkColor becomes the
			// usable size. For example, in a 120-byte record with BkColor 100 and TextColor 5, 100
			// + 10 <= 120, so size is 100: the handle is read but the link is not.
			if (ctx.getBkColor() >= 88 && ctx.getBkColor() + ctx.getTextColor() * 2 <= record.getSize())
			{
				size = ctx.getBkColor();
			}
			// 100 is 88 plus room for the three handle ints; the record is rewrapped as
			// ExtendedRecord before they are read.
			if (size >= 100)
			{
				rec = new ExtendedRecord(rec);
				(TypeUtils.<ExtendedRecord>cast(rec, ExtendedRecord.class)).getHandle().setColor(reader.readInt());
				(TypeUtils.<ExtendedRecord>cast(rec, ExtendedRecord.class)).getHandle().setHatch(reader.readInt());
				(TypeUtils.<ExtendedRecord>cast(rec, ExtendedRecord.class)).getHandle().setStyle(reader.readInt());
				// 108 is 100 plus the two link ints.
				if (size >= 108)
				{
					rec = new LinkedRecord((ExtendedRecord) rec);
					(TypeUtils.<LinkedRecord>cast(rec, LinkedRecord.class)).getLink().setWidth(reader.readInt());
					(TypeUtils.<LinkedRecord>cast(rec, LinkedRecord.class)).getLink().setColor(reader.readInt());
				}
				// TextColor counts two-byte units and BkColor is the name's offset from the record
				// start. The check uses longs so a large count cannot overflow, and it rejects a
				// negative offset.
				if (ctx.getTextColor() > 0)
				{
					if (ctx.getBkColor() < 0 || (long) ctx.getBkColor() + 2L * ctx.getTextColor() > record.getSize())
					{
						throw new UnsupportedFormatException("Record data exceeds the record size.");
					}
					// The seek is absolute from the stream start, with origin 0 and streamOffset
					// as the base.
					reader.getStream().seek(streamOffset + ctx.getBkColor(), /*SeekOrigin.Begin*/0);
					byte[] data = reader.readBytes(ctx.getTextColor() * 2);
					rec.setName(AsciiEncoding.getInstance().convert(data));
				}
			}
			// Any bytes left after the last field are skipped, so the stream ends exactly at the
			// record end whichever optional parts were present.
			int delta = (int)(streamOffset + record.getSize() - reader.getStream().getPosition());
			if (delta > 0)
			{
				reader.getStream().seek(delta, /*SeekOrigin.Current*/1);
			}
			else
			{if (delta < 0)
				{
					// Reading past the record end is an error; like other RuntimeExceptions here,
					// it ends in the catch below, and null is returned.
					throw new UnsupportedFormatException("Readed more bytes than the record size.");
				}
			}
			rec.setDescriptor(ctx);
			return rec;
		}
		catch (RuntimeException ex)
		{
			// The type name and message are logged, and null tells matchAll to report false
			// instead of propagating.
			Debug2.logLine(StringUtils.concat(new String[] {TypeUtils.typeOf(BinaryRecord.class).getName(), " Exception: ", ex.getMessage()}));
			return null;
		}
	}

	@Override
	public void process(BaseRecord rec, BinaryWriter writer, EmfCounter count)
	{
		// The fixed fields are written in the same order parseTextBox reads them, taken from the
		// stored DeviceContext.
		BinaryRecord record0 = TypeUtils.<BinaryRecord>cast(rec, BinaryRecord.class);
		DeviceContext ctx = record0.getDescriptor();
		Rectangle2 rect = ctx.getWindowExtent();
		writer.writeInt(rect.getLeft());
		writer.writeInt(rect.getTop());
		writer.writeInt(rect.getRight());
		writer.writeInt(rect.getBottom());
		rect = ctx.getViewportExtent();
		writer.writeInt(rect.getLeft());
		writer.writeInt(rect.getTop());
		writer.writeInt(rect.getRight());
		writer.writeInt(rect.getBottom());
		writer.writeInt(ctx.getMapMode());
		writer.writeInt(ctx.getVersion());
		writer.writeInt(ctx.getViewportX());
		writer.writeInt(ctx.getViewportY());
		writer.writeShort(ctx.getTextAlign());
		writer.writeShort(ctx.getBkMode());
		writer.writeInt(ctx.getTextColor());
		writer.writeInt(ctx.getBkColor());
		writer.writeInt(ctx.getRop2());
		writer.writeInt(ctx.getPenObject().getWidth());
		writer.writeInt(ctx.getPenObject().getHeight());
		writer.writeInt(ctx.getBrushObject().getWidth());
		writer.writeInt(ctx.getBrushObject().getHeight());
		// The optional handle, link and name are written only when the casts yield a non-null
		// record, mirroring the size thresholds used when reading.
		ExtendedRecord record1 = TypeUtils.<ExtendedRecord>cast(record0, ExtendedRecord.class);
		if (record1 != null)
		{
			Brush2 brush2 = record1.getHandle();
			writer.writeInt(brush2.getColor());
			writer.writeInt(brush2.getHatch());
			writer.writeInt(brush2.getStyle());
			LinkedRecord record2 = TypeUtils.<LinkedRecord>cast(record1, LinkedRecord.class);
			if (record2 != null)
			{
				Pen2 pen2 = record2.getLink();
				writer.writeInt(pen2.getWidth());
				writer.writeInt(pen2.getColor());
			}
			// The name bytes follow directly after the written fields; parseTextBox locates them
			// by seeking to BkColor from the record start and reading TextColor * 2 bytes.
			if (ctx.getTextColor() > 0)
			{
				writer.writeBytes(AsciiEncoding.getInstance().encode(record0.getName()));
			}
		}
	}
}
