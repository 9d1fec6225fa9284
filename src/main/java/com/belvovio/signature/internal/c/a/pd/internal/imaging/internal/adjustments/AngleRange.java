/*
 * Holds a hue range as four angles (start, peak start, peak end, end) plus three short values,
 * read from and written as a block of seven shorts. Each angle setter re-runs normalizeAngles,
 * which keeps the stored angles non-decreasing by adding 360 where an angle falls below the one
 * before it. The getters report the angles reduced modulo 360. containsHue, containsPeak and
 * positionOf work on the stored, unwrapped angles and also try hue+360, so a range that crosses
 * zero still matches.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;

public class AngleRange
{
    private short startAngle;
    private short peakStartAngle;
    private short peakEndAngle;
    private short endAngle;

    public AngleRange()
    {
    }

    public AngleRange(byte[] data)
    {
        // The block must be exactly seven 2-byte shorts, at offsets 0, 2, 4 and so on up to 12.
        if (data.length != 14)
        {
            ArgumentException2 exc = new ArgumentException2(StringUtils.concat(new Object[] { "Expected length of ", TypeNameProvider.getTypeName(this), " is 14" }));
            throw exc;
        }

        // Each setter normalizes as it goes. For example, start 340, peak start 10, peak end 20
        // and end 30 end up stored as 340, 370, 380 and 390.
        setStartAngle(ByteConverter.readShort(data, 0));
        setPeakStartAngle(ByteConverter.readShort(data, 2));
        setPeakEndAngle(ByteConverter.readShort(data, 4));
        setEndAngle(ByteConverter.readShort(data, 6));

        minValue = ByteConverter.readShort(data, 8);
        midValue = ByteConverter.readShort(data, 10);
        maxValue = ByteConverter.readShort(data, 12);
    }

    private short minValue = 0;

    public final short getMinValue()
    {
        return minValue;
    }

    public final void setMinValue(short value)
    {
        minValue = value;
    }

    private short midValue = 0;

    public final short getMidValue()
    {
        return midValue;
    }

    public final void setMidValue(short value)
    {
        midValue = value;
    }

    private short maxValue = 0;

    public final short getMaxValue()
    {
        return maxValue;
    }

    public final void setMaxValue(short value)
    {
        maxValue = value;
    }

    private void normalizeAngles()
    {
        // The checks cascade, so each one compares against the previous angle after it may already
        // have been shifted. Each angle gets at most one +360, so an angle more than 360 below its
        // predecessor stays below it.
        if (peakStartAngle < startAngle)
        {
            peakStartAngle += 360;
        }

        if (peakEndAngle < peakStartAngle)
        {
            peakEndAngle += 360;
        }

        if (endAngle < peakEndAngle)
        {
            endAngle += 360;
        }
    }

    public final short getStartAngle()
    {
        // A stored 370 is reported as 10. Java's % keeps the sign, so a negative stored angle
        // comes back negative.
        return (short)(startAngle % 360);
    }

    public final void setStartAngle(short value)
    {
        startAngle = value;
        normalizeAngles();
    }

    public final short getPeakStartAngle()
    {
        return (short)(peakStartAngle % 360);
    }

    public final void setPeakStartAngle(short value)
    {
        peakStartAngle = value;
        normalizeAngles();
    }

    public final short getPeakEndAngle()
    {
        return (short)(peakEndAngle % 360);
    }

    public final void setPeakEndAngle(short value)
    {
        peakEndAngle = value;
        normalizeAngles();
    }

    public final short getEndAngle()
    {
        return (short)(endAngle % 360);
    }

    public final void setEndAngle(short value)
    {
        endAngle = value;
        normalizeAngles();
    }

    public final boolean containsHue(double hue)
    {
        // With a range of 340 to 390, hue 5 fails the first test, but 5+360 = 365 lies inside the
        // range, so the method returns true.
        return ((hue >= startAngle) && (hue <= endAngle)) || ((hue + 360 >= startAngle) && (hue + 360 <= endAngle));
    }

    public final boolean containsPeak(double angle)
    {
        return ((angle >= peakStartAngle) && (angle <= peakEndAngle)) || ((angle + 360 >= peakStartAngle) && (angle + 360 <= peakEndAngle));
    }

    public final double positionOf(double hue)
    {
        double result;
        // The code picks the nearer edge by comparing the wrapped distance forward from start with
        // the wrapped distance back from end. For hue 350 in the example range these are 10 and
        // 40, so the rising side is used: 10/(370-340) ≈ 0.333, which reaches 1 at the peak.
        if ((((hue - startAngle) % 360) + 360) % 360 <= (((endAngle - hue) % 360) + 360) % 360)
        {
            result = ((hue - startAngle) + 360) % 360 / (peakStartAngle - startAngle);
        }
        else
        {
            result = ((endAngle - hue) + 360) % 360 / (endAngle - peakEndAngle);
        }

        return result;
    }

    public final void writeTo(DataWriter writer)
    {
        // The angles are written through the getters, so they are saved in their mod-360 form. The
        // field order matches the offsets the constructor reads.
        writer.write(ByteConverter.toBytes(getStartAngle()));
        writer.write(ByteConverter.toBytes(getPeakStartAngle()));
        writer.write(ByteConverter.toBytes(getPeakEndAngle()));
        writer.write(ByteConverter.toBytes(getEndAngle()));
        writer.write(ByteConverter.toBytes(minValue));
        writer.write(ByteConverter.toBytes(midValue));
        writer.write(ByteConverter.toBytes(maxValue));
    }
}
