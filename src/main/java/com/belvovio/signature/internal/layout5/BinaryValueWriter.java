package com.belvovio.signature.internal.layout5;

final class BinaryValueWriter extends BufferedStream
{
    // Writes the encoded length followed by the bytes themselves.
    final void writeValue(PrefixedStringRecord value) throws Exception
    {
        byte[] data = value.getTextBytes();
        // The length prefix counts bytes, not characters.
        this.getStream().writeBufferTo(MergeUtil.encodeLength(data.length));
        this.getStream().writeBufferTo(data);
    }
}
