/*
 * Maps each factory call of DwgReaderFactory to one concrete object type built from the caller's
 * arguments. Every override except createStreamReader takes a BitBuffer, one extracted table or
 * entity object and a Document2, and passes all three unchanged and in the same order to a new
 * object returned as a DwgObject. createStreamReader instead wraps a RecordBase in a ByteWriter.
 * The class keeps no fields, so calls don't depend on each other and each call returns a new
 * object. Several overrides share the same parameter types yet build different classes, so the
 * method a caller picks, not the argument's type, decides the result.
 */
package com.belvovio.signature.internal.c.a.a.g.factory;

import com.belvovio.signature.internal.cad.entities.DictionaryVariableEntity;
import com.belvovio.signature.internal.cad.entities.LayoutObject;
import com.belvovio.signature.internal.cad.entities.TableEntity;
import com.belvovio.signature.internal.cad.entities.TextEntity;
import com.belvovio.signature.internal.cad.entities.ViewportRecord;
import com.belvovio.signature.internal.cad.entities.XRecordObject;
import com.belvovio.signature.internal.cad.core.base.formats.dwg.entities.linestyle.LineStyle;
import com.belvovio.signature.internal.cad.core.base.formats.dwg.entities.surface.Surface15;
import com.belvovio.signature.internal.cad.core.base.formats.dwg.entities.surface.Surface16;
import com.belvovio.signature.internal.cad.core.base.formats.dwg.entities.surface.Surface29;
import com.belvovio.signature.internal.cad.core.base.formats.dwg.entities.surface.Surface30;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.records.PlaceholderRecord;
import com.belvovio.signature.internal.cad.records.SortEntsTableRecord;
import com.belvovio.signature.internal.dwg.objects.dictionary.DictionaryObject;
import com.belvovio.signature.internal.dwg.objects.dictionary.DictionaryWithDefault;
import com.belvovio.signature.internal.dwg.objects.hatch.HatchEntity;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.AppInfo;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.BlockData;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.DimStyle;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.Layer;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.LineType;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.TextStyle;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.UcsRecord;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.ViewRecord;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.Viewport;
import com.belvovio.signature.internal.c.a.a.g.serialization.RecordBase;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.records.AnnotationFlagsRecord;
import com.belvovio.signature.internal.records.ByteWriter;
import com.belvovio.signature.internal.records.CodedHandleWriter;
import com.belvovio.signature.internal.records.CodedObjectWriter;
import com.belvovio.signature.internal.records.ContainerWriter2;
import com.belvovio.signature.internal.modules.cad.core.io.dwg.DimStyleReader;
import com.belvovio.signature.internal.records.DimensionStyleWriter;
import com.belvovio.signature.internal.records.DwgObject;
import com.belvovio.signature.internal.records.DwgTableEntity;
import com.belvovio.signature.internal.records.ExtendedRangeWriter;
import com.belvovio.signature.internal.records.ExtendedShapeRecord;
import com.belvovio.signature.internal.records.FieldWriter2;
import com.belvovio.signature.internal.modules.cad.core.io.dwg.FillFormatConverter;
import com.belvovio.signature.internal.records.ImageRecord;
import com.belvovio.signature.internal.records.ItemListWriter3;
import com.belvovio.signature.internal.records.ItemRangeWriter;
import com.belvovio.signature.internal.records.LinkListRecordSimple;
import com.belvovio.signature.internal.records.LinkedRecordWriter;
import com.belvovio.signature.internal.records.PaddedBlockWriter;
import com.belvovio.signature.internal.records.PlainItemListRecord;
import com.belvovio.signature.internal.records.PrimitiveWriter;
import com.belvovio.signature.internal.records.PropertyWriter;
import com.belvovio.signature.internal.records.ScaledShapeRecord;
import com.belvovio.signature.internal.records.ShapeRecordWriter;
import com.belvovio.signature.internal.records.SheetPropertiesRecord;
import com.belvovio.signature.internal.records.SolidWriter;
import com.belvovio.signature.internal.records.StampPropertiesExtRecord;
import com.belvovio.signature.internal.records.StampRecord;
import com.belvovio.signature.internal.records.StyleRecordWriter;
import com.belvovio.signature.internal.records.StyleTableWriter;
import com.belvovio.signature.internal.records.TextPositionRecord;
import com.belvovio.signature.internal.records.BaseRecordWriter;

/**
 * Package-private, so only code in this package can name or construct it; code elsewhere reaches
 * it through the DwgReaderFactory type.
 */
class ReaderFactory extends DwgReaderFactory {
    @Override
    public PrimitiveWriter createStreamReader(RecordBase stream) {
        return new ByteWriter(stream);
    }

    @Override
    public DwgObject createBlockWriter(BitBuffer baseStream, AppInfo extractedAppInfo, Document2 extractedReader) {
        return new ContainerWriter2(baseStream, extractedAppInfo, extractedReader);
    }

    @Override
    public DwgObject createCameraReader(BitBuffer baseStream, BlockData extractedBlockInfo, Document2 extractedReader) {
        return new StyleTableWriter(baseStream, extractedBlockInfo, extractedReader);
    }

    @Override
    public DwgObject createTextWriter(BitBuffer baseStream, BlockData extractedBlockInfo, Document2 extractedReader) {
        return new PaddedBlockWriter(baseStream, extractedBlockInfo, extractedReader);
    }

    @Override
    public DwgObject createDataReader(BitBuffer baseStream, DimStyle extractedDimStyle, Document2 extractedReader) {
        return new DimStyleReader(baseStream, extractedDimStyle, extractedReader);
    }

