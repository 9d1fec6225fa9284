/*
 * A segment records a start, an end, a source offset and a length. readInto copies length bytes
 * from data, starting at offset plus sourceOffset, and writes them to a ChunkSink at the given
 * position. The static decompress method is separate: it decodes a byte-coded stream into a
 * 4096-byte OutputBuffer, then writes the filled part to a MemoryStream2.
 */
package com.belvovio.signature.internal.layout5;

class StreamSegment
{
    private int start;
    private int end;
    private int sourceOffset;
    private int length;

    // Decodes literal bytes, raw runs, back-references and space-prefixed characters into the output.
    static void decompress(byte[] data, int limit, com.belvovio.signature.internal.document.layout.internal.MemoryStream2 output) throws Exception
    {
        int count;
        // The input length is limit clamped to between 0 and data.length, and nothing is written
        // when that length is zero.
        if ((count = Math.min(Math.max(limit, 0), data.length)) == 0) {
            return;
        }
        OutputBuffer buffer = new OutputBuffer(4096);
        int index = 0;
        while (index < count) {
            byte current;
            // A zero byte is copied through as a literal.
            if ((current = data[index++]) == 0) {
                buffer.write(current);
                continue;
            }
            // Bytes 1 to 8 mean that this many following bytes are copied verbatim.
            // copyFromHistory stops at count, so a run cut short copies only what exists, while
            // index still advances by the full amount.
            if ((current & 0xFF) <= 8) {
                buffer.copyFromHistory(data, count, index, current & 0xFF);
                index += current & 0xFF;
                continue;
            }
            // Bytes 9 to 127 are literals.
            if ((current & 0xFF) <= 127) {
                buffer.write(current);
                continue;
            }
            // Bytes 128 to 191 start a two-byte back-reference. The low 6 bits and the next byte
            // form 14 bits: bits 3 to 13 give the distance back from the output end, and the low 3
            // bits give a length of 3 to 10. For example, 0x80 followed by 0x1A gives distance 3
            // and length 5. If the second byte is missing, the reference is dropped.
            if ((current & 0xFF) <= 191) {
                int high = current & 0xFF & 63;
                if (index < count) {
                    int packed;
                    int distance = ((packed = high << 8 | data[index++] & 0xFF) & 16376) >> 3;
                    // The copy runs byte by byte within the same buffer, so a length larger than
                    // the distance repeats bytes just written. For example, with count 10,
                    // distance 3 and length 5, positions 7 to 11 are read, and the last two are
                    // freshly written. A negative start is clamped to 0.
                    buffer.copyBack(buffer.getCount() - distance, (packed & 7) + 3);
                }
                continue;
            }
            // Bytes 192 to 255 expand to a space followed by the byte with its top bit cleared;
            // for example, 0xC1 gives 32 then 65.
            buffer.write((byte) 32);
            buffer.write((byte) (current & 0xFF ^ 128));
        }
        buffer.writeTo(output);
    }

    StreamSegment(int start, int end, int from, int segmentLength)
    {
        this.start = start;
        this.end = end;
        this.sourceOffset = from;
        this.length = segmentLength;
    }

    void readInto(com.belvovio.signature.internal.document.layout.internal.ChunkSink sink, byte[] data, int position, int offset)
    {
        sink.write(position, copyBytes(data, offset));
    }

    int getStart()
    {
        return start;
    }

    int getEnd()
    {
        return end;
    }

    private byte[] copyBytes(byte[] data, int offset)
    {
        // The array size comes from the segment's length, and reading starts at offset plus
        // sourceOffset in data.
        byte[] result = new byte[length];
        com.belvovio.signature.internal.document.layout.internal.ArrayUtil2.copy(data, offset + sourceOffset, result, 0, result.length);
        return result;
    }

    static final class OutputBuffer
    {
        private int count;
        private byte[] buffer;

        OutputBuffer(int capacity)
        {
            this.buffer = new byte[4096];
        }

        final void writeTo(com.belvovio.signature.internal.document.layout.internal.MemoryStream2 output) throws Exception
        {
            byte[] data = this.buffer;
            OutputBuffer self = this;
            // Only the first count bytes are written, not the whole buffer.
            output.write(data, 0, OutputBuffer.this.count);
        }

        // Bytes beyond the buffer capacity are dropped.
        final void write(byte value)
        {
            OutputBuffer self = this;
            if (count < this.buffer.length) {
                byte[] data = this.buffer;
                OutputBuffer selfAlias1 = this;
                data[OutputBuffer.this.count] = value;
                OutputBuffer selfAlias2 = this;
                int next = OutputBuffer.this.count + 1;
                OutputBuffer selfAlias3 = this;
                OutputBuffer.this.count = next;
            }
        }

        final void copyFromHistory(byte[] data, int limit, int start, int count)
        {
            // The start is clamped to 0 through limit minus 1 and the count to the bytes remaining
            // before limit, so reads stay below limit.
            int from = Math.min(Math.max(start, 0), limit - 1);
            int available = Math.min(count, limit - from);
            for (int i = 0; i < available; i++) {
                write(data[from + i]);
            }
        }

        final void copyBack(int start, int count)
        {
            copyFromHistory(this.buffer, this.buffer.length, start, count);
        }

        final int getCount()
        {
            return this.count;
        }
    }
}
