/*
 * Rewrites a record stream with watermark records added before its end. write takes records from
 * the image's page list or, when not cached, reads them back through a RecordReader. When
 * buildItems yields records, the originals are written first, holding back a trailing end record
 * (IntArrayRecordB) and an ArrayRecord ending in Flags; the new records, renumbered by
 * assignIndices to follow the highest existing object index, come next, then the held ArrayRecord.
 * writeHeader then adds an end record where needed and patches the count fields at offset 48.
 */
package com.belvovio.signature.internal.c.a.a.g.records2;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.Size2;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.atoms.OffsetRecordHandler;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatSize;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.PointF2;
import com.belvovio.signature.internal.c.a.a.g.drawing.Color2;
import com.belvovio.signature.internal.c.a.a.g.drawing.FontInfo;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfElementList;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRasterImage;
import com.belvovio.signature.internal.imaging.core.common.metafiles.converters.LogFontConverter;
import com.belvovio.signature.internal.imaging.codec.handlers.HandlerRegistry;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.drawing.text.core.records.LogFont;
import com.belvovio.signature.internal.imaging.engine.core.formats.objects.Matrix2;
import com.belvovio.signature.internal.drawing.text.core.records.Position2;
import com.belvovio.signature.internal.drawing.text.core.records.TextRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.AbstractRecord2;
import com.belvovio.signature.internal.c.a.a.g.records3.ArrayRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.BinaryRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.CountRecord2;
import com.belvovio.signature.internal.c.a.a.g.records3.DefaultValueRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.FontRecord2;
import com.belvovio.signature.internal.c.a.a.g.records3.IndexRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.IndexedRecordB;
import com.belvovio.signature.internal.c.a.a.g.records3.IndexedRecordC;
import com.belvovio.signature.internal.c.a.a.g.records3.IntArrayRecordB;
import com.belvovio.signature.internal.c.a.a.g.records3.IntValueRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.IntValueRecordF;
import com.belvovio.signature.internal.c.a.a.g.records3.KeyRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.MatrixRecord2;
import com.belvovio.signature.internal.c.a.a.g.records3.PenRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.PieRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.ShapeRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.ShapeRecord2;
import com.belvovio.signature.internal.c.a.a.g.records3.SizeRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.StyleRecordH;
import com.belvovio.signature.internal.c.a.a.g.records3.TransformRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.TransformRecord2;
import com.belvovio.signature.internal.imaging.engine.core.formats.records5.BaseRecord2;
import com.belvovio.signature.internal.c.a.a.g.records5.Flags;
import com.belvovio.signature.internal.c.a.a.g.watermark.WatermarkRenderer;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.Iterator;

public class RecordWriter extends RecordWriterBase<BaseRecord>
{
	public RecordWriter(StreamSlice stream)
	{
		super(stream);
	}

	public void write(EmfRasterImage source)
	{
		if (source.isCached())
		{
			writeCached(source);
		}
		else
		{
			writeStreaming(source);
		}
	}

	@Override
	protected void writeItemFields(BinaryWriter recordWriter, BaseRecord rawRecord)
	{
		// Each record is framed by its code and size as two ints, which is why setItemLength adds
		// 8.
		recordWriter.writeInt(rawRecord.getCode());
		recordWriter.writeInt(rawRecord.getSize());
	}

	@Override
	protected void setItemLength(BaseRecord rawRecord, int length)
	{
		// length is the padded data length from writeItem; e.g. 13 data bytes pad to 16 and the
		// stored size becomes 24.
		rawRecord.setSize(length + 8);
	}

