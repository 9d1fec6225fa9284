/*
 * Holds a fixed set of value representations as shared constants, each pairing a two-letter code
 * with the Java type its values map to and a shortLength flag. All of them are built once when the
 * class loads, so a bad code would fail there, inside the DicomVrType constructor.
 */
package com.belvovio.signature.internal.dicom;

import com.belvovio.signature.internal.c.a.a.g.arrays2.DateTime2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public final class DicomVr {

    /**
     * Each code must be exactly two characters, as DicomVrType checks, and is packed into its
     * numeric code, here 'A' and 'E' giving 0x4145.
     */
    public static final DicomVrType applicationEntity =
            new DicomVrType("AE", TypeUtils.typeOf(String.class), true);

    public static final DicomVrType ageString =
            new DicomVrType("AS", TypeUtils.typeOf(String.class), true);

    public static final DicomVrType attributeTag =
            new DicomVrType("AT", TypeUtils.typeOf(Integer.class), true);

    public static final DicomVrType codeString =
            new DicomVrType("CS", TypeUtils.typeOf(String.class), true);

    /**
     * DA, DT and TM all map to DateTime2, so date, date-time and time values share one type.
     */
    public static final DicomVrType date =
            new DicomVrType("DA", TypeUtils.typeOf(DateTime2.class), true);

    public static final DicomVrType decimalString =
            new DicomVrType("DS", TypeUtils.typeOf(String.class), true);

    public static final DicomVrType dateTime =
            new DicomVrType("DT", TypeUtils.typeOf(DateTime2.class), true);

    public static final DicomVrType floatDouble =
            new DicomVrType("FD", TypeUtils.typeOf(Double.class), true);

    public static final DicomVrType integerString =
            new DicomVrType("IS", TypeUtils.typeOf(String.class), true);

    public static final DicomVrType longString =
            new DicomVrType("LO", TypeUtils.typeOf(String.class), true);

    public static final DicomVrType longText =
            new DicomVrType("LT", TypeUtils.typeOf(String.class), true);

    /**
     * OB and OW are the only byte-array types here and, together with SQ and UT, the only four
     * whose shortLength is false.
     */
    public static final DicomVrType otherByte =
            new DicomVrType("OB", TypeUtils.typeOf(Byte[].class), false);

    public static final DicomVrType otherWord =
            new DicomVrType("OW", TypeUtils.typeOf(Byte[].class), false);

    public static final DicomVrType personName =
            new DicomVrType("PN", TypeUtils.typeOf(String.class), true);

    public static final DicomVrType shortString =
            new DicomVrType("SH", TypeUtils.typeOf(String.class), true);

    public static final DicomVrType signedLong =
            new DicomVrType("SL", TypeUtils.typeOf(Integer.class), true);

    public static final DicomVrType sequence =
            new DicomVrType("SQ", TypeUtils.typeOf(String.class), false);

    /**
     * SS uses Short, a signed 16-bit type, while SL uses Integer.
     */
    public static final DicomVrType signedShort =
            new DicomVrType("SS", TypeUtils.typeOf(Short.class), true);

    public static final DicomVrType shortText =
            new DicomVrType("ST", TypeUtils.typeOf(String.class), true);

    public static final DicomVrType time =
            new DicomVrType("TM", TypeUtils.typeOf(DateTime2.class), true);

    public static final DicomVrType uid =
            new DicomVrType("UI", TypeUtils.typeOf(String.class), true);

    /**
     * UL maps to Long and US to Integer, so unsigned 32-bit and 16-bit values fit without turning
     * negative.
     */
    public static final DicomVrType unsignedLong =
            new DicomVrType("UL", TypeUtils.typeOf(Long.class), true);

    public static final DicomVrType unsignedShort =
            new DicomVrType("US", TypeUtils.typeOf(Integer.class), true);

    public static final DicomVrType unlimitedText =
            new DicomVrType("UT", TypeUtils.typeOf(String.class), false);
}
