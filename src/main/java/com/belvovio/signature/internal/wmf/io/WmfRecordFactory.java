/*
 * Picks the handler object for a parsed metafile record by the record's exact runtime class. A
 * static table, filled once when the class is initialized, pairs each record class with a handler
 * class. createHandler looks up the record's class, builds a new handler through that class's
 * no-argument constructor, and casts it to WmfRecordHandler. Record classes without an entry get
 * an UnknownWmfRecordHandler instead of an error. The table reference is final and public, but its
 * contents can still be changed from outside, and each lookup sees whatever the table holds at
 * that moment.
 */
package com.belvovio.signature.internal.wmf.io;

import com.belvovio.signature.internal.external.graphics.imaging.fileformats.wmf.objects.WmfAnimatePalette;
import com.belvovio.signature.internal.external.graphics.imaging.fileformats.wmf.objects.WmfArc;
import com.belvovio.signature.internal.external.graphics.imaging.fileformats.wmf.objects.WmfBitBlt;
import com.belvovio.signature.internal.external.graphics.imaging.fileformats.wmf.objects.WmfChord;
import com.belvovio.signature.internal.external.graphics.imaging.fileformats.wmf.objects.WmfCreateBrushInDirect;
import com.belvovio.signature.internal.external.graphics.imaging.fileformats.wmf.objects.WmfCreateFontInDirect;
import com.belvovio.signature.internal.external.graphics.imaging.fileformats.wmf.objects.WmfCreatePalette;
import com.belvovio.signature.internal.external.graphics.imaging.fileformats.wmf.objects.WmfCreatePatternBrush;
import com.belvovio.signature.internal.external.graphics.imaging.fileformats.wmf.objects.WmfCreatePenInDirect;
import com.belvovio.signature.internal.external.graphics.imaging.fileformats.wmf.objects.WmfCreateRegion;
import com.belvovio.signature.internal.external.graphics.imaging.fileformats.wmf.objects.WmfDeleteObject;
import com.belvovio.signature.internal.external.graphics.imaging.fileformats.wmf.objects.WmfDibBitBlt;
import com.belvovio.signature.internal.external.graphics.imaging.fileformats.wmf.objects.WmfDibCreatePatternBrush;
import com.belvovio.signature.internal.external.graphics.imaging.fileformats.wmf.objects.WmfDibStrechBlt;
import com.belvovio.signature.internal.external.graphics.imaging.fileformats.wmf.objects.WmfEllipse;
import com.belvovio.signature.internal.external.graphics.imaging.fileformats.wmf.objects.WmfEof;
import com.belvovio.signature.internal.external.graphics.imaging.fileformats.wmf.objects.WmfEscape;
import com.belvovio.signature.internal.external.graphics.imaging.fileformats.wmf.objects.WmfExcludeClipRect;
import com.belvovio.signature.internal.external.graphics.imaging.fileformats.wmf.objects.WmfExtFloodFill;
import com.belvovio.signature.internal.external.graphics.imaging.fileformats.wmf.objects.WmfExtTextOut;
import com.belvovio.signature.internal.external.graphics.imaging.fileformats.wmf.objects.WmfFillRegion;
import com.belvovio.signature.internal.external.graphics.imaging.fileformats.wmf.objects.WmfFloodFill;
import com.belvovio.signature.internal.external.graphics.imaging.fileformats.wmf.objects.WmfFrameRegion;
import com.belvovio.signature.internal.external.graphics.imaging.fileformats.wmf.objects.WmfIntersectClipRect;
import com.belvovio.signature.internal.external.graphics.imaging.fileformats.wmf.objects.WmfInvertRegion;
import com.belvovio.signature.internal.external.graphics.imaging.fileformats.wmf.objects.WmfLineTo;
import com.belvovio.signature.internal.external.graphics.imaging.fileformats.wmf.objects.WmfMoveTo;
import com.belvovio.signature.internal.external.graphics.imaging.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.external.graphics.imaging.fileformats.wmf.objects.WmfOffsetClipRgn;
import com.belvovio.signature.internal.external.graphics.imaging.fileformats.wmf.objects.WmfOffsetViewPortOrg;
import com.belvovio.signature.internal.external.graphics.imaging.fileformats.wmf.objects.WmfOffsetWindowOrg;
import com.belvovio.signature.internal.external.graphics.imaging.fileformats.wmf.objects.WmfPaintRegion;
import com.belvovio.signature.internal.external.graphics.imaging.fileformats.wmf.objects.WmfPatBlt;
import com.belvovio.signature.internal.external.graphics.imaging.fileformats.wmf.objects.WmfPie;
import com.belvovio.signature.internal.external.graphics.imaging.fileformats.wmf.objects.WmfPolyLine;
import com.belvovio.signature.internal.external.graphics.imaging.fileformats.wmf.objects.WmfPolyPolygon;
import com.belvovio.signature.internal.external.graphics.imaging.fileformats.wmf.objects.WmfPolygon;
import com.belvovio.signature.internal.external.graphics.imaging.fileformats.wmf.objects.WmfRealizePalette;
import com.belvovio.signature.internal.external.graphics.imaging.fileformats.wmf.objects.WmfRectangle;
import com.belvovio.signature.internal.external.graphics.imaging.fileformats.wmf.objects.WmfResizePalette;
import com.belvovio.signature.internal.external.graphics.imaging.fileformats.wmf.objects.WmfRestoreDc;
import com.belvovio.signature.internal.external.graphics.imaging.fileformats.wmf.objects.WmfRoundRect;
import com.belvovio.signature.internal.external.graphics.imaging.fileformats.wmf.objects.WmfSaveDc;
import com.belvovio.signature.internal.external.graphics.imaging.fileformats.wmf.objects.WmfScaleViewportExt;
import com.belvovio.signature.internal.external.graphics.imaging.fileformats.wmf.objects.WmfScaleWindowExt;
import com.belvovio.signature.internal.external.graphics.imaging.fileformats.wmf.objects.WmfSelectClipRegion;
import com.belvovio.signature.internal.external.graphics.imaging.fileformats.wmf.objects.WmfSelectObject;
import com.belvovio.signature.internal.external.graphics.imaging.fileformats.wmf.objects.WmfSelectPalette;
import com.belvovio.signature.internal.external.graphics.imaging.fileformats.wmf.objects.WmfSetBkColor;
import com.belvovio.signature.internal.external.graphics.imaging.fileformats.wmf.objects.WmfSetBkMode;
import com.belvovio.signature.internal.external.graphics.imaging.fileformats.wmf.objects.WmfSetDibToDev;
import com.belvovio.signature.internal.external.graphics.imaging.fileformats.wmf.objects.WmfSetLayout;
import com.belvovio.signature.internal.external.graphics.imaging.fileformats.wmf.objects.WmfSetMapMode;
import com.belvovio.signature.internal.external.graphics.imaging.fileformats.wmf.objects.WmfSetMapperFlags;
import com.belvovio.signature.internal.external.graphics.imaging.fileformats.wmf.objects.WmfSetPalentries;
import com.belvovio.signature.internal.external.graphics.imaging.fileformats.wmf.objects.WmfSetPixel;
import com.belvovio.signature.internal.external.graphics.imaging.fileformats.wmf.objects.WmfSetPolyFillMode;
import com.belvovio.signature.internal.external.graphics.imaging.fileformats.wmf.objects.WmfSetRelabs;
import com.belvovio.signature.internal.external.graphics.imaging.fileformats.wmf.objects.WmfSetRop2;
import com.belvovio.signature.internal.external.graphics.imaging.fileformats.wmf.objects.WmfSetStretchbltMode;
import com.belvovio.signature.internal.external.graphics.imaging.fileformats.wmf.objects.WmfSetTextAlign;
import com.belvovio.signature.internal.external.graphics.imaging.fileformats.wmf.objects.WmfSetTextCharExtra;
import com.belvovio.signature.internal.external.graphics.imaging.fileformats.wmf.objects.WmfSetTextColor;
import com.belvovio.signature.internal.external.graphics.imaging.fileformats.wmf.objects.WmfSetTextJustification;
import com.belvovio.signature.internal.external.graphics.imaging.fileformats.wmf.objects.WmfSetViewportExt;
import com.belvovio.signature.internal.external.graphics.imaging.fileformats.wmf.objects.WmfSetViewportOrg;
import com.belvovio.signature.internal.external.graphics.imaging.fileformats.wmf.objects.WmfSetWindowExt;
import com.belvovio.signature.internal.external.graphics.imaging.fileformats.wmf.objects.WmfSetWindowOrg;
import com.belvovio.signature.internal.external.graphics.imaging.fileformats.wmf.objects.WmfStretchBlt;
import com.belvovio.signature.internal.external.graphics.imaging.fileformats.wmf.objects.WmfStretchDib;
import com.belvovio.signature.internal.external.graphics.imaging.fileformats.wmf.objects.WmfTextOut;
import com.belvovio.signature.internal.external.graphics.imaging.internal.Exceptions.Reflection.TargetInvocationException;
import com.belvovio.signature.internal.c.a.i.internal.wmfrecords.IntersectClipRectHandler;
import com.belvovio.signature.internal.c.a.i.internal.wmfrecords.InvertRegionHandler;
import com.belvovio.signature.internal.c.a.i.internal.wmfrecords.LineToHandler;
import com.belvovio.signature.internal.c.a.i.internal.wmfrecords.MoveToHandler;
import com.belvovio.signature.internal.c.a.i.internal.wmfrecords.WmfRecordHandler;
import com.belvovio.signature.internal.c.a.i.internal.wmfrecords.OffsetClipRgnHandler;
import com.belvovio.signature.internal.c.a.i.internal.wmfrecords.OffsetViewPortOrgHandler;
import com.belvovio.signature.internal.c.a.i.internal.wmfrecords.OffsetWindowOrgHandler;
import com.belvovio.signature.internal.c.a.i.internal.wmfrecords.PaintRegionHandler;
import com.belvovio.signature.internal.c.a.i.internal.wmfrecords.PatBltHandler;
import com.belvovio.signature.internal.c.a.i.internal.wmfrecords.PieHandler;
import com.belvovio.signature.internal.c.a.i.internal.wmfrecords.PolyLineHandler;
import com.belvovio.signature.internal.c.a.i.internal.wmfrecords.PolyPolygonHandler;
import com.belvovio.signature.internal.c.a.i.internal.wmfrecords.PolygonHandler;
import com.belvovio.signature.internal.c.a.i.internal.wmfrecords.WmfRealizePaletteHandler;
import com.belvovio.signature.internal.c.a.i.internal.wmfrecords.WmfRectangleSerializer;
import com.belvovio.signature.internal.external.graphics.imaging.internal.wmfrecords.WmfResizePaletteSerializer;
import com.belvovio.signature.internal.c.a.i.internal.wmfrecords.WmfRestoreDcSerializer;
import com.belvovio.signature.internal.c.a.i.internal.wmfrecords.WmfRoundRectSerializer;
import com.belvovio.signature.internal.c.a.i.internal.wmfrecords.WmfSaveDcHandler;
import com.belvovio.signature.internal.c.a.i.internal.wmfrecords.WmfScaleViewportExtSerializer;
import com.belvovio.signature.internal.c.a.i.internal.wmfrecords.WmfScaleWindowExtSerializer;
import com.belvovio.signature.internal.c.a.i.internal.wmfrecords.WmfSelectClipRegionSerializer;
import com.belvovio.signature.internal.c.a.i.internal.wmfrecords.WmfSelectObjectSerializer;
import com.belvovio.signature.internal.c.a.i.internal.wmfrecords.WmfSelectPaletteSerializer;
import com.belvovio.signature.internal.c.a.i.internal.wmfrecords.WmfSetBkColorSerializer;
import com.belvovio.signature.internal.c.a.i.internal.wmfrecords.WmfSetBkModeSerializer;
import com.belvovio.signature.internal.c.a.i.internal.wmfrecords.SetDibToDevHandler;
import com.belvovio.signature.internal.c.a.i.internal.wmfrecords.SetLayoutHandler;
import com.belvovio.signature.internal.c.a.i.internal.wmfrecords.SetMapModeHandler;
import com.belvovio.signature.internal.c.a.i.internal.wmfrecords.SetMapperFlagsHandler;
import com.belvovio.signature.internal.c.a.i.internal.wmfrecords.SetPalentriesHandler;
import com.belvovio.signature.internal.c.a.i.internal.wmfrecords.SetPixelHandler;
import com.belvovio.signature.internal.c.a.i.internal.wmfrecords.SetPolyFillModeHandler;
import com.belvovio.signature.internal.c.a.i.internal.wmfrecords.SetRelabsHandler;
import com.belvovio.signature.internal.c.a.i.internal.wmfrecords.SetRop2Handler;
import com.belvovio.signature.internal.c.a.i.internal.wmfrecords.SetStretchbltModeHandler;
import com.belvovio.signature.internal.c.a.i.internal.wmfrecords.SetTextAlignHandler;
import com.belvovio.signature.internal.c.a.i.internal.wmfrecords.SetTextCharExtraHandler;
import com.belvovio.signature.internal.c.a.i.internal.wmfrecords.SetTextColorHandler;
import com.belvovio.signature.internal.c.a.i.internal.wmfrecords.WmfSetTextJustificationHandler;
import com.belvovio.signature.internal.c.a.i.internal.wmfrecords.WmfSetViewportExtHandler;
import com.belvovio.signature.internal.c.a.i.internal.wmfrecords.WmfSetViewportOrgHandler;
import com.belvovio.signature.internal.c.a.i.internal.wmfrecords.WmfSetWindowExtHandler;
import com.belvovio.signature.internal.c.a.i.internal.wmfrecords.WmfSetWindowOrgHandler;
import com.belvovio.signature.internal.c.a.i.internal.wmfrecords.WmfStretchBltHandler;
import com.belvovio.signature.internal.c.a.i.internal.wmfrecords.WmfStretchDibHandler;
import com.belvovio.signature.internal.c.a.i.internal.wmfrecords.WmfTextOutHandler;
import com.belvovio.signature.internal.c.a.i.internal.wmfrecords.UnknownWmfRecordHandler;
import com.belvovio.signature.internal.c.a.i.internal.wmfrecords.WmfArcHandler;
import com.belvovio.signature.internal.c.a.i.internal.wmfrecords.WmfBitBltHandler;
import com.belvovio.signature.internal.c.a.i.internal.wmfrecords.ChordHandler;
import com.belvovio.signature.internal.c.a.i.internal.wmfrecords.CreateBrushHandler;
import com.belvovio.signature.internal.c.a.i.internal.wmfrecords.CreateFontHandler;
import com.belvovio.signature.internal.c.a.i.internal.wmfrecords.PaletteHandler;
import com.belvovio.signature.internal.c.a.i.internal.wmfrecords.PatternBrushHandler;
import com.belvovio.signature.internal.c.a.i.internal.wmfrecords.PenHandler;
import com.belvovio.signature.internal.c.a.i.internal.wmfrecords.RegionHandler;
import com.belvovio.signature.internal.c.a.i.internal.wmfrecords.DeleteObjectHandler;
import com.belvovio.signature.internal.c.a.i.internal.wmfrecords.DibBitBltRecord;
import com.belvovio.signature.internal.c.a.i.internal.wmfrecords.DibCreatePatternBrushRecord;
import com.belvovio.signature.internal.c.a.i.internal.wmfrecords.DibStretchBltRecord;
import com.belvovio.signature.internal.c.a.i.internal.wmfrecords.EllipseRecord;
import com.belvovio.signature.internal.c.a.i.internal.wmfrecords.WmfEofHandler;
import com.belvovio.signature.internal.c.a.i.internal.wmfrecords.EscapeRecord;
import com.belvovio.signature.internal.c.a.i.internal.wmfrecords.ExcludeClipRectRecord;
import com.belvovio.signature.internal.c.a.i.internal.wmfrecords.ExtFloodFillRecord;
import com.belvovio.signature.internal.c.a.i.internal.wmfrecords.ExtTextOutRecord;
import com.belvovio.signature.internal.c.a.i.internal.wmfrecords.FillRegionRecord;
import com.belvovio.signature.internal.c.a.i.internal.wmfrecords.FloodFillRecord;
import com.belvovio.signature.internal.c.a.i.internal.wmfrecords.FrameRegionRecord;
import com.belvovio.signature.internal.c.a.i.internal.wmfrecords.WmfAnimatePaletteSerializer;
import com.belvovio.signature.internal.external.graphics.imaging.system.collections.Generic.Dictionary;

