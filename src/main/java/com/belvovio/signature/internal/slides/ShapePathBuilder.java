/*
 * Turns a shape's path properties into the arrays of a ShapeGeometry2: coordinate arrays, segment
 * commands, guide formulas, text rectangles and vertex lists. Either constructor reads extents,
 * offsets, fill mode and the record arrays, then calls buildPath. buildPath decodes coordinates,
 * builds the guide list, converts segment commands into PathData instructions, flags
 * size-dependent guides, and finally reorders guides so each one refers only to earlier ones.
 * Coordinates and guide arguments share one long value space. Values far below zero name a slot
 * (slot = -27273042329600 - value - 1, slots 0 to 10 predefined, guide i at slot i + 11), values
 * above 27273042316900 name adjust values, and anything else is literal. Several steps rewrite
 * pathCoords and guide arguments in place, so the order of calls in buildPath matters.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.ByteUtils2;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.ppt.records.ExtendedAtomRecord;
import com.belvovio.signature.internal.ppt.records.PathInfoStructure;
import com.belvovio.signature.internal.slides.internal.records.PathSegmentInfo;
import com.belvovio.signature.internal.ppt.records.PresetContainer;
import com.belvovio.signature.internal.ppt.records.RecordArray;
import com.belvovio.signature.internal.ppt.records.ShapeGroupInfo;
import com.belvovio.signature.internal.ppt.records.ShapeRecordContainer2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.Int32Helper;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.slides.ms.System.SystemArray;

/**
 * Guide references are encoded as values below -27273042329600; values above
 * 27273042316900 refer to formula results.
 */
final class ShapePathBuilder {
    /**
     * Flat x,y pairs decoded from vertexArray, so point n is at indexes 2n and 2n+1. It stays null
     * when the array is absent or has an unsupported element size. Offset adjustment during path
     * building overwrites entries in place, so each coordinate is meant to be consumed once.
     */
    private long[] pathCoords;
    /**
     * Output target; every build step writes its results into this geometry rather than returning
     * them.
     */
    private ShapeGeometry2 geometry;

    final ShapeGeometry2 getGeometry() {
        return this.geometry;
    }

    final void setGeometry(ShapeGeometry2 value) {
        this.geometry = value;
    }

    /**
     * Guide list built by buildSegments, where guide i is addressed by slot i + 11 in encoded
     * references. It is passed to every interpolate call and later copied into the geometry's
     * adjustments.
     */
    private List<GeometryGuide> vertices;

    final List<GeometryGuide> getVertices() {
        return this.vertices;
    }

    final void setVertices(List<GeometryGuide> value) {
        this.vertices = value;
    }

    /**
     * One flag byte per slot, filled by computeFlags. 0x10 means the slot is resolved, and bits 1,
     * 4, 2 and 8 record dependence on bounds slots 7 to 10. buildComplexPoints reads these flags
     * again.
     */
    private byte[] extraData;

    final byte[] getExtraData() {
        return this.extraData;
    }

    final void setExtraData(byte[] value) {
        this.extraData = value;
    }

    /**
     * Raw range values from properties 322 and 323; the first constructor defaults them to 21600
     * before decoding them into extents.
     */
    int rangeX;
    int rangeY;
    /**
     * Values of properties 339 and 340, or -1 when absent. The code only tests them against -1:
     * together they switch on aspect correction and suppress path transforms.
     */
    int boundsXIndex;
    int boundsYIndex;
    /**
     * Chooses how a bare vertex list becomes a path when there is no segment array; 0 to 3 are
     * handled, and anything else emits only the start point.
     */
    int fillMode;
    /**
     * Property arrays read by the build steps; each step checks its own array for null before use.
     */
    RecordArray vertexArray;
    RecordArray segmentArray;
    RecordArray segmentInfoArray;
    RecordArray complexArray;
    RecordArray vertexListArray;
    /**
     * offsetX/offsetY are subtracted from emitted coordinates, while extentX/extentY become each
     * PathData's width and height and the values substituted for right and bottom bound
     * references.
     */
    long offsetX;
    long offsetY;
    long extentX;
    long extentY;

    /**
     * Reads every path property from the shape's text box record. Ranges default to 21600 and
     * bound indexes default to -1, then buildPath runs immediately, so the geometry is complete
     * when construction returns.
     */
    ShapePathBuilder(ShapeGeometry2 geom, ShapeRecordContainer2 shape) {
        this.setGeometry(geom);
        PresetContainer textbox = shape.getTextBox();
        int dbX = 0;
        int dbY = 0;
        this.rangeX = 21600;
        this.rangeY = 21600;
        // Each property lookup is cast to ExtendedAtomRecord; a null result leaves the default in
        // place.
        ExtendedAtomRecord xtAtom = TypeHelper.<ExtendedAtomRecord>castTo(textbox.getProperties().findProperty(322), ExtendedAtomRecord.class);
        if (xtAtom != null) {
            this.rangeX = (int) xtAtom.getValue();
        }
        xtAtom = TypeHelper.<ExtendedAtomRecord>castTo(textbox.getProperties().findProperty(323), ExtendedAtomRecord.class);
        if (xtAtom != null) {
            this.rangeY = (int) xtAtom.getValue();
        }
        // Offsets are held raw in dbX/dbY until decoding below; zero means no offset.
        xtAtom = TypeHelper.<ExtendedAtomRecord>castTo(textbox.getProperties().findProperty(320), ExtendedAtomRecord.class);
        if (xtAtom != null) {
            dbX = (int) xtAtom.getValue();
        }
        xtAtom = TypeHelper.<ExtendedAtomRecord>castTo(textbox.getProperties().findProperty(321), ExtendedAtomRecord.class);
        if (xtAtom != null) {
            dbY = (int) xtAtom.getValue();
        }
        xtAtom = TypeHelper.<ExtendedAtomRecord>castTo(textbox.getProperties().findProperty(339), ExtendedAtomRecord.class);
        if (xtAtom != null) {
            this.boundsXIndex = (int) xtAtom.getValue();
        } else {
            this.boundsXIndex = -1;
        }
        xtAtom = TypeHelper.<ExtendedAtomRecord>castTo(textbox.getProperties().findProperty(340), ExtendedAtomRecord.class);
        if (xtAtom != null) {
            this.boundsYIndex = (int) xtAtom.getValue();
        } else {
            this.boundsYIndex = -1;
        }
        // Extents are the decoded ranges minus the offsets; for example, range 21600 with offset
        // 600 gives an extent of 21000. A guide-reference range decodes to a large negative
        // number, so its extent is negative as well.
        this.offsetX = dbX != 0 ? decodeCoord(dbX) : 0;
        this.offsetY = dbY != 0 ? decodeCoord(dbY) : 0;
        this.extentX = decodeCoord(this.rangeX) - this.offsetX;
        this.extentY = decodeCoord(this.rangeY) - this.offsetY;
        // With both bound indexes set and a square extent, the extent is stretched to the shape's
        // aspect ratio. For example, extents 21600 by 21600 on a 200 by 100 anchor take the else
        // branch, and extentX becomes 21600 * 200 / 100 = 43200.
        if ((this.boundsXIndex > -1) && (this.boundsYIndex > -1)) {
            if (this.extentX == this.extentY) {
                long shapeWidth = this.extentX;
                long shapeHeight = this.extentY;
                // Size comes from the anchor record, then the hyperlink record, and otherwise
                // stays at the extents themselves; in that last case the ratio is 1 and nothing
                // changes.
                if (shape.getAnchorRecord() != null) {
                    shapeWidth = shape.getAnchorRecord().getWidth();
                    shapeHeight = shape.getAnchorRecord().getHeight();
                } else if (shape.getHyperlink() != null) {
                    shapeWidth = shape.getHyperlink().getWidth();
                    shapeHeight = shape.getHyperlink().getHeight();
                }
                if (shapeWidth < shapeHeight) {
                    this.extentY = (this.extentX * shapeHeight) / shapeWidth;
                } else {
                    this.extentX = (this.extentY * shapeWidth) / shapeHeight;
                }
            }
        }

        // Default fill mode 4 falls into the default branch of buildPathSegments, where the bare
        // vertex list yields only its start point.
        this.fillMode = 4;
        xtAtom = TypeHelper.<ExtendedAtomRecord>castTo(textbox.getProperties().findProperty(324), ExtendedAtomRecord.class);
        if (xtAtom != null) {
            this.fillMode = (int) xtAtom.getValue();
        }
        // Arrays come straight from the text box properties here, unlike the other constructor,
        // which takes most of them from the AutoShapeImp.
        this.vertexArray = TypeHelper.<RecordArray>castTo(textbox.getProperties().findProperty(325), RecordArray.class);
        this.segmentArray = TypeHelper.<RecordArray>castTo(textbox.getProperties().findProperty(326), RecordArray.class);
        this.segmentInfoArray = TypeHelper.<RecordArray>castTo(textbox.getProperties().findProperty(342), RecordArray.class);
        this.complexArray = TypeHelper.<RecordArray>castTo(textbox.getProperties().findProperty(343), RecordArray.class);
        this.vertexListArray = TypeHelper.<RecordArray>castTo(textbox.getProperties().findProperty(337), RecordArray.class);
        this.buildPath();
    }

