/*
 * Reads and writes the document's OfficeArt drawing block, and keeps its shapes in two id-keyed
 * stores: drawing type 0 goes to mainDrawing and type 1 to headerDrawing. On read, a container
 * record comes first, followed by per-drawing records that are each prefixed with a type byte.
 * Each per-drawing record is turned into shapes and possibly a background shape. On write, new
 * records are built from the stores, the shape-id bookkeeping in the container is recomputed, and
 * the same byte-prefixed layout is emitted. Both paths replace drawingContainer and records, so
 * those fields describe only the most recent read or write.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.core.internal.BinaryOutput;
import com.belvovio.signature.internal.document.layout.internal.DashPatternMap;
import com.belvovio.signature.internal.document.layout.core.internal.DrawingRecord;
import com.belvovio.signature.internal.document.layout.internal.FilterOptions;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

import java.util.ArrayList;
import java.util.Map;

final class EscherDrawingManager
{
	private Document document;	
	private MailMergeContainer drawingContainer;
	private ItemList2 records;
	/**
	 * Shapes of drawing type 0, keyed by shape id; headerDrawing holds type 1, and getDrawingStore
	 * is the only place that maps a type to a store.
	 */
	private DashPatternMap<ShapeBase> mainDrawing = new DashPatternMap<ShapeBase>();
	private DashPatternMap<ShapeBase> headerDrawing = new DashPatternMap<ShapeBase>();
	private Shape backgroundShape;
	/**
	 * Blip store entries that carry a blip, keyed by the blip's key; filled only while reading.
	 */
	private FilterOptions<BlipStoreEntry> shapeOptions = new FilterOptions<BlipStoreEntry>();
	private IWarningCallback warningCallback;

	EscherDrawingManager(Document document, IWarningCallback warningCallback)	
	{
		this.document = document;
		this.warningCallback = warningCallback;
	}

	final ShapeBase getShape(int id, int drawingType)
	{
		DashPatternMap<ShapeBase> store;
		return (store = getDrawingStore(drawingType)).get(id);
	}

	final void addShape(ShapeBase shape, int drawingType)
	{
		DashPatternMap<ShapeBase> store;
		(store = getDrawingStore(drawingType)).put(shape.getId(), shape);
	}

	/**
	 * A zero length means there is no drawing block, so nothing is read and the stores stay as
	 * they are.
	 */
	final void readDrawingRecords(BaseReader reader, int offset, int length, BaseReader contentReader) throws Exception
	{
		if (length == 0)
		{
			return;
		}
		reader.getStream().seek(offset);
		int endOffset = offset + length;
		BinaryRecord record;
		MailMergeContainer mailMerge;
		// Only a MailMergeContainer is accepted as the leading record; anything else causes the
		// whole block to be skipped with a warning.
		if ((mailMerge = ObjectUtil.cast(record = TableUtil.readRecord(reader, warningCallback), MailMergeContainer.class)) == null)
		{
			// Seeking to endOffset first leaves the stream just past the block, so later reads
			// start after it even though nothing was parsed.
			reader.getStream().seek(endOffset);
			TableUtil.warn(warningCallback, 10, "Unknown OfficeArt record 0x{0:x4} found, ignored.", new Object[] { Integer.valueOf(record.getHeader().getType()) });
		}
		else
		{
			drawingContainer = mailMerge;
			drawingContainer.readContent(contentReader);
			if (drawingContainer.getOdso() != null)
			{
				for (BinaryRecord odsoRecord : drawingContainer.getOdso().getItems())
				{
					BlipStoreEntry entry;
					// Every item in the container's odso list is cast to BlipStoreEntry, and
					// entries without a blip are not added to shapeOptions.
					if ((entry = (BlipStoreEntry)odsoRecord).getBlip() != null)
					{
						addShapeOption(entry);
					}
				}
			}
			records = new ItemList2();
			// Each drawing record is preceded by a byte holding its drawing type.
			while (reader.getStream().getPosition() < endOffset)
			{
				// Masking with 255 reads the prefix byte as unsigned; getDrawingStore later
				// accepts only 0 or 1 and throws on any other value.
				int drawingType = reader.readByte() & 255;
				ChartShapeGroup chartShapeGroup;
				(chartShapeGroup = (ChartShapeGroup)TableUtil.readRecord(reader, warningCallback)).setIndex(drawingType);
				records.addItem(chartShapeGroup);
			}
			// Shapes are converted only after every record up to endOffset has been read, so the
			// stream position no longer matters here.
			for (BinaryRecord record1 : records)
			{
				processDrawingRecord((ChartShapeGroup)record1);
			}
		}
	}

	private void addShapeOption(BlipStoreEntry entry)
	{
		shapeOptions.put(entry.getBlip().getKey(), entry);
	}

	/**
	 * Returns the number of bytes written to output, or 0 with nothing written when there is no
	 * background shape and both stores are empty. Container content goes to contentData, and the
	 * container body plus the drawing records go to output.
	 */
	final int writeDrawings(BinaryOutput output, BinaryOutput contentData, boolean hasHeaders, DocSaveOptions saveOptions) throws Exception
	{
		if (!hasDrawings())
		{
			return 0;
		}
		drawingContainer = MailMergeContainer.create();
		records = new ItemList2();
		DrawingRecord drawingRecord = new DrawingRecord();
		// The main drawing is always written first; the header drawing follows only when
		// hasHeaders is set, even if headerDrawing is empty.
		appendDrawingRecord(0, drawingRecord);
		if (hasHeaders)
		{
			appendDrawingRecord(1, drawingRecord);
		}
		drawingContainer.writeContent(new RecordWriter(contentData, saveOptions));
		drawingContainer.removeEmptyOdso();
		// Has to run after the container content is written and before writeRecords, because it
		// fills the id pairs and counts that writeBody emits.
		updateHeaderSizes();
		return writeRecords(new RecordWriter(output, saveOptions));
	}

	private void appendDrawingRecord(int drawingType, DrawingRecord drawing) throws Exception
	{
		// Shapes are written in z-order into the group's fill record, and the background shape
		// goes in only for drawing type 0. The property list is appended only when conversion
		// added at least one entry to it.
		ChartShapeGroup chartShapeGroup = ChartShapeGroup.create(drawingType);
		PropertyList propertyList = new PropertyList();
		ShapeConverterContext converterContext = new ShapeConverterContext(document, drawingContainer.getOdso(), propertyList, drawing, warningCallback);
		EscherShapeConverter converter = new EscherShapeConverter(converterContext);
		DashPatternMap<ShapeBase> store;
		ArrayList<ShapeBase> shapes = sortedShapes(store = getDrawingStore(drawingType));
		ShapeGroupRecord fillShapeGroup = chartShapeGroup.findFill();
		for (int shapeIndex = 0; shapeIndex < shapes.size(); shapeIndex++)
		{
			fillShapeGroup.getItems().addItem(converter.buildChildRecord(shapes.get(shapeIndex), 1));
		}
		if (drawingType == 0 && backgroundShape != null)
		{
			DrawingContainer2 backgroundContainer = converter.writeShapeRecord(backgroundShape, 0);
			chartShapeGroup.getItems().addItem(backgroundContainer);
		}
		if (propertyList.getCount() > 0)
		{
			chartShapeGroup.getItems().addItem(propertyList);
		}
		records.addItem(chartShapeGroup);
	}

	private static ArrayList<ShapeBase> sortedShapes(DashPatternMap<ShapeBase> shapeMap)
	{
		ArrayList<ShapeBase> list = new ArrayList<ShapeBase>(shapeMap.getCount());
		for (ShapeBase shape : shapeMap.values())
		{
			ListUtil.add(list, shape);
		}
		ZOrderComparator.sort(list);
		return list;
	}

	/**
	 * Rebuilds the container's id-pair list, drawing count, total shape count and spidMax from the
	 * records built for writing.
	 */
	private void updateHeaderSizes()
	{
		DrawingContainer mailMergeDrawing;
		(mailMergeDrawing = drawingContainer.getMailMerge()).getItems().clear();
		int shapeCount = 0;
		for (BinaryRecord record : records)
		{
			ChartShapeGroup chartShapeGroup;
			// Shape ids are reserved in blocks of 1024 per drawing.
			(chartShapeGroup = (ChartShapeGroup)record).findFill().getSectionProperties().ensureCapacity(mailMergeDrawing.getItems().size() + 1 << 10);
			chartShapeGroup.computeLayout();
			// Adds one pair per block of up to 1024 ids beyond the capacity. For example, with
			// spidLast 2050 and capacity 1024, remaining starts at 1027, which gives pairs with
			// counts 1024 and 3.
			for (int remaining = chartShapeGroup.findStats().getSpidLast() - chartShapeGroup.findFill().getSectionProperties().getCapacity() + 1; remaining > 0; remaining -= 1024)
			{
				int count = Math.min(remaining, 1024);
				DrawingStatsRecord drawingFillRecord;
				mailMergeDrawing.getItems().add(new DrawingIdPair((drawingFillRecord = chartShapeGroup.findStats()).getHeader().getInstance(), count));
			}
			shapeCount += chartShapeGroup.findStats().getShapeCount();
			mailMergeDrawing.setDrawingCount(mailMergeDrawing.getDrawingCount() + 1);
		}
		mailMergeDrawing.setShapeCount(shapeCount);
		// Equals (pair count + 1) * 1024 + 2; two pairs give 3074.
		mailMergeDrawing.setSpidMax((mailMergeDrawing.getItems().size() + 1 << 10) + 2);
	}

	/**
	 * Each drawing record gets its type byte in front, mirroring what readDrawingRecords expects.
	 * The result is the byte count from the starting position.
	 */
	private int writeRecords(RecordWriter writer) throws Exception
	{
		int startPosition = (int)writer.getOutput().getPosition();
		drawingContainer.writeBody(writer);
		for (BinaryRecord record : records)
		{
			ChartShapeGroup chartShapeGroup = (ChartShapeGroup)record;
			writer.writeByte((byte)chartShapeGroup.getIndex());
			chartShapeGroup.applyTo(writer);
		}
		return (int)writer.getOutput().getPosition() - startPosition;
	}

	/**
	 * Loads shapes from the group records that are valid and not hidden, and keeps a
	 * background-flagged shape record that is not hidden. Types 61445, 61448 and 61720 are
	 * skipped, and any other record type throws.
	 */
	private void processDrawingRecord(ChartShapeGroup chartShapeGroup) throws Exception
	{
		ShapeConverterContext converterContext = new ShapeConverterContext(document, drawingContainer.getOdso(), chartShapeGroup.findDrawing(), warningCallback);
		EscherShapeConverter converter = new EscherShapeConverter(converterContext);
		DashPatternMap<ShapeBase> store = getDrawingStore(chartShapeGroup.getIndex());
		for (int recordIndex = 0; recordIndex < chartShapeGroup.getCount(); recordIndex++)
		{
			BinaryRecord childRecord;
			switch((childRecord = chartShapeGroup.getItem(recordIndex)).getHeader().getType())
			{
			case 61443:
				ShapeGroupRecord sectionAccessor;
				if ((sectionAccessor = (ShapeGroupRecord)childRecord).getSectionProperties().isValid() && !sectionAccessor.getSectionProperties().isHidden())
				{
					loadShapes(sectionAccessor, converter, store);
				}
				break;
			case 61444:
				DrawingContainer2 drawingContainer;
				if ((drawingContainer = (DrawingContainer2)childRecord).getShapeContainer().isBackgroundShape() && !drawingContainer.getShapeContainer().isHidden())
				{
					// A later background record replaces an earlier one, so the last qualifying
					// one wins.
					backgroundShape = converter.readShapeRecord(drawingContainer);
				}
				break;
			case 61445:
			case 61448:
			case 61720:
				break;
			default:
				throw new IllegalStateException("Unknown record type in an escher drawing.");
			}
		}
		// Runs after every child is loaded, because a mapping can point to a shape that is read
		// later.
		applyShapeTypes(store, converterContext);
	}

	/**
	 * For each typeMapping entry, the target shape copies its shape type from the shape whose id
	 * is the mapped value; the entry is ignored if either id is absent from the store.
	 */
	private static void applyShapeTypes(DashPatternMap<ShapeBase> shapeMap, ShapeConverterContext converterContext)
	{
		for (Map.Entry<Integer, Integer> mapping : converterContext.typeMapping.entrySet())
		{
			ShapeBase shape = shapeMap.get(mapping.getKey());
			ShapeBase sourceShape = shapeMap.get(mapping.getValue());
			if (shape != null && sourceShape != null)
			{
				shape.setShapeType(sourceShape.getShapeType());
			}
		}
	}

	private static void loadShapes(ShapeGroupRecord sectionAccessor, EscherShapeConverter escherShapeConverter, DashPatternMap<ShapeBase> shapeMap) throws Exception
	{
		// Child 0 is skipped, so child 1 gets z-order 0 and the rest follow in record order.
		for (int zOrder = 1; zOrder < sectionAccessor.getCount(); zOrder++)
		{
			ShapeBase shape;
			(shape = escherShapeConverter.readChildShape((ElementContainer3)sectionAccessor.getChild(zOrder))).setZOrder(zOrder - 1);
			shapeMap.set(shape.getId(), shape);
		}
	}

	private DashPatternMap<ShapeBase> getDrawingStore(int drawingType)
	{
		DashPatternMap<ShapeBase> store;
		switch (drawingType)
		{
		case 1:
			store = headerDrawing;
			break;
		case 0:
			store = mainDrawing;
			break;
		default:
			throw new IllegalStateException("Unexpected drawing type.");
		}
		return store;
	}

	final Shape getBackgroundShape()
	{
		return backgroundShape;
	}

	final void setBackgroundShape(Shape value)
	{
		backgroundShape = value;
	}

	final Document getDocument()
	{
		return document;
	}

	/**
	 * True when there is a background shape or either store holds at least one shape.
	 */
	private boolean hasDrawings()
	{
		if (backgroundShape != null)
		{
			return true;
		}
		if (mainDrawing.getCount() <= 0 && headerDrawing.getCount() <= 0)
		{
			return false;
		}
		return true;
	}

}
