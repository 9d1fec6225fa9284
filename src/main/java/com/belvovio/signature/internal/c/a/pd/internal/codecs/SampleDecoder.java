/*
 * Passes each block's samples straight into a SampleBuffer, which packs them and writes to the
 * given sink. The buffer is chosen once, at construction, by createDecoder. The block's region is
 * not used, and a null samples array is skipped.
 */
package com.belvovio.signature.internal.c.a.pd.internal.codecs;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;

@SuppressWarnings("UnusedDeclaration")
public class SampleDecoder extends TiffDecoderBase
{
    private final SampleBuffer buffer;

    public SampleDecoder(com.belvovio.signature.internal.c.a.pd.internal.options2.ImageLoadOptions options, int columns, int rows)
    {
        super(options, columns, rows);
        buffer = createDecoder(getOptions(), columns, rows, getRowsPerStrip());
    }

    @Override
    public void decodeBlock(int[] samples, Rectangle2 region, com.belvovio.signature.internal.c.a.pd.internal.abstractions.ByteSink sink)
    {
        if (samples != null)
        {
            buffer.write(samples, sink);
        }
    }
}
