/*
 * Decodes a variable-width LZW code stream into caller buffers, taking codes one at a time from
 * the abstract nextCode. The first decodeBytes call must meet a clear code, which builds the
 * string table. Later calls continue from the shared table, prevCode and pending tail, so output
 * can be pulled in pieces of any size. Table strings are linked entries that point back to their
 * prefix, and expandCode writes each one from its last byte backwards. A string too long for the
 * space left is cut, and emitPending writes its unwritten tail at the start of the next call.
 */
package com.belvovio.signature.internal.c.a.b.internal.compression;

import com.belvovio.signature.internal.common.imaging.base.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ImageOptions;

public abstract class LzwDecoder2 extends LzwCodec
{
    private boolean needsInit = true;

    /**
     * Entry i stands for code firstCode + i; the table is sized once to cover codes up to 4095.
     */
    private StringTableEntry[] table;
    private int tableSize;
    private int tableLimit;

    /**
     * Holds -1 after a clear, a byte value after a literal, or tableLimit + index after a table
     * string. tableLimit equals clearCode, so these values differ from the stream's code numbers,
     * but addEntry and the KwKwK branch both read them this way.
     */
    private int prevCode;

    /**
     * Table index and byte count of a string tail that did not fit in the previous buffer.
     */
    private int lastIndex;

    private int pendingCount;

    protected LzwDecoder2(int codeSize, int earlyChange)
    {
        super(codeSize, earlyChange);
    }

    public void reset()
    {
        // empty
    }

    private static StringTableEntry[] createTable(int maxSize)
    {
        StringTableEntry[] result = new StringTableEntry[maxSize];
        for (int i = 0; i < maxSize; ++i)
        {
            result[i] = new StringTableEntry();
        }

        return result;
    }

