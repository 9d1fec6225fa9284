/*
 * Picks the object that renders each Windows Metafile record during playback, based on the
 * record's runtime type. A static map from record types to renderer types is filled once, when the
 * class is initialized, and later calls only read it. createHandler looks up the record's type,
 * passes the matching renderer type and an empty argument array to Activator2.invoke, and returns
 * the result as a WmfObjectRenderer. Record types with no entry get a WmfUnknownHandler, so
 * callers always receive a renderer and never need to check for a missing one. The class has only
 * static members, and the map is the only state shared between calls.
 */
package com.belvovio.signature.internal.c.a.i.internal.render2;

import com.belvovio.signature.internal.array.Activator2;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfAnimatePalette;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfArc;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfBitBlt;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfChord;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfCreateBrushInDirect;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfCreateFontInDirect;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfCreatePalette;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfCreatePatternBrush;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfCreatePenInDirect;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfCreateRegion;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfDeleteObject;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfDibBitBlt;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfDibCreatePatternBrush;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfDibStrechBlt;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfEllipse;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfEof;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfEscape;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfExcludeClipRect;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfExtFloodFill;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfExtTextOut;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfFillRegion;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfFloodFill;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfFrameRegion;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfIntersectClipRect;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfInvertRegion;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfLineTo;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfMoveTo;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfOffsetClipRgn;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfOffsetViewPortOrg;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfOffsetWindowOrg;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfPaintRegion;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfPatBlt;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfPie;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfPolyLine;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfPolyPolygon;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfPolygon;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfRealizePalette;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfRectangle;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfResizePalette;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfRestoreDc;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfRoundRect;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfSaveDc;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfScaleViewportExt;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfScaleWindowExt;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfSelectClipRegion;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfSelectObject;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfSelectPalette;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfSetBkColor;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfSetBkMode;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfSetDibToDev;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfSetLayout;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfSetMapMode;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfSetMapperFlags;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfSetPalentries;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfSetPixel;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfSetPolyFillMode;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfSetRelabs;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfSetRop2;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfSetStretchbltMode;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfSetTextAlign;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfSetTextCharExtra;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfSetTextColor;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfSetTextJustification;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfSetViewportExt;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfSetViewportOrg;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfSetWindowExt;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfSetWindowOrg;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfStretchBlt;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfStretchDib;
import com.belvovio.signature.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfTextOut;
import com.belvovio.signature.internal.wmf.render.MoveToRenderer;
import com.belvovio.signature.internal.wmf.render.WmfObjectRenderer;
import com.belvovio.signature.internal.wmf.render.OffsetClipRgnRenderer;
import com.belvovio.signature.internal.wmf.render.OffsetViewPortOrgRenderer;
import com.belvovio.signature.internal.wmf.render.OffsetWindowOrgRenderer;
import com.belvovio.signature.internal.wmf.render.PaintRegionRenderer;
import com.belvovio.signature.internal.wmf.render.PatBltRenderer;
import com.belvovio.signature.internal.wmf.render.PieRenderer;
import com.belvovio.signature.internal.wmf.render.PolyLineRenderer;
import com.belvovio.signature.internal.wmf.render.PolyPolygonRenderer;
import com.belvovio.signature.internal.wmf.render.PolygonRenderer;
import com.belvovio.signature.internal.wmf.render.WmfRealizePaletteHandler;
import com.belvovio.signature.internal.wmf.render.RectangleRenderer;
import com.belvovio.signature.internal.wmf.render.ResizePaletteRenderer;
import com.belvovio.signature.internal.wmf.render.RestoreDcRenderer;
import com.belvovio.signature.internal.wmf.render.RoundRectRenderer;
import com.belvovio.signature.internal.wmf.render.WmfSaveDcHandler;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.render.ScaleViewportExtRenderer;
import com.belvovio.signature.internal.wmf.render.ScaleWindowExtRenderer;
import com.belvovio.signature.internal.wmf.render.SelectClipRegionRenderer;
import com.belvovio.signature.internal.wmf.render.SelectObjectRenderer;
import com.belvovio.signature.internal.wmf.render.SelectPaletteHandler;
import com.belvovio.signature.internal.wmf.render.SetBkColorHandler;
import com.belvovio.signature.internal.wmf.render.SetBkModeHandler;
import com.belvovio.signature.internal.wmf.render.SetDibToDevHandler;
import com.belvovio.signature.internal.wmf.render.SetLayoutHandler;
import com.belvovio.signature.internal.wmf.render.SetMapModeHandler;
import com.belvovio.signature.internal.wmf.render.SetMapperFlagsHandler;
import com.belvovio.signature.internal.wmf.render.SetPaletteEntriesHandler;
import com.belvovio.signature.internal.wmf.render.SetPixelHandler;
import com.belvovio.signature.internal.wmf.render.SetPolyFillModeHandler;
import com.belvovio.signature.internal.wmf.render.WmfSetRelabsHandler;
import com.belvovio.signature.internal.wmf.render.SetRop2Handler;
import com.belvovio.signature.internal.wmf.render.SetStretchBltModeHandler;
import com.belvovio.signature.internal.wmf.render.SetTextAlignHandler;
import com.belvovio.signature.internal.wmf.render.SetTextCharExtraHandler;
import com.belvovio.signature.internal.wmf.render.SetTextColorHandler;
import com.belvovio.signature.internal.wmf.render.SetTextJustificationHandler;
import com.belvovio.signature.internal.wmf.render.SetViewportExtHandler;
import com.belvovio.signature.internal.wmf.render.SetViewportOrgHandler;
import com.belvovio.signature.internal.wmf.render.SetWindowExtRenderer;
import com.belvovio.signature.internal.wmf.render.SetWindowOrgRenderer;
import com.belvovio.signature.internal.wmf.render.StretchBltRenderer;
import com.belvovio.signature.internal.wmf.render.StretchDibRenderer;
import com.belvovio.signature.internal.wmf.render.WmfTextOutHandler;
import com.belvovio.signature.internal.wmf.render.WmfUnknownHandler;
import com.belvovio.signature.internal.wmf.render.AnimatePaletteHandler;
import com.belvovio.signature.internal.wmf.render.ArcRenderer;
import com.belvovio.signature.internal.wmf.render.BitBltRenderer;
import com.belvovio.signature.internal.wmf.render.ChordRenderer;
import com.belvovio.signature.internal.wmf.render.CreateBrushIndirectRenderer;
import com.belvovio.signature.internal.wmf.render.CreateFontIndirectRenderer;
import com.belvovio.signature.internal.wmf.render.CreatePaletteRenderer;
import com.belvovio.signature.internal.wmf.render.CreatePatternBrushRenderer;
import com.belvovio.signature.internal.wmf.render.CreatePenIndirectRenderer;
import com.belvovio.signature.internal.wmf.render.CreateRegionRenderer;
import com.belvovio.signature.internal.wmf.render.DeleteObjectRenderer;
import com.belvovio.signature.internal.wmf.render.DibBitBltRenderer;
import com.belvovio.signature.internal.wmf.render.DibCreatePatternBrushRenderer;
import com.belvovio.signature.internal.wmf.render.WmfDibStretchBltHandler;
import com.belvovio.signature.internal.wmf.render.WmfEllipseHandler;
import com.belvovio.signature.internal.wmf.render.WmfEofHandler;
import com.belvovio.signature.internal.wmf.render.WmfEscapeHandler;
import com.belvovio.signature.internal.wmf.render.WmfExcludeClipRectHandler;
import com.belvovio.signature.internal.wmf.render.WmfExtFloodFillHandler;
import com.belvovio.signature.internal.wmf.render.WmfExtTextOutHandler;
import com.belvovio.signature.internal.wmf.render.WmfFillRegionHandler;
import com.belvovio.signature.internal.wmf.render.WmfFloodFillHandler;
import com.belvovio.signature.internal.wmf.render.WmfFrameRegionHandler;
import com.belvovio.signature.internal.wmf.render.WmfIntersectClipRectHandler;
import com.belvovio.signature.internal.wmf.render.WmfInvertRegionHandler;
import com.belvovio.signature.internal.wmf.render.WmfLineToHandler;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.shaded.vendor.imaging.system.collections.Generic.Dictionary;

