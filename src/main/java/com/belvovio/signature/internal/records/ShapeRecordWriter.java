package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.sizes.ByteWidths;
import com.belvovio.signature.internal.cad.entities.Point2D2;
import com.belvovio.signature.internal.dwg.objects.hatch.ArcBoundary;
import com.belvovio.signature.internal.dwg.objects.hatch.BoundaryElement;
import com.belvovio.signature.internal.dwg.objects.hatch.BoundaryPathContainer;
import com.belvovio.signature.internal.dwg.objects.hatch.BoundaryPathList;
import com.belvovio.signature.internal.dwg.objects.hatch.HatchEntity;
import com.belvovio.signature.internal.dwg.objects.hatch.HatchGradientColor;
import com.belvovio.signature.internal.dwg.objects.hatch.HatchSeedPoint;
import com.belvovio.signature.internal.dwg.objects.hatch.LineSegmentBoundary;
import com.belvovio.signature.internal.dwg.objects.hatch.Point2;
import com.belvovio.signature.internal.dwg.objects.hatch.PointPairBoundary;
import com.belvovio.signature.internal.dwg.objects.hatch.PolylineBoundary;
import com.belvovio.signature.internal.dwg.objects.hatch.SplineBoundary;
import com.belvovio.signature.internal.cad.engine.core.impl.arrays2.Condition;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.c.a.a.g.codec3.MathUtil;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

import java.util.Iterator;

/**
 * Serializes a hatch entity as type code 0x4E. needsTail() writes the body in a fixed order: the
 * writeHeader3 hook, elevation, extrusion, pattern name, solid and associative bits, each boundary
 * path, then style and pattern data, an optional pixel size and the seed points. processReferences
 * adds a soft-pointer handle for each colour name not already collected. writeHeader3 and
 * writeFooter are empty hooks that subclasses fill.
 */
public class ShapeRecordWriter extends DwgEntityWriter {
    private HatchEntity hatch;

    protected final HatchEntity getRecord() {
        return this.hatch;
    }

    /**
     * Only the constructor calls this, after super() returns, so getRecord() is null for as long
     * as the base constructor runs.
     */
    protected final void writeValue(HatchEntity value) {
        this.hatch = value;
    }

    public ShapeRecordWriter(BitBuffer stream, HatchEntity record, Document2 dwgDoc) {
        super(stream, record, 0x4E, dwgDoc);
        writeValue(record);
    }

