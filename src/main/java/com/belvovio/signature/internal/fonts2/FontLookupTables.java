/*
 * Fills static lookup tables once, during class initialisation, and answers integer lookups from
 * them. For most tables the static block walks the registered values of an EnumBase enumeration.
 * It keys each value either by itself or by a code from a helper such as CharacterSetValues. One
 * table instead holds six fixed entries. Each getter checks containsKey before get_Item and
 * returns a fixed default on a miss, so unknown keys yield that default instead of a lookup
 * failure. The tables are private and are written only in the static block.
 */
package com.belvovio.signature.internal.fonts2;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.lib.shared.core.runtime.EnumBase;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

import java.util.Iterator;

public class FontLookupTables {
    // Each table maps an enum value (or the code derived from it) back to the enum value.
    private static Dictionary2<Integer, Integer> fontWidths = new Dictionary2();
    private static Dictionary2<Integer, Integer> fontTypesByCode = new Dictionary2();
    private static Dictionary2<Integer, Integer> orientations = new Dictionary2();
    private static Dictionary2<Integer, Integer> scriptPositionsByCode = new Dictionary2();
    private static Dictionary2<Integer, Integer> paintStyles = new Dictionary2();
    private static Dictionary2<Integer, Integer> fontBindingsByCode = new Dictionary2();
    private static Dictionary2<Integer, Integer> fontVendorsByCode = new Dictionary2();
    private static Dictionary2<Integer, Integer> indexedValues = new Dictionary2();
    private static Dictionary2<Integer, Integer> fontPostures = new Dictionary2();
    private static Dictionary2<Integer, Integer> printQualities = new Dictionary2();
    private static Dictionary2<Integer, Integer> serifStyles = new Dictionary2();
    private static Dictionary2<Integer, Integer> fontWeightsByValue = new Dictionary2();
    private static Dictionary2<Integer, Integer> characterSetsByCode = new Dictionary2();
    private static Dictionary2<Integer, Integer> fontStretchesByValue = new Dictionary2();
    private static Dictionary2<Integer, Integer> fontSourceTypesByCode = new Dictionary2();

