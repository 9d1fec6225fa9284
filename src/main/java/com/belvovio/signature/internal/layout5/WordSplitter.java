package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.CharClass;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Splits text into chunks at spaces, separator and direction characters, and where character
 * properties or script change. No chunk exceeds 16382 characters.
 */
final class WordSplitter
{
	WordSplitter(String text, TextRunStyle options)
	{
		this.text = text;
		this.options = options;
		// The complex-text flag starts from options.hidden and is only ever set, never cleared, as
		// complex characters appear.
		this.containsComplex = options.hidden;
	}

	private String text;
	private TextRunStyle options;

	private boolean prevIsLower;
	private boolean prevIsSymbol;
	private boolean prevIsAccent;
	private boolean prevIsNonComplex;
	private boolean prevIsWordChar;
	private boolean prevIsIdeographic;
	private boolean prevIsRtl;
	private int runLength = 0;
	private boolean containsComplex;
	private boolean prevIsNull;
	// Script code of a run before any character sets it.
	private int prevScript = 1517976186;

	final ArrayList<String> split()
	{
		StringUtil2.checkNotNull(this.text);
		ArrayList<String> chunks = new ArrayList<String>();
		// A single character is returned as its own chunk without any run state tracking.
		if (this.text.length() == 1)
		{
			ListUtil.add(chunks, this.text);
			this.containsComplex |= CharClass.isComplex(this.text.charAt(0));
			return chunks;
		}
		int chunkLength = 0;
		int chunkStart = 0;

		// If chunk length is acceptably short, break on spaces, on separator characters and where character properties change.
		for (int pos = 0; pos < this.text.length(); pos++)
		{
			this.containsComplex |= CharClass.isComplex(this.text.charAt(pos));

			chunkLength++;
			// Forces a split once the chunk reaches 16382 characters, whatever the character is.
			boolean shouldSplit = chunkLength >= 16382;
			if (!shouldSplit)
			{
				switch (this.text.charAt(pos))
				{
				case ' ':
					// Run start here means runLength 0 or 2. After resetState(2) the next space
					// continues, so consecutive spaces stay in one chunk. A space after any other
					// character ends the previous chunk.
					shouldSplit = this.isAtRunStart(2);
					resetState(2);
					if (shouldSplit)
                    {
                        continue;
                    }

				break;
				case '\n':
				case (char)2:
				case (char)5:
				case 0x001E:
				case 0x001F:
				case 0x00A0:
				case 0x2002: // EN SPACE.
				case 0x2003: // EM SPACE.
				case 0x2005: // FOUR-PER-EM SPACE.
				case 0x3000: // IDEOGRAPHIC SPACE.
				case 0xFEFF: // ZERO WIDTH NO-BREAK SPACE.
				case 0x200B: // ZERO-WIDTH SPACE
				case 0x200C: // ZERO-WIDTH NON-JOINER
				case 0x200D: // ZWJ
				case '–': // EN DASH
				case '—': // EM DASH
				case 0x200E: // LEFT-TO-RIGHT MARK
				case 0x200F: // RIGHT-TO-LEFT MARK
				case 0x202A: // LTR START
				case 0x202B: // RTL START
				case 0x202C: // POP DIRECTIONAL FORMATTING
				case 0x202D: // LTR OVERRIDE
				case 0x202E: // RTL OVERRIDE
				case 0x2066: // LEFT-TO-RIGHT ISOLATE
				case 0x2067: // RIGHT-TO-LEFT ISOLATE
				case 0x2068: // FIRST STRONG ISOLATE
				case 0x2069: // POP DIRECTIONAL ISOLATE
				case 0x061C:
					// runLength 3 matches neither isAtRunStart(1) nor isAtRunStart(2), so the
					// following character always splits again. The separator thus ends up as a
					// one-character chunk.
					resetState(3);
                    // At position 0 every branch continues, so an empty leading segment is never
                    // added.
                    if (pos == 0)
                    {
                        continue;
                    }

					break;
				default:
					shouldSplit = this.shouldBreakAt(pos);
                    if (!shouldSplit)
                    {
                        continue;
                    }

					break;
				}
			}
			else if (this.text.charAt(pos) == ' ')
			{
				resetState(2);
			}
			chunkLength = 0;
			// The chunk ends before pos, and pos begins the next one.
			addSegment(this.text, chunks, chunkStart, pos - 1);
			chunkStart = pos;
		}
		addSegment(this.text, chunks, chunkStart, this.text.length() - 1);
		return chunks;
	}

