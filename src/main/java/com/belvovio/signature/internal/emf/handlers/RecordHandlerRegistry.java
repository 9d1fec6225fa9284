/*
 * Maps record type codes to the handler that processes each record. getHandler looks the code up
 * in a static map and falls back to one shared no-op handler when the code is absent. The static
 * initializer fills the map once, when the class is first initialized and before any getHandler
 * call can run, and nothing here changes it afterwards. Each handler is a single instance reused
 * for all records with its code, so any state a handler keeps carries over from one record to the
 * next.
 */
package com.belvovio.signature.internal.emf.handlers;

import com.belvovio.signature.internal.bundled.imaging.engine.graphics.handlers.BeginContainerHandler;
import com.belvovio.signature.internal.bundled.imaging.engine.graphics.handlers.BeginContainerNoParamsHandler;
import com.belvovio.signature.internal.bundled.imaging.engine.graphics.handlers.ClearHandler;
import com.belvovio.signature.internal.bundled.imaging.engine.graphics.handlers.DrawArcHandler;
import com.belvovio.signature.internal.bundled.imaging.engine.graphics.handlers.DrawBeziersHandler;
import com.belvovio.signature.internal.bundled.imaging.engine.graphics.handlers.DrawClosedCurveHandler;
import com.belvovio.signature.internal.bundled.imaging.engine.graphics.handlers.DrawCurveHandler;
import com.belvovio.signature.internal.bundled.imaging.engine.graphics.handlers.DrawDriverStringHandler;
import com.belvovio.signature.internal.bundled.imaging.engine.graphics.handlers.DrawEllipseHandler;
import com.belvovio.signature.internal.bundled.imaging.engine.graphics.handlers.DrawImageHandler;
import com.belvovio.signature.internal.bundled.imaging.engine.graphics.handlers.DrawImagePointsHandler;
import com.belvovio.signature.internal.bundled.imaging.engine.graphics.handlers.DrawLinesHandler;
import com.belvovio.signature.internal.bundled.imaging.engine.graphics.handlers.DrawPathHandler;
import com.belvovio.signature.internal.bundled.imaging.engine.graphics.handlers.DrawPieHandler;
import com.belvovio.signature.internal.bundled.imaging.engine.graphics.handlers.DrawRectsHandler;
import com.belvovio.signature.internal.bundled.imaging.engine.graphics.handlers.DrawStringHandler;
import com.belvovio.signature.internal.bundled.imaging.engine.graphics.handlers.EndContainerHandler;
import com.belvovio.signature.internal.bundled.imaging.engine.graphics.handlers.FillClosedCurveHandler;
import com.belvovio.signature.internal.bundled.imaging.engine.graphics.handlers.FillEllipseHandler;
import com.belvovio.signature.internal.bundled.imaging.engine.graphics.handlers.FillPathHandler;
import com.belvovio.signature.internal.bundled.imaging.engine.graphics.handlers.FillPieHandler;
import com.belvovio.signature.internal.bundled.imaging.engine.graphics.handlers.FillPolygonHandler;
import com.belvovio.signature.internal.bundled.imaging.engine.graphics.handlers.FillRectsHandler;
import com.belvovio.signature.internal.bundled.imaging.engine.graphics.handlers.FillRegionHandler;
import com.belvovio.signature.internal.bundled.imaging.engine.graphics.handlers.HeaderHandler;
import com.belvovio.signature.internal.bundled.imaging.engine.graphics.handlers.MultiplyWorldTransformHandler;
import com.belvovio.signature.internal.bundled.imaging.engine.graphics.handlers.ObjectHandler;
import com.belvovio.signature.internal.bundled.imaging.engine.graphics.handlers.OffsetClipHandler;
import com.belvovio.signature.internal.bundled.imaging.engine.graphics.handlers.ResetClipHandler;
import com.belvovio.signature.internal.bundled.imaging.engine.graphics.handlers.ResetWorldTransformHandler;
import com.belvovio.signature.internal.bundled.imaging.engine.graphics.handlers.RestoreHandler;
import com.belvovio.signature.internal.bundled.imaging.engine.graphics.handlers.RotateWorldTransformHandler;
import com.belvovio.signature.internal.bundled.imaging.engine.graphics.handlers.SaveHandler;
import com.belvovio.signature.internal.bundled.imaging.engine.graphics.handlers.ScaleWorldTransformHandler;
import com.belvovio.signature.internal.bundled.imaging.engine.graphics.handlers.SetAntiAliasModeHandler;
import com.belvovio.signature.internal.bundled.imaging.engine.graphics.handlers.SetClipPathHandler;
import com.belvovio.signature.internal.bundled.imaging.engine.graphics.handlers.SetClipRectHandler;
import com.belvovio.signature.internal.bundled.imaging.engine.graphics.handlers.SetClipRegionHandler;
import com.belvovio.signature.internal.bundled.imaging.engine.graphics.handlers.SetCompositingModeHandler;
import com.belvovio.signature.internal.bundled.imaging.engine.graphics.handlers.SetCompositingQualityHandler;
import com.belvovio.signature.internal.bundled.imaging.engine.graphics.handlers.SetInterpolationModeHandler;
import com.belvovio.signature.internal.bundled.imaging.engine.graphics.handlers.SetPageTransformHandler;
import com.belvovio.signature.internal.bundled.imaging.engine.graphics.handlers.SetPixelOffsetModeHandler;
import com.belvovio.signature.internal.bundled.imaging.engine.graphics.handlers.SetRenderingOriginHandler;
import com.belvovio.signature.internal.bundled.imaging.engine.graphics.handlers.SetTextContrastHandler;
import com.belvovio.signature.internal.bundled.imaging.engine.graphics.handlers.SetTextRenderingHintHandler;
import com.belvovio.signature.internal.bundled.imaging.engine.graphics.handlers.SetWorldTransformHandler;
import com.belvovio.signature.internal.bundled.imaging.engine.graphics.handlers.TranslateWorldTransformHandler;

