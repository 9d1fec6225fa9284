package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

/**
 * EMR_FLATTENPATH record
 * <p>
 * The EMR_FLATTENPATH record converts any curves in the path in the playback device context to sequences of line segments.
 * </p>
 */
public final class EmfFlatternPath extends EmfPathBracketRecordType
{
    /**
     * This is the only constructor: a new record always gets the fixed type 65.
     */
    public EmfFlatternPath()
	{
		super(65);
	}
}
