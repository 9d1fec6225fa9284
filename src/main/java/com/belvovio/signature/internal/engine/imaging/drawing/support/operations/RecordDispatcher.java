/*
 * Replays parsed metafile records against a MetafilePlayer, turning each record type number into a
 * drawing call, a device-context setting, a graphics-state change or an object-table update.
 * playList walks a RecordList in order and hands each element to playRecord, which counts the
 * record, applies the mode filters and then switches on the record type. Records must be played in
 * file order, because the current position, the transforms, the clip and the selected objects
 * carry over from one call to the next. EMF+ data carried in comment records goes to an
 * EmfPlusDataProcessor that fills a shared PathCollector; the collected paths are drawn when that
 * pass completes or aborts, or at the end-of-file record. The dispatcher also keeps the last
 * EmfExtTextOutW run so that the next run on the same line can be pulled closer to it.
 */
package com.belvovio.signature.internal.engine.imaging.drawing.support.operations;

import com.belvovio.signature.internal.engine.imaging.drawing.MatrixOrder;
import com.belvovio.signature.internal.engine.imaging.drawing.Point;
import com.belvovio.signature.internal.engine.imaging.drawing.PointF;
import com.belvovio.signature.internal.engine.imaging.drawing.Rectangle;
import com.belvovio.signature.internal.engine.imaging.drawing.RectangleF;
import com.belvovio.signature.internal.engine.imaging.drawing.Size;
import com.belvovio.signature.internal.engine.imaging.drawing.SizeF;
import com.belvovio.signature.internal.engine.imaging.drawing.support.brushes.PatternBrush;
import com.belvovio.signature.internal.engine.imaging.drawing.support.collections.RecordList;
import com.belvovio.signature.internal.c.a.a.g.contentstream.GeometryConverter;
import com.belvovio.signature.internal.c.a.a.g.contentstream.PointConverter;
import com.belvovio.signature.internal.engine.imaging.drawing.support.conversion.PolyPoints;
import com.belvovio.signature.internal.engine.imaging.drawing.support.errors.MetafileException;
import com.belvovio.signature.internal.engine.imaging.drawing.support.events.RenderListener;
import com.belvovio.signature.internal.engine.imaging.drawing.support.exceptions.ArgumentException;
import com.belvovio.signature.internal.engine.imaging.drawing.support.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.engine.imaging.drawing.support.exceptions.NotSupportedException;
import com.belvovio.signature.internal.engine.imaging.drawing.support.geometry.PathCollection;
import com.belvovio.signature.internal.engine.imaging.drawing.support.geometry.PointD;
import com.belvovio.signature.internal.engine.imaging.drawing.support.mapping.FillModeMapper;
import com.belvovio.signature.internal.engine.imaging.drawing.support.mapping.TransformMapper;
import com.belvovio.signature.internal.engine.imaging.drawing.support.math.MathUtils;
import com.belvovio.signature.internal.engine.imaging.drawing.support.objects.ExtPen;
import com.belvovio.signature.internal.drawing.text.core.records.Palette;
import com.belvovio.signature.internal.engine.imaging.drawing.support.objects.Pen;
import com.belvovio.signature.internal.engine.imaging.drawing.support.objects.TextRun;
import com.belvovio.signature.internal.engine.imaging.drawing.support.paths.PathPoints;
import com.belvovio.signature.internal.engine.imaging.drawing.support.player.IcmProfile;
import com.belvovio.signature.internal.c.a.a.g.rendering2.MetafilePlayer;
import com.belvovio.signature.internal.engine.imaging.drawing.support.player.state.ColorTransform;
import com.belvovio.signature.internal.engine.imaging.drawing.support.player.state.TextJustification;
import com.belvovio.signature.internal.engine.imaging.drawing.support.primitives.Bounds;
import com.belvovio.signature.internal.engine.imaging.drawing.support.primitives.Extent;
import com.belvovio.signature.internal.engine.imaging.drawing.support.primitives.FloatPoint;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfAlphaBlendRecord;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfAngleArcRecord;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfArcRecord;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfArcToRecord;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfBitBltRecord;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfChordRecord;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfColorMatchToTargetRecord;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfCommentRecord;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfCreateBrushIndirectRecord;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfCreateColorSpaceRecord;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfCreateColorSpaceWRecord;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfCreateDibPatternBrushRecord;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfCreateMonoBrushRecord;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfCreatePaletteRecord;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfCreatePenRecord;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfDeleteColorSpaceRecord;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfDeleteObjectRecord;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfEllipseRecord;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfEofRecord;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfExcludeClipRectRecord;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfExtCreateFontIndirectRecord;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfExtCreatePenRecord;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfExtSelectClipRgnRecord;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfExtTextOutARecord;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfExtTextOutWRecord;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfFillRgnRecord;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfFrameRgnRecord;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfHeaderRecord;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfIntersectClipRectRecord;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfLineToRecord;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfModifyWorldTransformRecord;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfMoveToRecord;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfOffsetClipRgnRecord;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfPaintRgnRecord;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfPieRecord;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfPixelFormatRecord;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfPlusCommentRecord;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfPolyBezier16Record;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfPolyBezierRecord;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfPolyBezierTo16Record;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfPolyBezierToRecord;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfPolyDraw16Record;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfPolyDrawRecord;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfPolyPolygon16Record;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfPolyPolygonRecord;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfPolyPolyline16Record;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfPolyPolylineRecord;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfPolyTextOutARecord;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfPolyTextOutWRecord;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfPolygon16Record;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfPolygonRecord;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfPolyline16Record;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfPolylineRecord;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfPolylineTo16Record;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfPolylineToRecord;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfRectangleRecord;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfRestoreDcRecord;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfRoundRectRecord;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfScaleViewportExtRecord;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfScaleWindowExtRecord;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfSelectClipPathRecord;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfSelectObjectRecord;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfSelectPaletteRecord;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfSetArcDirectionRecord;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfSetBkColorRecord;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfSetBkModeRecord;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfSetBrushOrgRecord;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfSetColorAdjustmentRecord;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfSetColorSpaceRecord;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfSetIcmModeRecord;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfSetIcmProfileARecord;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfSetIcmProfileWRecord;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfSetLayoutRecord;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfSetLinkedUfisRecord;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfSetMapModeRecord;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfSetMapperFlagsRecord;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfSetMiterLimitRecord;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfSetPaletteEntriesRecord;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfSetPixelRecord;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfSetPolyFillModeRecord;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfSetRop2Record;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfSetStretchBltModeRecord;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfSetTextAlignRecord;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfSetTextColorRecord;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfSetTextJustificationRecord;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfSetViewportExtRecord;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfSetViewportOrgRecord;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfSetWindowExtRecord;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfSetWindowOrgRecord;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfSetWorldTransformRecord;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfStretchBltRecord;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.EmfStretchDiBitsRecord;
import com.belvovio.signature.internal.engine.imaging.drawing.support.records.MetafileRecord;
import com.belvovio.signature.internal.engine.imaging.drawing.support.rendering.PathCollector;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.engine.imaging.drawing.support.settings.RenderSettings;
import com.belvovio.signature.internal.engine.imaging.drawing.support.transform.Matrix;

