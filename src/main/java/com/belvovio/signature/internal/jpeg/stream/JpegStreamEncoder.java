/*
 * Turns a JpegHuffmanEncoder's output into a byte stream by acting as a BufferedStreamReader whose
 * fill step hands out one JPEG segment, or one chunk of scan data, per call. A state counter walks
 * the file order: start of image, up to four quantization tables, up to four AC and four DC
 * Huffman tables, an optional restart interval, start of frame and start of scan. After that it
 * emits entropy-coded data with restart markers between intervals, and ends with end of image.
 * Segments the encoder did not build are skipped without producing bytes.
 */
package com.belvovio.signature.internal.jpeg.stream;

import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.c.a.s.internal.l7.TiffOptions2;
import com.belvovio.signature.internal.codec.jpeg2.BufferedStreamReader;
import com.belvovio.signature.internal.c.a.s.ms.System.BlockCopy;
import com.belvovio.signature.internal.pixels2.SubStream;

public class JpegStreamEncoder extends BufferedStreamReader {
	private final JpegHuffmanEncoder encoder;
	/**
	 * Index of the next segment to emit, from 0 to 18. The emit methods advance it, and
	 * emitScanData and emitRestartMarker jump among 16, 17 and 18.
	 */
	private int state;

	public JpegStreamEncoder(SubStream _base, TiffOptions2 options, int subsampling, int pixelFormat, int width,
			int height, long[][] dctQuantizationTables) {
		super(_base);
		encoder = new JpegHuffmanEncoder(_base, options, subsampling, pixelFormat, width, height, dctQuantizationTables);
		// Initialization runs in the constructor so the encoder is set up before the first fill
		// reads its table segments.
		encoder.initialize();
	}

	@Override
	public boolean fill() {
		long len = 0;
		// Single-element arrays act as out parameters, so emitSegments can return both the chosen
		// array and its length.
		byte[][] bufArr = new byte[][]{null};
		long[] lenArr = new long[]{len};
		emitSegments(bufArr, lenArr);
		byte[] _buffer = bufArr[0];
		len = lenArr[0];

		// A zero length only arises when the encoder could not encode more scan data, so the
		// reader gets no bytes and fill reports false.
		if (len <= 0) {
			this.available = 0;
			return false;
		}

		// Bytes are served from offset 0, which is why emitScanData copies output that starts at a
		// non-zero offset.
		this.buffer = _buffer;
		this.available = (int) len;
		this.bufferOffset = 0;
		return true;
	}

	private void emitSegments(byte[][] buf, long[] len) {
		buf[0] = null;
		len[0] = 0L;
		// States keep advancing until one yields bytes, so a missing table or a zero restart
		// interval costs no extra fill call. Only a failed scan-data request leaves with length 0.
		do {
			Debug2.assertTrue(this.state <= 18);
			switch (this.state) {
				case 0:
					emitStartOfImage(buf, len);
					break;
				case 1:
					emitQuantTable((byte) 0, buf, len);
					break;
				case 2:
					emitQuantTable((byte) 1, buf, len);
					break;
				case 3:
					emitQuantTable((byte) 2, buf, len);
					break;
				case 4:
					emitQuantTable((byte) 3, buf, len);
					break;
				case 5:
					emitAcTable((byte) 0, buf, len);
					break;
				case 6:
					emitAcTable((byte) 1, buf, len);
					break;
				case 7:
					emitAcTable((byte) 2, buf, len);
					break;
				case 8:
					emitAcTable((byte) 3, buf, len);
					break;
				case 9:
					emitDcTable((byte) 0, buf, len);
					break;
				case 10:
					emitDcTable((byte) 1, buf, len);
					break;
				case 11:
					emitDcTable((byte) 2, buf, len);
					break;
				case 12:
					emitDcTable((byte) 3, buf, len);
					break;
				case 13:
					emitRestartInterval(buf, len);
					break;
				case 14:
					emitStartOfFrame(buf, len);
					break;
				case 15:
					emitStartOfScan(buf, len);
					break;
				case 16:
					if (!emitScanData(buf, len)) {
						// Leaving here with length 0 ends the stream.
						return;
					}
					break;
				case 17:
					emitRestartMarker(buf, len);
					break;
				case 18:
					emitEndOfImage(buf, len);
					break;
			}
		} while (len[0] == 0);
	}

	/**
	 * Emits DC Huffman table segment index, or nothing when the encoder built none for that slot.
	 * The state advances either way.
	 */
	private void emitDcTable(byte index, byte[][] buf, long[] len) {
		buf[0] = null;
		len[0] = 0;

		//If there are no symbols in the huffman table, then we should skip this table.
		if (encoder.getDcTableSegments()[index & 0xff] != null) {
			buf[0] = encoder.getDcTableSegments()[index & 0xff];
			len[0] = encoder.getDcTableSegments()[index & 0xff].length & 0xffffffffL;
		}

		this.state++;
	}