    /**
     * Builds from an AutoShapeImp whose width and height give the default extents; the text box is
     * optional. fillMode is assigned only inside the text box branch, so without a text box it
     * keeps the field default 0.
     */
    ShapePathBuilder(ShapeGeometry2 geom, AutoShapeImp shape, PresetContainer textbox) {
        this.setGeometry(geom);
        this.extentX = shape.getWidth();
        this.extentY = shape.getHeight();
        this.boundsXIndex = -1;
        this.boundsYIndex = -1;
        // The test flag records whether a text box exists; it guards every property lookup below.
        int test = textbox != null ? 1 : 0;
        if (test != 0) {
            int dbX = 0;
            int dbY = 0;
            ExtendedAtomRecord xtAtom = TypeHelper.<ExtendedAtomRecord>castTo(textbox.getProperties().findProperty(320), ExtendedAtomRecord.class);
            if (xtAtom != null) {
                dbX = (int) xtAtom.getValue();
                // Unlike the first constructor, the offset is set only when the property is
                // present, otherwise it keeps the field default of 0.
                this.offsetX = dbX != 0 ? decodeCoord(dbX) : 0;
            }
            xtAtom = TypeHelper.<ExtendedAtomRecord>castTo(textbox.getProperties().findProperty(321), ExtendedAtomRecord.class);
            if (xtAtom != null) {
                dbY = (int) xtAtom.getValue();
                this.offsetY = dbY != 0 ? decodeCoord(dbY) : 0;
            }
            xtAtom = TypeHelper.<ExtendedAtomRecord>castTo(textbox.getProperties().findProperty(322), ExtendedAtomRecord.class);
            if (xtAtom != null) {
                // A range property replaces the shape-size extent with the decoded range minus the
                // offset already read, so offsets must be read before ranges.
                this.rangeX = (int) xtAtom.getValue();
                this.extentX = decodeCoord(this.rangeX) - this.offsetX;
            }
            xtAtom = TypeHelper.<ExtendedAtomRecord>castTo(textbox.getProperties().findProperty(323), ExtendedAtomRecord.class);
            if (xtAtom != null) {
                this.rangeY = (int) xtAtom.getValue();
                this.extentY = decodeCoord(this.rangeY) - this.offsetY;
            }
            xtAtom = TypeHelper.<ExtendedAtomRecord>castTo(textbox.getProperties().findProperty(339), ExtendedAtomRecord.class);
            if (xtAtom != null) {
                this.boundsXIndex = (int) xtAtom.getValue();
            } else {
                this.boundsXIndex = -1;
            }
            xtAtom = TypeHelper.<ExtendedAtomRecord>castTo(textbox.getProperties().findProperty(340), ExtendedAtomRecord.class);
            if (xtAtom != null) {
                this.boundsYIndex = (int) xtAtom.getValue();
            } else {
                this.boundsYIndex = -1;
            }
            // Same aspect correction as the first constructor, but it uses the shape's own width
            // and height. For example, width 50 and height 100 take the first branch: extentY =
            // extentX * 100 / 50.
            if ((this.boundsXIndex > -1) && (this.boundsYIndex > -1)) {
                if (this.extentX == this.extentY) {
                    if (shape.getWidth() < shape.getHeight()) {
                        this.extentY = (this.extentX * shape.getHeight()) / shape.getWidth();
                    } else {
                        this.extentX = (this.extentY * shape.getWidth()) / shape.getHeight();
                    }
                }
            }

            this.fillMode = 4;
            xtAtom = TypeHelper.<ExtendedAtomRecord>castTo(textbox.getProperties().findProperty(324), ExtendedAtomRecord.class);
            if (xtAtom != null) {
                this.fillMode = (int) xtAtom.getValue();
            }
        }
        // The vertex array and vertex list come from the text box when it carries them; otherwise,
        // like the segment, segment-info and complex arrays, they come from the shape.
        if ((test != 0) && (textbox.getProperties().findProperty(325) != null)) {
            this.vertexArray = TypeHelper.<RecordArray>castTo(textbox.getProperties().findProperty(325), RecordArray.class);
        } else {
            this.vertexArray = shape.getVertexArray();
        }
        this.segmentArray = shape.getSegmentArray();
        this.segmentInfoArray = shape.getSegmentInfoArray();
        this.complexArray = shape.getComplexArray();
        if ((test != 0) && (textbox.getProperties().findProperty(337) != null)) {
            this.vertexListArray = TypeHelper.<RecordArray>castTo(textbox.getProperties().findProperty(337), RecordArray.class);
        } else {
            this.vertexListArray = shape.getVertexListArray();
        }
        this.buildPath();
    }

    /**
     * Runs the build steps in dependency order: guides exist before path building uses them, flags
     * come after the paths so they can be tested, and index remapping runs last so that it
     * rewrites every reference the earlier steps stored.
     */
    private void buildPath() {
        // Type code 0 marks the geometry as custom-built rather than preset.
        this.getGeometry().setShapeTypeCode(0);
        this.buildCoordinates();
        this.buildSegments();
        this.buildPathSegments();
        this.computeFlags();
        // Adjustments are copied only after computeFlags, because computeFlags rewrites the
        // arguments of resolved guides with concrete extents.
        this.getGeometry().setAdjustments(this.getVertices().toArray(new GeometryGuide[0]));
        this.buildComplexPoints();
        this.buildVertexBounds();
        this.remapIndices();
    }

    /**
     * Decodes vertexArray into pathCoords. Element sizes 4 and 0xFFF0 hold two 16-bit values, size
     * 8 holds two 32-bit values, and any other size leaves pathCoords null so path building is
     * skipped.
     */
    private void buildCoordinates() {
        if (this.vertexArray == null) {
            return;
        }
        if ((this.vertexArray.getElementSize() & 0xFFFF) != 4) {
            if ((this.vertexArray.getElementSize() & 0xFFFF) != 8) {
                if ((this.vertexArray.getElementSize() & 0xFFFF) != 0xFFF0) {
                    this.pathCoords = null;
                    return;
                }
            }
        }
        // The count is masked to 16 bits and doubled, giving one x and one y entry per element.
        this.pathCoords = new long[(this.vertexArray.getElementCount() & 0xFFFF) * 2];
        if (((this.vertexArray.getElementSize() & 0xFFFF) == 4) || ((this.vertexArray.getElementSize() & 0xFFFF) == 0xFFF0)) {
            // two 16-bit coordinates per element
            for (int i = 0; i < (this.vertexArray.getElementCount() & 0xFFFF); i++) {
                // For example, element 0x00C80064 gives x = 0x0064 = 100 and y = 0x00C8 = 200. The
                // halves are passed unsigned (0 to 65535), so decodeCoord keeps them as literal
                // values.
                long pt = this.vertexArray.getElement(i) & 0xFFFFFFFFL;
                this.pathCoords[2 * i] = decodeCoord((int) ((pt & 0xFFFFFFFFL) & 0xFFFFL));
                this.pathCoords[(2 * i) + 1] = decodeCoord((int) ((pt & 0xFFFFFFFFL) >> 16));
            }
        } else {
            // two 32-bit coordinates per element
            for (int i = 0; i < (this.vertexArray.getElementCount() & 0xFFFF); i++) {
                // Low 32 bits are x and high 32 bits are y. Only these full ints can reach
                // decodeCoord's guide-reference range.
                long pt = this.vertexArray.getElement(i);
                this.pathCoords[2 * i] = decodeCoord((int) (pt & 0xFFFFFFFFL));
                this.pathCoords[(2 * i) + 1] = decodeCoord((int) (pt >> 32));
            }
        }
    }

