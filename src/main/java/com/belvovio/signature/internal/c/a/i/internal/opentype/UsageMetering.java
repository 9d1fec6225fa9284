/*
 * Records usage: byte counts are converted to megabytes, single units are added, and a usage
 * figure is turned into a unit count. All counting goes through the shared UsageCounter instance.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.core.port.lib.internal.model.UsageCounter;
import com.belvovio.signature.internal.core.shared.impl.internal.logging.LoggerFactory;
import java.util.logging.Level;
import java.util.logging.Logger;

class UsageMetering
{
    private static final Logger LOGGER = LoggerFactory.getLogger(UsageMetering.class.getName());

    static void recordMeteredSize(long fileSizeBytes)
    {
        // A zero size returns without touching the counter.
        if (fileSizeBytes == 0)
            return;

        // A RuntimeException from the counter is logged at INFO level and swallowed, so the caller
        // continues.
        try
        {
            // Bytes to megabytes.
            UsageCounter.getInstance().addMegabytes(fileSizeBytes / 1048576.0);
        }
        catch (RuntimeException ex)
        {
            LOGGER.log(Level.INFO, "Exception occur, something is wrong.", ex);
            LOGGER.log(Level.INFO,
                StringFormatter.concat(new String[]{"Unable to count metered size ", ex.getMessage()}));
        }
    }

    static int calculateUnits(double usage)
    {
        // Worked examples: a usage of 10 gives 0, then 0, then 1 unit. A usage of 40 gives 20,
        // then 1.0, then 2 units. A usage of 59 gives 39, then 1.95, which the cast truncates to
        // 1, then 2 units.
        double result = usage - 20.0;
        if (result < 0)
            result = 0;
        // One unit, plus one for every full 20 above the first 20.
        result = result / 20.0;
        return (int) result + 1;
    }

    static void recordUnit()
    {
        UsageCounter.getInstance().addCount(1L);
    }
}
