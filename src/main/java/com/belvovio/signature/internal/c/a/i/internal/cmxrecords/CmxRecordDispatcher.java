/*
 * Reads a generic record header and dispatches on its type byte to readers that drive the object
 * builder for pages, layers, new objects, images, transforms, text styles and text blocks. The
 * record length is set from the header before dispatch, and readTextStyle depends on it. Each
 * reader consumes bytes from the context stream in a fixed layout, skipping unused fields by
 * relative seeks. Types not listed only set the length.
 */
package com.belvovio.signature.internal.c.a.i.internal.cmxrecords;

import com.belvovio.signature.internal.c.a.i.Matrix;
import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs.CmxImageSpec;
import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs.CmxTextBlockSpec;
import com.belvovio.signature.internal.engine.core.imaging.internal.cmxreading.CmxReaderContext;
import com.belvovio.signature.internal.imaging.geometry.CoordinateWeight;
import com.belvovio.signature.internal.c.a.i.internal.objectstyles.ObjectEntry;
import com.belvovio.signature.internal.c.a.i.internal.objectstyles.ShapeRecord;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.cmx.codec.PrecisionReader;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.cmxdefaults.CmxDefaults;

public class CmxRecordDispatcher extends Record
{
	@Override
	public void parse(CmxReaderContext context)
	{
		// The record is taken to start 5 bytes before the position at which parsing begins.
		long startPosition = context.getStream().getPosition() - 5;

		// seek origin 1: relative to the current position
		context.getStream().seek(3, 1);
		byte recordType = context.getReader().readByte();
		context.getStream().seek(8, 1);

		// Must run before the switch, since readTextStyle branches on the length it sets.
		skipToNext(context, startPosition);

		switch (recordType) {
			case 11:
				readFontRecord(context);
				break;
			case 14:
				readNameRecord(context);
				break;
			case 71:
				context.getObjects().beginObject();
				break;
			case 92:
				readImageRecord(context);
				break;
			case 101:
				readTransformRecord(context);
				break;
			case 113:
				readTextStyle(context);
				break;
			case 114:
				readTextBlock(context);
				break;
		}
	}

	/**
	 * By the time the delta is read, 19 bytes of the record have been consumed, so deltaSize is
	 * 21. A delta of 100 gives length 121, and a delta of 0 gives the fixed length 20.
	 */
	private void skipToNext(CmxReaderContext context, long startPosition)
	{
		short delta = context.getReader().readShort();
		int end;
		long position = context.getStream().getPosition();
		long deltaSize = position - startPosition + 2;

		if (delta == 0)
		{
			end = 20;
		}
		else
		{
			end = delta + (int) deltaSize;
		}

		this.setLength(end);
	}

	/**
	 * Reads a length-prefixed name plus width and height, then starts a new page from them; other
	 * page fields keep the ShapeRecord defaults.
	 */
	private static void readFontRecord(CmxReaderContext context)
	{
		ShapeRecord shapeRecord = new ShapeRecord();
		context.getStream().seek(2, 1);
		PrecisionReader reader = context.getReader();
		shapeRecord.setName(reader.readString(reader.readInt()));
		shapeRecord.setWidth(reader.readFloat());
		shapeRecord.setHeight(reader.readFloat());

		context.getObjects().beginPage(shapeRecord);
	}

	/**
	 * Reads a length-prefixed label and a visibility byte, where 1 means visible, and opens a
	 * layer with it.
	 */
	private static void readNameRecord(CmxReaderContext context)
	{
		ObjectEntry objectEntry = new ObjectEntry();

		context.getStream().seek(2, 1);

		PrecisionReader reader = context.getReader();
		objectEntry.setLabel(reader.readString(reader.readInt()));
		context.getStream().seek(4, 1);
		objectEntry.setVisible((reader.readByte() & 255) == 1);
		context.getObjects().beginLayer(objectEntry);
	}

	/**
	 * Each character occupies 4 bytes of which only the first 2 are kept, hence 4 bytes per item
	 * in the first check. Each of the three following arrays must allow at least size entries, but
	 * only the first size are filled. Only the first array, read as float pairs, reaches the spec,
	 * as character locations.
	 */
	private static void readTextBlock(CmxReaderContext context)
	{
		Stream stream = context.getStream();
		stream.seek(2, 1);
		int size = context.getReader().readInt();
		checkCount(stream, size, 0, 4);

		byte[] bytes = new byte[size * 2];
		for (int i = 0; i < size; i++)
		{
			context.getReader().read(bytes, i * 2, 2);
			stream.seek(2, 1);
		}

		int count = context.getReader().readInt();
		checkCount(stream, count, size, 1);
		PointF[] fontInfo1 = (PointF[]) BaseArray.unwrap(BaseArray.createInstance(TypeHelper.typeOf(PointF.class), count));
		for (int i = 0; i < size; i++)
		{
			fontInfo1[i] = new PointF(context.getReader().readFloat(), context.getReader().readFloat());
		}

		stream.seek(8, 1);
		count = context.getReader().readInt();
		checkCount(stream, count, size, 1);
		PointF[] fontInfo2 = (PointF[]) BaseArray.unwrap(BaseArray.createInstance(TypeHelper.typeOf(PointF.class), count));
		for (int i = 0; i < size; i++)
		{
			fontInfo2[i] = new PointF(context.getReader().readShort(), context.getReader().readShort());
		}

		count = context.getReader().readInt();
		checkCount(stream, count, size, 1);
		PointF[] fontInfo3 = (PointF[]) BaseArray.unwrap(BaseArray.createInstance(TypeHelper.typeOf(PointF.class), count));
		for (int i = 0; i < size; i++)
		{
			fontInfo3[i] = new PointF(context.getReader().readFloat(), context.getReader().readFloat());
		}

		// The collected 2-byte units are decoded as one string.
		String text = Encoding2.getUnicode().getString(bytes);

		CmxTextBlockSpec textBlockSpec = new CmxTextBlockSpec();
		textBlockSpec.setFont(CmxDefaults.DEFAULT_FONT);
		textBlockSpec.setText(text);
		textBlockSpec.setMatrix(new Matrix());
		textBlockSpec.setCharLocations(fontInfo1);
		// The builder may replace this matrix with a stored transform and then flushes the object.
		context.getObjects().setTextBlockSpec(textBlockSpec);
	}

