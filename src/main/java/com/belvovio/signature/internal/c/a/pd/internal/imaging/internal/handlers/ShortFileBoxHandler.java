package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.imaging.internal.structio.BoundsReader;
import com.belvovio.signature.internal.imaging.internal.structio.RectangleIo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlerbase.AtomHandler;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BitBltRecord;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;

/**
 * Handler which reads and writes a {@link BitBltRecord}.
 */
public class ShortFileBoxHandler extends AtomHandler
{

	/**
	 * Reads the record from the data stream into the appropriate record object.
	 *
	 * @param headers  List of record headers. The first header is replaced with the record read.
	 * @param dataReader {@link DataReader} instance used to access the raw data.
	 * @param context  The readng context containing additional information essential for data
	 *                 parsing.
	 * @return {@code true} when the record was read.
	 */
	@Override
	public boolean read(BlockHeader[] headers, DataReader dataReader, ReadContext context) 
	{
		// Step back over the 8 header bytes already consumed; the result is the record start
		// handed to BoundsReader.
		long currentPosition = dataReader.getStream().getPosition() - 8L;
		BitBltRecord record = new BitBltRecord(headers[0]);

		record.setClipRect(RectangleIo.readRectangle(dataReader));
		record.setLeft(dataReader.readInt());
		record.setTop(dataReader.readInt());
		record.setRight(dataReader.readInt());
		record.setBottom(dataReader.readInt());
		record.setWidth(dataReader.readInt());
		record.setHeight(dataReader.readInt());

		// get off bmi
		int offBmi = dataReader.readInt();

		// get cb bmi
		int cbBmi = dataReader.readInt();

		// get off bits
		int offBits = dataReader.readInt();

		// get cb bits
		int cbBits = dataReader.readInt();
		// Here the offset and size block sits between height and rop, unlike the stretch record,
		// where it follows colorUsage.
		record.setRop(dataReader.readInt());
		record.setSrcX(dataReader.readInt());
		record.setSrcY(dataReader.readInt());
		record.setStride(dataReader.readInt());

		// get the bitmap
		BoundsReader boundsReader = new BoundsReader(currentPosition, record.getSize(), offBmi, cbBmi, offBits, cbBits);
		// The region is read only after every fixed field, stride included, has been consumed.
		record.setRegion(boundsReader.read(dataReader));

		headers[0] = record;
		return true;
	}

	/**
	 * Writes the fields of a record object to the data stream.
	 *
	 * @param header     Record object.
	 * @param dataWriter {@link DataWriter} instance used to access the raw data.
	 * @param context    The writing context containing additional information essential for data
	 *                   wrinting.
	 */
	@Override
	public void write(BlockHeader header, DataWriter dataWriter, WriteContext context)
	{
		// The header must be a BitBltRecord, as produced by read.
		BitBltRecord record = TypeHelper.cast(header, BitBltRecord.class);
		RectangleIo.writeRectangle(dataWriter, record.getClipRect());
		dataWriter.writeInt(record.getLeft());
		dataWriter.writeInt(record.getTop());
		dataWriter.writeInt(record.getRight());
		dataWriter.writeInt(record.getBottom());
		dataWriter.writeInt(record.getWidth());
		dataWriter.writeInt(record.getHeight());

		int offBmi = 0;
		int cbBmi = 0;
		int offBits = 0;
		int cbBits = 0;

		// 32 bytes cover the eight 4-byte fields still to be written after height: four offset and
		// size values, rop, srcX, srcY and stride; 8 covers the header. With the stream at 60, 8 +
		// 60 + 32 = 100.
		int currentPosition = 8 + (int) dataWriter.getStream().getPosition() + 32;

		// Single-element arrays act as out parameters that computeOffsets fills.
		int[] values = new int[]
			{0};
		int[] values1 = new int[]
			{0};
		int[] values2 = new int[]
			{0};
		int[] values3 = new int[]
			{0};

		// Update OffBmi,cbBmi,offBits and cdBits field
		BoundsReader.computeOffsets(currentPosition, record.getRegion(), values, values1, values2,
				values3);

		offBmi = values[0];
		cbBmi = values1[0];
		offBits = values2[0];
		cbBits = values3[0];
		// write off bmi to bit map
		dataWriter.writeInt(offBmi);

		// write bi bmi
		dataWriter.writeInt(cbBmi);

		// write off Bits to bit map
		dataWriter.writeInt(offBits);

		// write bi bits
		dataWriter.writeInt(cbBits);

		dataWriter.writeInt(record.getRop());
		dataWriter.writeInt(record.getSrcX());
		dataWriter.writeInt(record.getSrcY());
		dataWriter.writeInt(record.getStride());
		// Bitmap data goes last, at the offsets just written into the fixed part.
		BoundsReader.write(dataWriter, record.getRegion(), offBmi, offBits);
	} 
}
