/*
 * Plays an array of decoded drawing records against a DrawingRenderer, one record at a time in
 * array order, and picks the action from each record's flag value. Geometry records are turned
 * into float rectangles or points and passed to renderer methods. State records save, restore,
 * push, pop, clip or transform the renderer's current state. Object records store values in the
 * renderer's ObjectTable under byte-sized slots, and later records fetch them back by the same
 * slot, so a storing record has to come before the records that use it. Line records can also draw
 * start and end caps, made by copying cap paths from a table block and turning them to follow the
 * first or last segment.
 */
package com.belvovio.signature.internal.c.a.a.g.operations;

import com.belvovio.signature.internal.drawing.text.InsertMode;
import com.belvovio.signature.internal.engine.imaging.core.PointF2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.engine.imaging.core.graphics.bytes.ShortByteEncoder;
import com.belvovio.signature.internal.c.a.a.g.contentstream.GeometryConverter;
import com.belvovio.signature.internal.imaging.core.common.metafiles.converters.EmfPlusBrushConverter;
import com.belvovio.signature.internal.imaging.core.common.metafiles.converters.FontDefinitionConverter;
import com.belvovio.signature.internal.imaging.core.common.metafiles.converters.RectangleFactory;
import com.belvovio.signature.internal.engine.imaging.core.graphics.draw.FloatPoint;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RenderTask;
import com.belvovio.signature.internal.c.a.a.g.drawing.FontInfo;
import com.belvovio.signature.internal.engine.imaging.core.graphics.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.a.g.drawing.SolidBrush2;
import com.belvovio.signature.internal.font.GlyphMap;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.engine.imaging.core.graphics.imaging2.TransformMatrix;
import com.belvovio.signature.internal.engine.imaging.core.graphics.mapping.PointArrayConverter;
import com.belvovio.signature.internal.c.a.a.g.nodes.GraphicsPath2;
import com.belvovio.signature.internal.c.a.a.g.records4.Appearance;
import com.belvovio.signature.internal.c.a.a.g.records4.Base;
import com.belvovio.signature.internal.c.a.a.g.records4.Border2;
import com.belvovio.signature.internal.c.a.a.g.records4.Group2;
import com.belvovio.signature.internal.c.a.a.g.records4.Header;
import com.belvovio.signature.internal.engine.imaging.core.graphics.records4.Image;
import com.belvovio.signature.internal.c.a.a.g.records4.Layer;
import com.belvovio.signature.internal.engine.imaging.core.graphics.records4.LineStyle;
import com.belvovio.signature.internal.engine.imaging.core.graphics.records4.PathColorRecord;
import com.belvovio.signature.internal.c.a.a.g.records4.PathData;
import com.belvovio.signature.internal.c.a.a.g.records4.Section;
import com.belvovio.signature.internal.c.a.a.g.records5.AlphaRecord;
import com.belvovio.signature.internal.c.a.a.g.records5.ArrayRecord;
import com.belvovio.signature.internal.c.a.a.g.records5.BaseRecord2;
import com.belvovio.signature.internal.c.a.a.g.records5.BlockHeader;
import com.belvovio.signature.internal.c.a.a.g.records5.ByteRecord;
import com.belvovio.signature.internal.c.a.a.g.records5.Clip2;
import com.belvovio.signature.internal.engine.imaging.core.graphics.records5.ColorRecord;
import com.belvovio.signature.internal.c.a.a.g.records5.Counter2;
import com.belvovio.signature.internal.c.a.a.g.records5.CounterRecord;
import com.belvovio.signature.internal.c.a.a.g.records5.Ellipse2;
import com.belvovio.signature.internal.c.a.a.g.records5.Filter;
import com.belvovio.signature.internal.c.a.a.g.records5.Gradient;
import com.belvovio.signature.internal.c.a.a.g.records5.ImageBlockRecord;
import com.belvovio.signature.internal.c.a.a.g.records5.Index;
import com.belvovio.signature.internal.engine.imaging.core.graphics.records5.ItemsRecord;
import com.belvovio.signature.internal.c.a.a.g.records5.Label;
import com.belvovio.signature.internal.c.a.a.g.records5.Limit;
import com.belvovio.signature.internal.c.a.a.g.records5.Offset;
import com.belvovio.signature.internal.c.a.a.g.records5.OffsetRecord;
import com.belvovio.signature.internal.c.a.a.g.records5.Path2;
import com.belvovio.signature.internal.c.a.a.g.records5.Pattern2;
import com.belvovio.signature.internal.c.a.a.g.records5.PointFRecord;
import com.belvovio.signature.internal.c.a.a.g.records5.Properties2;
import com.belvovio.signature.internal.c.a.a.g.records5.Ranges;
import com.belvovio.signature.internal.c.a.a.g.records5.RectRecord;
import com.belvovio.signature.internal.c.a.a.g.records5.Reference;
import com.belvovio.signature.internal.c.a.a.g.records5.Rotation2;
import com.belvovio.signature.internal.c.a.a.g.records5.ScaleRecord;
import com.belvovio.signature.internal.c.a.a.g.records5.Selection;
import com.belvovio.signature.internal.c.a.a.g.records5.ShapeListRecord;
import com.belvovio.signature.internal.c.a.a.g.records5.ShapeStyleRecord;
import com.belvovio.signature.internal.c.a.a.g.records5.Stop;
import com.belvovio.signature.internal.c.a.a.g.records5.Stroke2;
import com.belvovio.signature.internal.engine.imaging.core.graphics.records5.Style;
import com.belvovio.signature.internal.c.a.a.g.records5.TextStyleRecord;
import com.belvovio.signature.internal.c.a.a.g.records5.Transform;
import com.belvovio.signature.internal.c.a.a.g.records5.ValueRecord;
import com.belvovio.signature.internal.engine.imaging.core.graphics.rendering.DrawingRenderer;
import com.belvovio.signature.internal.drawing.ObjectTable;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;

