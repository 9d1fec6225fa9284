/*
 * Reads and writes up to two optional blocks, chosen by bits in a mask supplied by the caller
 * rather than by flags in the stream, so the writer must be given the same mask the reader will
 * later receive. The blocks appear in a fixed order: the stream block first, then the image stream
 * block.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization;

import com.belvovio.signature.internal.c.a.pd.internal.data.OptionalBlocks;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;

public final class OptionalBlockSerializer
{
    // Bit 0 of opBits selects the stream block, bit 1 the image stream block.
    public static OptionalBlocks readOptionalBlocks(final int opBits, final DataReader reader) {
        final OptionalBlocks optionalBlocks = new OptionalBlocks();
        if ((opBits & 0x1) > 0) {
            optionalBlocks.setStream(StreamSerializer.readStream(reader));
        }
        if ((opBits & 0x2) > 0) {
            optionalBlocks.setImageStream(ImageStreamSerializer.readImageStream(reader));
        }
        return optionalBlocks;
    }
    
    /**
     * For each set bit, the block from the matching getter is written, so that block is expected
     * to be present in optionalBlock; a mask of 0 writes nothing.
     */
    public static void writeOptionalBlocks(final OptionalBlocks optionalBlock, final int opBits, final DataWriter writer) {
        if ((opBits & 0x1) > 0) {
            StreamSerializer.writeStream(optionalBlock.getStream(), writer);
        }
        if ((opBits & 0x2) > 0) {
            ImageStreamSerializer.writeImageStream(optionalBlock.getImageStream(), writer);
        }
    }
    
    private OptionalBlockSerializer() {
    }
}