    static {
        // Each enum value is unboxed to int through castTo and stored under itself, so this table
        // only tells whether a value is registered.
        Iterator sourceEnum = EnumBase.getValues(TypeUtils.toType(FontWidth.class)).toIterator();
        try {
            while (sourceEnum.hasNext()) {
                int value = TypeUtils.castTo(sourceEnum.next(), Integer.TYPE).intValue();
                fontWidths.addItem(Integer.valueOf(value), Integer.valueOf(value));
            }
        } finally {
            // Disposal sits in finally, so the iterator is released even if a cast throws partway
            // through; every loop below repeats this pattern.
            if (TypeUtils.isInstanceOf(sourceEnum, Disposable.class)) {
                ((Disposable) sourceEnum).dispose();
            }
        }
        sourceEnum = EnumBase.getValues(TypeUtils.toType(FontType.class)).toIterator();
        try {
            while (sourceEnum.hasNext()) {
                int value = TypeUtils.castTo(sourceEnum.next(), Integer.TYPE).intValue();
                // FontTypeLookup.getValue turns the enum value into the key, so the table maps
                // that code back to a FontType value.
                int num2 = FontTypeLookup.getValue(value);
                // Several FontType values can share one code; the guard keeps the first value seen
                // and skips the later ones instead of adding the same key again.
                if (!fontTypesByCode.containsKey(Integer.valueOf(num2))) {
                    fontTypesByCode.addItem(Integer.valueOf(num2), Integer.valueOf(value));
                }
            }
        } finally {
            if (TypeUtils.isInstanceOf(sourceEnum, Disposable.class)) {
                ((Disposable) sourceEnum).dispose();
            }
        }
        sourceEnum = EnumBase.getValues(TypeUtils.toType(Orientation.class)).toIterator();
        try {
            while (sourceEnum.hasNext()) {
                int value = TypeUtils.castTo(sourceEnum.next(), Integer.TYPE).intValue();
                orientations.addItem(Integer.valueOf(value), Integer.valueOf(value));
            }
        } finally {
            if (TypeUtils.isInstanceOf(sourceEnum, Disposable.class)) {
                ((Disposable) sourceEnum).dispose();
            }
        }
        sourceEnum = EnumBase.getValues(TypeUtils.toType(ScriptPosition.class)).toIterator();
        try {
            while (sourceEnum.hasNext()) {
                int value = TypeUtils.castTo(sourceEnum.next(), Integer.TYPE).intValue();
                // Unlike the FontType, CharacterSet and FontSourceType loops, this one has no
                // containsKey guard, so it relies on ScriptPositionLookup.getValue giving distinct
                // codes.
                scriptPositionsByCode.addItem(Integer.valueOf(ScriptPositionLookup.getValue(value)), Integer.valueOf(value));
            }
        } finally {
            if (TypeUtils.isInstanceOf(sourceEnum, Disposable.class)) {
                ((Disposable) sourceEnum).dispose();
            }
        }
        sourceEnum = EnumBase.getValues(TypeUtils.toType(PaintStyle.class)).toIterator();
        try {
            while (sourceEnum.hasNext()) {
                int value = TypeUtils.castTo(sourceEnum.next(), Integer.TYPE).intValue();
                paintStyles.addItem(Integer.valueOf(value), Integer.valueOf(value));
            }
        } finally {
            if (TypeUtils.isInstanceOf(sourceEnum, Disposable.class)) {
                ((Disposable) sourceEnum).dispose();
            }
        }
        sourceEnum = EnumBase.getValues(TypeUtils.toType(FontBinding.class)).toIterator();
        try {
            while (sourceEnum.hasNext()) {
                int value = TypeUtils.castTo(sourceEnum.next(), Integer.TYPE).intValue();
                // Keyed by CharacterRanges.getCode of each FontBinding value, with no duplicate
                // guard.
                fontBindingsByCode.addItem(Integer.valueOf(CharacterRanges.getCode(value)), Integer.valueOf(value));
            }
        } finally {
            if (TypeUtils.isInstanceOf(sourceEnum, Disposable.class)) {
                ((Disposable) sourceEnum).dispose();
            }
        }
        sourceEnum = EnumBase.getValues(TypeUtils.toType(FontVendor.class)).toIterator();
        try {
            while (sourceEnum.hasNext()) {
                int value = TypeUtils.castTo(sourceEnum.next(), Integer.TYPE).intValue();
                // Keyed by VendorNames.validateVendorIndex of each FontVendor value, with no
                // duplicate guard.
                fontVendorsByCode.addItem(Integer.valueOf(VendorNames.validateVendorIndex(value)), Integer.valueOf(value));
            }
        } finally {
            if (TypeUtils.isInstanceOf(sourceEnum, Disposable.class)) {
                ((Disposable) sourceEnum).dispose();
            }
        }
        // These are fixed entries instead of enum values: keys 1 to 5 map to 4096 times the key,
        // but key 6 maps to 28672 (7 × 4096), not 24576.
        indexedValues.set_Item(1, Integer.valueOf(4096));
        indexedValues.set_Item(2, Integer.valueOf(8192));
        indexedValues.set_Item(3, Integer.valueOf(12288));
        indexedValues.set_Item(4, Integer.valueOf(16384));
        indexedValues.set_Item(5, Integer.valueOf(20480));
        indexedValues.set_Item(6, Integer.valueOf(28672));
        sourceEnum = EnumBase.getValues(TypeUtils.toType(FontPosture.class)).toIterator();
        try {
            while (sourceEnum.hasNext()) {
                int value = TypeUtils.castTo(sourceEnum.next(), Integer.TYPE).intValue();
                fontPostures.addItem(Integer.valueOf(value), Integer.valueOf(value));
            }
        } finally {
            if (TypeUtils.isInstanceOf(sourceEnum, Disposable.class)) {
                ((Disposable) sourceEnum).dispose();
            }
        }
        sourceEnum = EnumBase.getValues(TypeUtils.toType(PrintQuality2.class)).toIterator();
        try {
            while (sourceEnum.hasNext()) {
                int value = TypeUtils.castTo(sourceEnum.next(), Integer.TYPE).intValue();
                printQualities.addItem(Integer.valueOf(value), Integer.valueOf(value));
            }
        } finally {
            if (TypeUtils.isInstanceOf(sourceEnum, Disposable.class)) {
                ((Disposable) sourceEnum).dispose();
            }
        }
        sourceEnum = EnumBase.getValues(TypeUtils.toType(SerifStyle.class)).toIterator();
        try {
            while (sourceEnum.hasNext()) {
                int value = TypeUtils.castTo(sourceEnum.next(), Integer.TYPE).intValue();
                serifStyles.addItem(Integer.valueOf(value), Integer.valueOf(value));
            }
        } finally {
            if (TypeUtils.isInstanceOf(sourceEnum, Disposable.class)) {
                ((Disposable) sourceEnum).dispose();
            }
        }
        sourceEnum = EnumBase.getValues(TypeUtils.toType(FontWeight.class)).toIterator();
        try {
            while (sourceEnum.hasNext()) {
                int value = TypeUtils.castTo(sourceEnum.next(), Integer.TYPE).intValue();
                // Keyed by the signed weight from FontWeightValues, for example BOLD (10) is
                // stored under 3 and Medium (7) under 0.
                fontWeightsByValue.addItem(Integer.valueOf(FontWeightValues.getWeightValue(value)), Integer.valueOf(value));
            }
        } finally {
            if (TypeUtils.isInstanceOf(sourceEnum, Disposable.class)) {
                ((Disposable) sourceEnum).dispose();
            }
        }
        sourceEnum = EnumBase.getValues(TypeUtils.toType(CharacterSet.class)).toIterator();
        try {
            while (sourceEnum.hasNext()) {
                int value = TypeUtils.castTo(sourceEnum.next(), Integer.TYPE).intValue();
                // getCharsetCode indexes an array with the enum value, so every CharacterSet value
                // must lie in 0 to 8; for example LATIN2 (2) is stored under key 78.
                int num2 = CharacterSetValues.getCharsetCode(value);
                if (!characterSetsByCode.containsKey(Integer.valueOf(num2))) {
                    characterSetsByCode.addItem(Integer.valueOf(num2), Integer.valueOf(value));
                }
            }
        } finally {
            if (TypeUtils.isInstanceOf(sourceEnum, Disposable.class)) {
                ((Disposable) sourceEnum).dispose();
            }
        }
        sourceEnum = EnumBase.getValues(TypeUtils.toType(FontStretch.class)).toIterator();
        try {
            while (sourceEnum.hasNext()) {
                int value = TypeUtils.castTo(sourceEnum.next(), Integer.TYPE).intValue();
                // Keyed by FontWidthLookup.compressionValue of each FontStretch value, with no
                // duplicate guard.
                fontStretchesByValue.addItem(Integer.valueOf(FontWidthLookup.compressionValue(value)), Integer.valueOf(value));
            }
        } finally {
            if (TypeUtils.isInstanceOf(sourceEnum, Disposable.class)) {
                ((Disposable) sourceEnum).dispose();
            }
        }
        sourceEnum = EnumBase.getValues(TypeUtils.toType(FontSourceType.class)).toIterator();
        try {
            while (sourceEnum.hasNext()) {
                int value = TypeUtils.castTo(sourceEnum.next(), Integer.TYPE).intValue();
                // Guarded like the FontType loop, so the first FontSourceType value registered for
                // a type code wins.
                int num2 = FontSourceInfo.getTypeCode(value);
                if (!fontSourceTypesByCode.containsKey(Integer.valueOf(num2))) {
                    fontSourceTypesByCode.addItem(Integer.valueOf(num2), Integer.valueOf(value));
                }
            }
        } finally {
            if (TypeUtils.isInstanceOf(sourceEnum, Disposable.class)) {
                ((Disposable) sourceEnum).dispose();
            }
        }
    }