/**
 * Holds only static members and has a private constructor, so all use goes through the table and
 * createHandler.
 */
public final class WmfRecordFactory {
    /// <summary>
    /// Contains record handler types.
    /// </summary>
    public final static Dictionary<Class, Class> recordHandlerTypes;

    static {
        // Keys and values are raw Class objects, so nothing at compile time checks that a value is
        // a WmfRecordHandler. A wrong pairing only shows up as a ClassCastException when
        // createHandler first meets that record type.
        recordHandlerTypes = new Dictionary<Class, Class>();

        // Seventy pairs follow and each record class appears once. Insertion order does not matter
        // because lookup is by key. Value names vary between Handler, Serializer and Record, but
        // createHandler treats every value the same way.
        recordHandlerTypes.addItem(WmfExtTextOut.class, ExtTextOutRecord.class);
        recordHandlerTypes.addItem(WmfSetWindowExt.class, WmfSetWindowExtHandler.class);
        recordHandlerTypes.addItem(WmfSetWindowOrg.class, WmfSetWindowOrgHandler.class);
        recordHandlerTypes.addItem(WmfSetMapMode.class, SetMapModeHandler.class);
        // Serializer-named values such as this one are instantiated and cast exactly like the
        // handlers. Each must therefore be a WmfRecordHandler with an accessible no-argument
        // constructor.
        recordHandlerTypes.addItem(WmfSetBkMode.class, WmfSetBkModeSerializer.class);
        recordHandlerTypes.addItem(WmfSetPolyFillMode.class, SetPolyFillModeHandler.class);
        recordHandlerTypes.addItem(WmfSetTextAlign.class, SetTextAlignHandler.class);
        recordHandlerTypes.addItem(WmfSetTextColor.class, SetTextColorHandler.class);
        recordHandlerTypes.addItem(WmfSetRop2.class, SetRop2Handler.class);
        recordHandlerTypes.addItem(WmfEscape.class, EscapeRecord.class);
        // In the WMF format, the pen, brush and font creation records fill object-table slots that
        // later select and delete records refer to by index. This table pairs classes only and
        // keeps no such state, so none of that ordering is checked here.
        recordHandlerTypes.addItem(WmfCreatePenInDirect.class, PenHandler.class);
        recordHandlerTypes.addItem(WmfCreateBrushInDirect.class, CreateBrushHandler.class);
        recordHandlerTypes.addItem(WmfCreateFontInDirect.class, CreateFontHandler.class);
        recordHandlerTypes.addItem(WmfPolygon.class, PolygonHandler.class);
        recordHandlerTypes.addItem(WmfPolyPolygon.class, PolyPolygonHandler.class);
        recordHandlerTypes.addItem(WmfPolyLine.class, PolyLineHandler.class);
        recordHandlerTypes.addItem(WmfMoveTo.class, MoveToHandler.class);
        recordHandlerTypes.addItem(WmfLineTo.class, LineToHandler.class);
        // In WMF playback a restore record undoes an earlier save. Both entries simply map to
        // fresh handlers, so this factory holds no stack of saved states.
        recordHandlerTypes.addItem(WmfSaveDc.class, WmfSaveDcHandler.class);
        recordHandlerTypes.addItem(WmfRestoreDc.class, WmfRestoreDcSerializer.class);
        recordHandlerTypes.addItem(WmfIntersectClipRect.class, IntersectClipRectHandler.class);
        recordHandlerTypes.addItem(WmfSelectObject.class, WmfSelectObjectSerializer.class);
        recordHandlerTypes.addItem(WmfDeleteObject.class, DeleteObjectHandler.class);
        // Palette records (create, select, realize, set entries, and further down resize and
        // animate) each get their own handler class. No handler instance is shared among them,
        // because createHandler builds a new one on every call.
        recordHandlerTypes.addItem(WmfCreatePalette.class, PaletteHandler.class);
        recordHandlerTypes.addItem(WmfSelectPalette.class, WmfSelectPaletteSerializer.class);
        recordHandlerTypes.addItem(WmfRealizePalette.class, WmfRealizePaletteHandler.class);
        recordHandlerTypes.addItem(WmfSetPalentries.class, SetPalentriesHandler.class);
        recordHandlerTypes.addItem(WmfSetTextJustification.class, WmfSetTextJustificationHandler.class);
        recordHandlerTypes.addItem(WmfSetBkColor.class, WmfSetBkColorSerializer.class);
        recordHandlerTypes.addItem(WmfSetStretchbltMode.class, SetStretchbltModeHandler.class);
        // Shape records such as Rectangle and Ellipse, and later RoundRect, Pie, Arc and Chord,
        // are listed one per class rather than grouped. A new shape record therefore needs its own
        // line here, or it falls through to UnknownWmfRecordHandler.
        recordHandlerTypes.addItem(WmfRectangle.class, WmfRectangleSerializer.class);
        recordHandlerTypes.addItem(WmfEllipse.class, EllipseRecord.class);
        recordHandlerTypes.addItem(WmfDibStrechBlt.class, DibStretchBltRecord.class);
        recordHandlerTypes.addItem(WmfSelectClipRegion.class, WmfSelectClipRegionSerializer.class);
        recordHandlerTypes.addItem(WmfSetTextCharExtra.class, SetTextCharExtraHandler.class);
        // This value comes from a different package than the other handlers, yet createHandler
        // applies the same cast to it, so it must also be a WmfRecordHandler.
        recordHandlerTypes.addItem(WmfResizePalette.class, WmfResizePaletteSerializer.class);
        recordHandlerTypes.addItem(WmfDibCreatePatternBrush.class, DibCreatePatternBrushRecord.class);
        recordHandlerTypes.addItem(WmfSetLayout.class, SetLayoutHandler.class);
        // The offset and scale records for the window and the viewport sit beside the set-origin
        // and set-extent entries. All of them are distinct keys, because matching uses the exact
        // class.
        recordHandlerTypes.addItem(WmfOffsetViewPortOrg.class, OffsetViewPortOrgHandler.class);
        recordHandlerTypes.addItem(WmfOffsetClipRgn.class, OffsetClipRgnHandler.class);
        recordHandlerTypes.addItem(WmfFillRegion.class, FillRegionRecord.class);
        recordHandlerTypes.addItem(WmfSetMapperFlags.class, SetMapperFlagsHandler.class);
        recordHandlerTypes.addItem(WmfSetViewportOrg.class, WmfSetViewportOrgHandler.class);
        recordHandlerTypes.addItem(WmfSetViewportExt.class, WmfSetViewportExtHandler.class);
        recordHandlerTypes.addItem(WmfOffsetWindowOrg.class, OffsetWindowOrgHandler.class);
        recordHandlerTypes.addItem(WmfScaleWindowExt.class, WmfScaleWindowExtSerializer.class);
        recordHandlerTypes.addItem(WmfScaleViewportExt.class, WmfScaleViewportExtSerializer.class);
        recordHandlerTypes.addItem(WmfExcludeClipRect.class, ExcludeClipRectRecord.class);
        recordHandlerTypes.addItem(WmfFloodFill.class, FloodFillRecord.class);
        // The region records here and WmfCreateRegion further down are independent entries. Their
        // order in this block implies nothing about the order in which records must appear in a
        // file.
        recordHandlerTypes.addItem(WmfFrameRegion.class, FrameRegionRecord.class);
        recordHandlerTypes.addItem(WmfAnimatePalette.class, WmfAnimatePaletteSerializer.class);
        recordHandlerTypes.addItem(WmfTextOut.class, WmfTextOutHandler.class);
        recordHandlerTypes.addItem(WmfExtFloodFill.class, ExtFloodFillRecord.class);
        recordHandlerTypes.addItem(WmfSetPixel.class, SetPixelHandler.class);
        recordHandlerTypes.addItem(WmfRoundRect.class, WmfRoundRectSerializer.class);
        recordHandlerTypes.addItem(WmfPatBlt.class, PatBltHandler.class);
        recordHandlerTypes.addItem(WmfPie.class, PieHandler.class);
        // Bitmap transfer records, both plain BitBlt/StretchBlt and the DIB variants, are separate
        // keys. A record class that merely extends one of them would not match, since lookup uses
        // getClass() and not an instanceof test.
        recordHandlerTypes.addItem(WmfStretchBlt.class, WmfStretchBltHandler.class);
        recordHandlerTypes.addItem(WmfInvertRegion.class, InvertRegionHandler.class);
        recordHandlerTypes.addItem(WmfPaintRegion.class, PaintRegionHandler.class);
        recordHandlerTypes.addItem(WmfArc.class, WmfArcHandler.class);
        recordHandlerTypes.addItem(WmfChord.class, ChordHandler.class);
        recordHandlerTypes.addItem(WmfBitBlt.class, WmfBitBltHandler.class);
        recordHandlerTypes.addItem(WmfSetDibToDev.class, SetDibToDevHandler.class);
        recordHandlerTypes.addItem(WmfDibBitBlt.class, DibBitBltRecord.class);
        recordHandlerTypes.addItem(WmfStretchDib.class, WmfStretchDibHandler.class);
        recordHandlerTypes.addItem(WmfCreatePatternBrush.class, PatternBrushHandler.class);
        recordHandlerTypes.addItem(WmfCreateRegion.class, RegionHandler.class);
        recordHandlerTypes.addItem(WmfSetRelabs.class, SetRelabsHandler.class);
        // The end-of-file record is registered like any other, so it also yields a real handler
        // rather than the unknown fallback.
        recordHandlerTypes.addItem(WmfEof.class, WmfEofHandler.class);
    }

