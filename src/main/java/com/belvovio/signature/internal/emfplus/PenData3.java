package com.belvovio.signature.internal.emfplus;

import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.gdiplus.enums.DashedLineCapType;
import com.belvovio.signature.internal.gdiplus.enums.LineCapType;
import com.belvovio.signature.internal.gdiplus.enums.LineJoinType;
import com.belvovio.signature.internal.gdiplus.enums.LineStyle;
import com.belvovio.signature.internal.gdiplus.enums.PenAlignment;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 //    /// Each pen can be a solid color, a texture, a hatch pattern, or a gradient. How the pen is used depends on
 //    /// the object to which the pen is applied. For example, a pen used to draw a line uses only the color (or the
 //    /// color of the texture). However, a pen used to draw a curve object might have a gradient which varies from
 //    /// object to object.
 */
public class PenData3 extends EmfPlusData
{
    ///<remarks>(optional): Specifies a Matrix object that represents a transformation.</remarks>
    public final Matrix2x3 getTransform() {
        return transform;
    }

    public final void setTransform(Matrix2x3 value) {
        transform = value;
    }

    /**
     * Counted in the size only when flag bit 0x1 is set and this is non-null.
     */
    private Matrix2x3 transform;

    ///<remarks>(optional): A 32-bit unsigned integer enumeration that specifies the LineCapType enumeration for the start cap. This field is valid only if the EmfPlusPenDataLineCapDefined flag in PenDataFlags is set.
    ///</remarks>
    public final long getStartCap() {
        return startCap;
    }

    public final void setStartCap(long value) {
        startCap = value;
    }

    /**
     * Held as long so the full unsigned 32-bit range fits. It is cast to int both when hashed and
     * when handed to the native pen.
     */
    private long startCap;

    ///<remarks>(optional): A 32-bit unsigned integer enumeration that specifies the LineCapType enumeration for the end cap. This field is valid only if the EmfPlusPenDataLineCapDefined flag in PenDataFlags is set.
    ///</remarks>
    public final long getEndCap() {
        return endCap;
    }

    public final void setEndCap(long value) {
        endCap = value;
    }

    private long endCap;

    ///<remarks>(optional): A 32-bit unsigned integer enumeration that specifies the LineJoinType enumeration for the joins between lines. This field is valid only if the EmfPlusPenDataJoinDefined flag in PenDataFlags is set.
    ///</remarks>
    public final int getJoin() {
        return join;
    }

    public final void setJoin(int value) {
        join = value;
    }

    private int join;

    ///<remarks>(optional): A 32-bit floating-point value that specifies a limit on the length of the diagonal of a miter join, relative to the width of a line. This field is valid only if the EmfPlusPenDataMiterDefined flag in PenDataFlags is set.
    ///</remarks>
    public final float getMiterLimit() {
        return miterLimit;
    }

    public final void setMiterLimit(float value) {
        miterLimit = value;
    }

    private float miterLimit;

    ///<remarks>(optional): A 32-bit unsigned integer enumeration that specifies the LineStyle enumeration for the lines drawn with a pen. This field is valid only if the EmfPlusPenDataStyleDefined flag in PenDataFlags is set.
    ///</remarks>
    public final int getLineStyle() {
        return lineStyle;
    }

    public final void setLineStyle(int value) {
        lineStyle = value;
    }

    private int lineStyle;

    ///<remarks>(optional): A 32-bit signed integer enumeration that specifies the DashedLineCapType enumeration for the caps used at the beginning and end of a dashed line. This field is valid only if the EmfPlusPenDataDashedLineCapDefined flag in PenDataFlags is set.</remarks>
    public final int getDashedLineCapType() {
        return dashedLineCapType;
    }

    public final void setDashedLineCapType(int value) {
        dashedLineCapType = value;
    }

    private int dashedLineCapType;

    ///<remarks>(optional): A 32-bit floating-point value that specifies the distance between the beginning of a line and the beginning of the dash pattern. This field is valid only if the EmfPlusPenDataDashedLineOffsetDefined flag in PenDataFlags is set.
    ///</remarks>
    public final float getDashOffset() {
        return dashOffset;
    }

    public final void setDashOffset(float value) {
        dashOffset = value;
    }

    private float dashOffset;

    ///<remarks>(optional):
    ///A DashedLineData object that specifies the dash pattern that is used when drawing lines with a pen. This field is valid only if the EmfPlusPenDataDashedLineDefined flag in PenDataFlags is set.</remarks>
    public final DashedLineData getDashedLineData() {
        return dashedLineData;
    }