	/**
	 * Builds the watermark records, or returns null when WatermarkRenderer.applyWatermark returns
	 * false. The renderer hands back text lines, a font, a size whose height becomes the font
	 * height, per-line offsets and two colours through one-element arrays. Each object-defining
	 * record (StyleRecordH, KeyRecord, PenRecord with indices 0, 1 and 2) is followed by an
	 * IndexRecord naming the same index, an order assignIndices depends on.
	 */
	@SuppressWarnings("unchecked")
	private static BaseRecord[] buildItems(EmfRasterImage source)
	{
		FloatSize pageSize1 = new FloatSize();
		// The window extent sets the area passed to the renderer and the origin for every text
		// placement below.
		Rectangle2 bounds = source.getRasterSource().getDescriptor().getWindowExtent();

		String[][] textRef = new String[][] { null };
		int[] counts = new int[] { 0 };
		int[] pointsRef = new int[] { 0 };
		FontInfo[] fontRef = new FontInfo[] { null };
		FloatSize[] sizeRef = new FloatSize[] { pageSize1 };
		PointF2[][] positionsRef = new PointF2[][] { null };
		Color2[] foreRef = new Color2[] { null };
		Color2[] dummyRef = new Color2[] { null };

		boolean result = WatermarkRenderer.applyWatermark(
			new FloatSize(bounds.getWidth(), bounds.getHeight()),
			source,
			new Color2(source.getColor().toArgb()),
			textRef,
			counts,
			pointsRef,
			fontRef,
			sizeRef,
			positionsRef,
			foreRef,
			dummyRef);

		String[] texts = textRef[0];
		FontInfo font = fontRef[0];
		sizeRef[0].copyTo(pageSize1);
		PointF2[] shift = positionsRef[0];
		Color2 fore = foreRef[0];
		Color2 paint = dummyRef[0];

		// Past this point the code relies on texts, font, shift, fore and paint being set, with
		// shift holding an entry for each text.
		if (!result)
		{
			return null;
		}

		ItemList2<BaseRecord> items = new ItemList2<BaseRecord>();
		items.addItem(new ShapeRecord());

		DefaultValueRecord defaultValue = new DefaultValueRecord();
		defaultValue.setValue(8);
		items.addItem(defaultValue);

		TransformRecord2 transform = new TransformRecord2();
		transform.copyMatrixTo(new Size2(1, 1));
		items.addItem(transform);

		MatrixRecord2 matrix = new MatrixRecord2();
		matrix.copyMatrixTo(new Size2(1, 1));
		items.addItem(matrix);

		ShapeRecord2 shape = new ShapeRecord2();
		shape.setStyle(new com.belvovio.signature.internal.imaging.engine.core.formats.imaging2.Matrix2());
		items.addItem(shape);

		FontRecord2 fontRecord = new FontRecord2();
		fontRecord.setFont(null);
		fontRecord.setSize5(5);
		items.addItem(fontRecord);

		IndexRecord index = new IndexRecord();
		// A negative index, which assignIndices leaves unchanged, unlike the 0, 1 and 2 used
		// below.
		index.setIndex(-2147483641);
		items.addItem(index);

		SizeRecord sizeRecord = new SizeRecord();
		sizeRecord.setSize2(paint.toArgb());
		items.addItem(sizeRecord);

		CountRecord2 countRecord = new CountRecord2();
		countRecord.setCount(1);
		items.addItem(countRecord);

		StyleRecordH styleRecord = new StyleRecordH();
		styleRecord.setValue(0);
		// The style record carries the foreground colour, mode 0 and a zero offset, and defines
		// object index 0.
		styleRecord.setFont(new Position2());
		styleRecord.getFont().setColor(fore.toArgb());
		styleRecord.getFont().setMode(0);
		styleRecord.getFont().copyOffsetTo(new Point2(0, 0));
		items.addItem(styleRecord);

		// Refers to the object defined just above; assignIndices rewrites it to the same new
		// number as the StyleRecordH.
		index = new IndexRecord();
		index.setIndex(0);
		items.addItem(index);

		// Defines object index 1, with paint as its colour value.
		KeyRecord keyRecord = new KeyRecord();
		keyRecord.setKeyType(1);
		keyRecord.setKeyData(new Matrix2());
		keyRecord.getKeyData().setM12(paint.toArgb());
		keyRecord.getKeyData().setM11(0);
		items.addItem(keyRecord);

		index = new IndexRecord();
		index.setIndex(1);
		items.addItem(index);

		LogFont real = new LogFont();
		real.setFaceName(font.getName());
		// The font height is the renderer's size height converted to int.
		real.setHeight(TypeUtils.toInt(pageSize1.getHeight()));

		PenRecord penRecord = new PenRecord();
		// Defines object index 2, the font built from the LogFont.
		penRecord.setIndex(2);
		penRecord.setPen(real);
		items.addItem(penRecord);

		index = new IndexRecord();
		index.setIndex(2);
		items.addItem(index);

		IntValueRecord intValueRecord = new IntValueRecord();
		intValueRecord.setValue(fore.toArgb());
		items.addItem(intValueRecord);

		IntValueRecordF intValueRecordF = new IntValueRecordF();
		intValueRecordF.setValue(0x0D);
		items.addItem(intValueRecordF);

		// The font is rebuilt from the LogFont so the measuring below uses the same face and
		// height that is written.
		FontInfo photographicFont = LogFontConverter.createFont(real);
		TransformRecord transformRecord = new TransformRecord();
		// Both extents are the font descent rounded to nearest, e.g. 3.6 gives 4, placed at the
		// window extent's origin.
		transformRecord.writeHeader(new Rectangle2(bounds.getX(), bounds.getY(), (int)(0.0f + photographicFont.getDescent() + 0.5f), (int)(0.0f + photographicFont.getDescent() + 0.5f)));
		items.addItem(transformRecord);

		IndexedRecordC indexRecordC = new IndexedRecordC();
		indexRecordC.setSlot(0x18);
		items.addItem(indexRecordC);

		// one text record per watermark line, placed at its computed offset
		for (int i = 0; i < texts.length; i++)
		{
			int index1 = i;

			// Each target rectangle's width and height come from measuring its line, truncated to
			// int.
			FloatSize pageSizeUnit = photographicFont.measure(texts[index1]);

			// Each line sits at the extent's origin plus its offset, truncated; e.g. x 10 with
			// offset 5.7 gives 15.
			Rectangle2 targetRect = new Rectangle2((int)(bounds.getX() + shift[index1].getX()),
				(int)(bounds.getY() + shift[index1].getY()), (int)(pageSizeUnit.getWidth()), (int)(pageSizeUnit.getHeight()));

			TextRecord textRecord = new TextRecord();
			textRecord.setText(texts[index1]);
			// The mode field receives the line's character count.
			textRecord.setMode(texts[index1].length());
			textRecord.copyPositionTo(new Point2((int)(bounds.getX() + shift[index1].getX()),
				(int)(bounds.getY() + shift[index1].getY())));

			PieRecord pieRecord = new PieRecord();
			pieRecord.copyOriginTo(targetRect);
			pieRecord.setArea(textRecord);
			pieRecord.setFlags(2);
			pieRecord.setX(1f);
			pieRecord.setY(1f);
			items.addItem(pieRecord);
		}
		// Closes the sequence after all text records.
		items.addItem(new IndexedRecordB());
		return items.toArray(new BaseRecord[0]);
	}

