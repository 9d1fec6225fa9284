package com.belvovio.signature.internal.bmp;

import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.imaging.core.api.exceptions.ProcessInterruptedException;
import com.belvovio.signature.internal.vendor.imaging.api.impl.compression.Compressor;
import com.belvovio.signature.internal.imaging.core.api.impl.threading.StateFlag;
import com.belvovio.signature.internal.imaging.core.api.impl.threading.ThreadStateFlag;

/**
 * Base image encoder.
 */
public abstract class ImageEncoder extends ScanlineLocator {
	/**
	 * Bit masks for multiple pixels in a single byte.
	 */
	private int[] bitMasks;
	/**
	 * Carry byte.
	 */
	private byte carry;

	private byte[] buffer;

	public byte[] getBuffer() {
		return this.buffer;
	}

	public void setBuffer(byte[] value) {
		this.buffer = value;
	}

	/**
	 * Initializes new instance of <see cref="ImageEncoder"/> class
	 * with the specified settings.
	 *
	 * @param settings The encoder settings.
	 * @param stream   The output stream.
	 * @param palette  The palette.
	 */
	protected ImageEncoder(EncoderSettings settings, StreamSlice stream, Palette palette) {
		super(settings, stream, palette);
		int bpp = settings.getBitCount();
		// Sub-byte depths only: bitMasks stays null at 8 bits per pixel and above, so packBits
		// must never run for those depths. The 0xFFFF mask reads the bit count as unsigned 16-bit.
		if ((bpp & 0xFFFF) < 8) {
			int pixelPerByte = (8 / (bpp & 0xFFFF));
			int mask = (1 << (bpp & 0xFFFF)) - 1;
			bitMasks = new int[pixelPerByte];
			for (int i = 0; i < pixelPerByte; i++) {
				// The first pixel goes in the high bits. At 4 bpp there are 2 pixels per byte and
				// the masks are {0xF0, 0x0F}; at 1 bpp they are {0x80, 0x40, ..., 0x01}.
				bitMasks[i] = mask << (bpp & 0xFFFF) * (pixelPerByte - i - 1);
			}
		}
	}

	/**
	 * Gets the value indicating whether the layout compression is not supported by the compressor.
	 */
	public final boolean isUnsupported() {
		return !Compressor.isSupported(getLayout().getCompression());
	}

	/**
	 * Encodes the specified image data.
	 *
	 * @param source The source area.
	 * @param data   The source image data.
	 */
	public void encode(Rectangle2 source, int[] data) {
		if (getLayout().isDxt1()) {
			encodeCompressed(data, source);
		} else {
			ByteRange range = getByteRange(source);
			byte[] buffer = new byte[range.rowBytes * source.getHeight()];
			// The region starts mid-byte, so its first byte shares bits with the previous call's
			// last byte. It is seeded with that carry before the rows are encoded.
			if (range.leadingBits != 0) {
				buffer[0] = carry;
			}

			encodeRows(buffer, data, source, range);

			boolean fromBuffer = getLayout().isRle();
			if (fromBuffer) {
				// For RLE the written bytes come from the buffer property, not from the local
				// array that encodeRows filled.
				buffer = getBuffer();
			}

			// A row ending mid-byte leaves its last byte incomplete. One byte less per row is
			// counted, and that byte is kept as carry for the next call.
			if (!range.endsOnByte) {
				range.rowBytes--;
				carry = buffer[buffer.length - 1];
			}

			if (fromBuffer) {
				getStream().write(buffer);
			} else {
				writeRows(buffer, range.rowBytes, range.lastRowBytes, range.offset, range.step,
						source.getHeight());
			}
		}
	}

