/*
 * Lists the lighting rig presets as int constants from NotDefined (-1) up to TwoPt (26), and
 * registers a matching name-to-value table with Enum when the class loads.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.Enum;
import com.belvovio.signature.internal.slides.ms.System.Enum.PlainEnumInfo;

public final class LightRigPresetType extends Enum {
    /**
     * -1 marks an unset preset, apart from the real presets that run contiguously from 0.
     */
    public static final int NotDefined = -1;
    public static final int Balanced = 0;
    public static final int BrightRoom = 1;
    public static final int Chilly = 2;
    public static final int Contrasting = 3;
    public static final int Flat = 4;
    public static final int Flood = 5;
    public static final int Freezing = 6;
    public static final int Glow = 7;
    public static final int Harsh = 8;
    public static final int LegacyFlat1 = 9;
    public static final int LegacyFlat2 = 10;
    public static final int LegacyFlat3 = 11;
    public static final int LegacyFlat4 = 12;
    public static final int LegacyHarsh1 = 13;
    public static final int LegacyHarsh2 = 14;
    public static final int LegacyHarsh3 = 15;
    public static final int LegacyHarsh4 = 16;
    public static final int LegacyNormal1 = 17;
    public static final int LegacyNormal2 = 18;
    public static final int LegacyNormal3 = 19;
    public static final int LegacyNormal4 = 20;
    public static final int Morning = 21;
    public static final int Soft = 22;
    public static final int Sunrise = 23;
    public static final int Sunset = 24;
    public static final int ThreePt = 25;
    public static final int TwoPt = 26;

    /**
     * The private constructor blocks instances; only the static constants are used.
     */
    private LightRigPresetType() {
    }

    static {
        // Runs once at class load, so the name table exists before any lookup through Enum.
        Enum.register(new LightRigPresetType.NamesConstructor());
    }

    /**
     * Builds the name table; each entry pairs a constant's name with its value.
     */
    private static class NamesConstructor extends PlainEnumInfo {
        NamesConstructor() {
            // Integer.class declares int as the underlying type, which matches the int constants
            // above.
            super(LightRigPresetType.class, Integer.class);
            // Values are passed as Long even though the constants are int; each one must equal its
            // field, for example Glow is 7 in both places.
            this.addConstant("NotDefined", Long.valueOf(-1L));
            this.addConstant("Balanced", Long.valueOf(0L));
            this.addConstant("BrightRoom", Long.valueOf(1L));
            this.addConstant("Chilly", Long.valueOf(2L));
            this.addConstant("Contrasting", Long.valueOf(3L));
            this.addConstant("Flat", Long.valueOf(4L));
            this.addConstant("Flood", Long.valueOf(5L));
            this.addConstant("Freezing", Long.valueOf(6L));
            this.addConstant("Glow", Long.valueOf(7L));
            this.addConstant("Harsh", Long.valueOf(8L));
            // The legacy presets occupy 9 to 20 in three groups of four: Flat, Harsh, then Normal.
            this.addConstant("LegacyFlat1", Long.valueOf(9L));
            this.addConstant("LegacyFlat2", Long.valueOf(10L));
            this.addConstant("LegacyFlat3", Long.valueOf(11L));
            this.addConstant("LegacyFlat4", Long.valueOf(12L));
            this.addConstant("LegacyHarsh1", Long.valueOf(13L));
            this.addConstant("LegacyHarsh2", Long.valueOf(14L));
            this.addConstant("LegacyHarsh3", Long.valueOf(15L));
            this.addConstant("LegacyHarsh4", Long.valueOf(16L));
            this.addConstant("LegacyNormal1", Long.valueOf(17L));
            this.addConstant("LegacyNormal2", Long.valueOf(18L));
            this.addConstant("LegacyNormal3", Long.valueOf(19L));
            this.addConstant("LegacyNormal4", Long.valueOf(20L));
            this.addConstant("Morning", Long.valueOf(21L));
            this.addConstant("Soft", Long.valueOf(22L));
            this.addConstant("Sunrise", Long.valueOf(23L));
            this.addConstant("Sunset", Long.valueOf(24L));
            this.addConstant("ThreePt", Long.valueOf(25L));
            this.addConstant("TwoPt", Long.valueOf(26L));
        }
    }
}
