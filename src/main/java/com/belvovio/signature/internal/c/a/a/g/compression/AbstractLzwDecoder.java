/*
 * Decodes a stream of variable-width LZW codes into caller-sized byte buffers, one decode call at
 * a time, with the subclass supplying each code through readCode. The first call must read the
 * clear code, which builds the string table. Later calls first flush any string bytes left over
 * from the previous buffer, then read codes until the buffer is full, an end code arrives or a
 * read fails. Table strings are parent-linked entries that emitEntry writes backwards, and each
 * call reports success, bytes written and any error text in a SettingsRecord.
 */
package com.belvovio.signature.internal.c.a.a.g.compression;

import com.belvovio.signature.internal.c.a.a.g.imaging.SettingsRecord;

public abstract class AbstractLzwDecoder extends LzwCodec {

    private boolean firstCall = true;
    /**
     * Count of bytes of the last string that did not fit the previous buffer; lastIndex is that
     * string's entry.
     */
    private int pendingCount;
    private int lastIndex;
    /**
     * Previous code: -1 after a clear, a literal byte below codeLimit, or codeLimit plus a table
     * index.
     */
    private int prevCode;
    private int tableSize;
    private int codeLimit;
    /**
     * Each entry keeps its last byte (subtype), first byte (type), length minus one (offsetY) and
     * the index distance back to its parent (offsetX); stepping below zero means the parent is a
     * literal.
     */
    private CompressionState[] entries;

    protected AbstractLzwDecoder(int codeSize, int earlyChangeOffset) {
        super(codeSize, earlyChangeOffset);
    }

    public void reset() {
    }

    private static CompressionState[] createTable(int size) {
        CompressionState[] table = new CompressionState[size];
        for (int idx = 0; idx < size; idx++) {
            table[idx] = new CompressionState();
        }
        return table;
    }

    public SettingsRecord decode(byte[] output, int outputLength) {
        String error = null;
        boolean ok = true;
        int outPos = 0;

        if (firstCall) {
            SettingsRecord record = readFirstCode();
            if (!record.enabled) {
                ok = false;
                error = record.name;
            } else {
                int code = record.level;
                if (code == getClearCode()) {
                    resetCodeBits();
                    // Indices are code minus the first table code, so the table needs only 4096 -
                    // getFirstCode() slots.
                    entries = createTable(4096 - getFirstCode());
                    tableSize = 0;
                    prevCode = -1;
                    codeLimit = 1 << getCodeSize();
                } else if (code == getEndCode()) {
                    // An immediate end code makes the loop below skip, giving a successful result
                    // with zero bytes.
                    outputLength = 0;
                } else {
                    ok = false;
                    error = "Failed to decode. The first compression code should be <CC>. Table is not ready.";
                }
            }

            firstCall = false;
        } else if (entries == null) {
            ok = false;
            error = "Failed to decode. The first compression code should be <CC>. Table is not ready.";
        } else {
            int[] cell = new int[]{outPos};
            outputPending(output, cell, outputLength);
            outPos = cell[0];
        }

        if (ok) {
            while (outPos < outputLength) {
                // Widens the code before reading once the table has reached the limit for the
                // current width.
                if (tableSize >= getMaxCode()) {
                    increaseCodeBits();
                }

                SettingsRecord record = readCode();
                if (!record.enabled) {
                    ok = false;
                    error = record.name;
                    break;
                }

                int code = record.level;
                if (code == getClearCode()) {
                    resetCodeBits();
                    prevCode = -1;
                    // Old entries stay in the array and are overwritten, since tableSize restarts
                    // at zero.
                    tableSize = 0;
                    continue;
                }

                if (code == getEndCode()) {
                    break;
                }

                if (code < getClearCode()) {
                    byte value = (byte) code;
                    output[outPos++] = value;
                    int[] cell = new int[]{tableSize};
                    // With prevCode -1, right after a clear, no entry is added; the literal only
                    // seeds the next string.
                    addEntry(value, entries, cell, prevCode, codeLimit);
                    tableSize = cell[0];
                    prevCode = code;
                    continue;
                }

                int dictIndex = code - getFirstCode();
                if (dictIndex < tableSize) {
                    int[] cell = new int[]{outPos};
                    // The returned first byte of this string extends the previous string into the
                    // new entry.
                    byte byteValue = emitEntry(dictIndex, output, cell, outputLength);
                    outPos = cell[0];
                    int[] tableCell = new int[]{tableSize};
                    addEntry(byteValue, entries, tableCell, prevCode, codeLimit);
                    tableSize = tableCell[0];
                } else {
                    if (dictIndex > tableSize || tableSize >= entries.length) {
                        ok = false;
                        error = "The compressed code is incorrect. It is out of the string table range.";
                        break;
                    }

                    // A code equal to the next free slot names the previous string plus its own
                    // first byte, so that entry is built first and then emitted.
                    dictIndex = tableSize;
                    if (prevCode >= codeLimit) {
                        // A table string's first byte is its type.
                        CompressionState entry = entries[prevCode - codeLimit].copy();
                        int[] cell = new int[]{tableSize};
                        addEntry(entry.type, entries, cell, prevCode, codeLimit);
                        tableSize = cell[0];
                    } else if (prevCode >= 0) {
                        int[] cell = new int[]{tableSize};
                        // A literal previous code is its own first byte.
                        addEntry((byte) prevCode, entries, cell, prevCode, codeLimit);
                        tableSize = cell[0];
                    } else {
                        ok = false;
                        error = "The first compressed code is incorrect. String table is not created yet.";
                        break;
                    }

                    int[] cell = new int[]{outPos};
                    emitEntry(tableSize - 1, output, cell, outputLength);
                    outPos = cell[0];
                }

                // Only table codes reach this point, so prevCode becomes a table reference, e.g.
                // codeLimit 256 and index 5 give 261.
                prevCode = codeLimit + dictIndex;
            }
        }

        SettingsRecord result = new SettingsRecord();
        result.enabled = ok;
        // level carries the number of bytes written into output.
        result.level = outPos;
        result.name = error;
        return result;
    }

