/*
 * Names three byte severity values, 1 to 3, and registers their names and values with the shared
 * Enum base when the class loads; the class itself cannot be instantiated.
 */
package com.belvovio.signature.internal.core.port.lib.internal.dom;

public final class DiagnosticSeverity extends com.belvovio.signature.internal.core.port.lib.system.Enum {
    /**
     * The values are consecutive rather than separate bits, so OR-ing them cannot be undone:
     * WARNING | ERROR equals FATAL_ERROR.
     */
    public static final byte WARNING = 1;

    public static final byte ERROR = 2;

    public static final byte FATAL_ERROR = 3;

    static {
        register(new DiagnosticSeverity.DiagnosticSeverityDefinition());
    }

    private DiagnosticSeverity() {
    }

    private static final class DiagnosticSeverityDefinition extends com.belvovio.signature.internal.core.port.lib.system.Enum.SimpleEnum {
        DiagnosticSeverityDefinition() {
            super(DiagnosticSeverity.class, Byte.class);
            this.addConstant("Warning", 1L);
            this.addConstant("Error", 2L);
            this.addConstant("FatalError", 3L);
        }
    }
}
