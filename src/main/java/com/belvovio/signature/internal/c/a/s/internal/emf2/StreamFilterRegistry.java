/*
 * Maps EMF+ record type codes to the StreamFilter that parses each record body. One filter
 * instance per code is created once in the static initializer and is shared by every lookup. Codes
 * without an entry fall back to a single SeekFilter; these include 0x4005 to 0x4007 and 0x4037,
 * which sit between registered codes.
 */
package com.belvovio.signature.internal.c.a.s.internal.emf2;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.s.internal.ole.BeginContainerFilter;
import com.belvovio.signature.internal.c.a.s.internal.ole.BeginContainerNoParamsFilter;
import com.belvovio.signature.internal.c.a.s.internal.ole.ClearFilter;
import com.belvovio.signature.internal.c.a.s.internal.ole.CommentFilter;
import com.belvovio.signature.internal.c.a.s.internal.ole.DrawArcFilter;
import com.belvovio.signature.internal.c.a.s.internal.ole.DrawBeziersFilter;
import com.belvovio.signature.internal.c.a.s.internal.ole.DrawClosedCurveFilter;
import com.belvovio.signature.internal.c.a.s.internal.ole.DrawCurveFilter;
import com.belvovio.signature.internal.c.a.s.internal.ole.DrawDriverStringFilter;
import com.belvovio.signature.internal.c.a.s.internal.ole.DrawEllipseFilter;
import com.belvovio.signature.internal.c.a.s.internal.ole.DrawImageFilter;
import com.belvovio.signature.internal.c.a.s.internal.ole.DrawImagePointsFilter;
import com.belvovio.signature.internal.c.a.s.internal.ole.DrawLinesFilter;
import com.belvovio.signature.internal.c.a.s.internal.ole.DrawPathFilter;
import com.belvovio.signature.internal.c.a.s.internal.ole.DrawPieFilter;
import com.belvovio.signature.internal.c.a.s.internal.ole.DrawRectsFilter;
import com.belvovio.signature.internal.c.a.s.internal.ole.DrawStringFilter;
import com.belvovio.signature.internal.c.a.s.internal.ole.EndContainerFilter;
import com.belvovio.signature.internal.c.a.s.internal.ole.EndOfFileFilter;
import com.belvovio.signature.internal.c.a.s.internal.ole.FillClosedCurveFilter;
import com.belvovio.signature.internal.c.a.s.internal.ole.FillEllipseFilter;
import com.belvovio.signature.internal.c.a.s.internal.ole.FillPathFilter;
import com.belvovio.signature.internal.c.a.s.internal.ole.FillPieFilter;
import com.belvovio.signature.internal.c.a.s.internal.ole.FillPolygonFilter;
import com.belvovio.signature.internal.c.a.s.internal.ole.FillRectsFilter;
import com.belvovio.signature.internal.c.a.s.internal.ole.FillRegionFilter;
import com.belvovio.signature.internal.c.a.s.internal.ole.GetDCFilter;
import com.belvovio.signature.internal.c.a.s.internal.ole.HeaderFilter;
import com.belvovio.signature.internal.c.a.s.internal.ole.MultiplyWorldTransformFilter;
import com.belvovio.signature.internal.c.a.s.internal.ole.ObjectFilter;
import com.belvovio.signature.internal.c.a.s.internal.ole.OffsetClipFilter;
import com.belvovio.signature.internal.c.a.s.internal.ole.ResetClipFilter;
import com.belvovio.signature.internal.c.a.s.internal.ole.ResetWorldTransformFilter;
import com.belvovio.signature.internal.c.a.s.internal.ole.RestoreFilter;
import com.belvovio.signature.internal.c.a.s.internal.ole.RotateWorldTransformFilter;
import com.belvovio.signature.internal.c.a.s.internal.ole.SaveFilter;
import com.belvovio.signature.internal.c.a.s.internal.ole.ScaleWorldTransformFilter;
import com.belvovio.signature.internal.c.a.s.internal.ole.SeekFilter;
import com.belvovio.signature.internal.c.a.s.internal.ole.SerializableObjectFilter;
import com.belvovio.signature.internal.c.a.s.internal.ole.SetAntiAliasModeFilter;
import com.belvovio.signature.internal.c.a.s.internal.ole.SetClipPathFilter;
import com.belvovio.signature.internal.c.a.s.internal.ole.SetClipRectFilter;
import com.belvovio.signature.internal.c.a.s.internal.ole.SetClipRegionFilter;
import com.belvovio.signature.internal.c.a.s.internal.ole.SetCompositingModeFilter;
import com.belvovio.signature.internal.c.a.s.internal.ole.SetCompositingQualityFilter;
import com.belvovio.signature.internal.c.a.s.internal.ole.SetInterpolationModeFilter;
import com.belvovio.signature.internal.c.a.s.internal.ole.SetPageTransformFilter;
import com.belvovio.signature.internal.c.a.s.internal.ole.SetPixelOffsetModeFilter;
import com.belvovio.signature.internal.c.a.s.internal.ole.SetRenderingOriginFilter;
import com.belvovio.signature.internal.c.a.s.internal.ole.SetTSClipFilter;
import com.belvovio.signature.internal.c.a.s.internal.ole.SetTSGraphicsFilter;
import com.belvovio.signature.internal.c.a.s.internal.ole.SetTextContrastFilter;
import com.belvovio.signature.internal.c.a.s.internal.ole.SetTextRenderingHintFilter;
import com.belvovio.signature.internal.c.a.s.internal.ole.SetWorldTransformFilter;
import com.belvovio.signature.internal.c.a.s.internal.ole.TranslateWorldTransformFilter;