    /**
     * 
     * 
     * @param values An caller-provided span where uncompressed data will be
     * written
     * @return The number of bytes decoded.
     */
    public ImageOptions decodeBytes(byte[] values, int count)
    {
        // Stays true until a failure and is returned as result.success.
        boolean error = true;
        String message = null;
        int readCount = 0;

        int code;
        if (this.needsInit)
        {
            ImageOptions codeRes = this.readCode().copy();
            if (!codeRes.success)
            {
                error = false;
                message = codeRes.error;

            } else
            {
                code = codeRes.value;

                // The table is allocated only here, so any code read before the first clear fails.
                // Example for codeBits 8: 4096 - 258 = 3838 entries and tableLimit 256.
                if (code == this.getClearCode())
                {
                    this.resetAfterClear();
                    // the string table covers the whole 12-bit code space
                    this.table = createTable(4096 - this.getFirstCode());
                    this.tableSize = 0;
                    this.prevCode = -1;
                    this.tableLimit = 1 << this.getCodeBits();
                } else if (code == this.getEndCode())
                {
                    // End of Information: nothing to decode.
                    count = 0;
                } else
                {
                    error = false;
                    message = "Failed to decode. The first compression code should be <CC>. Table is not ready.";
                }
            }

            this.needsInit = false;

        } else
        {
            // A continuing call first writes the leftover tail of the last string at the start of
            // values, which advances readCount.
            int[] tempRef = new int[] { readCount };
            this.emitPending(values, tempRef, count);
            readCount = tempRef[0];
        }

        if (error)
        {
            while (readCount < count)
            {
                // Widens the code before reading once the table has used every code of the current
                // width. Example for 8-bit data with no adjustment: once 254 entries (codes 258 to
                // 511) exist, the next code is read with 10 bits.
                if (tableSize >= getMaxCode())
                {
                    increaseCodeSize();
                }

                ImageOptions codeRes = this.nextCode().copy();
                if (!codeRes.success)
                {
                    error = false;
                    message = codeRes.error;
                    break;
                }

                code = codeRes.value;

                if (code == this.getClearCode())
                {
                    // Reset string table.
                    this.resetAfterClear();
                    // The table array is kept and overwritten from index 0. Setting prevCode to -1
                    // stops addEntry from linking the next code to the old strings.
                    this.prevCode = -1;
                    this.tableSize = 0;
                } else if (code == this.getEndCode())
                {
                    // End of Information.
                    break;
                } else if (this.table == null)
                {
                    error = false;
                    message = "Failed to decode. The first compression code should be <CC>. Table is not ready.";
                    break;
                } else if (code < this.getClearCode())
                {
                    // Base-256 characters - the first 256 codes are
                    // reserved for them and they are considered not of KwKwK cases.
                    byte value = (byte)code;
                    values[readCount++] = value;
                    int[] tempRef = new int[] { this.tableSize };
                    // Right after a clear prevCode is -1, so addEntry adds nothing.
                    addEntry(value, this.table, tempRef, this.prevCode, this.tableLimit);
                    this.tableSize = tempRef[0];
                    this.prevCode = code;
                } else
                {
                    // First available code is 258 as LZW codes are defines in
                    // followed way: 0-255 reserved for base-256 characters,
                    // 256 - <CC> Clear Code, and 257 <EoI> End of Information.
                    int stringTableIndex = code - this.getFirstCode();
                    // Rejects codes past 4095 instead of indexing outside the table.
                    if (stringTableIndex >= this.table.length)
                    {
                        error = false;
                        message = "Failed to decode. The compression code is out of the string table range.";
                        break;
                    }

                    if (stringTableIndex < this.tableSize)
                    {
                        // The string from the said code is already defined.
                        int[] tempRef = new int[] { readCount };
                        // Writes the string and returns its first byte, which completes the
                        // pending entry for prevCode plus that byte.
                        byte value = this.expandCode(stringTableIndex, values, tempRef, count);
                        readCount = tempRef[0];
                        int[] tempRef2 = new int[] { this.tableSize };
                        addEntry(value, this.table, tempRef2, this.prevCode, this.tableLimit);
                        this.tableSize = tempRef2[0];
                    } else
                    {
                        // The string from the said code is not yet defined,
                        // so add a new string defined by the previous string extended by its first character.
                        stringTableIndex = this.tableSize;
                        // The first character comes from is created as the last appended to the previous string.

                        if (this.prevCode >= tableLimit)
                        {
                            // The previous string's firstByte supplies the extra byte. Any code at
                            // or past tableSize is decoded as the entry being added now.
                            StringTableEntry entry = this.table[this.prevCode - tableLimit].copy();
                            int[] tempRef = new int[] { this.tableSize };
                            addEntry(entry.firstByte, this.table, tempRef, this.prevCode, this.tableLimit);
                            this.tableSize = tempRef[0];
                        } else if (this.prevCode >= 0)
                        {
                            int[] tempRef = new int[] { this.tableSize };
                            addEntry((byte)this.prevCode, this.table, tempRef, this.prevCode, this.tableLimit);
                            this.tableSize = tempRef[0];
                        } else
                        {
                            // A KwKwK code right after a clear has no previous string to extend.
                            error = false;
                            message = "The first compressed code is incorrect. String table is not created yet.";
                            break;
                        }

                        // And finally, the newly defined string should be
                        // appended to the output.
                        // output entry
                        int[] tempRef2 = new int[] { readCount };
                        this.expandCode(this.tableSize - 1, values, tempRef2, count);
                        readCount = tempRef2[0];
                    }

                    // let us remember the last code processed.
                    this.prevCode = this.tableLimit + stringTableIndex;
                }
            }
        }

        ImageOptions result = new ImageOptions();
        // value is the number of bytes written to values. It equals count unless the stream ended
        // or decoding failed.
        result.success = error;
        result.value = readCount;
        result.error = message;
        return result;
    }

    protected ImageOptions readCode()
    {
        return this.nextCode().copy();
    }

    /**
     * Provides the next code retrieved from the specific LZW scheme.
     * 
     * @return The next LZW code.
     */
    protected abstract ImageOptions nextCode();