	// Renumbers the object indices of the added records so they follow the existing ones
	@SuppressWarnings("unchecked")
	private static void assignIndices(BaseRecord[] items, int[] index)
	{
		// Maps each original object index to its new number so later IndexRecords can be
		// rewritten.
		Dictionary2<Integer, Integer> indexConverter = new Dictionary2<Integer, Integer>();

		for (BaseRecord record : items)
		{
			// Only the three defining record codes take new numbers, in encounter order from
			// index[0]; e.g. with index[0] at 5 they become 5, 6 and 7 and index[0] ends at 8.
			if (TypeUtils.isOfType(record, AbstractRecord2.class))
			{
				switch (record.getCode())
				{
					case 38:
					{
						StyleRecordH styleRecord = TypeUtils.castTo(record, StyleRecordH.class);
						int idx = styleRecord.getValue();
						// Negative values are not renumbered.
						if (idx >= 0)
						{
							indexConverter.set_Item(idx, index[0]);
							styleRecord.setValue(index[0]++);
						}
						break;
					}
					case 39:
					{
						KeyRecord keyRecord = TypeUtils.castTo(record, KeyRecord.class);
						int idx = keyRecord.getKeyType();
						if (idx >= 0)
						{
							indexConverter.set_Item(idx, index[0]);
							keyRecord.setKeyType(index[0]++);
						}
						break;
					}
					case 82:
					{
						PenRecord penRecord = TypeUtils.castTo(record, PenRecord.class);
						int idx = penRecord.getIndex();
						if (idx >= 0)
						{
							indexConverter.set_Item(idx, index[0]);
							penRecord.setIndex(index[0]++);
						}

						break;
					}
				}
			}
			else if (TypeUtils.isOfType(record, IndexRecord.class))
			{
				// Rewritten through the map, so the record defining this index must come earlier
				// in items.
				IndexRecord indexRecord = TypeUtils.castTo(record, IndexRecord.class);
				int idx = indexRecord.getIndex();
				if (idx >= 0)
				{
					indexRecord.setIndex(indexConverter.get_Item(idx));
				}
			}
		}
	}

