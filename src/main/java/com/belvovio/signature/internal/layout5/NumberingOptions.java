package com.belvovio.signature.internal.layout5;

/**
    Base for objects that detect and format list numbering in text.
 */
abstract class NumberingOptions
{
	/**
	 * The single-level and multi-level flags are independent; both may be set or both clear.
	 */
	private boolean singleLevel;
	private boolean multiLevel;
	private int numberStyle;
	/**
	 * Numbering is detected together with whitespace unless turned off.
	 */
	private boolean detectWhitespace = true;
	
	/**
	 Initializes NumberingOptions object.
	 */
	protected NumberingOptions(boolean isSingleLevelParser, boolean isMultiLevelParser, int numberStyle)
	{
		this.singleLevel = isSingleLevelParser;
		this.multiLevel = isMultiLevelParser;
		this.numberStyle = numberStyle;
	}
	
	/**
	 * @param text Text we are checking
	 * @return True if number for this level matched text passed
	 */
	abstract boolean matchesNumbering(String text);
	
	abstract String formatNumber(String level);
	
	abstract TextRun parseLevel(String text);
	
	abstract String formatLevel(int i);
	
	/**
	 Does this object handle only one level of numbering.
	 */
	final boolean isSingleLevel()
	{
		return singleLevel;
	}
	
	final boolean isNotSingleLevel()
	{
		return !singleLevel;
	}
	
	/**
	 Does this object handle multi level numbers.
	 */
	final boolean isMultiLevel()
	{
		return multiLevel;
	}
	
	/**
	 The number style related to this object.
	 */
	final int getNumberStyle()
	{
		return numberStyle;
	}
	
	/**
	 Gets or sets whether numbering is detected together with whitespace.
	 */
	final boolean getDetectNumberingWithWhitespaces()
	{
		return detectWhitespace;
	}
	
	final void setDetectNumberingWithWhitespaces(boolean value)
	{
		detectWhitespace = value;
	}
}