	private boolean emitScanData(byte[][] buf, long[] len) {
		buf[0] = null;
		len[0] = 0;

		// Request more data if we've reached the end of available data
		if (encoder.getOutputLength() == 0) {
			// A length of zero means the previous chunk was handed out, so the next chunk is
			// encoded before anything is returned.
			if (!encoder.encodeNext()) {
				return false;
			}

			// At this point, there should always be output data
			Debug2.assertTrue(encoder.getOutputLength() > 0);
		}

		len[0] = encoder.getOutputLength();

		if (encoder.getOutputOffset() == 0) {
			buf[0] = encoder.getOutputBuffer();
		} else {
			// Copies into a fresh array so the data starts at index 0, matching the zero buffer
			// offset that fill sets.
			buf[0] = new byte[(int) len[0]];
			BlockCopy.copyBytes(encoder.getOutputBuffer(), encoder.getOutputOffset(), buf[0], 0, (int) len[0]);
		}

		// Marking the output as taken makes the next call encode new data instead of returning the
		// same chunk again.
		encoder.setOutputLength(0);

		// At the end of an interval, scan state 2 with intervals left goes to a restart marker
		// (17). Scan state 2 after the last interval, or scan state 3, goes to end of image (18).
		// Any other scan state keeps emitting data.
		if (encoder.getRemainingInInterval() == 0) {
			switch (encoder.getScanState()) {
				case 2:
					if (encoder.getIntervalIndex() < encoder.getIntervalCount()) {
						state = 17;
						break;
					}
					state = 18;
					break;
				case 3:
					state = 18;
					break;
			}
		}

		return true;
	}

	/**
	 * Same pattern as emitDcTable, for the AC Huffman table segments.
	 */
	private void emitAcTable(byte index, byte[][] buf, long[] len) {
		buf[0] = null;
		len[0] = 0;

		//If there are no symbols in the huffman table, then we should skip this table.
		if (encoder.getAcTableSegments()[index & 0xff] != null) {
			buf[0] = encoder.getAcTableSegments()[index & 0xff];
			len[0] = encoder.getAcTableSegments()[index & 0xff].length & 0xffffffffL;
		}

		this.state++;
	}

	private void emitRestartInterval(byte[][] buf, long[] len) {
		Debug2.assertTrue(true);
		buf[0] = null;
		len[0] = 0;

		// The DRI segment is FF DD, length 4, then the interval as a 16-bit big-endian value, so
		// an interval of 300 gives 01 2C. A zero interval writes nothing, but the state still
		// advances.
		if (encoder.getRestartInterval() != 0) {
			encoder.getHeaderBuffer()[0] = (byte) 0xffffffff;
			encoder.getHeaderBuffer()[1] = (byte) 0xffffffdd;
			encoder.getHeaderBuffer()[2] = (byte) 0;
			encoder.getHeaderBuffer()[3] = (byte) 4;
			encoder.getHeaderBuffer()[4] = (byte) (encoder.getRestartInterval() >> 8);
			encoder.getHeaderBuffer()[5] = (byte) (encoder.getRestartInterval() & 0xff);

			len[0] = 6;
			buf[0] = encoder.getHeaderBuffer();
		}

		this.state++;
	}

	private void emitEndOfImage(byte[][] buf, long[] len) {
		Debug2.assertTrue(true);

		// The EOI (end of image) marker
		encoder.getHeaderBuffer()[0] = (byte) 0xffffffff;
		encoder.getHeaderBuffer()[1] = (byte) 0xffffffd9;

		len[0] = 2;
		buf[0] = encoder.getHeaderBuffer();
	}

	/**
	 * Emits quantization table index, or nothing if that slot is null, then moves to the next
	 * state.
	 */
	private void emitQuantTable(byte index, byte[][] buf, long[] len) {
		buf[0] = null;
		len[0] = 0;

		//If there are no symbols in the quantization table, then we should skip this table.
		if (encoder.getQuantTableSegments()[index & 0xff] != null) {
			buf[0] = encoder.getQuantTableSegments()[index & 0xff];
			len[0] = encoder.getQuantTableSegments()[index & 0xff].length & 0xffffffffL;
		}

		this.state++;
	}

	private void emitRestartMarker(byte[][] buf, long[] len) {
		Debug2.assertTrue(true);

		encoder.getHeaderBuffer()[0] = (byte) 0xffffffff;
		// Restart markers run from FF D0 to FF D7. The index is added to D0 and wraps after 7, so
		// the ninth marker is D0 again.
		encoder.getHeaderBuffer()[1] = (byte) (0xffffffd0 + (encoder.getRestartMarkerIndex() & 0xff));

		encoder.setRestartMarkerIndex((byte) (encoder.getRestartMarkerIndex() + 1));

		if ((encoder.getRestartMarkerIndex() & 0xff) == 8) {
			encoder.setRestartMarkerIndex((byte) 0);
		}

		len[0] = 2;
		buf[0] = encoder.getHeaderBuffer();
		// Returns to scan data for the next interval.
		this.state = 16;
	}

