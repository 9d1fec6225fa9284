/*
 * Holds an arc as a bounding rectangle plus a start and a sweep angle, and reports sizes that
 * depend on flag bit 14. The no-argument constructor sets the record type code, while the element
 * constructor leaves setup to the base class. getSize and getDataSize take their values from the
 * flag alone, and the matching setters reject any other value, so flag 14 must be in its intended
 * state before a size is assigned. Equality and hashing use the rectangle and both angles.
 */
package com.belvovio.signature.internal.metafile.records7;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidDataException;
import com.belvovio.signature.internal.emfplus.FormatBase;
import com.belvovio.signature.internal.compat.drawing.metafile.ms.System.ObjectUtils;
import com.belvovio.signature.internal.compat.drawing.metafile.ms.System.SingleUtils;
import com.belvovio.signature.internal.compat.drawing.metafile.ms.System.StringHelper;

public class ArcRecord2 extends ObjectRecordBase {
    private FormatBase rectangle;
    private float startAngle;
    private float sweepAngle;


    public ArcRecord2() {
        setType((short) 16402);
    }

    public ArcRecord2(XmlElementBase element) {
        super(element);
    }

    @Override
    public int getDataSize() {
        int dataSize = 0;
        // Flag 14 set gives 16 and clear gives 24; the field values play no part.
        dataSize = isFlag14Set() ? 16 : 24;
        return dataSize;
    }

    @Override
    public void setDataSize(int value) {
        // Accepts only the value getDataSize would report for the current flag (24 when clear, 16
        // when set) and passes it to the base size setter; for example, 16 with flag 14 clear
        // throws InvalidDataException.
        if (!isFlag14Set() && value == 24) {
            super.setSize(value);
        } else if (isFlag14Set() && value == 16) {
            super.setSize(value);
        } else {
            throw new InvalidDataException("Invalid value");
        }
    }

    /// <summary>
    ///     Corresponds to 14th Flag bit in EmfPlusObjectRecordFlags
    /// </summary>
    public final boolean isFlag14Set() {
        return isFlagSet(14);
    }

    public final byte getFlags14() {
        return getFlagsByte();
    }

    @Override
    public int getSize() {
        int size = 0;
        // Always 12 more than getDataSize: 36 = 24 + 12 with flag 14 clear, and 28 = 16 + 12 when
        // set.
        size = !isFlag14Set() ? 36 : 28;
        return size;
    }

    @Override
    public void setSize(int value) {
        // Applies the same check as setDataSize against the totals 36 and 28; any other value
        // throws InvalidDataException.
        if (!isFlag14Set() && value == 36) {
            super.setSize(value);
        } else if (isFlag14Set() && value == 28) {
            super.setSize(value);
        } else {
            throw new InvalidDataException("Invalid value");
        }
    }

    /// <summary>
    ///     Start angle of arc
    /// </summary>
    public final float getStartAngle() {
        return startAngle;
    }

    public final void setStartAngle(float value) {
        startAngle = value;
    }

    /// <summary>
    ///     Sweep angle of arc
    /// </summary>
    public final float getSweepAngle() {
        return sweepAngle;
    }

    public final void setSweepAngle(float value) {
        sweepAngle = value;
    }

    /// <summary>
    ///     Data for rectangle
    /// </summary>
    public final FormatBase getRectangle() {
        return rectangle;
    }

    public final void setRectangle(FormatBase value) {
        rectangle = value;
    }

    @Override
    public String toString() {
        return StringHelper.format("{0}, RectangleData: {1}, StartAngle: {2}, SweepAngle: {3}", new Object[]{super.toString(), rectangle, startAngle, sweepAngle});
    }

    protected final boolean isEqualTo(ArcRecord2 other) {
        // Only the rectangle and the two angles are compared, the floats through
        // SingleUtils.areEqual and the rectangle through ObjectUtils.safeEquals.
        return ((ObjectUtils.safeEquals(rectangle, other.rectangle)) && SingleUtils.areEqual(startAngle, other.startAngle) && SingleUtils.areEqual(sweepAngle, other.sweepAngle));
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }
        // Both sides must report the same type from ObjectUtils.getType, which is what lets the
        // cast below succeed.
        if (ObjectUtils.getType(obj) != ObjectUtils.getType(this)) {
            return false;
        }
        return isEqualTo((ArcRecord2) obj);
    }

    @Override
    public int hashCode() {
        // A null rectangle contributes 0; each later field is folded in by multiplying the running
        // value by 397 and XOR-ing its hash.
        int hashCode = (rectangle != null ? rectangle.hashCode() : 0);
        hashCode = (hashCode * 397) ^ SingleUtils.getHashCode(startAngle);
        hashCode = (hashCode * 397) ^ SingleUtils.getHashCode(sweepAngle);
        return hashCode;
    }

    @Override
    public int getRecordSize() {
        // A fixed 8 bytes plus the rectangle's own size, so the rectangle must be set before this
        // is called or a NullPointerException follows.
        return 8 + rectangle.sizeInBytes();
    }
}
