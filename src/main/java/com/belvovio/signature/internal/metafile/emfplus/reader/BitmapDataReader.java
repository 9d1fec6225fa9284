/*
 * Reads one bitmap data object, either parsing a five-int header from the stream or continuing
 * from a GradientInfo given earlier, then hands the payload to a reader chosen by that header.
 * Payloads can arrive in chunks: the record built so far is stored as the info's header and passed
 * back in on the next call, so TileBitmapReader and ImageDataApplier append to one buffer. After
 * dispatch, the bytes consumed are checked against the declared size.
 */
package com.belvovio.signature.internal.metafile.emfplus.reader;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imaging.codec.emf.BitmapDataType;
import com.belvovio.signature.internal.metafile.records2.ExtendedBaseRecord;
import com.belvovio.signature.internal.metafile.records2.GradientInfo;
import com.belvovio.signature.internal.metafile.records2.ImageStream;
import com.belvovio.signature.internal.metafile.records2.TargetRecord;
import com.belvovio.signature.internal.c.a.a.g.exceptions.ValidationException;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.external.vendor.core.system.EnumBase;

class BitmapDataReader {
	private final GradientInfo info;

	/**
	 * Bytes of this object in the current stream, including the header when the header is read
	 * here.
	 */
	private final int headerSize;
	/**
	 * Capacity passed on to the chunk buffer when a new one is created.
	 */
	private final int totalSize;

	public BitmapDataReader(GradientInfo info, int headerSize, int totalSize) {
		this.info = info;
		this.headerSize = headerSize;
		this.totalSize = totalSize;
	}

	public final GradientInfo readBitmapData(DataReader dataReader) {
		GradientInfo bitmapInfo = info;
		ExtendedBaseRecord bitmapData = null;

		int dataSize = headerSize;
		int dataLimit = totalSize;

		if (this.info == null) {
			bitmapInfo = new GradientInfo();
			bitmapInfo.setFlags(dataReader.readInt());
			bitmapInfo.setX(dataReader.readInt());
			bitmapInfo.setWidth(dataReader.readInt());
			bitmapInfo.setY(dataReader.readInt());
			bitmapInfo.setHeight(dataReader.readInt());

			// The 20 covers the five ints just read, so both sizes now count payload only.
			dataSize -= 20;
			dataLimit -= 20;
		} else {
			// This is a previous chunk's record; it must match the type chosen below or the cast
			// fails.
			bitmapData = this.info.getHeader();
		}
		// Taken after the header so that the final check measures payload bytes only.
		long startPosition = dataReader.getBaseStream().getPosition();

		// Height selects the payload kind: 0 for tiled pixel data, 1 for raw data, and any other
		// value throws.
		switch (bitmapInfo.getHeight()) {
		case 0:
			bitmapData = new TileBitmapReader(bitmapInfo, (ImageStream) bitmapData, dataSize, dataLimit)
					.readTile(dataReader);
			break;
		case 1:
			bitmapData = new ImageDataApplier((TargetRecord) bitmapData, dataSize, dataLimit)
					.applyImageData(dataReader);
			break;
		default:
			throw new ValidationException(StringUtils.concat(new String[] { "Unknown bitmap data type: ",
					EnumBase.getName(BitmapDataType.class, bitmapInfo.getHeight()) }));
		}

		// Reading fewer bytes than dataSize throws here too, not only reading more.
		if (startPosition + dataSize != dataReader.getBaseStream().getPosition()) {
			throw new ValidationException("Readed more bytes than the object size.");
		}

		bitmapInfo.setHeader(bitmapData);
		return bitmapInfo;
	}
}
