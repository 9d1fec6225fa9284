/*
 * Defines integer codes for printer paper sizes and envelope formats as public static int
 * constants rather than a Java enum, so callers pass and store plain ints. The two static methods
 * turn those ints back into text by handing this class to EnumSupport, which works from the
 * constants declared here. Adding, renaming or renumbering a field therefore changes what toString
 * and getNames report. The values run from 0 to 47, skip 48 and 49, then continue from 50 to 117.
 */
package com.belvovio.signature.internal.c.a.pd.printing;

import com.belvovio.signature.internal.c.a.pd.internal.printing.EnumSupport;

/**
 * All members are static, so the class is used through its name rather than through instances.
 */
public class PrinterPaperKind {
    /**
     * Zero is kept for a size that matches none of the named kinds; the named sizes start at 1.
     */
    public static final int Custom = 0;
    public static final int Letter = 1;
    public static final int LetterSmall = 2;
    public static final int Tabloid = 3;
    public static final int Ledger = 4;
    public static final int Legal = 5;
    public static final int Statement = 6;
    public static final int Executive = 7;
    public static final int A3 = 8;
    public static final int A4 = 9;
    public static final int A4Small = 10;
    public static final int A5 = 11;
    public static final int B4 = 12;
    public static final int B5 = 13;
    public static final int Folio = 14;
    public static final int Quarto = 15;
    public static final int Standard10x14 = 16;
    public static final int Standard11x17 = 17;
    public static final int Note = 18;
    /**
     * Envelope numbers 9, 10, 11, 12 and 14 take the consecutive codes 19 to 23, and no constant
     * exists for a number 13 envelope.
     */
    public static final int Number9Envelope = 19;
    public static final int Number10Envelope = 20;
    public static final int Number11Envelope = 21;
    public static final int Number12Envelope = 22;
    public static final int Number14Envelope = 23;
    public static final int CSheet = 24;
    public static final int DSheet = 25;
    public static final int ESheet = 26;
    public static final int DLEnvelope = 27;
    public static final int C5Envelope = 28;
    public static final int C3Envelope = 29;
    public static final int C4Envelope = 30;
    public static final int C6Envelope = 31;
    public static final int C65Envelope = 32;
    public static final int B4Envelope = 33;
    public static final int B5Envelope = 34;
    public static final int B6Envelope = 35;
    public static final int ItalyEnvelope = 36;
    public static final int MonarchEnvelope = 37;
    public static final int PersonalEnvelope = 38;
    public static final int USStandardFanfold = 39;
    public static final int GermanStandardFanfold = 40;
    public static final int GermanLegalFanfold = 41;
    public static final int IsoB4 = 42;
    public static final int JapanesePostcard = 43;
    public static final int Standard9x11 = 44;
    public static final int Standard10x11 = 45;
    public static final int Standard15x11 = 46;
    public static final int InviteEnvelope = 47;
    /**
     * The sequence jumps from 47 to 50 here: no constant in this class has the value 48 or 49.
     */
    public static final int LetterExtra = 50;
    public static final int LegalExtra = 51;
    public static final int TabloidExtra = 52;
    public static final int A4Extra = 53;
    /**
     * Transverse and rotated variants get their own codes instead of a flag on the base size; for
     * example Letter is 1, LetterTransverse is 54 and LetterRotated is 75, so each orientation of
     * Letter is a different int.
     */
    public static final int LetterTransverse = 54;
    public static final int A4Transverse = 55;
    public static final int LetterExtraTransverse = 56;
    public static final int APlus = 57;
    public static final int BPlus = 58;
    public static final int LetterPlus = 59;
    public static final int A4Plus = 60;
    public static final int A5Transverse = 61;
    public static final int B5Transverse = 62;
    public static final int A3Extra = 63;
    public static final int A5Extra = 64;
    public static final int B5Extra = 65;
    public static final int A2 = 66;
    public static final int A3Transverse = 67;
    public static final int A3ExtraTransverse = 68;
    public static final int JapaneseDoublePostcard = 69;
    public static final int A6 = 70;
    public static final int JapaneseEnvelopeKakuNumber2 = 71;
    public static final int JapaneseEnvelopeKakuNumber3 = 72;
    public static final int JapaneseEnvelopeChouNumber3 = 73;
    public static final int JapaneseEnvelopeChouNumber4 = 74;
    /**
     * From here each rotated kind sits apart from its base; for example A4 is 9 but A4Rotated is
     * 77, and A3 is 8 while A3Rotated is 76.
     */
    public static final int LetterRotated = 75;
    public static final int A3Rotated = 76;
    public static final int A4Rotated = 77;
    public static final int A5Rotated = 78;
    public static final int B4JisRotated = 79;
    public static final int B5JisRotated = 80;
    public static final int JapanesePostcardRotated = 81;
    public static final int JapaneseDoublePostcardRotated = 82;
    public static final int A6Rotated = 83;
    public static final int JapaneseEnvelopeKakuNumber2Rotated = 84;
    public static final int JapaneseEnvelopeKakuNumber3Rotated = 85;
    public static final int JapaneseEnvelopeChouNumber3Rotated = 86;
    public static final int JapaneseEnvelopeChouNumber4Rotated = 87;
    public static final int B6Jis = 88;
    public static final int B6JisRotated = 89;
    public static final int Standard12x11 = 90;
    public static final int JapaneseEnvelopeYouNumber4 = 91;
    public static final int JapaneseEnvelopeYouNumber4Rotated = 92;
    public static final int Prc16K = 93;
    public static final int Prc32K = 94;
    public static final int Prc32KBig = 95;
    public static final int PrcEnvelopeNumber1 = 96;
    public static final int PrcEnvelopeNumber2 = 97;
    public static final int PrcEnvelopeNumber3 = 98;
    public static final int PrcEnvelopeNumber4 = 99;
    public static final int PrcEnvelopeNumber5 = 100;
    public static final int PrcEnvelopeNumber6 = 101;
    public static final int PrcEnvelopeNumber7 = 102;
    public static final int PrcEnvelopeNumber8 = 103;
    public static final int PrcEnvelopeNumber9 = 104;
    public static final int PrcEnvelopeNumber10 = 105;
    /**
     * The rotated Prc block mirrors codes 93 to 104 at 106 to 117, each exactly thirteen above its
     * base: PrcEnvelopeNumber1 is 96 and its rotated form is 109. It stops at envelope number 9,
     * so PrcEnvelopeNumber10 at 105 has no rotated code.
     */
    public static final int Prc16KRotated = 106;
    public static final int Prc32KRotated = 107;
    public static final int Prc32KBigRotated = 108;
    public static final int PrcEnvelopeNumber1Rotated = 109;
    public static final int PrcEnvelopeNumber2Rotated = 110;
    public static final int PrcEnvelopeNumber3Rotated = 111;
    public static final int PrcEnvelopeNumber4Rotated = 112;
    public static final int PrcEnvelopeNumber5Rotated = 113;
    public static final int PrcEnvelopeNumber6Rotated = 114;
    public static final int PrcEnvelopeNumber7Rotated = 115;
    public static final int PrcEnvelopeNumber8Rotated = 116;
    public static final int PrcEnvelopeNumber9Rotated = 117;

    /**
     * Delegates to EnumSupport with this class as the source of names, so the result depends on
     * which static field holds the given value.
     */
    public static String toString(int value)
    {
        return EnumSupport.getName(PrinterPaperKind.class, value);
    }

    public static String[] getNames()
    {
        // Passing an empty array to toArray lets the collection allocate a String array of exactly
        // the right size and fill it with the names.
        return EnumSupport.getNames(PrinterPaperKind.class).toArray(new String[]{});
    }
}