/**
 * A caller builds it with the records and the renderer, calls playRecords, and can then read the
 * three getters to learn what the pass saw.
 */
public class EmfPlusRecordPlayer {
    private final BaseRecord2[] records;
    private final DrawingRenderer renderer;
    private final ObjectTable objectTable;
    private final int stateId;

    /**
     * Set to true by a 0x4004 record and never set back to false anywhere in this class.
     */
    private boolean clipActive = false;
    /**
     * Taken from the renderer's header after each 0x4001 record, so it reflects the last such
     * record played.
     */
    private boolean primaryFlag;
    /**
     * True only when playback stopped at a 0x4002 record; it stays false if the array runs out
     * first.
     */
    private boolean finished;

    public EmfPlusRecordPlayer(BaseRecord2[] records, int stateId, DrawingRenderer renderer) {
        this.records = records;
        this.renderer = renderer;
        // Cached once here. Most cases read and write objects through this field, while cases
        // 0x4033 and 0x4034 ask the renderer for its table again.
        this.objectTable = renderer.getObjectTable();
        this.stateId = stateId;

        this.primaryFlag = false;
    }

    public boolean getClipActive() {
        return this.clipActive;
    }

    public boolean getPrimaryFlag() {
        return primaryFlag;
    }

    public boolean getFinished() { return finished; }

