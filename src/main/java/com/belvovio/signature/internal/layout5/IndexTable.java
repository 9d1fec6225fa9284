/*
 * Buffers a table whose stream opens with the IDXT tag int, and writeTo hands the buffered stream
 * to an RTF code page writer.
 */
package com.belvovio.signature.internal.layout5;

final class IndexTable extends BufferedStream
{
    IndexTable() throws Exception
    {
        getStream().writeInt(0x49445854/*'IDXT'*/);
    }

    final void writeTo(RtfCodePageWriter writer) throws Exception
    {
        writer.writeBufferTo(getStream());
    }
}
