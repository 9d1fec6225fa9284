package com.belvovio.signature.internal.c.a.s.internal.fonts3;

/**
 * Represents a subtable with actual substitution information. 
 */
public class RulesSubtable extends AbstractSubtable
{
    /**
     * Array of lists with substitutions.
     */
    private ChildRecordList<SubtableReader> rules;
    
    public RulesSubtable(TreeNode parent, long offset, long length, long subtableOffset)
    {
        super(parent, offset, length, subtableOffset);
    }
    
    /**
     * Gets the array of lists with substitutions.
     */
    public final ChildRecordList<SubtableReader> getRules()
    {
        return rules;
    }

    /**
     * Reads the rules located at the given offset relative to the subtable start.
     */
    @Override
    public void readSubtable(int relativeOffset, BigEndianReader reader)
    {
        // The rule list starts at the subtable offset plus the low 16 bits of relativeOffset, both
        // unsigned. For example, 0x100 + 0x20 gives 0x120. Until this runs, getRules returns null.
        rules = OffsetTable.readTable(new ChildRecordList<SubtableReader>(SubtableReader.class, (getSubtableOffset() & 0xffffffffL) + (relativeOffset & 0xffff) & 0xffffffffL), reader);
    }
}
