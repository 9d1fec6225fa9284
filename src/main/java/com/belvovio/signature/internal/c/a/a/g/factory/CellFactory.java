/*
 * Supplies a factory whose six overrides replace the arc, camera, polyline, sortents, annotation
 * and trailer readers of WordFactory. Each override wraps the given bit buffer, entity and
 * Document2 in a new record object. Every other creation method, including the primitive stream
 * reader, comes unchanged from WordFactory or, above it, SignatureWriter, so a caller gets a mix
 * of the choices made at each level. No state is kept here, and every call builds a fresh object.
 */
package com.belvovio.signature.internal.c.a.a.g.factory;

import com.belvovio.signature.internal.cad.engine.core.document.model.entities.DwfLayerLookup;
import com.belvovio.signature.internal.cad.engine.core.document.model.entities.Grid;
import com.belvovio.signature.internal.cad.engine.core.document.model.entities.polylines.Polyline2D;
import com.belvovio.signature.internal.cad.engine.core.document.model.entities.primitives.Arc;
import com.belvovio.signature.internal.cad.engine.core.document.model.entities.primitives.Camera;
import com.belvovio.signature.internal.cad.engine.core.formats.annotations.AnnotationInfo;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.records.ChartFormatRecord;
import com.belvovio.signature.internal.records.ChartSeriesBlock;
import com.belvovio.signature.internal.records.ContainerElement;
import com.belvovio.signature.internal.cad.engine.core.formats.writers.DocumentSource;
import com.belvovio.signature.internal.records.DwgObject;
import com.belvovio.signature.internal.records.NamedFieldWriter;
import com.belvovio.signature.internal.records.ShapeRecordSerializer;

/**
 * None of these overrides share a name with WordFactory's own overrides, so all eleven of
 * WordFactory's choices stay in effect for this class.
 */
class CellFactory extends WordFactory {
    @Override
    public DwgObject createArcReader(BitBuffer streamBuffer, Arc solid, Document2 context) {
        return new ContainerElement(streamBuffer, solid, context);
    }

    @Override
    public DwgObject createCameraReader(BitBuffer streamBuffer, Camera block, Document2 context) {
        return new ShapeRecordSerializer(streamBuffer, block, context);
    }

    @Override
    public DwgObject createPolylineReader(BitBuffer streamBuffer, Polyline2D entity, Document2 context) {
        return new ChartSeriesBlock(streamBuffer, entity, context);
    }

    @Override
    public DwgObject createSortentsReader(BitBuffer streamBuffer, DwfLayerLookup dwfLayerLookup, Document2 context) {
        return new NamedFieldWriter(streamBuffer, dwfLayerLookup, context);
    }

    @Override
    public DwgObject createAnnotationReader(BitBuffer streamBuffer, AnnotationInfo annotationInfoCodeString, Document2 context) {
        return new DocumentSource(streamBuffer, annotationInfoCodeString, context);
    }

    @Override
    public DwgObject createTrailerReader(BitBuffer streamBuffer, Grid grid, Document2 context) {
        // The grid becomes a ChartFormatRecord here, where SlideFactory uses a TextBlockElement
        // for the same slot.
        return new ChartFormatRecord(streamBuffer, grid, context);
    }
}
