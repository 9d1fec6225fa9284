/*
 * Builds a fixed table from integer record types to handler objects and answers lookups against
 * it. The static initializer fills the table once, when the class is initialised, creating one
 * handler instance per key. Nothing in this class adds or removes entries afterwards, so
 * getHandler needs no setup call before use. Every lookup of a given type returns that same
 * handler object, shared by all callers. A type with no entry yields null, which callers must test
 * before dispatching.
 */
package com.belvovio.signature.internal.graphics.internal.bitwise;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.s.internal.handlers2.ChordHandler;
import com.belvovio.signature.internal.c.a.s.internal.handlers2.ImageDrawOp;
import com.belvovio.signature.internal.c.a.s.internal.handlers2.ImageRectangleOperation;
import com.belvovio.signature.internal.c.a.s.internal.handlers2.StretchDibHandler;
import com.belvovio.signature.internal.c.a.s.internal.handlers2.PathRenderer;
import com.belvovio.signature.internal.c.a.s.internal.handlers2.RectangleFillOperation;
import com.belvovio.signature.internal.c.a.s.internal.handlers2.EmptyOperation;
import com.belvovio.signature.internal.c.a.s.internal.handlers2.ArcHandler;
import com.belvovio.signature.internal.c.a.s.internal.handlers2.PieSliceOperation;
import com.belvovio.signature.internal.c.a.s.internal.handlers2.RectStrokeOp;
import com.belvovio.signature.internal.c.a.s.internal.handlers2.FloodFillHandler;
import com.belvovio.signature.internal.c.a.s.internal.handlers2.TextOutHandler;
import com.belvovio.signature.internal.c.a.s.internal.handlers2.SelectObjectHandler2;
import com.belvovio.signature.internal.c.a.s.internal.handlers2.FloodFillHandler2;
import com.belvovio.signature.internal.c.a.s.internal.handlers2.ArrowRenderer;
import com.belvovio.signature.internal.c.a.s.internal.handlers2.ImageTransformOp;
import com.belvovio.signature.internal.c.a.s.internal.handlers2.SetCursorHandler;
import com.belvovio.signature.internal.c.a.s.internal.handlers2.DrawIndexedOp;
import com.belvovio.signature.internal.c.a.s.internal.handlers2.BitBltHandler;
import com.belvovio.signature.internal.c.a.s.internal.handlers2.ArcDrawOp;
import com.belvovio.signature.internal.c.a.s.internal.handlers2.PolyPolylineHandler;
import com.belvovio.signature.internal.c.a.s.internal.handlers2.PolygonHandler;
import com.belvovio.signature.internal.c.a.s.internal.handlers2.PolyPolygonHandler;
import com.belvovio.signature.internal.c.a.s.internal.handlers2.ImageDrawHandler;
import com.belvovio.signature.internal.c.a.s.internal.handlers2.RoundedRectangleOperation;
import com.belvovio.signature.internal.c.a.s.internal.handlers2.TextOutHandler2;
import com.belvovio.signature.internal.c.a.s.internal.handlers2.TextRenderer;
import com.belvovio.signature.internal.c.a.s.internal.handlers2.SetFontSizeOp;
import com.belvovio.signature.internal.c.a.s.internal.handlers2.SetObjectOp;
import com.belvovio.signature.internal.c.a.s.internal.handlers2.SetBrushOperation;
import com.belvovio.signature.internal.c.a.s.internal.handlers2.GetPathHandler;
import com.belvovio.signature.internal.c.a.s.internal.handlers2.SetFontOp;
import com.belvovio.signature.internal.c.a.s.internal.handlers2.SetFillColorOp;
import com.belvovio.signature.internal.c.a.s.internal.handlers2.SetTextAlignHandler;
import com.belvovio.signature.internal.c.a.s.internal.handlers2.SelectObjectHandler;
import com.belvovio.signature.internal.c.a.s.internal.handlers2.SetIndexedStateOp;
import com.belvovio.signature.internal.c.a.s.internal.handlers2.SetTransformHandler;
import com.belvovio.signature.internal.c.a.s.internal.handlers2.SetFontHandler;
import com.belvovio.signature.internal.c.a.s.internal.handlers2.PaletteApplyHandler;
import com.belvovio.signature.internal.c.a.s.internal.handlers2.RectFillOp;
import com.belvovio.signature.internal.c.a.s.internal.handlers2.RectShapeOp;
import com.belvovio.signature.internal.c.a.s.internal.handlers2.SetViewportOrgHandler;
import com.belvovio.signature.internal.c.a.s.internal.handlers2.TransformPointOp;
import com.belvovio.signature.internal.c.a.s.internal.handlers2.CurrentPositionHandler;
import com.belvovio.signature.internal.c.a.s.internal.handlers2.LineToHandler;
import com.belvovio.signature.internal.c.a.s.internal.handlers2.WmfRealizePaletteHandler;
import com.belvovio.signature.internal.c.a.s.internal.handlers2.SetStrokeWidthOp;
import com.belvovio.signature.internal.c.a.s.internal.handlers2.SetBrushHandler;
import com.belvovio.signature.internal.c.a.s.internal.handlers2.ResetStateOp;
import com.belvovio.signature.internal.c.a.s.internal.handlers2.SetMatrixOp;
import com.belvovio.signature.internal.c.a.s.internal.handlers2.SetScaleHandler;
import com.belvovio.signature.internal.c.a.s.internal.handlers2.SetTextColorHandler;
import com.belvovio.signature.internal.c.a.s.internal.handlers2.SetPenHandler;
import com.belvovio.signature.internal.c.a.s.internal.handlers2.SetLayoutHandler;
import com.belvovio.signature.internal.c.a.s.internal.handlers2.SetStateHandler;
import com.belvovio.signature.internal.c.a.s.internal.handlers2.SetBooleanStateHandler;
import com.belvovio.signature.internal.c.a.s.internal.handlers2.PaletteUpdateHandler;
import com.belvovio.signature.internal.c.a.s.internal.handlers2.SetPolyFillModeHandler;
import com.belvovio.signature.internal.c.a.s.internal.handlers2.NoOpHandler;
import com.belvovio.signature.internal.c.a.s.internal.handlers2.ResetStateHandler;
import com.belvovio.signature.internal.c.a.s.internal.handlers2.SetFlagHandler;
import com.belvovio.signature.internal.c.a.s.internal.handlers2.SetLineCapOp;
import com.belvovio.signature.internal.c.a.s.internal.handlers2.SetMapModeHandler;
import com.belvovio.signature.internal.c.a.s.internal.handlers2.SetBkColorHandler;
import com.belvovio.signature.internal.c.a.s.internal.handlers2.SetOffsetOp;
import com.belvovio.signature.internal.c.a.s.internal.handlers2.SetWindowOrgHandler;
import com.belvovio.signature.internal.c.a.s.internal.handlers2.MoveToHandler2;
import com.belvovio.signature.internal.c.a.s.internal.handlers2.SetClipOperation;
import com.belvovio.signature.internal.c.a.s.internal.handlers2.MoveToHandler;
import com.belvovio.signature.internal.c.a.s.internal.handlers2.RecordDispatchHandler;
import com.belvovio.signature.internal.c.a.s.internal.handlers2.DrawImageOperation;

