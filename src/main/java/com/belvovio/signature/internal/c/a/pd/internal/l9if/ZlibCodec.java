/*
 * Holds the shared buffers, counters and cursors of a zlib-style compression session and routes
 * calls to an Inflater2 or a Deflater2 engine that it creates on demand. A caller sets input,
 * output and the avail counts, starts a session with an init method, then calls inflate or
 * deflate, and finally calls the matching end method. The inflate-side and deflate-side calls
 * return STREAM_ERROR (-2) while their engine is null, that is before its init or after its end
 * method. The engines receive this object on each call, so they read and update its fields
 * directly. drainPending copies bytes from the deflate engine's pending buffer into output, and
 * readInflated copies input into a caller buffer.
 */
package com.belvovio.signature.internal.c.a.pd.internal.l9if;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Array2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;

final class ZlibCodec {
    /**
     * Default window size used when a caller gives none; the raw variants pass it on negated.
     */
    private final static int INFLATE_WINDOW_BITS = 15;
    private final static int DEFLATE_WINDOW_BITS = 15;
    /**
     * Returned by every engine call made while the matching engine is null.
     */
    private final static int STREAM_ERROR = -2;
    private byte[] input;
    private byte[] output;
    /**
     * index of unconsumed from input
     */
    int position;
    private int outputOffset;
    private long totalIn;
    private long totalOut;
    /**
     * Number of pending bytes moved to the output.
     */
    private long totalBytes;
    /**
     * Running checksum used by readInflated; the value it returns replaces the one held in
     * totalIn.
     */
    Checksum checksum = new Checksum();
    private String message;
    /**
     * The number of bytes available in the input buffer.
     */
    private int availIn;
    /**
     * Free space left in output from outputOffset onward; drainPending never copies more than this
     * and lowers it by what it copies.
     */
    private int availOut;
    int outputIndex;
    /**
     * Deflate engine created by startDeflate; drainPending and readInflated also read its fields,
     * so it must be set before either of them runs.
     */
    Deflater2 decodeStream;
    /**
     * Inflate engine created by startInflate; it is null before init and again after endInflate.
     */
    Inflater2 inflater;

    public int initInflate() {
        return initInflateWindow(INFLATE_WINDOW_BITS);
    }

    /**
     * With nowrap set, the window size reaches Inflater2.init negated (for example -15); that sign
     * is the only way the flag is passed on.
     */
    public int initInflateRaw(boolean nowrap) {
        return startInflate(INFLATE_WINDOW_BITS, nowrap);
    }

    public int initInflateWindow(int w) {
        return startInflate(w, false);
    }

    /**
     * Each call builds a fresh engine that replaces any earlier one, and returns the result of
     * init unchanged.
     */
    public int startInflate(int w, boolean nowrap) {
        inflater = new Inflater2();
        return inflater.init(this, nowrap ? -w : w);
    }

    public int inflate(int f) {
        if (inflater == null) {
            return STREAM_ERROR;
        }
        return inflater.inflate(this, f);
    }

    /**
     * Clears inflater whatever end returns, so later inflate-side calls give STREAM_ERROR until
     * init runs again.
     */
    public int endInflate() {
        if (inflater == null) {
            return STREAM_ERROR;
        }
        int ret = inflater.end(this);
        inflater = null;
        return ret;
    }

    public int resetInflate() {
        if (inflater == null) {
            return STREAM_ERROR;
        }
        return inflater.reset(this);
    }

    public int setInflateDictionary(byte[] dictionary, int dictLength) {
        if (inflater == null) {
            return STREAM_ERROR;
        }
        return inflater.setDictionary(this, dictionary, dictLength);
    }

    public int initDeflate(int level) {
        return initDeflateWindow(level, DEFLATE_WINDOW_BITS);
    }

    public int initDeflateRaw(int level, boolean nowrap) {
        return startDeflate(level, DEFLATE_WINDOW_BITS, nowrap);
    }

    public int initDeflateWindow(int level, int bits) {
        return startDeflate(level, bits, false);
    }

    /**
     * Mirrors startInflate: a fresh Deflater2 gets the level and the window bits, negated when
     * nowrap is set.
     */
    public int startDeflate(int level, int bits, boolean nowrap) {
        decodeStream = new Deflater2();
        return decodeStream.init(this, level, nowrap ? -bits : bits);
    }

    public int deflate(int flush) {
        if (decodeStream == null) {
            return STREAM_ERROR;
        }
        return decodeStream.deflate(this, flush);
    }

    /**
     * Unlike the inflate side, Deflater2.end takes no codec argument; decodeStream is cleared
     * whatever it returns.
     */
    public int endDeflate() {
        if (decodeStream == null) {
            return STREAM_ERROR;
        }
        int ret = decodeStream.end();
        decodeStream = null;
        return ret;
    }

