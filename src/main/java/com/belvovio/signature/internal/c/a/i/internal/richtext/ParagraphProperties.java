/*
 * Stores the paragraph-level formatting values exposed through NumericProperties, where each
 * numbered accessor reads or writes one field; for example, getInt1 is justification and
 * getDouble6 is zone. Values arrive either through those accessors or by name through setProperty,
 * which finds the name's position in PROPERTY_NAMES and casts the boxed value into the matching
 * field. The three spacing arrays are assigned only through their setters, so every path, the
 * constructor included, runs validateSpacing and keeps them non-null with exactly three entries.
 * copyFrom and matches pass the whole accessor set to PropertyUtils.
 */
package com.belvovio.signature.internal.c.a.i.internal.richtext;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.PsdImageException;
import com.belvovio.signature.internal.c.a.i.internal.jpegexceptions.AdjustmentException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class ParagraphProperties implements NumericProperties {
    // region PROPERTY_NAMES
    public static final String JUSTIFICATION = "Justification";
    public static final String LETTER_SPACING = "LetterSpacing";
    /**
     * The position of each name here is the case number in setProperty's switch, as the index
     * comments show, so inserting or reordering a name changes which field it writes unless the
     * cases are renumbered too. spacingMode, spaceFactor and lineComposerKind have no entry, so
     * setProperty cannot reach them.
     */
    private static final StringIndexMap PROPERTY_NAMES = new StringIndexMap(
            JUSTIFICATION /*0*/, "FirstLineIndent" /*1*/, "StartIndent" /*2*/, "EndIndent" /*3*/,
            "SpaceBefore" /*4*/, "SpaceAfter" /*5*/, "AutoHyphenate" /*6*/, "HyphenatedWordSize" /*7*/,
            "PreHyphen" /*8*/, "PostHyphen" /*9*/, "ConsecutiveHyphens" /*10*/, "Zone" /*11*/,
            "HyphenateCapitalizedWords" /*12*/, "WordSpacing" /*13*/, LETTER_SPACING /*14*/, "GlyphSpacing" /*15*/,
            "Hanging" /*16*/, "EveryLineComposer" /*17*/);
    // endregion
    // region ParagraphProperties
    private int justification = 0;
    private double firstLineIndent = 0;
    private double startIndent = 0;
    private double endIndent = 0;
    private double spaceBefore = 0;
    private double spaceAfter = 0;
    private boolean autoHyphenate = false;
    private int hyphenatedWordSize = 6;
    private int preHyphen = 0;
    private int postHyphen = 0;
    private int consecutiveHyphens = 0;
    private double zone = 36;
    /**
     * The spacing arrays are held by reference: the setter stores the caller's array and the
     * getter returns it, so writing into a returned array changes this object without passing
     * through validateSpacing.
     */
    private double[] wordSpacing;
    private double[] letterSpacing;
    private boolean hyphenateCapitalizedWords;
    private double[] glyphSpacing;
    private int spacingMode;
    private double spaceFactor;
    private int lineComposerKind;
    private boolean everyLineComposer;
    private boolean hanging;

    /**
     * Each spacing array gets its own new {1, 1, 1.33} literal, so separate instances do not share
     * one array after construction. Going through the setters also runs the same validation as
     * later calls.
     */
    public ParagraphProperties() {
        this.setDoubleArray1(new double[]{1, 1, 1.33});
        this.setDoubleArray2(new double[]{1, 1, 1.33});
        this.setDoubleArray3(new double[]{1, 1, 1.33});
        this.hanging = false;
        this.everyLineComposer = false;
        this.spacingMode = 0;
        this.spaceFactor = 1.2000000476837158;
    }

    /**
     * Int1 is justification, the name at index 0 in PROPERTY_NAMES.
     */
    @Override
    public final int getInt1() {
        return justification;
    }

    @Override
    public final void setInt1(int value) {
        justification = value;
    }

    /**
     * Double1 to Double5 are firstLineIndent, startIndent, endIndent, spaceBefore and spaceAfter,
     * names 1 to 5 in PROPERTY_NAMES.
     */
    @Override
    public final double getDouble1() {
        return firstLineIndent;
    }

    @Override
    public final void setDouble1(double value) {
        firstLineIndent = value;
    }

    @Override
    public final double getDouble2() {
        return startIndent;
    }

    @Override
    public final void setDouble2(double value) {
        startIndent = value;
    }

    @Override
    public final double getDouble3() {
        return endIndent;
    }

    @Override
    public final void setDouble3(double value) {
        endIndent = value;
    }

    @Override
    public final double getDouble4() {
        return spaceBefore;
    }

    @Override
    public final void setDouble4(double value) {
        spaceBefore = value;
    }

    @Override
    public final double getDouble5() {
        return spaceAfter;
    }

    @Override
    public final void setDouble5(double value) {
        spaceAfter = value;
    }

    /**
     * Boolean1 is autoHyphenate, and the Int2 to Int5 accessors that follow are
     * hyphenatedWordSize, preHyphen, postHyphen and consecutiveHyphens, names 6 to 10.
     */
    @Override
    public final boolean getBoolean1() {
        return autoHyphenate;
    }

    @Override
    public final void setBoolean1(boolean value) {
        autoHyphenate = value;
    }

    @Override
    public final int getInt2() {
        return hyphenatedWordSize;
    }

    @Override
    public final void setInt2(int value) {
        hyphenatedWordSize = value;
    }

    @Override
    public final int getInt3() {
        return preHyphen;
    }

    @Override
    public final void setInt3(int value) {
        preHyphen = value;
    }

    @Override
    public final int getInt4() {
        return postHyphen;
    }

    @Override
    public final void setInt4(int value) {
        postHyphen = value;
    }

    @Override
    public final int getInt5() {
        return consecutiveHyphens;
    }

    @Override
    public final void setInt5(int value) {
        consecutiveHyphens = value;
    }

    /**
     * Double6 is zone, name 11, which starts at 36.
     */
    @Override
    public final double getDouble6() {
        return zone;
    }

    @Override
    public final void setDouble6(double value) {
        zone = value;
    }

    @Override
    public final double[] getDoubleArray1() {
        return wordSpacing;
    }

    @Override
    public final void setDoubleArray1(double[] value) {
        // Validation runs before the assignment, so a null or wrong-length array throws and leaves
        // the previous array in place.
        validateSpacing(value, "WordSpacing");
        wordSpacing = value;
    }

    @Override
    public final double[] getDoubleArray2() {
        return letterSpacing;
    }

    @Override
    public final void setDoubleArray2(double[] value) {
        validateSpacing(value, LETTER_SPACING);
        letterSpacing = value;
    }

    @Override
    public final double[] getDoubleArray3() {
        return glyphSpacing;
    }

    @Override
    public final void setDoubleArray3(double[] value) {
        validateSpacing(value, "GlyphSpacing");
        glyphSpacing = value;
    }

    /**
     * Double7, Int6 and Int7 (spaceFactor, spacingMode, lineComposerKind) can only be changed
     * through these setters or copyFrom, because PROPERTY_NAMES has no name for them.
     */
    @Override
    public final double getDouble7() {
        return spaceFactor;
    }

    @Override
    public final void setDouble7(double value) {
        spaceFactor = value;
    }

    @Override
    public final int getInt6() {
        return spacingMode;
    }

    @Override
    public final void setInt6(int value) {
        spacingMode = value;
    }

    /**
     * Boolean2 is hanging (name 16), Boolean3 is hyphenateCapitalizedWords (name 12) and Boolean4
     * is everyLineComposer (name 17).
     */
    @Override
    public final boolean getBoolean2() {
        return hanging;
    }

    @Override
    public final void setBoolean2(boolean value) {
        hanging = value;
    }

    @Override
    public final boolean getBoolean3() {
        return hyphenateCapitalizedWords;
    }

    @Override
    public final void setBoolean3(boolean value) {
        hyphenateCapitalizedWords = value;
    }

    @Override
    public final int getInt7() {
        return lineComposerKind;
    }

    @Override
    public final void setInt7(int value) {
        lineComposerKind = value;
    }

    @Override
    public final boolean getBoolean4() {
        return everyLineComposer;
    }

    @Override
    public final void setBoolean4(boolean value) {
        everyLineComposer = value;
    }

    @Override
    public final void copyFrom(NumericProperties other) {
        // Copies every accessor value from other into this object. The spacing arrays go through
        // this class's setters, so a source with a null or non-three-element array throws after
        // the fields copied before it have already changed.
        PropertyUtils.copyParagraphFormat(this, other);
    }

    @Override
    public final boolean matches(NumericProperties other) {
        // True when every int and boolean matches exactly, each double differs by less than
        // PropertyUtils' tolerance, and the three arrays compare equal through ArrayHelper.
        return PropertyUtils.isParagraphEqual(this, other);
    }

    public final void setProperty(String name, Object value) {
        // Example: setProperty("Zone", 72.0) finds index 11 and sets zone to 72.0. The value is
        // unboxed through TypeHelper to the field's primitive type.
        switch (PROPERTY_NAMES.indexOf(name)) {
            case 0:
                justification = TypeHelper.<Integer>cast(value, Integer.TYPE).intValue();
                break;
            case 1:
                firstLineIndent = TypeHelper.<Double>cast(value, Double.TYPE).doubleValue();
                break;
            case 2:
                startIndent = TypeHelper.<Double>cast(value, Double.TYPE).doubleValue();
                break;
            case 3:
                endIndent = TypeHelper.<Double>cast(value, Double.TYPE).doubleValue();
                break;
            case 4:
                spaceBefore = TypeHelper.<Double>cast(value, Double.TYPE).doubleValue();
                break;
            case 5:
                spaceAfter = TypeHelper.<Double>cast(value, Double.TYPE).doubleValue();
                break;
            case 6:
                autoHyphenate = TypeHelper.<Boolean>cast(value, Boolean.TYPE).booleanValue();
                break;
            case 7:
                hyphenatedWordSize = TypeHelper.<Integer>cast(value, Integer.TYPE).intValue();
                break;
            case 8:
                preHyphen = TypeHelper.<Integer>cast(value, Integer.TYPE).intValue();
                break;
            case 9:
                postHyphen = TypeHelper.<Integer>cast(value, Integer.TYPE).intValue();
                break;
            case 10:
                consecutiveHyphens = TypeHelper.<Integer>cast(value, Integer.TYPE).intValue();
                break;
            case 11:
                zone = TypeHelper.<Double>cast(value, Double.TYPE).doubleValue();
                break;
            case 12:
                hyphenateCapitalizedWords = TypeHelper.<Boolean>cast(value, Boolean.TYPE).booleanValue();
                break;
            case 13:
                // Cases 13 to 15 call the array setters instead of writing the field, so by-name
                // writes get the same null and length checks.
                setDoubleArray1(TypeHelper.<double[]>castArray(value, double[].class));
                break;
            case 14:
                setDoubleArray2(TypeHelper.<double[]>castArray(value, double[].class));
                break;
            case 15:
                setDoubleArray3(TypeHelper.<double[]>castArray(value, double[].class));
                break;
            case 16:
                hanging = TypeHelper.<Boolean>cast(value, Boolean.TYPE).booleanValue();
                break;
            case 17:
                everyLineComposer = TypeHelper.<Boolean>cast(value, Boolean.TYPE).booleanValue();
                break;
            default:
                // Reached for any lookup result other than 0 to 17.
                throw new PsdImageException("Unknown property name");
        }
    }

    /**
     * Checks for null first, so the length read below cannot fail. The exception message names the
     * property; for example, a two-element WordSpacing array gives "Length of WordSpacing property
     * must be equal to 3".
     */
    private static void validateSpacing(double[] value, String propertyName) {
        if (value == null) {
            throw new AdjustmentException(StringFormatter.concat(new String[]{propertyName, " property can not be null"}));
        }

        if (value.length != 3) {
            throw new AdjustmentException(StringFormatter.concat(new String[]{"Length of ", propertyName, " property must be equal to 3"}));
        }
    }
    // endregion
}