    /**
     * Builds one GeometryGuide per 8-byte segment-info element. Each rectangle field is either
     * taken literally or decoded as a reference, according to the element's bits 13 to 15. The
     * highest adjust-value index seen sizes the geometry's path list.
     */
    private void buildSegments() {
        // A fresh list is set even when there is no segment info, so later steps iterate an empty
        // guide list rather than null.
        this.setVertices(new List<GeometryGuide>());
        if ((this.segmentInfoArray == null) || ((this.segmentInfoArray.getElementCount() & 0xFFFF) == 0)) {
            return;
        }
        int rl = -1;
        // Any element size other than 8 aborts construction with PptReadException.
        if ((this.segmentInfoArray.getElementSize() & 0xFFFF) != 8) {
            throw new PptReadException("Wrong SG structure size in IMsoArray.");
        }
        // Null placeholders make every index valid before set_Item, so guide i is always stored at
        // position i.
        for (int i = 0; i < (this.segmentInfoArray.getElementCount() & 0xFFFF); i++) {
            this.getVertices().addItem(null);
        }
        for (int i = 0; i < (this.segmentInfoArray.getElementCount() & 0xFFFF); i++) {
            ShapeGroupInfo sgi = new ShapeGroupInfo(this.segmentInfoArray.getElementBytes(i));
            // A one-element array acts as an out-parameter, letting decodeCoordWithBounds raise
            // the running maximum across the three calls.
            int[] maxIndex = {rl};
            // When a field's flag bit is clear, it is used as an unsigned 16-bit literal, so
            // 0xFFFF gives 65535.
            long x = sgi.isBit13Set() ? decodeCoordWithBounds(sgi.getRectLeft() & 0xFFFF, maxIndex) : sgi.getRectLeft() & 0xFFFF;
            long y = sgi.isBit14Set() ? decodeCoordWithBounds(sgi.getRectTop() & 0xFFFF, maxIndex) : sgi.getRectTop() & 0xFFFF;
            long r = sgi.isBit15Set() ? decodeCoordWithBounds(sgi.getRectRight() & 0xFFFF, maxIndex) : sgi.getRectRight() & 0xFFFF;
            // rl carries the running maximum to the next element; it starts at -1, meaning no
            // adjust value has been referenced.
            rl = maxIndex[0];

            // Guides are named G followed by their index, for example G0 and G1.
            String name = StringHelper.concat(new String[]{"G", Int32Helper.format(i)});
            // Maps the source operation code to a GeometryGuide type byte. Codes 8, 9, 10 and 14
            // to 16 are composed from nested interpolate calls, and codes outside 0 to 16 leave
            // the slot null.
            switch (sgi.getShapeType()) {
                case 0:
                    this.getVertices().set_Item(i, new GeometryGuide(name, (byte) 1, x, y, r));
                    break;
                case 1:
                    // A zero third argument is replaced by 1 for this operation.
                    if (r == 0) {
                        r = 1;
                    }
                    this.getVertices().set_Item(i, new GeometryGuide(name, (byte) 0, x, y, r));
                    break;
                case 2:
                    this.getVertices().set_Item(i, new GeometryGuide(name, (byte) 2, x, y, 2));
                    break;
                case 3:
                    this.getVertices().set_Item(i, new GeometryGuide(name, (byte) 4, x, 0, 0));
                    break;
                case 4:
                    this.getVertices().set_Item(i, new GeometryGuide(name, (byte) 9, x, y, 0));
                    break;
                case 5:
                    this.getVertices().set_Item(i, new GeometryGuide(name, (byte) 8, x, y, 0));
                    break;
                case 6:
                    this.getVertices().set_Item(i, new GeometryGuide(name, (byte) 3, x, y, r));
                    break;
                case 7:
                    this.getVertices().set_Item(i, new GeometryGuide(name, (byte) 10, x, y, r));
                    break;
                case 8:
                    // The first argument is itself the result of an interpolate call; it is
                    // combined with constants 65536 and 60000 on this guide.
                    this.getVertices().set_Item(i, new GeometryGuide(name, (byte) 0,
                            this.interpolate(this.getVertices(), (byte) 5, x, y, 0),
                            65536, 60000));
                    break;
                case 9:
                    this.getVertices().set_Item(i, new GeometryGuide(name, (byte) 13, x,
                            this.interpolate(this.getVertices(), (byte) 0, y, 60000, 65536),
                            0));
                    break;
                case 10:
                    this.getVertices().set_Item(i, new GeometryGuide(name, (byte) 7, x,
                            this.interpolate(this.getVertices(), (byte) 0, y, 60000, 65536),
                            0));
                    break;
                case 11:
                    this.getVertices().set_Item(i, new GeometryGuide(name, (byte) 6, x, y, r));
                    break;
                case 12:
                    this.getVertices().set_Item(i, new GeometryGuide(name, (byte) 12, x, y, r));
                    break;
                case 13:
                    this.getVertices().set_Item(i, new GeometryGuide(name, (byte) 14, x, 0, 0));
                    break;
                case 14:
                    // Nested call: the inner interpolate combines y and r, the middle one combines
                    // 65536 with that result and 1, and the outer result becomes the second
                    // argument.
                    this.getVertices().set_Item(i, new GeometryGuide(name, (byte) 1, x,
                            this.interpolate(this.getVertices(), (byte) 0, 65536,
                                    this.interpolate(this.getVertices(), (byte) 1, y, 0, r),
                                    1),
                            0));
                    break;
                case 15: {
                    // scaled is computed once and fed twice into the innermost interpolate, so the
                    // same intermediate value is used as both of its first arguments.
                    long scaled = this.interpolate(this.getVertices(), (byte) 0, x, 1, y);
                    this.getVertices().set_Item(i, new GeometryGuide(name, (byte) 0, r,
                            this.interpolate(this.getVertices(), (byte) 14,
                                    this.interpolate(this.getVertices(), (byte) 1, 1, 0,
                                            this.interpolate(this.getVertices(), (byte) 0, scaled, scaled, 1)),
                                    0, 0),
                            1));
                    break;
                }
                case 16:
                    this.getVertices().set_Item(i, new GeometryGuide(name, (byte) 15, x,
                            this.interpolate(this.getVertices(), (byte) 0, y, 60000, 65536),
                            0));
                    break;
                default:
                    break;
            }
        }
        // For example, references to values 327 and 329 leave rl = 2, giving a path list of 3
        // ShapeAdjustment entries.
        if (rl >= 0) {
            this.getGeometry().setPathList(new ShapeAdjustment[rl + 1]);
        }
    }

