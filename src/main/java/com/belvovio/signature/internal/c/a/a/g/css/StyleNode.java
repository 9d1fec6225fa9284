/*
 * Forms the base for style nodes and holds the owning sheet, the parent and a short type code
 * fixed at construction. Equality and hashing rest on the title that subclasses supply plus the
 * type code, so two distinct nodes with the same type and title are equal.
 */
package com.belvovio.signature.internal.c.a.a.g.css;

import com.belvovio.signature.internal.c.a.a.g.arrays2.CharUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.values.Described;

public abstract class StyleNode implements Described
{
	private StyleSheet document;
	private Described parent;
	private short type;

	StyleNode(StyleSheet document, Described parent, short type)
	{
		this.document = document;
		this.parent = parent;
		this.type = type;
	}

	/**
	 * Gets the type of this node.
	 */
	@Override
	public short getId()
	{
		return type;
	}

	/**
	 * Gets the text content of the node.
	 */
	@Override
	public abstract String getTitle();

	/**
	 * Gets the associated document.
	 */
	public StyleSheet getDocument()
	{
		return document;
	}

	@Override
	public int hashCode()
	{
		String title = getTitle();
		// Multiplication binds before XOR, so the title hash times 397 is XORed with the hashed
		// type; a null title adds 0.
		return (title != null ? title.hashCode() : 0) * 397 ^ CharUtil.hash(type);
	}

	@Override
	public boolean equals(Object other)
	{
		StyleNode foreign = TypeUtils.cast(other, StyleNode.class);
		if (ObjectUtil.refEquals(null, foreign))
		{
			return false;
		}
		if (ObjectUtil.refEquals(this, foreign))
		{
			return true;
		}
		if (foreign.type != type)
		{
			return false;
		}
		return this.equalsContent(foreign);
	}

	protected boolean equalsContent(StyleNode node)
	{
		return ObjectUtil.valueEquals(this.getTitle(), node.getTitle()) && this.type == node.type;
	}
}
