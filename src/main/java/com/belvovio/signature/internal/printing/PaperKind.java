/*
 * Gives each paper kind a fixed integer code and registers the same name and value pairs with
 * EnumBase when the class is initialized. PrinterResolution2.toString uses that same EnumBase
 * mechanism to print a kind by name. The int fields and the addConstant calls are two separate
 * lists that must hold identical pairs, and both are sorted by name, not by value. Codes run from
 * 0 (Custom) to 118, with 48 and 49 unassigned. PaperSize.getKind reports any code above 118 as 0.
 */
package com.belvovio.signature.internal.printing;

import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;

@FormatInfoMarker
public final class PaperKind extends EnumBase {

    /**
     * A-series codes do not follow the series order (A2 66, A3 8, A4 9, A5 11, A6 70), so
     * comparing two codes says nothing about which sheet is larger.
     */
    public static final int A2 = 66;
    public static final int A3 = 8;
    public static final int A3Extra = 63;
    public static final int A3ExtraTransverse = 68;
    /**
     * Rotated kinds have their own codes, not a flag on the base code. The offset also varies: A3
     * 8 becomes 76, A4 9 becomes 77, and A5 11 becomes 78. Any mapping between a kind and its
     * rotated kind therefore has to be written out pair by pair. PaperSize also keeps a separate
     * rotated flag that is independent of these codes.
     */
    public static final int A3Rotated = 76;
    public static final int A3Transverse = 67;
    public static final int A4 = 9;
    public static final int A4Extra = 53;
    public static final int A4Plus = 60;
    public static final int A4Rotated = 77;
    public static final int A4Small = 10;
    public static final int A4Transverse = 55;
    public static final int A5 = 11;
    public static final int A5Extra = 64;
    public static final int A5Rotated = 78;
    public static final int A5Transverse = 61;
    public static final int A6 = 70;
    public static final int A6Rotated = 83;
    public static final int APlus = 57;
    public static final int B4 = 12;
    public static final int B4Envelope = 33;
    public static final int B4JisRotated = 79;
    public static final int B5 = 13;
    public static final int B5Envelope = 34;
    public static final int B5Extra = 65;
    public static final int B5JisRotated = 80;
    public static final int B5Transverse = 62;
    public static final int B6Envelope = 35;
    /**
     * B6Jis and its rotated form are adjacent codes, 88 and 89, unlike most other rotated pairs.
     */
    public static final int B6Jis = 88;
    public static final int B6JisRotated = 89;
    public static final int BPlus = 58;
    public static final int C3Envelope = 29;
    public static final int C4Envelope = 30;
    public static final int C5Envelope = 28;
    public static final int C65Envelope = 32;
    public static final int C6Envelope = 31;
    public static final int CSheet = 24;
    /**
     * Custom is 0, the only kind code under which PaperSize allows its name, width and height to
     * be changed. It is also the value PaperSize.getKind returns for any code above 118.
     */
    public static final int Custom = 0;
    public static final int DLEnvelope = 27;
    public static final int DSheet = 25;
    public static final int ESheet = 26;
    public static final int Executive = 7;
    public static final int Folio = 14;
    public static final int GermanLegalFanfold = 41;
    /**
     * The three fanfold kinds take consecutive codes: USStandardFanfold 39, GermanStandardFanfold
     * 40 and GermanLegalFanfold 41.
     */
    public static final int GermanStandardFanfold = 40;
    public static final int InviteEnvelope = 47;
    public static final int IsoB4 = 42;
    public static final int ItalyEnvelope = 36;
    /**
     * The double postcard rotates from 69 to 82, an offset of 13, while the single
     * JapanesePostcard rotates from 43 to 81.
     */
    public static final int JapaneseDoublePostcard = 69;
    public static final int JapaneseDoublePostcardRotated = 82;
    public static final int JapaneseEnvelopeChouNumber3 = 73;
    public static final int JapaneseEnvelopeChouNumber3Rotated = 86;
    public static final int JapaneseEnvelopeChouNumber4 = 74;
    public static final int JapaneseEnvelopeChouNumber4Rotated = 87;
    /**
     * The Kaku and Chou envelopes rotate by adding 13 (71 to 84, 72 to 85, 73 to 86, 74 to 87).
     * The You envelope does not: it goes from 91 to 92.
     */
    public static final int JapaneseEnvelopeKakuNumber2 = 71;
    public static final int JapaneseEnvelopeKakuNumber2Rotated = 84;
    public static final int JapaneseEnvelopeKakuNumber3 = 72;
    public static final int JapaneseEnvelopeKakuNumber3Rotated = 85;
    public static final int JapaneseEnvelopeYouNumber4 = 91;
    public static final int JapaneseEnvelopeYouNumber4Rotated = 92;
    public static final int JapanesePostcard = 43;
    public static final int JapanesePostcardRotated = 81;
    public static final int Ledger = 4;
    public static final int Legal = 5;
    public static final int LegalExtra = 51;
    /**
     * The Letter family is spread out: Letter 1 and LetterSmall 2, then the extra, plus and
     * transverse forms at 50, 54, 56 and 59, and LetterRotated at 75.
     */
    public static final int Letter = 1;
    public static final int LetterExtra = 50;
    public static final int LetterExtraTransverse = 56;
    public static final int LetterPlus = 59;
    public static final int LetterRotated = 75;
    public static final int LetterSmall = 2;
    public static final int LetterTransverse = 54;
    public static final int MonarchEnvelope = 37;
    public static final int Note = 18;
    /**
     * The envelope number in a name does not give its code. Number9 to Number12 are 19 to 22, but
     * Number14 is 23.
     */
    public static final int Number10Envelope = 20;
    public static final int Number11Envelope = 21;
    public static final int Number12Envelope = 22;
    public static final int Number14Envelope = 23;
    public static final int Number9Envelope = 19;
    public static final int PersonalEnvelope = 38;
    /**
     * The Prc sheet kinds rotate by adding 13: Prc16K 93 becomes 106, Prc32K 94 becomes 107, and
     * Prc32KBig 95 becomes 108.
     */
    public static final int Prc16K = 93;
    public static final int Prc16KRotated = 106;
    public static final int Prc32K = 94;
    public static final int Prc32KBig = 95;
    public static final int Prc32KBigRotated = 108;
    public static final int Prc32KRotated = 107;
    /**
     * PrcEnvelopeNumberN is 95 + N and its rotated form is 108 + N. For example, N = 10 gives 105
     * and 118, and 118 is the largest code in this class.
     */
    public static final int PrcEnvelopeNumber1 = 96;
    /**
     * The list is sorted by name, so Number10 comes between Number1 and Number1Rotated even though
     * their codes are 96, 105 and 109.
     */
    public static final int PrcEnvelopeNumber10 = 105;
    public static final int PrcEnvelopeNumber10Rotated = 118;
    public static final int PrcEnvelopeNumber1Rotated = 109;
    public static final int PrcEnvelopeNumber2 = 97;
    public static final int PrcEnvelopeNumber2Rotated = 110;
    public static final int PrcEnvelopeNumber3 = 98;
    public static final int PrcEnvelopeNumber3Rotated = 111;
    public static final int PrcEnvelopeNumber4 = 99;
    public static final int PrcEnvelopeNumber4Rotated = 112;
    public static final int PrcEnvelopeNumber5 = 100;
    public static final int PrcEnvelopeNumber5Rotated = 113;
    public static final int PrcEnvelopeNumber6 = 101;
    public static final int PrcEnvelopeNumber6Rotated = 114;
    public static final int PrcEnvelopeNumber7 = 102;
    public static final int PrcEnvelopeNumber7Rotated = 115;
    public static final int PrcEnvelopeNumber8 = 103;
    public static final int PrcEnvelopeNumber8Rotated = 116;
    public static final int PrcEnvelopeNumber9 = 104;
    public static final int PrcEnvelopeNumber9Rotated = 117;
    public static final int Quarto = 15;
    /**
     * The Standard sizes are scattered (16, 17, 44, 45, 46, 90), so a new Standard kind cannot be
     * slotted in by following a pattern.
     */
    public static final int Standard10x11 = 45;
    public static final int Standard10x14 = 16;
    public static final int Standard11x17 = 17;
    /**
     * Standard12x11 takes 90, which sits between B6JisRotated 89 and JapaneseEnvelopeYouNumber4
     * 91.
     */
    public static final int Standard12x11 = 90;
    public static final int Standard15x11 = 46;
    public static final int Standard9x11 = 44;
    public static final int Statement = 6;
    public static final int Tabloid = 3;
    public static final int TabloidExtra = 52;
    public static final int USStandardFanfold = 39;

