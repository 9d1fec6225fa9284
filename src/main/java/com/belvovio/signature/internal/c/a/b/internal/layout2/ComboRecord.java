/*
 * Pairs two optional ContentBlock values with an integer flags field, and reports their combined
 * measured size. The nested LogicOperation class registers five integer constants, 0 through 4,
 * with EnumBase under display names. The flags field is read and written as a plain int here, and
 * nothing in this class ties it to those constants.
 */
package com.belvovio.signature.internal.c.a.b.internal.layout2;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public class ComboRecord extends Node2 {

    private ContentBlock first;
    private ContentBlock second;
    private int flags;

    public final int getFlags() {
        return flags;
    }

    public final void setFlags(int value) {
        flags = value;
    }

    public final ContentBlock getFirst() {
        return first;
    }

    public final void setFirst(ContentBlock value) {
        first = value;
    }

    public final ContentBlock getSecond() {
        return second;
    }

    public final void setSecond(ContentBlock value) {
        second = value;
    }

    /**
     * Adds the measure() of each block that is present and counts a null block as zero. Unlike
     * ItemList, it adds no fixed header bytes. For example, first measuring 12 with second null
     * gives 12, and both null gives 0.
     */
    public int computeSize() {
        int totalSize = 0;
        if (first != null) {
            totalSize += first.measure();
        }
        if (second != null) {
            totalSize += second.measure();
        }
        return totalSize;
    }

    /**
     * The private constructor means no instances are made, and callers use the int constants
     * directly.
     */
    public static final class LogicOperation extends EnumBase {
        private LogicOperation() {
        }

        public static final int AND = 0;

        public static final int OR = 1;

        public static final int XOR = 2;

        public static final int EXCLUDE = 3;

        public static final int COMPLEMENT = 4;

        static {
            // The instance initializer of the anonymous ValueEnumInfo adds each name and value
            // pair before the object is passed to EnumBase.register.
            EnumBase.register(new EnumBase.ValueEnumInfo(LogicOperation.class, Integer.class) {
                {
                    addValue("And", AND);
                    addValue("Or", OR);
                    addValue("Xor", XOR);
                    addValue("Exclude", EXCLUDE);
                    addValue("Complement", COMPLEMENT);
                }
            });
        }
    }
}
