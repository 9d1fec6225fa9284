/*
 * Keeps at most one operand, an attribute named StreamName, collected through processOperand and
 * written before the code byte 94. getCommands returns null, and getKeyword returns the code
 * passed through toHex.
 */
package com.belvovio.signature.internal.c.a.pd.internal.streams4;

import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.AttributeTag;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.PclAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.core.PclCommand;
import com.belvovio.signature.internal.c.a.pd.internal.pclxl.PclXlOperator;

import java.io.DataOutput;
import java.io.IOException;
import java.util.List;

public class DictStartMarker extends PclXlOperator
{
    public static final int code = 94;
    private PclAttribute entry;

    @Override
    public List<PclCommand> getCommands()
    {
        return null;
    }

    @Override
    public String getKeyword()
    {
        return toHex(code);
    }

    @Override
    public void write(DataOutput output) throws IOException
    {
        // The attribute goes into the output ahead of the code byte.
        writeAttribute(entry, output);
        output.writeByte(code);
    }

    @Override
    protected void processOperand(PclAttribute attr)
    {
        // Attributes with other names are dropped, and a later StreamName attribute replaces an
        // earlier one.
        if (attr.getName().equals(AttributeTag.StreamName))
        {
            entry = attr;
        }
    }

    public PclAttribute getEntry()
    {
        return entry;
    }

    public void setEntry(PclAttribute entry)
    {
        this.entry = entry;
    }

}