/**
 * Package-private; EmfPlusRecordReader reaches it through the static getFilter call.
 */
class StreamFilterRegistry {
    /**
     * Keyed by the 16-bit type code; in this class it is filled once in the static block and only
     * read afterwards.
     */
    private static Dictionary<Short, StreamFilter> filters;

    static {
        // Fifty-four codes are registered, all in the range 0x4001 to 0x403A; each literal is
        // below 0x7FFF, so the short cast keeps its value.
        filters = new Dictionary<Short, StreamFilter>();
        // The five clip-named filters take the consecutive codes 0x4031 to 0x4035, listed here out
        // of numeric order.
        filters.addItem((short) 0x4035, new OffsetClipFilter());
        filters.addItem((short) 0x4031, new ResetClipFilter());
        filters.addItem((short) 0x4033, new SetClipPathFilter());
        filters.addItem((short) 0x4032, new SetClipRectFilter());
        filters.addItem((short) 0x4034, new SetClipRegionFilter());
        // The Comment, EndOfFile, GetDC and Header filters cover 0x4001 to 0x4004; no code from
        // 0x4005 to 0x4007 is registered.
        filters.addItem((short) 0x4003, new CommentFilter());
        filters.addItem((short) 0x4002, new EndOfFileFilter());
        filters.addItem((short) 0x4004, new GetDCFilter());
        filters.addItem((short) 0x4001, new HeaderFilter());
        // Apart from DrawDriverStringFilter at 0x4036, the entries from here through
        // FillRegionFilter fill 0x4009 to 0x401C with no gaps.
        filters.addItem((short) 0x4009, new ClearFilter());
        filters.addItem((short) 0x4012, new DrawArcFilter());
        filters.addItem((short) 0x4019, new DrawBeziersFilter());
        filters.addItem((short) 0x4017, new DrawClosedCurveFilter());
        filters.addItem((short) 0x4018, new DrawCurveFilter());
        filters.addItem((short) 0x4036, new DrawDriverStringFilter());
        filters.addItem((short) 0x400F, new DrawEllipseFilter());
        filters.addItem((short) 0x401A, new DrawImageFilter());
        filters.addItem((short) 0x401B, new DrawImagePointsFilter());
        filters.addItem((short) 0x400D, new DrawLinesFilter());
        filters.addItem((short) 0x4015, new DrawPathFilter());
        filters.addItem((short) 0x4011, new DrawPieFilter());
        filters.addItem((short) 0x400B, new DrawRectsFilter());
        filters.addItem((short) 0x401C, new DrawStringFilter());
        filters.addItem((short) 0x4016, new FillClosedCurveFilter());
        filters.addItem((short) 0x400E, new FillEllipseFilter());
        filters.addItem((short) 0x4014, new FillPathFilter());
        filters.addItem((short) 0x4010, new FillPieFilter());
        filters.addItem((short) 0x400C, new FillPolygonFilter());
        filters.addItem((short) 0x400A, new FillRectsFilter());
        filters.addItem((short) 0x4013, new FillRegionFilter());
        // The two object-named filters sit at 0x4008 and 0x4038; 0x4037, between them and
        // DrawDriverStringFilter, is left to the fallback.
        filters.addItem((short) 0x4008, new ObjectFilter());
        filters.addItem((short) 0x4038, new SerializableObjectFilter());
        // These eight setting filters take 0x401D to 0x4024.
        filters.addItem((short) 0x401E, new SetAntiAliasModeFilter());
        filters.addItem((short) 0x4023, new SetCompositingModeFilter());
        filters.addItem((short) 0x4024, new SetCompositingQualityFilter());
        filters.addItem((short) 0x4021, new SetInterpolationModeFilter());
        filters.addItem((short) 0x4022, new SetPixelOffsetModeFilter());
        filters.addItem((short) 0x401D, new SetRenderingOriginFilter());
        filters.addItem((short) 0x4020, new SetTextContrastFilter());
        filters.addItem((short) 0x401F, new SetTextRenderingHintFilter());
        // The container, save and restore filters occupy 0x4025 to 0x4029.
        filters.addItem((short) 0x4027, new BeginContainerFilter());
        filters.addItem((short) 0x4028, new BeginContainerNoParamsFilter());
        filters.addItem((short) 0x4029, new EndContainerFilter());
        filters.addItem((short) 0x4026, new RestoreFilter());
        filters.addItem((short) 0x4025, new SaveFilter());
        // 0x403A is the highest registered code.
        filters.addItem((short) 0x403A, new SetTSClipFilter());
        filters.addItem((short) 0x4039, new SetTSGraphicsFilter());
        // The transform-named filters take the seven codes 0x402A to 0x4030.
        filters.addItem((short) 0x402C, new MultiplyWorldTransformFilter());
        filters.addItem((short) 0x402B, new ResetWorldTransformFilter());
        filters.addItem((short) 0x402F, new RotateWorldTransformFilter());
        filters.addItem((short) 0x402E, new ScaleWorldTransformFilter());
        filters.addItem((short) 0x4030, new SetPageTransformFilter());
        filters.addItem((short) 0x402A, new SetWorldTransformFilter());
        filters.addItem((short) 0x402D, new TranslateWorldTransformFilter());
    }

    /**
     * Declared after the static block, so textual initialization order assigns it after filters is
     * filled; both are set before getFilter can be called from outside. Every unmapped code gets
     * this same instance.
     */
    private static SeekFilter fallback = new SeekFilter();

    /**
     * Any short, including negative values and types that StreamFilter.read rejected, yields one
     * of the instances created in this class.
     */
    public static StreamFilter getFilter(short recordType){
        StreamFilter filter = null;
        // The containsKey guard means get_Item is only called with a registered code.
        if (filters.containsKey(recordType))
            filter = filters.get_Item(recordType);
        else
            filter = fallback;

        // Example: a header type of 0x4008 returns the shared ObjectFilter, while 0x4005 returns
        // the SeekFilter fallback.
        return filter;
    }
}