	private void initializeVersion(BinaryRecord source)
	{
		// Clears the handler status before any record is written, since writeItem reads it after
		// every handler call.
		writeState.count = 0;
		// A zero in this descriptor field becomes 1; writeHeader later writes this field plus the
		// index shift.
		if (source.getDescriptor().getTextAlign() == 0)
		{
			source.getDescriptor().setTextAlign((short)0x0001);
		}
	}

	/**
	 * flag true means no end record is appended. Otherwise an IntArrayRecordB is written directly,
	 * bypassing writeItem, and counted. The position after the last record, the record count and
	 * the descriptor field plus shift are then written at offset 48, and the position is restored
	 * so writing ends after the last record.
	 */
	private void writeHeader(EmfRasterImage source, boolean flag, int count, int shift)
	{
		if (!flag)
		{
			IntArrayRecordB footer = new IntArrayRecordB();
			footer.setLength(20);
			writeItemFields(recordWriter, footer);
			new OffsetRecordHandler().write(footer, recordWriter, null);
			count++;
		}
		long oldPos = stream.getPosition();

		// patch the header fields at offset 48, then return to the end
		stream.seek(48L, 0);
		// Both values are masked to their low 32 bits before being written as longs.
		recordWriter.writeLong(oldPos & 0xffffffffL);
		recordWriter.writeLong(count & 0xffffffffL);
		recordWriter.writeInt(source.getRasterSource().getDescriptor().getTextAlign() + shift);

		stream.setPosition(oldPos);
	}

	/**
	 * Writes the records held in the page list; when RecordReader filled that list it begins with
	 * the first record, so no separate header write is needed.
	 */
	@SuppressWarnings("unchecked")
	private void writeCached(EmfRasterImage source)
	{
		int count = 0;
		initializeVersion(source.getRasterSource());
		BaseRecord[] copies = buildItems(source);

		EmfElementList pages = source.getPages();
		int resultCount = pages.size();
		// An end record at the list's tail is dropped only when watermark records will follow,
		// since writeHeader then writes a new one.
		boolean hasData = TypeUtils.isOfType(pages.get_Item(resultCount - 1), IntArrayRecordB.class);
		if (copies != null && hasData)
		{
			resultCount--;
		}

		ArrayRecord flagItem = null;
		// Checked after the possible decrement, so this looks at the record just before any end
		// record.
		Object headerRecord = source.getPages().get_Item(resultCount - 1);
		if (copies != null && TypeUtils.isOfType(headerRecord, ArrayRecord.class))
		{
			ArrayRecord arrayRecord = (ArrayRecord)headerRecord;
			BaseRecord2[] items = arrayRecord.getItems();
			if (items.length > 0 && TypeUtils.isOfType(items[items.length - 1], Flags.class))
			{
				resultCount--;
				flagItem = arrayRecord;
			}
		}

		// count tallies only records their handler wrote; resultCount is the number attempted.
		for (int i = 0; i < resultCount; i++)
		{
			BaseRecord item = (BaseRecord)pages.get_Item(i);
			if (writeItem(HandlerRegistry.getHandler(item.getCode()), item))
			{
				count++;
			}
		}

		int shift = 0;
		if (copies != null)
		{
			// The highest positive index over all pages, written or not, plus one is the first
			// free number; with none found it becomes 0.
			int maxIndex = -1;
			Iterator iterator = pages.getItemIterator();
			while (iterator.hasNext())
			{
				Object item = iterator.next();
				if (TypeUtils.isOfType(item, IndexRecord.class))
				{
					int idx = TypeUtils.castTo(item, IndexRecord.class).getIndex();
					if (idx > 0)
					{
						maxIndex = Math.max(maxIndex, idx);
					}
				}
			}
			maxIndex++;

			int[] refIndex = new int[] { maxIndex };
			assignIndices(copies, refIndex);
			// shift is how many new object numbers assignIndices handed out.
			shift = refIndex[0] - maxIndex;

			for (BaseRecord item : copies)
			{
				if (writeItem(HandlerRegistry.getHandler(item.getCode()), item))
				{
					count++;
				}
            }
			// The held-back end record is replaced by the one writeHeader adds, so hasData no
			// longer suppresses it.
			resultCount += copies.length;
			hasData = false;
		}

		// The held-back ArrayRecord follows the watermark records.
		if (flagItem != null)
		{
			if (writeItem(HandlerRegistry.getHandler(flagItem.getCode()), flagItem))
			{
				count++;
			}
		}
		// No end record is added when nothing was attempted or written, or when the list's own end
		// record was already written.
		writeHeader(source, resultCount == 0 || count == 0 || hasData, count, shift);
	}

