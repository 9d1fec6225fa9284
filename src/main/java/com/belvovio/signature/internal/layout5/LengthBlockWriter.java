/*
 * Collects typed byte blocks, and on flush writes a header of a tag, a total length and a block
 * count, then every block in insertion order, then gives the length to MergeUtil.writeLength.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BinaryOutputStream;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import java.util.ArrayList;

final class LengthBlockWriter
{
    private BinaryOutputStream stream;
    private ArrayList<LengthPrefixedBlock> blocks;

    LengthBlockWriter(BinaryOutputStream stream)
    {
        this.stream = stream;
        blocks = new ArrayList<LengthPrefixedBlock>();
    }

    final void addBlock(int type, byte[] data)
    {
        ListUtil.add(blocks, new LengthPrefixedBlock(type, data));
    }

    final void flush() throws Exception
    {
        // The start value of 12 matches the three header ints written below. For example, blocks
        // of length 10 and 20 give 42.
        int length = 0Xc;
        for (LengthPrefixedBlock block : blocks)
        {
            length += block.getLength();
        }

        stream.writeInt(0X45585448);
        stream.writeInt(length);
        stream.writeInt(blocks.size());
        for (LengthPrefixedBlock block : blocks)
        {
            block.writeTo(stream);
        }

        MergeUtil.writeLength(stream, length);
    }
}
