package com.belvovio.signature.internal.c.a.pd.internal.textlayout2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Guid2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

// <summary> Models the text run properties for an object. </summary>
public class TextStyle extends TextBase
{
	/**
	 * Starts as a private copy, so setBrush writes into this object and never into Guid2.empty.
	 */
	private Guid2 brush = Guid2.empty.copy();
	private TextFormat effect;
	// <summary> The alternative description of a text run. </summary>
	private String description;
	private String title;

	public TextFormat getEffect()
	{
		if (this.effect == null)
		{
			this.effect = new TextFormat();
		}

		return this.effect;
	}

	public Guid2 getBrush() { return this.brush; }
	/**
	 * Copies into the existing brush rather than replacing the reference. A Guid2 returned earlier
	 * by getBrush sees the change, and a null value throws.
	 */
	public void setBrush(Guid2 value) { value.copyTo(this.brush); }

	/** @return The title for this text run. */ 
	public String getTitle()
	{
		// Turns a null title into the empty string, so the getter never returns null.
		if (this.title == null)
		{
			this.title = StringHelper.empty;
		}

		return this.title;
	}
	public void setTitle(String value) { this.title = value; }

	/** @return The alternative description of a text run. */ 
	public String getDescription()
	{
		if (this.description == null)
		{
			this.description = StringHelper.empty;
		}

		return this.description;
	}
	public void setDescription(String value) { this.description = value; }
}
