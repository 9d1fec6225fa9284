/*
 * Maps each EMF+ record type, as a 16-bit value, to a handler instance. The map is filled once in
 * the static initializer, and getHandler only reads it afterwards. Each handler is a single shared
 * instance returned on every lookup for its type, and types with no entry share one
 * DefaultRecordHandler.
 */
package com.belvovio.signature.internal.emfplus.dispatch;

import com.belvovio.signature.internal.core.api.imaging.internal.paint2.BeginContainerHandler;
import com.belvovio.signature.internal.core.api.imaging.internal.paint2.BeginContainerNoParamsHandler;
import com.belvovio.signature.internal.core.api.imaging.internal.paint2.ClearHandler;
import com.belvovio.signature.internal.core.api.imaging.internal.paint2.DrawArcHandler;
import com.belvovio.signature.internal.core.api.imaging.internal.paint2.DrawBeziersHandler;
import com.belvovio.signature.internal.core.api.imaging.internal.paint2.DrawClosedCurveHandler;
import com.belvovio.signature.internal.core.api.imaging.internal.paint2.DrawCurveHandler;
import com.belvovio.signature.internal.core.api.imaging.internal.paint2.DrawDriverStringHandler;
import com.belvovio.signature.internal.core.api.imaging.internal.paint2.DrawEllipseHandler;
import com.belvovio.signature.internal.core.api.imaging.internal.paint2.DrawImageHandler;
import com.belvovio.signature.internal.core.api.imaging.internal.paint2.DrawImagePointsHandler;
import com.belvovio.signature.internal.core.api.imaging.internal.paint2.DrawLinesHandler;
import com.belvovio.signature.internal.core.api.imaging.internal.paint2.DrawPathHandler;
import com.belvovio.signature.internal.core.api.imaging.internal.paint2.DrawPieHandler;
import com.belvovio.signature.internal.core.api.imaging.internal.paint2.DrawRectsHandler;
import com.belvovio.signature.internal.core.api.imaging.internal.paint2.DrawStringHandler;
import com.belvovio.signature.internal.core.api.imaging.internal.paint2.EndContainerHandler;
import com.belvovio.signature.internal.core.api.imaging.internal.paint2.FillClosedCurveHandler;
import com.belvovio.signature.internal.core.api.imaging.internal.paint2.FillEllipseHandler;
import com.belvovio.signature.internal.core.api.imaging.internal.paint2.FillPathHandler;
import com.belvovio.signature.internal.core.api.imaging.internal.paint2.FillPieHandler;
import com.belvovio.signature.internal.core.api.imaging.internal.paint2.FillPolygonHandler;
import com.belvovio.signature.internal.core.api.imaging.internal.paint2.FillRectsHandler;
import com.belvovio.signature.internal.core.api.imaging.internal.paint2.FillRegionHandler;
import com.belvovio.signature.internal.core.api.imaging.internal.paint2.HeaderHandler;
import com.belvovio.signature.internal.core.api.imaging.internal.paint2.MultiplyWorldTransformHandler;
import com.belvovio.signature.internal.core.api.imaging.internal.paint2.ObjectHandler;
import com.belvovio.signature.internal.core.api.imaging.internal.paint2.OffsetClipHandler;
import com.belvovio.signature.internal.core.api.imaging.internal.paint2.ResetClipHandler;
import com.belvovio.signature.internal.core.api.imaging.internal.paint2.ResetWorldTransformHandler;
import com.belvovio.signature.internal.core.api.imaging.internal.paint2.RestoreHandler;
import com.belvovio.signature.internal.core.api.imaging.internal.paint2.RotateWorldTransformHandler;
import com.belvovio.signature.internal.core.api.imaging.internal.paint2.SaveHandler;
import com.belvovio.signature.internal.core.api.imaging.internal.paint2.ScaleWorldTransformHandler;
import com.belvovio.signature.internal.core.api.imaging.internal.paint2.SetAntiAliasModeHandler;
import com.belvovio.signature.internal.core.api.imaging.internal.paint2.SetClipPathHandler;
import com.belvovio.signature.internal.core.api.imaging.internal.paint2.SetClipRectHandler;
import com.belvovio.signature.internal.core.api.imaging.internal.paint2.SetClipRegionHandler;
import com.belvovio.signature.internal.core.api.imaging.internal.paint2.SetCompositingModeHandler;
import com.belvovio.signature.internal.core.api.imaging.internal.paint2.SetCompositingQualityHandler;
import com.belvovio.signature.internal.core.api.imaging.internal.paint2.SetInterpolationModeHandler;
import com.belvovio.signature.internal.core.api.imaging.internal.paint2.SetPageTransformHandler;
import com.belvovio.signature.internal.core.api.imaging.internal.paint2.SetPixelOffsetModeHandler;
import com.belvovio.signature.internal.core.api.imaging.internal.paint2.SetRenderingOriginHandler;
import com.belvovio.signature.internal.core.api.imaging.internal.paint2.SetTextContrastHandler;
import com.belvovio.signature.internal.core.api.imaging.internal.paint2.SetTextRenderingHintHandler;
import com.belvovio.signature.internal.core.api.imaging.internal.paint2.SetWorldTransformHandler;
import com.belvovio.signature.internal.core.api.imaging.internal.paint2.TranslateWorldTransformHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * EMF+ record registry.
 */
