/*
 * Collects an operator's two operands, one attribute tagged SourceType and one tagged DataOrg,
 * through processOperand, and writes them back followed by the single code byte 72. Callers can
 * also fill or replace the fields through the setters before write. getCommands returns null, and
 * getKeyword returns the code passed through toHex.
 */
package com.belvovio.signature.internal.c.a.pd.internal.datasource2;

import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.AttributeTag;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.PclAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.core.PclCommand;
import com.belvovio.signature.internal.c.a.pd.internal.pclxl.PclXlOperator;

import java.io.DataOutput;
import java.io.IOException;
import java.util.List;

public class SourceDataOperator extends PclXlOperator
{
    public static final int code = 72;
    private PclAttribute sourceType;
    private PclAttribute dataOrg;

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
        // Order matters here: both attributes are written before the code byte, sourceType first
        // and dataOrg second.
        writeAttribute(sourceType, output);
        writeAttribute(dataOrg, output);
        output.writeByte(code);
    }

    @Override
    protected void processOperand(PclAttribute attr)
    {
        // Attributes with any other name are ignored, and a second attribute with the same name
        // replaces the first, so the last one seen wins.
        if (attr.getName().equals(AttributeTag.SourceType))
        {
            sourceType = attr;
        }
        else if (attr.getName().equals(AttributeTag.DataOrg))
        {
            dataOrg = attr;
        }
    }

    public PclAttribute getSourceType()
    {
        return sourceType;
    }

    public void setSourceType(PclAttribute sourceType)
    {
        this.sourceType = sourceType;
    }

    public PclAttribute getDataOrg()
    {
        return dataOrg;
    }

    public void setDataOrg(PclAttribute dataOrg)
    {
        this.dataOrg = dataOrg;
    }

}