    /**
     * Returns glyphWidth itself when it is a registered FontWidth value, otherwise 0.
     */
    public static int getIdentity(int glyphWidth) {
        if (fontWidths.containsKey(Integer.valueOf(glyphWidth))) {
            return fontWidths.get_Item(Integer.valueOf(glyphWidth)).intValue();
        }
        return 0;
    }

    /**
     * Reads fontTypesByCode, so the argument is a FontTypeLookup code and the result is the first
     * FontType value stored for it; 0 on a miss.
     */
    public static int getWeightByCode(int code) {
        if (fontTypesByCode.containsKey(Integer.valueOf(code))) {
            return fontTypesByCode.get_Item(Integer.valueOf(code)).intValue();
        }
        return 0;
    }

    /**
     * Identity check against the Orientation values: returns code if it is registered, otherwise
     * 0.
     */
    public static int getStretchKey(int code) {
        if (orientations.containsKey(Integer.valueOf(code))) {
            return orientations.get_Item(Integer.valueOf(code)).intValue();
        }
        return 0;
    }

    /**
     * Reverse of ScriptPositionLookup.getValue; a miss returns 1, where most getters here return
     * 0.
     */
    public static int getStretchByCode(int code) {
        if (scriptPositionsByCode.containsKey(Integer.valueOf(code))) {
            return scriptPositionsByCode.get_Item(Integer.valueOf(code)).intValue();
        }
        return 1;
    }

