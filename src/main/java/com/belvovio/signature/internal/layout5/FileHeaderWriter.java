/*
 * Writes nine fixed 32-bit integers to the inherited stream; nothing depends on input, so every
 * call emits identical data.
 */
package com.belvovio.signature.internal.layout5;

final class FileHeaderWriter extends BufferedStream
{
    // Writes a fixed FLIS record.
    final void writeHeader() throws Exception
    {
        {
            getStream().writeInt(0x464C4953);
            getStream().writeInt(8);
            getStream().writeInt(0x410000);
            getStream().writeInt(0);
            getStream().writeInt(-1);
            getStream().writeInt(0x10003);
            getStream().writeInt(3);
            getStream().writeInt(1);
            getStream().writeInt(-1);
        }
    }
}
