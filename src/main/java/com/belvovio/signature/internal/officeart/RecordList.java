/*
 * Reads BStoreFileBlock records back to back until the stream position reaches its length, and
 * writes them out in list order. Records read are appended to the current list.
 */
package com.belvovio.signature.internal.officeart;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;

import java.util.ArrayList;
import java.util.List;

/**
 * Record list
 */
public class RecordList extends AbstractMlVisitor
{

    private List<BStoreFileBlock> records = new ArrayList();

    public List<BStoreFileBlock> getRecords ()
    {
        return records;
    }

    public void setRecords (List<BStoreFileBlock> value)
    {
        records = value;
    }

    @Override
    protected void read (BinaryReader reader)
    {
        try
        {
            // An empty stream reads nothing. A RuntimeException from any block ends reading
            // quietly: blocks read before it are kept, and the failing block is not added.
            while (reader.getBaseStream().getPosition() != reader.getBaseStream().getLength())
            {
                BStoreFileBlock curelt = new BStoreFileBlock();
                curelt.readFrom(reader);
                records.add(curelt);
            }
        }
        catch (RuntimeException ex)
        {
            // we runned out of bytes
        }
    }

    @Override
    protected void write (BinaryWriter2 writer)
    {
        for (BStoreFileBlock record : records)
        {
            record.writeTo(writer);
        }
    }
}
