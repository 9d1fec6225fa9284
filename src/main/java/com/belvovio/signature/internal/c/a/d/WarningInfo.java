package com.belvovio.signature.internal.c.a.d;

/**
 * Represents a warning information.
 */
public class WarningInfo
{
	private int warningType;
	private String description;

	/**
	 * Neither argument is checked. warningType is expected to be a WarningType constant such as
	 * FONT_SUBSTITUTION.
	 */
	public WarningInfo(int warningType, String description)
	{
		this.warningType = warningType;
		this.description = description;
	}

	/**
	 * The warning type <see cref="WarningType"/>.
	 */
	public int getWarningType()
	{
		return warningType;
	}

	/**
	 * The warning description.
	 */
	public String getDescription()
	{
		return description;
	}
}