	/**
	 * Encodes the specified image data.
	 *
	 * @param source  The source area.
	 * @param data    The source image data.
	 * @param offset  The offset into buffer.
	 */
	public void encode(Rectangle2 source, byte[] data, int offset) {
		ByteRange range = getByteRange(source.copy()).normalized();
		boolean isMaxRight = source.getRight() == getLayout().getWidth();
		boolean processedLeading = false;
		int bitCount;
		if (range.leadingBits != 0) {
			bitCount = getLayout().getBitCount() & 0xFFFF;
			int widthBits = source.getWidth() * bitCount;
			// Number of pixel slots in the shared first byte that come before this region. At 4
			// bpp with 4 leading bits, 1 slot is skipped.
			int discardBits = range.leadingBits / bitCount;
			packBits(bitCount, discardBits, widthBits, data, offset, isMaxRight);
			processedLeading = true;
		}

		if (!range.endsOnByte) {
			range.rowBytes--;
			bitCount = getLayout().getBitCount() & 0xFFFF;
			int left = source.getLeft() * bitCount / 8;
			int right = source.getRight() * bitCount;
			int trailingIndex = ((right - 1) / 8 - left) + offset;
			// When leading and trailing bits fall in the same byte, that byte was already packed
			// above and is not packed again.
			if (!processedLeading || trailingIndex != offset) {
				int totalBits = right % 8;
				// Bits of the trailing byte that lie before the region. Example: right at bit 14
				// gives 6 bits in the byte; a 1-pixel-wide region at 2 bpp skips 4. Clamped to 0
				// when the region is wider than the byte.
				int skipBits = totalBits - source.getWidth() * bitCount;
				if (skipBits < 0) {
					skipBits = 0;
				}

				int leftDiscard = skipBits / bitCount;
				int validBits = totalBits - skipBits;
				packBits(bitCount, leftDiscard, validBits, data, trailingIndex, isMaxRight);
			}
		}

		writeRows(data, range.rowBytes, range.lastRowBytes, range.offset, range.step, source.getHeight());
	}

	/**
	 * Encodes image rows.
	 *
	 * @param buffer The target buffer.
	 * @param data   The source image data.
	 * @param source The source area.
	 * @param range  The byte range.
	 */
	protected abstract void encodeRows(byte[] buffer, int[] data, Rectangle2 source, ByteRange range);

	/**
	 * Encodes compressed image data.
	 *
	 * @param data   The source image data.
	 * @param source The source area.
	 */
	private void encodeCompressed(int[] data, Rectangle2 source) {
		byte[] buffer = new byte[Compressor.computeSize(source.getWidth(), source.getHeight())];
		Compressor.compress(getLayout().getCompression(), data, buffer, source);
		getStream().write(buffer);
	}

	/**
	 * Writes the rows to the stream, each row at its own position, checking for interruption every 64 rows.
	 */
	private void writeRows(byte[] buffer, int rowBytes, int lastRowBytes, long stride, long step, int height) {
		StateFlag interruptFlag = ThreadStateFlag.getCurrent();
		// Every row uses rowBytes only when the buffer holds exactly height rows of that size;
		// otherwise every row uses lastRowBytes.
		int actualRowBytes = buffer.length != rowBytes * height ? lastRowBytes : rowBytes;
		long offset = stride;
		StreamSlice stream = getStream();
		for (int y = 0; y < height; y++) {
			// Interruption is checked at rows 0, 64, 128, and so on.
			if ((y & 63) == 0 && interruptFlag.isFlagged()) {
				throw new ProcessInterruptedException("The operation has been interrupted.");
			}

			// Rows are not contiguous in the stream. Each starts step bytes after the previous
			// one, beginning at stride.
			stream.setPosition(offset);
			stream.write(buffer, actualRowBytes * y, actualRowBytes);
			offset += step;
		}
	}

	/**
	 * Merges the masked pixels of the buffer byte into the carry byte; stores the carry once the byte is full
	 * or the row ends at the image's right edge.
	 */
	private void packBits(int bpp, int discard, int validBits, byte[] buffer, int offset, boolean isMaxRight) {
		int i = discard;
		// Each pass merges one pixel slot and uses up bpp of the remaining valid bits.
		while (i < bitMasks.length && validBits > 0) {
			int packed = buffer[offset] & 0xFF;
			carry |= (byte) (packed & bitMasks[i]);
			validBits -= bpp;
			i++;
		}

		// The byte is written back and carry cleared only once every slot is filled or the row
		// ends at the image's right edge. Otherwise carry keeps the partial byte.
		if (i == bitMasks.length || isMaxRight) {
			buffer[offset] = carry;
			carry = 0;
		}
	}
}