    public int setDeflateParams(int level, int strategy) {
        if (decodeStream == null) {
            return STREAM_ERROR;
        }
        return decodeStream.params(this, level, strategy);
    }

    public int setDeflateDictionary(byte[] dictionary, int dictLength) {
        if (decodeStream == null) {
            return STREAM_ERROR;
        }
        return decodeStream.setDictionary(this, dictionary, dictLength);
    }

    /**
     * Moves as much pending output as fits, which is min(pending, availOut), from pendingBuf at
     * pendingOut to output at outputOffset. For example, with pending 100 and availOut 40, it
     * copies 40 bytes, leaving pending 60 and pendingOut 40.
     */
    void drainPending() {
        int len = decodeStream.pending;
        if (len > availOut)
            len = getAvailOut();
        if (len == 0)
            return;

        {
            if (decodeStream.pendingBuf.length > decodeStream.pendingOut &&
                    getOutput().length > outputOffset &&
                    decodeStream.pendingBuf.length >= decodeStream.pendingOut + len &&
                    getOutput().length < (outputOffset + len)) {
            }
        }
        Array2.copy(ArrayHelper.wrap(decodeStream.pendingBuf), decodeStream.pendingOut,
                ArrayHelper.wrap(getOutput()),
                outputOffset, len);

        // These five counters move by the same length so that the output cursor, the pending
        // cursor and the totals stay in step.
        outputOffset += len;
        decodeStream.pendingOut += len;
        totalBytes += len;
        availOut -= len;
        decodeStream.pending -= len;
        // Once nothing is pending, pendingOut goes back to 0 so the next pending data starts at
        // the front of pendingBuf.
        if (decodeStream.pending == 0) {
            decodeStream.pendingOut = 0;
        }
    }

    /**
     * Copies up to count bytes of unread input, starting at position, into buffer at offset, and
     * returns how many it copied. It returns 0 when availIn or count is 0. For example, with
     * availIn 10 and count 4, it copies 4 bytes, leaving availIn 6, and advances position and
     * totalOut by 4.
     */
    int readInflated(byte[] buffer, int offset, int count) {
        int length = getAvailIn();
        if (length > count)
            length = count;
        if (length == 0)
            return 0;
        setAvailIn(getAvailIn() - length);

        // The copied span goes through checksum.update only when decodeStream.noHeader is 0.
        if (decodeStream.noHeader == 0) {
            setTotalInput(checksum.update(getTotalInput(), getInput(), position, length));
        }

        Array2.copy(ArrayHelper.wrap(getInput()), position,
                ArrayHelper.wrap(buffer), offset, length);
        position += length;
        setTotalOut(totalOut + length);
        return length;
    }

    /**
     * Drops the references to the buffers, the message and the checksum; the counters and engines
     * are left as they are.
     */
    public void dispose() {
        setInput((byte[])null);
        setOutput((byte[])null);
        setMessage((String)null);
        checksum = null;
    }

    /**
     * @return the totalInput
     */
    public long getTotalInput() {
        return totalIn;
    }

    /**
     * @param totalInput the totalInput to set
     */
    public void setTotalInput(long totalInput) {
        this.totalIn = totalInput;
    }

    /**
     * @return the availIn
     */
    public int getAvailIn() {
        return availIn;
    }

    /**
     * @param availableInputBytes the availIn to set
     */
    public void setAvailIn(int availableInputBytes) {
        this.availIn = availableInputBytes;
    }

    /**
     * @return the avail_out
     */
    public int getAvailOut() {
        return availOut;
    }

    /**
     * @param availOut the avail_out to set
     */
    public void setAvailOut(int availOut) {
        this.availOut = availOut;
    }

    /**
     * @return the message
     */
    public String getMessage() {
        return message;
    }

    /**
     * @param msg the message to set
     */
    public void setMessage(String msg) {
        this.message = msg;
    }

    /**
     * @return the input
     */
    public byte[] getInput() {
        return input;
    }

    /**
     * @param input the input to set
     */
    public void setInput(byte[] input) {
        this.input = input;
    }

    /**
     * @return the output
     */
    public byte[] getOutput() {
        return output;
    }

    /**
     * @param output the output to set
     */
    public void setOutput(byte[] output) {
        this.output = output;
    }

    /**
     * @return the outputOffset
     */
    public int getOutputOffset() {
        return outputOffset;
    }

    /**
     * @param outputOffset the outputOffset to set
     */
    public void setOutputOffset(int outputOffset) {
        this.outputOffset = outputOffset;
    }

    /**
     * @return the totalOut
     */
    public long getTotalOut() {
        return totalOut;
    }

    /**
     * @param totalOut the totalOut to set
     */
    public void setTotalOut(long totalOut) {
        this.totalOut = totalOut;
    }


    /**
     * @return the totalBytes
     */
    public long getTotalBytes() {
        return totalBytes;
    }

    /**
     * @param totalBytes the totalBytes to set
     */
    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }


}
