/*
 * Decodes the Huffman-coded coefficients of one baseline JPEG MCU per encodeBlocks call, one
 * 64-entry block per scan component, placing AC values by zig-zag index and adding each DC
 * difference to a per-component predictor. getHuffmanTables must run first for each scan: it picks
 * every component's DC and AC tables and resets the restart counter and bit buffer. Each call
 * decrements the counter, and at zero the next call runs flush, which drops buffered bits, reads
 * the next marker and clears the predictors; a non-restart marker stops reading until a later
 * flush finds a restart marker.
 */
package com.belvovio.signature.internal.shaded.imaging.core.internal.jpegdecoder;

import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.c.a.b.internal.codec2.BlockHeader;
import com.belvovio.signature.internal.c.a.b.internal.codec2.DecoderContext;
import com.belvovio.signature.internal.c.a.b.internal.codec2.HuffmanTable;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.jpeg.codec.AbstractHuffmanDecoder;
import com.belvovio.signature.internal.shaded.imaging.core.internal.jpegtables.ZigZagOrder;

import java.util.Iterator;

public class BaselineBlockDecoder extends AbstractHuffmanDecoder {
	/**
	 * Indexed by the component's position in the scan, not its id; filled by getHuffmanTables.
	 */
	private final HuffmanTable[] dcDecoders;
	private final HuffmanTable[] acDecoders;
	/**
	 * Calls left before the next restart marker, reloaded from the stream's restart interval.
	 */
	private int restartCounter;
	private BitBuffer bitState;

	// Set when the marker found at a restart point is not a restart marker;
	// no more entropy-coded data is read then.
	private boolean inMarker = false;

	public BaselineBlockDecoder(DecoderContext input) {
		super(input);
		this.stream = input;
		dcDecoders = new HuffmanTable[10];
		acDecoders = new HuffmanTable[10];
		restartCounter = this.stream.getRestartInterval();
		bitState = new BitBuffer();
	}

	@Override
	public int encodeBlocks(short[][] blocks) {

		// Restart now ?
		if (stream.getRestartInterval() != 0 && restartCounter == 0) {
			flush();
		}

		int[] componentIDs = stream.getQuantTable().getComponentIds();
		int componentCount = stream.getQuantTable().getComponentCount();
		int[] zigZag = ZigZagOrder.getZigZagOrder();

		// Decoding works on a copy that is written back to bitState before every return, including
		// the -1 failure returns.
		BitBuffer currentState = bitState.copy();

		// read data only if we are not in a marker
		if (!this.inMarker) {
			for (int i = 0; i < componentCount; ++i) {
				short[] block = blocks[i];

				int requiredLength;
				// Read DC
				int[] hBitsRef = {0};
				BitBuffer[] tmpBits = {currentState};
				boolean ok = decodeHuffman(dcDecoders[i], hBitsRef, tmpBits);
				int hBits = hBitsRef[0];
				tmpBits[0].copyTo(currentState);
				if (!ok) {
					currentState.copyTo(bitState);
					return -1;
				} else if (hBits != 0) {
					requiredLength = hBits;
					tmpBits[0] = currentState;
					ok = fillBits(requiredLength, tmpBits);
					tmpBits[0].copyTo(currentState);
					if (!ok) {
						currentState.copyTo(bitState);
						return -1;
					}
					tmpBits[0] = currentState;
					requiredLength = receiveBits(requiredLength, tmpBits);
					tmpBits[0].copyTo(currentState);
					hBits = extendSign(requiredLength, hBits);
				}

				// DC is coded relative to the previous block of the same component id: a predictor
				// of 50 and a difference of -3 give 47, which also becomes the new predictor.
				int componentID = componentIDs[i];
				hBits += dcPredictors[componentID];
				dcPredictors[componentID] = hBits;
				block[0] = (short) hBits;

				for (int coef = 1; coef < 64; ++coef) {
					// Get a new hufdata value from stream
					hBitsRef[0] = hBits;
					tmpBits[0] = currentState;
					ok = decodeHuffman(acDecoders[i], hBitsRef, tmpBits);
					int acValue = hBitsRef[0];
					tmpBits[0].copyTo(currentState);

					if (!ok) {
						currentState.copyTo(bitState);
						return -1;
					}

					// High nibble counts zero coefficients to skip, low nibble is the bit length
					// of the next value; 0x32 skips 3 and reads a 2-bit value.
					int lNumZeroes = acValue >> 4;
					hBits = acValue & 0xf;
					if (hBits != 0) {
						coef += lNumZeroes;
						requiredLength = hBits;
						tmpBits[0] = currentState;
						ok = fillBits(requiredLength, tmpBits);
						tmpBits[0].copyTo(currentState);
						if (!ok) {
							currentState.copyTo(bitState);
							return -1;
						}
						tmpBits[0] = currentState;
						requiredLength = receiveBits(requiredLength, tmpBits);
						tmpBits[0].copyTo(currentState);
						hBits = extendSign(requiredLength, hBits);
						// A run past index 63 ends the block without writing out of range.
						if (coef > 63)
							break;
						block[zigZag[coef]] = (short) hBits;
					} else {
						// Size 0 with run 15 skips 16 zeros (15 here plus the loop increment); any
						// other run ends the block.
						if (lNumZeroes != 15)
							break;
						coef += 15;
					}
				}
			}
		}
		// When inMarker is set nothing is read, yet the counter still drops and the full component
		// count is returned with the blocks untouched.
		currentState.copyTo(bitState);
		restartCounter--;
		return componentCount;
	}

	@Override
	public void getHuffmanTables() {
		for (int i = 0; i < stream.getQuantTable().getComponentCount(); ++i) {
			int componentID = startScan().getQuantTable().getComponentIds()[i];
			BlockHeader mapping = stream.getPalette().getBlockHeaders()[componentID];
			Iterator enumerator = stream.getTables().getEntries().iterator();
			try {
				while (enumerator.hasNext()) {
					HuffmanTable item = (HuffmanTable) enumerator.next();
					if ((item.getTableClass() & 0xff) == 1) {
						if (item.getTableId() == mapping.getLowNibble())
							acDecoders[i] = item;
					} else if (item.getTableId() == mapping.getHighNibble())
						dcDecoders[i] = item;
				}
			} finally {
				// The iterator is released even if the loop throws.
				if (TypeHelper.isInstance(enumerator, Releasable.class)) {
					((Releasable) enumerator).release();
				}
			}
		}

		// Reset restart interval counter
		restartCounter = stream.getRestartInterval();
		this.bitState = new BitBuffer();
	}

	private void flush() {
		// Reset bit decoding routine and find next RESTART marker
		bitState.bitCount = 0;
		restartCounter = stream.getRestartInterval();
		byte keep = reader.readMarker();
		// Only a restart marker found on a byte boundary resumes decoding; a restart marker with a
		// nonzero bit offset leaves inMarker as it was.
		if (((keep) & 0xff) >= 0xD0 && ((keep) & 0xff) <= 0xD7) {
			if (reader.getBitOffset() == 0)
				this.inMarker = false;
		} else {
			// We are no longer in the entropy decoded data block!
			this.inMarker = true;
		}

		// Clear DCPred
		for (int i = 0; i < dcPredictors.length; ++i)
			dcPredictors[i] = 0;
	}
}
