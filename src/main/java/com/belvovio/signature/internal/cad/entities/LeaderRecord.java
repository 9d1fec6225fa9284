package com.belvovio.signature.internal.cad.entities;

public class LeaderRecord extends CadEntity
{
    /**
     * Gets the type code.
     * 
     * @return The type code.
     */
    @Override
    public int getTypeCode()
    {
        // Constant type code; the class adds nothing else to CadEntity.
        return 6;
    }
}
