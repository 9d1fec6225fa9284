/*
 * Decodes LZW-compressed data. decodeStream rewinds the input, reads the predictor, column, color,
 * bit-depth and early-change settings for this filter index from the first parameter's decode
 * dictionary, and wraps an LzwDecodeStream in a 4096-byte BufferedStream. decode copies that
 * stream into the output in chunks and disposes it; running out of memory is tolerated unless the
 * owning bitmap is marked critical. The filter reports id 1.
 */
package com.belvovio.signature.internal.c.a.pd.internal.lzw;

import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.filters3.FilterFactory;
import com.belvovio.signature.internal.c.a.pd.internal.filters3.StreamFilter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.BitmapFactory;
import com.belvovio.signature.internal.c.a.pd.internal.l9j.LzwDecodeStream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BufferedStream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class LzwFilter implements StreamFilter {
    private static final int BUFFER_SIZE = 4096;
    /**
     * Static and package-private: one switch for every instance, settable from within this
     * package.
     */
    static boolean enabled = true;

    @Override
    public int getFilterId() {
        return 1;
    }

    @Override
    public void decode(Stream input, Stream output, int filterIndex, Object... filterParams) {
        // Empty input returns at once, leaving the output untouched and creating no decoder.
        if (input.getLength() == 0) {
            return;
        }

        // Only the first parameter is used, and it counts only when it casts to a dictionary;
        // otherwise dictionary is null.
        PdfDictionary2 dictionary = filterParams == null || ArrayHelper.wrap((Object) filterParams).getLength() <= 0
                ? null : TypeConverter.cast(filterParams[0], PdfDictionary2.class);

        Stream decoder = decodeStream(input, filterIndex, filterParams);

        try {
            int chunkSize;
            byte[] buffer = new byte[BUFFER_SIZE];
            while ((chunkSize = decoder.read(buffer, 0, ArrayHelper.wrap(buffer).getLength())) > 0) {
                output.write(buffer, 0, chunkSize);
            }

        } catch (OutOfMemoryError ex) {
            if (dictionary != null && BitmapFactory.create(dictionary.getOwner()).isCritical()) {
                throw ex;
            }

        } finally {
            if (decoder != null) {
                decoder.dispose();
            }
        }
    }

    @Override
    public Stream decodeStream(Stream input, int filterIndex, Object... filterParams) {
        input.seek(0, 0);
        // Defaults used when no dictionary is given or a key is missing: predictor 1, early change
        // 1, one color, 8 bits per component, one column.
        int pred = 1;
        int earlyChange = 1;
        int colors = 1;
        int bitsPerComponent = 8;
        int columns = 1;

        PdfDictionary2 dictionary = filterParams != null && ArrayHelper.wrap((Object) filterParams).getLength() > 0
                ? TypeConverter.cast(filterParams[0], PdfDictionary2.class) : null;
        PdfDictionary2 decodeParms;
        if (dictionary != null) {
            // Settings come from the decode parameters of this filter's position in the chain, not
            // the first parameter itself.
            decodeParms = FilterFactory.getDecodeParms(dictionary, filterIndex);

            if (decodeParms.containsKey("Predictor")) {
                // intValue truncates any fractional number stored in the dictionary.
                pred = decodeParms.get("Predictor").getNumber().intValue();
            }
            if (decodeParms.containsKey("Columns")) {
                columns = decodeParms.get("Columns").getNumber().intValue();
            }
            if (decodeParms.containsKey("Colors")) {
                colors = decodeParms.get("Colors").getNumber().intValue();
            }
            if (decodeParms.containsKey("BitsPerComponent")) {
                bitsPerComponent = decodeParms.get("BitsPerComponent").getNumber().intValue();
            }
            if (decodeParms.containsKey("EarlyChange")) {
                earlyChange = decodeParms.get("EarlyChange").getNumber().intValue();
            }
        }
        LzwDecodeStream decoder = new LzwDecodeStream(input, pred, columns, colors, bitsPerComponent, earlyChange);

        // The decoder is rewound so reading through the buffered wrapper starts at the beginning
        // of the compressed data.
        decoder.rewind();
        return new BufferedStream(decoder, BUFFER_SIZE);
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }
}
