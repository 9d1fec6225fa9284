/*
 * Decodes a stream by handing the input to a DecodeReader, calling its decode step, and reading
 * the result through a 4096-byte BufferedStream built by decodeStream. The decode method rewinds
 * both streams, then copies that buffered stream into the output chunk by chunk and disposes it
 * afterwards. The filter reports id 9, and its enabled flag is one static value shared by every
 * instance.
 */
package com.belvovio.signature.internal.c.a.pd.internal.filters4;

import com.belvovio.signature.internal.c.a.pd.internal.codec.DecodeReader;
import com.belvovio.signature.internal.c.a.pd.internal.filters3.StreamFilter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BufferedStream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

public class DecodeFilter implements StreamFilter {
    private static final int BUFFER_SIZE = 4096;
    /**
     * Static, so setEnabled switches this filter on or off for all instances at once.
     */
    private static boolean enabled = true;

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    @Override
    public int getFilterId() {
        return 9;
    }

    @Override
    public void decode(Stream input, Stream output, int filterIndex, Object... filterParams) {
        // Both streams are rewound, so decoding always starts from the first input byte and
        // overwrites the output from its start.
        input.seek(0, 0);
        output.seek(0, 0);
        Stream decoder = decodeStream(input, filterIndex, filterParams);
        try {
            int chunkSize;
            byte[] buffer = new byte[BUFFER_SIZE];
            // Copies until read returns 0 or less; each pass writes only the chunkSize bytes
            // actually read, not the whole buffer.
            while ((chunkSize = decoder.read(buffer, 0, ArrayHelper.wrap(buffer).getLength())) > 0) {
                output.write(buffer, 0, chunkSize);
            }

        } finally {
            if (decoder != null) {
                // Disposal runs in finally, so the decoder is released even when a read or write
                // throws.
                decoder.dispose();
            }
        }
    }

    @Override
    public Stream decodeStream(Stream input, int filterIndex, Object... filterParams) {
        input.seek(0, 0);
        DecodeReader reader = new DecodeReader(input);

        // The reader's decode step runs here, before wrapping, so the returned stream reads the
        // reader only after decode has been called.
        reader.decode();
        return new BufferedStream(reader, BUFFER_SIZE);
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }
}
