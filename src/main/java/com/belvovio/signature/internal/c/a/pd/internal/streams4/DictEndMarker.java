/*
 * Operator that takes no operands. processOperand ignores every attribute it receives, so write
 * emits only the code byte 93. getKeyword returns that code passed through toHex, and getCommands
 * returns null.
 */
package com.belvovio.signature.internal.c.a.pd.internal.streams4;

import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.PclAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.core.PclCommand;
import com.belvovio.signature.internal.c.a.pd.internal.pclxl.PclXlOperator;

import java.io.DataOutput;
import java.io.IOException;
import java.util.List;

public class DictEndMarker extends PclXlOperator
{
    public static final int code = 93;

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
        output.writeByte(code);
    }

    @Override
    protected void processOperand(PclAttribute attr)
    {
    }

}
