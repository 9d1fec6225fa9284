package com.belvovio.signature.internal.shapes4;

/**
 * Holds the options of one item. Size defaults to 9, name and title to empty, the flags to false
 * and the offsets to 0. Selection and offsets can only be set here.
 */
class LabelOptions
{
	// Item name
	private String name = "";
	// Item caption
	private String title = "";
	// Item visibility
	private boolean visible;
	// Item enabling status
	private boolean enabled;
	// Item selection state
	private boolean selected;
	// Text size
	private int size = 9;
	// Horizontal offset of the item
	private int offsetX;
	// Vertical offset of the item
	private int offsetY;

	// Gets or sets item name.
	String getName()
	{
		return this.name;
	}

	/**
	 * There is no null check, so null can replace the empty default.
	 */
	void setName(String value)
	{
		this.name = value;
	}

	// Gets and sets cotrol's title
	String getTitle()
	{
		return this.title;
	}

	void setTitle(String value)
	{
		this.title = value;
	}

	// Gets or sets item visibility
	boolean isVisible()
	{
		return this.visible;
	}

	void setVisible(boolean value)
	{
		this.visible = value;
	}

	// Gets or sets item enabling status
	boolean isEnabled()
	{
		return this.enabled;
	}

	void setEnabled(boolean value)
	{
		this.enabled = value;
	}

	// Sets selection status
	void setSelected(boolean value)
	{
		this.selected = value;
	}

	// Gets or sets text size
	int getSize()
	{
		return this.size;
	}

	void setSize(int value)
	{
		this.size = value;
	}

	// Sets X offset
	void setOffsetX(int value)
	{
		this.offsetX = value;
	}

	// Sets Y offset
	void setOffsetY(int value)
	{
		this.offsetY = value;
	}
}
