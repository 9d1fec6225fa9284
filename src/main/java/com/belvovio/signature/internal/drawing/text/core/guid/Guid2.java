/*
 * Holds a 128-bit identifier as an int, two shorts and a long, and gives it value semantics.
 * copyTo is the one field-copy path: copy, Clone and CloneTo all go through it. equals compares
 * all four fields, while hashCode uses only the low half of the long. toString splits the long
 * into a 16-bit group and a 48-bit group, so the text has five hyphen-joined groups.
 */
package com.belvovio.signature.internal.drawing.text.core.guid;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ByteStringCodec;
import com.belvovio.signature.internal.c.a.a.g.arrays2.CharUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;

public class Guid2 extends TypedBase {
    private int data1;
    private short data2;
    private short data3;
    private long data4;

    public Guid2() {
    }

    // Constructor.
    public Guid2(int data1, short data2, short data3, long data4) {
        this();
        this.data1 = data1;
        this.data2 = data2;
        this.data3 = data3;
        this.data4 = data4;
    }

    @Override
    public String toString()
    {
        // The top 16 bits of data4 form the fourth group and the low 48 bits form the fifth; e.g.
        // data4 0x1122334455667788 gives 0x1122 and 0x334455667788.
        short data5 = (short) (data4 >> 48);
        long data6 = data4 & 0x0000ffffffffffffL;
        return StringUtils.format("{{{0}-{1}-{2}-{3}-{4}}}", new Object[]{
                NumberFormatter.format(data1, "X8"),
                CharUtil.format(data2, "X4"),
                CharUtil.format(data3, "X4"),
                CharUtil.format(data5, "X4"),
                ByteStringCodec.format(data6, "X12")});
    }

    // Copy operator.
    public void copyTo(Guid2 target) {
        target.data1 = this.data1;
        target.data2 = this.data2;
        target.data3 = this.data3;
        target.data4 = this.data4;
    }

    // Clones GUID.
    public Guid2 copy() {
        Guid2 guidCopy = new Guid2();
        copyTo(guidCopy);
        return guidCopy;
    }

    // Returns hash code for the GUID.
    @Override
    public int hashCode() {
        // The shorts are sign-extended before the XOR, and only the low 32 bits of data4 take
        // part, so two values that differ only in the upper half of data4 share a hash.
        return (this.data1 ^ this.data2)^(this.data3 << 16)^((int) data4);
    }

    private boolean matches(Guid2 obj) {
        return data1 == obj.data1 && data2 == obj.data2 && data3 == obj.data3 && data4 == obj.data4;
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtil.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectUtil.referenceEquals(this, obj)) {
            return true;
        }
        Guid2 otherGuid = obj instanceof Guid2 ? (Guid2) obj : null;
        if (otherGuid == null) {
            return false;
        }
        return matches(otherGuid);
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object target) {
        // A target that is not a Guid2 throws ClassCastException from the cast.
        copyTo((Guid2) target);
    }
}
