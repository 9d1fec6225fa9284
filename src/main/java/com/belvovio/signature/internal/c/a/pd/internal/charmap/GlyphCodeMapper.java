/*
 * Assigns character codes to glyph ids and rewrites text so that each glyph is written as its
 * assigned code. Each allocation method records a glyph and its code in two maps, one keyed by
 * glyph and one keyed by code. When a requested code is unusable, the methods draw sequential
 * codes from a counter instead. The encode methods use those maps, then the font's cmap subtable,
 * and finally the original text, so glyphs must be allocated before encoding for their codes to
 * appear. A static table of glyph-name prefixes lets the checked allocation override the requested
 * code for named glyphs.
 */
package com.belvovio.signature.internal.c.a.pd.internal.charmap;

import com.belvovio.signature.internal.c.a.pd.SaveFormat;
import com.belvovio.signature.internal.c.a.pd.internal.fdf.CharClassifier;
import com.belvovio.signature.internal.c.a.pd.internal.fontfallback.GlyphState;
import com.belvovio.signature.internal.c.a.pd.internal.fontfallback.TextRun;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.CmapSubtable;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.GlyphId;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.GlyphName;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.LongObject;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.TrueTypeFontProgram;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.UInt32Helper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair2;

//
// A mapper, assigning character codes to glyph ids
//
public class GlyphCodeMapper
{
	private Dictionary2<GlyphId, Integer> glyphToCode = new Dictionary2<GlyphId, Integer>();

	/**
	 * Reverse of glyphToCode. Allocation checks it to see whether a wanted code is already held by
	 * another glyph.
	 */
	private Dictionary2<Integer, GlyphId> codeToGlyph = new Dictionary2<Integer, GlyphId>();

	/**
	 * Built once when the class loads. Each key is a glyph-name prefix ending in a period, and
	 * each value is a code from 32 to 126; allocateCheckedCode stops at the first key the glyph's
	 * name starts with.
	 */
	private static Dictionary2<String, Integer> glyphNameCodes = createGlyphNameCodes();