/**
 * Final, with a private constructor, so the registry is used only through its static map and
 * factory method and is never instantiated or subclassed.
 */
public final class WmfHandlerRegistry {
    // Maps each WMF record type to the type of the renderer that handles it.
    public static final Dictionary<AbstractType, AbstractType> handlerTypes = new Dictionary<AbstractType, AbstractType>();

    static {
        // Seventy pairs are registered in this block, and each record class appears exactly once
        // as a key, so the order of the lines does not affect lookups. Every value must be a type
        // that can be cast to WmfObjectRenderer and that Activator2.invoke can build from an empty
        // argument array, otherwise createHandler fails at its cast or its invoke call rather than
        // here. Keys are built with TypeHelper.getType from class literals, while lookups use
        // TypeUtils.getType on a live record, so both helpers must yield equal AbstractType values
        // for the same class.
        handlerTypes.addItem(TypeHelper.getType(WmfExtTextOut.class), TypeHelper.getType(WmfExtTextOutHandler.class));
        // The window origin and extent records are paired with renderers whose names end in
        // Renderer, while neighbouring entries use the Handler suffix. The map is the only link
        // between a record and its renderer, so the suffix has no effect on dispatch.
        handlerTypes.addItem(TypeHelper.getType(WmfSetWindowExt.class), TypeHelper.getType(SetWindowExtRenderer.class));
        handlerTypes.addItem(TypeHelper.getType(WmfSetWindowOrg.class), TypeHelper.getType(SetWindowOrgRenderer.class));
        // State-setting records such as map mode, background mode, polygon fill mode, text
        // alignment, text colour and ROP2 each get their own entry, so these settings reach the
        // renderer through the same path as the drawing records.
        handlerTypes.addItem(TypeHelper.getType(WmfSetMapMode.class), TypeHelper.getType(SetMapModeHandler.class));
        handlerTypes.addItem(TypeHelper.getType(WmfSetBkMode.class), TypeHelper.getType(SetBkModeHandler.class));
        handlerTypes.addItem(TypeHelper.getType(WmfSetPolyFillMode.class), TypeHelper.getType(SetPolyFillModeHandler.class));
        handlerTypes.addItem(TypeHelper.getType(WmfSetTextAlign.class), TypeHelper.getType(SetTextAlignHandler.class));
        handlerTypes.addItem(TypeHelper.getType(WmfSetTextColor.class), TypeHelper.getType(SetTextColorHandler.class));
        // Removing one of these lines does not cause an error; records of that type simply fall
        // through to WmfUnknownHandler in createHandler.
        handlerTypes.addItem(TypeHelper.getType(WmfSetRop2.class), TypeHelper.getType(SetRop2Handler.class));
        // Escape records are listed explicitly, so they get a dedicated handler instead of the
        // unknown-record fallback.
        handlerTypes.addItem(TypeHelper.getType(WmfEscape.class), TypeHelper.getType(WmfEscapeHandler.class));
        // The three indirect object-creation records (pen, brush, font) are mapped next to each
        // other. Their class names keep the InDirect spelling used by the record classes.
        handlerTypes.addItem(TypeHelper.getType(WmfCreatePenInDirect.class), TypeHelper.getType(CreatePenIndirectRenderer.class));
        handlerTypes.addItem(TypeHelper.getType(WmfCreateBrushInDirect.class), TypeHelper.getType(CreateBrushIndirectRenderer.class));
        handlerTypes.addItem(TypeHelper.getType(WmfCreateFontInDirect.class), TypeHelper.getType(CreateFontIndirectRenderer.class));
        // Polygon, poly-polygon and poly-line each map to their own renderer type, so a
        // poly-polygon record is never routed to the single-polygon renderer.
        handlerTypes.addItem(TypeHelper.getType(WmfPolygon.class), TypeHelper.getType(PolygonRenderer.class));
        handlerTypes.addItem(TypeHelper.getType(WmfPolyPolygon.class), TypeHelper.getType(PolyPolygonRenderer.class));
        handlerTypes.addItem(TypeHelper.getType(WmfPolyLine.class), TypeHelper.getType(PolyLineRenderer.class));
        // Worked path: for a WmfMoveTo record, createHandler finds this key, reads MoveToRenderer
        // as the value, asks Activator2.invoke for it with no arguments and casts the result. The
        // LineTo entry on the next line goes through the same steps with its own handler type.
        handlerTypes.addItem(TypeHelper.getType(WmfMoveTo.class), TypeHelper.getType(MoveToRenderer.class));
        handlerTypes.addItem(TypeHelper.getType(WmfLineTo.class), TypeHelper.getType(WmfLineToHandler.class));
        // SaveDc and RestoreDc are mapped to separate renderer types, so any pairing of saved and
        // restored state has to be handled by those renderers or the code that drives them. The
        // registry keeps no state of its own for it.
        handlerTypes.addItem(TypeHelper.getType(WmfSaveDc.class), TypeHelper.getType(WmfSaveDcHandler.class));
        handlerTypes.addItem(TypeHelper.getType(WmfRestoreDc.class), TypeHelper.getType(RestoreDcRenderer.class));
        // Clip-rectangle intersection is registered here. Exclusion, offset and region selection
        // for clipping have separate entries further down.
        handlerTypes.addItem(TypeHelper.getType(WmfIntersectClipRect.class), TypeHelper.getType(WmfIntersectClipRectHandler.class));
        // Selecting and deleting objects are mapped to distinct renderer types, separate from the
        // creation records above.
        handlerTypes.addItem(TypeHelper.getType(WmfSelectObject.class), TypeHelper.getType(SelectObjectRenderer.class));
        handlerTypes.addItem(TypeHelper.getType(WmfDeleteObject.class), TypeHelper.getType(DeleteObjectRenderer.class));
        // The palette records (create, select, realize, set entries) are grouped here. Resize and
        // animate palette are registered further down, each with its own type.
        handlerTypes.addItem(TypeHelper.getType(WmfCreatePalette.class), TypeHelper.getType(CreatePaletteRenderer.class));
        handlerTypes.addItem(TypeHelper.getType(WmfSelectPalette.class), TypeHelper.getType(SelectPaletteHandler.class));
        handlerTypes.addItem(TypeHelper.getType(WmfRealizePalette.class), TypeHelper.getType(WmfRealizePaletteHandler.class));
        handlerTypes.addItem(TypeHelper.getType(WmfSetPalentries.class), TypeHelper.getType(SetPaletteEntriesHandler.class));
        handlerTypes.addItem(TypeHelper.getType(WmfSetTextJustification.class), TypeHelper.getType(SetTextJustificationHandler.class));
        handlerTypes.addItem(TypeHelper.getType(WmfSetBkColor.class), TypeHelper.getType(SetBkColorHandler.class));
        handlerTypes.addItem(TypeHelper.getType(WmfSetStretchbltMode.class), TypeHelper.getType(SetStretchBltModeHandler.class));
        // Rectangle and ellipse are registered as separate shapes. RoundRect, Pie, Arc and Chord
        // are added later in the block.
        handlerTypes.addItem(TypeHelper.getType(WmfRectangle.class), TypeHelper.getType(RectangleRenderer.class));
        handlerTypes.addItem(TypeHelper.getType(WmfEllipse.class), TypeHelper.getType(WmfEllipseHandler.class));
        // The key class keeps the name WmfDibStrechBlt exactly as the record class declares it,
        // and it maps to WmfDibStretchBltHandler. Renaming either class means updating this entry.
        handlerTypes.addItem(TypeHelper.getType(WmfDibStrechBlt.class), TypeHelper.getType(WmfDibStretchBltHandler.class));
        handlerTypes.addItem(TypeHelper.getType(WmfSelectClipRegion.class), TypeHelper.getType(SelectClipRegionRenderer.class));
        handlerTypes.addItem(TypeHelper.getType(WmfSetTextCharExtra.class), TypeHelper.getType(SetTextCharExtraHandler.class));
        handlerTypes.addItem(TypeHelper.getType(WmfResizePalette.class), TypeHelper.getType(ResizePaletteRenderer.class));
        // Of the two pattern-brush records, the DIB-based one is registered here and the other,
        // CreatePatternBrush, is registered near the end of the block with a different renderer
        // type.
        handlerTypes.addItem(TypeHelper.getType(WmfDibCreatePatternBrush.class), TypeHelper.getType(DibCreatePatternBrushRenderer.class));
        handlerTypes.addItem(TypeHelper.getType(WmfSetLayout.class), TypeHelper.getType(SetLayoutHandler.class));
        // Viewport-origin offset and clip-region offset have separate entries, and the
        // window-origin offset follows a few lines below.
        handlerTypes.addItem(TypeHelper.getType(WmfOffsetViewPortOrg.class), TypeHelper.getType(OffsetViewPortOrgRenderer.class));
        handlerTypes.addItem(TypeHelper.getType(WmfOffsetClipRgn.class), TypeHelper.getType(OffsetClipRgnRenderer.class));
        // FillRegion is one of four region-painting records (with FrameRegion, InvertRegion and
        // PaintRegion), and each maps to its own type.
        handlerTypes.addItem(TypeHelper.getType(WmfFillRegion.class), TypeHelper.getType(WmfFillRegionHandler.class));
        handlerTypes.addItem(TypeHelper.getType(WmfSetMapperFlags.class), TypeHelper.getType(SetMapperFlagsHandler.class));
        handlerTypes.addItem(TypeHelper.getType(WmfSetViewportOrg.class), TypeHelper.getType(SetViewportOrgHandler.class));
        handlerTypes.addItem(TypeHelper.getType(WmfSetViewportExt.class), TypeHelper.getType(SetViewportExtHandler.class));
        handlerTypes.addItem(TypeHelper.getType(WmfOffsetWindowOrg.class), TypeHelper.getType(OffsetWindowOrgRenderer.class));
        // The scale records for window and viewport extents have separate entries, so changes to
        // one coordinate space never go through the other's renderer.
        handlerTypes.addItem(TypeHelper.getType(WmfScaleWindowExt.class), TypeHelper.getType(ScaleWindowExtRenderer.class));
        // ScaleViewportExtRenderer is imported from the shaded imaging render package rather than
        // the wmf.render package that supplies the other values. It still has to meet the same
        // cast and empty-argument construction rules in createHandler.
        handlerTypes.addItem(TypeHelper.getType(WmfScaleViewportExt.class), TypeHelper.getType(ScaleViewportExtRenderer.class));
        // ExcludeClipRect is registered separately from IntersectClipRect, so each clipping
        // operation has its own renderer type.
        handlerTypes.addItem(TypeHelper.getType(WmfExcludeClipRect.class), TypeHelper.getType(WmfExcludeClipRectHandler.class));
        // Both flood-fill records are present: FloodFill here and ExtFloodFill a few lines below,
        // mapped to different handler types.
        handlerTypes.addItem(TypeHelper.getType(WmfFloodFill.class), TypeHelper.getType(WmfFloodFillHandler.class));
        handlerTypes.addItem(TypeHelper.getType(WmfFrameRegion.class), TypeHelper.getType(WmfFrameRegionHandler.class));
        handlerTypes.addItem(TypeHelper.getType(WmfAnimatePalette.class), TypeHelper.getType(AnimatePaletteHandler.class));
        // Plain TextOut has its own handler type, apart from the ExtTextOut entry at the top of
        // the block.
        handlerTypes.addItem(TypeHelper.getType(WmfTextOut.class), TypeHelper.getType(WmfTextOutHandler.class));
        handlerTypes.addItem(TypeHelper.getType(WmfExtFloodFill.class), TypeHelper.getType(WmfExtFloodFillHandler.class));
        handlerTypes.addItem(TypeHelper.getType(WmfSetPixel.class), TypeHelper.getType(SetPixelHandler.class));
        handlerTypes.addItem(TypeHelper.getType(WmfRoundRect.class), TypeHelper.getType(RoundRectRenderer.class));
        // PatBlt and the bitmap-transfer records below it (StretchBlt, BitBlt, DibBitBlt,
        // StretchDib, SetDibToDev) each have a dedicated renderer type, even where the operations
        // are alike.
        handlerTypes.addItem(TypeHelper.getType(WmfPatBlt.class), TypeHelper.getType(PatBltRenderer.class));
        handlerTypes.addItem(TypeHelper.getType(WmfPie.class), TypeHelper.getType(PieRenderer.class));
        handlerTypes.addItem(TypeHelper.getType(WmfStretchBlt.class), TypeHelper.getType(StretchBltRenderer.class));
        handlerTypes.addItem(TypeHelper.getType(WmfInvertRegion.class), TypeHelper.getType(WmfInvertRegionHandler.class));
        handlerTypes.addItem(TypeHelper.getType(WmfPaintRegion.class), TypeHelper.getType(PaintRegionRenderer.class));
        handlerTypes.addItem(TypeHelper.getType(WmfArc.class), TypeHelper.getType(ArcRenderer.class));
        handlerTypes.addItem(TypeHelper.getType(WmfChord.class), TypeHelper.getType(ChordRenderer.class));
        // BitBlt and DibBitBlt are distinct keys, so a record reaches the DIB renderer only when
        // its runtime type is WmfDibBitBlt.
        handlerTypes.addItem(TypeHelper.getType(WmfBitBlt.class), TypeHelper.getType(BitBltRenderer.class));
        handlerTypes.addItem(TypeHelper.getType(WmfSetDibToDev.class), TypeHelper.getType(SetDibToDevHandler.class));
        handlerTypes.addItem(TypeHelper.getType(WmfDibBitBlt.class), TypeHelper.getType(DibBitBltRenderer.class));
        handlerTypes.addItem(TypeHelper.getType(WmfStretchDib.class), TypeHelper.getType(StretchDibRenderer.class));
        handlerTypes.addItem(TypeHelper.getType(WmfCreatePatternBrush.class), TypeHelper.getType(CreatePatternBrushRenderer.class));
        // Region creation is registered here, while the records that use regions (fill, frame,
        // invert, paint, select clip) appear earlier in the block.
        handlerTypes.addItem(TypeHelper.getType(WmfCreateRegion.class), TypeHelper.getType(CreateRegionRenderer.class));
        handlerTypes.addItem(TypeHelper.getType(WmfSetRelabs.class), TypeHelper.getType(WmfSetRelabsHandler.class));
        // The end-of-file record is mapped like any other, so it gets WmfEofHandler instead of the
        // unknown fallback. Any behaviour tied to the end of the stream is up to that handler, not
        // this registry.
        handlerTypes.addItem(TypeHelper.getType(WmfEof.class), TypeHelper.getType(WmfEofHandler.class));
    }

