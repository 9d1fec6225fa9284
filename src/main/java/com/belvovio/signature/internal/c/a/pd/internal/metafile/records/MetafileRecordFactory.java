/*
 * Turns a raw path record into the matching record object by reading its 16-bit type code at
 * offset 0 and handing the whole array to that record's byte constructor.
 */
package com.belvovio.signature.internal.c.a.pd.internal.metafile.records;

public class MetafileRecordFactory
{
    public com.belvovio.signature.internal.c.a.pd.internal.metafile.records.MetafileRecord parse(byte[] data)
    {
	    switch (com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter.readInt16(data, 0))
        {
            case PathRecordType.CLOSED_SUBPATH_LENGTH_RECORD:
            case PathRecordType.OPEN_SUBPATH_LENGTH_RECORD:
                return new LengthRecord2(data);

            // All four knot codes share one class; BezierKnotRecord2 reads the code again to set
            // its closed and linked flags.
            case PathRecordType.CLOSED_SUBPATH_BEZIER_KNOT_LINKED:
            case PathRecordType.OPEN_SUBPATH_BEZIER_KNOT_LINKED:
            case PathRecordType.CLOSED_SUBPATH_BEZIER_KNOT_UNLINKED: 
            case PathRecordType.OPEN_SUBPATH_BEZIER_KNOT_UNLINKED:
                return new BezierKnotRecord2(data);

            case PathRecordType.INITIAL_FILL_RULE_RECORD:
                return new InitialFillRuleRecord2(data);

            case PathRecordType.PATH_FILL_RULE_RECORD:
                return new PathFillRuleRecord(data);

            case PathRecordType.CLIPBOARD_RECORD:
                return new ClipboardRecord(data);

            default:
                // Any code outside 0 to 8 lands here, and no record is returned.
                throw new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException();
        }
    }
}
