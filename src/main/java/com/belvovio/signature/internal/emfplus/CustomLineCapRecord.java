package com.belvovio.signature.internal.emfplus;

import com.belvovio.signature.internal.gdiplus.enums.CustomLineCapDataType;
import com.belvovio.signature.internal.gdiplus.enums.LineCapType;
import com.belvovio.signature.internal.gdiplus.enums.LineJoinType;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 Defines a custom line cap.
**/
public class CustomLineCapRecord extends EmfPlusSizedObject
{

    /**
     * Held as long. Equality compares the full value while hashCode keeps only the low 32 bits, so
     * values differing only above bit 31 hash alike.
     */
    private long flags;

    /**
     * Shown by its LineCapType name in toString.
     */
    private long baseCap;

    private float baseInset;

    /**
     * Start and end caps are printed as plain numbers by toString, unlike baseCap.
     */
    private long strokeStartCap;

    private long strokeEndCap;

    /**
     * The join is an int while the caps are longs. toString formats it through LineJoinType.
     */
    private int strokeJoin;

    private float strokeMiterLimit;

    private float widthScale;

    /**
     * Hot spots may be null. Hashing maps null to 0, and toString prints them as they are.
     */
    private PointF2 fillHotSpot;

    private PointF2 strokeHotSpot;

    /**
     * May be null. It then adds nothing to sizeInBytes and hashes as 0.
     */
    private BrushPenPair optionalData;

    /**
     Gets the combination of CustomLineCapDataFlag values.
     * 
     * @return The combination of CustomLineCapDataFlag values.
     **/
    public final long getFlags()
    {
        return this.flags;
    }

    /**
     Sets the combination of CustomLineCapDataFlag values.
     * 
     * @param value The combination of CustomLineCapDataFlag values.
     **/
    public final void setFlags(long value)
    {
        this.flags = value;
    }

    /**
     Gets the LineCapType value that specifies the line cap style on which this line cap is based.
     * 
     * @return The LineCapType value that specifies the line cap style on which this line cap is based.
     **/
    public final long getBaseCap()
    {
        return this.baseCap;
    }

    /**
     Sets the LineCapType value that specifies the line cap style on which this line cap is based.
     * 
     * @param value The LineCapType value that specifies the line cap style on which this line cap is based.
     **/
    public final void setBaseCap(long value)
    {
        this.baseCap = value;
    }

    /**
     Gets the distance between the beginning of the cap and the end of the line.
     * 
     * @return The distance between the beginning of the cap and the end of the line.
     **/
    public final float getBaseInset()
    {
        return this.baseInset;
    }

    /**
     Sets the distance between the beginning of the cap and the end of the line.
     * 
     * @param value The distance between the beginning of the cap and the end of the line.
     **/
    public final void setBaseInset(float value)
    {
        this.baseInset = value;
    }

    /**
     Gets the LineCapType value that specifies the line cap style for the beginning of the line.
     * 
     * @return The LineCapType value that specifies the line cap style for the beginning of the line.
     **/
    public final long getStrokeStartCap()
    {
        return this.strokeStartCap;
    }

    /**
     Sets the LineCapType value that specifies the line cap style for the beginning of the line.
     * 
     * @param value The LineCapType value that specifies the line cap style for the beginning of the line.
     **/
    public final void setStrokeStartCap(long value)
    {
        this.strokeStartCap = value;
    }

    /**
     Gets the LineCapType value that specifies the line cap style for the end of the line.
     * 
     * @return The LineCapType value that specifies the line cap style for the end of the line.
     **/
    public final long getStrokeEndCap()
    {
        return this.strokeEndCap;
    }

    /**
     Sets the LineCapType value that specifies the line cap style for the end of the line.
     * 
     * @param value The LineCapType value that specifies the line cap style for the end of the line.
     **/
    public final void setStrokeEndCap(long value)
    {
        this.strokeEndCap = value;
    }

    /**
     Gets the LineJoinType value
     * 
     * @return The LineJoinType value
     **/
    public final int getStrokeJoin()
    {
        return this.strokeJoin;
    }

    /**
     Sets the LineJoinType value
     * 
     * @param value The LineJoinType value
     **/
    public final void setStrokeJoin(int value)
    {
        this.strokeJoin = value;
    }

    /**
     Gets the stroke miter limit.
     * 
     * @return The stroke miter limit.
     **/
    public final float getStrokeMiterLimit()
    {
        return this.strokeMiterLimit;
    }

    /**
     Sets the stroke miter limit.
     * 
     * @param value The stroke miter limit.
     **/
    public final void setStrokeMiterLimit(float value)
    {
        this.strokeMiterLimit = value;
    }

    /**
     Gets the amount to scale the width of the end cap line.
     * 
     * @return The amount to scale the width of the end cap line.
     **/
    public final float getWidthScale()
    {
        return this.widthScale;
    }

    /**
     Sets the amount to scale the width of the end cap line.
     * 
     * @param value The amount to scale the width of the end cap line.
     **/
    public final void setWidthScale(float value)
    {
        this.widthScale = value;
    }

    /**
     Gets the ponit that specifies the position of the fill associated with this line cap.
     * 
     * @return The ponit that specifies the position of the fill associated with this line cap.
     **/
    public final PointF2 getFillHotSpot()
    {
        return this.fillHotSpot;
    }

    /**
     Sets the ponit that specifies the position of the fill associated with this line cap.
     * 
     * @param value The ponit that specifies the position of the fill associated with this line cap.
     **/
    public final void setFillHotSpot(PointF2 value)
    {
        this.fillHotSpot = value;
    }

    /**
     Gets the ponit that specifies the position of the line associated with this line cap.
     * 
     * @return The ponit that specifies the position of the line associated with this line cap.
     **/
    public final PointF2 getStrokeHotSpot()
    {
        return this.strokeHotSpot;
    }