	private static Dictionary2<String, Integer> createGlyphNameCodes()
	{
		Dictionary2<String, Integer> codes = new Dictionary2<String, Integer>();

		codes.set_Item("space.", 32);
		codes.set_Item("exclam.", 33);
		codes.set_Item("quotebdl.", 34);
		codes.set_Item("numbersign.", 35);
		codes.set_Item("dollar.", 36);
		codes.set_Item("percent.", 37);
		codes.set_Item("ampersand.", 38);
		codes.set_Item("quotesingle.", 39);
		codes.set_Item("parenleft.", 40);
		codes.set_Item("parenright.", 41);
		codes.set_Item("asterisk.", 42);
		codes.set_Item("plus.", 43);
		codes.set_Item("comma.", 44);
		codes.set_Item("hypen.", 45);
		codes.set_Item("period.", 46);
		codes.set_Item("slash.", 47);
		codes.set_Item("zero.", 48);
		codes.set_Item("one.", 49);
		codes.set_Item("two.", 50);
		codes.set_Item("three.", 51);
		codes.set_Item("four.", 52);
		codes.set_Item("five.", 53);
		codes.set_Item("six.", 54);
		codes.set_Item("seven.", 55);
		codes.set_Item("eight.", 56);
		codes.set_Item("nine.", 57);
		codes.set_Item("colon.", 58);
		codes.set_Item("semicolon.", 59);
		codes.set_Item("less.", 60);
		codes.set_Item("equal.", 61);
		codes.set_Item("greater.", 62);
		codes.set_Item("question.", 63);
		codes.set_Item("at.", 64);
		codes.set_Item("A.", 65);
		codes.set_Item("B.", 66);
		codes.set_Item("C.", 67);
		codes.set_Item("D.", 68);
		codes.set_Item("E.", 69);
		codes.set_Item("F.", 70);
		codes.set_Item("G.", 71);
		codes.set_Item("H.", 72);
		codes.set_Item("I.", 73);
		codes.set_Item("J.", 74);
		codes.set_Item("K.", 75);
		codes.set_Item("L.", 76);
		codes.set_Item("M.", 77);
		codes.set_Item("N.", 78);
		codes.set_Item("O.", 79);
		codes.set_Item("P.", 80);
		codes.set_Item("Q.", 81);
		codes.set_Item("R.", 82);
		codes.set_Item("S.", 83);
		codes.set_Item("T.", 84);
		codes.set_Item("U.", 85);
		codes.set_Item("V.", 86);
		codes.set_Item("W.", 87);
		codes.set_Item("X.", 88);
		codes.set_Item("Y.", 89);
		codes.set_Item("Z.", 90);
		codes.set_Item("bracketleft.", 91);
		codes.set_Item("backslash.", 92);
		codes.set_Item("bracketright.", 93);
		codes.set_Item("asciicircum.", 94);
		codes.set_Item("underscore.", 95);
		codes.set_Item("grave.", 96);
		codes.set_Item("a.", 97);
		codes.set_Item("b.", 98);
		codes.set_Item("c.", 99);
		codes.set_Item("d.", 100);
		codes.set_Item("e.", 101);
		codes.set_Item("f.", 102);
		codes.set_Item("g.", 103);
		codes.set_Item("h.", 104);
		codes.set_Item("i.", 105);
		codes.set_Item("j.", 106);
		codes.set_Item("k.", 107);
		codes.set_Item("l.", 108);
		codes.set_Item("m.", 109);
		codes.set_Item("n.", 110);
		codes.set_Item("o.", 111);
		codes.set_Item("p.", 112);
		codes.set_Item("q.", 113);
		codes.set_Item("r.", 114);
		codes.set_Item("s.", 115);
		codes.set_Item("t.", 116);
		codes.set_Item("u.", 117);
		codes.set_Item("v.", 118);
		codes.set_Item("w.", 119);
		codes.set_Item("x.", 120);
		codes.set_Item("y.", 121);
		codes.set_Item("z.", 122);
		codes.set_Item("bracelet.", 123);
		codes.set_Item("bar.", 124);
		codes.set_Item("braceright.", 125);
		codes.set_Item("asciitilde.", 126);
		return codes;
	}

	/**
	 * Counter shared by every allocation on this mapper and never reset, so replacement codes keep
	 * rising from this starting value.
	 */
	private char nextFreeCode = 0xA880;

	public final Dictionary2<GlyphId, Integer> getGlyphToCode()
	{
		// Returns the live map rather than a copy, so changes made through it affect later
		// allocation and encoding.
		return this.glyphToCode;
	}

	//
	// Allocate a code for a glyph; a busy or reserved code is replaced by the next one in sequence.
	//
	public void allocateCode(GlyphId glyph, char[] pCode, SaveFormat format, boolean[] bCodeOverwritten)
	{
		boolean bIsGlyphSimbol = false;
		// pCode is in/out: it holds the requested code on entry and the code actually used on
		// return.
		char wantedCode = pCode[0];

		bCodeOverwritten[0] = false;

		if (!glyphToCode.containsKey(glyph)) // If glyph is new...
		{
			// Example: if 65 is taken by another glyph, the loop tries 0xA880, then 0xA881, and so
			// on, until it finds a code that is neither taken nor reserved. Every code drawn from
			// the counter is checked the same way.
			while (codeToGlyph.containsKey((int) wantedCode) || isCodeReserved(wantedCode, format, bIsGlyphSimbol))
			{
				// Code is busy or reserved
				// We will use next one in sequence instead of wanted one
				wantedCode = nextCode();
				bCodeOverwritten[0] = true;
			}

			glyphToCode.set_Item(glyph, (int) wantedCode);
			codeToGlyph.set_Item((int) wantedCode, glyph);
			pCode[0] = wantedCode;
		}
		else // if already allocated
		{
			// A glyph that is already known keeps its earlier code whatever was requested, and the
			// overwritten flag stays false.
			pCode[0] = (char) (int) glyphToCode.get_Item(glyph);
		}
	}

