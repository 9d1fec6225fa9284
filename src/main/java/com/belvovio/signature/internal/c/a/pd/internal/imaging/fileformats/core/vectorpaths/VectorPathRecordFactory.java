/*
 * Turns one raw record into the matching VectorPathRecord subclass. It reads the 16-bit selector
 * at offset 0 and passes the whole array to that class's constructor, which parses the rest.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.core.vectorpaths;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.binary.ByteConverter;

/**
 * Vector path record factory class. Helps to create records from vector path record collection of different types
 */
public class VectorPathRecordFactory
{
    public final VectorPathRecord producePathRecord(byte[] data)
    {
        // Each record's toBytes writes its type only into byte 1 and leaves byte 0 zero, so a
        // selector such as 7 is read back from the pair 0 and 7.
        short selector = ByteConverter.readInt16(data, 0);
        switch (selector)
        {
            case VectorPathType.ClosedSubpathLengthRecord:
            case VectorPathType.OpenSubpathLengthRecord:
                {
                    return new LengthRecord(data);
                }
            // All four knot selectors go to one class, and BezierKnotRecord recovers its closed
            // and linked flags from the same selector.
            case VectorPathType.ClosedSubpathBezierKnotLinked:
            case VectorPathType.ClosedSubpathBezierKnotUnlinked:
            case VectorPathType.OpenSubpathBezierKnotLinked:
            case VectorPathType.OpenSubpathBezierKnotUnlinked:
                return new BezierKnotRecord(data);
            case VectorPathType.PathFillRuleRecord:
                return new PathFillRuleRecord(data);
            case VectorPathType.ClipboardRecord:
                return new ClipboardRecord(data);
            case VectorPathType.InitialFillRuleRecord:
                return new InitialFillRuleRecord(data);
            // Any selector outside 0 to 8 throws, so callers must handle unknown record kinds.
            default:
                throw new ArgumentOutOfRangeException();
        }
    }
}
