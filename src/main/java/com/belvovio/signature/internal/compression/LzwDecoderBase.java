/*
 * Turns LZW codes, read one at a time through the subclass's readCode, into bytes that fill a
 * caller's buffer, one block per decodeBlock call. Each table entry records its first byte, last
 * byte, length minus one and a backward distance to its prefix entry. A string is therefore
 * rebuilt by walking these links from its last byte to its first. An entry too long for the space
 * left is written in part, and its table index and unwritten tail count are kept so the tail goes
 * out first on the next call.
 */
package com.belvovio.signature.internal.compression;

import com.belvovio.signature.internal.shaded.imaging.core.internal.lang.InstanceFactory;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.raster2.Settings;

abstract class LzwDecoderBase extends LzwCodec {
    private ByteIntRecord[] table;
    private int tableCount;
    /**
     * Holds -1 after a clear code, a literal byte value below tableStart, or tableStart plus a
     * table index.
     */
    private int prevCode;
    private int tableStart;
    /**
     * True until the first call has read the opening code, which must be a clear or end code.
     */
    private boolean firstCodeFlag;
    private int pendingIndex;
    private int pendingCount;

    static {
        TypeHelper.register(ByteIntRecord.class, new InstanceFactory() {
            public ByteIntRecord create() {
                return new ByteIntRecord();
            }

            public Object createObject() {
                return create();
            }
        });
    }

    protected LzwDecoderBase(int initialBits, int direction) {
        super(initialBits, direction);
        this.firstCodeFlag = true;
    }

    public void onReset() {
    }

    /**
     * Fills up to count bytes from index 0 and returns success in enabled, bytes written in index
     * and any error in label; fewer than count bytes means the end code came or reading failed.
     */
    public final Settings decodeBlock(byte[] buffer, int count) {
        int outputIndex;
        String errorMessage = null;

        boolean success = true;

        if (!this.firstCodeFlag) {
            {
                int[] position = new int[]{0};
                emitPending(buffer, position, count);
                outputIndex = position[0];
            }
        } else {
            outputIndex = 0;

            Settings codeInfo = this.readCode();
            if (!codeInfo.enabled) {
                success = false;
                errorMessage = codeInfo.label;
            } else {
                int code = codeInfo.index;
                if (code == this.getClearCode()) {
                    this.resetCodeSize();
                    // The table is created only here, so a stream that does not open with the
                    // clear code never gets one and is rejected below.
                    this.table = createTable(4096 - this.getFirstCode());
                    this.tableCount = 0;
                    this.prevCode = -1;
                    this.tableStart = 1 << this.getCodeSize();
                } else if (code == this.getEndCode()) {
                    // An end code at once yields an empty, successful block.
                    count = 0;
                } else {
                    success = false;
                    errorMessage = "Failed to decode. The first compression code should be <CC>. Table is not ready.";
                }
            }

            this.firstCodeFlag = false;
        }
        if (success) {
            while (outputIndex < count) {
                // The width grows before the next code is read, once the entry count reaches
                // getNextLimit.
                if (this.tableCount >= this.getNextLimit()) {
                    this.growCodeSize();
                }

                Settings codeInfo2 = this.readCode();
                if (!codeInfo2.enabled) {
                    success = false;
                    errorMessage = codeInfo2.label;
                    break;
                }

                int code2 = codeInfo2.index;
                // The table array is kept and later entries overwrite old slots; prevCode -1 means
                // the next code adds no entry.
                if (code2 == this.getClearCode()) {
                    this.resetCodeSize();
                    this.prevCode = -1;
                    this.tableCount = 0;
                } else if (code2 == this.getEndCode()) {
                    break;
                } else if (code2 < this.getClearCode()) {
                    byte c = (byte) code2;
                    buffer[outputIndex++] = c;
                    int[] index;

                    index = new int[]{this.tableCount};

                    // Appends the previous string plus this byte; this is skipped while prevCode
                    // is -1 or the table is full.
                    addEntry(c, this.table, index, this.prevCode, this.tableStart);

                    this.tableCount = index[0];
                    this.prevCode = code2;
                } else {
                    code2 = code2 - this.getFirstCode();
                    {
                        if (code2 < this.tableCount) {
                            byte c2;
                            int[] outputPosition = new int[]{outputIndex};
                            // The returned first byte of the decoded string completes the entry
                            // for the previous string plus that byte.
                            c2 = this.outputEntry(code2, buffer, outputPosition, count);
                            outputIndex = outputPosition[0];

                            int[] position;

                            position = new int[]{this.tableCount};

                            addEntry(c2, this.table, position, this.prevCode, this.tableStart);

                            this.tableCount = position[0];
                        } else {
                            // A code not yet in the table names the entry being built: the
                            // previous string plus its own first byte. After literal 7, this code
                            // therefore decodes as 7, 7.
                            code2 = this.tableCount;
                            if (this.prevCode >= this.tableStart) {
                                ByteIntRecord p = this.table[this.prevCode - this.tableStart].copy();
                                int[] position;

                                position = new int[]{this.tableCount};

                                addEntry(p.first, this.table, position, this.prevCode, this.tableStart);

                                this.tableCount = position[0];
                            } else if (this.prevCode >= 0) {

                                int[] position;
                                position = new int[]{this.tableCount};

                                addEntry((byte) (this.prevCode), this.table, position, this.prevCode, this.tableStart);

                                this.tableCount = position[0];
                            } else {
                                success = false;
                                errorMessage = "The first compressed code is incorrect. String table is not created yet.";
                                break;
                            }

                            int[] position2 = new int[]{outputIndex};
                            this.outputEntry(this.tableCount - 1, buffer, position2, count);
                            outputIndex = position2[0];
                        }

                        // Table codes are kept offset by tableStart so they never collide with
                        // literal byte values.
                        this.prevCode = code2 + this.tableStart;
                    }
                }
            }
        }
        Settings result = new Settings();
        result.enabled = success;
        result.index = outputIndex;
        result.label = errorMessage;
        return result;
    }

