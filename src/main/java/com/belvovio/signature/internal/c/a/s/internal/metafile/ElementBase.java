package com.belvovio.signature.internal.c.a.s.internal.metafile;

/**
 * Adds no fields. Only subclasses reach the protected constructor.
 */
public abstract class ElementBase extends RecordHeader

{
	/**
	 Initializes an instance of ElementBase.
	 @param elementHeader the record header passed to the base class.
	 */
	protected ElementBase(RecordHeader elementHeader)
	
	{
		super(elementHeader);
	}

}
