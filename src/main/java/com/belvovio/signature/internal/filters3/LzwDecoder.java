/*
 * Decodes LZW-compressed data into output using codes 9 to 12 bits wide, where code 256 clears the
 * table and 257 ends the data. Parameters are looked up as for flate, with EarlyChange limited to
 * 0 or 1 and defaulting to 1. decodeCodes copies the whole source into a byte array. readCode then
 * pulls codes from it through the shared fields inputPos, bitBuffer and bitCount, which
 * decodeCodes resets, so one instance cannot decode two streams at the same time. A predictor
 * above 1 makes the decoded bytes collect in memory before PredictorFilter writes them out.
 */
package com.belvovio.signature.internal.filters3;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.IOException;
import com.belvovio.signature.internal.c.a.s.internal.arrays.StreamUtils;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.objects.DictionaryObject;
import com.belvovio.signature.internal.objects.ObjectList;
import com.belvovio.signature.internal.objects.PdfName;
import com.belvovio.signature.internal.objects.PdfObject;
import com.belvovio.signature.internal.c.a.s.internal.streamio.StreamCopier;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class LzwDecoder implements FilterDecoder {

    private int inputPos;
    private int bitBuffer = 0;
    private int bitCount = 0;
    private byte[] input;
    /**
     * Indexed by codeLength minus 9, so a 9-bit code uses 0x01FF and a 12-bit code uses 0x0FFF.
     */
    private int[] codeMasks = new int[]{0x01FF, 0x03FF, 0x07FF, 0x0FFF};

    @Override
    public final FilterContext decode(final Stream2 input, final Stream2 output,
										final DictionaryObject dictionaryObject, final int index) {
        int predictor;
        int earlyChange;
        int nColors;
        int bitsPerComponent;
        PdfObject filter;
		PdfObject value;
        DictionaryObject decodeParams = null;

        value = dictionaryObject.getFirstResolved(PdfName.DECODE_PARMS, PdfName.DP);

        if (TypeHelper.isInstance(value, DictionaryObject.class)) {
            decodeParams = (DictionaryObject) value;
        } else if (TypeHelper.isInstance(value, ObjectList.class)) {
            ObjectList array = (ObjectList) value;
            if (index < array.getCount()) {
                filter = array.getResolved(index);
                // An array element that is not a dictionary makes this cast throw
                // ClassCastException.
                decodeParams = (DictionaryObject) filter;
            }
        } else if (value != null) {
            throw new IOException(StringHelper.format(StringHelper.concat(new String[]{
                    "Error: Expected CosArray or CosDictionary and not ", ObjectUtils.getType(value).getName()}),
                    new Object[0]));
        }

        predictor = -1;
        earlyChange = 1;
        if (decodeParams != null) {
            predictor = decodeParams.getInt(PdfName.PREDICTOR);
            earlyChange = decodeParams.getInt(PdfName.EARLY_CHANGE, 1);
            // Values other than 0 or 1, such as 2, fall back to 1.
            if (earlyChange != 0 && earlyChange != 1) {
                earlyChange = 1;
            }
        }

        // apply the predictor only when one is set
        if (predictor > 1) {

            // decodeParams cannot be null here, because predictor only exceeds 1 after being read
            // from it.
            nColors = MathUtil.min(decodeParams.getInt(PdfName.COLORS, 1), 32);
            bitsPerComponent = decodeParams.getInt(PdfName.BITS_PER_COMPONENT, 8);
            int columns = decodeParams.getInt(PdfName.COLUMNS, 1);

            // decode the compressed data into a new buffer
            MemoryStream2 baos = new MemoryStream2();
            decodeCodes(input, baos, earlyChange);
            byte[] decompressedByteBuffer = StreamUtils.toByteArray(baos);
            MemoryStream2 decompressed = new MemoryStream2(decompressedByteBuffer);
            PredictorFilter.applyPredictor(predictor, nColors, bitsPerComponent, columns, decompressed, output, 4096);
            output.flush();
            baos.dispose();
            decompressed.dispose();

        } else {
            decodeCodes(input, output, earlyChange);
        }
        return new FilterContext(dictionaryObject);
    }

    private void decodeCodes(final Stream2 source, final Stream2 output, final int earlyChange) {
        // The table exists only after a clear code. A first code other than 256 or 257 makes
        // table.size() throw, the catch below absorbs it, and nothing is written.
        List<byte[]> table = null;
        int codeLength = 9;
        long prevCode = -1;
        long nextCode;

        inputPos = 0;
        bitBuffer = 0;
        bitCount = 0;

        try {

			MemoryStream2 sourceBuffer = new MemoryStream2();
			try {
				StreamCopier.copy(source, sourceBuffer);
				this.input = sourceBuffer.toArray();
			} finally {
				if (sourceBuffer != null) {sourceBuffer.dispose();} 
			}

			// Decoding stops at the end code, which readCode also returns once the input bytes run
			// out.
			while ((nextCode = readCode(codeLength)) != 257)
			{
				if (nextCode == 256)
				{
					// reset
					codeLength = 9;
					table = newCodeTable();
					prevCode = -1;
				}
				else
				{
					// process next code
					if (nextCode < table.size())
					{
						// For a known code, its sequence is written, and its first byte completes
						// the entry extending the previous code.
						byte[] currentSequence = table.get_Item((int) nextCode);
						byte firstChar = currentSequence[0];

						output.write(currentSequence, 0, currentSequence.length);

						// Right after a clear there is no previous code, so no entry is added.
						if (prevCode != -1) {
							// create new sequence
							byte[] prevSequence = table.get_Item((int) prevCode);

							byte[] newSequence = new byte[prevSequence.length + 1];
							for (int p = 0; p < prevSequence.length; p++) {
								newSequence[p] = prevSequence[p];
							}
							newSequence[prevSequence.length] = firstChar;
							table.addItem(newSequence);
						}
					}
					else
					{
						// A code equal to the table size is not yet defined, so it decodes to the
						// previous sequence plus that sequence's first byte. For example, previous
						// "AB" gives "ABA", which is written and added.
						byte[] prevSequence = table.get_Item((int) prevCode);
						byte[] newSequence = new byte[prevSequence.length + 1];
						for(int p = 0; p < prevSequence.length; p++)
						{
							newSequence[p] = prevSequence[p];
						}
						newSequence[prevSequence.length] = prevSequence[0];

						output.write(newSequence, 0, newSequence.length);

						table.addItem(newSequence);
					}

					// The width is recomputed after each step, so the next code is read at the
					// width matching the grown table.
					codeLength = codeWidth(table.size(), earlyChange);
					prevCode = nextCode;
				}
			}
        } catch (RuntimeException exception) {
            // a corrupt stream ends decoding silently
        }
        // Any runtime exception above ends decoding early, keeping whatever bytes were already
        // written.
        output.flush();
    }

    /**
     * bitCount stays below 8 between calls, so at most two new bytes are needed for a code of up
     * to 12 bits. For example, bytes 0x80 0x40 give bitBuffer 0x8040 and bitCount 16, and shifting
     * right by 7 and masking with 0x01FF yields 256, leaving 7 bits.
     */
    private int readCode(final int codeLength) {
        try {
            bitBuffer = (bitBuffer << 8) | (input[inputPos++] & 0xFF);
            bitCount = bitCount + 8;

            if (bitCount < codeLength) {
                // the code needs one more byte
                bitBuffer = (bitBuffer << 8) | (input[inputPos++] & 0xFF);
                bitCount = bitCount + 8;
            }

            // Bits shifted beyond the top of bitBuffer are lost, but the mask keeps only the low
            // codeLength bits of the code being extracted.
            int code = (bitBuffer >> (bitCount - codeLength)) & codeMasks[codeLength - 9];
            bitCount = bitCount - codeLength;
            return code;
        } catch (RuntimeException exception) {
            // Reading past the end of the input array lands here and is reported as the end code.
            return 257;
        }
    }

    /**
     * Entries 0 to 255 hold single bytes, and two null placeholders occupy 256 and 257, so the
     * first added sequence gets code 258.
     */
    private List<byte[]> newCodeTable() {
        List<byte[]> table = new List<byte[]>(4096);

        for (int i = 0; i < 256; i++) {
            table.addItem(new byte[]{(byte)(i & 0xFF)});
        }
        table.addItem(null); // 256: clear-table code
        table.addItem(null); // 257: end-of-data code
        return table;
    }

    private int codeWidth(final int tableSize, final int earlyChange) {
        // With earlyChange 1 each width switch happens one entry sooner. A table size of 511
        // already gives 10 bits, whereas with earlyChange 0 it takes 512.
        if (tableSize >= 2048 - earlyChange) {
            return 12;
        } else if (tableSize >= 1024 - earlyChange) {
            return 11;
        } else if (tableSize >= 512 - earlyChange) {
            return 10;
        } else {
            return 9;
        }
    }

}
