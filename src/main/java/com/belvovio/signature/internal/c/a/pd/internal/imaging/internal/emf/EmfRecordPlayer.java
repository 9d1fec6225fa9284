/*
 * Replays parsed EMF records onto a MetafileRenderer one at a time, in list order, by switching on
 * each record's numeric type. Each case casts the record to the matching record class and forwards
 * its fields to the renderer, its renderer state, its path drawer or its object table. Drawing
 * records rely on state that earlier records set, such as transforms, selected objects, the
 * current point and the clip, so record order matters. EMF+ comment records go to an
 * EmfPlusCommentPlayer that fills a shared EmfPlusContext. While that data is active, other
 * records are skipped unless the options allow both, and the collected canvas element reaches the
 * renderer when a comment ends or at the end-of-file record.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.emf;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brushes.DibPatternBrush;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.converters.FillModeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.converters.MatrixConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.core.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.CanvasElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.emfplus.EmfPlusContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics2.GeometryConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics2.PathDataWrapper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics2.PathPointUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.logging.Logger;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.matrix.Matrix;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.metafile.IcmProfile;
import com.belvovio.signature.internal.imaging.internal.metafile.state.MetafileRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.metafile.state.ColorMatchTarget;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.metafile.state.TextJustification;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.PointHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.primitives.Extent;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.primitives.PointData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.primitives.RectangleData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.primitives.SizeData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.progress.ProgressListener;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.IntFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utilities.StringFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.Point;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.PointF;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.RectangleF;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.Size;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.SizeF;
import com.belvovio.signature.internal.c.a.pd.internal.errors.DrawingException;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.gdiconstants.DibColorUsage;
import com.belvovio.signature.internal.c.a.pd.internal.gdiconstants.EmfRecordType;
import com.belvovio.signature.internal.c.a.pd.internal.objects.EmrText;
import com.belvovio.signature.internal.c.a.pd.internal.objects.LogPalette;
import com.belvovio.signature.internal.c.a.pd.internal.objects.LogPen;
import com.belvovio.signature.internal.c.a.pd.internal.objects.LogPenEx;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfAlphaBlend;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfAngleArc;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfArc;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfArcTo;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfBitBlt;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfChord;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfColorMatchToTargetW;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfComment;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfCommentEmfPlus;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfCreateBrushIndirect;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfCreateColorSpace;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfCreateColorSpaceW;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfCreateDibPatternBrushPt;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfCreateMonoBrush;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfCreatePalette;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfCreatePen;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfDeleteColorSpace;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfDeleteObject;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfEllipse;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfEof;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfExcludeClipRect;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfExtCreateFontIndirectW;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfExtCreatePen;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfExtSelectClipRgn;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfExtTextOutA;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfExtTextOutW;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfFillRgn;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfFrameRgn;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfIntersectClipRect;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfLineTo;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfModifyWorldTransform;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfMoveToEx;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfOffsetClipRgn;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfPaintRgn;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfPie;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfPixelFormat;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfPolyBezier;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfPolyBezier16;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfPolyBezierTo;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfPolyBezierTo16;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfPolyDraw;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfPolyDraw16;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfPolyPolygon;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfPolyPolygon16;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfPolyPolyline;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfPolyPolyline16;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfPolyTextOutA;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfPolyTextOutW;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfPolygon;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfPolygon16;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfPolyline;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfPolyline16;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfPolylineTo;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfPolylineTo16;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfRecord;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfRectangle;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfRestoreDc;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfRoundRect;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfScaleViewportExtEx;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfScaleWindowExtEx;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfSelectClipPath;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfSelectObject;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfSelectPalette;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfSetArcDirection;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfSetBkColor;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfSetBkMode;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfSetBrushOrgEx;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfSetColorAdjustment;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfSetColorSpace;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfSetIcmMode;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfSetIcmProfileA;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfSetIcmProfileW;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfSetLayout;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfSetLinkedUfis;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfSetMapMode;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfSetMapperFlags;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfSetMiterLimit;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfSetPaletteEntries;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfSetPixelV;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfSetPolyFillMode;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfSetRop2;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfSetStretchBltMode;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfSetTextAlign;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfSetTextColor;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfSetTextJustification;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfSetViewportExtEx;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfSetViewportOrgEx;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfSetWindowExtEx;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfSetWindowOrgEx;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfSetWorldTransform;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfStretchBlt;
import com.belvovio.signature.internal.c.a.pd.internal.records.EmfStretchDiBits;
import com.belvovio.signature.internal.c.a.pd.internal.options.PlayerOptions;
import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

import java.util.Iterator;

/**
 * Plays EMF records on a metafile renderer.
 */
public class EmfRecordPlayer {

    /**
     * Target of every record. All state changes go through it, its renderer state, its path drawer
     * and its object table, so the player keeps almost no drawing state of its own.
     */
    private final MetafileRenderer graphics;
    /**
     * One context for the whole player, built once in the constructor. It is reset before each
     * EMF+ comment that has data, and its element is read after that comment and again at the
     * end-of-file record.
     */
    private final EmfPlusContext emfPlusContext;
    /**
     * Only the value 5 changes behaviour here: in that mode every record whose type is not 70 is
     * dropped on entry.
     */
    private final int playerMode;
    private static final int maxIterations = 100;
    private static final int defaultMode = 0;


