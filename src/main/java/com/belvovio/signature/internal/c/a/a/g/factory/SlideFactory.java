/*
 * Supplies a DwgReaderFactory variant that covers a broad set of entity, table, dictionary and
 * data types. It maps each type to its own record class, built over a BitBuffer, the entity and a
 * Document2. For three input types, view clip rectangle collections, style records and tables, a
 * reader and a writer method return different classes. Primitive values go through an IntWriter,
 * and table steps use the base TextElement.StepBase. The overrides keep no state of their own and
 * build a new object on each call; anything not overridden is inherited from DwgReaderFactory.
 */
package com.belvovio.signature.internal.c.a.a.g.factory;

import com.belvovio.signature.internal.cad.engine.core.document.model.entities.DictionaryVariable;
import com.belvovio.signature.internal.cad.engine.core.document.model.entities.DimensionStyle;
import com.belvovio.signature.internal.cad.engine.core.document.model.entities.EndBlock;
import com.belvovio.signature.internal.cad.engine.core.document.model.entities.Grid;
import com.belvovio.signature.internal.cad.engine.core.document.model.entities.ImageDef;
import com.belvovio.signature.internal.cad.engine.core.document.model.entities.Layout;
import com.belvovio.signature.internal.cad.entities.LeaderLine;
import com.belvovio.signature.internal.cad.entities.PolylineEntity;
import com.belvovio.signature.internal.cad.engine.core.document.model.entities.StyleRecord;
import com.belvovio.signature.internal.cad.engine.core.document.model.entities.Table;
import com.belvovio.signature.internal.cad.entities.XRecordObject;
import com.belvovio.signature.internal.cad.engine.core.document.model.entities.curves.Ellipse;
import com.belvovio.signature.internal.cad.engine.core.document.model.entities.data.DataLink;
import com.belvovio.signature.internal.cad.engine.core.document.model.entities.data.DataObject;
import com.belvovio.signature.internal.cad.engine.core.document.model.entities.data.DataSet;
import com.belvovio.signature.internal.cad.engine.core.document.model.entities.data.DataValue;
import com.belvovio.signature.internal.dwg.objects.dictionary.DictionaryObject;
import com.belvovio.signature.internal.dwg.objects.dictionary.DictionaryWithDefault;
import com.belvovio.signature.internal.cad.engine.core.document.model.entities.polylines.Polyline2D;
import com.belvovio.signature.internal.cad.engine.core.document.model.entities.primitives.Arc;
import com.belvovio.signature.internal.cad.engine.core.document.model.entities.primitives.Camera;
import com.belvovio.signature.internal.cad.engine.core.document.model.objects.TextStyle1;
import com.belvovio.signature.internal.cad.engine.core.document.model.objects.ViewClipRectCollection;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.Viewport;
import com.belvovio.signature.internal.cad.engine.core.formats.annotations.CenterMark;
import com.belvovio.signature.internal.cad.engine.core.formats.annotations.SortEnts;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.engine.core.formats.streams.OutputBitStream;
import com.belvovio.signature.internal.records.AnnotationFlagsRecord;
import com.belvovio.signature.internal.records.BlockRecordWriter;
import com.belvovio.signature.internal.records.BlockRecordWriter3;
import com.belvovio.signature.internal.records.CounterEntity;
import com.belvovio.signature.internal.cad.engine.core.formats.writers.DictionaryVariableRecord;
import com.belvovio.signature.internal.records.DwgObject;
import com.belvovio.signature.internal.records.EntityRecordWriter;
import com.belvovio.signature.internal.records.ExtendedRangeWriter;
import com.belvovio.signature.internal.records.FaceWriter;
import com.belvovio.signature.internal.records.HeaderItemListRecord;
import com.belvovio.signature.internal.records.IntWriter;
import com.belvovio.signature.internal.records.ItemRangeWriter;
import com.belvovio.signature.internal.cad.engine.core.formats.writers.LayerRecord;
import com.belvovio.signature.internal.cad.engine.core.formats.writers.LeaderLineWriter;
import com.belvovio.signature.internal.records.LegacyHandleWriter;
import com.belvovio.signature.internal.records.LegacyObjectWriter;
import com.belvovio.signature.internal.cad.engine.core.formats.writers.LineStyleRecord;
import com.belvovio.signature.internal.records.OffsetFlagWriter;
import com.belvovio.signature.internal.records.OffsetRecordWriter;
import com.belvovio.signature.internal.records.OwnedEntryWriter;
import com.belvovio.signature.internal.records.PlainStyleWriter;
import com.belvovio.signature.internal.records.PointRecordWriter;
import com.belvovio.signature.internal.records.PrimitiveWriter;
import com.belvovio.signature.internal.records.ScaleShapeRecord;
import com.belvovio.signature.internal.records.SectionElement;
import com.belvovio.signature.internal.records.ShapeRecord5;
import com.belvovio.signature.internal.records.ShapeRecordWriter;
import com.belvovio.signature.internal.records.ShapeWriter;
import com.belvovio.signature.internal.records.StampRecord;
import com.belvovio.signature.internal.records.SubTableRecordWriter;
import com.belvovio.signature.internal.records.TextBlockElement;
import com.belvovio.signature.internal.records.TextElement;
import com.belvovio.signature.internal.records.VertexListWriter;

