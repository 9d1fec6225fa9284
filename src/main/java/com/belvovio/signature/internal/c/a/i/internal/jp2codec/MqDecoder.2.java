/*
 * Decodes a stream of binary decisions from a byte range with an adaptive binary arithmetic
 * decoder. A shared static table of 94 MqState entries, linked by next-state references and built
 * once in two static blocks, supplies the probability estimates. Each instance keeps 19 context
 * slots that point into that table, plus interval and code registers masked to 32 bits. Callers
 * fill the contexts with resetContexts or setContext, call initDecoder on a buffer range, and then
 * select a context through setState and setContextIndex before each decodeBit. decodeBit updates
 * the registers, may move the selected context to a new table entry, and pulls bytes through
 * byteIn during renormalize.
 */
package com.belvovio.signature.internal.c.a.i.internal.jp2codec;

import com.belvovio.signature.internal.buffer2.ByteAccessor;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.AllocatorFactory;

public class MqDecoder {

    /**
     * Code register
     */
    private long codeValue;

    /**
     * Interval register
     */
    private long interval;


    /**
     * Contexts
     */
    private final MqState[] contexts;

    /**
     * Contains table states.
     */
    private static final MqState[] STATES = AllocatorFactory.getAllocator(1).allocateArray(MqState.class, 94L);

    static {
        // Creates the 94 table objects and records each one's array position. This block must come
        // before the later static block, because static initializers run in textual order and
        // initState there needs these objects to exist.
        for (int i = 0; i < STATES.length; i++) {
            STATES[i] = new MqState();
            STATES[i].setIndex(i);
        }
    }

    /**
     * Current state
     */
    private MqState state;

    /**
     * Current context
     */
    private int contextIndex = -1;

    /**
     * Pointer to next byte
     */
    private long bytePosition;

    /**
     * End of input buffer
     */
    private long endPosition;

    /**
     * Bit counter
     */
    private long bitCount;

    /**
     * Input buffer
     */
    private ByteAccessor input;

