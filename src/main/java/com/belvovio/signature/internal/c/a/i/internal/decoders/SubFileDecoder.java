/*
 * Reads a sub-file from the tokenizer's input, using an end marker and a count that initialize
 * pops from the operand stack. decode picks one of four modes from those two values: read to the
 * end of input, skip to the marker and return an empty array, read exactly the counted bytes, or
 * read up to the marker once per call until the count runs out. Once the finished flag is set,
 * every later decode call returns false with output[0] null.
 */
package com.belvovio.signature.internal.c.a.i.internal.decoders;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.array.StringExtensions;
import com.belvovio.signature.internal.c.a.i.internal.buffers.ByteStream;
import com.belvovio.signature.internal.common.graphics.imaging.internal.postscript.PsTokenizer;
import com.belvovio.signature.internal.postscript.stack.OperandStack;

public class SubFileDecoder extends Decoder
{
    private String endMarker;
    private int remaining;
    private boolean finished;
    
    @Override
    public boolean decode(final byte[][] output) {
        if (this.finished) {
            output[0] = null;
            return false;
        }
        if (this.remaining == 0) {
            return StringExtensions.isNullOrEmpty(this.endMarker) ? this.decodeUntilEnd(output) : this.decodeEmpty(output);
        }
        return StringExtensions.isNullOrEmpty(this.endMarker) ? this.decodeCounted(output) : this.decodeSingle(output);
    }

    @Override
    public void initialize(final OperandStack operandStack) {
        if (operandStack == null) {
            throw new ArgumentNullException("operandStack");
        }
        // The marker string must be on top of the stack with the count below it, since they are
        // popped in that order.
        this.endMarker = operandStack.popString();
        this.remaining = operandStack.popInt();
    }

    private boolean decodeUntilEnd(final byte[][] output) {
        output[0] = this.readAllBytes();
        this.finished = true;
        return true;
    }

    private boolean decodeEmpty(final byte[][] output) {
        this.readUntilMarker();
        output[0] = new byte[0];
        this.finished = true;
        // The content before the marker is discarded, and false is returned even though an empty
        // array is set.
        return false;
    }

    private boolean decodeCounted(final byte[][] output) {
        this.finished = true;
        return this.readFixed(this.remaining, output);
    }

    private boolean decodeSingle(final byte[][] output) {
        output[0] = this.readUntilMarker();
        // Each call with a marker consumes one occurrence of it; for example, a count of 2 yields
        // two segments, then finished is set and a third call returns false.
        --this.remaining;
        if (this.remaining == 0) {
            this.finished = true;
        }
        return true;
    }

    private byte[] readAllBytes() {
        final ByteStream stream = new ByteStream();
        final PsTokenizer stm = this.getInput();
        int b;
        while ((b = stm.readByte()) >= 0) {
            stream.writeByte((byte)b);
        }
        return stream.toByteArray();
    }

    private boolean readFixed(final int count, final byte[][] output) {
        output[0] = new byte[count];
        int i = 0;
        final PsTokenizer stm = this.getInput();
        int b;
        for (; i < count && (b = stm.readByte()) >= 0; ++i) {
            output[0][i] = (byte)b;
        }
        // The array always has count elements, so when input ends early its tail stays zero and
        // false is returned.
        return i == count;
    }

    private byte[] readUntilMarker() {
        final ByteStream stream = new ByteStream();
        int b;
        // The loop also stops at end of input, where readByte returns a negative value, so a
        // missing marker ends the segment there.
        while ((b = this.readNextOrEnd()) >= 0) {
            stream.writeByte((byte)b);
        }
        // step over the end marker itself
        final PsTokenizer stm = this.getInput();
        stm.setPosition(stm.getPosition() + this.endMarker.length());
        return stream.toByteArray();
    }

    // Returns -1 when the end marker is found at the current position
    private int readNextOrEnd() {
        final int markerLen = this.endMarker.length();
        final String[] marker = { null };
        final PsTokenizer stm = this.getInput();
        final boolean isMarker = stm.readString(markerLen, marker) && StringExtensions.isEqual(marker[0], this.endMarker);
        return isMarker ? -1 : stm.readByte();
    }
}
