/*
 * Parses entries that start with "dup" and end with a terminator, handing number, segment and
 * encrypted-section tokens to three child parsers and gathering what they produce. readSegment
 * records in the state tracker whether a segment opens with a "|" or "NP" terminator. visit pushes
 * numbers onto the operand stack and stores the first one as the tracker's max value, and it turns
 * segment text or decrypted bytes into the tracker's payload. advance keeps every byte it passes
 * in a list.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.Collections.Generic.Stack;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.util2.TypeHelper;

public class Type1Interpreter2 extends ContentParser implements DoubleStackProvider {
    private Stack<Double> operands;
    private ValueHolder stateTracker;
    private List<Byte> bytes;

    @Override
    public final Stack<Double> getOperands() {
        return operands;
    }

    public final ValueHolder getStateTracker() {
        return stateTracker;
    }

    public Type1Interpreter2(FontStreamState source, ContentParser params) {
        super(source, params);

        // An entry ends at "|" or "NP" followed by CR or LF, or at "put" with or without CR or LF.
        startPatterns = new byte[][]{
                Encoding2.getInstance().getBytes("dup")};
        endPatterns = new byte[][]{
                Encoding2.getInstance().getBytes("|\r"), Encoding2.getInstance().getBytes("|\n"),
                Encoding2.getInstance().getBytes("NP\r"), Encoding2.getInstance().getBytes("NP\n"),
                Encoding2.getInstance().getBytes("put\r"), Encoding2.getInstance().getBytes("put\n"),
                Encoding2.getInstance().getBytes("put")};

        super.setChildren(new PatternNode[]{
                new RealNumberTable(this, source.getData()),
                new Segment(this, source.getData()),
                new Type1EncryptedSection(source, this)
        });
    }

    @Override
    public void reset() {
        // The stack, tracker and byte list are created only here, so each reset starts from empty
        // state before the base reset runs.
        operands = new Stack<Double>();
        stateTracker = new ValueHolder();
        bytes = new List<Byte>();

        super.reset();
    }

    @Override
    protected byte[] readSegment(int offset, int[] intRet) {
        byte[] result = super.readSegment(offset, intRet);
        if (result != null) {
            // A segment starting with "|" or "NP" plus CR or LF sets the count to 3, and any other
            // segment, including "put", sets it to 2; a null result leaves the count unchanged.
            if (SizeF2.startsWith(result, Encoding2.getInstance().getBytes("|\r")) ||
                    SizeF2.startsWith(result, Encoding2.getInstance().getBytes("|\n")) ||
                    SizeF2.startsWith(result, Encoding2.getInstance().getBytes("NP\r")) ||
                    SizeF2.startsWith(result, Encoding2.getInstance().getBytes("NP\n")))
                stateTracker.setCount(3);
            else
                stateTracker.setCount(2);
        }

        return result;
    }

    @Override
    protected void advance(int offset) {
        bytes.addItem(data[offset]);
        super.advance(offset);
    }

    @Override
    public void visit(Object token) {
        RealNumberTable real;
        if ((real = TypeHelper.tryCast(token, RealNumberTable.class)) != null) {
            // Integer.MIN_VALUE marks the max value as unset, so only the first number after a
            // reset is recorded there, while every number is pushed.
            if (stateTracker.getMaxValue() == Integer.MIN_VALUE)
                stateTracker.setMaxValue(TypeHelper.toInt(real.getPosition(), 14));
            getOperands().push(real.getPosition());
        } else {
            Type1EncryptedSection encrypted;
            if ((encrypted = TypeHelper.tryCast(token, Type1EncryptedSection.class)) != null) {
                // Encrypted sections and text segments both write the payload, so the one visited
                // last wins.
                stateTracker.setPayload(encrypted.getDecryptedBytes());
            } else {
                Segment text;
                if ((text = TypeHelper.tryCast(token, Segment.class)) != null) {
                    stateTracker.setPayload(Encoding2.getInstance().getBytes(text.getText()));
                }
            }
        }

        super.visit(token);
    }
}
