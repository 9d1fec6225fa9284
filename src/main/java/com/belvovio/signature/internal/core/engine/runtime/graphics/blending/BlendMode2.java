/*
 * Declares a closed set of named blend modes, each bound to a fixed long value, by filling a
 * constants table in a nested builder and passing it to EnumBase.register when the class is
 * initialized. The private constructor means no instances of BlendMode2 are made, so the
 * registered names and values are all the class provides.
 */
package com.belvovio.signature.internal.core.engine.runtime.graphics.blending;

import com.belvovio.signature.internal.core.engine.runtime.system.EnumBase;

public final class BlendMode2 extends EnumBase {
    private BlendMode2() {
    }

    private static final class BlendModeConstants extends ConstantsBuilder {
        BlendModeConstants() {
            // Binds the table to BlendMode2 and declares Long as the value type, which is why
            // every constant below is written as a long literal.
            super(BlendMode2.class, Long.class);
            addConstant("Normal", 1852797549L);
            addConstant("Darken", 1684107883L);
            addConstant("Lighten", 1818850405L);
            addConstant("Hue", 1752524064L);
            addConstant("Saturation", 1935766560L);
            addConstant("Color", 1668246642L);
            addConstant("Luminosity", 1819634976L);
            addConstant("Multiply", 1836411936L);
            addConstant("Screen", 1935897198L);
            addConstant("Dissolve", 1684632435L);
            addConstant("Overlay", 1870030194L);
            addConstant("HardLight", 1749838196L);
            addConstant("SoftLight", 1934387572L);
            addConstant("Difference", 1684629094L);
            addConstant("Exclusion", 1936553316L);
            addConstant("ColorDodge", 1684633120L);
            addConstant("ColorBurn", 1768188278L);
            addConstant("LinearBurn", 1818391150L);
            addConstant("LinearDodge", 1818518631L);
            addConstant("VividLight", 1984719220L);
            addConstant("LinearLight", 1816947060L);
            addConstant("PinLight", 1884055924L);
            addConstant("HardMix", 1749903736L);
            addConstant("PassThrough", 1885434739L);
            addConstant("DarkerColor", 1684751212L);
            addConstant("LighterColor", 1818706796L);
            addConstant("Subtract", 1718842722L);
            addConstant("Divide", 1717856630L);
            // Absent is the only entry whose value is zero; each other name has its own distinct
            // nonzero value.
            addConstant("Absent", 0L);
        }
    }

    static {
        // Being in the static initializer, registration runs once, the first time BlendMode2 is
        // initialized.
        register(new BlendModeConstants());
    }
}