    /**
     Sets the ponit that specifies the position of the line associated with this line cap.
     * 
     * @param value The ponit that specifies the position of the line associated with this line cap.
     **/
    public final void setStrokeHotSpot(PointF2 value)
    {
        this.strokeHotSpot = value;
    }

    /**
     Gets the optional data of this line cap.
     * 
     * @return The optional data of this line cap.
     **/
    public final BrushPenPair getOptionalData()
    {
        return this.optionalData;
    }

    /**
     Sets the optional data of this line cap.
     * 
     * @param value The optional data of this line cap.
     **/
    public final void setOptionalData(BrushPenPair value)
    {
        // Stores the reference as given. sizeInBytes, equality and hashing read it at call time,
        // so later changes to the pair show up in all three.
        this.optionalData = value;
    }

    /**
     Returns a string that represents the current CustomLineCapRecord instance
     * 
     * @return A string that represents the current CustomLineCapRecord instance
     **/
    @Override
    public String toString()
    {
        // Flags, base cap and join are rendered through EnumFormatter. The two stroke caps, the
        // floats and the nested objects appear as raw values or their own toString output.
        return StringHelper.format(
            "[CustomLineCapDataFlags: {0}, BaseCap: {1}, BaseInset: {2}, StrokeStartCap: {3}, StrokeEndCap: {4}, StrokeJoin: {5}, StrokeMiterLimit: {6}, WidthScale: {7}, FillHotSpot: {8}, StrokeHotSpot: {9}, OptionalData: {10}]",
            new Object[]{EnumFormatter.format(CustomLineCapDataType.class, this.flags),
            EnumFormatter.format(LineCapType.class, this.baseCap), Float.valueOf(this.baseInset),
            Long.valueOf(this.strokeStartCap), Long.valueOf(this.strokeEndCap),
            EnumFormatter.format(LineJoinType.class, this.strokeJoin), Float.valueOf(this.strokeMiterLimit),
            Float.valueOf(this.widthScale), this.fillHotSpot, this.strokeHotSpot, this.optionalData});
    }

    /**
     * Floats are compared through SingleUtils rather than ==. The two hot spots and the optional
     * data are compared through ObjectUtils.safeEquals.
     */
    protected final boolean valuesEqual(CustomLineCapRecord other)
    {
        return this.flags == other.flags && this.baseCap == other.baseCap && SingleUtils.areEqual(this.baseInset, other.baseInset)
            && this.strokeStartCap == other.strokeStartCap && this.strokeEndCap == other.strokeEndCap && this.strokeJoin == other.strokeJoin
            && SingleUtils.areEqual(this.strokeMiterLimit, other.strokeMiterLimit)
            && SingleUtils.areEqual(this.widthScale, other.widthScale) && ObjectUtils.safeEquals(this.fillHotSpot, other.fillHotSpot)
            && ObjectUtils.safeEquals(this.strokeHotSpot, other.strokeHotSpot)
            && ObjectUtils.safeEquals(this.optionalData, other.optionalData);
    }

    /**
     Determines whether the specified object is equal to this instance.
     * 
     * @param obj The object to compare with this instance.
     * @return A value indicating whether the specified object is equal to this instance.
     **/
    @Override
    public boolean equals(Object obj)
    {
        if (ObjectUtils.referenceEquals(null, obj))
        {
            return false;
        }
        if (ObjectUtils.referenceEquals(this, obj))
        {
            return true;
        }
        // Only the exact same runtime type qualifies. A subclass instance never equals a
        // CustomLineCapRecord, which keeps equals symmetric.
        if (ObjectUtils.getType(obj) != ObjectUtils.getType(this))
        {
            return false;
        }
        return valuesEqual((CustomLineCapRecord)obj);
    }

    /**
     Returns a hash code for this instance.
     * 
     * @return A hash code for this instance, suitable for use in hashing algorithms and data structures like a hash table.
     **/
    @Override
    public int hashCode()
    {
        // Combines the eleven fields in the order valuesEqual checks them, each step multiplying
        // by 397 and XOR-ing the next value. Long fields are truncated to their low 32 bits, float
        // fields go through SingleUtils, and null references contribute 0.
        int result = (int)this.flags;
        result = (result * 397) ^ (int)this.baseCap;
        result = (result * 397) ^ SingleUtils.getHashCode(this.baseInset);
        result = (result * 397) ^ (int)this.strokeStartCap;
        result = (result * 397) ^ (int)this.strokeEndCap;
        result = (result * 397) ^ this.strokeJoin;
        result = (result * 397) ^ SingleUtils.getHashCode(this.strokeMiterLimit);
        result = (result * 397) ^ SingleUtils.getHashCode(this.widthScale);
        result = (result * 397) ^ ((this.fillHotSpot != null) ? (this.fillHotSpot.hashCode()) : 0);
        result = (result * 397) ^ ((this.strokeHotSpot != null) ? (this.strokeHotSpot.hashCode()) : 0);
        result = (result * 397) ^ ((this.optionalData != null) ? (this.optionalData.hashCode()) : 0);
        return result;
    }

    /**
     Returns size of the current CustomLineCapRecord in bytes.
     * 
     * @return Returns size of the current CustomLineCapRecord in bytes.
     **/
    @Override
    public int sizeInBytes()
    {
        // A fixed 48 bytes for the cap fields, plus the optional brush and pen data when present.
        // For example, optional data reporting 20 bytes gives 68. Null optional data gives exactly
        // 48.
        int length = 48;
        if (this.optionalData != null)
        {
            length += this.optionalData.sizeInBytes();
        }
        return length;
    }
}