    /**
     * Walks the records from first to last. A record whose flag value matches no case is passed
     * over with no effect, and a 0x4002 record ends the walk early, leaving every later record
     * unplayed.
     */
    public void playRecords() {
        int entryIndex = -1;
        for (BaseRecord2 entry : records) {
            entryIndex += 1;
            // Run records in order.
            switch (entry.getFlags()) {
                case 0x4001: {
                    TextStyleRecord header = (TextStyleRecord) entry;
                    renderer.setHeader(header);
                    // Read back from the renderer after setHeader rather than from the record
                    // itself, so the flag follows the header the renderer now holds.
                    primaryFlag = renderer.getHeader().isPrimary();
                    break;
                }

                case 0x4002: {
                    finished = true;
                    return;
                }

                case 0x4004: {
                    clipActive = true;
                    break;
                }

                case 0x4008: {
                    ColorRecord record = (ColorRecord) entry;
                    // Masking with 0xff turns the signed byte into a slot from 0 to 255; a byte of
                    // -1 (0xFF), for example, lands in slot 255, not at a negative index.
                    objectTable.putObject(record.getIntensity() & 0xff, record.getPalette());
                    break;
                }

                case 0x400A: {
                    ShapeListRecord record = (ShapeListRecord) entry;
                    FloatRectangle[] rectangles = GeometryConverter.toRectangleFArray(record.getItems());
                    // All rectangles of the record go to the renderer in one call, together with
                    // its closed flag and count.
                    renderer.addRectangles(rectangles, record.isClosed(), record.getCount());
                    break;
                }

                case 0x400B: {
                    Ranges record = (Ranges) entry;
                    FloatRectangle[] rectangles = GeometryConverter.toRectangleFArray(record.getMatrices());
                    for (FloatRectangle rect : rectangles) {
                        // Each rectangle gets its own circle entry, and the renderer receives the
                        // result of copy() rather than the element of the converted array.
                        renderer.addCircle(rect.copy(), record.getCode() & 0xff);
                    }
                    break;
                }

                case 0x400C: {
                    Selection record = (Selection) entry;
                    FloatPoint[] points = PointArrayConverter.convertPoints(record.getEntries());
                    renderer.addPolyline(points, record.isFlagA(), record.getValue());
                    break;
                }

                case 0x400D: {
                    Path2 record = (Path2) entry;
                    FloatPoint[] points = PointArrayConverter.convertPoints(record.getEntries());
                    renderer.addClosedPolygon(points, record.getCode() & 0xff, record.isFlagged());
                    // Caps are added after the polygon body, with the state index as the block id;
                    // without such a block, or with fewer than two points, no cap is drawn.
                    applyStartCap(record.getStateIndex() & 0xff, record.getEntries());
                    applyEndCap(record.getStateIndex() & 0xff, record.getEntries());
                    break;
                }

                case 0x400E: {
                    Stroke2 record = (Stroke2) entry;
                    FloatRectangle rect = GeometryConverter.toRectangleF(record.getMatrix());
                    // The filled and styled rectangle paths differ only in what goes with the
                    // rectangle: a flag and value here, a masked style code in the next case.
                    renderer.appendPathWithFill(rect, record.isFlag15(), record.getValue());
                    break;
                }

                case 0x400F: {
                    Clip2 record = (Clip2) entry;
                    FloatRectangle rect = GeometryConverter.toRectangleF(record.getMatrix());
                    renderer.appendPathWithStyle(rect, record.getCode() & 0xff);
                    break;
                }

                case 0x4010: {
                    ShapeStyleRecord record = (ShapeStyleRecord) entry;
                    FloatRectangle rect = GeometryConverter.toRectangleF(record.getTransform());
                    // Width and height come straight from the record, while the stroked flag and
                    // level choose how the ellipse is drawn.
                    renderer.addEllipseFilled(record.getWidth(), record.getHeight(), rect, record.isStroked(), record.getLevel());
                    break;
                }

                case 0x4011: {
                    Rotation2 record = (Rotation2) entry;
                    FloatRectangle rect = GeometryConverter.toRectangleF(record.getMatrix());
                    renderer.addEllipseClip(record.getAngle(), record.getOffset2(), rect,record.getCode() & 0xff);
                    break;
                }

                case 0x4012: {
                    Transform record = (Transform) entry;
                    FloatRectangle rect = GeometryConverter.toRectangleF(record.getMatrix());
                    renderer.addPathClip(record.getRatioX(), record.getRatioY(), rect,record.getStateIndex() & 0xff);
                    break;
                }

                case 0x4014: {
                    Ellipse2 record = (Ellipse2) entry;
                    // The path comes from the object table at the record's code slot, so an
                    // earlier record must have stored a PathData there.
                    PathData path = (PathData) objectTable.getObject(record.getCode() & 0xff);
                    // Paths flagged with 0x1000 are skipped.
                    if ((path.getFlags() & 0x1000) == 0x1000) {
                        break;
                    }
                    // Reached only when bit 0x1000 is clear; flags of 0x0003 draw here, while
                    // 0x1003 stop at the check above.
                    renderer.addImageObjectFilled(path, record.isFlag15(), record.getValue());
                    break;
                }

                case 0x4015: {
                    Limit record = (Limit) entry;
                    PathData path = (PathData) objectTable.getObject(record.getCode() & 0xff);
                    // Paths flagged with 0x1000 are skipped.
                    if ((path.getFlags() & 0x1000) == 0x1000) {
                        break;
                    }
                    // The record's limit is used both as the draw argument and, below, as the
                    // block id for the cap lookup.
                    renderer.addImageObject(path, record.getLimit());

                    Base[] subItems = path.getSubItems();
                    // Caps are added only when the path has at least two sub items and the last
                    // one is a PathColorRecord with a non-zero count. A null array, a single sub
                    // item, a last item of another type or a count of zero all leave the path
                    // drawn without caps.
                    if (subItems != null && subItems.length > 1) {
                        PathColorRecord paletteRecord = TypeUtils.cast(subItems[subItems.length - 1], PathColorRecord.class);
                        if (paletteRecord == null || paletteRecord.getCount() == 0) {
                            break;
                        }
                        // Cap direction comes from the path's own points, not from the record.
                        applyStartCap(record.getLimit(), path.getPoints());
                        applyEndCap(record.getLimit(), path.getPoints());
                    }
                    break;
                }

                case 0x4016: {
                    Style record = (Style) entry;
                    FloatPoint[] points = PointArrayConverter.convertPoints(record.getEntries());
                    // Both flags and the count go through unchanged, together with the record's
                    // ratio that scales the polygon.
                    renderer.addScaledPolygonWithFill(points, record.getRatio(), record.isFlag15(), record.getCount(), record.isFlag13());
                    break;
                }

                case 0x4017: {
                    Gradient record = (Gradient) entry;
                    FloatPoint[] points = PointArrayConverter.convertPoints(record.getEntries());
                    // The last argument tells the two scaled polygon kinds apart: true for this
                    // record type, false for 0x4018, which also adds caps.
                    renderer.addScaledPolygon(points, record.getAngle(), record.getCode() & 0xff, true);
                    break;
                }

                case 0x4018: {
                    Stop record = (Stop) entry;
                    FloatPoint[] points = PointArrayConverter.convertPoints(record.getEntries());
                    renderer.addScaledPolygon(points, record.getWeight(), record.getCode() & 0xff, false);
                    applyStartCap(record.getStateIndex() & 0xff, record.getEntries());
                    applyEndCap(record.getStateIndex() & 0xff, record.getEntries());
                    break;
                }

                case 0x4019: {
                    ItemsRecord record = (ItemsRecord) entry;
                    FloatPoint[] points = PointArrayConverter.convertPoints(record.getItems());
                    // The byte read from the record is masked to the range 0 to 255 before it
                    // reaches the renderer.
                    renderer.addPolygon(points, record.readByte() & 0xff, false);
                    applyStartCap(record.getStateIndex() & 0xff, record.getItems());
                    applyEndCap(record.getStateIndex() & 0xff, record.getItems());
                    break;
                }

                case 0x401A: {
                    Properties2 record = (Properties2) entry;
                    Layer layer = (Layer) objectTable.getObject(record.getCode() & 0xff);
                    Header maskLayer = objectTable.getOptionalObject(record.getValue());
                    FloatRectangle rect = GeometryConverter.toRectangleF(record.getSecond());
                    FloatRectangle transform = GeometryConverter.toRectangleF(record.getFirst());
                    int operationCode = record.getCount();

                    // This form passes a transform rectangle and null points. The 0x401B form
                    // passes a null transform and destination points to the same renderer method.
                    renderer.addImageOperation(layer, maskLayer, rect, transform, null, operationCode);
                    break;
                }

                case 0x401B: {
                    Filter record = (Filter) entry;
                    Layer layer = (Layer) objectTable.getObject(record.getCode() & 0xff);
                    Header clipLayer = objectTable.getOptionalObject(record.getFirstValue());
                    FloatRectangle rect = GeometryConverter.toRectangleF(record.getMatrix());
                    FloatPoint[] points = PointArrayConverter.convertPoints(record.getEntries());
                    int operationCode = record.getSecondValue();

                    renderer.addImageOperation(layer, clipLayer, rect, null, points, operationCode);
                    break;
                }

                case 0x401C: {
                    Label record = (Label) entry;
                    // The font is rebuilt from the group stored at the record's code slot on every
                    // text record.
                    FontInfo fontInfo = FontDefinitionConverter.createFont(objectTable.getGroup(record.getCode() & 0xff));

                    // Bit 0x8000 of the attributes decides how Left is read. When it is set, Left
                    // is the color itself. When it is clear, Left is a slot whose stored font
                    // object is turned into a color index. For example, attributes 0x8001 use Left
                    // as it is, while 0x0001 look it up.
                    int color = (record.getAttributes() & 0x8000) > 0 ? record.getLeft() : EmfPlusBrushConverter.getColorIndex(objectTable.getFont(record.getLeft()));

                    Image bgImage = null;
                    // A Top of -1 means no background image. Any other value is taken as an object
                    // table slot and cast to Image.
                    if (record.getTop() != -1) {
                        bgImage = (Image) objectTable.getObject(record.getTop());
                    }

                    renderer.addWrappedText(fontInfo, color, bgImage, record.getMatrix(), record.getText());
                    break;
                }

                case 0x4025: {
                    OffsetRecord record = (OffsetRecord) entry;
                    // Save and restore each pass the record's value straight to the renderer;
                    // pairing a save with its restore is left to the renderer.
                    renderer.saveState(record.getDelta());
                    break;
                }

                case 0x4026: {
                    CounterRecord record = (CounterRecord) entry;
                    renderer.restoreState(record.getCount());
                    break;
                }

                case 0x4027: {
                    BlockHeader record = (BlockHeader) entry;
                    FloatRectangle start = GeometryConverter.toRectangleF(record.getStart());
                    FloatRectangle end = GeometryConverter.toRectangleF(record.getEnd());
                    // The leading unsigned byte and the count travel with the start and end
                    // rectangles.
                    renderer.addBlock(record.readUnsignedByte(), start, end, record.getCount());
                    break;
                }

                case 0x4028: {
                    Counter2 record = (Counter2) entry;
                    // Push and pop work like save and restore: the record's value goes to the
                    // renderer unchanged.
                    renderer.pushState(record.getValue());
                    break;
                }

                case 0x4029: {
                    Index record = (Index) entry;
                    renderer.popState(record.getValue());
                    break;
                }

                case 0x402A: {
                    Reference record = (Reference) entry;
                    Matrix2 clipRect = RectangleFactory.createRectangle(record.getSource());
                    // From here to 0x4031 each record changes the renderer's current state instead
                    // of adding geometry: clipping, reset, matrix multiplication, scaling,
                    // translation, a transform built from alpha and opacity, and clearing the
                    // clip.
                    renderer.getCurrentState().clipToRect(clipRect);
                    break;
                }

                case 0x402B: {
                    renderer.getCurrentState().reset();
                    break;
                }

                case 0x402C: {
                    ImageBlockRecord record = (ImageBlockRecord) entry;
                    Matrix2 rect = RectangleFactory.createRectangle(record.getImage());
                    // The record's image block becomes a Matrix2 that is combined with
                    // InsertMode.Prepend, unlike the Append mode used when placing caps.
                    renderer.getCurrentState().applyMatrix(rect, InsertMode.Prepend);
                    break;
                }

                case 0x402D: {
                    Offset record = (Offset) entry;
                    renderer.getCurrentState().scale(record.getScaleX(), record.getScaleY(), record.hasScale());
                    break;
                }

                case 0x402E: {
                    RectRecord record = (RectRecord) entry;
                    renderer.getCurrentState().translate(record.getLeft(), record.getTop(), record.isClipped());
                    break;
                }

                case 0x402F: {
                    ScaleRecord record = (ScaleRecord) entry;
                    renderer.getCurrentState().applyScale(record.getScale(), record.isScaled());
                    break;
                }

                case 0x4030: {
                    AlphaRecord record = (AlphaRecord) entry;
                    // The alpha byte fills the first slot, zeros fill the next two, and the
                    // opacity is repeated in the last two.
                    renderer.getCurrentState().transform(record.getAlphaByte(), 0.0F, 0.0F, record.getOpacity(), record.getOpacity());
                    break;
                }

                case 0x4031: {
                    // The cast picks the RenderTask overload of setClip for the null argument.
                    renderer.getCurrentState().setClip((RenderTask)null);
                    break;
                }

                case 0x4032: {
                    ArrayRecord record = (ArrayRecord) entry;
                    FloatRectangle rect = GeometryConverter.toRectangleF(record.getEntries());
                    renderer.addArray(record.getCode(), rect);
                    break;
                }

                case 0x4033: {
                    ByteRecord record = (ByteRecord) entry;
                    // The slot is the record's raw value masked to 0 to 255, and the stored object
                    // must be a PathData.
                    PathData pathData = (PathData) renderer.getObjectTable().getObject(record.getRawValue() & 0xff);
                    renderer.appendPaintImage(record.getValue(), pathData);
                    break;
                }

                case 0x4034: {
                    ValueRecord record = (ValueRecord) entry;
                    Group2 brush = (Group2) renderer.getObjectTable().getObject(record.getCheckByte() & 0xff);
                    renderer.appendPaintOperator(record.getStatus(), brush);
                    break;
                }

                case 0x4035: {
                    PointFRecord record = (PointFRecord) entry;
                    GraphicsPath2 path = renderer.getCurrentState().getPath();
                    Matrix2 transform = path.getMatrix();
                    // The path's matrix is created on demand: when getMatrix returns null, a new
                    // Matrix2 is attached through setOverlay. The translation is then applied to
                    // that matrix, and the path is stored back into the current state.
                    if (transform == null) {
                        transform = new Matrix2();
                        path.setOverlay(transform);
                    }
                    transform.translate(record.getX(), record.getY());
                    renderer.getCurrentState().setPath(path);
                    break;
                }

                case 0x4036: {
                    // Text drawn at an array of positions; bit 0 of the flags selects
                    // character codes instead of glyph indices, bit 1 is passed on to the renderer.
                    Pattern2 record = (Pattern2) entry;
                    int flags = record.getTop();
                    // The font comes from the group at the state index slot, masked to 0 to 255.
                    FontInfo fontInfo = FontDefinitionConverter.createFont(objectTable.getGroup(record.getStateIndex() & 0xFF));
                    FloatPoint[] points = PointArrayConverter.convertPoints(record.getEntries());
                    Matrix2 boundingInfo = null;
                    // A bounding matrix is built only when getSize9 is positive; otherwise null
                    // reaches the renderer.
                    if (record.getSize9() > 0) {
                        boundingInfo = RectangleFactory.createRectangle(record.getTarget());
                    }

                    int brushColor;
                    // When the record is enabled, Left is the color itself. Otherwise Left names a
                    // table slot whose object is made into a brush, cast to SolidBrush2, and read
                    // as an ARGB value.
                    if (record.isEnabled()) {
                        brushColor = record.getLeft();
                    }
                    else {
                        brushColor = ((SolidBrush2) EmfPlusBrushConverter.createBrush(objectTable.getFont(record.getLeft()))).getColor().getArgb();
                    }

                    short[] shorts = record.getCodes();

                    String text;
                    if ((flags & 0x01) == 0x01) {
                        // Each code takes two bytes, so 3 codes give a 6-byte buffer that
                        // ShortByteEncoder fills and the ASCII encoding then decodes.
                        byte[] chars = new byte[shorts.length * 2];
                        ShortByteEncoder.INSTANCE.encode(shorts, chars);
                        text = AsciiEncoding.getInstance().getString(chars);
                    }
                    else {
                        // Each code is a glyph index resolved through the font's glyph map to one
                        // character, so the text has exactly one char per code.
                        GlyphMap glyphs = fontInfo.getFont().getGlyphMap();
                        char[] chars = new char[shorts.length];
                        for (int i = 0; i < shorts.length; i++) {
                            chars[i] = glyphs.findGlyphByIndex(shorts[i]).getChar();
                        }
                        text = StringUtils.fromChars(chars);
                    }

                    // Bit 1 is passed on as a boolean: flags 0x03 give ASCII-decoded text with
                    // true, and flags 0x00 give glyph-mapped text with false.
                    renderer.addTextBlock(text, points, fontInfo, (flags & 0x02) == 0x02, brushColor, boundingInfo);
                    break;
                }
            }
        }
    }