	private boolean shouldBreakAt(int i)
	{
		boolean isShouldBreak;
		char prevC = this.text.charAt(i);
		boolean isLower = false;
		boolean isSymbol = false;
		boolean isAccent = false;
		boolean isNonComplex;
		boolean isWordChar = false;
		boolean isIdeographic = false;
		boolean isNull;

		int prevScript = this.prevScript;
		boolean prevIsRtl = this.prevIsRtl;
		int script = CodePointCategories.lookupCode(prevC);
		boolean isRtl = CharClass.isComplex(prevC);
		// Properties whose option is off stay false on both sides, so they never cause a break.
		if (this.options.bold)
        {
            isLower = Character.isLowerCase(prevC);
        }
		if (this.options.italic || this.options.bold)
        {
            isSymbol = !TableUtil.isSpace(this.text.charAt(i));
        }
		if (this.options.underline)
        {
            isAccent = EastAsianPunctuation.containsChar(this.options.font.getName(), prevC);
        }
		if (this.options.strikethrough || this.options.shadow)
        {
            isIdeographic = EastAsianPunctuation.isPunctuation(prevC) || SpecialChars.isSpecial(prevC);
        }
		isNonComplex = !this.options.font.getComplexScript() && CharacterClassifier.classify(prevC, this.options.font) == 1;
		isWordChar = EastAsianPunctuation.isHalfWidthForm(prevC);
		isNull = prevC == 0;
		// A break is forced when the previous character was a space or separator (runLength 2 or
		// 3). Otherwise properties are compared with the previous character.
		boolean isAtRunStart = this.isAtRunStart(1);
		isShouldBreak = !isAtRunStart;

		if (isAtRunStart && i > 0)
		{
			char prevRunChar = this.text.charAt(i - 1);
			isShouldBreak = isLower != this.prevIsLower
				|| isSymbol != this.prevIsSymbol
				|| isAccent != this.prevIsAccent
				|| isNonComplex != this.prevIsNonComplex
				|| isNull != this.prevIsNull
				|| (this.options.outline && isWordChar != this.prevIsWordChar)
				|| (this.options.strikethrough && (isIdeographic || this.prevIsIdeographic))
				|| (this.options.shadow && (isIdeographic || this.prevIsIdeographic))
				|| (this.isBreakAllowed() && !this.isSameWordPair(prevRunChar, prevC))
				|| !sameScriptRun(prevScript, prevIsRtl, script, isRtl);
		}

		// Update state used for text range properties.
		this.runLength = 1;
		this.prevIsLower = isLower;
		this.prevIsSymbol = isSymbol;
		this.prevIsAccent = isAccent;
		this.prevIsNonComplex = isNonComplex;
		this.prevIsWordChar = isWordChar;
		this.prevIsIdeographic = isIdeographic;
		this.prevIsNull = isNull;

		// The run script is reset on a break or at the first character. Inside a run, a neutral
		// run script is replaced by the first non-neutral script, so a run starting with neutral
		// characters takes the script of its first letter.
		if (isShouldBreak || i == 0)
		{
			// Reset current previous script and direction of the run if the break made.
			this.prevScript = script;
			this.prevIsRtl = isRtl;
		}
		else
		{
			if (CodePointCategories.isNeutralCode(prevScript) && CodePointCategories.isNotNeutralCode(script))
			{
				this.prevScript = script;
			}
		}

		return isShouldBreak;
	}

	private static boolean sameScriptRun(int prevScript, boolean prevIsRtl, int script, boolean isRtl)
	{
		// Consider same scripts as same @run.
		if (prevScript == script && prevIsRtl == isRtl)
        {
            return true;
        }

		// Any separator is assumed to be of the current script.
		if (CodePointCategories.isSeparatorCode(script))
        {
            return true;
        }

		// A run of a separator is broken before a character that is not a separator.
		if (CodePointCategories.isSeparatorCode(prevScript) && !CodePointCategories.isSeparatorCode(script))
        {
            return false;
        }

		boolean multiDirScript = CodePointCategories.isSeparatorCode(prevScript);
		boolean hasNeutral = CodePointCategories.isNeutralCode(prevScript) || CodePointCategories.isNeutralCode(script);

		// Same direction with a neutral script on either side still counts as one run.
		if (prevIsRtl == isRtl && hasNeutral)
        {
            return true;
        }

		return false;
	}

	/** 
	 Returns whether two adjacent characters have the same script, digit kind and category
	 and neither of them is one of the delimiter characters for the options' font size.

	 @param previousString The previous character.
	 @param currentString The current character.
	*/
	private boolean isSameWordPair(char previousString, char currentString)
	{

		boolean sameScript = ObjectUtil.scriptOf(previousString) == ObjectUtil.scriptOf(currentString)
            && Character.isDigit(previousString) == Character.isDigit(currentString)
            && ObjectUtil.getCategory(previousString) == ObjectUtil.getCategory(currentString);
		if (!sameScript)
        {
            return false;
        }

		boolean hasBreakCharacter = ObjectUtil.isIn(currentString, TableUtil.charsFor(this.options.fontSize))
            || ObjectUtil.isIn(previousString, TableUtil.charsFor(this.options.fontSize));
		if (hasBreakCharacter)
        {
            return false;
        }

		return true;
	}

	/** 
	 Sets the run length and clears the state of the previous character.
	*/
	private void resetState(int runLength)
	{
		this.runLength = runLength;
		this.prevIsLower = false;
		this.prevIsSymbol = false;
		this.prevIsAccent = false;
		this.prevIsNonComplex = false;
		this.prevIsWordChar = false;
		this.prevIsIdeographic = false;
		this.prevIsNull = false;
		this.prevScript = 1517976186;
		this.prevIsRtl = false;
	}

	final boolean isComplex()
	{
		return this.containsComplex;
	}

	private boolean isBreakAllowed()
	{
		return this.options.smallCaps || this.containsComplex;
	}

	private boolean isAtRunStart(int desiredSecondIteration)
	{
		// runLength 0 means nothing has been seen yet. After an ordinary character it is 1, after
		// a space 2.
		return this.runLength == 0 || this.runLength == desiredSecondIteration;
	}

	private static void addSegment(String text, Collection<String> chunks, int chunkStart, int pos)
	{
		int chunkLength = pos - chunkStart + 1;
		// The whole text is added as the same String instance. A chunk starting with a space holds
		// only spaces, since anything after a space splits, so three spaces become SpaceRun.of(3).
		chunks.add(chunkStart == 0 && chunkLength == text.length()
			? text
			: text.charAt(chunkStart) == ' '
				? SpaceRun.of(chunkLength)
				: text.substring(chunkStart, chunkStart + chunkLength));
	}
}
