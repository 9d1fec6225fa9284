package com.belvovio.signature.internal.emfplus;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.drawing8.Pen2;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class PenObject extends VersionedRecord {
    // Pen type; only 0 is accepted.
    public final int getType() {
        return type;
    }

    public final void setType(int value) {
        // A rejected value throws before assignment, so the type keeps its previous value.
        if (value != 0)
            throw new ArgumentOutOfRangeException("value");
        type = value;
    }

    private int type;

    public final PenData getPenData() {
        return penData;
    }

    public final void setPenData(PenData value) {
        penData = value;
    }

    private PenData penData;

    // (optional): A brush object that specifies the brush for a pen object.
    public final BrushData2 getBrushObject() {
        return brushObject;
    }

    public final void setBrushObject(BrushData2 value) {
        brushObject = value;
    }

    private BrushData2 brushObject;

    /**
     * Returns a string representation of this structure.
     */
    @Override
    public String toString() {
        return StringHelper.format("{0}, Type: {1}, PenData: [{2}], BrushObject: [{3}]",
                new Object[]{super.toString(),
                type,
                penData,
                brushObject});
    }

    /**
     * Determines whether the specified <see cref="PenObject"/> has the same values as the current.
     * </summary>
     * <param name="other">The other object.</param>
     * <returns><c>true</c> if the specified <see cref="PenObject"/> is equal to the current; otherwise, <c>false</c>.</returns>
     */
    protected final boolean isEqualTo(PenObject other) {
        return super.isEqualTo(other)
                && type == other.type
                && ObjectUtils.safeEquals(penData, other.penData)
                && ObjectUtils.safeEquals(brushObject, other.brushObject);
    }

    /**
     * Determines whether the specified <see cref="System.object"/> is equal to this instance.
     * </summary>
     * <param name="obj">The <see cref="System.object"/> to compare with this instance.</param>
     * <returns>
     * <c>true</c> if the specified <see cref="System.object"/> is equal to this instance; otherwise, <c>false</c>.
     * </returns>
     */
    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) return false;
        if (ObjectUtils.referenceEquals(this, obj)) return true;
        if (ObjectUtils.getType(obj) != ObjectUtils.getType(this))
            return false;
        return isEqualTo((PenObject) obj);
    }

    /**
     * Returns a hash code for this instance.
     * </summary>
     * <returns>
     * A hash code for this instance, suitable for use in hashing algorithms and data structures like a hash table.
     * </returns>
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = (result * 397) ^ type;
        result = (result * 397) ^ (penData != null ? penData.hashCode() : 0);
        result = (result * 397) ^ (brushObject != null ? brushObject.hashCode() : 0);
        return result;
    }

    /**
     * Gets size in bytes
     * size of this in bytes when writen as structure in meta
     *
     * @return Size in bytes
     */
    @Override
    public int sizeInBytes()
    {
        // Both the pen data and the brush must be set, or this throws. The fixed 8 bytes are added
        // to their sizes. Example: pen data of 20 and a brush of 12 give 40.
        return 8 + getPenData().sizeInBytes() + getBrushObject().sizeInBytes();
    }

    public final Pen2 toNativePen()
    {
        // The brush must be set, because the native pen is built from the brush it creates.
        Pen2 nativePen = new Pen2(this.getBrushObject().createBrush());

        //set pen width
        nativePen.setWidth(this.getPenData().getPenWidth());

        // Optional data must be present whenever any flag below is set, because every branch reads
        // it without a null check.
        PenData3 penData = getPenData().getOptionalData();

        //appy pen data
        if ((this.getPenData().getDataFlags() & 0x80L) > 0)
            nativePen.setDashOffset(penData.getDashOffset());

        // Bit 0x1 requires a non-null transform.
        if ((this.getPenData().getDataFlags() & 0x1L) > 0)
            nativePen.setTransform(penData.getTransform().toStruct());

        if ((this.getPenData().getDataFlags() & 0x2L) > 0)
            nativePen.setStartCap((int) penData.getStartCap());

        if ((this.getPenData().getDataFlags() & 0x4L) > 0)
            nativePen.setEndCap((int) penData.getEndCap());

        if ((this.getPenData().getDataFlags() & 0x8L) > 0)
            nativePen.setLineJoin(penData.getJoin());

        if ((this.getPenData().getDataFlags() & 0x10L) > 0)
            nativePen.setMiterLimit(penData.getMiterLimit());

        if ((this.getPenData().getDataFlags() & 0x200L) > 0)
            nativePen.setAlignment(penData.getPenAlignment());

        // Bit 0x400 requires compound line data. Its values are read directly.
        if ((this.getPenData().getDataFlags() & 0x400L) > 0)
            nativePen.setCompoundArray(penData.getCompoundLineData().getValues());

        // The line style is applied before bit 0x100. Because of this order, a dash pattern always
        // wins with dash style 5.
        if ((this.getPenData().getDataFlags() & 0x20L) > 0)
            nativePen.setDashStyle(penData.getLineStyle());

        if ((this.getPenData().getDataFlags() & 0x100L) > 0)
        {
            nativePen.setDashStyle(5);//Custom
            nativePen.setDashPattern(penData.getDashedLineData().getValues());
        }

        if ((this.getPenData().getDataFlags() & 0x40L) > 0)
            nativePen.setDashCap(penData.getDashedLineCapType());

        // The start cap comes through the TaggedValue payload and the end cap through
        // CustomEndCap's base cap. Each must be non-null when its bit is set.
        if ((this.getPenData().getDataFlags() & 0x800L) > 0)
            nativePen.setCustomStartCap(penData.getCustomStartCapData().getPayload().toNativeCapData());

        if ((this.getPenData().getDataFlags() & 0x1000L) > 0)
            nativePen.setCustomEndCap(
                    penData.getCustomEndCapData().getBaseCap().toNativeCapData());

        return nativePen;
    }
}