public class RecordRegistry {

    /**
     * Keys are boxed Short values. Lookups must pass a short, because a key of any other boxed
     * type would never equal a stored Short.
     */
    private static Map<Short, RecordHandler> handlers = new HashMap<Short, RecordHandler>();
    /**
     * Returned for every type that has no entry in the map, so getHandler never returns null.
     */
    private static DefaultRecordHandler defaultHandler = new DefaultRecordHandler();

    // keys are EMF+ record types
    static {
        // The 48 keys cover 0x4001 and the whole run from 0x4008 to 0x4036. Types 0x4002 to 0x4007
        // are not registered and fall back to the default handler. Insertion order does not matter
        // to a HashMap, but registering the same key twice would keep only the later handler.
        handlers.put((short) 0x4035, new OffsetClipHandler());
        handlers.put((short) 0x4031, new ResetClipHandler());
        handlers.put((short) 0x4033, new SetClipPathHandler());
        handlers.put((short) 0x4032, new SetClipRectHandler());
        handlers.put((short) 0x4034, new SetClipRegionHandler());
        // The header record, 0x4001, is the only registered type below 0x4008.
        handlers.put((short) 0x4001, new HeaderHandler());
        handlers.put((short) 0x4009, new ClearHandler());
        // Drawing and filling records take the contiguous run from 0x400A to 0x401C, apart from
        // 0x4036, which is registered with the clip entries further along.
        handlers.put((short) 0x4012, new DrawArcHandler());
        handlers.put((short) 0x4019, new DrawBeziersHandler());
        handlers.put((short) 0x4017, new DrawClosedCurveHandler());
        handlers.put((short) 0x4018, new DrawCurveHandler());
        handlers.put((short) 0x4036, new DrawDriverStringHandler());
        handlers.put((short) 0x400F, new DrawEllipseHandler());
        handlers.put((short) 0x401A, new DrawImageHandler());
        handlers.put((short) 0x401B, new DrawImagePointsHandler());
        handlers.put((short) 0x400D, new DrawLinesHandler());
        handlers.put((short) 0x4015, new DrawPathHandler());
        handlers.put((short) 0x4011, new DrawPieHandler());
        handlers.put((short) 0x400B, new DrawRectsHandler());
        handlers.put((short) 0x401C, new DrawStringHandler());
        handlers.put((short) 0x4016, new FillClosedCurveHandler());
        handlers.put((short) 0x400E, new FillEllipseHandler());
        handlers.put((short) 0x4014, new FillPathHandler());
        handlers.put((short) 0x4010, new FillPieHandler());
        handlers.put((short) 0x400C, new FillPolygonHandler());
        handlers.put((short) 0x400A, new FillRectsHandler());
        handlers.put((short) 0x4013, new FillRegionHandler());
        handlers.put((short) 0x4008, new ObjectHandler());
        // The rendering-quality and text settings run from 0x401D to 0x4024.
        handlers.put((short) 0x401E, new SetAntiAliasModeHandler());
        handlers.put((short) 0x4023, new SetCompositingModeHandler());
        handlers.put((short) 0x4024, new SetCompositingQualityHandler());
        handlers.put((short) 0x4021, new SetInterpolationModeHandler());
        handlers.put((short) 0x4022, new SetPixelOffsetModeHandler());
        handlers.put((short) 0x401D, new SetRenderingOriginHandler());
        handlers.put((short) 0x4020, new SetTextContrastHandler());
        handlers.put((short) 0x401F, new SetTextRenderingHintHandler());
        // Container and save/restore records run from 0x4025 to 0x4029.
        handlers.put((short) 0x4027, new BeginContainerHandler());
        handlers.put((short) 0x4028, new BeginContainerNoParamsHandler());
        handlers.put((short) 0x4029, new EndContainerHandler());
        handlers.put((short) 0x4026, new RestoreHandler());
        handlers.put((short) 0x4025, new SaveHandler());
        // World and page transform records run from 0x402A to 0x4030, and clip records run from
        // 0x4031 to 0x4035.
        handlers.put((short) 0x402C, new MultiplyWorldTransformHandler());
        handlers.put((short) 0x402B, new ResetWorldTransformHandler());
        handlers.put((short) 0x402F, new RotateWorldTransformHandler());
        handlers.put((short) 0x402E, new ScaleWorldTransformHandler());
        handlers.put((short) 0x4030, new SetPageTransformHandler());
        handlers.put((short) 0x402A, new SetWorldTransformHandler());
        handlers.put((short) 0x402D, new TranslateWorldTransformHandler());
    }

    /**
     * Example: getHandler((short) 0x4009) returns the shared ClearHandler, while
     * getHandler((short) 0x4003) finds no entry and returns the shared default handler.
     */
    public static RecordHandler getHandler(short type) {
        RecordHandler handler = handlers.get(type);
        return handler != null ? handler : defaultHandler;
    }
}
