/*
 * Reads an 'mft1' LUT tag from the stream in field order: header, channel counts, grid byte and a
 * reserved byte, nine s15Fixed16 matrix values, input curves, the CLUT, then output curves, each
 * curve holding 256 8-bit entries.
 */
package com.belvovio.signature.internal.icc.transform;

import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

class CurveTagReader extends TagBase {
	private byte reserved;
	private float[] matrix;

	@Override
	public void read(IccReader reader) {
        signature = TypeHelper.toInt(reader.readUInt32(), 10);
        checkHeader();
        headerReserved = reader.readUInt32();
        
        this.inputChannels = reader.readUInt8();
        outputChannels = reader.readUInt8();
		byte t1 = reader.readUInt8();
		reserved = reader.readUInt8();

		matrix = reader.readS15Fixed16Array(9);

		// Both counts are taken before any curve is read; here they are fixed at 256 and consume
		// no bytes.
		int t2Count = getCurveEntryCount(reader);
		int t3Count = getCurveEntryCount(reader);

		CurveBase[] t2 = getInputCurves();
		readCurves(t2, reader, t2Count);

		// The CLUT sits between the two curve sets, so it must be read here to keep the stream
		// position right.
		createClut(t1, getTypeCode()).readValues(reader);

		CurveBase[] t3 = getOutputCurves();
		readCurves(t3, reader, t3Count);
	}

	@Override
	protected void checkHeader() {
		if (signature != 1835430961 /* 'mft1' */)
			throw new InvalidProfileException();
	}

	private void readCurves(CurveBase[] t, IccReader reader, int gridPointsCount) {
		byte index = 0;
		while (TypeHelper.toInt(index, 6) < t.length) {
			t[TypeHelper.toInt(index, 6)] = (CurveBase) IccTag.create(1668641398 /* 'curv' */);
			t[TypeHelper.toInt(index, 6)].setPoints(readPoints(reader, gridPointsCount));
			index++;
		}
	}

	/**
	 * For an XYZ source with no m-curves or matrix yet, the b-curves move to the m slot and the
	 * read matrix is installed. Any other source overwrites the read matrix with a 1/65536
	 * diagonal before the base adjustment.
	 */
	@Override
	public void adjust(int fromSpace, int toSpace) {
		if (fromSpace == 1482250784 /* 'XYZ ' */) {
			if (mCurves == null && getMatrix() == null) {

				mCurves = this.bCurves;
				this.bCurves = null;
				setMatrix(matrix);
			}
		} else {
			/* Diagonal of 1/65536, all other entries zero */
			float scale = 1.5258789e-05f;
			matrix[8] = scale;
			matrix[4] = scale;
			matrix[0] = scale;
			matrix[7] = 0;
			matrix[6] = 0;
			matrix[5] = 0;
			matrix[3] = 0;
			matrix[2] = 0;
			matrix[1] = 0;
		}

		super.adjust(fromSpace, toSpace);
	}

	protected float[] readPoints(IccReader reader, int count) {
		return reader.readUnorm8Array(TypeHelper.toInt(Integer.valueOf(count),
                8) );
	}

	protected int getCurveEntryCount(IccReader reader) {
		return 256;
	}

	protected byte getTypeCode() {
		return 1;
	}
}
