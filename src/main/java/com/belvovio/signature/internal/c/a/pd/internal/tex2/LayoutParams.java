/*
 * Keeps a fixed set of size counts together with lists of parameter kinds, and sums them all into
 * one total. The constructor fills the three private lists by draining the iterators that each
 * kind's static enumerator returns, and builds the two protected lists from registries. The node
 * and stack lists start empty. Every list getter returns the field itself, so items added through
 * it change later results of getTotalCount.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.lk;

class LayoutParams
{
	/**
	 * Starting value of hashSize, which no member of this class changes afterwards.
	 */
	static final int DEFAULT_HASH_SIZE = 2100;
	static final int DEFAULT_MODE = 0;
	private int charCount = 256;
	private int glyphCount = 256;
	private int hashSize = DEFAULT_HASH_SIZE;
	private int stringCount = 257;
	private int dimenCount = 256;
	private int glueCount = 256;
	private int skipCount = 256;
	private int boxCount = 256;
	private int familyCount = 48;
	private int penaltyCount = 256;
	private int mathFontCount = 256;
	private int mathCount = 256;
	private int delimiterCount = 256;
	private int textFontCount = 256;
	private int scriptCount = 256;
	private int ligatureCount = 256;
	private int kernCount = 256;
	private final List<LigatureKind> primaryList = new List<LigatureKind>();
	private final List<GlueParam> secondaryList = new List<GlueParam>();
	private final List<TokenListType> tertiaryList = new List<TokenListType>();
	private final List<NamedConstant> nodeList = new List<NamedConstant>();
	/**
	 * These two lists are protected and are built whole from a registry, while the private lists
	 * are filled one item at a time.
	 */
	protected final List<IntParam> familyNames;
	protected final List<DimenParam> symbolNames;
	private final List<PdfOperator> stackItems = new List<PdfOperator>();

	LayoutParams()
	{
		// Each loop drains a fresh iterator, so the list keeps the order in which the kind's
		// values are enumerated.
		lk<LigatureKind> ligatureKinds = LigatureKind.iterateValues();
		while (ligatureKinds.hasNext())
		{
			primaryList.addItem(ligatureKinds.next());
		}

		lk<GlueParam> glueParams = GlueParam.getAll();
		while (glueParams.hasNext())
		{
			secondaryList.addItem(glueParams.next());
		}

		lk<TokenListType> tokenListTypes = TokenListType.values();
		while (tokenListTypes.hasNext())
		{
			tertiaryList.addItem(tokenListTypes.next());
		}

		familyNames = new List<IntParam>(IntParam.getAll());
		symbolNames = new List<DimenParam>(DimenParam.getRegistry());
	}

	int getCharCount()
	{
		return charCount;
	}

	int getGlyphCount()
	{
		return glyphCount;
	}

	int getHashSize()
	{
		return hashSize;
	}

	List<LigatureKind> getPrimaryList()
	{
		return primaryList;
	}

	int getStringCount()
	{
		return stringCount;
	}

	List<GlueParam> getSecondaryList()
	{
		return secondaryList;
	}

	int getDimenCount()
	{
		return dimenCount;
	}

	int getGlueCount()
	{
		return glueCount;
	}

	List<TokenListType> getTertiaryList()
	{
		return tertiaryList;
	}

	int getSkipCount()
	{
		return skipCount;
	}

	List<NamedConstant> getNodeList()
	{
		return nodeList;
	}

	int getBoxCount()
	{
		return boxCount;
	}

	int getFamilyCount()
	{
		return familyCount;
	}

	int getPenaltyCount()
	{
		return penaltyCount;
	}

	int getMathFontCount()
	{
		return mathFontCount;
	}

	int getMathCount()
	{
		return mathCount;
	}

	int getDelimiterCount()
	{
		return delimiterCount;
	}

	int getTextFontCount()
	{
		return textFontCount;
	}

	List<IntParam> getFamilyNames()
	{
		return familyNames;
	}

	int getScriptCount()
	{
		return scriptCount;
	}

	int getLigatureCount()
	{
		return ligatureCount;
	}

	List<DimenParam> getSymbolNames()
	{
		return symbolNames;
	}

	int getKernCount()
	{
		return kernCount;
	}

	List<PdfOperator> getStackItems()
	{
		return stackItems;
	}

	int getTotalCount()
	{
		// The constant adjustments (+1, -1, +1, +1, +1) net to +3. With the default counts the
		// fixed part is 14 × 256 + 2100 + 257 + 48 + 3 = 5992. The sizes of the six lists are
		// added on top; nodeList and stackItems start empty, and only nodeList is counted.
		return this.charCount + this.glyphCount + 1 + this.getHashSize() + this.primaryList.size() - 1 + this.stringCount + 1 + this.secondaryList.size() + this.dimenCount + this.glueCount + 1 + this.tertiaryList.size() + this.nodeList.size() + this.skipCount + this.boxCount + 1 + this.familyCount + this.penaltyCount + this.mathFontCount + this.mathCount + this.delimiterCount + this.textFontCount + this.familyNames.size() + this.scriptCount + this.ligatureCount + this.symbolNames.size() + this.kernCount;
	}

	String getFamilyName(int index)
	{
		// index must be a valid position in the list built from IntParam.getAll(); the name is
		// read from the element at that position.
		return familyNames.get(index).getName();
	}

	String getSymbolName(int index)
	{
		return symbolNames.get(index).getName();
	}
}
