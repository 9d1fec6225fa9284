/*
 * Decodes JBIG2 data into a stream. Decode rewinds both streams, picks up an optional JBIG2Globals
 * stream from the decode parameters for this filter index, and feeds the encoded data plus those
 * globals to a Jbig2Reader, writing each inverted byte it returns to the output until it signals
 * the end. decodeStream is not supported, and the filter reports id 7 and always reports itself
 * disabled.
 */
package com.belvovio.signature.internal.c.a.pd.internal.jbig2;

import com.belvovio.signature.internal.c.a.pd.internal.cos.CMapTable;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.filters3.FilterFactory;
import com.belvovio.signature.internal.c.a.pd.internal.filters3.StreamFilter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class Jbig2Filter implements StreamFilter {

    @Override
    public void decode(Stream encoded, Stream decoded, int filterIndex, Object... parameters) {
        encoded.seek(0, 0);
        decoded.seek(0, 0);

        Stream global = null;
        PdfDictionary2 firstParam = TypeConverter.cast(parameters[0], PdfDictionary2.class);
        if (firstParam != null) {
            // Selects the decode parameters belonging to this filterIndex within the stream's
            // filter chain.
            PdfDictionary2 parms = FilterFactory.getDecodeParms(firstParam, filterIndex);
            if (parms.containsKey("JBIG2Globals")) {
                CMapTable table = parms.get("JBIG2Globals").toCMapTable();
                if (table != null) {
                    // The globals are optional; without the key, or when it yields no table, the
                    // reader gets null for them.
                    global = table.getData().toStream();
                }
            }
        }

        Jbig2Reader reader = new Jbig2Reader(encoded, global);
        int b;
        // readInvertedByte returns -1 at the end, so the loop writes every byte up to that point,
        // one at a time.
        while ((b = reader.readInvertedByte()) != -1) {
            decoded.writeByte((byte) b);
        }
    }

    @Override
    public Stream decodeStream(Stream input, int filterIndex, Object... filterParams) {
        throw new NotSupportedException();
    }

    @Override
    public int getFilterId() {
        return 7;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }
}
