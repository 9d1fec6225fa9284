/*
 * Supplies a DwgReaderFactory variant that maps each handled entity or object type to its own
 * record class, built around a BitBuffer and a Document2. Each creation method returns a new
 * record holding the entity exactly as given. The one exception is the MText writer, which first
 * takes the leader content out of the MultiLeader. Primitive values go through a CompactWriter,
 * and table steps use the no-op step type. Any creation method not overridden here is inherited
 * from DwgReaderFactory.
 */
package com.belvovio.signature.internal.c.a.a.g.factory;

import com.belvovio.signature.internal.cad.engine.core.document.model.entities.DimensionRef;
import com.belvovio.signature.internal.cad.entities.LeaderLine;
import com.belvovio.signature.internal.cad.entities.MLeaderStyleProperties;
import com.belvovio.signature.internal.cad.entities.MultiLeader;
import com.belvovio.signature.internal.cad.entities.PolylineEntity;
import com.belvovio.signature.internal.cad.entities.XRecordObject;
import com.belvovio.signature.internal.cad.engine.core.document.model.entities.curves.Ellipse;
import com.belvovio.signature.internal.cad.engine.core.document.model.entities.dimensions.Dimension;
import com.belvovio.signature.internal.cad.engine.core.document.model.entities.primitives.Arc;
import com.belvovio.signature.internal.cad.engine.core.document.model.entities.primitives.Camera;
import com.belvovio.signature.internal.cad.engine.core.document.model.entities.properties.PropertyRecord;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.ViewRecord;
import com.belvovio.signature.internal.cad.engine.core.formats.annotations.CenterMark;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.engine.core.formats.streams.OutputBitStream;
import com.belvovio.signature.internal.records.BlockRecordEntity;
import com.belvovio.signature.internal.records.CompactPropertyRecordWriter;
import com.belvovio.signature.internal.records.CompactWriter;
import com.belvovio.signature.internal.records.DefaultElementWriter;
import com.belvovio.signature.internal.records.DwgObject;
import com.belvovio.signature.internal.records.ExtendedFlagWriter;
import com.belvovio.signature.internal.records.GenericRecord;
import com.belvovio.signature.internal.cad.engine.core.formats.writers.LeaderLineRecord;
import com.belvovio.signature.internal.records.MLeaderStyleExWriter;
import com.belvovio.signature.internal.records.PictureRecord2;
import com.belvovio.signature.internal.records.PolylineVertexWriter;
import com.belvovio.signature.internal.records.PrefixedNumericWriter;
import com.belvovio.signature.internal.records.PrimitiveWriter;
import com.belvovio.signature.internal.records.ShapeAnchorRecord;
import com.belvovio.signature.internal.records.ShapeRecord3;
import com.belvovio.signature.internal.records.SimpleShapeWriter;
import com.belvovio.signature.internal.records.TextBoxRecord;
import com.belvovio.signature.internal.records.TextElement;
import com.belvovio.signature.internal.records.TextEntityWriter;

class ImageFactory extends DwgReaderFactory {
    @Override
    public PrimitiveWriter createStreamReader(OutputBitStream stream) {
        // Each call builds a new CompactWriter around the given stream; SlideFactory and
        // WordFactory use IntWriter and FlagOnlyWriter for the same slot.
        return new CompactWriter(stream);
    }

    @Override
    public DwgObject createArcReader(BitBuffer streamBuffer, Arc dataObject, Document2 context) {
        return new GenericRecord(streamBuffer, dataObject, context);
    }

    @Override
    public DwgObject createCameraReader(BitBuffer streamBuffer, Camera dataObject, Document2 context) {
        return new DefaultElementWriter(streamBuffer, dataObject, context);
    }

    @Override
    public TextElement.StepBase createTableWriter(TextElement table) {
        // Returns TextElement.NoOpStep instead of the plain StepBase that SlideFactory returns, so
        // tables handled through this factory get the no-op step type.
        return new TextElement.NoOpStep(table);
    }

    @Override
    public DwgObject createLwPolylineReader(BitBuffer streamBuffer, Ellipse ellipse, Document2 context) {
        // Ellipses map to SimpleShapeWriter here and to ShapeRecordWriter in SlideFactory.
        return new SimpleShapeWriter(streamBuffer, ellipse, context);
    }

    @Override
    public DwgObject createDimensionRefReader(BitBuffer streamBuffer, DimensionRef dataObject, Document2 context) {
        return new ShapeAnchorRecord(streamBuffer, dataObject, context);
    }

    @Override
    public DwgObject createInsertBlockReader(BitBuffer streamBuffer, LeaderLine line, Document2 context) {
        // The argument here is a LeaderLine, and it goes unchanged into a LeaderLineRecord.
        return new LeaderLineRecord(streamBuffer, line, context);
    }

    @Override
    public DwgObject createMTextReader(BitBuffer streamBuffer, MultiLeader multileader, Document2 context) {
        // The MText reader receives the whole MultiLeader, while createMTextWriter below receives
        // only its leader content.
        return new TextEntityWriter(streamBuffer, multileader, context);
    }

    @Override
    public ShapeRecord3 createMTextWriter(BitBuffer streamBuffer, MultiLeader multileader, Document2 context) {
        // getLeaderContent is called on the argument first, so a null multileader throws
        // NullPointerException before any record is built; the result is typed as ShapeRecord3
        // rather than DwgObject.
        return new TextBoxRecord(streamBuffer, multileader.getLeaderContent(), context);
    }

    @Override
    public DwgObject createTableReader(BitBuffer streamBuffer, PolylineEntity polyline, Document2 context) {
        // Polyline entities go through the table reader slot into a PolylineVertexWriter;
        // SlideFactory uses VertexListWriter for the same slot.
        return new PolylineVertexWriter(streamBuffer, polyline, context);
    }

    @Override
    public DwgObject createDimensionReader(BitBuffer streamBuffer, Dimension dimension, Document2 context) {
        return new PrefixedNumericWriter(streamBuffer, dimension, context);
    }

    @Override
    public DwgObject createMLeaderStyleReader(BitBuffer streamBuffer, MLeaderStyleProperties mLeaderStyle, Document2 context) {
        return new MLeaderStyleExWriter(streamBuffer, mLeaderStyle, context);
    }

    @Override
    public DwgObject createCenterMarkReader(BitBuffer streamBuffer, CenterMark centerMark, Document2 context) {
        return new ExtendedFlagWriter(streamBuffer, centerMark, context);
    }

    @Override
    public DwgObject createTableRowReader(BitBuffer streamBuffer, ViewRecord viewstyle, Document2 context) {
        // View records read through this slot become PictureRecord2, where WordFactory builds a
        // BorderlessPictureRecord instead.
        return new PictureRecord2(streamBuffer, viewstyle, context);
    }

    @Override
    public DwgObject createObjectEntryReader(BitBuffer streamBuffer, XRecordObject xrecord, Document2 context) {
        // XRecord objects become BlockRecordEntity here, CounterEntity in SlideFactory and
        // FlaggedEntity in WordFactory.
        return new BlockRecordEntity(streamBuffer, xrecord, context);
    }

    @Override
    public DwgObject createPropertyRecordReader(BitBuffer streamBuffer, PropertyRecord dataObject, Document2 context) {
        // Property records are wrapped in a CompactPropertyRecordWriter, built like the other
        // overrides from the buffer, the record and the context.
        return new CompactPropertyRecordWriter(streamBuffer, dataObject, context);
    }
}
