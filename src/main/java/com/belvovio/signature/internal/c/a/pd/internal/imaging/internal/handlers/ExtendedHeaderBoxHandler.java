package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.imaging.internal.structio.BoundsReader;
import com.belvovio.signature.internal.imaging.internal.structio.FlagReader;
import com.belvovio.signature.internal.imaging.internal.structio.RectangleIo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlerbase.AtomHandler;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.transform.ColorReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.SetDibitsRecord;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;

/**
 * Handler which reads and writes a {@link SetDibitsRecord}.
 */
public class ExtendedHeaderBoxHandler extends AtomHandler
{

	/**
	 * Reads the record from the data stream into the appropriate record object.
	 *
	 * @param headers  List of record headers. The first header is replaced with the record
	 *                 read.
	 * @param dataReader {@link DataReader} instance used to access the raw data.
	 * @param context  The readng context containing additional information essential for data
	 *                 parsing.
	 * @return {@code true} when the record was read.
	 */
	@Override
	public boolean read(BlockHeader[] headers, DataReader dataReader,
			ReadContext context) {
		// The 8-byte header has already been consumed, so subtracting 8 gives the record start
		// that BoundsReader resolves the offsets against.
		long currentPosition = dataReader.getStream().getPosition()
				- 8L;
	
		SetDibitsRecord record = new SetDibitsRecord(headers[0]);
		// Fields are read in the order write emits them, so reordering either method alone breaks
		// round trips.
		record.setBounds(RectangleIo.readRectangle(dataReader));
		record.setDestLeft(dataReader.readInt());
		record.setDestTop(dataReader.readInt());
		record.setDestWidth(dataReader.readInt());
		record.setDestHeight(dataReader.readInt());
		record.setRop(FlagReader.read(dataReader));
		record.setSrcLeft(dataReader.readInt());
		record.setSrcTop(dataReader.readInt());
	
		// get the transform
		record.setTransform(ColorReader.read(dataReader));
	
		// get the bkColorSrc
		record.setBkColor(FlagReader.read(dataReader));
	
		// get the colorUsed
		record.setColorUsage(dataReader.readInt());
	
		// get off bmi
		int offBmi = dataReader.readInt();
	
		// get cb bmi
		int cbBmi = dataReader.readInt();
	
		// get off bits
		int offBits = dataReader.readInt();
	
		// get cb bits
		int cbBits = dataReader.readInt();
	
		// get the x src
		record.setSrcWidth(dataReader.readInt());
	
		// get the y src
		record.setSrcHeight(dataReader.readInt());
		// get the bitmap
		BoundsReader boundsReader = new BoundsReader(currentPosition, record.getSize(), offBmi, cbBmi, offBits, cbBits);
		// The region is read only after srcWidth and srcHeight, once the whole fixed part has been
		// consumed.
		record.setRegion(boundsReader.read(dataReader));
	
		// set object
		headers[0] = record;
		// The typed record replaces slot 0 for the caller; this method always reports success.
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
	public void write(BlockHeader header, DataWriter dataWriter,
			WriteContext context) {
		// The header must be a SetDibitsRecord, as produced by read.
		SetDibitsRecord record = TypeHelper.cast(header, SetDibitsRecord.class);
	
		// write Bounds
		RectangleIo.writeRectangle(dataWriter, record.getBounds());
		// write xDest
		dataWriter.writeInt(record.getDestLeft());
	
		// write yDest
		dataWriter.writeInt(record.getDestTop());
	
		// write cxDest
		dataWriter.writeInt(record.getDestWidth());
	
		// write cyDest
		dataWriter.writeInt(record.getDestHeight());
	
		// write bitblt rop dword
		dataWriter.writeInt(record.getRop());
	
		// write xSrc
		dataWriter.writeInt(record.getSrcLeft());
	
		// write ySrc
		dataWriter.writeInt(record.getSrcTop());
	
		// write the transform
		ColorReader.write(dataWriter, record.getTransform());
	
		// write the bkColorSrc
		FlagReader.write(dataWriter, record.getBkColor());
	
		// write the colorUsed
		dataWriter.writeInt(record.getColorUsage());
	
		int offBmi = 0;
		int cbBmi = 0;
		int offBits = 0;
		int cbBits = 0;
	
		// 24 bytes cover the six 4-byte fields still to be written after colorUsage: offBmi,
		// cbBmi, offBits, cbBits, srcWidth and srcHeight; 8 covers the header. With the stream at
		// 76, 8 + 76 + 24 = 108.
		int currentPosition = 8 + (int) dataWriter.getStream().getPosition() + 24;
		// Single-element arrays act as out parameters that computeOffsets fills.
		int[] values = new int[] { 0 };
		int[] values1 = new int[] { 0 };
		int[] values2 = new int[] { 0 };
		int[] values3 = new int[] { 0 };

		// update offBm,cbBmi,offBits and cbBits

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
	
		// write the x src
		dataWriter.writeInt(record.getSrcWidth());
	
		// write the y src
		dataWriter.writeInt(record.getSrcHeight());
	
		// Bitmap data goes last, at the offsets just written into the fixed part.
		BoundsReader.write(dataWriter, record.getRegion(), offBmi, offBits);
	}
}