    public final void setDashedLineData(DashedLineData value) {
        dashedLineData = value;
    }

    private DashedLineData dashedLineData;

    ///<remarks>(optional): A 32-bit signed integer enumeration that specifies the PenAlignment enumeration values. This property specifies ( if possible) how the pen is aligned to the true width of the line. This field is valid only if the EmfPlusPenDataNonCenter flag in PenDataFlags is set.</remarks>
    public final int getPenAlignment() {
        return penAlignment;
    }

    public final void setPenAlignment(int value) {
        penAlignment = value;
    }

    private int penAlignment;

    ///<remarks>(optional):
/// A CompoundLineData object that specifies the compound line for a pen object. This field is valid only if the EmfPlusPenDataCompoundLine flag in PenDataFlags is set./remarks>
    public final CompoundLineData getCompoundLineData() {
        return compoundLineData;
    }

    public final void setCompoundLineData(CompoundLineData value) {
        compoundLineData = value;
    }

    private CompoundLineData compoundLineData;

    ///<remarks>
//        (optional): An EmfPlusCustomStartCapData object that specifies a custom start
/// cap for a pen object. This field is valid only if the EmfPlusPenDataCustomStartCap flag in PenDataFlags is set./remarks>
    public final TaggedValue getCustomStartCapData() {
        return customStartCapData;
    }

    public final void setCustomStartCapData(TaggedValue value) {
        customStartCapData = value;
    }

    /**
     * Held as a TaggedValue, unlike the end cap. The native start cap is taken from its payload.
     */
    private TaggedValue customStartCapData;

    ///<remarks>(optional): An EmfPlusCustomEndCapData object that specifies a custom end cap for a pen object. This field is valid only if the EmfPlusPenDataCustomEndCap flag in PenDataFlags is set.</remarks>
    public final CustomEndCap getCustomEndCapData() {
        return customEndCapData;
    }

    public final void setCustomEndCapData(CustomEndCap value) {
        customEndCapData = value;
    }

    private CustomEndCap customEndCapData;


    /**
     Returns a string that represents the current object.
    /// </summary>
    /// <returns>
    ///   A string that represents the current object.
    /// </returns>
     */
    @Override
    public String toString()
    {
        // Enum fields are formatted by name through EnumFormatter. Both cap fields use
        // LineCapType.
        return StringHelper.format("TransformMatrix: {0}, StartCap: {1}, EndCap: {2}, Join: {3}, MiterLimit: {4}, LineStyle: {5}, DashedLineCapType: {6},"
                        + " DashOffset: {7}, DashedLineData: {8}, PenAlignment: {9}, CompoundLineData: {10}, CustomStartCapData: {11}, CustomEndCapData: {12}",
                new Object[]{transform,
                EnumFormatter.formatValue(LineCapType.class, startCap),
                EnumFormatter.formatValue(LineCapType.class, endCap),
                EnumFormatter.formatValue(LineJoinType.class, join),
                miterLimit,
                EnumFormatter.formatValue(LineStyle.class, lineStyle),
                EnumFormatter.formatValue(DashedLineCapType.class, dashedLineCapType),
                dashOffset,
                dashedLineData,
                EnumFormatter.formatValue(PenAlignment.class, penAlignment),
                compoundLineData,
                customStartCapData,
                customEndCapData});
    }

    /**
     Determines whether the specified <see cref="PenData3"/> has the same values as the current.
    /// </summary>
    /// <param name="other">The other object.</param>
    /// <returns><c>true</c> if the specified <see cref="PenData3"/> is equal to the current; otherwise, <c>false</c>.</returns>
     */
    protected final boolean isEqualTo(PenData3 other)
    {
        // Floats are compared with SingleUtils.areEqual rather than ==. Optional objects are
        // compared null-safely, so two absent values are equal.
        return ObjectUtils.safeEquals(transform, other.transform)
                && startCap == other.startCap
                && endCap == other.endCap
                && join == other.join
                && SingleUtils.areEqual(miterLimit, other.miterLimit)
                && lineStyle == other.lineStyle
                && dashedLineCapType == other.dashedLineCapType
                && SingleUtils.areEqual(dashOffset, other.dashOffset)
                && ObjectUtils.safeEquals(dashedLineData, other.dashedLineData)
                && penAlignment == other.penAlignment
                && ObjectUtils.safeEquals(compoundLineData, other.compoundLineData)
                && ObjectUtils.safeEquals(customStartCapData, other.customStartCapData)
                && ObjectUtils.safeEquals(customEndCapData, other.customEndCapData);
    }

