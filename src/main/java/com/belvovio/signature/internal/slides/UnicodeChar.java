package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.paths.HashCodes;
import com.belvovio.signature.internal.c.a.s.ms.System.CharHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/// <summary>
/// This class adds support to deal with UTF-16 character decomposition
/// </summary>
class UnicodeChar extends CloneableBase
{
	/**
	 * Holds one UTF-16 unit, or a surrogate pair when hasSecond is true.
	 */
	public boolean hasSecond = false;
	public char first;
	public char second;
	/**
	 * Shared instance with public fields. Mutate only copies of it.
	 */
	public static final UnicodeChar EMPTY = new UnicodeChar((char)0);

	public final int getCode()
	{
		int retVal;
		// Example: pair D83D DE00 gives 0x1F600. A single unit returns its own value.
		retVal = (hasSecond) ? CharHelper.toUtf32(first, second) : first;

		return retVal;
	}

	@Override
	public String toString()
	{
		String retVal;
		if (hasSecond)
		{
			retVal = CharHelper.fromUtf32(CharHelper.toUtf32(first, second));
		}
		else
		{
			// Single unit becomes a one-character string.
			retVal = StringHelper.repeat(first, 1);
		}

		return retVal;
	}

	// Default constructor
	public UnicodeChar()
	{
	}

	// Constructor which receives first and second characters
	public UnicodeChar(char c1, char c2)
	{
		// Sets flag indicating a surrogate pair
		hasSecond = true;
		// Copies parameters into fields
		first = c1;
		second = c2;
	}

	// Constructor receiving only one symbol
	public UnicodeChar(char c)
	{
		// Sets flag indicating a single char
		hasSecond = false;
		// Sets only first character
		first = c;
		// second is zeroed so equals and hashCode, which include it, agree for equal single
		// characters.
		second = (char)0;
	}

	// This function copies data to another instance of UnicodeChar class
	public void copyTo(UnicodeChar v)
	{
		// Copies flag indicating a surrogate pair
		v.hasSecond = hasSecond;
		// Copies first and second characters
		v.first = first;
		v.second = second;
	}

	// Creates clone of this structure
	public UnicodeChar duplicate()
	{
		UnicodeChar r = new UnicodeChar();
		this.copyTo(r);
		return r;
	}

	//Creates object clone
	@Override
	public Object clone()
	{
		Object clone = duplicate();
		return clone;
	}

	// Performs comparision between current instance and another instance of a class
	private boolean isSameAs(UnicodeChar other)
	{
		// All three fields must match. A single unit and a pair are never equal.
		boolean result = (other.hasSecond == hasSecond) && (other.first == first) && (other.second == second);
		return result;
	}

	// Function generating hash value basing on flag and characters
	@Override
	public int hashCode()
	{
		// Uses the same three fields as equals, keeping the two consistent.
		int retval = HashCodes.combine(hasSecond, first, second);
		return retval;
	}

	// Function comparing current instanse of class with another object
	@Override
	public boolean equals(Object obj)
	{
		// Checks for null operand
		if (ObjectUtils.referenceEquals(null, obj))
			return false;
		// Checks, if operands are referring the same object
		if (ObjectUtils.referenceEquals(this, obj))
			return true;
		// Checks, if target object can be cast to UnicodeChar type
		if (!(obj instanceof UnicodeChar))
			return false;
		// Performs final comparision between current instance and another
		return isSameAs((UnicodeChar) obj);
	}

	@Override
	public Object Clone()
	{
		return this.duplicate();
	}

	@Override
	public void CloneTo(Object target)
	{
		// A target that is not a UnicodeChar throws ClassCastException.
		this.copyTo((UnicodeChar) target);
	}

}
