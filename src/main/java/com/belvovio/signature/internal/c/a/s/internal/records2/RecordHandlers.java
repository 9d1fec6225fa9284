/*
 * Maps each metafile record type code to the single RecordHandler instance that writes records of
 * that type, and falls back to a SkipRecordWriter for codes with no entry. A static initializer
 * fills one shared Dictionary keyed by Long when the class is first initialized, so the table is
 * complete before getHandler can run, and nothing in this class changes it afterward. A caller
 * passes a record's type to getHandler and gets back a handler whose write method takes that
 * record and a BinaryWriter. Every handler is a static instance, so one object serves every record
 * of its type and every caller, and any state a handler keeps is shared across all of them.
 */
package com.belvovio.signature.internal.c.a.s.internal.records2;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.AlphaBlendRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.AngleArcRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.ArcRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.ArcToRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.BitBltRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.ChordRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.ColorCorrectPaletteRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.ColorMatchToTargetWRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.CreateBrushIndirectRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.CreateColorSpaceRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.CreateColorSpaceWRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.CreateDibPatternBrushPtRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.CreateMonoBrushRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.CreatePaletteRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.CreatePenRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.DeleteColorSpaceRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.DeleteObjectRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.DrawEscapeRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.EllipseRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.EofRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.ExcludeClipRectRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.ExtCreateFontIndirectWRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.ExtCreatePenRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.ExtEscapeRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.ExtFloodFillRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.ExtSelectClipRgnRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.ExtTextOutARecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.ExtTextOutWRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.FillPathRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.FillRgnRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.ForceUfiMappingRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.FrameRgnRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.GdiCommentRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.GlsBoundedRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.GlsRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.GradientFillRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.HeaderRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.IntersectClipRectRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.InvertRgnRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.LineToRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.MaskBltRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.ModifyWorldTransformRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.MoveToExRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.NamedEscapeRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.OffsetClipRgnRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.PaintRgnRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.PathBracketRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.PieRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.PixelFormatRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.PlgBltRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.PolyBezier16RecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.PolyBezierRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.PolyBezierTo16RecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.PolyBezierToRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.PolyDraw16RecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.PolyDrawRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.Polygon16RecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.PolygonRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.Polyline16RecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.PolylineRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.PolylineTo16RecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.PolylineToRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.PolyPolygon16RecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.PolyPolygonRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.PolyPolyline16RecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.PolyPolylineRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.PolyTextOutARecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.PolyTextOutWRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.RealizePaletteRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.RectangleRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.ResizePaletteRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.RestoreDcRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.RoundRectRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.SaveDcRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.ScaleViewportExtExRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.ScaleWindowExtExRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.SelectClipPathRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.SelectObjectRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.SelectPaletteRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.SetArcDirectionRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.SetBkColorRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.SetBkModeRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.SetBrushOrgExRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.SetColorAdjustmentRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.SetColorSpaceRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.SetDiBitsToDeviceRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.SetIcmModeRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.SetIcmProfileARecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.SetIcmProfileWRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.SetLayoutRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.SetLinkedUfisRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.SetMapModeRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.SetMapperFlagsRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.SetMetaRgnRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.SetMiterLimitRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.SetPaletteEntriesRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.SetPixelVRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.SetPolyFillModeRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.SetRop2RecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.SetStretchBltModeRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.SetTextAlignRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.SetTextColorRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.SetTextJustificationRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.SetViewportExtExRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.SetViewportOrgExRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.SetWindowExtExRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.SetWindowOrgExRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.SetWorldTransformRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.writers2.SkipRecordWriter;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.SmallTextOutRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.StretchBltRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.StretchDiBitsRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.StrokeAndFillPathRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.StrokePathRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordhandlers.TransparentBltRecordHandler;

/**
 * Holds only static members, and the table is private. getHandler is the one way in, so a new
 * record type is supported only by adding another addItem line to the static block.
 */
public class RecordHandlers {

    /**
     * Each key carries an L suffix so it is a long that boxes to Long, which matches the key type.
     * The long argument of getHandler boxes the same way, so equal codes compare equal during
     * lookup.
     */
    private final static Dictionary<Long, RecordHandler> handlers = new Dictionary<Long, RecordHandler>();
    /**
     * Returned for any type missing from the table. That covers 0x45, 0x6B and 0x75, which are the
     * only gaps in the otherwise continuous range 0x1 to 0x7A, and also 0, negative codes and
     * anything above 0x7A. getHandler stores it in a RecordHandler variable, so SkipRecordWriter
     * has to be a RecordHandler subtype.
     */
    private final static SkipRecordWriter defaultHandler = new SkipRecordWriter();

