/*
 * Collects raw bytes into a growable array, and when writeByte receives -1 it turns everything
 * collected into one DataToken appended to the parser's results. The array starts at 80 bytes and
 * grows by 80 whenever it is full.
 */
package com.belvovio.signature.internal.c.a.a.g.encoding2;

import com.belvovio.signature.internal.shaded.lib.core.pcl.exceptions.PclParseException;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.DataToken;
import com.belvovio.signature.internal.shaded.lib.core.system.errors.StreamException;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.pcl.parser.PclParser;

public class StreamBuffer {

    private static final int BUFFER_SIZE = 80;
    /**
     * That is 320 bytes; writeByte returns false once more than this many are held.
     */
    private static final int MAX_BUFFER_CAP = BUFFER_SIZE * 4;
    private int count = 0;

    // Original PCL context reference
    private PclParser context;

    // Contents data buffer
    private byte[]  buffer;

    public StreamBuffer() {
        initialize();
    }

    private void initialize() {
        buffer = new byte[BUFFER_SIZE];
        reset();
    }

    public boolean isEmpty() {
        return this.count < 1;
    }

    private boolean isFull() {
        return this.count == buffer.length;
    }

    public StreamBuffer(PclParser context) {
        this.context = context;
        initialize();
    }

    public boolean writeByte(int value, ColorSpace2 stream) {

        // -1 marks the end of input; an empty buffer adds no token, and after a flush the array
        // shrinks back to 80 bytes.
        if (value == -1) {
            if (count > 0) {
                flushBuffer();

                buffer = new byte[BUFFER_SIZE];
                count = 0;
            }
            // End of input
            return true;
        }

        // Growing before the store keeps count a valid index: at count 80 the array becomes 160
        // long and the 81st byte lands at index 80.
        if (isFull()) {
            expandBuffer();
        }

        buffer[count] = (byte) value;
        count++;

        // At count 320 the next byte is still stored and count 321 makes this return false;
        // nothing is discarded, so later calls keep appending.
        if (count > MAX_BUFFER_CAP) {
            // Buffer exceeded its maximum size
            return false;
        } else {
            return true;
        }
    }

    private void flushBuffer() {
        DataToken dataToken = new DataToken();
        dataToken.setData(new byte[count]);
        // Only the first count bytes are copied, so the unused tail of the array never reaches the
        // token.
        SystemArray.copyRaw(buffer, 0, dataToken.getData(), 0, dataToken.getData().length);

        try {
            context.getResults().add(dataToken);
        } catch (StreamException ex) {
            throw new PclParseException("Exception catched: ", ex);
        }
    }

    private void expandBuffer() {
        byte[] expBuf = new byte[buffer.length + BUFFER_SIZE];
        SystemArray.copyRaw(buffer, 0, expBuf, 0, buffer.length);
        buffer = expBuf;
    }

    private static void reset() {
    }
}
