/*
 * Builds one shared DicomVr for each of 24 two-letter value representation codes, once, in the
 * static initializer. Each entry pairs the code with the Java type its values map to, obtained
 * through TypeHelper.getType, and a flag telling whether a value may hold several items. The
 * DicomVr constructor checks each code and packs its two characters into packedCode, so a
 * malformed code here would fail class initialization and leave every constant unusable.
 */
package com.belvovio.signature.internal.dicomtags;

import com.belvovio.signature.internal.array.DateTime2;

/**
 * Contains the commonly used value representation items.
 */
public final class DicomVrs {
    /**
     * Application entity.
     */
    public static final DicomVr APPLICATION_ENTITY;

    /**
     * Age string.
     */
    public static final DicomVr AGE_STRING;

    /**
     * Attribute tag.
     */
    public static final DicomVr ATTRIBUTE_TAG;

    /**
     * Code string.
     */
    public static final DicomVr CODE_STRING;

    /**
     * Date.
     */
    public static final DicomVr DATE;

    /**
     * Decimal string.
     */
    public static final DicomVr DECIMAL_STRING;

    /**
     * Date time.
     */
    public static final DicomVr DATE_TIME;

    /**
     * Float double.
     */
    public static final DicomVr FLOAT_DOUBLE;

    /**
     * Integer string.
     */
    public static final DicomVr INTEGER_STRING;

    /**
     * Long string.
     */
    public static final DicomVr LONG_STRING;

    /**
     * Long text.
     */
    public static final DicomVr LONG_TEXT;

    /**
     * Other byte.
     */
    public static final DicomVr OTHER_BYTE;

    /**
     * Other word.
     */
    public static final DicomVr OTHER_WORD;

    /**
     * Person name.
     */
    public static final DicomVr PERSON_NAME;

    /**
     * Short string.
     */
    public static final DicomVr SHORT_STRING;

    /**
     * Signed long.
     */
    public static final DicomVr SIGNED_LONG;

    /**
     * Sequence.
     */
    public static final DicomVr SEQUENCE;

    /**
     * Signed short.
     */
    public static final DicomVr SIGNED_SHORT;

    /**
     * Short text.
     */
    public static final DicomVr SHORT_TEXT;

    /**
     * Time.
     */
    public static final DicomVr TIME;

    /**
     * Unique identifier.
     */
    public static final DicomVr UNIQUE_IDENTIFIER;

    /**
     * Unsigned long.
     */
    public static final DicomVr UNSIGNED_LONG;

    /**
     * Unsigned short.
     */
    public static final DicomVr UNSIGNED_SHORT;

    /**
     * Unlimited text.
     */
    public static final DicomVr UNLIMITED_TEXT;

    /**
     * Illegal constructor for static class.
     */
    private DicomVrs() {
    }

    /**
     * Static constructor to initialize static readonly fields.
     */
    static {
        // The packed code puts the first character in the high byte: for AE that is 65 × 256 + 69
        // = 16709.
        APPLICATION_ENTITY =
                new DicomVr("AE", com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.getType(String.class), true);

        AGE_STRING =
                new DicomVr("AS", com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.getType(String.class), true);

        // Attribute tags map to int rather than to a string.
        ATTRIBUTE_TAG =
                new DicomVr("AT", com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.getType(int.class), true);

        CODE_STRING =
                new DicomVr("CS", com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.getType(String.class), true);

        // DA, DT and TM all map to DateTime2, so the value type alone does not tell date,
        // date-time and time apart; only the code does.
        DATE = new DicomVr("DA", com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.getType(DateTime2.class), true);

        DECIMAL_STRING =
                new DicomVr("DS", com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.getType(String.class), true);

        DATE_TIME =
                new DicomVr("DT", com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.getType(DateTime2.class), true);

        // FD maps to double, the 64-bit floating-point type.
        FLOAT_DOUBLE =
                new DicomVr("FD", com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.getType(double.class), true);

        INTEGER_STRING =
                new DicomVr("IS", com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.getType(String.class), true);

        LONG_STRING =
                new DicomVr("LO", com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.getType(String.class), true);

        LONG_TEXT =
                new DicomVr("LT", com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.getType(String.class), true);

        // OB and OW both map to byte arrays and, like SQ and UT, are the only entries with
        // multiValued set to false.
        OTHER_BYTE =
                new DicomVr("OB", com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.getType(byte[].class), false);

        OTHER_WORD =
                new DicomVr("OW", com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.getType(byte[].class), false);

        PERSON_NAME =
                new DicomVr("PN", com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.getType(String.class), true);

        SHORT_STRING =
                new DicomVr("SH", com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.getType(String.class), true);

        // SL maps to int, a 32-bit signed type.
        SIGNED_LONG =
                new DicomVr("SL", com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.getType(int.class), true);

        // The sequence entry is typed as String, and its multiValued flag is false.
        SEQUENCE =
                new DicomVr("SQ", com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.getType(String.class), false);

        SIGNED_SHORT =
                new DicomVr("SS", com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.getType(short.class), true);

        SHORT_TEXT =
                new DicomVr("ST", com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.getType(String.class), true);

        TIME = new DicomVr("TM", com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.getType(DateTime2.class), true);

        UNIQUE_IDENTIFIER =
                new DicomVr("UI", com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.getType(String.class), true);

        // UL maps to long, which holds the full unsigned 32-bit range.
        UNSIGNED_LONG =
                new DicomVr("UL", com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.getType(long.class), true);

        // US maps to short, the same type as SS.
        UNSIGNED_SHORT =
                new DicomVr("US", com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.getType(short.class), true);

        // UT is the last entry and one of the four single-valued ones.
        UNLIMITED_TEXT =
                new DicomVr("UT", com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.getType(String.class), false);
    }
}