    /**
     * Identity check against the PaintStyle values, with 0 on a miss.
     */
    public static int getCharsetKey(int code) {
        if (paintStyles.containsKey(Integer.valueOf(code))) {
            return paintStyles.get_Item(Integer.valueOf(code)).intValue();
        }
        return 0;
    }

    /**
     * Maps a CharacterRanges code back to its FontBinding value, with 0 on a miss.
     */
    public static int getCharsetByCode(int offset) {
        if (fontBindingsByCode.containsKey(Integer.valueOf(offset))) {
            return fontBindingsByCode.get_Item(Integer.valueOf(offset)).intValue();
        }
        return 0;
    }

    /**
     * Maps a vendor index from VendorNames back to its FontVendor value, with 0 on a miss.
     */
    public static int getFamilyByCode(int code) {
        if (fontVendorsByCode.containsKey(Integer.valueOf(code))) {
            return fontVendorsByCode.get_Item(Integer.valueOf(code)).intValue();
        }
        return 0;
    }

    /**
     * For example, code 4 gives 16384 and code 6 gives 28672, while code 9 gives 4096.
     */
    public static int getWidthByCode(int code) {
        if (indexedValues.containsKey(Integer.valueOf(code))) {
            return indexedValues.get_Item(Integer.valueOf(code)).intValue();
        }
        // Unknown codes fall back to the value of code 1.
        return indexedValues.get_Item(Integer.valueOf(1)).intValue();
    }

    /**
     * Identity check against the FontPosture values, with 0 on a miss.
     */
    public static int getWeightKey(int code) {
        if (fontPostures.containsKey(Integer.valueOf(code))) {
            return fontPostures.get_Item(Integer.valueOf(code)).intValue();
        }
        return 0;
    }

    /**
     * Identity check against the PrintQuality2 values, with 0 on a miss.
     */
    public static int getSlantKey(int style) {
        if (printQualities.containsKey(Integer.valueOf(style))) {
            return printQualities.get_Item(Integer.valueOf(style)).intValue();
        }
        return 0;
    }

    /**
     * Identity check against the SerifStyle values, with 0 on a miss.
     */
    public static int getSlantByCode(int code) {
        if (serifStyles.containsKey(Integer.valueOf(code))) {
            return serifStyles.get_Item(Integer.valueOf(code)).intValue();
        }
        return 0;
    }

    /**
     * Reverse of FontWeightValues: weight 3 returns 10 (BOLD), and weight 0 returns 7 (Medium).
     * Unknown weights also return 7.
     */
    public static int getSlantValue(int weight) {
        if (fontWeightsByValue.containsKey(Integer.valueOf(weight))) {
            return fontWeightsByValue.get_Item(Integer.valueOf(weight)).intValue();
        }
        return 7;
    }

    /**
     * Maps a charset code back to its CharacterSet value, for example 629 returns 8
     * (WINDOWS31_LATIN1); an unknown code returns 0, which is ROMAN8.
     */
    public static int getCodeByIndex(int index) {
        if (characterSetsByCode.containsKey(Integer.valueOf(index))) {
            return characterSetsByCode.get_Item(Integer.valueOf(index)).intValue();
        }
        return 0;
    }

    /**
     * Maps a compression value back to its FontStretch value; a miss returns 4, which is NORMAL in
     * FontStretch.
     */
    public static int getStretchValue(int value) {
        if (fontStretchesByValue.containsKey(Integer.valueOf(value))) {
            return fontStretchesByValue.get_Item(Integer.valueOf(value)).intValue();
        }
        return 4;
    }
}
