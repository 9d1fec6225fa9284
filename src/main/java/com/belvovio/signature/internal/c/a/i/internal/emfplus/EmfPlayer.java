/*
 * Replays parsed EMF records one at a time against an EmfRenderer, turning each record type into
 * device-context state changes, object-table updates or drawing calls. playRecords walks a
 * MetaObjectList in order and hands each element to playRecord. playRecord first applies the
 * player-mode and render-mode filters, then dispatches on the numeric record type. Comment records
 * that carry EMF+ data go to a new EmfPlusPlayer, which draws into a shared EmfPlusRenderer; that
 * drawing is sent to the renderer when the EMF+ block asks for the device context or reaches its
 * end, or when an EmfEof record arrives. While an EMF+ block is open, plain records are skipped
 * unless the render mode is 1 or 3. The *To, LineTo and ArcTo records depend on the current
 * position kept in the renderer's graphics state.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfplus;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.SizeF;
import com.belvovio.signature.internal.libs.graphics.imaging.coreexceptions.imageformats.EmfException;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.MetaObjectList;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.consts.EmfDibColors;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.consts.EmfRecordType;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.objects.EmfBasePen;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.objects.EmfLogPalette;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.objects.EmfLogPenEx;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.objects.EmfText;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfAlphaBlend;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfAngleArc;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfArc;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfArcTo;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfBitBlt;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfChord;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfColorMatchToTargetW;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfCommentEmfPlus;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfCommentRecordType;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfCreateBrushIndirect;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfCreateColorSpace;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfCreateColorSpaceW;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfCreateDibPatternBrushPt;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfCreateMonoBrush;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfCreatePalette;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfCreatePen;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfDeleteColorSpace;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfDeleteObject;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfEllipse;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfEof;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfExcludeClipRect;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfExtCreateFontIndirectW;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfExtCreatePen;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfExtSelectClipRgn;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfExtTextOutA;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfExtTextOutW;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfFillRgn;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfFrameRgn;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfIntersectClipRect;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfLineTo;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfModifyWorldTransform;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfMoveToEx;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfOffsetClipRgn;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfPaintRgn;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfPie;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfPixelFormat;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfPolyBezier;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfPolyBezier16;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfPolyBezierTo;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfPolyBezierTo16;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfPolyDraw;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfPolyDraw16;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfPolyPolygon;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfPolyPolygon16;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfPolyPolyline;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfPolyPolyline16;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfPolyTextOutA;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfPolyTextOutW;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfPolygon;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfPolygon16;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfPolyline;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfPolyline16;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfPolylineTo;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfPolylineTo16;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfRectangle;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfRestoreDc;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfRoundRect;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfScaleViewportExtex;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfScaleWindowExtex;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfSelectClipPath;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfSelectObject;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfSelectPalette;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfSetArcDirection;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfSetBkColor;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfSetBkMode;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfSetBrushOrgEx;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfSetColorAdjustment;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfSetColorSpace;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfSetIcmMode;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfSetIcmProfileA;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfSetIcmProfileW;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfSetLayout;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfSetLinkedUfis;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfSetMapMode;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfSetMapperFlags;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfSetMiterLimit;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfSetPaletteEntries;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfSetPixelV;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfSetPolyFillMode;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfSetRop2;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfSetStrechBltMode;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfSetTextAlign;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfSetTextColor;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfSetTextJustification;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfSetViewportExtEx;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfSetViewportOrgEx;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfSetWindowExtEx;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfSetWindowOrgEx;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfSetWorldTransform;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfStretchBlt;
import com.belvovio.signature.internal.libs.graphics.imaging.fileformats.emf.emf.records.EmfStretchDiBits;
import com.belvovio.signature.internal.libs.graphics.imaging.imageoptions.EmfRasterizationOptions;
import com.belvovio.signature.internal.libs.graphics.imaging.imageoptions.VectorRasterizationOptions;
import com.belvovio.signature.internal.libs.graphics.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.libs.graphics.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.libs.graphics.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.libs.graphics.imaging.internal.brushes.DibPatternBrush;
import com.belvovio.signature.internal.libs.graphics.imaging.internal.diagnostics.Debug;
import com.belvovio.signature.internal.c.a.i.internal.pixels2.ClipRegion;
import com.belvovio.signature.internal.c.a.i.internal.pixels2.EmfDeviceContext;
import com.belvovio.signature.internal.c.a.i.internal.pixels2.EmfRenderer;
import com.belvovio.signature.internal.libs.graphics.imaging.internal.emfconvert.FillModeConverter;
import com.belvovio.signature.internal.c.a.i.internal.emfconvert.MatrixConverter;
import com.belvovio.signature.internal.libs.graphics.imaging.internal.emfgeometry.EmfPointConverter;
import com.belvovio.signature.internal.geometry2.GeometryConverter;
import com.belvovio.signature.internal.libs.graphics.imaging.internal.geometry2.PointConverter;
import com.belvovio.signature.internal.libs.graphics.imaging.internal.geometry2.PolyPoints;
import com.belvovio.signature.internal.graphics.Dimensions;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.IntRect;
import com.belvovio.signature.internal.graphics.SizeF2;
import com.belvovio.signature.internal.libs.graphics.imaging.internal.matrix.Matrix;
import com.belvovio.signature.internal.c.a.i.internal.graphicsobjects.EmfPlusRenderer;
import com.belvovio.signature.internal.c.a.i.internal.progress.ProgressEventHandlerSource;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.support.io.BitUtils;
import com.belvovio.signature.internal.c.a.i.internal.text2.DrawingContainer;
import com.belvovio.signature.internal.libs.graphics.imaging.system.Enum;

import java.util.Iterator;

/**
 * The EMF+ flag, the record counter and the render mode persist across playRecord calls, so
 * records of one stream must be fed through one instance in file order; feeding a second stream
 * into the same instance carries that state over.
 */
public class EmfPlayer {
    /**
     * Prefix for the AlphaBlend diagnostic; the record index and a closing bracket follow it.
     */
    private static final String LOG_PREFIX = "Emf Player [";
    /**
     * Target for every plain-record state change and drawing call; the EmfPlusRenderer built in
     * the constructor wraps this same instance, so EMF+ and plain output reach one device.
     */
    private final EmfRenderer renderer;
    private final EmfPlusRenderer plusRenderer;
    /**
     * Only the value 5 changes behaviour in playRecord: it restricts playback to comment records
     * of type 70, and any other value lets every record through.
     */
    private final int playerMode;
    /**
     * Handed unchanged to each EmfPlusPlayer created for an EMF+ comment record.
     */
    private final VectorRasterizationOptions imageOptions;
    /**
     * Set when an EMF+ comment starts playing. It is cleared when that block's player throws,
     * requests the device context or reports end of file. While set, plain records are dropped
     * unless renderMode is 1 or 3.
     */
    private boolean emfPlusActive = false;
    /**
     * Incremented at the start of every playRecord call, so starting at -1 makes the first record
     * index 0; the index tags log messages and is passed to EmfPlusPlayer.
     */
    private int recordIndex = -1;
    /**
     * Read from EmfRasterizationOptions in the constructor, otherwise 0; playRecord forces it to 1
     * when EMF+ records are requested, unless it is 2.
     */
    private int renderMode;
    /**
     * Passed to each new EmfPlusPlayer and to processPath for PolyDraw records.
     */
    private boolean fillPaths;

