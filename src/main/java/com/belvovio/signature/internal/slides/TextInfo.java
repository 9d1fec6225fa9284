package com.belvovio.signature.internal.slides;

/**
 * The text info.
 */
class TextInfo implements ISlideText
{

	/** The text */
	private final String text;

	/** The master text */
	private final String masterText;

	/** The layout text */
	private final String layoutText;

	/** The notes text */
	private final String notesText;

	/**
	 * Initializes a new instance of the {@link TextInfo}
	 * class.
	 *
	 * @param text
	 *            the text
	 * @param masterText
	 *            the master text
	 * @param layoutText
	 *            the layout text
	 * @param notesText
	 *            the notes text
	 */
	TextInfo(String text, String masterText, String layoutText, String notesText)
	{
		// The four strings are stored exactly as passed, with no null check or copy. Each getter
		// returns its constructor argument unchanged, including null.
		this.text = text;
		this.masterText = masterText;
		this.layoutText = layoutText;
		this.notesText = notesText;
	}

	/**
	 * Gets the text.
	 *
	 * @return the text
	 */
	@Override
	public final String getText()
	{
		return this.text;
	}

	/**
	 * Gets the master text.
	 *
	 * @return the master text
	 */
	@Override
	public final String getMasterText()
	{
		return this.masterText;
	}

	/**
	 * Gets the layout text.
	 *
	 * @return the layout text
	 */
	@Override
	public final String getLayoutText()
	{
		return this.layoutText;
	}

	/**
	 * Gets the notes text.
	 *
	 * @return the notes text
	 */
	@Override
	public final String getNotesText()
	{
		return this.notesText;
	}
}
