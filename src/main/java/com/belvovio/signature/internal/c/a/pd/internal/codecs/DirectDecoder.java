/*
 * Collects decoded pixel blocks and passes them to an ImageAssembler, which sends the encoded
 * image to a ByteSink. The assembler is created on the first decodeBlock call and is sized from
 * the constructor's columns and rows. It is bound to the sink given in that first call, so sinks
 * passed on later calls are not used.
 */
package com.belvovio.signature.internal.c.a.pd.internal.codecs;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging5.ImageEncoder;

public class DirectDecoder extends ImageEncoder
{
    private final int columns;
    private final int rows;

    private int bitsPerSample;
    private ImageAssembler assembler;

    public DirectDecoder(com.belvovio.signature.internal.c.a.pd.internal.options2.ImageLoadOptions options, int columns, int rows)
    {
        super(options, columns, rows);
        this.columns = columns;
        this.rows = rows;
    }

    @Override
    public void decodeBlock(int[] samples, Rectangle2 region, com.belvovio.signature.internal.c.a.pd.internal.abstractions.ByteSink sink)
    {
        if (assembler == null)
        {
            assembler = new ImageAssembler(columns, rows, sink, getOptions());
        }
        assembler.addBlock(samples, region.copy());
    }
}