import java.util.HashMap;
import java.util.Map;

public class RecordHandlerRegistry {

    /**
     * Keys are boxed Short values, and HashMap matches them by equality, so a short argument finds
     * its entry whichever boxed instance it becomes.
     */
    private static Map<Short, RecordHandler> handlers = new HashMap<>();
    /**
     * Shared by every unmapped code; it ignores the record, so unknown codes are skipped rather
     * than failing.
     */
    private static NoOpRecordHandler defaultHandler = new NoOpRecordHandler();

    /**
     * Never returns null: 16386 has no entry and yields the no-op handler, as do 16387 to 16391
     * and every code below 16385 or above 16438.
     */
    public static RecordHandler getHandler(short code) {

        RecordHandler handler = handlers.get(code);

        return handler != null ? handler : defaultHandler;
    }

    // keys are EMF+ record types
    static {
        // The 48 keys are written in decimal and not in code order: 16385 (0x4001) plus the
        // unbroken run 16392 to 16438 (0x4008 to 0x4036). Each appears once, so no put replaces an
        // earlier one, and all fit in a short, so the casts keep their values. The first five puts
        // cover 16433 to 16437.
        handlers.put((short) 16437, new OffsetClipHandler());
        handlers.put((short) 16433, new ResetClipHandler());
        handlers.put((short) 16435, new SetClipPathHandler());
        handlers.put((short) 16434, new SetClipRectHandler());
        handlers.put((short) 16436, new SetClipRegionHandler());
        handlers.put((short) 16385, new HeaderHandler());
        handlers.put((short) 16393, new ClearHandler());
        // The Draw and Fill handlers take 16394 to 16412, plus 16438, which lies outside that run.
        handlers.put((short) 16402, new DrawArcHandler());
        handlers.put((short) 16409, new DrawBeziersHandler());
        handlers.put((short) 16407, new DrawClosedCurveHandler());
        handlers.put((short) 16408, new DrawCurveHandler());
        handlers.put((short) 16438, new DrawDriverStringHandler());
        handlers.put((short) 16399, new DrawEllipseHandler());
        handlers.put((short) 16410, new DrawImageHandler());
        handlers.put((short) 16411, new DrawImagePointsHandler());
        handlers.put((short) 16397, new DrawLinesHandler());
        handlers.put((short) 16405, new DrawPathHandler());
        handlers.put((short) 16401, new DrawPieHandler());
        handlers.put((short) 16395, new DrawRectsHandler());
        handlers.put((short) 16412, new DrawStringHandler());
        handlers.put((short) 16406, new FillClosedCurveHandler());
        handlers.put((short) 16398, new FillEllipseHandler());
        handlers.put((short) 16404, new FillPathHandler());
        handlers.put((short) 16400, new FillPieHandler());
        handlers.put((short) 16396, new FillPolygonHandler());
        handlers.put((short) 16394, new FillRectsHandler());
        handlers.put((short) 16403, new FillRegionHandler());
        // 16392, the lowest key of the contiguous run, goes to ObjectHandler.
        handlers.put((short) 16392, new ObjectHandler());
        // The Set handlers from here through SetTextRenderingHintHandler cover 16413 to 16420.
        handlers.put((short) 16414, new SetAntiAliasModeHandler());
        handlers.put((short) 16419, new SetCompositingModeHandler());
        handlers.put((short) 16420, new SetCompositingQualityHandler());
        handlers.put((short) 16417, new SetInterpolationModeHandler());
        handlers.put((short) 16418, new SetPixelOffsetModeHandler());
        handlers.put((short) 16413, new SetRenderingOriginHandler());
        handlers.put((short) 16416, new SetTextContrastHandler());
        handlers.put((short) 16415, new SetTextRenderingHintHandler());
        // The container, restore and save handlers cover 16421 to 16425.
        handlers.put((short) 16423, new BeginContainerHandler());
        handlers.put((short) 16424, new BeginContainerNoParamsHandler());
        handlers.put((short) 16425, new EndContainerHandler());
        handlers.put((short) 16422, new RestoreHandler());
        handlers.put((short) 16421, new SaveHandler());
        // The world and page transform handlers cover 16426 to 16432.
        handlers.put((short) 16428, new MultiplyWorldTransformHandler());
        handlers.put((short) 16427, new ResetWorldTransformHandler());
        handlers.put((short) 16431, new RotateWorldTransformHandler());
        handlers.put((short) 16430, new ScaleWorldTransformHandler());
        handlers.put((short) 16432, new SetPageTransformHandler());
        handlers.put((short) 16426, new SetWorldTransformHandler());
        // Adding a code means one more put in this block; a put with a key already present would
        // replace that entry without warning.
        handlers.put((short) 16429, new TranslateWorldTransformHandler());
    }
}
