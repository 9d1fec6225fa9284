/*
 * Defines the paper-size codes as plain int constants, from Custom at 0 up to 118, and registers
 * their names against their values with the Enum registry when the class is initialized. Because
 * the codes are ints rather than enum instances, any int can be stored where a paper kind is
 * expected; PaperSize keeps such a value as its raw kind and reports anything above 118 as Custom.
 * The declarations run in value order, while the registration block lists names by character
 * order, so a new constant has to be added in both places.
 */
package com.belvovio.signature.internal.printing3;

import com.belvovio.signature.internal.compat.runtime.imaging.system.Enum;
import com.belvovio.signature.internal.compat.runtime.imaging.system.SerializableAttribute;

@SerializableAttribute
public final class PaperKind extends Enum
{
	/**
	 * Zero is also the default of an int field, so a PaperSize built with its no-argument or
	 * three-argument constructor has this kind; only at this kind do PaperSize's setWidth,
	 * setHeight and setName accept a value instead of throwing ArgumentException.
	 */
	public static final int Custom = 0;

	/**
	 * Codes 1 through 47 run without gaps.
	 */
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
	 * The values skip 48 and 49, then run without gaps to 118; since PaperSize.getKind passes
	 * through anything up to 118, a raw kind of 48 or 49 is reported as itself even though no
	 * constant names it.
	 */
	public static final int LetterExtra = 50;

	public static final int LegalExtra = 51;

	public static final int TabloidExtra = 52;

	public static final int A4Extra = 53;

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

	/**
	 * Codes 93 through 118 form the last block, and these are the highest raw kinds that
	 * PaperSize.getKind returns unchanged.
	 */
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
	 * This is the highest code; PaperSize.getKind compares against the literal 118 rather than
	 * this constant, so a code added above it would be reported there as Custom.
	 */
	public static final int PrcEnvelopeNumber10Rotated = 118;

