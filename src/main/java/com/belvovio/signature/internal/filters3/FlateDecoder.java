/*
 * Inflates deflate-compressed data from input into output. Decode parameters come from the stream
 * dictionary under DECODE_PARMS or DP, either as one dictionary or as the entry at index in an
 * array. A predictor above 1 makes the whole inflated result collect in memory first, and
 * PredictorFilter then writes it to output. Otherwise inflated bytes go straight to output.
 */
package com.belvovio.signature.internal.filters3;

import com.belvovio.signature.internal.c.a.s.exceptions.FormatException;
import com.belvovio.signature.internal.c.a.s.exceptions.IOException;
import com.belvovio.signature.internal.c.a.s.internal.arrays.StreamUtils;
import com.belvovio.signature.internal.compression2.DeflateCodec;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.objects.DictionaryObject;
import com.belvovio.signature.internal.objects.ObjectList;
import com.belvovio.signature.internal.objects.PdfName;
import com.belvovio.signature.internal.objects.PdfObject;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class FlateDecoder implements FilterDecoder {

    /**
     * Reads at most 4092 bytes per call and writes each nonempty chunk, stopping at the first read
     * that returns zero or less. The finally block closes the codec even when a read throws, but
     * output is flushed only after normal completion.
     */
    private void copyInflated(final Stream2 input, final Stream2 output) {
		int readed;
		DeflateCodec decompressor = new DeflateCodec(input, 1, 0, 1950, false);
		byte[] buff = new byte[4092];
		try {
			do {
				readed = decompressor.read(buff, 0, buff.length);
				if (readed > 0) {
					output.write(buff, 0, readed);
				}
			} while (readed > 0);
		} finally {
			decompressor.close();
		}
        output.flush();
    }

    @Override
    public final FilterContext decode(final Stream2 input, final Stream2 output,
										final DictionaryObject dictionaryObject, final int index) {
        int predictor;
		int nColors;
		int bitsPerComponent;
		PdfObject value;
        DictionaryObject decodeParams = null;

        value = dictionaryObject.getFirstResolved(PdfName.DECODE_PARMS, PdfName.DP);

        if (TypeHelper.isInstance(value, DictionaryObject.class)) {
            decodeParams = (DictionaryObject) value;
        } else if (TypeHelper.isInstance(value, ObjectList.class)) {
			ObjectList objectList = (ObjectList) value;
			// An index past the end of the array leaves decodeParams null, so the data is only
			// inflated.
			if (index < objectList.getCount()) {
				decodeParams = TypeHelper.cast(objectList.getResolved(index), DictionaryObject.class);
			}
        } else if (value != null) {
            // Any other non-null value is rejected; a missing entry simply means no parameters.
            throw new IOException(StringHelper.format("Error: Expected CosArray or CosDictionary!", new Object[0]));
        }
        predictor = -1;
        if (decodeParams != null) {
            predictor = decodeParams.getInt(PdfName.PREDICTOR);
        }

        // apply the predictor only when one is set
        try {
            // Predictor values of 1 or below, and streams without parameters, take the plain
            // inflate path.
            if (predictor > 1 && decodeParams != null) {
                // Colors defaults to 1 and is capped at 32, so Colors 40 becomes 32.
                // BitsPerComponent defaults to 8 and Columns to 1.
                nColors = MathUtil.min(decodeParams.getInt(PdfName.COLORS, 1), 32);
                bitsPerComponent = decodeParams.getInt(PdfName.BITS_PER_COMPONENT, 8);
                int columns = decodeParams.getInt(PdfName.COLUMNS, 1);

                // decode the compressed data into a new buffer
                MemoryStream2 baos = new MemoryStream2();
                copyInflated(input, baos);
                // The predictor reads from a second memory stream built from the fully inflated
                // bytes.
                byte[] decompressedByteBuffer = StreamUtils.toByteArray(baos);
                MemoryStream2 decompressed = new MemoryStream2(decompressedByteBuffer);

                PredictorFilter.applyPredictor(predictor, nColors, bitsPerComponent, columns, decompressed,
                        output, 4096);
                output.flush();
                baos.dispose();
                decompressed.dispose();
			} else {
				copyInflated(input, output);
			}
        } catch (FormatException e) {
			// Format errors from inflating or predicting are rethrown as this library's
			// IOException with the cause attached.
			throw new IOException("Error occured in a Decode Flate filter", e);
		}
        return new FilterContext(dictionaryObject);
    }

}
