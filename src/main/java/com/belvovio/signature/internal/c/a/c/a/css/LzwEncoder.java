/*
 * Compresses each buffer passed to write with LZW and writes variable-width codes, packed most
 * significant bit first, to the output stream. A write call resets the bit state and the
 * dictionary. compress then reads the bytes, finds prefix/suffix pairs in an open-addressed hash
 * table through findEntry, and emits codes through writeCode and writeBit. Each write therefore
 * produces a complete code sequence that starts with a clear code and ends with an end-of-data
 * code.
 */
package com.belvovio.signature.internal.c.a.c.a.css;

import com.belvovio.signature.internal.shapes4.system.io.BinaryStream;
import com.belvovio.signature.internal.shapes4.system.io.ByteStream;

public class LzwEncoder extends StreamFilter
{
    private ByteStream input;
    private LzwTableEntry[] table;
    private int bitBuffer;
    private byte bitMask;
    private int codeSize;


    public LzwEncoder(BinaryStream outputStream)
    {
        super(outputStream);

        output = outputStream;
        // Open-addressing hash table of dictionary entries.
        table = new LzwTableEntry[5021];
        for (int i = 0; i < 5021; i++)
        {
            table[i] = new LzwTableEntry();
        }
    }


    @Override
    public void write(byte[] buffer, int offset, int count) throws Exception
    {
        // Every call starts fresh, so codes never refer to dictionary entries from an earlier
        // call.
        input = new ByteStream(buffer, offset, count);

        initializeEncoderState();
        resetDictionary();
        compress();
    }


    private void initializeEncoderState()
    {
        bitBuffer = 0;
        bitMask = (byte)0x80;
        codeSize = 9;
    }


    private void resetDictionary()
    {
        for (int i = 0; i < table.length; i++)
        {
            table[i].setCode(-1);
        }
    }


    private void flushBitBuffer() throws Exception
    {
        // A bitMask back at 0x80 means no bits are pending; otherwise the partly filled byte is
        // written with its unused low bits left zero.
        if ((bitMask & 0xff) != 0x80)
        {
            output.writeByte((byte)bitBuffer);
        }
    }


    private void writeBit(boolean value) throws Exception
    {
        if (value)
        {
            bitBuffer |= bitMask;
        }
        bitMask = (byte)((bitMask & 0xff) >> 1);
        if (bitMask == 0)
        {
            output.writeByte((byte)bitBuffer);
            bitBuffer = 0;
            bitMask = (byte)0x80;
        }
    }


    private void writeCode(int code) throws Exception
    {
        // Example: code 256 at width 9 starts with mask 256 and writes a 1 bit followed by eight 0
        // bits.
        int mask = 1 << (codeSize - 1);
        while (mask != 0)
        {
            writeBit((mask & code) != 0);
            mask >>= 1;
        }
    }


    // 256 is the clear code, 257 the end-of-data code and 258 the first free code; codes grow from 9 to 12 bits.
    private void compress() throws Exception
    {
        int nextCode = 258;
        int c = 0;
        int ent = input.readByte();
        if (ent == -1)
        {
            // An empty input leaves ent equal to the end-of-data code, so the final writeCode(ent)
            // writes 257 before the closing 257.
            ent = 257;
        }
        writeCode(256);
        while ((c = input.readByte()) != -1)
        {
            final int nextEntry = findEntry(ent, c);
            // The width grows once the next free code reaches 1 << codeSize, for example 512 at 9
            // bits. At 12 bits with 4096 reached, the table is cleared and a clear code restarts
            // numbering at 258 with 9 bits.
            if (nextCode == (1 << codeSize))
            {
                if (codeSize < 12)
                {
                    codeSize++;
                }
                else
                {
                    nextCode = 258;
                    resetDictionary();
                    writeCode(256);
                    codeSize = 9;
                }
            }
            if (table[nextEntry].getCode() != -1)
            {
                ent = table[nextEntry].getCode();
            }
            else
            {
                table[nextEntry].setCode(nextCode++);
                table[nextEntry].setPrefix(ent);
                table[nextEntry].setSuffix((byte)c);
                writeCode(ent);
                ent = c;
            }
        }
        writeCode(ent);
        writeCode(257);
        flushBitBuffer();
    }


    private int findEntry(int ent, int c)
    {
        // Hash of prefix and byte. For example, ent 66 and c 65 at width 9 give (65 << 1) ^ 66 =
        // 192, and collisions step back by 5021 - 192 = 4829, wrapping around the table size.
        int i = (c << (codeSize - 8)) ^ ent;
        int disp = (i == 0 ? 1 : 5021 - i);
        while (true)
        {
            final LzwTableEntry ent1 = table[i];
            if (ent1.getCode() == -1)
            {
                break;
            }
            else if ((ent1.getPrefix() == ent && ent1.getSuffix() == (byte)c))
            {
                return i;
            }
            else
            {
                i -= disp;
                if (i < 0)
                {
                    i += 5021;
                }
            }
        }

        return i;
    }

    
    @Override
    public void close() throws Exception
    {
        super.close();
    }
}