    /**
     * Draws caps at the last point of a line using the block stored under blockId. It returns
     * without drawing at the first missing piece: null points, no block, a top indent other than
     * 0xff, no brush, or a paint value that is not an Appearance. Otherwise the bottom and top
     * paths of the fill are each copied, placed by drawEndArrow, and queued with addImageObject
     * under the same block id.
     */
    private void applyEndCap(int blockId, PointF2[] points) {
        if (points == null) {
            return;
        }
        Section block = renderer.getObjectTable().getBlock(blockId);
        if (block == null) {
            return;
        }

        LineStyle style = block.getPosition().getStyle();
        if (style.getTopIndent() != 0xff) {
            return;
        }

        if (style.getBrush() == null) {
            return;
        }
        Appearance borthType = TypeUtils.cast(style.getBrush().getPaint().getValue(), Appearance.class);

        if (borthType == null) {
            return;
        }
        Border2 objInfo = borthType.getFill();

        // drawEndArrow passes the path's own point array to transformPoints, so copying first
        // keeps that call away from the paths held by the block.
        PathData path1 = copyPath(objInfo.getBottom() != null ? objInfo.getBottom().getPath() : null);
        PathData path2 = copyPath(objInfo.getTop() != null ? objInfo.getTop().getPath() : null);
        if (path1 != null && drawEndArrow(points, path1, block)) {
            renderer.addImageObject(path1, blockId);
        }

        if (path2 != null && drawEndArrow(points, path2, block)) {
            renderer.addImageObject(path2, blockId);
        }
    }

