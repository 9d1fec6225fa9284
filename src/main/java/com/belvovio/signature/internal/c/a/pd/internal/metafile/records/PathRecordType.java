package com.belvovio.signature.internal.c.a.pd.internal.metafile.records;

/**
 Enumeration of possible path record types.

 **/
public final class PathRecordType extends com.belvovio.signature.internal.c.a.pd.internal.enumeration.EnumBase
{
    /**
     * The fields are used as switch case labels, so they must stay compile-time constant static
     * finals.
     */
    static
    {
        register(new com.belvovio.signature.internal.c.a.pd.internal.metafile.records.PathRecordType.PathRecordTypeTable());
    }
    /** 
     Length record for closed subpath.

  **/
	public static final short CLOSED_SUBPATH_LENGTH_RECORD = (short)0x0000;
    /** 
     Closed subpath bezier knot - linked.

  **/
	public static final short CLOSED_SUBPATH_BEZIER_KNOT_LINKED = (short)0x0001;
    /** 
     Closed subpath bezier knot - unlinked.

  **/
	public static final short CLOSED_SUBPATH_BEZIER_KNOT_UNLINKED = (short)0x0002;
    /** 
     Length record for open subpath.

  **/
	public static final short OPEN_SUBPATH_LENGTH_RECORD = (short)0x0003;
    /** 
     Open subpath bezier knot - linked.

  **/
	public static final short OPEN_SUBPATH_BEZIER_KNOT_LINKED = (short)0x0004;
    /** 
     Open subpath bezier knot - unlinked.

  **/
	public static final short OPEN_SUBPATH_BEZIER_KNOT_UNLINKED = (short)0x0005;
    /** 
     Path fill rule record.

  **/
	public static final short PATH_FILL_RULE_RECORD = (short)0x0006;
    /** 
     Metafile clipboard record.

  **/
	public static final short CLIPBOARD_RECORD = (short)0x0007;
    /** 
     Initial fill rule record.

  **/
	public static final short INITIAL_FILL_RULE_RECORD = (short)0x0008;
    
    private PathRecordType()
    {
    }
    
    private static final class PathRecordTypeTable extends ConstantBinding
    {
        public PathRecordTypeTable()
        {
            // The table names are PascalCase, such as ClosedSubpathLengthRecord, while the fields
            // are upper snake case. The codes, 0 to 8, must match.
            super(PathRecordType.class, Short.class);
            // The codes are contiguous from 0 to 8. Closed types are 0 to 2 and open types 3 to 5,
            // each with length, linked and unlinked in that order.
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