    private static final int retryLimit = 10;

    /**
     * Zero-based position of the record being played. It starts at -1 and is bumped first in
     * playRecord, so the first record is 0 and skipped records are counted too. It appears in log
     * messages and is passed to the EMF+ comment player.
     */
    private int recordIndex = -1;
    /**
     * Its mode value steers EMF+ handling. With 0x01, EMF+ comments are ignored. With 0x01 or
     * 0x03, other records keep playing while EMF+ data is active.
     */
    private final PlayerOptions playerOptions;
    /**
     * Set when an EMF+ comment starts playing. It is cleared when that comment ends valid or
     * empty, or throws. While it is set, records other than EMF+ comments are skipped unless the
     * options mode allows both.
     */
    private boolean emfPlusDataActive = false;
    
    /**
     * True when the last record that reached the end of playRecord was type 84. Records that
     * return early or throw leave it unchanged.
     */
    private boolean previousWasPosition = false;
    /**
     * Bounds of the text from the last type-84 record as its EmrText reports them after drawing.
     * The next run's reference point is compared with them.
     */
    private RectangleF lastBounds = new RectangleF();
    /**
     * Bounds field of the last type-84 record itself. The gap to the next run's bounds is measured
     * from it.
     */
    private Rectangle lastPosition = new Rectangle();

    /**
     * Passed to drawPolyDraw for poly-draw records. Nothing in this class sets it except
     * setInitialized.
     */
    private boolean initialized;

    public final boolean isInitialized() {
        return this.initialized;
    }

    public final void setInitialized(boolean value) {
        this.initialized = value;
    }

    /**
     * The progress listener goes only into the new EmfPlusContext. The renderer and options are
     * kept as given. Most records dereference the renderer, and EMF+ comments dereference the
     * options.
     */
    public EmfRecordPlayer(MetafileRenderer graphics, int mode, PlayerOptions options, ProgressListener progress) {
        this.graphics = graphics;
        this.emfPlusContext = new EmfPlusContext(progress);
        this.playerMode = mode;
        this.playerOptions = options;
    }

    /**
     * Plays the records in iteration order by handing each to playRecord. An exception from any
     * record stops the loop, so later records are not played and the renderer keeps whatever state
     * earlier ones set.
     */
    public void playRecords(ObjectList records) {

        Iterator enumerator = records.iterator();
        while (enumerator.hasNext()) {
            EmfRecord record = (EmfRecord) enumerator.next();
            playRecord(record);
        }
    }

