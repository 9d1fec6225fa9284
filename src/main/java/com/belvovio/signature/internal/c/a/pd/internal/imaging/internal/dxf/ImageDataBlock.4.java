/*
 * Writes drawing data as DXF text: a flat sequence of group-code and value pairs, passed to the
 * writeStringEntry, writeValue and writeHandleEntry helpers along with a DataWriter. It covers
 * viewport table records, the ENTITIES section, linetype entries and block records. Block records
 * are written through the arc, circle and line edge writers at the end. Entities write themselves
 * by calling back into this object through the DxfEntityWriter interface. Position in the stream
 * is all that ties a value to its record, so the order of calls inside each method sets the output
 * layout. Every iterator is disposed in a finally block when it is Disposable, even if a write
 * throws.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dxf;

import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.common.EdgeType;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.common.ObjectHandle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.ArcParameters;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.CadArc;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.CadEntity;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.CadLine;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.CadPolyline;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.CadPolylineShape;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.CadShape;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.CadSpline;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.DwgBlockBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.IntFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry.CadVertex;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.globalization.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.options.AttributeInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.records.BlockRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.records.BlockRecordEntity;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.records.BlockRecordItem;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.records.BlockRecordShape;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.records.LinetypeEntry;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.Operators;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.tables.ViewportTableRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.loaders.DxfEntityWriter;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.c.a.pd.internal.system.Disposable;

import java.util.Iterator;

/**
 * Passed as the DxfEntityWriter to each entity's writeTo, so entity serialization and the section
 * and table writers share one instance and one output sequence.
 */
public class ImageDataBlock implements DxfEntityWriter {
    private final BaseStream output;
    private final Layout document;
    private final AttributeInfo context;
    /**
     * Template with two positional placeholders joined by an underscore.
     */
    private static final String nameFormat = "{0}_{1}";
    private static final String END_MARKER = "END";