    /**
     * Returns a renderer for one record. The record's type is read with TypeUtils.getType, looked
     * up in handlerTypes, and, if found, the mapped type is passed to Activator2.invoke. The
     * registry keeps no renderer instances between calls; every call goes through the lookup and
     * the invoke again. If the map has no entry for the record's type, a new WmfUnknownHandler is
     * returned, so callers do not need to check for null.
     */
    public static WmfObjectRenderer createHandler(WmfObject wmfObject) {
        // The membership check comes before get_Item, so get_Item is only called for a key that is
        // present when the check runs. TypeUtils.getType is evaluated once here and once more on
        // the next line.
        if (handlerTypes.containsKey(TypeUtils.getType(wmfObject))) {
            // The empty Object array passes no constructor arguments, so the renderer gets none of
            // the record's data from this call; the record has to be supplied to the renderer some
            // other way. If the mapped type does not implement WmfObjectRenderer, the cast here
            // throws ClassCastException.
            return (WmfObjectRenderer) Activator2.invoke(handlerTypes.get_Item(TypeUtils.getType(wmfObject)), new Object[] {});
        }
        // If no target handler found just return unknown handler
        return new WmfUnknownHandler();
    }

    /**
     * Empty and private, so no instances are created; every member is static and handlerTypes is
     * filled by the static initializer before the class can be used.
     */
    private WmfHandlerRegistry() {
    }
}