    /**
     * Mirrors applyEndCap for the first point of the line. It checks the left indent against 0xff
     * and takes the cap from the style's border instead of its brush, then places the copies with
     * drawStartArrow.
     */
    private void applyStartCap(int blockId, PointF2[] points) {
        if (points == null) {
            return;
        }
        Section block = renderer.getObjectTable().getBlock(blockId);
        if (block == null) {
            return;
        }

        LineStyle style = block.getPosition().getStyle();
        if (style.getLeftIndent() != 0xff) {
            return;
        }

        if (style.getBorder() == null) {
            return;
        }

        Appearance colorValue = TypeUtils.cast(style.getBorder().getPaint().getValue(), Appearance.class);

        if (colorValue == null) {
            return;
        }

        Border2 obj2 = colorValue.getFill();

        PathData path1 = copyPath(obj2.getBottom() != null ? obj2.getBottom().getPath() : null);
        PathData path2 = copyPath(obj2.getTop() != null ? obj2.getTop().getPath() : null);
        if (path1 != null && drawStartArrow(points, path1, block)) {
            renderer.addImageObject(path1, blockId);
        }

        if (path2 != null && drawStartArrow(points, path2, block)) {
            renderer.addImageObject(path2, blockId);
        }
    }

    /**
     * Places a cap path at the last point of the line. The angle is the direction of the last
     * segment in degrees, minus 90; for (0,0) then (10,0), atan2(0,10) is 0, which gives -90. The
     * matrix moves to the end point shifted down by the cap size, scales by that size, then
     * rotates by the angle about the end point, and is applied to the path's points. With fewer
     * than two points it returns false, and the caller queues nothing.
     */
    private static boolean drawEndArrow(PointF2[] points, PathData bottom, Section leftCap) {
        if (points != null && points.length > 1) {
            TransformMatrix sourceMatrix = new TransformMatrix();

            int endPoint = points.length - 1;
            // The length check above keeps endPoint - 1 at zero or more; a single point would make
            // it -1.
            PointF2 point = points[endPoint - 1];
            PointF2 secondPoint = points[endPoint];
            float angle = (float)(MathHelper.atan2(secondPoint.getY() - point.getY(), secondPoint.getX() - point.getX()) * 180.0 / Math.PI);

            angle -= 90.0f;

            sourceMatrix.appendTranslate(secondPoint.getX(), secondPoint.getY() + leftCap.getPosition().getSize());

            sourceMatrix.appendScale(leftCap.getPosition().getSize(), leftCap.getPosition().getSize());

            sourceMatrix.rotateAt(angle, secondPoint, InsertMode.Append);

            sourceMatrix.transformPoints(bottom.getPoints());
            return true;
        }
        return false;
    }

