/*
 * LZW compressor that keeps its dictionary as a trie flattened into one int array and passes each
 * output code to the subclass through writeCode. Callers must call startEncoding first, then
 * encode any number of times, then flush. The dictionary and the string being matched carry over
 * between encode calls. When a new entry outgrows the current width the code size grows, and at
 * the 12-bit limit with the table full the encoder writes a clear code and starts a fresh table.
 */
package com.belvovio.signature.internal.c.a.pd.internal.codec2;

import com.belvovio.signature.internal.c.a.pd.internal.buffers.ByteSink;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ArrayUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;

public abstract class LzwEncoder extends LzwCodeBase {
    private final ByteSink bufferProcessor;
    /**
     * One row of endOfStreamCode ints per dictionary string: slot 0 holds its output code, and
     * slot b+1 holds the distance from that slot to the child row for byte b, or 0 if there is
     * none.
     */
    private int[] codeTable;
    private int initialCodes;
    private int endOfStreamCode;
    private int entryCount = -1;
    private int tableOffset;
    private int currentPrefix;
    private boolean hasPrefix;
    private static final int maxCodes = 4095;

    protected ByteSink getBufferProcessor() {
        return this.bufferProcessor;
    }

    protected LzwEncoder(ByteSink bufferProcessor, int initBitCount, int flags) {
        super(initBitCount, flags);
        if (bufferProcessor == null) {
            throw new ArgumentNullException2("bufferProcessor");
        }

        this.bufferProcessor = bufferProcessor;
    }

    public void startEncoding(){
        setCodeSize(getCodeBits() + 1);

        this.initialCodes = 1 << getCodeBits();
        // Also serves as the row stride, 257 for 8-bit symbols.
        this.endOfStreamCode = this.initialCodes + 1;
        this.resetTable();
        this.updateMaxCode();
        this.hasPrefix = false;
    }

    protected abstract void writeCode(int code);

    public void flush(int code){
        // Writes the code of the string still being matched.
        this.writeCode(this.codeTable[this.currentPrefix]);
    }

    public void encode(byte[] values, int lengthToEncode) {
        if (values == null) {
            throw new ArgumentNullException2("values");
        }

        if (this.entryCount == -1) {
            throw new IllegalArgumentException("LzwCompressorException:StartEncoding method was not called first.");
        }

        if (lengthToEncode > 0) {
            int i = 0;
            if (!this.hasPrefix) {
                this.writeCode(this.getClearCode());
                this.currentPrefix = (values[0] & 0xFF) * this.endOfStreamCode;
                hasPrefix = true;
                i = 1;
            }
            while (i < lengthToEncode) {
                int currentByte = (values[i] & 0xFF);
                // Example with stride 257: byte 66 after root row 65 checks slot 65*257 + 67.
                int nextKey = this.currentPrefix + currentByte + 1;
                int nextPrefix = this.codeTable[nextKey];

                if (nextPrefix != 0) {
                    this.currentPrefix = nextKey + nextPrefix;
                }
                else {
                    this.codeTable[nextKey] = this.tableOffset - nextKey;
                    this.codeTable[this.tableOffset] = this.getFirstFreeCode() + (this.entryCount++);
                    this.tableOffset = (this.initialCodes + this.entryCount) * this.endOfStreamCode;
                    // Written after the entry is added but before any growth, so the code goes out
                    // at the old width.
                    this.writeCode(this.codeTable[currentPrefix]);

                    if (this.entryCount > this.getMaxCode()) {
                        this.growCodeSize();
                    }

                    // The clear code goes out at 12 bits before the width drops back.
                    if (this.getCodeSize() == maxCodeBits && this.entryCount == this.getMaxCode()) {
                        this.writeCode(this.getClearCode());
                        this.resetCodeSize();
                        this.resetTable();
                    }

                    this.currentPrefix = currentByte * this.endOfStreamCode;
                }
                i++;
            }
        }
    }

    private void resetTable(){
        if (this.codeTable == null) {
            this.codeTable = new int[maxCodes * this.endOfStreamCode];
        }
        else {
            ArrayUtil.clear(this.codeTable, 0, this.codeTable.length);
        }

        // Each root row gets its own byte value as its code.
        for (int index = 0; index < this.initialCodes; index++)
            this.codeTable[index * this.endOfStreamCode] = index;

        this.entryCount = 0;
        this.tableOffset = this.initialCodes * this.endOfStreamCode;
    }
}