    static {
        // Registration runs in the static initializer through an anonymous ValueEnumInfo whose
        // instance initializer calls addConstant. Reading a field such as PaperKind.A4 is a
        // compile-time constant that the compiler inlines, so it does not initialize this class.
        // The names are registered only once something else triggers initialization.
        EnumBase.register(new EnumBase.ValueEnumInfo(PaperKind.class, Integer.class) {
            {

                // Each value is passed as a long literal while the field is an int. The pair must
                // still match the field exactly, or a lookup by name and the field would disagree.
                addConstant("A2", 66L);
                addConstant("A3", 8L);
                addConstant("A3Extra", 63L);
                addConstant("A3ExtraTransverse", 68L);
                addConstant("A3Rotated", 76L);
                addConstant("A3Transverse", 67L);
                addConstant("A4", 9L);
                addConstant("A4Extra", 53L);
                addConstant("A4Plus", 60L);
                addConstant("A4Rotated", 77L);
                addConstant("A4Small", 10L);
                addConstant("A4Transverse", 55L);
                addConstant("A5", 11L);
                addConstant("A5Extra", 64L);
                addConstant("A5Rotated", 78L);
                addConstant("A5Transverse", 61L);
                addConstant("A6", 70L);
                addConstant("A6Rotated", 83L);
                addConstant("APlus", 57L);
                addConstant("B4", 12L);
                addConstant("B4Envelope", 33L);
                addConstant("B4JisRotated", 79L);
                addConstant("B5", 13L);
                addConstant("B5Envelope", 34L);
                addConstant("B5Extra", 65L);
                addConstant("B5JisRotated", 80L);
                addConstant("B5Transverse", 62L);
                addConstant("B6Envelope", 35L);
                addConstant("B6Jis", 88L);
                addConstant("B6JisRotated", 89L);
                addConstant("BPlus", 58L);
                addConstant("C3Envelope", 29L);
                addConstant("C4Envelope", 30L);
                addConstant("C5Envelope", 28L);
                addConstant("C65Envelope", 32L);
                addConstant("C6Envelope", 31L);
                addConstant("CSheet", 24L);
                // Custom is registered like the others, so code 0 also has a name.
                addConstant("Custom", 0L);
                addConstant("DLEnvelope", 27L);
                addConstant("DSheet", 25L);
                addConstant("ESheet", 26L);
                addConstant("Executive", 7L);
                addConstant("Folio", 14L);
                addConstant("GermanLegalFanfold", 41L);
                addConstant("GermanStandardFanfold", 40L);
                addConstant("InviteEnvelope", 47L);
                addConstant("IsoB4", 42L);
                addConstant("ItalyEnvelope", 36L);
                addConstant("JapaneseDoublePostcard", 69L);
                addConstant("JapaneseDoublePostcardRotated", 82L);
                addConstant("JapaneseEnvelopeChouNumber3", 73L);
                addConstant("JapaneseEnvelopeChouNumber3Rotated", 86L);
                addConstant("JapaneseEnvelopeChouNumber4", 74L);
                addConstant("JapaneseEnvelopeChouNumber4Rotated", 87L);
                addConstant("JapaneseEnvelopeKakuNumber2", 71L);
                addConstant("JapaneseEnvelopeKakuNumber2Rotated", 84L);
                addConstant("JapaneseEnvelopeKakuNumber3", 72L);
                addConstant("JapaneseEnvelopeKakuNumber3Rotated", 85L);
                addConstant("JapaneseEnvelopeYouNumber4", 91L);
                addConstant("JapaneseEnvelopeYouNumber4Rotated", 92L);
                addConstant("JapanesePostcard", 43L);
                addConstant("JapanesePostcardRotated", 81L);
                addConstant("Ledger", 4L);
                addConstant("Legal", 5L);
                addConstant("LegalExtra", 51L);
                addConstant("Letter", 1L);
                addConstant("LetterExtra", 50L);
                addConstant("LetterExtraTransverse", 56L);
                addConstant("LetterPlus", 59L);
                addConstant("LetterRotated", 75L);
                addConstant("LetterSmall", 2L);
                addConstant("LetterTransverse", 54L);
                addConstant("MonarchEnvelope", 37L);
                addConstant("Note", 18L);
                addConstant("Number10Envelope", 20L);
                addConstant("Number11Envelope", 21L);
                addConstant("Number12Envelope", 22L);
                addConstant("Number14Envelope", 23L);
                addConstant("Number9Envelope", 19L);
                addConstant("PersonalEnvelope", 38L);
                addConstant("Prc16K", 93L);
                addConstant("Prc16KRotated", 106L);
                addConstant("Prc32K", 94L);
                addConstant("Prc32KBig", 95L);
                addConstant("Prc32KBigRotated", 108L);
                addConstant("Prc32KRotated", 107L);
                addConstant("PrcEnvelopeNumber1", 96L);
                addConstant("PrcEnvelopeNumber10", 105L);
                addConstant("PrcEnvelopeNumber10Rotated", 118L);
                addConstant("PrcEnvelopeNumber1Rotated", 109L);
                addConstant("PrcEnvelopeNumber2", 97L);
                addConstant("PrcEnvelopeNumber2Rotated", 110L);
                addConstant("PrcEnvelopeNumber3", 98L);
                addConstant("PrcEnvelopeNumber3Rotated", 111L);
                addConstant("PrcEnvelopeNumber4", 99L);
                addConstant("PrcEnvelopeNumber4Rotated", 112L);
                addConstant("PrcEnvelopeNumber5", 100L);
                addConstant("PrcEnvelopeNumber5Rotated", 113L);
                addConstant("PrcEnvelopeNumber6", 101L);
                addConstant("PrcEnvelopeNumber6Rotated", 114L);
                addConstant("PrcEnvelopeNumber7", 102L);
                addConstant("PrcEnvelopeNumber7Rotated", 115L);
                addConstant("PrcEnvelopeNumber8", 103L);
                addConstant("PrcEnvelopeNumber8Rotated", 116L);
                addConstant("PrcEnvelopeNumber9", 104L);
                addConstant("PrcEnvelopeNumber9Rotated", 117L);
                addConstant("Quarto", 15L);
                addConstant("Standard10x11", 45L);
                addConstant("Standard10x14", 16L);
                addConstant("Standard11x17", 17L);
                addConstant("Standard12x11", 90L);
                addConstant("Standard15x11", 46L);
                addConstant("Standard9x11", 44L);
                addConstant("Statement", 6L);
                addConstant("Tabloid", 3L);
                addConstant("TabloidExtra", 52L);
                // Adding a kind needs both a new field and a matching addConstant line. A code
                // above 118 would still be reported as Custom by PaperSize.getKind.
                addConstant("USStandardFanfold", 39L);
            }
        });
    }
}
