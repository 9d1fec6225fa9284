/*
 * Compresses bytes into LZW codes that the subclass emits through writeCode; startEncoding must
 * run before encode, and finish writes the code of the last pending prefix. Known strings are rows
 * in one flat int table. Each input byte either follows a child link from the current prefix row
 * or creates a new code, emits the prefix code and restarts from that byte. The prefix carries
 * over between encode calls, and at 12-bit codes the table is cleared and a clear code is emitted.
 */
package com.belvovio.signature.internal.c.a.a.g.compression;

import com.belvovio.signature.internal.c.a.a.g.arrays.ArrayUtils;
import com.belvovio.signature.internal.codec.RowSink;
import com.belvovio.signature.internal.vendor.libs.core.graphics.common.ArgumentNullException2;

public abstract class AbstractLzwEncoder extends LzwCodec {

    private final RowSink bufferProcessor;
    /**
     * Stays -1 until startEncoding, which encode rejects; otherwise counts codes added since the
     * last reset.
     */
    private int nextCode = -1;
    private int clearCode2;
    private int endCode2;
    private int[] table;
    /**
     * Start of the row that the next new code will occupy.
     */
    private int tableOffset;
    private boolean started;
    /**
     * Start of the row of the current prefix string.
     */
    private int prefixOffset;

    protected AbstractLzwEncoder(RowSink bufferProcessor, int codeSize, int earlyChangeOffset) {
        super(codeSize, earlyChangeOffset);
        if (bufferProcessor == null) {
            throw new ArgumentNullException2("bufferProcessor");
        }
        this.bufferProcessor = bufferProcessor;
    }

    protected RowSink getBufferProcessor() {
        return bufferProcessor;
    }

    public void startEncoding() {
        setCodeBits(getCodeSize() + 1);
        // With codeSize 8, clearCode2 is 256 and each row is 257 ints: the code slot plus one
        // child slot per byte value.
        clearCode2 = 1 << getCodeSize();
        endCode2 = clearCode2 + 1;
        resetTable();
        resetState();
        started = false;
    }

    public void finish(int remaining) {
        writeCode(table[prefixOffset]);
    }

    public void encode(byte[] values, int length) {
        if (values == null) {
            throw new ArgumentNullException2("values");
        }

        if (nextCode == -1) {
            throw new IllegalArgumentException("LzwCompressorException:StartEncoding method was not called first.");
        }

        // Empty input writes nothing, not even the opening clear code.
        if (length <= 0) {
            return;
        }

        int pos = 0;
        if (!started) {
            writeCode(getClearCode());
            prefixOffset = (values[0] & 0xff) * endCode2;
            pos = 1;
            started = true;
        }

        while (pos < length) {
            int value = values[pos] & 0xff;
            // Slot value + 1 of the prefix row holds the offset to the child row, or 0 when there
            // is none.
            int probe = prefixOffset + value + 1;
            int entry = table[probe];

            if (entry != 0) {
                prefixOffset = probe + entry;
            } else {
                int offset = tableOffset - probe;
                // The offset is chosen so that probe plus offset lands on the new row, which then
                // gets the next code.
                table[probe] = offset;
                table[tableOffset] = nextCode++ + getFirstCode();
                tableOffset = (nextCode + clearCode2) * endCode2;
                writeCode(table[prefixOffset]);

                if (nextCode > getMaxCode()) {
                    increaseCodeBits();
                }

                if (getCodeBits() == 12 && nextCode == getMaxCode()) {
                    writeCode(getClearCode());
                    resetCodeBits();
                    resetTable();
                }

                // The unmatched byte starts the next prefix at its literal row.
                prefixOffset = value * endCode2;
            }

            pos++;
        }
    }

    protected abstract void writeCode(int code);

    // Each table row holds the code of a prefix followed by offsets to the rows of its one-byte extensions.
    private void resetTable() {
        if (table == null) {
            // Allocated once and zeroed on later resets, since a zero child slot means no child.
            table = new int[4095 * endCode2];
        } else {
            ArrayUtils.clearInts(table, 0, table.length);
        }

        for (int code = 0; code < clearCode2; code++) {
            table[endCode2 * code] = code;
        }

        nextCode = 0;
        tableOffset = clearCode2 * endCode2;
    }
}
