package com.belvovio.signature.internal.shapes4;

/**
 * Packs a base mode and seven indexed mode/alt-mode pairs into one int,
 * 2 bits per value. Mode values are 32, 64 or 96.
 */
abstract class PackedModeSet implements ModeProvider {

    /**
     * Bits 0-1 hold the base mode; index i keeps its mode at bit 4i+2 and its alt mode at bit
     * 4i+4, so index 6 ends at bit 29.
     */
    private final int packedModes;

    /**
     * Uses 'altMode' for every mode slot and 'knownMode' for every alt-mode slot.
     */
    public PackedModeSet(int mode, int altMode, int knownMode) {
        int value = packBits(mode, 0, 0);
        // Runs i = 28, 24, ..., 4, filling mode slots 26 down to 2 and alt slots 28 down to 4.
        for (int i = 28; i > 1; i -= 4) {
            value = packBits(altMode, i - 2, packBits(knownMode, i, value));
        }
        packedModes = value;
    }

    /**
     * Packs up to seven entries from the arrays; a missing entry repeats the
     * previous one, starting at 64.
     */
    public PackedModeSet(int fallback, int[] modes, int[] altModes) {
        int value = packBits(fallback, 0, 0);
        int shift = 2;
        // Until an array supplies an entry, the value is 64, which packs as 0 bits.
        int mode = 64;
        int altMode = 64;
        for (int i = 0; i < 7; ++i) {
            if (i < modes.length) {
                mode = modes[i];
            }
            value = packBits(mode, shift, value);
            ++shift;
            ++shift;

            if (i < altModes.length) {
                altMode = altModes[i];
            }
            value = packBits(altMode, shift, value);
            ++shift;
            ++shift;
        }
        packedModes = value;
    }

    @Override
    public int getMode() {
        return decodeModeAt(0);
    }

    @Override
    public int getModeAt(int index) {
        // Indexes of 7 or more read slot 6.
        if (index >= 7) {
            index = 6;
        }
        return decodeModeAt(index * 4 + 2);
    }

    @Override
    public int getAltModeAt(int index) {
        if (index >= 7) {
            index = 6;
        }
        return decodeModeAt(index * 4 + 4);
    }

    /**
     * Sets the 2 bits for a mode value at the given shift: 32 as 1, 96 as 2, anything else as 0.
     */
    private static int packBits(int modeValue, int shift, int value) {
        // Bits are OR-ed in, so each slot must still be clear; 64 and unknown values leave it at
        // 0, which decodes as 64.
        switch (modeValue) {
            case 32:
                return value | 0x1 << shift;
            case 96:
                return value | 0x2 << shift;
            default:
                return value;
        }
    }

    /**
     * Decodes 2 bits at given shift position into a mode value.
     */
    private int decodeModeAt(int shift) {
        // Bit pattern 3 is never packed but decodes as 32, like 1.
        switch ((packedModes & 0x3 << shift) >> shift) {
            case 0:
                return 64;
            case 2:
                return 96;
            default:
                return 32;
        }
    }
}