	//
	// Allocate the next sequential code for a glyph.
	//
	public void allocateCodeFromSet(GlyphId glyph, GenericList<Integer> codeSet, SaveFormat format, char[] pCode,
			boolean[] bCodeOverwritten)
	{
		bCodeOverwritten[0] = false;

		if (!glyphToCode.containsKey(glyph))
		{
			// For a new glyph the code always comes from the counter, so the overwritten flag is
			// always set.
			pCode[0] = nextCode();
			bCodeOverwritten[0] = true;

			glyphToCode.set_Item(glyph, (int) pCode[0]);
			codeToGlyph.set_Item((int) pCode[0], glyph);
		}
		else // if already allocated
		{
			pCode[0] = (char) (int) glyphToCode.get_Item(glyph);
		}
	}

	/**
	 * Unlike allocateCode, a wanted code that is already taken is not replaced. The method sets
	 * the conflict flag and leaves the glyph unallocated, with pCode unchanged.
	 */
	public final void allocateCheckedCode(GlyphId glyph, char[] pCode, SaveFormat format, boolean[] bCodeOverwritten,
			boolean[] bConflictDetected)
	{
		boolean bIsGlyphSimbol = false;
		char wantedCode = pCode[0];

		bCodeOverwritten[0] = false;
		bConflictDetected[0] = false;

		// Check if glyph is standard (not simbol)
		String sGlyph = glyph.toString();
		// If the glyph's text form contains the requested code as formatted by UInt32Helper, the
		// glyph counts as a symbol, which changes the last reserved-code test.
		if (StringHelper.contains(sGlyph, UInt32Helper.formatValue(pCode[0]))) {
			bIsGlyphSimbol = true;
		}

		// This runs before the name lookup, so a matching glyph-name prefix still overrides it.
		if (format == SaveFormat.Html && wantedCode == 0xAD)
		{
			wantedCode = '-'; // REM: Workaround for soft-hyphen
		}
		if (TypeConverter.isInstance(glyph, GlyphName.class))
		{
			// Example: a GlyphName whose text starts with "comma." asks for 44, whatever code was
			// requested.
			for (KeyValuePair2<String, Integer> p : glyphNameCodes)
			{
				if (StringHelper.startsWith(sGlyph, p.getKey()))
				{
					wantedCode = (char) (int) p.getValue();
					break;
				}
			}
		}

		if (!glyphToCode.containsKey(glyph)) // If glyph is new...
		{
			// The busy test uses wantedCode after the HTML and name overrides have been applied,
			// not the original request.
			if (codeToGlyph.containsKey((int) wantedCode)) // ...but code is busy
			{
				// Skip it and report the conflict
				bConflictDetected[0] = true;
			}
			else // ... and code is free
			{
				// Only the reserved test repeats here, because the busy test already ran on the
				// wanted code.
				while (isCodeReserved(wantedCode, format, bIsGlyphSimbol))
				{
					// Code is reserved
					// We will use next one in sequence instead of wanted one
					wantedCode = nextCode();
					bCodeOverwritten[0] = true;
				}

				glyphToCode.set_Item(glyph, (int) wantedCode);
				codeToGlyph.set_Item((int) wantedCode, glyph);
				pCode[0] = wantedCode;
			}
		}
		else // if already allocated
		{
			pCode[0] = (char) (int) glyphToCode.get_Item(glyph);
		}
	}

	public void allocateDefaultCode(GlyphId glyph, char[] pCode)
	{
		boolean[] dummy = new boolean[] { false } /* not used */;
		// Uses PDF rules and discards the overwritten flag.
		allocateCode(glyph, pCode, SaveFormat.Pdf, dummy);
	}

	private char nextCode()
	{
		// Post-increment: the first call returns 0xA880, and the next returns 0xA881.
		return ((char)(this.nextFreeCode++));
	}

