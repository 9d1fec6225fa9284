package com.belvovio.signature.internal.emfplus.records;

import com.belvovio.signature.internal.emf.plus.reader.RecordStreamReader;
import com.belvovio.signature.internal.imaging.render.engine.graphics.comment.CommentRecord;
import com.belvovio.signature.internal.imaging.codec.emf.records.Record;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.io2.MemoryStream2;
import com.belvovio.signature.internal.c.a.a.g.state.ResourceTable;

import java.util.List;

public class EmfPlusParser {
    
    /// Reads the EMF+ records held in a comment record, or returns null when
    /// the data does not start with the EMF+ signature.
    public static List<Record> parseRecords(CommentRecord record) {
        MemoryStream2 stream = new MemoryStream2(record.getData());
        // The first four bytes are read as an int and compared with the EMF+ signature constant.
        // Any other value returns null before a table is created.
        int signature = new DataReader(stream).readInt();
        if (signature != 0x2B464D45)
            return null;
        
        ResourceTable table = new ResourceTable();
        RecordStreamReader reader = new RecordStreamReader(table, stream);
        reader.readRecords(record.getDataSize());
        // The result is the shape list that the reader filled in the table.
        return table.getShapes();
    }
}
