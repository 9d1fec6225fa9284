/*
 * Fieldless record whose only constructor passes the fixed value 61 upward.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

public final class EmfCloseFigure extends EmfPathBracketRecordType
{
    public EmfCloseFigure()
    {
        super(61);
    }
}