    /**
     * Dispatches one record by its numeric type. The type picks the class the record is cast to,
     * so a record whose getType does not match its class fails with a ClassCastException. Types
     * without a case are logged as unknown and otherwise ignored.
     */
    public void playRecord(EmfRecord record) {
        // Incremented before any filter, so the index in a warning matches the record's position
        // in the input even when earlier records were skipped.
        recordIndex++;
        // Only player mode 5 filters here; every other mode goes on to the full dispatch.
        switch (playerMode) {
            case 5: {
                // In this mode only comment records are played
                if (record.getType() != 70) {
                    return;
                }
                break;
            }
            default:
                break;
        }

        // While EMF+ data is active, only EMF+ comments are played unless the options allow both
        if (emfPlusDataActive && !TypeHelper.isOfType(record, EmfCommentEmfPlus.class) && (playerOptions.getMode() != 0x01 && playerOptions.getMode() != 0x03)) {
            // A skipped record returns before previousWasPosition is updated, so the next played
            // record still sees the flag from before the skip.
            return;
        }

        // Worked out now but stored only after the switch. The text-run check in case 84 therefore
        // sees whether the previous played record was also type 84.
        boolean isPosition = record.getType() == 84;

        switch (record.getType()) {
            case 1: {
                // Do nothing
                break;
            }
            // Plain poly records use their points as given and do not move the current point.
            case 2: {
                PointF[] points = PathPointUtils.toPoints(((EmfPolyBezier)record).getPoints());
                graphics.drawPolyBezier(points);
                break;
            }
            case 3: {

                PointF[] points = PathPointUtils.toPoints(((EmfPolygon)record).getPoints());
                graphics.drawPolygon(points);

                break;
            }
            case 4: {

                PointF[] points = PathPointUtils.toPoints(((EmfPolyline)record).getPoints());
                graphics.drawPolyline(points);

                break;
            }
            // Bezier-to and polyline-to records start at the current point. The current point is
            // prepended to the record's points, the shape is drawn from it, and the last point of
            // the joined array becomes the new current point. A following to-record or line-to
            // then continues from there.
            case 5: {

                PointF[] p = PointHelper.prependToPoints(((EmfPolyBezierTo)record).getPoints(), graphics.getPathDrawer().getCurrentPoint());
                graphics.drawPolyBezier(p);
                graphics.getPathDrawer().setCurrentPoint(p[p.length - 1]);
                break;
            }
            case 6: {
                PointF[] p = PointHelper.prependToPoints(((EmfPolylineTo)record).getPoints(), graphics.getPathDrawer().getCurrentPoint());
                graphics.drawPolyline(p);
                graphics.getPathDrawer().setCurrentPoint(p[p.length - 1]);
                break;
            }
            // Each inner array is a separate figure; the wrapper carries the jagged array to the
            // renderer.
            case 7: {
                PointF[][] points = PathPointUtils.toPoints(((EmfPolyPolyline)record).getPoints());
                graphics.drawPolyPolyline(new PathDataWrapper(points));
                break;
            }
            case 8: {
                PointF[][] points = PathPointUtils.toPoints(((EmfPolyPolygon)record).getPoints());
                graphics.drawPolyPolygon(new PathDataWrapper(points));
                break;
            }
            // Window and viewport extents and origins are stored on the renderer state as they
            // arrive. Combining them into a mapping is left to the state.
            case 9: {
                EmfSetWindowExtEx info = (EmfSetWindowExtEx)record;
                graphics.getRendererState().setWindowExtent(GeometryConverter.fromSize(info.getExtent()));
                break;
            }
            case 10: {
                EmfSetWindowOrgEx info = (EmfSetWindowOrgEx)record;
                graphics.getRendererState().setWindowOrigin(GeometryConverter.fromPoint(info.getOrigin()));
                break;
            }
            case 11: {
                EmfSetViewportExtEx info = (EmfSetViewportExtEx)record;
                graphics.getRendererState().setViewportExtent(GeometryConverter.fromSize(info.getExtent()));
                break;
            }
            case 12: {
                EmfSetViewportOrgEx info = (EmfSetViewportOrgEx)record;
                graphics.getRendererState().setViewportOrigin(GeometryConverter.fromPoint(info.getOrigin()));
                break;
            }
            case 13: {
                EmfSetBrushOrgEx info = (EmfSetBrushOrgEx)record;
                // The origin goes through the path drawer's transform as it stands now, so a later
                // world-transform change does not move an origin set earlier.
                graphics.getRendererState().setBrushOrigin(graphics.getPathDrawer().getTransform().transformPoint(PointHelper.toPoint(info.getOrigin())));
                break;
            }
            // End-of-file record. The record's palette entries replace the state palette, and any
            // EMF+ element still held by the context is handed to the renderer. This also covers
            // EMF+ output from a comment that never ended valid or empty in case 70.
            case 14: {
                EmfEof info = (EmfEof)record;
                LogPalette palette = new LogPalette();
                palette.setEntries(info.getPaletteEntries());
                graphics.getRendererState().setPalette(palette);
                CanvasElement element = emfPlusContext.getElement();
                // A null or empty element leaves the renderer's canvas element as it is.
                if (element != null && element.getCount() > 0) {
                    graphics.setCanvasElement(element);
                }
                break;
            }
            case 15: {
                PointF point = PathPointUtils.toPoint(((EmfSetPixelV)record).getPoint());
                graphics.setPixel(point);
                break;
            }
            case 16: {
                // Mapper flags, map mode, background mode, fill mode, ROP2, stretch mode, text
                // alignment, color adjustment and both colors are only stored on the renderer
                // state for later drawing records; nothing is drawn.
                EmfSetMapperFlags info = (EmfSetMapperFlags)record;
                graphics.getRendererState().setMapperFlags(info.getFlags());
                break;
            }
            case 17: {
                EmfSetMapMode info = (EmfSetMapMode)record;
                graphics.getRendererState().setMapMode(info.getMapMode());
                break;
            }
            case 18: {
                EmfSetBkMode info = (EmfSetBkMode)record;
                graphics.getRendererState().setBackgroundMode(info.getBackgroundMode());
                break;
            }
            case 19: {
                EmfSetPolyFillMode info = (EmfSetPolyFillMode)record;
                // The polygon fill mode is converted to the renderer's fill-mode type before it is
                // stored.
                graphics.getRendererState().setPolyFillMode(FillModeConverter.toFillMode(info.getPolygonFillMode()));
                break;
            }
            case 20: {
                EmfSetRop2 info = (EmfSetRop2)record;
                graphics.getRendererState().setRop2(info.getRop2Mode());
                break;
            }
            case 21: {
                EmfSetStretchBltMode info = (EmfSetStretchBltMode)record;
                graphics.getRendererState().setStretchBltMode(info.getStretchMode());
                break;
            }
            case 22: {
                EmfSetTextAlign info = (EmfSetTextAlign)record;
                graphics.getRendererState().setTextAlign(info.getTextAlignmentMode());
                break;
            }
            case 23: {
                EmfSetColorAdjustment info = (EmfSetColorAdjustment)record;
                graphics.getRendererState().setColorAdjustment(info.getColorAdjustment());
                break;
            }
            case 24: {
                EmfSetTextColor info = (EmfSetTextColor)record;
                graphics.getRendererState().setTextColor(info.getColor());
                break;
            }
            case 25: {
                EmfSetBkColor info = (EmfSetBkColor)record;
                graphics.getRendererState().setBackgroundColor(info.getColor());
                break;
            }
            case 26: {
                EmfOffsetClipRgn info = (EmfOffsetClipRgn)record;
                // The clip is shifted by the record's offset in x and y.
                graphics.offsetClip(info.getOffset().getX(), info.getOffset().getY());
                break;
            }
            case 27: {
                EmfMoveToEx info = (EmfMoveToEx)record;
                // Only sets the current point; nothing is drawn.
                graphics.getPathDrawer().setCurrentPoint(Point.to_PointF(info.getPoint()));
                break;
            }
            case 28: {
                graphics.setMetaRegion();
                break;
            }
            case 29: {
                EmfExcludeClipRect info = (EmfExcludeClipRect)record;
                // Clip rectangles are combined with the current clip by the renderer: excluded
                // here, intersected in the next case.
                graphics.excludeClipRect(info.getClip());
                break;
            }
            case 30: {
                EmfIntersectClipRect info = (EmfIntersectClipRect)record;
                graphics.intersectClipRect(info.getClip());
                break;
            }
            case 31: {
                // Scaling applies only when the state reports a scaling map mode; otherwise the
                // record is ignored. Each axis becomes extent times numerator divided by
                // denominator. For example, width 1000 with 3 over 2 gives 1500.
                if (graphics.getRendererState().isScaleMapMode()) {
                    EmfScaleViewportExtEx info = (EmfScaleViewportExtEx)record;
                    Extent size = graphics.getRendererState().getViewportExtent();
                    size.setWidth(size.getWidth() * info.getXNum() / info.getXDenom());
                    size.setHeight(size.getHeight() * info.getYNum() / info.getYDenom());
                    graphics.getRendererState().setViewportExtent(size);
                }
                break;
            }
            case 32: {
                // Same rule as the viewport case, applied to the window extent.
                if (graphics.getRendererState().isScaleMapMode()) {
                    EmfScaleWindowExtEx info = (EmfScaleWindowExtEx)record;
                    Extent size = graphics.getRendererState().getWindowExtent();
                    size.setWidth(size.getWidth() * info.getXNum() / info.getXDenom());
                    size.setHeight(size.getHeight() * info.getYNum() / info.getYDenom());
                    graphics.getRendererState().setWindowExtent(size);
                }
                break;
            }
            case 33: {
                // Pushes the renderer state; case 34 restores saved states.
                graphics.saveState();
                break;
            }
            case 34: {
                EmfRestoreDc info = (EmfRestoreDc)record;
                // Zero is rejected with an exception. Any other value, positive or negative, is
                // passed unchanged to restoreStates.
                if (info.getSavedDc() == 0) {
                    throw new ArgumentOutOfRangeException("SavedDc", "This value must be negative for EmfRestoreDc.");
                }

                graphics.restoreStates(info.getSavedDc());

                break;
            }
            case 35: {
                // Replaces the path drawer's transform outright with the record's matrix.
                Matrix matrix = MatrixConverter.toMatrix(((EmfSetWorldTransform)record).getTransform());
                graphics.getPathDrawer().setTransform(matrix);
                break;
            }
            case 36: {
                EmfModifyWorldTransform info = (EmfModifyWorldTransform)record;
                // Modes 1 to 4 do the following: reset the transform, multiply with order flag 0,
                // multiply with order flag 1, or replace the transform. Any other value throws
                // NotSupportedException, which stops this record and a playRecords loop.
                switch (info.getModifyWorldTransformMode()) {
                    case 1:
                        graphics.getPathDrawer().resetTransform();
                        break;
                    case 2:
                        Matrix matrix = MatrixConverter.toMatrix(info.getTransform());
                        graphics.getPathDrawer().multiplyTransform(matrix, 0);
                        break;
                    case 3:
                        matrix = MatrixConverter.toMatrix(info.getTransform());
                        graphics.getPathDrawer().multiplyTransform(matrix, 1);
                        break;
                    case 4:
                        matrix = MatrixConverter.toMatrix(info.getTransform());
                        graphics.getPathDrawer().setTransform(matrix);
                        break;
                    default:
                        throw new NotSupportedException();
                }
                break;
            }
            case 37: {
                // Pens, brushes, fonts, palettes and color spaces share one object table. Create
                // records add objects by handle index, and select and delete records refer to
                // those same indices.
                int objectIndex = ((EmfSelectObject)record).getObjectIndex();
                graphics.getObjectTable().selectObject(objectIndex);
                break;
            }
            case 38: {
                EmfCreatePen info = (EmfCreatePen)record;
                // The record's LogPen is stored under its pen handle as is.
                graphics.getObjectTable().addObject(info.getIhPen(), info.getLogPen());
                break;
            }
            case 39: {
                EmfCreateBrushIndirect info = (EmfCreateBrushIndirect)record;
                graphics.getObjectTable().addObject(info.getIhBrush(), info.getLogBrush());
                break;
            }
            case 40: {
                EmfDeleteObject info = (EmfDeleteObject)record;
                graphics.getObjectTable().deleteObject(info.getObjectIndex());
                break;
            }
            case 41: {
                EmfAngleArc info = (EmfAngleArc)record;
                // The arc's bounding square is centred on the record's centre with side 2r. For
                // example, centre (100, 50) and radius 20 give a rectangle at (80, 30) of size 40
                // by 40.
                int r = info.getRadius();
                Rectangle rect = new Rectangle(info.getCenter().getX() - r, info.getCenter().getY() - r,
                        2 * r, 2 * r);
                graphics.drawAngleArc(RectangleF.to_RectangleF(rect), info.getStartAngle(), info.getSweepAngle());
                break;
            }
            case 42: {
                EmfEllipse ellipse = (EmfEllipse)record;
                // The ellipse is drawn in its box converted to float.
                graphics.drawEllipse(RectangleF.to_RectangleF(ellipse.getBox()));
                break;
            }
            case 43: {
                RectangleF rectF = RectangleF.to_RectangleF(((EmfRectangle)record).getBox());
                // Reads the pen currently selected in the object table; with no pen the box is
                // drawn at full size.
                LogPen pen = graphics.getObjectTable().getCurrentPen();
                // This pen style draws the rectangle one unit smaller
                if (pen != null && (pen.getStyle() & 5) == 5) {
                    // For example, a 100 by 50 box is drawn as 99 by 49.
                    rectF.setWidth(rectF.getWidth() - 1.0F);
                    rectF.setHeight(rectF.getHeight() - 1.0F);
                }
                graphics.drawRectangle(rectF);
                break;
            }
            case 44: {
                EmfRoundRect info = (EmfRoundRect)record;
                // The corner size goes to the renderer as a float size.
                graphics.drawRoundRect(RectangleF.to_RectangleF(info.getBox()), Size.to_SizeF(info.getCorner()));
                break;
            }
            case 45: {
                EmfArc info = (EmfArc)record;
                // Arc, chord and pie pass the box and both radial points to the renderer without
                // conversion, and do not move the current point.
                graphics.drawArc(info.getBox(), info.getStart(), info.getEnd());
                break;
            }
            case 46: {
                EmfChord info = (EmfChord)record;
                graphics.drawChord(info.getBox(), info.getStart(), info.getEnd());
                break;
            }
            case 47: {
                EmfPie info = (EmfPie)record;
                graphics.drawPie(info.getBox(), info.getStart(), info.getEnd());
                break;
            }
            case 48: {
                EmfSelectPalette info = (EmfSelectPalette)record;
                // Palettes are selected through the same object table as pens and brushes.
                graphics.getObjectTable().selectObject(info.getIndex());
                break;
            }
            case 49: {
                EmfCreatePalette info = (EmfCreatePalette)record;
                graphics.getObjectTable().addObject(info.getIndex(), info.getPalette());
                break;
            }
            case 50: {
                EmfSetPaletteEntries info = (EmfSetPaletteEntries)record;
                // The object at the index is cast to LogPalette, so the index must name a palette
                // created earlier.
                LogPalette p = (LogPalette)graphics.getObjectTable().getObject(info.getIndex());

                int[] src = info.getEntries();
                int[] dst = p.getEntries();

                int offset = info.getStart();
                int count = info.getCount();

                // Guards the destination range. For example, start 4 with count 8 into a 10-entry
                // palette gives 12 > 10 and throws. The source is read from its index 0.
                if (offset + count > dst.length) {
                    throw new DrawingException("The source palette values is outside of the destination palette.");
                }

                // Copies into the entries array taken from the palette object in the table;
                // nothing is set back afterwards.
                System.arraycopy(src, 0, dst, offset, count);
                break;
            }
            case 52: {
                graphics.getRendererState().realizePalette();
                break;
            }
            case 54: {
                EmfLineTo info = (EmfLineTo)record;
                // Draws from the current point to the target, then moves the current point there.
                PointF currentPoint = graphics.getPathDrawer().getCurrentPoint();
                PointF point = Point.to_PointF(info.getPoint());
                graphics.drawLine(currentPoint, point);
                graphics.getPathDrawer().setCurrentPoint(point);

                break;
            }
            case 55: {
                EmfArcTo info = (EmfArcTo)record;

                Point p3 = info.getEnd();
                // Unlike the plain arc record, arc-to moves the current point afterwards, here to
                // the record's end radial point.
                graphics.drawArc(info.getBox(), info.getStart(), p3);

                graphics.getPathDrawer().setCurrentPoint(Point.to_PointF(p3));

                break;
            }
            case 56: {
                EmfPolyDraw info = (EmfPolyDraw)record;
                PointF[] vectors = PathPointUtils.toPoints(info.getPoints());

                // The point types and the isInitialized flag go to the renderer, which interprets
                // them.
                graphics.drawPolyDraw(vectors, info.getTypes(), isInitialized());

                break;
            }
            case 57: {
                EmfSetArcDirection info = (EmfSetArcDirection)record;
                graphics.getRendererState().setArcDirection(info.getArcDirection());
                // Arc direction and miter limit only update state for later drawing.
                break;
            }
            case 58: {
                EmfSetMiterLimit info = (EmfSetMiterLimit)record;
                graphics.getRendererState().setMiterLimit(info.getMiterLimit());
                break;
            }
            case 59: {
                // Path records 59 to 68 are forwarded one to one; bracketing the path and filling
                // or stroking it are handled by the renderer.
                graphics.beginPath();
                break;
            }
            case 60: {
                graphics.endPath();
                break;
            }
            case 61: {
                graphics.closeFigure();
                break;
            }
            case 62: {
                graphics.fillPath();
                break;
            }
            case 63: {
                graphics.strokeAndFillPath();
                break;
            }
            case 64: {
                graphics.strokePath();
                break;
            }
            case 67: {
                EmfSelectClipPath info = (EmfSelectClipPath)record;
                // The region mode is passed so the renderer can combine the current path with the
                // clip.
                graphics.selectClipPath(info.getRegionMode());
                break;
            }
            case 68: {
                graphics.abortPath();
                break;
            }
            case 70: {
                EmfComment genericComment = (EmfComment)record;
                // EMF+ comment identifier
                if (genericComment.getCommentIdentifier() == 726027589) {
                    // With options mode 0x01, EMF+ comments are ignored and the flag stays off, so
                    // the records that follow keep playing.
                    if (playerOptions.getMode() == 0x01) {
                        break;
                    }

                    // Set before the data check and before processing. A comment that turns out
                    // empty or unfinished therefore leaves the flag on.
                    emfPlusDataActive = true;
                    EmfCommentEmfPlus info = (EmfCommentEmfPlus)genericComment;
                    if ((info.getData() != null) && (info.getData().length > 0)) {
                        // Each comment with data starts from a reset context before the comment
                        // player fills it.
                        emfPlusContext.reset();
                        // The comment player receives the raw bytes, the current record index and
                        // the shared context.
                        EmfPlusCommentPlayer writer = new EmfPlusCommentPlayer(info.getData(), recordIndex, emfPlusContext);
                        try {
                            // A runtime exception here is swallowed: the flag is cleared and
                            // playback goes on with the next record.
                            writer.process();
                        } catch (RuntimeException ex) {
                            emfPlusDataActive = false;
                        }
                        // A comment that ends valid or empty clears the flag and passes the
                        // context element to the renderer. One that is neither and did not throw
                        // leaves the flag set, so other records keep being skipped until a later
                        // comment or options mode lets them through.
                        if (writer.isValid() || writer.isEmpty()) {
                            emfPlusDataActive = false;
                            CanvasElement element = emfPlusContext.getElement();
                            // Only an element with content replaces the renderer's canvas element.
                            if (element.getCount() > 0) {
                                graphics.setCanvasElement(element);
                            }
                        }
                    } else {
                        // An EMF+ comment without data only logs a warning; the flag set above
                        // stays on.
                        Logger.logWarning(StringFormatter.format(new String[]{"Emf Player [", IntFormatter.format(recordIndex), "] Emf+ comment is empty"}));
                    }
                } else {
                    // Comments with any other identifier are only logged.
                    Logger.logWarning(StringFormatter.format(new String[]{"Emf Player [", IntFormatter.format(recordIndex), "] NotImplemented Comment record type: ", TypeNameProvider.get(genericComment).getName()}));
                }
                break;
            }
            case 71: {
                EmfFillRgn info = (EmfFillRgn)record;
                // The brush is named by the index carried in the record.
                graphics.fillRegion(info.getRegionData(), info.getBrushIndex());
                break;
            }
            case 72: {
                EmfFrameRgn info = (EmfFrameRgn)record;
                graphics.frameRegion(info.getWidth(), info.getHeight(), info.getRegionData(), info.getBrushIndex());
                break;
            }
            case 74: {
                EmfPaintRgn info = (EmfPaintRgn)record;
                graphics.paintRegion(info.getRegionData());
                break;
            }
            case 75: {
                EmfExtSelectClipRgn info = (EmfExtSelectClipRgn)record;
                graphics.selectClipRegion(info.getRegionMode(), info.getRegionData());
                break;
            }
            case 76: {
                EmfBitBlt info = (EmfBitBlt)record;
                // Every placement, raster-operation, source-transform, color and usage field goes
                // to the renderer unchanged.
                graphics.bitBlt(info.getSourceBitmap(), info.getXDest(), info.getYDest(),
                        info.getCxDest(), info.getCyDest(), info.getRasterOperation(),
                        info.getXSrc(), info.getYSrc(), info.getXformSrc(),
                        info.getBkColorSrc(), info.getUsageSrc());
                break;
            }
            case 77: {
                EmfStretchBlt info = (EmfStretchBlt)record;
                // Without a source bitmap the record draws nothing.
                if (info.getSourceBitmap() != null) {
                    graphics.stretchBlt(info.getSourceBitmap(), new PointData(info.getXDest(), info.getYDest()), new SizeData(info.getCxDest(), info.getCyDest()), info.getRasterOperation());
                }
                break;
            }
            case 81: {
                EmfStretchDiBits info = (EmfStretchDiBits)record;
                // The source rectangle is passed as is, while the destination position and size
                // pass through PointF and SizeF into the renderer's geometry types.
                graphics.stretchDiBits(info.getSourceBitmap(), new RectangleData(info.getXSrc(), info.getYSrc(),
                                info.getCxSrc(), info.getCySrc()),
                        GeometryConverter.fromPointF(new PointF(info.getXDest(), info.getYDest())),
                        GeometryConverter.fromSizeF(new SizeF(info.getCxDest(), info.getCyDest())),
                        info.getRasterOperation()
                );
                break;
            }
            case 82: {
                EmfExtCreateFontIndirectW info = (EmfExtCreateFontIndirectW)record;
                graphics.getObjectTable().addObject(info.getIhFont(), info.getFont());
                break;
            }
            case 83: {
                EmfExtTextOutA info = (EmfExtTextOutA)record;
                EmrText text = info.getText();
                // Type-83 text is drawn as recorded, with no run adjustment, and does not update
                // the last-run bounds.
                graphics.drawText(text, info.getGraphicsMode(), info.getExScale(), info.getEyScale());
                break;
            }
            case 84: {
                EmfExtTextOutW info = (EmfExtTextOutW)record;
                EmrText text = info.getText();
                
                // A run far to the right of the previous one on the same line whose bounds are only a few units
                // apart is moved back next to the previous run
                if (previousWasPosition && MathUtils.abs(text.getReference().getY() - lastBounds.getY()) <= 0.01
                        && text.getReference().getX() - lastBounds.getX() - lastBounds.getWidth() > 100.0F) {
                    // Measured on the records' own bounds fields. For example, previous bounds at
                    // x 0 with width 100 and new bounds at x 105 give a gap of 5.
                    int gap = info.getBounds().getX() - lastPosition.getX() - lastPosition.getWidth();
                    // Only gaps from 1 to 9 units move the run. The reference x then becomes the
                    // previous text bounds' right edge plus 5, truncated to int, and y stays the
                    // same. For example, text bounds at x 10 with width 50 and a reference x of
                    // 200 (140 past the edge) give a new x of 65.
                    if (gap > 0 && gap < 10) {
                        text.setReference(new Point(TypeHelper.toInt32(lastBounds.getX()
                                + lastBounds.getWidth() + 5.0F), text.getReference().getY()));
                    }
                }
                
                // The reference is adjusted before drawing, so the run is laid out at the moved
                // position.
                graphics.drawText(text, info.getGraphicsMode(), info.getExScale(), info.getEyScale());
                
                // Saved after drawing so the next type-84 record compares against the run as
                // drawn.
                lastBounds = text.getBounds();
                lastPosition = info.getBounds();
                break;
            }
            // The 16-bit point variants follow the same rules as the matching records above,
            // including the current-point handling of the to-variants.
            case 85: {
                PointF[] vectors = PathPointUtils.toPoints(((EmfPolyBezier16)record).getPoints());
                graphics.drawPolyBezier(vectors);
                break;
            }
            case 86: {
                PointF[] vectors = PathPointUtils.toPoints(((EmfPolygon16)record).getPoints());
                graphics.drawPolygon(vectors);
                break;
            }
            case 87: {
                PointF[] vectors = PathPointUtils.toPoints(((EmfPolyline16)record).getPoints());
                graphics.drawPolyline(vectors);
                break;
            }
            case 88: {
                // The current point is prepended and then moved to the last point, as in the
                // non-16 to-records.
                PointF[] vectors = PointHelper.prependToPoints(((EmfPolyBezierTo16)record).getPoints(), graphics.getPathDrawer().getCurrentPoint());
                graphics.drawPolyBezier(vectors);
                graphics.getPathDrawer().setCurrentPoint(vectors[vectors.length - 1]);
                break;
            }
            case 89: {
                PointF[] vectors = PointHelper.prependToPoints(((EmfPolylineTo16)record).getPoints(), graphics.getPathDrawer().getCurrentPoint());
                graphics.drawPolyline(vectors);
                graphics.getPathDrawer().setCurrentPoint(vectors[vectors.length - 1]);
                break;
            }
            case 90: {
                PointF[][] vectors = PathPointUtils.toPoints(((EmfPolyPolyline16)record).getPoints());
                graphics.drawPolyPolyline(new PathDataWrapper(vectors));
                break;
            }
            case 91: {
                PointF[][] vectors = PathPointUtils.toPoints(((EmfPolyPolygon16)record).getPoints());
                graphics.drawPolyPolygon(new PathDataWrapper(vectors));
                break;
            }
            case 92: {
                EmfPolyDraw16 info = (EmfPolyDraw16)record;
                PointF[] vectors = PathPointUtils.toPoints(info.getPoints());
                graphics.drawPolyDraw(vectors, info.getTypes(), isInitialized());
                break;
            }
            case 93: {
                EmfCreateMonoBrush cmd = (EmfCreateMonoBrush)record;
                // The monochrome brush is stored as its bitmap under the brush handle.
                graphics.getObjectTable().addObject(cmd.getIhBrush(), cmd.getBitmap());
                break;
            }
            case 94: {
                EmfCreateDibPatternBrushPt info = (EmfCreateDibPatternBrushPt)record;
                // The pattern brush pairs the record's bitmap with its color usage before it is
                // stored.
                DibPatternBrush brush = new DibPatternBrush();
                brush.setUsage(info.getUsage());
                brush.setBitmap(info.getBitmap());
                graphics.getObjectTable().addObject(info.getIhBrush(), brush);
                break;
            }
            case 95: {
                EmfExtCreatePen info = (EmfExtCreatePen)record;
                LogPenEx p = info.getLogPen();
                // The record's brush bitmap is attached to the pen before the pen is stored, so
                // selecting it later carries the bitmap along.
                p.setBrushBitmap(info.getBrushBitmap());
                graphics.getObjectTable().addObject(info.getIhPen(), p);
                break;
            }
            case 96: {
                EmfPolyTextOutA info = (EmfPolyTextOutA)record;
                // Each entry is drawn in order with the record's shared graphics mode and scales;
                // none gets the type-84 run adjustment or updates the last-run bounds.
                for (EmrText text : info.getTexts()) {
                    graphics.drawText(text, info.getGraphicsMode(), info.getExScale(), info.getEyScale());
                }
                break;
            }
            case 97: {
                EmfPolyTextOutW info = (EmfPolyTextOutW)record;
                for (EmrText text : info.getTexts()) {
                    graphics.drawText(text, info.getGraphicsMode(), info.getExScale(), info.getEyScale());
                }
                break;
            }
            case 98: {
                EmfSetIcmMode info = (EmfSetIcmMode)record;
                // ICM mode, pixel format, layout and linked UFIs only update renderer state.
                graphics.getRendererState().setIcmMode(info.getIcmMode());
                break;
            }
            case 99: {
                EmfCreateColorSpace info = (EmfCreateColorSpace)record;
                graphics.getObjectTable().addObject(info.getIhCS(), info.getColorSpace());
                break;
            }
            case 100: {
                EmfSetColorSpace info = (EmfSetColorSpace)record;
                // Color spaces are selected, created and deleted through the object table by
                // handle.
                graphics.getObjectTable().selectObject(info.getIhCS());
                break;
            }
            case 101: {
                EmfDeleteColorSpace info = (EmfDeleteColorSpace)record;
                graphics.getObjectTable().deleteObject(info.getIhCS());
                break;
            }
            case 104: {
                EmfPixelFormat info = (EmfPixelFormat)record;
                graphics.getRendererState().setPixelFormat(info.getPixelFormat());
                break;
            }
            case 112: {
                EmfSetIcmProfileA info = (EmfSetIcmProfileA)record;
                // Flags, name and data are copied into a new IcmProfile that replaces the state's
                // profile; cases 112 and 113 do the same.
                IcmProfile profile = new IcmProfile();
                profile.setFlags(info.getFlags());
                profile.setName(info.getName());
                profile.setData(info.getData());
                graphics.getRendererState().setIcmProfile(profile);
                break;
            }
            case 113: {
                EmfSetIcmProfileW info = (EmfSetIcmProfileW)record;
                IcmProfile profile = new IcmProfile();
                profile.setFlags(info.getFlags());
                profile.setName(info.getName());
                profile.setData(info.getData());
                graphics.getRendererState().setIcmProfile(profile);
                break;
            }
            case 114: {
                EmfAlphaBlend info = (EmfAlphaBlend)record;
                // Only usage values 0 and 1 are blended. Any other value logs the record and usage
                // names and draws nothing.
                if (info.getUsageSrc() == 0 || info.getUsageSrc() == 1) {
                    // Destination and source rectangles are built from the position and size
                    // fields.
                    Rectangle dst = new Rectangle(info.getXDest(), info.getYDest(), info.getCxDest(), info.getCyDest());
                    Rectangle src = new Rectangle(info.getXSrc(), info.getYSrc(), info.getCxSrc(), info.getCySrc());
                    graphics.alphaBlend(info.getSourceBitmap(), dst, src, info.getXformSrc(), info.getBlendFunction(), info.getBkColorSrc());
                } else {
                    Logger.logWarningLine(
                            StringFormatter.format(new String[]{"Emf Player [", IntFormatter.format(recordIndex), "]"}),
                            StringFormatter.format(new String[]{EnumBase.getName(EmfRecordType.class, record.getType()), " NotImplemented UsageSrc: ", EnumBase.getName(DibColorUsage.class, info.getUsageSrc())})
                    );
                }
                break;
            }
            case 115: {
                EmfSetLayout info = (EmfSetLayout)record;
                graphics.getRendererState().setLayout(info.getLayoutMode());
                break;
            }
            case 119: {
                EmfSetLinkedUfis info = (EmfSetLinkedUfis)record;
                graphics.getRendererState().setLinkedUfis(info.getUfis());
                break;
            }
            case 120: {
                EmfSetTextJustification info = (EmfSetTextJustification)record;
                // A new justification object is built each time, so break values never carry over
                // from an earlier record.
                TextJustification justification = new TextJustification();
                justification.setBreakCount(info.getBreakCount());
                justification.setBreakExtra(info.getBreakExtra());
                graphics.getRendererState().setTextJustification(justification);
                break;
            }
            case 121: {
                EmfColorMatchToTargetW info = (EmfColorMatchToTargetW)record;
                // The target is changed through the object the state returns; nothing is set back
                // on the state.
                ColorMatchTarget save = graphics.getRendererState().getColorMatchTarget();
                switch (info.getAction()) {
                    case 1: {
                        // Valid and data are stored before the flags check, so the
                        // NotImplementedException for other flags leaves them changed with no name
                        // set.
                        save.setValid(true);
                        save.setData(info.getData());
                        if (info.getFlags() == 1) {
                            save.setName(info.getName());
                        } else {
                            throw new NotImplementedException();
                        }
                        break;
                    }
                    case 2: {
                        // Only marks the target invalid; its data and name are kept.
                        save.setValid(false);
                        break;
                    }
                    case 3: {
                        // Clears the target unless the ICM mode is 2, which throws instead. Action
                        // values other than 1 to 3 do nothing.
                        if (graphics.getRendererState().getIcmMode() != 2) {
                            save.clear();
                        } else {
                            throw new NotImplementedException();
                        }
                        break;
                    }
                    default:
                        break;
                }
                break;
            }
            case 122: {
                EmfCreateColorSpaceW info = (EmfCreateColorSpaceW)record;
                graphics.getObjectTable().addObject(info.getIhCS(), info.getColorSpace());
                break;
            }
            default: {
                // Types without a case only produce this warning; no state is touched.
                Logger.logWarning(StringFormatter.format(new String[]{"Emf Player [", IntFormatter.format(recordIndex), "] Unknown record: ", EnumBase.getName(EmfRecordType.class, record.getType())}));

                break;
            }
        }
        // Reached only when the record ran to the end without an early return or exception.
        previousWasPosition = isPosition;
    }

}
