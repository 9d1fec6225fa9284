/*
 * Decodes a byte compaction run: codewords are gathered until readNextState reports a new state,
 * each full group of five is read as one base-900 number and written to buffer[0] as six bytes,
 * high byte first, and a tail of fewer than five is written one codeword per byte. Returns the
 * state that ended the run, or prevState.
 */
package com.belvovio.signature.internal.c.a.b.internal.pdf417;

import com.belvovio.signature.internal.shaded.vendor.barcode.internal.collections.IntList;

import java.math.BigInteger;

public class ByteCompactionState implements ModeDecoder {

	@Override
	public int decode(int[] codewords, int[] index, int[] remaining, IntList[] buffer, int prevState) {
		int v = index[0];
		int count = 0;
		int[] byteCodes = null;
		byteCodes = new int[5];
		int[] tmp = new int[6];
		int state = prevState;

		boolean lastchar = false;
		while (remaining[0] >= 0) {
			if (Pdf417TextDecoder.readNextState(codewords, index, remaining, prevState, tmp)) {
				state = tmp[0];
				break;
			}

			byteCodes[count++] = codewords[index[0]];
			// A full group with every value below 256 that ends the counted data, or is followed
			// by a control codeword, is kept as five single bytes instead.
			lastchar = (count == 5) && (remaining[0] == 1 || (codewords.length > (index[0] + 1) && codewords[index[0] + 1] >= 900)) && (byteCodes[0] <= 255) && (byteCodes[1] <= 255) && (byteCodes[2] <= 255) && (byteCodes[3] <= 255) && (byteCodes[4] <= 255);
			// The codeword before the run is its latch; after 924 even a final group is packed as
			// six bytes.
			if (codewords[v - 1] == Pdf417TextDecoder.BYTE_LATCH_6) {
				lastchar = false;
			}

			// Five base-900 codewords give six bytes
			if ((count == 5) && (!lastchar)) {
				BigInteger value = BigInteger.valueOf(byteCodes[0]);
				for (int i = 1; i < 5; i++) {
					value = value.multiply(BigInteger.valueOf(900));
					value = value.add(BigInteger.valueOf(byteCodes[i]));
				}

				for (int i = 0; i <= 5; i++) {
					// Example: codewords 0,0,0,0,1 give value 1 and bytes 0,0,0,0,0,1.
					tmp[5 - i] = value.mod(BigInteger.valueOf(256)).intValue();
					value = value.divide(BigInteger.valueOf(256));
				}

				for (int i = 0; i <= 5; i++) {
					buffer[0].add(tmp[i]);
				}

				count = 0;
			}

			++index[0];
			--remaining[0];
		}

		// Leftover codewords are taken as single bytes
		if (((count > 0) && (count < 5)) || lastchar) {
			for (int i = 0; i < count; i++) {
				buffer[0].add(byteCodes[i]);
			}
		}

		return state;
	}
}
