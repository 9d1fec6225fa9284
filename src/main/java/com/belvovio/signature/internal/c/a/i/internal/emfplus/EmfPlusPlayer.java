/*
 * Replays an array of parsed EMF+ records, in array order, onto an EmfPlusRenderer. Object records
 * store paths, pens, brushes, fonts, images and formats in the renderer's object table, and later
 * drawing, clip and text records fetch them back by slot number, so a definition must be played
 * before the records that use it. Save, container, transform and clip records change the
 * renderer's current PageGraphicsState, which later drawing calls and the font scaling read. After
 * some stroke records, custom line caps are built from copies of the pen's cap paths and moved
 * onto the line's first or last segment. Playback stops at an end-of-file record, which is
 * reported through endOfFile; GetDC records are reported through dcRequested.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfplus;

import com.belvovio.signature.internal.c.a.i.Matrix;
import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.components.media.imaging.fileformats.emf.emfplus.consts.EmfPlusRecordType;
import com.belvovio.signature.internal.components.media.imaging.fileformats.emf.emfplus.objects.EmfPlusBasePointType;
import com.belvovio.signature.internal.components.media.imaging.fileformats.emf.emfplus.objects.EmfPlusCustomLineCapData;
import com.belvovio.signature.internal.components.media.imaging.fileformats.emf.emfplus.objects.EmfPlusCustomLineCapOptionalData;
import com.belvovio.signature.internal.components.media.imaging.fileformats.emf.emfplus.objects.EmfPlusFont;
import com.belvovio.signature.internal.components.media.imaging.fileformats.emf.emfplus.objects.EmfPlusImage;
import com.belvovio.signature.internal.components.media.imaging.fileformats.emf.emfplus.objects.EmfPlusImageAttributes;
import com.belvovio.signature.internal.components.media.imaging.fileformats.emf.emfplus.objects.EmfPlusPath;
import com.belvovio.signature.internal.components.media.imaging.fileformats.emf.emfplus.objects.EmfPlusPathPointType;
import com.belvovio.signature.internal.components.media.imaging.fileformats.emf.emfplus.objects.EmfPlusPen;
import com.belvovio.signature.internal.components.media.imaging.fileformats.emf.emfplus.objects.EmfPlusPenOptionalData;
import com.belvovio.signature.internal.components.media.imaging.fileformats.emf.emfplus.objects.EmfPlusRegion;
import com.belvovio.signature.internal.components.media.imaging.fileformats.emf.emfplus.objects.EmfPlusStringFormat;
import com.belvovio.signature.internal.components.media.imaging.fileformats.emf.emfplus.records.EmfPlusBeginContainer;
import com.belvovio.signature.internal.components.media.imaging.fileformats.emf.emfplus.records.EmfPlusBeginContainerNoParams;
import com.belvovio.signature.internal.components.media.imaging.fileformats.emf.emfplus.records.EmfPlusDrawArc;
import com.belvovio.signature.internal.components.media.imaging.fileformats.emf.emfplus.records.EmfPlusDrawBeziers;
import com.belvovio.signature.internal.components.media.imaging.fileformats.emf.emfplus.records.EmfPlusDrawClosedCurve;
import com.belvovio.signature.internal.components.media.imaging.fileformats.emf.emfplus.records.EmfPlusDrawCurve;
import com.belvovio.signature.internal.components.media.imaging.fileformats.emf.emfplus.records.EmfPlusDrawDriverString;
import com.belvovio.signature.internal.components.media.imaging.fileformats.emf.emfplus.records.EmfPlusDrawEllipse;
import com.belvovio.signature.internal.components.media.imaging.fileformats.emf.emfplus.records.EmfPlusDrawImage;
import com.belvovio.signature.internal.components.media.imaging.fileformats.emf.emfplus.records.EmfPlusDrawImagePoints;
import com.belvovio.signature.internal.components.media.imaging.fileformats.emf.emfplus.records.EmfPlusDrawLines;
import com.belvovio.signature.internal.components.media.imaging.fileformats.emf.emfplus.records.EmfPlusDrawPath;
import com.belvovio.signature.internal.components.media.imaging.fileformats.emf.emfplus.records.EmfPlusDrawPie;
import com.belvovio.signature.internal.components.media.imaging.fileformats.emf.emfplus.records.EmfPlusDrawRects;
import com.belvovio.signature.internal.components.media.imaging.fileformats.emf.emfplus.records.EmfPlusDrawString;
import com.belvovio.signature.internal.components.media.imaging.fileformats.emf.emfplus.records.EmfPlusEndContainer;
import com.belvovio.signature.internal.components.media.imaging.fileformats.emf.emfplus.records.EmfPlusFillClosedCurve;
import com.belvovio.signature.internal.components.media.imaging.fileformats.emf.emfplus.records.EmfPlusFillEllipse;
import com.belvovio.signature.internal.components.media.imaging.fileformats.emf.emfplus.records.EmfPlusFillPath;
import com.belvovio.signature.internal.components.media.imaging.fileformats.emf.emfplus.records.EmfPlusFillPie;
import com.belvovio.signature.internal.components.media.imaging.fileformats.emf.emfplus.records.EmfPlusFillPolygon;
import com.belvovio.signature.internal.components.media.imaging.fileformats.emf.emfplus.records.EmfPlusFillRects;
import com.belvovio.signature.internal.components.media.imaging.fileformats.emf.emfplus.records.EmfPlusHeader;
import com.belvovio.signature.internal.components.media.imaging.fileformats.emf.emfplus.records.EmfPlusMultiplyWorldTransform;
import com.belvovio.signature.internal.components.media.imaging.fileformats.emf.emfplus.records.EmfPlusObject;
import com.belvovio.signature.internal.components.media.imaging.fileformats.emf.emfplus.records.EmfPlusOffsetClip;
import com.belvovio.signature.internal.components.media.imaging.fileformats.emf.emfplus.records.EmfPlusRecord;
import com.belvovio.signature.internal.components.media.imaging.fileformats.emf.emfplus.records.EmfPlusRestore;
import com.belvovio.signature.internal.components.media.imaging.fileformats.emf.emfplus.records.EmfPlusRotateWorldTransform;
import com.belvovio.signature.internal.components.media.imaging.fileformats.emf.emfplus.records.EmfPlusSave;
import com.belvovio.signature.internal.components.media.imaging.fileformats.emf.emfplus.records.EmfPlusScaleWorldTransform;
import com.belvovio.signature.internal.components.media.imaging.fileformats.emf.emfplus.records.EmfPlusSetClipPath;
import com.belvovio.signature.internal.components.media.imaging.fileformats.emf.emfplus.records.EmfPlusSetClipRect;
import com.belvovio.signature.internal.components.media.imaging.fileformats.emf.emfplus.records.EmfPlusSetClipRegion;
import com.belvovio.signature.internal.components.media.imaging.fileformats.emf.emfplus.records.EmfPlusSetPageTransform;
import com.belvovio.signature.internal.components.media.imaging.fileformats.emf.emfplus.records.EmfPlusSetWorldTransform;
import com.belvovio.signature.internal.components.media.imaging.fileformats.emf.emfplus.records.EmfPlusTranslateWorldTransform;
import com.belvovio.signature.internal.components.media.imaging.imageoptions.VectorRasterizationOptions;
import com.belvovio.signature.internal.c.a.i.internal.utils.PointConverter;
import com.belvovio.signature.internal.c.a.i.internal.font2.GlyphCollection;
import com.belvovio.signature.internal.c.a.i.internal.graphicsobjects.EmfPlusRenderer;
import com.belvovio.signature.internal.c.a.i.internal.graphicsobjects.GraphicsObjectTable;
import com.belvovio.signature.internal.c.a.i.internal.graphicsobjects.PageGraphicsState;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.text2.StyledPath;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.drawing.color.Brush2;
import com.belvovio.signature.internal.drawing.color.Brush3;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.drawing.color.TextFont;
import com.belvovio.signature.internal.c.a.i.internal.emfconvert.BrushConverter;
import com.belvovio.signature.internal.c.a.i.internal.emfconvert.EmfPlusFontConverter;
import com.belvovio.signature.internal.c.a.i.internal.emfconvert.MatrixConverter;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.geometry2.GeometryConverter;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.FontData;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.components.media.imaging.internal.memory.buffers.BufferHelper;
import com.belvovio.signature.internal.runtime.Debug2;
import com.belvovio.signature.internal.components.media.imaging.system.Enum;

// Plays EMF+ records onto a renderer.
public class EmfPlusPlayer
{

    /**
     * Keeps the record array and the renderer; the object table is fetched once here from
     * graphics.getBrushTable(), so object records written during play() land in the renderer's own
     * table. usePostMultipli only affects how EmfPlusMultiplyWorldTransform records are applied.
     */
    public EmfPlusPlayer(EmfPlusRecord[] records, int playerIndex, EmfPlusRenderer graphics, boolean usePostMultipli, VectorRasterizationOptions rasterizationOptions)
    {
        this.records = records;

        this.graphics = graphics;

        this.objects = graphics.getBrushTable();

        this.playerIndex = playerIndex;

        // Starts false and is replaced by the header's dual-mode value when an EmfPlusHeader
        // record is played, or by setDualMode.
        this.dualMode = false;

        this.postMultiplied = usePostMultipli;

    }

    /**
     * Target of every drawing, state and clip call; it also owns the current PageGraphicsState
     * that getFontScale and the transform cases read.
     */
    private final EmfPlusRenderer graphics;

    public EmfPlusRenderer getGraphics()
    {
        return graphics;
    }

    /**
     * Cached reference to the renderer's table, indexed by the low byte of an object id. A slot
     * can hold a path, pen, brush, font, image, image attributes or string format, so each read
     * casts to the type its record expects. The clip and cap code call graphics.getBrushTable()
     * again instead of using this field.
     */
    private final GraphicsObjectTable objects;

    /**
     * normalizeMatrix receives the negation of this value for every MultiplyWorldTransform record;
     * translate, scale and rotate records carry their own order flag instead.
     */
    private final boolean postMultiplied;

    private final EmfPlusRecord[] records;

    /**
     * Only used to label the not-implemented message written by the default case of play().
     */
    private final int playerIndex;

    /**
     * Set by a GetDC record; nothing in this class clears it again, so once true it stays true for
     * the life of the player.
     */
    private boolean dcRequested = false;

    /**
     * Callers check this after play() to learn that a GetDC record was met.
     */
    public boolean getDcRequested()
    {
        return dcRequested;
    }

    private boolean dualMode;

    public boolean getDualMode2()
    {
        return dualMode;
    }

    /**
     * Overrides the value taken from the header; a later header record played by play() replaces
     * it again.
     */
    public void setDualMode(boolean value)
    {
        dualMode = value;
    }

    /**
     * Set only when play() reaches an EmfPlusEndOfFile record; if the array holds no such record
     * it keeps its previous value.
     */
    private boolean endOfFile;

    public boolean getEndOfFile()
    {
        return endOfFile;
    }

    /**
     * Lets a caller reset or preset the flag, since play() only ever sets it to true.
     */
    public void setEndOfFile(boolean value)
    {
        endOfFile = value;
    }

    /**
     * Walks the records once, in order, dispatching on getType(). Each case unpacks its record,
     * converts geometry to internal types through GeometryConverter or PointConverter, and hands
     * the result to the renderer. An end-of-file record returns at once; record types without a
     * case only produce a debug message and playback goes on.
     */
    public void play()
    {
        // Starts at -1 and is bumped before the switch, so the first record is reported as index 0
        // in the default message.
        int indexer = -1;
        for (EmfPlusRecord currentRecord : records)
        {
            Debug2.assertTrue(dcRequested == false);
            indexer += 1;

            switch (currentRecord.getType())
            {
                case EmfPlusRecordType.EmfPlusHeader:
                    EmfPlusHeader emfPlusHeader = (EmfPlusHeader)currentRecord;

                    // The header is stored on the renderer first and dual mode is then read back
                    // through graphics.getHeader(), so the flag reflects what the renderer holds.
                    graphics.setHeader(emfPlusHeader);

                    dualMode = graphics.getHeader().getDualMode();

                    break;

                case EmfPlusRecordType.EmfPlusEndOfFile:
                    // Returning instead of breaking leaves every later record unplayed; a caller
                    // can check getEndOfFile() to tell this apart from running off the end of the
                    // array.
                    endOfFile = true;
                    return;

                case EmfPlusRecordType.EmfPlusGetDC:
                    // Only records the request; the loop carries on with the next record.
                    dcRequested = true;
                    break;

                case EmfPlusRecordType.EmfPlusObject:
                    EmfPlusObject emfPlusObject = (EmfPlusObject)currentRecord;
                    // Only the low eight bits of the id choose the slot, so an id of 0x8103 writes
                    // slot 3.
                    objects.set(emfPlusObject.getObjectId() & 0xff, emfPlusObject.getObjectData());
                    break;

                case EmfPlusRecordType.EmfPlusFillRects:
                    EmfPlusFillRects emfPlusFillRects = (EmfPlusFillRects)currentRecord;
                    // As the driver-string case below shows, when isColor() is true the brush id
                    // is itself the color; otherwise it names a brush slot. Every fill case passes
                    // this pair the same way.
                    graphics.drawRectangles(GeometryConverter.toInternalRectangleFs(emfPlusFillRects.getRectData()), emfPlusFillRects.isColor(), emfPlusFillRects.getBrushId());
                    break;

                case EmfPlusRecordType.EmfPlusDrawRects:
                    EmfPlusDrawRects emfPlusDrawRects = (EmfPlusDrawRects)currentRecord;
                    // Each rectangle is outlined by its own call, all with the same pen slot.
                    for (RectangleF2 rectF : GeometryConverter.toInternalRectangleFs(emfPlusDrawRects.getRectData()))
                    {
                        graphics.drawRectangleOutline(rectF, emfPlusDrawRects.getObjectId() & 0xff);
                    }
                    break;

                case EmfPlusRecordType.EmfPlusFillPolygon:
                    EmfPlusFillPolygon emfPlusFillPolygom = (EmfPlusFillPolygon)currentRecord;
                    FloatPoint[] fillPolygomPointArray = PointConverter.convertPoints(emfPlusFillPolygom.getPointData());
                    graphics.drawPolyline(fillPolygomPointArray, emfPlusFillPolygom.isColor(), emfPlusFillPolygom.getBrushId());
                    break;

                case EmfPlusRecordType.EmfPlusDrawLines:
                    EmfPlusDrawLines emfPlusDrawLines = (EmfPlusDrawLines)currentRecord;
                    FloatPoint[] drawLinesPointArray = PointConverter.convertPoints(emfPlusDrawLines.getPointData());
                    graphics.drawPolygonShape(drawLinesPointArray, emfPlusDrawLines.getObjectId() & 0xff, emfPlusDrawLines.getClosedShape());
                    // Caps are drawn after the line, so they paint over its ends; each cap helper
                    // returns without drawing unless the pen carries custom cap data.
                    drawStartCap(emfPlusDrawLines.getObjectIndex() & 0xff, emfPlusDrawLines.getPointData());
                    drawEndCap(emfPlusDrawLines.getObjectIndex() & 0xff, emfPlusDrawLines.getPointData());
                    break;

                case EmfPlusRecordType.EmfPlusFillEllipse:
                    EmfPlusFillEllipse emfPlusFillEllipse = (EmfPlusFillEllipse)currentRecord;
                    graphics.drawRectangleShapeFilled(GeometryConverter.toInternalRectangleF(emfPlusFillEllipse.getRectData()), emfPlusFillEllipse.isColor(), emfPlusFillEllipse.getBrushId());
                    break;

                case EmfPlusRecordType.EmfPlusDrawEllipse:
                    EmfPlusDrawEllipse emfPlusDrawEllipse = (EmfPlusDrawEllipse)currentRecord;
                    graphics.drawRectangleShape(GeometryConverter.toInternalRectangleF(emfPlusDrawEllipse.getRectData()), emfPlusDrawEllipse.getObjectId() & 0xff);
                    break;

                case EmfPlusRecordType.EmfPlusFillPie:
                    EmfPlusFillPie emfPlusFillPie = (EmfPlusFillPie)currentRecord;
                    // Start and sweep angles go to the renderer unchanged, together with the
                    // bounding rectangle of the full ellipse.
                    graphics.drawEllipseFilled(emfPlusFillPie.getStartAngle(), emfPlusFillPie.getSweepAngle(), GeometryConverter.toInternalRectangleF(emfPlusFillPie.getRectData()), emfPlusFillPie.isColor(), emfPlusFillPie.getBrushId());
                    break;

                case EmfPlusRecordType.EmfPlusDrawPie:
                    EmfPlusDrawPie emfPlusDrawPie = (EmfPlusDrawPie)currentRecord;
                    graphics.drawEllipse(emfPlusDrawPie.getStartAngle(), emfPlusDrawPie.getSweepAngle(), GeometryConverter.toInternalRectangleF(emfPlusDrawPie.getRectData()), emfPlusDrawPie.getObjectId() & 0xff);
                    break;

                case EmfPlusRecordType.EmfPlusDrawArc:
                    EmfPlusDrawArc emfPlusDrawArc = (EmfPlusDrawArc)currentRecord;
                    graphics.drawRectangle(emfPlusDrawArc.getStartAngle(), emfPlusDrawArc.getSweepAngle(), GeometryConverter.toInternalRectangleF(emfPlusDrawArc.getRectangleData()), emfPlusDrawArc.getObjectIndex() & 0xff);
                    break;

                case EmfPlusRecordType.EmfPlusFillRegion:
                    break;

                case EmfPlusRecordType.EmfPlusFillPath:
                    EmfPlusFillPath fillPath = (EmfPlusFillPath)currentRecord;
                    EmfPlusPath fillPathObj = (EmfPlusPath)objects.get(fillPath.getObjectId() & 0xff);
                    // The mask isolates bit 12 (value 4096) of the path's point flags: flags
                    // 0x1000 or 0x3000 skip the fill, while 0x2000 does not.
                    if ((fillPathObj.getPathPointFlags() & 0b0001_0000_0000_0000) == 0b0001_0000_0000_0000)
                    {
                        // Paths with this flag are skipped
                        break;
                    }
                    graphics.drawPathShapeFilled(fillPathObj, fillPath.isColor(), fillPath.getBrushId());
                    break;

                case EmfPlusRecordType.EmfPlusDrawPath:
                    EmfPlusDrawPath drawPath = (EmfPlusDrawPath)currentRecord;
                    EmfPlusPath drawPathObj = (EmfPlusPath)objects.get(drawPath.getObjectId() & 0xff);
                    // Same bit test as the fill case; when it matches, neither the stroke nor any
                    // cap is drawn.
                    if ((drawPathObj.getPathPointFlags() & 0b0001_0000_0000_0000) == 0b0001_0000_0000_0000)
                    {
                        // Paths with this flag are skipped
                        break;
                    }
                    graphics.drawPathShape(drawPathObj, drawPath.getPenId());
                    // Caps need at least two point types; with none or one the path is stroked
                    // only.
                    EmfPlusBasePointType[] pathPointTypes = drawPathObj.getPathPointTypes();
                    if (pathPointTypes == null || pathPointTypes.length <= 1)
                    {
                        break;
                    }
                    // The last point type decides: if it cannot be read as an EmfPlusPathPointType
                    // (null result) or its type is 0, the path ends without caps.
                    EmfPlusPathPointType endPointType = TypeHelper.castTo(pathPointTypes[pathPointTypes.length - 1], EmfPlusPathPointType.class);
                    if (endPointType == null || endPointType.getType() == 0)
                    {
                        break;
                    }
                    // Here the caps use the record's pen id and the path's own points, so their
                    // angles follow the path's first two and last two points.
                    drawStartCap(drawPath.getPenId(), drawPathObj.getPathPoints());
                    drawEndCap(drawPath.getPenId(), drawPathObj.getPathPoints());
                    break;

                case EmfPlusRecordType.EmfPlusFillClosedCurve:
                    EmfPlusFillClosedCurve emfPlusFillClosedCurve = (EmfPlusFillClosedCurve)currentRecord;
                    FloatPoint[] fillClosedCurvePoints = PointConverter.convertPoints(emfPlusFillClosedCurve.getPointData());
                    // Tension, fill brush and winding are passed straight through; the curve
                    // geometry itself is built by the renderer.
                    graphics.drawTensionCurve(fillClosedCurvePoints, emfPlusFillClosedCurve.getTension(), emfPlusFillClosedCurve.isColor(), emfPlusFillClosedCurve.getBrushId(), emfPlusFillClosedCurve.getWinding());
                    break;

                case EmfPlusRecordType.EmfPlusDrawClosedCurve:
                    EmfPlusDrawClosedCurve emfPlusDrawClosedCurve = (EmfPlusDrawClosedCurve)currentRecord;
                    FloatPoint[] drawClosedCurvePointArray = PointConverter.convertPoints(emfPlusDrawClosedCurve.getPointData());
                    // The last argument true asks drawCurve for a closed curve; the open DrawCurve
                    // case below passes false and then adds caps.
                    graphics.drawCurve(drawClosedCurvePointArray, emfPlusDrawClosedCurve.getTension(), emfPlusDrawClosedCurve.getObjectId() & 0xff, true);
                    break;

                case EmfPlusRecordType.EmfPlusDrawCurve:
                    EmfPlusDrawCurve emfPlusDrawCurve = (EmfPlusDrawCurve)currentRecord;
                    FloatPoint[] drawCurvePointArray = PointConverter.convertPoints(emfPlusDrawCurve.getPointData());
                    graphics.drawCurve(drawCurvePointArray, emfPlusDrawCurve.getTension(), emfPlusDrawCurve.getObjectId() & 0xff, false);
                    drawStartCap(emfPlusDrawCurve.getObjectIndex() & 0xff, emfPlusDrawCurve.getPointData());
                    drawEndCap(emfPlusDrawCurve.getObjectIndex() & 0xff, emfPlusDrawCurve.getPointData());
                    break;

                case EmfPlusRecordType.EmfPlusDrawBeziers:
                    EmfPlusDrawBeziers emfPlusDrawBeziers = (EmfPlusDrawBeziers)currentRecord;
                    graphics.drawPolygon(PointConverter.convertPoints(emfPlusDrawBeziers.getPointData()), emfPlusDrawBeziers.getObjectId() & 0xff, false);
                    // Cap angles come from the first two and the last two raw control points of
                    // the record.
                    drawStartCap(emfPlusDrawBeziers.getObjectIndex() & 0xff, emfPlusDrawBeziers.getPointData());
                    drawEndCap(emfPlusDrawBeziers.getObjectIndex() & 0xff, emfPlusDrawBeziers.getPointData());
                    break;

                case EmfPlusRecordType.EmfPlusDrawImage:
                    EmfPlusDrawImage emfPlusDrawImage = (EmfPlusDrawImage)currentRecord;
                    EmfPlusImage drawImage = (EmfPlusImage)objects.get(emfPlusDrawImage.getObjectId() & 0xff);
                    EmfPlusImageAttributes drawImageAttr = objects.getImageAttributes(emfPlusDrawImage.getImageAttributesId());
                    RectangleF2 drawSrcRect = GeometryConverter.toInternalRectangleF(emfPlusDrawImage.getSrcRect());
                    RectangleF2 drawDestRect = GeometryConverter.toInternalRectangleF(emfPlusDrawImage.getRectData());
                    int drawSrcUnit = emfPlusDrawImage.getSrcUnit();

                    // drawImage takes either a destination rectangle or a point array; this case
                    // passes the rectangle with null points, and DrawImagePoints does the
                    // opposite.
                    graphics.drawImage(drawImage, drawImageAttr, drawSrcRect, drawDestRect, null, drawSrcUnit);
                    break;

                case EmfPlusRecordType.EmfPlusDrawImagePoints:
                    EmfPlusDrawImagePoints emfPlusDrawImagePoints = (EmfPlusDrawImagePoints)currentRecord;
                    EmfPlusImage drawImagePointsImage = (EmfPlusImage)objects.get(emfPlusDrawImagePoints.getObjectId() & 0xff);
                    EmfPlusImageAttributes drawImagePointsImageAttr = objects.getImageAttributes(emfPlusDrawImagePoints.getImageAttributesId());
                    RectangleF2 drawImagePointsSrcRect = GeometryConverter.toInternalRectangleF(emfPlusDrawImagePoints.getSrcRect());
                    FloatPoint[] drawImagePointsPointArray = PointConverter.convertPoints(emfPlusDrawImagePoints.getPointData());
                    int drawImagePointsSrcUnit = emfPlusDrawImagePoints.getSrcUnit();

                    // The destination is given by the record's points here, so the rectangle
                    // argument is null.
                    graphics.drawImage(drawImagePointsImage, drawImagePointsImageAttr, drawImagePointsSrcRect, null, drawImagePointsPointArray, drawImagePointsSrcUnit);
                    break;

                case EmfPlusRecordType.EmfPlusDrawString:
                    EmfPlusDrawString emfPlusDrawString = (EmfPlusDrawString)currentRecord;

                    EmfPlusFont font = objects.getFont(emfPlusDrawString.getObjectId() & 0xff);
                    TextFont internalFont = EmfPlusFontConverter.toFont(font);

                    // The factor depends on the page unit current at this record, so a
                    // SetPageTransform earlier in the stream changes the size of later text; the
                    // converted font is resized before it reaches drawString.
                    float scaleFactor = getFontScale(font, graphics.getCurrentState());
                    internalFont.setSize(internalFont.getSize() * scaleFactor);

                    // Bit 0x8000 of the record flags selects how getBrushId() is read: when set,
                    // the id is used directly as the color; when clear, it names a brush slot
                    // whose primary color is taken. With flags 0x8002 the id is the color, with
                    // 0x0002 it is a slot.
                    int colorRef = (emfPlusDrawString.getFlags() & 0x8000) > 0 ?
                            emfPlusDrawString.getBrushId() :
                            BrushConverter.getPrimaryColor(objects.getBrush(emfPlusDrawString.getBrushId()));

                    // A format id of -1 means no string format and yields null.
                    EmfPlusStringFormat stringFormat = emfPlusDrawString.getFormatId() != -1 ?
                            (EmfPlusStringFormat)objects.get(emfPlusDrawString.getFormatId()) :
                            null;

                    graphics.drawString(internalFont, colorRef, stringFormat, emfPlusDrawString.getLayoutRect(), emfPlusDrawString.getStringData());
                    break;

                case EmfPlusRecordType.EmfPlusSave:
                    EmfPlusSave emfPlusSave = (EmfPlusSave)currentRecord;
                    // Save, restore and the container records only forward their stack index;
                    // matching a restore or end-container to the right saved state is left to the
                    // renderer.
                    graphics.saveState(emfPlusSave.getStackIndex());
                    break;

                case EmfPlusRecordType.EmfPlusRestore:
                    EmfPlusRestore emfPlusRestore = (EmfPlusRestore)currentRecord;

                    graphics.restoreState(emfPlusRestore.getStackIndex());

                    break;

                case EmfPlusRecordType.EmfPlusBeginContainer:
                    EmfPlusBeginContainer emfPlusBeginContainer = (EmfPlusBeginContainer)currentRecord;
                    graphics.pushStateScaled(emfPlusBeginContainer.getPageUnit(),
                            GeometryConverter.toInternalRectangleF(emfPlusBeginContainer.getDestRect()),
                            GeometryConverter.toInternalRectangleF(emfPlusBeginContainer.getSrcRect()),
                            emfPlusBeginContainer.getStackIndex());
                    break;

                case EmfPlusRecordType.EmfPlusBeginContainerNoParams:
                    EmfPlusBeginContainerNoParams emfPlusBeginContainerNoParams = (EmfPlusBeginContainerNoParams)currentRecord;
                    graphics.pushState(emfPlusBeginContainerNoParams.getStackIndex());
                    break;

                case EmfPlusRecordType.EmfPlusEndContainer:
                    EmfPlusEndContainer emfPlusEndContainer = (EmfPlusEndContainer)currentRecord;
                    graphics.popState(emfPlusEndContainer.getStackIndex());
                    break;

                case EmfPlusRecordType.EmfPlusSetWorldTransform:
                    EmfPlusSetWorldTransform setWorldTransform = (EmfPlusSetWorldTransform)currentRecord;
                    // Replaces the current state's world transform outright with the matrix
                    // converted from the record data.
                    graphics.getCurrentState().setWorldTransform(MatrixConverter.convertMatrix(setWorldTransform.getMatrixData()));
                    break;

                case EmfPlusRecordType.EmfPlusResetWorldTransform:
                    graphics.getCurrentState().resetWorldTransform();
                    break;

                case EmfPlusRecordType.EmfPlusMultiplyWorldTransform:
                    EmfPlusMultiplyWorldTransform multiplyWorldTransform = (EmfPlusMultiplyWorldTransform)currentRecord;
                    Matrix2 multiplyWorldTransformMatrix = MatrixConverter.convertMatrix(multiplyWorldTransform.getMatrixData());
                    // The constructor's usePostMultipli value, not the record, decides how this
                    // matrix is normalized; 0 is then passed as the order argument for every
                    // record.
                    multiplyWorldTransformMatrix = MatrixConverter.normalizeMatrix(multiplyWorldTransformMatrix, !postMultiplied);
                    graphics.getCurrentState().multiplyWorldTransform(multiplyWorldTransformMatrix, 0);
                    break;

                case EmfPlusRecordType.EmfPlusTranslateWorldTransform:
                    EmfPlusTranslateWorldTransform translateWorldTransform = (EmfPlusTranslateWorldTransform)currentRecord;
                    // Translate, scale and rotate use the order flag carried by each record
                    // instead of the player-wide postMultiplied setting.
                    graphics.getCurrentState().translateWorldTransform(translateWorldTransform.getDx(), translateWorldTransform.getDy(), translateWorldTransform.getPostMultipliedMatrix());
                    break;

                case EmfPlusRecordType.EmfPlusScaleWorldTransform:
                    EmfPlusScaleWorldTransform scaleWorldTransform = (EmfPlusScaleWorldTransform)currentRecord;
                    graphics.getCurrentState().scaleWorldTransform(scaleWorldTransform.getSx(), scaleWorldTransform.getSy(), scaleWorldTransform.getPostMultipliedMatrix());
                    break;

                case EmfPlusRecordType.EmfPlusRotateWorldTransform:
                    EmfPlusRotateWorldTransform rotateWorldTransform = (EmfPlusRotateWorldTransform)currentRecord;
                    graphics.getCurrentState().rotateWorldTransform(rotateWorldTransform.getAngle(), rotateWorldTransform.getPostMultipliedMatrix());
                    break;

                case EmfPlusRecordType.EmfPlusSetPageTransform:
                    EmfPlusSetPageTransform setPageTransform = (EmfPlusSetPageTransform)currentRecord;
                    // The transform is applied with zero offsets and the same page scale on both
                    // axes, then the page unit is stored; getFontScale reads that stored unit for
                    // later string records.
                    graphics.getCurrentState().applyTransform(setPageTransform.getPageUnit(), 0f, 0f, setPageTransform.getPageScale(), setPageTransform.getPageScale());
                    graphics.getCurrentState().setPageUnit(setPageTransform.getPageUnit());
                    break;

                case EmfPlusRecordType.EmfPlusResetClip:
                    // The cast picks the FontData overload of setClip so that the null argument is
                    // not ambiguous.
                    graphics.getCurrentState().setClip((FontData) null);
                    break;

                case EmfPlusRecordType.EmfPlusSetClipRect:
                    EmfPlusSetClipRect emfPlusSetClipRect = (EmfPlusSetClipRect)currentRecord;
                    // getCm() is the combine mode handed to the renderer with the new rectangle;
                    // the path and region cases pass it the same way.
                    graphics.addRectangle(emfPlusSetClipRect.getCm(), GeometryConverter.toInternalRectangleF(emfPlusSetClipRect.getClipRect()));
                    break;

                case EmfPlusRecordType.EmfPlusSetClipPath:
                    EmfPlusSetClipPath emfPlusSetClipPath = (EmfPlusSetClipPath)currentRecord;
                    // The path is fetched through graphics.getBrushTable() rather than the cached
                    // objects field, with the id masked to its low byte like the other object ids.
                    EmfPlusPath emfPlusSetClipPathObj = (EmfPlusPath)graphics.getBrushTable().get(emfPlusSetClipPath.getObjectId() & 0xff);
                    graphics.addPath(emfPlusSetClipPath.getCm(), emfPlusSetClipPathObj);
                    break;

                case EmfPlusRecordType.EmfPlusSetClipRegion:
                    EmfPlusSetClipRegion emfPlusSetClipRegion = (EmfPlusSetClipRegion)currentRecord;
                    EmfPlusRegion emfPlusRegion = (EmfPlusRegion)graphics.getBrushTable().get(emfPlusSetClipRegion.getObjectId() & 0xff);
                    graphics.addRegion(emfPlusSetClipRegion.getCm(), emfPlusRegion);
                    break;

                case EmfPlusRecordType.EmfPlusOffsetClip:
                    EmfPlusOffsetClip emfPlusOffsetClip = (EmfPlusOffsetClip)currentRecord;

                    // The offset is applied by translating the clip path's matrix; the clip's
                    // points themselves are left unchanged.
                    StyledPath clip = graphics.getCurrentState().getClipPath();

                    Matrix2 matrix = clip.getMatrix();

                    // A clip without a matrix gets a new Matrix2 attached first, so the translate
                    // call below has an object to modify and the change stays on the clip.
                    if (matrix == null)
                    {
                        matrix = new Matrix2();
                        clip.setMatrix(matrix);
                    }

                    matrix.translate(emfPlusOffsetClip.getDx(), emfPlusOffsetClip.getDy());

                    // The clip is stored back so the current state holds the translated version.
                    graphics.getCurrentState().setClipPath(clip);
                    break;

                case EmfPlusRecordType.EmfPlusDrawDriverString:
                    EmfPlusDrawDriverString emfPlusDrawDriverString = (EmfPlusDrawDriverString)currentRecord;
                    // Bit 1 of these flags chooses how glyph values are read and bit 2 is
                    // forwarded to drawGlyphs as a boolean; with flags 3 both apply.
                    int flags = emfPlusDrawDriverString.getDriverStringOptionsFlags();
                    EmfPlusFont drawDriverStringFont = objects.getFont(emfPlusDrawDriverString.getObjectIndex() & 0xff);
                    TextFont drawDriverStringTextFont = EmfPlusFontConverter.toFont(drawDriverStringFont);

                    FloatPoint[] glyphPos = PointConverter.convertPoints(emfPlusDrawDriverString.getGlyphPos());
                    // A transform matrix is converted only when getMatrixPresent() is positive;
                    // otherwise drawGlyphs receives null.
                    Matrix2 glyphMatrix = emfPlusDrawDriverString.getMatrixPresent() > 0 ? MatrixConverter.convertMatrix(emfPlusDrawDriverString.getTransformMatrix()) : null;

                    // Stays 0 when the brush slot converts to anything other than a Brush3, since
                    // only a Brush3 supplies the single ARGB color read below.
                    int colorRefInt = 0;

                    if (emfPlusDrawDriverString.isColor())
                    {
                        colorRefInt = emfPlusDrawDriverString.getBrushId();
                    }
                    else
                    {
                        Brush2 grBrush = BrushConverter.toBrush(objects.getBrush(emfPlusDrawDriverString.getBrushId()));
                        if (grBrush instanceof Brush3)
                        {
                            colorRefInt = ((Brush3)grBrush).getColor().getArgb();
                        }
                    }

                    short[] glyphs = emfPlusDrawDriverString.getGlyphs();
                    String glyphsStr;
                    // With bit 1 set, each 16-bit glyph value is copied into two bytes and the
                    // bytes are decoded with Encoding2.getUnicode(); three glyphs give a 6-byte
                    // array.
                    if ((flags & 1) == 1)
                    {
                        byte[] arr = new byte[glyphs.length * 2];
                        BufferHelper.blockCopy(glyphs, arr);
                        glyphsStr = Encoding2.getUnicode().getString(arr);
                    }
                    else
                    {
                        // Otherwise each glyph value is a code looked up in the font's glyph
                        // collection and replaced by the character of the matching glyph, one char
                        // per glyph.
                        GlyphCollection glyphCollection = drawDriverStringTextFont.getFont().getGlyphCollection();

                        char[] chars = new char[glyphs.length];

                        for (int i = 0; i < glyphs.length; i++)
                        {
                            chars[i] = glyphCollection.findGlyphByCode(glyphs[i]).getChar();
                        }

                        glyphsStr = StringFormatter.fromChars(chars);
                    }
                    graphics.drawGlyphs(glyphsStr, glyphPos, drawDriverStringTextFont, (flags & 2) == 2, colorRefInt, glyphMatrix);
                    break;

                default:
                    // Unhandled types are only logged, for example "Emf+ Player [0][7]
                    // NotImplemented record: " followed by the type name for the eighth record of
                    // player 0, and the loop moves on.
                    Debug2.writeMessage(StringFormatter.concat(new String[]{"Emf+ Player [", IntParser.format(playerIndex), "][", IntParser.format(indexer), "] NotImplemented record: ", Enum.getName(EmfPlusRecordType.class, currentRecord.getType())}));
                    break;
            }
        }
    }

    /**
     * Returns 3.125 (300/96) only when the current page unit is 5 and the font's size unit is 3,
     * and 1 in every other case; under that pair a 12-unit font is enlarged to 37.5.
     */
    private static float getFontScale(EmfPlusFont font, PageGraphicsState pageState)
    {
        float scale = 1f;
        if (pageState.getPageUnit() != font.getSizeUnit() && pageState.getPageUnit() == 5 && font.getSizeUnit() == 3)
        {
            scale = 300f / 96f;
        }
        return scale;
    }

    /**
     * Draws the pen's custom end cap at the last point of a stroke. It returns without drawing at
     * the first missing piece: no points, no pen in the slot, an end cap value other than 255, no
     * custom end-cap data, or cap data that is not an EmfPlusCustomLineCapData. The outline and
     * fill paths are copied, moved onto the final segment and each passed to fillPathShape with
     * the same pen index.
     */
    private void drawEndCap(int pencoIndex, PointF[] points)
    {
        if (points == null) return;

        EmfPlusPen pen = this.graphics.getBrushTable().getPen(pencoIndex);

        if (pen == null) return;

        EmfPlusPenOptionalData penOptionalData = pen.getPenData().getOptionalData();

        if (penOptionalData.getEndCap() != 255) return;

        if (penOptionalData.getCustomEndCapData() == null) return;

        EmfPlusCustomLineCapData emfPlusCustomLineCapData = TypeHelper.castTo(penOptionalData.getCustomEndCapData().getCustomEndCap().getCustomLineCapData(), EmfPlusCustomLineCapData.class);

        if (emfPlusCustomLineCapData == null) return;

        EmfPlusCustomLineCapOptionalData optionalData = emfPlusCustomLineCapData.getOptionalData();

        // The cap paths are copied because transformEndCap rewrites the points of the path it is
        // given, so the pen's stored cap shape, reused by every line drawn with that pen, keeps
        // its original coordinates.
        EmfPlusPath capDataOutline = clonePath(optionalData.getOutlineData() != null ? optionalData.getOutlineData().getLinePath() : null);
        EmfPlusPath capDataFill = clonePath(optionalData.getFillData() != null ? optionalData.getFillData().getFillPath() : null);

        // transform

        if (capDataOutline != null && transformEndCap(points, capDataOutline, pen))
        {
            this.graphics.fillPathShape(capDataOutline, pencoIndex);
        }

        if (capDataFill != null && transformEndCap(points, capDataFill, pen))
        {
            this.graphics.fillPathShape(capDataFill, pencoIndex);
        }
    }

    /**
     * Draws the pen's custom start cap at the first point of a stroke, with the same early returns
     * as drawEndCap but reading the start-cap fields. The moved outline copy is stroked with
     * drawPathShape and the moved fill copy is filled with fillPathShape.
     */
    private void drawStartCap(int pencoIndex, PointF[] points)
    {
        if (points == null) return;

        EmfPlusPen pen = this.graphics.getBrushTable().getPen(pencoIndex);

        if (pen == null) return;

        EmfPlusPenOptionalData penOptionalData = pen.getPenData().getOptionalData();

        if (penOptionalData.getStartCap() != 255) return;

        if (penOptionalData.getCustomStartCapData() == null) return;

        EmfPlusCustomLineCapData emfPlusCustomLineCapData = TypeHelper.castTo(penOptionalData.getCustomStartCapData().getCustomStartCap().getCustomLineCapData(), EmfPlusCustomLineCapData.class);

        if (emfPlusCustomLineCapData == null) return;

        EmfPlusCustomLineCapOptionalData optionalData = emfPlusCustomLineCapData.getOptionalData();

        // Copies keep transformStartCap from moving the pen's stored cap points.
        EmfPlusPath capDataOutline = clonePath(optionalData.getOutlineData() != null ? optionalData.getOutlineData().getLinePath() : null);
        EmfPlusPath capDataFill = clonePath(optionalData.getFillData() != null ? optionalData.getFillData().getFillPath() : null);

        // transform

        if (capDataOutline != null && transformStartCap(points, capDataOutline, pen))
        {
            this.graphics.drawPathShape(capDataOutline, pencoIndex);
        }

        if (capDataFill != null && transformStartCap(points, capDataFill, pen))
        {
            this.graphics.fillPathShape(capDataFill, pencoIndex);
        }
    }

    /**
     * Places a cap shape at the end of the polyline by building one matrix and applying it to the
     * path's points. Fewer than two points gives false, and the caller then draws nothing for this
     * path.
     */
    private static boolean transformEndCap(PointF[] points, EmfPlusPath path, EmfPlusPen pen)
    {
        if (points == null || points.length <= 1)
        {
            return false;
        }
        Matrix matrix = new Matrix();
        PointF lastButOne = points[points.length - 1 - 1];
        PointF last = points[points.length - 1];

        // Direction of the last segment in degrees, turned by -90: from (0,0) to (10,0) atan2
        // gives 0 radians, so angle is -90; from (0,0) to (0,10) it gives 90 degrees, so angle is
        // 0.
        double radians = MathUtils.atan2(last.getY() - lastButOne.getY(), last.getX() - lastButOne.getX());
        float angle = (float)(radians * 180.0 / Math.PI) - 90f;

        // Cap coordinates are scaled by the pen width, so a wider pen gets a proportionally larger
        // cap, and the anchor is shifted by one pen width in y before the rotation about the end
        // point is added.
        matrix.translate(last.getX(), last.getY() + pen.getPenData().getPenWidth());
        matrix.scale(pen.getPenData().getPenWidth(), pen.getPenData().getPenWidth());
        matrix.rotateAt(angle, last, 1);
        matrix.transformPoints(path.getPathPoints());
        return true;
    }

    /**
     * Counterpart of transformEndCap for the start of the line: the angle comes from the first
     * segment, is turned by +90 instead of -90, and the first point is the anchor.
     */
    private static boolean transformStartCap(PointF[] points, EmfPlusPath path, EmfPlusPen pen)
    {
        if (points == null || points.length <= 1)
        {
            return false;
        }
        Matrix matrix = new Matrix();
        PointF first = points[0];
        PointF second = points[1];

        double radians = MathUtils.atan2(second.getY() - first.getY(), second.getX() - first.getX());
        // For first (0,0) and second (0,10) atan2 gives 90 degrees, so angle is 180; for second
        // (10,0) it gives 0, so angle is 90.
        float angle = (float)(radians * 180.0 / Math.PI) + 90f;

        matrix.translate(first.getX(), first.getY() + pen.getPenData().getPenWidth());
        matrix.scale(pen.getPenData().getPenWidth(), pen.getPenData().getPenWidth());
        matrix.rotateAt(angle, first, 1);
        matrix.transformPoints(path.getPathPoints());
        return true;
    }

    /**
     * Returns null for null. The point array is rebuilt with the same length and each point copied
     * through Clone; flags, point types and version are handed over as the source returns them.
     */
    private static EmfPlusPath clonePath(EmfPlusPath path)
    {
        if (path == null)
        {
            return null;
        }
        EmfPlusPath emfPlusPathClone = new EmfPlusPath();

        PointF[] pointFs = path.getPathPoints();
        PointF[] clonePointFs = new PointF[pointFs.length];
        emfPlusPathClone.setPathPoints(clonePointFs);

        int i = 0;
        for (PointF pointF : pointFs)
        {
            clonePointFs[i++] = pointF.Clone();
        }
        emfPlusPathClone.setPathPointFlags(path.getPathPointFlags());
        emfPlusPathClone.setPathPointTypes(path.getPathPointTypes());
        emfPlusPathClone.setVersion(path.getVersion());
        return emfPlusPathClone;
    }
}
