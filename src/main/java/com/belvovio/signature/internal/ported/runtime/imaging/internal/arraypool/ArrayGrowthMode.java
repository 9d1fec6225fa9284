/*
 * Defines the two growth-mode codes as int constants and registers a definition that names them,
 * so enum helpers can turn a code back into its name, as the strategy factory does in its error
 * message.
 */
package com.belvovio.signature.internal.ported.runtime.imaging.internal.arraypool;

import com.belvovio.signature.internal.ported.runtime.imaging.system.Enum;

public final class ArrayGrowthMode extends Enum {

    private ArrayGrowthMode() {
    }

    public static final int EXACT_SIZE = 0;

    public static final int EXACT_OR_GREATER_SIZE = 1;

    static {
        register(new ArrayGrowthModeDefinition());
    }

    private static final class ArrayGrowthModeDefinition extends SimpleEnum {

        ArrayGrowthModeDefinition() {
            super(ArrayGrowthMode.class, Integer.class);

            addConstant("ExactSize", 0L);
            addConstant("ExactOrGreaterSize", 1L);
        }
    }

}