    /**
     * Also switches the EMF+ renderer's high-quality setting. fillPaths is read only when an EMF+
     * player is created or a PolyDraw record is played, so a change affects only records played
     * after the call.
     */
    public final void setFillPaths(boolean value) {
        this.fillPaths = value;
        this.plusRenderer.setHighQuality(value);
    }

    /**
     * Builds the EMF+ renderer over the same device renderer and progress source, so EMF+ drawing
     * and plain EMF drawing share one output.
     */
    public EmfPlayer(EmfRenderer deviceContext, int playerMode,
                     VectorRasterizationOptions imageOptions, ProgressEventHandlerSource progressEventHandlerSource) {
        this.renderer = deviceContext;
        this.plusRenderer = new EmfPlusRenderer(deviceContext, progressEventHandlerSource);
        this.playerMode = playerMode;
        this.imageOptions = imageOptions;
        // Only EmfRasterizationOptions carries a render mode; any other options type leaves
        // renderMode at its default of 0.
        if (imageOptions instanceof EmfRasterizationOptions)
            this.renderMode = ((EmfRasterizationOptions) imageOptions).getRenderMode();
    }

    /**
     * Passes each list element to playRecord in iteration order with the same EMF+ flag. Each
     * element must be an EmfRecord, or the cast throws ClassCastException. emfPlusActive,
     * recordIndex and renderMode carry over from earlier calls.
     */
    public void playRecords(MetaObjectList objectList, boolean useEmfPlusRecords) {
        Iterator iterator = objectList.iterator();
        while (iterator.hasNext()) {
            this.playRecord((EmfRecord) iterator.next(), useEmfPlusRecords);
        }
    }

