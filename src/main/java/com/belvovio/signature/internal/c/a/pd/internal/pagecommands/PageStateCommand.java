/*
 * Holds a combined page-setup sequence in which several numbers, each ended by a letter, share one
 * prefix. parseValue splits the text at letters, and parseField stores each number in the field
 * picked by its letter. Fields start at UNSET_VALUE, and toString writes out, in one fixed order,
 * only those that differ from it, then capitalises the last letter. apply passes the whole object
 * to the composer's applySettings.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pagecommands;

import com.belvovio.signature.internal.c.a.pd.internal.commands.PclCommandBase;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

public class PageStateCommand extends PclCommandBase
{
	public static final String PREFIX = "&l";

	/**
	 * Short.MIN_VALUE (-32768) marks a field that was never parsed or set. Float fields hold it as
	 * -32768.0f, which still compares equal in toString. The field is static and not final, so
	 * every instance compares against whatever value it holds at the time.
	 */
	public static int UNSET_VALUE = Short.MIN_VALUE;

	private int horizontalPosition;

	private int horizontalMotionIndex;

	private int orientation;

	private float lineSpacing;

	private float formLength;

	private int linesPerInch;

	private float characterPitch;

	private int verticalPosition;

	private int pageLength;

	/**
	 * Like verticalPitch and SymbolSet, this field is filled only through its setter: parseField
	 * has no letter for it and toString never writes it.
	 */
	private float horizontalOffset;

	private float verticalPitch;

	/**
	 * The constructor does not set this field, so it stays null until setSymbolSet is called.
	 */
	private String SymbolSet;

	private float topOffset;

	private float verticalOffset;

	

	/**
	 * Every numeric field starts at UNSET_VALUE, so toString leaves it out until parseValue or a
	 * setter gives it a value.
	 */
	public PageStateCommand()
	{
		horizontalPosition = UNSET_VALUE;
		horizontalMotionIndex = UNSET_VALUE;
		orientation = UNSET_VALUE;
		lineSpacing = UNSET_VALUE;
		formLength = UNSET_VALUE;
		linesPerInch = UNSET_VALUE;
		characterPitch = UNSET_VALUE;
		verticalPosition = UNSET_VALUE;
		pageLength = UNSET_VALUE;
		horizontalOffset = UNSET_VALUE;
		verticalPitch = UNSET_VALUE;
		topOffset = UNSET_VALUE;
		verticalOffset = UNSET_VALUE;
	}

	@Override
	public int parseValue(String value)
	{
		// The first two characters are the prefix and are skipped.
		String uncutValue = value.substring(2);
		StringBuilder buf = new StringBuilder();

		// Digits and '.' collect in buf, and a letter closes the field and hands the collected
		// text to parseField. Any other character is skipped. For "&l1o66P" the loop sees "1o66P",
		// so orientation becomes 1 and pageLength becomes 66. Digits after the last letter are
		// dropped.
		for (char c : uncutValue.toCharArray())
		{

			if (Character.isLetter(c))
			{

				parseField(c, buf);

				// A fresh buffer follows every letter, whether or not parseField used it, so
				// digits never carry into the next field.
				buf = new StringBuilder();

			}
			else if (Character.isDigit(c) || c == '.')
			{

				buf.append(c);

			}

		}

		return 0;

	}

	

	@Override
	public void apply(PclComposer composer)
	{

		composer.applySettings(this);

	}

	

	@Override
	public String toString()
	{

		// Fields are written in the order a, h, o, e, f, l, c, d, p, u, z, each as its number
		// followed by a lowercase letter.
		StringBuilder buf = new StringBuilder(PclCommandBase.ESCAPE);
		buf.append(PREFIX);

		if (horizontalPosition != UNSET_VALUE)
		{
			buf.append(horizontalPosition);

			buf.append("a");

		}

		if (horizontalMotionIndex != UNSET_VALUE)
		{
			buf.append(horizontalMotionIndex);

			buf.append("h");

		}

		if (orientation != UNSET_VALUE)
		{
			buf.append(orientation);

			buf.append("o");

		}

		if (lineSpacing != UNSET_VALUE)
		{
			buf.append(formatNumber(lineSpacing, PclCommandBase.DEFAULT_PRECISION));

			buf.append("e");

		}

		if (formLength != UNSET_VALUE)
		{
			buf.append(formatNumber(formLength, PclCommandBase.DEFAULT_PRECISION));

			buf.append("f");

		}

		if (linesPerInch != UNSET_VALUE)
		{
			buf.append(linesPerInch);

			buf.append("l");

		}

		if (characterPitch != UNSET_VALUE)
		{
			buf.append(formatNumber(characterPitch, PclCommandBase.DEFAULT_PRECISION));

			buf.append("c");

		}

		if (verticalPosition != UNSET_VALUE)
		{
			buf.append(verticalPosition);

			buf.append("d");

		}

		if (pageLength != UNSET_VALUE)
		{
			buf.append(pageLength);

			buf.append("p");

		}

		if (topOffset != UNSET_VALUE)
		{
			// Both offsets use OFFSET_PRECISION, whereas the other float fields use
			// DEFAULT_PRECISION.
			buf.append(formatNumber(topOffset, PclCommandBase.OFFSET_PRECISION));

			buf.append("u");

		}

		if (verticalOffset != UNSET_VALUE)
		{
			buf.append(formatNumber(verticalOffset, PclCommandBase.OFFSET_PRECISION));

			buf.append("z");

		}

		// The final letter is upper-cased to end the sequence, so orientation 1 and pageLength 66
		// give "&l1o66P" after the escape prefix. With every field unset, the last character is
		// the 'l' of PREFIX, so the output ends in "&L".
		char tail = buf.charAt(buf.length() - 1);

		buf.replace(buf.length() - 1, buf.length(), String.valueOf(Character.toUpperCase(tail)));

		return buf.toString();

	}

	

	private void parseField(char c, StringBuilder s)
	{

		// A letter with no digits before it changes nothing, so "&lo" leaves orientation unset.
		if (s.length() == 0)
			return;

		// Letters match in either case, and unknown letters fall to default and are ignored.
		// Integer fields go through parseInt, so a decimal such as "1.5o" throws
		// NumberFormatException, while float fields accept it.
		switch (c)
		{

			case ('A'):

			case ('a'):

				horizontalPosition = Integer.parseInt(s.toString());

				break;

			case ('H'):

			case ('h'):

				horizontalMotionIndex = Integer.parseInt(s.toString());

				break;

			case ('O'):

			case ('o'):

				orientation = Integer.parseInt(s.toString());

				break;

			case ('E'):

			case ('e'):

				lineSpacing = Float.parseFloat(s.toString());

				break;

			case ('F'):

			case ('f'):

				formLength = Float.parseFloat(s.toString());

				break;

			case ('L'):

			case ('l'):

				linesPerInch = Integer.parseInt(s.toString());

				break;

			case ('C'):

			case ('c'):

				characterPitch = Float.parseFloat(s.toString());

				break;

			case ('D'):

			case ('d'):

				verticalPosition = Integer.parseInt(s.toString());

				break;

			case ('P'):

			case ('p'):

				pageLength = Integer.parseInt(s.toString());

				break;

			case ('U'):

			case ('u'):

				if (s.length() == 0)
				{

					topOffset = 0f;

				}
				else
				{
					topOffset = Float.parseFloat(s.toString());
				}

				break;

			case ('Z'):

			case ('z'):

				if (s.length() == 0)
				{

					verticalOffset = 0f;

				}
				else
				{

					verticalOffset = Float.parseFloat(s.toString());

				}

				break;

			default:
				break;

		}

	}

	

	/**
	 * Returns the bare two-character prefix, unlike the single-field commands, whose codes add a
	 * final letter.
	 */
	@Override
	public String getCode()
	{
		return PREFIX;
	}

	public int getHorizontalPosition()
	{
		return horizontalPosition;
	}

	public void setHorizontalPosition(int horizontalPosition)
	{
		this.horizontalPosition = horizontalPosition;
	}

	public int getHorizontalMotionIndex()
	{
		return horizontalMotionIndex;
	}

	public void setHorizontalMotionIndex(int horizontalMotionIndex)
	{
		this.horizontalMotionIndex = horizontalMotionIndex;
	}

	public int getOrientation()
	{
		return orientation;
	}

	public void setOrientation(int orientation)
	{
		this.orientation = orientation;
	}

	public float getLineSpacing()
	{
		return lineSpacing;
	}

	public void setLineSpacing(float lineSpacing)
	{
		this.lineSpacing = lineSpacing;
	}

	public float getFormLength()
	{
		return formLength;
	}

	public void setFormLength(float formLength)
	{
		this.formLength = formLength;
	}

	public int getLinesPerInch()
	{
		return linesPerInch;
	}

	public void setLinesPerInch(int linesPerInch)
	{
		this.linesPerInch = linesPerInch;
	}

	public float getCharacterPitch()
	{
		return characterPitch;
	}

	public void setCharacterPitch(float characterPitch)
	{
		this.characterPitch = characterPitch;
	}

	public int getVerticalPosition()
	{
		return verticalPosition;
	}

	public void setVerticalPosition(int verticalPosition)
	{
		this.verticalPosition = verticalPosition;
	}

	public int getPageLength()
	{
		return pageLength;
	}

	public void setPageLength(int pageLength)
	{
		this.pageLength = pageLength;
	}

	public float getHorizontalOffset()
	{
		return horizontalOffset;
	}

	public void setHorizontalOffset(float horizontalOffset)
	{
		this.horizontalOffset = horizontalOffset;
	}

	public float getVerticalPitch()
	{
		return verticalPitch;
	}

	public void setVerticalPitch(float verticalPitch)
	{
		this.verticalPitch = verticalPitch;
	}

	public String getSymbolSet()
	{
		return SymbolSet;
	}

	public void setSymbolSet(String symbolSet)
	{
		SymbolSet = symbolSet;
	}

	public float getTopOffset()
	{
		return topOffset;
	}

	public void setTopOffset(float topOffset)
	{
		this.topOffset = topOffset;
	}

	public float getVerticalOffset()
	{
		return verticalOffset;
	}

	public void setVerticalOffset(float verticalOffset)
	{
		this.verticalOffset = verticalOffset;
	}

}