    protected SettingsRecord readFirstCode() {
        return readCode();
    }

    protected abstract SettingsRecord readCode();

    /**
     * Appends the previous string plus value at cell[0] and advances it; a full table or prev of
     * -1 adds nothing. A literal parent gives length two and an offsetX that steps to -(prev + 1),
     * ending the chain.
     */
    private static void addEntry(byte value, CompressionState[] table, int[] cell, int prev, int limit) {
        if (cell[0] >= table.length) {
            return;
        }

        if (prev >= limit) {
            int parent = prev - limit;
            CompressionState parentCopy = table[parent].copy();
            CompressionState entry = new CompressionState();
            entry.subtype = value;
            entry.offsetY = parentCopy.offsetY + 1;
            entry.offsetX = cell[0] - parent;
            entry.type = parentCopy.type;
            entry.copyTo(table[cell[0]++]);
        } else if (prev >= 0) {
            CompressionState entry = new CompressionState();
            entry.subtype = value;
            entry.offsetX = cell[0] + prev + 1;
            entry.offsetY = 1;
            entry.type = (byte) prev;
            entry.copyTo(table[cell[0]++]);
        }
    }

    // Writes the part of a string that did not fit into the previous output buffer.
    private void outputPending(byte[] output, int[] cell, int outputLength) {
        if (pendingCount <= 0) {
            return;
        }

        CompressionState last = entries[lastIndex].copy();
        int count = 0;
        int idx = lastIndex;

        // If even the leftover cannot fit, bytes are dropped from its tail and counted to stay
        // pending.
        while (pendingCount > outputLength) {
            pendingCount--;
            idx -= last.offsetX;
            count++;
            if (idx < 0) {
                break;
            }
            entries[idx].copyTo(last);
        }

        // Writes the leftover backwards from pendingCount - 1 down to 0, e.g. two bytes go to 1
        // then 0.
        cell[0] = pendingCount - 1;
        while (cell[0] >= 0) {
            output[cell[0]--] = last.subtype;
            idx -= last.offsetX;
            if (idx < 0) {
                break;
            }
            entries[idx].copyTo(last);
        }

        // cell returns the bytes written; pendingCount keeps the dropped tail count.
        cell[0] = pendingCount;
        pendingCount = count;
    }

    // Writes a table string backwards from its last byte; what does not fit is kept as pending.
    private byte emitEntry(int index, byte[] output, int[] cell, int outputLength) {
        CompressionState entry = entries[index].copy();
        // pos is where the string's last byte lands and count is the string's length.
        int pos = cell[0] + entry.offsetY;
        int count = entry.offsetY + 1;

        if (pos >= outputLength) {
            // E.g. a 4-byte string at 6 with outputLength 8 gives pos 9, two pending bytes and
            // count 2; the walk skips positions 9 and 8, then writes 7 and the first byte at 6.
            pendingCount = pos - outputLength + 1;
            count -= pendingCount;
            lastIndex = index;
            while (pos >= outputLength) {
                pos--;
                index -= entry.offsetX;
                if (index < 0) {
                    break;
                }
                entries[index].copyTo(entry);
            }
        } else {
            pendingCount = 0;
            output[pos--] = entry.subtype;
            index -= entry.offsetX;
        }

        while (index >= 0) {
            entries[index].copyTo(entry);
            output[pos--] = entry.subtype;
            index -= entry.offsetX;
        }

        // The last entry reached holds the string's first byte, which is written at the start
        // position and returned.
        output[cell[0]] = entry.type;
        cell[0] += count;
        return entry.type;
    }
}