    /**
     Determines whether the specified <see cref="System.object" /> is equal to this instance.
    /// </summary>
    /// <param name="obj">The <see cref="System.object" /> to compare with this instance.</param>
    /// <returns>
    ///   <c>true</c> if the specified <see cref="System.object" /> is equal to this instance; otherwise, <c>false</c>.
    /// </returns>
     */
    @Override
    public boolean equals(Object obj)
    {
        if (ObjectUtils.referenceEquals(null, obj)) return false;
        if (ObjectUtils.referenceEquals(this, obj)) return true;
        // Requires the exact runtime class, so a subclass instance never compares equal to a
        // PenData3.
        if (ObjectUtils.getType(obj) != ObjectUtils.getType(this)) return false;
        return isEqualTo((PenData3)obj);
    }

    /**
     Returns a hash code for this instance.
    /// </summary>
    /// <returns>
    ///   A hash code for this instance, suitable for use in hashing algorithms and data structures like a hash table.
    /// </returns>
     */
    @Override
    public int hashCode()
    {
        // Fields are folded in the same order as isEqualTo, each as (result * 397) ^ value. Absent
        // objects count as 0.
        int result = transform != null ? transform.hashCode() : 0;
        // The cast keeps only the low 32 bits of the long, which is the whole value for a 32-bit
        // enumeration.
        result = (result * 397) ^ (int)startCap;
        result = (result * 397) ^ (int)endCap;
        result = (result * 397) ^ join;
        result = (result * 397) ^ SingleUtils.getHashCode(miterLimit);
        result = (result * 397) ^ lineStyle;
        result = (result * 397) ^ dashedLineCapType;
        result = (result * 397) ^ SingleUtils.getHashCode(dashOffset);
        result = (result * 397) ^ (dashedLineData != null ? dashedLineData.hashCode() : 0);
        result = (result * 397) ^ penAlignment;
        result = (result * 397) ^ (compoundLineData != null ? compoundLineData.hashCode() : 0);
        result = (result * 397) ^ (customStartCapData != null ? customStartCapData.hashCode() : 0);
        result = (result * 397) ^ (customEndCapData != null ? customEndCapData.hashCode() : 0);
        return result;
    }

    /**
     Gets size in bytes
     size of this in bytes when writen as a structure in meta
    /// </summary>
     */
    @Override
    /* <returns>Size in bytes</returns>*/
    public int sizeInBytes()
    {
        // Always throws, because the size depends on which optional fields the flags mark as
        // present. Callers must use getSizeForFlags instead.
        throw new NotSupportedException("Use overloaded methos with EmfPlusPenDataFlags param");
    }

    /**
     Gets size in bytes
     size of this in bytes when writen as a structure in meta
    /// </summary>
     */
    /// <param name="flags">pen data flags</param>
    /// <returns>Size in bytes</returns>
    public final int getSizeForFlags(long flags)
    {
        // Fixed-size fields are counted only when their flag bit is set. Example: flags 0x3 with a
        // transform set give 24 + 4 = 28.
        int result = 0;
        // The transform needs both its flag and a non-null value. Its 24 bytes are six 4-byte
        // elements of the 2x3 matrix.
        if ((flags & 0x1L) > 0) // transform
            if (transform != null)
                result += 24;
        if ((flags & 0x2L) > 0) // start cap
            result += 4;
        if ((flags & 0x4L) > 0) // end cap
            result += 4;
        if ((flags & 0x8L) > 0) // join
            result += 4;
        if ((flags & 0x10L) > 0) // miter limit
            result += 4;
        if ((flags & 0x20L) > 0) // line style
            result += 4;
        if ((flags & 0x40L) > 0) // dashed line cap
            result += 4;
        if ((flags & 0x80L) > 0) // dash offset
            result += 4;
        // Bits 0x100, 0x400, 0x800 and 0x1000 are not tested here. Their objects are counted below
        // from their presence instead.
        if ((flags & 0x200L) > 0) // pen alignment
            result += 4;

        // Variable-size parts are counted whenever the object is non-null, regardless of the
        // flags. An object left set while its flag is clear is still included in the size.
        result += ((getDashedLineData() == null) ? 0 : getDashedLineData().sizeInBytes());
        result += ((getCompoundLineData() == null) ? 0 : getCompoundLineData().sizeInBytes());
        result += ((getCustomStartCapData() == null) ? 0 : getCustomStartCapData().sizeInBytes());
        result += ((getCustomEndCapData() == null) ? 0 : getCustomEndCapData().sizeInBytes());
        return result;
    }
}