	/**
	 * Rejects counts below the minimum or needing more bytes than remain; bytesPerItem is long, so
	 * the product cannot overflow int. For example, a count of 10 at 4 bytes each needs 40
	 * remaining bytes.
	 */
	private static void checkCount(Stream stream, int count, int minimum, long bytesPerItem)
	{
		if (count < minimum || count * bytesPerItem > stream.getLength() - stream.getPosition())
		{
			throw new IllegalArgumentException("Invalid CMX text block item count.");
		}
	}

	/**
	 * Opens a new object and stores the matrix as the builder's transform, which later text blocks
	 * pick up.
	 */
	private static void readTransformRecord(CmxReaderContext context)
	{
		context.getStream().seek(109, 1);
		Matrix matrix = readMatrix(context);

		context.getObjects().beginObject();
		context.getObjects().setTransform12(matrix);
	}

	/**
	 * A length of 123 places the format fields after 67 bytes, and any other length after 79.
	 */
	private void readTextStyle(CmxReaderContext context)
	{
		if (this.getLength() == 123)
		{
			context.getStream().seek(67, 1);
		}
		else
		{
			context.getStream().seek(79, 1);
		}

		PrecisionReader reader = context.getReader();
		CoordinateWeight textFormat = new CoordinateWeight();
		textFormat.setLeft(context.getReader().readInt());
		textFormat.setTop(context.getReader().readInt());
		textFormat.setWeight(reader.readFloat());
		context.getObjects().setTextFormat(textFormat);
	}

	/**
	 * If the flag byte after 27 skipped bytes is not 1, up to 48 more bytes are scanned for a 1.
	 * Only when one is found is the matrix read; otherwise the matrix 1,0,0,1,0,0 is used. The
	 * image spec then takes any raster images pending in the builder.
	 */
	private static void readImageRecord(CmxReaderContext context)
	{
		context.getStream().seek(27, 1);
		PrecisionReader reader = context.getReader();
		boolean atTheEnd = (reader.readByte() & 255) == 1;

		if (!atTheEnd)
		{
			atTheEnd = scanForByte(context, (byte) 1, context.getStream().getPosition() + 48);
		}

		Matrix matrix = new Matrix(1, 0, 0, 1, 0, 0);
		if (atTheEnd)
		{
			// Four floats are read and discarded.
			reader.readFloat();
			reader.readFloat();
			reader.readFloat();
			reader.readFloat();

			context.getStream().seek(51, 1);
			matrix = readMatrix(context);
		}

		CmxImageSpec imageSpec = new CmxImageSpec();
		imageSpec.setCmx3Image(true);
		imageSpec.setMatrix(matrix);
		context.getObjects().beginObject();
		context.getObjects().setImageSpec(imageSpec);
	}

	/**
	 * Skips one byte and reads six doubles, passing the translations through convertCoordinate. A
	 * zero scale is replaced by 1, so scales 0 and 2 become 1 and 2. The values go to Matrix in
	 * the order scaleX, skewY, skewX, scaleY, translateX, translateY.
	 */
	private static Matrix readMatrix(CmxReaderContext context)
	{
		PrecisionReader reader = context.getReader();
		reader.readByte();
		float scaleX = (float) reader.readDouble();
		float skewX = (float) reader.readDouble();

		float translateX = reader.convertCoordinate((float) reader.readDouble());
		float skewY = (float) reader.readDouble();
		float scaleY = (float) reader.readDouble();

		float translateY = reader.convertCoordinate((float) reader.readDouble());

		if (scaleX == 0)
		{
			scaleX = 1;
		}

		if (scaleY == 0)
		{
			scaleY = 1;
		}

		return new Matrix(scaleX, skewY, skewX, scaleY, translateX, translateY);
	}

	/**
	 * Returns true just after the first matching byte, or false once the position reaches or
	 * passes finalPosition.
	 */
	private static boolean scanForByte(CmxReaderContext context, byte value, long finalPosition)
	{
		while (context.getStream().getPosition() < finalPosition) {
			if (context.getReader().readByte() == value) {
				return true;
			}
		}
		return false;
	}
}
