package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.graphics6.Record;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.base.AtomHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codecs.RecordCodec;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.ListAtom;

/**
 * Handles um chunk with list.
 */
@SuppressWarnings("unchecked")
public class ListAtomHandler extends AtomHandler
{

    /**
     * Reads um chunk.
     *
     * @param path   DOM tree path, path[0] corresponds to current um
     * @param reader data reader
     * @param ctx    read context
     * @return True if chunk has been read; false otherwise.
     */
    @Override
    public boolean read(BlockHeader[] path, DataReader reader, ReadContext ctx)
    {
        // The children are wrapped in a new ListAtom that replaces path[0] once reading finishes.
        ListAtom atom = new ListAtom(path[0]);
        int count = reader.readInt(); // count
        // The count is checked against the declared atom size before allocating, so a corrupt or
        // negative count fails here. Without the check it would cause a huge allocation or a
        // NegativeArraySizeException.
        if (count < 0 || count > path[0].getSize())
        {
            throw new IllegalStateException("Invalid record count: " + count);
        }
        Record[] records = new Record[count];
        for (int i = 0; i < records.length; i++)
        {
            records[i] = RecordCodec.read(reader);
        }
        atom.setChildren(records);

        // Moves the stream 8 bytes past the last record. This matches the 8 zero bytes that write
        // emits after the records.
        reader.getStream().seek(8L, 1);
        path[0] = atom;
        return true;
    }

    /**
     * Writes um chunk.
     *
     * @param atom   atom
     * @param writer data writer
     * @param ctx    write context
     */
    @Override
    public void write(BlockHeader atom, DataWriter writer, WriteContext ctx)
    {
        ListAtom list = TypeHelper.cast(atom, ListAtom.class);
        // The layout is the record count followed by each record, then 8 trailing zero bytes. It
        // must stay in step with read.
        writer.writeInt(list.getChildren().length);
        Record[] records = list.getChildren();
        for (int i = 0; i < records.length; i++)
        {
            RecordCodec.write(writer, records[i]);
        }
        writer.write(new byte[8]);
    }
}
