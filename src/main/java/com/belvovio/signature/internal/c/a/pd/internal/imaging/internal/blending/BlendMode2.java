/*
 * Declares blend mode constants as `long` values and registers a name for each one with
 * `EnumBase`, giving a `Long`-backed enumeration. The public fields and the registrar's literals
 * carry the same 29 values and must be kept in step. Registration runs once, when the class is
 * initialized.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blending;

import com.belvovio.signature.internal.c.a.pd.internal.system.EnumBase;

public final class BlendMode2 extends EnumBase {
    /**
     * The values are distinct, non-zero and fit in 32 bits, but are typed `long` to match the
     * `Long` underlying type given to the registrar.
     */
    public static final long NORMAL = 0x6e6f726d;
    public static final long DARKEN = 0x6461726b;
    public static final long LIGHTEN = 0x6c697465;
    public static final long HUE = 0x68756520;
    public static final long SATURATION = 0x73617420;
    public static final long COLOR = 0x636f6c72;
    public static final long LUMINOSITY = 0x6c756d20;
    public static final long MULTIPLY = 0x6d756c20;
    public static final long SCREEN = 0x7363726e;
    public static final long DISSOLVE = 0x64697373;
    public static final long OVERLAY = 0x6f766572;
    public static final long HARD_LIGHT = 0x684c6974;
    public static final long SOFT_LIGHT = 0x734c6974;
    public static final long DIFFERENCE = 0x64696666;
    public static final long EXCLUSION = 0x736d7564;
    public static final long COLOR_DODGE = 0x64697620;
    public static final long COLOR_BURN = 0x69646976;
    public static final long LINEAR_BURN = 0x6c62726e;
    public static final long LINEAR_DODGE = 0x6c646467;
    public static final long VIVID_LIGHT = 0x764c6974;
    public static final long LINEAR_LIGHT = 0x6c4c6974;
    public static final long PIN_LIGHT = 0x704c6974;
    public static final long HARD_MIX = 0x684d6978;
    public static final long PASS_THROUGH = 0x70617373;
    public static final long DARKER_COLOR = 0x646b436c;
    public static final long LIGHTER_COLOR = 0x6c67436c;
    public static final long SUBTRACT = 0x66737562;
    public static final long DIVIDE = 0x66646976;
    /**
     * `ABSENT` is the only zero value, so zero can mean no blend mode without clashing with a real
     * one.
     */
    public static final long ABSENT = 0x00000000;

    /**
     * Private, so the class is never instantiated and serves only as a holder for the constants
     * and their registration.
     */
    private BlendMode2() {
    }

    static {
        // These fields are compile-time constants, so reading one such as `BlendMode2.NORMAL` is
        // inlined and does not by itself initialize the class; registration happens only when
        // something else triggers initialization.
        register(new BlendModeRegistrar());
    }

    private static final class BlendModeRegistrar extends EnumBase.ConstantBinding {
        BlendModeRegistrar() {
            // `Long.class` must agree with the `long` type of the fields so that name lookups and
            // value lookups describe the same numbers.
            super(BlendMode2.class, Long.class);
            // Each literal repeats the matching public field; changing a value in only one place
            // would make the name table disagree with the constants.
            addConstant("Normal", 0x6e6f726dL);
            addConstant("Darken", 0x6461726bL);
            addConstant("Lighten", 0x6c697465L);
            addConstant("Hue", 0x68756520L);
            addConstant("Saturation", 0x73617420L);
            addConstant("Color", 0x636f6c72L);
            addConstant("Luminosity", 0x6c756d20L);
            addConstant("Multiply", 0x6d756c20L);
            addConstant("Screen", 0x7363726eL);
            addConstant("Dissolve", 0x64697373L);
            addConstant("Overlay", 0x6f766572L);
            addConstant("HardLight", 0x684c6974L);
            addConstant("SoftLight", 0x734c6974L);
            addConstant("Difference", 0x64696666L);
            addConstant("Exclusion", 0x736d7564L);
            addConstant("ColorDodge", 0x64697620L);
            addConstant("ColorBurn", 0x69646976L);
            addConstant("LinearBurn", 0x6c62726eL);
            addConstant("LinearDodge", 0x6c646467L);
            addConstant("VividLight", 0x764c6974L);
            addConstant("LinearLight", 0x6c4c6974L);
            addConstant("PinLight", 0x704c6974L);
            addConstant("HardMix", 0x684d6978L);
            addConstant("PassThrough", 0x70617373L);
            addConstant("DarkerColor", 0x646b436cL);
            addConstant("LighterColor", 0x6c67436cL);
            addConstant("Subtract", 0x66737562L);
            addConstant("Divide", 0x66646976L);
            addConstant("Absent", 0x00000000L);
        }
    }
}
