/*
 * Abstract base for element handlers, holding the owner container and mode fixed at construction;
 * subclasses implement handle and finish.
 */
package com.belvovio.signature.internal.layout5;

abstract class TagHandler
{
	private ElementContainer owner;
	private int mode;

	protected TagHandler(ElementContainer child, int parentMode)
	{
		owner = child;
		mode = parentMode;
	}

	abstract boolean handle(XmlElementNode node);

	abstract void finish();

	final ElementContainer getOwner()
	{
		return owner;
	}

	final int getMode()
	{
		return mode;
	}
}
