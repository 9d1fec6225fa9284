/*
 * Reads a record made of an int type, an int byte count and that many bytes of data into a
 * ResourceTypes object, which replaces blocks[0]. write emits none of these fields; it only sets
 * the write context's version to 2.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.atoms.AtomHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.ResourceTypes;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;

public class ObjectRecordHandler extends AtomHandler {

    @Override
    public boolean read(BlockHeader[] blocks, DataReader reader, ReadContext context) {
        ResourceTypes resource = new ResourceTypes(blocks[0]);
        resource.setType(reader.readInt());
        resource.setCount(reader.readInt());
        // The count read just before sets how many raw bytes follow.
        resource.setData(reader.readBytes(resource.getCount()));
        blocks[0] = resource;
        return true;
    }

    @Override
    public void write(BlockHeader block, DataWriter writer, WriteContext context) {
        context.version = 2;
    }
}
