/*
 * Reads and writes an SpContainer prefix followed by a list of BStoreFileBlock records. read
 * parses the prefix, then keeps reading blocks until the stream ends or a block throws a
 * RuntimeException, at which point that block is dropped and reading stops. write emits the prefix
 * and then each block in list order, so an empty list writes only the prefix.
 */
package com.belvovio.signature.internal.officeart;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;
import java.util.ArrayList;
import java.util.List;

/**
 * Container with a small number OfficeArt records.
 * 
 */
public class OfficeArtRecordContainer extends AbstractMlVisitor
{
    private SpContainer prefix = new SpContainer();
    private List<BStoreFileBlock> records = new ArrayList<BStoreFileBlock>();
    
    /**
     * Container prefix.
     */
    public SpContainer getPrefix()
    {
        return this.prefix;
    }
    
    /**
     * Child records.
     */
    public List<BStoreFileBlock> getRecords()
    {
        return this.records;
    }

    @Override
    protected void read(BinaryReader reader)
    {
        this.getPrefix().readFrom(reader);
        
        // Read("small") records until the stream ends or a record cannot be parsed
        while (reader.getBaseStream().getPosition() < reader.getBaseStream().getLength())
        {
            // A failure only ends the loop without rethrowing, and blocks added before it stay in
            // the list.
            try 
            {
                BStoreFileBlock record = new BStoreFileBlock();
                record.readFrom(reader);
                // add object shape record to container
                this.getRecords().add(record);
                continue;
            }
            catch (RuntimeException ex)
            {
            }
            break;
        }
    }

    @Override
    protected void write(BinaryWriter2 writer) 
    {
        this.getPrefix().writeTo(writer);
        
        for (BStoreFileBlock block : this.getRecords())
        {
            block.writeTo(writer);
        }
    }
}
