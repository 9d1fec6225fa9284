/*
 * Pairs two Element2 operands with an integer kind and reports a byte size that is the sum of the
 * operands' own sizes. Element2.computeSize calls back into this method when an element's owner is
 * a Composite2, so the two form one recursive size walk. The nested Operation class registers five
 * named integer constants with the shared Enum registry.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfplus.model;

public class Composite2 extends PropertyMember {
    private Element2 first;
    private Element2 second;
    private int kind;

    public final int getKind() {
        return kind;
    }

    public final void setKind(int value) {
        kind = value;
    }

    public final Element2 getFirst() {
        return first;
    }

    public final void setFirst(Element2 value) {
        first = value;
    }

    public final Element2 getSecond() {
        return second;
    }

    public final void setSecond(Element2 value) {
        second = value;
    }

    /**
     * Null operands add nothing, so a composite with no operands reports 0. Example: two operands
     * whose owners are null each report 4, giving 8. The owner chain must not lead back to this
     * composite, or the mutual calls with Element2 never end.
     */
    public int computeSize() {
        int num = 0;
        if (first != null) {
            num += first.computeSize();
        }
        if (second != null) {
            num += second.computeSize();
        }
        return num;
    }

    public static final class Operation extends
            com.belvovio.signature.internal.c.a.i.system.Enum {
        public static final int And = 0;
        public static final int Or = 1;
        public static final int Xor = 2;
        public static final int Exclude = 3;
        public static final int Complement = 4;

        static {
            com.belvovio.signature.internal.c.a.i.system.Enum.register(
                    new com.belvovio.signature.internal.c.a.i.system.Enum.SimpleEnum(Operation.class, Integer.class) {
                {
                    addConstant("And", 0x0L);
                    addConstant("Or", 0x1L);
                    addConstant("Xor", 0x2L);
                    addConstant("Exclude", 0x3L);
                    addConstant("Complement", 0x4L);
                }
            });
        }

        /**
         * Private, so Operation is only a holder of constants and is never instantiated.
         */
        private Operation() {
        }
    }
}
