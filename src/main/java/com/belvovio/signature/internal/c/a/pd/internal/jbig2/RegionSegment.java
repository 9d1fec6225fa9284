package com.belvovio.signature.internal.c.a.pd.internal.jbig2;

abstract class RegionSegment extends Segment {
	protected int regionWidth;
	protected int regionHeight;
	protected int regionX;
	protected int regionY;

	/**
	 * As defined in the section 7.4.1 in the official jbig2 specification.
	 */
	protected byte regionFlags;
	protected int combinationOperator;
	protected com.belvovio.signature.internal.c.a.pd.internal.jbig2.Bitmap2 bitmap;
	
	RegionSegment(SegmentHeader h) {
		super(h);
	}

	/**
	 * Subdecoders should load the bitmaps on which the operations on the
	 * current region will be done. It is not include the procedure for
	 * combining the current region with the gray-scale image.
	 */
	protected abstract com.belvovio.signature.internal.c.a.pd.internal.jbig2.Bitmap2 loadReferredSegments();

	@Override
	protected void parse() {
		super.parse();
		bitmap = loadReferredSegments();
	}

	/**
	 * Decodes the segment data. the function is similar for all region
	 * segments, because all regions have the common data in the begin.
	 */
	@Override
	protected void parseBody() {
		super.parseBody();
		regionWidth = reader.readBits(4);
		regionHeight = reader.readBits(4);
		regionX = reader.readBits(4);
		regionY = reader.readBits(4);
		regionFlags = (byte) reader.readBits(1);
		combinationOperator = (byte) regionFlags & 0x07;
		reader.ensureNotEnd();
	}

	/**
	 * @return the regionW
	 */
	int getRegionWidth() {
		return regionWidth;
	}

	/**
	 * @return the regionH
	 */
	int getRegionHeight() {
		return regionHeight;
	}

	/**
	 * @return the regionX
	 */
	int getRegionX() {
		return regionX;
	}

	/**
	 * @return the regionY
	 */
	int getRegionY() {
		return regionY;
	}
	
	/**
	 * @return the bitmap
	 */
	com.belvovio.signature.internal.c.a.pd.internal.jbig2.Bitmap2 getBitmap() {
		return this.bitmap;
	}

	/**
	 * @return the combinationOperator
	 */
	int getCombinationOperator() {
		return combinationOperator;
	}
	
}