	private void emitStartOfFrame(byte[][] buf, long[] len) {
		// The length field goes into one byte with a zero high byte, so 8 plus 3 per component
		// must not exceed 255. The whole segment must also fit in 2048 bytes.
		Debug2.assertTrue(2048 >= 10 + (encoder.getComponentCount() & 0xff) * 3);
		Debug2.assertTrue(255 >= 8 + (encoder.getComponentCount() & 0xff) * 3);

		encoder.getHeaderBuffer()[0] = (byte) 0xffffffff;
		encoder.getHeaderBuffer()[1] = encoder.getFrameMarker();

		encoder.getHeaderBuffer()[2] = (byte) 0;
		// The length counts itself, precision, height, width, component count and 3 bytes per
		// component. With 3 components it is 17, or 19 bytes including the marker.
		encoder.getHeaderBuffer()[3] = (byte) (8 + (encoder.getComponentCount() & 0xff) * 3);
		// Sample precision is fixed at 8 bits.
		encoder.getHeaderBuffer()[4] = (byte) 8;
		encoder.getHeaderBuffer()[5] = (byte) (encoder.getHeight() >> 8);
		encoder.getHeaderBuffer()[6] = (byte) (encoder.getHeight() & 0xff);
		encoder.getHeaderBuffer()[7] = (byte) (encoder.getWidth() >> 8);
		encoder.getHeaderBuffer()[8] = (byte) (encoder.getWidth() & 0xff);
		encoder.getHeaderBuffer()[9] = encoder.getComponentCount();

		// Each component's id, sampling factors and quantization table selector are read from the
		// encoder's arrays, starting at getFirstComponentIndex.
		for (byte i = (byte) 0; (i & 0xff) < (encoder.getComponentCount() & 0xff); i++) {
			encoder.getHeaderBuffer()[10 + (i & 0xff) * 3] = encoder.getComponentIds()[(encoder.getFirstComponentIndex() & 0xff) + (i & 0xff)];
			encoder.getHeaderBuffer()[10 + (i & 0xff) * 3 + 1] = encoder.getSamplingFactors()[(encoder.getFirstComponentIndex() & 0xff) + (i & 0xff)];
			encoder.getHeaderBuffer()[10 + (i & 0xff) * 3 + 2] = encoder.getQuantTableSelectors()[(encoder.getFirstComponentIndex() & 0xff) + (i & 0xff)];
		}

		len[0] = (10 + (encoder.getComponentCount() & 0xff) * 3) & 0xffffffffL;
		buf[0] = encoder.getHeaderBuffer();
		this.state++;
	}

	private void emitStartOfImage(byte[][] buf, long[] len) {
		Debug2.assertTrue(true);

		encoder.getHeaderBuffer()[0] = (byte) 0xFF;
		encoder.getHeaderBuffer()[1] = (byte) 0xD8;

		len[0] = 2;
		buf[0] = encoder.getHeaderBuffer();
		this.state++;
	}

	private void emitStartOfScan(byte[][] buf, long[] len) {
		// The same limits as the frame header, with 2 bytes per component here.
		Debug2.assertTrue(2048 >= 8 + (encoder.getComponentCount() & 0xff) * 2);

		Debug2.assertTrue(255 >= 6 + (encoder.getComponentCount() & 0xff) * 2);

		encoder.getHeaderBuffer()[0] = (byte) 0xffffffff;
		encoder.getHeaderBuffer()[1] = (byte) 0xffffffda;
		encoder.getHeaderBuffer()[2] = (byte) 0;
		// The length covers itself, the count, 2 bytes per component and the three trailing bytes.
		// With 3 components it is 12, or 14 bytes with the marker.
		encoder.getHeaderBuffer()[3] = (byte) (6 + (encoder.getComponentCount() & 0xff) * 2);
		encoder.getHeaderBuffer()[4] = encoder.getComponentCount();

		for (byte i = (byte) 0; (i & 0xff) < (encoder.getComponentCount() & 0xff); i++) {
			encoder.getHeaderBuffer()[5 + (i & 0xff) * 2] = encoder.getScanComponentIds()[(encoder.getFirstComponentIndex() & 0xff) + (i & 0xff)];
			encoder.getHeaderBuffer()[5 + (i & 0xff) * 2 + 1] = encoder.getHuffmanTableSelectors()[(encoder.getFirstComponentIndex() & 0xff) + (i & 0xff)];
		}

		// Spectral selection 0 to 63 with successive approximation 0 codes all coefficients in one
		// sequential scan.
		encoder.getHeaderBuffer()[5 + (encoder.getComponentCount() & 0xff) * 2] = (byte) 0;
		encoder.getHeaderBuffer()[5 + (encoder.getComponentCount() & 0xff) * 2 + 1] = (byte) 63;
		encoder.getHeaderBuffer()[5 + (encoder.getComponentCount() & 0xff) * 2 + 2] = (byte) 0;
		len[0] = (8 + (encoder.getComponentCount() & 0xff) * 2) & 0xffffffffL;

		buf[0] = encoder.getHeaderBuffer();
		this.state++;
	}
}