/**
 * Maps record type numbers to their handlers.
 */

public class ExifReader
{
    /**
     * Private and only written in the static block, so its contents are fixed once class
     * initialisation finishes; the JVM completes that initialisation before any thread can call
     * getHandler. It holds 71 entries with 71 distinct keys, ranging from 0 up to 65535.
     */
    private static final Dictionary<Integer, WmfRecordHandler> handlers = new Dictionary<Integer, WmfRecordHandler>();

    static {
        // Entries are not in numeric order, and because getHandler finds handlers by key, an
        // entry's position in this block has no effect on lookup. Before adding a type, search the
        // whole block for its number, since neighbouring keys are scattered; for example, 258 to
        // 264 are spread across several separate lines.
        handlers.addItem(2338, new ChordHandler());
        handlers.addItem(2368, new ImageDrawOp());
        handlers.addItem(2881, new ImageRectangleOperation());
        handlers.addItem(3379, new StretchDibHandler());
        handlers.addItem(2851, new PathRenderer());
        handlers.addItem(3907, new RectangleFillOperation());
        // Key 0 has an entry of its own, so getHandler(0) returns a handler rather than null; a
        // record type left at its int default of 0 still dispatches here.
        handlers.addItem(0, new EmptyOperation());
        handlers.addItem(2071, new ArcHandler());
        handlers.addItem(2096, new PieSliceOperation());
        handlers.addItem(1048, new RectStrokeOp());
        handlers.addItem(1352, new FloodFillHandler());
        handlers.addItem(2610, new TextOutHandler());
        handlers.addItem(552, new SelectObjectHandler2());
        handlers.addItem(1049, new FloodFillHandler2());
        handlers.addItem(1065, new ArrowRenderer());
        // Keys 298 through 302 form a consecutive run but are registered on separate lines: 298
        // here, 299 two lines down, 300 and 301 further down, and 302 near the end.
        handlers.addItem(298, new ImageTransformOp());
        handlers.addItem(531, new SetCursorHandler());
        handlers.addItem(299, new DrawIndexedOp());
        handlers.addItem(1565, new BitBltHandler());
        handlers.addItem(2074, new ArcDrawOp());
        handlers.addItem(805, new PolyPolylineHandler());
        handlers.addItem(804, new PolygonHandler());
        handlers.addItem(1336, new PolyPolygonHandler());
        handlers.addItem(1051, new ImageDrawHandler());
        handlers.addItem(1564, new RoundedRectangleOperation());
        handlers.addItem(1055, new TextOutHandler2());
        handlers.addItem(1313, new TextRenderer());
        handlers.addItem(764, new SetFontSizeOp());
        handlers.addItem(763, new SetObjectOp());
        handlers.addItem(247, new SetBrushOperation());
        handlers.addItem(505, new GetPathHandler());
        handlers.addItem(762, new SetFontOp());
        handlers.addItem(1791, new SetFillColorOp());
        handlers.addItem(496, new SetTextAlignHandler());
        handlers.addItem(322, new SelectObjectHandler());
        handlers.addItem(300, new SetIndexedStateOp());
        handlers.addItem(301, new SetTransformHandler());
        handlers.addItem(564, new SetFontHandler());
        handlers.addItem(1078, new PaletteApplyHandler());
        handlers.addItem(1045, new RectFillOp());
        handlers.addItem(1046, new RectShapeOp());
        handlers.addItem(532, new SetViewportOrgHandler());
        handlers.addItem(544, new TransformPointOp());
        handlers.addItem(529, new CurrentPositionHandler());
        handlers.addItem(527, new LineToHandler());
        // Types 53 and 55 both have entries but 54 does not, so getHandler(54) returns null even
        // though both of its neighbours resolve.
        handlers.addItem(53, new WmfRealizePaletteHandler());
        handlers.addItem(313, new SetStrokeWidthOp());
        handlers.addItem(295, new SetBrushHandler());
        handlers.addItem(30, new ResetStateOp());
        handlers.addItem(1042, new SetMatrixOp());
        handlers.addItem(1040, new SetScaleHandler());
        handlers.addItem(513, new SetTextColorHandler());
        // Keys 258 through 264 are all present, but they appear in the order 258, 259, 262, 261,
        // 260, 263, 264 with other keys between them, so a change to one of them must locate it
        // among these lines.
        handlers.addItem(258, new SetPenHandler());
        handlers.addItem(329, new SetLayoutHandler());
        handlers.addItem(259, new SetStateHandler());
        handlers.addItem(561, new SetBooleanStateHandler());
        handlers.addItem(55, new PaletteUpdateHandler());
        handlers.addItem(262, new SetPolyFillModeHandler());
        handlers.addItem(261, new NoOpHandler());
        handlers.addItem(260, new ResetStateHandler());
        handlers.addItem(263, new SetFlagHandler());
        handlers.addItem(302, new SetLineCapOp());
        handlers.addItem(264, new SetMapModeHandler());
        // Keys 521 through 527 are all present and map to seven separate handler classes; 523 and
        // 525, for instance, go to two different classes, so each number must keep its own
        // pairing.
        handlers.addItem(521, new SetBkColorHandler());
        handlers.addItem(522, new SetOffsetOp());
        handlers.addItem(526, new SetWindowOrgHandler());
        handlers.addItem(525, new MoveToHandler2());
        handlers.addItem(524, new SetClipOperation());
        handlers.addItem(523, new MoveToHandler());
        handlers.addItem(1574, new RecordDispatchHandler());
        // The key is the int 65535, the largest value an unsigned 16-bit type can hold. A caller
        // that reads the type as a signed short and widens it gets -1, which has no entry, so
        // getHandler returns null for it. Record types must therefore reach getHandler as unsigned
        // values.
        handlers.addItem(65535, new DrawImageOperation());

    }

    /**
     * Looks up the handler for a record type.
     *
     * @param tag The record type to look up.
     * @return The handler if found; otherwise,
     * null.
     */
    public static WmfRecordHandler getHandler(int tag)
    {
       // Starts as null so that a type missing from the table falls straight through to the
       // return.
       WmfRecordHandler handler = null;
        // containsKey is tested first so get_Item is only ever called with a key that is present;
        // for example, getHandler(1) finds no entry and returns null without reaching get_Item.
        if (handlers.containsKey(tag))
            handler = handlers.get_Item(tag);

        // The result is either the shared handler for the type or null; nothing here throws for an
        // unknown type.
        return handler;
    }

}
