package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.core.vectorpaths;

/**
 * Vector path type
 */
public final class VectorPathType extends com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum
{
    /**
     * Closed subpath length record type
     */
    public static final short ClosedSubpathLengthRecord = 0;
    /**
     * Closed subpath bezier knot linked type
     */
    public static final short ClosedSubpathBezierKnotLinked = 1;
    /**
     * Closed subpath bezier knot unlinked type
     */
    public static final short ClosedSubpathBezierKnotUnlinked = 2;
    /**
     * Opened subpath length record type
     */
    public static final short OpenSubpathLengthRecord = 3;
    /**
     * Opened subpath bezier knot linked type
     */
    public static final short OpenSubpathBezierKnotLinked = 4;
    /**
     * Opened subpath bezier knot unlinked type
     */
    public static final short OpenSubpathBezierKnotUnlinked = 5;
    /**
     * Path fill rule record type
     */
    public static final short PathFillRuleRecord = 6;
    /**
     * Clipboard record type
     */
    public static final short ClipboardRecord = 7;
    /**
     * Initial fill rule record type
     */
    public static final short InitialFillRuleRecord = 8;

    /**
     * These values are the 16-bit selectors at the start of each record. Length records use 0 and
     * 3, and the knot types 1, 2, 4 and 5 encode closed and linked together.
     */
    private VectorPathType()
    {
    }

    static
    {
        com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum.register(new Values());
    }

    private static final class Values extends com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum.SimpleEnum
    {
        Values()
        {
            super(VectorPathType.class, Short.class);
            // Registered names and values must match the constants. Writers store only the low
            // byte, so new values must stay below 256.
            addConstant("ClosedSubpathLengthRecord", 0L);
            addConstant("ClosedSubpathBezierKnotLinked", 1L);
            addConstant("ClosedSubpathBezierKnotUnlinked", 2L);
            addConstant("OpenSubpathLengthRecord", 3L);
            addConstant("OpenSubpathBezierKnotLinked", 4L);
            addConstant("OpenSubpathBezierKnotUnlinked", 5L);
            addConstant("PathFillRuleRecord", 6L);
            addConstant("ClipboardRecord", 7L);
            addConstant("InitialFillRuleRecord", 8L);
        }
    }
}