    // Handlers keyed by metafile record type.
    static {
        // The order of these addItem calls does not affect lookup. Across all 119 calls each key
        // appears exactly once, so no registration replaces an earlier one.
        handlers.addItem(0x72L, new AlphaBlendRecordHandler());
        handlers.addItem(0x4CL, new BitBltRecordHandler());
        handlers.addItem(0x4EL, new MaskBltRecordHandler());
        handlers.addItem(0x4FL, new PlgBltRecordHandler());
        handlers.addItem(0x50L, new SetDiBitsToDeviceRecordHandler());
        handlers.addItem(0x4DL, new StretchBltRecordHandler());
        handlers.addItem(0x51L, new StretchDiBitsRecordHandler());
        handlers.addItem(0x74L, new TransparentBltRecordHandler());
        // Keys are not in numeric order; clipping codes such as 0x1A, 0x1C and 0x43 are spread
        // through the range. Before adding a code, search the whole block for it, not just the
        // nearby lines, so that it is not registered twice.
        handlers.addItem(0x1DL, new ExcludeClipRectRecordHandler());
        handlers.addItem(0x4BL, new ExtSelectClipRgnRecordHandler());
        handlers.addItem(0x1EL, new IntersectClipRectRecordHandler());
        handlers.addItem(0x1AL, new OffsetClipRgnRecordHandler());
        handlers.addItem(0x43L, new SelectClipPathRecordHandler());
        handlers.addItem(0x1CL, new SetMetaRgnRecordHandler());
        // GdiCommentRecordHandler gets its own key, 0x46, like any drawing record, so comment
        // records are written by a dedicated handler rather than falling through to the
        // SkipRecordWriter.
        handlers.addItem(0x46L, new GdiCommentRecordHandler());
        // EofRecordHandler at 0xE and HeaderRecordHandler at 0x1 are found through the same lookup
        // as every other record. The table enforces no ordering between them; the order in which
        // records reach the writer is left to the caller.
        handlers.addItem(0xEL, new EofRecordHandler());
        handlers.addItem(0x1L, new HeaderRecordHandler());
        // Drawing handlers start here. Each entry is created with no arguments, so everything a
        // handler writes beyond what it builds in itself must come from the RecordHeader passed to
        // write.
        handlers.addItem(0x29L, new AngleArcRecordHandler());
        handlers.addItem(0x2DL, new ArcRecordHandler());
        handlers.addItem(0x37L, new ArcToRecordHandler());
        handlers.addItem(0x2EL, new ChordRecordHandler());
        handlers.addItem(0x2AL, new EllipseRecordHandler());
        handlers.addItem(0x35L, new ExtFloodFillRecordHandler());
        handlers.addItem(0x53L, new ExtTextOutARecordHandler());
        handlers.addItem(0x54L, new ExtTextOutWRecordHandler());
        handlers.addItem(0x3EL, new FillPathRecordHandler());
        handlers.addItem(0x47L, new FillRgnRecordHandler());
        handlers.addItem(0x48L, new FrameRgnRecordHandler());
        handlers.addItem(0x76L, new GradientFillRecordHandler());
        handlers.addItem(0x36L, new LineToRecordHandler());
        handlers.addItem(0x4AL, new PaintRgnRecordHandler());
        handlers.addItem(0x2FL, new PieRecordHandler());
        // Several shapes have two handlers under different codes. For example,
        // PolyBezierRecordHandler sits at 0x2 and PolyBezier16RecordHandler at 0x55. They are
        // separate entries, so replacing or removing one leaves the other in place.
        handlers.addItem(0x2L, new PolyBezierRecordHandler());
        handlers.addItem(0x55L, new PolyBezier16RecordHandler());
        handlers.addItem(0x5L, new PolyBezierToRecordHandler());
        handlers.addItem(0x58L, new PolyBezierTo16RecordHandler());
        handlers.addItem(0x38L, new PolyDrawRecordHandler());
        handlers.addItem(0x5CL, new PolyDraw16RecordHandler());
        handlers.addItem(0x3L, new PolygonRecordHandler());
        handlers.addItem(0x56L, new Polygon16RecordHandler());
        handlers.addItem(0x4L, new PolylineRecordHandler());
        handlers.addItem(0x57L, new Polyline16RecordHandler());
        handlers.addItem(0x6L, new PolylineToRecordHandler());
        handlers.addItem(0x59L, new PolylineTo16RecordHandler());
        handlers.addItem(0x8L, new PolyPolygonRecordHandler());
        handlers.addItem(0x5BL, new PolyPolygon16RecordHandler());
        handlers.addItem(0x7L, new PolyPolylineRecordHandler());
        handlers.addItem(0x5AL, new PolyPolyline16RecordHandler());
        // PolyTextOutARecordHandler at 0x60 and PolyTextOutWRecordHandler at 0x61 are distinct
        // keys. Likewise, the ExtTextOut pair sits at 0x53 and 0x54, so each variant of a text
        // record resolves to its own class.
        handlers.addItem(0x60L, new PolyTextOutARecordHandler());
        handlers.addItem(0x61L, new PolyTextOutWRecordHandler());
        handlers.addItem(0x2BL, new RectangleRecordHandler());
        handlers.addItem(0x2CL, new RoundRectRecordHandler());
        handlers.addItem(0xFL, new SetPixelVRecordHandler());
        handlers.addItem(0x6CL, new SmallTextOutRecordHandler());
        handlers.addItem(0x3FL, new StrokeAndFillPathRecordHandler());
        handlers.addItem(0x40L, new StrokePathRecordHandler());
        // The three escape handlers use the non-adjacent codes 0x69, 0x6A and 0x6E. The codes
        // between them, 0x6B through 0x6D, either belong to other handlers or, for 0x6B, fall back
        // to the SkipRecordWriter.
        handlers.addItem(0x69L, new DrawEscapeRecordHandler());
        handlers.addItem(0x6AL, new ExtEscapeRecordHandler());
        handlers.addItem(0x6EL, new NamedEscapeRecordHandler());
        // Object creation, selection and deletion records each get their own handler. For example,
        // 0x25 goes to SelectObjectRecordHandler and 0x28 to DeleteObjectRecordHandler, with no
        // shared instance between them.
        handlers.addItem(0x27L, new CreateBrushIndirectRecordHandler());
        handlers.addItem(0x63L, new CreateColorSpaceRecordHandler());
        handlers.addItem(0x7AL, new CreateColorSpaceWRecordHandler());
        handlers.addItem(0x5EL, new CreateDibPatternBrushPtRecordHandler());
        handlers.addItem(0x5DL, new CreateMonoBrushRecordHandler());
        handlers.addItem(0x31L, new CreatePaletteRecordHandler());
        handlers.addItem(0x26L, new CreatePenRecordHandler());
        handlers.addItem(0x52L, new ExtCreateFontIndirectWRecordHandler());
        handlers.addItem(0x5FL, new ExtCreatePenRecordHandler());
        handlers.addItem(0x6FL, new ColorCorrectPaletteRecordHandler());
        handlers.addItem(0x65L, new DeleteColorSpaceRecordHandler());
        handlers.addItem(0x28L, new DeleteObjectRecordHandler());
        handlers.addItem(0x33L, new ResizePaletteRecordHandler());
        handlers.addItem(0x25L, new SelectObjectRecordHandler());
        handlers.addItem(0x30L, new SelectPaletteRecordHandler());
        handlers.addItem(0x64L, new SetColorSpaceRecordHandler());
        handlers.addItem(0x32L, new SetPaletteEntriesRecordHandler());
        // GlsBoundedRecordHandler at 0x67 and GlsRecordHandler at 0x66 are different classes under
        // adjacent keys. Swapping the two keys would route each record to the other class without
        // any error at lookup time.
        handlers.addItem(0x67L, new GlsBoundedRecordHandler());
        handlers.addItem(0x66L, new GlsRecordHandler());
        // Six codes, 0x3B, 0x3C, 0x3D, 0x41, 0x42 and 0x44, each get a new
        // PathBracketRecordHandler. getHandler(0x3C) and getHandler(0x41) therefore return
        // different objects of the same class. Because each is built with no arguments, any
        // difference in output between these codes has to come from the record passed to write.
        handlers.addItem(0x44L, new PathBracketRecordHandler());
        handlers.addItem(0x3BL, new PathBracketRecordHandler());
        handlers.addItem(0x3DL, new PathBracketRecordHandler());
        handlers.addItem(0x3CL, new PathBracketRecordHandler());
        handlers.addItem(0x41L, new PathBracketRecordHandler());
        handlers.addItem(0x42L, new PathBracketRecordHandler());
        // From here to the end come handlers registered one per code under scattered keys, for
        // example 0x79, 0x6D and 0x49. Each still counts toward the single 119-entry table that
        // getHandler searches.
        handlers.addItem(0x79L, new ColorMatchToTargetWRecordHandler());
        handlers.addItem(0x6DL, new ForceUfiMappingRecordHandler());
        handlers.addItem(0x49L, new InvertRgnRecordHandler());
        handlers.addItem(0x1BL, new MoveToExRecordHandler());
        handlers.addItem(0x68L, new PixelFormatRecordHandler());
        handlers.addItem(0x34L, new RealizePaletteRecordHandler());
        // RestoreDcRecordHandler at 0x22 and SaveDcRecordHandler at 0x21 are stateless from this
        // table's point of view. Nothing here pairs a save with its restore, so any matching
        // between them happens outside the lookup.
        handlers.addItem(0x22L, new RestoreDcRecordHandler());
        handlers.addItem(0x21L, new SaveDcRecordHandler());
        handlers.addItem(0x1FL, new ScaleViewportExtExRecordHandler());
        handlers.addItem(0x20L, new ScaleWindowExtExRecordHandler());
        // Each of these setter handlers has exactly one code. For example, getHandler(0x11)
        // returns the SetMapModeRecordHandler instance and getHandler(0x10) returns the
        // SetMapperFlagsRecordHandler instance.
        handlers.addItem(0x39L, new SetArcDirectionRecordHandler());
        handlers.addItem(0x19L, new SetBkColorRecordHandler());
        handlers.addItem(0x12L, new SetBkModeRecordHandler());
        handlers.addItem(0xDL, new SetBrushOrgExRecordHandler());
        handlers.addItem(0x17L, new SetColorAdjustmentRecordHandler());
        handlers.addItem(0x62L, new SetIcmModeRecordHandler());
        handlers.addItem(0x70L, new SetIcmProfileARecordHandler());
        handlers.addItem(0x71L, new SetIcmProfileWRecordHandler());
        handlers.addItem(0x73L, new SetLayoutRecordHandler());
        handlers.addItem(0x77L, new SetLinkedUfisRecordHandler());
        handlers.addItem(0x11L, new SetMapModeRecordHandler());
        handlers.addItem(0x10L, new SetMapperFlagsRecordHandler());
        handlers.addItem(0x3AL, new SetMiterLimitRecordHandler());
        handlers.addItem(0x13L, new SetPolyFillModeRecordHandler());
        handlers.addItem(0x14L, new SetRop2RecordHandler());
        handlers.addItem(0x15L, new SetStretchBltModeRecordHandler());
        handlers.addItem(0x16L, new SetTextAlignRecordHandler());
        handlers.addItem(0x18L, new SetTextColorRecordHandler());
        handlers.addItem(0x78L, new SetTextJustificationRecordHandler());
        // The viewport and window extent and origin handlers occupy the low codes 0x9 through 0xC.
        // With 0xD for SetBrushOrgEx and 0xE for Eof, they fill the range between the polygon
        // codes and 0xF without a gap.
        handlers.addItem(0xBL, new SetViewportExtExRecordHandler());
        handlers.addItem(0xCL, new SetViewportOrgExRecordHandler());
        handlers.addItem(0x9L, new SetWindowExtExRecordHandler());
        handlers.addItem(0xAL, new SetWindowOrgExRecordHandler());
        // ModifyWorldTransformRecordHandler at 0x24 and SetWorldTransformRecordHandler at 0x23 are
        // registered last although their codes are low. This again shows the block is not sorted,
        // and appending new entries at the end is as valid as inserting them anywhere else.
        handlers.addItem(0x24L, new ModifyWorldTransformRecordHandler());
        handlers.addItem(0x23L, new SetWorldTransformRecordHandler());
    }

    // Returns the handler registered for the record type, or the default handler.
    public static RecordHandler getHandler(long type) {
        // Starting from the fallback means an unregistered type, such as getHandler(0x45), returns
        // the SkipRecordWriter without ever reading the dictionary's values.
        RecordHandler handler = defaultHandler;
        // The long argument boxes to Long for this test. getHandler(0x3BL) finds its key and goes
        // on to return a PathBracketRecordHandler. A negative type never matches, because every
        // key lies between 0x1 and 0x7A.
        if (handlers.containsKey(type)) {
            // Reached only when containsKey has reported the key, so get_Item is never asked for a
            // type that is absent from the table.
            handler = handlers.get_Item(type);
        }
        // Never null: the fallback is created once at class initialization, and every one of the
        // 119 stored values comes from a new expression. Callers can therefore call write on the
        // result without a null check.
        return handler;
    }
}
