/*
 * Holds a Lab color: lightness as a float from 0 to 100, and the a and b channels as ints from
 * -128 to 127, with every bound inclusive. The constructor and setters validate through the check
 * methods before storing a value. toXml appends the three channel elements after the base color
 * fields, formatting a and b as integers and lightness as a number.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xmpcolor;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.xmpkeys.ColorXmpKeys;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.NumberFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.IntFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.TextBuilder2;

public final class LabColor extends ColorBase
{
    public static final int MIN_A = -128;
    public static final int MAX_A = 127;
    public static final int MIN_B = -128;
    public static final int MAX_B = 127;
    public static final float MIN_L = 0.0f;
    public static final float MAX_L = 100f;
    private static final String PARAM_NAME = "paramName";
    private static final String MESSAGE_FORMAT = "{0}: value should be in range: {1} to {2}";
    private int channelA;
    private int channelB;
    private float lightness;

    public LabColor()
    {
        // Mode 0x3 is the value that ColorMode.LAB names.
        super(0x3);
    }

    public LabColor(int A, int B, float L)
    {
        this();
        // All three values are checked before any setter runs, and the setters then check again.
        // For example, new LabColor(-128, 127, 50f) is accepted, while new LabColor(0, 128, 50f)
        // throws at the B check before anything is assigned.
        checkChannelA(A);
        checkChannel("B", B);
        checkLightness("L", L);
        setChannelA(A);
        setChannelB(B);
        setLightness(L);
    }

    public int getChannelA()
    {
        return channelA;
    }

    public void setChannelA(int value)
    {
        checkChannelA(value);
        channelA = value;
    }

    public int getChannelB()
    {
        return channelB;
    }

    public void setChannelB(int value)
    {
        checkChannel("B", value);
        channelB = value;
    }

    public float getLightness()
    {
        return lightness;
    }

    public void setLightness(float value)
    {
        checkLightness("L", value);
        lightness = value;
    }

    /**
     * This is the same test as checkChannel with the channel name fixed to "A". Both use the same
     * bounds, parameter name and message format.
     */
    private static void checkChannelA(int color)
    {
        if (color < -128 || color > 127)
        {
            throw new ArgumentOutOfRangeException(PARAM_NAME,
                    StringUtils.format(MESSAGE_FORMAT, new Object[]{"A", -128, 127}));
        }
    }

    private static void checkChannel(String channel, int color)
    {
        if (color < -128 || color > 127)
        {
            throw new ArgumentOutOfRangeException(PARAM_NAME,
                    StringUtils.format(MESSAGE_FORMAT, new Object[]{channel, -128, 127}));
        }
    }

    private static void checkLightness(String channel, float color)
    {
        // Bounds are inclusive, so 0 and 100 pass while 100.01f or -0.5f throws.
        if (color < 0.0f || color > 100f)
        {
            throw new ArgumentOutOfRangeException(PARAM_NAME,
                    StringUtils.format(MESSAGE_FORMAT, new Object[]{channel, 0.0f, 100.0f}));
        }
    }

    @Override
    public String toXml()
    {
        // The output order is base fields first, then A and B as integers, then L.
        TextBuilder2 sb = new TextBuilder2();
        sb.append(super.toXml());
        sb.appendFormat("<{0}>{1}</{0}>{2}", new Object[]{ColorXmpKeys.LabXmpKeys.A, IntFormatter.format(channelA), '\n'});
        sb.appendFormat("<{0}>{1}</{0}>{2}", new Object[]{ColorXmpKeys.LabXmpKeys.B, IntFormatter.format(channelB), '\n'});
        sb.appendFormat("<{0}>{1}</{0}>{2}", new Object[]{ColorXmpKeys.LabXmpKeys.L, NumberFormatter.format(lightness), '\n'});

        return sb.toString();
    }
}
