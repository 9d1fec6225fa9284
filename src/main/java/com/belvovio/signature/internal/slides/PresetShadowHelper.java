/*
 * Maps a shape's shadow records to numbered preset shadows and back. On read, ShadowEffectEntries
 * takes the shadow atoms from the shape's text-box container once. The matchesPreset checks
 * compare those atoms against fixed value patterns, and the last matching preset is stored in the
 * effect format together with distance, direction and color. On write, both apply methods send
 * distance and direction through VectorGeometry, write the color into the same record pair the
 * reader uses, and then call writePresetEntries to put the fixed atoms for the chosen preset.
 * Preset numbers other than 2, 3, 4, 6, 7, 8 and 9 are never detected and write no preset atoms.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.ppt.records.ExtendedAtomRecord;
import com.belvovio.signature.internal.ppt.records.PresetContainer;
import com.belvovio.signature.internal.ppt.records.RecordCollection;
import com.belvovio.signature.internal.ppt.records.ShapeBoolProperties;
import com.belvovio.signature.internal.ppt.records.ShapeRecordContainer2;
import com.belvovio.signature.internal.util2.TypeHelper;

// Converts preset shadow effects between shape records and the effect format.
class PresetShadowHelper {
    // Reads a preset shadow from the shape's records into the effect format when the records match a known preset
    static void applyPresetShadowEffect(IEffectFormat effectFormat, ShapeRecordContainer2 shape) {
        // Every shadow atom is read from the shape's text-box container, which is the same
        // container the write methods reach through getTimeline2().getTextBox().
        PresetContainer textEffect = shape.getTextBox();

        ShadowEffectEntries entries = new ShadowEffectEntries(textEffect);

        // Without a recognized pattern the effect format is left untouched, so the preset shadow
        // is never enabled for an unknown combination of records.
        if (!hasPresetMatch(entries)) {
            return;
        }

        // Raw distance (517) and direction (518) atoms. Either may be null when its record is
        // missing or has another type, and both are passed to VectorGeometry.toPolar as they are.
        ExtendedAtomRecord distanceAtom = TypeHelper.tryCast(textEffect.getRecords()
            .getRecord(517), ExtendedAtomRecord.class);
        ExtendedAtomRecord directionAtom = TypeHelper.tryCast(textEffect.getRecords()
            .getRecord(518), ExtendedAtomRecord.class);

        effectFormat.enablePresetShadowEffect();

        IPresetShadow ps = effectFormat.getPresetShadowEffect();
        // The checks run in sequence and a later match overwrites an earlier one. Preset 6
        // requires everything preset 2 does plus atom 524 equal to 0xFFFF0000, and preset 7
        // extends preset 3 the same way. The checks for 6 and 7 must therefore stay after those
        // for 2 and 3, or the more specific preset would be lost.
        if (matchesPreset2(entries)) {
            ps.setPreset(2);
        }

        if (matchesPreset3(entries)) {
            ps.setPreset(3);
        }

        if (matchesPreset4(entries)) {
            ps.setPreset(4);
        }

        if (matchesPreset6(entries)) {
            ps.setPreset(6);
        }

        if (matchesPreset7(entries)) {
            ps.setPreset(7);
        }

        if (matchesPreset8(entries)) {
            ps.setPreset(8);
        }

        if (matchesPreset9(entries)) {
            ps.setPreset(9);
        }

        // The polar pair carries the distance in value and the direction in weight.
        DoubleFloatPair polar = VectorGeometry.toPolar(distanceAtom, directionAtom).duplicate();
        ps.setDistance(polar.value);
        ps.setDirection(polar.weight);

        // Color is read from records 513 and 516 of the shape, with 0x808080 passed as the default
        // argument.
        ColorSerializer.readColor(ps.getShadowColor(), shape, 513, 516, 0x808080L);
    }

    /**
     * Gives the same answer as the early return in applyPresetShadowEffect, so callers can test a
     * container without needing an effect format.
     */
    static boolean matchesAnyPreset(PresetContainer textEffect) {
        return hasPresetMatch(new ShadowEffectEntries(textEffect));
    }

    private static boolean hasPresetMatch(ShadowEffectEntries entries) {
        return matchesPreset2(entries)
            || matchesPreset3(entries)
            || matchesPreset4(entries)
            || matchesPreset6(entries)
            || matchesPreset7(entries)
            || matchesPreset8(entries)
            || matchesPreset9(entries);
    }

    private static boolean matchesPreset2(ShadowEffectEntries entries) {
        // Values masked with 0xFFFFFFFF are compared as unsigned 32-bit numbers. A missing entry
        // makes the check false instead of throwing.
        return entries.typeEntry != null && (entries.typeEntry.getValue() & 0xFFFFFFFFL) == 2
            && entries.flagsEntry != null && (entries.flagsEntry.getValue() & 0xFFFFFFFFL) == 0x16A08
            && entries.maskEntry != null && entries.maskEntry.getValue() == 0xFFFFFFF0L
            && entries.modeEntry != null && entries.modeEntry.getValue() == 0xFFFF8000L
            && entries.styleEntry != null && (entries.styleEntry.getValue() & 0xFFFFFFFFL) == 0x8000;
    }

    private static boolean matchesPreset3(ShadowEffectEntries entries) {
        // Differs from preset 2 only in the expected values of atoms 522 and 528.
        return entries.typeEntry != null && (entries.typeEntry.getValue() & 0xFFFFFFFFL) == 2
            && entries.flagsEntry != null && entries.flagsEntry.getValue() == 0xFFFE95F8L
            && entries.maskEntry != null && entries.maskEntry.getValue() == 0xFFFFFFF0L
            && entries.modeEntry != null && (entries.modeEntry.getValue() & 0xFFFFFFFFL) == 0x8000
            && entries.styleEntry != null && (entries.styleEntry.getValue() & 0xFFFFFFFFL) == 0x8000;
    }

    private static boolean matchesPreset4(ShadowEffectEntries entries) {
        // Only the type atom is checked, so any type-1 container counts as preset 4 whatever its
        // other atoms hold.
        return entries.typeEntry != null && (entries.typeEntry.getValue() & 0xFFFFFFFFL) == 1;
    }

    private static boolean matchesPreset6(ShadowEffectEntries entries) {
        return entries.typeEntry != null && (entries.typeEntry.getValue() & 0xFFFFFFFFL) == 2
            && entries.flagsEntry != null && (entries.flagsEntry.getValue() & 0xFFFFFFFFL) == 0x16A08
            && entries.extraFlagsEntry != null && entries.extraFlagsEntry.getValue() == 0xFFFF0000L
            && entries.maskEntry != null && entries.maskEntry.getValue() == 0xFFFFFFF0L
            && entries.modeEntry != null && entries.modeEntry.getValue() == 0xFFFF8000L
            && entries.styleEntry != null && (entries.styleEntry.getValue() & 0xFFFFFFFFL) == 0x8000;
    }

    private static boolean matchesPreset7(ShadowEffectEntries entries) {
        return entries.typeEntry != null && (entries.typeEntry.getValue() & 0xFFFFFFFFL) == 2
            && entries.flagsEntry != null && entries.flagsEntry.getValue() == 0xFFFE95F8L
            && entries.extraFlagsEntry != null && entries.extraFlagsEntry.getValue() == 0xFFFF0000L
            && entries.maskEntry != null && entries.maskEntry.getValue() == 0xFFFFFFF0L
            && entries.modeEntry != null && (entries.modeEntry.getValue() & 0xFFFFFFFFL) == 0x8000
            && entries.styleEntry != null && (entries.styleEntry.getValue() & 0xFFFFFFFFL) == 0x8000;
    }

    // Shadow type 5 without the preset 9 distance/direction pattern
    private static boolean matchesPreset8(ShadowEffectEntries entries) {
        // Because this check excludes preset 9, presets 8 and 9 can never both match, and their
        // order in the caller does not matter.
        return entries.typeEntry != null && (entries.typeEntry.getValue() & 0xFFFFFFFFL) == 5
            && !matchesPreset9(entries);
    }

    // Shadow type 5 with distance and direction entries both holding -12700
    private static boolean matchesPreset9(ShadowEffectEntries entries) {
        return entries.typeEntry != null && (entries.typeEntry.getValue() & 0xFFFFFFFFL) == 5
            && entries.distanceEntry != null && entries.distanceEntry.getValue() == 0xFFFFCE64L
            && entries.directionEntry != null && entries.directionEntry.getValue() == 0xFFFFCE64L;
    }

    // Reads effective data fields and writes them to the target's records
    static void applyEffectiveShadowData(IPresetShadowEffectiveData effectiveData, FillTarget fillTarget) {
        // A null input leaves the target's records unchanged.
        if (effectiveData == null) {
            return;
        }

        PresetShadowData effectiveShadow = TypeHelper.tryCast(effectiveData, PresetShadowData.class);
        PresetContainer textEffect = fillTarget.getTimeline2().getTextBox();
        RecordCollection records = textEffect.getRecords();
        fillTarget.getTimeline2().getFillContainer().getRecords();

        // Distance and direction are applied before writePresetEntries. This way presets 4, 8 and
        // 9 derive atoms 519 and 520 from atoms 517 and 518 as they stand after this step.
        DoubleFloatPair polar = new DoubleFloatPair(effectiveShadow.getDistance(), effectiveShadow.getDirection());
        VectorGeometry.applyPolarOffset(polar, textEffect);

        // Color goes to the 513/516 pair that applyPresetShadowEffect reads back, with the owner's
        // scheme default color as the default argument.
        ColorSerializer.writeColor(effectiveShadow.shadowData.getColor(), records,
            513, 516, fillTarget.getOwner().getColorScheme().getDefaultColor());

        writePresetEntries(effectiveShadow.getPreset(), records);
    }

    // Reads writable fields from the format and writes them to the target's records
    static void applyShadowSettings(IPresetShadow formatEffect, FillTarget fillTarget) {
        if (formatEffect == null) {
            return;
        }

        // Distance, direction, color and preset atoms all go into the target's text-box container,
        // which is the container the reader inspects.
        PresetContainer textEffect = fillTarget.getTimeline2().getTextBox();
        RecordCollection records = textEffect.getRecords();

        // Write distance and direction
        DoubleFloatPair polar = new DoubleFloatPair(formatEffect.getDistance(), formatEffect.getDirection());
        VectorGeometry.applyPolarOffset(polar, textEffect);

        // Write updated values from IPresetShadow to the records
        ColorSerializer.writeColor(formatEffect.getShadowColor(), records,
            513, 516, fillTarget.getOwner().getColorScheme().getDefaultColor());

        // Same order as applyEffectiveShadowData: polar offset first, then color, then preset
        // atoms, so derived atoms see the updated distance and direction.
        writePresetEntries(formatEffect.getPreset(), records);
    }

    // Updates preset-specific records to match the target preset configuration
    private static void writePresetEntries(int preset, RecordCollection records) {
        ExtendedAtomRecord distAtom = null;
        ExtendedAtomRecord dirAtom = null;

        // Each case puts fixed atoms that mirror the pattern its matchesPreset check looks for.
        // Records not listed for a preset are not touched here, and any other preset number writes
        // nothing.
        switch (preset) {
            case 2:
                // Type 2 plus the four pattern atoms 522, 526, 528 and 529 that matchesPreset2
                // checks.
                records.putRecord(new ExtendedAtomRecord(512, 2L));
                records.putRecord(new ExtendedAtomRecord(522, 0x16A08L));
                records.putRecord(new ExtendedAtomRecord(526, 0xFFFFFFF0L));
                records.putRecord(new ExtendedAtomRecord(528, 0xFFFF8000L));
                records.putRecord(new ExtendedAtomRecord(529, 0x8000L));
                break;
            case 3:
                records.putRecord(new ExtendedAtomRecord(512, 2L));
                records.putRecord(new ExtendedAtomRecord(522, 0xFFFE95F8L));
                records.putRecord(new ExtendedAtomRecord(526, 0xFFFFFFF0L));
                records.putRecord(new ExtendedAtomRecord(528, 0x8000L));
                records.putRecord(new ExtendedAtomRecord(529, 0x8000L));
                break;
            case 4:
                records.putRecord(new ExtendedAtomRecord(512, 1L));
                // Preset 4 also sets atom 514, which the reader does not check.
                records.putRecord(new ExtendedAtomRecord(514, 0x106603F3L));

                // Double distance and direction
                distAtom = TypeHelper.tryCast(records.getRecord(517), ExtendedAtomRecord.class);
                // When 517 or 518 is missing, the matching 519 or 520 atom is left as it was.
                if (distAtom != null) {
                    // Doubling works on the unsigned 32-bit value and is truncated back to 32
                    // bits. A distance of 12700 becomes 25400 in 519, while 0x90000000 doubles to
                    // 0x120000000 and is stored as 0x20000000.
                    long d = (distAtom.getValue() & 0xFFFFFFFFL) * 2L;
                    records.putRecord(new ExtendedAtomRecord(519, d & 0xFFFFFFFFL));
                }

                dirAtom = TypeHelper.tryCast(records.getRecord(518), ExtendedAtomRecord.class);
                if (dirAtom != null) {
                    long d = (dirAtom.getValue() & 0xFFFFFFFFL) * 2L;
                    records.putRecord(new ExtendedAtomRecord(520, d & 0xFFFFFFFFL));
                }
                break;
            case 6:
                // Preset 2's atoms plus atom 524, which is what makes the reader choose 6 over 2.
                records.putRecord(new ExtendedAtomRecord(512, 2L));
                records.putRecord(new ExtendedAtomRecord(522, 0x16A08L));
                records.putRecord(new ExtendedAtomRecord(524, 0xFFFF0000L));
                records.putRecord(new ExtendedAtomRecord(526, 0xFFFFFFF0L));
                records.putRecord(new ExtendedAtomRecord(528, 0xFFFF8000L));
                records.putRecord(new ExtendedAtomRecord(529, 0x8000L));
                break;
            case 7:
                records.putRecord(new ExtendedAtomRecord(512, 2L));
                records.putRecord(new ExtendedAtomRecord(522, 0xFFFE95F8L));
                records.putRecord(new ExtendedAtomRecord(524, 0xFFFF0000L));
                records.putRecord(new ExtendedAtomRecord(526, 0xFFFFFFF0L));
                records.putRecord(new ExtendedAtomRecord(528, 0x8000L));
                records.putRecord(new ExtendedAtomRecord(529, 0x8000L));
                break;
            case 8:
            // Presets 8 and 9 write identical atoms. On read they are told apart only by whether
            // 517 and 518 both hold 0xFFFFCE64.
            case 9:
            {
                    records.putRecord(new ExtendedAtomRecord(512, 5L));
                    records.putRecord(new ExtendedAtomRecord(514, 0x106603F3L));

                    // Negate distance and direction
                    distAtom = TypeHelper.tryCast(records.getRecord(517), ExtendedAtomRecord.class);
                    if (distAtom != null) {
                        // Negating the unsigned value and masking to 32 bits gives the
                        // two's-complement form. 12700 (0x319C) becomes 0xFFFFCE64, and 0xFFFFCE64
                        // turns back into 0x319C.
                        long d = -(distAtom.getValue() & 0xFFFFFFFFL);
                        records.putRecord(new ExtendedAtomRecord(519, d & 0xFFFFFFFFL));
                    }

                    dirAtom = TypeHelper.tryCast(records.getRecord(518), ExtendedAtomRecord.class);
                    if (dirAtom != null) {
                        long d = -(dirAtom.getValue() & 0xFFFFFFFFL);
                        records.putRecord(new ExtendedAtomRecord(520, d & 0xFFFFFFFFL));
                    }

                    // Atom 268 is written only for presets 8 and 9.
                    records.putRecord(new ExtendedAtomRecord(268, 0x103303F3L));

                    // Create the boolean property record if missing and set its flag
                    ShapeBoolProperties boolProps = TypeHelper.tryCast(records.getRecord(703), ShapeBoolProperties.class);
                    // When no ShapeBoolProperties is found at 703, a new one is put into the
                    // collection first. The locked flag is then set on whichever instance is held,
                    // so it is set in both paths.
                    if (boolProps == null) {
                        boolProps = new ShapeBoolProperties();
                        records.putRecord(boolProps);
                    }

                    boolProps.setLocked(true);
            }   break;
            default:
                break;
        }
    }

    // Record entries read once for the preset checks
    static class ShadowEffectEntries {
        /**
         * Each field is null when its record is absent or is not an ExtendedAtomRecord, and the
         * matchers treat null as no match.
         */
        ExtendedAtomRecord typeEntry;
        ExtendedAtomRecord flagsEntry;
        ExtendedAtomRecord extraFlagsEntry;
        ExtendedAtomRecord maskEntry;
        ExtendedAtomRecord modeEntry;
        ExtendedAtomRecord styleEntry;
        /**
         * Distance 517 and direction 518 are used only by the preset 9 check, and through it the
         * preset 8 check.
         */
        ExtendedAtomRecord distanceEntry;
        ExtendedAtomRecord directionEntry;

        // Reads the entries from the container's record collection
        ShadowEffectEntries(PresetContainer textEffect) {
            // Lookups happen once here, so records put into the collection afterwards are not seen
            // by this instance.
            RecordCollection records = textEffect.getRecords();

            // The ids match those writePresetEntries writes: 512 for the type and 522, 524, 526,
            // 528 and 529 for the pattern atoms.
            this.typeEntry = TypeHelper.tryCast(records.getRecord(512), ExtendedAtomRecord.class);
            this.flagsEntry = TypeHelper.tryCast(records.getRecord(522), ExtendedAtomRecord.class);
            this.extraFlagsEntry = TypeHelper.tryCast(records.getRecord(524), ExtendedAtomRecord.class);
            this.maskEntry = TypeHelper.tryCast(records.getRecord(526), ExtendedAtomRecord.class);
            this.modeEntry = TypeHelper.tryCast(records.getRecord(528), ExtendedAtomRecord.class);
            this.styleEntry = TypeHelper.tryCast(records.getRecord(529), ExtendedAtomRecord.class);
            this.distanceEntry = TypeHelper.tryCast(records.getRecord(517), ExtendedAtomRecord.class);
            this.directionEntry = TypeHelper.tryCast(records.getRecord(518), ExtendedAtomRecord.class);
        }
    }
}