    @Override
    protected boolean needsTail() {
        // The subclass hook runs first, so in DrawingShapeWriter the gradient block precedes the
        // elevation.
        writeHeader3();
        writeDouble(getRecord().getElevation());
        writePoint3D(getRecord().getExtrusionDirection());
        writeText(getRecord().getPatternName());
        // Stored as ints and written as bits, so any nonzero value, for example 2, becomes true.
        writeBit(getRecord().getSolidFillFlag() != 0);
        writeBit(getRecord().getAssociativeFlag() != 0);
        // The stored count is written as is, independent of how many paths the loop below emits.
        writeInt(getRecord().getNumberOfBoundaries());

        // Set once any boundary has flag 4; the pixel size is written only then
        boolean hasBulges = false;
        {
            final Iterator iterator = getRecord().getBoundaryPaths().iterator();
            try {
                while (iterator.hasNext()) {
                    HatchGradientColor bound = (HatchGradientColor) iterator.next();
                    // The path flags come from getColorIndex(); value 0x2 selects the polyline
                    // branch in writeShapeEntry, and 0x4 sets hasBulges.
                    int flags = bound.getColorIndex();
                    // Once true it stays true: flags 5 (0b101) set it, and a later path with flags
                    // 2 does not clear it.
                    if (!hasBulges) {
                        hasBulges = (flags & 0x4) == 0x4;
                    }

                    // The flags precede the path data, matching the branch that writeShapeEntry
                    // takes on them.
                    writeInt(flags);

                    writeShapeEntry(bound);
                }
            } finally {
                if (TypeUtils.isInstance(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
        }

        writeInt(getRecord().getHatchStyle());
        writeInt(getRecord().getHatchPatternType());
        // Angle, scale, double flag and pattern lines are written only when the solid fill flag is
        // 0.
        if (getRecord().getSolidFillFlag() == 0) {
            // The angle passes through MathUtil.toRadians before it is written, as do the arc,
            // ellipse and pattern-line angles below.
            writeDouble(MathUtil.toRadians(getRecord().getHatchAngle()));
            writeDouble(getRecord().getHatchScaleOrSpacing());
            writeBit(getRecord().getHatchPatternDoubleFlag() != 0);
            // The cast to short means a size of 32768 is written as -32768.
            writeShort((short) getRecord().getHatchPatternLines().size());
            {
                final Iterator iterator = getRecord().getHatchPatternLines().iterator();
                try {
                    while (iterator.hasNext()) {
                        HatchSeedPoint hs = (HatchSeedPoint) iterator.next();
                        writePoint(hs);
                    }
                } finally {
                    if (TypeUtils.isInstance(iterator, Disposable.class)) {
                        ((Disposable) iterator).dispose();
                    }
                }
            }
        }

        // Written only if some boundary had flag 0x4; with none, the field is absent and the seed
        // count follows directly.
        if (hasBulges) {
            writeDouble(getRecord().getPixelSize());
        }

        // As with the boundary count, the stored seed count is written, while the loop writes
        // every point in getBoundaryPoints().
        writeInt(getRecord().getNumberOfSeedPoints());
        {
            final Iterator iterator = getRecord().getBoundaryPoints().iterator();
            try {
                while (iterator.hasNext()) {
                    Point2D2 pt = (Point2D2) iterator.next();
                    writeCoordinate(pt);
                }
            } finally {
                if (TypeUtils.isInstance(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
        }

        return true;
    }

    @Override
    public void processReferences(final DwgObjectCollection references) {
        // Base references are gathered first; the loop then adds colour-name handles to the
        // entities collection.
        super.processReferences(references);
        {
            final Iterator iterator = getRecord().getBoundaryPaths().iterator();
            try {
                while (iterator.hasNext()) {
                    HatchGradientColor bound = (HatchGradientColor) iterator.next();
                    {
                        final Iterator iteratorCN = bound.getColorNames().iterator();
                        try {
                            while (iteratorCN.hasNext()) {
                                String cName = (String) iteratorCN.next();
                                // Each colour name is parsed as hexadecimal, so "1F" gives handle
                                // 31; the final array lets the anonymous Condition read the value.
                                final long[] handles = {ValueConverter.parseInt64(cName, 0x10)};

                                // Matching on soft-pointer type and handle means a repeated colour
                                // name adds only one reference.
                                final HandleRef r = (HandleRef) entities.find(new Condition<HandleRef>() {
                                    @Override
                                    public boolean matches(HandleRef u) {
                                        return u.getTypeCode() == ByteWidths.SOFT_POINTER && u.getHandle() == handles[0];
                                    }
                                });
                                if (r == null) {
                                    HandleRef record = new HandleRef();
                                    record.setTypeCode(ByteWidths.SOFT_POINTER);
                                    // The owner index is derived from the handle through
                                    // countSignificantBytes.
                                    record.setOwnerIndex(countSignificantBytes(handles[0]));
                                    record.setHandle(handles[0]);
                                    entities.addItem(record);
                                }
                            }
                        } finally {
                            if (TypeUtils.isInstance(iteratorCN, Disposable.class)) {
                                ((Disposable) iteratorCN).dispose();
                            }
                        }
                    }
                }
            } finally {
                if (TypeUtils.isInstance(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
        }
    }

    /**
     * An empty hook that needsTail() calls first; DrawingShapeWriter fills it with the gradient
     * block.
     */
    protected void writeHeader3() {
    }

    /**
     * An empty hook called at the end of each spline edge; ShapeWriterWithText fills it.
     */
    protected void writeFooter() {
    }

    @Override
    public void writeText(String str) {
        // Subclasses such as ShapeWriterWithText route text through writeStringTo instead.
        writeStringValue(str);
    }

    /**
     * Writes one boundary path. With flag 0x2 clear, it writes the edge list found among the
     * colour stops; with it set, the polyline found there. Both branches end with the colour
     * count.
     */
    private void writeShapeEntry(final HatchGradientColor bound) {
        // For example, flags 1 or 4 take the edge branch, and flags 2 or 3 take the polyline
        // branch.
        if ((bound.getColorIndex() & 2) != 2) {
            BoundaryPathList bounds = (BoundaryPathList) bound.getColorStops().find(
                new Condition<BoundaryPathContainer>() {
                @Override
                public boolean matches(BoundaryPathContainer u) {
                    return TypeUtils.isOfType(u, BoundaryPathList.class);
                }
            }
            );

            // Edge types and boundaries are both read at index i, so each must hold at least count
            // items.
            int count = bounds.getCount();
            writeInt(count);
            for (int i = 0; i < count; i++) {
                short type = (Short) bounds.getEdgeTypes().get_Item(i);
                // Types 1 to 4 dispatch to writeLineShape, writeArcShape, writeEllipseShape and
                // writePathShape; any other type writes only this byte.
                writeByte((byte) type);

                BoundaryElement b = (BoundaryElement) bounds.getBoundaries().get_Item(i);
                switch (type) {
                    case 1:
                        // Each cast requires the element at i to match its type code; a mismatch
                        // throws ClassCastException.
                        writeLineShape((PointPairBoundary) b);
                        break;
                    case 2:
                        writeArcShape((ArcBoundary) b);
                        break;
                    case 3:
                        writeEllipseShape((LineSegmentBoundary) b);
                        break;
                    case 4:
                        writePathShape((SplineBoundary) b);
                        break;
                    default:
                        break;
                }
            }
        } else {
            PolylineBoundary pl = (PolylineBoundary) bound.getColorStops().find(
                new Condition<BoundaryPathContainer>() {
                @Override
                public boolean matches(BoundaryPathContainer u) {
                    return TypeUtils.isOfType(u, PolylineBoundary.class);
                }
            }
            );

            // The periodic bit also decides whether each vertex carries a bulge double.
            writeBit(pl.isPeriodic());
            writeBit(pl.isClosed());
            writeInt(pl.getVertexCount());
            for (int i = 0; i < pl.getVertexCount(); i++) {
                Point2 pt = ((Point2) pl.getVertices().get_Item(i)).copy();
                writeFloat(pt.getX());
                writeFloat(pt.getY());
                // With periodic set, getBulges() needs an entry for every vertex index.
                if (pl.isPeriodic()) {
                    writeDouble(((Double) pl.getBulges().get_Item(i)).doubleValue());
                }
            }
        }

        // Written after either branch, once per boundary path.
        writeInt(bound.getColorCount());
    }

    private void writeLineShape(PointPairBoundary bound) {
        writeFloat(bound.getFirstPoint().getX());
        writeFloat(bound.getFirstPoint().getY());
        writeFloat(bound.getSecondPoint().getX());
        writeFloat(bound.getSecondPoint().getY());
    }

    private void writeArcShape(ArcBoundary bound) {
        writeFloat(bound.getCenter().getX());
        writeFloat(bound.getCenter().getY());
        writeDouble(bound.getRadius());
        writeDouble(MathUtil.toRadians(bound.getStartAngle()));
        writeDouble(MathUtil.toRadians(bound.getEndAngle()));
        // Any nonzero flags value is written as a true bit.
        writeBit(bound.getFlags() != 0);
    }

    private void writeEllipseShape(LineSegmentBoundary bound) {
        writeFloat(bound.getStartPoint().getX());
        writeFloat(bound.getStartPoint().getY());
        writeFloat(bound.getEndPoint().getX());
        writeFloat(bound.getEndPoint().getY());
        writeDouble(bound.getStartWeight());

        // With the flag set, both angles are mirrored before writing
        if (bound.getFlags() != 0) {
            // This changes the boundary itself: an end weight of 30 is stored and written as 330,
            // and writing the same hatch again turns it back into 30.
            bound.setEndWeight(360.0 - bound.getEndWeight());
            bound.setBulge(360.0 - bound.getBulge());
        }

        writeDouble(MathUtil.toRadians(bound.getEndWeight()));
        writeDouble(MathUtil.toRadians(bound.getBulge()));
        writeBit(bound.getFlags() != 0);
    }

    /**
     * Writes the degree, two flag bits, and the fit and closed values as ints, then every knot,
     * then each control point, and finally the writeFooter hook.
     */
    private void writePathShape(SplineBoundary bound) {
        writeInt(bound.getDegree());
        writeBit(bound.getSplineFlags() != 0);
        writeBit(bound.getControlFlags() != 0);
        writeInt((int) bound.getFitFlags());
        writeInt((int) bound.getClosedFlag());
        {
            // The knots are written with no count before them.
            final Iterator iterator = bound.getKnots().iterator();
            try {
                while (iterator.hasNext()) {
                    writeDouble(TypeUtils.cast(iterator.next(), double.class).doubleValue());
                }
            } finally {
                if (TypeUtils.isInstance(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
        }
        for (int i = 0; i < bound.getControlPoints().size(); i++) {
            Point2 pt = ((Point2) bound.getControlPoints().get_Item(i)).copy();
            writeFloat(pt.getX());
            writeFloat(pt.getY());
            // A weight follows a point only when the spline flags equal exactly 1; with flags 2
            // the bit above is true but no weights are written.
            if (bound.getSplineFlags() == 1) {
                writeDouble(((Double) bound.getWeights().get_Item(i)).doubleValue());
            }
        }

        // writeFooter runs once per spline edge, so in ShapeWriterWithText the seed-point block
        // repeats for every type-4 edge.
        writeFooter();
    }

    /**
     * Writes one pattern line: its angle through toRadians, its start and end points as doubles,
     * then a short count and that many double parameters.
     */
    private void writePoint(HatchSeedPoint hs) {
        writeDouble(MathUtil.toRadians(hs.getParameter()));
        writeDouble(hs.getStartSeedPoint().getX());
        writeDouble(hs.getStartSeedPoint().getY());
        writeDouble(hs.getEndSeedPoint().getX());
        writeDouble(hs.getEndSeedPoint().getY());
        // As with the line count, a parameter count above 32767 wraps when cast to short.
        writeShort((short) hs.getSeedPointParameters().size());
        {
            final Iterator iterator = hs.getSeedPointParameters().iterator();
            try {
                while (iterator.hasNext()) {
                    writeDouble(TypeUtils.cast(iterator.next(), double.class).doubleValue());
                }
            } finally {
                if (TypeUtils.isInstance(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
        }
    }

    /**
     * Seed points use writeFloat for both coordinates, while pattern-line points use writeDouble.
     */
    private void writeCoordinate(Point2D2 pt) {
        writeFloat(pt.getX());
        writeFloat(pt.getY());
    }
}
