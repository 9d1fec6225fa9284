/*
 * Reports usage to the shared MeteredCounter, as megabytes or as single counts, and turns a size
 * into a count of 20-unit blocks.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.licensing.MeteredCounter;
import com.belvovio.signature.internal.c.a.pd.internal.logging.LogFactory;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import java.util.logging.Level;
import java.util.logging.Logger;

class FontReleaser {
    private static final Logger logger = LogFactory.getLogger(FontReleaser.class.getName());
    
    /**
     * Divides bytes by 1048576 to get megabytes. A size of zero reports nothing, and a
     * RuntimeException from the counter is logged at INFO and swallowed, so the caller carries on.
     */
    static void reportUsage(long usageSize) {
        if (usageSize == 0) {
            return;
        }
        try {
            MeteredCounter.getInstance().addMegabytes(usageSize / 1048576.0);
        }
        catch (RuntimeException ex) {
            logger.log(Level.INFO, "Exception occur, something is wrong.", ex);
            logger.log(Level.INFO, StringHelper.concat(new String[] { "Unable to count metered size ", ex.getMessage() }));
        }
    }
    
    /**
     * Always returns at least 1. For 45, bytesLeft is 25 and 25/20 truncates to 1, so the result
     * is 2; any value below 40, including negatives, clamps or truncates to 1.
     */
    static int computeBlockCount(double bytesUsed) {
        double blockSize = 20.0;
        double bytesLeft = bytesUsed - blockSize;
        if (bytesLeft < 0.0) {
            bytesLeft = 0.0;
        }
        return (int)(bytesLeft / blockSize) + 1;
    }
    
    static void reportSingleUse() {
        MeteredCounter.getInstance().addCount(1L);
    }
}
