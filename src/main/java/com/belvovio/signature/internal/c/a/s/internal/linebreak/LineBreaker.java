/*
 * Decides a break action for each character of a stream. It keeps the class of the last character
 * and a pending flag between calls. Each character's class is looked up and normalised first. Some
 * previous or current classes then return fixed actions. Every other pair is resolved through
 * BreakClassTable, and the pending flag changes the result for the character that follows a
 * class-33 character. Call reset before a new text so the first character is treated as a start.
 */
package com.belvovio.signature.internal.c.a.s.internal.linebreak;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.CharHelper;

public class LineBreaker {
    /**
     * Holds -1 when no character has been seen since reset, which makes the next call return 4 as
     * a start.
     */
    private byte lastClass;
    /**
     * Set by a class-33 character and cleared by the next character that reaches the table lookup.
     */
    private boolean pendingBreak;

    public LineBreaker()
    {
        reset();
    }
    public final void reset()
    {
        lastClass = -1;
        pendingBreak = false;
    }
    public final byte nextAction(char ch)
    {
        byte kc = BreakClassTable.classOf((ch));
        // Classes 0, 1, 32 and 36 are all handled as class 2, and class 31 becomes 9 or 2, before
        // any rule below sees them.
        switch (kc) {
            case 0:
            case 1:
            case 32:
            case 36:
                kc = 2;
                break;
            case 31:
                // combining marks without their own class are treated as class 9
                switch (CharHelper.getUnicodeCategory(ch)) {
                    case 5:
                    case 6:
                        kc = 9;
                        break;
                    default:
                        kc = 2;
                        break;
                }
                break;
            default:
                break;
        }
        switch (lastClass) {
            // For the first character only its class is recorded, and 4 is returned. A starting
            // class 9 is stored as 2, so a leading mark behaves like class 2 for the next pair.
            case -1:
                lastClass = kc;
                if ((TypeHelper.extract(lastClass, 6) == TypeHelper.extract((byte) 9, 6))) {
                    lastClass = 2;
                }
                return 4;
            // After a class 6, 23 or 24 character, the next character always gets 5 and starts
            // fresh state, and any pending flag is dropped by the reset.
            case 6:
            case 23:
            case 24:
                reset();
                lastClass = kc;
                return 5;
            // After class 11, only a class-23 character goes on to the rules below; any other
            // character gets 5.
            case 11:
                if ((TypeHelper.extract(kc, 6) != TypeHelper.extract((byte) 23, 6))) {
                    reset();
                    lastClass = kc;
                    return 5;
                }
                break;
            default:
                break;
        }
        // These classes are recorded and return 4 without a table lookup. Class 33 sets the
        // pending flag but leaves lastClass unchanged, so the next pair is resolved against the
        // character before it.
        switch (kc) {
            case 6:
            case 11:
            case 23:
            case 24:
                lastClass = kc;
                return 4;
            case 33:
                pendingBreak = true;
                return 4;
            default:
                break;
        }
        // The flag is read and cleared before the lookup, so it affects only this one character.
        boolean oldPending = pendingBreak;
        pendingBreak = false;
        byte result = BreakClassTable.resolve(TypeHelper.extract(lastClass, 6), TypeHelper.extract(kc, 6));
        switch (result) {
            case 0:
            case 4:
                lastClass = kc;
                return result;
            case 1:
                lastClass = kc;
                if (oldPending) {
                    return 1;
                }
                return 4;
            // Without a pending flag, result 2 becomes 4 and lastClass is kept, so the next
            // character is paired with the same earlier class.
            case 2:
                if (oldPending) {
                    lastClass = kc;
                    return 2;
                }
                return 4;
            // Result 3 is returned either way; lastClass only advances when a flag was pending.
            case 3:
                if (oldPending) {
                    lastClass = kc;
                }
                return 3;
            default:
                return result;
        }
    }
}