    /**
     * Converts pathCoords into PathData objects made of instruction bytes (pathrange) and
     * coordinate values (pathcoords). Without a segment array the fill mode shapes one path;
     * otherwise each segment element appends instructions, and type 4 starts a new PathData. The
     * result replaces the geometry's paths.
     */
    private void buildPathSegments() {
        if (this.pathCoords == null) {
            return;
        }
        // fillRule, stroke and visibility apply to the path being built; type 4 resets them and
        // subtypes 10 and 11 change them. next is the read position in pathCoords.
        List<PathData> path = new List<PathData>();
        List<Long> pathcoords = new List<Long>(this.pathCoords.length + 16);
        List<Byte> pathrange = new List<Byte>();
        int fillRule = 1;
        boolean stroke = true;
        boolean visibility = true;
        int pos = 0;
        int next = 0;
        int i = 0;
        // newsegment is set while no start point has been emitted for the current path; commands
        // that need one then insert an implicit start first.
        boolean newsegment = true;
        if ((this.segmentArray == null) || ((this.segmentArray.getElementCount() & 0xFFFF) == 0)) {
            // without segment info the whole vertex list forms one path shaped by the fill mode
            if (this.pathCoords.length < 4) {
                // Fewer than two points gives no path at all.
                return;
            }
            pathrange.addItem((byte) 1);
            // The start point is offset-adjusted through formula type 1 only when the offset is
            // nonzero.
            pathcoords.addItem((this.offsetX == 0) ? this.pathCoords[next] : this.interpolate(this.getVertices(), (byte) 1, this.pathCoords[next], 0, this.offsetX));
            pathcoords.addItem((this.offsetY == 0) ? this.pathCoords[next + 1] : this.interpolate(this.getVertices(), (byte) 1, this.pathCoords[next + 1], 0, this.offsetY));
            next += 2;
            int count;
            // For example, fill mode 0 with 8 coordinates gives a start point plus (8 - 2) / 2 = 3
            // segments of instruction 2. Fill mode 2 with 10 coordinates gives (10 - 2) / 6 = 1
            // segment of instruction 5, and the 2 leftover values are ignored. Modes 1 and 3 also
            // append instruction 0.
            switch (this.fillMode) {
                case 0:
                    count = (this.pathCoords.length - next) / 2;
                    this.addSegments((byte) 2, pathrange, pathcoords, this.pathCoords, count, next, 2, false);
                    break;
                case 1:
                    count = (this.pathCoords.length - next) / 2;
                    this.addSegments((byte) 2, pathrange, pathcoords, this.pathCoords, count, next, 2, true);
                    break;
                case 2:
                    count = (this.pathCoords.length - next) / 6;
                    this.addSegments((byte) 5, pathrange, pathcoords, this.pathCoords, count, next, 6, false);
                    break;
                case 3:
                    count = (this.pathCoords.length - next) / 6;
                    this.addSegments((byte) 5, pathrange, pathcoords, this.pathCoords, count, next, 6, true);
                    break;
                default:
                    // For other fill modes nothing is added beyond the start point, which the
                    // final check below still emits as a one-point path.
                    pathrange.setCapacity(this.pathCoords.length / 2);
                    break;
            }
            // The path is finished here and the lists emptied, so the final check after the loop
            // adds nothing more.
            if (this.fillMode != 4) {
                path.addItem(new PathData(PptHelper.toByteArray(pathrange), pathcoords, 0, pathcoords.size(), this.extentX, this.extentY, (byte) fillRule, stroke, visibility));
                pathrange.clear();
                pathcoords.clear();
                pos = pathcoords.size();
            }
        } else {
            // Each element's low 16 bits are parsed into a command with a type and a segment
            // count; i is advanced as each element is read.
            while (i < (this.segmentArray.getElementCount() & 0xFFFF)) {
                // Any RuntimeException for one element is swallowed and the loop continues,
                // including index errors from running past pathCoords. Instructions already
                // appended for that element stay in place.
                try {
                    PathInfoStructure psi = PathInfoStructure.parse((int) (this.segmentArray.getElement(i++) & 0xFFFFL));
                    // a segment with points but no coordinates left invalidates the whole path
                    if ((next >= this.pathCoords.length - 1) && ((psi.getSegments() & 0xFF) > 0) && (psi.getType() < 3)) {
                        // Clearing both path and pathcoords leaves nothing for the final check, so
                        // the geometry gets an empty path array.
                        pathcoords.clear();
                        path.clear();
                        break;
                    }
                    switch (psi.getType()) {
                        case 0:
                            // Lines are skipped when the current path already holds more than one
                            // instruction and its last one is 4.
                            if ((pathrange.size() <= 1) || (pathrange.get_Item(pathrange.size() - 1) != 4)) {
                                if (newsegment) {
                                    // implicit moveto when the path does not start with one
                                    pathrange.addItem((byte) 1);
                                    // The offset-adjusted start is written back into pathCoords
                                    // before copying, so later reads of these two entries see
                                    // adjusted values.
                                    this.pathCoords[next] = (this.offsetX == 0) ? this.pathCoords[next] : this.interpolate(this.getVertices(), (byte) 1, this.pathCoords[next], 0, this.offsetX);
                                    this.pathCoords[next + 1] = (this.offsetY == 0) ? this.pathCoords[next + 1] : this.interpolate(this.getVertices(), (byte) 1, this.pathCoords[next + 1], 0, this.offsetY);
                                    this.addRange(pathcoords, this.pathCoords, next, 2);
                                    next += 2;
                                    newsegment = false;
                                }
                                this.addSegments((byte) 2, pathrange, pathcoords, this.pathCoords, psi.getSegments() & 0xFF, next, 2, false);
                                // next advances by two values per line segment.
                                next = next + ((psi.getSegments() & 0xFF) * 2);
                            }
                            break;
                        case 1:
                            if (newsegment) {
                                // implicit moveto when the path does not start with one
                                pathrange.addItem((byte) 1);
                                this.pathCoords[next] = (this.offsetX == 0) ? this.pathCoords[next] : this.interpolate(this.getVertices(), (byte) 1, this.pathCoords[next], 0, this.offsetX);
                                this.pathCoords[next + 1] = (this.offsetY == 0) ? this.pathCoords[next + 1] : this.interpolate(this.getVertices(), (byte) 1, this.pathCoords[next + 1], 0, this.offsetY);
                                this.addRange(pathcoords, this.pathCoords, next, 2);
                                next += 2;
                                newsegment = false;
                            }
                            // Each segment of instruction 5 consumes 6 values, that is, three
                            // points.
                            this.addSegments((byte) 5, pathrange, pathcoords, this.pathCoords, psi.getSegments() & 0xFF, next, 6, false);
                            next = next + ((psi.getSegments() & 0xFF) * 6);
                            break;
                        case 2:
                            // An explicit start point is emitted even when newsegment is already
                            // false, and it clears the flag for the commands that follow.
                            pathrange.addItem((byte) 1);
                            this.pathCoords[next] = (this.offsetX == 0) ? this.pathCoords[next] : this.interpolate(this.getVertices(), (byte) 1, this.pathCoords[next], 0, this.offsetX);
                            this.pathCoords[next + 1] = (this.offsetY == 0) ? this.pathCoords[next + 1] : this.interpolate(this.getVertices(), (byte) 1, this.pathCoords[next + 1], 0, this.offsetY);
                            this.addRange(pathcoords, this.pathCoords, next, 2);
                            next += 2;
                            newsegment = false;
                            break;
                        case 3:
                            // on the last close, remaining coordinates become line segments
                            if ((next < this.pathCoords.length - 2) && ((i == (this.segmentArray.getElementCount() & 0xFFFF) - 1) || ((int) (this.segmentArray.getElement(i + 1) >> 13) == 4))) {
                                for (; next < this.pathCoords.length - 1; next += 2) {
                                    this.addSegments((byte) 2, pathrange, pathcoords, this.pathCoords, 1, next, 2, false);
                                }
                            }
                            // Instruction 0 ends the current subpath; the next explicit start must
                            // come from a type 2 command or an implicit start.
                            pathrange.addItem((byte) 0);
                            break;
                        case 4:
                            // The finished path is stored only when it holds both instructions and
                            // coordinates; empty groups are dropped silently.
                            if ((pathrange.size() > 0) && (pathcoords.size() > 0)) {
                                path.addItem(new PathData(PptHelper.toByteArray(pathrange), pathcoords, 0, pathcoords.size(), this.extentX, this.extentY, (byte) fillRule, stroke, visibility));
                            }
                            // Fill rule, stroke and visibility return to their defaults for each
                            // new path.
                            fillRule = 1;
                            stroke = true;
                            visibility = true;
                            pathrange.clear();
                            pathcoords.clear();
                            pos = pathcoords.size();
                            newsegment = true;
                            break;
                        case 5:
                        case 6:
                            // Types 5 and 6 are assumed to parse as PathSegmentInfo; if not, the
                            // cast throws and the catch skips the element.
                            PathSegmentInfo segment = (PathSegmentInfo) psi;
                            switch (segment.getSubType()) {
                                case 1:
                                case 2:
                                    // The count must be a nonzero multiple of 3; otherwise nothing
                                    // is emitted and no coordinates are consumed. For example, a
                                    // count of 6 gives two arcs reading 12 values.
                                    if (((segment.getSegments() & 0xFF) != 0) && (((segment.getSegments() & 0xFF) % 3) == 0)) {
                                        for (int s = segment.getSegments() & 0xFF; s > 0; s -= 3) {
                                            long pointX = (this.offsetX == 0) ? this.pathCoords[next++] : this.interpolate(this.getVertices(), (byte) 1, this.pathCoords[next++], 0, this.offsetX);
                                            long pointY = (this.offsetY == 0) ? this.pathCoords[next++] : this.interpolate(this.getVertices(), (byte) 1, this.pathCoords[next++], 0, this.offsetY);
                                            long sizeX = (this.offsetX == 0) ? this.pathCoords[next++] : this.interpolate(this.getVertices(), (byte) 1, this.pathCoords[next++], 0, this.offsetX);
                                            long sizeY = (this.offsetY == 0) ? this.pathCoords[next++] : this.interpolate(this.getVertices(), (byte) 1, this.pathCoords[next++], 0, this.offsetY);
                                            // Start and sweep angles are in degrees and are not
                                            // offset-adjusted, unlike the point and size values.
                                            long startA = this.pathCoords[next++];
                                            long swipeA = this.pathCoords[next++];
                                            if (newsegment) {
                                                // Each arc begins with instruction 1 when it starts
                                                // a path and with instruction 2 otherwise, followed
                                                // by instruction 3 carrying the sizes and angles.
                                                pathrange.addItem((byte) 1);
                                                newsegment = false;
                                            } else {
                                                pathrange.addItem((byte) 2);
                                            }
                                            pathcoords.addItem(pointX);
                                            pathcoords.addItem(pointY);
                                            pathrange.addItem((byte) 3);
                                            pathcoords.addItem(sizeX);
                                            pathcoords.addItem(sizeY);
                                            // degrees to radians
                                            pathcoords.addItem(TypeHelper.toFixedPoint(0.017453292519943295 * startA, 14));
                                            pathcoords.addItem(TypeHelper.toFixedPoint(0.017453292519943295 * swipeA, 14));
                                        }
                                    }
                                    break;
                                case 3:
                                case 4:
                                case 5:
                                case 6:
                                    if ((segment.getSegments() & 0xFF) == 2) {
                                        // full ellipse inside the bounding rectangle
                                        long left = (this.offsetX == 0) ? this.pathCoords[next++] : this.interpolate(this.getVertices(), (byte) 1, this.pathCoords[next++], 0, this.offsetX);
                                        long top = (this.offsetY == 0) ? this.pathCoords[next++] : this.interpolate(this.getVertices(), (byte) 1, this.pathCoords[next++], 0, this.offsetY);
                                        long right = (this.offsetX == 0) ? this.pathCoords[next++] : this.interpolate(this.getVertices(), (byte) 1, this.pathCoords[next++], 0, this.offsetX);
                                        long bottom = (this.offsetY == 0) ? this.pathCoords[next++] : this.interpolate(this.getVertices(), (byte) 1, this.pathCoords[next++], 0, this.offsetY);
                                        // The ellipse starts at the right edge at the vertical
                                        // midpoint (type 2 of top, bottom and 2); its arc uses
                                        // half the width and height, start 0 and sweep 21600000.
                                        pathrange.addItem((byte) 1);
                                        pathcoords.addItem(right);
                                        pathcoords.addItem(this.interpolate(this.getVertices(), (byte) 2, top, bottom, 2));
                                        pathrange.addItem((byte) 3);
                                        long width = this.interpolate(this.getVertices(), (byte) 1, right, 0, left);
                                        long height = this.interpolate(this.getVertices(), (byte) 1, bottom, 0, top);
                                        pathcoords.addItem(this.interpolate(this.getVertices(), (byte) 0, width, 1, 2));
                                        pathcoords.addItem(this.interpolate(this.getVertices(), (byte) 0, height, 1, 2));
                                        pathcoords.addItem(0L);
                                        pathcoords.addItem(21600000L);
                                        break;
                                    }
                                    // Since the method declares no checked exceptions, this throw
                                    // is unchecked; the catch below drops the element when it is a
                                    // RuntimeException.
                                    if (((segment.getSegments() & 0xFF) % 4) != 0) {
                                        throw new Exception("Invalid data autoshape segment" + segment);
                                    }
                                    // Each group of 4 counted segments reads 8 values: bounding
                                    // left, top, right and bottom, then start point and end point.
                                    for (int s = segment.getSegments() & 0xFF; s > 0; s -= 4) {
                                        long left = (this.offsetX == 0) ? this.pathCoords[next++] : this.interpolate(this.getVertices(), (byte) 1, this.pathCoords[next++], 0, this.offsetX);
                                        long top = (this.offsetY == 0) ? this.pathCoords[next++] : this.interpolate(this.getVertices(), (byte) 1, this.pathCoords[next++], 0, this.offsetY);
                                        long right = (this.offsetX == 0) ? this.pathCoords[next++] : this.interpolate(this.getVertices(), (byte) 1, this.pathCoords[next++], 0, this.offsetX);
                                        long bottom = (this.offsetY == 0) ? this.pathCoords[next++] : this.interpolate(this.getVertices(), (byte) 1, this.pathCoords[next++], 0, this.offsetY);
                                        long startX = (this.offsetX == 0) ? this.pathCoords[next++] : this.interpolate(this.getVertices(), (byte) 1, this.pathCoords[next++], 0, this.offsetX);
                                        long startY = (this.offsetY == 0) ? this.pathCoords[next++] : this.interpolate(this.getVertices(), (byte) 1, this.pathCoords[next++], 0, this.offsetY);
                                        long endX = (this.offsetX == 0) ? this.pathCoords[next++] : this.interpolate(this.getVertices(), (byte) 1, this.pathCoords[next++], 0, this.offsetX);
                                        long endY = (this.offsetY == 0) ? this.pathCoords[next++] : this.interpolate(this.getVertices(), (byte) 1, this.pathCoords[next++], 0, this.offsetY);
                                        // The start point becomes instruction 1 or 2, depending on
                                        // whether the path already has a start.
                                        if (newsegment) {
                                            pathrange.addItem((byte) 1);
                                            newsegment = false;
                                        } else {
                                            pathrange.addItem((byte) 2);
                                        }
                                        pathcoords.addItem(startX);
                                        pathcoords.addItem(startY);
                                        pathrange.addItem((byte) 3);
                                        long width = this.interpolate(this.getVertices(), (byte) 1, right, 0, left);
                                        long height = this.interpolate(this.getVertices(), (byte) 1, bottom, 0, top);
                                        pathcoords.addItem(this.interpolate(this.getVertices(), (byte) 0, width, 1, 2));
                                        pathcoords.addItem(this.interpolate(this.getVertices(), (byte) 0, height, 1, 2));
                                        // The center is the midpoint of the bounding box, computed
                                        // with type 2 of the two edges and 2.
                                        long centerX = this.interpolate(this.getVertices(), (byte) 2, left, right, 2);
                                        long centerY = this.interpolate(this.getVertices(), (byte) 2, top, bottom, 2);
                                        long startDx = this.interpolate(this.getVertices(), (byte) 1, startX, 0, centerX);
                                        long startDy = this.interpolate(this.getVertices(), (byte) 1, startY, 0, centerY);
                                        long endDx = this.interpolate(this.getVertices(), (byte) 1, endX, 0, centerX);
                                        long endDy = this.interpolate(this.getVertices(), (byte) 1, endY, 0, centerY);
                                        // Start and end angles are derived with formula type 5
                                        // from each point's offset to the center.
                                        long startAngle = this.interpolate(this.getVertices(), (byte) 5, startDx, startDy, 0);
                                        long endAngle = this.interpolate(this.getVertices(), (byte) 5, endDx, endDy, 0);
                                        pathcoords.addItem(startAngle);
                                        // A zero sweep is stored as is. Otherwise formula type 3
                                        // chooses between sweep and sweep shifted by 21600000;
                                        // subtypes 5 and 6 shift it in the opposite direction from
                                        // subtypes 3 and 4.
                                        long sweep = this.interpolate(this.getVertices(), (byte) 1, endAngle, 0, startAngle);
                                        if (sweep == 0) {
                                            pathcoords.addItem(sweep);
                                        } else if ((segment.getSubType() != 5) && (segment.getSubType() != 6)) {
                                            pathcoords.addItem(this.interpolate(this.getVertices(), (byte) 3, sweep,
                                                    this.interpolate(this.getVertices(), (byte) 1, sweep, 0, 21600000), sweep));
                                        } else {
                                            pathcoords.addItem(this.interpolate(this.getVertices(), (byte) 3, sweep, sweep,
                                                    this.interpolate(this.getVertices(), (byte) 1, sweep, 21600000, 0)));
                                        }
                                    }
                                    break;
                                case 9: {
                                    // Each counted segment reads 4 values and emits instruction 4
                                    // with two points; no offset-free start point is required.
                                    if ((segment.getSegments() & 0xFF) == 0) {
                                        break;
                                    }
                                    int s = segment.getSegments() & 0xFF;
                                    while (s-- > 0) {
                                        long x1 = (this.offsetX == 0) ? this.pathCoords[next++] : this.interpolate(this.getVertices(), (byte) 1, this.pathCoords[next++], 0, this.offsetX);
                                        long y1 = (this.offsetY == 0) ? this.pathCoords[next++] : this.interpolate(this.getVertices(), (byte) 1, this.pathCoords[next++], 0, this.offsetY);
                                        long x2 = (this.offsetX == 0) ? this.pathCoords[next++] : this.interpolate(this.getVertices(), (byte) 1, this.pathCoords[next++], 0, this.offsetX);
                                        long y2 = (this.offsetY == 0) ? this.pathCoords[next++] : this.interpolate(this.getVertices(), (byte) 1, this.pathCoords[next++], 0, this.offsetY);
                                        pathrange.addItem((byte) 4);
                                        pathcoords.addItem(x1);
                                        pathcoords.addItem(y1);
                                        pathcoords.addItem(x2);
                                        pathcoords.addItem(y2);
                                    }
                                    break;
                                }
                                case 10:
                                    // Subtype 10 switches the fill rule to 0 for the rest of the
                                    // current path.
                                    fillRule = 0;
                                    break;
                                case 11:
                                    // Subtype 11 turns off stroking for the rest of the current
                                    // path.
                                    stroke = false;
                                    break;
                                default: {
                                    // Remaining subtypes, 7 among them, turn each target point
                                    // into one instruction-5 curve from the previous point. Unlike
                                    // the other branches, this implicit start copies coordinates
                                    // without offset adjustment.
                                    if ((segment.getSegments() & 0xFF) == 0) {
                                        break;
                                    }
                                    if (newsegment) {
                                        // implicit moveto when the path does not start with one
                                        pathrange.addItem((byte) 1);
                                        this.addRange(pathcoords, this.pathCoords, next, 2);
                                        next += 2;
                                        newsegment = false;
                                    }
                                    // The start is the pair just before next and the first end is
                                    // the pair at next; both are read before the loop advances.
                                    long startX = this.pathCoords[next - 2];
                                    long startY = this.pathCoords[next - 1];
                                    long endX = this.pathCoords[next];
                                    long endY = this.pathCoords[next + 1];
                                    long deltaX = this.interpolate(this.getVertices(), (byte) 1, endX, 0, startX);
                                    long deltaY = this.interpolate(this.getVertices(), (byte) 1, endY, 0, startY);
                                    // subtype 7 turns the other way
                                    long multy = (segment.getSubType() != 7) ? 1 : -1;
                                    // direction is -1 or +1 for subtype 7 and the opposite signs
                                    // otherwise, chosen by type 3 on the product of the deltas.
                                    long direction = this.interpolate(this.getVertices(), (byte) 3, this.interpolate(this.getVertices(), (byte) 0, deltaX, deltaY, 1), multy, -multy);
                                    int s = segment.getSegments() & 0xFF;
                                    while (s-- > 0) {
                                        long pointX = this.pathCoords[next++];
                                        long pointY = this.pathCoords[next++];
                                        long dx = this.interpolate(this.getVertices(), (byte) 1, pointX, 0, startX);
                                        long dy = this.interpolate(this.getVertices(), (byte) 1, pointY, 0, startY);
                                        // side decides whether the first control point lies at the
                                        // start x with the halfway y, or at the halfway x with the
                                        // start y; the second control point mirrors that choice at
                                        // the target.
                                        long side = this.interpolate(this.getVertices(), (byte) 0, dx, dy, direction);
                                        long halfX = this.interpolate(this.getVertices(), (byte) 0, dx, 1, 2);
                                        long halfY = this.interpolate(this.getVertices(), (byte) 0, dy, 1, 2);
                                        pathrange.addItem((byte) 5);
                                        pathcoords.addItem(this.interpolate(this.getVertices(), (byte) 3, side, startX,
                                                this.interpolate(this.getVertices(), (byte) 1, startX, halfX, 0)));
                                        pathcoords.addItem(this.interpolate(this.getVertices(), (byte) 3, side,
                                                this.interpolate(this.getVertices(), (byte) 1, startY, halfY, 0), startY));
                                        pathcoords.addItem(this.interpolate(this.getVertices(), (byte) 3, side,
                                                this.interpolate(this.getVertices(), (byte) 1, pointX, 0, halfX), pointX));
                                        pathcoords.addItem(this.interpolate(this.getVertices(), (byte) 3, side, pointY,
                                                this.interpolate(this.getVertices(), (byte) 1, pointY, 0, halfY)));
                                        pathcoords.addItem(pointX);
                                        pathcoords.addItem(pointY);
                                    }
                                    break;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                } catch (RuntimeException e) {
                    // invalid segments are skipped
                    PptHelper.ignore(e);
                }
            }
        }
        // Coordinates not yet stored after the loop form the final PathData; pos is reset to 0
        // with each flush, so this tests whether anything is pending.
        if (pos < pathcoords.size()) {
            // always add the last segments
            path.addItem(new PathData(PptHelper.toByteArray(pathrange), pathcoords, 0, pathcoords.size(), this.extentX, this.extentY,
                    (byte) fillRule, stroke, visibility));
        }
        this.getGeometry().setPaths(path.toArray(new PathData[0]));
    }

    /**
     * Resolves guides in repeated passes, marking each slot in extraData. A guide resolves once
     * all three arguments are literal, above the adjust threshold, or point to resolved slots.
     * Paths that use bounds-dependent guides are then transformed.
     */
    private void computeFlags() {
        // compute flags indicating which guides are ready to process; the first 11 slots are predefined values
        this.setExtraData(new byte[this.getVertices().size() + 11]);
        // st is the lowest slot still unresolved; each pass starts scanning there.
        int st = 0;
        for (int j = 0; j < 11; j++) {
            this.getExtraData()[j] = 16;
        }
        // Slots 7 to 10 are the bounds references produced by decodeCoordWithBounds for values 320
        // to 323. Their distinct bits (1, 4, 2, 8) let later checks see which bounds a guide
        // depends on.
        this.getExtraData()[7] |= 1;
        this.getExtraData()[8] |= 4;
        this.getExtraData()[9] |= 2;
        this.getExtraData()[10] |= 8;
        // cv starts nonzero only to enter the loop; each pass counts the guides it resolves, and a
        // pass with none ends the loop.
        int cv = 10;
        while ((cv > 0) && (st < this.getExtraData().length)) {
            int start = st;
            st = this.getExtraData().length;
            cv = 0;
            // A guide that refers to a later unresolved guide is left for a following pass. For
            // example, if G0 uses G1, pass 1 resolves G1 and pass 2 resolves G0.
            for (int i = MathUtil.max(start, 11); i < this.getExtraData().length; i++) {
                if ((this.getExtraData()[i] & 0x10) == 16) {
                    continue;
                }
                GeometryGuide vertex = this.getVertices().get_Item(i - 11);
                // try to evaluate all
                byte arg1 = this.getFlag(this.getExtraData(), vertex.getArg1());
                byte arg2 = this.getFlag(this.getExtraData(), vertex.getArg2());
                byte arg3 = this.getFlag(this.getExtraData(), vertex.getArg3());
                // ORing the argument flags propagates dependence. For example, a guide whose first
                // argument is the slot-9 reference gets 0x10 | 2, and any guide using it inherits
                // bit 2.
                if (((arg1 & 0x10) == 16) && ((arg2 & 0x10) == 16) && ((arg3 & 0x10) == 16)) {
                    this.getExtraData()[i] = (byte) (arg1 | arg2 | arg3);
                    cv++;
                    // Resolved guides have their bounds references replaced by 0 or the extents,
                    // and their adjust references converted by resolveCoord.
                    vertex.setArg1(this.resolveCoord(this.getVertices(), vertex.getArg1(), this.extentX, this.extentY));
                    vertex.setArg2(this.resolveCoord(this.getVertices(), vertex.getArg2(), this.extentX, this.extentY));
                    vertex.setArg3(this.resolveCoord(this.getVertices(), vertex.getArg3(), this.extentX, this.extentY));
                } else if (i < st) {
                    st = i;
                }
            }
        }
        // paths that depend on the shape size are transformed
        int sizeMask = 15;
        PathData[] paths = this.getGeometry().getPaths();
        if (paths != null) {
            for (int j = 0; j < paths.length; j++) {
                long[] pts = paths[j].getPoints();
                // A path needs transforming if its width or height is a guide reference, or if any
                // point refers to a slot flagged with any of the four bounds bits.
                boolean needsTransform = (paths[j].getWidth() < -27273042329600L) || (paths[j].getHeight() < -27273042329600L);
                if (!needsTransform) {
                    for (int k = 0; k < pts.length; k++) {
                        if (pts[k] < -27273042329600L) {
                            // fc uses the same slot formula as getFlag; slots beyond extraData are
                            // ignored.
                            int fc = (int) (-27273042329600L - pts[k] - 1);
                            if ((fc < this.getExtraData().length) && ((this.getExtraData()[fc] & sizeMask) != 0)) {
                                needsTransform = true;
                                break;
                            }
                        }
                    }
                }
                // Transforms are skipped when both bound indexes are set and the extents differ,
                // which is the case where the constructor has already corrected the aspect ratio.
                if (needsTransform && ((this.boundsXIndex <= -1) || (this.boundsYIndex <= -1) || (this.extentX == this.extentY))) {
                    paths[j].applyTransform(this.getVertices(), this.getExtraData());
                }
            }
        }
    }

    /**
     * Reads the complex array as pairs of points, 16-bit fields for element size 8 and 32-bit
     * fields for element size 16, and stores them as text rectangles and coordinate bounds. Each
     * value passes through decodeCoord and then a HashState digest, which uses the current guides
     * and the flags from computeFlags.
     */
    private void buildComplexPoints() {
        if ((this.complexArray == null) || ((this.complexArray.getElementCount() & 0xFFFF) == 0)) {
            return;
        }
        if (((this.complexArray.getElementSize() & 0xFFFF) != 8) && ((this.complexArray.getElementSize() & 0xFFFF) != 16)) {
            throw new PptReadException("Wront element size in IMsoArray p_Inscape_complex property.");
        }
        // Both arrays are sized from the unmasked element count, while the loop below uses the
        // count masked to 16 bits.
        this.getGeometry().setTextRects(new LongPair3[this.complexArray.getElementCount()]);
        this.getGeometry().setCoordinateBounds(new LongPair3[this.complexArray.getElementCount()]);
        HashState reorder = new HashState(this.extentX, this.extentY);
        // vars starts as a list copy of the adjustments, and the digest calls receive it along
        // with extraData.
        List<GeometryGuide> vars = new List<GeometryGuide>(SystemArray.wrap(this.getGeometry().getAdjustments()));
        long startX = 0;
        long startY = 0;
        long endX = 0;
        long endY = 0;
        for (int i = 0; i < (this.complexArray.getElementCount() & 0xFFFF); i++) {
            int r1;
            int r2;
            int i1;
            int i2;
            byte[] data = this.complexArray.getElementBytes(i);
            // Fields are read at byte offsets 0, 2, 4 and 6, or at 0, 4, 8 and 12 for the wide
            // form.
            if ((this.complexArray.getElementSize() & 0xFFFF) == 8) {
                r1 = ByteUtils2.readInt16(data, 0);
                r2 = ByteUtils2.readInt16(data, 2);
                i1 = ByteUtils2.readInt16(data, 4);
                i2 = ByteUtils2.readInt16(data, 6);
            } else {
                r1 = ByteUtils2.readInt32(data, 0);
                r2 = ByteUtils2.readInt32(data, 4);
                i1 = ByteUtils2.readInt32(data, 8);
                i2 = ByteUtils2.readInt32(data, 12);
            }
            // The first pair of each element goes into textRects[i] and the second pair into
            // coordinateBounds[i].
            startX = reorder.digestLeft(vars, decodeCoord(r1), this.getExtraData());
            startY = reorder.digestRight(vars, decodeCoord(r2), this.getExtraData());
            if (this.getGeometry().getTextRects() != null) {
                this.getGeometry().getTextRects()[i] = new LongPair3(startX, startY);
            }
            endX = reorder.digestLeft(vars, decodeCoord(i1), this.getExtraData());
            endY = reorder.digestRight(vars, decodeCoord(i2), this.getExtraData());
            if (this.getGeometry().getCoordinateBounds() != null) {
                this.getGeometry().getCoordinateBounds()[i] = new LongPair3(endX, endY);
            }
            // Adjustments are replaced with the contents of vars after every element, so whatever
            // vars holds after the digests becomes the geometry's guide set.
            this.getGeometry().setAdjustments(vars.toArray(new GeometryGuide[0]));
        }
    }

    /**
     * Decodes the vertex list into GeometryGuide2 points, each with a third value of 0. Element
     * sizes 4, 8 and 0xFFF0 are read as in buildCoordinates; any other size yields an empty array.
     */
    private void buildVertexBounds() {
        if (this.vertexListArray == null) {
            return;
        }
        if ((this.vertexListArray.getElementSize() & 0xFFFF) != 4) {
            if ((this.vertexListArray.getElementSize() & 0xFFFF) != 8) {
                if ((this.vertexListArray.getElementSize() & 0xFFFF) != 0xFFF0) {
                    this.getGeometry().setVertices(new GeometryGuide2[0]);
                    return;
                }
            }
        }
        LongPair3[] vt = new LongPair3[this.vertexListArray.getElementCount()];
        if (((this.vertexListArray.getElementSize() & 0xFFFF) == 4) || ((this.vertexListArray.getElementSize() & 0xFFFF) == 0xFFF0)) {
            for (int i = 0; i < (this.vertexListArray.getElementCount() & 0xFFFF); i++) {
                long pt = this.vertexListArray.getElement(i) & 0xFFFFFFFFL;
                // Unlike buildCoordinates, the 16-bit halves are cast to short first, so they are
                // sign-extended; for example, 0xFFFF becomes -1.
                vt[i] = new LongPair3(decodeCoord((short) (int) ((pt & 0xFFFFFFFFL) & 0xFFFFL)), decodeCoord((short) (int) ((pt & 0xFFFFFFFFL) >> 16)));
            }
        } else {
            for (int i = 0; i < (this.vertexListArray.getElementCount() & 0xFFFF); i++) {
                long pt = this.vertexListArray.getElement(i);
                vt[i] = new LongPair3(decodeCoord((int) (pt & 0xFFFFFFFFL)), decodeCoord((int) (pt >> 32)));
            }
        }
        // The array is created on the geometry first and then filled in place through its getter.
        this.getGeometry().setVertices(new GeometryGuide2[vt.length]);
        for (int j = 0; j < vt.length; j++) {
            this.getGeometry().getVertices()[j] = new GeometryGuide2(vt[j].getFirst(), vt[j].getSecond(), 0);
        }
    }

    /**
     * Maps a stored int to the shared long space. Ints within 4096 of Integer.MIN_VALUE become
     * guide references and all others stay literal. For example, 0x80000003 has low bits 3 and
     * returns -27273042329600 - 3 - 12, which getFlag reads as slot 14, the slot of guide 3.
     */
    private long decodeCoord(int v) {
        if (v < -2147479552) {
            // guide reference
            return (-27273042329600L - (v & 0x7FFFFFFF) - 11L - 1L);
        } else {
            return v;
        }
    }

    /**
     * Decodes a segment-info field. 1024 to 1151 are guide references (for example, 1026 gives
     * guide 2, slot 13), 327 to 334 are adjust values above the formula threshold, 320 to 323
     * become bounds slots 7 to 10, and any other value stays literal.
     */
    private long decodeCoordWithBounds(int value, int[] maxIndex) {
        // guide reference
        if ((value >= 1024) && (value <= 1151)) {
            // Same encoding as decodeCoord: subtracting 11 and 1 places guide n at slot n + 11.
            return (-27273042329600L - (value - 1024) - 11L - 1L);
        }
        // adjust value reference; the highest index used is tracked
        if ((value >= 327) && (value <= 334)) {
            int rl = value - 327;
            if (rl > maxIndex[0]) {
                maxIndex[0] = rl;
            }
            // For example, 329 gives rl = 2 and returns 27273042316903, which getFlag and
            // resolveCoord treat as an adjust-value reference.
            return (rl + 27273042316900L + 1L);
        }
        // geometry bounds reference
        if ((value >= 320) && (value <= 323)) {
            // For example, 320 returns -27273042329608 (slot 7) and 323 returns -27273042329611
            // (slot 10), matching the constants in resolveCoord.
            return (-27273042329600L - ((value - 320) + 7) - 1L);
        } else {
            return value;
        }
    }

    /**
     * Reorders the adjustments into resolution order and records the old-to-new slot mapping in
     * map. It then rewrites every stored reference through remapIndex: guide arguments, path
     * points, text rectangles, coordinate bounds, vertex bounds and adjustments, and guide
     * positions and points.
     */
    private void remapIndices() {
        // order guides so that each one only refers to guides before it
        GeometryGuide arg;
        // flag and map cover the 11 predefined slots plus one per adjustment; predefined slots map
        // to themselves.
        byte[] flag = new byte[this.getGeometry().getAdjustments().length + 11];
        int[] map = new int[this.getGeometry().getAdjustments().length + 11];
        GeometryGuide[] newvertices = new GeometryGuide[this.getGeometry().getAdjustments().length];
        int newcounter = 0;
        int st = 0;
        // copy default values and their positions
        for (int j = 0; j < 11; j++) {
            flag[j] = 16;
            map[j] = j;
        }
        int cv = 10;
        int ps = 0;
        // This uses the same pass structure as computeFlags, but it uses only the 0x10 bit and
        // counts passes in ps.
        while ((cv > 0) && (st < flag.length)) {
            ps++;
            int start = st;
            st = flag.length;
            cv = 0;
            for (int i = MathUtil.max(start, 11); i < flag.length; i++) {
                if ((flag[i] & 0x10) == 16) {
                    continue;
                }
                arg = this.getGeometry().getAdjustments()[i - 11];
                // try to evaluate all
                byte arg1 = this.getFlag(flag, arg.getArg1());
                byte arg2 = this.getFlag(flag, arg.getArg2());
                byte arg3 = this.getFlag(flag, arg.getArg3());
                if (((arg1 & 0x10) == 16) && ((arg2 & 0x10) == 16) && ((arg3 & 0x10) == 16)) {
                    flag[i] = (byte) (arg1 | arg2 | arg3);
                    // The guide's new slot is its position in resolution order plus 11. For
                    // example, if G1 resolves before G0, then map[12] = 11 and map[11] = 12.
                    map[i] = newcounter + 11;
                    newvertices[newcounter++] = arg;
                    cv++;
                } else if (i < st) {
                    st = i;
                }
            }
        }
        // Guides that never resolve keep their original relative order after all resolved ones.
        if (newcounter < newvertices.length) {
            // append unresolved guides at the end
            for (int j = 11; j < flag.length; j++) {
                if ((flag[j] & 0x10) == 16) {
                    continue;
                }
                GeometryGuide gg = this.getGeometry().getAdjustments()[j - 11];
                map[j] = newcounter + 11;
                newvertices[newcounter++] = gg;
            }
        }
        // With one pass, guides either all resolved in index order or none resolved and were
        // appended in order; either way map is the identity and nothing needs rewriting.
        if (ps == 1) {
            // guides are already ordered, no need to remap
            return;
        }
        // The reordered array replaces the adjustments before the loops below rewrite references,
        // so every rewrite uses the new numbering.
        this.getGeometry().setAdjustments(newvertices);
        for (int k = 0; k < this.getGeometry().getAdjustments().length; k++) {
            arg = this.getGeometry().getAdjustments()[k];
            // Continuing the example, a G0 argument encoded as -27273042329613 (slot 12) becomes
            // -27273042329612 (slot 11), the new position of G1.
            arg.setArg1(this.remapIndex(map, arg.getArg1()));
            arg.setArg2(this.remapIndex(map, arg.getArg2()));
            arg.setArg3(this.remapIndex(map, arg.getArg3()));
        }
        // Path points are remapped in place in each PathData's point array; literal coordinates
        // and adjust references pass through unchanged.
        for (int j = 0; (this.getGeometry().getPaths() != null) && (j < this.getGeometry().getPaths().length); j++) {
            long[] bk = this.getGeometry().getPaths()[j].getPoints();
            for (int k = 0; k < bk.length; k++) {
                bk[k] = this.remapIndex(map, bk[k]);
            }
        }
        // remap references held outside the adjustment array so they follow the permutation
        if (this.getGeometry().getTextRects() != null) {
            for (int i = 0; i < this.getGeometry().getTextRects().length; i++) {
                this.getGeometry().getTextRects()[i].setFirst(this.remapIndex(map, this.getGeometry().getTextRects()[i].getFirst()));
                this.getGeometry().getTextRects()[i].setSecond(this.remapIndex(map, this.getGeometry().getTextRects()[i].getSecond()));
            }
        }
        if (this.getGeometry().getCoordinateBounds() != null) {
            for (int i = 0; i < this.getGeometry().getCoordinateBounds().length; i++) {
                this.getGeometry().getCoordinateBounds()[i].setFirst(this.remapIndex(map, this.getGeometry().getCoordinateBounds()[i].getFirst()));
                this.getGeometry().getCoordinateBounds()[i].setSecond(this.remapIndex(map, this.getGeometry().getCoordinateBounds()[i].getSecond()));
            }
        }
        // Each vertex's bounds pair and its adjustment value are remapped through the same map.
        if (this.getGeometry().getVertices() != null) {
            for (int i = 0; i < this.getGeometry().getVertices().length; i++) {
                this.getGeometry().getVertices()[i].getBounds().setFirst(this.remapIndex(map, this.getGeometry().getVertices()[i].getBounds().getFirst()));
                this.getGeometry().getVertices()[i].getBounds().setSecond(this.remapIndex(map, this.getGeometry().getVertices()[i].getBounds().getSecond()));
                this.getGeometry().getVertices()[i].setAdjustment(this.remapIndex(map, this.getGeometry().getVertices()[i].getAdjustment()));
            }
        }
        // Guide positions and their three point pairs are remapped as well, so every stored
        // reference matches the new order.
        if (this.getGeometry().getGuides() != null) {
            for (int i = 0; i < this.getGeometry().getGuides().length; i++) {
                this.getGeometry().getGuides()[i].position.setFirst(this.remapIndex(map, this.getGeometry().getGuides()[i].position.getFirst()));
                this.getGeometry().getGuides()[i].position.setSecond(this.remapIndex(map, this.getGeometry().getGuides()[i].position.getSecond()));
                this.getGeometry().getGuides()[i].x1 = this.remapIndex(map, this.getGeometry().getGuides()[i].x1);
                this.getGeometry().getGuides()[i].y1 = this.remapIndex(map, this.getGeometry().getGuides()[i].y1);
                this.getGeometry().getGuides()[i].x2 = this.remapIndex(map, this.getGeometry().getGuides()[i].x2);
                this.getGeometry().getGuides()[i].y2 = this.remapIndex(map, this.getGeometry().getGuides()[i].y2);
                this.getGeometry().getGuides()[i].x3 = this.remapIndex(map, this.getGeometry().getGuides()[i].x3);
                this.getGeometry().getGuides()[i].y3 = this.remapIndex(map, this.getGeometry().getGuides()[i].y3);
            }
        }
    }

    /**
     * Replaces bounds references with concrete values: the slots 7 and 8 constants become 0, slot
     * 9 becomes extentX and slot 10 becomes extentY. Adjust references above the threshold are
     * passed through formula type 0 with 21600 and 100000; all other values are returned
     * unchanged.
     */
    private long resolveCoord(List<GeometryGuide> vars, long value, long extentX, long extentY) {
        // references to the geometry bounds
        final long leftRef = -27273042329608L;
        final long topRef = -27273042329609L;
        final long rightRef = -27273042329610L;
        final long bottomRef = -27273042329611L;
        // The range check covers all four bounds constants at once, because bottomRef is the
        // lowest of them and leftRef the highest.
        if ((value >= bottomRef) && (value <= leftRef)) {
            if ((value != leftRef) && (value != topRef)) {
                if (value == rightRef) {
                    value = extentX;
                } else if (value == bottomRef) {
                    value = extentY;
                }
            } else {
                value = 0;
            }
        }
        if (value > 27273042316900L) {
            value = this.interpolate(vars, (byte) 0, value, 21600, 100000);
        }
        return value;
    }

    /**
     * Returns the resolution flags a value contributes: 0x10 for literals and adjust references,
     * or the stored flag of the slot a guide or bounds reference names.
     */
    private byte getFlag(byte[] flags, long value) {
        if (value > 27273042316900L) {
            return 16;
        }
        if (value < -27273042329600L) {
            // guide reference
            return flags[(int) (-27273042329600L - value - 1)];
        }
        return 16;
    }

    /**
     * Rewrites a reference to its new slot. For example, -27273042329613 is slot 12; if map[12] =
     * 11, the result is -27273042329612. Non-references are returned unchanged.
     */
    private long remapIndex(int[] map, long value) {
        if (value < -27273042329600L) {
            return -27273042329601L - map[(int) (-27273042329601L - value)];
        } else {
            return value;
        }
    }

    /**
     * All formula evaluation goes through ShapeGeometryGuide.interpolate with the current guide
     * list.
     */
    private long interpolate(List<GeometryGuide> vars, byte type, long first, long second, long third) {
        return ShapeGeometryGuide.interpolate(vars, type, first, second, third);
    }

    /**
     * Appends count values from coords starting at start, leaving coords itself unchanged.
     */
    private void addRange(List<Long> pathcoords, long[] coords, int start, int count) {
        int i = start + count;
        while (start < i) {
            pathcoords.addItem(coords[start++]);
        }
    }

    /**
     * Appends count instructions, each covering pointCount values. When either offset is nonzero,
     * every x,y pair in the range is offset-adjusted in place first. For example, count 2,
     * pointCount 6 and start 2 adjust and append coords[2] to coords[13]. close adds instruction 0
     * after them.
     */
    private void addSegments(byte instruction, List<Byte> pathrange, List<Long> pathcoords, long[] coords, int count, int start, int pointCount,
                             boolean close) {
        for (int i = 0; i < count; i++) {
            pathrange.addItem(instruction);
            if ((this.offsetX != 0) || (this.offsetY != 0)) {
                for (int k = 0; k < pointCount; k += 2) {
                    coords[start + (pointCount * i) + k] = this.interpolate(this.getVertices(), (byte) 1,
                            coords[start + (pointCount * i) + k], 0,
                            this.offsetX);
                    coords[(start + (pointCount * i) + 1) + k] = this.interpolate(this.getVertices(), (byte) 1,
                            coords[(start + (pointCount * i) + 1) + k], 0, this.offsetY);
                }
            }
        }
        // All values are appended only after the adjustment loop, so the copied values are the
        // offset-adjusted ones.
        this.addRange(pathcoords, coords, start, count * pointCount);
        if (close) {
            pathrange.addItem((byte) 0);
        }
    }
}