import java.util.Iterator;

/**
 * Dispatches metafile records to the metafile player.
 */
public class RecordDispatcher {
    /**
     * Header record handed in at construction; playRecord does not read it.
     */
    private final EmfHeaderRecord record;
    /**
     * Target of every dispatch: drawing calls, the device context, the graphics state and the
     * object table are all reached through this player.
     */
    private final MetafilePlayer player;
    /**
     * Path sink shared with each EmfPlusDataProcessor; it is reset before each non-empty EMF+
     * comment and drained when a pass finishes or at the end-of-file record.
     */
    private final PathCollector drawer;
    /**
     * Player mode fixed at construction; in mode 5 only comment records get past the filter at the
     * top of playRecord.
     */
    private final int mode;
    // Thresholds used to realign consecutive text runs (record type 84).
    private final int limit = 100;
    /**
     * Together with step, this sets an open range for the gap between the previous and the current
     * record bounds: realignment needs a gap greater than startIndex and less than step, so with 0
     * and 10 a gap of 1 to 9 qualifies.
     */
    private final int startIndex = 0;
    private final int step = 10;
    /**
     * Index of the record being played; it starts at -1, so the first record seen gets 0.
     */
    private int recordIndex = -1;
    /**
     * Settings whose mode decides whether EMF+ comments are processed (not in mode 1) and whether
     * plain records keep playing during an open EMF+ pass (modes 1 and 3).
     */
    private RenderSettings settings;
    /**
     * Set from the processor after each EMF+ comment; playRecord does not read it.
     */
    private boolean partial;
    /**
     * True while an EMF+ pass is open; while it is set, records other than EMF+ comments are
     * skipped unless the settings mode is 1 or 3.
     */
    private boolean collecting = false;

    // Whether the previously played record was of type 84.
    private boolean previousFlag = false;
    /**
     * Bounds of the last EmfExtTextOutW run after any realignment; they are the reference for
     * moving the next run.
     */
    private RectangleF previousRect = new RectangleF();
    /**
     * Record-level bounds of the last EmfExtTextOutW record, used for the start-index/step gap
     * test.
     */
    private Rectangle previousBounds = new Rectangle();

    /**
     * Passed through to player.drawPath by the poly-draw records (types 56 and 92); nothing else
     * in this class reads it.
     */
    private boolean outputEnabled;

    /**
     * Dispatcher constructor
     *
     * @param record   - source record
     * @param player   - player itself
     * @param mode     - player mode
     * @param settings - player settings
     * @param listener - render listener
     */
    public RecordDispatcher(EmfHeaderRecord record, final MetafilePlayer player, int mode, RenderSettings settings, RenderListener listener) {
        this.record = record;
        this.player = player;
        // The collector is built over the same player and listener, so paths gathered from EMF+
        // data are drawn on that player.
        drawer = new PathCollector(player, listener);
        this.mode = mode;
        // The settings reference is kept as given, so a later change to its mode also changes how
        // EMF+ comments are handled.
        this.settings = settings;
    }

    /**
     * Only affects the poly-draw records played after this call.
     */
    public void setOutputEnabled(boolean outputEnabled) {
        this.outputEnabled = outputEnabled;
    }

    public boolean isOutputEnabled() {
        return outputEnabled;
    }

    /**
     * Plays records.
     *
     * @param elements - elements to play
     */
    public void playList(RecordList elements) {
        // Elements are played strictly in iteration order; state set by one record, such as the
        // current position or the selected pen, is seen by the next.
        Iterator iterator = elements.iterator();
        while (iterator.hasNext()) {
            // Each element is cast to MetafileRecord, so an element of any other type stops the
            // walk with a ClassCastException.
            playRecord((MetafileRecord) iterator.next());
        }
    }