    /**
     * Creates the handler.
     *
     * @param mo The object.
     * @return The handler for specified wmf object.
     */
    public static WmfRecordHandler createHandler(WmfObject mo) {
        // getClass() gives the exact runtime class, so a subclass of a registered record class is
        // not found and gets the unknown handler. A null record throws NullPointerException here.
        final Class t = mo.getClass();
        // The containsKey test sends absent classes to the fallback below, so get_Item is only
        // asked for a key that was present at the time of the check.
        if (recordHandlerTypes.containsKey(t)) {
            // For a WmfEllipse record, t is WmfEllipse.class and handlerType becomes
            // EllipseRecord.class. For a class with no entry, this line is not reached.
            final Class handlerType = recordHandlerTypes.get_Item(t);
            try {
                // Class.newInstance calls the no-argument constructor on every call, so each
                // record gets a fresh handler and no handler state is shared through this factory.
                // An exception thrown by that constructor itself propagates as it is, without
                // wrapping.
                final Object handler = handlerType.newInstance();
                // The table does not guarantee the type, so a value class that is not a
                // WmfRecordHandler throws ClassCastException here, and neither catch clause
                // handles it.
                return (WmfRecordHandler) handler;
            } catch (InstantiationException e) {
                // InstantiationException arises when the handler class is abstract, is an
                // interface, or has no no-argument constructor. It is rethrown unchecked with the
                // same message and with the original exception as cause.
                throw new TargetInvocationException(e.getMessage(), e);
            } catch (IllegalAccessException e) {
                // IllegalAccessException means the constructor cannot be reached from here, for
                // example because it is private. It is wrapped the same way, so callers see one
                // exception type for both construction failures.
                throw new TargetInvocationException(e.getMessage(), e);
            }
        }
        // Unregistered record classes, including subclasses of registered ones, get a new
        // UnknownWmfRecordHandler. Together with the branch above, this means the method never
        // returns null.
        return new UnknownWmfRecordHandler();
    }

    /**
     * The private constructor keeps this holder of static members from being instantiated.
     */
    private WmfRecordFactory() {
    }
}