    /**
     * The block is expected to be a viewport record, since the cast result is dereferenced
     * directly. The method writes the "0"/"VPORT" marker, then the shared table-record header
     * built from the style name, subclass marker and flags narrowed to short. After that it writes
     * every field in a fixed order.
     */
    private void writeViewportTableRecord(DwgBlockBase block, DataWriter ownerWriter) {
        ViewportTableRecord viewport = Operators.castAs(block, ViewportTableRecord.class);
        writeStringEntry(ownerWriter, "0", "VPORT");
        writeTableRecordHeader(block, ownerWriter, viewport.getStyleName().getValue(), "AcDbViewportTableRecord", viewport.getFlags().getValue().shortValue(), false);
        // Each two-component value goes to a pair of codes ten apart. The X value goes to the
        // lower code and the Y value to the code ten higher, so aspect ratio X is code 10 and Y is
        // code 20.
        writeStringEntry(ownerWriter, IntFormatter.format(10), format(viewport.getAspectRatio().getX()));
        writeStringEntry(ownerWriter, IntFormatter.format(20), format(viewport.getAspectRatio().getY()));
        writeStringEntry(ownerWriter, IntFormatter.format(11), format(viewport.getViewTwist().getX()));
        writeStringEntry(ownerWriter, IntFormatter.format(21), format(viewport.getViewTwist().getY()));
        writeStringEntry(ownerWriter, IntFormatter.format(12), format(viewport.getCircleZoom().getX()));
        writeStringEntry(ownerWriter, IntFormatter.format(22), format(viewport.getCircleZoom().getY()));
        writeStringEntry(ownerWriter, IntFormatter.format(13), format(viewport.getUcsIconSetting().getX()));
        writeStringEntry(ownerWriter, IntFormatter.format(23), format(viewport.getUcsIconSetting().getY()));
        writeStringEntry(ownerWriter, IntFormatter.format(14), format(viewport.getFastZoom().getX()));
        writeStringEntry(ownerWriter, IntFormatter.format(24), format(viewport.getFastZoom().getY()));
        writeStringEntry(ownerWriter, IntFormatter.format(15), format(viewport.getUcsIcon().getX()));
        writeStringEntry(ownerWriter, IntFormatter.format(25), format(viewport.getUcsIcon().getY()));
        // Three-component values add a third code twenty above the first, so the UCS name point
        // uses 16, 26 and 36 and the snap mode point uses 17, 27 and 37.
        writeStringEntry(ownerWriter, IntFormatter.format(16), format(viewport.getUcsName().getX()));
        writeStringEntry(ownerWriter, IntFormatter.format(26), format(viewport.getUcsName().getY()));
        writeStringEntry(ownerWriter, IntFormatter.format(36), format(viewport.getUcsName().getZ()));
        writeStringEntry(ownerWriter, IntFormatter.format(17), format(viewport.getSnapMode().getX()));
        writeStringEntry(ownerWriter, IntFormatter.format(27), format(viewport.getSnapMode().getY()));
        writeStringEntry(ownerWriter, IntFormatter.format(37), format(viewport.getSnapMode().getZ()));
        writeStringEntry(ownerWriter, IntFormatter.format(40), format(viewport.getPerspective()));
        // No group code is passed to writeValue, so only the position of these calls within the
        // sequence places them in the record.
        writeValue(ownerWriter, viewport.getGridMode());
        writeValue(ownerWriter, viewport.getSnapOn());
        writeValue(ownerWriter, viewport.getGridOn());
        writeValue(ownerWriter, viewport.getCircleSides());
        // Every handle entry in this method carries the owner handle and the same subclass marker
        // string; only the code and the formatted value differ between calls.
        writeHandleEntry(block.ownerHandle, ownerWriter, 45, format(viewport.getZoomFactor()), "AcDbViewportTableRecord");
        writeValue(ownerWriter, viewport.getUcsOrigin());
        writeValue(ownerWriter, viewport.getUcsXAxis());
        writeValue(ownerWriter, viewport.getUserMode());
        writeValue(ownerWriter, viewport.getUcsYAxis());
        // Writes one 331 entry per frozen-layer handle, in iteration order. An empty collection
        // writes none, and the next entries follow directly.
        Iterator iterator = viewport.getFrozenLayers().iterator();
        try {
            while (iterator.hasNext()) {
                ObjectHandle handle = (ObjectHandle) iterator.next();
                writeStringEntry(ownerWriter, IntFormatter.format(331), formatValue(handle));
            }
        } finally {
            if (Operators.isAssignable(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        // Locked-layer handles follow the frozen ones, one 441 entry each, with the same disposal
        // rule for the iterator.
        Iterator lockedIterator = viewport.getLockedLayers().iterator();
        try {
            while (lockedIterator.hasNext()) {
                ObjectHandle handle = (ObjectHandle) lockedIterator.next();
                writeStringEntry(ownerWriter, IntFormatter.format(441), formatValue(handle));
            }
        } finally {
            if (Operators.isAssignable(lockedIterator, Disposable.class)) {
                ((Disposable) lockedIterator).dispose();
            }
        }
        writeHandleEntry(block.ownerHandle, ownerWriter, 1, formatValue(viewport.getFrontPlane()), "AcDbViewportTableRecord");
        writeValue(ownerWriter, viewport.getUcsPerViewport());
        writeValue(ownerWriter, viewport.getGridSpacingX());
        writeValue(ownerWriter, viewport.getGridSpacingY());
        writeValue(ownerWriter, viewport.getBaseUcs());
        writeValue(ownerWriter, viewport.getDefaultLighting());
        writeValue(ownerWriter, viewport.getColorIndex());
        writeValue(ownerWriter, viewport.getRenderMode());
        writeValue(ownerWriter, viewport.getSunId());
        // The view origin, zoom factor and frozen-layers list are written one component at a time,
        // X then Y then Z, each as its own writeValue call.
        writeValue(ownerWriter, viewport.getViewOrigin().getX());
        writeValue(ownerWriter, viewport.getViewOrigin().getY());
        writeValue(ownerWriter, viewport.getViewOrigin().getZ());
        writeValue(ownerWriter, viewport.getZoomFactorValue().getX());
        writeValue(ownerWriter, viewport.getZoomFactorValue().getY());
        writeValue(ownerWriter, viewport.getZoomFactorValue().getZ());
        writeValue(ownerWriter, viewport.getFrozenLayersList().getX());
        writeValue(ownerWriter, viewport.getFrozenLayersList().getY());
        writeValue(ownerWriter, viewport.getFrozenLayersList().getZ());
        writeHandleEntry(block.ownerHandle, ownerWriter, 345, formatValue(viewport.getVisualStyle()), "AcDbViewportTableRecord");
        writeHandleEntry(block.ownerHandle, ownerWriter, 346, formatValue(viewport.getDefaultUcsFlag()), "AcDbViewportTableRecord");
        writeValue(ownerWriter, viewport.getVisualStyleId());
        writeValue(ownerWriter, viewport.getContrast());
        // The boolean from enabled() is formatted into the value of a code 170 handle entry.
        writeHandleEntry(block.ownerHandle, ownerWriter, 170, format(viewport.enabled()), "AcDbViewportTableRecord");
        // The background and shade-plot ids are written as handle entries with codes 332 and 333,
        // in that order.
        writeHandleEntry(block.ownerHandle, ownerWriter, 332, formatValue(viewport.getBackgroundId()), "AcDbViewportTableRecord");
        writeHandleEntry(block.ownerHandle, ownerWriter, 333, formatValue(viewport.getShadePlotId()), "AcDbViewportTableRecord");
        writeValue(ownerWriter, viewport.getPlotStyleId());
        writeValue(ownerWriter, viewport.getUcsOrthoType());
        writeValue(ownerWriter, viewport.getSpatialMode());
        writeValue(ownerWriter, viewport.getLightList());
        writeValue(ownerWriter, viewport.getStamp());
        writeValue(ownerWriter, viewport.getFlagsExt());
        writeValue(ownerWriter, viewport.getCenterPoint());
        writeValue(ownerWriter, viewport.getSnapRotation());
        writeValue(ownerWriter, viewport.getFrontPlaneFlag());
        writeValue(ownerWriter, viewport.getPlotStyleHandle());
        writeValue(ownerWriter, viewport.getSeedHandle());
        writeValue(ownerWriter, viewport.getExtendedData());
    }
    
    /**
     * Opens the section with "0"/"SECTION" and "2"/"ENTITIES". It then lets each layout entity
     * write itself, followed by the entities of each xData block, and closes with "0"/"ENDSEC".
     * Layout entities therefore always come before xData block entities in the output.
     */
    private void writeEntitiesSection(DataWriter ownerWriter, Layout layout) {
        writeStringEntry(ownerWriter, "0", "SECTION");
        writeStringEntry(ownerWriter, "2", "ENTITIES");
        CadEntity[] entities = layout.getEntities();
        for (CadEntity entity : entities) {
            // Each entity calls back into this writer, so its output lands between the section
            // markers written here.
            entity.writeTo(this, ownerWriter);
        }
        // A null xData array skips the block loop, and the section is still closed after the
        // layout entities.
        if (layout.xData != null) {
            ImageFlagBlock[] blocks = layout.xData;
            for (ImageFlagBlock block : blocks) {
                Iterator iterator = block.getEntities().iterator();
                try {
                    while (iterator.hasNext()) {
                        ((CadEntity) iterator.next()).writeTo(this, ownerWriter);
                    }
                } finally {
                    if (Operators.isAssignable(iterator, Disposable.class)) {
                        ((Disposable) iterator).dispose();
                    }
                }
            }
        }
        writeStringEntry(ownerWriter, "0", "ENDSEC");
    }

    /**
     * For each entry it writes the name (53), base point (43/44), pattern point (45/46) and length
     * (79), then one 49 entry per dash. A length of 3 writes dashes 0, 1 and 2; a length of 0 or
     * less writes no 49 entries. Entries are written back to back with no separator.
     */
    public final void writeLinetypes(ObjectList<LinetypeEntry> entries, DataWriter ownerWriter) {
        Iterator iterator = entries.iterator();
        try {
            while (iterator.hasNext()) {
                LinetypeEntry entry = (LinetypeEntry) iterator.next();
                // Group codes are formatted with the invariant culture so the code text does not
                // depend on the current locale.
                writeStringEntry(ownerWriter, IntFormatter.formatWithCulture(53, CultureInfo2.getInvariant()), format(entry.getName()));
                writeStringEntry(ownerWriter, IntFormatter.formatWithCulture(43, CultureInfo2.getInvariant()), format(entry.getBasePoint().getX()));
                writeStringEntry(ownerWriter, IntFormatter.formatWithCulture(44, CultureInfo2.getInvariant()), format(entry.getBasePoint().getY()));
                writeStringEntry(ownerWriter, IntFormatter.formatWithCulture(45, CultureInfo2.getInvariant()), format(entry.getPattern().getX()));
                writeStringEntry(ownerWriter, IntFormatter.formatWithCulture(46, CultureInfo2.getInvariant()), format(entry.getPattern().getY()));
                writeStringEntry(ownerWriter, IntFormatter.formatWithCulture(79, CultureInfo2.getInvariant()), format(entry.getLength()));
                // The loop bound is the same getLength value written under 79, so the count a
                // reader sees matches the number of 49 entries that follow.
                for (int i = 0; i < entry.getLength(); i++) {
                    writeStringEntry(ownerWriter, IntFormatter.formatWithCulture(49, CultureInfo2.getInvariant()), format(entry.getDashes().getDash(i)));
                }
            }
        } finally {
            if (Operators.isAssignable(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    /**
     * For each record it writes the flags (92), then the entries in one of two forms chosen by
     * flag bit 2, then the count (97) and one 330 entry per name. For example, flags 6 (binary
     * 110) give 6 & 2 = 2 and take the first form, while flags 5 (binary 101) give 0 and take the
     * second.
     */
    public final void writeBlockRecords(ObjectList<BlockRecord> records, DataWriter ownerWriter) {
        Iterator iterator = records.iterator();
        try {
            while (iterator.hasNext()) {
                BlockRecord record = (BlockRecord) iterator.next();
                // Flags are read once here to choose the branch; the value written under 92 comes
                // from a second getFlags call.
                int flags = record.getFlags();
                writeStringEntry(ownerWriter, IntFormatter.formatWithCulture(92, CultureInfo2.getInvariant()), format(record.getFlags()));
                // flag bit 2 selects the vertex-list form of the entries
                if ((flags & 2) == 2) {
                    // Each entry is cast to BlockRecordEntity and written as type (72), count (73)
                    // and size (93), followed by its objects.
                    Iterator entryIterator = record.getEntries().iterator();
                    try {
                        while (entryIterator.hasNext()) {
                            BlockRecordEntity entry = (BlockRecordEntity) (BlockRecordItem) entryIterator.next();
                            writeStringEntry(ownerWriter, IntFormatter.formatWithCulture(72, CultureInfo2.getInvariant()), format(entry.getType()));
                            writeStringEntry(ownerWriter, IntFormatter.formatWithCulture(73, CultureInfo2.getInvariant()), format(entry.getCount()));
                            writeStringEntry(ownerWriter, IntFormatter.formatWithCulture(93, CultureInfo2.getInvariant()), format(entry.getSize()));
                            Iterator objectIterator = entry.getObjects().iterator();
                            try {
                                while (objectIterator.hasNext()) {
                                    CadEntity object = (CadEntity) objectIterator.next();
                                    // Only CadVertex objects produce output, namely position X
                                    // (10), Y (20) and the weight. Other objects in the list are
                                    // passed over without writing anything.
                                    if (Operators.isInstanceOf(object, CadVertex.class)) {
                                        CadVertex vertex = (CadVertex) object;
                                        writeStringEntry(ownerWriter, IntFormatter.formatWithCulture(10, CultureInfo2.getInvariant()), format(vertex.getPosition().getX()));
                                        writeStringEntry(ownerWriter, IntFormatter.formatWithCulture(20, CultureInfo2.getInvariant()), format(vertex.getPosition().getY()));
                                        writeValue(ownerWriter, vertex.getWeight());
                                    }
                                }
                            } finally {
                                if (Operators.isAssignable(objectIterator, Disposable.class)) {
                                    ((Disposable) objectIterator).dispose();
                                }
                            }
                        }
                    } finally {
                        if (Operators.isAssignable(entryIterator, Disposable.class)) {
                            ((Disposable) entryIterator).dispose();
                        }
                    }
                } else {
                    // In this form each entry is cast to BlockRecordShape. The size (93) is
                    // written first, then, for each object, its edge type (72) followed by its
                    // geometry.
                    Iterator entryIterator = record.getEntries().iterator();
                    try {
                        while (entryIterator.hasNext()) {
                            BlockRecordShape shape = (BlockRecordShape) (BlockRecordItem) entryIterator.next();
                            writeStringEntry(ownerWriter, IntFormatter.formatWithCulture(93, CultureInfo2.getInvariant()), format(shape.getSize()));
                            for (int i = 0; i < shape.getObjects().size(); i++) {
                                // The object and type lists must have the same size, or an
                                // exception is thrown before the current edge is written. Edges
                                // already written for earlier entries stay in the output. With an
                                // empty object list the loop body, and so this check, never runs.
                                if (shape.getObjects().size() != shape.getTypes().size()) {
                                    throw new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.Exception("Objects count doesn't equal types count.");
                                }
                                writeStringEntry(ownerWriter, IntFormatter.formatWithCulture(72, CultureInfo2.getInvariant()), format((EdgeType) shape.getTypes().get_Item(i)));
                                // The first matching type wins, tested in this order: polyline,
                                // shape, spline, arc. Polylines and splines are written with the
                                // circle layout, shapes with the line layout and arcs with
                                // writeArc. An object matching none of these leaves only its 72
                                // entry.
                                if (Operators.isInstanceOf(shape.getObjects().get_Item(i), CadPolyline.class)) {
                                    writeCircle((CadPolylineShape) (CadPolyline) shape.getObjects().get_Item(i), ownerWriter);
                                } else if (Operators.isInstanceOf(shape.getObjects().get_Item(i), CadShape.class)) {
                                    writeLine((CadLine) (CadShape) shape.getObjects().get_Item(i), ownerWriter);
                                } else if (Operators.isInstanceOf(shape.getObjects().get_Item(i), CadSpline.class)) {
                                    writeCircle((ArcParameters) (CadSpline) shape.getObjects().get_Item(i), ownerWriter);
                                } else if (Operators.isInstanceOf(shape.getObjects().get_Item(i), CadArc.class)) {
                                    writeArc((CadArc) shape.getObjects().get_Item(i), ownerWriter);
                                }
                            }
                        }
                    } finally {
                        if (Operators.isAssignable(entryIterator, Disposable.class)) {
                            ((Disposable) entryIterator).dispose();
                        }
                    }
                }
                // The count and names come after all entries of the record, whichever form was
                // used.
                writeStringEntry(ownerWriter, IntFormatter.formatWithCulture(97, CultureInfo2.getInvariant()), format(record.getCount()));
                Iterator nameIterator = record.getNames().iterator();
                try {
                    while (nameIterator.hasNext()) {
                        String s = (String) nameIterator.next();
                        // Names are written as given, without passing through format like the
                        // other values.
                        writeStringEntry(ownerWriter, IntFormatter.formatWithCulture(330, CultureInfo2.getInvariant()), s);
                    }
                } finally {
                    if (Operators.isAssignable(nameIterator, Disposable.class)) {
                        ((Disposable) nameIterator).dispose();
                    }
                }
            }
        } finally {
            if (Operators.isAssignable(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    /**
     * Writes center (10/20), normal (11/21), radius (40), start and end angles (50/51) and flags
     * (73).
     */
    private void writeArc(CadArc arc, DataWriter ownerWriter) {
        writeStringEntry(ownerWriter, IntFormatter.formatWithCulture(10, CultureInfo2.getInvariant()), format(arc.getCenter().getX()));
        writeStringEntry(ownerWriter, IntFormatter.formatWithCulture(20, CultureInfo2.getInvariant()), format(arc.getCenter().getY()));
        writeStringEntry(ownerWriter, IntFormatter.formatWithCulture(11, CultureInfo2.getInvariant()), format(arc.getNormal().getX()));
        writeStringEntry(ownerWriter, IntFormatter.formatWithCulture(21, CultureInfo2.getInvariant()), format(arc.getNormal().getY()));
        writeStringEntry(ownerWriter, IntFormatter.formatWithCulture(40, CultureInfo2.getInvariant()), format(arc.getRadius()));
        double startAngle = arc.getStartAngle();
        double endAngle = arc.getEndAngle();
        // a flag value of 1 mirrors both angles
        if (arc.getFlags().isSet() && arc.getFlags().getValue().shortValue() == 1) {
            startAngle = 360 - arc.getStartAngle();
            endAngle = 360 - arc.getEndAngle();
        }
        writeStringEntry(ownerWriter, IntFormatter.formatWithCulture(50, CultureInfo2.getInvariant()), format(startAngle));
        writeStringEntry(ownerWriter, IntFormatter.formatWithCulture(51, CultureInfo2.getInvariant()), format(endAngle));
        // Flags are written after the angles in both the mirrored and unmirrored cases.
        writeStringEntry(ownerWriter, IntFormatter.formatWithCulture(73, CultureInfo2.getInvariant()), format(arc.getFlags()));
    }

    /**
     * Uses the same layout as writeArc but without the normal pair, and angles are written as
     * stored with no mirroring. This path serves both the polyline-shape and spline edges.
     */
    private void writeCircle(ArcParameters arc, DataWriter ownerWriter) {
        writeStringEntry(ownerWriter, IntFormatter.formatWithCulture(10, CultureInfo2.getInvariant()), format(arc.getCenter().getX()));
        writeStringEntry(ownerWriter, IntFormatter.formatWithCulture(20, CultureInfo2.getInvariant()), format(arc.getCenter().getY()));
        writeStringEntry(ownerWriter, IntFormatter.formatWithCulture(40, CultureInfo2.getInvariant()), format(arc.getRadius()));
        writeStringEntry(ownerWriter, IntFormatter.formatWithCulture(50, CultureInfo2.getInvariant()), format(arc.getStartAngle()));
        writeStringEntry(ownerWriter, IntFormatter.formatWithCulture(51, CultureInfo2.getInvariant()), format(arc.getEndAngle()));
        writeStringEntry(ownerWriter, IntFormatter.formatWithCulture(73, CultureInfo2.getInvariant()), format(arc.getFlags()));
    }

    /**
     * Writes only the X and Y of the start point (10/20) and end point (11/21); no other line
     * values are emitted.
     */
    private void writeLine(CadLine line, DataWriter ownerWriter) {
        writeStringEntry(ownerWriter, IntFormatter.formatWithCulture(10, CultureInfo2.getInvariant()), format(line.getStartPoint().getX()));
        writeStringEntry(ownerWriter, IntFormatter.formatWithCulture(20, CultureInfo2.getInvariant()), format(line.getStartPoint().getY()));
        writeStringEntry(ownerWriter, IntFormatter.formatWithCulture(11, CultureInfo2.getInvariant()), format(line.getEndPoint().getX()));
        writeStringEntry(ownerWriter, IntFormatter.formatWithCulture(21, CultureInfo2.getInvariant()), format(line.getEndPoint().getY()));
    }
}