	/**
	 * Runs once, when the class is initialized; reading a field such as PaperKind.A4 uses a
	 * compile-time constant and does not trigger initialization, so the registration exists only
	 * after something else initializes the class.
	 */
	static
	{
		// Passes an anonymous SimpleEnum subclass for this class with Integer as its value type;
		// its instance initializer adds the constants during construction, before register
		// receives the object.
		Enum.register(new Enum.SimpleEnum(PaperKind.class, Integer.class)
        {
			{
				// Entries follow name order, not value order, and each value is widened from int
				// to long for addConstant; the string literal, not the field name, is what gets
				// registered, so renaming a constant means changing its string here too.
				addConstant("A2", (long) PaperKind.A2);
				addConstant("A3", (long) PaperKind.A3);
				addConstant("A3Extra", (long) PaperKind.A3Extra);
				addConstant("A3ExtraTransverse", (long) PaperKind.A3ExtraTransverse);
				addConstant("A3Rotated", (long) PaperKind.A3Rotated);
				addConstant("A3Transverse", (long) PaperKind.A3Transverse);
				addConstant("A4", (long) PaperKind.A4);
				addConstant("A4Extra", (long) PaperKind.A4Extra);
				addConstant("A4Plus", (long) PaperKind.A4Plus);
				addConstant("A4Rotated", (long) PaperKind.A4Rotated);
				addConstant("A4Small", (long) PaperKind.A4Small);
				addConstant("A4Transverse", (long) PaperKind.A4Transverse);
				addConstant("A5", (long) PaperKind.A5);
				addConstant("A5Extra", (long) PaperKind.A5Extra);
				addConstant("A5Rotated", (long) PaperKind.A5Rotated);
				addConstant("A5Transverse", (long) PaperKind.A5Transverse);
				addConstant("A6", (long) PaperKind.A6);
				addConstant("A6Rotated", (long) PaperKind.A6Rotated);
				addConstant("APlus", (long) PaperKind.APlus);
				addConstant("B4", (long) PaperKind.B4);
				addConstant("B4Envelope", (long) PaperKind.B4Envelope);
				addConstant("B4JisRotated", (long) PaperKind.B4JisRotated);
				addConstant("B5", (long) PaperKind.B5);
				addConstant("B5Envelope", (long) PaperKind.B5Envelope);
				addConstant("B5Extra", (long) PaperKind.B5Extra);
				addConstant("B5JisRotated", (long) PaperKind.B5JisRotated);
				addConstant("B5Transverse", (long) PaperKind.B5Transverse);
				addConstant("B6Envelope", (long) PaperKind.B6Envelope);
				addConstant("B6Jis", (long) PaperKind.B6Jis);
				addConstant("B6JisRotated", (long) PaperKind.B6JisRotated);
				addConstant("BPlus", (long) PaperKind.BPlus);
				addConstant("C3Envelope", (long) PaperKind.C3Envelope);
				addConstant("C4Envelope", (long) PaperKind.C4Envelope);
				addConstant("C5Envelope", (long) PaperKind.C5Envelope);
				addConstant("C65Envelope", (long) PaperKind.C65Envelope);
				addConstant("C6Envelope", (long) PaperKind.C6Envelope);
				addConstant("CSheet", (long) PaperKind.CSheet);
				// Custom sorts here because names are ordered by character code, which places
				// uppercase letters before lowercase, as with CSheet ahead of Custom.
				addConstant("Custom", (long) PaperKind.Custom);
				addConstant("DLEnvelope", (long) PaperKind.DLEnvelope);
				addConstant("DSheet", (long) PaperKind.DSheet);
				addConstant("ESheet", (long) PaperKind.ESheet);
				addConstant("Executive", (long) PaperKind.Executive);
				addConstant("Folio", (long) PaperKind.Folio);
				addConstant("GermanLegalFanfold", (long) PaperKind.GermanLegalFanfold);
				addConstant("GermanStandardFanfold", (long) PaperKind.GermanStandardFanfold);
				addConstant("InviteEnvelope", (long) PaperKind.InviteEnvelope);
				addConstant("IsoB4", (long) PaperKind.IsoB4);
				addConstant("ItalyEnvelope", (long) PaperKind.ItalyEnvelope);
				addConstant("JapaneseDoublePostcard", (long) PaperKind.JapaneseDoublePostcard);
				addConstant("JapaneseDoublePostcardRotated", (long) PaperKind.JapaneseDoublePostcardRotated);
				addConstant("JapaneseEnvelopeChouNumber3", (long) PaperKind.JapaneseEnvelopeChouNumber3);
				addConstant("JapaneseEnvelopeChouNumber3Rotated", (long) PaperKind.JapaneseEnvelopeChouNumber3Rotated);
				addConstant("JapaneseEnvelopeChouNumber4", (long) PaperKind.JapaneseEnvelopeChouNumber4);
				addConstant("JapaneseEnvelopeChouNumber4Rotated", (long) PaperKind.JapaneseEnvelopeChouNumber4Rotated);
				addConstant("JapaneseEnvelopeKakuNumber2", (long) PaperKind.JapaneseEnvelopeKakuNumber2);
				addConstant("JapaneseEnvelopeKakuNumber2Rotated", (long) PaperKind.JapaneseEnvelopeKakuNumber2Rotated);
				addConstant("JapaneseEnvelopeKakuNumber3", (long) PaperKind.JapaneseEnvelopeKakuNumber3);
				addConstant("JapaneseEnvelopeKakuNumber3Rotated", (long) PaperKind.JapaneseEnvelopeKakuNumber3Rotated);
				addConstant("JapaneseEnvelopeYouNumber4", (long) PaperKind.JapaneseEnvelopeYouNumber4);
				addConstant("JapaneseEnvelopeYouNumber4Rotated", (long) PaperKind.JapaneseEnvelopeYouNumber4Rotated);
				addConstant("JapanesePostcard", (long) PaperKind.JapanesePostcard);
				addConstant("JapanesePostcardRotated", (long) PaperKind.JapanesePostcardRotated);
				addConstant("Ledger", (long) PaperKind.Ledger);
				addConstant("Legal", (long) PaperKind.Legal);
				addConstant("LegalExtra", (long) PaperKind.LegalExtra);
				addConstant("Letter", (long) PaperKind.Letter);
				addConstant("LetterExtra", (long) PaperKind.LetterExtra);
				addConstant("LetterExtraTransverse", (long) PaperKind.LetterExtraTransverse);
				addConstant("LetterPlus", (long) PaperKind.LetterPlus);
				addConstant("LetterRotated", (long) PaperKind.LetterRotated);
				addConstant("LetterSmall", (long) PaperKind.LetterSmall);
				addConstant("LetterTransverse", (long) PaperKind.LetterTransverse);
				addConstant("MonarchEnvelope", (long) PaperKind.MonarchEnvelope);
				addConstant("Note", (long) PaperKind.Note);
				// Number10Envelope precedes Number9Envelope for the same reason: names compare
				// character by character, so 1 sorts before 9.
				addConstant("Number10Envelope", (long) PaperKind.Number10Envelope);
				addConstant("Number11Envelope", (long) PaperKind.Number11Envelope);
				addConstant("Number12Envelope", (long) PaperKind.Number12Envelope);
				addConstant("Number14Envelope", (long) PaperKind.Number14Envelope);
				addConstant("Number9Envelope", (long) PaperKind.Number9Envelope);
				addConstant("PersonalEnvelope", (long) PaperKind.PersonalEnvelope);
				addConstant("Prc16K", (long) PaperKind.Prc16K);
				addConstant("Prc16KRotated", (long) PaperKind.Prc16KRotated);
				addConstant("Prc32K", (long) PaperKind.Prc32K);
				addConstant("Prc32KBig", (long) PaperKind.Prc32KBig);
				addConstant("Prc32KBigRotated", (long) PaperKind.Prc32KBigRotated);
				addConstant("Prc32KRotated", (long) PaperKind.Prc32KRotated);
				addConstant("PrcEnvelopeNumber1", (long) PaperKind.PrcEnvelopeNumber1);
				addConstant("PrcEnvelopeNumber10", (long) PaperKind.PrcEnvelopeNumber10);
				addConstant("PrcEnvelopeNumber10Rotated", (long) PaperKind.PrcEnvelopeNumber10Rotated);
				addConstant("PrcEnvelopeNumber1Rotated", (long) PaperKind.PrcEnvelopeNumber1Rotated);
				addConstant("PrcEnvelopeNumber2", (long) PaperKind.PrcEnvelopeNumber2);
				addConstant("PrcEnvelopeNumber2Rotated", (long) PaperKind.PrcEnvelopeNumber2Rotated);
				addConstant("PrcEnvelopeNumber3", (long) PaperKind.PrcEnvelopeNumber3);
				addConstant("PrcEnvelopeNumber3Rotated", (long) PaperKind.PrcEnvelopeNumber3Rotated);
				addConstant("PrcEnvelopeNumber4", (long) PaperKind.PrcEnvelopeNumber4);
				addConstant("PrcEnvelopeNumber4Rotated", (long) PaperKind.PrcEnvelopeNumber4Rotated);
				addConstant("PrcEnvelopeNumber5", (long) PaperKind.PrcEnvelopeNumber5);
				addConstant("PrcEnvelopeNumber5Rotated", (long) PaperKind.PrcEnvelopeNumber5Rotated);
				addConstant("PrcEnvelopeNumber6", (long) PaperKind.PrcEnvelopeNumber6);
				addConstant("PrcEnvelopeNumber6Rotated", (long) PaperKind.PrcEnvelopeNumber6Rotated);
				addConstant("PrcEnvelopeNumber7", (long) PaperKind.PrcEnvelopeNumber7);
				addConstant("PrcEnvelopeNumber7Rotated", (long) PaperKind.PrcEnvelopeNumber7Rotated);
				addConstant("PrcEnvelopeNumber8", (long) PaperKind.PrcEnvelopeNumber8);
				addConstant("PrcEnvelopeNumber8Rotated", (long) PaperKind.PrcEnvelopeNumber8Rotated);
				addConstant("PrcEnvelopeNumber9", (long) PaperKind.PrcEnvelopeNumber9);
				addConstant("PrcEnvelopeNumber9Rotated", (long) PaperKind.PrcEnvelopeNumber9Rotated);
				addConstant("Quarto", (long) PaperKind.Quarto);
				addConstant("Standard10x11", (long) PaperKind.Standard10x11);
				addConstant("Standard10x14", (long) PaperKind.Standard10x14);
				addConstant("Standard11x17", (long) PaperKind.Standard11x17);
				addConstant("Standard12x11", (long) PaperKind.Standard12x11);
				addConstant("Standard15x11", (long) PaperKind.Standard15x11);
				addConstant("Standard9x11", (long) PaperKind.Standard9x11);
				addConstant("Statement", (long) PaperKind.Statement);
				addConstant("Tabloid", (long) PaperKind.Tabloid);
				addConstant("TabloidExtra", (long) PaperKind.TabloidExtra);
				addConstant("USStandardFanfold", (long) PaperKind.USStandardFanfold);
			}
        });
	}
}
