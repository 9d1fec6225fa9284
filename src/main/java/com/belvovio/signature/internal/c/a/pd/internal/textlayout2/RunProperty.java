/*
 * Declares twenty-six run property codes as consecutive int constants from 0 to 25. When the class
 * is initialised, it registers each value with EnumBase together with a display name. The private
 * constructor leaves the class as a holder of constants only.
 */
package com.belvovio.signature.internal.c.a.pd.internal.textlayout2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

// <summary> An enumeration of possible text run properties. </summary>
 public final class RunProperty extends EnumBase
{
	/**
	 * The codes are dense and ordered; a new property needs a fresh constant here and a matching
	 * addValue call below, or it will be absent from the registered definition.
	 */
	public static final int alternativeLanguage = 0;
	public static final int bold = 1;
	public static final int baseline = 2;
	public static final int bookmarkLinkTarget = 3;
	public static final int capitalization = 4;
	public static final int isDirty = 5;
	public static final int hasSpellingError = 6;
	public static final int italics = 7;
	public static final int kerning = 8;
	public static final int kumimoji = 9;
	public static final int language = 10;
	public static final int noProofing = 11;
	public static final int normalizeHeights = 12;
	public static final int smartTagsClean = 13;
	public static final int smartTagId = 14;
	public static final int spacing = 15;
	public static final int strikethrough = 16;
	public static final int fontSize = 17;
	public static final int underline = 18;
	public static final int fill = 19;
	public static final int outline = 20;
	public static final int highlightColor = 21;
	public static final int latinFont = 22;
	public static final int eastAsianFont = 23;
	public static final int symbolFont = 24;
	public static final int complexScriptFont = 25;

	static
	{
		// Double-brace initialisation: the anonymous EnumDefinition subclass calls addValue from
		// its instance initialiser, so the definition is fully filled before register receives it.
		register(new EnumBase.EnumDefinition(RunProperty.class, Integer.class)
		{{
			this.addValue("AlternativeLanguage", alternativeLanguage);
			this.addValue("Bold", bold);
			this.addValue("Baseline", baseline);
			this.addValue("BookmarkLinkTarget", bookmarkLinkTarget);
			this.addValue("Capitalization", capitalization);
			this.addValue("IsDirty", isDirty);
			this.addValue("HasSpellingError", hasSpellingError);
			this.addValue("Italics", italics);
			this.addValue("Kerning", kerning);
			this.addValue("Kumimoji", kumimoji);
			this.addValue("Language", language);
			this.addValue("NoProofing", noProofing);
			this.addValue("NormalizeHeights", normalizeHeights);
			this.addValue("SmartTagsClean", smartTagsClean);
			// This display name ends in an upper-case ID while the constant is spelled smartTagId;
			// every other name is its constant's name with the first letter capitalised.
			this.addValue("SmartTagID", smartTagId);
			this.addValue("Spacing", spacing);
			this.addValue("Strikethrough", strikethrough);
			this.addValue("FontSize", fontSize);
			this.addValue("Underline", underline);
			this.addValue("Fill", fill);
			this.addValue("Outline", outline);
			this.addValue("HighlightColor", highlightColor);
			this.addValue("LatinFont", latinFont);
			this.addValue("EastAsianFont", eastAsianFont);
			this.addValue("SymbolFont", symbolFont);
			this.addValue("ComplexScriptFont", complexScriptFont);
		}});
	}

	private RunProperty()
	{
	}
}
