/*
 * Reads and writes the bit-block transfer record. Parse fills a new EmfBitBlt from the stream in a
 * fixed field order and stores it back into the one-element array; serialize writes the same
 * fields in the same order. The source bitmap is not held in the fixed fields. Its header offset,
 * bits offset, bits size and padding mode are read as four integers and passed to DibRecord, which
 * locates and reads the bitmap relative to the record start. On write, DibRecord.computeLayout
 * derives those four values, they are written, and then writeBitmap emits the bitmap they
 * describe.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfhandlers;

import com.belvovio.signature.internal.core.graphics.imaging.fileformats.emf.emf.records.EmfBitBlt;
import com.belvovio.signature.internal.core.graphics.imaging.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.signature.internal.core.graphics.imaging.internal.emfcontext.EmfReadContext;
import com.belvovio.signature.internal.core.graphics.imaging.internal.emfcontext.EmfWriteContext;
import com.belvovio.signature.internal.core.graphics.imaging.internal.recordhandlers.RecordHandler;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.graphics.imaging.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.core.graphics.imaging.internal.binaryio.BinaryWriter;
import com.belvovio.signature.internal.emfio.MatrixIo;
import com.belvovio.signature.internal.wmf.io.ArgbColorIo;
import com.belvovio.signature.internal.wmf.io.DibRecord;
import com.belvovio.signature.internal.wmf.io.RectangleIo;

public class BitBltRecordHandler extends RecordHandler
{
	@Override
	public boolean parse(EmfRecord[] emfRecord, BinaryReader binaryReader, EmfReadContext emfReadOptions)
	{
		// The record type and size (8 bytes) have already been read, so subtracting 8 gives the
		// stream position where the record begins. The bitmap offsets read below are measured from
		// there.
		long pos = binaryReader.getStream().getPosition() - 8L;

		// The one-element array is an in/out parameter. The generic record read by the caller
		// comes in, and the typed record replaces it at the end.
		EmfBitBlt bitBlt = new EmfBitBlt(emfRecord[0]);
		bitBlt.setBounds(RectangleIo.readRectangle(binaryReader));
		bitBlt.setXDest(binaryReader.readInt32());
		bitBlt.setYDest(binaryReader.readInt32());
		bitBlt.setCxDest(binaryReader.readInt32());
		bitBlt.setCyDest(binaryReader.readInt32());
		bitBlt.setBitBltRasterOperation(binaryReader.readInt32());
		bitBlt.setXSrc(binaryReader.readInt32());
		bitBlt.setYSrc(binaryReader.readInt32());
		bitBlt.setXformSrc(MatrixIo.readMatrix(binaryReader));
		bitBlt.setBkSrcArgb32Color(ArgbColorIo.readArgb(binaryReader));
		bitBlt.setUsageSrc(binaryReader.readInt32());

		// These four values are used only to locate the bitmap and are not kept on the record, so
		// serialize computes new ones instead of reusing them.
		int offBmiSrc = binaryReader.readInt32();
		int offBitsSrc = binaryReader.readInt32();
		int cbBitsSrc = binaryReader.readInt32();
		int paddMode = binaryReader.readInt32();

		bitBlt.setSourceBitmap(new DibRecord(pos, bitBlt.getSize(), offBmiSrc, offBitsSrc, cbBitsSrc, paddMode, bitBlt.getUsageSrc())
			.readBitmap(binaryReader));

		emfRecord[0] = bitBlt;
		return true;
	}

	@Override
	public void serialize(EmfRecord record, BinaryWriter binaryWriter, EmfWriteContext emfWriteOptions)
	{
		EmfBitBlt bitBlt = TypeHelper.cast(record, EmfBitBlt.class);

		RectangleIo.writeRectangle(binaryWriter, bitBlt.getBounds());
		binaryWriter.writeInt32(bitBlt.getXDest());
		binaryWriter.writeInt32(bitBlt.getYDest());
		binaryWriter.writeInt32(bitBlt.getCxDest());
		binaryWriter.writeInt32(bitBlt.getCyDest());
		binaryWriter.writeInt32(bitBlt.getBitBltRasterOperation());
		binaryWriter.writeInt32(bitBlt.getXSrc());
		binaryWriter.writeInt32(bitBlt.getYSrc());
		MatrixIo.writeMatrix(binaryWriter, bitBlt.getXformSrc());
		ArgbColorIo.writeArgb(binaryWriter, bitBlt.getBkSrcArgb32Color());
		binaryWriter.writeInt32(bitBlt.getUsageSrc());

        int offBmiSrc = 0;
        int offBitsSrc = 0;
        int cbBitsSrc = 0;
        int paddMode = 0;

		// The 16 covers the four layout integers written just below, and the 8 matches the header
		// bytes that parse subtracts, so the computed offsets point past both. For example, at
		// stream position 100 the offset is 124.
		int offset = 8 + (int)binaryWriter.getStream().getPosition() + 16;
		int[] refOffBmiSrc = new int[] { offBmiSrc };
		int[] refOffBitsSrc = new int[] { offBitsSrc };
		int[] refCbBitsSrc = new int[] { cbBitsSrc };
		int[] refPaddMode = new int[] { paddMode };
		// The one-element arrays let computeLayout return four values, which are copied back into
		// the locals before being written.
		DibRecord.computeLayout(offset, bitBlt.getSourceBitmap(), refOffBmiSrc, refOffBitsSrc, refCbBitsSrc, refPaddMode);
		offBmiSrc = refOffBmiSrc[0];
		offBitsSrc = refOffBitsSrc[0];
		cbBitsSrc = refCbBitsSrc[0];
		paddMode = refPaddMode[0];

		binaryWriter.writeInt32(offBmiSrc);
		binaryWriter.writeInt32(offBitsSrc);
		binaryWriter.writeInt32(cbBitsSrc);
		binaryWriter.writeInt32(paddMode);

		// The bitmap must follow the four layout integers directly, because computeLayout placed
		// it at the offset derived above.
		DibRecord.writeBitmap(binaryWriter, bitBlt.getSourceBitmap(), offBmiSrc, cbBitsSrc);
	}
}