    /**
     * Plays a single EMF record on the renderer.
     */
    public final void playRecord(EmfRecord record, boolean useEmfPlusRecords) {
        // This runs before any filtering, so even a record that is skipped later can change the
        // mode. With useEmfPlusRecords true, any render mode other than 2 becomes 1 and stays 1.
        // In mode 1 the EMF+ comment branch below returns without playing its payload.
        if (useEmfPlusRecords && this.renderMode != 2)
            this.renderMode = 1;

        // The counter also advances for records the filters below skip, so log indices match each
        // record's position in the stream.
        this.recordIndex++;
        // don't process if don't need it
        switch (this.playerMode) {
            // Player mode 5 admits only comment records (type 70); every other record returns here
            // before any state is touched.
            case 5:
                // EmfComment 046h
                if (record.getType() != 70)
                    return;
                break;
        }

        // While an EMF+ block is open, plain records are dropped, which also drops an EmfEof
        // record. Render modes 1 and 3 let them through. Any EmfCommentEmfPlus record passes, so
        // the open block can continue or end.
        if (emfPlusActive && !(record instanceof EmfCommentEmfPlus) && renderMode != 1 && renderMode != 3) {
            return; // skip emf records
        }

        // Each branch casts the record to the class that matches its type code, so a record whose
        // class disagrees with its type fails with ClassCastException.
        switch (record.getType()) {
            case 70: // EmfComment 046h
            {
                // Every comment record is read through EmfCommentRecordType first; only one
                // carrying the EMF+ identifier is treated as EmfCommentEmfPlus.
                EmfCommentRecordType emfCommentRecordType = (EmfCommentRecordType) record;
                // identifies a public comment record as containing EMF+ records
                if (emfCommentRecordType.getCommentIdentifier() == 726027589) {
                    // In render mode 1 the EMF+ payload is not played and emfPlusActive keeps its
                    // current value.
                    if (renderMode == 1) {
                        return;
                    }

                    // The flag is set before the emptiness check below, so a comment with no EMF+
                    // records still marks EMF+ as active; later plain records are then dropped
                    // until a later EMF+ comment clears the flag.
                    emfPlusActive = true;
                    EmfCommentEmfPlus emfCommentEmfPlus = (EmfCommentEmfPlus) emfCommentRecordType;

                    // A null or zero-length EMF+ record array is logged with the record index, and
                    // the record is otherwise ignored.
                    if (!(emfCommentEmfPlus.getEmfPlusRecords() != null)
                            || !(emfCommentEmfPlus.getEmfPlusRecords().length > 0)) {
                        Debug.writeMessage(StringFormatter.concat(new String[]{
                                "Emf Player [",
                                IntParser.toText(recordIndex),
                                "] Emf+ comment is empty"}));
                        return;
                    }

                    // initNodes is called on the shared EmfPlusRenderer before each EMF+ comment
                    // is played; what gets drawn there is collected later with takeRootNode.
                    plusRenderer.initNodes();
                    // A new player is built for each comment record and draws into the shared
                    // plusRenderer. It also gets the current record index, the fillPaths flag and
                    // the options.
                    EmfPlusPlayer emfPlusPlayer = new EmfPlusPlayer(emfCommentEmfPlus
                            .getEmfPlusRecords(), recordIndex, plusRenderer, fillPaths, imageOptions);
                    // A RuntimeException from the EMF+ player is not rethrown. The root node is
                    // taken and disposed, the EMF+ flag is cleared, and the
                    // device-context/end-of-file check below still runs.
                    try {
                        emfPlusPlayer.play();
                    } catch (RuntimeException e) {
                        plusRenderer.takeRootNode().dispose();
                        emfPlusActive = false;
                    }
                    // Unless the player stopped for a device-context request or end of file,
                    // playRecord returns here without taking the drawing, and emfPlusActive keeps
                    // its value, so following plain records can stay suppressed.
                    if (!(emfPlusPlayer.getDcRequested() || emfPlusPlayer.getEndOfFile()))
                        return;
                    // The EMF+ block has handed control back to plain EMF records, so they are no
                    // longer filtered out.
                    emfPlusActive = false;

                    // Takes the drawing the EMF+ player built; a container with no children is not
                    // sent to the renderer.
                    DrawingContainer rootContainer = plusRenderer.takeRootNode();
                    if (rootContainer.getChildCount() > 0) {
                        // A container without a transform gets a new Matrix first, so the
                        // multiplication below has a matrix to act on.
                        if (rootContainer.getTransform() == null) {
                            rootContainer.setTransform(new Matrix());
                        }
                        // Multiplies the device context's current world transform into the
                        // container's transform, with order argument 1, so the EMF+ drawing is
                        // placed under the plain EMF transform in effect at this record.
                        rootContainer.getTransform().multiplyWith(renderer.getState4().getWorldTransform(), 1);

                        renderer.playDrawing(rootContainer);
                    }
                } else {
                    // Comment records without the EMF+ identifier are only logged, with the record
                    // index and the runtime class name.
                    Debug.writeMessage(StringFormatter.concat(new String[]{"Emf Player [",
                            IntParser.toText(recordIndex),
                            "] NotImplemented Comment record type: ",
                            TypeUtils.getType(emfCommentRecordType).getName()}));
                }

                return;
            }
            // EmfCreatePalette 031h
            case 49: {
                // Stores the palette under its handle index; SelectPalette and SetPaletteEntries
                // records look it up by that same index.
                EmfCreatePalette emfCreatePalette = (EmfCreatePalette) record;
                renderer.replaceRootWithCopy().addObject(
                        emfCreatePalette.getIhPal(),
                        emfCreatePalette.getLogPalette());
                break;
            }
            // EmfSelectPalette 030h
            case 48:

            {
                EmfSelectPalette emfSelectPalette = (EmfSelectPalette) record;
                // Makes the palette at the record's handle the selected object.
                renderer.replaceRootWithCopy().selectObject(emfSelectPalette.getIhPal());
                break;
            }
            // EmfSetPaletteEntries 032h
            case 50: {
                EmfSetPaletteEntries emfSetPaletteEntries = (EmfSetPaletteEntries) record;
                // The handle must name a palette object; an object of any other type makes this
                // cast throw ClassCastException.
                EmfLogPalette emfLogPalette = (EmfLogPalette) renderer
                        .replaceRootWithCopy().getObject(emfSetPaletteEntries.getIhPal());
                int[] sourceValues = emfSetPaletteEntries.getArgb32PalEntries();
                int[] destValues = emfLogPalette.getPaletteArgb32Entries();
                int start = emfSetPaletteEntries.getStart();
                int count = emfSetPaletteEntries.getNumberofEntries();

                // Destination bounds check. For a 16-entry palette, start 10 with count 8 gives 18
                // > 16 and throws EmfException; start 8 with count 8 gives exactly 16 and is
                // copied.
                if (start + count > destValues.length)
                    throw new EmfException(
                            "The source palette values is outside of the destination palette.");

                // Copies count entries from the beginning of the record's array into the palette,
                // starting at index start. System.arraycopy throws IndexOutOfBoundsException if
                // start is negative or the source holds fewer than count entries.
                System.arraycopy(sourceValues, 0, destValues, start, count);
                break;
            }
            // EmfDeleteObject 028h
            case 40:

            {
                EmfDeleteObject emfDeleteObject = (EmfDeleteObject) record;
                // Removes the object stored at the record's handle from the object table.
                renderer.replaceRootWithCopy().deleteObject(
                        emfDeleteObject.getObjectHandle());
                break;
            }
            // EmfCreateMonoBrush 05Dh
            case 93:

            {
                EmfCreateMonoBrush emfCreateMonoBrush = (EmfCreateMonoBrush) record;
                // The mono brush is stored as its raw bitmap buffer, whereas the DIB pattern brush
                // below is wrapped in a DibPatternBrush.
                renderer.replaceRootWithCopy().addObject(
                        emfCreateMonoBrush.getIhBrush(),
                        emfCreateMonoBrush.getBitmapBuffer());
                break;
            }
            // EmfCreateDibPatternBrushPt 05Eh
            case 94:

            {
                EmfCreateDibPatternBrushPt emfCreateDibPatternBrushPt = (EmfCreateDibPatternBrushPt) record;
                // Wraps the usage value and the bitmap buffer in one DibPatternBrush, so whatever
                // fetches this brush from the object table later gets both.
                DibPatternBrush dibPattern = new DibPatternBrush();
                dibPattern.setUsage(emfCreateDibPatternBrushPt.getUsage());
                dibPattern.setBitmapBuffer(emfCreateDibPatternBrushPt.getBitmapBuffer());

                renderer.replaceRootWithCopy().addObject(
                        emfCreateDibPatternBrushPt.getIhBrush(),
                        dibPattern);
                break;
            }
            // EmfCreateBrushIndirect 027h
            case 39:

            {
                EmfCreateBrushIndirect emfCreateBrushIndirect = (EmfCreateBrushIndirect) record;
                renderer.replaceRootWithCopy().addObject(
                        emfCreateBrushIndirect.getIhBrush(),
                        emfCreateBrushIndirect.getLogBrush());
                break;
            }
            // EmfExtCreatePen 05Fh
            case 95:

            {
                EmfExtCreatePen emfExtCreatePen = (EmfExtCreatePen) record;
                EmfLogPenEx extPen = emfExtCreatePen.getElp();
                // The record's bitmap buffer is attached to the extended pen before the pen is
                // stored, so a pattern-brush pen carries its bitmap along in the object table.
                extPen.setBrushDibPattern(emfExtCreatePen.getBitmapBuffer());
                renderer.replaceRootWithCopy().addObject(
                        emfExtCreatePen.getIhPen(), extPen);
                break;
            }
            // EmfCreatePen 026h
            case 38:

            {
                EmfCreatePen emfCreatePen = (EmfCreatePen) record;
                renderer.replaceRootWithCopy().addObject(emfCreatePen.getIhPen(),
                        emfCreatePen.getLogPen());
                break;
            }
            // EmfSetMapMode 011h
            case 17:

            {
                // The mapping-mode, window and viewport records below only update the
                // device-context state from getState4; nothing is drawn until later records use
                // that state.
                EmfSetMapMode emfSetMapMode = (EmfSetMapMode) record;

                renderer.getState4().setMapMode(emfSetMapMode.getMapMode());
                break;
            }
            // EmfSetWindowOrgEx 00Ah
            case 10:

            {
                EmfSetWindowOrgEx emfSetWindowOrgEx = (EmfSetWindowOrgEx) record;
                // Record coordinates are converted to the internal point and size types with
                // GeometryConverter before they are stored.
                renderer.getState4().setWindowOrigin(
                        GeometryConverter.toInternalPoint(emfSetWindowOrgEx.getOrigin()));
                break;
            }
            // EmfSetMapperFlags 010h
            case 16:

            {
                EmfSetMapperFlags setMapperFlags = (EmfSetMapperFlags) record;
                renderer.getState4()
                        .setMapperFlags(setMapperFlags.getFlags());
                break;
            }
            // EmfSetWindowExtEx 009h
            case 9:

            {
                EmfSetWindowExtEx emfSetWindowExtEx = (EmfSetWindowExtEx) record;
                renderer.getState4().setWindowExtent(
                        GeometryConverter.toInternalSize(emfSetWindowExtEx.getExtent()));
                break;
            }
            // EmfSetViewportOrgEx 00Ch
            case 12:

            {
                EmfSetViewportOrgEx emfSetViewportOrgEx = (EmfSetViewportOrgEx) record;
                renderer.getState4().setViewportOrigin(
                        GeometryConverter.toInternalPoint(emfSetViewportOrgEx.getOrigin()));
                break;
            }
            // EmfSetViewportExtEx 00Bh
            case 11:

            {
                EmfSetViewportExtEx emfSetViewportExtEx = (EmfSetViewportExtEx) record;
                renderer.getState4().setViewportExtent(
                        GeometryConverter.toInternalSize(emfSetViewportExtEx.getExtent()));
                break;
            }
            // EmfSetBrushOrgEx 00Dh
            case 13:

            {
                EmfSetBrushOrgEx emfSetBrushOrgEx = (EmfSetBrushOrgEx) record;
                // The brush origin is passed through the current graphics-state transform before
                // it is stored, so it is kept in transformed coordinates rather than the record's
                // raw coordinates.
                renderer.getState4()
                        .setBrushOrigin(
                                renderer
                                        .getGraphicsState()
                                        .getTransform()
                                        .transformPoint(
                                                EmfPointConverter.to_Point(emfSetBrushOrgEx.getOrigin())));
                break;
            }
            // EmfSetArcDirection 039h
            case 57:

            {
                EmfSetArcDirection emfSetArcDirection = (EmfSetArcDirection) record;
                renderer.getState4().setArcDirection(emfSetArcDirection.getArcDirection());
                break;
            }
            // EmfSetMiterLimit 03Ah
            case 58:

            {
                EmfSetMiterLimit emfSetMiterLimit = (EmfSetMiterLimit) record;
                renderer.getState4().setMiterLimit(emfSetMiterLimit.getMiterLimit());
                break;
            }
            // EmfOffsetClipRgn 01Ah
            case 26:

            {
                EmfOffsetClipRgn emfOffsetClipRgn = (EmfOffsetClipRgn) record;
                // The record's X and Y offsets are passed to the renderer's current-path scaling
                // call as two separate values.
                renderer.scaleCurrentPath(emfOffsetClipRgn.getOffset().getX(), emfOffsetClipRgn.getOffset().getY());
                break;
            }
            // EmfSetIcmMode 062h
            case 98:

            {
                EmfSetIcmMode emfSetIcmMode = (EmfSetIcmMode) record;
                renderer.getState4().setIcmMode(emfSetIcmMode.getIcmMode());
                break;
            }
            // EmfCreateColorSpace 063h
            case 99:

            {
                EmfCreateColorSpace emfCreateColorSpace = (EmfCreateColorSpace) record;
                // Color space objects go into the same object table as brushes, pens and palettes,
                // keyed by their handle, and are selected and deleted through it like them.
                renderer.replaceRootWithCopy().addObject(
                        emfCreateColorSpace.getIhCS(),
                        emfCreateColorSpace.getLcs());
                break;
            }
            // EmfCreateColorSpaceW 07Ah
            case 122:

            {
                EmfCreateColorSpaceW emfCreateColorSpaceW = (EmfCreateColorSpaceW) record;
                renderer.replaceRootWithCopy().addObject(
                        emfCreateColorSpaceW.getIhCS(),
                        emfCreateColorSpaceW.getLcs());
                break;
            }
            // EmfSetColorSpace 064h
            case 100:

            {
                EmfSetColorSpace emfSetColorSpace = (EmfSetColorSpace) record;
                renderer.replaceRootWithCopy().selectObject(emfSetColorSpace.getIhCS());
                break;
            }
            // EmfDeleteColorSpace 065h
            case 101:

            {
                EmfDeleteColorSpace emfDeleteColorSpace = (EmfDeleteColorSpace) record;
                renderer.replaceRootWithCopy()
                        .deleteObject(emfDeleteColorSpace.getIhCS());
                break;
            }
            // EmfSetTextJustification 078h
            case 120:

            {
                EmfSetTextJustification emfSetTextJustification = (EmfSetTextJustification) record;

                // Packs the break count and the break extra into an EmfDeviceContext.Range and
                // stores it as the device context's text justification.
                EmfDeviceContext.Range range = new EmfDeviceContext.Range();
                range.setBreakCount(emfSetTextJustification.getNBreakCount());
                range.setBreakExtra(emfSetTextJustification.getNBreakExtra());
                renderer.getState4().setTextJustification(range);
                break;
            }
            // EmfSetColorAdjustment 017h
            case 23:

            {
                EmfSetColorAdjustment emfSetColorAdjustment = (EmfSetColorAdjustment) record;

                renderer.getState4().setColorAdjustment(emfSetColorAdjustment.getColorAdjustment());
                break;
            }
            // EmfSetTextColor 018h
            case 24:

            {
                EmfSetTextColor emfSetTextColor = (EmfSetTextColor) record;

                renderer.getState4().setTextColor(emfSetTextColor.getArgb32Color());
                break;
            }
            // EmfSetBkColor 019h
            case 25:

            {
                EmfSetBkColor emfSetBkColor = (EmfSetBkColor) record;

                renderer.getState4().setBackgroundColor(emfSetBkColor.getArgb32Color());
                break;
            }
            // EmfPixelFormat 068h
            case 104:

            {
                EmfPixelFormat emfPixelFormat = (EmfPixelFormat) record;
                renderer.getState4().setPixelFormat(emfPixelFormat.getPfd());
                break;
            }
            // EmfSetICMProfileA 070h
            case 112:
            {
                EmfSetIcmProfileA emfSetIcmProfileA = (EmfSetIcmProfileA) record;

                // The ICM profile's flags, name and raw data are carried in a ClipRegion and
                // stored as the device context's ICM profile; the W variant below fills it the
                // same way.
                ClipRegion clipRegion = new ClipRegion();
                clipRegion.setFlags(emfSetIcmProfileA.getDwFlags());
                clipRegion.setName(emfSetIcmProfileA.getName());
                clipRegion.setRawData(emfSetIcmProfileA.getRawData());

                renderer.getState4().setIcmProfile(clipRegion);
                break;
            }
            // EmfSetICMProfileW 071h
            case 113:
            {
                EmfSetIcmProfileW emfSetIcmProfileW = (EmfSetIcmProfileW) record;

                ClipRegion clipRegion = new ClipRegion();
                clipRegion.setFlags(emfSetIcmProfileW.getDwFlags());
                clipRegion.setName(emfSetIcmProfileW.getName());
                clipRegion.setRawData(emfSetIcmProfileW.getRawData());

                renderer.getState4().setIcmProfile(clipRegion);
                break;
            }
            // EmfSaveDC 021h
            case 33:

            {
                // Pushes the renderer state; an EmfRestoreDc record later passes its SavedDc value
                // to restoreState.
                renderer.saveState();
                break;
            }
            // EmfRestoreDc 022h
            case 34:

            {
                EmfRestoreDc emfRestoreDc = (EmfRestoreDc) record;

                // A SavedDc value of zero is rejected with ArgumentOutOfRangeException, which
                // propagates out of playRecord; any other value goes to restoreState.
                if (emfRestoreDc.getSavedDc() == 0)
                    throw new ArgumentOutOfRangeException("SavedDc",
                            "This value must be negative for EmfRestoreDc.");

                // some images have more restores than saves
                try {
                    // A RuntimeException from restoreState is swallowed, so a restore without a
                    // matching save does not stop playback.
                    renderer.restoreState(emfRestoreDc.getSavedDc());
                } catch (RuntimeException e) {
                    // a failed restore is ignored

                }
                break;
            }
            // EmfSetLayout 073h
            case 115:

            {
                EmfSetLayout emfSetLayout = (EmfSetLayout) record;

                renderer.getState4().setLayoutMode(emfSetLayout.getLayoutMode());
                break;
            }
            // EmfSetRop2 014h
            case 20:

            {
                EmfSetRop2 emfSetRop2 = (EmfSetRop2) record;
                renderer.getState4().setRop2(emfSetRop2.getRop2Mode());

                break;
            }
            // EmfSetStretchBltMode 015h
            case 21:

            {
                EmfSetStrechBltMode emfSetStrechBltMode = (EmfSetStrechBltMode) record;
                renderer.getState4().setStretchMode(emfSetStrechBltMode.getStretchMode());

                break;
            }
            // EmfSetTextAlign 016h
            case 22:

            {
                EmfSetTextAlign emfSetTextAlign = (EmfSetTextAlign) record;
                renderer.getState4().setTextAlign(emfSetTextAlign.getTextAlignmentMode());
                break;
            }
            // EmfSetBkMode 012h
            case 18:

            {
                EmfSetBkMode emfSetBkMode = (EmfSetBkMode) record;
                renderer.getState4().setBackgroundMode(emfSetBkMode.getBackgroundMode());
                break;
            }
            // EmfSetPolyFillMode 013h
            case 19:

            {
                EmfSetPolyFillMode emfSetPolyFillMode = (EmfSetPolyFillMode) record;
                // The record's fill mode is translated by FillModeConverter, so the state holds
                // the converted value, not the raw record value.
                renderer.getState4().setPolyFillMode(
                        FillModeConverter.convertFillMode(emfSetPolyFillMode.getPolygonFillMode()));
                break;
            }
            // EmfScaleViewportExtex 01Fh
            case 31:
                // Scaling is applied only when the device context allows it; otherwise the record
                // is ignored and is not even cast.
                if (renderer.getState4().canScaleExtents()) {
                    EmfScaleViewportExtex extex = (EmfScaleViewportExtex) record;
                    Dimensions dimensions = renderer.getState4().getViewportExtent();
                    // Multiplies before dividing: a width of 100 with XNum 3 and XDenom 2 becomes
                    // 300 / 2 = 150. The height uses YNum and YDenom the same way.
                    dimensions.setWidth(dimensions.getWidth() * extex.getXNum() / extex.getXDenom());
                    dimensions.setHeight(dimensions.getHeight() * extex.getYNum() / extex.getYDenom());
                    renderer.getState4().setViewportExtent(dimensions);
                }
                break;
            // EmfScaleWindowExtex 020h
            case 32:
                // Same rule as the viewport record above, applied to the window extent.
                if (renderer.getState4().canScaleExtents()) {
                    EmfScaleWindowExtex extex = (EmfScaleWindowExtex) record;
                    Dimensions dimensions = renderer.getState4().getWindowExtent();
                    dimensions.setWidth(dimensions.getWidth() * extex.getXNum() / extex.getXDenom());
                    dimensions.setHeight(dimensions.getHeight() * extex.getYNum() / extex.getYDenom());
                    renderer.getState4().setWindowExtent(dimensions);
                }
                break;
            // EmfSetLinkedUfis 077h
            case 119:

            {
                EmfSetLinkedUfis setLinkedUfis = (EmfSetLinkedUfis) record;
                renderer.getState4().setLinkedUfis(setLinkedUfis.getUfis());
                break;
            }
            // EmfModifyWorldTransform 024h
            case 36:

            {
                EmfModifyWorldTransform modifyWorldTransform = (EmfModifyWorldTransform) record;
                Matrix matrix;
                // Mode 4 replaces the world transform, modes 3 and 2 multiply the record's matrix
                // in with order argument 1 or 0, and mode 1 resets the transform.
                switch (modifyWorldTransform.getModifyWorldTransformMode()) {
                    case 4: {
                        matrix = MatrixConverter.convertMatrix(modifyWorldTransform.getXform());
                        renderer.getGraphicsState().setTransform(matrix);
                        break;
                    }
                    case 3: {
                        matrix = MatrixConverter.convertMatrix(modifyWorldTransform.getXform());
                        renderer.getGraphicsState().multiplyTransform(matrix, 1);
                        break;
                    }
                    case 2: {
                        matrix = MatrixConverter.convertMatrix(modifyWorldTransform.getXform());
                        renderer.getGraphicsState().multiplyTransform(matrix, 0);
                        break;
                    }
                    case 1: {
                        renderer.getGraphicsState().resetTransform();
                        break;
                    }
                    // Any other mode throws NotSupportedException out of playRecord, leaving the
                    // transform unchanged.
                    default:
                        throw new NotSupportedException();
                }

                break;
            }
            // EmfSetWorldTransform 023h
            case 35:

            {
                EmfSetWorldTransform emfSetWorldTransform = (EmfSetWorldTransform) record;
                // Replaces the world transform outright, the same as mode 4 of the record above.
                Matrix matrix = MatrixConverter.convertMatrix(emfSetWorldTransform.getXform());

                renderer.getGraphicsState().setTransform(matrix);
                break;
            }
            // EmfExcludeClipRect 01Dh
            case 29:

            {
                // The exclude and intersect clip records hand their rectangle unchanged to
                // paintRectangle and invertRectangle respectively.
                EmfExcludeClipRect excludeClipRect = (EmfExcludeClipRect) record;

                renderer.paintRectangle(excludeClipRect.getClip());
                break;
            }
            // EmfIntersectClipRect 01Eh
            case 30:

            {
                EmfIntersectClipRect emfIntersectClipRect = (EmfIntersectClipRect) record;
                renderer.invertRectangle(emfIntersectClipRect.getClip());
                break;
            }
            // EmfMoveToEx 01Bh
            case 27:

            {
                EmfMoveToEx emfMoveToEx = (EmfMoveToEx) record;

                // Sets the current position that LineTo, ArcTo and the *To poly records start
                // from.
                renderer.getGraphicsState().setCurrentPosition(Point.to_PointF(emfMoveToEx.getOffset()));
                break;
            }
            // EmfSetMetaRgn 01Ch
            case 28:

            {
                renderer.clearClipRegion();
                break;
            }
            // EmfEof 00Eh
            case 14:

            {
                EmfEof emfEof = (EmfEof) record;
                // The end-of-file record's palette entries become a new palette in the
                // device-context state.
                EmfLogPalette pal = new EmfLogPalette();
                pal.setPaletteArgb32Entries(emfEof.getPaletteArgb32Entries());
                renderer.getState4().setPalette(pal);

                // Plays any EMF+ drawing still held by the EMF+ renderer when the end-of-file
                // record arrives; a null root or an empty root is skipped.
                DrawingContainer rootContainer = plusRenderer.takeRootNode();
                if (rootContainer != null && rootContainer.getChildCount() > 0) {
                    renderer.playDrawing(rootContainer);
                }
                break;
            }
            // EmfFillRgn 047h
            case 71:

            {
                EmfFillRgn emfFillRgn = (EmfFillRgn) record;

                // Region records pass the record's region data straight to the renderer; the fill
                // and frame variants also pass the brush handle, and frame passes its width and
                // height.
                renderer.addRegionPath(emfFillRgn.getRgnData(), emfFillRgn.getIhBrush());
                break;
            }
            // EmfFrameRgn 048h
            case 72:

            {
                EmfFrameRgn emfFrameRgn = (EmfFrameRgn) record;

                renderer.fillRegionWithBrush(emfFrameRgn.getWidth(), emfFrameRgn.getHeight(), emfFrameRgn.getRgnData(),
                        emfFrameRgn.getIhBrush());
                break;
            }
            // EmfPaintRgn 04Ah
            case 74:

            {
                EmfPaintRgn paintRgn = (EmfPaintRgn) record;

                renderer.fillRegionRects(paintRgn.getRgnData());
                break;
            }
            // EmfExtSelectClipRgn 04Bh
            case 75:

            {
                EmfExtSelectClipRgn emfExtSelectClipRgn = (EmfExtSelectClipRgn) record;

                // The region mode travels with the region data, so the renderer decides how the
                // region combines with the current one.
                renderer.paintRegion(emfExtSelectClipRgn.getRegionMode(), emfExtSelectClipRgn.getRgnData());
                break;
            }
            // EmfBitBlt 04Ch
            case 76:

            {
                EmfBitBlt emfBitBlt = (EmfBitBlt) record;

                // Forwards the destination rectangle, the raster operation, the source origin, the
                // source transform, the background color and the color usage unchanged.
                renderer.drawBitmapRop(emfBitBlt.getSourceBitmap(), emfBitBlt.getXDest(), emfBitBlt.getYDest(),
                        emfBitBlt.getCxDest(), emfBitBlt.getCyDest(), emfBitBlt.getBitBltRasterOperation(),
                        emfBitBlt.getXSrc(), emfBitBlt.getYSrc(), emfBitBlt.getXformSrc(), emfBitBlt.getBkSrcArgb32Color(),
                        emfBitBlt.getUsageSrc());
                break;
            }
            // EmfStretchBlt 04Dh
            case 77:

            {
                EmfStretchBlt emfStretchBlt = (EmfStretchBlt) record;
                // StretchBlt without a source bitmap draws nothing; otherwise only the destination
                // position, the destination size and the raster operation are passed, and the
                // record's source fields are not used.
                if (emfStretchBlt.getSourceBitmap() != null) {
                    FloatPoint destPoint = GeometryConverter.toInternalPointF(new PointF(emfStretchBlt.getXDest(), emfStretchBlt.getYDest()));
                    SizeF2 destSize = GeometryConverter.toInternalSizeF(new SizeF(emfStretchBlt.getCxDest(), emfStretchBlt.getCyDest()));

                    renderer.drawBitmapAtPosition(emfStretchBlt.getSourceBitmap(), destPoint, destSize, emfStretchBlt.getBitBltRasterOperation());
                }
                break;
            }
            // EmfStretchDiBits 051h
            case 81: {
                EmfStretchDiBits emfStretchDiBits = TypeHelper.cast(record, EmfStretchDiBits.class);

                // StretchDiBits, unlike StretchBlt, builds a source rectangle from the source
                // origin and size and passes it to the renderer together with the destination.
                IntRect sourceRect = new IntRect(emfStretchDiBits.getXSrc(), emfStretchDiBits.getYSrc(),
                        emfStretchDiBits.getCxSrc(), emfStretchDiBits.getCySrc());
                FloatPoint destPoint = new FloatPoint(emfStretchDiBits.getXDest(), emfStretchDiBits.getYDest());
                SizeF2 destSize = new SizeF2(emfStretchDiBits.getCxDest(), emfStretchDiBits.getCyDest());

                renderer.drawBitmapClipped(emfStretchDiBits.getSourceBitmap(), sourceRect, destPoint, destSize, emfStretchDiBits.getBitBltRasterOperation());
                break;
            }
            // EmfExtCreateFontIndirectW 052h
            case 82: {
                EmfExtCreateFontIndirectW emfExtCreateFontIndirectW = (EmfExtCreateFontIndirectW) record;

                // Fonts are stored under their handle like the other objects and become current
                // through SelectObject.
                renderer.replaceRootWithCopy().addObject(
                        emfExtCreateFontIndirectW.getIhFonts(),
                        emfExtCreateFontIndirectW.getElw());
                break;
            }
            // EmfExtTextOutA 053h
            case 83:
                // This case has no braces, so the emfText local declared here stays in scope for
                // the next case, which assigns it before use.
                EmfExtTextOutA emfExtTextOutA = (EmfExtTextOutA) record;

                EmfText emfText = emfExtTextOutA.getAEmrText();
                // Fills in a missing reference point from the record bounds before drawing; the
                // graphics mode and the X and Y scales go to the renderer unchanged.
                adjustTextReference(emfExtTextOutA.getBounds(), emfText);

                renderer.drawTextSimple(emfText, emfExtTextOutA.getIGraphicsMode(),
                        emfExtTextOutA.getExScale(), emfExtTextOutA.getEyScale());
                break;
            // EmfExtTextOutW 054h
            case 84:

            {
                EmfExtTextOutW emfExtTextOutW = (EmfExtTextOutW) record;

                // Reuses the emfText variable declared in the A case above; it is assigned here,
                // so nothing from that case leaks in.
                emfText = emfExtTextOutW.getWEmrText();
                adjustTextReference(emfExtTextOutW.getBounds(), emfText);

                renderer.drawTextSimple(emfText, emfExtTextOutW.getIGraphicsMode(),
                        emfExtTextOutW.getExScale(), emfExtTextOutW.getEyScale());
                break;
            }
            // EmfPolyBezier16 055h
            case 85:

            {
                EmfPolyBezier16 emfPolyBezier16 = (EmfPolyBezier16) record;

                // The 16-bit variants convert their compact point arrays to PointF and then draw
                // exactly like the 32-bit records further down.
                PointF[] points = PointConverter.to_PointFArray(emfPolyBezier16.getAPoints());
                renderer.drawBezier(points);

                break;
            }
            // EmfPolygon16 056h
            case 86:

            {
                EmfPolygon16 emfPolygon16 = (EmfPolygon16) record;

                PointF[] points = PointConverter.to_PointFArray(emfPolygon16.getAPoints());
                renderer.fillPolygon(points);
                break;
            }
            // EmfPolyline16 057h
            case 87:

            {
                EmfPolyline16 emfPolyLine16 = (EmfPolyline16) record;

                PointF[] points = PointConverter.to_PointFArray(emfPolyLine16.getAPoints());
                renderer.drawPolyline(points);
                break;
            }
            // EmfPolyBezierTo16 058h
            case 88:

            {
                EmfPolyBezierTo16 emfPolyBezierTo16 = (EmfPolyBezierTo16) record;

                // The *To variants convert their points together with the current position, so the
                // figure continues from where the previous one ended. The last converted point
                // becomes the new current position.
                PointF[] points = EmfPointConverter.to_PointFArray(emfPolyBezierTo16.getAPoints(),
                        renderer.getGraphicsState().getCurrentPosition());
                renderer.drawBezier(points);
                renderer.getGraphicsState().setCurrentPosition(points[points.length - 1]);
                break;
            }
            // EmfPolylineTo16 059h
            case 89:

            {
                EmfPolylineTo16 emfPolyLineTo16 = (EmfPolylineTo16) record;

                PointF[] points = EmfPointConverter.to_PointFArray(emfPolyLineTo16.getAPoints(),
                        renderer.getGraphicsState().getCurrentPosition());
                renderer.drawPolyline(points);
                renderer.getGraphicsState().setCurrentPosition(points[points.length - 1]);
                break;
            }
            // EmfPolyPolyline16 05Ah
            case 90:

            {
                EmfPolyPolyline16 emfPolyPolyline16 = (EmfPolyPolyline16) record;

                // The nested point arrays keep each polyline separate; PolyPoints carries them to
                // the renderer as one call.
                PointF[][] ppoints = PointConverter.toPointFJagged(emfPolyPolyline16
                        .getAPoints());
                renderer.drawPolyPolyline(new PolyPoints(ppoints));
                break;
            }
            // EmfPolyPolygon16 05Bh
            case 91:

            {
                EmfPolyPolygon16 emfPolyPolygon16 = (EmfPolyPolygon16) record;

                PointF[][] ppoints = PointConverter.toPointFJagged(emfPolyPolygon16
                        .getAPoints());
                renderer.fillPolyPolygon(new PolyPoints(ppoints));
                break;
            }
            // EmfPolyDraw16 05Ch
            case 92:

            {
                EmfPolyDraw16 emfPolyDraw16 = (EmfPolyDraw16) record;

                PointF[] points = PointConverter.to_PointFArray(emfPolyDraw16.getAPoints());

                // PolyDraw passes a point-type entry for each point, plus the fillPaths flag, and
                // lets processPath build the figure.
                renderer.processPath(points, emfPolyDraw16.getAbTypes(), fillPaths);
                break;
            }
            // EmfHeader 001h
            case 1:
                // The header record needs no action during playback.
                break;
            // EmfPolyBezier 002h
            case 2: {
                EmfPolyBezier emfPolyBezier = (EmfPolyBezier) record;
                PointF[] points = PointConverter.to_PointFArray(emfPolyBezier.getAPoints());

                renderer.drawBezier(points);

                break;
            }
            // EmfPolygon          003h
            case 3: {
                EmfPolygon emfPolygon = (EmfPolygon) record;
                PointF[] points = PointConverter.to_PointFArray(emfPolygon.getAPoints());
                renderer.fillPolygon(points);

                break;
            }
            // EmfPolyline         004h
            case 4: {
                EmfPolyline emfPolyline = (EmfPolyline) record;
                PointF[] points = PointConverter.to_PointFArray(emfPolyline.getAPoints());

                renderer.drawPolyline(points);
                break;
            }
            // EmfPolyBezierTo     005h
            case 5: {
                EmfPolyBezierTo emfPolyBezierTo = (EmfPolyBezierTo) record;
                PointF[] points = EmfPointConverter.to_PointFArray(emfPolyBezierTo.getAPoints(),
                        renderer.getGraphicsState().getCurrentPosition());
                renderer.drawBezier(points);
                renderer.getGraphicsState().setCurrentPosition(points[points.length - 1]);
                break;
            }
            // EmfPolylineTo       006h
            case 6: {
                EmfPolylineTo emfPolyLineTo = (EmfPolylineTo) record;
                PointF[] points = EmfPointConverter.to_PointFArray(emfPolyLineTo.getAPoints(),
                        renderer.getGraphicsState().getCurrentPosition());
                renderer.drawPolyline(points);
                renderer.getGraphicsState().setCurrentPosition(points[points.length - 1]);
                break;
            }
            // EmfPolyPolyline     007h
            case 7: {
                EmfPolyPolyline emfPolyPolyline = (EmfPolyPolyline) record;
                PointF[][] ppoints = PointConverter.toPointFJagged(emfPolyPolyline
                        .getAPoints());
                renderer.drawPolyPolyline(new PolyPoints(ppoints));

                break;
            }
            // EmfPolyPolygon      008h
            case 8: {
                EmfPolyPolygon emfPolyPolygon = (EmfPolyPolygon) record;
                PointF[][] ppoints = PointConverter.toPointFJagged(emfPolyPolygon
                        .getAPoints());
                renderer.fillPolyPolygon(new PolyPoints(ppoints));
                break;
            }
            // EmfSetPixelV 00Fh
            case 15: {
                EmfSetPixelV emfSetPixelV = (EmfSetPixelV) record;

                // The pixel position is rounded by the converter before drawing.
                PointF point = PointConverter.toRoundedPoint(emfSetPixelV.getPixel());

                renderer.drawPixel(point);
                break;
            }
            case 52:

            {
                // Resets the device context's mapping state.
                renderer.getState4().resetMapping();
                break;
            }
            // EmfSelectObject 025h
            case 37: {
                EmfSelectObject emfSelectObject = (EmfSelectObject) record;
                // Makes the object at the handle current. The Rectangle case below reads the
                // current pen this way.
                renderer.replaceRootWithCopy().selectObject(
                        emfSelectObject.getObjectHandle());

                break;

            }
            // Arc
            // EmfAngleArc 029h
            case 41: {
                EmfAngleArc emfAngleArc = (EmfAngleArc) record;
                // Builds the circle's bounding box from center and radius: center (50, 40) with
                // radius 10 gives location (40, 30) and size 20 by 20.
                int radius = emfAngleArc.getRadius();

                // bounding box of the circle: location, then width and height
                Rectangle rect = new Rectangle(emfAngleArc.getCenter().getX() - radius,
                        emfAngleArc.getCenter().getY() - radius,
                        radius * 2,
                        radius * 2);

                renderer.drawAngleArc(RectangleF.to_RectangleF(rect),
                        emfAngleArc.getStartAngle(), emfAngleArc.getSweepAngle());
                break;
            }
            // EmfEllipse 02Ah
            case 42: {
                EmfEllipse emfElipse = (EmfEllipse) record;
                renderer.drawEllipse(RectangleF.to_RectangleF(emfElipse.getBox()));
                break;

            }
            // EmfRectangle 02Bh
            case 43:

            {
                EmfRectangle emfRectangle = (EmfRectangle) record;
                RectangleF rectangle = RectangleF.to_RectangleF(emfRectangle.getBox());

                // The current pen decides the box adjustment; with no current pen the box is used
                // as given.
                EmfBasePen pen = renderer.replaceRootWithCopy().getCurrentPen();
                // When both bits of mask 5 are set in the pen style, width and height shrink by
                // one, so a 10 by 20 box becomes 9 by 19 before filling.
                if (pen != null
                        && ((pen.getPenStyle() & 5) == 5)) {
                    rectangle.setWidth(rectangle.getWidth() - 1.0F);
                    rectangle.setHeight(rectangle.getHeight() - 1.0F);
                }

                renderer.fillRectangle(rectangle);
                break;
            }
            // EmfRoundRect 02Ch
            case 44: {
                EmfRoundRect emfRoundRect = (EmfRoundRect) record;
                renderer.drawRoundRect(RectangleF.to_RectangleF(emfRoundRect.getBox()), Size.to_SizeF(emfRoundRect.getCorner()));
                break;

            }
            // EmfArc 02Dh
            case 45: {
                EmfArc emfArc = (EmfArc) record;

                // Passes the box and both radial points as given; unlike ArcTo, the current
                // position is not changed.
                renderer.drawArc(emfArc.getBox(), emfArc.getStart(), emfArc.getEnd());
                break;

            }
            // EmfChord 02Eh
            case 46: {
                EmfChord emfChord = (EmfChord) record;

                renderer.drawChord(emfChord.getBox(), emfChord.getStart(), emfChord.getEnd());
                break;

            }
            // EmfPie 02Fh
            case 47: {
                EmfPie emfPie = (EmfPie) record;

                renderer.drawPie(emfPie.getBox(), emfPie.getStart(), emfPie.getEnd());
                break;
            }
            // EmfAlphaBlend 072h
            case 114: {
                EmfAlphaBlend emfAlphaBlend = (EmfAlphaBlend) record;
                // Only color usage values 0 and 1 are drawn; any other value is logged by name
                // with the record index, and the record is skipped.
                if (emfAlphaBlend.getUsageSrc() != 0
                        && emfAlphaBlend.getUsageSrc() != 1) {
                    Debug.writeNamedMessage(
                            StringFormatter.concat(new String[]{LOG_PREFIX, IntParser.toText(recordIndex), "]"}),
                            StringFormatter.concat(new String[]{Enum.getName(EmfRecordType.class,
                                    record.getType()), " NotImplemented UsageSrc: ",
                                    Enum.getName(EmfDibColors.class, emfAlphaBlend.getUsageSrc())}));

                    break;
                }

                // Destination and source rectangles are built from the record's origin and size
                // fields and passed with the source transform, the blend function and the
                // background color.
                Rectangle rectDest = new Rectangle(emfAlphaBlend.getXDest(), emfAlphaBlend.getYDest(),
                        emfAlphaBlend.getCxDest(), emfAlphaBlend.getCyDest());
                Rectangle rectSrc = new Rectangle(emfAlphaBlend.getXSrc(), emfAlphaBlend.getYSrc(),
                        emfAlphaBlend.getCxSrc(), emfAlphaBlend.getCySrc());

                renderer.drawBitmapWithBlend(
                        emfAlphaBlend.getSourceBitmap(), rectDest, rectSrc,
                        emfAlphaBlend.getXformSr(), emfAlphaBlend.getBlendFunction(),
                        emfAlphaBlend.getBkSrcArgb32Color());
                break;


            }
            // EmfPolyTextOutA 060h
            case 96: {
                EmfPolyTextOutA emfPolyTextOutA = (EmfPolyTextOutA) record;

                // Each text entry is drawn in turn with the record's shared graphics mode and
                // scales; unlike ExtTextOut, no reference point is filled in.
                for (EmfText aEmfText : emfPolyTextOutA.getAEmrText()) {
                    renderer.drawTextSimple(aEmfText, emfPolyTextOutA.getIGraphicsMode(),
                            emfPolyTextOutA.getExScale(), emfPolyTextOutA.getEyScale());
                }

                break;

            }
            // EmfPolyTextOutW 061h
            case 97: {
                EmfPolyTextOutW emfPolyTextOutW = (EmfPolyTextOutW) record;

                for (EmfText wEmfText : emfPolyTextOutW.getWEmrText()) {
                    renderer.drawTextSimple(wEmfText, emfPolyTextOutW.getIGraphicsMode(),
                            emfPolyTextOutW.getExScale(), emfPolyTextOutW.getEyScale());
                }
                break;
            }
            // EmfColorMatchToTargetW 079h
            case 121: {
                EmfColorMatchToTargetW emfColorMatchToTargetW = (EmfColorMatchToTargetW) record;

                // The color-match target is a resource held in the device context and changed in
                // place according to the action value.
                EmfDeviceContext.Resource resource = renderer.getState4().getColorMatchTarget();
                switch (emfColorMatchToTargetW.getDwAction()) {
                    // Action 1 enables the target and sets its name before checking the flags, so
                    // with flags other than 1 the NotImplementedException is thrown after those
                    // two changes.
                    case 1:
                        resource.setEnabled(true);
                        resource.setName(emfColorMatchToTargetW.getName());
                        if (emfColorMatchToTargetW.getDwFlags() == 1) {
                            resource.setRawData(emfColorMatchToTargetW.getRawData());
                        } else {
                            throw new NotImplementedException();
                        }
                        break;
                    // Action 2 only disables the target and keeps its name and data.
                    case 2:
                        resource.setEnabled(false);
                        break;
                    // Action 3 clears the target, except when the ICM mode is 2, where it throws
                    // NotImplementedException and leaves the target as it was.
                    case 3:
                        if ((renderer.getState4().getIcmMode() == 2)) {
                            throw new NotImplementedException();
                        }
                        resource.clear();
                        break;
                    // Unrecognized action values leave the target untouched.
                    default:
                        // ignoring
                        break;
                }
                break;
            }
            case 67: // EmfSelectClipPath 043h
            {
                EmfSelectClipPath emfSelectClipPath = (EmfSelectClipPath) record;
                // The region mode of the clip-path record is handed to strokePendingPath, which
                // acts on the path built by the bracket records below.
                renderer.strokePendingPath(emfSelectClipPath.getRegionMode());
                break;
            }
            case 59: // EmfBeginPath 03Bh
            {
                // BeginPath and EndPath bracket the drawing calls that build a path; the fill,
                // stroke, close and abort records that follow act on that path.
                renderer.beginPath();
                break;
            }
            case 60: // EmfEndPath 03Ch
            {
                renderer.endPath();
                break;
            }
            case 61: // EmfCloseFigure 03Dh
            {
                renderer.closeFigure();
                break;
            }
            case 62: // EmfFillPath 03Eh
            {
                renderer.fillPath();
                break;
            }
            case 63: // EmfStrokeAndFillPath 03Fh
            {
                renderer.fillAndStrokePath();
                break;
            }
            case 64: // EmfStrokePath 040h
            {
                renderer.strokePath();
                break;
            }
            case 68: // EmfAbortPath 044h
            {
                renderer.abortPath();
                break;
            }
            case 56:  // EmfPolyDraw 038h
            {
                EmfPolyDraw emfPolyDraw = (EmfPolyDraw) record;
                PointF[] points = PointConverter.to_PointFArray(emfPolyDraw.getAPoints());
                renderer.processPath(points, emfPolyDraw.getAbTypes(), fillPaths);
                break;
            }
            case 55: // EmfArcTo 037h
            {
                // ArcTo draws from the box and the radial start and end points, then makes the end
                // point the current position for the next position-based record.
                EmfArcTo emfArcTo = (EmfArcTo) record;
                Point end = emfArcTo.getEnd();
                renderer.drawArc(emfArcTo.getBox(), emfArcTo.getStart(), end);
                renderer.getGraphicsState().setCurrentPosition(Point.to_PointF(end));
                break;
            }
            case 54: // EmfLineTo 036h
            {
                EmfLineTo emfLineTo = (EmfLineTo) record;
                // Draws from the current position to the record's point, then moves the current
                // position there, so a chain of LineTo records forms a connected polyline.
                PointF start = renderer.getGraphicsState().getCurrentPosition();
                PointF end = Point.to_PointF(emfLineTo.getPoint());
                renderer.drawLine(start, end);
                renderer.getGraphicsState().setCurrentPosition(end);
                break;
            }
            default: {
                // Record types not handled above are logged by enum name with the record index and
                // are otherwise ignored.
                Debug.writeMessage(StringFormatter.concat(new String[]{"Emf Player [",
                        IntParser.toText(recordIndex),
                        "] Unknown record: ",
                        Enum.getName(EmfRecordType.class, record.getType())}));
                break;
            }
        }
    }

    /**
     * Sets the text reference point from the record bounds when the record has no reference point.
     */
    private void adjustTextReference(Rectangle r,
                                     EmfText emfText) {
        // Reads the layout mode and world transform from the same device-context state the text
        // will be drawn with.
        EmfDeviceContext deviceContext = renderer.getState4();
        // The bounds are used only when the text has no reference point of its own and the world
        // transform is the identity; otherwise the text keeps its reference point.
        if (emfText.getReference().isEmpty()
                && deviceContext.getWorldTransform().isIdentity()) {
            // With bit 1 set in the layout mode, the empty reference point is left as it is.
            if (BitUtils.hasFlag(deviceContext.getLayoutMode(), 1)) {
                return;
            }
            // The bounds' top-left corner becomes the reference: bounds at (12, 30) give a
            // reference point of (12, 30), whatever their width and height.
            emfText.setReference(new Point(r.getX(), r.getY()));
        }
    }
}
