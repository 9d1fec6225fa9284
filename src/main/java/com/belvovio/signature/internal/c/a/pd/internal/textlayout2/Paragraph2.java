package com.belvovio.signature.internal.c.a.pd.internal.textlayout2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

// <summary> Holds a collection of paragraphs together with their layout state and borders. </summary>
public class Paragraph2
{
	private LayoutState state;
	private BorderSet borders;
	private GenericList<Paragraph> items;

	/**
	 * Sets the owner before adding, so the paragraph already points back to this object when it
	 * enters the list. A null paragraph throws.
	 */
	public void add(Paragraph paragraph)
	{
		// items, borders and state are all created on first access, so the getters never return
		// null.
		paragraph.setOwner(this);
		this.getItems().addItem(paragraph);
	}

	// <summary> Gets the border set, creating it on first use. </summary>
	public BorderSet getBorders()
	{
		if (this.borders == null)
		{
			this.borders = new BorderSet();
		}

		return this.borders;
	}

	// <summary> Models layout state for layout objects. </summary>
	public LayoutState getState()
	{
		if (this.state == null)
		{
			this.state = new LayoutState();
		}

		return this.state;
	}

	// <summary> Specifies collection of paragraphs. </summary>
	public GenericList<Paragraph> getItems()
	{
		if (this.items == null)
		{
			this.items = new GenericList<Paragraph>();
		}

		return this.items;
	}
}
