/*
 * Parses a pattern-type index. On apply, when the index is 0 to 4, it sets the composer's pattern
 * type to the PatternType.getValues() entry at that index. toString rebuilds the command text.
 */
package com.belvovio.signature.internal.c.a.pd.internal.operators3;

import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.PatternType;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

public class IndexedOperator extends com.belvovio.signature.internal.c.a.pd.internal.l90if.PclCommand {
    private int value;

    public static final String PREFIX_FORMAT = "*v#T";
    public static final String PREFIX = "*vT";

    public IndexedOperator() {
    }

    @Override
    public int parse(String data) {
        // An empty middle, as in "*vT", counts as 0; otherwise "*v3T" gives 3. Non-numeric text
        // throws NumberFormatException.
        String paramPart = data.substring(2, data.length() - 1);
        if (paramPart.length() > 0) {
            value = Integer.parseInt(paramPart);
        } else {
            value = 0;
        }
        return 0;
    }

    @Override
    public void apply(PclComposer composer) {
        // The bounds keep the array index within 0 to 4, and any other value is ignored.
        if (value >= 0 && value < 5) {
            composer.getPatternManager().setPatternType((PatternType.getValues())[value]);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(COMMAND_START);
        sb.append(PREFIX_FORMAT.replace("#", String.valueOf(value)));
        return sb.toString();
    }

    @Override
    public String getCode() {
        return PREFIX;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