    /**
     * Appends prefix-plus-byte at index tableSize[0] and increments it; it does nothing when the
     * table is full or prevCode is -1. length is the string length minus one, and offset is the
     * step back to the prefix entry. Example: tableSize 0, prevCode 65 and byte 66 give length 1
     * and offset 66, so stepping back lands on -66, which marks a literal prefix whose byte is
     * firstByte.
     */
    private static void addEntry(byte extraByte, StringTableEntry[] table, int[] tableSize, int prevCode, int tableLimit)
    {
        if (tableSize[0] < table.length)
        {
            if (prevCode >= tableLimit)
            {
                int index = prevCode - tableLimit;

                StringTableEntry existingEntry = table[index].copy();

                StringTableEntry entry = new StringTableEntry();
                entry.lastByte = extraByte;
                entry.length = existingEntry.length + 1;
                // Example: a prefix at index 3 and a new entry at index 7 give offset 4.
                entry.offset = tableSize[0] - index;
                entry.firstByte = existingEntry.firstByte;
                entry.copyTo(table[tableSize[0]++]);
            } else if (prevCode >= 0)
            {
                StringTableEntry entry = new StringTableEntry();
                entry.lastByte = extraByte;
                // A negative step-back result ends every walk; the + 1 keeps the result negative
                // even for byte 0.
                entry.offset = tableSize[0] + prevCode + 1;
                entry.length = 1;
                entry.firstByte = (byte)prevCode;

                entry.copyTo(table[tableSize[0]++]);
            }
        }
    }

    /**
     * Writes pending tail bytes to the start of buffer and sets bufferOffset[0] to the number
     * written. The tail never includes the first byte of its string, so the lastByte fields are
     * enough. If the tail is longer than count, its final bytes are skipped now and kept as the
     * new pendingCount, to be walked again from lastIndex on the next call.
     */
    private void emitPending(byte[] buffer, int[] bufferOffset, int count)
    {
        if (this.pendingCount > 0)
        {
            StringTableEntry entry = this.table[this.lastIndex].copy();
            int n = 0;
            int i = this.lastIndex;
            while (this.pendingCount > count)
            {
                this.pendingCount--;
                i -= entry.offset;
                n++;

                if (i < 0)
                {
                    break;
                }

                this.table[i].copyTo(entry);
            }

            // write in reverse
            for (bufferOffset[0] = this.pendingCount - 1; bufferOffset[0] >= 0; bufferOffset[0]--)
            {
               	buffer[bufferOffset[0]] = entry.lastByte;
                i -= entry.offset;

                if (i < 0)
                {
                    break;
                }

                this.table[i].copyTo(entry);
            }

            bufferOffset[0] = this.pendingCount;
            this.pendingCount = n;
        }
    }

    /**
     * Writes the string of entry code at bufferOffset[0] and returns its first byte. The last byte
     * goes to start + length, the walk back through offset fills the lower positions, and
     * firstByte lands at start. Bytes that would fall at or past bufferSize are skipped and
     * recorded in pendingCount and lastIndex. Example: start 9, length 3 and bufferSize 10 give 3
     * pending bytes and 1 byte written.
     */
    private byte expandCode(int code, byte[] buffer, int[] bufferOffset, int bufferSize)
    {
        byte firstByte;
        StringTableEntry entry = this.table[code].copy();

        int pos = bufferOffset[0] + entry.length;
        int count = entry.length + 1;

        if (pos >= bufferSize)
        {
            this.pendingCount = pos - bufferSize + 1;
            count -= this.pendingCount;
            this.lastIndex = code;

            while (pos >= bufferSize)
            {
                pos--;
                code -= entry.offset;

                if (code < 0)
                {
                    break;
                }

                this.table[code].copyTo(entry);
            }
        } else
        {
            this.pendingCount = 0;
            buffer[pos--] = entry.lastByte;
            code -= entry.offset;
        }

        while (code >= 0)
        {
            this.table[code].copyTo(entry);
            buffer[pos--] = entry.lastByte;
            code -= entry.offset;
        }

        // copy from cached entry
        buffer[bufferOffset[0]] = entry.firstByte;
        // as we wrote in reverse buffer start from start :)

        firstByte = entry.firstByte;

        bufferOffset[0] += count;

        return firstByte;
    }
}
