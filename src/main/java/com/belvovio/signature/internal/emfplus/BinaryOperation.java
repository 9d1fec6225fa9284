/*
 * Holds one binary region operation: a left and a right RegionNodeData operand plus an int code
 * that selects how they combine. OperationType gives names to the codes 0 through 4, and toString
 * uses those names when it prints the code. Equality and hashing cover both operands and the code,
 * and equality requires the exact same runtime class. The byte size comes from the operands alone.
 */
package com.belvovio.signature.internal.emfplus;

import com.belvovio.signature.internal.c.a.s.ms.System.Enum;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class BinaryOperation extends Token {
    public static final class OperationType extends Enum {
        static {
            // Registers names for codes 0 through 4 with Integer as the underlying type, and
            // toString formats the operation code against this class.
            Enum.register(new PlainEnumInfo(OperationType.class, Integer.class) {
                {
                    addConstant("And", 0L);
                    addConstant("Or", 1L);
                    addConstant("Xor", 2L);
                    addConstant("Exclude", 3L);
                    addConstant("Complement", 4L);
                }
            });
        }

        /**
         * The private constructor means no instances are created, so the class exists only to
         * carry the registered constants.
         */
        private OperationType() {
        }
    }

    private RegionNodeData left;
    private RegionNodeData right;
    /**
     * The setter takes any int, and no range check against the 0 to 4 codes happens here.
     */
    private int operation;

    public final int getOperation() {
        return operation;
    }

    public final void setOperation(int value) {
        operation = value;
    }

    public final RegionNodeData getLeft() {
        return left;
    }

    public final void setLeft(RegionNodeData value) {
        left = value;
    }

    public final RegionNodeData getRight() {
        return right;
    }

    public final void setRight(RegionNodeData value) {
        right = value;
    }

    protected final boolean isEqualTo(BinaryOperation other) {
        return ObjectUtils.safeEquals(left, other.left) &&
                ObjectUtils.safeEquals(right, other.right) &&
                getOperation() == other.getOperation();
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }

        if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }

        // An exact class match is required, so a subclass instance never equals a plain
        // BinaryOperation, which keeps equals symmetric.
        if (ObjectUtils.getType(obj) != ObjectUtils.getType(this)) {
            return false;
        }

        return isEqualTo((BinaryOperation) obj);
    }

    @Override
    public int hashCode() {
        int result = (left != null ? left.hashCode() : 0);
        // Multiplication binds tighter than XOR. With both operands null and operation 2, the
        // result is (0*397 ^ 0)*397 ^ 2 = 2.
        result = result * 397 ^ (right != null ? right.hashCode() : 0);
        result = result * 397 ^ getOperation();
        return result;
    }

    @Override
    public int sizeInBytes() {
        // The operation code adds no bytes, and a null operand counts as zero.
        int size = 0;

        if (left != null) {
            size += left.sizeInBytes();
        }

        if (right != null) {
            size += right.sizeInBytes();
        }

        return size;
    }

    @Override
    public String toString() {
        return StringHelper.format("[Left: {0}, Right: {1}, Operation: {2}]",
                new Object[]{left, right, EnumFormatter.format(OperationType.class, getOperation())});
    }
}
