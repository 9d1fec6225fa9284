/*
 * Supplies a factory, built on SignatureWriter, that maps block data, line entities, MText,
 * splines, xrecords, line types, UCS records and view records to record classes. Each record is
 * built over a BitBuffer, the entity and a Document2. UCS records and view records each have a
 * reader and a writer method that return different classes. CellFactory extends this class without
 * overriding any of these methods, so all of them apply to it as well.
 */
package com.belvovio.signature.internal.c.a.a.g.factory;

import com.belvovio.signature.internal.cad.entities.LineEntity;
import com.belvovio.signature.internal.cad.entities.MultiLeader;
import com.belvovio.signature.internal.cad.entities.SplineEntity;
import com.belvovio.signature.internal.cad.entities.XRecordObject;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.BlockData;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.LineType;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.UcsRecord;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.ViewRecord;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.engine.core.formats.streams.OutputBitStream;
import com.belvovio.signature.internal.records.BlockRecordWriter2;
import com.belvovio.signature.internal.records.BorderlessPictureRecord;
import com.belvovio.signature.internal.records.CompactChartRecord;
import com.belvovio.signature.internal.records.DwgObject;
import com.belvovio.signature.internal.records.ExtraFlagTableEntity;
import com.belvovio.signature.internal.records.FinalItemListWriter;
import com.belvovio.signature.internal.records.FlagOnlyWriter;
import com.belvovio.signature.internal.records.FlaggedEntity;
import com.belvovio.signature.internal.records.FrozenTableWriter;
import com.belvovio.signature.internal.records.IndexedSizeWriter;
import com.belvovio.signature.internal.records.PrimitiveWriter;
import com.belvovio.signature.internal.records.TextEntityWriterWithAttributes;
import com.belvovio.signature.internal.records.TextRecordWriterWithShort;

class WordFactory extends SignatureWriter {
    @Override
    public PrimitiveWriter createStreamReader(OutputBitStream stream) {
        // Primitive values go through a FlagOnlyWriter around the given stream, and CellFactory
        // inherits this choice.
        return new FlagOnlyWriter(stream);
    }

    @Override
    public DwgObject createBlockDataReader(BitBuffer streamBuffer, BlockData camera, Document2 context) {
        // The BlockData argument, named camera, is passed unchanged to a FrozenTableWriter.
        return new FrozenTableWriter(streamBuffer, camera, context);
    }

    @Override
    public DwgObject createHeaderReader(BitBuffer streamBuffer, LineEntity header, Document2 context) {
        // A LineEntity reaches BlockRecordWriter2 through the header reader slot.
        return new BlockRecordWriter2(streamBuffer, header, context);
    }

    @Override
    public DwgObject createMTextReader(BitBuffer streamBuffer, MultiLeader text, Document2 context) {
        return new TextEntityWriterWithAttributes(streamBuffer, text, context);
    }

    @Override
    public DwgObject createPreviewReader(BitBuffer streamBuffer, SplineEntity spline, Document2 context) {
        return new IndexedSizeWriter(streamBuffer, spline, context);
    }

    @Override
    public DwgObject createObjectEntryReader(BitBuffer streamBuffer, XRecordObject dataObject, Document2 context) {
        return new FlaggedEntity(streamBuffer, dataObject, context);
    }

    @Override
    public DwgObject createAttributeWriter(BitBuffer streamBuffer, LineType atdef, Document2 context) {
        return new CompactChartRecord(streamBuffer, atdef, context);
    }

    @Override
    public DwgObject createTableCellReader(BitBuffer streamBuffer, UcsRecord cell, Document2 context) {
        // A UcsRecord read through this slot becomes a FinalItemListWriter, while
        // createTableCellWriter returns a TextRecordWriterWithShort for the same record, so the
        // caller's choice of method decides which.
        return new FinalItemListWriter(streamBuffer, cell, context);
    }

    @Override
    public DwgObject createTableCellWriter(BitBuffer streamBuffer, UcsRecord cell, Document2 context) {
        return new TextRecordWriterWithShort(streamBuffer, cell, context);
    }

    @Override
    public DwgObject createTableRowWriter(BitBuffer streamBuffer, ViewRecord row, Document2 context) {
        // View records split the same way: the row writer builds an ExtraFlagTableEntity and the
        // row reader a BorderlessPictureRecord, where ImageFactory uses PictureRecord2 for the
        // reader slot.
        return new ExtraFlagTableEntity(streamBuffer, row, context);
    }

    @Override
    public DwgObject createTableRowReader(BitBuffer streamBuffer, ViewRecord row, Document2 context) {
        return new BorderlessPictureRecord(streamBuffer, row, context);
    }
}
