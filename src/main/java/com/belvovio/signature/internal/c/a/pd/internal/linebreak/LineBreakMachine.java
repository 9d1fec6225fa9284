/*
 * Decides, one character at a time, whether a line break may come before that character. The
 * previous character's break class is kept in state, and a flag records any class-33 characters
 * seen in between. Raw classes from LineBreakUtils are folded into fewer classes, some classes
 * settle or defer the decision, and the rest go to the pair table in getBreakAction. Call reset
 * before reusing an instance on new text.
 */
package com.belvovio.signature.internal.c.a.pd.internal.linebreak;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CharUtil;

public class LineBreakMachine {
    public static final byte DIRECT = 0;
    public static final byte INDIRECT = 1;
    public static final byte PROHIBITED = 2;
    public static final byte EXPLICIT = 3;
    public static final byte NOT_ALLOWED = 4;
    public static final byte ALLOWED = 5;

    private byte state;
    private boolean spacePending;

    public LineBreakMachine() {
        reset();
    }

    public void reset() {
        // -1 means no character has been seen yet, so the next call returns NOT_ALLOWED.
        state = -1;
        spacePending = false;
    }

    public byte process(char c) {
        byte cls = LineBreakUtils.getBreakClass(c);
        // Classes 0, 1, 0x20 and 0x24 become class 2; class 0x1F becomes 9 for Unicode categories
        // 5 and 6, and 2 otherwise.
        switch (cls) {
            case 0:
            case 1:
            case 0x20:
            case 0x24:
                cls = 2;
                break;
            case 0x1F:
                switch (CharUtil.getUnicodeCategory(c)) {
                    case 5:
                    case 6:
                        cls = 9;
                        break;
                    default:
                        cls = 2;
                        break;
                }
                break;
        }

        switch (state) {
            case -1: // no character processed yet
                state = cls;
                // A leading class-9 character is stored as class 2.
                if (TypeConverter.convert(state, 6) == TypeConverter.convert((byte) 9, 6)) {
                    state = 2;
                }
                return NOT_ALLOWED;
            // After a class 6, 23 or 24 character, a break is allowed before the next one whatever
            // its class, and the space flag is cleared.
            case 6:
            case 23:
            case 24:
                reset();
                state = cls;
                return ALLOWED;
            // After class 11, every class except 23 allows a break; class 23 goes on to the checks
            // below.
            case 11:
                if (TypeConverter.convert(cls, 6) != TypeConverter.convert((byte) 23, 6)) {
                    reset();
                    state = cls;
                    return ALLOWED;
                }
                break;
        }

        // These classes are only recorded, and NOT_ALLOWED is returned. Class 33 leaves state
        // unchanged and only sets the pending flag.
        switch (cls) {
            case 6:
            case 11:
            case 23:
            case 24:
                state = cls;
                return NOT_ALLOWED;
            case 33:
                spacePending = true;
                return NOT_ALLOWED;
            default:
        }

        boolean pending = spacePending;
        spacePending = false;

        byte result = LineBreakUtils.getBreakAction(TypeConverter.convert(state, 6), TypeConverter.convert(cls, 6));

        // If the table gives 1, the result is INDIRECT only when a class-33 character came
        // between, else NOT_ALLOWED. A 2 with nothing pending returns NOT_ALLOWED and keeps the
        // old state. Values 0 and 4 update state and are returned as they are.
        switch (result) {
            case 0:
            case 0x4:
                state = cls;
                break;
            case 1:
                state = cls;
                return (pending ? INDIRECT : NOT_ALLOWED);
            case 2:
                if (pending) {
                    state = cls;
                    return PROHIBITED;
                }
                return NOT_ALLOWED;
            case 3:
                if (pending) {
                    state = cls;
                }
                return EXPLICIT;
        }
        return result;
    }
}