    /**
     * Plays a single metafile record.
     *
     * @param record - single metafile record.
     */
    public void playRecord(MetafileRecord record) {
        // The index advances before any filter, so records skipped below still use up an index;
        // the EMF+ processor receives this value.
        recordIndex++;
        switch (this.mode) {
            case 5:
                // only comment records are played in this mode
                if (record.getRecordType() != 70) {
                    // Leaving here skips the remaining steps, including the update of previousFlag
                    // at the end.
                    return;
                }
                break;
            default:
                break;
        }

        // While an EMF+ pass is open, plain records are dropped except in settings modes 1 and 3;
        // an EMF+ comment still gets through, so the pass can continue or finish.
        if (collecting && !TypeUtils.isInstanceOf(record, EmfPlusCommentRecord.class)
                && settings.getMode() != 1 && settings.getMode() != 3) return;

        // Worked out before the switch but stored only at the end, so during case 84 previousFlag
        // still describes the record played just before.
        boolean currentFlag = record.getRecordType() == 84;
        switch (record.getRecordType()) {
            // The plain poly-shape records (2, 3, 4) convert their points to floats and add them
            // as one figure, without reading or moving the current position.
            case 2:
                EmfPolyBezierRecord polyBezier = (EmfPolyBezierRecord) record;
                PointF[] polyBezierPoints = PointConverter.toPointFArray(polyBezier.getPoints());
                player.addBezier(polyBezierPoints);
                break;
            case 3:
                EmfPolygonRecord polygon = (EmfPolygonRecord) record;
                PointF[] polygonPoints = PointConverter.toPointFArray(polygon.getPoints());
                player.addPolygon(polygonPoints);
                break;
            case 4:
                EmfPolylineRecord polyline = (EmfPolylineRecord) record;
                PointF[] polylinePoints = PointConverter.toPointFArray(polyline.getPoints());
                player.addPolyline(polylinePoints);
                break;
            // The "To" variants start at the current position: it is prepended to the record's
            // points. For a current position of (10, 10) and points (20, 0), (30, 5), (40, 10),
            // the bezier gets four points beginning at (10, 10).
            case 5:
                EmfPolyBezierToRecord _EmfBezierTo = (EmfPolyBezierToRecord) record;
                PointF[] _EmfBezierTo_Points = PathPoints.prependPoint(_EmfBezierTo.getPoints(),
                        new PointF((float) player.getGraphicsState().getCurrentPosition().getX(),
                                (float) player.getGraphicsState().getCurrentPosition().getY()));
                player.addBezier(_EmfBezierTo_Points);
                // The last point becomes the new current position, so a following LineTo or
                // PolylineTo continues from the end of this curve.
                player.getGraphicsState().setCurrentPosition(PointF.toLibraryPoint(_EmfBezierTo_Points[_EmfBezierTo_Points.length - 1]));
                break;
            // Works like case 5, but the points are added as a polyline, and the current position
            // moves to its last vertex.
            case 6:
                EmfPolylineToRecord polylineTo = (EmfPolylineToRecord) record;
                PointF[] polylineToPoints = PathPoints.prependPoint(polylineTo.getPoints(),
                        new PointF((float) player.getGraphicsState().getCurrentPosition().getX(),
                                (float) player.getGraphicsState().getCurrentPosition().getY()));
                player.addPolyline(polylineToPoints);
                player.getGraphicsState().setCurrentPosition(PointF.toLibraryPoint(polylineToPoints[polylineToPoints.length - 1]));

                break;
            case 7:
                // The poly-poly records pass every point group at once, wrapped in PolyPoints, so
                // the player draws them as separate figures in one call.
                EmfPolyPolylineRecord polyPolyline = (EmfPolyPolylineRecord) record;
                PointF[][] polyPolylinePoints = PointConverter.toPointFArrays(polyPolyline.getPointGroups());
                player.drawPolyPolyline(new PolyPoints(polyPolylinePoints));
                break;
            case 8:
                EmfPolyPolygonRecord polyPolygon = (EmfPolyPolygonRecord) record;
                PointF[][] polyPolygonPoints = PointConverter.toPointFArrays(polyPolygon.getPointGroups());
                player.drawPolyPolygon(new PolyPoints(polyPolygonPoints));
                break;
            case 9:
                // The window and viewport records (9 to 12) only store the converted extent or
                // origin on the device context; the player applies them when it maps coordinates
                // later.
                EmfSetWindowExtRecord windowExt = (EmfSetWindowExtRecord) record;
                player.getDeviceContext().setWindowExtent(GeometryConverter.convertSize(windowExt.getExtent()));
                break;
            case 10:
                EmfSetWindowOrgRecord windowOrg = (EmfSetWindowOrgRecord) record;
                player.getDeviceContext().setWindowOrigin(GeometryConverter.convertPoint(windowOrg.getOrigin()));
                break;
            case 11:
                EmfSetViewportExtRecord viewportExt = (EmfSetViewportExtRecord) record;
                player.getDeviceContext().setViewportExtent(GeometryConverter.convertSize(viewportExt.getExtent()));
                break;
            case 12:
                EmfSetViewportOrgRecord viewportOrg = (EmfSetViewportOrgRecord) record;
                player.getDeviceContext().setViewportOrigin(GeometryConverter.convertPoint(viewportOrg.getOrigin()));
                break;
            case 13:
                EmfSetBrushOrgRecord brushOrg = (EmfSetBrushOrgRecord) record;
                // The brush origin is mapped through the graphics-state transform before it is
                // stored, so it is kept in transformed coordinates and not in the record's logical
                // units.
                PointD brushOrgTransformed = player.getGraphicsState().getTransform()
                        .transform(new PointD(brushOrg.getOrigin().getX(), brushOrg.getOrigin().getY()));
                player.getDeviceContext()
                        .setBrushOrigin(new FloatPoint((float) brushOrgTransformed.getX(), (float) brushOrgTransformed.getY()));
                break;
            case 14:
                // The end-of-file record installs its palette entries as the device-context
                // palette, then draws any paths the collector still holds.
                EmfEofRecord eof = (EmfEofRecord) record;
                final Palette _PaletteBefore = new Palette();
                _PaletteBefore.setEntries(eof.getPaletteEntries());
                player.getDeviceContext().setPalette(_PaletteBefore);
                PathCollection collected = drawer.getCollectedPaths();

                // The null and count check keeps an empty or missing collection from reaching
                // drawPaths when no EMF+ pass left anything behind.
                if (collected != null && collected.getCount() > 0) {
                    player.drawPaths(collected);
                }
                break;
            case 15:
                // The pixel position is converted to floats; the colour and any mapping are left
                // to player.setPixel.
                EmfSetPixelRecord pixel = (EmfSetPixelRecord) record;
                PointF pixelPoint = PointConverter.toPointF(pixel.getPoint());
                player.setPixel(pixelPoint);
                break;
            case 16:
                EmfSetMapperFlagsRecord mapperFlags = (EmfSetMapperFlagsRecord) record;
                player.getDeviceContext().setMapperFlags(mapperFlags.getFlags());
                break;
            case 17:
                EmfSetMapModeRecord mapMode = (EmfSetMapModeRecord) record;
                player.getDeviceContext().setMapMode(mapMode.getMapMode());
                break;
            case 18:
                EmfSetBkModeRecord backgroundMode = (EmfSetBkModeRecord) record;
                player.getDeviceContext().setBackgroundMode(backgroundMode.getBackgroundMode());
                break;
            case 19:
                EmfSetPolyFillModeRecord polyFillMode = (EmfSetPolyFillModeRecord) record;
                // The record's fill mode value goes through FillModeMapper before it is stored, so
                // the device context holds the mapped fill mode and not the raw value.
                player.getDeviceContext().setPolyFillMode(FillModeMapper.toFillMode(polyFillMode.getPolyFillMode()));
                break;
            case 20:
                EmfSetRop2Record rop2 = (EmfSetRop2Record) record;
                player.getDeviceContext().setRop2(rop2.getRop2());
                break;
            case 21:
                EmfSetStretchBltModeRecord stretchMode = (EmfSetStretchBltModeRecord) record;
                player.getDeviceContext().setStretchBltMode(stretchMode.getStretchMode());
                break;
            case 22:
                EmfSetTextAlignRecord textAlign = (EmfSetTextAlignRecord) record;
                player.getDeviceContext().setTextAlign(textAlign.getTextAlign());
                break;
            case 23:
                EmfSetColorAdjustmentRecord colorAdjustment = (EmfSetColorAdjustmentRecord) record;
                player.getDeviceContext().setColorAdjustment(colorAdjustment.getColorAdjustment());
                break;
            case 24:
                EmfSetTextColorRecord textColor = (EmfSetTextColorRecord) record;
                player.getDeviceContext().setTextColor(textColor.getColor());
                break;
            case 25:
                EmfSetBkColorRecord backgroundColor = (EmfSetBkColorRecord) record;
                player.getDeviceContext().setBackgroundColor(backgroundColor.getColor());
                break;
            case 26:
                // The offset is handed to the player as separate X and Y values, which shift the
                // current clip region.
                EmfOffsetClipRgnRecord clipOffset = (EmfOffsetClipRgnRecord) record;
                player.offsetClipRegion(clipOffset.getOffset().getX(), clipOffset.getOffset().getY());
                break;
            case 27:
                EmfMoveToRecord moveTo = (EmfMoveToRecord) record;
                Point pos = moveTo.getPoint();
                // MoveTo only updates the current position; nothing is drawn until a later To
                // record or LineTo uses it.
                player.getGraphicsState().setCurrentPosition(new PointD(pos.getX(), pos.getY()));
                break;
            case 28:
                // The meta region is set by the player from its own clip state; the record carries
                // no data that is read here.
                player.setMetaRegion();
                break;
            case 29:
                // The clip rectangle records (29 and 30) give the record's rectangle to the
                // player, which removes it from the clip region or intersects the clip with it.
                EmfExcludeClipRectRecord excludeClip = (EmfExcludeClipRectRecord) record;
                player.excludeClipRect(excludeClip.getClip());
                break;
            case 30:
                EmfIntersectClipRectRecord intersectClip = (EmfIntersectClipRectRecord) record;
                player.intersectClipRect(intersectClip.getClip());
                break;
            case 31:
                // Scaling happens only when the device context allows it; otherwise the record is
                // ignored without error.
                if (player.getDeviceContext().canScaleExtents()) {
                    EmfScaleViewportExtRecord scaleViewport = (EmfScaleViewportExtRecord) record;
                    Extent viewportExtent = player.getDeviceContext().getViewportExtent();
                    // Each side is multiplied by its numerator before dividing by its denominator;
                    // a width of 1000 with ratio 3/4 becomes 1000 * 3 / 4 = 750.
                    viewportExtent.setWidth(viewportExtent.getWidth() * scaleViewport.getXNumerator() / scaleViewport.getXDenominator());
                    viewportExtent.setHeight(viewportExtent.getHeight() * scaleViewport.getYNumerator() / scaleViewport.getYDenominator());
                    player.getDeviceContext().setViewportExtent(viewportExtent);
                }
                break;

            case 32:
                // Same scaling as case 31, applied to the window extent.
                if (player.getDeviceContext().canScaleExtents()) {
                    EmfScaleWindowExtRecord scaleWindow = (EmfScaleWindowExtRecord) record;
                    Extent windowExtent = player.getDeviceContext().getWindowExtent();
                    windowExtent.setWidth(windowExtent.getWidth() * scaleWindow.getXNumerator() / scaleWindow.getXDenominator());
                    windowExtent.setHeight(windowExtent.getHeight() * scaleWindow.getYNumerator() / scaleWindow.getYDenominator());
                    player.getDeviceContext().setWindowExtent(windowExtent);
                }
                break;
            case 33:
                // Saves the device context on the player's stack; a later case-34 record refers
                // back to it.
                player.saveDc();
                break;
            case 34:
                EmfRestoreDcRecord restore = (EmfRestoreDcRecord) record;
                // A SavedDc of zero is rejected with an ArgumentException before the player is
                // called; any other value goes to restoreDc.
                if (restore.getSavedDc() == 0) {
                    throw new ArgumentException("SavedDc", "This value must be negative for EmfRestoreDc.");
                }

                player.restoreDc(restore.getSavedDc());
                break;
            case 35:
                EmfSetWorldTransformRecord worldTransform = (EmfSetWorldTransformRecord) record;
                // The record's transform is converted to a Matrix and replaces the world transform
                // outright.
                Matrix xForm = TransformMapper.toMatrix(worldTransform.getTransform());
                player.getGraphicsState().setWorldTransform(xForm);
                break;
            case 36:
                EmfModifyWorldTransformRecord modifyWorld = (EmfModifyWorldTransformRecord) record;
                // The modify mode picks one of four actions; any other mode value throws
                // ArgumentOutOfRangeException, and the rest of the method does not run.
                switch (modifyWorld.getMode()) {
                    case 1:
                        // Mode 1 ignores the record's matrix and resets the transform.
                        player.getGraphicsState().resetTransform();
                        break;
                    case 2:
                        Matrix xForm2 = TransformMapper.toMatrix(modifyWorld.getTransform());
                        // Mode 2 multiplies with Prepend order and mode 3 with Append order, so
                        // the same record matrix can give different results depending on the mode.
                        player.getGraphicsState().multiplyTransform(xForm2, MatrixOrder.Prepend);
                        break;
                    case 3:
                        Matrix xForm3 = TransformMapper.toMatrix(modifyWorld.getTransform());
                        player.getGraphicsState().multiplyTransform(xForm3, MatrixOrder.Append);
                        break;
                    case 4:
                        Matrix xForm4 = TransformMapper.toMatrix(modifyWorld.getTransform());
                        // Mode 4 behaves like case 35 and replaces the world transform.
                        player.getGraphicsState().setWorldTransform(xForm4);
                        break;
                    default:
                        throw new ArgumentOutOfRangeException();
                }
                break;
            case 37:
                // Select records (37 here, and also 48 and 100) all go through selectObject on the
                // shared object table with the record's index.
                EmfSelectObjectRecord selectObject = (EmfSelectObjectRecord) record;
                player.getObjectTable().selectObject(selectObject.getObjectIndex());
                break;
            case 38:
                // Create records store the decoded object in the object table under the record's
                // index, where a later select or delete record can find it.
                EmfCreatePenRecord createPen = (EmfCreatePenRecord) record;
                player.getObjectTable().addObject(createPen.getObjectIndex(), createPen.getPen());
                break;
            case 39:
                EmfCreateBrushIndirectRecord createBrush = (EmfCreateBrushIndirectRecord) record;
                player.getObjectTable().addObject(createBrush.getObjectIndex(), createBrush.getBrush());
                break;
            case 40:
                // Delete records (40 and 101) remove the entry at the record's index from the
                // object table.
                EmfDeleteObjectRecord deleteObject = (EmfDeleteObjectRecord) record;
                player.getObjectTable().deleteObject(deleteObject.getObjectIndex());
                break;
            case 41:
                EmfAngleArcRecord angleArc = (EmfAngleArcRecord) record;
                int radius = angleArc.getRadius();
                // The bounds are built from the center and radius. For center (50, 40) and radius
                // 10, the constructor receives 40, 30, 20, 20.
                Rectangle bounds = new Rectangle(angleArc.getCenter().getX() - radius, angleArc.getCenter().getY() - radius,
                        2 * radius, 2 * radius);
                // The start and sweep angles are passed on unchanged; only the bounds are derived
                // here.
                player.drawAngleArc(RectangleF.fromRectangle(bounds), angleArc.getStartAngle(), angleArc.getSweepAngle());
                break;
            case 42:
                EmfEllipseRecord ellipse = (EmfEllipseRecord) record;
                player.drawEllipse(RectangleF.fromRectangle(ellipse.getBox()));
                break;
            case 43:
                // The box is copied into a RectangleF so it can be shrunk without touching the
                // record.
                EmfRectangleRecord rectangleRecord = (EmfRectangleRecord) record;
                RectangleF rect = RectangleF.fromRectangle(rectangleRecord.getBox());
                Pen lp = player.getObjectTable().getCurrentPen();
                // When a current pen exists and its style has both bits of mask 5 set, the
                // rectangle loses one unit on each side: a box 100 wide and 50 high is drawn as 99
                // by 49. A null pen leaves the box as it is.
                if (lp != null && ((lp.getStyle() & 5) == 5)) {
                    rect.setWidth(rect.getWidth() - 1);
                    rect.setHeight(rect.getHeight() - 1);
                }
                player.drawRectangle(rect);
                break;
            case 44:
                EmfRoundRectRecord roundRect = (EmfRoundRectRecord) record;
                Rectangle roundBounds = roundRect.getBox();
                // The corner size is converted to float and passed with the box, so the player
                // receives the same rounding sizes the record holds.
                player.drawRoundRectangle(RectangleF.fromRectangle(roundBounds),
                        Size.toSizeF(roundRect.getCorner()));
                break;
            case 45:
                // The arc, chord and pie records (45 to 47) give the box and the two radial points
                // straight to the player, without converting them.
                EmfArcRecord arc = (EmfArcRecord) record;
                player.drawArc(arc.getBox(), arc.getStart(), arc.getEnd());
                break;
            case 46:
                EmfChordRecord chord = (EmfChordRecord) record;
                player.drawChord(chord.getBox(), chord.getStart(), chord.getEnd());
                break;
            case 47:
                EmfPieRecord pie = (EmfPieRecord) record;
                player.drawPie(pie.getBox(), pie.getStart(), pie.getEnd());
                break;
            case 48:
                EmfSelectPaletteRecord selectPalette = (EmfSelectPaletteRecord) record;
                player.getObjectTable().selectObject(selectPalette.getObjectIndex());
                break;
            case 49:
                EmfCreatePaletteRecord createPalette = (EmfCreatePaletteRecord) record;
                player.getObjectTable().addObject(createPalette.getObjectIndex(), createPalette.getPalette());
                break;
            case 50:
                // Copies a range of entries from the record into the array returned by the target
                // palette's getEntries; the object at that index must be a Palette, or the cast
                // fails.
                EmfSetPaletteEntriesRecord setPaletteEntries = (EmfSetPaletteEntriesRecord) record;
                Palette targetPaletteEntries = (Palette) player.getObjectTable()
                        .getObject(setPaletteEntries.getObjectIndex());
                int[] sourcePaletteEntries = setPaletteEntries.getEntries();
                int[] destinationPaletteEntries = targetPaletteEntries.getEntries();
                int offset = setPaletteEntries.getStartIndex();
                int entryCount = setPaletteEntries.getEntryCount();
                // The range is checked against the destination length first: with 16 entries, a
                // start of 10 and a count of 8 reach 18, so a MetafileException is thrown and
                // nothing is copied.
                if ((offset + entryCount) > destinationPaletteEntries.length)
                    throw new MetafileException("The source palette values is outside of the destination palette.");
                // The copy starts at source index 0 and destination index offset, and covers
                // entryCount entries.
                System.arraycopy(sourcePaletteEntries, 0, destinationPaletteEntries, offset, entryCount);
                break;
            case 52:
                // Realizing the palette is left to the device context; the record carries no data
                // that is read here.
                player.getDeviceContext().realizePalette();
                break;
            case 54:
                EmfLineToRecord lineTo = (EmfLineToRecord) record;
                // The old position must be read before it is overwritten below, because it is the
                // start of the line.
                PointD oldT = player.getGraphicsState().getCurrentPosition();
                Point lineToTo = lineTo.getPoint();
                player.drawLine(oldT, Point.toPointF(lineToTo));
                // After drawing, the endpoint becomes the current position, so consecutive LineTo
                // records draw a connected polyline.
                player.getGraphicsState().setCurrentPosition(new PointD(lineToTo.getX(), lineToTo.getY()));
                break;
            case 55:
                EmfArcToRecord arcTo = (EmfArcToRecord) record;
                Point toPoint = arcTo.getEnd();
                // The arc is drawn from the record's box and radial points, not from the current
                // position.
                player.drawArc(arcTo.getBox(), arcTo.getStart(), toPoint);
                // The current position then moves to the record's end point.
                player.getGraphicsState().setCurrentPosition(new PointD(toPoint.getX(), toPoint.getY()));

                break;
            case 56:
                EmfPolyDrawRecord polyDraw = (EmfPolyDrawRecord) record;
                PointF[] polyDrawPoints = PointConverter.toPointFArray(polyDraw.getPoints());
                // Poly-draw records pass points and point types together, so the player decides
                // per point whether to move, draw a line or draw a curve; isOutputEnabled is
                // passed along with them.
                player.drawPath(polyDrawPoints, polyDraw.getPointTypes(), isOutputEnabled());
                break;
            case 57:
                // The arc direction and miter limit records only store their value on the device
                // context; the arc and stroke calls read it later.
                EmfSetArcDirectionRecord arcDirection = (EmfSetArcDirectionRecord) record;
                player.getDeviceContext().setArcDirection(arcDirection.getArcDirection());
                break;
            case 58:
                EmfSetMiterLimitRecord miterLimit = (EmfSetMiterLimitRecord) record;
                player.getDeviceContext().setMiterLimit(miterLimit.getMiterLimit());
                break;
            case 59:
                // The path records (59 to 64, 68) map one to one onto player path calls;
                // bracketing records such as begin and end must arrive in file order for the path
                // to be built correctly.
                player.beginPath();
                break;
            case 60:
                player.endPath();
                break;
            case 61:
                player.closeFigure();
                break;
            case 62:
                player.fillPath();
                break;
            case 63:
                player.strokeAndFillPath();
                break;
            case 64:
                player.strokePath();
                break;
            case 67:
                // Turns the current path into the clip, combined according to the record's region
                // mode.
                EmfSelectClipPathRecord selectClipPath = (EmfSelectClipPathRecord) record;
                player.selectClipPath(selectClipPath.getRegionMode());
                break;
            case 68:
                player.abortPath();

                break;
            case 70:
                EmfCommentRecord comment = (EmfCommentRecord) record;
                switch (comment.getIdentifier()) {
                    case 726027589: // "EMF+" identifier
                        // Settings mode 1 ignores EMF+ data completely, so no pass is opened and
                        // nothing is collected.
                        if (settings.getMode() == 1)
                            break;
                        // The pass opens before the data is checked, so a comment with no data
                        // leaves it open and later plain records are skipped until a comment with
                        // data ends it.
                        collecting = true;

                        // The cast assumes every comment with this identifier was parsed as an
                        // EmfPlusCommentRecord.
                        EmfPlusCommentRecord emfPlusComment = (EmfPlusCommentRecord) comment;
                        if (emfPlusComment.getData() != null && emfPlusComment.getData().length > 0) {
                            // The collector is cleared before each comment with data, so paths
                            // from an unfinished earlier comment are discarded and not drawn.
                            drawer.reset();

                            // The processor gets the comment payload, the current record index and
                            // the shared collector, which receives the paths it decodes.
                            EmfPlusDataProcessor tbls = new EmfPlusDataProcessor(emfPlusComment.getData(), recordIndex,
                                    drawer);
                            try {
                                tbls.process();
                            } catch (Throwable t) {
                                // Any Throwable from processing is caught here, so one bad EMF+
                                // block does not stop playback; the pass is closed and the status
                                // checks below still run.
                                collecting = false;
                                partial = false;
                            }

                            // The status is read from the processor after processing, whether or
                            // not it threw.
                            partial = tbls.isPartial();
                            // Once the processor reports complete or aborted, the pass closes and
                            // everything it collected is drawn at once; otherwise the pass stays
                            // open for the next comment.
                            if (tbls.isComplete() || tbls.isAborted()) {
                                collecting = false;
                                PathCollection p2 = drawer.getCollectedPaths();
                                if (p2.getCount() > 0)
                                    player.drawPaths(p2);
                            }
                        }

                        break;
                    default:
                        break;
                }
                break;
            case 71:
                // The region records (71, 72, 74, 75) pass the decoded region straight to the
                // player, together with the brush index, frame size or mode they carry.
                EmfFillRgnRecord fillRgn = (EmfFillRgnRecord) record;
                player.fillRegion(fillRgn.getRegion(), fillRgn.getBrushIndex());
                break;
            case 72:
                EmfFrameRgnRecord frameRgn = (EmfFrameRgnRecord) record;
                player.frameRegion(frameRgn.getWidth(), frameRgn.getHeight(), frameRgn.getRegion(), frameRgn.getBrushIndex());
                break;
            case 74:
                EmfPaintRgnRecord paintRgn = (EmfPaintRgnRecord) record;
                player.paintRegion(paintRgn.getRegion());
                break;
            case 75:
                EmfExtSelectClipRgnRecord clipRgn = (EmfExtSelectClipRgnRecord) record;
                player.selectClipRegion(clipRgn.getRegionMode(), clipRgn.getRegion());
                break;
            case 76:
                EmfBitBltRecord bitBlt = (EmfBitBltRecord) record;
                // All placement, source, raster operation, transform, background colour and usage
                // values go to the player unchanged; no coordinate conversion is done here.
                player.bitBlt(bitBlt.getBitmap(), bitBlt.getXDest(),
                        bitBlt.getYDest(), bitBlt.getCxDest(), bitBlt.getCyDest(), bitBlt.getRasterOperation(),
                        bitBlt.getXSrc(), bitBlt.getYSrc(), bitBlt.getSourceTransform(), bitBlt.getBackgroundColor(), bitBlt.getUsage());
                break;
            case 77:
                EmfStretchBltRecord stretchBlt = (EmfStretchBltRecord) record;
                // A StretchBlt with no bitmap draws nothing, because there is no source image to
                // stretch.
                if (stretchBlt.getBitmap() != null) {
                    // The destination point and size are built as float values and then run
                    // through GeometryConverter before they reach the player.
                    player.stretchBlt(stretchBlt.getBitmap(),
                            GeometryConverter.convertPointF(new PointF(stretchBlt.getXDest(), stretchBlt.getYDest())),
                            GeometryConverter.convertSizeF(new SizeF(stretchBlt.getCxDest(), stretchBlt.getCyDest())),
                            stretchBlt.getRasterOperation());
                }
                break;
            case 81:
                EmfStretchDiBitsRecord stretchDiBits = (EmfStretchDiBitsRecord) record;
                // The source rectangle is passed as Bounds in record units, while the destination
                // goes through the same conversion as in case 77.
                player.stretchDiBits(stretchDiBits.getBitmap(), new Bounds(stretchDiBits.getXSrc(), stretchDiBits.getYSrc(),
                                stretchDiBits.getCxSrc(), stretchDiBits.getCySrc()),
                        GeometryConverter.convertPointF(new PointF(stretchDiBits.getXDest(), stretchDiBits.getYDest())),
                        GeometryConverter.convertSizeF(new SizeF(stretchDiBits.getCxDest(), stretchDiBits.getCyDest())),
                        stretchDiBits.getRasterOperation());
                break;
            case 82:
                EmfExtCreateFontIndirectRecord createFont = (EmfExtCreateFontIndirectRecord) record;
                // The font is stored under the record's index like the other created objects, so a
                // later select record makes it current.
                player.getObjectTable().addObject(createFont.getObjectIndex(), createFont.getFont());
                break;
            case 83:
                EmfExtTextOutARecord textOutA = (EmfExtTextOutARecord) record;
                TextRun text = textOutA.getText();

                // The ANSI text run is drawn as decoded, with the record's graphics mode and
                // scales and without the realignment that case 84 applies.
                player.drawText(text, textOutA.getGraphicsMode(), textOutA.getXScale(), textOutA.getYScale());
                break;
            case 84:
                // A wide-character run is moved only when the previous played record was also of
                // type 84, its Y position matches the previous run within 0.01, its X lies more
                // than limit units past the previous run's end, and the gap between the two record
                // bounds is above startIndex and below step.
                EmfExtTextOutWRecord _entd = (EmfExtTextOutWRecord) record;
                TextRun _p = _entd.getText();
                // A run that directly follows the previous one on the same line is moved next to it.
                if (previousFlag
                        && (MathUtils.abs(_p.getPosition().getY() - previousRect.getY()) <= 0.01)
                        && _p.getPosition().getX() - previousRect.getX() - previousRect.getWidth() > limit
                        && (_entd.getBounds().getX() - previousBounds.getX() - previousBounds.getWidth() > startIndex)
                        && (_entd.getBounds().getX() - previousBounds.getX() - previousBounds.getWidth() < step)) {

                    // For example, a previous run at X 100 with width 50 ends at 150; a new run at
                    // X 300 on the same line is 150 units away, more than 100. If the previous
                    // bounds end at 148 and the new bounds start at 153, the gap of 5 lies between
                    // 0 and 10, so the run moves to X = toInt(150 + 5) = 155 and keeps its Y.
                    _p.setPosition(new Point(TypeUtils.toInt(previousRect.getX() + previousRect.getWidth() + 5.0f), _p.getPosition().getY()));
                }

                // The run is drawn after any realignment, so the player receives the adjusted
                // position.
                player.drawText(_p, _entd.getGraphicsMode(), _entd.getXScale(), _entd.getYScale());

                // The run's bounds are taken after drawing and after any move, so the next record
                // compares against where this run was placed.
                previousRect = _p.getBounds();
                // The record bounds are kept unadjusted, because the gap test uses record bounds
                // only.
                previousBounds = _entd.getBounds();

                break;
            case 85:
                // The 16-bit shape records (85 to 87) follow the same path as types 2 to 4 once
                // their points are converted to PointF.
                EmfPolyBezier16Record polyBezier16 = (EmfPolyBezier16Record) record;
                PointF[] polyBezier16Points = PointConverter.toPointFArray(polyBezier16.getPoints());
                player.addBezier(polyBezier16Points);
                break;
            case 86:
                EmfPolygon16Record polygon16 = (EmfPolygon16Record) record;
                PointF[] polygon16Points = PointConverter.toPointFArray(polygon16.getPoints());
                player.addPolygon(polygon16Points);
                break;
            case 87:
                EmfPolyline16Record polyline16 = (EmfPolyline16Record) record;
                PointF[] polyline16Points = PointConverter.toPointFArray(polyline16.getPoints());
                player.addPolyline(polyline16Points);
                break;
            case 88:
                // Like case 5: the current position is prepended, and the last point of the curve
                // becomes the new current position.
                EmfPolyBezierTo16Record _EmfBezierTo16 = (EmfPolyBezierTo16Record) record;
                PointF[] _EmfBezierTo16_Points = PathPoints.prependPoint(_EmfBezierTo16.getPoints(),
                        new PointF((float) player.getGraphicsState().getCurrentPosition().getX(),
                                (float) player.getGraphicsState().getCurrentPosition().getY()));
                player.addBezier(_EmfBezierTo16_Points);
                player.getGraphicsState().setCurrentPosition(PointF.toLibraryPoint(_EmfBezierTo16_Points[_EmfBezierTo16_Points.length - 1]));
                break;
            case 89:
                EmfPolylineTo16Record polylineTo16 = (EmfPolylineTo16Record) record;
                // Like case 6: the polyline starts at the current position, which then moves to
                // its last vertex.
                PointF[] polylineTo16Points = PathPoints.prependPoint(polylineTo16.getPoints(),
                        new PointF((float) player.getGraphicsState().getCurrentPosition().getX(),
                                (float) player.getGraphicsState().getCurrentPosition().getY()));

                player.addPolyline(polylineTo16Points);
                player.getGraphicsState().setCurrentPosition(PointF.toLibraryPoint(polylineTo16Points[polylineTo16Points.length - 1]));
                break;
            case 90:
                EmfPolyPolyline16Record polyPolyline16 = (EmfPolyPolyline16Record) record;
                // The 16-bit poly-poly records (90 and 91) convert every group and draw them in
                // one call, just like cases 7 and 8.
                PointF[][] polyPolyline16Points = PointConverter.toPointFArrays(polyPolyline16.getPointGroups());
                player.drawPolyPolyline(new PolyPoints(polyPolyline16Points));
                break;
            case 91:
                EmfPolyPolygon16Record polyPolygon16 = (EmfPolyPolygon16Record) record;
                PointF[][] polyPolygon16Points = PointConverter.toPointFArrays(polyPolygon16.getPointGroups());
                player.drawPolyPolygon(new PolyPoints(polyPolygon16Points));
                break;
            case 92:
                EmfPolyDraw16Record _Emfn16 = (EmfPolyDraw16Record) record;
                // Handled like case 56, with the 16-bit points converted to floats first.
                PointF[] _Emfn16_Points = PointConverter.toPointFArray(_Emfn16.getPoints());
                player.drawPath(_Emfn16_Points, _Emfn16.getPointTypes(), isOutputEnabled());
                break;
            case 93:
                EmfCreateMonoBrushRecord createMonoBrush = (EmfCreateMonoBrushRecord) record;
                // The mono brush is stored as its bitmap object under the record's index, without
                // wrapping it in a brush type.
                player.getObjectTable().addObject(createMonoBrush.getObjectIndex(),
                        createMonoBrush.getBitmap());
                break;
            case 94:
                EmfCreateDibPatternBrushRecord _crp = (EmfCreateDibPatternBrushRecord) record;
                // The pattern brush is assembled here from the record's usage and bitmap before it
                // is stored in the object table.
                PatternBrush _patternBrush = new PatternBrush();
                _patternBrush.setUsage(_crp.getUsage());
                _patternBrush.setBitmap(_crp.getBitmap());
                player.getObjectTable().addObject(_crp.getObjectIndex(), _patternBrush);
                break;
            case 95:
                // EmfExtCreatePen
                EmfExtCreatePenRecord _csb = (EmfExtCreatePenRecord) record;
                ExtPen _pen = _csb.getPen();
                // The record's bitmap is attached to the decoded pen before storage, so a pen with
                // a pattern carries its image into the object table.
                _pen.setBitmap(_csb.getBitmap());
                player.getObjectTable().addObject(_csb.getObjectIndex(), _pen);
                break;
            case 96:
                // EmfPolyTextOutA
                EmfPolyTextOutARecord _ppta = (EmfPolyTextOutARecord) record;
                // Each run in the record is drawn in turn with the graphics mode and scales shared
                // by the record; these runs are not realigned and do not update previousRect.
                for (TextRun _tl : _ppta.getTexts()) {
                    player.drawText(_tl, _ppta.getGraphicsMode(), _ppta.getXScale(), _ppta.getYScale());
                }
                break;
            case 97:
                // EmfPolyTextOutW
                EmfPolyTextOutWRecord _pptw = (EmfPolyTextOutWRecord) record;
                // Same as case 96 for the wide-character variant.
                for (TextRun _tlw : _pptw.getTexts()) {
                    player.drawText(_tlw, _pptw.getGraphicsMode(), _pptw.getXScale(), _pptw.getYScale());
                }
                break;
            case 98:
                // The stored ICM mode is read again by case 121, where action 3 depends on it.
                EmfSetIcmModeRecord icmMode = (EmfSetIcmModeRecord) record;
                player.getDeviceContext().setIcmMode(icmMode.getIcmMode());
                break;
            case 99:
                // The colour space records (99 and 122) store their colour space object under the
                // record's index.
                EmfCreateColorSpaceRecord createColorSpace = (EmfCreateColorSpaceRecord) record;
                player.getObjectTable().addObject(createColorSpace.getObjectIndex(), createColorSpace.getColorSpace());
                break;
            case 100:
                EmfSetColorSpaceRecord setColorSpace = (EmfSetColorSpaceRecord) record;
                player.getObjectTable().selectObject(setColorSpace.getObjectIndex());
                break;
            case 101:
                EmfDeleteColorSpaceRecord deleteColorSpace = (EmfDeleteColorSpaceRecord) record;
                player.getObjectTable().deleteObject(deleteColorSpace.getObjectIndex());
                break;
            case 104:
                // The pixel format is only stored on the device context.
                EmfPixelFormatRecord pixelFormat = (EmfPixelFormatRecord) record;
                player.getDeviceContext().setPixelFormat(pixelFormat.getPixelFormat());

                break;

            case 112:
                EmfSetIcmProfileARecord icmProfileA = (EmfSetIcmProfileARecord) record;
                // A fresh IcmProfile is built from the record's flags, name and data each time,
                // and it replaces the profile on the device context.
                IcmProfile isrsb = new IcmProfile();
                isrsb.setFlags(icmProfileA.getFlags());
                isrsb.setName(icmProfileA.getName());
                isrsb.setData(icmProfileA.getData());
                player.getDeviceContext().setIcmProfile(isrsb);
                break;
            case 113:
                EmfSetIcmProfileWRecord icmProfileW = (EmfSetIcmProfileWRecord) record;
                // Same as case 112, filled from the wide-character record.
                IcmProfile isrbi = new IcmProfile();
                isrbi.setFlags(icmProfileW.getFlags());
                isrbi.setName(icmProfileW.getName());
                isrbi.setData(icmProfileW.getData());
                player.getDeviceContext().setIcmProfile(isrbi);
                break;
            case 114:
                EmfAlphaBlendRecord body = (EmfAlphaBlendRecord) record;
                // Only usage values 0 and 1 are drawn; any other usage skips the record without
                // drawing.
                if (body.getUsage() != 0 && body.getUsage() != 1) {
                    break;
                }

                // The destination and source rectangles are built from the record's position and
                // size fields; for XDest 10, YDest 20, CxDest 100, CyDest 50 the destination spans
                // from (10, 20) to (110, 70).
                Rectangle destRect = new Rectangle(body.getXDest(), body.getYDest(),
                        body.getCxDest(), body.getCyDest());
                Rectangle sourceRect = new Rectangle(body.getXSrc(), body.getYSrc(),
                        body.getCxSrc(), body.getCySrc());

                // The bitmap, both rectangles, the source transform, the blend function and the
                // background colour all go to the player, which performs the blend.
                player.alphaBlend(body.getBitmap(),
                        destRect,
                        sourceRect,
                        body.getSourceTransform(),
                        body.getBlendFunction(),
                        body.getBackgroundColor());

                break;
            case 115:
                // The layout mode is only stored on the device context.
                EmfSetLayoutRecord layout = (EmfSetLayoutRecord) record;
                player.getDeviceContext().setLayout(layout.getLayoutMode());
                break;

            case 119:
                // The linked UFIs are stored as they are on the device context.
                EmfSetLinkedUfisRecord linkedUfis = (EmfSetLinkedUfisRecord) record;
                player.getDeviceContext().setLinkedUfis(linkedUfis.getUfis());
                break;
            case 120:
                EmfSetTextJustificationRecord justificationRecord = (EmfSetTextJustificationRecord) record;
                // A new TextJustification holding the break count and extra space replaces the
                // current one on the device context.
                TextJustification justification = new TextJustification();
                justification.setBreakCount(justificationRecord.getBreakCount());
                justification.setBreakExtra(justificationRecord.getBreakExtra());
                player.getDeviceContext().setTextJustification(justification);
                break;
            case 121:
                EmfColorMatchToTargetRecord colorMatch = (EmfColorMatchToTargetRecord) record;
                // The colour transform is changed in place on the object returned by the device
                // context.
                ColorTransform conf = player.getDeviceContext().getColorTransform();
                switch (colorMatch.getAction()) {
                    case 0x01:
                        // Action 1 enables the transform and sets its name before the flags are
                        // checked, so a record whose flags are not 1 leaves it enabled and renamed
                        // when NotSupportedException is thrown.
                        conf.setEnabled(true);
                        conf.setName(colorMatch.getName());
                        if (colorMatch.getFlags() == 1) {
                            conf.setData(colorMatch.getData());
                        } else {
                            throw new NotSupportedException();
                        }
                        break;
                    case 0x02:
                        // Action 2 only disables the transform and keeps its name and data.
                        conf.setEnabled(false);
                        break;
                    case 0x03:
                        // Action 3 resets the transform unless the ICM mode is 2, in which case
                        // NotSupportedException is thrown.
                        if (player.getDeviceContext().getIcmMode() != 2)
                            conf.reset();
                        else
                            throw new NotSupportedException();
                        break;
                    default:
                        break;
                }

                break;
            case 122:
                EmfCreateColorSpaceWRecord createColorSpaceW = (EmfCreateColorSpaceWRecord) record;
                player.getObjectTable().addObject(createColorSpaceW.getObjectIndex(), createColorSpaceW.getColorSpace());
                break;
            // Record types without a case play no drawing call, but they still advance recordIndex
            // and clear previousFlag below.
            default:
                break;
        }

        // Reached after every record that passed the filters and did not throw; any such non-84
        // record stops the next type-84 run from being realigned.
        previousFlag = currentFlag;
    }
}
