/*
 * Integer codes for where an environment variable is stored, registered by name in the framework
 * Enum registry. Environment2 treats Process and Machine alike through its shared cache and gives
 * User a separate table.
 */
package com.belvovio.signature.internal.array;

import com.belvovio.signature.internal.core.ported.framework.system.Enum;

public final class EnvironmentVariableTarget extends Enum {
    private EnvironmentVariableTarget() {
    }

    public static final int Process = 0;
    public static final int User = 1;
    public static final int Machine = 2;

    static {

        Enum.register(new SimpleEnum(EnvironmentVariableTarget.class, Integer.class) {
            {
                addConstant("Process", Process);
                addConstant("User", User);
                addConstant("Machine", Machine);
            }
        });
    }
}