    /**
     * Does the same placement at the first point using the first segment, but adds 90 instead of
     * subtracting it. For (0,0) then (10,0) the angle becomes 90, and for (0,0) then (0,10) it
     * becomes 180.
     */
    private static boolean drawStartArrow(PointF2[] points, PathData bottom, Section leftCap) {
        if (points != null && points.length > 1) {
            TransformMatrix sourceMatrix = new TransformMatrix();

            PointF2 firstPoint = points[0];
            PointF2 secondPoint = points[1];

            float angle = (float)(MathHelper.atan2(secondPoint.getY() - firstPoint.getY(), secondPoint.getX() - firstPoint.getX()) * 180.0 / Math.PI);

            angle += 90.0f;

            sourceMatrix.appendTranslate(firstPoint.getX(), firstPoint.getY() + leftCap.getPosition().getSize());

            sourceMatrix.appendScale(leftCap.getPosition().getSize(), leftCap.getPosition().getSize());

            sourceMatrix.rotateAt(angle, firstPoint, InsertMode.Append);

            sourceMatrix.transformPoints(bottom.getPoints());
            return true;
        }
        return false;
    }

    /**
     * Returns null for null input. Otherwise it builds a new PathData whose points are written by
     * copyTo into a newly created array of the same length, while flags, sub items and owner are
     * set from the source's getters.
     */
    private static PathData copyPath(PathData src) {
        if (src == null) {
            return null;
        }

        PathData result = new PathData();
        PointF2[] points = (PointF2[]) SystemArray.dataOf(SystemArray.createArrayOf(TypeUtils.typeOf(PointF2.class), src.getPoints().length));
        result.setPoints(points);
        int index = 0;
        for (PointF2 p : src.getPoints()) {
            p.copyTo(points[index++]);
        }
        result.setFlags(src.getFlags());
        result.setSubItems(src.getSubItems());
        result.setOwner(src.getOwner());
        return result;
    }
}