	//
	// Checks whether the code may not be used for a glyph in the given format
	//
	private boolean isCodeReserved(char code, SaveFormat format, boolean bGlyphIsSimbol)
	{
		// A non-printable code, or one that the format reserves, counts as reserved. Any code that the
		// symbol-dependent check marks is reserved as well.
		return (!CharClassifier.isPrintable(code) || 
				CharClassifier.isReserved(code, format))
				|| CharClassifier.isReserved(code, bGlyphIsSimbol);
	}

	/**
	 * Set at most once, by the constructor. While it is null, the cmap branch of both encode
	 * methods is skipped.
	 */
	private CmapSubtable cmapTable = null;

	//
	// Creates a new mapper for the given font
	//
	public GlyphCodeMapper(FontDictionary font)
	{
		CmapSubtable[] cmaps = null;

		if (TypeConverter.isInstance(font, TrueTypeFontProgram.class))
		{
			// Only (3, 1) subtables are looked up, and the first one is used. Other font types, or
			// a font without such a subtable, leave cmapTable null, and the encode methods then
			// fall back to the text.
			cmaps = ((TrueTypeFontProgram) font).getContext().getCmaps().getSubtables(3, 1);
		}

		if (cmaps != null && cmaps.length > 0)
		{
			cmapTable = cmaps[0];
		}
	}

	/**
	 * The output is only as long as the shorter of pGlyphs and pText, so any extra glyphs or
	 * characters are dropped.
	 */
	public String encodeGlyphs(GlyphId[] pGlyphs, String pText)
	{
		// Create Text Builder
		TextBuilder2 tbuilder = new TextBuilder2();

		for (int k = 0; k < MathHelper.min(pGlyphs.length, pText.length()); k++)
		{
			GlyphId glyph = pGlyphs[k];
			LongObject longGlyph = TypeConverter.cast(glyph, LongObject.class);

			// An allocated code takes priority over the cmap lookup.
			if (glyph != null && this.glyphToCode.containsKey(glyph))
			{
				tbuilder.append((char)(int) this.glyphToCode.get_Item(glyph));
			}
			else if (longGlyph != null && this.cmapTable != null 
					&& this.cmapTable.getGlyphIndex(
							TypeConverter.convert(Long.valueOf(longGlyph.getValue()), 11)) != 0)
			{
				// A cmap result of 0 means there is no mapping, and the branch above then falls
				// through to the text character.
				tbuilder.append(TypeConverter.convert(Long.valueOf(cmapTable.getGlyphIndex(
						TypeConverter.convert(Long.valueOf(longGlyph.getValue()), 11))), 9));
			}
			else
			{
				// Falls back to the source character at the same position, so null glyphs or
				// unknown glyphs keep their text.
				tbuilder.append(pText.charAt(k));
			}
		}
		return (tbuilder.toString());
	}

	/**
	 * Applies the same priority as encodeGlyphs, but the cmap step uses encodeChar. The run's name
	 * must be at least as long as its item list, or charAt throws.
	 */
	public void encodeGlyphRun(TextRun inTextRun)
	{
		TextBuilder2 tbuilder = new TextBuilder2();

		for (int k = 0; k < inTextRun.getItems().size(); k++)
		{
			GlyphId glyph = ((GlyphState) inTextRun.getItems().get_Item(k)).getGlyph();
			LongObject longGlyph = TypeConverter.cast(glyph, LongObject.class);

			if (glyph != null && this.glyphToCode.containsKey(glyph))
			{
				tbuilder.append((char)(int) this.glyphToCode.get_Item(glyph));
			}
			else if (longGlyph != null && this.cmapTable != null && this.cmapTable.encodeChar((char)(int)longGlyph.getValue()) != 0)
			{
				tbuilder.append((char)(int)this.cmapTable.encodeChar((char)(int)longGlyph.getValue()));
			}
			else
			{
				tbuilder.append(inTextRun.getName().charAt(k));
			}
		}

		// Overwrites the run's name in place with the encoded text.
		inTextRun.setName(tbuilder.toString());
	}
}
