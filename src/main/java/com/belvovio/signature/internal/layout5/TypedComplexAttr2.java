/*
 * Carries an author, a revision date and an integer type as a cloneable complex attribute. Both
 * copy and deepCloneComplexAttr return the result of clone(), so they behave the same.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.RevisionDate;

class TypedComplexAttr2 extends AuthorInfo implements ComplexAttribute, Cloneable
{
	private int type;

	TypedComplexAttr2(int type)
	{
		this(type, "", RevisionDate.DEFAULT);
	}

	TypedComplexAttr2(int type, String author, RevisionDate date)
	{
		super(author, date);
		this.type = type;
	}

	final TypedComplexAttr2 copy()
	{
		return (TypedComplexAttr2)memberwiseClone();
	}

	final int getType()
	{
		return type;
	}

	@ReservedForInternalUse
	@Deprecated
	@Override
	public boolean isInheritedComplexAttr()
	{
		return false;
	}

	@Override
	public ComplexAttribute deepCloneComplexAttr()
	{
		TypedComplexAttr2 current = this;
		return (TypedComplexAttr2)memberwiseClone();
	}

	/**
	 * Wraps clone() and turns CloneNotSupportedException into an IllegalStateException, so callers
	 * need not handle a checked exception.
	 */
	private Object memberwiseClone()
	{
		try
		{
			return clone();
		}
		catch (CloneNotSupportedException ex)
		{
			throw new IllegalStateException(ex);
		}
	}
}
