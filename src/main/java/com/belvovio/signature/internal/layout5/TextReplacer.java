package com.belvovio.signature.internal.layout5;

/**
 * Base for replacing one value with another in text; positional fields are only stored here.
 */
abstract class TextReplacer
	{
	private int index;
	private int length;
	private int position;

	abstract String getSourceText();

	protected abstract String getOldValue();

	protected abstract String getNewValue();

	final String replaceIn( String p )
		{
		// Both values are read up front; a null value fails here
		this.getOldValue().length();
		this.getNewValue().length();
		// String.replace matches literally, not as a regex, and replaces every occurrence.
		return p.replace( this.getOldValue(), this.getNewValue() );
		}

	final int getIndex()
		{
		return index;
		}

	final void setIndex( int value )
		{
		index = value;
		}

	final int getLength()
		{
		return length;
		}

	final void setLength( int value )
		{
		length = value;
		}

	final int getPosition()
		{
		return position;
		}

	final void setPosition( int value )
		{
		position = value;
		}
	}
