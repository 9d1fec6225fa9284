/*
 * Decodes pixels of four 16-bit samples, named C, M, Y and K here, into 64-bit values; each sample
 * is stored as a difference from the previous pixel in the row. The constructor fixes the byte
 * order of the samples. Four accumulator fields carry running sums modulo 65536 across segment
 * calls and are reset by onRowStart. convertSegment reads, sums and packs each pixel into the
 * output at the targetPixel cursor, while onSegment does the same reads and sums without output,
 * so a later segment continues from the correct sums.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixelconverters;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.BitReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.typeutils.TypeHelper;

/**
 * The image block that uses modulo-65536 delta coding for four 16-bit
 * channels packed into a 64-bit pixel value.
 *
 * @see ImageMetaBlock
 */
public class ImageDelta16Block extends ImageMetaBlock {
	/**
	 * Distance between pixel starts, bpp / 8; eight bytes are read per pixel, so any further bytes
	 * are skipped.
	 */
	private final int bytesPerPixel;
	private final boolean littleEndian;
	/**
	 * Running sums for the first to fourth sample of the current row, each kept in 0..65535.
	 */
	private int acc0;
	private int acc1;
	private int acc2;
	private int acc3;

	public ImageDelta16Block(int bpp, int imageWidth, int imageHeight, Rectangle2 scanArea, int byteOrder) {
		super(bpp, imageWidth, imageHeight, scanArea.Clone());
		this.bytesPerPixel = bpp / 8;
		// 18761 is the "II" byte order mark
		this.littleEndian = (byteOrder == 18761);
	}

	@Override
	protected void convertSegment(Object output, int[] targetPixel, BitReader data, int offset, int bitOffset,
			int pixelCount) {
		long[] result = TypeHelper.cast(output, long[].class);
		int cAcc = this.acc0;
		int mAcc = this.acc1;
		int yAcc = this.acc2;
		int kAcc = this.acc3;
		boolean littleEndian = this.littleEndian;
		for (int i = 0; i < pixelCount; ++i) {
			int c;
			int m;
			int y;
			int k;
			// Little-endian takes the low byte first, so bytes 0x34 0x12 give 0x1234; big-endian
			// order gets the same value from 0x12 0x34.
			if (littleEndian) {
				c = ((0xFF & (int) data.read(offset + 1)) << 8) | (0xFF & (int) data.read(offset));
				m = ((0xFF & (int) data.read(offset + 3)) << 8) | (0xFF & (int) data.read(offset + 2));
				y = ((0xFF & (int) data.read(offset + 5)) << 8) | (0xFF & (int) data.read(offset + 4));
				k = ((0xFF & (int) data.read(offset + 7)) << 8) | (0xFF & (int) data.read(offset + 6));
			} else {
				c = ((0xFF & (int) data.read(offset)) << 8) | (0xFF & (int) data.read(offset + 1));
				m = ((0xFF & (int) data.read(offset + 2)) << 8) | (0xFF & (int) data.read(offset + 3));
				y = ((0xFF & (int) data.read(offset + 4)) << 8) | (0xFF & (int) data.read(offset + 5));
				k = ((0xFF & (int) data.read(offset + 6)) << 8) | (0xFF & (int) data.read(offset + 7));
			}
			// Masking wraps the sum: 0xFFFF + 2 gives 1.
			cAcc = 0xFFFF & (cAcc + c);
			mAcc = 0xFFFF & (mAcc + m);
			yAcc = 0xFFFF & (yAcc + y);
			kAcc = 0xFFFF & (kAcc + k);

			// Packs K into bits 48-63, then C, M and Y below it. Each sum is at most 0xFFFF, so
			// widening yAcc to long adds no sign bits.
			result[targetPixel[0]++] = (long) kAcc << 48 | ((long) cAcc << 32) | ((long) mAcc << 16) | yAcc;

			offset += this.bytesPerPixel;
		}
		this.acc0 = cAcc;
		this.acc1 = mAcc;
		this.acc2 = yAcc;
		this.acc3 = kAcc;
	}

	@Override
	protected void onRowStart() {
		this.acc0 = this.acc1 = this.acc2 = this.acc3 = 0;
	}

	@Override
	protected void onSegment(BitReader data, int offset, int bitOffset, int pixelCount) {
		int cAcc = this.acc0;
		int mAcc = this.acc1;
		int yAcc = this.acc2;
		int kAcc = this.acc3;
		boolean littleEndian = this.littleEndian;
		for (int i = 0; i < pixelCount; ++i) {
			int c;
			int m;
			int y;
			int k;
			if (littleEndian) {
				c = ((0xFF & (int) data.read(offset + 1)) << 8) | (0xFF & (int) data.read(offset));
				m = ((0xFF & (int) data.read(offset + 3)) << 8) | (0xFF & (int) data.read(offset + 2));
				y = ((0xFF & (int) data.read(offset + 5)) << 8) | (0xFF & (int) data.read(offset + 4));
				k = ((0xFF & (int) data.read(offset + 7)) << 8) | (0xFF & (int) data.read(offset + 6));
			} else {
				c = ((0xFF & (int) data.read(offset)) << 8) | (0xFF & (int) data.read(offset + 1));
				m = ((0xFF & (int) data.read(offset + 2)) << 8) | (0xFF & (int) data.read(offset + 3));
				y = ((0xFF & (int) data.read(offset + 4)) << 8) | (0xFF & (int) data.read(offset + 5));
				k = ((0xFF & (int) data.read(offset + 6)) << 8) | (0xFF & (int) data.read(offset + 7));
			}
			cAcc = 0xFFFF & (cAcc + c);
			mAcc = 0xFFFF & (mAcc + m);
			yAcc = 0xFFFF & (yAcc + y);
			kAcc = 0xFFFF & (kAcc + k);
			offset += this.bytesPerPixel;
		}
		this.acc0 = cAcc;
		this.acc1 = mAcc;
		this.acc2 = yAcc;
		this.acc3 = kAcc;
	}
}
