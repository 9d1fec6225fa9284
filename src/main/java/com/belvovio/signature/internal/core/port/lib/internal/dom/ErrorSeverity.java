/*
 * Names three byte severities, 1 to 3, with the same names and values as DiagnosticSeverity, and
 * registers them with the shared Enum base at class load.
 */
package com.belvovio.signature.internal.core.port.lib.internal.dom;

public final class ErrorSeverity extends com.belvovio.signature.internal.core.port.lib.system.Enum {

    /**
     * The values are consecutive codes, not bits: WARNING | ERROR gives 3, which cannot be told
     * apart from FATAL_ERROR.
     */
    public static final byte WARNING = 1;

    public static final byte ERROR = 2;

    public static final byte FATAL_ERROR = 3;

    static {
        register(new ErrorSeverity.ErrorSeverityDefinition());
    }

    private ErrorSeverity() {
    }

    private static final class ErrorSeverityDefinition extends com.belvovio.signature.internal.core.port.lib.system.Enum.SimpleEnum {
        ErrorSeverityDefinition() {
            super(ErrorSeverity.class, Byte.class);
            this.addConstant("Warning", 1L);
            this.addConstant("Error", 2L);
            this.addConstant("FatalError", 3L);
        }
    }
}