class SlideFactory extends DwgReaderFactory {
    @Override
    public PrimitiveWriter createStreamReader(OutputBitStream stream) {
        // Primitive values for this factory go through an IntWriter around the given stream,
        // unlike the CompactWriter of ImageFactory and the FlagOnlyWriter of WordFactory.
        return new IntWriter(stream);
    }

    @Override
    public DwgObject createArcReader(BitBuffer streamBuffer, Arc copiedObject, Document2 context) {
        // Arcs become ShapeWriter records here; the argument, named copiedObject, is passed on
        // unchanged.
        return new ShapeWriter(streamBuffer, copiedObject, context);
    }

    @Override
    public DwgObject createCameraReader(BitBuffer streamBuffer, Camera attdef, Document2 context) {
        return new PointRecordWriter(streamBuffer, attdef, context);
    }

    @Override
    public DwgObject createEndBlockReader(BitBuffer streamBuffer, EndBlock document, Document2 context) {
        // The EndBlock argument, named document, is handed unchanged to a BlockRecordWriter as its
        // entity.
        return new BlockRecordWriter(streamBuffer, document, context);
    }

    @Override
    public DwgObject createInsertBlockReader(BitBuffer streamBuffer, LeaderLine image, Document2 context) {
        // A LeaderLine goes through the insert block slot into a LeaderLineWriter, where
        // ImageFactory builds a LeaderLineRecord for the same slot.
        return new LeaderLineWriter(streamBuffer, image, context);
    }

    @Override
    public DwgObject createPolylineReader(BitBuffer streamBuffer, Polyline2D polyline, Document2 context) {
        return new LineStyleRecord(streamBuffer, polyline, context);
    }

    @Override
    public DwgObject createCenterMarkReader(BitBuffer streamBuffer, CenterMark block, Document2 context) {
        return new OffsetFlagWriter(streamBuffer, block, context);
    }

    @Override
    public DwgObject createCommentReader(BitBuffer streamBuffer, ViewClipRectCollection feature, Document2 context) {
        // Reading a ViewClipRectCollection yields a LayerRecord, while createCommentWriter below
        // yields a HeaderItemListRecord for the same input, so the method the caller invokes
        // decides the class.
        return new LayerRecord(streamBuffer, feature, context);
    }

    @Override
    public DwgObject createCommentWriter(BitBuffer streamBuffer, ViewClipRectCollection feature, Document2 context) {
        return new HeaderItemListRecord(streamBuffer, feature, context);
    }

    @Override
    public DwgObject createLwPolylineWriter(BitBuffer streamBuffer, TextStyle1 textStyleRecord, Document2 context) {
        // A TextStyle1 goes through the LwPolyline writer slot and becomes an OwnedEntryWriter.
        return new OwnedEntryWriter(streamBuffer, textStyleRecord, context);
    }

    @Override
    public DwgObject createDictionaryReader(BitBuffer streamBuffer, DictionaryObject dictionarywdflt, Document2 context) {
        // Three dictionary-related types map to three classes: DictionaryObject to
        // LegacyHandleWriter, DictionaryVariable through the region slot to
        // DictionaryVariableRecord, and DictionaryWithDefault to LegacyObjectWriter; the method
        // the caller invokes picks the class, not the runtime type of the argument.
        return new LegacyHandleWriter(streamBuffer, dictionarywdflt, context);
    }

    @Override
    public DwgObject createRegionReader(BitBuffer streamBuffer, DictionaryVariable dictionarywdflt, Document2 context) {
        return new DictionaryVariableRecord(streamBuffer, dictionarywdflt, context);
    }

    @Override
    public DwgObject createDictionaryWithDefaultReader(BitBuffer streamBuffer, DictionaryWithDefault dictionarywdflt, Document2 context) {
        return new LegacyObjectWriter(streamBuffer, dictionarywdflt, context);
    }

    @Override
    public TextElement.StepBase createTableWriter(TextElement table) {
        // Returns a plain StepBase around the table, where ImageFactory returns a NoOpStep.
        return new TextElement.StepBase(table);
    }

