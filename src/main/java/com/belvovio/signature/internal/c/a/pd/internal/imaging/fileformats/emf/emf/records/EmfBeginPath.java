/*
 * Fieldless record whose only constructor passes the fixed value 59 upward.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

public final class EmfBeginPath extends EmfPathBracketRecordType
{
	public EmfBeginPath()
    {
        super(59);
    }
}
