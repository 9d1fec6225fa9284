package com.belvovio.signature.internal.c.a.pd.internal.load;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * The result of the evaluation of the node by the filter. The constant
 * defines how the node will be treated in the source document.
 *
 */
public final class FilterResult extends EnumBase {

    /**
     * The node is to be accepted.
     */
    public static final int FILTER_ACCEPT = 1;

    /**
     * The node is to be rejected.
     */
    public static final int FILTER_REJECT = 2;

    /**
     * The node is to be skipped.
     */
    public static final int FILTER_SKIP = 3;

    /**
     * Interrupt the filtering process right away.
     */
    public static final int FILTER_INTERRUPT = 4;

    /**
     * Private so no instances exist; the filter outcomes are the plain int constants.
     */
    private FilterResult() {
    }

    static {
        // Registers the four outcomes by name when the class loads; the values 1 to 4 must stay
        // distinct for name lookup.
        EnumBase.register(new EnumDefinition(FilterResult.class, Integer.class) {
            {
                addConstant("FILTER_ACCEPT", FILTER_ACCEPT);
                addConstant("FILTER_REJECT", FILTER_REJECT);
                addConstant("FILTER_SKIP", FILTER_SKIP);
                addConstant("FILTER_INTERRUPT", FILTER_INTERRUPT);
            }
        });
    }
}
