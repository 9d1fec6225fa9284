/*
 * Parses a transformed-image block whose contents depend on the flags and total byte size supplied
 * by the caller. A matrix is read first when flag bit 2 is set. An image record follows only if
 * enough of the declared size is left after that.
 */
package com.belvovio.signature.internal.c.a.s.internal.reader;

import com.belvovio.signature.internal.emfplus.BitmapInfo;
import com.belvovio.signature.internal.emfplus.Matrix2x3;
import com.belvovio.signature.internal.emfplus.TransformedImage;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.emfplus.SizedObject;

public class ConditionalBlockParser extends RecordReader
{
    /**
     * Only bit 2 is tested, and it decides whether a matrix precedes the image.
     */
    private final long flags;

    /**
     * Total byte length of this block, measured from the position where read begins.
     */
    private final int size;

    public ConditionalBlockParser(final long flags, final int size)
    {
        this.flags = flags;
        this.size = size;
    }

    @Override
    public SizedObject read(final BinaryReader reader)
    {
        // Recorded before any read so the bytes used by the optional matrix can be subtracted from
        // size.
        final long startPos = reader.getBaseStream().getPosition();

        final TransformedImage res = new TransformedImage();

        final boolean condition = (this.flags & 2) > 0;
        if (condition)
        {
            final ShortSequenceReader shortSequenceReader = new ShortSequenceReader();
            res.setMatrix((Matrix2x3) shortSequenceReader.read(reader));
        }

        // Example: with size 40 and a matrix that advanced the stream 24 bytes, 16 bytes remain,
        // which is not above 24, so the image is skipped and the image object stays unset.
        if (this.size - (int) (reader.getBaseStream().getPosition() - startPos) > 24)
        {
            final ImageRecordReader imageRecordReader = new ImageRecordReader();
            res.setImageObject((BitmapInfo) imageRecordReader.read(reader));
        }

        return res;
    }
}
