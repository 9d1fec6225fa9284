/*
 * Reads a pattern number from a "*c#P" command and, on write, selects the matching entry of
 * PatternType.getPatterns() as the composer's fill pattern.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pclFill;

import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.PatternType;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import com.belvovio.signature.internal.c.a.pd.internal.pclCommand.PclCommandBase;

public class PclFillPattern extends PclCommandBase {
    public static final String PREFIX = "*cP";
    public static final String FORMAT = "*c#P";

    private int pattern;

    @Override
    public int parse(String input) {
        // Decimal input such as "*c1.5P" throws NumberFormatException from Integer.parseInt.
        pattern = Integer.parseInt(input.substring(2, input.length() - 1));
        return 0;
    }

    @Override
    public void write(PclComposer composer) {
        // Only 0 to 5 are used as indexes; any other number leaves the current fill pattern
        // unchanged instead of indexing out of range.
        if (pattern >= 0 && pattern < 6)
            composer.setFillPattern(PatternType.getPatterns()[pattern]);
    }

    @Override
    public String toString() {
        return ESCAPE + FORMAT.replace("#", String.valueOf(pattern));
    }

    @Override
    public String getPrefix() {
        return PREFIX;
    }

    public int getPattern() {
        return pattern;
    }

    public void setPattern(int pattern) {
        this.pattern = pattern;
    }
}