	@SuppressWarnings("unchecked")
	private void writeStreaming(EmfRasterImage source)
	{
		// Holds the stream source's lock for the whole pass, as readAllRecords does, so reading
		// back and seeking are not interleaved with other holders of that lock.
		synchronized (source.getStreamSource().getSyncRoot())
		{
			boolean flag = false;
			initializeVersion(source.getRasterSource());
			// Positions the source just past the first record, using the size the raster source
			// holds, then writes that record from memory.
			source.getStreamSource().seek(source.getRasterSource().getSize(), 0);
			writeItem(HandlerRegistry.getHandler(source.getRasterSource().getCode()), source.getRasterSource());

			BaseRecord[] copies = buildItems(source);

			// The reader takes the number of following records from the first record's descriptor.
			RecordReader reader = new RecordReader(source.getStreamSource());
			reader.startReading(source.getRasterSource());

			// Starts at 1 for the first record written above, whatever writeItem returned.
			int count = 1;
			int maxIndex = -1;
			ArrayRecord flagItem = null;
			BaseRecord item;
			// Loops on isFinished because readNextRecord also returns null for records its handler
			// did not accept.
			while (!reader.isFinished())
			{
				if ((item = reader.readNextRecord()) != null)
				{
					// Without watermark records the end record is written and flag stops
					// writeHeader adding another; with them the loop stops here and a new one is
					// added later.
					if (TypeUtils.isOfType(item, IntArrayRecordB.class))
					{
						if (copies != null)
						{
							break;
						}
						flag = true;
					}
					// The first ArrayRecord ending in Flags is held back to follow the watermark
					// records, and no records after it are read.
					if (copies != null && TypeUtils.isOfType(item, ArrayRecord.class))
					{
						ArrayRecord arrayRecord = (ArrayRecord)item;
						BaseRecord2[] items = arrayRecord.getItems();
						if (items.length > 0 && TypeUtils.isOfType(items[items.length - 1], Flags.class))
						{
							flagItem = arrayRecord;
							break;
						}
					}
					if (writeItem(HandlerRegistry.getHandler(item.getCode()), item))
					{
						count++;
						// Only IndexRecords actually written count toward the highest index,
						// unlike the cached path, which scans every page.
						if (TypeUtils.isOfType(item, IndexRecord.class))
						{
							int idx = ((IndexRecord)item).getIndex();
							if (idx > 0)
							{
								maxIndex = Math.max(maxIndex, idx);
							}
						}
					}
				}
			}
			reader.reset();

			int resultCount = count;
			int shift = 0;
			if (copies != null)
			{
				// As in writeCached, new object numbers start one past the highest index seen.
				maxIndex++;
				int[] refIndex = new int[] { maxIndex };
				assignIndices(copies, refIndex);
				shift = refIndex[0] - maxIndex;

				for (BaseRecord item2 : copies)
				{
					if (writeItem(HandlerRegistry.getHandler(item2.getCode()), item2))
					{
						count++;
					}
				}
				resultCount += copies.length;
				// Clearing flag makes writeHeader append the end record the loop left out.
				flag = false;
			}

			if (flagItem != null)
			{
				if (writeItem(HandlerRegistry.getHandler(flagItem.getCode()), flagItem))
				{
					count++;
				}
			}
			writeHeader(source, resultCount == 0 || count == 0 || flag, count, shift);
		}
	}
}
