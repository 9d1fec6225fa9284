package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

/**
 * Atom of type 4063. Contains two 32-bit integers.
 */
public class PairIntAtom extends AbstractAnchorRecord
{
    
    /**
     * The first value.
     */
    private int firstValue;
    
    /**
     * Returns the signed value that is read and written first.
     */
    public final int getFirstValue()
    {
        return firstValue;
    }
    
    /**
     * Sets the first value.
     *
     * @param value the value
     */
    public final void setFirstValue(int value)
    {
        firstValue = value;
    }
    
    /**
     * Gets the second value.
     *
     * @return the second value
     */
    public final int getSecondValue()
    {
        return secondValue;
    }
    
    /**
     * Sets the second value.
     *
     * @param value the value
     */
    public final void setSecondValue(int value)
    {
        secondValue = value;
    }
    
    /**
     * The second value.
     */
    private int secondValue;
    
    /**
     * Initializes a new instance of the {@link PairIntAtom} class.
     *
     * @param parent the parent
     */
    public PairIntAtom(RecordContainer parent)
    {
        super(parent);
        // The type id is set after the parent is attached.
        getHeader().setId(4063);
    }
    
    @Override
    protected void read(BinaryReader reader)
    {
        // This order must match write(): first value, then second value.
        firstValue = reader.readInt32();
        secondValue = reader.readInt32();
    }
    
    @Override
    public void write(BinaryWriter writer)
    {
        writer.writeInt32(firstValue);
        writer.writeInt32(secondValue);
    }
    
    @Override
    public int getSize()
    {
        // Two int32 values; this must stay in step with read() and write().
        return 8;
    }
}
