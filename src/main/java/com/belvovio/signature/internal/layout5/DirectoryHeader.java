/*
 * Reads a fixed-size directory header from a binary reader, checks its 4-byte signature, skips
 * reserved regions and keeps the block count and block size; any other signature throws
 * IllegalStateException.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;

final class DirectoryHeader
{
    private int blockCount;
    private int blockSize;

    private DirectoryHeader(int newBlockCount, int newBlockSize)
    {
        blockCount = newBlockCount;
        blockSize = newBlockSize;
    }

    final int getBlockCount()
    {
        return blockCount;
    }

    final int getBlockSize()
    {
        return blockSize;
    }

    static DirectoryHeader read(BaseReader br) throws Exception
    {
        String signature = new String(br.readBytes(4));
        if ("ITSP".equals(signature))
        {
            // From the header start, the count is read at byte 16 and the size at byte 32, and the
            // final 48-byte skip leaves the stream at byte 84, just past the header.
            br.getBaseStream().setPosition(br.getBaseStream().getPosition() + 12);
            int newBlockCount = br.readInt32();
            br.getBaseStream().setPosition(br.getBaseStream().getPosition() + 12);
            int newBlockSize = br.readUInt32();
            br.getBaseStream().setPosition(br.getBaseStream().getPosition() + 48);
            return new DirectoryHeader(newBlockCount, newBlockSize);
        }
        else
            throw new IllegalStateException("Expected directory header start signature 'ITSP' here but got something else.");
    }
}
