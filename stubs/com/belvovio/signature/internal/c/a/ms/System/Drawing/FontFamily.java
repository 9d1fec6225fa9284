// Stand-in for the embedded .NET-style runtime's System.Drawing.FontFamily (a typeface family name), on plain Java.
package com.belvovio.signature.internal.c.a.ms.System.Drawing;

/** A font family, known by its name. */
public final class FontFamily {
    private final String name;

    FontFamily(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "[FontFamily: Name=" + name + "]";
    }
}
