/*
 * Holds the restart interval from a DRI segment, read as a 16-bit count after skipping the
 * segment's two-byte length field.
 */
package com.belvovio.signature.internal.c.a.a.g.jpeg3;

public class RestartInterval
{
    private int restartInterval;

    // Unsigned Short
    public int getRestartInterval()
    {
        return restartInterval;
    }

    public static RestartInterval readRestartInterval(
            BufferedJpegInput input)
    {
        RestartInterval result = new RestartInterval();
        input.skip(2);

        int[] buf = new int[]{0};
        input.readUInt16(buf);
        result.restartInterval = buf[0];

        return result;
    }
}
