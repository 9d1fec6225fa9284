// Stand-in for the embedded .NET-style runtime's System.Text.StringBuilder, on java.lang.StringBuilder.
package com.belvovio.signature.internal.c.a.ms.System.Text;

/** A mutable string. */
public final class msStringBuilder {
    private final StringBuilder value = new StringBuilder();

    public msStringBuilder() {
    }

    /** Appends the text (a null appends nothing) and returns this builder. */
    public msStringBuilder append(String text) {
        if (text != null) {
            value.append(text);
        }
        return this;
    }

    @Override
    public String toString() {
        return value.toString();
    }
}
