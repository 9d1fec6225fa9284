package com.belvovio.signature.internal.rendering7;

import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

/// <summary>The character buffer.</summary>
public class CharBuffer implements CharSeq
{
	private char[] chars;
	private int capacity = 0;
	private int position = 0;
	private int limit;

	/// <summary>Initializes a new instance of the <see cref="CharBuffer"/> class.</summary>
	/// <param name="initialCapacity">The initial capacity.</param>
	private CharBuffer(int initialCapacity)
	{
		this.capacity = initialCapacity;
		this.limit = initialCapacity;
		this.chars = new char[initialCapacity];
		this.position = 0;
	}

	/// <summary>Creates a new instance of the <see cref="CharBuffer"/> class.</summary>
	/// <param name="initialCapacity">The initial capacity.</param>
	public static CharBuffer create(int initialCapacity)
	{
		return new CharBuffer(initialCapacity);
	}

	/// <summary>Gets the position.</summary>
	/// <value>The position.</value>
	public final int getPosition()
	{
		return this.position;
	}

	/// <summary>Sets the position.</summary>
	/// <param name="value">The value.</param>
	public final void setPosition(int value)
	{
		this.position = value;
	}

	public final int getCapacity()
	{
		return this.capacity;
	}

	public final void reset()
	{
		this.position = 0;
	}

	public final void append(char value)
	{
		this.chars[position++] = value;
	}

	public final void setCharAt(int index, char c)
	{
		this.position = index;
		append(c);
	}

	public final void append(char[] src, int srcPos, int length)
	{
		SystemArray.copy(SystemArray.box(src), srcPos, SystemArray.box(this.chars), this.position, length);
		this.position += length;
	}

	public final void append(CharBuffer src)
	{
		int length = src.getRemaining();
		SystemArray.copy(SystemArray.box(src.chars), src.position, SystemArray.box(this.chars), this.position, length);
		src.position = src.limit;
		this.position += length;
	}

	public final char readChar()
	{
		return chars[position++];
	}

	public final char readCharAt(int index)
	{
		this.position = index;
		return readChar();
	}

	public final void unread()
	{
		this.position--;
	}

	/// <summary>Gets the remaining count.</summary>
	/// <value>The remaining.</value>
	public final int getRemaining()
	{
		return limit - getPosition();
	}

	@Override
	public final int length()
	{
		return getRemaining();
	}

	@Override
	public final char charAt(int index)
	{
		position += index;
		return chars[position];
	}

	public final CharBuffer slice(int index, int length)
	{
		CharBuffer buffer = new CharBuffer(capacity);
		buffer.chars = this.chars;
		buffer.position = this.getPosition() + index;
		buffer.limit = this.getPosition() + length;
		return buffer;
	}

	/// <summary>Sets the limit.</summary>
	/// <param name="value">The value.</param>
	public final void setLimit(int value)
	{
		limit = value;
		if (position > limit)
		{
			position = limit;
		}
	}

	/// <summary>Gets the limit.</summary>
	/// <value>The limit.</value>
	public final int getLimit()
	{
		return limit;
	}

	/// <summary>Compacts this instance.</summary>
	public final void compact()
	{
		char[] newArray = new char[this.getRemaining()];
		SystemArray.copy(SystemArray.box(this.chars), this.getPosition(), SystemArray.box(newArray), 0, newArray.length);
		this.position--;
		SystemArray.copy(SystemArray.box(newArray), 0, SystemArray.box(this.chars), this.getPosition(), newArray.length);
		this.limit--;
		this.capacity--;
	}

	/// <summary>Determines whether the buffer has remaining characters.</summary>
	/// <returns>
	///   <c>true</c> if this instance has remaining characters; otherwise, <c>false</c>.</returns>
	public final boolean hasRemaining()
	{
		return getRemaining() > 0;
	}
}
