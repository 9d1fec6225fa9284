/*
 * Registers a fixed list of named blend modes, each paired with a long value, with the shared Enum
 * registry when the JVM initializes this class. The class holds no state of its own. The
 * name–value pairs live only in the SimpleEnum built in the static block.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers;

/**
 * Represents blend modes for layers.
 */
public final class BlendMode extends com.belvovio.signature.internal.components.graphics.imaging.system.Enum {
    static {
        // Registration runs once, in the static initializer. The anonymous subclass's instance
        // initializer adds every constant before the SimpleEnum is handed to register.
        com.belvovio.signature.internal.components.graphics.imaging.system.Enum.register(new SimpleEnum(BlendMode.class, Long.class) {
            {
                // Each int literal is cast to long so that its boxed value is a Long, which
                // matches the Long.class value type declared above.
                addConstant("Normal", (long) 1852797549);
                addConstant("Darken", (long) 1684107883);
                addConstant("Lighten", (long) 1818850405);
                addConstant("Hue", (long) 1752524064);
                addConstant("Saturation", (long) 1935766560);
                addConstant("Color", (long) 1668246642);
                addConstant("Luminosity", (long) 1819634976);
                addConstant("Multiply", (long) 1836411936);
                addConstant("Screen", (long) 1935897198);
                addConstant("Dissolve", (long) 1684632435);
                addConstant("Overlay", (long) 1870030194);
                addConstant("HardLight", (long) 1749838196);
                addConstant("SoftLight", (long) 1934387572);
                addConstant("Difference", (long) 1684629094);
                addConstant("Exclusion", (long) 1936553316);
                addConstant("ColorDodge", (long) 1684633120);
                addConstant("ColorBurn", (long) 1768188278);
                addConstant("LinearBurn", (long) 1818391150);
                addConstant("LinearDodge", (long) 1818518631);
                addConstant("VividLight", (long) 1984719220);
                addConstant("LinearLight", (long) 1816947060);
                addConstant("PinLight", (long) 1884055924);
                addConstant("HardMix", (long) 1749903736);
                addConstant("PassThrough", (long) 1885434739);
                addConstant("DarkerColor", (long) 1684751212);
                addConstant("LighterColor", (long) 1818706796);
                addConstant("Subtract", (long) 1718842722);
                addConstant("Divide", (long) 1717856630);
            }
        });
    }

    /**
     * The private constructor blocks instances, so BlendMode.class serves only as the key under
     * which the constants are registered.
     */
    private BlendMode() {
    }
}
