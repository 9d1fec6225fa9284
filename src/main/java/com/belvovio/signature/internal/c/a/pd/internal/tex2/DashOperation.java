/*
 * Holds a dash pattern as integer lengths plus a phase, written out as a bracketed list of numbers
 * followed by the phase, with each integer divided by 65536. scaled returns the same lengths as
 * floats multiplied by a caller's factor instead.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

class DashOperation extends ContentOperator
{
    private final int[] values;
    private final int phase;

    DashOperation(int[] values, int phase)
    {
        this.values = values;
        this.phase = phase;
    }

    int[] getValues()
    {
        return values;
    }

    int getPhase()
    {
        return phase;
    }

    /**
     * Multiplies each raw value by scale without the 65536 division that write uses, so values
     * {65536} with scale 0.5 give {32768.0}; the result has as many entries as values.
     */
    float[] scaled(double scale)
    {
        float[] result = new float[values.length];
        for (int i = 0; i < result.length; i++)
            result[i] = (float) (values[i] * scale);
        return result;
    }

    @Override
    void write(ContentWriter writer, boolean inMatrix)
    {
        // values and phase are 16.16 fixed point
        StringBuilder sb = new StringBuilder();
        sb.append('[');
        if (values != null && values.length > 0)
        {
            for (int val : values)
                sb.append(FloatUtil.format(val / 65536f)).append(' ');
            // Removes the space left after the last number, so {65536, 131072} is written as the
            // numbers 1 and 2 inside brackets with no gap before ']'; null or empty values give
            // just [].
            sb.setLength(sb.length() - 1);
        }
        sb.append(']');
        sb.append(' ').append(FloatUtil.format(phase / 65536f));
        // Any comma produced while formatting becomes a dot, so a number formatted as 0,5 is
        // written as 0.5.
        String content = StringHelper.replace(sb.toString(), ',', '.');
        writer.writeString(content);
    }
}