    @Override
    public DwgObject createObjectEntryReader(BitBuffer streamBuffer, XRecordObject xrecord, Document2 context) {
        // XRecord objects become CounterEntity records here, BlockRecordEntity in ImageFactory and
        // FlaggedEntity in WordFactory.
        return new CounterEntity(streamBuffer, xrecord, context);
    }

    @Override
    public DwgObject createBlockRecordWriter(BitBuffer streamBuffer, StyleRecord style, Document2 context) {
        // For a StyleRecord, this writer slot builds a SubTableRecordWriter and
        // createBlockRecordReader builds an EntityRecordWriter; both receive the same three
        // arguments.
        return new SubTableRecordWriter(streamBuffer, style, context);
    }

    @Override
    public DwgObject createSymbolWriter(BitBuffer streamBuffer, Viewport ucs, Document2 context) {
        // A Viewport, named ucs here, goes into a ShapeRecord5 through the symbol writer slot.
        return new ShapeRecord5(streamBuffer, ucs, context);
    }

    @Override
    public DwgObject createBlockRecordReader(BitBuffer streamBuffer, StyleRecord style, Document2 context) {
        return new EntityRecordWriter(streamBuffer, style, context);
    }

    @Override
    public DwgObject createTableStyleReader(BitBuffer streamBuffer, Layout layout, Document2 context) {
        // Layouts are built as BlockRecordWriter3 through the table style reader slot.
        return new BlockRecordWriter3(streamBuffer, layout, context);
    }

    @Override
    public DwgObject createDimensionStyleReader(BitBuffer streamBuffer, DimensionStyle dimension, Document2 context) {
        return new SectionElement(streamBuffer, dimension, context);
    }

    @Override
    public DwgObject createLwPolylineReader(BitBuffer streamBuffer, Ellipse ellipse, Document2 context) {
        // Ellipses map to ShapeRecordWriter, while ImageFactory maps the same slot to
        // SimpleShapeWriter.
        return new ShapeRecordWriter(streamBuffer, ellipse, context);
    }

    @Override
    public DwgObject createPlainEntity(BitBuffer streamBuffer, Table table, Document2 context) {
        // A Table has two slots: createPlainEntity returns a ScaleShapeRecord, and
        // createPlainEntityWriter below returns a FaceWriter over the same buffer and context.
        return new ScaleShapeRecord(streamBuffer, table, context);
    }

    @Override
    public DwgObject createPlainEntityWriter(BitBuffer streamBuffer, Table table, Document2 context) {
        return new FaceWriter(streamBuffer, table, context);
    }

    @Override
    public DwgObject createSummaryReader(BitBuffer streamBuffer, SortEnts sortents, Document2 context) {
        // SortEnts objects are wired through the summary reader slot into an OffsetRecordWriter.
        return new OffsetRecordWriter(streamBuffer, sortents, context);
    }

    @Override
    public DwgObject createTableReader(BitBuffer streamBuffer, PolylineEntity polyline, Document2 context) {
        // PolylineEntity maps to VertexListWriter here and to PolylineVertexWriter in
        // ImageFactory.
        return new VertexListWriter(streamBuffer, polyline, context);
    }

    @Override
    public DwgObject createDataReader(BitBuffer streamBuffer, DataValue dataObject, Document2 context) {
        // Each of the four data types gets its own class: DataValue becomes StampRecord, DataLink
        // becomes AnnotationFlagsRecord, DataObject becomes ItemRangeWriter and DataSet becomes
        // ExtendedRangeWriter.
        return new StampRecord(streamBuffer, dataObject, context);
    }

    @Override
    public DwgObject createDataLinkReader(BitBuffer streamBuffer, DataLink dataObject, Document2 context) {
        return new AnnotationFlagsRecord(streamBuffer, dataObject, context);
    }

    @Override
    public DwgObject createDataObjectReader(BitBuffer streamBuffer, DataObject dataObject, Document2 context) {
        return new ItemRangeWriter(streamBuffer, dataObject, context);
    }

    @Override
    public DwgObject createDataSetReader(BitBuffer streamBuffer, DataSet dataObject, Document2 context) {
        return new ExtendedRangeWriter(streamBuffer, dataObject, context);
    }

    @Override
    public DwgObject createImageDefReader(BitBuffer streamBuffer, ImageDef image, Document2 context) {
        // ImageDef entries become PlainStyleWriter records, built like the others from the buffer,
        // the entity and the context.
        return new PlainStyleWriter(streamBuffer, image, context);
    }

    @Override
    public DwgObject createTrailerReader(BitBuffer streamBuffer, Grid grid, Document2 context) {
        // The Grid goes into a TextBlockElement, while CellFactory maps the same slot to
        // ChartFormatRecord.
        return new TextBlockElement(streamBuffer, grid, context);
    }
}
