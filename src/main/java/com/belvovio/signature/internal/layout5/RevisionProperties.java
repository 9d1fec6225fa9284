/*
 * Revision author data plus a collection of revision attributes, cloned deeply so copies do not
 * share that collection.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.RevisionDate;

class RevisionProperties extends AuthorInfo implements ComplexAttribute, Cloneable
{

	RevisionProperties(WordAttrCollection revPr, String author, RevisionDate date)
	{
		super(author, date);

		// These checks run after the super call, so AuthorInfo receives the author before it is
		// validated.
		if (revPr == null)
			throw new NullPointerException("Value cannot be null.\r\nParameter name: revPr");

		if (author == null)
			throw new NullPointerException("Value cannot be null.\r\nParameter name: author");

		revisionProperties = revPr;
	}

	private WordAttrCollection revisionProperties;

	@Override
	public ComplexAttribute deepCloneComplexAttr()
	{
		// Object.clone copies every field by reference, including those inherited from AuthorInfo;
		// only the attribute collection is then replaced with a deep copy.
		RevisionProperties o = (RevisionProperties) memberwiseClone();
		o.revisionProperties = (WordAttrCollection) revisionProperties.deepClone();
		return o;
	}

	@ReservedForInternalUse
	@Deprecated
	@Override
	public boolean isInheritedComplexAttr()
	{
		return false;
	}

	final WordAttrCollection getRevisionProperties()
	{
		return revisionProperties;
	}

	/**
	 * No null check here; deepCloneComplexAttr dereferences this value, so it must be non-null
	 * before cloning.
	 */
	final void setRevisionProperties(WordAttrCollection value)
	{
		revisionProperties = value;
	}

	private Object memberwiseClone()
	{
		try
		{
			return clone();
		}
		catch (CloneNotSupportedException e)
		{
			// Not reached in practice, because the class implements Cloneable.
			throw new IllegalStateException(e);
		}
	}
}
