/*
 * Holds a list of float blend positions together with a separately stored count, and gives the
 * record value equality, hashing, a text dump and a byte size. The size comes from positionCount
 * alone, so callers must keep the count in step with the array themselves.
 */
package com.belvovio.signature.internal.emfplus;

import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.internal.vector.DocumentUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

public class BlendPositions extends Token {
    private float[] positions;
    /**
     * Kept apart from the array; setPositions does not update it.
     */
    private long positionCount;

    public final float[] getPositions() {
        return positions;
    }

    public final void setPositions(float[] value) {
        positions = value;

    }

    public final long getPositionCount() {
        return positionCount;
    }

    public final void setPositionCount(long value) {
        positionCount = value;

    }

    @Override
    public String toString() {
        final TextBuilder2 sb = new TextBuilder2();
        {
            // Each value is followed by a comma and a space, the last one included, so two
            // positions give text that ends in ", ".
            for (float position : positions) {
                sb.append(StringHelper.join(new String[]{SingleUtils.toString(position), ", "}));
            }
        }
        return StringHelper.format("BlendPositions: [{0}], PositionCount: {1}", sb, positionCount);
    }

    protected final boolean equalsFields(BlendPositions obj)
    {
        return DocumentUtils.floatArraysEqual(positions, obj.positions) && positionCount == obj.positionCount;
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }
        if (ObjectUtils.getType(obj) != ObjectUtils.getType(this)) {
            return false;
        }
        return equalsFields((BlendPositions) obj);
    }

    @Override
    public int hashCode() {
        // A null array hashes as 0, and the count adds only its low 32 bits.
        return ((positions != null ? SystemArray.wrap(positions).hashCode() : 0) * 397) ^ ((int) positionCount);
    }

    @Override
    public int sizeInBytes() {
        // Treats the count as an unsigned 32-bit value: a count of 3 gives 4 + 12 = 16 bytes.
        return (int)(4 +                       // Position Count
                (4 * (positionCount & 0xFFFFFFFFL) & 0xFFFFFFFFL));  // Positions
    }
}