    @Override
    public DwgObject createEndBlockReader(BitBuffer baseStream, LayoutObject extractedDrawingEntity, Document2 extractedReader) {
        return new StyleRecordWriter(baseStream, extractedDrawingEntity, extractedReader);
    }

    @Override
    public DwgObject createAttributeReader(BitBuffer baseStream, LineType extractedLineType, Document2 extractedReader) {
        return new ImageRecord(baseStream, extractedLineType, extractedReader);
    }

    @Override
    public DwgObject createLineStyleReader(BitBuffer baseStream, LineStyle extractedLineStyle, Document2 extractedReader) {
        return new DimensionStyleWriter(baseStream, extractedLineStyle, extractedReader);
    }

    @Override
    public DwgObject createPlaceholderReader(BitBuffer baseStream, PlaceholderRecord extractedEntity, Document2 extractedReader) {
        return new LinkedRecordWriter(baseStream, extractedEntity, extractedReader);
    }

    @Override
    public DwgObject createDictionaryReader(BitBuffer baseStream, DictionaryObject extractedEntity, Document2 extractedReader) {
        return new CodedHandleWriter(baseStream, extractedEntity, extractedReader);
    }

    @Override
    public DwgObject createRegionReader(BitBuffer baseStream, DictionaryVariableEntity extractedEntity, Document2 extractedReader) {
        return new FillFormatConverter(baseStream, extractedEntity, extractedReader);
    }

    @Override
    public DwgObject createDictionaryDefaultReader(BitBuffer baseStream, DictionaryWithDefault extractedEntity, Document2 extractedReader) {
        return new CodedObjectWriter(baseStream, extractedEntity, extractedReader);
    }

    @Override
    public DwgObject createCommentWriter(BitBuffer baseStream, Layer extractedEntity, Document2 extractedReader) {
        return new PlainItemListRecord(baseStream, extractedEntity, extractedReader);
    }

    @Override
    public DwgObject createTrailerReader(BitBuffer baseStream, TextEntity extractedEntity, Document2 extractedReader) {
        return new SheetPropertiesRecord(baseStream, extractedEntity, extractedReader);
    }

    @Override
    public DwgObject createSummaryReader(BitBuffer baseStream, SortEntsTableRecord extractedEntity, Document2 extractedReader) {
        return new BaseRecordWriter(baseStream, extractedEntity, extractedReader);
    }

    @Override
    public DwgObject createLwPolylineWriter(BitBuffer baseStream, TextStyle extractedEntity, Document2 extractedReader) {
        return new FieldWriter2(baseStream, extractedEntity, extractedReader);
    }

    @Override
    public DwgObject createObjectEntryReader(BitBuffer baseStream, XRecordObject extractedObject, Document2 extractedReader) {
        return new TextPositionRecord(baseStream, extractedObject, extractedReader);
    }

    @Override
    public DwgObject createPatchWriter(BitBuffer baseStream, DimStyle extractedDimStyle, Document2 extractedReader) {
        return new ExtendedShapeRecord(baseStream, extractedDimStyle, extractedReader);
    }

    @Override
    public DwgObject createTableCellReader(BitBuffer baseStream, UcsRecord extractedEntity, Document2 extractedReader) {
        return new ItemListWriter3(baseStream, extractedEntity, extractedReader);
    }

    @Override
    public DwgObject createTableCellWriter(BitBuffer baseStream, UcsRecord extractedEntity, Document2 extractedReader) {
        return new StampPropertiesExtRecord(baseStream, extractedEntity, extractedReader);
    }

    @Override
    public DwgObject createSymbolReader(BitBuffer baseStream, Viewport extractedEntity, Document2 extractedReader) {
        return new LinkListRecordSimple(baseStream, extractedEntity, extractedReader);
    }

    @Override
    public DwgObject createTableRowWriter(BitBuffer baseStream, ViewRecord extractedEntity, Document2 extractedReader) {
        return new DwgTableEntity(baseStream, extractedEntity, extractedReader);
    }

    @Override
    public DwgObject createBlockRecordReader(BitBuffer baseStream, ViewportRecord extractedEntity, Document2 extractedReader) {
        return new PropertyWriter(baseStream, extractedEntity, extractedReader);
    }

    @Override
    public DwgObject createLwPolylineReader(BitBuffer baseStream, HatchEntity extractedEntity, Document2 extractedReader) {
        return new ShapeRecordWriter(baseStream, extractedEntity, extractedReader);
    }

    @Override
    public DwgObject createPlainEntity(BitBuffer baseStream, TableEntity extractedEntity, Document2 extractedReader) {
        return new ScaledShapeRecord(baseStream, extractedEntity, extractedReader);
    }

    @Override
    public DwgObject createVariantEntity(BitBuffer baseStream, TableEntity extractedEntity, Document2 extractedReader) {
        return new SolidWriter(baseStream, extractedEntity, extractedReader);
    }

    @Override
    public DwgObject createSurface15Reader(BitBuffer baseStream, Surface15 extractedEntity, Document2 extractedReader) {
        return new AnnotationFlagsRecord(baseStream, extractedEntity, extractedReader);
    }

    @Override
    public DwgObject createCommentReader(BitBuffer baseStream, Surface16 extractedEntity, Document2 extractedReader) {
        return new StampRecord(baseStream, extractedEntity, extractedReader);
    }

    @Override
    public DwgObject createArcReader(BitBuffer baseStream, Surface29 extractedEntity, Document2 extractedReader) {
        return new ItemRangeWriter(baseStream, extractedEntity, extractedReader);
    }

    @Override
    public DwgObject createSurface30Reader(BitBuffer baseStream, Surface30 extractedEntity, Document2 extractedReader) {
        return new ExtendedRangeWriter(baseStream, extractedEntity, extractedReader);
    }
}