    public MqDecoder() {
        // The constructor only allocates the 19 slots and assigns no table states to them, so
        // resetContexts or setContext must run before initDecoder, which reads contexts[0].
        contexts = AllocatorFactory.getAllocator(1).allocateArray(MqState.class, CodecConstants.MAX_L);
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(final long value) {
        interval = value;
    }

    public long getBytePosition() {
        return bytePosition;
    }

    public void setBytePosition(final long value) {
        // Masks to 32 bits, matching the unsigned register arithmetic in byteIn; setEndPosition
        // does the same.
        bytePosition = value & 0xffffffffL;
    }

    public long getCodeValue() {
        return codeValue;
    }

    public void setCodeValue(final long value) {
        codeValue = value;
    }

    public long getBitCount() {
        return bitCount;
    }

    public void setBitCount(final long value) {
        bitCount = value;
    }

    public MqState[] getContexts() {
        return contexts;
    }

    /**
     * decodeLps and decodeMps write the next state back into contexts[contextIndex], so the state
     * set here should be the one stored at the index given to setContextIndex; otherwise the
     * update lands in a different slot.
     */
    public void setState(final MqState value) {
        state = value;
    }

    public void setContextIndex(final int value) {
        contextIndex = value;
    }

    public long getEndPosition() {
        return endPosition;
    }

    public void setEndPosition(final long value) {
        endPosition = value & 0xffffffffL;
    }

    public ByteAccessor getInput() {
        return input;
    }

    public void setInput(final ByteAccessor value) {
        input = value;
    }

    /**
     * Table of initialization values
     */
    static {
        // state, qe, switch, next state after MPS, next state after LPS
        initState(STATES[0], 0x5601L, 0L, STATES[2], STATES[3]);
        initState(STATES[1], 0x5601L, 1L, STATES[3], STATES[2]);
        initState(STATES[2], 0x3401L, 0L, STATES[4], STATES[12]);
        initState(STATES[3], 0x3401L, 1L, STATES[5], STATES[13]);
        initState(STATES[4], 0x1801L, 0L, STATES[6], STATES[18]);
        initState(STATES[5], 0x1801L, 1L, STATES[7], STATES[19]);
        initState(STATES[6], 0x0AC1L, 0L, STATES[8], STATES[24]);
        initState(STATES[7], 0x0AC1L, 1L, STATES[9], STATES[25]);
        initState(STATES[8], 0x0521L, 0L, STATES[10], STATES[58]);
        initState(STATES[9], 0x0521L, 1L, STATES[11], STATES[59]);
        initState(STATES[10], 0x0221L, 0L, STATES[76], STATES[66]);
        initState(STATES[11], 0x0221L, 1L, STATES[77], STATES[67]);
        initState(STATES[12], 0x5601L, 0L, STATES[14], STATES[13]);
        initState(STATES[13], 0x5601L, 1L, STATES[15], STATES[12]);
        initState(STATES[14], 0x5401L, 0L, STATES[16], STATES[28]);
        initState(STATES[15], 0x5401L, 1L, STATES[17], STATES[29]);
        initState(STATES[16], 0x4801L, 0L, STATES[18], STATES[28]);
        initState(STATES[17], 0x4801L, 1L, STATES[19], STATES[29]);
        initState(STATES[18], 0x3801L, 0L, STATES[20], STATES[28]);
        initState(STATES[19], 0x3801L, 1L, STATES[21], STATES[29]);
        initState(STATES[20], 0x3001L, 0L, STATES[22], STATES[34]);
        initState(STATES[21], 0x3001L, 1L, STATES[23], STATES[35]);
        initState(STATES[22], 0x2401L, 0L, STATES[24], STATES[36]);
        initState(STATES[23], 0x2401L, 1L, STATES[25], STATES[37]);
        initState(STATES[24], 0x1C01L, 0L, STATES[26], STATES[40]);
        initState(STATES[25], 0x1C01L, 1L, STATES[27], STATES[41]);
        initState(STATES[26], 0x1601L, 0L, STATES[58], STATES[42]);
        initState(STATES[27], 0x1601L, 1L, STATES[59], STATES[43]);
        initState(STATES[28], 0x5601L, 0L, STATES[30], STATES[29]);
        initState(STATES[29], 0x5601L, 1L, STATES[31], STATES[28]);
        initState(STATES[30], 0x5401L, 0L, STATES[32], STATES[28]);
        initState(STATES[31], 0x5401L, 1L, STATES[33], STATES[29]);
        initState(STATES[32], 0x5101L, 0L, STATES[34], STATES[30]);
        initState(STATES[33], 0x5101L, 1L, STATES[35], STATES[31]);
        initState(STATES[34], 0x4801L, 0L, STATES[36], STATES[32]);
        initState(STATES[35], 0x4801L, 1L, STATES[37], STATES[33]);
        initState(STATES[36], 0x3801L, 0L, STATES[38], STATES[34]);
        initState(STATES[37], 0x3801L, 1L, STATES[39], STATES[35]);
        initState(STATES[38], 0x3401L, 0L, STATES[40], STATES[36]);
        initState(STATES[39], 0x3401L, 1L, STATES[41], STATES[37]);
        initState(STATES[40], 0x3001L, 0L, STATES[42], STATES[38]);
        initState(STATES[41], 0x3001L, 1L, STATES[43], STATES[39]);
        initState(STATES[42], 0x2801L, 0L, STATES[44], STATES[38]);
        initState(STATES[43], 0x2801L, 1L, STATES[45], STATES[39]);
        initState(STATES[44], 0x2401L, 0L, STATES[46], STATES[40]);
        initState(STATES[45], 0x2401L, 1L, STATES[47], STATES[41]);
        initState(STATES[46], 0x2201L, 0L, STATES[48], STATES[42]);
        initState(STATES[47], 0x2201L, 1L, STATES[49], STATES[43]);
        initState(STATES[48], 0x1C01L, 0L, STATES[50], STATES[44]);
        initState(STATES[49], 0x1C01L, 1L, STATES[51], STATES[45]);
        initState(STATES[50], 0x1801L, 0L, STATES[52], STATES[46]);
        initState(STATES[51], 0x1801L, 1L, STATES[53], STATES[47]);
        initState(STATES[52], 0x1601L, 0L, STATES[54], STATES[48]);
        initState(STATES[53], 0x1601L, 1L, STATES[55], STATES[49]);
        initState(STATES[54], 0x1401L, 0L, STATES[56], STATES[50]);
        initState(STATES[55], 0x1401L, 1L, STATES[57], STATES[51]);
        initState(STATES[56], 0x1201L, 0L, STATES[58], STATES[52]);
        initState(STATES[57], 0x1201L, 1L, STATES[59], STATES[53]);
        initState(STATES[58], 0x1101L, 0L, STATES[60], STATES[54]);
        initState(STATES[59], 0x1101L, 1L, STATES[61], STATES[55]);
        initState(STATES[60], 0x0AC1L, 0L, STATES[62], STATES[56]);
        initState(STATES[61], 0x0AC1L, 1L, STATES[63], STATES[57]);
        initState(STATES[62], 0x09C1L, 0L, STATES[64], STATES[58]);
        initState(STATES[63], 0x09C1L, 1L, STATES[65], STATES[59]);
        initState(STATES[64], 0x08A1L, 0L, STATES[66], STATES[60]);
        initState(STATES[65], 0x08A1L, 1L, STATES[67], STATES[61]);
        initState(STATES[66], 0x0521L, 0L, STATES[68], STATES[62]);
        initState(STATES[67], 0x0521L, 1L, STATES[69], STATES[63]);
        initState(STATES[68], 0x0441L, 0L, STATES[70], STATES[64]);
        initState(STATES[69], 0x0441L, 1L, STATES[71], STATES[65]);
        initState(STATES[70], 0x02A1L, 0L, STATES[72], STATES[66]);
        initState(STATES[71], 0x02A1L, 1L, STATES[73], STATES[67]);
        initState(STATES[72], 0x0221L, 0L, STATES[74], STATES[68]);
        initState(STATES[73], 0x0221L, 1L, STATES[75], STATES[69]);
        initState(STATES[74], 0x0141L, 0L, STATES[76], STATES[70]);
        initState(STATES[75], 0x0141L, 1L, STATES[77], STATES[71]);
        initState(STATES[76], 0x0111L, 0L, STATES[78], STATES[72]);
        initState(STATES[77], 0x0111L, 1L, STATES[79], STATES[73]);
        initState(STATES[78], 0x0085L, 0L, STATES[80], STATES[74]);
        initState(STATES[79], 0x0085L, 1L, STATES[81], STATES[75]);
        initState(STATES[80], 0x0049L, 0L, STATES[82], STATES[76]);
        initState(STATES[81], 0x0049L, 1L, STATES[83], STATES[77]);
        initState(STATES[82], 0x0025L, 0L, STATES[84], STATES[78]);
        initState(STATES[83], 0x0025L, 1L, STATES[85], STATES[79]);
        initState(STATES[84], 0x0015L, 0L, STATES[86], STATES[80]);
        initState(STATES[85], 0x0015L, 1L, STATES[87], STATES[81]);
        initState(STATES[86], 0x0009L, 0L, STATES[88], STATES[82]);
        initState(STATES[87], 0x0009L, 1L, STATES[89], STATES[83]);
        initState(STATES[88], 0x0005L, 0L, STATES[90], STATES[84]);
        initState(STATES[89], 0x0005L, 1L, STATES[91], STATES[85]);
        // Entries 90 and 91 hold the smallest qe and stay where they are after an MPS.
        initState(STATES[90], 0x0001L, 0L, STATES[90], STATES[86]);
        initState(STATES[91], 0x0001L, 1L, STATES[91], STATES[87]);
        // Entries 92 and 93 lead back to themselves on both outcomes, so a context set there keeps
        // qe 0x5601 for every decision.
        initState(STATES[92], 0x5601L, 0L, STATES[92], STATES[92]);
        initState(STATES[93], 0x5601L, 1L, STATES[93], STATES[93]);
    }

    /**
     * Decodes one bit with the current context.
     *
     * @return The decoded bit.
     */
    public int decodeBit() {
        int bit;
        // Tentatively removes the qe sub-interval; for example, from 0x8000 with qe 0x5601 this
        // leaves 0x29FF.
        interval = interval - state.getQe() & 0xffffffffL;

        // If the upper 16 bits of the code register fall below qe, the decision lies in the LPS
        // sub-interval.
        if (((codeValue >> 16) & 0xffff) < state.getQe()) {
            bit = decodeLps();
            renormalize();
        } else {
            // MPS path: the code register drops by qe in its upper half. If the interval still has
            // bit 15 set it is at least 0x8000, so the MPS is returned with no state change and no
            // renormalization; in the running example 0x29FF is below 0x8000, so control goes to
            // decodeMps.
            codeValue = codeValue - (state.getQe() << 16) & 0xffffffffL;
            if ((interval & 0x8000L) == 0) {
                bit = decodeMps();
                renormalize();
            } else {
                bit = (int) state.getSwitch();
            }
        }

        return bit;
    }

    /**
     * The init decoder.
     *
     * @param decodeBuffer The decode buffer.
     * @param decodeStart  The decode start.
     * @param decodeLength The decode length.
     * @return Always {@code true}.
     */
    public boolean initDecoder(final ByteAccessor decodeBuffer, final long decodeStart, final long decodeLength) {
        state = contexts[0];
        contextIndex = 0;
        input = decodeBuffer;
        // The end is start plus length, masked to 32 bits. bytePosition marks the byte currently
        // loaded into the code register, and byteIn looks one byte past it.
        this.endPosition = decodeStart + decodeLength & 0xffffffffL;
        this.bytePosition = decodeStart & 0xffffffffL;
        // An empty range starts as if the byte were 0xFF, and byteIn then finds bytePosition equal
        // to endPosition and adds further 1 bits.
        if ((decodeLength & 0xffffffffL) == 0) {
            codeValue = 0xff << 16;
        } else {
            codeValue = (this.input.getByte((int) bytePosition) & 0xff) << 16;
        }

        // byteIn leaves bitCount at 8 or 7, so shifting 7 bits and subtracting 7 leaves it at 1 or
        // 0; in the 0 case the next renormalize fetches a byte at once.
        byteIn();
        codeValue = codeValue << 7 & 0xffffffffL;
        bitCount = bitCount - 7 & 0xffffffffL;
        // 0x8000 is the lower bound that renormalize restores the interval to after each decision.
        interval = 0x8000;

        return true;
    }

    /**
     * Resets all contexts to the first table state.
     */
    public void resetContexts() {
        // Every slot gets the same shared STATES[0] object. The decoding methods only swap
        // references among table entries and never call MqState setters, so one table can serve
        // all decoders.
        for (int i = 0; i < CodecConstants.MAX_L; i++) {
            contexts[i] = STATES[0];
        }
    }

    /**
     * Sets a context to a table state.
     *
     * @param contextNum  The context num.
     * @param initState   The init state.
     * @param initContext The init context.
     */
    public void setContext(final long contextNum, final long initState, final int initContext) {
        // Example: setContext(5, 1, 3) stores STATES[1 + 6] = STATES[7], with qe 0x0AC1 and switch
        // 1, in slot 5. initState + 2 * initContext must stay below 94 and contextNum below 19.
        contexts[((int) contextNum)] = STATES[((int) ((initState & 0xffffffffL) + ((initContext << 1) & 0xffffffffL) & 0xffffffffL))];
    }

    /**
     * Fills a table state.
     *
     * @param state      The state.
     * @param qe         The qe.
     * @param switchLong The Switch Long.
     * @param nmps       The nmps.
     * @param nlps       The nlps.
     */
    private static void initState(
            final MqState state,
            final long qe,
            final long switchLong,
            final MqState nmps,
            final MqState nlps) {
        state.setSwitch(switchLong);
        state.setQe(qe);
        state.setNlps(nlps);
        state.setNmps(nmps);
    }

    /**
     * Byte in
     */
    private void byteIn() {
        final long b;

        // At the end of the range the register is fed 0xFF00 and the position does not advance, so
        // reads past the end keep supplying 1 bits.
        if (bytePosition == endPosition) {
            codeValue = codeValue + 0xff00 & 0xffffffffL;
            bitCount = 8;
        } else {
            // Reads the byte after the current one, or uses 0xFF when that byte would be at
            // endPosition, so the buffer is never read at endPosition.
            if ((bytePosition + 1 & 0xffffffffL) != endPosition) {
                b = input.getByte(((int) bytePosition) + 1) & 0xff;
            } else {
                b = 0xff;
            }

            // After a 0xFF byte, a following byte above 0x8F is not consumed: 1 bits are fed and
            // the position stays. A following byte of 0x8F or less is consumed but gives only 7
            // bits, shifted by 9 instead of 8. For example, 0xFF then 0x90 feeds 0xFF00, while
            // 0xFF then 0x7A adds 0x7A << 9 with bitCount 7.
            if (input.getByte((int) bytePosition) == (byte) 0xff) {
                if (b > 0x8f) {
                    codeValue = codeValue + 0xff00 & 0xffffffffL;
                    bitCount = 8;
                } else {
                    bytePosition = bytePosition + 1 & 0xffffffffL;
                    codeValue = codeValue + (b << 9) & 0xffffffffL;
                    bitCount = 7;
                }
            } else {
                // Ordinary case: advance one byte and add it into bits 8 to 15 of the code
                // register, with 8 fresh bits counted.
                bytePosition = bytePosition + 1 & 0xffffffffL;
                codeValue = codeValue + (b << 8) & 0xffffffffL;
                bitCount = 8;
            }
        }
    }

    /**
     * Decode LPS
     *
     * @return Decoded value
     */
    private int decodeLps() {
        int bit;

        // Conditional exchange: when the reduced interval is smaller than qe, the qe part is the
        // larger one and the symbols swap, so the MPS value is returned and the context moves to
        // nmps. Otherwise the LPS value is returned and the context moves to nlps; in both cases
        // the interval becomes qe.
        if (interval < state.getQe()) {
            interval = state.getQe();
            bit = (int) state.getSwitch();
            state = state.getNmps();
            contexts[contextIndex] = state;
        } else {
            interval = state.getQe();
            bit = (int) (1 - state.getSwitch());
            state = state.getNlps();
            contexts[contextIndex] = state;
        }

        return bit;
    }

    /**
     * Decode MPS
     *
     * @return Decoded value
     */
    private int decodeMps() {
        int bit;

        // Mirrors decodeLps: an interval below qe is the exchange case, returning the LPS value
        // and moving to nlps; otherwise the MPS value is returned and the context moves to nmps.
        // The interval keeps its reduced value for renormalize to double.
        if (interval < state.getQe()) {
            bit = (int) (1 - state.getSwitch());
            state = state.getNlps();
        } else {
            bit = (int) state.getSwitch();
            state = state.getNmps();
        }
        contexts[contextIndex] = state;
        return bit;
    }

    /**
     * Shifts the interval and code registers until the interval is normalized again.
     */
    private void renormalize() {
        // Loads a byte before the shift only when bitCount has reached 0, then doubles both
        // registers until the interval is at least 0x8000. Example: 0x29FF shifts twice, to 0x53FE
        // and then 0xA7FC.
        do {
            if ((bitCount & 0xffffffffL) == 0) {
                byteIn();
            }

            interval = interval << 1 & 0xffffffffL;
            codeValue = codeValue << 1 & 0xffffffffL;
            bitCount--;
        } while (interval < 0x8000);
    }
}