    /**
     * Every slot is filled up front because addEntry copies into existing records.
     */
    private static ByteIntRecord[] createTable(int size) {
        ByteIntRecord[] records = (ByteIntRecord[]) new ByteIntRecord[size];
        for (int i = 0; i < size; i++)
            records[i] = new ByteIntRecord();
        return records;
    }

    protected abstract Settings readCode();

    /**
     * Stores prefix x plus byte f at slot i[0] and advances the slot. A table prefix at index 3
     * added at slot 10 gets link 7 and a length one greater than its prefix. A literal prefix gets
     * link i+x+1, which sends the backward walk below zero so it stops.
     */
    private static void addEntry(byte f, ByteIntRecord[] table, int[] i, int x, int tableStart) {
        if (i[0] >= table.length) return;

        if (x >= tableStart) {
            int index = x - tableStart;
            ByteIntRecord p = table[index].copy();
            ByteIntRecord n = new ByteIntRecord();
            n.second = f;
            n.fourth = (p.fourth + 1);
            n.third = (i[0] - index);
            n.first = p.first;

            n.copyTo(table[i[0]++]);
        } else if (x >= 0) {
            ByteIntRecord n2 = new ByteIntRecord();
            n2.second = f;
            n2.third = (i[0] + x + 1);
            n2.fourth = (1);
            n2.first = (byte) (x);

            n2.copyTo(table[i[0]++]);
        }
    }

    /**
     * Writes the saved tail from buffer position 0, last byte first. If the tail still does not
     * fit, extra bytes are skipped and kept: a 6-byte tail with count 4 writes the first 4 tail
     * bytes, returns 4 in i and leaves 2 pending.
     */
    private void emitPending(byte[] buffer, int[] i, int count) {
        if (this.pendingCount > 0) {
            ByteIntRecord[] stringTable = this.table;
            ByteIntRecord n = stringTable[this.pendingIndex].copy();
            int erasedCount = 0;

            int backLink = this.pendingIndex;
            while (this.pendingCount > count) {
                this.pendingCount--;
                backLink -= n.third;
                erasedCount++;
                if (backLink < 0) break;
                stringTable[backLink].copyTo(n);
            }

            i[0] = (this.pendingCount - 1);
            while (i[0] >= 0) {
                buffer[i[0]--] = n.second;
                backLink -= n.third;
                if (backLink < 0) break;
                stringTable[backLink].copyTo(n);
            }
            i[0] = this.pendingCount;
            this.pendingCount = erasedCount;
        }
    }

    /**
     * Writes the string at i[0], last byte first, and advances i[0] past what fit. With i 6,
     * length 5 and count 8, current is 10. Three tail bytes are then left pending, positions 6 and
     * 7 are filled, and i[0] becomes 8.
     */
    private byte outputEntry(int code, byte[] buffer, int[] i, int count) {
        ByteIntRecord n = this.table[code].copy();
        int current = i[0] + n.fourth;
        int inserted = n.fourth + 1;
        if (current >= count) {
            // part of the entry needs to be saved
            this.pendingCount = current - count + 1;
            inserted -= this.pendingCount;
            this.pendingIndex = code;

            while (current >= count) {
                --current;
                code -= n.third;
                if (code < 0) break;
                this.table[code].copyTo(n);
            }
        } else {
            this.pendingCount = 0;

            buffer[current--] = n.second;
            code -= n.third;
        }

        while (code >= 0) {
            this.table[code].copyTo(n);
            buffer[current--] = n.second;
            code -= n.third;
        }

        // The first byte comes from the last record reached and always fits, because callers pass
        // i[0] below count.
        buffer[i[0]] = n.first;
        i[0] = (i[0] + inserted);
        return n.first;
    }
}
