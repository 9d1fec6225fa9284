// Stand-in for the embedded .NET-style runtime's System.Diagnostics.Debug, on Java assertions.
package com.belvovio.signature.internal.c.a.ms.System.Diagnostics;

/**
 * Checks made only in debug runs. As the runtime's Debug methods are compiled away from release
 * builds, these checks are made only when Java assertions are enabled (java -ea).
 */
public final class Debug {
    private Debug() {
    }

    /**
     * Debug.Assert(condition): fails with an AssertionError when the condition is false and
     * assertions are enabled; does nothing otherwise.
     */
    public static void assert_(boolean condition) {
        boolean enabled = false;
        assert enabled = true;
        if (enabled && !condition) {
            throw new AssertionError("Assertion failed.");
        }
    }
}
