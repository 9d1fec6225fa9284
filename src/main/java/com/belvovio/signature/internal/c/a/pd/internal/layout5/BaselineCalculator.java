/*
 * Works out where named baseline positions fall within a box given by its top, bottom and extent,
 * measured from the box's own baseline. The constructor fixes that own baseline as baseOffset and
 * derives the ascent and descent distances from it. getOffsetFor then turns a requested baseline
 * code into a distance from baseOffset, either through computeBaseline or through the stored
 * distances, which setDistances may replace. withBaseline builds a fresh calculator for the same
 * box around a different own baseline.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout5;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Utility class to calculate baselines in a row
 */
class BaselineCalculator
{
    private static final float ASCENT_RATIO = 0.8F;
    private static final float HALF_RATIO = 0.5F;

    /**
     * top, bottom and extent are the box measurements that computeBaseline reads; they are not
     * changed after construction.
     */
    private int top;
    private int bottom;
    private int extent;
    private int baseline;
    private com.belvovio.signature.internal.c.a.pd.internal.writing.CellFactory writingMode;
    private int baseOffset;
    private int ascentDistance;
    private int descentDistance;

    public BaselineCalculator(int top, int bottom, int extent, int baseline, com.belvovio.signature.internal.c.a.pd.internal.writing.CellFactory writingMode)
    {
        this.top = top;
        this.bottom = bottom;
        this.extent = extent;
        this.baseline = baseline;
        this.writingMode = writingMode;

        // The constructor throws ArgumentException unless the baseline is one computeBaseline
        // handles: 6, 24, 56, 59, 82, 84, 141 or 142. Example: top 100, bottom 20, baseline 6
        // gives baseOffset 0, ascentDistance 100 and descentDistance 20.
        this.baseOffset = computeBaseline(this.baseline);
        ascentDistance = top - baseOffset;
        descentDistance = bottom - baseOffset;
    }

    public int getBaseline()
    {
        return baseline;
    }

    public com.belvovio.signature.internal.c.a.pd.internal.writing.CellFactory getWritingMode()
    {
        return writingMode;
    }

    public int getOffsetFor(int baseline)
    {
        int offset = 0;
        // Codes 20, 143, 144 and 145 are rejected before any offset is worked out when the writing
        // mode is not horizontal.
        if (!isHorizontal())
        {
            switch (baseline)
            {
            case 20:
            case 143:
            case 144:
            case 145:
                throw new ArgumentException(StringHelper.concat(new String[]{"Baseline ",
                        IntParser.toString(baseline), " only supported for horizontal writing modes"}));
            default:
                break;
            }
        }

        switch (baseline)
        {
        case 4:
        case 20:
            offset = descentDistance;
            break;
        case 6:
        case 24:
        case 56:
        case 59:
        case 82:
        case 84:
        case 141:
        case 142:
        case 143:
        case 144:
            // Offsets are relative to the calculator's own baseline. With top 100, bottom 20 and
            // baseOffset 0, code 24 gives (100-20)/2+20-0 = 60.
            offset = computeBaseline(baseline) - baseOffset;
            break;
        case 14:
        case 145:
            // Codes 4 and 20 above and codes 14 and 145 here return the stored distances directly,
            // so setDistances changes what they give.
            offset = ascentDistance;
            break;
        default:
            throw new ArgumentException(IntParser.toString(baseline));
        }

        return offset;
    }

    private boolean isHorizontal()
    {
        return writingMode.isHorizontal();
    }

    private int computeBaseline(int baseline)
    {
        int value = 0;
        switch (baseline)
        {
        case 6:
            value = 0;
            break;
        case 24:
            value = (top - bottom) / 2 + bottom;
            break;
        case 56:
            // Rounds top*0.8 before the cast, so top 100 gives 80; case 82 does the same with 0.5,
            // giving 50.
            value = TypeConverter.cast(MathHelper.round(top * ASCENT_RATIO), 14);
            break;
        case 59:
        case 141:
            value = bottom;
            break;
        case 82:
            value = TypeConverter.cast(MathHelper.round(top * HALF_RATIO), 14);
            break;
        case 84:
            // Uses integer division, so an odd extent rounds toward zero: extent 7 gives 3.
            value = extent / 2;
            break;
        case 142:
            value = top;
            break;
        default:
            throw new ArgumentException(IntParser.toString(baseline));
        }

        return value;
    }

    public void setDistances(int ascent, int descent)
    {
        this.ascentDistance = ascent;
        this.descentDistance = descent;
    }

    /**
     * The new instance recomputes ascent and descent from the box, so values passed to
     * setDistances are not carried over.
     */
    public BaselineCalculator withBaseline(int newBaseline)
    {
        return new BaselineCalculator(top, bottom, extent, newBaseline, writingMode);
    }

}
