/*
 * Parses blend-transform data whose layout is chosen by the flag bits given to the constructor. An
 * optional matrix comes first when bit 2 is set. Bits 4, 8 and 16 then decide which of two blend
 * slots are read, and which reader reads each one. The two-element array is always stored, and any
 * slot that was not read stays null.
 */
package com.belvovio.signature.internal.c.a.s.internal.reader;

import com.belvovio.signature.internal.emfplus.BlendPositions;
import com.belvovio.signature.internal.emfplus.BlendTransformData;
import com.belvovio.signature.internal.emfplus.Matrix2x3;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.io4.BinaryReader;

public class FlagParser extends RecordReader
{
    private final long flags;

    public FlagParser(final long flags)
    {
        this.flags = flags;
    }

    @Override
    public SizedObject read(final BinaryReader reader)
    {
        final BlendTransformData res = new BlendTransformData();

        // The matrix must be read before the blend entries because it comes first in the stream.
        if ((this.flags & 2) > 0)
        {
            final ShortSequenceReader shortSequenceReader = new ShortSequenceReader();
            res.setTransform((Matrix2x3) shortSequenceReader.read(reader));
        }

        // The array always has two slots. Depending on the flags, slot 0, slot 1, both or neither
        // are filled.
        BlendPositions[] observe4 = new BlendPositions[2];

        if ((this.flags & 4) == 0)
        {
            // With bit 4 clear, bit 8 or bit 16 alone fills only slot 1, both together fill both
            // slots, and neither leaves both null.
            if ((this.flags & 8) == 0)
            {
                if ((this.flags & 16) == 0)
                {
                    // nothing to read, both entries stay empty
                }
                else
                {
                    observe4[(byte) 1] = (BlendPositions) (new PairParser()).read(reader);
                }
            }
            else
            {
                if ((this.flags & 16) == 0)
                {
                    observe4[(byte) 1] = (BlendPositions) (new PairParser()).read(reader);
                }
                else
                {
                    // Slot 0 is read before slot 1 because the two entries follow each other in
                    // the stream. For example, flags 0x18 reach this branch.
                    observe4[(byte) 0] = (BlendPositions) (new PairParser()).read(reader);
                    observe4[(byte) 1] = (BlendPositions) (new PairParser()).read(reader);
                }
            }
        }
        else
        {
            // With bit 4 set, bit 8 must be clear for anything to be read. For example, flags 0x1C
            // read nothing beyond the matrix.
            if ((this.flags & 8) == 0)
            {
                if ((this.flags & 16) == 0)
                {
                    // With only bit 4 of the three set, slot 0 is read by SizedBlockReader instead
                    // of PairParser.
                    final SizedBlockReader sizedBlockReader = new SizedBlockReader();
                    observe4[(byte) 0] = (BlendPositions) sizedBlockReader.read(reader);
                }
                else
                {
                    observe4[(byte) 0] = (BlendPositions) (new PairParser()).read(reader);
                }
            }
        }

        res.setBlendElements(observe4);

        return res;
    }
}
